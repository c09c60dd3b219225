package com.melrolix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.example.codecrackn.widgets.CircularImageView;
import com.melrolix.app.R;
import com.melrolix.app.controllers.profile.ProfileFragment;
import com.melrolix.app.widgets.TypefaceTextView;

/**
 * Holds the views of R.layout.fragment_profile (avatar, name, handle, invite and log-out buttons)
 * and the bindable ProfileFragment that supplies the buttons' click listener.
 */
public abstract class FragmentProfileBinding extends ViewDataBinding {
  @NonNull
  public final TypefaceTextView inviteFriend;

  @NonNull
  public final TypefaceTextView logoutButton;

  @NonNull
  public final TypefaceTextView userHandle;

  @NonNull
  public final TypefaceTextView userName;

  @NonNull
  public final CircularImageView userPic;

  /**
   * Null until setProfileAction runs. While it is null, the buttons get a null click listener.
   */
  @Bindable
  protected ProfileFragment mProfileAction;

  /**
   * Argument order must match the slots the subclass casts each view from. userHandle, userName
   * and userPic are found by id and get no bound listener.
   */
  protected FragmentProfileBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TypefaceTextView inviteFriend, TypefaceTextView logoutButton, TypefaceTextView userHandle,
      TypefaceTextView userName, CircularImageView userPic) {
    super(_bindingComponent, _root, _localFieldCount);
    this.inviteFriend = inviteFriend;
    this.logoutButton = logoutButton;
    this.userHandle = userHandle;
    this.userName = userName;
    this.userPic = userPic;
  }

  public abstract void setProfileAction(@Nullable ProfileFragment profileAction);

  @Nullable
  public ProfileFragment getProfileAction() {
    return mProfileAction;
  }

  @NonNull
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (FragmentProfileBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_profile, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (FragmentProfileBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_profile, null, false, component);
  }

  public static FragmentProfileBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentProfileBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must come from R.layout.fragment_profile for the cast to hold.
    return (FragmentProfileBinding)bind(component, view, R.layout.fragment_profile);
  }
}
