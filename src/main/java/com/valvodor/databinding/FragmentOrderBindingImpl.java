/*
 * Maps fragment_order's 15 views with ids, plus the root, into the parent's typed fields, and
 * accepts an OrderVM as its one variable. No data is bound. setVm only stores the reference,
 * without setting a dirty bit or requesting a rebind, and executeBindings just clears the flags.
 * Nothing in this class reads mVm back.
 */
package com.valvodor.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valvodor.BR;
import com.valvodor.R;

public class FragmentOrderBindingImpl extends FragmentOrderBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 0 is the root, and ids 1 to 15 follow in layout order.
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot 0 is the root; the views with ids follow in layout order, which gives the array
        // length of 16 below.
        sViewsWithIds.put(R.id.iv_order_logo, 1);
        sViewsWithIds.put(R.id.ns_order, 2);
        sViewsWithIds.put(R.id.et_order_description, 3);
        sViewsWithIds.put(R.id.et_order_name, 4);
        sViewsWithIds.put(R.id.et_order_mobile, 5);
        sViewsWithIds.put(R.id.et_order_address, 6);
        sViewsWithIds.put(R.id.spinner_time, 7);
        sViewsWithIds.put(R.id.et_order_budje, 8);
        sViewsWithIds.put(R.id.tv_order_priceName, 9);
        sViewsWithIds.put(R.id.tv_order_send, 10);
        sViewsWithIds.put(R.id.cl_order_success, 11);
        sViewsWithIds.put(R.id.anim_success, 12);
        sViewsWithIds.put(R.id.tv_order_successText, 13);
        sViewsWithIds.put(R.id.tv_order_goToProfile, 14);
        sViewsWithIds.put(R.id.tv_order_ok, 15);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public FragmentOrderBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 16 slots are the root plus ids 1 to 15.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private FragmentOrderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The parent's parameter order starts with slot 12 (anim_success) and slot 11
        // (cl_order_success), not with slot 1.
        super(bindingComponent, root, 0
            , (com.airbnb.lottie.LottieAnimationView) bindings[12]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[11]
            , (android.widget.EditText) bindings[6]
            , (android.widget.EditText) bindings[8]
            , (android.widget.EditText) bindings[3]
            , (android.widget.EditText) bindings[5]
            , (android.widget.EditText) bindings[4]
            , (android.widget.ImageView) bindings[1]
            , (androidx.core.widget.NestedScrollView) bindings[2]
            , (android.widget.Spinner) bindings[7]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[13]
            );
        // The root gets its own field, since the parent takes no root view.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only bit 0x2, the flag for a full pass. Bit 0x1 is mapped to vm, but no
                // code in this class sets it.
                mDirtyFlags = 0x2L;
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
        // BR.vm is 1; any other id returns false. A value that is neither null nor an OrderVM
        // throws ClassCastException at the cast.
        if (BR.vm == variableId) {
            setVm((com.valvodor.viewmodel.OrderVM) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setVm(@Nullable com.valvodor.viewmodel.OrderVM Vm) {
        // No notifyPropertyChanged or requestRebind follows, so setting the vm schedules no pass
        // and changes no view.
        this.mVm = Vm;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The parent is given 0 observed fields, so no change ever arrives here.
        return false;
    }

    @Override
    protected void executeBindings() {
        // With no expressions to evaluate, the pass reduces to clearing the flags.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): vm
        flag 1 (0x2L): null
    flag mapping end*/
}
