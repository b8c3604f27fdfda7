/*
 * Binds a list of MarketItem rows to a RecyclerView, each showing a name, an icon and an
 * install-status icon, and forwards clicks and focus changes to registered OnAdapterItemListener
 * objects. A single ClickListener and a single FocusListener are shared by every row. Each maps
 * the view that fired back to its adapter position through the RecyclerView and then notifies the
 * listeners in registration order. A focus change also sets or clears the selected state of the
 * row's name text, the same state SelectItemRunnable sets for row 0.
 */
package market;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.Ordinals;

import app.image.ImageLoader;

import com.ixrivex.store.datas.MarketItem;
import com.rendara.listeners.OnAdapterItemListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;

import xz.store.s702.R;

public final class MarketAdapter extends RecyclerView.Adapter
{
    /**
     * Raw list of MarketItem objects; getItemCount counts null as empty, while onBindViewHolder
     * and getItem cast each element to MarketItem.
     */
    public ArrayList items;

    public RecyclerView recyclerView;
    public ClickListener clickListener;
    public FocusListener focusListener;
    /**
     * Registered listeners, without duplicates; both shared listeners walk this list on every
     * event.
     */
    public ArrayList listeners = new ArrayList();

    public MarketAdapter(RecyclerView recyclerView)
    {
        this.recyclerView = recyclerView;
        this.items = new ArrayList();

        clickListener = new ClickListener(this);
        focusListener = new FocusListener(this);
    }

    public void addListener(OnAdapterItemListener listener)
    {
        // Null and already registered listeners are ignored, so a listener is notified once per
        // event however often it is added.
        if (listeners != null && listener != null) if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void delListener(OnAdapterItemListener listener)
    {
        if (listeners != null && listener != null) listeners.remove(listener);
    }

    @Override
    public final int getItemCount(){return items==null?0:items.size();}

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(R.layout.main_market_item_layout, parent, false);
        return new MarketHolder(itemView);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position)
    {
        MarketHolder holder = (MarketHolder)viewHolder;
        MarketItem item = (MarketItem)items.get(position);

        TextView nameText = holder.nameText;
        String name = item.name;

        nameText.setText(name);
        Resources resources = nameText.getResources();

        // A row whose name equals the install_all string gets a fixed drawable, and every other
        // row loads its icon from item.icon.
        if (name.equals(resources.getString(R.string.install_all)))
        {
            holder.icon.setImageResource(R.drawable.ic_install_all);
        }
        else
        {
            ImageLoader.load(holder.itemView.getContext(),item.icon,holder.icon);
        }

        holder.updateInstallStatus(item.status);
        if (holder.itemView != null)
        {
            // Set again on every bind because recycled holders move between positions; the
            // listeners store no position and look it up each time they fire.
            holder.itemView.setOnClickListener(clickListener);
            holder.itemView.setOnFocusChangeListener(focusListener);
        }
    }

    /**
     * Returns null for any out-of-range position, including -1, which the listeners report when no
     * position can be found for a view.
     */
    public final MarketItem getItem(int position){return position >= 0 && position < getItemCount() ? (MarketItem)items.get(position) : null;}

    public static final class ClickListener implements View.OnClickListener
    {
        public MarketAdapter adapter;
        public ClickListener(MarketAdapter adapter){this.adapter = adapter;}

        @Override
        public void onClick(View view)
        {
            if (adapter != null)
            {
                // An exception thrown while mapping the view or inside a listener ends the loop
                // and is discarded, so later listeners are not called for that event.
                try
                {
                    Objects.requireNonNull(adapter.recyclerView);
                    RecyclerView.ViewHolder holder = adapter.recyclerView.getChildViewHolder(view);
                    // getAdapterPosition can give -1 for a row whose position is not settled, and
                    // that -1 is still passed to the listeners.
                    int position = holder != null ? holder.getAdapterPosition() : -1;

                    ArrayList array = adapter.listeners;
                    for (Iterator it = array.iterator(); it.hasNext();)
                    {
                        ((OnAdapterItemListener)it.next()).onItemClick(view,position);
                    }
                }
                catch (Exception e)
                {
                }
            }
        }
    }

    public static final class FocusListener implements View.OnFocusChangeListener
    {
        public MarketAdapter adapter;
        public FocusListener(MarketAdapter adapter){this.adapter = adapter;}

        @Override
        public void onFocusChange(View view, boolean selected)
        {
            if (adapter != null)
            {
                try
                {
                    Objects.requireNonNull(adapter.recyclerView);
                    RecyclerView.ViewHolder holder = adapter.recyclerView.getChildViewHolder(view);
                    int position = holder != null ? holder.getAdapterPosition() : -1;

                    // The holder is looked up again by position to get the MarketHolder type; its
                    // name text is marked selected on focus gain and cleared on loss, before the
                    // listeners run.
                    MarketHolder holder2 = (MarketHolder)adapter.recyclerView.findViewHolderForAdapterPosition(position);
                    if (holder2 != null) holder2.setItemSelected(selected);

                    ArrayList array = adapter.listeners;
                    for (Iterator it = array.iterator(); it.hasNext();)
                    {
                        ((OnAdapterItemListener)it.next()).onItemSelected(view,position);
                    }
                }
                catch (Exception e)
                {
                }
            }
        }
    }

    public static final class MarketHolder extends RecyclerView.ViewHolder
    {
        public ImageView icon;
        public ImageView statusIcon;
        public TextView nameText;

        /**
         * Looks up the child views once at creation, so each bind reuses the references.
         */
        public MarketHolder(View view)
        {
            super(view);
            this.icon = view.findViewById(R.id.main_market_item_img_v);
            this.statusIcon = view.findViewById(R.id.main_market_item_img_v1);
            this.nameText = view.findViewById(R.id.main_market_item_text_v);
        }

        /**
         * Only the name text's selected state changes; the icons and the row itself are left as
         * they are.
         */
        public final void setItemSelected(boolean selected)
        {
            if (nameText != null) nameText.setSelected(selected);
        }

        public final void updateInstallStatus(int status)
        {
            // status indexes the array from Ordinals.values(4), and the switch acts on Ordinals.of
            // of that entry: result 0 shows install_ok, 2 shows install_bad, and 1 or 3 hide the
            // icon with GONE so it takes no space.
            switch (Ordinals.of(Ordinals.values(4)[status]))
            {
                case 0:
                {
                    statusIcon.setVisibility(View.VISIBLE);
                    statusIcon.setBackgroundResource(R.drawable.install_ok);
                    break;
                }

                case 1:
                case 3:
                {
                    statusIcon.setVisibility(View.GONE);
                    break;
                }

                case 2:
                {
                    statusIcon.setVisibility(View.VISIBLE);
                    statusIcon.setBackgroundResource(R.drawable.install_bad);
                    break;
                }
            }
        }
    }
}
