/*
 * Declares the typed view fields and the loginMethod variable of the sign-in screen's binding, and
 * leaves the setter to ActivityLogingMethodBindingImpl, which stores the value and schedules a
 * rebind. Every inflate and bind overload ends in ViewDataBinding.inflateInternal or bind with
 * R.layout.activity_loging_method. The overloads without a component pass
 * DataBindingUtil.getDefaultComponent(), and the deprecated ones take the component explicitly.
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

import com.melrolix.app.R;
import com.melrolix.app.controllers.auth.LoginMethodActivity;
import com.melrolix.app.widgets.TypefaceTextView;

/**
 * Holds the three sign-in buttons of R.layout.activity_loging_method and the bindable
 * LoginMethodActivity that supplies their click listener.
 */
public abstract class ActivityLogingMethodBinding extends ViewDataBinding {
  /**
   * Final and assigned only in the constructor, so a binding keeps the same button views for its
   * whole life.
   */
  @NonNull
  public final TypefaceTextView loginWithFacebook;

  @NonNull
  public final TypefaceTextView loginWithGoogle;

  @NonNull
  public final TypefaceTextView loginWithMobile;

  /**
   * Null until setLoginMethod runs. While it is null, the buttons get a null click listener.
   */
  @Bindable
  protected LoginMethodActivity mLoginMethod;

  /**
   * Argument order must match the slots the subclass casts each view from.
   */
  protected ActivityLogingMethodBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TypefaceTextView loginWithFacebook, TypefaceTextView loginWithGoogle,
      TypefaceTextView loginWithMobile) {
    super(_bindingComponent, _root, _localFieldCount);
    this.loginWithFacebook = loginWithFacebook;
    this.loginWithGoogle = loginWithGoogle;
    this.loginWithMobile = loginWithMobile;
  }

  /**
   * The subclass also marks the variable dirty and requests a rebind; passing null leaves the
   * buttons with no listener after the next pass.
   */
  public abstract void setLoginMethod(@Nullable LoginMethodActivity loginMethod);

  @Nullable
  public LoginMethodActivity getLoginMethod() {
    // Reads the field directly, so it returns what the last setLoginMethod stored, even before the
    // pending rebind has run.
    return mLoginMethod;
  }

  @NonNull
  public static ActivityLogingMethodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityLogingMethodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated view is added to root; with false, root only supplies
    // layout parameters.
    return (ActivityLogingMethodBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_loging_method, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityLogingMethodBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityLogingMethodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the root view comes back detached and without parent layout params.
    return (ActivityLogingMethodBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_loging_method, null, false, component);
  }

  public static ActivityLogingMethodBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityLogingMethodBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must come from R.layout.activity_loging_method for the cast to hold.
    return (ActivityLogingMethodBinding)bind(component, view, R.layout.activity_loging_method);
  }
}
