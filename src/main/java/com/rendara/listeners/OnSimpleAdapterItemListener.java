/*
 * Implements both item callbacks as no-ops, so subclasses override only the one they need.
 */
package com.rendara.listeners;

import android.view.View;

public class OnSimpleAdapterItemListener implements OnAdapterItemListener {

    @Override
    public void onItemClick(View view, int pos) {
    }

    @Override
    public void onItemSelected(View view, int pos) {
    }
}
