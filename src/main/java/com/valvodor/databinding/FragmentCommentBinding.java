/*
 * Abstract holder for the comment layout: it keeps final references to ten views and the
 * CommentsVM set on it. FragmentCommentBindingImpl maps those views and writes to them. The static
 * inflate and bind methods resolve fragment_comment and return the concrete binding, while setVm
 * is left to the subclass.
 */
package com.valvodor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.valvodor.viewmodel.CommentsVM;

public abstract class FragmentCommentBinding extends ViewDataBinding {
    @NonNull
    public final me.zhanghai.android.materialprogressbar.MaterialProgressBar animSendingComment;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout constraintLayout3;
    @NonNull
    public final android.widget.EditText etDetailComment;
    @NonNull
    public final com.google.android.material.floatingactionbutton.FloatingActionButton fabCommentGoBottom;
    @NonNull
    public final android.widget.ImageView ivCommentAvatar;
    @NonNull
    public final android.widget.ImageView ivDetailCancelReply;
    @NonNull
    public final android.widget.ImageView ivDetailSendComment;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView rvDetailComment;
    @NonNull
    public final android.widget.TextView tvDetailReplyTo;
    /**
     * Typed as plain View, so only View methods are available without a cast.
     */
    @NonNull
    public final android.view.View view6;
    /**
     * FragmentCommentBindingImpl's setVm assigns this field and then reports the change; getVm
     * returns it as is, possibly null.
     */
    @Bindable
    protected CommentsVM mVm;

    /**
     * The argument order must match the casts in FragmentCommentBindingImpl, which fills each
     * parameter from a fixed slot of its bindings array.
     */
    protected FragmentCommentBinding(Object _bindingComponent, View _root, int _localFieldCount
        , me.zhanghai.android.materialprogressbar.MaterialProgressBar animSendingComment
        , androidx.constraintlayout.widget.ConstraintLayout constraintLayout3
        , android.widget.EditText etDetailComment
        , com.google.android.material.floatingactionbutton.FloatingActionButton fabCommentGoBottom
        , android.widget.ImageView ivCommentAvatar
        , android.widget.ImageView ivDetailCancelReply
        , android.widget.ImageView ivDetailSendComment
        , androidx.recyclerview.widget.RecyclerView rvDetailComment
        , android.widget.TextView tvDetailReplyTo
        , android.view.View view6
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.animSendingComment = animSendingComment;
        this.constraintLayout3 = constraintLayout3;
        this.etDetailComment = etDetailComment;
        this.fabCommentGoBottom = fabCommentGoBottom;
        this.ivCommentAvatar = ivCommentAvatar;
        this.ivDetailCancelReply = ivDetailCancelReply;
        this.ivDetailSendComment = ivDetailSendComment;
        this.rvDetailComment = rvDetailComment;
        this.tvDetailReplyTo = tvDetailReplyTo;
        this.view6 = view6;
    }
    /**
     * FragmentCommentBindingImpl stores the value, marks it dirty and requests a rebind, so the
     * reply views follow the new view model.
     */
    public abstract void setVm(@Nullable CommentsVM vm);

    @Nullable
    public CommentsVM getVm() {
        return mVm;
    }

    /**
     * Forwards to the component overload with DataBindingUtil's default component. root supplies
     * layout params and becomes the parent only when attachToRoot is true.
     */
    @NonNull
    public static FragmentCommentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentCommentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<FragmentCommentBinding>inflateInternal(inflater, com.valvodor.R.layout.fragment_comment, root, attachToRoot, component);
    }
    /**
     * Inflates without a parent and without attaching, so no container layout params are applied.
     */
    @NonNull
    public static FragmentCommentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentCommentBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<FragmentCommentBinding>inflateInternal(inflater, com.valvodor.R.layout.fragment_comment, null, false, component);
    }
    /**
     * view must be the root of an inflated fragment_comment layout; the default component is used.
     */
    @NonNull
    public static FragmentCommentBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentCommentBinding bind(@NonNull View view, @Nullable Object component) {
        return (FragmentCommentBinding)bind(component, view, com.valvodor.R.layout.fragment_comment);
    }
}
