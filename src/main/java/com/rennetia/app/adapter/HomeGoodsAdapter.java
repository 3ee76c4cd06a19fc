/*
 * Binds goods entries into DownloadItemView rows, reusing a passed-in row. Each bind loads the
 * cover through the shared ImageLoader and fills the name, progress, count and remaining count. It
 * also shows the limit and multiple markers from the entry. Taps on the action button go through
 * ItemAddClickListener to the listener given to setListener.
 */
package com.rennetia.app.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.rennetia.app.R;
import com.rennetia.app.base.BaseApplication;
import com.rennetia.app.base.BaseListAdapter;
import com.rennetia.app.entity.HomeGoodsEntity.HomeGoodsItemEntity;
import com.rennetia.app.view.DownloadItemView;

/**
 * 一元购列表Adapter
 * 
 */
public class HomeGoodsAdapter extends BaseListAdapter<HomeGoodsItemEntity> {

	/**
	 * Optional; while it is null, action button taps are ignored.
	 */
	OnItemClickListener listener;

	public void setListener(OnItemClickListener listener) {
		this.listener = listener;
	}

	public HomeGoodsAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		HomeGoodsItemEntity entity = getItem(position);

		if (convertView == null) {
			convertView = new DownloadItemView(context);
		}

		DownloadItemView holder = (DownloadItemView) convertView;

		ImageLoader.getInstance().displayImage(entity.getGoods().getImage(), holder.icon,
				BaseApplication.displayOptions);
		holder.title.setText(entity.getGoods().getName());
		holder.progressBar.setProgress(entity.getSchedule());

		Resources res = context.getResources();

		holder.subtitle.setText(res
				.getString(R.string.text_lottery_count)
				+ entity.getNumber());
		// Html.fromHtml parses the prefix string followed by the remaining count, wrapped in a
		// font tag whose color attribute is the integer read from R.color.primary.
		holder.price
				.setText(Html.fromHtml(res
						.getString(R.string.text_goods_list_remain_count_start)
						+ "<font color=\""
						+ res.getColor(R.color.primary)
						+ "\">"
						+ entity.getSurplusNumber() + "</font>"));

		// A new listener is set on every bind, so a recycled row reports its current position and
		// not the one it was first built for.
		holder.actionButton.setOnClickListener(new ItemAddClickListener(this, holder, position));

		if (entity.getConfine() > 0) { // 每人限购
			holder.status.setVisibility(View.VISIBLE);
		} else {
			holder.status.setVisibility(View.GONE);
		}

		if (entity.getMultiple() > 1) {
			holder.summary.setVisibility(View.VISIBLE);
			holder.summary.setText(entity.getMultiple() + ""); // 商品规格
		} else {
			holder.summary.setVisibility(View.GONE);
		}

		return convertView;

	}
	
	

}
