/*
 * Shows cart goods in ProductItemView2 rows, with checkboxes only in select mode and a number
 * selector on each row. GoodsCheckChangeListener stores check changes on each entity, and
 * GoodsNumberChangeListener stores number changes in MainActivity.shoppingList; both then call
 * onItemChanged on the click listener. A tap on the selector's number field reaches the same
 * listener as onItemClick, with the row position.
 */
package com.rennetia.app.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.rennetia.app.R;
import com.rennetia.app.base.BaseApplication;
import com.rennetia.app.base.BaseListAdapter;
import com.rennetia.app.base.OnItemClickListener;
import com.rennetia.app.entity.HomeGoodsEntity.HomeGoodsItemEntity;
import com.rennetia.app.view.ProductItemView2;

import java.util.List;

public class HomeGoodsSelectAdapter extends
		BaseListAdapter<HomeGoodsItemEntity> {

	/**
	 * Read by the package listeners, and each checks it for null before calling it.
	 */
	OnItemClickListener clickListener;
	protected boolean selectMode = false;

	public HomeGoodsSelectAdapter(Context context,
			List<HomeGoodsItemEntity> list) {
		super(context, list);
	}

	public void setClickListener(OnItemClickListener clickListener) {
		this.clickListener = clickListener;
	}

	/**
	 * Redraws all rows so the checkbox containers are shown or hidden right away.
	 */
	public void setSelectMode(boolean selectMode) {
		this.selectMode = selectMode;
		this.notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HomeGoodsItemEntity entity = getItem(position);
		
		// A new row view is built on every call and convertView is not used, so each row starts
		// from the view's initial state.
		ProductItemView2 holder = new ProductItemView2(context);
		if (selectMode) {
			holder.container.setVisibility(View.VISIBLE);
			holder.checkBox.setChecked(entity.isSelect());
		}else{
			holder.container.setVisibility(View.GONE);
		}
		// The check listener is attached after setChecked above, so restoring the saved selection
		// does not fire onItemChanged.
		holder.checkBox.setOnCheckedChangeListener(new GoodsCheckChangeListener(this, entity));
		
		if (entity.getConfine() > 0) { // 每人限购
			holder.stock.setVisibility(View.VISIBLE);
		} else {
			holder.stock.setVisibility(View.GONE);
		}

		if (entity.getMultiple() > 1) {
			holder.spec.setVisibility(View.VISIBLE);
			holder.spec.setText(String.valueOf(entity.getMultiple())); // 商品规格
		} else {
			holder.spec.setVisibility(View.GONE);
		}
		
		ImageLoader.getInstance().displayImage(
				entity.getGoods().getImage(),
				holder.cover, BaseApplication.displayOptions);
		holder.name.setText(entity.getGoods().getName());
		holder.price.setText(Html.fromHtml("总需" + entity.getNumber()
				+ "人次，剩余<font color=\"#2dbcff\">" + entity.getSurplusNumber()
				+ "</font>人次"));
		
		// Tapping the container toggles the checkbox, and that change goes through the check
		// listener attached above.
		holder.container.setOnClickListener(new GoodsCheckClickListener(this, holder));
		
		if (entity.getMultiple() > 1) {
			holder.subtotal.setVisibility(View.VISIBLE);
			holder.subtotal.setText(context.getResources().getString(
					R.string.text_cart_subtotal_price, entity.getMultiple()));
		} else {
			// INVISIBLE, not GONE, keeps the subtotal's space, so the row layout stays the same
			// with or without a multiple.
			holder.subtotal.setVisibility(View.INVISIBLE);
		}
		
		holder.numberSelector.requestFocus();
		holder.numberSelector.setConfig(
				entity.getCurrentNumber(), 
				entity.getSurplusNumber(),
				entity.getMultiple(), 
				entity.getMultiple(),
				entity.getConfine());
		holder.numberSelector.setOnNumbChangeListener(new GoodsNumberChangeListener(this, position));
		
		holder.numberSelector.etShow.setOnClickListener(new GoodsNumberClickListener(this, position));
		
		return holder;
	}
	
}
