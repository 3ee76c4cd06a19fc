package com.priledor;

/**
 * 
 * 描述: action sheet 列表项点击监听
 */
public interface OnItemClickListener {
	/**
	 * checkedId is the view id of the clicked TextView in the sheet layout.
	 */
	public abstract void onItemClick(int checkedId);
}
