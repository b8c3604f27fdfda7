/*
 * Declares callbacks for a click on, or a selection of, an adapter item's view at its position.
 */
package com.rendara.listeners;

import android.view.View;

public interface OnAdapterItemListener {

    void onItemClick(View view, int pos);

    void onItemSelected(View view, int pos);
}
