/*
 * Binds cart goods into grid cells, each with a title and an image loaded asynchronously.
 */
package com.rennetia.app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.rennetia.app.R;
import com.rennetia.app.base.BaseApplication;
import com.rennetia.app.base.BaseListAdapter;
import com.rennetia.app.base.CartGoodsEntity;

public class ImageTextAdapter extends BaseListAdapter<CartGoodsEntity> {

    public ImageTextAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CartGoodsEntity entity = getItem(position);

        // Inflated once per cell; recycled cells skip inflation, but their views are looked up
        // again on each bind.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_home_nineview, null);
        }

        TextView tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
        ImageView imgIcon = (ImageView) convertView.findViewById(R.id.imgIcon);

        tvTitle.setText(entity.getName());
        // The title colour is set to a fixed mid grey on every bind, overriding whatever the
        // layout gives.
        tvTitle.setTextColor(Color.rgb(140, 140, 140));
        // The image view is filled asynchronously using the application's shared display options.
        ImageLoader.getInstance().displayImage(entity.getImage(), imgIcon, BaseApplication.displayOptions);
        return convertView;
    }

}
