package com.rennetia.app;

import android.view.View;
import android.widget.AdapterView;

/**
 * Keeps the page indicator in step with the gallery. It does nothing until goodsDetail has images.
 */
class GoodsDetailsGalleryListener implements AdapterView.OnItemSelectedListener {
	final GoodsDetailsActivity activity;

	GoodsDetailsGalleryListener(GoodsDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, final int position, long id) {
		if (this.activity.mDetail == null || this.activity.mDetail.getImages() == null
				|| this.activity.mDetail.getImages().isEmpty()) {
			return;
		}

		// The gallery position can run past the image count and is wrapped. Example: with 3
		// images, position 7 maps to 1. An empty image list returns above, as it would divide by zero.
		int itemIndex = position >= this.activity.mDetail.getImages().size() ?
				position % this.activity.mDetail.getImages().size() : position;

		this.activity.mPageGuide.setSelect(itemIndex);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {}
}
