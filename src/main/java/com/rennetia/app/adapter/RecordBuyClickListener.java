/*
 * Forwards a tap on a record's action button to the adapter's listener as onItemClick, passing the
 * button of the row bound at creation and that row's position; the tap is ignored while no
 * listener is set.
 */
package com.rennetia.app.adapter;

import android.view.View;

import com.rennetia.app.view.ProgressItemView;

class RecordBuyClickListener implements View.OnClickListener {
    final CollectionRecordAdapter adapter;
    private final ProgressItemView holder;
    private final int position;

    RecordBuyClickListener(CollectionRecordAdapter adapter, ProgressItemView piv, int position) {
        this.adapter = adapter;
        this.holder = piv;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.onItemClick(holder.btnAction, position);
        }
    }
}
