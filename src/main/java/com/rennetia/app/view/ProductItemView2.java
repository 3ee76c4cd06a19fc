/*
 * Product row with a selection checkbox, cover, spec, stock, name, price, quantity selector and
 * subtotal, all public for the caller to fill. The constructor inflates aw_view_product_item2 into
 * this view and binds the annotated fields through xUtils injection.
 */
package com.rennetia.app.view;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.rennetia.app.R;

/**
 * @desc : 商品列表项视图2
 * 
 */
public class ProductItemView2 extends LinearLayout {
	@ViewInject(R.id.container)
	public FrameLayout container;
	@ViewInject(R.id.cb_select)
	public CheckBox checkBox;
	@ViewInject(R.id.iv_cover)
	public ImageView cover;
	@ViewInject(R.id.tv_spec)
	public TextView spec;
	@ViewInject(R.id.tv_stock)
	public TextView stock;
	@ViewInject(R.id.tv_name)
	public TextView name;
	@ViewInject(R.id.tv_price)
	public TextView price;
	@ViewInject(R.id.cns_number)
	public CustomNumbSelector numberSelector;
	@ViewInject(R.id.tv_subtotal)
	public TextView subtotal;

	public ProductItemView2(Context context) {
		super(context);
		initView(context);
	}

	/**
	 * A second call attaches another copy of the layout and rebinds every field to that newer
	 * copy.
	 */
	public void initView(Context context) {
		ViewUtils.inject(View.inflate(context, R.layout.aw_view_product_item2, this));
	}

}
