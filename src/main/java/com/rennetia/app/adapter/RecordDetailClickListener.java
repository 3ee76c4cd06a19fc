package com.rennetia.app.adapter;

import android.view.View;

/**
 * Tapping the winner name reports onAction with the list position.
 */
class RecordDetailClickListener implements View.OnClickListener {
    final CollectionRecordAdapter adapter;
    private final int position;

    RecordDetailClickListener(CollectionRecordAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.onAction(position);
        }
    }
}
