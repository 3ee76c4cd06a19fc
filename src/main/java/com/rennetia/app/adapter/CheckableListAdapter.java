/*
 * Supplies a fixed array of strings as rows for a SelectAdapter, drawn in two looks.
 * getSelectedView paints the chosen row in the theme color with the lineClient divider shown, and
 * getItemView paints ordinary rows in grey (85, 85, 85) with the divider hidden. Both methods show
 * the cbBack checkbox only at position 3, and both store that box in the checkBox field, which
 * toggleChecked and isChecked then act on.
 */
package com.rennetia.app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.util.SelectAdapter;
import com.rennetia.app.R;

//普通的列表
public class CheckableListAdapter implements SelectAdapter {
	private Context context;
	private String[] items;
	/**
	 * Holds the box from whichever view last bound position 3, and stays null until one has.
	 * isChecked treats null as checked.
	 */
	private CheckBox checkBox;
	protected int selectedIndex = 0;

	/**
	 * Together with the next field, holds the arguments of the most recent getSelectedView call,
	 * before any new view is inflated.
	 */
	protected int position;
	protected View convertView;

	public CheckableListAdapter(Context context, String[] items) {
		super();
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.length;
	}

	@Override
	public View getSelectedView(int position, View convertView) {
		this.position = position;
		this.convertView = convertView;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_select_form_checkbox, null);
		}

		if ( position == 3) {
			checkBox = (CheckBox) convertView.findViewById(R.id.cbBack);
			checkBox.setVisibility(View.VISIBLE);
		} else {
			// The else branch is needed because a recycled row may still have the box visible from
			// position 3.
			convertView.findViewById(R.id.cbBack).setVisibility(View.GONE);
		}

		TextView tvForm = (TextView) convertView.findViewById(R.id.tvForm);
		tvForm.setText(items[position]);
		tvForm.setTextColor(context.getResources().getColor(R.color.theme));
		convertView.findViewById(R.id.lineClient).setVisibility(View.VISIBLE);

		return convertView;
	}

	@Override
	public View getItemView(int position, View convertView) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_select_form_checkbox, null);
		}

		if (position == 3) {
			checkBox = (CheckBox) convertView.findViewById(R.id.cbBack);
			checkBox.setVisibility(View.VISIBLE);
		} else {
			convertView.findViewById(R.id.cbBack).setVisibility(View.GONE);
		}

		TextView tvForm = (TextView) convertView.findViewById(R.id.tvForm);
		tvForm.setText(items[position]);
		tvForm.setTextColor(Color.rgb(85, 85, 85));
		convertView.findViewById(R.id.lineClient).setVisibility(View.GONE);
		return convertView;
	}

	public void toggleChecked() {
		if (checkBox != null) {
			checkBox.setChecked(!checkBox.isChecked());
		}
	}

	public boolean isChecked() {
		return checkBox != null ? checkBox.isChecked() : true;
	}
}
