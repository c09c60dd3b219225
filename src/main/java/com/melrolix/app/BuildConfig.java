package com.melrolix.app;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.melrolix.app";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "production";
  public static final int VERSION_CODE = 3;
  public static final String VERSION_NAME = "1.0.2";
  public static final String BASE_URL = "https://gateway.sample-app.example/dev/";
  public static final String MAIN_DOMAIN_URL = "http://203.0.113.10/";
  public static final String BASE_API_URL = "https://prod.api.sample-app.example/";

  public static final String WEB_CLIENT_ID = "YOUR_WEB_CLIENT_ID.apps.googleusercontent.com";

  public static final String VIDEO_FEED_URL = "https://static.sample-app.example/video.json";
  public static final String UPDATE_CHECK_URL = "https://static.sample-app.example/android_app_update.json";
}
