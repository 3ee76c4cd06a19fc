/*
 * Dismisses the owning PhotoPreview, held in owner, on any click of the attached view.
 */
package com.priledor.photoview;

import android.view.View;

class CloseClickListener implements View.OnClickListener {

    final PhotoPreview owner;

    CloseClickListener (PhotoPreview owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.dismiss();
    }

}
