/*
 * Handles the add-to-cart tap on a goods item of the prefecture screen by posting a
 * pre-join-to-shopping event carrying that item on the default EventBus.
 */
package com.rennetia.app;

import android.view.View;

import com.rennetia.app.adapter.OnItemClickListener;
import com.rennetia.app.base.Event;
import com.rennetia.app.base.EventType;

import de.greenrobot.event.EventBus;

class GoodsAddToCartListener implements OnItemClickListener {
    final PrefectureActivity activity;

    GoodsAddToCartListener(PrefectureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View view, int position) {
        // Items sold in multiples start at their multiple. For example, a multiple of 10 sets the
        // current number to 10, while a multiple of 1 leaves it unchanged.
        if (this.activity.cachedGoods.getItems().get(position).getMultiple() > 1)
            this.activity.cachedGoods.getItems().get(position).setCurrentNumber(this.activity.cachedGoods.getItems().get(position).getMultiple());
        EventBus.getDefault().post(new Event(EventType.EventType_PreJoinToShopping, this.activity.cachedGoods.getItems().get(position)));
    }
}
