/*
 * Shows a paged, pull-to-refresh list of share-order posts, and when a refresh returns no posts it
 * hides the list behind an empty-state view with a prompt, a home button and a grid of hot goods.
 * Setup runs after the activity is created: it wires the list, its adapter and its listeners, then
 * starts a refresh. Every server reply comes back through onTaskFinished, which branches on the
 * task type. The isRefreshing and isLoadingMore flags decide whether a share-order page replaces
 * the stored list or is appended to it. Login and logout events trigger the same refresh again.
 */
package com.rennetia.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.priledor.PullToRefreshListView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.rennetia.net.ApiManager;
import com.rennetia.net.TaskType;
import com.util.StaticGridView;
import com.rennetia.app.R;
import com.rennetia.app.adapter.GoodsItemAdapter;
import com.rennetia.app.adapter.ShareOrderAdapter;
import com.rennetia.app.base.BaseFragment;
import com.rennetia.app.base.Event;
import com.rennetia.app.base.EventType;
import com.rennetia.app.entity.HomeGoodsEntity;
import com.rennetia.app.entity.ShareOrderEntity;
import com.rennetia.app.util.AppUtils;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 晒单
 */
public class FragmentShareOrder extends BaseFragment
{
    @ViewInject(R.id.plv) 
    private PullToRefreshListView listView;
    @ViewInject(R.id.gv) private StaticGridView goodsGrid;
    
    private GoodsItemAdapter goodsAdapter;
    private ShareOrderAdapter shareOrderAdapter;
    
    HomeGoodsEntity goodsEntity;
    ShareOrderEntity shareOrder;

    /**
     * loadShareOrders sends pageNo and pageSize unchanged with each request, and nothing in this
     * class changes either value.
     */
    private int pageSize = 20;
    int pageNo = 1;
    
    /**
     * Only onTaskFinished reads these flags, and it clears each one when its reply arrives; a
     * share-order reply that comes in while neither flag is set is dropped.
     */
    boolean isRefreshing, isLoadingMore;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_shareorder, container, false);
    }

    @Override
    public void onTaskFinished(TaskType taskType, Object result, boolean fromCache)
    {
        // Both list indicators and the progress dialog are stopped before any branching, so they
        // also end when the request fails.
        listView.completeAll();
        dismissProgressDialog();
        
        // A failure arrives as the result object itself; only its message is shown, and the paging
        // flags stay set.
        if (result instanceof Error) {
            Error e = (Error) result;
            AppUtils.showToast(e.getMessage());
        } else if (result instanceof JSONObject) {
            Gson gson = new Gson();
            switch (taskType) {
            case TaskOrMethod_GetGoodsPeriods:
                goodsEntity = gson.fromJson(result.toString(), HomeGoodsEntity.class);
                // The grid is filled only when the reply has at least one goods item; otherwise
                // the adapter keeps what it already holds.
                if (goodsEntity.getItems() != null && goodsEntity.getItems().size() > 0) {
                    goodsAdapter.setItems(goodsEntity.getItems());
                } 
                break;
            case TaskOrMethod_GetShareOrderList:
                ShareOrderEntity data = gson.fromJson(result.toString(), ShareOrderEntity.class);
                
                // A refresh reply replaces shareOrder outright and first restores the list and
                // hides the barrier, so an empty-state screen from an earlier refresh is undone
                // once posts exist.
                if (isRefreshing) {
                    listView.setVisibility(View.VISIBLE);
                    getView().findViewById(R.id.barrier).setVisibility(View.GONE);
                    shareOrder = data;
                    isRefreshing = false;
                    if (shareOrder.getItems() != null && shareOrder.getItems().size() > 0)
                    {
                        //若存在晒单数据，则显示晒单列表
                        shareOrderAdapter.setItems(shareOrder.getItems());
                    }
                    else
                    {
                        //没有晒单条目，则显示提示文字和商品条目
                        listView.setVisibility(View.GONE);
                        // Each empty refresh calls setupGoodsGrid again, which builds a new grid
                        // adapter and requests the hot goods again.
                        getView().findViewById(R.id.barrier).setVisibility(View.VISIBLE);
                        setupGoodsGrid();
                    }
                } else {
                    if (isLoadingMore) {
                        isLoadingMore = false;
                        // As in the refresh branch, a page with no item list counts as empty.
                        if (data.getItems() != null && data.getItems().size() > 0) {
                            shareOrder.getItems().addAll(data.getItems());
                            shareOrderAdapter.notifyDataSetChanged();
                            // A page with items leaves load-more on; for example, a 20-item page
                            // keeps it enabled, while a later 0-item page switches it off until
                            // the next refresh.
                            listView.setLoadMoreEnabled(true);
                        } else {
                            listView.setLoadMoreEnabled(false);
                        }
                    }
                }
                
                break;
            case TaskOrMethod_SaveLikeShare:
                // This branch gives no other feedback; the share list is not reloaded.
                AppUtils.showToastById(R.string.prompt_share_success);
                break;
            default:
                break;
            }
        }
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        
        setupListView();
    }
    
    /**
     * Reads its views through getView(), so it may only run after the view exists; the reply asks
     * for 10 goods sorted by "hot" and is handled in the TaskOrMethod_GetGoodsPeriods branch.
     */
    private void setupGoodsGrid()
    {
        goodsAdapter = new GoodsItemAdapter(getActivity());
        goodsGrid.setAdapter(goodsAdapter);
        goodsGrid.setOnItemClickListener(new ShareOrderItemClickListener(this));
        ((TextView)getView().findViewById(R.id.tv_noshareorder)).setText(R.string.prompt_no_shareorder);
        ((Button)getView().findViewById(R.id.btn_more)).setText(R.string.str_home);
        getView().findViewById(R.id.btn_more).setOnClickListener(new ShareOrderHomeClickListener(this));
        
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("sort", "hot");
        params.put("pageSize", 10);
        ApiManager.getInstance().execute(TaskType.TaskOrMethod_GetGoodsPeriods, params, this);
    }
    
    /**
     * The adapter and all listeners are attached before refresh() is called, so the first load
     * already has its handlers in place.
     */
    private void setupListView()
    {
        shareOrderAdapter = new ShareOrderAdapter(getActivity());
        shareOrderAdapter.setItemClickListener(new ShareOrderUserClickListener(this));
        listView.setAdapter(shareOrderAdapter);
        listView.setOnRefreshListener(new ShareOrderRefreshListener(this));
        listView.setOnItemClickListener(new ShareOrderShareListener(this));
        shareOrderAdapter.setLikeListener(new ShareOrderLikeListener(this));
        
        // Setting the listener below turns load-more on; an empty page turns it off until the next refresh.
        listView.setLoadMoreEnabled(false);
        listView.setOnLoadMoreListener(new ShareOrderLoadMoreCallback(this));
        
        listView.refresh();
    }
    
    /**
     * Package-visible; the reply to this request is handled in the TaskOrMethod_GetShareOrderList
     * branch of onTaskFinished.
     */
    final void loadShareOrders()
    {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("goodsId", "");
        params.put("tag", "all");
        params.put("pageNo", pageNo);
        params.put("pageSize", pageSize);
        ApiManager.getInstance().execute(TaskType.TaskOrMethod_GetShareOrderList, params, this);
    }

    @Override
    public void onEventMainThread(Event event)
    {
        switch (event.getType())
        {
        // Login success and logout are handled the same way: each refreshes the list as the first
        // load does.
        case EventType_LoginSuccess:
        case EventType_LoginOut:
            listView.refresh();
            break;
        default:
            break;
        }
    }
}
