/*
 * Binds the interests layout to the InterestsActivity held in mInterestClickAction, attaching one
 * shared click listener to the next text, the chip group and the skip text. The constructor maps
 * the inflated tree into a 5-slot array, clears tags and runs invalidateAll.
 * setInterestClickAction and invalidateAll mark bits in mDirtyFlags and request a rebind;
 * executeBindings consumes those bits under a lock and applies the listener.
 */
package com.melrolix.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.melrolix.app.R;

public class ActivityInterestsBindingImpl extends ActivityInterestsBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // close_btn has an id but no binding expression, so mapBindings puts it in slot 4; it
        // receives no listener in executeBindings.
        sViewsWithIds.put(R.id.close_btn, 4);
    }

    public ActivityInterestsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills 5 slots from root, matching the indexes cast by the private
        // constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ActivityInterestsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0 is the root LinearLayoutCompat, exposed as interestActivity, so this class needs
        // no separate root field.
        super(bindingComponent, root, 0
            , (com.melrolix.app.widgets.TypefaceTextView) bindings[4]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[0]
            , (com.melrolix.app.widgets.TypefaceTextView) bindings[3]
            , (com.google.android.material.chip.ChipGroup) bindings[2]
            , (com.melrolix.app.widgets.TypefaceTextView) bindings[1]
            );
        // closeBtn is not listed because it was found by id rather than by a binding tag.
        this.interestActivity.setTag(null);
        this.nextTV.setTag(null);
        this.rvInterest.setTag(null);
        this.skipBtn.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the invalidate-all bit; it passes the 0x3 mask in executeBindings just as
                // the action bit does.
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
        // Only BR.interestClickAction is recognised; other ids return false.
        if (com.melrolix.app.BR.interestClickAction == variableId) {
            setInterestClickAction((com.melrolix.app.controllers.interest.InterestsActivity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setInterestClickAction(@Nullable com.melrolix.app.controllers.interest.InterestsActivity InterestClickAction) {
        // Stored before the flag is set, so the next pass reads the new action.
        this.mInterestClickAction = InterestClickAction;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(com.melrolix.app.BR.interestClickAction);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so field changes never cause a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Zeroing the flags under the lock lets changes made during this pass schedule a new
            // one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener profileActionOnClickListener = null;
        com.melrolix.app.controllers.interest.InterestsActivity interestClickAction = mInterestClickAction;

        if ((dirtyFlags & 0x3L) != 0) {


                // A null action gives a null listener, which clears the click handlers in the next
                // block.
                profileActionOnClickListener = ((interestClickAction != null) ? interestClickAction.onClickListener() : null);
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // setOnClickListener replaces any listener set on an earlier pass.
            this.nextTV.setOnClickListener(profileActionOnClickListener);
            this.rvInterest.setOnClickListener(profileActionOnClickListener);
            this.skipBtn.setOnClickListener(profileActionOnClickListener);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): interestClickAction
        flag 1 (0x2L): null
    flag mapping end*/
}
