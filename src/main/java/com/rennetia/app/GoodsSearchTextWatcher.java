/*
 * Switches the search screen between search mode and idle mode as the input text changes; only
 * onTextChanged does any work.
 */
package com.rennetia.app;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class GoodsSearchTextWatcher implements TextWatcher {
	final GoodsSearchActivity activity;

	GoodsSearchTextWatcher(GoodsSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// The check reads searchInput rather than s, so it reflects the whole field. Non-empty
		// text turns search mode on, shows the reset label and shows the mask; empty text reverses
		// all three.
		if (this.activity.searchInput.getText().length() > 0) {
			this.activity.searchMode = true;
			this.activity.searchButton.setText(R.string.reset_button_text);

			this.activity.findViewById(R.id.search_mask_layout).setVisibility(View.VISIBLE);
		}
		else {
			this.activity.searchMode = false;
			this.activity.searchButton.setText(R.string.cancel_button_text);

			this.activity.findViewById(R.id.search_mask_layout).setVisibility(View.GONE);
		}
	}

}
