/*
 * Dismisses the PhotoPreview that owns the adapter when a photo page is tapped; the tap
 * coordinates are not used.
 */
package com.priledor.photoview;

import android.view.View;

class PhotoTapListener implements OnViewTapListener {

    final ImagePagerAdapter adapter;

    PhotoTapListener (ImagePagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onViewTap(View view, float x, float y) {
        adapter.owner.dismiss();
    }

}
