// Stand-in for im.ene.toro.helper.VisibiliyChangedListener (name as the app spells it): told by
// VisibilityCalculator when the next top or bottom item is visible enough.
package im.ene.toro.helper;

public interface VisibiliyChangedListener {

  void onNextTopItemVisible(int position, float visible);

  void onNextBottomItemVisible(int position, float visible);
}
