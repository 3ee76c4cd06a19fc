/*
 * Forwards a pull-to-refresh event to the address list activity so it reloads its address list.
 */
package com.rennetia.app;

import com.priledor.OnRefreshListener;

class AddressListRefreshListener implements OnRefreshListener {
    final AddressListActivity activity;

    AddressListRefreshListener(AddressListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.loadAddressList();
    }
}
