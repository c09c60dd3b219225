// Stand-in for the Facebook SDK's com.facebook.FacebookSdk (sign-in services are not rebuilt):
// sdkInitialize keeps the application context, which getApplicationContext gives back.
// FacebookInitProvider initialises it when the app starts, as the real SDK does by itself; where
// that provider has not run (Robolectric creates manifest providers only when their authority is
// first used, robolectric#8461), getApplicationContext initialises it with the process's
// Application.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

  private static volatile Context applicationContext;

  private FacebookSdk() {}

  public static synchronized void sdkInitialize(Context context) {
    if (context == null) return;
    Context app = context.getApplicationContext();
    applicationContext = app != null ? app : context;
  }

  public static Context getApplicationContext() {
    if (applicationContext == null) sdkInitialize(currentApplication());
    if (applicationContext == null) {
      throw new IllegalStateException("FacebookSdk.sdkInitialize has not been called");
    }
    return applicationContext;
  }

  private static Context currentApplication() {
    try {
      return (Context) Class.forName("android.app.ActivityThread")
          .getMethod("currentApplication").invoke(null);
    } catch (ReflectiveOperationException | RuntimeException e) {
      return null;
    }
  }
}
