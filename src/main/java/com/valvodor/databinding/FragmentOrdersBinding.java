/*
 * Data binding for the fragment_orders layout: the three RecyclerViews arrive through the
 * constructor and stay fixed, while the bound OrdersVM sits in mVm and getVm reads it back. Each
 * inflate overload ends in ViewDataBinding.inflateInternal with the fragment_orders layout id. The
 * overloads without a component argument pass DataBindingUtil's default component to their
 * deprecated twins. bind wraps a view that is already inflated instead of inflating a new one.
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

import com.valvodor.viewmodel.profile.OrdersVM;

/**
 * Holds the views of fragment_orders. FragmentOrdersBindingImpl supplies setVm and the binding
 * logic.
 */
public abstract class FragmentOrdersBinding extends ViewDataBinding {
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView rvOrders;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView rvOrdersLiveBottom;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView rvOrdersLiveTop;
    /**
     * Protected so the subclass's setVm can store the model; getVm returns null until something
     * has been stored here.
     */
    @Bindable
    protected OrdersVM mVm;

    /**
     * The views come in already found. _localFieldCount goes straight to ViewDataBinding, which
     * sizes its tracking of observed fields from it.
     */
    protected FragmentOrdersBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.recyclerview.widget.RecyclerView rvOrders
        , androidx.recyclerview.widget.RecyclerView rvOrdersLiveBottom
        , androidx.recyclerview.widget.RecyclerView rvOrdersLiveTop
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rvOrders = rvOrders;
        this.rvOrdersLiveBottom = rvOrdersLiveBottom;
        this.rvOrdersLiveTop = rvOrdersLiveTop;
    }
    public abstract void setVm(@Nullable OrdersVM vm);

    @Nullable
    public OrdersVM getVm() {
        return mVm;
    }

    @NonNull
    public static FragmentOrdersBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentOrdersBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot true the new layout is added to root; with false, root only supplies
        // layout params for the layout's root view.
        return ViewDataBinding.<FragmentOrdersBinding>inflateInternal(inflater, com.valvodor.R.layout.fragment_orders, root, attachToRoot, component);
    }
    @NonNull
    public static FragmentOrdersBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentOrdersBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // With a null parent and no attaching, the layout_ attributes on the layout's root view
        // are not applied until something adds it to a parent.
        return ViewDataBinding.<FragmentOrdersBinding>inflateInternal(inflater, com.valvodor.R.layout.fragment_orders, null, false, component);
    }
    @NonNull
    public static FragmentOrdersBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentOrdersBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must be the root of an inflated fragment_orders, or the cast can fail.
        return (FragmentOrdersBinding)bind(component, view, com.valvodor.R.layout.fragment_orders);
    }
}
