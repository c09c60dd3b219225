// Stand-in for mobile-ffmpeg's com.arthenica.mobileffmpeg.ExecuteCallback: told on the main thread
// when FFmpeg.executeAsync's command ends.
package com.arthenica.mobileffmpeg;

public interface ExecuteCallback {

  void apply(long executionId, int returnCode);
}
