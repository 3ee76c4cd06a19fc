/*
 * Handles taps on the cart list: in edit mode a tap toggles that item's selection, otherwise it
 * opens goods details for it.
 */
package com.rennetia.app.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.rennetia.app.GoodsDetailsActivity;
import com.rennetia.app.MainActivity;

class ShoppingItemSelectOrOpenListener implements AdapterView.OnItemClickListener {

	final FragmentShopping fragment;

	ShoppingItemSelectOrOpenListener(FragmentShopping fr) {
		fragment = fr;
	}

	@Override
	public void onItemClick(AdapterView<?> view, View arg1, int position, long arg3) {
		// positions are shifted by one because of the list header
		if (fragment.editMode) {
			// Position 1 is the first cart item, at index 0. After the toggle, the adapter redraws
			// the rows and refreshView is called on the fragment.
			MainActivity.shoppingList.get(position - 1).setSelect(!MainActivity.shoppingList.get(position - 1).isSelect());
			fragment.homeGoodsAdapter.notifyDataSetChanged();
			fragment.refreshView();
		} else {
			// Outside edit mode, the period number and the goods id as a String go to the details
			// screen.
			Intent intent = new Intent(fragment.getActivity(), GoodsDetailsActivity.class);
			intent.putExtra("periodsNumber", MainActivity.shoppingList.get(position - 1).getPeriodsNumber());
			intent.putExtra("goods_id", String.valueOf(MainActivity.shoppingList.get(position - 1).getGoods().getId()));
			fragment.startActivity(intent);
		}
	}
}
