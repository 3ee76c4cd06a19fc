/*
 * Lets the user type a participation count for a cart item. A tap opens a dialog with a numeric
 * field filled in with the item's current count. Its confirm button is handled by a
 * ShoppingNumberConfirmListener, which is given this listener, the field and the position. An item
 * change only refreshes the fragment's view.
 */
package com.rennetia.app.fragment;

import android.app.AlertDialog;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import com.rennetia.app.MainActivity;
import com.rennetia.app.base.OnItemClickListener;

class ShoppingNumberDialogListener implements OnItemClickListener {

	final FragmentShopping fragment;

	ShoppingNumberDialogListener(FragmentShopping fr) {
		fragment = fr;
	}

	@Override
	public void onItemChanged() {
		// A changed selection or count only needs the view redrawn.
		fragment.refreshView();
	}

	@Override
	public void onItemClick(View view, int position) {
		final EditText inputServer = new EditText(fragment.getActivity());
		inputServer.setInputType(InputType.TYPE_CLASS_NUMBER);
		// Nine digits stay within int range, so parsing the entry cannot overflow.
		inputServer.setFilters(new InputFilter[] { new InputFilter.LengthFilter(9) });
		inputServer.setText(String.valueOf(MainActivity.shoppingList.get(position).getCurrentNumber()));
		// The cursor goes after the filled-in count, so typing continues from there.
		inputServer.setSelection(inputServer.length());
		new AlertDialog.Builder(fragment.getActivity()).setTitle("输入参与人次").setIcon(android.R.drawable.ic_dialog_info).setView(inputServer)
			.setPositiveButton("确定", new ShoppingNumberConfirmListener(this, inputServer, position)).show();
	}
}
