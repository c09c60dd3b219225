// Stand-in for im.ene.toro.helper.ScrollDirectionDetector: only its ScrollDirection, which
// BaseItemsVisibilityCalculator reports and VisibilityCalculator keeps.
package im.ene.toro.helper;

public final class ScrollDirectionDetector {

  private ScrollDirectionDetector() {}

  /** DOWN: the list moves on to later items (dy > 0); UP: back to earlier ones (dy < 0). */
  public enum ScrollDirection {
    UP,
    DOWN
  }
}
