// Stand-in for im.ene.toro.helper.ItemsPositionGetter (a helper of the Toro fork the app used):
// gives the view holder at an adapter position and the last visible position, for
// VisibilityCalculator.
package im.ene.toro.helper;

import androidx.recyclerview.widget.RecyclerView;

public interface ItemsPositionGetter {

  /** The holder shown at this adapter position, or null when it is not laid out. */
  RecyclerView.ViewHolder getChildViewHolder(int position);

  int getLastVisiblePosition();
}
