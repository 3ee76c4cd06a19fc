package com.rennetia.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

class AddressItemClickListener implements AdapterView.OnItemClickListener {
    final AddressListActivity activity;

    AddressItemClickListener(AddressListActivity paramAddressListActivity) {
        this.activity = paramAddressListActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong) {
        Bundle localBundle;
        if (TextUtils.isEmpty(this.activity.fromSource)) {
            Intent localIntent1 = new Intent(this.activity, AddressListManageActivity.class);
            localBundle = new Bundle();
            localBundle.putSerializable("address_entity", this.activity.addressEntity.getItems().get(paramInt - 1));
            localIntent1.putExtras(localBundle);
            this.activity.startActivity(localIntent1);
        } else {
            Intent localIntent2 = new Intent();
            localBundle = new Bundle();
            localBundle.putSerializable("address_entity", this.activity.addressEntity.getItems().get(paramInt - 1));
            localIntent2.putExtras(localBundle);
            this.activity.setResult(Activity.RESULT_OK, localIntent2);
            this.activity.finish();
        }
    }
}
