/*
 * Drives the profile screen from a ProfileVM by watching four LiveData<String> values and writing
 * them into text views, progress bars and enabled states. Every change is recorded as a bit in
 * mDirtyFlags. setVm sets 0x10, invalidateAll sets 0x20, and each LiveData change sets one of 0x1,
 * 0x2, 0x4 or 0x8 through onFieldChange. executeBindings takes and clears the bits under the lock,
 * re-reads only the values whose bits are set, re-registers their observers and updates the
 * matching views. A click on the submit text goes through mCallback to _internalCallbackOnClick,
 * which passes the edit field's text to the view model.
 */
package com.valvodor.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;

import com.valvodor.BR;
import com.valvodor.R;
import com.valvodor.adapter.BindingAdapterKt;

public class FragmentProfileBindingImpl extends FragmentProfileBinding implements com.valvodor.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 7 to 18 are found by id; slots 0 to 6 are not listed here, yet the constructor
        // still reads them from the bindings array, with slot 0 as the root layout.
        sViewsWithIds.put(R.id.appBar_profile, 7);
        sViewsWithIds.put(R.id.iv_profile_logo, 8);
        sViewsWithIds.put(R.id.iv_profile_userAvatar, 9);
        sViewsWithIds.put(R.id.iv_profile_editName, 10);
        sViewsWithIds.put(R.id.cl_profile_editUserName, 11);
        sViewsWithIds.put(R.id.et_profile_userMobileToEdit, 12);
        sViewsWithIds.put(R.id.tv_profile_cancelEditUserName, 13);
        sViewsWithIds.put(R.id.iv_profile_menu, 14);
        sViewsWithIds.put(R.id.tab_profile, 15);
        sViewsWithIds.put(R.id.vp_profile, 16);
        sViewsWithIds.put(R.id.view_profile_closeMenu, 17);
        sViewsWithIds.put(R.id.vs_profile_menu, 18);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    /**
     * The single listener, created with id 1, is attached to the submit text only during a full
     * rebind.
     */
    private final View.OnClickListener mCallback;

    public FragmentProfileBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    private FragmentProfileBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Four local fields match LiveData registration slots 0 to 3, used by
        // updateLiveDataRegistration and by the cases in onFieldChange.
        super(bindingComponent, root, 4
            , (me.zhanghai.android.materialprogressbar.MaterialProgressBar) bindings[2]
            , (com.google.android.material.appbar.AppBarLayout) bindings[7]
            , (me.zhanghai.android.materialprogressbar.MaterialProgressBar) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[11]
            , (android.widget.EditText) bindings[12]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.ImageView) bindings[9]
            , (com.google.android.material.tabs.TabLayout) bindings[15]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.view.View) bindings[17]
            , (androidx.viewpager2.widget.ViewPager2) bindings[16]
            , new ViewStubProxy((ViewStub) bindings[18])
            );
        // The views with cleared tags (slots 1 to 6 and the root) are exactly the ones
        // executeBindings writes to.
        this.animUploadingAvatar.setTag(null);
        this.btLoadingUserName.setTag(null);
        this.ivProfileEditAvatar.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.tvProfileSubmitUserName.setTag(null);
        this.tvProfileUserMobile.setTag(null);
        this.tvProfileUserName.setTag(null);
        // Links the stub's binding, once inflated, to this binding; executeBindings then runs
        // pending work on it at the end of each pass.
        this.vsProfileMenu.setContainingBinding(this);
        setRootTag(root);
        // Assigned before invalidateAll asks for the first rebind, the pass that attaches it.
        mCallback = new com.valvodor.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x20 is part of every read mask (0x31, 0x32, 0x34, 0x38) and is the listener
                // mask, so this one bit makes the next pass read all four values and set every
                // view.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any remaining bit counts, including the all-ones starting value before invalidateAll
            // first runs.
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
            setVm((com.valvodor.viewmodel.profile.ProfileVM) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Bit 0x10 is part of all four read masks, so a new view model makes the next pass fetch all
     * four LiveData from it and move their observers over; notifyPropertyChanged reports the vm
     * property to listeners.
     */
    public void setVm(@Nullable com.valvodor.viewmodel.profile.ProfileVM Vm) {
        this.mVm = Vm;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateLiveDataRegistration: 0 is editAvatarResponse,
        // 1 userMobile, 2 editNameResponse and 3 userName; returning true tells the base class
        // that a rebind is needed.
        switch (localFieldId) {
            case 0 :
                return onChangeVmEditAvatarResponse((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeVmUserMobile((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeVmEditNameResponse((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeVmUserName((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVmEditAvatarResponse(androidx.lifecycle.LiveData<java.lang.String> VmEditAvatarResponse, int fieldId) {
        // Only the whole-object id BR._all sets bit 0x1 and asks for a rebind; any other field id
        // leaves the flags unchanged.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmUserMobile(androidx.lifecycle.LiveData<java.lang.String> VmUserMobile, int fieldId) {
        // Same rule as the avatar handler, with bit 0x2, which only the mobile mask 0x32 picks up.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmEditNameResponse(androidx.lifecycle.LiveData<java.lang.String> VmEditNameResponse, int fieldId) {
        // Bit 0x4 is picked up by mask 0x34, which refreshes the name-loading spinner and the
        // submit button's enabled state.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmUserName(androidx.lifecycle.LiveData<java.lang.String> VmUserName, int fieldId) {
        // Bit 0x8 is picked up by mask 0x38, which refreshes the user name text only.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and zeroing the flags under the lock means a change that arrives while views
            // are being set lands in fresh flags and gets its own pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean vmEditAvatarResponseIsLoading = false;
        androidx.lifecycle.LiveData<java.lang.String> vmUserMobile = null;
        boolean vmEditAvatarResponseIsNotLoading = false;
        androidx.lifecycle.LiveData<java.lang.String> vmEditNameResponse = null;
        boolean vmEditNameResponseIsNotLoading = false;
        com.valvodor.viewmodel.profile.ProfileVM vm = mVm;
        androidx.lifecycle.LiveData<java.lang.String> vmUserName = null;
        boolean vmEditNameResponseIsLoading = false;
        java.lang.String vmEditNameResponseValue = null;
        java.lang.String vmUserNameValue = null;
        androidx.lifecycle.LiveData<java.lang.String> vmEditAvatarResponse = null;
        java.lang.String vmEditAvatarResponseValue = null;
        java.lang.String vmUserMobileValue = null;

        // 0x3f is the union of all six bits; when none of them is set, no LiveData is read.
        if ((dirtyFlags & 0x3fL) != 0) {

            // Example: a change in the avatar response sets only 0x1, so 0x31 matches, and only
            // this block and the avatar view updates below run.
            if ((dirtyFlags & 0x31L) != 0) {

                if (vm != null) {
                    // read vm.editAvatarResponse
                    vmEditAvatarResponse = vm.getEditAvatarResponse();
                }
                // Runs even when vm is null, so passing null removes the slot-0 observer left from
                // an earlier view model.
                updateLiveDataRegistration(0, vmEditAvatarResponse);


                if (vmEditAvatarResponse != null) {
                    // read vm.editAvatarResponse.getValue()
                    vmEditAvatarResponseValue = vmEditAvatarResponse.getValue();
                }


                // read vm.editAvatarResponse.getValue() == "loading"
                vmEditAvatarResponseIsLoading = vmEditAvatarResponseValue == "loading";
                // read vm.editAvatarResponse.getValue() != "loading"
                vmEditAvatarResponseIsNotLoading = vmEditAvatarResponseValue != "loading";
            }
            if ((dirtyFlags & 0x32L) != 0) {

                if (vm != null) {
                    // read vm.userMobile
                    vmUserMobile = vm.getUserMobile();
                }
                // Re-registers slot 1 on every pass that touches the mobile value, so the observer
                // always follows the current view model's LiveData.
                updateLiveDataRegistration(1, vmUserMobile);


                // A null view model, LiveData or value leaves vmUserMobileValue null, and setText
                // receives that null.
                if (vmUserMobile != null) {
                    // read vm.userMobile.getValue()
                    vmUserMobileValue = vmUserMobile.getValue();
                }
            }
            if ((dirtyFlags & 0x34L) != 0) {

                if (vm != null) {
                    // read vm.editNameResponse
                    vmEditNameResponse = vm.getEditNameResponse();
                }
                updateLiveDataRegistration(2, vmEditNameResponse);


                if (vmEditNameResponse != null) {
                    // read vm.editNameResponse.getValue()
                    vmEditNameResponseValue = vmEditNameResponse.getValue();
                }


                // read vm.editNameResponse.getValue() == "loading"
                vmEditNameResponseIsLoading = vmEditNameResponseValue == "loading";
                // read vm.editNameResponse.getValue() != "loading"
                vmEditNameResponseIsNotLoading = vmEditNameResponseValue != "loading";
            }
            if ((dirtyFlags & 0x38L) != 0) {

                if (vm != null) {
                    // read vm.userName
                    vmUserName = vm.getUserName();
                }
                updateLiveDataRegistration(3, vmUserName);


                if (vmUserName != null) {
                    // read vm.userName.getValue()
                    vmUserNameValue = vmUserName.getValue();
                }
            }
        }
        if ((dirtyFlags & 0x31L) != 0) {

            // Both views are driven by the same value with opposite flags, so the edit-avatar
            // button is disabled exactly while the spinner is told to show.
            BindingAdapterKt.isVisibleOrGone(this.animUploadingAvatar, vmEditAvatarResponseIsLoading);
            this.ivProfileEditAvatar.setEnabled(vmEditAvatarResponseIsNotLoading);
        }
        if ((dirtyFlags & 0x34L) != 0) {

            // Same pairing for the name edit: the submit text is disabled while btLoadingUserName
            // is told to show.
            BindingAdapterKt.isVisibleOrGone(this.btLoadingUserName, vmEditNameResponseIsLoading);
            this.tvProfileSubmitUserName.setEnabled(vmEditNameResponseIsNotLoading);
        }
        // Only invalidateAll sets 0x20, so the listener is attached on a full rebind and not when
        // setVm or a LiveData change triggers a pass.
        if ((dirtyFlags & 0x20L) != 0) {

            this.tvProfileSubmitUserName.setOnClickListener(mCallback);
        }
        if ((dirtyFlags & 0x32L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvProfileUserMobile, vmUserMobileValue);
        }
        if ((dirtyFlags & 0x38L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvProfileUserName, vmUserNameValue);
        }
        // Runs on every pass regardless of flags, so an inflated menu stub's binding is updated
        // whenever this one rebinds; while the stub is uninflated, getBinding returns null and the
        // step is skipped.
        if (vsProfileMenu.getBinding() != null) {
            executeBindingsOn(vsProfileMenu.getBinding());
        }
    }
    /**
     * Every click arrives with sourceId 1 from mCallback, and the body does not branch on it.
     */
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Reads mVm once into a local, so the null check and the call below use the same view
        // model.
        com.valvodor.viewmodel.profile.ProfileVM vm = mVm;
        // vm != null
        boolean vmJavaLangObjectNull = false;



        vmJavaLangObjectNull = (vm) != (null);
        // Does nothing if no view model is set or the edit field has no text; otherwise the
        // field's text as a String is passed to editUserName.
        if (vmJavaLangObjectNull && etProfileUserMobileToEdit != null
                && etProfileUserMobileToEdit.getText() != null) {




            vm.editUserName(etProfileUserMobileToEdit.getText().toString());
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
