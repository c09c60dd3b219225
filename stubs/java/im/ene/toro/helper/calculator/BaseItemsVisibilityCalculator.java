// Stand-in for im.ene.toro.helper.calculator.BaseItemsVisibilityCalculator: turns the list's
// scroll callbacks (HomeFragment's onScrolled) into the calls VisibilityCalculator overrides.
package im.ene.toro.helper.calculator;

import androidx.recyclerview.widget.RecyclerView;

import im.ene.toro.helper.ItemsPositionGetter;
import im.ene.toro.helper.ScrollDirectionDetector.ScrollDirection;

public abstract class BaseItemsVisibilityCalculator {

  private ScrollDirection direction;

  /**
   * dy > 0 is DOWN, dy < 0 UP (told when it changes). By scrollState: dragging is a touch scroll,
   * settling a fling, idle gives the first and last visible positions. The touch scroll's third
   * value is dy itself: VisibilityCalculator tests it as "visibleItem * -1 < 3" for the top item
   * (scrolling UP) and "visibleItem < 3" for the bottom one (DOWN), a signed value that follows
   * the direction, i.e. a slow scroll.
   */
  public void onScroll(ItemsPositionGetter itemsPositionGetter, int firstVisiblePosition, int dy,
      int scrollState) {
    if (dy != 0) {
      ScrollDirection now = dy > 0 ? ScrollDirection.DOWN : ScrollDirection.UP;
      if (now != direction) {
        direction = now;
        onScrollDirectionChanged(now);
      }
    }
    if (scrollState == RecyclerView.SCROLL_STATE_DRAGGING) {
      onStateTouchScroll(itemsPositionGetter, firstVisiblePosition, dy);
    } else if (scrollState == RecyclerView.SCROLL_STATE_SETTLING) {
      onStateFling(itemsPositionGetter);
    } else if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {
      onScrollStateIdle(itemsPositionGetter, firstVisiblePosition,
          itemsPositionGetter.getLastVisiblePosition());
    }
  }

  protected abstract void onStateTouchScroll(ItemsPositionGetter itemsPositionGetter,
      int firstVisiblePosition, int visibleItem);

  protected abstract void onStateFling(ItemsPositionGetter itemsPositionGetter);

  protected abstract void onScrollStateIdle(ItemsPositionGetter itemsPositionGetter,
      int firstVisiblePosition, int lastVisiblePosition);

  protected abstract void onScrollDirectionChanged(ScrollDirection scrollDirection);
}
