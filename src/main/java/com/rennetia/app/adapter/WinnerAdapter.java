/*
 * Lists the participants of a goods item with an avatar, a nickname, an optional location line and
 * a coloured participation line ending in a time string.
 */
package com.rennetia.app.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.rennetia.app.R;
import com.rennetia.app.base.BaseApplication;
import com.rennetia.app.base.BaseListAdapter;
import com.rennetia.app.entity.GoodsPartsEntity.GoodsPartsItemEntity;

public class WinnerAdapter extends BaseListAdapter<GoodsPartsItemEntity> {
    public WinnerAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GoodsPartsItemEntity entity = getItem(position);

        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_winpeople, null);
        }

        ImageView imgAvatar = (ImageView) convertView.findViewById(R.id.imgAvatar);
        TextView tvNickName = (TextView) convertView.findViewById(R.id.tvNickname);
        TextView tvAddress = (TextView) convertView.findViewById(R.id.tvAddress);
        TextView tvParticipation = (TextView) convertView.findViewById(R.id.tvParticipation);

        // Avatars are loaded with the application's rounded display options.
        ImageLoader.getInstance().displayImage(entity.getImage(), imgAvatar, BaseApplication.roundedDisplayOptions);
        tvNickName.setText(entity.getNickName());
        // The location line has four cases: both address and IP present, address only, IP only, or
        // neither, which hides the line; e.g. address "x" with IP "y" gives "(x IP:y)".
        if (TextUtils.isEmpty(entity.getAddress()) == false && TextUtils.isEmpty(entity.getIp()) == false) {
            tvAddress.setVisibility(View.VISIBLE);
            // An address equal to the six-asterisk string is left out, and only the IP is shown.
            if ("******".equals(entity.getAddress())) {
                tvAddress.setText("(" + "IP:" + entity.getIp() + ")");
            }else{
                tvAddress.setText("(" + entity.getAddress() + " IP:" + entity.getIp() + ")");
            }

        }else if(!TextUtils.isEmpty(entity.getAddress()) && TextUtils.isEmpty(entity.getIp())){
            // An address without an IP shows just the address in brackets.
            tvAddress.setVisibility(View.VISIBLE);
            tvAddress.setText("(" + entity.getAddress() + ")");
        }else if(TextUtils.isEmpty(entity.getAddress()) && !TextUtils.isEmpty(entity.getIp())){
            tvAddress.setVisibility(View.VISIBLE);
            tvAddress.setText("(" + "IP:" + entity.getIp() + ")");
        }else {
            // Hidden when both values are empty, so a recycled row drops the previous
            // participant's line.
            tvAddress.setVisibility(View.GONE);
        }
        // The participation count is in red between two grey strings, followed by a space and the
        // time string outside any font tag.
        tvParticipation.setText(Html.fromHtml("<font color=\"" + "#555555" + "\">"
                + context.getString(R.string.join)
                + "</font>"
                + "<font color=\"" + "#FD2841" + "\">"
                + entity.getParticipation() + "</font>"
                + "<font color=\"" + "#555555" + "\">"
                + context.getString(R.string.zhu)
                + "</font> "
                + entity.getTimeStr()));
        return convertView;
    }
}
