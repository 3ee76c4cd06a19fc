/*
 * Flips the fragment's select-all checkbox on a click, which fires the checkbox's checked-change
 * callback.
 */
package com.rennetia.app.fragment;

import android.view.View;

class ShoppingSelectToggleListener implements View.OnClickListener {

	final FragmentShopping fragment;

	ShoppingSelectToggleListener(FragmentShopping fr) {
		fragment = fr;
	}

	@Override
	public void onClick(View arg0) {
		fragment.selectAllBox.setChecked(!fragment.selectAllBox.isChecked());
	}
}
