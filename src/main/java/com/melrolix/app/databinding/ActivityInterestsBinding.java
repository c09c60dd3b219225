/*
 * Holds typed references to the views of R.layout.activity_interests: the close, next and skip
 * texts, the root LinearLayoutCompat and a ChipGroup. It also holds a bindable InterestsActivity
 * that supplies click handling. Every static factory ends in ViewDataBinding.inflateInternal or
 * bind with that layout id and casts the result, so the runtime chooses the concrete subclass.
 * Subclasses implement setInterestClickAction, which stores the action and triggers a rebind.
 */
package com.melrolix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.chip.ChipGroup;
import com.melrolix.app.R;
import com.melrolix.app.controllers.interest.InterestsActivity;
import com.melrolix.app.widgets.TypefaceTextView;

public abstract class ActivityInterestsBinding extends ViewDataBinding {
  @NonNull
  public final TypefaceTextView closeBtn;

  @NonNull
  public final LinearLayoutCompat interestActivity;

  @NonNull
  public final TypefaceTextView nextTV;

  @NonNull
  public final ChipGroup rvInterest;

  @NonNull
  public final TypefaceTextView skipBtn;

  @Bindable
  protected InterestsActivity mInterestClickAction;

  /**
   * Receives the views already mapped by the subclass, in the listed order; _localFieldCount is 0
   * in ActivityInterestsBindingImpl.
   */
  protected ActivityInterestsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TypefaceTextView closeBtn, LinearLayoutCompat interestActivity, TypefaceTextView nextTV,
      ChipGroup rvInterest, TypefaceTextView skipBtn) {
    super(_bindingComponent, _root, _localFieldCount);
    this.closeBtn = closeBtn;
    this.interestActivity = interestActivity;
    this.nextTV = nextTV;
    this.rvInterest = rvInterest;
    this.skipBtn = skipBtn;
  }

  public abstract void setInterestClickAction(@Nullable InterestsActivity interestClickAction);

  @Nullable
  public InterestsActivity getInterestClickAction() {
    // Null until an action is set, or after it is set to null.
    return mInterestClickAction;
  }

  @NonNull
  public static ActivityInterestsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityInterestsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.activity_interests and casts the binding the runtime registered for that
    // layout.
    return (ActivityInterestsBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_interests, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityInterestsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityInterestsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root with attachToRoot false leaves the tree detached, for callers that add it
    // themselves.
    return (ActivityInterestsBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_interests, null, false, component);
  }

  public static ActivityInterestsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityInterestsBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds an already inflated view, which must come from R.layout.activity_interests.
    return (ActivityInterestsBinding)bind(component, view, R.layout.activity_interests);
  }
}
