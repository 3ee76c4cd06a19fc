/*
 * Lists number records, each row showing its creation time and its number followed by a unit
 * string.
 */
package com.rennetia.app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rennetia.app.R;
import com.rennetia.app.base.BaseListAdapter;
import com.rennetia.app.entity.GoodsNumberEntity.GoodsNumberItemEntity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class NumberRecordAdapter extends BaseListAdapter<GoodsNumberItemEntity> {
    public NumberRecordAdapter(Context context) {
        super(context);
    }

    @SuppressLint({"SimpleDateFormat", "CutPasteId"})
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GoodsNumberItemEntity entity = getItem(position);

        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_number_record, null);
        }

        // A new formatter is made on each bind and fixed to the Asia/Shanghai zone, so the time
        // shown does not depend on the device's zone; the pattern puts the date and the time on
        // two lines.
        SimpleDateFormat formatTime = new SimpleDateFormat("yyyy-MM-dd \n HH:mm:ss");
        formatTime.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        // The creation date is taken as epoch milliseconds.
        String timeStr = formatTime.format(new Date(entity.getCreateDate()));

        TextView tvTime = (TextView) convertView.findViewById(R.id.tvTime);
        TextView tvNumber = (TextView) convertView.findViewById(R.id.tvNumber);

        tvTime.setText(timeStr);
        tvNumber.setText(entity.getNumber() + context.getString(R.string.zhu));
        return convertView;
    }
}
