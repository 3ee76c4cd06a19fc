/*
 * Lays out one equal-width tab per adapter item and swaps each tab between the adapter's normal
 * and selected views as the selection moves. Call setAdapter before selecting anything, because it
 * rebuilds every child with the normal view and resets the index. A click first selects the tapped
 * tab and then notifies the click listener; the select callback fires only when the index actually
 * changes. Sort direction is read from and toggled on the adapter.
 */
package com.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 横向选项卡栏，选项卡视图由 SelectAdapter 提供，每项等宽。
 */
public class TabBarView extends LinearLayout implements View.OnClickListener {

	private SelectAdapter adapter;

	/**
	 * -1 means no tab is selected yet, so the first setSelectedItem has no old tab to restore.
	 */
	private int selectedIndex = -1;

	private TabSelectCallback selectCallback;

	private TabClickListener clickListener;

	public TabBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	public void setAdapter(SelectAdapter adapter) {
		this.adapter = adapter;
		this.selectedIndex = -1;
		removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) {
			View tab = adapter.getItemView(i, null);
			tab.setOnClickListener(this);
			addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		}
	}

	/**
	 * 选中第 index 项；选中项改变时回调 TabSelectCallback
	 */
	public void setSelectedItem(int index) {
		if (index == selectedIndex) {
			return;
		}
		int old = selectedIndex;
		selectedIndex = index;
		// 旧视图作为 convertView 传回适配器，复用的视图保留其中复选框的状态
		if (old >= 0) {
			setTab(old, adapter.getItemView(old, getChildAt(old)));
		}
		setTab(index, adapter.getSelectedView(index, getChildAt(index)));
		if (selectCallback != null) {
			selectCallback.onTabSelected(index);
		}
	}

	private void setTab(int index, View tab) {
		// If the adapter returned the child it was given, that child stays in place; only a
		// different view replaces it and needs the click listener.
		if (tab != getChildAt(index)) {
			removeViewAt(index);
			tab.setOnClickListener(this);
			addView(tab, index, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		}
	}

	/**
	 * 点击选项卡：先选中它，再回调点击监听（点击已选中的选项卡也回调）
	 */
	@Override
	public void onClick(View v) {
		int index = indexOfChild(v);
		setSelectedItem(index);
		if (clickListener != null) {
			clickListener.onTabClick(index);
		}
	}

	public void setOnItemSelectedListener(TabSelectCallback callback) {
		this.selectCallback = callback;
	}

	public void setOnTabClickListener(TabClickListener listener) {
		this.clickListener = listener;
	}

	/**
	 * 排序方向：适配器中的复选框勾选为降序
	 */
	public boolean isDescending() {
		return adapter.isChecked();
	}

	public void toggleOrder() {
		adapter.toggleChecked();
	}
}
