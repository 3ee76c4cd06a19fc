/*
 * Lays out goods two per row: row p binds item 2p on the left of one reused ProductItemView and,
 * when it exists, item 2p+1 on the right. Each half gets an ImageLoader cover, the name, an HTML
 * progress caption, a progress bar set to the schedule, and tags driven by confine and multiple.
 * Taps are forwarded by four small listener classes. They read this adapter's two callback fields
 * at click time and turn the row number into an item index.
 */
package com.rennetia.app.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.rennetia.app.R;
import com.rennetia.app.base.BaseApplication;
import com.rennetia.app.base.BaseListAdapter;
import com.rennetia.app.entity.HomeGoodsEntity.HomeGoodsItemEntity;
import com.rennetia.app.view.ProductItemView;

public class GoodsGridAdapter extends BaseListAdapter<HomeGoodsItemEntity> {

	/**
	 * Receives taps on a whole card half. If it is null, card taps are ignored.
	 */
	ItemClickListener cardClickListener;
	/**
	 * Receives taps on the add buttons. If it is null, button taps do nothing.
	 */
	OnItemClickListener itemClickListener;
	public GoodsGridAdapter(Context context) {
		super(context);
	}

	public void setCardClickListener(ItemClickListener cardClickListener) {
		this.cardClickListener = cardClickListener;
	}

	public void setItemClickListener(OnItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	@Override
	public int getCount() {
		// Rounds up so an odd last item still gets a row: 5 items give (5+1)/2 = 3 rows, and 4
		// items give 2.
		return (items.size() + 1) / 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		HomeGoodsItemEntity entityLeft = getItem(position * 2);
		ProductItemView item = null;
		if (convertView == null) {
			item = new ProductItemView(context);
			convertView = item;
		} else {
			item = (ProductItemView) convertView;
		}
		ImageLoader.getInstance().displayImage(entityLeft.getGoods().getImage(),
				item.imgCoverLeft, BaseApplication.displayOptions);

		item.tvNameLeft.setText(entityLeft.getGoods().getName());
		Resources res = context.getResources();
		// A grey label is followed by the schedule in blue with a percent sign, so a schedule of
		// 40 ends in 40%.
		Spanned progress = Html.fromHtml("<font color=\"#999999\">"+res.getString(R.string.product_item_progress_msg)+"  </font><font color=\"#2dbcff\">"+getItem(position * 2).getSchedule()+"%</font>");
		// Both branches set visibility because a recycled row may carry the previous item's tags.
		// The same holds for the multiple tag, which shows the number only above 1.
		if(entityLeft.getConfine()>0){
			item.tvLimitLeft.setVisibility(View.VISIBLE);
		}else{
			item.tvLimitLeft.setVisibility(View.GONE);
		}
		if(entityLeft.getMultiple()>1){
			item.tvMultipleLeft.setVisibility(View.VISIBLE);
			item.tvMultipleLeft.setText(String.valueOf(entityLeft.getMultiple()));
		}else{
			item.tvMultipleLeft.setVisibility(View.GONE);
		}
		item.tvProgressLeft.setText(progress);
		item.progressLeft.setProgress(getItem(position * 2).getSchedule());
		item.btnAddLeft.setOnClickListener(new LeftButtonClickListener(this,item,position));
		
		// The right item exists when 2p+1 < size. With 5 items, row 2 tests 6 <= 5, which is
		// false, so the right half is hidden.
		if((position+1)*2<=items.size()){
			HomeGoodsItemEntity entityRight = getItem(position * 2 + 1);
			item.layoutRight.setVisibility(View.VISIBLE);

			
			ImageLoader.getInstance().displayImage(entityRight.getGoods()
					.getImage(), item.imgCoverRight, BaseApplication.displayOptions);
	
			item.tvNameRight.setText(entityRight.getGoods().getName());
			progress = Html.fromHtml("<font color=\"#999999\">"+res.getString(R.string.product_item_progress_msg)+"  </font><font color=\"#2dbcff\">"+getItem(position * 2 + 1).getSchedule()+"%</font>");;
			item.tvProgressRight.setText(progress);
			item.progressRight.setProgress(getItem(position * 2 + 1).getSchedule());
			item.btnAddRight.setOnClickListener(new RightButtonClickListener(this,item,position));
			
			if(entityRight.getConfine()>0){
				item.tvLimitRight.setVisibility(View.VISIBLE);
			}else{
				item.tvLimitRight.setVisibility(View.GONE);
			}
			if(entityRight.getMultiple()>1){
				item.tvMultipleRight.setVisibility(View.VISIBLE);
				item.tvMultipleRight.setText(String.valueOf(entityRight.getMultiple()));
			}else{
				item.tvMultipleRight.setVisibility(View.GONE);
			}
		}else{
			// INVISIBLE rather than GONE keeps the right half's space in the layout.
			item.layoutRight.setVisibility(View.INVISIBLE);
		}

	
		// Both halves get their listeners on every call, including the hidden right half; these
		// report the card click with the item index, not the row.
		item.layoutLeft.setOnClickListener(new LeftCardClickListener(this,item,position));
		item.layoutRight.setOnClickListener(new RightCardClickListener(this,item,position));
		return convertView;
	}

}
