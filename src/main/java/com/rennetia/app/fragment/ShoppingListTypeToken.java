/*
 * A Gson type token describing a list of home goods items, so Gson can read such a list while
 * keeping its element type.
 */
package com.rennetia.app.fragment;

import com.google.gson.reflect.TypeToken;
import com.rennetia.app.entity.HomeGoodsEntity;

import java.util.List;

class ShoppingListTypeToken extends TypeToken<List<HomeGoodsEntity.HomeGoodsItemEntity>> {

	final FragmentShopping fragment;

	ShoppingListTypeToken(FragmentShopping fr) {
		fragment = fr;
	}
}
