/*
 * Flips the checked state of the photo currently shown by the owning PhotoPreview and swaps the
 * selector icon to match. It acts only when checkedStates is non-empty, and it reads and writes
 * the entry keyed by currentPosition. DismissReportListener later dispatches this collection.
 */
package com.priledor.photoview;

import android.view.View;
import com.rennetia.app.R;

class ToggleClickListener implements View.OnClickListener {

    final PhotoPreview owner;

    ToggleClickListener (PhotoPreview owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.checkedStates != null && owner.checkedStates.size() != 0) {
            if (owner.checkedStates.get(owner.currentPosition)) {  // 选中状态
                owner.checkedStates.put(owner.currentPosition, false);
                // The selector view is looked up again in the owner's container on each click, and
                // its background is set to the unselected icon.
                owner.container.findViewById(R.id.iv_selector).setBackgroundResource(R.drawable.ic_unselected);
            } else { // 未选中状态
                owner.checkedStates.put(owner.currentPosition, true);
                owner.container.findViewById(R.id.iv_selector).setBackgroundResource(R.drawable.ic_selected);
            }
        }
    }

}
