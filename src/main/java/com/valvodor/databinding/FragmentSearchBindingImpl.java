/*
 * Binding for the search screen that observes no data. Its only job is to attach four click
 * listeners to the filter chips and route each one to SearchVM.clearFilter with the matching
 * FilterState. The constructor maps the view tree, passes 0 observed fields to the superclass,
 * creates one listener per chip with ids 1 to 4, and then invalidates. executeBindings attaches
 * the listeners only under the full-invalidate bit. The view model is read at click time, so
 * setting it never re-attaches anything.
 */
package com.valvodor.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valvodor.BR;
import com.valvodor.R;
import com.valvodor.generated.callback.OnClickListener;

public class FragmentSearchBindingImpl extends FragmentSearchBinding implements OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 0 is the root base layout and slots 1 to 4 are the four filter chips with click
        // bindings. The views listed here fill slots 5 to 21.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.appBar_home, 5);
        sViewsWithIds.put(R.id.cl_main_toolbar0, 6);
        sViewsWithIds.put(R.id.iv_search_logo, 7);
        sViewsWithIds.put(R.id.rv_main_categories, 8);
        sViewsWithIds.put(R.id.iv_main_filter, 9);
        sViewsWithIds.put(R.id.et_search, 10);
        sViewsWithIds.put(R.id.iv_search_go, 11);
        sViewsWithIds.put(R.id.sv_home_filters, 12);
        sViewsWithIds.put(R.id.iv_home_clearKeywordFilter, 13);
        sViewsWithIds.put(R.id.tv_home_KeywordFilter, 14);
        sViewsWithIds.put(R.id.iv_home_clearSpaceFilter, 15);
        sViewsWithIds.put(R.id.tv_home_spaceFilter, 16);
        sViewsWithIds.put(R.id.iv_home_clearStyleFilter, 17);
        sViewsWithIds.put(R.id.tv_home_styleFilter, 18);
        sViewsWithIds.put(R.id.iv_home_clearSubjectFilter, 19);
        sViewsWithIds.put(R.id.tv_home_subjectFilter, 20);
        sViewsWithIds.put(R.id.rv_home_full, 21);
    }
    // listeners
    private final View.OnClickListener mCallback4;
    private final View.OnClickListener mCallback2;
    private final View.OnClickListener mCallback3;
    private final View.OnClickListener mCallback1;

    public FragmentSearchBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 22 is the array length, the highest slot (21) plus one.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }
    private FragmentSearchBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 observed fields, matching onFieldChange, which always returns false.
        super(bindingComponent, root, 0
            , (com.google.android.material.appbar.AppBarLayout) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            , (android.widget.EditText) bindings[10]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.ImageView) bindings[17]
            , (android.widget.ImageView) bindings[19]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.ImageView) bindings[7]
            , (androidx.recyclerview.widget.RecyclerView) bindings[21]
            , (androidx.recyclerview.widget.RecyclerView) bindings[8]
            , (android.widget.HorizontalScrollView) bindings[12]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[20]
            );
        // Tags are reset only on the views that carry expressions: the root and the four chips.
        this.base.setTag(null);
        this.clHomeKeywordFilter.setTag(null);
        this.clHomeSpaceFilter.setTag(null);
        this.clHomeStyleFilter.setTag(null);
        this.clHomeSubjectFilter.setTag(null);
        setRootTag(root);
        // listeners
        mCallback4 = new OnClickListener(this, 4);
        // Each listener's id comes back as sourceId in _internalCallbackOnClick: 1 keyword, 2
        // spaces, 3 style, 4 subjects. The ids matter, not the order in which the listeners are
        // created.
        mCallback2 = new OnClickListener(this, 2);
        mCallback3 = new OnClickListener(this, 3);
        mCallback1 = new OnClickListener(this, 1);
        // Runs after the listeners exist, so the first executeBindings attaches non-null
        // listeners.
        invalidateAll();
    }

    /**
     * Only bit 0x2 is set, which is the single bit executeBindings tests.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // True from any setVm or invalidate until the next executeBindings clears the flags.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only BR.vm is accepted; other ids return false. A non-SearchVM object with that id fails at
     * the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // variable id of vm
        if (BR.vm == variableId) {
            setVm((com.valvodor.viewmodel.SearchVM) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Bit 0x1 schedules a pass, but executeBindings acts only on 0x2, so no view changes. Later
     * clicks reach the new model because each click reads mVm.
     */
    public void setVm(@Nullable com.valvodor.viewmodel.SearchVM Vm) {
        this.mVm = Vm;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    /**
     * No LiveData or observable fields are registered, so no change can arrive here.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }


    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and zeroed under the lock, so a concurrent setVm or invalidate is
        // not lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.valvodor.viewmodel.SearchVM vm = mVm;
        // Only a full invalidate attaches the chip listeners: keyword gets 1, space 2, style 3 and
        // subject 4.
        if ((dirtyFlags & 0x2L) != 0) {

            this.clHomeKeywordFilter.setOnClickListener(mCallback1);
            this.clHomeSpaceFilter.setOnClickListener(mCallback2);
            this.clHomeStyleFilter.setOnClickListener(mCallback3);
            this.clHomeSubjectFilter.setOnClickListener(mCallback4);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // sourceId picks the FilterState to clear; an id outside 1 to 4 matches no case and does
        // nothing.
        switch(sourceId) {
                case 1: {
                    // localize variables for thread safety
                    // vm
                    com.valvodor.viewmodel.SearchVM vm = mVm;
                    // vm != null
                    boolean vmJavaLangObjectNull = false;



                    // mVm is read once into a local; a click before a view model is set is
                    // ignored. Cases 2 to 4 repeat this guard.
                    vmJavaLangObjectNull = (vm) != (null);
                    if (vmJavaLangObjectNull) {




                        vm.clearFilter(com.valvodor.viewmodel.FilterState.KEYWORD);
                    }
                    break;
                }
                case 2: {
                    // localize variables for thread safety
                    // vm
                    com.valvodor.viewmodel.SearchVM vm = mVm;
                    // vm != null
                    boolean vmJavaLangObjectNull = false;



                    vmJavaLangObjectNull = (vm) != (null);
                    if (vmJavaLangObjectNull) {




                        vm.clearFilter(com.valvodor.viewmodel.FilterState.SPACES);
                    }
                    break;
                }
                case 3: {
                    // localize variables for thread safety
                    // vm
                    com.valvodor.viewmodel.SearchVM vm = mVm;
                    // vm != null
                    boolean vmJavaLangObjectNull = false;



                    vmJavaLangObjectNull = (vm) != (null);
                    if (vmJavaLangObjectNull) {




                        vm.clearFilter(com.valvodor.viewmodel.FilterState.STYLE);
                    }
                    break;
                }
                case 4: {
                    // localize variables for thread safety
                    // vm
                    com.valvodor.viewmodel.SearchVM vm = mVm;
                    // vm != null
                    boolean vmJavaLangObjectNull = false;



                    vmJavaLangObjectNull = (vm) != (null);
                    if (vmJavaLangObjectNull) {




                        vm.clearFilter(com.valvodor.viewmodel.FilterState.SUBJECTS);
                    }
                    break;
                }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): vm
        flag 1 (0x2L): null
    flag mapping end*/
}
