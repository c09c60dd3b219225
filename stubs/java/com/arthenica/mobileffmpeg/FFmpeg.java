// Stand-in for mobile-ffmpeg's com.arthenica.mobileffmpeg.FFmpeg: runs the same arguments with the
// system's ffmpeg (Debian's /usr/bin/ffmpeg, found on PATH), without a shell, and gives its exit
// code; the output is kept for Config.printLastCommandOutput.
package com.arthenica.mobileffmpeg;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

public class FFmpeg {

  private static final AtomicLong executionIds = new AtomicLong(3000);

  private FFmpeg() {}

  /** Runs ffmpeg with these arguments and waits for it; returns its exit code. */
  public static int execute(String[] arguments) {
    List<String> command = new ArrayList<>();
    command.add("ffmpeg");
    command.addAll(Arrays.asList(arguments));
    Process process = null;
    try {
      process = new ProcessBuilder(command).redirectErrorStream(true).start();
      process.getOutputStream().close();
      ByteArrayOutputStream output = new ByteArrayOutputStream();
      InputStream in = process.getInputStream();
      byte[] buffer = new byte[8192];
      for (int n; (n = in.read(buffer)) != -1; ) output.write(buffer, 0, n);
      int rc = process.waitFor();
      Config.setLastCommandOutput(output.toString("UTF-8"));
      return rc;
    } catch (InterruptedException e) {
      process.destroy();
      Thread.currentThread().interrupt();
      Config.setLastCommandOutput("interrupted");
      return Config.RETURN_CODE_CANCEL;
    } catch (IOException e) {
      if (process != null) process.destroy();
      Config.setLastCommandOutput(String.valueOf(e));
      return 1;
    }
  }

  /** Runs execute on a thread of its own; the callback gets the result on the main thread. */
  public static long executeAsync(String[] arguments, ExecuteCallback callback) {
    long executionId = executionIds.incrementAndGet();
    Handler main = new Handler(Looper.getMainLooper());
    Thread thread = new Thread(() -> {
      int rc = execute(arguments);
      if (callback != null) main.post(() -> callback.apply(executionId, rc));
    }, "ffmpeg-" + executionId);
    thread.start();
    return executionId;
  }
}
