package com.rennetia.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

/**
 * 地址列表项选择后返回结果
 * 
 * 
 */
class AddressListItemChoiceListener implements AdapterView.OnItemClickListener {
    final AddressListChoiceActivity activity;

    /**
     * this.activity = AddressListChoiceActivity.this
     * 
     * @param activity AddressListChoiceActivity.this
     */
    AddressListItemChoiceListener(AddressListChoiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // Row 0 is not an item, so the index is position minus 1: tapping row 3 returns item 2.
        // The key must match the one the caller reads.
        bundle.putSerializable("address_entity",
                activity.addressEntity.getItems().get(position - 1));
        intent.putExtras(bundle);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
