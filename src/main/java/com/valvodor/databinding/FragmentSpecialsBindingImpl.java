/*
 * Supplies the concrete binding: mapBindings collects the layout's views into a ten-slot array,
 * the private constructor passes those slots to the base class, and then the two sort icons get
 * click callbacks. The only mutable state is the long mDirtyFlags, guarded by synchronized(this):
 * setVm ORs in 1, invalidateAll sets it to 2, and executeBindings takes and clears it. Only the 2
 * bit leads to work, which is attaching the click listeners. A click comes back through
 * OnClickListener into _internalCallbackOnClick with source id 1 or 2, and that sets the view
 * model's sort type.
 */
package com.valvodor.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.valvodor.BR;
import com.valvodor.R;
import com.valvodor.generated.callback.OnClickListener;
import com.valvodor.viewmodel.SpecialsVM;
import com.google.android.material.appbar.AppBarLayout;

/**
 * It implements the Listener interface so that both callback objects send their clicks back into
 * this binding instead of into separate classes.
 */
public class FragmentSpecialsBindingImpl extends FragmentSpecialsBinding implements
        OnClickListener.Listener {

    // includes
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    // values
    @NonNull
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    // listeners
    private final View.OnClickListener mCallback19;
    /**
     * Both callbacks are built once in the constructor with ids 1 and 2, and those ids must match
     * the cases in _internalCallbackOnClick.
     */
    private final View.OnClickListener mCallback20;
    // dirty flag
    private long mDirtyFlags = -1L;

    static {
        // This table maps view ids to array slots 3 to 9. Slots 0 to 2 (base and the two sort
        // icons) are not listed here because they are found through their tags, so the constructor
        // clears those tags afterwards.
        sViewsWithIds.put(R.id.cl, 3);
        sViewsWithIds.put(R.id.appBar_home, 4);
        sViewsWithIds.put(R.id.cl_main_toolbar0, 5);
        sViewsWithIds.put(R.id.iv_home_logo, 6);
        sViewsWithIds.put(R.id.tv_home_update, 7);
        sViewsWithIds.put(R.id.iv_home_closeUpdate, 8);
        sViewsWithIds.put(R.id.rv_home_full, 9);
    }

    public FragmentSpecialsBindingImpl(@Nullable DataBindingComponent bindingComponent,
                                       @NonNull View root) {
        // The array size of 10 covers slots 0 to 9, the highest index used in the cast list below.
        this(
                bindingComponent,
                root,
                mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds)
        );
    }

    private FragmentSpecialsBindingImpl(DataBindingComponent bindingComponent, View root,
                                        Object[] bindings) {
        // Zero local fields means no observable fields are watched, which is consistent with
        // onFieldChange always returning false.
        super(
                bindingComponent,
                root,
                0,
                (AppBarLayout) bindings[4],
                (ConstraintLayout) bindings[0],
                (CoordinatorLayout) bindings[3],
                (ConstraintLayout) bindings[5],
                (ImageView) bindings[8],
                (ImageView) bindings[6],
                (ImageView) bindings[1],
                (ImageView) bindings[2],
                (RecyclerView) bindings[9],
                (TextView) bindings[7]
        );

        this.base.setTag(null);
        this.ivHomeSortFull.setTag(null);
        this.ivHomeSortGrid.setTag(null);

        // Tagging the root lets the library find this binding again from the root view later.
        setRootTag(root);
        // listeners
        mCallback19 = new OnClickListener(this, 1);
        mCallback20 = new OnClickListener(this, 2);
        // This sets the full-rebind bit and schedules the first pass, so the click listeners are
        // attached without any setVm call.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Plain assignment, not OR: afterwards only bit 2 is pending, whatever bits were set
            // before.
            mDirtyFlags = 2;
        }

        // The rebind is requested outside the lock, so the scheduler never runs while this object
        // is locked.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Stays true from any setVm or invalidateAll until executeBindings clears the flags.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;

        // Only BR.vm is accepted. Any other id returns false, telling a generic caller that this
        // layout has no such variable.
        if (BR.vm == variableId) {
            setVm((SpecialsVM) variable);
        } else {
            variableSet = false;
        }

        return variableSet;
    }

    @Override
    public void setVm(@Nullable SpecialsVM Vm) {
        this.mVm = Vm;

        synchronized (this) {
            // Bit 1 marks a view model change. executeBindings tests only bit 2, so a setVm on its
            // own triggers a pass that does nothing.
            mDirtyFlags |= 1;
        }

        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
        // With no observed fields there is nothing to react to, so every change notification is
        // reported as unhandled.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;

        synchronized (this) {
            // Taking and clearing the flags under the lock means a setVm that arrives during
            // binding sets new bits and gets its own pass.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }

        final SpecialsVM vm = this.mVm;

        // listeners
        if ((dirtyFlags & 0x2L) != 0) {
            // The listeners read mVm only when a click happens, so replacing the view model later
            // needs no reattachment.
            this.ivHomeSortFull.setOnClickListener(this.mCallback19);
            this.ivHomeSortGrid.setOnClickListener(this.mCallback20);
        }
    }

    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {
        // localize variables for thread safety
        final SpecialsVM vm = this.mVm;

        // Id 1 comes from mCallback19 on ivHomeSortFull and sets FULL; id 2 comes from mCallback20
        // on ivHomeSortGrid and sets GRID; any other id does nothing.
        switch (sourceId) {
            case 1: {

                final boolean vmJavaLangObjectNull = (vm != null);
                // A click before any setVm, or after setVm(null), is ignored and does not throw.
                if (vmJavaLangObjectNull) {

                    vm.setSortType(SpecialsVM.SortType.FULL);

                }
                break;
            }
            case 2: {

                final boolean vmJavaLangObjectNull = (vm != null);
                if (vmJavaLangObjectNull) {

                    vm.setSortType(SpecialsVM.SortType.GRID);

                }
                break;
            }
        }
    }
}
