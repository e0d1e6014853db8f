/*
 * Binds the project detail screen's views to a DetailVM. It shows either the comment list or a
 * comments-off message, and it shows or hides a reply-to row. The constructor maps the inflated
 * view tree into an array, hands the views to the superclass and marks everything dirty, so the
 * first rebind runs every assignment. Setting the view model, or a change in either of its two
 * observed LiveData values, sets a bit in mDirtyFlags. executeBindings later takes and clears
 * those bits under the lock and updates only the views tied to them. A click on the cancel-reply
 * icon goes through the single callback into the current view model's clearServerMsg.
 */
package com.valvodor.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valvodor.BR;
import com.valvodor.R;
import com.valvodor.generated.callback.OnClickListener;

public class FragmentProjectDetailBindingImpl extends FragmentProjectDetailBinding implements OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each view id here has no binding expression and is mapped to its slot in the bindings
        // array. Slots 0 to 5 hold the root and the views that do have expressions, so these
        // indices start at 6 and end at 31.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.base, 6);
        sViewsWithIds.put(R.id.nestedScrollView, 7);
        sViewsWithIds.put(R.id.iv_rowHome_avatar, 8);
        sViewsWithIds.put(R.id.constraintLayout6, 9);
        sViewsWithIds.put(R.id.tv_rowHome_profileName, 10);
        sViewsWithIds.put(R.id.view13, 11);
        sViewsWithIds.put(R.id.tv_rowHome_projectName, 12);
        sViewsWithIds.put(R.id.iv_rowHome_more, 13);
        sViewsWithIds.put(R.id.vp_rowHome_images, 14);
        sViewsWithIds.put(R.id.iv_detail_sample, 15);
        sViewsWithIds.put(R.id.pi_rowHome_images, 16);
        sViewsWithIds.put(R.id.tv_detail_order, 17);
        sViewsWithIds.put(R.id.iv_rowHome_bookmark, 18);
        sViewsWithIds.put(R.id.iv_rowHome_like, 19);
        sViewsWithIds.put(R.id.iv_rowHome_comment, 20);
        sViewsWithIds.put(R.id.tv_rowHome_likeCount, 21);
        sViewsWithIds.put(R.id.tv_rowHome_commentCount, 22);
        sViewsWithIds.put(R.id.iv_detail_call, 23);
        sViewsWithIds.put(R.id.iv_detail_chat, 24);
        sViewsWithIds.put(R.id.iv_rowHome_likeLarge, 25);
        sViewsWithIds.put(R.id.tv_detail_showComments, 26);
        sViewsWithIds.put(R.id.iv_detail_avatar, 27);
        sViewsWithIds.put(R.id.et_detail_comment, 28);
        sViewsWithIds.put(R.id.iv_detail_sendComment, 29);
        sViewsWithIds.put(R.id.anim_sending_comment, 30);
        sViewsWithIds.put(R.id.view8, 31);
    }
    // views
    @NonNull
    private final com.valvodor.MatchParentFrameLayout mboundView0;
    // listeners
    private final View.OnClickListener mCallback18;

    public FragmentProjectDetailBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 32 is the length of the bindings array, one more than the highest slot (31) listed in
        // sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 32, sIncludes, sViewsWithIds));
    }
    private FragmentProjectDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of observed local fields: the commentsOffMsg and
        // serverResponseForComment LiveData, registered as ids 0 and 1 in executeBindings.
        super(bindingComponent, root, 2
            , (me.zhanghai.android.materialprogressbar.MaterialProgressBar) bindings[30]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[9]
            , (android.widget.EditText) bindings[28]
            , (android.widget.ImageView) bindings[27]
            , (android.widget.ImageView) bindings[23]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[24]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.ImageView) bindings[29]
            , (android.widget.ImageView) bindings[8]
            , (com.airbnb.lottie.LottieAnimationView) bindings[18]
            , (android.widget.ImageView) bindings[20]
            , (com.airbnb.lottie.LottieAnimationView) bindings[19]
            , (com.airbnb.lottie.LottieAnimationView) bindings[25]
            , (android.widget.ImageView) bindings[13]
            , (androidx.core.widget.NestedScrollView) bindings[7]
            , (ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator) bindings[16]
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[12]
            , (android.view.View) bindings[11]
            , (android.view.View) bindings[31]
            , (androidx.viewpager.widget.ViewPager) bindings[14]
            );
        // These are the views that carry expressions; their tags were only needed to find them
        // while mapping, so they are reset to null.
        this.constraintLayout3.setTag(null);
        this.ivDetailCancelReply.setTag(null);
        this.mboundView0 = (com.valvodor.MatchParentFrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.rvDetailComment.setTag(null);
        this.tvDetailCommentsIsOff.setTag(null);
        this.tvDetailReplyTo.setTag(null);
        // Links this binding to the root view so the binding can be looked up from the view later.
        setRootTag(root);
        // listeners
        mCallback18 = new OnClickListener(this, 1);
        // invalidateAll must run after mCallback18 is created, because the first executeBindings
        // attaches that listener under flag 0x8.
        invalidateAll();
    }

    /**
     * Sets only bit 0x8. Both masks 0xd (1101) and 0xe (1110) contain 0x8, so a full invalidate
     * still runs every binding block.
     */
    @Override
    public void invalidateAll() {
        // mDirtyFlags is shared by setters, field-change callbacks and executeBindings, so every
        // read or update holds the lock on this.
        synchronized(this) {
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    /**
     * True from any change until the next executeBindings clears the flags.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only BR.vm is accepted; any other id returns false and changes nothing. An object that is
     * not a DetailVM, passed with the vm id, throws ClassCastException at the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // variable id of vm
        if (BR.vm == variableId) {
            setVm((com.valvodor.viewmodel.DetailVM) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Bit 0x4 is in both 0xd and 0xe, so a new view model re-reads and re-registers both LiveData
     * fields. Example: with null, both LiveData reads stay null, so EqualsZero is true,
     * LengthOver0 is false and the reply flag is false.
     */
    public void setVm(@Nullable com.valvodor.viewmodel.DetailVM Vm) {
        this.mVm = Vm;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    /**
     * localFieldId is the index passed to updateLiveDataRegistration, here 0 or 1. Returning true
     * makes the superclass schedule a rebind; any other id returns false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeVmCommentsOffMsg((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeVmServerResponseForComment((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    /**
     * Only fieldId 0, the whole LiveData value, is handled. Bit 0x1 lies inside 0xd only, so only
     * the comments-off views are redone.
     */
    private boolean onChangeVmCommentsOffMsg(androidx.lifecycle.LiveData<java.lang.String> VmCommentsOffMsg, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Bit 0x2 lies inside 0xe only, so only the reply row is redone.
     */
    private boolean onChangeVmServerResponseForComment(androidx.lifecycle.LiveData<java.lang.String> VmServerResponseForComment, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and zeroed in one locked step. A change that arrives during this
        // pass sets fresh bits and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean VmCommentsOffMsgLengthEqualsZero = false;
        boolean vmServerResponseForCommentNotNull = false;
        java.lang.String vmServerResponseForCommentGetValue = null;
        androidx.lifecycle.LiveData<java.lang.String> VmCommentsOffMsg = null;
        androidx.lifecycle.LiveData<java.lang.String> VmServerResponseForComment = null;
        java.lang.String vmCommentsOffMsgGetValue = null;
        boolean VmCommentsOffMsgLengthOver0 = false;
        com.valvodor.viewmodel.DetailVM vm = mVm;

        // 0xf covers all four flags, so any pending bit enters this block.
        if ((dirtyFlags & 0xfL) != 0) {

            // 0xd is bits 0x1, 0x4 and 0x8: commentsOffMsg changed, the view model was replaced,
            // or a full invalidate.
            if ((dirtyFlags & 0xdL) != 0) {

                    if (vm != null) {
                        // read vm.commentsOffMsg
                        VmCommentsOffMsg = vm.getCommentsOffMsg();
                    }
                    // Registration runs even when the LiveData is null, so slot 0 always follows
                    // the current view model's field.
                    updateLiveDataRegistration(0, VmCommentsOffMsg);


                    // A null LiveData or a null value counts as length 0. Then EqualsZero is true
                    // and LengthOver0 is false; a value of length 6 flips both.
                    if (VmCommentsOffMsg != null) {
                        // read vm.commentsOffMsg.getValue()
                        vmCommentsOffMsgGetValue = VmCommentsOffMsg.getValue();
                    }


                    // read vm.commentsOffMsg.getValue().length() == 0
                    VmCommentsOffMsgLengthEqualsZero = (((vmCommentsOffMsgGetValue != null) ? vmCommentsOffMsgGetValue.length() : 0) == 0);
                    // read vm.commentsOffMsg.getValue().length() > 0
                    VmCommentsOffMsgLengthOver0 = ((((vmCommentsOffMsgGetValue != null) ? vmCommentsOffMsgGetValue.length() : 0)) > (0));
            }
            // 0xe is bits 0x2, 0x4 and 0x8: serverResponseForComment changed, the view model was
            // replaced, or a full invalidate.
            if ((dirtyFlags & 0xeL) != 0) {


                    if (vm != null) {
                        // read vm.serverResponseForComment
                        VmServerResponseForComment = vm.getServerResponseForComment();
                    }
                    // Slot 1 tracks the current view model's serverResponseForComment; a change
                    // routes to onFieldChange case 1.
                    updateLiveDataRegistration(1, VmServerResponseForComment);


                    if (VmServerResponseForComment != null) {
                        // read vm.serverResponseForComment.getValue()
                        vmServerResponseForCommentGetValue = VmServerResponseForComment.getValue();
                    }


                    // read vm.serverResponseForComment.getValue() != null
                    vmServerResponseForCommentNotNull = (vmServerResponseForCommentGetValue) != (null);
            }
        }
        // The comment area and the message get complementary flags, since exactly one of
        // EqualsZero and LengthOver0 is true for any length.
        if ((dirtyFlags & 0xdL) != 0) {

                com.valvodor.adapter.BindingAdapterKt.isVisibleOrGone(this.constraintLayout3, VmCommentsOffMsgLengthEqualsZero);
                com.valvodor.adapter.BindingAdapterKt.isVisibleOrGone(this.rvDetailComment, VmCommentsOffMsgLengthEqualsZero);
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvDetailCommentsIsOff, vmCommentsOffMsgGetValue);
                com.valvodor.adapter.BindingAdapterKt.isVisibleOrGone(this.tvDetailCommentsIsOff, VmCommentsOffMsgLengthOver0);
        }
        // The cancel icon and the reply-to text share one flag, true when the server response
        // value is non-null; that same value becomes the text.
        if ((dirtyFlags & 0xeL) != 0) {

                com.valvodor.adapter.BindingAdapterKt.isVisibleOrGone(this.ivDetailCancelReply, vmServerResponseForCommentNotNull);
                com.valvodor.adapter.BindingAdapterKt.isVisibleOrGone(this.tvDetailReplyTo, vmServerResponseForCommentNotNull);
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvDetailReplyTo, vmServerResponseForCommentGetValue);
        }
        // The listener is attached only on a full invalidate. setVm need not re-attach it, because
        // the click handler reads mVm at click time.
        if ((dirtyFlags & 0x8L) != 0) {

            this.ivDetailCancelReply.setOnClickListener(mCallback18);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // vm
        com.valvodor.viewmodel.DetailVM vm = mVm;
        // vm != null
        boolean vmJavaLangObjectNull = false;



        // mVm is read once into a local. With no view model the click does nothing. sourceId is
        // not checked, since mCallback18 is the only listener.
        vmJavaLangObjectNull = (vm) != (null);
        if (vmJavaLangObjectNull) {




            vm.clearServerMsg();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): vm.commentsOffMsg
        flag 1 (0x2L): vm.serverResponseForComment
        flag 2 (0x4L): vm
        flag 3 (0x8L): null
    flag mapping end*/
}
