// Stand-in for Toro's im.ene.toro.ToroPlayer (the Toro library is not served here): a view holder
// that a Container can play. Only the members FeedViewHolder overrides and the app calls.
package im.ene.toro;

import android.view.View;

import im.ene.toro.media.PlaybackInfo;
import im.ene.toro.widget.Container;

public interface ToroPlayer {

  View getPlayerView();

  PlaybackInfo getCurrentPlaybackInfo();

  /** Called by the Container before play(), with the playback info it kept for this player. */
  void initialize(Container container, PlaybackInfo playbackInfo);

  void play();

  void pause();

  boolean isPlaying();

  /** True when the player is visible enough to be picked by the Container. */
  boolean wantsToPlay();

  void release();

  /** Position among the Container's players; the Container picks players in this order. */
  int getPlayerOrder();

  /** True when the user paused it; the Container then does not start it again by itself. */
  boolean isCurrentlyPaused();

  /** Playback state changes of a player, told by ExoPlayerViewHelper. */
  interface EventListener {

    void onFirstFrameRendered();

    void onBuffering();

    void onPlaying();

    void onPaused();

    void onCompleted();
  }
}
