/*
 * Shows up to eight number entries in a grid, each as a red text cell.
 */
package com.rennetia.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rennetia.app.R;
import com.rennetia.app.base.BaseListAdapter;
import com.rennetia.app.entity.GoodsDetailEntity.NumberEntity;

public class GoodsNumberGridAdapter extends BaseListAdapter<NumberEntity> {
    public GoodsNumberGridAdapter(Context context) {
        super(context);
    }

    // shows at most 8 numbers
    @Override
    public int getCount() {
        // Caps the count at eight: 12 entries give 8 cells and 5 give 5, so entries past the
        // eighth are never bound.
        return items.size() < 8 ? items.size() : 8;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NumberEntity entity = getItem(position);

        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_goods_number, null);
        }

        TextView tvNumber = (TextView) convertView.findViewById(R.id.tv_number);
        tvNumber.setText(entity.getNumber());
        // Only the eighth cell, and only when it is also the last, can hold the "more" marker; if
        // its text matches the more string, ignoring case, it turns grey.
        if (position == getCount() - 1 && position == 7) {
            if (context.getString(R.string.more).equalsIgnoreCase(entity.getNumber()))
                tvNumber.setTextColor(context.getResources().getColor(R.color.clr_greybg));
            else
                tvNumber.setTextColor(context.getResources().getColor(R.color.clr_default_red));
        } else {
            // Every other cell is set to red, which also undoes the grey of a recycled cell.
            tvNumber.setTextColor(context.getResources().getColor(R.color.clr_default_red));
        }
        return convertView;
    }
}
