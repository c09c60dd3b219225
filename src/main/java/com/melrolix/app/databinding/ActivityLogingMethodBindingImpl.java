/*
 * Maps the inflated layout into a four-slot array, hands the buttons to the base class, then calls
 * invalidateAll so the first pass sets the listeners. setLoginMethod and invalidateAll only set
 * bits and request a rebind. executeBindings takes and clears the bits under the lock, then asks
 * the activity for a listener and sets it on the buttons.
 */
package com.melrolix.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Bit 0 of mDirtyFlags marks a changed loginMethod and bit 1 a full invalidation. Either one
 * reapplies the listener.
 */
public class ActivityLogingMethodBindingImpl extends ActivityLogingMethodBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 0 is the root LinearLayout and 1–3 are the tagged buttons; no id-only views.
        sViewsWithIds = null;
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityLogingMethodBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 4 must be at least the highest slot used plus one, or bindings[3] below indexes past
        // the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ActivityLogingMethodBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.melrolix.app.widgets.TypefaceTextView) bindings[1]
            , (com.melrolix.app.widgets.TypefaceTextView) bindings[2]
            , (com.melrolix.app.widgets.TypefaceTextView) bindings[3]
            );
        // Binding tags are only needed by mapBindings, so they are cleared once the views are held
        // in fields.
        this.loginWithFacebook.setTag(null);
        this.loginWithGoogle.setTag(null);
        this.loginWithMobile.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // This clears the root's layout tag; setRootTag must come after it, or the root would lose
        // the binding tag that DataBindingUtil.getBinding reads.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets bit 1 so the first executeBindings applies the listener even if setLoginMethod is
        // never called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment, not OR: a pending loginMethod bit is absorbed, since bit 1 triggers
                // the same work.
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
        // Only loginMethod (BR id 3) is declared. Other ids return false.
        if (com.melrolix.app.BR.loginMethod == variableId) {
            setLoginMethod((com.melrolix.app.controllers.auth.LoginMethodActivity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setLoginMethod(@Nullable com.melrolix.app.controllers.auth.LoginMethodActivity LoginMethod) {
        this.mLoginMethod = LoginMethod;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(com.melrolix.app.BR.loginMethod);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and then zeroing under the lock lets a setter that runs during this pass set
            // a fresh bit for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.melrolix.app.controllers.auth.LoginMethodActivity loginMethod = mLoginMethod;
        android.view.View.OnClickListener loginMethodOnClickListener = null;

        // The 0x3 mask covers both bits: flags 0x1 after setLoginMethod or 0x2 after invalidateAll
        // both pass, and 0 skips the work.
        if ((dirtyFlags & 0x3L) != 0) {


                if (loginMethod != null) {
                    // Called on every pass that has a dirty bit, so the buttons may get a new
                    // listener object each time.
                    loginMethodOnClickListener = loginMethod.onClickListener();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // One listener for the three buttons; it tells them apart by view id.
            this.loginWithFacebook.setOnClickListener(loginMethodOnClickListener);
            this.loginWithGoogle.setOnClickListener(loginMethodOnClickListener);
            this.loginWithMobile.setOnClickListener(loginMethodOnClickListener);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): loginMethod
        flag 1 (0x2L): null
    flag mapping end*/
}
