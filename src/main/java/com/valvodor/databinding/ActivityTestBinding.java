/*
 * Declares the typed view holder for the activity_test layout: one final field per referenced view
 * plus the bindable MainVM slot. The protected constructor receives views already found by a
 * subclass and only stores them. The static inflate and bind methods resolve the default
 * DataBindingComponent and delegate to ViewDataBinding, which builds the concrete binding for
 * R.layout.activity_test. Callers obtain an instance from these factories and then supply the
 * model through setVm.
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
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.valvodor.R;
import com.valvodor.viewmodel.MainVM;

public abstract class ActivityTestBinding extends ViewDataBinding {
    @NonNull
    public final ConstraintLayout cl;
    @NonNull
    public final ConstraintLayout clMainHome;
    @NonNull
    public final ConstraintLayout clMainOrder;
    @NonNull
    public final ConstraintLayout clMainProfile;
    @NonNull
    public final ConstraintLayout clMainSearch;
    @NonNull
    public final ImageView imageView08;
    @NonNull
    public final ImageView imageView09;
    @NonNull
    public final ImageView imageView8;
    @NonNull
    public final ImageView imageView80;
    @NonNull
    public final ImageView imageView800;
    @NonNull
    public final ImageView imageView9;
    @NonNull
    public final ImageView imageView90;
    @NonNull
    public final ImageView imageView900;
    @NonNull
    public final LinearLayout llMainNavigation;
    @NonNull
    public final TextView textView02;
    @NonNull
    public final TextView textView2;
    @NonNull
    public final TextView textView20;
    @NonNull
    public final TextView textView200;
    /**
     * Written by the subclass's setVm and returned unchanged by getVm; null until a model is set.
     */
    @Bindable
    protected MainVM mVm;

    /**
     * Arguments must arrive in exactly this order, since each is stored into the field of the same
     * name; _localFieldCount tells the base class how many observable slots to track.
     */
    protected ActivityTestBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                  ConstraintLayout cl, ConstraintLayout clMainHome, ConstraintLayout clMainOrder,
                                  ConstraintLayout clMainProfile, ConstraintLayout clMainSearch, ImageView imageView08,
                                  ImageView imageView09, ImageView imageView8, ImageView imageView80,
                                  ImageView imageView800, ImageView imageView9, ImageView imageView90,
                                  ImageView imageView900, LinearLayout llMainNavigation, TextView textView02,
                                  TextView textView2, TextView textView20, TextView textView200) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cl = cl;
        this.clMainHome = clMainHome;
        this.clMainOrder = clMainOrder;
        this.clMainProfile = clMainProfile;
        this.clMainSearch = clMainSearch;
        this.imageView08 = imageView08;
        this.imageView09 = imageView09;
        this.imageView8 = imageView8;
        this.imageView80 = imageView80;
        this.imageView800 = imageView800;
        this.imageView9 = imageView9;
        this.imageView90 = imageView90;
        this.imageView900 = imageView900;
        this.llMainNavigation = llMainNavigation;
        this.textView02 = textView02;
        this.textView2 = textView2;
        this.textView20 = textView20;
        this.textView200 = textView200;
    }

    /**
     * Implementations decide whether storing the model also marks bindings dirty and schedules a
     * rebind.
     */
    public abstract void setVm(@Nullable com.valvodor.viewmodel.MainVM Vm);

    @Nullable
    public com.valvodor.viewmodel.MainVM getVm() {
        return mVm;
    }

    @NonNull
    public static ActivityTestBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
                                              boolean attachToRoot) {
        // With attachToRoot false, root only supplies layout parameters and the inflated view is
        // not added to it.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityTestBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
                                              boolean attachToRoot, @Nullable Object component) {
        // The layout id is what selects the concrete binding; the type argument only fixes the
        // return type.
        return ViewDataBinding.<ActivityTestBinding>inflateInternal(inflater, R.layout.activity_test, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityTestBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityTestBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // A null parent with attachToRoot false returns the view detached, with no parent-derived
        // layout parameters.
        return ViewDataBinding.<ActivityTestBinding>inflateInternal(inflater, R.layout.activity_test, null, false, component);
    }

    @NonNull
    public static ActivityTestBinding bind(@NonNull View view) {
        // Uses the app-wide default component, the same one the inflate overloads pass.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityTestBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast assumes view is the root of an inflated activity_test layout.
        return (ActivityTestBinding) bind(component, view, R.layout.activity_test);
    }
}
