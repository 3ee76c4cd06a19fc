/*
 * Receives number changes from a row's number selector and stores the new number on
 * MainActivity.shoppingList at the captured row position. It then calls onItemChanged on the
 * adapter's click listener, if one is set.
 */
package com.rennetia.app.adapter;

import com.rennetia.app.MainActivity;
import com.rennetia.app.view.NumbChangeListener;

class GoodsNumberChangeListener implements NumbChangeListener{
	final HomeGoodsSelectAdapter adapter;
	private final int position;
	
	GoodsNumberChangeListener(HomeGoodsSelectAdapter adapter, int position){
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onNumberChanged(int number) {
		MainActivity.shoppingList.get(position).setCurrentNumber(number);
		if (adapter.clickListener != null)
			adapter.clickListener.onItemChanged();
	}
}
