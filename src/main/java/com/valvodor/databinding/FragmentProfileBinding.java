/*
 * Declares the typed view handles and the ProfileVM slot for R.layout.fragment_profile, plus
 * static factories that create the binding. A subclass resolves the views and passes them to the
 * constructor, which stores each one in a public final field. The subclass also implements setVm.
 * Each inflate and bind overload without a component forwards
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
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;
import androidx.viewpager2.widget.ViewPager2;

import com.valvodor.R;
import com.valvodor.viewmodel.profile.ProfileVM;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public abstract class FragmentProfileBinding extends ViewDataBinding {
  public final MaterialProgressBar animUploadingAvatar;

  public final AppBarLayout appBarProfile;

  public final MaterialProgressBar btLoadingUserName;

  public final ConstraintLayout clProfileEditUserName;

  public final EditText etProfileUserMobileToEdit;

  public final ImageView ivProfileEditAvatar;

  public final ImageView ivProfileEditName;

  public final ImageView ivProfileLogo;

  public final ImageView ivProfileMenu;

  public final ImageView ivProfileUserAvatar;

  public final TabLayout tabProfile;

  public final TextView tvProfileCancelEditUserName;

  public final TextView tvProfileSubmitUserName;

  public final TextView tvProfileUserMobile;

  public final TextView tvProfileUserName;

  public final View viewProfileCloseMenu;

  public final ViewPager2 vpProfile;

  /**
   * Wraps a ViewStub, so the menu it points to has no views or binding of its own until the stub
   * is inflated.
   */
  public final ViewStubProxy vsProfileMenu;

  @Bindable
  protected ProfileVM mVm;

  /**
   * Argument order is fixed and several arguments share a type (five ImageViews, four TextViews,
   * two MaterialProgressBars), so swapping two of them would still compile but wire the wrong
   * view; _localFieldCount is passed straight to ViewDataBinding as the number of observed fields.
   */
  protected FragmentProfileBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialProgressBar animUploadingAvatar, AppBarLayout appBarProfile,
      MaterialProgressBar btLoadingUserName, ConstraintLayout clProfileEditUserName,
      EditText etProfileUserMobileToEdit, ImageView ivProfileEditAvatar,
      ImageView ivProfileEditName, ImageView ivProfileLogo, ImageView ivProfileMenu,
      ImageView ivProfileUserAvatar, TabLayout tabProfile, TextView tvProfileCancelEditUserName,
      TextView tvProfileSubmitUserName, TextView tvProfileUserMobile, TextView tvProfileUserName,
      View viewProfileCloseMenu, ViewPager2 vpProfile, ViewStubProxy vsProfileMenu) {
    super(_bindingComponent, _root, _localFieldCount);
    this.animUploadingAvatar = animUploadingAvatar;
    this.appBarProfile = appBarProfile;
    this.btLoadingUserName = btLoadingUserName;
    this.clProfileEditUserName = clProfileEditUserName;
    this.etProfileUserMobileToEdit = etProfileUserMobileToEdit;
    this.ivProfileEditAvatar = ivProfileEditAvatar;
    this.ivProfileEditName = ivProfileEditName;
    this.ivProfileLogo = ivProfileLogo;
    this.ivProfileMenu = ivProfileMenu;
    this.ivProfileUserAvatar = ivProfileUserAvatar;
    this.tabProfile = tabProfile;
    this.tvProfileCancelEditUserName = tvProfileCancelEditUserName;
    this.tvProfileSubmitUserName = tvProfileSubmitUserName;
    this.tvProfileUserMobile = tvProfileUserMobile;
    this.tvProfileUserName = tvProfileUserName;
    this.viewProfileCloseMenu = viewProfileCloseMenu;
    this.vpProfile = vpProfile;
    this.vsProfileMenu = vsProfileMenu;
  }

  public abstract void setVm(@Nullable ProfileVM Vm);

  @Nullable
  public ProfileVM getVm() {
    return mVm;
  }

  @NonNull
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Per LayoutInflater, when attachToRoot is false, root only supplies layout parameters and the
    // new view is not added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates fragment_profile and creates the binding for it; the type parameter
    // fixes the returned type.
    return ViewDataBinding.<FragmentProfileBinding>inflateInternal(inflater, R.layout.fragment_profile, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent and attachToRoot false, the returned root view is detached, and the caller
    // must add it to a container.
    return ViewDataBinding.<FragmentProfileBinding>inflateInternal(inflater, R.layout.fragment_profile, null, false, component);
  }

  @NonNull
  public static FragmentProfileBinding bind(@NonNull View view) {
    // The view must be the root of an inflated fragment_profile layout.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentProfileBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the binding that bind creates for this layout id is a
    // FragmentProfileBinding.
    return (FragmentProfileBinding)bind(component, view, R.layout.fragment_profile);
  }
}
