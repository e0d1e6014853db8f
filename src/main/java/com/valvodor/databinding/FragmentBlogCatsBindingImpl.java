/*
 * Concrete fragment_blog_cats binding that only wires view references: the constructor maps six
 * slots, stores them through the superclass and schedules a first pass. The dirty-flag field is
 * set by invalidateAll and cleared by executeBindings, which updates no view. setVm stores the
 * BlogCatsVM without marking anything dirty.
 */
package com.valvodor.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.valvodor.BR;
import com.valvodor.R;
import com.valvodor.viewmodel.blog.BlogCatsVM;

public class FragmentBlogCatsBindingImpl extends FragmentBlogCatsBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Slots 1 to 5 hold the id-mapped views; slot 0 is the root, passed as clFilterContainer.
        sViewsWithIds.put(R.id.view7, 1);
        sViewsWithIds.put(R.id.cl_blogCats_back, 2);
        sViewsWithIds.put(R.id.imageView34, 3);
        sViewsWithIds.put(R.id.textView33, 4);
        sViewsWithIds.put(R.id.rv, 5);
    }

    private long mDirtyFlags = -1L;

    public FragmentBlogCatsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 6 is the array length for slots 0 through 5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private FragmentBlogCatsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Order follows the superclass constructor, so slot 2 becomes clBlogCatsBack and slot 5
        // the RecyclerView.
        super(bindingComponent, root, 0, (ConstraintLayout) bindings[2], (ConstraintLayout) bindings[0],
                (ImageView) bindings[3], (RecyclerView) bindings[5], (TextView) bindings[4], (View) bindings[1]);
        this.clFilterContainer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 2 is the only flag bit used; any nonzero value makes hasPendingBindings return true.
            mDirtyFlags = 2;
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
            setVm((BlogCatsVM) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setVm(@Nullable BlogCatsVM Vm) {
        this.mVm = Vm;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so field changes never trigger a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }


}
