/*
 * Connects the login screen's views to a LoginVM. The constructor maps 41 views into fields, wraps
 * eight click callbacks and marks everything dirty. After that, LiveData changes and setVm set
 * bits in mDirtyFlags, and executeBindings snapshots those bits to decide which view properties to
 * recompute and apply. The loginState value picks which of the first, login, register and verify
 * panels are shown and which buttons are enabled, while the timer value drives the resend button
 * and the timer labels. Clicks return through _internalCallbackOnClick, which reads the input
 * fields and calls vm.setLoginState with a target state and a text.
 */
package com.valvodor.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valvodor.BR;
import com.valvodor.R;

/**
 * Implements the callback Listener so each of the eight wrapped click callbacks can route back
 * into _internalCallbackOnClick, carrying the id it was built with.
 */
public class ActivityLoginBindingImpl extends ActivityLoginBinding implements com.valvodor.generated.callback.OnClickListener.Listener {

    /**
     * Stays null because this layout is mapped without included layouts.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Maps the resource ids of views that are found by id alone to slots 20 to 40 of the
        // bindings array. Slots 0 to 19 hold the root and the views whose tags the constructor
        // clears, giving 41 slots, the count passed to mapBindings.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.rv_login_images, 20);
        sViewsWithIds.put(R.id.constraintLayout2, 21);
        sViewsWithIds.put(R.id.constraintLayout, 22);
        sViewsWithIds.put(R.id.imageView6, 23);
        sViewsWithIds.put(R.id.tv_login_motto1, 24);
        sViewsWithIds.put(R.id.tv_login_motto2, 25);
        sViewsWithIds.put(R.id.tv_login_motto3, 26);
        sViewsWithIds.put(R.id.textView17, 27);
        sViewsWithIds.put(R.id.textView20, 28);
        sViewsWithIds.put(R.id.et_login_number, 29);
        sViewsWithIds.put(R.id.imageView7, 30);
        sViewsWithIds.put(R.id.textView200, 31);
        sViewsWithIds.put(R.id.ll_num, 32);
        sViewsWithIds.put(R.id.et_login_num1, 33);
        sViewsWithIds.put(R.id.et_login_num2, 34);
        sViewsWithIds.put(R.id.et_login_num3, 35);
        sViewsWithIds.put(R.id.et_login_num4, 36);
        sViewsWithIds.put(R.id.et_login_num5, 37);
        sViewsWithIds.put(R.id.et_login_num6, 38);
        sViewsWithIds.put(R.id.textView2000, 39);
        sViewsWithIds.put(R.id.et_login_name, 40);
    }

    /**
     * Root of the layout, taken from slot 0 of the bindings array.
     */
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * Each callback field holds the id given at construction, 1 to 8. Which button receives which
     * callback is decided in executeBindings, and the id selects the case run in
     * _internalCallbackOnClick.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback5;
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    @Nullable
    private final android.view.View.OnClickListener mCallback8;
    @Nullable
    private final android.view.View.OnClickListener mCallback6;
    @Nullable
    private final android.view.View.OnClickListener mCallback2;
    @Nullable
    private final android.view.View.OnClickListener mCallback3;
    @Nullable
    private final android.view.View.OnClickListener mCallback7;
    @Nullable
    private final android.view.View.OnClickListener mCallback4;
    /**
     * Bits of what must be rebound: 0x1 timer, 0x2 loginState, 0x4 hintText, 0x8 timerTxt and 0x10
     * hintTextBt (the observed fields 0 to 4), 0x20 the vm variable, and 0x40 full invalidation.
     * Higher bits only ever appear in executeBindings' local copy. The -1 start value is replaced
     * by invalidateAll before the constructor returns.
     */
    private long mDirtyFlags = -1L;

    /**
     * mapBindings walks the inflated root and fills a 41-slot array, using sViewsWithIds for views
     * that have only an id.
     */
    public ActivityLoginBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 41, sIncludes, sViewsWithIds));
    }

    private ActivityLoginBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        // Passes 5 as the count of locally observed fields, matching ids 0 to 4 used with
        // updateLiveDataRegistration and onFieldChange. Each cast assumes its slot holds a view of
        // that type, so moving or retyping a view in the layout fails here with a
        // ClassCastException.
        super(bindingComponent, root, 5, (android.widget.TextView) bindings[9], (android.widget.TextView) bindings[15],
                (android.widget.TextView) bindings[14], (me.zhanghai.android.materialprogressbar.MaterialProgressBar) bindings[16],
                (android.widget.TextView) bindings[3], (android.widget.TextView) bindings[12], (android.widget.TextView) bindings[5],
                (android.widget.TextView) bindings[2], (android.widget.TextView) bindings[7], (me.zhanghai.android.materialprogressbar.MaterialProgressBar) bindings[10],
                (android.widget.TextView) bindings[18], (me.zhanghai.android.materialprogressbar.MaterialProgressBar) bindings[19],
                (androidx.constraintlayout.widget.ConstraintLayout) bindings[1], (androidx.constraintlayout.widget.ConstraintLayout) bindings[4],
                (androidx.constraintlayout.widget.ConstraintLayout) bindings[17], (androidx.constraintlayout.widget.ConstraintLayout) bindings[11],
                (androidx.constraintlayout.widget.ConstraintLayout) bindings[22], (androidx.constraintlayout.widget.ConstraintLayout) bindings[21],
                (android.widget.EditText) bindings[40], (android.widget.EditText) bindings[33], (android.widget.EditText) bindings[34],
                (android.widget.EditText) bindings[35], (android.widget.EditText) bindings[36], (android.widget.EditText) bindings[37],
                (android.widget.EditText) bindings[38], (android.widget.EditText) bindings[29], (android.widget.ImageView) bindings[23],
                (android.widget.ImageView) bindings[30], (android.widget.LinearLayout) bindings[32], (androidx.recyclerview.widget.RecyclerView) bindings[20],
                (android.widget.TextView) bindings[27], (android.widget.TextView) bindings[28], (android.widget.TextView) bindings[31],
                (android.widget.TextView) bindings[39], (android.widget.TextView) bindings[8], (android.widget.TextView) bindings[24],
                (android.widget.TextView) bindings[25], (android.widget.TextView) bindings[26], (android.widget.TextView) bindings[13],
                (android.widget.TextView) bindings[6]);
        // Clears the tags that mapBindings used to locate these views.
        this.btLoginBackToLogin.setTag(null);
        this.btLoginBackToLoginFromVerify.setTag(null);
        this.btLoginCheckCode.setTag(null);
        this.btLoginCheckCodeLoading.setTag(null);
        this.btLoginLogin.setTag(null);
        this.btLoginReSendNumber.setTag(null);
        this.btLoginReSendNumberFromLogin.setTag(null);
        this.btLoginRegister.setTag(null);
        this.btLoginSendNumber.setTag(null);
        this.btLoginSendNumberLoading.setTag(null);
        this.btLoginSumbitRegister.setTag(null);
        this.btLoginSumbitRegisterLoading.setTag(null);
        this.clLoginFirst.setTag(null);
        this.clLoginLogin.setTag(null);
        this.clLoginRegister.setTag(null);
        this.clLoginVerify.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvLoginBackToLoginText.setTag(null);
        this.tvLoginTimer.setTag(null);
        this.tvLoginTimerFromLogin.setTag(null);
        // Tags the root with this binding so a later lookup on the same root can find it.
        setRootTag(root);
        // listeners
        mCallback5 = new com.valvodor.generated.callback.OnClickListener(this, 5);
        mCallback1 = new com.valvodor.generated.callback.OnClickListener(this, 1);
        mCallback8 = new com.valvodor.generated.callback.OnClickListener(this, 8);
        mCallback6 = new com.valvodor.generated.callback.OnClickListener(this, 6);
        mCallback2 = new com.valvodor.generated.callback.OnClickListener(this, 2);
        mCallback3 = new com.valvodor.generated.callback.OnClickListener(this, 3);
        mCallback7 = new com.valvodor.generated.callback.OnClickListener(this, 7);
        mCallback4 = new com.valvodor.generated.callback.OnClickListener(this, 4);
        // Sets 0x40 so the first executeBindings pass binds every view, including the click
        // listeners that no other bit attaches.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Overwrites instead of ORing, because 0x40 lies inside every mask tested in
            // executeBindings and on its own forces a full rebind.
            mDirtyFlags = 0x40L;
        }
        // Schedules executeBindings rather than running it now.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reports pending work while any bit is set; executeBindings clears all of them at the
        // start of its pass.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only BR.vm is accepted; any other id leaves the binding untouched and returns false.
        boolean variableSet = true;
        // variable id of vm
        if (BR.vm == variableId) {
            // A value that is not a LoginVM throws ClassCastException here.
            setVm((com.valvodor.viewmodel.LoginVM) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setVm(@Nullable com.valvodor.viewmodel.LoginVM Vm) {
        // Setting null is allowed. For example, with vm null the next pass reads every LiveData as
        // absent, so the timer value is null (resend enabled, textNormal), every panel flag is
        // false, and send-number is disabled.
        this.mVm = Vm;
        synchronized (this) {
            // 0x20 is in every read mask, so the next pass re-reads and re-registers all five
            // LiveData fields of the new model.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the id used with updateLiveDataRegistration. The matching handler sets
        // that field's bit, and returning true asks for a rebind. Unknown ids return false.
        switch (localFieldId) {
            case 0:
                return onChangeVmTimer((androidx.lifecycle.LiveData<android.os.CountDownTimer>) object, fieldId);
            case 1:
                return onChangeVmLoginState((androidx.lifecycle.LiveData<com.valvodor.helper.LoginStatus>) object, fieldId);
            case 2:
                return onChangeVmHintText((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 3:
                return onChangeVmTimerTxt((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 4:
                return onChangeVmHintTextBt((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }

    /**
     * Each handler marks its bit only when fieldId is BR._all, the id given for a whole-value
     * change; any other fieldId is ignored and returns false.
     */
    private boolean onChangeVmTimer(androidx.lifecycle.LiveData<android.os.CountDownTimer> VmTimer, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                // 0x1 drives the resend button's color and click, the visibility of the timer
                // views, and, through the 0x63 mask, send-number enablement.
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeVmLoginState(androidx.lifecycle.LiveData<com.valvodor.helper.LoginStatus> VmLoginState, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                // 0x2 drives panel visibility, the loading indicators, the check-code and submit
                // buttons, and send-number enablement.
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeVmHintText(androidx.lifecycle.LiveData<java.lang.String> VmHintText, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                // 0x4 rebinds only the text of tvLoginBackToLoginText.
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeVmTimerTxt(androidx.lifecycle.LiveData<java.lang.String> VmTimerTxt, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                // 0x8 rebinds the text of both timer labels.
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeVmHintTextBt(androidx.lifecycle.LiveData<java.lang.String> VmHintTextBt, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                // 0x10 rebinds the text of btLoginBackToLogin.
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    /**
     * Runs in two phases. It first reads each LiveData whose bit, or the 0x20 or 0x40 bit, is
     * dirty and derives booleans from it. It then calls only the setters whose mask matches, so
     * unchanged properties are not touched.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Snapshot and reset under the lock. A change that arrives while this pass runs sets a
            // new bit and schedules another pass instead of being cleared by this one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.os.CountDownTimer vmTimerGetValue = null;
        androidx.lifecycle.LiveData<android.os.CountDownTimer> vmTimer = null;
        androidx.lifecycle.LiveData<com.valvodor.helper.LoginStatus> vmLoginState = null;
        com.valvodor.helper.LoginStatus vmLoginStateGetValue = null;
        boolean vmVerifyLoading = false;
        boolean vmVerify = false;
        java.lang.String vmHintTextGetValue = null;
        androidx.lifecycle.LiveData<java.lang.String> vmHintText = null;
        int vmReSendNumberTextColor = 0;
        boolean vmReSendNumberEnabled = false;
        boolean vmSendNumberEnabled = false;
        java.lang.String vmTimerTxtGetValue = null;
        androidx.lifecycle.LiveData<java.lang.String> vmTimerTxt = null;
        java.lang.String vmHintTextBtGetValue = null;
        androidx.lifecycle.LiveData<java.lang.String> vmHintTextBt = null;
        boolean vmRegisterLoading = false;
        boolean vmLoginLoading = false;
        boolean vmRegister = false;
        boolean vmFirst = false;
        boolean vmLogin = false;
        // Reads mVm once so the whole pass works against a single model even if setVm runs
        // meanwhile.
        com.valvodor.viewmodel.LoginVM vm = mVm;
        boolean vmTimerJavaLangObjectNull = false;

        // 0x7f covers the five field bits plus 0x20 and 0x40. mDirtyFlags never holds anything
        // else, so when this test fails nothing needs reading.
        if ((dirtyFlags & 0x7fL) != 0) {


            // 0x61 is timer, vm or full. The timer LiveData is registered as observed field 0 so
            // later changes reach onChangeVmTimer; a null vm leaves vmTimer null for the
            // registration.
            if ((dirtyFlags & 0x61L) != 0) {

                if (vm != null) {
                    // read vm.timer
                    vmTimer = vm.getTimer();
                }
                updateLiveDataRegistration(0, vmTimer);


                if (vmTimer != null) {
                    // read vm.timer.getValue()
                    vmTimerGetValue = vmTimer.getValue();
                }


                // read vm.timer.getValue() != null
                vmTimerJavaLangObjectNull = (vmTimerGetValue) != (null);
                // read vm.timer.getValue() == null
                vmReSendNumberEnabled = ((vmTimerGetValue) == (null)) ? (true) : (false);
                // Records the branch taken in a high bit of the local copy only: 0x1000 for a null
                // timer value, 0x800 otherwise.
                if ((dirtyFlags & 0x61L) != 0) {
                    if (vmReSendNumberEnabled) {
                        dirtyFlags |= 0x1000L;
                    } else {
                        dirtyFlags |= 0x800L;
                    }
                }

                // read (vm.timer.getValue() == null) ? @color/textNormal : @color/textLight
                vmReSendNumberTextColor = vmReSendNumberEnabled ? getColorFromResource(btLoginReSendNumber, R.color.textNormal)
                        : getColorFromResource(btLoginReSendNumber, R.color.textLight);
            }
            // 0x63 adds loginState to the 0x61 bits because send-number enablement depends on
            // both. loginState is registered as observed field 1.
            if ((dirtyFlags & 0x63L) != 0) {

                if (vm != null) {
                    // read vm.loginState
                    vmLoginState = vm.getLoginState();
                }
                updateLiveDataRegistration(1, vmLoginState);


                if (vmLoginState != null) {
                    // read vm.loginState.getValue()
                    vmLoginStateGetValue = vmLoginState.getValue();
                }
                // Panel and button flags depend only on loginState, so they use the narrower 0x62
                // mask. On a timer-only change they stay false here, but the setters that would
                // apply them are skipped by the same mask.
                if ((dirtyFlags & 0x62L) != 0) {
                    // read vm.loginState.getValue() == LoginStatus.VERIFY_LOADING
                    vmVerifyLoading = (vmLoginStateGetValue) == (com.valvodor.helper.LoginStatus.VERIFY_LOADING);
                    // read vm.loginState.getValue() == LoginStatus.VERIFY
                    vmVerify = (vmLoginStateGetValue) == (com.valvodor.helper.LoginStatus.VERIFY);
                    // read vm.loginState.getValue() == LoginStatus.REGISTER_LOADING
                    vmRegisterLoading = (vmLoginStateGetValue) == (com.valvodor.helper.LoginStatus.REGISTER_LOADING);
                    // read vm.loginState.getValue() == LoginStatus.LOGIN_LOADING
                    vmLoginLoading = (vmLoginStateGetValue) == (com.valvodor.helper.LoginStatus.LOGIN_LOADING);
                    // read vm.loginState.getValue() == LoginStatus.FIRST
                    vmFirst = (vmLoginStateGetValue) == (com.valvodor.helper.LoginStatus.FIRST);
                    // read vm.loginState.getValue() == LoginStatus.REGISTER
                    vmRegister = (vmLoginStateGetValue) == (com.valvodor.helper.LoginStatus.REGISTER);
                    // Branch bit for VERIFY, kept in the local copy only.
                    if ((dirtyFlags & 0x62L) != 0) {
                        if (vmVerify) {
                            dirtyFlags |= 0x4000L;
                        } else {
                            dirtyFlags |= 0x2000L;
                        }
                    }
                }

                // read vm.loginState.getValue() == LoginStatus.LOGIN
                vmLogin = (vmLoginStateGetValue) == (com.valvodor.helper.LoginStatus.LOGIN);
                // 0x100 and 0x80 record the LOGIN branch under the panel mask; 0x400 and 0x200
                // below record it under the wider 0x63 mask.
                if ((dirtyFlags & 0x62L) != 0) {
                    if (vmLogin) {
                        dirtyFlags |= 0x100L;
                    } else {
                        dirtyFlags |= 0x80L;
                    }
                }
                // 0x400 is what later triggers the second timer read, so send-number enablement
                // sees the timer value even when only loginState changed.
                if ((dirtyFlags & 0x63L) != 0) {
                    if (vmLogin) {
                        dirtyFlags |= 0x400L;
                    } else {
                        dirtyFlags |= 0x200L;
                    }
                }
            }
            // hintText is registered as observed field 2 and feeds only tvLoginBackToLoginText.
            if ((dirtyFlags & 0x64L) != 0) {

                if (vm != null) {
                    // read vm.hintText
                    vmHintText = vm.getHintText();
                }
                updateLiveDataRegistration(2, vmHintText);


                if (vmHintText != null) {
                    // read vm.hintText.getValue()
                    vmHintTextGetValue = vmHintText.getValue();
                }
            }
            // timerTxt is registered as observed field 3 and feeds both timer labels.
            if ((dirtyFlags & 0x68L) != 0) {

                if (vm != null) {
                    // read vm.timerTxt
                    vmTimerTxt = vm.getTimerTxt();
                }
                updateLiveDataRegistration(3, vmTimerTxt);


                if (vmTimerTxt != null) {
                    // read vm.timerTxt.getValue()
                    vmTimerTxtGetValue = vmTimerTxt.getValue();
                }
            }
            // hintTextBt is registered as observed field 4. Callback 4 also reads its value
            // directly at click time.
            if ((dirtyFlags & 0x70L) != 0) {

                if (vm != null) {
                    // read vm.hintTextBt
                    vmHintTextBt = vm.getHintTextBt();
                }
                updateLiveDataRegistration(4, vmHintTextBt);


                if (vmHintTextBt != null) {
                    // read vm.hintTextBt.getValue()
                    vmHintTextBtGetValue = vmHintTextBt.getValue();
                }
            }
        }
        // batch finished
        boolean vmVerifyOrVerifyLoading = false;
        boolean vmLoginOrLoginLoading = false;
        // Merges each loading state into its panel. For example, LOGIN_LOADING gives vmLogin false
        // and vmLoginLoading true, so vmLoginOrLoginLoading is true: clLoginLogin keeps its true
        // flag while btLoginSendNumberLoading also gets true.
        if ((dirtyFlags & 0x62L) != 0) {
            // read vm.verify == true ? true : vm.verifyLoading == true ? true : false
            vmVerifyOrVerifyLoading = (vmVerify) ? (true) : (vmVerifyLoading);
            // read vm.login == true ? true : vm.loginLoading == true ? true : false
            vmLoginOrLoginLoading = (vmLogin) ? (true) : (vmLoginLoading);
        }
        // Reached when loginState is LOGIN under the 0x63 mask. For example, if only loginState
        // changed (flags 0x22 after setVm, or 0x2), the timer read above is skipped when 0x1, 0x20
        // and 0x40 are absent; this block reads it so vmReSendNumberEnabled is correct for the
        // send-number check. When the timer bits were dirty too, it repeats the same read.
        if ((dirtyFlags & 0x400L) != 0) {

            if (vm != null) {
                // read vm.timer
                vmTimer = vm.getTimer();
            }
            updateLiveDataRegistration(0, vmTimer);


            if (vmTimer != null) {
                // read vm.timer.getValue()
                vmTimerGetValue = vmTimer.getValue();
            }


            // read vm.timer.getValue() == null
            vmReSendNumberEnabled = ((vmTimerGetValue) == (null)) ? (true) : (false);
            // With only loginState dirty this mask fails, so no branch bit is added.
            if ((dirtyFlags & 0x61L) != 0) {
                if (vmReSendNumberEnabled) {
                    dirtyFlags |= 0x1000L;
                } else {
                    dirtyFlags |= 0x800L;
                }
            }
        }
        // True only when loginState is LOGIN and the timer value is null. LOGIN with a running
        // timer gives false, and every other state gives false without consulting the timer.
        if ((dirtyFlags & 0x63L) != 0) {

            // read vm.login ? (vm.timer.getValue() == null) : false
            vmSendNumberEnabled = (vmLogin) ? (vmReSendNumberEnabled) : (false);
        }
        // Only invalidateAll sets 0x40, so these seven listeners are attached on the first pass
        // and after each invalidateAll. setVm does not reattach them; they read mVm when clicked
        // instead.
        if ((dirtyFlags & 0x40L) != 0) {
            this.btLoginBackToLogin.setOnClickListener(mCallback4);
            this.btLoginBackToLoginFromVerify.setOnClickListener(mCallback7);
            this.btLoginCheckCode.setOnClickListener(mCallback6);
            this.btLoginLogin.setOnClickListener(mCallback2);
            this.btLoginRegister.setOnClickListener(mCallback1);
            this.btLoginSendNumber.setOnClickListener(mCallback3);
            this.btLoginSumbitRegister.setOnClickListener(mCallback8);
        }
        // 0x70 is hintTextBt, vm or full.
        if ((dirtyFlags & 0x70L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.btLoginBackToLogin, vmHintTextBtGetValue);
        }
        // Check-code and submit-register are enabled only in VERIFY and REGISTER, so they are
        // disabled during VERIFY_LOADING and REGISTER_LOADING while their loading views get true.
        if ((dirtyFlags & 0x62L) != 0) {
            this.btLoginCheckCode.setEnabled(vmVerify);
            com.valvodor.adapter.BindingAdapterKt.isVisible(this.btLoginCheckCodeLoading, vmVerifyLoading);
            com.valvodor.adapter.BindingAdapterKt.isVisible(this.btLoginSendNumberLoading, vmLoginLoading);
            this.btLoginSumbitRegister.setEnabled(vmRegister);
            com.valvodor.adapter.BindingAdapterKt.isVisible(this.btLoginSumbitRegisterLoading, vmRegisterLoading);
            // One panel gets true for each of FIRST, LOGIN, LOGIN_LOADING, REGISTER, VERIFY and
            // VERIFY_LOADING. REGISTER_LOADING, null or any other value gives false to all four
            // panels.
            com.valvodor.adapter.BindingAdapterKt.isVisible(this.clLoginFirst, vmFirst);
            com.valvodor.adapter.BindingAdapterKt.isVisible(this.clLoginLogin, vmLoginOrLoginLoading);
            com.valvodor.adapter.BindingAdapterKt.isVisible(this.clLoginRegister, vmRegister);
            com.valvodor.adapter.BindingAdapterKt.isVisible(this.clLoginVerify, vmVerifyOrVerifyLoading);
        }
        if ((dirtyFlags & 0x61L) != 0) {
            // textNormal when the timer value is null, textLight when a timer is set.
            this.btLoginReSendNumber.setTextColor(vmReSendNumberTextColor);
            // The third argument decides whether mCallback5 is attached. When it is false, the
            // view is left not clickable.
            androidx.databinding.adapters.ViewBindingAdapter.setOnClick(this.btLoginReSendNumber, mCallback5, vmReSendNumberEnabled);
            // vmTimerJavaLangObjectNull is true when a timer value is present, so these three
            // views get true exactly while the resend button is not clickable.
            com.valvodor.adapter.BindingAdapterKt.isVisible(this.btLoginReSendNumberFromLogin, vmTimerJavaLangObjectNull);
            com.valvodor.adapter.BindingAdapterKt.isVisible(this.tvLoginTimer, vmTimerJavaLangObjectNull);
            com.valvodor.adapter.BindingAdapterKt.isVisible(this.tvLoginTimerFromLogin, vmTimerJavaLangObjectNull);
        }
        if ((dirtyFlags & 0x63L) != 0) {
            // Uses the 0x63 mask because the value combines loginState and the timer.
            this.btLoginSendNumber.setEnabled(vmSendNumberEnabled);
        }
        if ((dirtyFlags & 0x64L) != 0) {
            // A null hintText value is passed through to setText as is.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvLoginBackToLoginText, vmHintTextGetValue);
        }
        if ((dirtyFlags & 0x68L) != 0) {
            // Both timer labels always receive the same string.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvLoginTimer, vmTimerTxtGetValue);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvLoginTimerFromLogin, vmTimerTxtGetValue);
        }
    }

    // Listener Stub Implementations
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {
        // Dispatches on the id each callback was built with. Every case copies mVm into a local
        // and does nothing when it is null, so clicks before setVm, or after setVm(null), are
        // dropped.
        switch (sourceId) {
            // Id 5, on btLoginReSendNumber and only attached while the timer value is null: moves
            // to LOGIN with the same fixed label as id 1.
            case 5: {
                // localize variables for thread safety
                // vm
                com.valvodor.viewmodel.LoginVM vm = mVm;
                // vm != null
                boolean vmJavaLangObjectNull = false;
                // vm != null
                vmJavaLangObjectNull = (vm) != (null);
                if (vmJavaLangObjectNull) {



                    vm.setLoginState(com.valvodor.helper.LoginStatus.LOGIN, "ثبت نام");
                }
                break;
            }
            // Id 1, btLoginRegister: moves to LOGIN with the same fixed label as id 5.
            case 1: {
                // localize variables for thread safety
                // vm
                com.valvodor.viewmodel.LoginVM vm = mVm;
                // vm != null
                boolean vmJavaLangObjectNull = false;
                // vm != null
                vmJavaLangObjectNull = (vm) != (null);
                if (vmJavaLangObjectNull) {



                    vm.setLoginState(com.valvodor.helper.LoginStatus.LOGIN, "ثبت نام");
                }
                break;
            }
            // Id 8, btLoginSumbitRegister: sends REGISTER_LOADING with the name field's text.
            // Nothing happens if the field or its text is null.
            case 8: {
                // localize variables for thread safety
                // etLoginName.getText()
                android.text.Editable etLoginNameGetText = null;
                // vm
                com.valvodor.viewmodel.LoginVM vm = mVm;
                // etLoginName != null
                boolean etLoginNameJavaLangObjectNull = false;
                // vm != null
                boolean vmJavaLangObjectNull = false;
                // etLoginName.getText() != null
                boolean etLoginNameGetTextJavaLangObjectNull = false;
                // etLoginName
                android.widget.EditText etLoginName = this.etLoginName;
                // etLoginName.getText().toString()
                java.lang.String etLoginNameGetTextToString = null;


                // vm != null
                vmJavaLangObjectNull = (vm) != (null);
                // etLoginName != null
                etLoginNameJavaLangObjectNull = (etLoginName) != (null);



                if (((vmJavaLangObjectNull)) && (etLoginNameJavaLangObjectNull)) {




                    // read etLoginName.getText()
                    etLoginNameGetText = etLoginName.getText();


                    // read etLoginName.getText() != null
                    etLoginNameGetTextJavaLangObjectNull = (etLoginNameGetText) != (null);
                    if (etLoginNameGetTextJavaLangObjectNull) {




                        // read etLoginName.getText().toString()
                        etLoginNameGetTextToString = etLoginName.getText().toString();



                        // An empty name is passed as an empty string; no length check is made
                        // here.
                        vm.setLoginState(com.valvodor.helper.LoginStatus.REGISTER_LOADING, etLoginName.getText().toString());
                    }
                }
                break;
            }
            // Id 6, btLoginCheckCode: checks each of the six digit fields, and then its text, for
            // null in field order, stopping at the first null. Only if all pass does it call
            // setLoginState once with the texts joined.
            case 6: {
                // localize variables for thread safety
                // vm
                com.valvodor.viewmodel.LoginVM vm = mVm;
                // vm != null
                boolean vmJavaLangObjectNull = false;
                // current etLoginNumX != null / etLoginNumX.getText() != null
                boolean etLoginNumJavaLangObjectNull = false;
                // current etLoginNumX.getText()
                android.text.Editable etLoginNumGetText = null;
                // current etLoginNumX.getText().toString()
                java.lang.String etLoginNumGetTextToString = null;
                // etLoginNum1
                android.widget.EditText etLoginNum1 = this.etLoginNum1;
                // etLoginNum2
                android.widget.EditText etLoginNum2 = this.etLoginNum2;
                // etLoginNum3
                android.widget.EditText etLoginNum3 = this.etLoginNum3;
                // etLoginNum4
                android.widget.EditText etLoginNum4 = this.etLoginNum4;
                // etLoginNum5
                android.widget.EditText etLoginNum5 = this.etLoginNum5;
                // etLoginNum6
                android.widget.EditText etLoginNum6 = this.etLoginNum6;


                // vm != null
                vmJavaLangObjectNull = (vm) != (null);
                // etLoginNum1 != null
                etLoginNumJavaLangObjectNull = (etLoginNum1) != (null);

                if ((vmJavaLangObjectNull) && (etLoginNumJavaLangObjectNull)) {
                    // read etLoginNum1.getText()
                    etLoginNumGetText = etLoginNum1.getText();
                    // read etLoginNum1.getText() != null
                    etLoginNumJavaLangObjectNull = (etLoginNumGetText) != (null);
                    if (etLoginNumJavaLangObjectNull) {
                        // read etLoginNum1.getText().toString()
                        etLoginNumGetTextToString = etLoginNum1.getText().toString();
                        // read etLoginNum2 != null
                        etLoginNumJavaLangObjectNull = (etLoginNum2) != (null);
                        if (etLoginNumJavaLangObjectNull) {
                            // read etLoginNum2.getText()
                            etLoginNumGetText = etLoginNum2.getText();
                            // read etLoginNum2.getText() != null
                            etLoginNumJavaLangObjectNull = (etLoginNumGetText) != (null);
                            if (etLoginNumJavaLangObjectNull) {
                                // read etLoginNum2.getText().toString()
                                etLoginNumGetTextToString = etLoginNum2.getText().toString();
                                // read etLoginNum3 != null
                                etLoginNumJavaLangObjectNull = (etLoginNum3) != (null);
                                if (etLoginNumJavaLangObjectNull) {
                                    // read etLoginNum3.getText()
                                    etLoginNumGetText = etLoginNum3.getText();
                                    // read etLoginNum3.getText() != null
                                    etLoginNumJavaLangObjectNull = (etLoginNumGetText) != (null);
                                    if (etLoginNumJavaLangObjectNull) {
                                        // read etLoginNum3.getText().toString()
                                        etLoginNumGetTextToString = etLoginNum3.getText().toString();
                                        // read etLoginNum4 != null
                                        etLoginNumJavaLangObjectNull = (etLoginNum4) != (null);
                                        if (etLoginNumJavaLangObjectNull) {
                                            // read etLoginNum4.getText()
                                            etLoginNumGetText = etLoginNum4.getText();
                                            // read etLoginNum4.getText() != null
                                            etLoginNumJavaLangObjectNull = (etLoginNumGetText) != (null);
                                            if (etLoginNumJavaLangObjectNull) {
                                                // read etLoginNum4.getText().toString()
                                                etLoginNumGetTextToString = etLoginNum4.getText().toString();
                                                // read etLoginNum5 != null
                                                etLoginNumJavaLangObjectNull = (etLoginNum5) != (null);
                                                if (etLoginNumJavaLangObjectNull) {
                                                    // read etLoginNum5.getText()
                                                    etLoginNumGetText = etLoginNum5.getText();
                                                    // read etLoginNum5.getText() != null
                                                    etLoginNumJavaLangObjectNull = (etLoginNumGetText) != (null);
                                                    if (etLoginNumJavaLangObjectNull) {
                                                        // read etLoginNum5.getText().toString()
                                                        etLoginNumGetTextToString = etLoginNum5.getText().toString();
                                                        // read etLoginNum6 != null
                                                        etLoginNumJavaLangObjectNull = (etLoginNum6) != (null);
                                                        if (etLoginNumJavaLangObjectNull) {
                                                            // read etLoginNum6.getText()
                                                            etLoginNumGetText = etLoginNum6.getText();
                                                            // read etLoginNum6.getText() != null
                                                            etLoginNumJavaLangObjectNull = (etLoginNumGetText) != (null);
                                                            if (etLoginNumJavaLangObjectNull) {
                                                                // read etLoginNum6.getText().toString()
                                                                etLoginNumGetTextToString = etLoginNum6.getText().toString();


                                                                // Example: fields holding 4, 0, 7, 1, 9, 2 give
                                                                // "407192". An empty field adds nothing, so fewer
                                                                // than six characters can be sent.
                                                                vm.setLoginState(com.valvodor.helper.LoginStatus.VERIFY_LOADING, (((((etLoginNum1.getText().toString()) + (etLoginNum2.getText().toString())) + (etLoginNum3.getText().toString())) + (etLoginNum4.getText().toString())) + (etLoginNum5.getText().toString())) + (etLoginNum6.getText().toString()));
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                break;
            }
            // Id 7, btLoginBackToLoginFromVerify: moves to LOGIN with an empty text.
            case 7: {
                // localize variables for thread safety
                // vm
                com.valvodor.viewmodel.LoginVM vm = mVm;
                // vm != null
                boolean vmJavaLangObjectNull = false;
                // vm != null
                vmJavaLangObjectNull = (vm) != (null);
                if (vmJavaLangObjectNull) {



                    vm.setLoginState(com.valvodor.helper.LoginStatus.LOGIN, "");
                }
                break;
            }
            // Id 4, btLoginBackToLogin: moves to LOGIN with the current hintTextBt value, the same
            // string bound as this button's text. If the LiveData is null nothing is called; if it
            // holds no value, null is passed.
            case 4: {
                // localize variables for thread safety
                // vm.hintTextBt
                androidx.lifecycle.LiveData<java.lang.String> vmHintTextBt = null;
                // vm.hintTextBt.getValue()
                java.lang.String vmHintTextBtGetValue = null;
                // vm
                com.valvodor.viewmodel.LoginVM vm = mVm;
                // vm != null
                boolean vmJavaLangObjectNull = false;
                // vm.hintTextBt != null
                boolean vmHintTextBtJavaLangObjectNull = false;


                // vm != null
                vmJavaLangObjectNull = (vm) != (null);




                if (vmJavaLangObjectNull) {


                    // read vm.hintTextBt
                    vmHintTextBt = vm.getHintTextBt();


                    // read vm.hintTextBt != null
                    vmHintTextBtJavaLangObjectNull = (vmHintTextBt) != (null);
                    if (vmHintTextBtJavaLangObjectNull) {




                        // read vm.hintTextBt.getValue()
                        vmHintTextBtGetValue = vmHintTextBt.getValue();



                        vm.setLoginState(com.valvodor.helper.LoginStatus.LOGIN, vmHintTextBtGetValue);
                    }
                }
                break;
            }
            // Id 2, btLoginLogin: moves to LOGIN with a fixed label that differs from the one used
            // by ids 1 and 5.
            case 2: {
                // localize variables for thread safety
                // vm
                com.valvodor.viewmodel.LoginVM vm = mVm;
                // vm != null
                boolean vmJavaLangObjectNull = false;
                // vm != null
                vmJavaLangObjectNull = (vm) != (null);
                if (vmJavaLangObjectNull) {



                    vm.setLoginState(com.valvodor.helper.LoginStatus.LOGIN, "ورود");
                }
                break;
            }
            // Id 3, btLoginSendNumber: sends LOGIN_LOADING with the number field's text.
            // executeBindings enables this button only in LOGIN with no timer value.
            case 3: {
                // localize variables for thread safety
                // etLoginNumber
                android.widget.EditText etLoginNumber = this.etLoginNumber;
                // etLoginNumber.getText()
                android.text.Editable etLoginNumberGetText = null;
                // vm
                com.valvodor.viewmodel.LoginVM vm = mVm;
                // vm != null
                boolean vmJavaLangObjectNull = false;
                // etLoginNumber != null
                boolean etLoginNumberJavaLangObjectNull = false;
                // etLoginNumber.getText() != null
                boolean etLoginNumberGetTextJavaLangObjectNull = false;
                // etLoginNumber.getText().toString()
                java.lang.String etLoginNumberGetTextToString = null;


                // vm != null
                vmJavaLangObjectNull = (vm) != (null);
                // etLoginNumber != null
                etLoginNumberJavaLangObjectNull = (etLoginNumber) != (null);



                if ((vmJavaLangObjectNull) && (etLoginNumberJavaLangObjectNull)) {




                    // read etLoginNumber.getText()
                    etLoginNumberGetText = etLoginNumber.getText();


                    // read etLoginNumber.getText() != null
                    etLoginNumberGetTextJavaLangObjectNull = (etLoginNumberGetText) != (null);
                    if (etLoginNumberGetTextJavaLangObjectNull) {




                        // read etLoginNumber.getText().toString()
                        etLoginNumberGetTextToString = etLoginNumber.getText().toString();



                        // The text is passed through unchanged, empty or not.
                        vm.setLoginState(com.valvodor.helper.LoginStatus.LOGIN_LOADING, etLoginNumber.getText().toString());
                    }
                }
                break;
            }
        }
    }
}
