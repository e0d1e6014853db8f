/*
 * Binds the main activity layout to a MainVM but copies no view-model data into any view. The
 * public constructor has mapBindings collect views into a two-slot array. It passes the root
 * layout and the id-mapped bottom bar to the superclass, then calls invalidateAll to schedule a
 * first pass. The dirty-flag field is the only shared state: invalidateAll sets it under the lock,
 * hasPendingBindings tests it, and executeBindings just clears it.
 */
package com.valvodor.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.valvodor.BR;
import com.valvodor.R;
import com.valvodor.viewmodel.MainVM;

import nl.joery.animatedbottombar.AnimatedBottomBar;

public class ActivityMainBindingImpl extends ActivityMainBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;

        sViewsWithIds = new SparseIntArray();
        // Slot 1 must match the cast of bindings[1] to AnimatedBottomBar in the private
        // constructor.
        sViewsWithIds.put(R.id.ll_main_navigation, 1);
    }

    // variables
    private long mDirtyFlags = -1L;

    public ActivityMainBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 2 is the array length: slot 0 holds the root layout and slot 1 the id-mapped bottom bar.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2/*numBindings*/, sIncludes, sViewsWithIds));
    }
    private ActivityMainBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (ConstraintLayout) bindings[0]
                , (AnimatedBottomBar) bindings[1]
        );
        this.cl.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.vm == variableId) {
            setVm((MainVM) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setVm(@Nullable MainVM Vm) {
        // Stores the model only; unlike a flagged setter it neither sets a dirty bit nor requests
        // a rebind.
        this.mVm = Vm;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }


}
