// Stand-in for Toro's im.ene.toro.exoplayer.Playable: only its listener types, which the app
// implements (FeedViewHolder) and extends (Playable.DefaultEventListener).
package im.ene.toro.exoplayer;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.metadata.MetadataOutput;
import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.text.TextOutput;

import java.util.List;

public interface Playable {

  /** Gets the ExoPlayer's own events, its text cues and its metadata. */
  interface EventListener extends Player.EventListener, TextOutput, MetadataOutput {}

  /** Does nothing on any event; override what is needed. */
  class DefaultEventListener implements EventListener {

    @Override
    public void onCues(List<Cue> cues) {}

    @Override
    public void onMetadata(Metadata metadata) {}
  }
}
