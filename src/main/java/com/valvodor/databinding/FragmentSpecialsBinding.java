/*
 * Provides the typed binding for the fragment_specials layout: it holds final references to that
 * layout's views and the bound SpecialsVM, plus static factories that build the binding. Every
 * inflate overload ends in ViewDataBinding.inflateInternal with R.layout.fragment_specials, while
 * bind wraps a view that has already been inflated. The overloads without a component pass
 * DataBindingUtil.getDefaultComponent() to the deprecated overloads that take one explicitly. The
 * view fields are set once in the constructor, and the view model is stored only through setVm,
 * which the concrete subclass implements.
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
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.valvodor.R;
import com.valvodor.viewmodel.SpecialsVM;
import com.google.android.material.appbar.AppBarLayout;

/**
 * {@see com.valvodor.databinding.FragmentSpecialsBindingImpl}
 */
public abstract class FragmentSpecialsBinding extends ViewDataBinding {

    // objects
    public final AppBarLayout appBarHome;
    public final ImageView ivHomeCloseUpdate;
    public final ImageView ivHomeLogo;
    public final ImageView ivHomeSortFull;
    public final ImageView ivHomeSortGrid;
    public final TextView tvHomeUpdate;
    // view models
    @Bindable
    protected SpecialsVM mVm;
    // layouts
    public final ConstraintLayout base;
    public final CoordinatorLayout cl;
    public final ConstraintLayout clMainToolbar0;
    public final RecyclerView rvHomeFull;

    /**
     * The view arguments come in a different order from the field declarations, so a caller must
     * match them by parameter position, not by field order; localFieldCount goes unchanged to
     * ViewDataBinding.
     */
    protected FragmentSpecialsBinding(Object bindingComponent, View root, int localFieldCount, AppBarLayout appBarHome,
                                      ConstraintLayout base, CoordinatorLayout cl, ConstraintLayout clMainToolbar0,
                                      ImageView ivHomeCloseUpdate, ImageView ivHomeLogo, ImageView ivHomeSortFull,
                                      ImageView ivHomeSortGrid, RecyclerView rvHomeFull, TextView tvHomeUpdate) {
        // The superclass must be initialised before any field is assigned, so this call comes
        // first as the language requires.
        super(bindingComponent, root, localFieldCount);
        this.appBarHome = appBarHome;
        this.base = base;
        this.cl = cl;
        this.clMainToolbar0 = clMainToolbar0;
        this.ivHomeCloseUpdate = ivHomeCloseUpdate;
        this.ivHomeLogo = ivHomeLogo;
        this.ivHomeSortFull = ivHomeSortFull;
        this.ivHomeSortGrid = ivHomeSortGrid;
        this.rvHomeFull = rvHomeFull;
        this.tvHomeUpdate = tvHomeUpdate;
    }

    /**
     * Returns whatever setVm last stored, which is null until a view model is set or after
     * setVm(null).
     */
    public SpecialsVM getVm() {
        return mVm;
    }

    /**
     * The implementation stores the model, marks the binding dirty and asks for a rebind, so
     * callers need no separate refresh.
     */
    public abstract void setVm(@Nullable SpecialsVM vm);

    @NonNull
    public static FragmentSpecialsBinding inflate(@NonNull LayoutInflater inflater,
                                                  @Nullable ViewGroup root,
                                                  boolean attachToRoot) {
        // Delegates to the four-argument overload with the default component, so both inflate
        // paths share one implementation.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentSpecialsBinding inflate(@NonNull LayoutInflater inflater,
                                                  @Nullable ViewGroup root,
                                                  boolean attachToRoot,
                                                  @Nullable Object bindingComponent) {
        // The cast holds because inflateInternal builds the binding registered for
        // fragment_specials, which is this class or a subclass of it.
        return (FragmentSpecialsBinding) ViewDataBinding.inflateInternal(
                inflater,
                R.layout.fragment_specials,
                root,
                attachToRoot,
                bindingComponent
        );
    }

    @NonNull
    public static FragmentSpecialsBinding inflate(@NonNull LayoutInflater inflater) {
        // Same delegation pattern as above, but there is no parent or attach flag.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentSpecialsBinding inflate(@NonNull LayoutInflater inflater,
                                                  @Nullable Object bindingComponent) {
        // A null parent with attachToRoot false means the inflated view is returned detached; the
        // caller must add it to a hierarchy.
        return (FragmentSpecialsBinding) ViewDataBinding.inflateInternal(
                inflater,
                R.layout.fragment_specials,
                null,
                false,
                bindingComponent
        );
    }

    public static FragmentSpecialsBinding bind(@NonNull View view) {
        // Use this for a view that already holds the fragment_specials layout, for example one
        // inflated elsewhere.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentSpecialsBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The layout id tells the library which binding class to create for the view; the cast
        // assumes the view really came from fragment_specials.
        return (FragmentSpecialsBinding) bind(bindingComponent, view, R.layout.fragment_specials);
    }
}
