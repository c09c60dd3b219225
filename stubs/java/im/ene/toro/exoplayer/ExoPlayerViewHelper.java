// Stand-in for Toro's im.ene.toro.exoplayer.ExoPlayerViewHelper: plays one ToroPlayer's media with
// a real SimpleExoPlayer (ExoPlayer 2.14.2) from the ExoCreator, shown in the ToroPlayer's
// PlayerView, and tells the listeners what the player does.
package im.ene.toro.exoplayer;

import android.net.Uri;
import android.view.View;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import im.ene.toro.ToroPlayer;
import im.ene.toro.media.PlaybackInfo;
import im.ene.toro.media.VolumeInfo;
import im.ene.toro.widget.Container;

/**
 * A plain class here, unlike Toro, where ExoPlayerViewHelper builds on its ToroPlayerHelper base
 * class.
 */
public class ExoPlayerViewHelper {

  private static final int NONE = 0, BUFFERING = 1, PLAYING = 2, PAUSED = 3, COMPLETED = 4;

  private final ToroPlayer toroPlayer;
  private final Uri uri;
  private final String extension;
  private final ExoCreator creator;
  private final List<Playable.EventListener> eventListeners = new CopyOnWriteArrayList<>();
  private final List<ToroPlayer.EventListener> playerEventListeners = new CopyOnWriteArrayList<>();
  private SimpleExoPlayer player;
  private PlaybackInfo playbackInfo = new PlaybackInfo();
  private int lastTold = NONE;

  private final Player.Listener stateListener = new Player.Listener() {
    @Override
    public void onPlaybackStateChanged(int state) {
      tellState();
    }

    @Override
    public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
      // while ready, this is a play or a pause (also from the PlayerView's own controls)
      if (player != null && player.getPlaybackState() == Player.STATE_READY) tellState();
    }

    @Override
    public void onRenderedFirstFrame() {
      for (ToroPlayer.EventListener l : playerEventListeners) l.onFirstFrameRendered();
    }
  };

  public ExoPlayerViewHelper(ToroPlayer toroPlayer, Uri uri, String extension, ExoCreator creator) {
    this.toroPlayer = toroPlayer;
    this.uri = uri;
    this.extension = extension;
    this.creator = creator;
  }

  /** Builds and prepares the player (resuming at playbackInfo) unless it is there already. */
  public void initialize(Container container, PlaybackInfo playbackInfo) {
    if (player == null) {
      if (playbackInfo != null) this.playbackInfo = playbackInfo;
      player = creator.acquirePlayer();
      player.addListener(stateListener);
      for (Playable.EventListener l : eventListeners) attach(l);
      player.setMediaSource(creator.createMediaSource(uri, extension));
      player.prepare();
      apply(this.playbackInfo);
    }
    View view = toroPlayer.getPlayerView();
    if (view instanceof PlayerView) ((PlayerView) view).setPlayer(player);
  }

  public void play() {
    if (player == null) return;
    tell(PLAYING, true);
    player.setPlayWhenReady(true);
  }

  public void pause() {
    if (player == null) return;
    playbackInfo = current();
    tell(PAUSED, true);
    player.setPlayWhenReady(false);
  }

  public boolean isPlaying() {
    return player != null && player.getPlayWhenReady();
  }

  public PlaybackInfo getLatestPlaybackInfo() {
    if (player != null) playbackInfo = current();
    return playbackInfo;
  }

  /** Kept for the next start, and applied at once (seek, volume) to a live player. */
  public void setLatestPlaybackInfo(PlaybackInfo playbackInfo) {
    this.playbackInfo = playbackInfo;
    if (player != null) apply(playbackInfo);
  }

  /** Keeps where it was, detaches the player from the view and hands it back to the creator. */
  public void release() {
    if (player == null) return;
    playbackInfo = current();
    View view = toroPlayer.getPlayerView();
    if (view instanceof PlayerView && ((PlayerView) view).getPlayer() == player) {
      ((PlayerView) view).setPlayer(null);
    }
    player.removeListener(stateListener);
    for (Playable.EventListener l : eventListeners) detach(l);
    creator.releasePlayer(player);
    player = null;
    lastTold = NONE;
  }

  public void addEventListener(Playable.EventListener listener) {
    if (listener == null || eventListeners.contains(listener)) return;
    eventListeners.add(listener);
    if (player != null) attach(listener);
  }

  public void removeEventListener(Playable.EventListener listener) {
    if (eventListeners.remove(listener) && player != null) detach(listener);
  }

  public void addPlayerEventListener(ToroPlayer.EventListener listener) {
    if (listener != null && !playerEventListeners.contains(listener)) playerEventListeners.add(listener);
  }

  public void removePlayerEventListener(ToroPlayer.EventListener listener) {
    playerEventListeners.remove(listener);
  }

  @SuppressWarnings("deprecation")
  private void attach(Playable.EventListener l) {
    player.addListener((Player.EventListener) l);
    player.addTextOutput(l);
    player.addMetadataOutput(l);
  }

  @SuppressWarnings("deprecation")
  private void detach(Playable.EventListener l) {
    player.removeListener((Player.EventListener) l);
    player.removeTextOutput(l);
    player.removeMetadataOutput(l);
  }

  private PlaybackInfo current() {
    boolean ended = player.getPlaybackState() == Player.STATE_ENDED;
    float volume = player.getVolume();
    return new PlaybackInfo(player.getCurrentWindowIndex(),
        ended ? C.TIME_UNSET : Math.max(0, player.getCurrentPosition()),
        new VolumeInfo(volume == 0f, volume));
  }

  private void apply(PlaybackInfo info) {
    VolumeInfo volume = info.getVolumeInfo();
    player.setVolume(volume.isMute() ? 0f : volume.getVolume());
    if (info.getResumeWindow() == C.INDEX_UNSET) return;
    if (info.getResumePosition() >= 0) player.seekTo(info.getResumeWindow(), info.getResumePosition());
    else player.seekToDefaultPosition(info.getResumeWindow());
  }

  private void tellState() {
    if (player == null) return;
    switch (player.getPlaybackState()) {
      case Player.STATE_BUFFERING:
        tell(BUFFERING, false);
        break;
      case Player.STATE_READY:
        tell(player.getPlayWhenReady() ? PLAYING : PAUSED, false);
        break;
      case Player.STATE_ENDED:
        tell(COMPLETED, false);
        break;
      default:
        break;
    }
  }

  /**
   * Tells the ToroPlayer.EventListeners: always for play()/pause() (force), else only a change
   * (the player reaching the state play()/pause() already told is not told twice).
   */
  private void tell(int what, boolean force) {
    if (what == lastTold && !force) return;
    lastTold = what;
    for (ToroPlayer.EventListener l : playerEventListeners) {
      if (what == BUFFERING) l.onBuffering();
      else if (what == PLAYING) l.onPlaying();
      else if (what == PAUSED) l.onPaused();
      else if (what == COMPLETED) l.onCompleted();
    }
  }
}
