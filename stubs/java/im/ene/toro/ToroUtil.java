// Stand-in for Toro's im.ene.toro.ToroUtil (visibleAreaOffset only, which FeedViewHolder calls).
package im.ene.toro;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

public final class ToroUtil {

  private ToroUtil() {}

  /**
   * How much of the player's view is visible inside the container (parent).
   *
   * Unit, as the caller means it: FeedViewHolder.wantsToPlay compares the result with
   * 80 * density ("the threshold scales with screen density, e.g. 80 * 3.0 = 240"), a length in
   * pixels (80 dp), the way VisibilityCalculator measures visible heights in pixels against
   * 100 * density. A 0..1 fraction could never reach it. So this returns the visible fraction of
   * the view's area (0..1) times the view's height: the visible height in pixels for a view
   * clipped at the top or bottom, 0 when it is out of sight or not inside parent.
   */
  public static float visibleAreaOffset(ToroPlayer player, ViewParent parent) {
    View view = player.getPlayerView();
    if (view == null || !(parent instanceof ViewGroup)) return 0f;
    ViewGroup container = (ViewGroup) parent;
    int width = view.getWidth();
    int height = view.getHeight();
    if (width <= 0 || height <= 0) return 0f;
    Rect rect = new Rect(0, 0, width, height);
    try {
      container.offsetDescendantRectToMyCoords(view, rect);
    } catch (IllegalArgumentException notInside) {
      return 0f;
    }
    if (!rect.intersect(0, 0, container.getWidth(), container.getHeight())) return 0f;
    float fraction = (float) rect.width() * rect.height() / ((float) width * height);
    return fraction * height;
  }
}
