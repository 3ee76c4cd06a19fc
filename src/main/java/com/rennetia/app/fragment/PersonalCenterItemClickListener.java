/*
 * Opens a detail screen for a tapped personal-center row, choosing the data list by the fragment's
 * type field. Types 0 and 1 open GoodsDetailsActivity from the collection or winning records. Type
 * 2 opens WebViewActivity on a share-order page with sharing extras. Any other type does nothing.
 * Every branch maps position pos to item index pos-1, so tapping position 1 reads the first item.
 */
package com.rennetia.app.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.rennetia.app.GoodsDetailsActivity;
import com.rennetia.app.R;
import com.rennetia.app.WebViewActivity;
import com.rennetia.app.util.AppUtils;

/**列表子项点击事件*/
class PersonalCenterItemClickListener implements AdapterView.OnItemClickListener{
	final FragmentPersonalCenter personalCenter;
	PersonalCenterItemClickListener(FragmentPersonalCenter personalCenter){
		this.personalCenter = personalCenter;
	}
	@Override
	public void onItemClick(AdapterView<?> p, View v,
			int pos, long id) {
		// The type has to match the list currently shown, because the position is used as an index
		// into whichever of the three lists the type selects.
		switch (this.personalCenter.type) {
		case 0:
			Intent infoIntent = new Intent(personalCenter.getActivity(),GoodsDetailsActivity.class);
			infoIntent.putExtra("periodsNumber", personalCenter.collectionRecord.getItems().get(pos-1).getPeriodsNumber());
			infoIntent.putExtra("goods_id", personalCenter.collectionRecord.getItems().get(pos-1).getGoodsId()+"");
			personalCenter.startActivity(infoIntent);
			break;
		case 1:
			Intent intent = new Intent(personalCenter.getActivity(),GoodsDetailsActivity.class);
			intent.putExtra("periodsNumber", personalCenter.winningRecord.getItems().get(pos-1).getPeriodsNumber());
			// Winning records hold the goods id on a nested item object rather than directly on
			// the row.
			intent.putExtra("goods_id", personalCenter.winningRecord.getItems().get(pos-1).getItem().getId()+"");
			personalCenter.startActivity(intent);
			break;
		case 2:
			Intent imgsIntent = new Intent(personalCenter.getActivity(), WebViewActivity.class);
			imgsIntent.putExtra("title", "晒单详情");
			// The page URL carries the share-order id twice and the posting user's id as query
			// parameters.
			imgsIntent.putExtra("url", "https://www.shop.example/api/mall/shareorder/web/index.html?appurl=https://www.shop.example/api/app/shareOrder/detailsShareOrder?shareOrderId="+personalCenter.shareOrder.getItems().get(pos-1).getId()+"&userid="+personalCenter.shareOrder.getItems().get(pos-1).getAppUser().getId()+"&id="+personalCenter.shareOrder.getItems().get(pos-1).getId());
			imgsIntent.putExtra("request_type", "shareOrder");
			// When the order has no images, the app logo's resource id is sent as a string
			// instead, so share_image is set in both cases.
			if(personalCenter.shareOrder.getItems().get(pos-1).getImages().size()>0){
				imgsIntent.putExtra("share_image", personalCenter.shareOrder.getItems().get(pos-1).getImages().get(0).getPath());
			}else{
				imgsIntent.putExtra("share_image", String.valueOf(R.drawable.home_logo));
			}
			// The share text and title come from app config keys, not from the row, so they are
			// the same for every order.
			imgsIntent.putExtra("share_content", AppUtils.getConfigValue(personalCenter.getActivity(), "order_weChat_content"));
			imgsIntent.putExtra("share_title", AppUtils.getConfigValue(personalCenter.getActivity(), "order_weChat_title"));
			imgsIntent.putExtra("share_goodid", String.valueOf(personalCenter.shareOrder.getItems().get(pos-1).getItem().getId()));
			personalCenter.startActivity(imgsIntent);
			break;
		}
	}
	
}
