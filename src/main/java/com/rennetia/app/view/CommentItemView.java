/*
 * Comment list row that offers one vote per item, of three kinds (zan, passby, stepon), each
 * placed on its own LinearLayout. A click on one of these layouts maps to status 1, 2 or 3 and
 * goes to updateFavorite. That method checks login and any earlier vote, bumps the matching
 * counter in the item's CommentEntity, checks and relabels the matching CheckBox, stores the
 * status, and reports it with the row position to the OnLikeClickListener. setItem must run before
 * a vote has any effect, because a null item makes updateFavorite do nothing.
 */
package com.rennetia.app.view;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rennetia.net.ApiManager;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.rennetia.app.R;
import com.rennetia.app.base.OnLikeClickListener;
import com.rennetia.app.entity.ShareOrderEntity.ShareOrderItemEntity;
import com.rennetia.app.entity.ShareOrderEntity.ShareOrderItemEntity.CommentEntity;
import com.rennetia.app.util.AppUtils;

/**
 * @desc : 晒单列表项视图
 * 
 */
public class CommentItemView extends LinearLayout implements View.OnClickListener {

	@ViewInject(R.id.iv_header)
	public ImageView avatar;

	@ViewInject(R.id.tv_nickname)
	public TextView nickname;

	@ViewInject(R.id.tv_date)
	public TextView time;

	@ViewInject(R.id.tv_content)
	public TextView content;

	@ViewInject(R.id.tv_comment_count)
	public TextView commentCount;

	@ViewInject(R.id.tv_favorite_count)
	public TextView favoriteCount;

	@ViewInject(R.id.ll_actions)
	public LinearLayout actionsLayout;

	@ViewInject(R.id.iv_zan)
	public ImageView zanIcon;

	@ViewInject(R.id.iv_passby)
	public ImageView passbyIcon;

	@ViewInject(R.id.iv_stepon)
	public ImageView steponIcon;

	@ViewInject(R.id.ll_zan)
	public LinearLayout zanLayout;

	@ViewInject(R.id.ll_passby)
	public LinearLayout passbyLayout;

	@ViewInject(R.id.ll_stepon)
	public LinearLayout steponLayout;

	@ViewInject(R.id.cb_zan)
	public CheckBox zanBox;

	@ViewInject(R.id.cb_passby)
	public CheckBox passbyBox;

	@ViewInject(R.id.cb_stepon)
	public CheckBox steponBox;

	protected ShareOrderItemEntity item; // 数据源
	protected int position; // 数据项位置

	private OnLikeClickListener likeListener;

	public CommentItemView(Context context) {
		super(context);
		initView(context);
	}

	/**
	 * 更新收藏状态
	 * 
	 * @param favoriteStatus
	 *            收藏状态值
	 */
	private void updateFavorite(int favoriteStatus) {
		if (item != null) {
			if (!ApiManager.getInstance().isLoggedIn()) {
				AppUtils.showToastById(R.string.txt_info_login_unable_favorite);
				return;
			}

			// Any nonzero status means the item already holds a vote, so a second vote of any kind
			// is refused; the status is written near the end of this method.
			if (item.getFavoriteStatus() != 0) {
				AppUtils.showToastById(R.string.txt_info_myfavorite_duplicate);
				return;
			}

			// The counter holder is created on demand so the increments below never dereference
			// null.
			if (item.getListMap() == null) {
				item.setListMap(new CommentEntity());
			}

			switch (favoriteStatus) {
			case 1: // 赞
				// Example: a zanNum of 4 becomes 5 and the zan box then shows "5".
				item.getListMap().setZanNum(item.getListMap().getZanNum() + 1);
				zanBox.setChecked(true);
				zanBox.setText(String.valueOf(item.getListMap().getZanNum()));
				break;
			case 2: // 路过
				item.getListMap().setPassbyNum(item.getListMap().getPassbyNum() + 1);
				passbyBox.setChecked(true);
				passbyBox.setText(String.valueOf(item.getListMap().getPassbyNum()));
				break;
			case 3: // 踩
				item.getListMap().setSteponNum(item.getListMap().getSteponNum() + 1);
				steponBox.setChecked(true);
				steponBox.setText(String.valueOf(item.getListMap().getSteponNum()));
				break;
			}

			// This is stored even for a value outside 1 to 3, which changes no counter; onClick
			// only passes 1, 2 or 3.
			item.setFavoriteStatus(favoriteStatus);

			if (likeListener != null) {
				// Reports the vote type and item position through the like listener's callback
				// arguments.
				likeListener.onLikeClick(favoriteStatus, position);
			}
		}
	}

	/**
	 * 初始化
	 * 
	 * @param context
	 */
	private void initView(Context context) {
		// View.inflate with this as root attaches the layout and returns this, so injection binds
		// every annotated field; it must run before the listeners below are set, or those fields
		// are still null.
		ViewUtils.inject(View.inflate(context, R.layout.aw_view_comment_item, this));

		zanLayout.setOnClickListener(this);
		passbyLayout.setOnClickListener(this);
		steponLayout.setOnClickListener(this);
	}

	/**
	 * 数据绑定
	 * 
	 * @param item
	 *            数据源
	 * @param position
	 *            数据项位置
	 */
	public void setItem(ShareOrderItemEntity item, int position) {
		// This only stores the data; it does not refresh the counts or check states shown on
		// screen.
		this.item = item;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_zan: // 赞
			updateFavorite(1);
			break;
		case R.id.ll_passby: // 路过
			updateFavorite(2);
			break;
		case R.id.ll_stepon: // 踩
			updateFavorite(3);
			break;
		}
	}

	public void setOnLikeClickListener(OnLikeClickListener listener) {
		likeListener = listener;
	}

}
