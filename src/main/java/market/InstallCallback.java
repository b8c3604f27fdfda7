/*
 * Receives download updates for one row of a OneKeyAdapter list and mirrors them onto that row's
 * views. Status 1 shows the size and the downloading prompt, status 2 updates the progress text
 * and bar, and status 4 tries a system install and then puts true on the adapter's queue. Other
 * updates are dropped unless the row is on screen with a holder, but the status-4 update runs even
 * without a visible row. The finished flag makes the status-4 handling run at most once per
 * callback instance.
 */
package market;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import io.reactivex.functions.Consumer;

import com.bumptech.glide.FileSizes;
import com.ixrivex.store.datas.MarketItem;
import com.rendara.utils.Utils;

import java.io.File;

import xz.store.s702.R;

public final class InstallCallback implements Consumer<MarketItem>
{
    public final OneKeyAdapter oneKeyAdapter;
    /**
     * Adapter position of the row this callback drives; it is compared with the visible range and
     * used to find the holder.
     */
    public final int position;
    /**
     * Updates queued before the download ended arrive with the same item already at status 4, so
     * the end is handled once.
     */
    public boolean finished;

    public InstallCallback(OneKeyAdapter oneKeyAdapter, int position)
    {
        this.oneKeyAdapter = oneKeyAdapter;
        this.position = position;
    }

    /**
     * Declares InterruptedException because queue.put can wait for space on a capacity-bounded
     * LinkedBlockingQueue and throws if interrupted while waiting.
     */
    @Override
    public void accept(MarketItem item) throws InterruptedException
    {
        // Null when the adapter has no RecyclerView or no layout manager, and then the update is
        // ignored, even at status 4.
        LinearLayoutManager localManager = oneKeyAdapter.recyclerView==null?null:(LinearLayoutManager)oneKeyAdapter.recyclerView.getLayoutManager();
        if (localManager != null)
        {
            // Example: with rows 3 to 8 visible, an update for position 5 is applied and one for
            // position 10 is skipped unless its status is 4.
            int startIdx = localManager.findFirstVisibleItemPosition();
            int stopIdx = localManager.findLastVisibleItemPosition();

            // Only rows currently on screen are updated; off-screen rows pick up the state from
            // the item when next bound. The end of a download is handled for any row.
            if (startIdx <= position && stopIdx >= position || item.downloadStatus == 4)
            {
                Resources res = oneKeyAdapter.recyclerView.getResources();
                OneKeyAdapter.OneKeyHolder holder = (OneKeyAdapter.OneKeyHolder)oneKeyAdapter.recyclerView.findViewHolderForAdapterPosition(position);

                // The holder is null for a row without a laid-out view, and then only status 4
                // passes, so cases 1 and 2 always run with a holder.
                if (holder != null || item.downloadStatus == 4)
                {
                    switch (item.downloadStatus)
                    {
                        case 4://下载结束，尝试安装
                        {
                            if (finished) break;
                            finished = true;
                            if (item.downloadOK)
                            {
                                if (holder != null) holder.promptText.setText(R.string.load_install);

                                File file = item.localFile;
                                Context context = oneKeyAdapter.recyclerView.getContext();

                                // On a true result the item is deselected and its status set to 0;
                                // on a false result both fields are left as they were.
                                boolean installed = Utils.installAPKUseSys(context,file.getAbsolutePath(),true);
                                if (installed)
                                {
                                    item.selected = false;
                                    item.status = 0;
                                }
                            }
                            else if (holder != null) holder.promptText.setText(R.string.login_failure);

                            // Signals that this item is finished, whether or not the download
                            // worked and whether or not its row is visible.
                            oneKeyAdapter.queue.put(true);
                            break;
                        }

                        case 2://下载中，更新进度
                        {
                            // The text is formatted from the two byte counts, while the bar takes
                            // item.progress directly, so each follows its own field.
                            holder.progressText.setText(FileSizes.progress(item.progressBytes,item.totalBytes));
                            holder.progressBar.setProgress(item.progress);
                            break;
                        }

                        case 1://开始下载
                        {
                            // The size line is rewritten with totalBytes at the start of the
                            // download, and the progress text is cleared until the first status 2
                            // update.
                            holder.sizeText.setText(res.getString(R.string.file_size_fmt, FileSizes.readable(item.totalBytes)));
                            holder.promptText.setVisibility(View.VISIBLE);
                            holder.promptText.setText(R.string.load_down);

                            holder.progressText.setVisibility(View.VISIBLE);
                            holder.progressText.setText("");
                            break;
                        }
                    }
                }
            }
        }
    }
}
