/*
 * Click handler for a row's checkbox container that flips the checkbox. The resulting check change
 * then reaches GoodsCheckChangeListener, which saves the new state on the entity.
 */
package com.rennetia.app.adapter;

import android.view.View;

import com.rennetia.app.view.ProductItemView2;

class GoodsCheckClickListener implements android.view.View.OnClickListener{
	final HomeGoodsSelectAdapter adapter;
	private final ProductItemView2 holder;
	
	GoodsCheckClickListener(HomeGoodsSelectAdapter adapter, ProductItemView2 holder){
		this.adapter = adapter;
		this.holder = holder;
	}

	public void onClick(View v) {
		holder.checkBox.setChecked(!holder.checkBox.isChecked());
	}
}
