/*
 * Abstract binding for the search layout. It holds a final reference to each view, a bindable
 * SearchVM, and static factories that inflate or bind R.layout.fragment_search. The constructor
 * only stores the views a subclass passes in; the subclass implements setVm and the binding logic.
 * The inflate and bind overloads without a component use DataBindingUtil's default component and
 * delegate to the deprecated overloads that take one.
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
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.valvodor.R;
import com.valvodor.viewmodel.SearchVM;
import com.google.android.material.appbar.AppBarLayout;

public abstract class FragmentSearchBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appBarHome;

  @NonNull
  public final ConstraintLayout base;

  @NonNull
  public final ConstraintLayout clHomeKeywordFilter;

  @NonNull
  public final ConstraintLayout clHomeSpaceFilter;

  @NonNull
  public final ConstraintLayout clHomeStyleFilter;

  @NonNull
  public final ConstraintLayout clHomeSubjectFilter;

  @NonNull
  public final ConstraintLayout clMainToolbar0;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final ImageView ivHomeClearKeywordFilter;

  @NonNull
  public final ImageView ivHomeClearSpaceFilter;

  @NonNull
  public final ImageView ivHomeClearStyleFilter;

  @NonNull
  public final ImageView ivHomeClearSubjectFilter;

  @NonNull
  public final ImageView ivMainFilter;

  @NonNull
  public final ImageView ivSearchGo;

  @NonNull
  public final ImageView ivSearchLogo;

  @NonNull
  public final RecyclerView rvHomeFull;

  @NonNull
  public final RecyclerView rvMainCategories;

  @NonNull
  public final HorizontalScrollView svHomeFilters;

  @NonNull
  public final TextView tvHomeKeywordFilter;

  @NonNull
  public final TextView tvHomeSpaceFilter;

  @NonNull
  public final TextView tvHomeStyleFilter;

  @NonNull
  public final TextView tvHomeSubjectFilter;

  /**
   * Written by the subclass's setVm and read by getVm; null until a view model is set.
   */
  @Bindable
  protected SearchVM mVm;

  protected FragmentSearchBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBarHome, ConstraintLayout base, ConstraintLayout clHomeKeywordFilter,
      ConstraintLayout clHomeSpaceFilter, ConstraintLayout clHomeStyleFilter,
      ConstraintLayout clHomeSubjectFilter, ConstraintLayout clMainToolbar0, EditText etSearch,
      ImageView ivHomeClearKeywordFilter, ImageView ivHomeClearSpaceFilter,
      ImageView ivHomeClearStyleFilter, ImageView ivHomeClearSubjectFilter, ImageView ivMainFilter,
      ImageView ivSearchGo, ImageView ivSearchLogo, RecyclerView rvHomeFull,
      RecyclerView rvMainCategories, HorizontalScrollView svHomeFilters,
      TextView tvHomeKeywordFilter, TextView tvHomeSpaceFilter, TextView tvHomeStyleFilter,
      TextView tvHomeSubjectFilter) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBarHome = appBarHome;
    this.base = base;
    this.clHomeKeywordFilter = clHomeKeywordFilter;
    this.clHomeSpaceFilter = clHomeSpaceFilter;
    this.clHomeStyleFilter = clHomeStyleFilter;
    this.clHomeSubjectFilter = clHomeSubjectFilter;
    this.clMainToolbar0 = clMainToolbar0;
    this.etSearch = etSearch;
    this.ivHomeClearKeywordFilter = ivHomeClearKeywordFilter;
    this.ivHomeClearSpaceFilter = ivHomeClearSpaceFilter;
    this.ivHomeClearStyleFilter = ivHomeClearStyleFilter;
    this.ivHomeClearSubjectFilter = ivHomeClearSubjectFilter;
    this.ivMainFilter = ivMainFilter;
    this.ivSearchGo = ivSearchGo;
    this.ivSearchLogo = ivSearchLogo;
    this.rvHomeFull = rvHomeFull;
    this.rvMainCategories = rvMainCategories;
    this.svHomeFilters = svHomeFilters;
    this.tvHomeKeywordFilter = tvHomeKeywordFilter;
    this.tvHomeSpaceFilter = tvHomeSpaceFilter;
    this.tvHomeStyleFilter = tvHomeStyleFilter;
    this.tvHomeSubjectFilter = tvHomeSubjectFilter;
  }

  /**
   * An implementation must store the model in mVm and schedule a rebind for it to reach the views.
   */
  public abstract void setVm(@Nullable SearchVM vm);

  /**
   * Returns whatever setVm last stored, or null before the first call.
   */
  @Nullable
  public SearchVM getVm() {
    return mVm;
  }

  /**
   * root supplies layout parameters for the inflated layout; attachToRoot decides whether the
   * layout is also added to root.
   */
  @NonNull
  public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates fragment_search and builds the matching binding through the given
    // component.
    return ViewDataBinding.<FragmentSearchBinding>inflateInternal(inflater, R.layout.fragment_search, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentSearchBinding>inflateInternal(inflater, R.layout.fragment_search, null, false, component);
  }

  /**
   * For a view already inflated from fragment_search; bind returns the binding for it.
   */
  @NonNull
  public static FragmentSearchBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSearchBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view came from fragment_search, the layout id passed here.
    return (FragmentSearchBinding)bind(component, view, R.layout.fragment_search);
  }
}
