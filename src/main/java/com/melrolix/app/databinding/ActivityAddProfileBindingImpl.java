/*
 * Binds the add-profile layout to the AddProfileActivity held in mProfileAction, attaching its
 * click listener and per-field text watchers to the views. The constructor maps the inflated tree
 * into a 16-slot array, passes those slots to the parent constructor, clears view tags and calls
 * invalidateAll so that a first pass runs. setProfileAction and invalidateAll set bits in
 * mDirtyFlags and request a rebind. executeBindings later reads and clears those bits under the
 * same lock, then fetches listeners from the action and applies them. No observable fields are
 * tracked, so those two entry points are the only sources of work.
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

public class ActivityAddProfileBindingImpl extends ActivityAddProfileBinding {

    /**
     * The layout has no include tags, so there is nothing to map for included layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views with an id but no binding expression are placed by mapBindings at these fixed
        // slots: the profile image at 14 and the username error at 15. They still reach the parent
        // fields but get no listeners.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.profile_image, 14);
        sViewsWithIds.put(R.id.error_user_name, 15);
    }
    /**
     * Slot 0, the root ScrollView; it is kept only so its tag can be cleared.
     */
    @NonNull
    private final android.widget.ScrollView mboundView0;

    public ActivityAddProfileBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks root and fills an array of 16 views, indexed by the slots the private
        // constructor casts.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private ActivityAddProfileBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order decides which parent field gets each view; for example, slot 2 becomes
        // addProfilePicture and slot 13 becomes continueBtn. The 0 says no observable fields are
        // tracked.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[2]
            , (com.melrolix.app.widgets.TypefaceEditText) bindings[11]
            , (com.melrolix.app.widgets.TypefaceTextView) bindings[1]
            , (com.melrolix.app.widgets.TypefaceTextView) bindings[13]
            , (android.widget.LinearLayout) bindings[5]
            , (com.melrolix.app.widgets.TypefaceTextView) bindings[6]
            , (com.melrolix.app.widgets.TypefaceTextView) bindings[15]
            , (com.melrolix.app.widgets.TypefaceEditText) bindings[3]
            , (android.widget.LinearLayout) bindings[7]
            , (com.melrolix.app.widgets.TypefaceTextView) bindings[8]
            , (com.example.codecrackn.widgets.CircularImageView) bindings[14]
            , (com.melrolix.app.widgets.TypefaceEditText) bindings[12]
            , (com.melrolix.app.widgets.TypefaceEditText) bindings[4]
            , (android.widget.LinearLayout) bindings[9]
            , (com.melrolix.app.widgets.TypefaceTextView) bindings[10]
            );
        // Clears the tags the layout carried for view lookup, now that mapping is done, so they do
        // not mix with application tags.
        this.addProfilePicture.setTag(null);
        this.bioTV.setTag(null);
        this.closeBtn.setTag(null);
        this.continueBtn.setTag(null);
        this.dateBtn.setTag(null);
        this.dateText.setTag(null);
        this.fullNameTV.setTag(null);
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.monthBtn.setTag(null);
        this.monthText.setTag(null);
        this.referralCodeTV.setTag(null);
        this.userNameTV.setTag(null);
        this.yearBtn.setTag(null);
        this.yearText.setTag(null);
        // Associates this binding with root so later lookups on that view return this instance.
        setRootTag(root);
        // Runs a first full pass so listeners are wired even if setProfileAction is never called
        // (they then stay null).
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the invalidate-all bit. Overwriting a pending 0x1 loses nothing, because
                // executeBindings treats both bits alike through the 0x3 mask.
                mDirtyFlags = 0x2L;
        }
        // Schedules executeBindings rather than running it immediately.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, from either the action or a full invalidate, means a pass is still
            // owed.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only BR.profileAction is accepted; other ids return false, so a caller setting variables
        // generically can tell this binding did not use them.
        if (com.melrolix.app.BR.profileAction == variableId) {
            // An object that is not an AddProfileActivity throws ClassCastException here.
            setProfileAction((com.melrolix.app.controllers.profile.AddProfileActivity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setProfileAction(@Nullable com.melrolix.app.controllers.profile.AddProfileActivity ProfileAction) {
        // The field is written before the flag, so a pass that sees bit 0x1 reads the new action.
        this.mProfileAction = ProfileAction;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Lets observers of the bindable profileAction property react, separately from the view
        // rebind.
        notifyPropertyChanged(com.melrolix.app.BR.profileAction);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so there is never a field change to handle and no
        // rebind comes from here.
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and zeroed under the lock, so a change arriving during this pass
        // sets fresh bits and triggers another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.melrolix.app.controllers.profile.AddProfileActivity profileAction = mProfileAction;
        TextWatcher editTextTypeReferralCodeProfileActionTextWatcherEditTextTypeREFERRALCODE = null;
        TextWatcher editTextTypeFullNameProfileActionTextWatcherEditTextTypeFULLNAME = null;
        TextWatcher editTextTypeBioProfileActionTextWatcherEditTextTypeBIO = null;
        TextWatcher editTextTypeUserNameProfileActionTextWatcherEditTextTypeUSERNAME = null;
        TextWatcher editTextTypeMonthProfileActionTextWatcherEditTextTypeMonth = null;
        android.view.View.OnClickListener profileActionOnClickListener = null;
        TextWatcher editTextTypeDateProfileActionTextWatcherEditTextTypeDate = null;
        TextWatcher editTextTypeYearProfileActionTextWatcherEditTextTypeYear = null;

        // Mask 0x3 covers both the action bit (0x1) and the invalidate-all bit (0x2); for example,
        // flags 0x2 from the constructor pass this test.
        if ((dirtyFlags & 0x3L) != 0) {



                // With a null action all locals stay null, so the next block sets null click
                // listeners on the clickable views.
                if (profileAction != null) {
                    // A separate watcher is requested for each EditTextType, so the action can
                    // tell which field changed. All clickable views share one OnClickListener.
                    editTextTypeReferralCodeProfileActionTextWatcherEditTextTypeREFERRALCODE = profileAction.textWatcher(EditTextType.REFERRALCODE);
                    editTextTypeFullNameProfileActionTextWatcherEditTextTypeFULLNAME = profileAction.textWatcher(EditTextType.FULLNAME);
                    editTextTypeBioProfileActionTextWatcherEditTextTypeBIO = profileAction.textWatcher(EditTextType.BIO);
                    editTextTypeUserNameProfileActionTextWatcherEditTextTypeUSERNAME = profileAction.textWatcher(EditTextType.USERNAME);
                    editTextTypeMonthProfileActionTextWatcherEditTextTypeMonth = profileAction.textWatcher(EditTextType.Month);
                    profileActionOnClickListener = profileAction.onClickListener();
                    editTextTypeDateProfileActionTextWatcherEditTextTypeDate = profileAction.textWatcher(EditTextType.Date);
                    editTextTypeYearProfileActionTextWatcherEditTextTypeYear = profileAction.textWatcher(EditTextType.Year);
                }


        }
        if ((dirtyFlags & 0x3L) != 0) {

            // setOnClickListener replaces whatever listener the view had before.
            this.addProfilePicture.setOnClickListener(profileActionOnClickListener);
            // addTextChangedListener adds to the field's list of watchers; it does not replace
            // watchers added on earlier passes.
            this.bioTV.addTextChangedListener(editTextTypeBioProfileActionTextWatcherEditTextTypeBIO);
            this.closeBtn.setOnClickListener(profileActionOnClickListener);
            this.continueBtn.setOnClickListener(profileActionOnClickListener);
            this.dateBtn.setOnClickListener(profileActionOnClickListener);
            this.dateText.addTextChangedListener(editTextTypeDateProfileActionTextWatcherEditTextTypeDate);
            this.fullNameTV.addTextChangedListener(editTextTypeFullNameProfileActionTextWatcherEditTextTypeFULLNAME);
            this.monthBtn.setOnClickListener(profileActionOnClickListener);
            this.monthText.addTextChangedListener(editTextTypeMonthProfileActionTextWatcherEditTextTypeMonth);
            this.referralCodeTV.addTextChangedListener(editTextTypeReferralCodeProfileActionTextWatcherEditTextTypeREFERRALCODE);
            this.userNameTV.addTextChangedListener(editTextTypeUserNameProfileActionTextWatcherEditTextTypeUSERNAME);
            this.yearBtn.setOnClickListener(profileActionOnClickListener);
            this.yearText.addTextChangedListener(editTextTypeYearProfileActionTextWatcherEditTextTypeYear);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): profileAction
        flag 1 (0x2L): null
    flag mapping end*/
}
