/*
 * Opens the winning record details screen for a tapped row, handing over the whole record entity
 * in a bundle.
 */
package com.rennetia.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

class WinningRecordItemClickListener implements AdapterView.OnItemClickListener {
	final WinningRecordActivity activity;

	WinningRecordItemClickListener(WinningRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
		Intent intent = new Intent(this.activity, WinningRecordDetailsActivity.class);
		// Rows are one ahead of recordAdapter's items, so row 1 carries item 0.
		Bundle bundle = new Bundle();

		// The record is passed as a Serializable extra, so the item type must implement
		// Serializable.
		bundle.putSerializable("winning_record_entity",
				this.activity.recordAdapter.getItems().get(position - 1));

		intent.putExtras(bundle);
		this.activity.startActivity(intent);
	}
}
