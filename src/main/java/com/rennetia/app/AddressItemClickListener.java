/*
 * Handles a tap on a row of the address list. With no fromSource set, it opens the address
 * management screen for the tapped address; otherwise it hands that address back to the calling
 * screen as an OK result and closes the list.
 */
package com.rennetia.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

class AddressItemClickListener implements AdapterView.OnItemClickListener {
    final AddressListActivity activity;

    AddressItemClickListener(AddressListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle bundle;
        if (TextUtils.isEmpty(this.activity.fromSource)) {
            Intent intent = new Intent(this.activity, AddressListManageActivity.class);
            bundle = new Bundle();
            // The list positions run one ahead of getItems(), so tapping position 3 picks the item
            // at index 2.
            bundle.putSerializable("address_entity", this.activity.addressEntity.getItems().get(position - 1));
            intent.putExtras(bundle);
            this.activity.startActivity(intent);
        } else {
            Intent intent = new Intent();
            bundle = new Bundle();
            bundle.putSerializable("address_entity", this.activity.addressEntity.getItems().get(position - 1));
            intent.putExtras(bundle);
            this.activity.setResult(Activity.RESULT_OK, intent);
            this.activity.finish();
        }
    }
}
