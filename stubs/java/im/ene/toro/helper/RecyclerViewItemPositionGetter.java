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

  @Override
  public int getLastVisiblePosition() {
    return layoutManager == null ? RecyclerView.NO_POSITION : layoutManager.findLastVisibleItemPosition();
  }
}
