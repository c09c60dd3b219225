/*
 * Declares the search layout's two RecyclerView fields and the searchHandler and videoList
 * variables. The setters are abstract and implemented in FragmentSearchBindingImpl; the getters
 * read the fields directly. Every inflate and bind overload ends in inflateInternal or bind with
 * R.layout.fragment_search, and the overloads without a component pass
 * DataBindingUtil.getDefaultComponent().
 */
package com.melrolix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.melrolix.app.R;
import com.melrolix.app.controllers.search.SearchViewHandler;
import com.melrolix.app.model.response.HomeVideoResponse;

import java.util.ArrayList;

/**
 * Holds the two lists of R.layout.fragment_search and its two variables, which no view binds.
 */
public abstract class FragmentSearchBinding extends ViewDataBinding {
  /**
   * Final and set only by the constructor, so each binding keeps the same list views.
   */
  @NonNull
  public final RecyclerView recylerviewH;

  @NonNull
  public final RecyclerView recylerviewV;

  /**
   * setSearchHandler only assigns this field, with no dirty flag and no property notification, so
   * observers of BR.searchHandler are not told of a change.
   */
  @Bindable
  protected SearchViewHandler mSearchHandler;

  /**
   * Holds the list reference given to setVideoList rather than a copy, so later changes to that
   * list show through getVideoList.
   */
  @Bindable
  protected ArrayList<HomeVideoResponse> mVideoList;

  /**
   * Argument order must match the slots the subclass casts each view from.
   */
  protected FragmentSearchBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView recylerviewH, RecyclerView recylerviewV) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recylerviewH = recylerviewH;
    this.recylerviewV = recylerviewV;
  }

  public abstract void setSearchHandler(@Nullable SearchViewHandler searchHandler);

  @Nullable
  public SearchViewHandler getSearchHandler() {
    return mSearchHandler;
  }

  /**
   * A null list is accepted, and getVideoList then returns null.
   */
  public abstract void setVideoList(@Nullable ArrayList<HomeVideoResponse> videoList);

  @Nullable
  public ArrayList<HomeVideoResponse> getVideoList() {
    return mVideoList;
  }

  @NonNull
  public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the view is added to root; with false, root is used only for layout
    // parameters.
    return (FragmentSearchBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_search, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the inflated root gets no parent layout params.
    return (FragmentSearchBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_search, null, false, component);
  }

  public static FragmentSearchBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSearchBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must come from R.layout.fragment_search for the cast to hold.
    return (FragmentSearchBinding)bind(component, view, R.layout.fragment_search);
  }
}
