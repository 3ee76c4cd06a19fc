/*
 * Holds one list of cart goods entries beside whatever BaseEntity carries; the list stays null
 * until setItems is called.
 */
package com.rennetia.app.entity;

import com.rennetia.app.base.BaseEntity;
import com.rennetia.app.base.CartGoodsEntity;

import java.util.List;

public class ClassifyListEntity extends BaseEntity {

	private static final long serialVersionUID = 1L;
	private List<CartGoodsEntity> items;
	public List<CartGoodsEntity> getItems() {
		return items;
	}
	public void setItems(List<CartGoodsEntity> items) {
		this.items = items;
	}

}
