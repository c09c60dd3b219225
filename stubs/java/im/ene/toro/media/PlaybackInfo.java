// Stand-in for Toro's im.ene.toro.media.PlaybackInfo: where a player resumes (window, position
// in ms) and its volume. The no-arg form means "from the default position, full volume".
package im.ene.toro.media;

import com.google.android.exoplayer2.C;

public class PlaybackInfo {

  private final int resumeWindow;
  private final long resumePosition;
  private final VolumeInfo volumeInfo;

  public PlaybackInfo(int resumeWindow, long resumePosition, VolumeInfo volumeInfo) {
    this.resumeWindow = resumeWindow;
    this.resumePosition = resumePosition;
    this.volumeInfo = volumeInfo != null ? volumeInfo : new VolumeInfo(false, 1f);
  }

  public PlaybackInfo() {
    this(C.INDEX_UNSET, C.TIME_UNSET, null);
  }

  public int getResumeWindow() {
    return resumeWindow;
  }

  /** A negative position (C.TIME_UNSET, or -1 as the app sets on completion) means the start. */
  public long getResumePosition() {
    return resumePosition;
  }

  public VolumeInfo getVolumeInfo() {
    return volumeInfo;
  }
}
