package com.rennetia.app.fragment;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import com.rennetia.app.MainActivity;

/**
 * Applies the count typed in the dialog to the cart item at position.
 */
class ShoppingNumberConfirmListener implements DialogInterface.OnClickListener {

	final ShoppingNumberDialogListener parent;
	private final EditText editText;
	private final int position;

	ShoppingNumberConfirmListener(ShoppingNumberDialogListener dialogListener, EditText inputServer, int pos) {
		parent = dialogListener;
		editText = inputServer;
		position = pos;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		final String value = editText.getText().toString();
		// Empty input only shows a prompt and leaves the count as it was.
		if (value.equals("")) {
			Toast.makeText(parent.fragment.getActivity(), "请输入参与人次" + value, Toast.LENGTH_LONG).show();
		} else {
			int num = Integer.parseInt(value);
			// align the count to the goods' multiple, then clamp it to the remaining and the per-user limit
			if (num > MainActivity.shoppingList.get(position).getMultiple() && num % MainActivity.shoppingList.get(position).getMultiple() != 0) {
				// Rounds down to a whole multiple, e.g. multiple 5 and 23 gives 20.
				num -= num % MainActivity.shoppingList.get(position).getMultiple();
			} else if (num < MainActivity.shoppingList.get(position).getMultiple() && num < MainActivity.shoppingList.get(position).getSurplusNumber()) {
				// Rounds up to one multiple, e.g. multiple 5 and 3 gives 5; skipped when the
				// surplus is not above the input.
				num -= num % MainActivity.shoppingList.get(position).getMultiple();
				num += MainActivity.shoppingList.get(position).getMultiple();
			}
			MainActivity.shoppingList.get(position).setCurrentNumber(num);
			// The limit check compares the count left by the surplus check, so the smaller of the
			// surplus and the per-user limit wins when both apply.
			if (num > MainActivity.shoppingList.get(position).getSurplusNumber()) {
				MainActivity.shoppingList.get(position).setCurrentNumber(MainActivity.shoppingList.get(position).getSurplusNumber());
			}
			// A confine of zero or less means no per-user limit.
			if (MainActivity.shoppingList.get(position).getCurrentNumber() > MainActivity.shoppingList.get(position).getConfine() && MainActivity.shoppingList.get(position).getConfine() > 0) {
				MainActivity.shoppingList.get(position).setCurrentNumber(MainActivity.shoppingList.get(position).getConfine());
			}
			parent.fragment.homeGoodsAdapter.notifyDataSetChanged();
			parent.fragment.refreshView();
		}
	}
}
