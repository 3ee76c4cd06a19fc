/*
 * When the preview popup is dismissed, hands the owner's checkedStates to HandlerRegistry with
 * code 3. It does so only when that collection exists and holds at least one entry.
 */
package com.priledor.photoview;

import android.widget.PopupWindow;

import com.rennetia.net.HandlerRegistry;

class DismissReportListener implements PopupWindow.OnDismissListener {

    final PhotoPreview owner;

    DismissReportListener (PhotoPreview owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss() {
        if (owner.checkedStates != null && owner.checkedStates.size() > 0) {
            HandlerRegistry.getInstance().dispatch(3, owner.checkedStates);
        }
    }

}
