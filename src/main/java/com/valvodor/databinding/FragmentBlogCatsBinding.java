/*
 * Declares the typed holder for the fragment_blog_cats layout: six view fields and a bindable
 * BlogCatsVM slot. The subclass finds the views and passes them to the protected constructor,
 * which only stores them. The static inflate and bind factories supply the default
 * DataBindingComponent and delegate to ViewDataBinding to create the concrete binding for
 * R.layout.fragment_blog_cats.
 */
package com.valvodor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.valvodor.R;
import com.valvodor.viewmodel.blog.BlogCatsVM;

public abstract class FragmentBlogCatsBinding extends ViewDataBinding {
    @NonNull
    public final ConstraintLayout clBlogCatsBack;
    @NonNull
    public final ConstraintLayout clFilterContainer;
    @NonNull
    public final ImageView imageView34;
    @NonNull
    public final RecyclerView rv;
    @NonNull
    public final TextView textView33;
    @NonNull
    public final View view7;
    /**
     * Set through the subclass's setVm and read back by getVm; null until a model is set.
     */
    @Bindable
    protected BlogCatsVM mVm;

    /**
     * Each argument is stored in the same-named field, so callers must keep this order.
     */
    protected FragmentBlogCatsBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                      ConstraintLayout clBlogCatsBack, ConstraintLayout clFilterContainer,
                                      ImageView imageView34, RecyclerView rv, TextView textView33, View view7) {
        super(_bindingComponent, _root, _localFieldCount);
        this.clBlogCatsBack = clBlogCatsBack;
        this.clFilterContainer = clFilterContainer;
        this.imageView34 = imageView34;
        this.rv = rv;
        this.textView33 = textView33;
        this.view7 = view7;
    }

    /**
     * The shown implementation only stores the model; nothing in its executeBindings reads it.
     */
    public abstract void setVm(@Nullable BlogCatsVM Vm);

    @Nullable
    public BlogCatsVM getVm() {
        return mVm;
    }

    @NonNull
    public static FragmentBlogCatsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
                                                  boolean attachToRoot) {
        // With attachToRoot false the view stays detached, and root is used only for layout
        // parameters.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentBlogCatsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
                                                  boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<FragmentBlogCatsBinding>inflateInternal(inflater, R.layout.fragment_blog_cats, root, attachToRoot, component);
    }

    @NonNull
    public static FragmentBlogCatsBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses the default component, the same as the three-argument overload.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentBlogCatsBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // No parent and no attach: the caller must add the returned root view to a container.
        return ViewDataBinding.<FragmentBlogCatsBinding>inflateInternal(inflater, R.layout.fragment_blog_cats, null, false, component);
    }

    @NonNull
    public static FragmentBlogCatsBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentBlogCatsBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast assumes view is the root of an inflated fragment_blog_cats layout.
        return (FragmentBlogCatsBinding) bind(component, view, R.layout.fragment_blog_cats);
    }
}
