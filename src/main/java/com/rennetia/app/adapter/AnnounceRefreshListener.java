/*
 * Forwards a countdown refresh from a row's timer view to the adapter's refresh listener, and does
 * nothing while none is set.
 */
package com.rennetia.app.adapter;

import com.rennetia.app.base.OnRefreshDataListener;

class AnnounceRefreshListener implements OnRefreshDataListener {
    final AnnounceAdapter adapter;

    AnnounceRefreshListener(AnnounceAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onRefreshData() {
        if (adapter.refreshListener != null) {
            adapter.refreshListener.onRefreshData();
        }
    }
}
