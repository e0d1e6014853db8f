/*
 * Connects a FiltersVM to the filter sheet through click handlers alone. The public constructor
 * has mapBindings collect 28 views into an array, hands them to the parent as typed fields,
 * creates nine listeners numbered 1 to 9 and calls invalidateAll. The executeBindings pass that
 * follows sees dirty bit 0x2 and attaches those listeners; a click then lands in
 * _internalCallbackOnClick, which reads the current vm and calls it. Setting the vm raises only
 * bit 0x1, so the listeners are not reattached; each one reads the vm at click time instead.
 */
package com.valvodor.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valvodor.BR;
import com.valvodor.R;
import com.valvodor.generated.callback.OnClickListener;

/**
 * Binds a FiltersVM to the filter sheet. No LiveData is observed here: FiltersFragment observes the
 * selections and the open list itself. The only bindings are the click listeners that open a
 * filter list, go back to the main panel, or clear filters.
 */
public class FragmentFiltersBindingImpl extends FragmentFiltersBinding implements OnClickListener.Listener {

    /**
     * Null because there are no included layouts for mapBindings to resolve.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps each view id to its slot in the bindings array, so mapBindings knows where to store
     * each view it finds by id.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot 0 is the root (cl_filter_container, found by its layout tag); the views with ids
        // follow in layout order.
        sViewsWithIds.put(R.id.view7, 1);
        sViewsWithIds.put(R.id.cl_filter_main, 2);
        sViewsWithIds.put(R.id.textView3, 3);
        sViewsWithIds.put(R.id.bt_filter_clear, 4);
        sViewsWithIds.put(R.id.bt_filter_space, 5);
        sViewsWithIds.put(R.id.imageView14, 6);
        // Space, style and subject each get the same run of five slots: a TextView button, an
        // ImageView, a ConstraintLayout, a TextView and an ImageView. Only the button and the last
        // ImageView of each run get a listener.
        sViewsWithIds.put(R.id.cl_filter_selectedSpace, 7);
        sViewsWithIds.put(R.id.tv_filter_selectedSpace, 8);
        sViewsWithIds.put(R.id.iv_filter_clearSpace, 9);
        sViewsWithIds.put(R.id.bt_filter_style, 10);
        sViewsWithIds.put(R.id.imageView014, 11);
        sViewsWithIds.put(R.id.cl_filter_selectedStyle, 12);
        sViewsWithIds.put(R.id.tv_filter_selectedStyle, 13);
        sViewsWithIds.put(R.id.iv_filter_clearStyle, 14);
        sViewsWithIds.put(R.id.bt_filter_subject, 15);
        sViewsWithIds.put(R.id.imageView140, 16);
        sViewsWithIds.put(R.id.cl_filter_selectedSubject, 17);
        sViewsWithIds.put(R.id.tv_filter_selectedSubject, 18);
        sViewsWithIds.put(R.id.iv_filter_clearSubject, 19);
        sViewsWithIds.put(R.id.view4, 20);
        sViewsWithIds.put(R.id.bt_filter_go, 21);
        // Slots 22 to 27 start at cl_filter_inner. Of these, iv_filter_backToMain gets listener 4
        // and bt_filter_clearSelectedFilter gets listener 6.
        sViewsWithIds.put(R.id.cl_filter_inner, 22);
        sViewsWithIds.put(R.id.iv_filter_backToMain, 23);
        sViewsWithIds.put(R.id.tv_filter_filterName, 24);
        sViewsWithIds.put(R.id.bt_filter_clearSelectedFilter, 25);
        sViewsWithIds.put(R.id.et_filter_search, 26);
        sViewsWithIds.put(R.id.rv_filter, 27);
    }
    // listeners
    private final View.OnClickListener mCallback9;
    /**
     * The listeners are created once in the constructor and kept for the life of the binding. Each
     * listener's number is the sourceId that _internalCallbackOnClick switches on.
     */
    private final View.OnClickListener mCallback8;
    private final View.OnClickListener mCallback7;
    private final View.OnClickListener mCallback6;
    private final View.OnClickListener mCallback5;
    private final View.OnClickListener mCallback4;
    private final View.OnClickListener mCallback3;
    private final View.OnClickListener mCallback2;
    private final View.OnClickListener mCallback1;

    /**
     * mapBindings walks the inflated tree from root and returns a 28-slot array filled by the id
     * table above, with slot 0 the root.
     */
    public FragmentFiltersBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 28 is one more than the highest mapped index, 27.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 28, sIncludes, sViewsWithIds));
    }
    /**
     * The views go to the parent in the order of its parameters, not in slot order. For example,
     * the first view argument is slot 4 (bt_filter_clear) and the last is slot 1 (view7). The 0 is
     * the count of observed local fields, which is why onFieldChange has nothing to handle.
     */
    private FragmentFiltersBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[15]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[22]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[12]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[17]
            , (android.widget.EditText) bindings[26]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[16]
            , (android.widget.ImageView) bindings[23]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.ImageView) bindings[19]
            , (androidx.recyclerview.widget.RecyclerView) bindings[27]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[18]
            , (android.view.View) bindings[20]
            , (android.view.View) bindings[1]
            );
        // Clears the tag that mapBindings used to find the root, now that the root is held as
        // clFilterContainer.
        this.clFilterContainer.setTag(null);
        // Records this binding on the root view, so a later lookup from that view returns this
        // object.
        setRootTag(root);
        // listeners
        mCallback9 = new OnClickListener(this, 9);
        mCallback8 = new OnClickListener(this, 8);
        mCallback7 = new OnClickListener(this, 7);
        mCallback6 = new OnClickListener(this, 6);
        mCallback5 = new OnClickListener(this, 5);
        mCallback4 = new OnClickListener(this, 4);
        mCallback3 = new OnClickListener(this, 3);
        mCallback2 = new OnClickListener(this, 2);
        mCallback1 = new OnClickListener(this, 1);
        // Must come after the nine listeners exist. It sets bit 0x2 and requests a rebind, and the
        // executeBindings that follows attaches mCallback1 to mCallback9.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Assigns rather than ORs, so a pending 0x1 from setVm is replaced by 0x2. executeBindings
        // reads no vm state, so dropping that bit changes no view.
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // True while any dirty bit is set; executeBindings clears them all under the same lock.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only BR.vm (1) is accepted; any other id returns false and changes nothing. A value that is
     * neither null nor a FiltersVM throws ClassCastException at the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // variable id of vm
        if (BR.vm == variableId) {
            setVm((com.valvodor.viewmodel.FiltersVM) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the vm, sets bit 0x1, notifies listeners of the vm property and requests a rebind. In
     * that pass 0x1 & 0x2 is 0, so no listener is reset; the click handlers just read mVm when
     * they run.
     */
    public void setVm(@Nullable com.valvodor.viewmodel.FiltersVM Vm) {
        this.mVm = Vm;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    /**
     * No observable field is registered (the field count passed up is 0), so there is never a
     * change to act on.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }


    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the flags in one locked step, so a setVm that runs during the pass
        // keeps its bit for the next one. Example: right after construction the flags are 0x2, so
        // all nine listeners are attached; after a setVm alone they are 0x1 and no view is
        // touched.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x2L) != 0) {

            // The space, style and subject buttons get ids 1 to 3 and the back arrow gets 4.
            // bt_filter_clear gets 5, bt_filter_clearSelectedFilter gets 6, and the three clear
            // ImageViews get 7 to 9.
            this.btFilterSpace.setOnClickListener(mCallback1);
            this.btFilterStyle.setOnClickListener(mCallback2);
            this.btFilterSubject.setOnClickListener(mCallback3);
            this.ivFilterBackToMain.setOnClickListener(mCallback4);
            this.btFilterClear.setOnClickListener(mCallback5);
            this.btFilterClearSelectedFilter.setOnClickListener(mCallback6);
            this.ivFilterClearSpace.setOnClickListener(mCallback7);
            this.ivFilterClearStyle.setOnClickListener(mCallback8);
            this.ivFilterClearSubject.setOnClickListener(mCallback9);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // 1 to 3 open the space, style and subject lists, 4 goes back to the main panel, 5 clears
        // all filters, 6 clears the filter of the open list, and 7 to 9 clear space, style and
        // subject. With no vm set, a click does nothing.
        switch(sourceId) {
                case 1: {
                    // localize variables for thread safety
                    // vm
                    com.valvodor.viewmodel.FiltersVM vm = mVm;
                    // vm != null
                    boolean vmJavaLangObjectNull = false;

                    // mVm is read once into a local, so a setVm(null) on another thread between
                    // this check and the call below cannot make the call hit null.
                    vmJavaLangObjectNull = (vm) != (null);
                    if (vmJavaLangObjectNull) {

                        // Opens the space list. Cases 2 and 3 do the same with STYLE and SUBJECTS.
                        vm.setState(com.valvodor.viewmodel.FilterState.SPACES);
                    }
                    break;
                }
                case 2: {
                    // localize variables for thread safety
                    // vm
                    com.valvodor.viewmodel.FiltersVM vm = mVm;
                    // vm != null
                    boolean vmJavaLangObjectNull = false;

                    vmJavaLangObjectNull = (vm) != (null);
                    if (vmJavaLangObjectNull) {

                        vm.setState(com.valvodor.viewmodel.FilterState.STYLE);
                    }
                    break;
                }
                case 3: {
                    // localize variables for thread safety
                    // vm
                    com.valvodor.viewmodel.FiltersVM vm = mVm;
                    // vm != null
                    boolean vmJavaLangObjectNull = false;

                    vmJavaLangObjectNull = (vm) != (null);
                    if (vmJavaLangObjectNull) {

                        vm.setState(com.valvodor.viewmodel.FilterState.SUBJECTS);
                    }
                    break;
                }
                case 4: {
                    // localize variables for thread safety
                    // vm
                    com.valvodor.viewmodel.FiltersVM vm = mVm;
                    // vm != null
                    boolean vmJavaLangObjectNull = false;

                    vmJavaLangObjectNull = (vm) != (null);
                    if (vmJavaLangObjectNull) {

                        // MAIN is the state that case 4, the back arrow, returns to from an open
                        // list.
                        vm.setState(com.valvodor.viewmodel.FilterState.MAIN);
                    }
                    break;
                }
                case 5: {
                    // localize variables for thread safety
                    // vm
                    com.valvodor.viewmodel.FiltersVM vm = mVm;
                    // vm != null
                    boolean vmJavaLangObjectNull = false;

                    vmJavaLangObjectNull = (vm) != (null);
                    if (vmJavaLangObjectNull) {

                        // Calls the vm's no-argument method for all filters, unlike cases 7 to 9,
                        // which each pass one FilterState.
                        vm.clearFilters();
                    }
                    break;
                }
                case 6: {
                    // localize variables for thread safety
                    // vm
                    com.valvodor.viewmodel.FiltersVM vm = mVm;
                    // vm != null
                    boolean vmJavaLangObjectNull = false;

                    vmJavaLangObjectNull = (vm) != (null);
                    if (vmJavaLangObjectNull) {

                        // Takes no argument, unlike clearFilter in cases 7 to 9, which names the
                        // FilterState to clear.
                        vm.clearSelectedFilter();
                    }
                    break;
                }
                case 7: {
                    // localize variables for thread safety
                    // vm
                    com.valvodor.viewmodel.FiltersVM vm = mVm;
                    // vm != null
                    boolean vmJavaLangObjectNull = false;

                    vmJavaLangObjectNull = (vm) != (null);
                    if (vmJavaLangObjectNull) {

                        // Uses the same FilterState that case 1 opens, which pairs
                        // iv_filter_clearSpace with bt_filter_space. Cases 8 and 9 pair STYLE and
                        // SUBJECTS the same way.
                        vm.clearFilter(com.valvodor.viewmodel.FilterState.SPACES);
                    }
                    break;
                }
                case 8: {
                    // localize variables for thread safety
                    // vm
                    com.valvodor.viewmodel.FiltersVM vm = mVm;
                    // vm != null
                    boolean vmJavaLangObjectNull = false;

                    vmJavaLangObjectNull = (vm) != (null);
                    if (vmJavaLangObjectNull) {

                        vm.clearFilter(com.valvodor.viewmodel.FilterState.STYLE);
                    }
                    break;
                }
                case 9: {
                    // localize variables for thread safety
                    // vm
                    com.valvodor.viewmodel.FiltersVM vm = mVm;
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
