package com.rennetia.app;

import android.view.View;

import com.rennetia.app.adapter.OnItemClickListener;
import com.rennetia.app.base.Event;
import com.rennetia.app.base.EventType;

import de.greenrobot.event.EventBus;

class GoodsAddToCartListener implements OnItemClickListener {
    final PrefectureActivity activity;

    GoodsAddToCartListener(PrefectureActivity paramPrefectureActivity) {
        this.activity = paramPrefectureActivity;
    }

    @Override
    public void onItemClick(View paramView, int paramInt) {
        if (this.activity.cachedGoods.getItems().get(paramInt).getMultiple() > 1)
            this.activity.cachedGoods.getItems().get(paramInt).setCurrentNumber(this.activity.cachedGoods.getItems().get(paramInt).getMultiple());
        EventBus.getDefault().post(new Event(EventType.EventType_PreJoinToShopping, this.activity.cachedGoods.getItems().get(paramInt)));
    }
}
