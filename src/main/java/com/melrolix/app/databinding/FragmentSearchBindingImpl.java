/*
 * Fills a three-slot array from the layout, with the root in slot 0 and the lists from the id
 * table, and passes the lists to the base constructor. Bit 0 is set by invalidateAll, and
 * executeBindings only takes and clears it. hasPendingBindings reports that bit.
 */
package com.melrolix.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.melrolix.app.R;

/**
 * Neither variable is used by a view, so the setters only store them and bit 0 of mDirtyFlags is
 * only the full invalidation.
 */
public class FragmentSearchBindingImpl extends FragmentSearchBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot 0 is the root LinearLayout; the two lists are found by id.
        sViewsWithIds.put(R.id.recylerviewH, 1);
        sViewsWithIds.put(R.id.recylerviewV, 2);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentSearchBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 3 must exceed the highest slot in sViewsWithIds, which is 2, or the casts below
        // index past the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private FragmentSearchBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Cleared before setRootTag, which then tags the root with this binding.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets bit 0, so hasPendingBindings is true until the first pass runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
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
        // BR ids are compared one at a time; an id that matches neither variable leaves the value
        // unused.
        boolean variableSet = true;
        // searchHandler is BR id 5 and videoList BR id 6. Other ids return false.
        if (com.melrolix.app.BR.searchHandler == variableId) {
            setSearchHandler((com.melrolix.app.controllers.search.SearchViewHandler) variable);
        }
        else if (com.melrolix.app.BR.videoList == variableId) {
            // Because of type erasure this cast checks only that the value is an ArrayList, so a
            // list of other elements also passes it.
            setVideoList((java.util.ArrayList<com.melrolix.app.model.response.HomeVideoResponse>) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setSearchHandler(@Nullable com.melrolix.app.controllers.search.SearchViewHandler SearchHandler) {
        // Schedules no pass, so hasPendingBindings reports the same after this call as before it.
        this.mSearchHandler = SearchHandler;
    }

    public void setVideoList(@Nullable java.util.ArrayList<com.melrolix.app.model.response.HomeVideoResponse> VideoList) {
        // Like setSearchHandler, this requests no rebind.
        this.mVideoList = VideoList;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Clearing the flags is all a pass does; hasPendingBindings is false after it.
            mDirtyFlags = 0;
        }
        // nothing to bind
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
