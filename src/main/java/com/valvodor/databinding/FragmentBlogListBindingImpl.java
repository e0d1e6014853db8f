/*
 * Builds the concrete binding for the 19-slot blog list layout. mapBindings fills an array from
 * the root view using the 18 id-to-slot pairs, and the private constructor casts the slots into
 * the superclass's view fields. The only variable, vm, is stored through setVariable or setVm. The
 * dirty flag drives rebinds, but executeBindings reads no data and only clears the flag, so
 * storing a vm changes no view.
 */
package com.valvodor.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valvodor.BR;
import com.valvodor.R;

public class FragmentBlogListBindingImpl extends FragmentBlogListBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slot 0 stays free for the root. The highest slot, 18 for rv, must be below the array
        // size of 19.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.appBar_home, 1);
        sViewsWithIds.put(R.id.cl_main_toolbar0, 2);
        sViewsWithIds.put(R.id.iv_home_logo, 3);
        sViewsWithIds.put(R.id.iv_home_sort_full, 4);
        sViewsWithIds.put(R.id.iv_blog_show_search, 5);
        sViewsWithIds.put(R.id.sv_blog_filters, 6);
        sViewsWithIds.put(R.id.cl_home_keyword_filter, 7);
        sViewsWithIds.put(R.id.iv_home_clearKeywordFilter, 8);
        sViewsWithIds.put(R.id.tv_home_KeywordFilter, 9);
        sViewsWithIds.put(R.id.cl_blog_catFilter, 10);
        sViewsWithIds.put(R.id.iv_blog_clearCat, 11);
        sViewsWithIds.put(R.id.iv_blog_catFilterName, 12);
        sViewsWithIds.put(R.id.cl_blog_search, 13);
        sViewsWithIds.put(R.id.et_search, 14);
        sViewsWithIds.put(R.id.iv_search_cancel, 15);
        sViewsWithIds.put(R.id.iv_search_clearText, 16);
        sViewsWithIds.put(R.id.srl, 17);
        sViewsWithIds.put(R.id.rv, 18);
    }

    public FragmentBlogListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 19 is the root plus the 18 ids in the static table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    private FragmentBlogListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass constructor order. bindings[0], the root, becomes cl.
        super(bindingComponent, root, 0
            , (com.google.android.material.appbar.AppBarLayout) bindings[1]
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[10]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[13]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (android.widget.EditText) bindings[14]
            , (android.widget.TextView) bindings[12]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.ImageView) bindings[16]
            , (androidx.recyclerview.widget.RecyclerView) bindings[18]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[17]
            , (android.widget.HorizontalScrollView) bindings[6]
            , (android.widget.TextView) bindings[9]
            );
        // Clears the tag mapBindings used on the root before setRootTag ties the root to this
        // binding.
        this.cl.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any nonzero value marks a pending rebind. Neither hasPendingBindings nor
                // executeBindings here looks at which bit is set.
                mDirtyFlags = 0x2L;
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
        // A matching id casts the value to BlogListVM, so an object of another type throws
        // ClassCastException, while null passes the cast. Any other id is refused with false.
        if (BR.vm == variableId) {
            setVm((com.valvodor.viewmodel.blog.BlogListVM) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVm(@Nullable com.valvodor.viewmodel.blog.BlogListVM Vm) {
        // Only stores the reference. No dirty bit is set and no rebind is requested, so this call
        // does not refresh the views.
        this.mVm = Vm;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // The lock matters because Java does not guarantee that writes to a long are atomic.
            // hasPendingBindings reads under the same lock, so it never sees a torn value.
            mDirtyFlags = 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so a field change never triggers a rebind.
        return false;
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
