/*
 * When run, marks the name text of row 0 as selected if that row has a laid-out holder.
 */
package market;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 将第 0 个条目设为选中状态
 */
public final class SelectItemRunnable implements Runnable
{
    public final MarketAdapter adapter;
    public final int position;

    public SelectItemRunnable(MarketAdapter adapter)
    {
        this.adapter = adapter;
        this.position = 0;
    }

    @Override
    public void run()
    {
        RecyclerView recyclerView = adapter.recyclerView;
        if (recyclerView != null)
        {
            // Null while row 0 has no laid-out view, and the run then does nothing and does not
            // try again.
            MarketAdapter.MarketHolder holder = (MarketAdapter.MarketHolder)recyclerView.findViewHolderForAdapterPosition(position);
            if (holder != null) holder.setItemSelected(true);
        }
    }
}
