/*
 * Shows goods categories in a list. onCreate injects the views, styles the title and calls
 * initView, which attaches a header holding an all-goods button, sets an empty adapter and sends
 * the category-list request. The answer comes back through onTaskFinished, which parses it with
 * Gson and passes its items to the adapter, or shows a data error toast.
 */
package com.rennetia.app;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.rennetia.net.ApiManager;
import com.rennetia.net.TaskType;
import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.rennetia.app.adapter.ImageTextAdapter;
import com.rennetia.app.base.BaseActivity;
import com.rennetia.app.base.Event;
import com.rennetia.app.entity.ClassifyListEntity;
import com.rennetia.app.util.AppUtils;

import org.json.JSONObject;

@ContentView(R.layout.goods_classify)
public class GoodsClassifyActivity extends BaseActivity {

    @ViewInject(R.id.goods_classify_list)
    private ListView listView;

    ClassifyListEntity classifyEntity;
    private ImageTextAdapter adapter;

    private void initView() {
        // The header is inflated from the footer_view layout and carries the goods_classify_all
        // button that gets its listener below.
        View headerView = View.inflate(this, R.layout.footer_view, null);
        // addHeaderView runs before setAdapter, which older Android releases require.
        listView.addHeaderView(headerView);
        // The adapter is made before the request goes out because onTaskFinished writes its items
        // into it.
        adapter = new ImageTextAdapter(this);
        listView.setAdapter(adapter);
        headerView.findViewById(R.id.goods_classify_all).setOnClickListener(new GoodsClassifyAllListener(this));
        ApiManager.getInstance().execute(TaskType.TaskOrMethod_GetClasstifList, null, this);
        listView.setOnItemClickListener(new GoodsClassifyItemClickListener(this));
    }

    private void clearItems() {

    }

    @Override
    public void onTaskFinished(TaskType taskType, Object result, boolean isComplete) {
        super.onTaskFinished(taskType, result, isComplete);
        // Results that are not a JSONObject get no handling here beyond the base class.
        if (result instanceof JSONObject) {
            Gson gson = new Gson();
            switch (taskType) {
                case TaskOrMethod_GetClasstifList:
                    classifyEntity = gson.fromJson(result.toString(), ClassifyListEntity.class);
                    // getResult() is turned to text by concatenation, so a numeric 1 or the string
                    // "1" passes, while a null result becomes "null" and fails.
                    if ("1".equalsIgnoreCase(classifyEntity.getResult() + "")) {
                        clearItems();
                        adapter.setItems(classifyEntity.getItems());
                    } else
                        AppUtils.showToastById(R.string.data_exception);
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        ViewUtils.inject(this);
        setTitleRes(R.string.goods_classify);
        setContentBackgroundColor(getResources().getColor(R.color.bg_color));
        setTitleColor(Color.WHITE);
        initView();
    }

    @Override
    public void onEventMainThread(Event event) {
        super.onEventMainThread(event);
    }

}
