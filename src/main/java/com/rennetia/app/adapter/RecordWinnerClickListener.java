/*
 * Holds the adapter rather than its listener, so a listener set after binding is still used; a
 * null listener makes the tap do nothing.
 */
package com.rennetia.app.adapter;

import android.view.View;

/**
 * Tapping the winner name reports onWinnerClick with the list position.
 */
class RecordWinnerClickListener implements View.OnClickListener {
    final CollectionRecordAdapter adapter;
    private final int position;

    RecordWinnerClickListener(CollectionRecordAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.onWinnerClick(position);
        }
    }
}
