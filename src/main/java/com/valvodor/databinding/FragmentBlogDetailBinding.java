/*
 * Declares the typed holder for the fragment_blog_detail layout, exposing thirty view references
 * as final fields, from the AppBarLayout and CoordinatorLayout to a Slider, a MaterialProgressBar
 * and a RecyclerView. Unlike the other bindings here it declares no bindable variable, so it has
 * no setVm or getVm. The protected constructor stores views passed by a subclass. The static
 * inflate and bind factories resolve the default DataBindingComponent and delegate to
 * ViewDataBinding, which produces the concrete binding for R.layout.fragment_blog_detail.
 */
package com.valvodor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.valvodor.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.slider.Slider;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

/**
 * Abstract so that a concrete subclass supplies the ViewDataBinding hooks such as executeBindings.
 */
public abstract class FragmentBlogDetailBinding extends ViewDataBinding {
    /**
     * Each field is final and assigned exactly once, in the constructor below.
     */
    @NonNull
    public final AppBarLayout appBarLayout;
    @NonNull
    public final ConstraintLayout base;
    @NonNull
    public final TextView btSplashRetry;
    @NonNull
    public final ConstraintLayout clDetailFontSize;
    @NonNull
    public final ConstraintLayout clLoading;
    @NonNull
    public final ConstraintLayout clSplashRetry;
    @NonNull
    public final ConstraintLayout constraintLayout8;
    @NonNull
    public final CoordinatorLayout coordinatorLayout;
    @NonNull
    public final ImageView imageView15;
    @NonNull
    public final ImageView imageView36;
    @NonNull
    public final ImageView imageView360;
    @NonNull
    public final ImageView imageView3600;
    @NonNull
    public final ImageView ivBlogBack;
    @NonNull
    public final ImageView ivBlogFontSize;
    @NonNull
    public final ImageView ivBlogLike;
    @NonNull
    public final ImageView ivBlogShare;
    @NonNull
    public final ImageView ivSplashRetry;
    @NonNull
    public final LinearLayout linearLayout;
    @NonNull
    public final ImageView logo;
    /**
     * This view type comes from the materialprogressbar library rather than the platform widgets.
     */
    @NonNull
    public final MaterialProgressBar progressImage;
    @NonNull
    public final RecyclerView rv;
    @NonNull
    public final Slider seekBar2;
    @NonNull
    public final TextView textView28;
    @NonNull
    public final TextView textView32;
    @NonNull
    public final TextView tvBlogCatName;
    @NonNull
    public final TextView tvBlogDate;
    @NonNull
    public final TextView tvBlogTitle;
    @NonNull
    public final TextView tvBlogViews;
    @NonNull
    public final TextView tvSplashNoNetwork;
    @NonNull
    public final View view15;

    /**
     * Takes thirty views in field order; swapping two arguments of the same type still compiles
     * but stores each view in the wrong field.
     */
    protected FragmentBlogDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                        AppBarLayout appBarLayout, ConstraintLayout base, TextView btSplashRetry,
                                        ConstraintLayout clDetailFontSize, ConstraintLayout clLoading,
                                        ConstraintLayout clSplashRetry, ConstraintLayout constraintLayout8,
                                        CoordinatorLayout coordinatorLayout, ImageView imageView15, ImageView imageView36,
                                        ImageView imageView360, ImageView imageView3600, ImageView ivBlogBack,
                                        ImageView ivBlogFontSize, ImageView ivBlogLike, ImageView ivBlogShare,
                                        ImageView ivSplashRetry, LinearLayout linearLayout, ImageView logo,
                                        MaterialProgressBar progressImage, RecyclerView rv, Slider seekBar2,
                                        TextView textView28, TextView textView32, TextView tvBlogCatName,
                                        TextView tvBlogDate, TextView tvBlogTitle, TextView tvBlogViews,
                                        TextView tvSplashNoNetwork, View view15) {
        // _localFieldCount is how many observable slots the base class should track; this class
        // registers none itself.
        super(_bindingComponent, _root, _localFieldCount);
        this.appBarLayout = appBarLayout;
        this.base = base;
        this.btSplashRetry = btSplashRetry;
        this.clDetailFontSize = clDetailFontSize;
        this.clLoading = clLoading;
        this.clSplashRetry = clSplashRetry;
        this.constraintLayout8 = constraintLayout8;
        this.coordinatorLayout = coordinatorLayout;
        this.imageView15 = imageView15;
        this.imageView36 = imageView36;
        this.imageView360 = imageView360;
        this.imageView3600 = imageView3600;
        this.ivBlogBack = ivBlogBack;
        this.ivBlogFontSize = ivBlogFontSize;
        this.ivBlogLike = ivBlogLike;
        this.ivBlogShare = ivBlogShare;
        this.ivSplashRetry = ivSplashRetry;
        this.linearLayout = linearLayout;
        this.logo = logo;
        this.progressImage = progressImage;
        this.rv = rv;
        this.seekBar2 = seekBar2;
        this.textView28 = textView28;
        this.textView32 = textView32;
        this.tvBlogCatName = tvBlogCatName;
        this.tvBlogDate = tvBlogDate;
        this.tvBlogTitle = tvBlogTitle;
        this.tvBlogViews = tvBlogViews;
        this.tvSplashNoNetwork = tvSplashNoNetwork;
        this.view15 = view15;
    }

    @NonNull
    public static FragmentBlogDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root
            , boolean attachToRoot) {
        // Uses the default DataBindingComponent; with attachToRoot false, root only lends layout
        // parameters.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentBlogDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root
            , boolean attachToRoot, @Nullable Object component) {
        // The layout id selects which concrete binding ViewDataBinding instantiates; the type
        // argument only fixes the return type.
        return ViewDataBinding.<FragmentBlogDetailBinding>inflateInternal(inflater, R.layout.fragment_blog_detail
                , root, attachToRoot, component);
    }

    @NonNull
    public static FragmentBlogDetailBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates to the component overload, which inflates with no parent.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentBlogDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // A null parent with attachToRoot false returns a detached root, without parent-derived
        // layout parameters, which the caller must add to a container.
        return ViewDataBinding.<FragmentBlogDetailBinding>inflateInternal(inflater, R.layout.fragment_blog_detail
                , null, false, component);
    }

    @NonNull
    public static FragmentBlogDetailBinding bind(@NonNull View view) {
        // Binds an existing view tree instead of inflating a new one.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentBlogDetailBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast assumes view is the root of an inflated fragment_blog_detail layout.
        return (FragmentBlogDetailBinding) bind(component, view, R.layout.fragment_blog_detail);
    }
}
