/*
 * Builds the concrete binding for a layout of 30 bound views. A static table pairs 29 view ids
 * with array slots, the public constructor has mapBindings fill a 30-slot array from the root
 * view, and the private constructor casts each slot to its view type and passes them to the
 * superclass. No layout variable is handled, so the dirty flag is the only state. invalidateAll
 * sets the flag and requests a rebind, hasPendingBindings reads it, and executeBindings only
 * clears it without touching any view.
 */
package com.valvodor.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valvodor.R;

public class FragmentBlogDetailBindingImpl extends FragmentBlogDetailBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slots start at 1 because mapBindings keeps slot 0 for the root view. Each id here must
        // get its own slot, below the array size of 30 passed in the constructor.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.constraintLayout8, 1);
        sViewsWithIds.put(R.id.iv_blog_back, 2);
        sViewsWithIds.put(R.id.tv_blog_title, 3);
        sViewsWithIds.put(R.id.iv_blog_like, 4);
        sViewsWithIds.put(R.id.iv_blog_share, 5);
        sViewsWithIds.put(R.id.iv_blog_fontSize, 6);
        sViewsWithIds.put(R.id.coordinatorLayout, 7);
        sViewsWithIds.put(R.id.appBarLayout, 8);
        sViewsWithIds.put(R.id.textView28, 9);
        sViewsWithIds.put(R.id.linearLayout, 10);
        sViewsWithIds.put(R.id.tv_blog_views, 11);
        sViewsWithIds.put(R.id.imageView3600, 12);
        sViewsWithIds.put(R.id.tv_blog_date, 13);
        sViewsWithIds.put(R.id.imageView360, 14);
        sViewsWithIds.put(R.id.tv_blog_catName, 15);
        sViewsWithIds.put(R.id.imageView36, 16);
        sViewsWithIds.put(R.id.rv, 17);
        sViewsWithIds.put(R.id.cl_detail_fontSize, 18);
        sViewsWithIds.put(R.id.view15, 19);
        sViewsWithIds.put(R.id.seekBar2, 20);
        sViewsWithIds.put(R.id.textView32, 21);
        sViewsWithIds.put(R.id.imageView15, 22);
        sViewsWithIds.put(R.id.cl_loading, 23);
        sViewsWithIds.put(R.id.progressBar2, 24);
        sViewsWithIds.put(R.id.logo, 25);
        sViewsWithIds.put(R.id.cl_splash_retry, 26);
        sViewsWithIds.put(R.id.tv_splash_noNetwork, 27);
        sViewsWithIds.put(R.id.bt_splash_retry, 28);
        sViewsWithIds.put(R.id.iv_splash_retry, 29);
    }

    public FragmentBlogDetailBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 30 is one slot for the root plus the 29 ids in the static table. A smaller size would
        // leave the higher slot numbers outside the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 30, sIncludes, sViewsWithIds));
    }
    private FragmentBlogDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the count of observed local fields. The casts follow the superclass parameter
        // order, not the slot order, so bindings[0], the root, becomes the second argument, base.
        super(bindingComponent, root, 0
            , (com.google.android.material.appbar.AppBarLayout) bindings[8]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.TextView) bindings[28]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[18]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[23]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[26]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[7]
            , (android.widget.ImageView) bindings[22]
            , (android.widget.ImageView) bindings[16]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[29]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.ImageView) bindings[25]
            , (me.zhanghai.android.materialprogressbar.MaterialProgressBar) bindings[24]
            , (androidx.recyclerview.widget.RecyclerView) bindings[17]
            , (com.google.android.material.slider.Slider) bindings[20]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[27]
            , (android.view.View) bindings[19]
            );
        // Clears the tag that mapBindings used to find the root. setRootTag then ties the root to
        // this binding, so a later bind on that view can find it.
        this.base.setTag(null);
        setRootTag(root);
        // Runs last, so the first rebind is requested only after every view field is assigned.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any nonzero value makes hasPendingBindings return true until executeBindings
                // resets it to 0.
                mDirtyFlags = 0x1L;
        }
        // Defers the rebind instead of calling executeBindings directly.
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
            return variableSet;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Nothing in this class reads data into a view, so a rebind only clears the flags.
            mDirtyFlags = 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count is 0 and nothing is observed, so no field change ever asks for a
        // rebind.
        return false;
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
