/*
 * Holds typed references to the views of the activity_login layout, together with a bindable
 * LoginVM variable named mVm. The static inflate and bind factories each pass
 * R.layout.activity_login to ViewDataBinding, either through inflateInternal or through its bind
 * method. Overloads without a component argument fetch DataBindingUtil.getDefaultComponent() and
 * delegate to the overload that takes one. The constructor hands the root view and local field
 * count to ViewDataBinding and then stores each view. Reading mVm goes through getVm here, while
 * writing it is left to setVm in a concrete subclass.
 */
package com.valvodor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.valvodor.R;
import com.valvodor.viewmodel.LoginVM;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

/**
 * The class is abstract because setVm has no body here, so a subclass decides how assigning the
 * variable reaches the views.
 */
public abstract class ActivityLoginBinding extends ViewDataBinding {
  @NonNull
  public final TextView btLoginBackToLogin;

  @NonNull
  public final TextView btLoginBackToLoginFromVerify;

  @NonNull
  public final TextView btLoginCheckCode;

  @NonNull
  public final MaterialProgressBar btLoginCheckCodeLoading;

  @NonNull
  public final TextView btLoginLogin;

  @NonNull
  public final TextView btLoginReSendNumber;

  @NonNull
  public final TextView btLoginReSendNumberFromLogin;

  @NonNull
  public final TextView btLoginRegister;

  @NonNull
  public final TextView btLoginSendNumber;

  @NonNull
  public final MaterialProgressBar btLoginSendNumberLoading;

  @NonNull
  public final TextView btLoginSumbitRegister;

  @NonNull
  public final MaterialProgressBar btLoginSumbitRegisterLoading;

  @NonNull
  public final ConstraintLayout clLoginFirst;

  @NonNull
  public final ConstraintLayout clLoginLogin;

  @NonNull
  public final ConstraintLayout clLoginRegister;

  @NonNull
  public final ConstraintLayout clLoginVerify;

  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final ConstraintLayout constraintLayout2;

  @NonNull
  public final EditText etLoginName;

  /**
   * The six digit fields are separate references, so any code that reads or clears them has to
   * touch each one.
   */
  @NonNull
  public final EditText etLoginNum1;

  @NonNull
  public final EditText etLoginNum2;

  @NonNull
  public final EditText etLoginNum3;

  @NonNull
  public final EditText etLoginNum4;

  @NonNull
  public final EditText etLoginNum5;

  @NonNull
  public final EditText etLoginNum6;

  @NonNull
  public final EditText etLoginNumber;

  @NonNull
  public final ImageView imageView6;

  @NonNull
  public final ImageView imageView7;

  @NonNull
  public final LinearLayout llNum;

  @NonNull
  public final RecyclerView rvLoginImages;

  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView textView20;

  @NonNull
  public final TextView textView200;

  @NonNull
  public final TextView textView2000;

  @NonNull
  public final TextView tvLoginBackToLoginText;

  @NonNull
  public final TextView tvLoginMotto1;

  @NonNull
  public final TextView tvLoginMotto2;

  @NonNull
  public final TextView tvLoginMotto3;

  @NonNull
  public final TextView tvLoginTimer;

  @NonNull
  public final TextView tvLoginTimerFromLogin;

  @Bindable
  protected LoginVM mVm;

  /**
   * Arguments are assigned by position to fields of the same name, and many share a type such as
   * TextView or EditText, so swapping two of them still compiles but binds the wrong view.
   */
  protected ActivityLoginBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView btLoginBackToLogin, TextView btLoginBackToLoginFromVerify,
      TextView btLoginCheckCode, MaterialProgressBar btLoginCheckCodeLoading, TextView btLoginLogin,
      TextView btLoginReSendNumber, TextView btLoginReSendNumberFromLogin, TextView btLoginRegister,
      TextView btLoginSendNumber, MaterialProgressBar btLoginSendNumberLoading,
      TextView btLoginSumbitRegister, MaterialProgressBar btLoginSumbitRegisterLoading,
      ConstraintLayout clLoginFirst, ConstraintLayout clLoginLogin,
      ConstraintLayout clLoginRegister, ConstraintLayout clLoginVerify,
      ConstraintLayout constraintLayout, ConstraintLayout constraintLayout2, EditText etLoginName,
      EditText etLoginNum1, EditText etLoginNum2, EditText etLoginNum3, EditText etLoginNum4,
      EditText etLoginNum5, EditText etLoginNum6, EditText etLoginNumber, ImageView imageView6,
      ImageView imageView7, LinearLayout llNum, RecyclerView rvLoginImages, TextView textView,
      TextView textView20, TextView textView200, TextView textView2000,
      TextView tvLoginBackToLoginText, TextView tvLoginMotto1, TextView tvLoginMotto2,
      TextView tvLoginMotto3, TextView tvLoginTimer, TextView tvLoginTimerFromLogin) {
    // The superclass must be initialised first, and _localFieldCount tells ViewDataBinding how
    // many observable fields it has to track for this binding.
    super(_bindingComponent, _root, _localFieldCount);
    this.btLoginBackToLogin = btLoginBackToLogin;
    this.btLoginBackToLoginFromVerify = btLoginBackToLoginFromVerify;
    this.btLoginCheckCode = btLoginCheckCode;
    this.btLoginCheckCodeLoading = btLoginCheckCodeLoading;
    this.btLoginLogin = btLoginLogin;
    this.btLoginReSendNumber = btLoginReSendNumber;
    this.btLoginReSendNumberFromLogin = btLoginReSendNumberFromLogin;
    this.btLoginRegister = btLoginRegister;
    this.btLoginSendNumber = btLoginSendNumber;
    this.btLoginSendNumberLoading = btLoginSendNumberLoading;
    this.btLoginSumbitRegister = btLoginSumbitRegister;
    this.btLoginSumbitRegisterLoading = btLoginSumbitRegisterLoading;
    this.clLoginFirst = clLoginFirst;
    this.clLoginLogin = clLoginLogin;
    this.clLoginRegister = clLoginRegister;
    this.clLoginVerify = clLoginVerify;
    this.constraintLayout = constraintLayout;
    this.constraintLayout2 = constraintLayout2;
    this.etLoginName = etLoginName;
    this.etLoginNum1 = etLoginNum1;
    this.etLoginNum2 = etLoginNum2;
    this.etLoginNum3 = etLoginNum3;
    this.etLoginNum4 = etLoginNum4;
    this.etLoginNum5 = etLoginNum5;
    this.etLoginNum6 = etLoginNum6;
    this.etLoginNumber = etLoginNumber;
    this.imageView6 = imageView6;
    this.imageView7 = imageView7;
    this.llNum = llNum;
    this.rvLoginImages = rvLoginImages;
    this.textView = textView;
    this.textView20 = textView20;
    this.textView200 = textView200;
    this.textView2000 = textView2000;
    this.tvLoginBackToLoginText = tvLoginBackToLoginText;
    this.tvLoginMotto1 = tvLoginMotto1;
    this.tvLoginMotto2 = tvLoginMotto2;
    this.tvLoginMotto3 = tvLoginMotto3;
    this.tvLoginTimer = tvLoginTimer;
    this.tvLoginTimerFromLogin = tvLoginTimerFromLogin;
  }

  /**
   * Accepts null, which leaves the binding with no LoginVM to read from.
   */
  public abstract void setVm(@Nullable LoginVM vm);

  @Nullable
  public LoginVM getVm() {
    // Returns the most recently assigned LoginVM, or null before any call to setVm.
    return mVm;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the process-wide default component, so callers that never configure one get
    // DataBindingUtil's default.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true the inflated hierarchy is added to root; when false, root only
    // supplies layout parameters. Either way, the returned binding is typed through the explicit
    // generic argument.
    return ViewDataBinding.<ActivityLoginBinding>inflateInternal(inflater, R.layout.activity_login, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form without a parent, again using the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root and false attach mean the new views join no parent and get no parent-derived
    // layout parameters until the caller adds them.
    return ViewDataBinding.<ActivityLoginBinding>inflateInternal(inflater, R.layout.activity_login, null, false, component);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View view) {
    // Wraps an existing view instead of inflating a new one, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static ActivityLoginBinding bind(@NonNull View view, @Nullable Object component) {
    // The view passed in is expected to be the root of an activity_login hierarchy, since the
    // layout id given to the superclass is fixed to that layout.
    return (ActivityLoginBinding)bind(component, view, R.layout.activity_login);
  }
}
