/*
 * Holds typed references to the views of R.layout.activity_login: a country picker, a number
 * field, a PIN entry field, and the close, resend and login texts. It also holds a bindable
 * LoginActivity that supplies listeners. Every static factory ends in
 * ViewDataBinding.inflateInternal or bind with that layout id and casts the result to this type.
 * Subclasses implement setLoginAction, which stores the action and schedules a rebind that applies
 * its listeners.
 */
package com.melrolix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.hbb20.CountryCodePicker;
import com.melrolix.app.R;
import com.melrolix.app.controllers.auth.LoginActivity;
import com.melrolix.app.widgets.PinEntryEditText;
import com.melrolix.app.widgets.TypefaceEditText;
import com.melrolix.app.widgets.TypefaceTextView;

public abstract class ActivityLoginBinding extends ViewDataBinding {
  @NonNull
  public final TypefaceTextView closeBtn;

  /**
   * Found by id only; ActivityLoginBindingImpl attaches no listener to it.
   */
  @NonNull
  public final CountryCodePicker countryPicker;

  @NonNull
  public final TypefaceTextView enterNmbr;

  @NonNull
  public final RelativeLayout header;

  @NonNull
  public final TypefaceEditText inputNmbr;

  @NonNull
  public final TextView line;

  @NonNull
  public final LinearLayout numberView;

  @NonNull
  public final LinearLayout otpLayout;

  @NonNull
  public final TypefaceTextView resendBtn;

  @NonNull
  public final TypefaceTextView signTv;

  @NonNull
  public final TypefaceTextView tvLogin;

  /**
   * Receives the OTP text watcher from the login action in ActivityLoginBindingImpl.
   */
  @NonNull
  public final PinEntryEditText txtPin;

  @Bindable
  protected LoginActivity mLoginAction;

  /**
   * Receives the views already located by the subclass, in the listed order; _localFieldCount is 0
   * in ActivityLoginBindingImpl.
   */
  protected ActivityLoginBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TypefaceTextView closeBtn, CountryCodePicker countryPicker, TypefaceTextView enterNmbr,
      RelativeLayout header, TypefaceEditText inputNmbr, TextView line, LinearLayout numberView,
      LinearLayout otpLayout, TypefaceTextView resendBtn, TypefaceTextView signTv,
      TypefaceTextView tvLogin, PinEntryEditText txtPin) {
    super(_bindingComponent, _root, _localFieldCount);
    this.closeBtn = closeBtn;
    this.countryPicker = countryPicker;
    this.enterNmbr = enterNmbr;
    this.header = header;
    this.inputNmbr = inputNmbr;
    this.line = line;
    this.numberView = numberView;
    this.otpLayout = otpLayout;
    this.resendBtn = resendBtn;
    this.signTv = signTv;
    this.tvLogin = tvLogin;
    this.txtPin = txtPin;
  }

  public abstract void setLoginAction(@Nullable LoginActivity loginAction);

  @Nullable
  public LoginActivity getLoginAction() {
    // Null until setLoginAction runs with a non-null value.
    return mLoginAction;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.activity_login and casts the binding the runtime created for that layout.
    return (ActivityLoginBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_login, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root with attachToRoot false returns a detached tree.
    return (ActivityLoginBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_login, null, false, component);
  }

  public static ActivityLoginBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityLoginBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds an already inflated view, which must come from R.layout.activity_login.
    return (ActivityLoginBinding)bind(component, view, R.layout.activity_login);
  }
}
