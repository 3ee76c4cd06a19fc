/*
 * Opens a web page for a tapped share-order row. It passes a title, sharing text and title from
 * the app config, a share image, and a details URL built from the order's ids.
 */
package com.rennetia.app.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.rennetia.app.R;
import com.rennetia.app.WebViewActivity;
import com.rennetia.app.util.AppUtils;

class ShareOrderShareListener implements AdapterView.OnItemClickListener {
	ShareOrderShareListener(FragmentShareOrder owner) {
		this.owner = owner;
	}
	final FragmentShareOrder owner;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions are offset by one, so position 3 reads item 2 and position 0 opens nothing.
		if(position >= 1){
			Intent intent = new Intent(owner.getActivity(), WebViewActivity.class);
			intent.putExtra("title", owner.getResources().getString(R.string.tv_share_order));
			intent.putExtra("request_type", "shareOrder");
			intent.putExtra("share_goodid",String.valueOf(owner.shareOrder.getItems().get(position-1).getItem().getId()));
			intent.putExtra("share_content",AppUtils.getConfigValue(owner.getActivity(), "order_weChat_content"));
			intent.putExtra("share_title",AppUtils.getConfigValue(owner.getActivity(), "order_weChat_title"));
			// The order's first image is shared; without images, the app icon's resource id is
			// passed as a string instead.
			if(owner.shareOrder.getItems().get(position-1).getImages().size() > 0){
				intent.putExtra("share_image",owner.shareOrder.getItems().get(position-1).getImages().get(0).getPath()); 
			} else {
				intent.putExtra("share_image",String.valueOf(R.drawable.default_appicon)); 
			}
			// The URL carries the share order id twice, along with the period number, the goods id
			// and the poster's user id as query parameters.
			intent.putExtra("url", "https://app.example/api/shop/shareorder/web/index.html?appurl=https://app.example/api/app/shareOrder/detailsShareOrder?" +
					"shareOrderId="+owner.shareOrder.getItems().get(position-1).getId() + 
					"&periodsNumber="+owner.shareOrder.getItems().get(position-1).getPeriodsNumber() +
					"&goodsId="+owner.shareOrder.getItems().get(position-1).getItem().getId() + 
					"&userid="+owner.shareOrder.getItems().get(position-1).getAppUser().getId()+
					"&id="+owner.shareOrder.getItems().get(position-1).getId());
			owner.startActivity(intent);
		}
	}
}
