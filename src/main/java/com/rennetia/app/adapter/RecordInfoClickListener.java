/*
 * Forwards a tap on a record row to the adapter's listener as onInfoClick with the row position;
 * the tap is ignored while no listener is set.
 */
package com.rennetia.app.adapter;

import android.view.View;

class RecordInfoClickListener implements View.OnClickListener {
    final CollectionRecordAdapter adapter;
    private final int position;

    RecordInfoClickListener(CollectionRecordAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.onInfoClick(position);
        }
    }
}
