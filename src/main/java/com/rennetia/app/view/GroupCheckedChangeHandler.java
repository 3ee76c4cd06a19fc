package com.rennetia.app.view;

import android.widget.CompoundButton;

/**
 * Checked-state listener put on each group button. It clears the previous selection and records
 * the new id.
 */
class GroupCheckedChangeHandler implements CompoundButton.OnCheckedChangeListener {
	final NestRadioGroup group;

	GroupCheckedChangeHandler(NestRadioGroup group) {
		this.group = group;
	}

	/**
	 * Runs on uncheck too; then the group records no checked id.
	 */
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// prevents from infinite recursion
		if (group.checking)
			return;
		// The flag wraps the unchecking so the resulting callback returns early.
		group.checking = true;
		if (group.checkedId != -1) {
			group.setCheckedStateById(group.checkedId, false);
		}
		group.checking = false;
		int id = buttonView.getId();
		group.setCheckedId(isChecked ? id : -1);
	}
}
