// Stand-in for CleverTap's com.clevertap.android.sdk.CleverTapAPI (the served SDK needs an account
// id and CleverTap's servers): one instance per process that keeps the user's profile properties
// in memory, so getProperty("Identity") gives what onUserLogin set.
package com.clevertap.android.sdk;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class CleverTapAPI {

  private static CleverTapAPI defaultInstance;

  private final Map<String, Object> profile = new HashMap<>();

  private CleverTapAPI() {}

  public static synchronized CleverTapAPI getDefaultInstance(Context context) {
    if (defaultInstance == null) defaultInstance = new CleverTapAPI();
    return defaultInstance;
  }

  public synchronized Object getProperty(String name) {
    return profile.get(name);
  }

  /** Logs a user in: another Identity than the current one starts a new profile. */
  public synchronized void onUserLogin(Map<String, Object> profile, String cleverTapId) {
    if (profile == null) return;
    Object identity = profile.get("Identity");
    if (identity != null && !identity.equals(this.profile.get("Identity"))) this.profile.clear();
    this.profile.putAll(profile);
  }
}
