// Stand-in for Toro's im.ene.toro.widget.Container: a RecyclerView that plays its ToroPlayer view
// holders. When the list settles (a layout with the scroll state idle, or onScrollStateChanged
// with IDLE, which HomeFragment also calls itself), the attached players that want to play are
// taken in player order, the PlayerSelector picks the ones to play, those are initialized with
// their kept PlaybackInfo and played, and a player no longer picked is paused, its PlaybackInfo
// kept under the CacheManager's key for its order. A holder leaving the window is released.
package im.ene.toro.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import im.ene.toro.CacheManager;
import im.ene.toro.PlayerSelector;
import im.ene.toro.ToroPlayer;
import im.ene.toro.media.PlaybackInfo;

public class Container extends RecyclerView {

  private final PlayerSelector playerSelector = PlayerSelector.DEFAULT;
  private final List<ToroPlayer> attached = new ArrayList<>();
  private final List<ToroPlayer> active = new ArrayList<>();
  private final Map<Object, PlaybackInfo> kept = new HashMap<>();
  private final Runnable dispatcher = this::dispatch;
  private CacheManager cacheManager;

  public Container(Context context) {
    super(context);
  }

  public Container(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public Container(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  public void setCacheManager(CacheManager cacheManager) {
    this.cacheManager = cacheManager;
  }

  @Override
  public void onChildAttachedToWindow(View child) {
    super.onChildAttachedToWindow(child);
    ViewHolder holder = getChildViewHolder(child);
    if (holder instanceof ToroPlayer && !attached.contains(holder)) attached.add((ToroPlayer) holder);
  }

  @Override
  public void onChildDetachedFromWindow(View child) {
    super.onChildDetachedFromWindow(child);
    ViewHolder holder = getChildViewHolder(child);
    if (!(holder instanceof ToroPlayer)) return;
    ToroPlayer player = (ToroPlayer) holder;
    attached.remove(player);
    if (active.remove(player)) stop(player);
    player.release();
  }

  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {
    super.onLayout(changed, l, t, r, b);
    if (getScrollState() == SCROLL_STATE_IDLE) {
      removeCallbacks(dispatcher);
      post(dispatcher);
    }
  }

  @Override
  public void onScrollStateChanged(int state) {
    super.onScrollStateChanged(state);
    if (state == SCROLL_STATE_IDLE) dispatch();
  }

  @Override
  protected void onWindowVisibilityChanged(int visibility) {
    super.onWindowVisibilityChanged(visibility);
    if (visibility == VISIBLE) {
      post(dispatcher);
    } else {
      for (ToroPlayer player : new ArrayList<>(active)) stop(player);
      active.clear();
    }
  }

  @Override
  protected void onDetachedFromWindow() {
    removeCallbacks(dispatcher);
    for (ToroPlayer player : new ArrayList<>(active)) stop(player);
    active.clear();
    for (ToroPlayer player : new ArrayList<>(attached)) player.release();
    super.onDetachedFromWindow();
  }

  private void dispatch() {
    removeCallbacks(dispatcher);
    forgetGone();
    List<ToroPlayer> candidates = new ArrayList<>();
    for (ToroPlayer player : attached) {
      if (player.getPlayerOrder() >= 0 && player.wantsToPlay()) candidates.add(player);
    }
    Collections.sort(candidates, Comparator.comparingInt(ToroPlayer::getPlayerOrder));
    Collection<ToroPlayer> selected = playerSelector.select(this, candidates);
    for (ToroPlayer player : new ArrayList<>(active)) {
      if (!selected.contains(player)) {
        active.remove(player);
        stop(player);
      }
    }
    for (ToroPlayer player : selected) {
      if (!active.contains(player)) {
        active.add(player);
        PlaybackInfo info = kept.get(keyOf(player.getPlayerOrder()));
        player.initialize(this, info != null ? info : new PlaybackInfo());
        player.play();
      } else if (!player.isPlaying() && !player.isCurrentlyPaused()) {
        player.play();
      }
    }
  }

  /** Keeps where the player is, then pauses it. */
  private void stop(ToroPlayer player) {
    Object key = keyOf(player.getPlayerOrder());
    if (key != null) kept.put(key, player.getCurrentPlaybackInfo());
    player.pause();
  }

  private Object keyOf(int order) {
    if (order < 0) return null;
    if (cacheManager == null) return order;
    try {
      return cacheManager.getKeyForOrder(order);
    } catch (IndexOutOfBoundsException gone) {
      return null;
    }
  }

  /** Drops the kept PlaybackInfo of items that are no longer in the adapter. */
  private void forgetGone() {
    if (cacheManager == null) return;
    for (Iterator<Object> it = kept.keySet().iterator(); it.hasNext(); ) {
      Integer order = cacheManager.getOrderForKey(it.next());
      if (order == null || order < 0) it.remove();
    }
  }
}
