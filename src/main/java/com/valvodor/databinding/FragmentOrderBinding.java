/*
 * Exposes the views of the fragment_order layout as typed, non-null final fields, plus a bindable
 * vm slot holding an OrderVM. The static inflate and bind overloads come in pairs: the one without
 * a component argument fetches the default DataBindingComponent and passes it to its deprecated
 * partner, which calls into ViewDataBinding with the fragment_order layout id.
 * FragmentOrderBindingImpl builds the constructor arguments from its mapBindings array and
 * implements setVm, which writes the mVm field that getVm reads back.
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

import com.valvodor.viewmodel.OrderVM;

/**
 * Holds the views of fragment_order. FragmentOrderBindingImpl supplies setVm; no expression in the
 * layout reads vm, OrderFragment observes the view model itself.
 */
public abstract class FragmentOrderBinding extends ViewDataBinding {
    /**
     * Slot 12 of the bindings array in FragmentOrderBindingImpl, the view with id anim_success.
     */
    @NonNull
    public final com.airbnb.lottie.LottieAnimationView animSuccess;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout clOrderSuccess;
    @NonNull
    public final android.widget.EditText etOrderAddress;
    /**
     * Slot 8, the view with id et_order_budje.
     */
    @NonNull
    public final android.widget.EditText etOrderBudje;
    @NonNull
    public final android.widget.EditText etOrderDescription;
    @NonNull
    public final android.widget.EditText etOrderMobile;
    @NonNull
    public final android.widget.EditText etOrderName;
    @NonNull
    public final android.widget.ImageView ivOrderLogo;
    /**
     * Slot 2. This scroll view is not the root; the root is the ConstraintLayout that
     * FragmentOrderBindingImpl keeps in slot 0.
     */
    @NonNull
    public final androidx.core.widget.NestedScrollView nsOrder;
    /**
     * Slot 7, the view with id spinner_time.
     */
    @NonNull
    public final android.widget.Spinner spinnerTime;
    @NonNull
    public final android.widget.TextView tvOrderGoToProfile;
    @NonNull
    public final android.widget.TextView tvOrderOk;
    @NonNull
    public final android.widget.TextView tvOrderPriceName;
    @NonNull
    public final android.widget.TextView tvOrderSend;
    @NonNull
    public final android.widget.TextView tvOrderSuccessText;
    /**
     * Null until setVm runs. Protected so that FragmentOrderBindingImpl can assign it.
     */
    @Bindable
    protected OrderVM mVm;

    /**
     * _localFieldCount is how many observable fields the subclass tracks; its slots are numbered
     * from 0.
     */
    protected FragmentOrderBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.airbnb.lottie.LottieAnimationView animSuccess
        , androidx.constraintlayout.widget.ConstraintLayout clOrderSuccess
        , android.widget.EditText etOrderAddress
        , android.widget.EditText etOrderBudje
        , android.widget.EditText etOrderDescription
        , android.widget.EditText etOrderMobile
        , android.widget.EditText etOrderName
        , android.widget.ImageView ivOrderLogo
        , androidx.core.widget.NestedScrollView nsOrder
        , android.widget.Spinner spinnerTime
        , android.widget.TextView tvOrderGoToProfile
        , android.widget.TextView tvOrderOk
        , android.widget.TextView tvOrderPriceName
        , android.widget.TextView tvOrderSend
        , android.widget.TextView tvOrderSuccessText
    ) {
        // FragmentOrderBindingImpl passes 0 because it watches no observable fields.
        super(_bindingComponent, _root, _localFieldCount);
        // Each final field is set once here. Five parameters are EditTexts and four are TextViews,
        // so a caller that swaps two of the same type still compiles but binds the wrong view, for
        // example etOrderName (slot 4) with etOrderMobile (slot 5).
        this.animSuccess = animSuccess;
        this.clOrderSuccess = clOrderSuccess;
        this.etOrderAddress = etOrderAddress;
        this.etOrderBudje = etOrderBudje;
        this.etOrderDescription = etOrderDescription;
        this.etOrderMobile = etOrderMobile;
        this.etOrderName = etOrderName;
        this.ivOrderLogo = ivOrderLogo;
        this.nsOrder = nsOrder;
        this.spinnerTime = spinnerTime;
        this.tvOrderGoToProfile = tvOrderGoToProfile;
        this.tvOrderOk = tvOrderOk;
        this.tvOrderPriceName = tvOrderPriceName;
        this.tvOrderSend = tvOrderSend;
        this.tvOrderSuccessText = tvOrderSuccessText;
    }
    /**
     * Also reached through setVariable when the id is BR.vm, so setting vm by id or directly has
     * the same effect.
     */
    public abstract void setVm(@Nullable OrderVM vm);

    /**
     * Returns null before any setVm call and otherwise the argument of the latest call.
     */
    @Nullable
    public OrderVM getVm() {
        return mVm;
    }

    @NonNull
    public static FragmentOrderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default DataBindingComponent; the deprecated overload below takes an explicit
        // one.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Passes the fragment_order layout id to inflateInternal. With attachToRoot true the new tree
     * is added to root; with false, root only supplies layout params.
     */
    @NonNull
    @Deprecated
    public static FragmentOrderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<FragmentOrderBinding>inflateInternal(inflater, com.valvodor.R.layout.fragment_order, root, attachToRoot, component);
    }
    @NonNull
    public static FragmentOrderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentOrderBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // The parent is null and attachToRoot is false, so the root is returned unattached.
        return ViewDataBinding.<FragmentOrderBinding>inflateInternal(inflater, com.valvodor.R.layout.fragment_order, null, false, component);
    }
    /**
     * Wraps a view that was already inflated instead of building a new tree; mVm starts out null
     * as for inflate.
     */
    @NonNull
    public static FragmentOrderBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentOrderBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must be the root of an inflated fragment_order, or the cast can fail.
        return (FragmentOrderBinding)bind(component, view, com.valvodor.R.layout.fragment_order);
    }
}
