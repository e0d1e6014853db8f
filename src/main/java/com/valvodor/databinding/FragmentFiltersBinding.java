/*
 * Abstract holder for the filters layout: it keeps final references to 28 views of
 * fragment_filters and the FiltersVM set on it. The constructor only stores what a subclass passes
 * in. The static inflate and bind methods resolve the layout and return the concrete binding.
 * setVm is left abstract, while getVm reads mVm directly.
 */
package com.valvodor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.valvodor.viewmodel.FiltersVM;

public abstract class FragmentFiltersBinding extends ViewDataBinding {
    /**
     * Like every view field below, this is final and assigned once in the constructor, so the
     * references cannot be swapped after construction.
     */
    @NonNull
    public final android.widget.TextView btFilterClear;
    @NonNull
    public final android.widget.TextView btFilterClearSelectedFilter;
    @NonNull
    public final android.widget.TextView btFilterGo;
    @NonNull
    public final android.widget.TextView btFilterSpace;
    @NonNull
    public final android.widget.TextView btFilterStyle;
    @NonNull
    public final android.widget.TextView btFilterSubject;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout clFilterContainer;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout clFilterInner;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout clFilterMain;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout clFilterSelectedSpace;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout clFilterSelectedStyle;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout clFilterSelectedSubject;
    @NonNull
    public final android.widget.EditText etFilterSearch;
    /**
     * imageView014, imageView14 and imageView140 are three separate ImageView fields; the similar
     * names do not mean they share a view.
     */
    @NonNull
    public final android.widget.ImageView imageView014;
    @NonNull
    public final android.widget.ImageView imageView14;
    @NonNull
    public final android.widget.ImageView imageView140;
    @NonNull
    public final android.widget.ImageView ivFilterBackToMain;
    @NonNull
    public final android.widget.ImageView ivFilterClearSpace;
    @NonNull
    public final android.widget.ImageView ivFilterClearStyle;
    @NonNull
    public final android.widget.ImageView ivFilterClearSubject;
    /**
     * The only RecyclerView here; this class holds the reference but sets no adapter on it.
     */
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView rvFilter;
    @NonNull
    public final android.widget.TextView textView3;
    @NonNull
    public final android.widget.TextView tvFilterFilterName;
    @NonNull
    public final android.widget.TextView tvFilterSelectedSpace;
    @NonNull
    public final android.widget.TextView tvFilterSelectedStyle;
    @NonNull
    public final android.widget.TextView tvFilterSelectedSubject;
    /**
     * view4 and view7 are typed as plain View, so only View methods are available without a cast.
     */
    @NonNull
    public final android.view.View view4;
    @NonNull
    public final android.view.View view7;
    /**
     * Protected so that a subclass's setVm can assign it; getVm returns it as is, possibly null.
     */
    @Bindable
    protected FiltersVM mVm;

    /**
     * The parameters are positional and follow the field declaration order, and each one is stored
     * unchanged, so a subclass must pass its views in exactly this order. _localFieldCount tells
     * ViewDataBinding how many observed fields to reserve.
     */
    protected FragmentFiltersBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.TextView btFilterClear
        , android.widget.TextView btFilterClearSelectedFilter
        , android.widget.TextView btFilterGo
        , android.widget.TextView btFilterSpace
        , android.widget.TextView btFilterStyle
        , android.widget.TextView btFilterSubject
        , androidx.constraintlayout.widget.ConstraintLayout clFilterContainer
        , androidx.constraintlayout.widget.ConstraintLayout clFilterInner
        , androidx.constraintlayout.widget.ConstraintLayout clFilterMain
        , androidx.constraintlayout.widget.ConstraintLayout clFilterSelectedSpace
        , androidx.constraintlayout.widget.ConstraintLayout clFilterSelectedStyle
        , androidx.constraintlayout.widget.ConstraintLayout clFilterSelectedSubject
        , android.widget.EditText etFilterSearch
        , android.widget.ImageView imageView014
        , android.widget.ImageView imageView14
        , android.widget.ImageView imageView140
        , android.widget.ImageView ivFilterBackToMain
        , android.widget.ImageView ivFilterClearSpace
        , android.widget.ImageView ivFilterClearStyle
        , android.widget.ImageView ivFilterClearSubject
        , androidx.recyclerview.widget.RecyclerView rvFilter
        , android.widget.TextView textView3
        , android.widget.TextView tvFilterFilterName
        , android.widget.TextView tvFilterSelectedSpace
        , android.widget.TextView tvFilterSelectedStyle
        , android.widget.TextView tvFilterSelectedSubject
        , android.view.View view4
        , android.view.View view7
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btFilterClear = btFilterClear;
        this.btFilterClearSelectedFilter = btFilterClearSelectedFilter;
        this.btFilterGo = btFilterGo;
        this.btFilterSpace = btFilterSpace;
        this.btFilterStyle = btFilterStyle;
        this.btFilterSubject = btFilterSubject;
        this.clFilterContainer = clFilterContainer;
        this.clFilterInner = clFilterInner;
        this.clFilterMain = clFilterMain;
        this.clFilterSelectedSpace = clFilterSelectedSpace;
        this.clFilterSelectedStyle = clFilterSelectedStyle;
        this.clFilterSelectedSubject = clFilterSelectedSubject;
        this.etFilterSearch = etFilterSearch;
        this.imageView014 = imageView014;
        this.imageView14 = imageView14;
        this.imageView140 = imageView140;
        this.ivFilterBackToMain = ivFilterBackToMain;
        this.ivFilterClearSpace = ivFilterClearSpace;
        this.ivFilterClearStyle = ivFilterClearStyle;
        this.ivFilterClearSubject = ivFilterClearSubject;
        this.rvFilter = rvFilter;
        this.textView3 = textView3;
        this.tvFilterFilterName = tvFilterFilterName;
        this.tvFilterSelectedSpace = tvFilterSelectedSpace;
        this.tvFilterSelectedStyle = tvFilterSelectedStyle;
        this.tvFilterSelectedSubject = tvFilterSelectedSubject;
        this.view4 = view4;
        this.view7 = view7;
    }
    /**
     * No body here; whether storing the value also schedules a rebind depends on the subclass.
     */
    public abstract void setVm(@Nullable FiltersVM vm);

    @Nullable
    public FiltersVM getVm() {
        return mVm;
    }

    /**
     * Passes DataBindingUtil's default component. root supplies layout params and becomes the
     * parent only when attachToRoot is true.
     */
    @NonNull
    public static FragmentFiltersBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /**
     * inflateInternal inflates fragment_filters with the given component and returns the result
     * typed as this binding.
     */
    @NonNull
    @Deprecated
    public static FragmentFiltersBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<FragmentFiltersBinding>inflateInternal(inflater, com.valvodor.R.layout.fragment_filters, root, attachToRoot, component);
    }
    /**
     * Same as the three-argument form with no parent and attachToRoot false.
     */
    @NonNull
    public static FragmentFiltersBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * With a null root, the inflated root view gets no parent layout params.
     */
    @NonNull
    @Deprecated
    public static FragmentFiltersBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<FragmentFiltersBinding>inflateInternal(inflater, com.valvodor.R.layout.fragment_filters, null, false, component);
    }
    /**
     * view must be the root of an inflated fragment_filters layout; the default component is used.
     */
    @NonNull
    public static FragmentFiltersBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Delegates to ViewDataBinding.bind with the layout id, then casts the returned binding to
     * this type.
     */
    @NonNull
    @Deprecated
    public static FragmentFiltersBinding bind(@NonNull View view, @Nullable Object component) {
        return (FragmentFiltersBinding)bind(component, view, com.valvodor.R.layout.fragment_filters);
    }
}
