/*
 * Shows a paged list of share orders, filtered by a goods id or limited to the user's own list,
 * and falls back to a grid of hot goods periods when the first page comes back empty. onCreate
 * reads the intent extras, and if at least one is present, initList wires up the list, the adapter
 * callbacks and the back button, then refreshes the list. Every request goes through ApiManager
 * with this activity as the callback, and onTaskFinished handles each reply by its task type. The
 * isRefreshing and isLoadingMore flags decide whether a list reply replaces the shown items or is
 * appended to shareOrderEntity.
 */
package com.rennetia.app;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.priledor.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.rennetia.net.ApiManager;
import com.rennetia.net.TaskType;
import com.util.StaticGridView;
import com.rennetia.app.adapter.GoodsItemAdapter;
import com.rennetia.app.adapter.ShareOrderAdapter;
import com.rennetia.app.base.BaseActivity;
import com.rennetia.app.base.Event;
import com.rennetia.app.entity.HomeGoodsEntity;
import com.rennetia.app.entity.ShareOrderEntity;
import com.rennetia.app.util.AppUtils;

import java.util.HashMap;

import org.json.JSONObject;

@ContentView(R.layout.ac_share_order)
public class ShareOrderActivity extends BaseActivity {
    @ViewInject(R.id.listview)
    PullToRefreshListView listView;
    private ShareOrderAdapter adapter;
    /**
     * Holds the first non-empty page, and later pages are appended to its item list, so load-more
     * needs a non-empty refresh first or the append has nothing to extend.
     */
    ShareOrderEntity shareOrderEntity;
    /**
     * Read in onTaskFinished to tell a first page from a following one; a list reply that arrives
     * with neither flag set is ignored.
     */
    boolean isRefreshing, isLoadingMore;
    /**
     * goodsId starts empty and source null, and onCreate may set either to null when an extra is
     * absent; every check uses TextUtils.isEmpty or a constant-first equals, so null needs no
     * special case.
     */
    private String goodsId = "", source;
    /** 一页大小 */
    private int pageSize = 20;
    int pageNo = 1;
    @ViewInject(R.id.gridView)
    private StaticGridView gridView;
    /**
     * Fills gridView with goods periods, which are requested only on the empty-list path.
     */
    private GoodsItemAdapter periodAdapter;
    HomeGoodsEntity goodsEntity;

    private void initList() {
        adapter = new ShareOrderAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(new ShareOrderRefreshListener(this));
        adapter.setItemClickListener(new ShareOrderAvatarClickListener(this));
        adapter.setLikeListener(new ShareOrderLikeListener(this));
        listView.setOnItemClickListener(new ShareOrderItemClickListener(this));

        // Called only after the refresh listener and the item callbacks are attached.
        listView.refresh();

        // Setting the listener below turns load-more on; an empty page turns it off until the next refresh.
        listView.setLoadMoreEnabled(false);
        listView.setOnLoadMoreListener(new ShareOrderLoadMoreListener(this));

        this.findViewById(R.id.home_button).setOnClickListener(new ShareOrderBackClickListener(this));
    }

    /**
     * Runs only from the empty first-page branch: it binds the grid, retitles the screen for the
     * user's own list, shows the sad face, and asks for ten goods periods sorted by "hot", whose
     * reply fills the grid.
     */
    private void loadGoodsPeriods() {
        this.periodAdapter = new GoodsItemAdapter(this);
        this.gridView.setAdapter(this.periodAdapter);
        gridView.setOnItemClickListener(new ShareOrderGoodsClickListener(this));

        if ("index_mine".equals(source))
            ((TextView) this.findViewById(R.id.title)).setText(R.string.title_my_share_order);

        this.findViewById(R.id.sad_image_view).setBackgroundResource(R.drawable.sad_face);
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("sort", "hot");
        params.put("pageSize", 10);
        ApiManager.getInstance().execute(TaskType.TaskOrMethod_GetGoodsPeriods, params, this);
    }

    /**
     * Builds the list query from the current state; for example, an empty goodsId with source
     * "index_mine" on page 1 sends tag=user, pageNo=1, pageSize=20 and no goodsId.
     */
    final void loadShareOrders() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        if (!TextUtils.isEmpty(goodsId))
            params.put("goodsId", goodsId);
        if ("index_mine".equals(source))
            params.put("tag", "user");
        params.put("pageNo", pageNo);
        params.put("pageSize", pageSize);
        ApiManager.getInstance().execute(TaskType.TaskOrMethod_GetShareOrderList, params, this);
    }

    @Override
    public void onTaskFinished(TaskType taskType, Object result, boolean success) {
        // Clears the list's pull and load indicators and the progress dialog for every reply,
        // errors included, before the result is examined.
        listView.completeAll();
        dismissProgressDialog();
        if (result instanceof Error) {
            AppUtils.showToast(((Error) result).getMessage());
        } else if (result instanceof JSONObject) {
            Gson gson = new Gson();

            switch (taskType) {
                case TaskOrMethod_GetShareOrderList:
                    ShareOrderEntity entity = gson.fromJson(result.toString(), ShareOrderEntity.class);
                    if (isRefreshing) {
                        isRefreshing = false;
                        // A null or empty item list on refresh counts as no share orders and
                        // switches to the empty state.
                        if (entity.getItems() != null && entity.getItems().size() > 0) {
                            shareOrderEntity = entity;
                            listView.setVisibility(View.VISIBLE);
                            this.findViewById(R.id.ll_none_share_order).setVisibility(View.GONE);
                            adapter.setItems(shareOrderEntity.getItems());
                        } else {
                            listView.setVisibility(View.GONE);
                            this.findViewById(R.id.ll_none_share_order).setVisibility(View.VISIBLE);

                            ((TextView) this.findViewById(R.id.title)).setText("没有该商品的晒单记录");
                            ((Button) this.findViewById(R.id.home_button))
                                    .setText(R.string.participate_in_treasure1);

                            // The home button is rebound here, so on the empty state it no longer
                            // runs the back listener set in initList.
                            this.findViewById(R.id.home_button).setOnClickListener(new ShareOrderHomeClickListener(this));

                            loadGoodsPeriods();
                        }
                    } else if (isLoadingMore) {
                        // An empty later page turns load-more off, and a non-empty one appends to
                        // the stored page and keeps load-more on.
                        if (entity.getItems() != null && entity.getItems().size() > 0) {
                            shareOrderEntity.getItems().addAll(entity.getItems());
                            adapter.notifyDataSetChanged();
                            listView.setLoadMoreEnabled(true);
                        } else {
                            listView.setLoadMoreEnabled(false);
                        }
                        // Cleared after both outcomes, so the next load-more request is accepted
                        // either way.
                        isLoadingMore = false;
                    }
                    break;
                case TaskOrMethod_GetGoodsPeriods:
                    goodsEntity = gson.fromJson(result.toString(), HomeGoodsEntity.class);
                    // An empty goods reply leaves the grid's current items in place.
                    if (goodsEntity.getItems() != null && goodsEntity.getItems().size() > 0) {
                        periodAdapter.setItems(goodsEntity.getItems());
                    }
                    break;
                case TaskOrMethod_SaveLikeShare:
                    AppUtils.showToastById(R.string.like_success);
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies the @ContentView layout and fills the @ViewInject fields, so listView and
        // gridView are null before this call.
        ViewUtils.inject(this);
        setContentBackgroundColor(this.getResources().getColor(R.color.bg_color));
        setTitleColor(Color.WHITE);

        try {
            // getStringExtra gives null for a missing extra.
            goodsId = this.getIntent().getStringExtra("goods_id");
            source = this.getIntent().getStringExtra("source");
        } catch (Exception e) {
        }

        // With neither extra present the list is never set up and only an error toast appears.
        if (TextUtils.isEmpty(goodsId) && TextUtils.isEmpty(source)) {
            AppUtils.showToastById(R.string.param_error);
        } else {
            if ("index_mine".equals(source))
                setTitleRes(R.string.my_share_order);
            else
                setTitleRes(R.string.shareorder_list_title);
            initList();
        }
    }

    @Override
    public void onEventMainThread(Event event) {
        super.onEventMainThread(event);
    }
}
