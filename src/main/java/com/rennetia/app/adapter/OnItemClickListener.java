/*
 * Callback receiving the clicked view and its item index.
 */
package com.rennetia.app.adapter;

import android.view.View;

public interface OnItemClickListener {
	void onItemClick(View view, int position);

}
