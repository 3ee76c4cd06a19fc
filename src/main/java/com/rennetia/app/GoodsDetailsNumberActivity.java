/*
 * Lists the numbers a user holds for one goods issue in a grid, loaded page by page. onCreate
 * reads the title, issue and count extras plus optional goodsid and id, fills the header texts and
 * calls requestNumbers for page 1. Pulling the footer calls onRefresh, which moves to the next
 * page. onTaskFinished puts the first page into a new adapter and appends later pages, with
 * loadingMore telling the two cases apart.
 */
package com.rennetia.app;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.widget.GridView;
import android.widget.TextView;

import com.rennetia.net.ApiManager;
import com.rennetia.net.TaskType;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.rennetia.app.base.BaseActivity;
import com.rennetia.app.base.Event;
import com.rennetia.app.quote.PullToRefreshHandler;
import com.rennetia.app.quote.PullToRefreshView;
import com.rennetia.app.util.AppUtils;

import java.util.HashMap;

import org.json.JSONObject;

@ContentView(R.layout.goods_details_number)
public class GoodsDetailsNumberActivity extends BaseActivity implements PullToRefreshHandler {

    @ViewInject(R.id.goods_details_number_title)
    private TextView titleView;

    @ViewInject(R.id.goods_details_number_issue)
    private TextView issueView;

    @ViewInject(R.id.goods_details_number_number)
    private TextView countView;

    @ViewInject(R.id.goods_details_number_grid)
    private GridView gridView;

    @ViewInject(R.id.refresh_view)
    PullToRefreshView refreshView;

    /**
     * These fields are filled from the launching Intent in onCreate; the paging state follows
     * them.
     */
    private String title = "";
    private String issue = "";
    private String goodsId = "";
    private String count = "";
    private String recordId = "";
    /**
     * True while a footer load-more request is outstanding; cleared when its answer arrives.
     */
    private boolean loadingMore;
    private int pageNo = 1;
    /**
     * numbersText holds the raw items text of every page received so far, and numbers is always
     * rebuilt from the whole of it.
     */
    private String numbersText = "";
    String[] numbers;
    private GoodsDetailsNumberGridAdapter adapter;

    /**
     * periodsNumber and pageNo are always sent; goodsId and id are added only when non-empty, so
     * either may be absent from the request.
     */
    private void requestNumbers() {
        HashMap<String, Object> params = new HashMap();
        params.put("periodsNumber", issue);
        if (!TextUtils.isEmpty(goodsId))
            params.put("goodsId", goodsId);
        if (!TextUtils.isEmpty(recordId))
            params.put("id", recordId);
        params.put("pageNo", pageNo);
        ApiManager.getInstance().execute(TaskType.TaskOrMethod_GetUserNumber, params, this);
    }

    @Override
    public void onTaskFinished(TaskType taskType, Object result, boolean isComplete) {
        // The footer spinner is stopped for every answer, whether it failed or not.
        refreshView.onFooterRefreshComplete();
        if (result instanceof Error) {
            // A failed load-more gives its page back, so the next pull asks for it again.
            if (loadingMore) {
                loadingMore = false;
                pageNo--;
            }
            dismissProgressDialog();
            AppUtils.showToast(((Error) result).getMessage());
            return;
        }
        switch (taskType) {
            case TaskOrMethod_GetUserNumber:
                // Only an answer with an items key updates the grid and closes the progress
                // dialog.
                if (((JSONObject) result).has("items")) {
                    if (loadingMore) {
                        loadingMore = false;
                        // A page with no pageNo key or with empty items is taken as the last page,
                        // and load-more is turned off; the items of a last page are still shown.
                        if (!((JSONObject) result).has("pageNo") || TextUtils.isEmpty(((JSONObject) result).optString("items"))) {
                            refreshView.setReadMore(false);
                        }
                        if (!TextUtils.isEmpty(((JSONObject) result).optString("items"))) {
                            numbersText += ((JSONObject) result).optString("items");
                            // The whole accumulated text is split again on single spaces; for
                            // example "1001 1002 1003" gives three grid entries.
                            numbers = numbersText.split(" ");
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        // On the first load a missing pageNo likewise ends paging, but here the
                        // items are taken even when empty.
                        if (!((JSONObject) result).has("pageNo"))
                            refreshView.setReadMore(false);
                        numbersText = ((JSONObject) result).optString("items");
                        numbers= numbersText.split(" ");
                        // A new adapter is set only on the first load; later pages just notify the
                        // existing adapter, which reads numbers.
                        adapter = new GoodsDetailsNumberGridAdapter(this);
                        gridView.setAdapter(adapter);
                    }
                    dismissProgressDialog();
                }
                break;
        }
    }

    @Override
    public void onRefresh(PullToRefreshView pullToRefreshView) {
        loadingMore = true;
        // pageNo is raised before the request and lowered again if the request fails, so a retry
        // asks for the same page.
        pageNo++;
        requestNumbers();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        ViewUtils.inject(this);
        setTitleRes(R.string.goods_details_number_title);
        setContentBackgroundColor(getResources().getColor(R.color.bg_color));
        setTitleColor(Color.WHITE);
        // getStringExtra gives null for a missing extra, and TextUtils.isEmpty counts null as
        // empty, so the check below catches absent values.
        try {
            title = getIntent().getStringExtra("title");
            issue = getIntent().getStringExtra("issue");
            goodsId = getIntent().getStringExtra("goodsid");
            count = getIntent().getStringExtra("count");
            recordId = getIntent().getStringExtra("id");
        } catch (Exception e) {
            // ignore
        }
        // goodsId and recordId may be missing, but without title, issue or count the screen only
        // shows a toast: no request is sent and load-more is never enabled.
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(issue) || TextUtils.isEmpty(count)) {
            AppUtils.showToastById(R.string.data_invalid);
            return;
        }
        refreshView.setReadMore(true);
        refreshView.setOnFooterRefreshListener(this);
        titleView.setText(title);
        issueView.setText(getString(R.string.goods_details_issue_format, issue));
        // count is wrapped in a font tag so Html.fromHtml shows it in its own colour inside the
        // formatted string.
        countView.setText(Html.fromHtml(getString(R.string.issue_my_number_cow_count, "<font color=\"#FD2841\">" + count + "</font>")));
        showProgressDialog(100);
        requestNumbers();
    }

    @Override
    public void onEventMainThread(Event event) {
        super.onEventMainThread(event);
    }

}
