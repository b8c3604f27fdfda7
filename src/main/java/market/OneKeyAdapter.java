/*
 * Shows the rows of a one-key install list: each MarketItem is bound with its icon, name, version,
 * total size, download progress and an install-status button. During a download, InstallCallback
 * writes updates straight into visible holders, while onBindViewHolder rebuilds a row from the
 * item's fields, so a row scrolled back into view shows the latest state. The queue field is where
 * each item's end of processing is signalled.
 */
package market;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.image.ImageLoader;

import com.bumptech.glide.FileSizes;
import com.coorchice.library.SuperTextView;
import com.ixrivex.store.datas.MarketItem;
import com.ixrivex.store.utils.AppMain;

import java.util.ArrayList;
import java.util.concurrent.LinkedBlockingQueue;

import xz.store.s702.R;

public final class OneKeyAdapter extends RecyclerView.Adapter
{
    public RecyclerView recyclerView;
    /**
     * Raw list of MarketItem objects; every element is cast to MarketItem on bind.
     */
    public ArrayList items;

    /**
     * The constructor leaves this null, so it has to be assigned before any InstallCallback
     * reaches a finished download.
     */
    public LinkedBlockingQueue<Boolean> queue;//每个条目的安装处理结束后放入 TRUE

    public OneKeyAdapter(RecyclerView recyclerView)
    {
        this.recyclerView = recyclerView;
        this.items = new ArrayList();
    }

    @Override
    public final int getItemCount(){return items==null?0:items.size();}

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        Context context = parent.getContext();
        View itemView = LayoutInflater.from(context).inflate(R.layout.one_key_item_layout, parent, false);
        return new OneKeyHolder(itemView);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position)
    {
        OneKeyHolder holder = (OneKeyHolder)viewHolder;

        MarketItem item = (MarketItem)items.get(position);

        Context context = holder.nameText.getContext();

        ImageLoader.load(context,item.icon,holder.icon);
        holder.nameText.setText(item.name);
        holder.versionText.setText(context.getString(R.string.version_fmt,item.version));
        holder.sizeText.setText(context.getString(R.string.file_size_fmt, FileSizes.readable(item.totalBytes)));
        // Size and progress are always set from the item, so a recycled holder never keeps another
        // row's values.
        holder.progressBar.setProgress(item.progress);

        // Any non-zero downloadStatus, including the finished status 4, shows the load_down prompt
        // with the byte progress.
        boolean has = item.downloadStatus != 0;
        if (has)
        {
            holder.promptText.setVisibility(View.VISIBLE);
            holder.promptText.setText(R.string.load_down);
            holder.progressText.setVisibility(View.VISIBLE);
            holder.progressText.setText(FileSizes.progress(item.progressBytes,item.totalBytes));
        }
        else
        {
            // The views keep their space so the row layout does not shift.
            holder.promptText.setVisibility(View.INVISIBLE);
            // Both views are reset on this path too, because a recycled holder may still show them
            // from a row that was downloading.
            holder.progressText.setVisibility(View.INVISIBLE);
        }
        // hasStatus() false gives the newest style and true gives the not-installed style.
        holder.bindStatus(!item.hasStatus());
    }

    public static final class OneKeyHolder extends RecyclerView.ViewHolder
    {
        public ImageView icon;
        public TextView nameText;
        public TextView versionText;
        public TextView promptText;
        public TextView progressText;
        public TextView sizeText;
        public SuperTextView installButton;
        public ProgressBar progressBar;

        /**
         * progressText is the view with id one_key_item_size_text and sizeText the one with
         * one_key_item_apk_size; each is looked up once and reused by binds and InstallCallback.
         */
        public OneKeyHolder(View view)
        {
            super(view);

            this.icon = view.findViewById(R.id.one_key_item_apk_icon);
            this.nameText = view.findViewById(R.id.one_key_item_apk_name);
            this.versionText = view.findViewById(R.id.one_key_item_apk_version);
            this.promptText = view.findViewById(R.id.one_key_item_down_prompt);
            this.progressText = view.findViewById(R.id.one_key_item_size_text);
            this.sizeText = view.findViewById(R.id.one_key_item_apk_size);
            this.installButton = view.findViewById(R.id.one_key_item_install);
            this.progressBar = view.findViewById(R.id.one_key_item_bar);
        }

        /**
         * true uses the status_newest background, colour and text; false uses the status_update
         * background and colour with the not_install text.
         */
        public final void bindStatus(boolean installed)
        {
            if (installed)
            {
                setStatusStyle(R.drawable.status_newest_bg, R.color.status_newest_text_color, R.string.status_newest);
            }
            else
            {
                setStatusStyle(R.drawable.status_update_bg, R.color.status_update_text_color, R.string.not_install);
            }
        }

        public final void setStatusStyle(int bgRes, int textColorRes, int textRes)
        {
            // The colour resource is resolved to an ARGB int through AppMain.res() rather than
            // through the button's own context.
            int COLOR = AppMain.res().getColor(textColorRes);

            installButton.setBackgroundResource(bgRes);
            installButton.setTextColor(COLOR);
            installButton.setText(textRes);
        }
    }
}
