/*
 * Binds the orders screen layout to an OrdersVM variable, mapping a NestedScrollView root and
 * three RecyclerViews into the base binding's fields. The constructor finds the views through
 * mapBindings using sViewsWithIds, then invalidateAll sets a dirty bit and asks for a rebind. No
 * view here reads from the view model, so executeBindings only clears the dirty flags.
 */
package com.valvodor.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.valvodor.BR;
import com.valvodor.R;

public class FragmentOrdersBindingImpl extends FragmentOrdersBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 1 to 3 index the bindings array read by the private constructor; slot 0 is the
        // root, which is why mapBindings is asked for 4 slots.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rv_orders_live_top, 1);
        sViewsWithIds.put(R.id.rv_orders_live_bottom, 2);
        sViewsWithIds.put(R.id.rv_orders, 3);
    }
    @NonNull
    private final androidx.core.widget.NestedScrollView rootScrollView;
    /**
     * All bits start set, so the binding counts as pending from construction until invalidateAll
     * narrows the flags to 0x2.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public FragmentOrdersBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private FragmentOrdersBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means nothing is observed, so onFieldChange always returns
        // false.
        super(bindingComponent, root, 0
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            );
        this.rootScrollView = (androidx.core.widget.NestedScrollView) bindings[0];
        // Clears the tag on the root scroll view after mapBindings has located it.
        this.rootScrollView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero bit counts as pending, so this returns true after construction until
            // executeBindings runs.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Any other id returns false, which tells the caller this layout has no such variable.
        if (BR.vm == variableId) {
            setVm((com.valvodor.viewmodel.profile.OrdersVM) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVm(@Nullable com.valvodor.viewmodel.profile.OrdersVM Vm) {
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
