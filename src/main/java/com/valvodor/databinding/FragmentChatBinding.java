/*
 * Exposes the chat layout's twelve views as final fields, plus a vm variable of type MainVM. It
 * also offers static inflate and bind methods for the fragment_chat layout. Overloads without a
 * component forward to DataBindingUtil's default component, and every creation path goes through
 * ViewDataBinding.inflateInternal or bind with that layout id. A subclass assigns the views
 * through the protected constructor and implements setVm.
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
import androidx.recyclerview.widget.RecyclerView;

import com.valvodor.R;
import com.valvodor.viewmodel.MainVM;

public abstract class FragmentChatBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout clChatContainer;

  @NonNull
  public final ConstraintLayout clChatToolbar;

  @NonNull
  public final ConstraintLayout constraintLayout3;

  @NonNull
  public final EditText etChatMessage;

  @NonNull
  public final ImageView imageView16;

  @NonNull
  public final ImageView ivChatAttach;

  @NonNull
  public final ImageView ivChatAvatar;

  @NonNull
  public final ImageView ivChatSendMessage;

  @NonNull
  public final RecyclerView rvChat;

  @NonNull
  public final TextView tvChatDate;

  @NonNull
  public final TextView tvChatProfileName;

  /**
   * Typed as ImageView despite the view prefix in its name.
   */
  @NonNull
  public final ImageView viewChatOnline;

  /**
   * Typed as MainVM, not a view model specific to this fragment. It stays null until setVm is
   * called.
   */
  @Bindable
  protected MainVM mVm;

  /**
   * _localFieldCount goes unchanged to ViewDataBinding. Each view argument is stored in a matching
   * final field, so swapping two arguments of the same type would silently swap the fields.
   */
  protected FragmentChatBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout clChatContainer, ConstraintLayout clChatToolbar,
      ConstraintLayout constraintLayout3, EditText etChatMessage, ImageView imageView16,
      ImageView ivChatAttach, ImageView ivChatAvatar, ImageView ivChatSendMessage,
      RecyclerView rvChat, TextView tvChatDate, TextView tvChatProfileName,
      ImageView viewChatOnline) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clChatContainer = clChatContainer;
    this.clChatToolbar = clChatToolbar;
    this.constraintLayout3 = constraintLayout3;
    this.etChatMessage = etChatMessage;
    this.imageView16 = imageView16;
    this.ivChatAttach = ivChatAttach;
    this.ivChatAvatar = ivChatAvatar;
    this.ivChatSendMessage = ivChatSendMessage;
    this.rvChat = rvChat;
    this.tvChatDate = tvChatDate;
    this.tvChatProfileName = tvChatProfileName;
    this.viewChatOnline = viewChatOnline;
  }

  public abstract void setVm(@Nullable MainVM vm);

  @Nullable
  public MainVM getVm() {
    return mVm;
  }

  @NonNull
  public static FragmentChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Uses DataBindingUtil's default component. The root is attached to parent only when
    // attachToParent is true.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // Inflates R.layout.fragment_chat and returns the binding typed as FragmentChatBinding.
    return ViewDataBinding.<FragmentChatBinding>inflateInternal(inflater, R.layout.fragment_chat, parent, attachToParent, component);
  }

  @NonNull
  public static FragmentChatBinding inflate(@NonNull LayoutInflater inflater) {
    // Forwards with the default component and no parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes null and false, so the root comes back detached, with no layout params from a
    // container.
    return ViewDataBinding.<FragmentChatBinding>inflateInternal(inflater, R.layout.fragment_chat, null, false, component);
  }

  public static FragmentChatBinding bind(@NonNull View view) {
    // view should be the root of an already inflated fragment_chat layout.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentChatBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the binding returned for this layout id being a FragmentChatBinding.
    return (FragmentChatBinding)bind(component, view, R.layout.fragment_chat);
  }
}
