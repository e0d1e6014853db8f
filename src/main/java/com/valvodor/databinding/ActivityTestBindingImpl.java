/*
 * Implements the activity_test binding: it shows or hides navigation icons and labels from the
 * NavigateState held in a MainVM's LiveData, and it sends clicks back to that model. Three dirty
 * bits coordinate rebinds: bit 1 is set when the observed LiveData reports a change, bit 2 when
 * setVm stores a new model, and bit 4 by invalidateAll. executeBindings snapshots and clears the
 * bits, re-registers the LiveData observer in local slot 0, derives five booleans and applies them
 * through the adapter functions. The four OnClickListener instances carry ids 1 to 4, which
 * _internalCallbackOnClick maps to a NavigateState.
 */
package com.valvodor.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.valvodor.BR;
import com.valvodor.R;
import com.valvodor.adapter.BindingAdapterKt;
import com.valvodor.generated.callback.OnClickListener;
import com.valvodor.viewmodel.MainVM;
import com.valvodor.viewmodel.NavigateState;

public class ActivityTestBindingImpl extends ActivityTestBinding implements OnClickListener.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Id-mapped views take slots 11 to 17; slots 0 to 10 come from the layout's binding tags
        // and are exactly the views whose tags the constructor clears.
        sViewsWithIds.put(R.id.ll_main_navigation, 11);
        sViewsWithIds.put(R.id.imageView90, 12);
        sViewsWithIds.put(R.id.imageView80, 13);
        sViewsWithIds.put(R.id.imageView09, 14);
        sViewsWithIds.put(R.id.imageView08, 15);
        sViewsWithIds.put(R.id.imageView900, 16);
        sViewsWithIds.put(R.id.imageView800, 17);
    }

    private final android.view.View.OnClickListener mCallback17;
    private final android.view.View.OnClickListener mCallback15;
    private final android.view.View.OnClickListener mCallback16;
    private final android.view.View.OnClickListener mCallback14;
    private long mDirtyFlags = -1L;

    public ActivityTestBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 18 covers slots 0 through 17.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }

    private ActivityTestBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Argument order follows the superclass fields, so for example clMainHome is slot 9 and
        // clMainProfile slot 1; the 1 reserves one observable slot for the LiveData.
        super(bindingComponent, root, 1, (ConstraintLayout) bindings[0], (ConstraintLayout) bindings[9],
                (ConstraintLayout) bindings[5], (ConstraintLayout) bindings[1], (ConstraintLayout) bindings[7],
                (ImageView) bindings[15], (ImageView) bindings[14], (ImageView) bindings[4], (ImageView) bindings[13],
                (ImageView) bindings[17], (ImageView) bindings[2], (ImageView) bindings[12], (ImageView) bindings[16],
                (LinearLayout) bindings[11], (TextView) bindings[8], (TextView) bindings[3], (TextView) bindings[6],
                (TextView) bindings[10]);
        this.cl.setTag(null);
        this.clMainHome.setTag(null);
        this.clMainOrder.setTag(null);
        this.clMainProfile.setTag(null);
        this.clMainSearch.setTag(null);
        this.imageView8.setTag(null);
        this.imageView9.setTag(null);
        this.textView02.setTag(null);
        this.textView2.setTag(null);
        this.textView20.setTag(null);
        this.textView200.setTag(null);
        setRootTag(root);
        // listeners
        mCallback17 = new OnClickListener(this, 4);
        mCallback15 = new OnClickListener(this, 2);
        mCallback16 = new OnClickListener(this, 3);
        mCallback14 = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Only bit 4 is set, yet both the '& 7' and '& 4' tests in executeBindings pass, so
            // the first pass installs listeners and computes visibility.
            mDirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BR.vm == variableId) {
            setVm((MainVM) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setVm(@Nullable MainVM Vm) {
        this.mVm = Vm;
        synchronized (this) {
            // Bit 2 makes the next pass re-read the model's LiveData; it is OR-ed in so earlier
            // pending bits survive.
            mDirtyFlags |= 2;
        }
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                // Slot 0 is the LiveData registered in executeBindings; the unchecked cast relies
                // on that.
                return onChangeVmNavigateStateToShow((LiveData<NavigateState>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeVmNavigateStateToShow(LiveData<NavigateState> liveData, int fieldId) {
        // Only whole-object notifications, which LiveData reports as BR._all, set bit 1; returning
        // true lets the base class schedule a rebind.
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 1;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // The snapshot and the reset happen under one lock, so flags set while this pass runs
            // wait for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        MainVM vm = mVm;
        LiveData<NavigateState> vmNavigateStateToShow = null;
        NavigateState navigateState = null;
        boolean isProfile = false;
        boolean isNotProfile = false;
        boolean isHome = false;
        boolean isSpecials = false;
        boolean isBlog = false;
        if ((dirtyFlags & 7) != 0) {
            if (vm != null) {
                vmNavigateStateToShow = vm.getNavigateStateToShow();
            }
            // Called even when the LiveData is null, so a previous model's LiveData stops being
            // observed.
            updateLiveDataRegistration(0, vmNavigateStateToShow);
            if (vmNavigateStateToShow != null) {
                navigateState = vmNavigateStateToShow.getValue();
            }
            isSpecials = navigateState == NavigateState.SPECIALS;
            // With no model or no value, navigateState stays null: isNotProfile becomes true and
            // the other four false, so only imageView9 receives true.
            isNotProfile = navigateState != NavigateState.PROFILE;
            isHome = navigateState == NavigateState.HOME;
            isBlog = navigateState == NavigateState.BLOG;
            isProfile = navigateState == NavigateState.PROFILE;
        }
        // Listeners never change, so they are set only on a full invalidate, not when the model or
        // its state changes.
        if ((dirtyFlags & 4) != 0) {
            this.clMainHome.setOnClickListener(mCallback17);
            this.clMainOrder.setOnClickListener(mCallback15);
            this.clMainProfile.setOnClickListener(mCallback14);
            this.clMainSearch.setOnClickListener(mCallback16);
        }
        if ((dirtyFlags & 7) != 0) {
            // Example: state PROFILE passes true for imageView8 and textView2, and false for
            // imageView9 and the other three labels.
            BindingAdapterKt.isVisibleOrInVisible(this.imageView8, isProfile);
            BindingAdapterKt.isVisibleOrGone(this.imageView9, isNotProfile);
            BindingAdapterKt.isVisibleOrGone(this.textView02, isBlog);
            BindingAdapterKt.isVisibleOrGone(this.textView2, isProfile);
            BindingAdapterKt.isVisibleOrGone(this.textView20, isSpecials);
            BindingAdapterKt.isVisibleOrGone(this.textView200, isHome);
        }
    }

    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {
        // localize variables for thread safety
        MainVM vm = mVm;
        // mVm is read once into vm, so the null check and the call use the same reference; with no
        // model a click does nothing.
        boolean vmJavaLangObjectNull = (vm) != (null);
        switch(sourceId) {
            case 4: {
                if (vmJavaLangObjectNull) {
                    vm.setNavigateState(NavigateState.HOME);
                }
                break;
            }
            case 2: {
                if (vmJavaLangObjectNull) {
                    vm.setNavigateState(NavigateState.SPECIALS);
                }
                break;
            }
            case 3: {
                if (vmJavaLangObjectNull) {
                    vm.setNavigateState(NavigateState.BLOG);
                }
                break;
            }
            case 1: {
                if (vmJavaLangObjectNull) {
                    vm.setNavigateState(NavigateState.PROFILE);
                }
                break;
            }
        }
    }

}
