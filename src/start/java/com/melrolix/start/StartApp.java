/*
 * Runs the app outside a device. It starts the backend replacement, launches SplashActivity with a
 * launcher intent under Robolectric, and advances the main looper until the splash moves on. It
 * then builds whichever activity the splash started, renders that activity's window into a bitmap
 * and writes it as a PNG. The backend is stopped in finally whether or not the run reaches the
 * screenshot.
 */
package com.melrolix.start;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.melrolix.app.controllers.SplashActivity;
import com.melrolix.backend.BackendServer;

import java.io.FileOutputStream;
import java.net.URI;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The program's start (README): the backend replacement from stubs/backend on the port of the
 * melrolix.backend setting, then the app from its launcher (App, then SplashActivity) under
 * Robolectric. It prints the screen the app reaches and saves a screenshot of it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
  static final String SCREENSHOT = "target/start-screen.png";

  @Test
  public void start() throws Exception {
    // Only the port is taken from the melrolix.backend URI. If the property is not set, URI.create
    // receives null and throws.
    BackendServer backend = BackendServer.start(URI.create(System.getProperty("melrolix.backend")).getPort());
    try {
      Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
          .setClassName("com.melrolix.app", SplashActivity.class.getName());
      Activity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
      System.out.println("START: " + splash.getClass().getSimpleName() + " is showing");
      // Three seconds of main-looper time let the splash's delayed start of the next screen run.
      shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
      Intent next = shadowOf(splash).getNextStartedActivity();
      // The next screen is whatever the splash started. If it started nothing, next is null and
      // this line throws.
      Class<? extends Activity> screenClass =
          Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
      Activity screen = Robolectric.buildActivity(screenClass, next).setup().get();
      shadowOf(getMainLooper()).idle();
      View root = screen.getWindow().getDecorView();
      // The bitmap is sized from the decor view as laid out by setup() and idle(). A zero width or
      // height would make createBitmap throw.
      Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
      root.draw(new Canvas(bitmap));
      try (FileOutputStream out = new FileOutputStream(SCREENSHOT)) {
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
      }
      System.out.println("START: reached " + screenClass.getSimpleName() + "; screenshot in " + SCREENSHOT);
    } finally {
      backend.stop();
    }
  }
}
