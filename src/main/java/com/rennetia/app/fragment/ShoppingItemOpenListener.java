/*
 * Opens goods details for a tapped cart item unless the shopping fragment is in edit mode.
 */
package com.rennetia.app.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.rennetia.app.GoodsDetailsActivity;
import com.rennetia.app.MainActivity;

class ShoppingItemOpenListener implements AdapterView.OnItemClickListener {

	final FragmentShopping fragment;

	ShoppingItemOpenListener(FragmentShopping fr) {
		fragment = fr;
	}

	@Override
	public void onItemClick(AdapterView<?> view, View arg1, int position, long arg3) {
		// In edit mode a tap does nothing here; otherwise only the period number is passed, with
		// no goods id, and the position indexes MainActivity.shoppingList directly.
		if (!fragment.editMode) {
			Intent intent = new Intent(fragment.getActivity(), GoodsDetailsActivity.class);
			intent.putExtra("periodsNumber", MainActivity.shoppingList.get(position).getPeriodsNumber());
			fragment.startActivity(intent);
		}
	}
}
