/*
 * Holds typed handles for the views of R.layout.fragment_project_detail and a DetailVM slot, and
 * offers static factories that create the binding. A subclass resolves the views and passes them
 * to the constructor, which stores each in a public final field. The subclass also implements
 * setVm. Each inflate and bind overload without a component forwards
 * DataBindingUtil.getDefaultComponent() to the overload that takes one. That overload calls
 * ViewDataBinding.inflateInternal or bind with the layout id.
 */
package com.valvodor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.airbnb.lottie.LottieAnimationView;
import com.valvodor.R;
import com.valvodor.viewmodel.DetailVM;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator;

public abstract class FragmentProjectDetailBinding extends ViewDataBinding {
  public final MaterialProgressBar animSendingComment;

  public final ConstraintLayout base;

  public final ConstraintLayout constraintLayout3;

  public final ConstraintLayout constraintLayout6;

  public final EditText etDetailComment;

  public final ImageView ivDetailAvatar;

  public final ImageView ivDetailCall;

  public final ImageView ivDetailCancelReply;

  public final ImageView ivDetailChat;

  public final ImageView ivDetailSample;

  public final ImageView ivDetailSendComment;

  public final ImageView ivRowHomeAvatar;

  /**
   * Typed as LottieAnimationView, like ivRowHomeLike and ivRowHomeLikeLarge, so callers can reach
   * its animation methods without casting.
   */
  public final LottieAnimationView ivRowHomeBookmark;

  public final ImageView ivRowHomeComment;

  public final LottieAnimationView ivRowHomeLike;

  public final LottieAnimationView ivRowHomeLikeLarge;

  public final ImageView ivRowHomeMore;

  public final NestedScrollView nestedScrollView;

  public final ScrollingPagerIndicator piRowHomeImages;

  public final RecyclerView rvDetailComment;

  public final TextView tvDetailCommentsIsOff;

  public final TextView tvDetailOrder;

  public final TextView tvDetailReplyTo;

  public final TextView tvDetailShowComments;

  public final TextView tvRowHomeCommentCount;

  public final TextView tvRowHomeLikeCount;

  public final TextView tvRowHomeProfileName;

  public final TextView tvRowHomeProjectName;

  public final View view13;

  public final View view8;

  /**
   * This is androidx.viewpager's ViewPager, not ViewPager2, so code that sets its pages must use
   * the PagerAdapter API.
   */
  public final ViewPager vpRowHomeImages;

  @Bindable
  protected DetailVM mVm;

  /**
   * Argument order is fixed, and nine ImageView and eight TextView parameters share types, so
   * swapping two would still compile but wire the wrong view; _localFieldCount is forwarded to
   * ViewDataBinding as the number of observed fields.
   */
  protected FragmentProjectDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialProgressBar animSendingComment, ConstraintLayout base,
      ConstraintLayout constraintLayout3, ConstraintLayout constraintLayout6,
      EditText etDetailComment, ImageView ivDetailAvatar, ImageView ivDetailCall,
      ImageView ivDetailCancelReply, ImageView ivDetailChat, ImageView ivDetailSample,
      ImageView ivDetailSendComment, ImageView ivRowHomeAvatar,
      LottieAnimationView ivRowHomeBookmark, ImageView ivRowHomeComment,
      LottieAnimationView ivRowHomeLike, LottieAnimationView ivRowHomeLikeLarge,
      ImageView ivRowHomeMore, NestedScrollView nestedScrollView,
      ScrollingPagerIndicator piRowHomeImages, RecyclerView rvDetailComment,
      TextView tvDetailCommentsIsOff, TextView tvDetailOrder, TextView tvDetailReplyTo,
      TextView tvDetailShowComments, TextView tvRowHomeCommentCount,
      TextView tvRowHomeLikeCount, TextView tvRowHomeProfileName, TextView tvRowHomeProjectName,
      View view13, View view8, ViewPager vpRowHomeImages) {
    super(_bindingComponent, _root, _localFieldCount);
    this.animSendingComment = animSendingComment;
    this.base = base;
    this.constraintLayout3 = constraintLayout3;
    this.constraintLayout6 = constraintLayout6;
    this.etDetailComment = etDetailComment;
    this.ivDetailAvatar = ivDetailAvatar;
    this.ivDetailCall = ivDetailCall;
    this.ivDetailCancelReply = ivDetailCancelReply;
    this.ivDetailChat = ivDetailChat;
    this.ivDetailSample = ivDetailSample;
    this.ivDetailSendComment = ivDetailSendComment;
    this.ivRowHomeAvatar = ivRowHomeAvatar;
    this.ivRowHomeBookmark = ivRowHomeBookmark;
    this.ivRowHomeComment = ivRowHomeComment;
    this.ivRowHomeLike = ivRowHomeLike;
    this.ivRowHomeLikeLarge = ivRowHomeLikeLarge;
    this.ivRowHomeMore = ivRowHomeMore;
    this.nestedScrollView = nestedScrollView;
    this.piRowHomeImages = piRowHomeImages;
    this.rvDetailComment = rvDetailComment;
    this.tvDetailCommentsIsOff = tvDetailCommentsIsOff;
    this.tvDetailOrder = tvDetailOrder;
    this.tvDetailReplyTo = tvDetailReplyTo;
    this.tvDetailShowComments = tvDetailShowComments;
    this.tvRowHomeCommentCount = tvRowHomeCommentCount;
    this.tvRowHomeLikeCount = tvRowHomeLikeCount;
    this.tvRowHomeProfileName = tvRowHomeProfileName;
    this.tvRowHomeProjectName = tvRowHomeProjectName;
    this.view13 = view13;
    this.view8 = view8;
    this.vpRowHomeImages = vpRowHomeImages;
  }

  /**
   * Only a subclass decides whether setting the view model marks anything dirty or schedules a
   * rebind.
   */
  public abstract void setVm(@Nullable DetailVM Vm);

  @Nullable
  public DetailVM getVm() {
    return mVm;
  }

  @NonNull
  public static FragmentProjectDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Per LayoutInflater, when attachToRoot is false, root only supplies layout parameters and the
    // inflated view is not added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentProjectDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates fragment_project_detail and creates its binding; the type parameter
    // fixes the returned type.
    return ViewDataBinding.<FragmentProjectDetailBinding>inflateInternal(inflater, R.layout.fragment_project_detail, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentProjectDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the default component, and the resulting root view has no parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentProjectDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent and attachToRoot false, the caller must add the returned root view to a
    // container.
    return ViewDataBinding.<FragmentProjectDetailBinding>inflateInternal(inflater, R.layout.fragment_project_detail, null, false, component);
  }

  @NonNull
  public static FragmentProjectDetailBinding bind(@NonNull View view) {
    // The view must be the root of an inflated fragment_project_detail layout.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentProjectDetailBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the binding that bind creates for this layout id is a
    // FragmentProjectDetailBinding.
    return (FragmentProjectDetailBinding)bind(component, view, R.layout.fragment_project_detail);
  }
}
