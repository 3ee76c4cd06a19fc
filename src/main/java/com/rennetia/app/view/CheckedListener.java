/*
 * Callback a NestRadioGroup fires with the newly checked id, or -1.
 */
package com.rennetia.app.view;

public interface CheckedListener {

	void onChecked(NestRadioGroup group, int checkedId);
}
