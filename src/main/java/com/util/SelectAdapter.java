/*
 * Gives each tab a normal view and a selected view, and holds one checked flag for the sort
 * direction.
 */
package com.util;

import android.view.View;

/**
 * TabBarView 的数据源：每项有选中和未选中两种视图
 */
public interface SelectAdapter {

	int getCount();

	View getSelectedView(int position, View convertView);

	View getItemView(int position, View convertView);

	/**
	 * 切换排序方向
	 */
	void toggleChecked();

	/**
	 * 是否降序
	 */
	boolean isChecked();
}
