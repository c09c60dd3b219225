// Stand-in for CleverTap's com.clevertap.android.sdk.ActivityLifecycleCallback: the real one
// registers activity callbacks that report sessions to CleverTap's servers; with no servers here
// there is nothing to report, so register does nothing.
package com.clevertap.android.sdk;

import android.app.Application;

public final class ActivityLifecycleCallback {

  private ActivityLifecycleCallback() {}

  public static void register(Application application) {}
}
