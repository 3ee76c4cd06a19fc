/*
 * Gson type token that captures the generic type List<HomeGoodsItemEntity>, letting a JSON array
 * deserialize into that list despite erasure.
 */
package com.rennetia.app;

import com.google.gson.reflect.TypeToken;
import com.rennetia.app.entity.HomeGoodsEntity.HomeGoodsItemEntity;

import java.util.List;

/**
 * 首页商品信息
 */

class HomeGoodsListTypeToken extends TypeToken<List<HomeGoodsItemEntity>> {
    final MainActivity mainActivity;

    HomeGoodsListTypeToken(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }
}
