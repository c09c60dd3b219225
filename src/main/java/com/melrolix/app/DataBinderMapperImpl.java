/*
 * Maps layout resource ids and view tags to generated data-binding classes for seven layouts.
 * getDataBinder turns a resource id into a local index through INTERNAL_LAYOUT_ID_LOOKUP, checks
 * the root view's tag against the expected "layout/<name>_0" string, and builds the matching
 * binding. getLayoutId goes the other way, from tag to resource id. convertBrIdToString names the
 * BR variable ids, and collectDependencies adds the base adapters mapper. The two name tables live
 * in nested holder classes, so each is filled only when first used.
 */
package com.melrolix.app;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.melrolix.app.databinding.ActivityAddProfileBindingImpl;
import com.melrolix.app.databinding.ActivityInterestsBindingImpl;
import com.melrolix.app.databinding.ActivityLoginBindingImpl;
import com.melrolix.app.databinding.ActivityLogingMethodBindingImpl;
import com.melrolix.app.databinding.FragmentNotificationBindingImpl;
import com.melrolix.app.databinding.FragmentProfileBindingImpl;
import com.melrolix.app.databinding.FragmentSearchBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_ACTIVITYADDPROFILE = 1;

  private static final int LAYOUT_ACTIVITYINTERESTS = 2;

  private static final int LAYOUT_ACTIVITYLOGIN = 3;

  private static final int LAYOUT_ACTIVITYLOGINGMETHOD = 4;

  private static final int LAYOUT_FRAGMENTNOTIFICATION = 5;

  private static final int LAYOUT_FRAGMENTPROFILE = 6;

  private static final int LAYOUT_FRAGMENTSEARCH = 7;

  /**
   * Resource id to local index 1 to 7; SparseIntArray.get returns 0 for an absent key, which is
   * why the indices start at 1 and callers test for a value above 0.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(7);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melrolix.app.R.layout.activity_add_profile, LAYOUT_ACTIVITYADDPROFILE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melrolix.app.R.layout.activity_interests, LAYOUT_ACTIVITYINTERESTS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melrolix.app.R.layout.activity_login, LAYOUT_ACTIVITYLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melrolix.app.R.layout.activity_loging_method, LAYOUT_ACTIVITYLOGINGMETHOD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melrolix.app.R.layout.fragment_notification, LAYOUT_FRAGMENTNOTIFICATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melrolix.app.R.layout.fragment_profile, LAYOUT_FRAGMENTPROFILE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melrolix.app.R.layout.fragment_search, LAYOUT_FRAGMENTSEARCH);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // A layout outside these seven yields 0 here, so the tag check is skipped and the method
    // returns null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read before the switch, so a known layout whose view has no tag fails with a
      // RuntimeException rather than returning null.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts exactly one tag string; for example activity_login maps to index 3, and
      // its view must carry the tag "layout/activity_login_0" or an IllegalArgumentException
      // reports the tag it got.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYADDPROFILE: {
          if("layout/activity_add_profile_0".equals(tag)) {
            return new ActivityAddProfileBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_add_profile is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYINTERESTS: {
          if("layout/activity_interests_0".equals(tag)) {
            return new ActivityInterestsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_interests is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYLOGIN: {
          if("layout/activity_login_0".equals(tag)) {
            return new ActivityLoginBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_login is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYLOGINGMETHOD: {
          if("layout/activity_loging_method_0".equals(tag)) {
            return new ActivityLogingMethodBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_loging_method is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTNOTIFICATION: {
          if("layout/fragment_notification_0".equals(tag)) {
            return new FragmentNotificationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_notification is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPROFILE: {
          if("layout/fragment_profile_0".equals(tag)) {
            return new FragmentProfileBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_profile is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSEARCH: {
          if("layout/fragment_search_0".equals(tag)) {
            return new FragmentSearchBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_search is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  /**
   * Multi-root variant: null or empty views give null, and only the first view's tag is checked.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // The switch has no cases, so a known layout with a non-null tag still ends in null.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  /**
   * Inverse of the tag check in getDataBinder: a null or unknown tag returns 0, otherwise the
   * resource id stored for that tag.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * The index matches the BR constants, so 2 returns "loginAction"; an id outside 0 to 6 gets null
   * from SparseArray.get.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Builds a new one-element list on each call, holding the base adapters mapper from the data
   * binding library.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Each key equals the value of the BR field with the same name.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(7);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "interestClickAction");
      sKeys.put(2, "loginAction");
      sKeys.put(3, "loginMethod");
      sKeys.put(4, "profileAction");
      sKeys.put(5, "searchHandler");
      sKeys.put(6, "videoList");
    }
  }

  /**
   * Keys are the exact tag strings that getDataBinder compares, each paired with its layout
   * resource id.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(7);

    static {
      sKeys.put("layout/activity_add_profile_0", com.melrolix.app.R.layout.activity_add_profile);
      sKeys.put("layout/activity_interests_0", com.melrolix.app.R.layout.activity_interests);
      sKeys.put("layout/activity_login_0", com.melrolix.app.R.layout.activity_login);
      sKeys.put("layout/activity_loging_method_0", com.melrolix.app.R.layout.activity_loging_method);
      sKeys.put("layout/fragment_notification_0", com.melrolix.app.R.layout.fragment_notification);
      sKeys.put("layout/fragment_profile_0", com.melrolix.app.R.layout.fragment_profile);
      sKeys.put("layout/fragment_search_0", com.melrolix.app.R.layout.fragment_search);
    }
  }
}
