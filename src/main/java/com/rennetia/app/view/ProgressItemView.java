/*
 * In-progress item row whose public fields, bound by the xUtils ViewInject annotation, give
 * callers direct access to the cover, title, period, progress bar and percent. They also cover an
 * action button, tags, an announcing block and a badge block of four texts. createContentView
 * supplies the layout, inflated with this view as the root.
 */
package com.rennetia.app.view;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.rennetia.app.R;
import com.rennetia.app.base.BaseLinearLayout;

public class ProgressItemView extends BaseLinearLayout {
	@ViewInject(R.id.imgIcon_prog)
	public ImageView imgCover;
	@ViewInject(R.id.tvLeft_prog)
	public TextView tvLeft;
	@ViewInject(R.id.tvRight_prog)
	public TextView tvRight;
	@ViewInject(R.id.tvGoodsName)
	public TextView tvTitle;
	@ViewInject(R.id.tvPeriod_prog)
	public TextView tvSubtitle;
	@ViewInject(R.id.progressBar1)
	public ProgressBar progressBar;
	@ViewInject(R.id.tvInfo_prog)
	public TextView tvInfo;
	@ViewInject(R.id.tvPercent_prog)
	public TextView tvPercent;
	@ViewInject(R.id.btnSoldOut)
	public Button btnAction;
	@ViewInject(R.id.tvTag_prog)
	public TextView tvTag;
	@ViewInject(R.id.tvTagNew_prog)
	public TextView tvTagAlt;
	@ViewInject(R.id.layoutAction)
	public LinearLayout layoutRowAlt;
	@ViewInject(R.id.layoutHead_prog)
	public LinearLayout layoutRow;
	@ViewInject(R.id.layoutAnnouncing_prog)
	public LinearLayout layoutAnnouncing;// 开奖中

	@ViewInject(R.id.layoutBadge)
	public LinearLayout layoutExtra;// 包含几行TextView的layout
	@ViewInject(R.id.tvBadgeOne)
	public TextView tvExtraOne;
	@ViewInject(R.id.tvBadgeTwo)
	public TextView tvExtraTwo;
	@ViewInject(R.id.tvBadgeThree)
	public TextView tvExtraThree;
	@ViewInject(R.id.tvBadgeFour)
	public TextView tvExtraFour;

	/**
	 * Only a Context constructor exists, so the row is built in code.
	 */
	public ProgressItemView(Context context) {
		super(context);
	}

	@Override
	public View createContentView(Context context) {
		// Inflating with this as root attaches the children here and returns this view, not the
		// layout's top element.
		return View.inflate(context, R.layout.block_inprogress_table, this);
	}

}
