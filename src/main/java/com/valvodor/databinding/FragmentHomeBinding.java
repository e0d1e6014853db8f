/*
 * Exposes the views of the fragment_home layout as typed, non-null final fields and offers two
 * ways to obtain them: inflate builds a new view tree from the layout, while bind wraps a tree
 * that already exists. Each public overload without a component argument fetches the default
 * DataBindingComponent and delegates to its deprecated counterpart, which does the work through
 * ViewDataBinding. FragmentHomeBindingImpl supplies the concrete constructor, pulling each view
 * out of the array that mapBindings fills.
 */
package com.valvodor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

/**
 * Holds the views of fragment_home. The layout declares no variable, so there is no vm field;
 * HomeFragment sets up every view itself.
 */
public abstract class FragmentHomeBinding extends ViewDataBinding {
    /**
     * Filled from slot 10 of the bindings array in FragmentHomeBindingImpl, the view with id
     * cl_home_retryBlogs.
     */
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout clHomeRetryBlogs;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout clHomeRetryProjects;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout constraintLayout09;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout constraintLayout9;
    @NonNull
    public final android.widget.ImageView ivHomeCloseUpdate;
    /**
     * Slot 4 of the bindings array, while recyclerView2 comes from slot 9, so the two lists are
     * told apart only by their ids.
     */
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerView;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerView2;
    @NonNull
    public final android.widget.TextView textView3400;
    /**
     * Slot 1, the first view after the root in the id map.
     */
    @NonNull
    public final android.widget.TextView tvHomeUpdate;
    @NonNull
    public final android.widget.TextView tvShowAll;

    /**
     * _localFieldCount is how many observable fields the subclass tracks; its slots are numbered
     * from 0.
     */
    protected FragmentHomeBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.constraintlayout.widget.ConstraintLayout clHomeRetryBlogs
        , androidx.constraintlayout.widget.ConstraintLayout clHomeRetryProjects
        , androidx.constraintlayout.widget.ConstraintLayout constraintLayout09
        , androidx.constraintlayout.widget.ConstraintLayout constraintLayout9
        , android.widget.ImageView ivHomeCloseUpdate
        , androidx.recyclerview.widget.RecyclerView recyclerView
        , androidx.recyclerview.widget.RecyclerView recyclerView2
        , android.widget.TextView textView3400
        , android.widget.TextView tvHomeUpdate
        , android.widget.TextView tvShowAll
    ) {
        // FragmentHomeBindingImpl passes 0 here because it watches no observable fields.
        super(_bindingComponent, _root, _localFieldCount);
        // Each field is final and set once, so the references stay fixed for the life of the
        // binding. Four parameters are ConstraintLayouts, two are RecyclerViews and three are
        // TextViews, so a caller that swaps two of the same type still compiles but wires the
        // wrong view.
        this.clHomeRetryBlogs = clHomeRetryBlogs;
        this.clHomeRetryProjects = clHomeRetryProjects;
        this.constraintLayout09 = constraintLayout09;
        this.constraintLayout9 = constraintLayout9;
        this.ivHomeCloseUpdate = ivHomeCloseUpdate;
        this.recyclerView = recyclerView;
        this.recyclerView2 = recyclerView2;
        this.textView3400 = textView3400;
        this.tvHomeUpdate = tvHomeUpdate;
        this.tvShowAll = tvShowAll;
    }

    @NonNull
    public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default DataBindingComponent; the deprecated overload below takes an explicit
        // one.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Passes the fragment_home layout id to inflateInternal. With attachToRoot true the new tree
     * is added to root; with false, root only supplies layout params.
     */
    @NonNull
    @Deprecated
    public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<FragmentHomeBinding>inflateInternal(inflater, com.valvodor.R.layout.fragment_home, root, attachToRoot, component);
    }
    @NonNull
    public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // The parent is null and attachToRoot is false, so the root is returned unattached.
        return ViewDataBinding.<FragmentHomeBinding>inflateInternal(inflater, com.valvodor.R.layout.fragment_home, null, false, component);
    }
    /**
     * Wraps a view that was already inflated instead of building a new tree.
     */
    @NonNull
    public static FragmentHomeBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentHomeBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must be the root of an inflated fragment_home, or the cast can fail.
        return (FragmentHomeBinding)bind(component, view, com.valvodor.R.layout.fragment_home);
    }
}
