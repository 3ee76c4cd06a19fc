/*
 * Receives the clicked tab's index after TabBarView has updated its selection.
 */
package com.util;

/**
 * 每次点击选项卡都回调，包括点击已选中的选项卡
 */
public interface TabClickListener {
	void onTabClick(int position);
}
