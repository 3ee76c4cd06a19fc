/*
 * Forwards a tap on a row's bottom half to the adapter's item-click listener with item index 2p+1,
 * e.g. row 2 reports item 5; the tap is ignored while no listener is set.
 */
package com.rennetia.app.adapter;

import android.view.View;

import com.rennetia.app.view.OrderDetailView;

class RightItemClickListener implements View.OnClickListener {
    final AnnounceAdapter adapter;
    private final OrderDetailView holder;
    private final int position;

    RightItemClickListener(AnnounceAdapter adapter, OrderDetailView holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.itemClickListener != null) {
            adapter.itemClickListener.onClick(holder.layoutBottom, position * 2 + 1);
        }
    }
}
