/*
 * Binds the login layout to the LoginActivity in mLoginAction. It attaches one shared click
 * listener to the close, resend and login texts, and separate text watchers to the number and PIN
 * fields. The constructor maps a 13-slot array, clears tags and runs invalidateAll. setLoginAction
 * and invalidateAll set bits in mDirtyFlags and request a rebind, and executeBindings consumes the
 * bits under a lock before applying listeners.
 */
package com.melrolix.app.databinding;

import android.text.TextWatcher;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.example.codecrackn.utilty.EditTextType;
import com.melrolix.app.R;

public class ActivityLoginBindingImpl extends ActivityLoginBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Seven views with ids but no expressions are placed in slots 6 through 12 so they reach
        // the parent fields without tags.
        sViewsWithIds.put(R.id.header, 6);
        sViewsWithIds.put(R.id.line, 7);
        sViewsWithIds.put(R.id.sign_tv, 8);
        sViewsWithIds.put(R.id.enter_nmbr, 9);
        sViewsWithIds.put(R.id.number_view, 10);
        sViewsWithIds.put(R.id.country_picker, 11);
        sViewsWithIds.put(R.id.otp_layout, 12);
    }
    @NonNull
    private final android.widget.ScrollView mboundView0;

    public ActivityLoginBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings returns 13 slots: 0 is the root, 1 to 5 are tagged views, and 6 to 12 come
        // from the id table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private ActivityLoginBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order sets the parent fields; for example, slot 2 becomes inputNmbr, slot 3 becomes
        // txtPin and slot 11 becomes countryPicker.
        super(bindingComponent, root, 0
            , (com.melrolix.app.widgets.TypefaceTextView) bindings[1]
            , (com.hbb20.CountryCodePicker) bindings[11]
            , (com.melrolix.app.widgets.TypefaceTextView) bindings[9]
            , (android.widget.RelativeLayout) bindings[6]
            , (com.melrolix.app.widgets.TypefaceEditText) bindings[2]
            , (android.widget.TextView) bindings[7]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.LinearLayout) bindings[12]
            , (com.melrolix.app.widgets.TypefaceTextView) bindings[4]
            , (com.melrolix.app.widgets.TypefaceTextView) bindings[8]
            , (com.melrolix.app.widgets.TypefaceTextView) bindings[5]
            , (com.melrolix.app.widgets.PinEntryEditText) bindings[3]
            );
        // Only tagged views are cleared here; the id-only views from slots 6 to 12 never carried
        // binding tags.
        this.closeBtn.setTag(null);
        this.inputNmbr.setTag(null);
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.resendBtn.setTag(null);
        this.tvLogin.setTag(null);
        this.txtPin.setTag(null);
        setRootTag(root);
        // Forces a first pass so listeners are applied once the action is set, or set to null if
        // it never is.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the invalidate-all bit; either bit passes the 0x3 check in
                // executeBindings.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only BR.loginAction is handled; anything else returns false.
        if (com.melrolix.app.BR.loginAction == variableId) {
            setLoginAction((com.melrolix.app.controllers.auth.LoginActivity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setLoginAction(@Nullable com.melrolix.app.controllers.auth.LoginActivity LoginAction) {
        // Written before the flag is set, so a pass triggered by bit 0x1 sees the new action.
        this.mLoginAction = LoginAction;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(com.melrolix.app.BR.loginAction);
        // Schedules executeBindings instead of applying listeners synchronously.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so this never triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock means updates made during the pass set new bits
            // and lead to another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.melrolix.app.controllers.auth.LoginActivity loginAction = mLoginAction;
        android.view.View.OnClickListener loginActionOnClickListener = null;
        TextWatcher editTextTypeOTPLoginActionTextWatcherEditTextTypeOTP = null;
        TextWatcher editTextTypeNumberLoginActionTextWatcherEditTextTypeNumber = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null action all three locals stay null, so the click listeners below are
                // cleared.
                if (loginAction != null) {
                    loginActionOnClickListener = loginAction.onClickListener();
                    // Watchers are requested per EditTextType, so the action can tell OTP input
                    // apart from number input.
                    editTextTypeOTPLoginActionTextWatcherEditTextTypeOTP = loginAction.textWatcher(EditTextType.OTP);
                    editTextTypeNumberLoginActionTextWatcherEditTextTypeNumber = loginAction.textWatcher(EditTextType.Number);
                }


        }
        if ((dirtyFlags & 0x3L) != 0) {

            // setOnClickListener replaces the previous listener on each pass.
            this.closeBtn.setOnClickListener(loginActionOnClickListener);
            // addTextChangedListener adds to the field's existing watcher list rather than
            // replacing it.
            this.inputNmbr.addTextChangedListener(editTextTypeNumberLoginActionTextWatcherEditTextTypeNumber);
            this.resendBtn.setOnClickListener(loginActionOnClickListener);
            this.tvLogin.setOnClickListener(loginActionOnClickListener);
            this.txtPin.addTextChangedListener(editTextTypeOTPLoginActionTextWatcherEditTextTypeOTP);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): loginAction
        flag 1 (0x2L): null
    flag mapping end*/
}
