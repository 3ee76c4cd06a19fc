/*
 * Pull-to-refresh callback for the address choice screen: each refresh gesture reloads the address
 * list through the activity it was built with, and the listener holds no state of its own.
 */
package com.rennetia.app;

import com.priledor.OnRefreshListener;

/**
 * 自动刷新地址列表事件
 * 
 */
class AddressListChoiceRefreshListener implements OnRefreshListener{
    final AddressListChoiceActivity activity;
    
    /**
     * this.activity = AddressListChoiceActivity.this
     * @param activity AddressListChoiceActivity.this
     */
    AddressListChoiceRefreshListener(AddressListChoiceActivity activity){
        this.activity = activity;
    }
    
    @Override
    public void onRefresh() {
        activity.loadAddressList();
    }
}
