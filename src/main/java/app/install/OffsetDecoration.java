/*
 * Gives each RecyclerView item a right and bottom gap, read once from dimension resources, with no
 * left or top gap.
 */
package app.install;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import xz.store.s702.R;

public final class OffsetDecoration extends RecyclerView.ItemDecoration {
    public int rOffset;
    public int bOffset;

    public OffsetDecoration(final Context context) {
        Resources res = context.getResources();
        // getDimension returns pixels as a float, and the cast truncates it, so 12.7 px becomes
        // 12.
        rOffset = (int) res.getDimension(R.dimen.one_key_item_rOffset);
        bOffset = (int) res.getDimension(R.dimen.one_key_item_bOffset);
    }

    @Override
    public void getItemOffsets(final Rect outRect, final View view, final RecyclerView parent, final RecyclerView.State state) {
        // every item gets the right and bottom spacing
        outRect.set(0, 0, 0, 0);
        // After the reset, left and top stay 0.
        outRect.right += rOffset;
        outRect.bottom += bOffset;
    }
}
