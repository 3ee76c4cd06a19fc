/*
 * Receives the new index; selecting the same tab again does not call it.
 */
package com.util;

/**
 * 选中的选项卡改变时回调
 */
public interface TabSelectCallback {
	void onTabSelected(int position);
}
