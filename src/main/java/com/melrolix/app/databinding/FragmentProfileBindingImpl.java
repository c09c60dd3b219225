/*
 * Maps the profile layout into a six-slot array: the root, two buttons found by binding tag and
 * three views from the id table. Each slot is cast into the base constructor's argument order.
 * Setting profileAction or invalidating sets a bit and requests a rebind. executeBindings takes
 * the bits and, when either is set, gives the fragment's listener to the two buttons. The avatar,
 * name and handle are only exposed as fields.
 */
package com.melrolix.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.melrolix.app.R;

/**
 * Bit 0 of mDirtyFlags marks a changed profileAction and bit 1 a full invalidation. Either one
 * reapplies the listener.
 */
public class FragmentProfileBindingImpl extends FragmentProfileBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Id-only views take slots 3–5 of the 6-entry bindings array. Slot 0 is the root
        // LinearLayout and 1–2 are the tagged buttons.
        sViewsWithIds.put(R.id.user_pic, 3);
        sViewsWithIds.put(R.id.user_name, 4);
        sViewsWithIds.put(R.id.user_handle, 5);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentProfileBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The id table's highest slot is 5, so any count below 6 would make the casts below index
        // past the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private FragmentProfileBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The argument order differs from the slot order: handle is slot 5 and name slot 4, passed
        // in the base's order of inviteFriend, logoutButton, userHandle, userName, userPic.
        super(bindingComponent, root, 0
            , (com.melrolix.app.widgets.TypefaceTextView) bindings[1]
            , (com.melrolix.app.widgets.TypefaceTextView) bindings[2]
            , (com.melrolix.app.widgets.TypefaceTextView) bindings[5]
            , (com.melrolix.app.widgets.TypefaceTextView) bindings[4]
            , (com.example.codecrackn.widgets.CircularImageView) bindings[3]
            );
        // Only the two tagged buttons and the root are cleared here; the three id-only views are
        // left as they are.
        this.inviteFriend.setTag(null);
        this.logoutButton.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Runs after mboundView0's tag is cleared, so the root ends up tagged with this binding.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces any pending profileAction bit; bit 1 alone redoes the same work.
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
        // Only profileAction (BR id 4) is declared. Other ids return false.
        if (com.melrolix.app.BR.profileAction == variableId) {
            setProfileAction((com.melrolix.app.controllers.profile.ProfileFragment) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setProfileAction(@Nullable com.melrolix.app.controllers.profile.ProfileFragment ProfileAction) {
        this.mProfileAction = ProfileAction;
        synchronized(this) {
            // Set under the same lock that executeBindings uses to take and clear the flags.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(com.melrolix.app.BR.profileAction);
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
            dirtyFlags = mDirtyFlags;
            // The flags are cleared before binding, so a setProfileAction during this pass leaves
            // bit 0 set for a following pass.
            mDirtyFlags = 0;
        }
        com.melrolix.app.controllers.profile.ProfileFragment profileAction = mProfileAction;
        android.view.View.OnClickListener profileActionOnClickListener = null;

        // For example, 0x1 after setProfileAction or 0x2 after invalidateAll gives a nonzero
        // result; 0 skips both blocks.
        if ((dirtyFlags & 0x3L) != 0) {


                if (profileAction != null) {
                    // The fragment is asked for a listener on every pass with a dirty bit, not
                    // just once.
                    profileActionOnClickListener = profileAction.onClickListener();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Both buttons share one listener, which tells them apart by view id.
            this.inviteFriend.setOnClickListener(profileActionOnClickListener);
            this.logoutButton.setOnClickListener(profileActionOnClickListener);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): profileAction
        flag 1 (0x2L): null
    flag mapping end*/
}
