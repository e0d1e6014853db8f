/*
 * Binds the comment layout to a CommentsVM. It watches the view model's replyTo LiveData, shows or
 * hides the reply label and its cancel icon, and routes clicks on that icon back to the view
 * model. setVm, replyTo changes and invalidateAll mark mDirtyFlags under a lock and request a
 * rebind. executeBindings then takes the bits, re-reads replyTo, re-registers its observer and
 * updates the two views. A cancel click reaches _internalCallbackOnClick through mCallback21.
 */
package com.valvodor.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valvodor.BR;
import com.valvodor.R;

/**
 * Because this binding is the listener for its own click callback object, it receives clicks in
 * _internalCallbackOnClick along with the source id given when that callback was built.
 */
public class FragmentCommentBindingImpl extends FragmentCommentBinding implements com.valvodor.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 0, 1 and 2 are absent: the root, tvDetailReplyTo and ivDetailCancelReply are found
        // by their binding tags.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.view6, 3);
        sViewsWithIds.put(R.id.rv_detail_comment, 4);
        sViewsWithIds.put(R.id.fab_comment_goBottom, 5);
        sViewsWithIds.put(R.id.constraintLayout3, 6);
        sViewsWithIds.put(R.id.iv_comment_avatar, 7);
        sViewsWithIds.put(R.id.et_detail_comment, 8);
        sViewsWithIds.put(R.id.iv_detail_sendComment, 9);
        sViewsWithIds.put(R.id.anim_sending_comment, 10);
    }
    // views
    @NonNull
    private final com.valvodor.MatchParentFrameLayout mboundView0;
    // listeners
    private final android.view.View.OnClickListener mCallback21;

    public FragmentCommentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 11 slots, indexes 0 to 10, since the largest index in the id table is 10.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private FragmentCommentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed local field: slot 0 holds the replyTo LiveData.
        super(bindingComponent, root, 1
            , (me.zhanghai.android.materialprogressbar.MaterialProgressBar) bindings[10]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            , (android.widget.EditText) bindings[8]
            , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[5]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[9]
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            , (android.widget.TextView) bindings[1]
            , (android.view.View) bindings[3]
            );
        this.ivDetailCancelReply.setTag(null);
        this.mboundView0 = (com.valvodor.MatchParentFrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvDetailReplyTo.setTag(null);
        setRootTag(root);
        // listeners
        mCallback21 = new com.valvodor.generated.callback.OnClickListener(this, 1);
        // mCallback21 is created before this call, so the first executeBindings, run for the 0x4
        // bit, attaches a non-null listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the only bit that attaches the click listener. setVm and replyTo changes
                // never set it, so they leave the listener in place.
                mDirtyFlags = 0x4L;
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
            setVm((com.valvodor.viewmodel.CommentsVM) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setVm(@Nullable com.valvodor.viewmodel.CommentsVM Vm) {
        this.mVm = Vm;
        synchronized(this) {
            // 0x2 falls within the 0x7 mask, so a new view model redoes the replyTo reads without
            // reattaching the click listener.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeVmReplyTo((androidx.lifecycle.LiveData<kotlin.Pair<java.lang.Integer, java.lang.String>>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVmReplyTo(androidx.lifecycle.LiveData<kotlin.Pair<java.lang.Integer, java.lang.String>> VmReplyTo, int fieldId) {
        // Only a whole-value change (BR._all) marks bit 0x1 and returns true, which lets the base
        // class schedule a rebind.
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
            // Snapshot and clear under the lock; bits set during the pass stay for a later pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.lifecycle.LiveData<kotlin.Pair<java.lang.Integer, java.lang.String>> vmReplyTo = null;
        kotlin.Pair<java.lang.Integer, java.lang.String> vmReplyToGetValue = null;
        boolean vmReplyToIsNotNull = false;
        java.lang.String vmReplyToGetValue1 = null;
        com.valvodor.viewmodel.CommentsVM vm = mVm;
        java.lang.String vmReplyToGetValueSecond = null;

        if ((dirtyFlags & 0x7L) != 0) {


                if (vm != null) {
                    // read vm.replyTo
                    vmReplyTo = vm.getReplyTo();
                }
                // Moves the slot 0 observer to the current replyTo, or clears it when vm or its
                // replyTo is null.
                updateLiveDataRegistration(0, vmReplyTo);


                if (vmReplyTo != null) {
                    // read vm.replyTo.getValue()
                    vmReplyToGetValue = vmReplyTo.getValue();
                }


                // read vm.replyTo.getValue() != null
                vmReplyToIsNotNull = (vmReplyToGetValue) != (null);
                // Guarded because calling getSecond on a null pair would throw; a null value
                // leaves the text null.
                if (vmReplyToGetValue != null) {
                    // read vm.replyTo.getValue().getSecond()
                    vmReplyToGetValueSecond = vmReplyToGetValue.getSecond();
                }


                // read vm.replyTo.getValue().second
                vmReplyToGetValue1 = vmReplyToGetValueSecond;
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // Example: a value of Pair(4, "abc") makes the flag true for both views and sets the
            // text to "abc"; a null value gives false and null text. An empty second string still
            // counts as present, since only the pair is null-checked.
            com.valvodor.adapter.BindingAdapterKt.isVisibleOrGone(this.ivDetailCancelReply, vmReplyToIsNotNull);
            com.valvodor.adapter.BindingAdapterKt.isVisibleOrGone(this.tvDetailReplyTo, vmReplyToIsNotNull);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvDetailReplyTo, vmReplyToGetValue1);
        }
        if ((dirtyFlags & 0x4L) != 0) {

            // Runs only when 0x4 was set, which only invalidateAll does. mCallback21 is final, so
            // a later invalidation attaches the same listener again.
            this.ivDetailCancelReply.setOnClickListener(mCallback21);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // vm != null
        boolean vmJavaLangObjectNull = false;
        // vm
        com.valvodor.viewmodel.CommentsVM vm = mVm;



        // sourceId is not checked because mCallback21, with id 1, is the only callback. With no
        // view model the click does nothing.
        vmJavaLangObjectNull = (vm) != (null);
        if (vmJavaLangObjectNull) {


            vm.clearReplyTo();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): vm.replyTo
        flag 1 (0x2L): vm
        flag 2 (0x4L): null
    flag mapping end*/
}
