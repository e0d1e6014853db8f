/*
 * Binds the chat screen layout to a MainVM and keeps one TextView, tvChatDate, in step with the
 * view model's topDate LiveData. The static id table and mapBindings fill a 13-slot view array,
 * and the constructor hands that array to FragmentChatBinding. setVm, topDate changes and
 * invalidateAll each mark mDirtyFlags and request a rebind. executeBindings later takes and clears
 * those bits, re-reads topDate, re-registers its observer and pushes visibility and text to the
 * date view. Every read and write of mDirtyFlags happens inside a lock on this binding.
 */
package com.valvodor.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valvodor.BR;
import com.valvodor.R;

public class FragmentChatBindingImpl extends FragmentChatBinding  {

    /**
     * Null, so mapBindings resolves no included layouts.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array. Slots 0 and 1 are absent because
        // mapBindings finds the root and tvChatDate by their binding tags instead.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.cl_chat_container, 2);
        sViewsWithIds.put(R.id.cl_chat_toolbar, 3);
        sViewsWithIds.put(R.id.iv_chat_avatar, 4);
        sViewsWithIds.put(R.id.view_chat_online, 5);
        sViewsWithIds.put(R.id.tv_chat_profileName, 6);
        sViewsWithIds.put(R.id.imageView16, 7);
        sViewsWithIds.put(R.id.rv_chat, 8);
        sViewsWithIds.put(R.id.constraintLayout3, 9);
        sViewsWithIds.put(R.id.iv_chat_attach, 10);
        sViewsWithIds.put(R.id.et_chat_message, 11);
        sViewsWithIds.put(R.id.iv_chat_sendMessage, 12);
    }
    // views
    @NonNull
    private final com.valvodor.MatchParentFrameLayout mboundView0;

    public FragmentChatBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 13 is the array size: slots 0 through 12, since the highest index in the id table is 12.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private FragmentChatBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the count of observed local fields; slot 0 holds the topDate LiveData that
        // executeBindings registers. Each cast takes a fixed slot, so the argument order must
        // match the constructor parameters of FragmentChatBinding.
        super(bindingComponent, root, 1
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[9]
            , (android.widget.EditText) bindings[11]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[12]
            , (androidx.recyclerview.widget.RecyclerView) bindings[8]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[6]
            , (android.widget.ImageView) bindings[5]
            );
        this.mboundView0 = (com.valvodor.MatchParentFrameLayout) bindings[0];
        // Clears the binding tags that mapBindings used to find these two views; only the root
        // gets a tag again, through setRootTag.
        this.mboundView0.setTag(null);
        this.tvChatDate.setTag(null);
        setRootTag(root);
        // Queues the first pass, so the first executeBindings run reads topDate and fills the date
        // view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites the bits rather than ORing them, and the first call replaces the
                // all-ones starting value. 0x4 still falls inside the 0x7 mask in executeBindings,
                // so a full pass runs.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any leftover bit counts as pending, including the all-ones starting value that
            // exists before the constructor's invalidateAll.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only this one variable id is accepted; any other id returns false and leaves the binding
        // unchanged.
        if (BR.vm == variableId) {
            setVm((com.valvodor.viewmodel.MainVM) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setVm(@Nullable com.valvodor.viewmodel.MainVM Vm) {
        this.mVm = Vm;
        synchronized(this) {
            // Bit 0x2 alone is enough, because executeBindings tests every source against the
            // combined 0x7 mask.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the only observed field; any other slot id falls through and reports
                // no change.
                return onChangeVmTopDate((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVmTopDate(androidx.lifecycle.LiveData<java.lang.String> VmTopDate, int fieldId) {
        // Only a whole-value change (BR._all) sets bit 0x1 and returns true, which lets the base
        // class schedule a rebind. Other field ids are ignored.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshots the bits and clears them under the lock. Changes that arrive during the
            // pass set fresh bits and lead to another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String vmTopDateGetValue = null;
        androidx.lifecycle.LiveData<java.lang.String> vmTopDate = null;
        boolean vmTopDateEmptyTopDate = false;
        com.valvodor.viewmodel.MainVM vm = mVm;

        // One mask covers all three bits, so a new vm, a topDate change or a full invalidation all
        // redo the same reads.
        if ((dirtyFlags & 0x7L) != 0) {


                if (vm != null) {
                    // read vm.topDate
                    vmTopDate = vm.getTopDate();
                }
                // Re-registers slot 0 on each pass, so replacing vm moves the observer to the new
                // topDate. When vm is null, null is passed and slot 0 is left without a source.
                updateLiveDataRegistration(0, vmTopDate);


                // A null vm or a null LiveData leaves the value null.
                if (vmTopDate != null) {
                    // read vm.topDate.getValue()
                    vmTopDateGetValue = vmTopDate.getValue();
                }


                // read vm.topDate.getValue() != ""
                vmTopDateEmptyTopDate = !"".equals(vmTopDateGetValue);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // Examples: the value "abc" gives a true flag and the text "abc". The value "" gives a
            // false flag. A null value gives true, since !"".equals(null) is true, and sets null
            // text.
            com.valvodor.adapter.BindingAdapterKt.isVisibleOrGone(this.tvChatDate, vmTopDateEmptyTopDate);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvChatDate, vmTopDateGetValue);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): vm.topDate
        flag 1 (0x2L): vm
        flag 2 (0x4L): null
    flag mapping end*/
}
