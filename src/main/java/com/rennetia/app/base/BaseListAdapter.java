/*
 * Generic list adapter that holds its rows in items and uses position as the row id; subclasses
 * supply getView.
 */
package com.rennetia.app.base;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter {

	protected List<T> items;

	protected Context context;

	public BaseListAdapter(Context context) {
		this.context = context;
		items = new ArrayList<T>();
	}

	/**
	 * Keeps the given list itself, so addItems changes the caller's list; the list must not be
	 * null.
	 */
	public BaseListAdapter(Context context, List<T> items) {
		this.items = items;
		this.context = context;
	}

	public List<T> getItems() {
        return items;
    }

	public void setItems(List<T> items) {
		// A null list keeps the current rows, but the view is still refreshed.
		if (items != null) {
			this.items = items;
		}
		this.notifyDataSetChanged();
	}

	public void addItems(List<T> items) {
		this.items.addAll(items);
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public T getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
