/*
 * Holds typed references to the views of R.layout.activity_add_profile. It also holds one bindable
 * AddProfileActivity, which supplies the screen's click and text listeners. Every static factory
 * ends in ViewDataBinding.inflateInternal or ViewDataBinding.bind with that layout id and casts
 * the result, so the data binding runtime picks the concrete subclass. Subclasses must implement
 * setProfileAction, the only place where a new action value leads to a rebind.
 */
package com.melrolix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.example.codecrackn.widgets.CircularImageView;
import com.melrolix.app.R;
import com.melrolix.app.controllers.profile.AddProfileActivity;
import com.melrolix.app.widgets.TypefaceEditText;
import com.melrolix.app.widgets.TypefaceTextView;

public abstract class ActivityAddProfileBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout addProfilePicture;

  @NonNull
  public final TypefaceEditText bioTV;

  @NonNull
  public final TypefaceTextView closeBtn;

  @NonNull
  public final TypefaceTextView continueBtn;

  @NonNull
  public final LinearLayout dateBtn;

  @NonNull
  public final TypefaceTextView dateText;

  @NonNull
  public final TypefaceTextView errorUserName;

  @NonNull
  public final TypefaceEditText fullNameTV;

  @NonNull
  public final LinearLayout monthBtn;

  @NonNull
  public final TypefaceTextView monthText;

  @NonNull
  public final CircularImageView profileImage;

  @NonNull
  public final TypefaceEditText referralCodeTV;

  @NonNull
  public final TypefaceEditText userNameTV;

  @NonNull
  public final LinearLayout yearBtn;

  @NonNull
  public final TypefaceTextView yearText;

  @Bindable
  protected AddProfileActivity mProfileAction;

  /**
   * Receives views the subclass has already located in the inflated hierarchy, in the listed
   * order. _localFieldCount is the number of observable fields the subclass tracks, which is 0 in
   * ActivityAddProfileBindingImpl.
   */
  protected ActivityAddProfileBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout addProfilePicture, TypefaceEditText bioTV, TypefaceTextView closeBtn,
      TypefaceTextView continueBtn, LinearLayout dateBtn, TypefaceTextView dateText,
      TypefaceTextView errorUserName, TypefaceEditText fullNameTV, LinearLayout monthBtn,
      TypefaceTextView monthText, CircularImageView profileImage, TypefaceEditText referralCodeTV,
      TypefaceEditText userNameTV, LinearLayout yearBtn, TypefaceTextView yearText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addProfilePicture = addProfilePicture;
    this.bioTV = bioTV;
    this.closeBtn = closeBtn;
    this.continueBtn = continueBtn;
    this.dateBtn = dateBtn;
    this.dateText = dateText;
    this.errorUserName = errorUserName;
    this.fullNameTV = fullNameTV;
    this.monthBtn = monthBtn;
    this.monthText = monthText;
    this.profileImage = profileImage;
    this.referralCodeTV = referralCodeTV;
    this.userNameTV = userNameTV;
    this.yearBtn = yearBtn;
    this.yearText = yearText;
  }

  /**
   * Implementations store the action and schedule a rebind so its listeners reach the views; null
   * is allowed.
   */
  public abstract void setProfileAction(@Nullable AddProfileActivity profileAction);

  @Nullable
  public AddProfileActivity getProfileAction() {
    // Null until setProfileAction has been called, or after it is called with null.
    return mProfileAction;
  }

  @NonNull
  public static ActivityAddProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default DataBindingComponent; when attachToRoot is true, the inflated tree is added
    // to root as a child.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityAddProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.activity_add_profile and returns the binding registered
    // for that layout, which the cast assumes is this type.
    return (ActivityAddProfileBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_add_profile, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityAddProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityAddProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root with attachToRoot false leaves the inflated views detached and without
    // parent-derived layout params.
    return (ActivityAddProfileBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_add_profile, null, false, component);
  }

  public static ActivityAddProfileBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityAddProfileBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps a view that is already inflated instead of inflating a new one; the view must come
    // from R.layout.activity_add_profile.
    return (ActivityAddProfileBinding)bind(component, view, R.layout.activity_add_profile);
  }
}
