package com.rennetia.app.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.rennetia.app.R;
import com.rennetia.app.base.BaseLinearLayout;

/**
 * @desc : 订单列表项视图
 * 
 */
public class OrderItemView extends BaseLinearLayout {
	@ViewInject(R.id.iv_cover)
	public ImageView cover;

	/**
	 * The field name differs from its view id: multipleText is bound to tv_summary.
	 */
	@ViewInject(R.id.tv_summary)
	public TextView multipleText;

	/**
	 * limitText is bound to tv_status; keep this mapping in mind when editing the layout.
	 */
	@ViewInject(R.id.tv_status)
	public TextView limitText;

	@ViewInject(R.id.tv_title)
	public TextView title;

	@ViewInject(R.id.tv_subtitle)
	public TextView subtitle;

	@ViewInject(R.id.tv_price)
	public TextView price;

	@ViewInject(R.id.tv_original_price)
	public TextView originalPrice;

	@ViewInject(R.id.tv_sales)
	public TextView sales;

	@ViewInject(R.id.tv_stock)
	public TextView stock;

	@ViewInject(R.id.ll_tags)
	public LinearLayout tagsLayout;

	@ViewInject(R.id.tv_badge)
	public TextView badge;

	public OrderItemView(Context context) {
		super(context);
	}

	@Override
	public View createContentView(Context context) {
		// Attaches the order item layout to this view as its root.
		return View.inflate(context, R.layout.aw_view_order_item, this);
	}

}
