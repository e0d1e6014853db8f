/*
 * Declares the view handles and the vm variable for the fragment_blog_list layout, along with the
 * static methods that create a binding for it. Each inflate overload without a component forwards
 * to the overload that takes DataBindingUtil's default component. That overload asks
 * ViewDataBinding.inflateInternal to inflate the layout and return the typed binding, and bind
 * does the same for a view that is already inflated. A subclass supplies the views through the
 * protected constructor and implements setVm, while getVm reads the shared mVm field.
 */
package com.valvodor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.valvodor.R;
import com.valvodor.viewmodel.blog.BlogListVM;
import com.google.android.material.appbar.AppBarLayout;

/**
 * Views and vm storage live here, but setVm is left to the subclass.
 */
public abstract class FragmentBlogListBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appBarHome;

  @NonNull
  public final CoordinatorLayout cl;

  @NonNull
  public final ConstraintLayout clBlogCatFilter;

  @NonNull
  public final ConstraintLayout clBlogSearch;

  @NonNull
  public final ConstraintLayout clHomeKeywordFilter;

  @NonNull
  public final ConstraintLayout clMainToolbar0;

  @NonNull
  public final EditText etSearch;

  /**
   * Typed as TextView despite its iv prefix, so it is used for text, not for an image.
   */
  @NonNull
  public final TextView ivBlogCatFilterName;

  @NonNull
  public final ImageView ivBlogClearCat;

  @NonNull
  public final ImageView ivBlogShowSearch;

  @NonNull
  public final ImageView ivHomeClearKeywordFilter;

  @NonNull
  public final ImageView ivHomeLogo;

  @NonNull
  public final ImageView ivHomeSortFull;

  @NonNull
  public final ImageView ivSearchCancel;

  @NonNull
  public final ImageView ivSearchClearText;

  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final SwipeRefreshLayout srl;

  @NonNull
  public final HorizontalScrollView svBlogFilters;

  @NonNull
  public final TextView tvHomeKeywordFilter;

  /**
   * Written by the subclass's setVm and returned by getVm. It stays null until setVm is called.
   */
  @Bindable
  protected BlogListVM mVm;

  /**
   * _localFieldCount goes straight to ViewDataBinding. Every view argument is stored into a final
   * field, so these references stay fixed for the binding's lifetime.
   */
  protected FragmentBlogListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBarHome, CoordinatorLayout cl, ConstraintLayout clBlogCatFilter,
      ConstraintLayout clBlogSearch, ConstraintLayout clHomeKeywordFilter,
      ConstraintLayout clMainToolbar0, EditText etSearch, TextView ivBlogCatFilterName,
      ImageView ivBlogClearCat, ImageView ivBlogShowSearch, ImageView ivHomeClearKeywordFilter,
      ImageView ivHomeLogo, ImageView ivHomeSortFull, ImageView ivSearchCancel,
      ImageView ivSearchClearText, RecyclerView rv, SwipeRefreshLayout srl,
      HorizontalScrollView svBlogFilters, TextView tvHomeKeywordFilter) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBarHome = appBarHome;
    this.cl = cl;
    this.clBlogCatFilter = clBlogCatFilter;
    this.clBlogSearch = clBlogSearch;
    this.clHomeKeywordFilter = clHomeKeywordFilter;
    this.clMainToolbar0 = clMainToolbar0;
    this.etSearch = etSearch;
    this.ivBlogCatFilterName = ivBlogCatFilterName;
    this.ivBlogClearCat = ivBlogClearCat;
    this.ivBlogShowSearch = ivBlogShowSearch;
    this.ivHomeClearKeywordFilter = ivHomeClearKeywordFilter;
    this.ivHomeLogo = ivHomeLogo;
    this.ivHomeSortFull = ivHomeSortFull;
    this.ivSearchCancel = ivSearchCancel;
    this.ivSearchClearText = ivSearchClearText;
    this.rv = rv;
    this.srl = srl;
    this.svBlogFilters = svBlogFilters;
    this.tvHomeKeywordFilter = tvHomeKeywordFilter;
  }

  public abstract void setVm(@Nullable BlogListVM vm);

  @Nullable
  public BlogListVM getVm() {
    return mVm;
  }

  @NonNull
  public static FragmentBlogListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, the inflated root is added to parent. With it false, parent only
    // shapes the layout params.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentBlogListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // Inflates the layout id R.layout.fragment_blog_list and returns the binding cast to this
    // type. component may be null.
    return ViewDataBinding.<FragmentBlogListBinding>inflateInternal(inflater, R.layout.fragment_blog_list, parent, attachToParent, component);
  }

  @NonNull
  public static FragmentBlogListBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no layout params from a container and is not attached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentBlogListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes null and false, so the root comes back detached.
    return ViewDataBinding.<FragmentBlogListBinding>inflateInternal(inflater, R.layout.fragment_blog_list, null, false, component);
  }

  public static FragmentBlogListBinding bind(@NonNull View view) {
    // view should be the root of an already inflated fragment_blog_list layout.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentBlogListBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the binding returned for this layout id being a FragmentBlogListBinding.
    return (FragmentBlogListBinding)bind(component, view, R.layout.fragment_blog_list);
  }
}
