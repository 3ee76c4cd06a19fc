package com.rennetia.app.view;

/**
 * Receives the view id of the clicked action sheet item.
 */
public interface OnItemSelectedListener {
	/**
	 * 动作面板单击回调
	 * 
	 * @param viewId
	 *            被点击项的视图 id
	 */
	void onItemSelected(int viewId);
}
