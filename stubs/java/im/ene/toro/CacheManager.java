// Stand-in for Toro's im.ene.toro.CacheManager: maps a player order (adapter position) to a key
// that stays with the item, so the Container keeps each item's PlaybackInfo across moves.
package im.ene.toro;

public interface CacheManager {

  Object getKeyForOrder(int order);

  /** The order of the item with this key now, or null / a negative number when it is gone. */
  Integer getOrderForKey(Object key);
}
