// Stand-in for mobile-ffmpeg's com.arthenica.mobileffmpeg.Config: the log tag, the return codes the
// app tests, and the output of the last command (FFmpeg runs Debian's ffmpeg here).
package com.arthenica.mobileffmpeg;

import android.util.Log;

public class Config {

  public static final String TAG = "mobile-ffmpeg";
  public static final int RETURN_CODE_SUCCESS = 0;
  /** What ffmpeg exits with when it is stopped by a signal (also when the run is interrupted). */
  public static final int RETURN_CODE_CANCEL = 255;

  private static volatile String lastCommandOutput = "";

  private Config() {}

  static void setLastCommandOutput(String output) {
    lastCommandOutput = output;
  }

  /** Logs the last command's output (stdout and stderr) at the given android.util.Log priority. */
  public static void printLastCommandOutput(int logPriority) {
    String output = lastCommandOutput;
    // logcat cuts long entries, so the output goes out in pieces
    for (int i = 0; i < output.length(); i += 4000) {
      Log.println(logPriority, TAG, output.substring(i, Math.min(output.length(), i + 4000)));
    }
  }
}
