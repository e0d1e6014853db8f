/*
 * Declares the typed view fields for the fragment_images layout and the static methods that build
 * them. Each inflate overload ends in inflateInternal with R.layout.fragment_images, and each bind
 * overload ends in the base bind for that same layout. The overloads without a component pass
 * DataBindingUtil's default one. A concrete subclass supplies the five views through the protected
 * constructor.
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
 * Holds the views of fragment_images. The layout declares no variable, so there is no vm field;
 * ImagesFragment sets up the pager and buttons itself.
 */
public abstract class FragmentImagesBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.ImageView iivPhotoBack;
    @NonNull
    public final android.widget.ImageView iivPhotoSave;
    @NonNull
    public final android.widget.ImageView iivPhotoShare;
    @NonNull
    public final ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator indicatorImages;
    @NonNull
    public final androidx.viewpager.widget.ViewPager vpPhoto;

    /**
     * Called only from a subclass, with views that were already found. _localFieldCount is the
     * number of observed fields passed on to ViewDataBinding.
     */
    protected FragmentImagesBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView iivPhotoBack
        , android.widget.ImageView iivPhotoSave
        , android.widget.ImageView iivPhotoShare
        , ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator indicatorImages
        , androidx.viewpager.widget.ViewPager vpPhoto
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.iivPhotoBack = iivPhotoBack;
        this.iivPhotoSave = iivPhotoSave;
        this.iivPhotoShare = iivPhotoShare;
        this.indicatorImages = indicatorImages;
        this.vpPhoto = vpPhoto;
    }

    @NonNull
    public static FragmentImagesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // When attachToRoot is true, the inflated view is added to root. root may be null, in
        // which case no parent supplies layout params.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentImagesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<FragmentImagesBinding>inflateInternal(inflater, com.valvodor.R.layout.fragment_images, root, attachToRoot, component);
    }
    @NonNull
    public static FragmentImagesBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentImagesBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Passes no parent and no attaching, so the caller must add the returned root view itself.
        return ViewDataBinding.<FragmentImagesBinding>inflateInternal(inflater, com.valvodor.R.layout.fragment_images, null, false, component);
    }
    @NonNull
    public static FragmentImagesBinding bind(@NonNull View view) {
        // The view must be the root of an inflated fragment_images, or the cast in the overload
        // below can fail.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentImagesBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must be the root of an inflated fragment_images, or the cast can fail.
        return (FragmentImagesBinding)bind(component, view, com.valvodor.R.layout.fragment_images);
    }
}
