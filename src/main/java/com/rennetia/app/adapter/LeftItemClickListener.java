/*
 * Forwards a tap on a row's top half to the adapter's item-click listener with item index 2p for
 * row p, so row 3 reports item 6; the tap is ignored while no listener is set.
 */
package com.rennetia.app.adapter;

import android.view.View;

import com.rennetia.app.view.OrderDetailView;

class LeftItemClickListener implements View.OnClickListener {
    final AnnounceAdapter adapter;
    private final OrderDetailView holder;
    private final int position;

    LeftItemClickListener(AnnounceAdapter adapter, OrderDetailView holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.itemClickListener != null) {
            adapter.itemClickListener.onClick(holder.layoutTop, position * 2);
        }
    }
}
