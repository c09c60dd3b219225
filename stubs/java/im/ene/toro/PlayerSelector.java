// Stand-in for Toro's im.ene.toro.PlayerSelector: picks which of the Container's candidate
// players (attached, wanting to play, in player order) are to play.
package im.ene.toro;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

import im.ene.toro.widget.Container;

public interface PlayerSelector {

  Collection<ToroPlayer> select(Container container, List<ToroPlayer> candidates);

  /** Plays the first candidate only. */
  PlayerSelector DEFAULT = (container, candidates) ->
      candidates.isEmpty() ? Collections.<ToroPlayer>emptyList()
          : Collections.singletonList(candidates.get(0));
}
