// Stand-in for im.ene.toro.helper.RecyclerViewItemPositionGetter: ItemsPositionGetter over a
// RecyclerView.
package im.ene.toro.helper;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewItemPositionGetter implements ItemsPositionGetter {

  private final LinearLayoutManager layoutManager;
  private final RecyclerView recyclerView;

  public RecyclerViewItemPositionGetter(LinearLayoutManager layoutManager, RecyclerView recyclerView) {
    this.layoutManager = layoutManager;
    this.recyclerView = recyclerView;
  }

  @Override
  public RecyclerView.ViewHolder getChildViewHolder(int position) {
    return position < 0 ? null : recyclerView.findViewHolderForAdapterPosition(position);
  }

  /**
   * Asks the list's own layout manager when it is a LinearLayoutManager (HomeFragment hands one it
   * never sets on the list, which would know of no items), else the one given.
   */
  @Override
  public int getLastVisiblePosition() {
    RecyclerView.LayoutManager own = recyclerView.getLayoutManager();
    LinearLayoutManager lm = own instanceof LinearLayoutManager ? (LinearLayoutManager) own : layoutManager;
    return lm == null ? RecyclerView.NO_POSITION : lm.findLastVisibleItemPosition();
  }
}
