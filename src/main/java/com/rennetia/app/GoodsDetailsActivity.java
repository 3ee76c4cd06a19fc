/*
 * Shows one period of one goods item and lets the user add it to the cart. Two intent extras,
 * "periodsNumber" and "goods_id", drive everything. onCreate builds the list header and then
 * initData. A details response is bound by bindGoodsDetail, which then requests the participant
 * page. Both network replies arrive in onTaskFinished, which branches on the task type. The number
 * popup calls back into onComplete, which turns the chosen count into a cart item posted on the
 * EventBus, and EventBus events refresh the cart badge or re-request details after login.
 */
package com.rennetia.app;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.google.gson.Gson;
import com.priledor.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.rennetia.net.ApiManager;
import com.rennetia.net.TaskType;
import com.util.AppUtils;
import com.util.AutoGallery;
import com.util.DefaultListAdapter;
import com.util.PageGuide;
import com.util.StaticGridView;
import com.rennetia.app.adapter.GoodsNumberGridAdapter;
import com.rennetia.app.adapter.ImageGalleryAdapter;
import com.rennetia.app.adapter.WinnerAdapter;
import com.rennetia.app.base.BaseActivity;
import com.rennetia.app.base.BaseApplication;
import com.rennetia.app.base.CartGoodsEntity;
import com.rennetia.app.base.Event;
import com.rennetia.app.base.EventType;
import com.rennetia.app.base.OnCompleteListener;
import com.rennetia.app.entity.AnnounceEntity;
import com.rennetia.app.entity.GoodsDetailEntity;
import com.rennetia.app.entity.GoodsDetailEntity.NumberEntity;
import com.rennetia.app.entity.GoodsPartsEntity;
import com.rennetia.app.entity.HomeGoodsEntity.HomeGoodsItemEntity;
import com.rennetia.app.view.NumberInputPopupWindow;
import com.rennetia.app.view.TimeView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

@ContentView(R.layout.goods_details_layout)
public class GoodsDetailsActivity extends BaseActivity implements View.OnClickListener, OnCompleteListener {

	/**
	 * Selects which cart event submitJoin posts: TYPE_BUY posts EventType_JoinToShpping and
	 * TYPE_JOIN posts EventType_PreJoinToShopping. onClick sets it and onComplete reads it.
	 */
	private static final int TYPE_BUY=1;
	private static final int TYPE_JOIN=2;

	/**
	 * Parsed details response; null until the first successful details reply, so handlers that
	 * read it assume bindGoodsDetail has already run.
	 */
	GoodsDetailEntity mDetail;
	private AutoGallery mGallery;
	PageGuide mPageGuide;//滚动页指示器
	String mPeriodsNumber;
	private View mHeaderView;
	String mGoodsId;
	private NumberInputPopupWindow mNumberPopup;
	private GoodsNumberGridAdapter mNumberAdapter;
	private WinnerAdapter mWinnerAdapter;
	private GoodsPartsEntity mPartsEntity;
	private ImageGalleryAdapter mGalleryAdapter;
	/**
	 * Epoch milliseconds of the last details request, first set when initData starts; the login
	 * handler compares against it to throttle re-requests.
	 */
	long mLastRequestTime;
	/**
	 * The user's numbers split on single spaces from the details response; only set when logged in
	 * and the numbers string is non-empty, and only read by bindNumbers.
	 */
	String[] mNumbers;
	private TextView mDetailTime;

	@ViewInject(R.id.homeIcon)
	private ImageView homeIcon;

	/**
	 * Flags that decide whether a participant page replaces or extends the adapter's rows;
	 * onTaskFinished clears whichever one it consumes.
	 */
	boolean mIsRefresh;
	boolean mIsLoadMore;

	@ViewInject(R.id.llzhanzhuo)
	LinearLayout mContentLayout;

	//商品的详情和参与者列表
	@ViewInject(R.id.goodsDetailListView)
	PullToRefreshListView mListView;

	TextView mGoodsTitle;
	TextView mPeriods;
	ProgressBar mSchedule;
	TextView mRemainder;
	TextView mProgress;
	TextView mTitle;
	LinearLayout mSurplus;
	LinearLayout mOverTime;
	LinearLayout mMyNumberLayout;
	//已揭晓
	FrameLayout mTimeBar;
	TextView mOverTimePeriods;
	TextView mNumberHint;
	TextView mMyNumber;
	TextView mConfineTag;
	TextView mMultipleTag;
	StaticGridView mMyNumberGridView;
	LinearLayout mDescriptionLayout;
	Button mStatementBtn;
	Button mCountBtn;
	//会员头像
	ImageView mAppHeader;
	TimeView mTime;

	/**
	 * Starts as TYPE_BUY, and each join or confirm click overwrites it before the popup opens.
	 */
	private int mJoinType=TYPE_BUY;
	//登录后重新请求详情的最小间隔（秒）
	int mRequestInterval=3;
	/**
	 * Reused backing list for the number grid; bindNumbers clears it before refilling, so repeated
	 * binds do not stack cells.
	 */
	private List<NumberEntity> mNumberList=new ArrayList<NumberEntity>();

	/**
	 * Sent with every participant request together with mPageNo, which starts at the first page.
	 */
	private int mPageSize=20;
	int mPageNo=1;

	/**
	 * Reads the two extras and wires the adapters and listeners. It needs mGallery, so it must run
	 * after initHeaderView. If either extra is empty it shows a toast and returns before the
	 * popup, the listeners or the winner adapter are created.
	 */
	private void initData(){
		// Stamped before the extras check, so even a page that bails out has a reference time for
		// the login throttle.
		mLastRequestTime=System.currentTimeMillis();
		try {
		mPeriodsNumber=getIntent().getStringExtra("periodsNumber");
		mGoodsId=getIntent().getStringExtra("goods_id");
		}catch (Exception e){

		}
		if (TextUtils.isEmpty(mPeriodsNumber)||TextUtils.isEmpty(mGoodsId)){
			com.rennetia.app.util.AppUtils.showToastById(R.string.unType);
			return;
		}
		mGalleryAdapter=new ImageGalleryAdapter(this);
		mGallery.setAdapter(mGalleryAdapter);
		mNumberPopup = new NumberInputPopupWindow(this,this);
		mNumberPopup.setInputMethodMode(NumberInputPopupWindow.INPUT_METHOD_NEEDED);
        mNumberPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		mGallery.setOnItemSelectedListener(new GoodsDetailsGalleryListener(this));
		// Load-more starts disabled; refresh() is called only after both the load-more and refresh
		// listeners are attached.
		mListView.setLoadMoreEnabled(false);
		mListView.setOnLoadMoreListener(new GoodsDetailsPageNextListener(this));
		mListView.setOnRefreshListener(new GoodsDetailsPageResetListener(this));
		mListView.refresh();

		updateCartBadge();

		// The winner adapter replaces the placeholder DefaultListAdapter set in initHeaderView, so
		// the list rows become the participant entries beneath the header.
		mWinnerAdapter = new WinnerAdapter(this);
		mListView.setAdapter(mWinnerAdapter);
	}
    // 请求商品本期详情
	final void requestPrizeDetails(){
		// Requests this period's details for the stored goods id and period; the reply comes back
		// to onTaskFinished because this activity is passed as the listener.
		HashMap<String, Object> params=new HashMap<String,Object>();
		params.put("periodsNumber", mPeriodsNumber);
		params.put("goodsId", mGoodsId);
		ApiManager.getInstance().execute(TaskType.TaskOrMethod_GetPrizeDetails, params, this);

	}
	
	private void initHeaderView(){
		// Inflates the header layout, adds it to the list and looks up every header view into
		// fields. It runs before initData, so all header fields are non-null by the time data is
		// bound.
		mHeaderView=View.inflate(this, R.layout.goods_details_header, null);
		mListView.addHeaderView(mHeaderView);
		mListView.setAdapter(new DefaultListAdapter());
		mGallery=(AutoGallery) mHeaderView.findViewById(R.id.app_details_gallery);
		mPageGuide=(PageGuide) mHeaderView.findViewById(R.id.page);
		mGoodsTitle=(TextView) mHeaderView.findViewById(R.id.goods_title);
		mTitle=(TextView) mHeaderView.findViewById(R.id.mTitle);
		mPeriods=(TextView) mHeaderView.findViewById(R.id.item_periods);
		mSchedule=(ProgressBar) mHeaderView.findViewById(R.id.schedule);
		mMultipleTag=(TextView) mHeaderView.findViewById(R.id.item_tag_vote);
        mConfineTag=(TextView) mHeaderView.findViewById(R.id.item_tag_free);
		mDetailTime=(TextView) mHeaderView.findViewById(R.id.detail_time);
		mRemainder=(TextView) mHeaderView.findViewById(R.id.item_remainder);
		mProgress=(TextView) mHeaderView.findViewById(R.id.item_progress);
		mSurplus=(LinearLayout) mHeaderView.findViewById(R.id.surplus_layout);
		mOverTime=(LinearLayout) mHeaderView.findViewById(R.id.over_time);
		mTime=(TimeView) mHeaderView.findViewById(R.id.time);
		mMyNumberLayout=(LinearLayout) mHeaderView.findViewById(R.id.my_number_layout);
		mTimeBar=(FrameLayout) mHeaderView.findViewById(R.id.time_title);
		mAppHeader=(ImageView) mHeaderView.findViewById(R.id.app_header);
		mOverTimePeriods=(TextView) mHeaderView.findViewById(R.id.mOverTime);
		mNumberHint=(TextView) mHeaderView.findViewById(R.id.number_hint);
		mMyNumber=(TextView) mHeaderView.findViewById(R.id.mNumber);
		mMyNumberGridView=(StaticGridView) mHeaderView.findViewById(R.id.gridView);
		mDescriptionLayout=(LinearLayout) mHeaderView.findViewById(R.id.go_details);
		// These header views share this activity's onClick. The bottom buttons reach the same
		// method through the @OnClick annotation instead.
		mDescriptionLayout.setOnClickListener(this);
		mStatementBtn=(Button) mHeaderView.findViewById(R.id.click_view_count);
        mStatementBtn.setOnClickListener(this);
		mCountBtn=(Button) mHeaderView.findViewById(R.id.item_tag_counts);
		mCountBtn.setOnClickListener(this);
		mHeaderView.findViewById(R.id.all_periods).setOnClickListener(this);
		mHeaderView.findViewById(R.id.go_tags).setOnClickListener(this);
		mHeaderView.findViewById(R.id.time_title).setOnClickListener(new GoodsDetailsUserClickListener(this));
	}
	
	/**
	 * Fills the header from mDetail and then chains requestParticipants, so every successful
	 * details reply also reloads the participant list. Status 1 shows the remaining-count layout.
	 * Statuses 2 and 3 show the over-time layout with the countdown TimeView. Status 4 shows the
	 * time bar with the winner block. Any other status leaves those visibilities as they were.
	 */
	private void bindGoodsDetail() {
		mContentLayout.setVisibility(View.VISIBLE);
		mHeaderView.setVisibility(View.VISIBLE);
		// The page indicator is sized from the image count, with 10 dp passed for both size
		// arguments.
		mPageGuide.setup(mDetail.getImages().size(), AppUtils.dipToPx(this, 10.0F), AppUtils.dipToPx(this, 10.0F));
		mGalleryAdapter.setItems(mDetail.getImages());
		mGallery.setSelection(3000000);
		mGallery.setLength(3);
		mGallery.setDuration(5300);
		mGallery.startAutoScroll();
		Resources res=getResources();
		String title="";
		// A confine value above zero shows the confine tag. A multiple above 1 shows the multiple
		// tag with the value as its text, e.g. 5 shows "5".
		if(mDetail.getItems().getConfine()>0){
			mConfineTag.setVisibility(View.VISIBLE);
		}else{
			mConfineTag.setVisibility(View.GONE);
		}
		if(mDetail.getItems().getMultiple()>1){
			mMultipleTag.setVisibility(View.VISIBLE);
			mMultipleTag.setText(String.valueOf(mDetail.getItems().getMultiple()));
		}else{
			mMultipleTag.setVisibility(View.GONE);
		}
		switch(mDetail.getItems().getStatus()){
		case 1:
			findViewById(R.id.more_goods).setVisibility(View.VISIBLE);
            findViewById(R.id.next_goods_layout).setVisibility(View.GONE);
			mSurplus.setVisibility(View.VISIBLE);
			mOverTime.setVisibility(View.GONE);
			mTimeBar.setVisibility(View.GONE);
			mTitle.setBackgroundResource(R.drawable.shape_data);
			mTitle.setText(R.string.status_normal);
			mTitle.setTextColor(getResources().getColor(R.color.bg_blue));
			title=mDetail.getItems().getItem().getName();
			break;
		case 2:
		case 3:
			findViewById(R.id.more_goods).setVisibility(View.GONE);
            findViewById(R.id.next_goods_layout).setVisibility(View.VISIBLE);
			mSurplus.setVisibility(View.GONE);
			mOverTime.setVisibility(View.VISIBLE);
			mTimeBar.setVisibility(View.GONE);
			mOverTimePeriods.setText(String.format(res.getString(R.string.goods_periods), mDetail.getItems().getPeriodsNumber()));
			// The countdown gets its own refresh listener, which fires from the timer rather than
			// from a user action.
			mTime.setTime(mDetail.getItems().getAnnounceDate());
			mTime.setOnRefreshDataListener(new GoodsDetailsRefreshTimerListener(this));
			mTitle.setBackgroundResource(R.drawable.shape);
			mTitle.setText(R.string.status_announce);
			mTitle.setTextColor(getResources().getColor(R.color.bg_yellow));
			title=mDetail.getItems().getItem().getName();
			break;
		case 4:
			findViewById(R.id.more_goods).setVisibility(View.GONE);
            findViewById(R.id.next_goods_layout).setVisibility(View.VISIBLE);
			mSurplus.setVisibility(View.GONE);
			mOverTime.setVisibility(View.GONE);
			mTimeBar.setVisibility(View.VISIBLE);
			mTitle.setBackgroundResource(R.drawable.shape);
			mTitle.setText(R.string.status_complete);
			mTitle.setTextColor(getResources().getColor(R.color.bg_yellow));
			title=mDetail.getItems().getItem().getName();
			//已揭晓
			AnnounceEntity.UserEntity entity=mDetail.getItems().getAppUser();
			if(entity!=null){
				ImageLoader.getInstance().displayImage(entity.getImage(), mAppHeader, BaseApplication.displayOptions);
				TextView name=(TextView) findViewById(R.id.user_name);
				name.setText(Html.fromHtml(res.getString(R.string.hint_congratulation)+"<font color=\"#2dbcff\">"+entity.getNickName()+"</font>"));
				TextView address=(TextView) findViewById(R.id.title_address);
				if(!TextUtils.isEmpty(entity.getAddress())){
					address.setText(entity.getAddress());
				}else{
					address.setVisibility(View.GONE);
				}
				TextView announceId=(TextView) findViewById(R.id.user_announce_id);
				announceId.setText(String.format(res.getString(R.string.user_announce_id), entity.getId()));
				TextView periods=(TextView) findViewById(R.id.user_luck_periods);
				periods.setText(res.getString(R.string.hint_issue)+mDetail.getItems().getPeriodsNumber());
				TextView partakeCount=(TextView) findViewById(R.id.user_count);
				partakeCount.setText(Html.fromHtml(String.format(res.getString(R.string.user_luck_count), "<font color=\"#FD1CBB\">"+entity.getParticipation()+"</font>")));
			}
			TextView announceTime=(TextView) findViewById(R.id.user_announce_time);
			announceTime.setText(res.getString(R.string.hint_time_reveal)+AppUtils.formatDateMinute(mDetail.getItems().getAnnounceDate()));
			TextView luckId=(TextView) findViewById(R.id.user_luck_id);
			luckId.setText(res.getString(R.string.luck_id_hint)+mDetail.getItems().getLuckyNumber());
			break;
		default:
			break;
		}
		// A next period number of 0 hides the next-goods block even after status 2, 3 or 4 made it
		// visible.
		if(mDetail.getItems().getNextPeriodsNumber()==0L){
			findViewById(R.id.next_goods_layout).setVisibility(View.GONE);
		}
		// The colour falls back to the "none" string when empty, so the colour part of the title
		// always has text.
		String color=TextUtils.isEmpty(mDetail.getItems().getItem().getColour())?getResources().getString(R.string.hint_none):mDetail.getItems().getItem().getColour();
		// Four ideographic spaces (U+3000) lead the title, leaving room at its start.
		String prefix="\u3000\u3000\u3000\u3000";
		SpannableString span=new SpannableString(prefix+title+" "+color);
		//设置指定位置textview的前景色为粉红色
		span.setSpan(new ForegroundColorSpan(Color.parseColor("#FD1CBB")),title.length()+5,span.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		mGoodsTitle.setText(span);
		mPeriods.setText(String.format(res.getString(R.string.goods_periods), mDetail.getItems().getPeriodsNumber()));
		mSchedule.setProgress(mDetail.getItems().getSchedule());
		mRemainder.setText(String.format(res.getString(R.string.home_surplus), mDetail.getItems().getNumber()));
		mProgress.setText(Html.fromHtml(res.getString(R.string.periods_surplus)+"<font color=\"#2dbcff\">"+mDetail.getItems().getSurplusNumber()+"</font>"));
		// Logged-in users see either their number grid or a no-number hint. Guests get a tappable
		// not-logged-in hint that opens login.
		if(ApiManager.getInstance().isLoggedIn()){
			if(!TextUtils.isEmpty(mDetail.getNumbers())){
				mNumbers=mDetail.getNumbers().split(" ");
				mMyNumberLayout.setVisibility(View.VISIBLE);
				mNumberHint.setVisibility(View.GONE);
			    mMyNumber.setText(String.format(getResources().getString(R.string.goods_total_number), mDetail.getTotal()));
			    bindNumbers();
			}else{
				mNumberHint.setText(R.string.no_number);
				mNumberHint.setVisibility(View.VISIBLE);
				mMyNumberLayout.setVisibility(View.GONE);
			}
		}else{
           	mNumberHint.setVisibility(View.VISIBLE);
			mNumberHint.setText(R.string.not_login);
            mNumberHint.setOnClickListener(new GoodsDetailsLoginListener(this));
		}
		
		mMyNumberGridView.setOnItemClickListener(new GoodsDetailsNumberClickListener(this));
		requestParticipants();
	}
	
	/*
	 * 请求参与该商品的用户
	 */
	private void requestParticipants() {
		// Requests one page of participants. mPageNo and mPageSize are read at call time, so
		// whatever changes mPageNo before this call chooses the page.
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("periodsNumber", mPeriodsNumber);
		params.put("goodsId", mGoodsId);
		params.put("pageNo", mPageNo);
		params.put("pageSize", mPageSize);
		ApiManager.getInstance().execute(
				TaskType.TaskOrMethod_GetGoodsParticipate, params, this);
	}
	
	/**
	 * Builds the grid from a header cell followed by the user's numbers.
	 */
	private void bindNumbers(){
		mNumberAdapter = new GoodsNumberGridAdapter(this);
		mMyNumberGridView.setAdapter(mNumberAdapter);
		mNumberList.clear();
		Resources resources=getResources();
		mNumberList.add(new NumberEntity(resources.getString(R.string.table_header_number)));
		// At most seven of the user's numbers are listed. Longer lists show six and a "show all"
		// cell.
		if(mNumbers.length<=7){
			for(int i=0;i<mNumbers.length;i++){
				mNumberList.add(new NumberEntity(mNumbers[i]));
			}
		}else{
			for(int i=0;i<6;i++){
				mNumberList.add(new NumberEntity(mNumbers[i]));
			}
			// Index 0 holds the header cell, so the "show all" cell is the eighth and last one.
			mNumberList.add(7, new NumberEntity(getResources().getString(R.string.hint_show_all)));
		}
		mNumberAdapter.setItems(mNumberList);
	}
	
	private void submitJoin(){
		// First clamps the popup count to the remaining count, so everything below works with a
		// count no larger than surplus.
		if(mNumberPopup.getCount()>mDetail.getItems().getSurplusNumber()){
			mNumberPopup.setCount(mDetail.getItems().getSurplusNumber());
		}
		HomeGoodsItemEntity homeGoodsItemEntity = new HomeGoodsItemEntity();
		homeGoodsItemEntity.setCreateDate(mDetail.getItems().getCreateDate());
		homeGoodsItemEntity.setNumber(mDetail.getItems().getNumber());
		//人次按倍数取整
		if(mNumberPopup.getCount()>mDetail.getItems().getMultiple()&&mNumberPopup.getCount()%mDetail.getItems().getMultiple()!=0){
			homeGoodsItemEntity.setCurrentNumber(mNumberPopup.getCount()-(mNumberPopup.getCount()%mDetail.getItems().getMultiple()));
		}else if(mNumberPopup.getCount()<mDetail.getItems().getMultiple()){
			if(mNumberPopup.getCount()<mDetail.getItems().getSurplusNumber()){
				homeGoodsItemEntity.setCurrentNumber((mNumberPopup.getCount()-(mNumberPopup.getCount()%mDetail.getItems().getMultiple()))+mDetail.getItems().getMultiple());
			}else{
				homeGoodsItemEntity.setCurrentNumber(mNumberPopup.getCount());
			}
		}else{
			homeGoodsItemEntity.setCurrentNumber(mNumberPopup.getCount());
		}
		homeGoodsItemEntity.setSchedule(mDetail.getItems().getSchedule());
		homeGoodsItemEntity.setSurplusNumber(mDetail.getItems().getSurplusNumber());
		homeGoodsItemEntity.setMultiple(mDetail.getItems().getMultiple());
		homeGoodsItemEntity.setConfine(mDetail.getItems().getConfine());
		CartGoodsEntity item = new CartGoodsEntity();
		item.setId(mDetail.getItems().getItem().getId());
		// The cart image is taken from the first gallery image and is left unset when there are no
		// images.
		if(mDetail.getImages().size()>0){
			item.setImage(mDetail.getImages().get(0).getPath());
		}
		item.setName(mDetail.getItems().getItem().getName());
		homeGoodsItemEntity.setGoods(item);
		homeGoodsItemEntity.setPeriodsNumber(mDetail.getItems().getPeriodsNumber());
		if(mJoinType==TYPE_BUY){
			EventBus.getDefault().post(new Event(EventType.EventType_JoinToShpping, homeGoodsItemEntity));
		}else{
			EventBus.getDefault().post(new Event(EventType.EventType_PreJoinToShopping, homeGoodsItemEntity));
		}
	}
	
	/**
	 * Shows the size of MainActivity's static shopping list on the badge and hides the badge when
	 * the list is empty.
	 */
	private void updateCartBadge(){
		TextView badge = (TextView) findViewById(R.id.cart_badge);
		if(MainActivity.shoppingList.size()>0){
			badge.setVisibility(View.VISIBLE);
			badge.setText(String.valueOf(MainActivity.shoppingList.size()));
		}else{
			badge.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Called by the number popup when its button is pressed. Both join types submit the same cart
	 * item, but only TYPE_JOIN dismisses the popup here.
	 */
	@Override
	public void onComplete() {
		switch(mJoinType){
		case TYPE_BUY:
			submitJoin();
		
			break;
		case TYPE_JOIN:
			submitJoin();
            mNumberPopup.dismiss();
			break;
		default:
			break;
		}
	}

    /**
     * Handles both network replies. The list's loading state and the progress dialog are cleared
     * first for every outcome. An Error becomes a toast, and results that are neither an Error nor
     * a JSONObject are ignored. A details reply binds the header only when its result field equals
     * 1.
     */
    @Override
    public void onTaskFinished(TaskType taskType, Object result, boolean isSuccess) {
        mListView.completeAll();
        dismissProgressDialog();
        if (result instanceof Error) {
            com.rennetia.app.util.AppUtils.showToast(((Error) result).getMessage());
        } else if (result instanceof JSONObject) {
            Gson gson=new Gson();
            switch (taskType) {
                case TaskOrMethod_GetPrizeDetails:
                    mDetail=gson.fromJson(result.toString(),GoodsDetailEntity.class);
                    if(mDetail.getResult()==1){
                        bindGoodsDetail();
                    }else{
                        com.rennetia.app.util.AppUtils.showToastById(R.string.hint_fail_data);
                    }
                    break;
                case TaskOrMethod_GetGoodsParticipate://获取参与者
                    // Replies without an "items" key leave the list untouched. With neither flag
                    // set, the page is parsed and the time label updated, but no rows are added.
                    if(((JSONObject) result).has("items")){//有数据
                        mPartsEntity=gson.fromJson(result.toString(), GoodsPartsEntity.class);
                        if(mIsRefresh){
                            mIsRefresh=false;
                            mWinnerAdapter.setItems(mPartsEntity.getItems());
                        }else{
                            if(mIsLoadMore){
                                mIsLoadMore=false;
                                mWinnerAdapter.addItems(mPartsEntity.getItems());
                            }
                        }
                        mDetailTime.setText(getResources().getString(R.string.hint_detail_time, AppUtils.formatDateMinute(mPartsEntity.getCreateDate())));
                       
                        mWinnerAdapter.notifyDataSetChanged();
                    }
                    break;
                default:
                    break;
            }
        }
    }
	
	/**
	 * Every click first resets the popup count to 1. Join and confirm share the same popup and
	 * configuration and differ only in mJoinType and the button styling. The shopping and
	 * next-period branches finish this activity after acting.
	 */
	@Override
	@OnClick({R.id.appDetailsConfirm,R.id.appDetailsJoin,R.id.appDetailsShopping,R.id.nextGoodsBtn})
	public void onClick(View v) {
		mNumberPopup.setCount(1);
		switch (v.getId()) {
		case R.id.appDetailsJoin:
			mJoinType=TYPE_BUY;
			mNumberPopup.setConfig(10, mDetail.getItems().getSurplusNumber(), mDetail.getItems().getMultiple(), mDetail.getItems().getMultiple());
			mNumberPopup.setButtonBackground(R.drawable.dialog_btn_bg_green);
			mNumberPopup.setButtonText(R.string.shopping_buy, android.R.color.white);
			mNumberPopup.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		case R.id.appDetailsConfirm:
			mJoinType=TYPE_JOIN;
			mNumberPopup.setConfig(10, mDetail.getItems().getSurplusNumber(), mDetail.getItems().getMultiple(), mDetail.getItems().getMultiple());
			mNumberPopup.setButtonBackground(R.drawable.dialog_btn_bg_yellow);
			mNumberPopup.setButtonText(R.string.shopping_join, R.color.main_color);
			mNumberPopup.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		case R.id.appDetailsShopping://跳转到购物车
			EventBus.getDefault().post(new Event(EventType.EventType_JumpToShopping));
			finish();
			break;
		case R.id.nextGoodsBtn:
			Intent nextPeriodIntent = new Intent(this, GoodsDetailsActivity.class);
			// Opens a new instance of this screen for the next period of the same goods and closes
			// this one, so back does not return to the old period.
			nextPeriodIntent.putExtra("periodsNumber", String.valueOf(mDetail.getItems().getNextPeriodsNumber()));
			nextPeriodIntent.putExtra("goods_id", mGoodsId);
			startActivity(nextPeriodIntent);
			finish();
			break;
		case R.id.click_view_count:
		case R.id.item_tag_counts:
			Intent intent=new Intent(this,WebViewActivity.class);
			intent.putExtra("title", getResources().getString(R.string.goods_statement));
			// The statement page gets the current period and goods id as query parameters.
			intent.putExtra("url", "http://www.shop.example//weixin/statement/statement_count.html?periodsNumber="+mPeriodsNumber+"&goodsId="+mGoodsId);
			startActivity(intent);
			break;
		case R.id.go_details:
			Intent descriptionIntent=new Intent(this, WebViewActivity.class);
			descriptionIntent.putExtra("title", getResources().getString(R.string.description));
			descriptionIntent.putExtra("content", mDetail.getItems().getItem().getContent());
			startActivity(descriptionIntent);
			break;
		case R.id.all_periods:
			Intent periodsIntent=new Intent(this,WebViewActivity.class);
			periodsIntent.putExtra("title", getResources().getString(R.string.hint_period));
			periodsIntent.putExtra("url", "https://www.shop.example/weixin/announce/yet_announce.html?periodsNumber="+mPeriodsNumber+"&goodsId="+mGoodsId+"&app=and");
			startActivity(periodsIntent);
			break;
		case R.id.go_tags:
			Intent shareOrderIntent=new Intent(this,ShareOrderActivity.class);
			shareOrderIntent.putExtra("goods_id", String.valueOf(mDetail.getItems().getItem().getId()));
			startActivity(shareOrderIntent);
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		setTitleRes(R.string.goods_details_title);
		setContentBackgroundColor(getResources().getColor(R.color.main_color));
		setTitleColor(Color.WHITE);
		homeIcon.setVisibility(View.VISIBLE);
		homeIcon.setOnClickListener(new GoodsDetailsHomeListener(this));

		
		initHeaderView();
		initData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * A cart change refreshes the badge. A login re-requests details only when more than
	 * mRequestInterval seconds have passed since the last stamp: with 3, a login 2 s after opening
	 * is skipped and one 5 s later re-requests.
	 */
	@Override
	public void onEventMainThread(Event event) {
		super.onEventMainThread(event);
		switch (event.getType()) {
		case EventType_ShoppingDataChange:
			updateCartBadge();
			break;
		case EventType_LoginSuccess:
                //登录成功后重新请求详情，避免短时间内重复请求
                if (System.currentTimeMillis() - mLastRequestTime > mRequestInterval * 1000) {
                    requestPrizeDetails();
                    mLastRequestTime = System.currentTimeMillis();
                }
            break;
		default:
			break;
		}
	}
}
