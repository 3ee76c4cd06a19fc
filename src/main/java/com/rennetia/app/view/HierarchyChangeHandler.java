/*
 * Keeps NestRadioGroup's shared check listener attached to the first CompoundButton inside each
 * direct child as children are added and removed. Each event is then forwarded to any listener the
 * app registered through the group.
 */
package com.rennetia.app.view;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

class HierarchyChangeHandler implements ViewGroup.OnHierarchyChangeListener {
	final NestRadioGroup group;
	ViewGroup.OnHierarchyChangeListener delegate;

	HierarchyChangeHandler(NestRadioGroup group) {
		this.group = group;
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	public void onChildViewAdded(View parent, View child) {
		if (parent == group) {
			CompoundButton button = NestRadioGroup.findCompoundButton(child);
			if (button != null) {
				// An id is needed because the group tracks selection by id, and View.NO_ID equals
				// the group's -1 value for nothing checked.
				if(button.getId()==View.NO_ID && Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN_MR1){
					button.setId(View.generateViewId());
				}
				button.setOnCheckedChangeListener(group.checkedChangeListener);
			}
		}
		if (delegate != null) {
			delegate.onChildViewAdded(parent, child);
		}
	}

	public void onChildViewRemoved(View parent, View child) {
		if (parent == group) {
			CompoundButton button = NestRadioGroup.findCompoundButton(child);
			if (button != null) {
				button.setOnCheckedChangeListener(null);
			}
		}
		if (delegate != null) {
			delegate.onChildViewRemoved(parent, child);
		}
	}
}
