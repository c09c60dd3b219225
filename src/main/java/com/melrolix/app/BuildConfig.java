package com.melrolix.app;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.melrolix.app";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "production";
  public static final int VERSION_CODE = 3;
  public static final String VERSION_NAME = "1.0.2";
  /**
   * The melrolix.backend setting, a base URL, points the app at another backend (such as the
   * replacement in stubs/backend): the API and the update check are then read from it.
   */
  private static final String BACKEND = System.getProperty("melrolix.backend");
  public static final String BASE_URL = BACKEND != null ? BACKEND : "https://gateway.sample-app.example/dev/";
  public static final String MAIN_DOMAIN_URL = "http://203.0.113.10/";
  public static final String BASE_API_URL = "https://prod.api.sample-app.example/";

  public static final String WEB_CLIENT_ID = "YOUR_WEB_CLIENT_ID.apps.googleusercontent.com";

  public static final String VIDEO_FEED_URL = "https://static.sample-app.example/video.json";
  public static final String UPDATE_CHECK_URL = (BACKEND != null ? BACKEND : "https://static.sample-app.example/")
      + "android_app_update.json?version=" + VERSION_CODE;
}
