/*
 * Captures the generic type List<HomeGoodsItemEntity> so that Gson can deserialize a JSON array
 * into home goods items.
 */
package com.rennetia.app;

import com.google.gson.reflect.TypeToken;
import com.rennetia.app.entity.HomeGoodsEntity.HomeGoodsItemEntity;

import java.util.List;

class MainHomeTypeToken extends TypeToken<List<HomeGoodsItemEntity>> {
	final MainActivity activity;
	
	MainHomeTypeToken(MainActivity activity) {
		this.activity = activity;
	}
}
