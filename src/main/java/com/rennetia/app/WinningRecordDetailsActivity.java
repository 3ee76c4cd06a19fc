/*
 * Shows one winning record: a list header with the prize details, then a delivery-progress section
 * driven by the server's goods status. Loading is chained: bindHeader fills the header and
 * refreshes the list, the share-order response triggers requestDeliverGoods, and the deliver-goods
 * response fills goodsStatus and calls refreshStatus. A saved delivery address triggers another
 * list refresh. The share and address screens report back through onActivityResult with request
 * codes 100 and 101.
 */
package com.rennetia.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.rennetia.net.ApiManager;
import com.rennetia.net.TaskType;
import com.google.gson.Gson;
import com.priledor.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rennetia.app.base.BaseActivity;
import com.rennetia.app.base.BaseApplication;
import com.rennetia.app.entity.AddressEntity.AddressItemEntity;
import com.rennetia.app.entity.GoodsStatusEntity;
import com.rennetia.app.entity.ShareOrderEntity.ShareOrderItemEntity;
import com.rennetia.app.entity.WinningRecordEntity.WinningRecordItemEntity;
import com.rennetia.app.util.AppUtils;
import com.rennetia.app.view.CustomTextView;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 中奖记录详情
 */
@ContentView(R.layout.activity_winning_record_details)
public class WinningRecordDetailsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Injected by ViewUtils.inject in onCreate; it is null before that call.
     */
    @ViewInject(R.id.pull_refresh_list)
    private PullToRefreshListView listView;
    /**
     * Inflated in onCreate and added as the list header; all detail and status views are looked up
     * inside it.
     */
    private View headerView;

    /**
     * Read from the launch intent in onCreate; bindHeader, requestDeliverGoods and refreshStatus
     * all read it, and its share flag is updated on result.
     */
    WinningRecordItemEntity winningRecord;
    /**
     * Parsed from the share-order response; set to null when parsing throws.
     */
    ShareOrderItemEntity shareOrder;
    /**
     * Set only from a successful deliver-goods response; refreshStatus needs it non-null.
     */
    GoodsStatusEntity goodsStatus;
    /**
     * The address returned under request code 101, shown in the confirmation dialog.
     */
    AddressItemEntity address;

    /**
     * Fills the header from winningRecord, wires the share button to this activity and the address
     * row to its listener, then sets the refresh listener and starts a list refresh; it does
     * nothing when no record was passed.
     */
    private void bindHeader() {
        if (winningRecord != null) {
            final Resources res = getResources();

            ((TextView) headerView.findViewById(R.id.tv_header_winning_title)).setText(winningRecord.getItem().getName());
            ((TextView) headerView.findViewById(R.id.tv_header_winning_qi)).setText(res.getString(R.string.title_record_qi)
                    + winningRecord.getPeriodsNumber());
            ((TextView) headerView.findViewById(R.id.tv_header_winning_number)).setText(res.getString(R.string.title_winning_participation_number)
                    + "：" + winningRecord.getNumber());
            ((TextView) headerView.findViewById(R.id.tv_header_winning_code)).setText(Html.fromHtml(res.getString(R.string.title_winning_code) +
                    "<font color=\"#FD2841\">" + winningRecord.getLuckyNumber() + "</font>"));
            ((TextView) headerView.findViewById(R.id.tv_header_winning_people)).setText(res.getString(R.string.title_winning_goods_participation)
                    + winningRecord.getParticipation());
            ((TextView) headerView.findViewById(R.id.tv_header_winning_announcement)).setText(res.getString(R.string.title_winning_announcement_time)
                    + com.util.AppUtils.formatDateMinute(winningRecord.getAnnounceDate()));

            headerView.findViewById(R.id.btn_go_to_share).setOnClickListener(this);

            ImageLoader.getInstance().displayImage(winningRecord.getItem().getImage(), (ImageView) headerView.findViewById(R.id.iv_header_goods), BaseApplication.displayOptions);

            headerView.findViewById(R.id.ll_status_address).setOnClickListener(new WinningRecordDetailsAddressListener(this));
            // The listener is set before refresh() so that the refresh it starts reaches the share
            // loader.
            listView.setOnRefreshListener(new WinningRecordDetailsShareLoader(this));

            listView.refresh();
        }
    }

    /**
     * Asks the server for the delivery status, keyed by goods id and period number; the answer
     * arrives in onTaskFinished as TaskOrMethod_GetDeliverGoods.
     */
    private void requestDeliverGoods() {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("goodsId", winningRecord.getItem().getId());
        map.put("periodsNumber", winningRecord.getPeriodsNumber());
        ApiManager.getInstance().execute(TaskType.TaskOrMethod_GetDeliverGoods, map, this);
    }

    /**
     * Shows the header and renders goodsStatus: it highlights the current step, reveals the
     * section for that status, and fills in whichever dates and recipient fields are present.
     */
    private void refreshStatus() {
        headerView.setVisibility(View.VISIBLE);

        final Resources res = getResources();

        // Steps 2 to 5 are looked up by resource name, and loop index i is the status value that
        // highlights step i + 1. Example: status "3" highlights iv_status_4 and tv_status_4, and
        // the rest stay grey.
        for (int i = 1; i < 5; i++) {
            int imageViewId = res.getIdentifier("iv_status_" + (i + 1), "id", getPackageName());
            ImageView imageView = (ImageView) headerView.findViewById(imageViewId);

            int textViewId = res.getIdentifier("tv_status_" + (i + 1), "id", getPackageName());
            TextView textView = (TextView) headerView.findViewById(textViewId);

            String status = goodsStatus.getStatus();
            if ((i + "").equals(status)) {
                imageView.setImageResource(R.drawable.drawable_序列1_拷贝5_h);
                // The 15dp icon at a 7.5dp margin and the 10dp icon at a 10dp margin share the
                // same centre, 15dp from the top-left, so only the size changes.
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(com.util.AppUtils.dipToPx(this, 15), com.util.AppUtils.dipToPx(this, 15));
                params.setMargins(com.util.AppUtils.dipToPx(this, 7.5f), com.util.AppUtils.dipToPx(this, 7.5f), 0, 0);
                imageView.setLayoutParams(params);
                textView.setTextSize(16);
                textView.setTextColor(Color.rgb(0xfd, 0x28, 0x41));
            } else {
                imageView.setImageResource(R.drawable.drawable_序列1_拷贝5_n);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(com.util.AppUtils.dipToPx(this, 10), com.util.AppUtils.dipToPx(this, 10));
                params.setMargins(com.util.AppUtils.dipToPx(this, 10), com.util.AppUtils.dipToPx(this, 10), 0, 0);
                imageView.setLayoutParams(params);
                textView.setTextSize(14);
                textView.setTextColor(Color.rgb(0x99, 0x99, 0x99));
            }
        }

        // Statuses other than "1" to "4" match no case, so only the date and recipient fields
        // below are updated.
        switch (goodsStatus.getStatus()) {
            case "1": {
                // Status 1 only reveals the address row whose click listener bindHeader attached.
                headerView.findViewById(R.id.ll_status_address).setVisibility(View.VISIBLE);
            }
            break;
            case "2": {
                headerView.findViewById(R.id.ll_header_info).setVisibility(View.VISIBLE);
                headerView.findViewById(R.id.rl_status).setVisibility(View.VISIBLE);
                // Status 2 hides the address row and shows a grey waiting tip, which the deliver
                // date below may replace.
                headerView.findViewById(R.id.ll_status_address).setVisibility(View.GONE);
                ((TextView) headerView.findViewById(R.id.tv_status_3_tip)).setTextColor(getResources().getColor(R.color.font_color_grey));
                ((TextView) headerView.findViewById(R.id.tv_status_3_tip)).setText(R.string.goods_status_wait_for_send);
            }
            break;
            case "3": {
                headerView.findViewById(R.id.ll_header_info).setVisibility(View.VISIBLE);
                headerView.findViewById(R.id.rl_status).setVisibility(View.VISIBLE);
                headerView.findViewById(R.id.rl_goods_status).setVisibility(View.VISIBLE);
                ((TextView) headerView.findViewById(R.id.tv_winning_goods_name)).setText(winningRecord.getItem().getName());
                ((TextView) headerView.findViewById(R.id.tv_winning_goods_company)).setText(res.getString(R.string.winning_goods_deliver_company) + goodsStatus.getExpressName());
                ((TextView) headerView.findViewById(R.id.tv_winning_goods_code)).setText(res.getString(R.string.winning_goods_deliver_code) + goodsStatus.getExpressNumber());

                headerView.findViewById(R.id.btn_add_or_share).setVisibility(View.VISIBLE);
                // Status 3 shows the express name and tracking number, plus a button handled by
                // the deliver click listener.
                headerView.findViewById(R.id.btn_add_or_share).setOnClickListener(new WinningRecordDeliverClickListener(this));
            }
            break;
            case "4": {
                headerView.findViewById(R.id.ll_header_info).setVisibility(View.VISIBLE);
                headerView.findViewById(R.id.rl_status).setVisibility(View.VISIBLE);
                headerView.findViewById(R.id.rl_goods_status).setVisibility(View.VISIBLE);
                ((TextView) headerView.findViewById(R.id.tv_winning_goods_name)).setText(winningRecord.getItem().getName());
                ((TextView) headerView.findViewById(R.id.tv_winning_goods_company)).setText(res.getString(R.string.winning_goods_deliver_company) + goodsStatus.getExpressName());
                ((TextView) headerView.findViewById(R.id.tv_winning_goods_code)).setText(res.getString(R.string.winning_goods_deliver_code) + goodsStatus.getExpressNumber());

                // Status 4 swaps that button for the share button.
                headerView.findViewById(R.id.btn_add_or_share).setVisibility(View.GONE);
                headerView.findViewById(R.id.btn_go_to_share).setVisibility(View.VISIBLE);
                headerView.findViewById(R.id.btn_go_to_share).setEnabled(true);

                // An already shared record gets new button text and its own listener; otherwise
                // the click still goes to onClick from bindHeader and opens publishing.
                if (winningRecord.isShare()) {
                    ((Button) headerView.findViewById(R.id.btn_go_to_share)).setText(R.string.goods_already_share);
                    headerView.findViewById(R.id.btn_go_to_share).setOnClickListener(new WinningRecordShareClickListener(this));
                } else {
                    ((Button) headerView.findViewById(R.id.btn_go_to_share)).setText(R.string.goods_share_now);
                }
            }
            break;
        }

        // A zero timestamp means the step has no date, which leaves its text as it was.
        if (goodsStatus.getCreateDate() != 0) {
            ((TextView) headerView.findViewById(R.id.tv_status_1_time)).setText(com.util.AppUtils.formatDateMinute(goodsStatus.getCreateDate()));
        }

        if (goodsStatus.getAffirmDate() != 0) {
            ((TextView) headerView.findViewById(R.id.tv_status_2_time)).setText(com.util.AppUtils.formatDateMinute(goodsStatus.getAffirmDate()));
        }

        // This runs after the switch, so a deliver date overwrites the status 2 waiting tip with a
        // black timestamp.
        if (goodsStatus.getDeliverDate() != 0) {
            ((TextView) headerView.findViewById(R.id.tv_status_3_tip)).setTextColor(getResources().getColor(R.color.font_color_black));
            ((TextView) headerView.findViewById(R.id.tv_status_3_tip)).setText(com.util.AppUtils.formatDateMinute(goodsStatus.getDeliverDate()));
        }

        if (goodsStatus.getSuccessDate() != 0) {
            ((TextView) headerView.findViewById(R.id.tv_status_4_time)).setText(com.util.AppUtils.formatDateMinute(goodsStatus.getSuccessDate()));
        }

        if (!TextUtils.isEmpty(goodsStatus.getName())) {
            ((TextView) headerView.findViewById(R.id.tv_winning_user_name)).setText(getString(R.string.winning_user) + goodsStatus.getName());
        }

        if (!TextUtils.isEmpty(goodsStatus.getPhone())) {
            ((TextView) headerView.findViewById(R.id.tv_winning_phone_num)).setText(getString(R.string.winning_phone_num) + goodsStatus.getPhone());
        }

        // The address is trimmed and converted to full-width characters before display.
        if (!TextUtils.isEmpty(goodsStatus.getAddress())) {
            ((CustomTextView) headerView.findViewById(R.id.tv_winning_address)).setText(AppUtils.toFullWidth(getString(R.string.winning_address) + goodsStatus.getAddress().trim()));
        }
    }

    /**
     * Handles every API callback for this screen. An Error result only shows its message; any
     * other result dismisses the progress dialog and is dispatched by task type.
     */
    @Override
    public void onTaskFinished(final TaskType taskType, Object result, boolean unuseful) {
        // Stops the pull-to-refresh indicator first, so it ends on both error and success.
        listView.completeAll();

        if (result instanceof Error) {
            AppUtils.showToast(((Error) result).getMessage());
        } else {
            dismissProgressDialog();

            final Gson gson = new Gson();
            switch (taskType) {
                // The share-order result is kept even if it fails to parse, and the
                // delivery-status request follows in both cases.
                case TaskOrMethod_GetDetailsShareOrder: {
                    try {
                        shareOrder = gson.fromJson(((JSONObject) result).optString("items"), ShareOrderItemEntity.class);
                    } catch (Exception e) {
                        shareOrder = null;
                    }

                    requestDeliverGoods();
                }
                break;
                case TaskOrMethod_GetDeliverGoods: {
                    // Both result "1" and an items key are needed; anything else shows a failure
                    // toast and keeps the old goodsStatus.
                    if ("1".equals(((JSONObject) result).optString("result")) && ((JSONObject) result).has("items")) {
                        goodsStatus = gson.fromJson(((JSONObject) result).optString("items"), GoodsStatusEntity.class);
                        if (goodsStatus != null) {
                            refreshStatus();
                        }
                    } else {
                        AppUtils.showToastById(R.string.request_deliver_goods_failed);
                    }
                }
                break;
                case TaskOrMethod_SaveDeliverGoods: {
                    // After the delivery address is saved, the list is refreshed again, as in
                    // bindHeader.
                    listView.refresh();
                }
                break;
            }
        }
    }

    @Override
    public void onEventMainThread(com.rennetia.app.base.Event event) {
        super.onEventMainThread(event);
    }

    /**
     * Order matters: views must be injected before listView is used, and the header must be added
     * before bindHeader looks up views in it and starts a refresh.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ViewUtils.inject(this);

        setTitleRes(R.string.title_activity_winning_info);
        setContentBackgroundColor(getResources().getColor(R.color.background_grey));
        setTitleColor(Color.WHITE);

        // The record comes from the extra "winning_record_entity", the same key used when handing
        // it to PublishShareOrderActivity.
        winningRecord = (WinningRecordItemEntity) getIntent().getExtras()
                .getSerializable("winning_record_entity");

        headerView = View.inflate(this, R.layout.layout_winning_details_header, null);
        listView.addHeaderView(headerView);
        listView.setAdapter(new com.util.DefaultListAdapter());

        bindHeader();
    }

    /**
     * Only the share button is routed here; it opens the publish screen with the record and waits
     * for a result under request code 100.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_go_to_share: {
                Intent intent = new Intent(this, PublishShareOrderActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("winning_record_entity", winningRecord);
                intent.putExtras(bundle);
                startActivityForResult(intent, 100);
            }
            break;
        }
    }

    /**
     * Request code 100 is the publish-share result and 101 carries a chosen address; any other
     * code with RESULT_OK marks the record shared and redraws the status.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 100) {
            if (resultCode == Activity.RESULT_CANCELED) {
                AppUtils.showToastById(R.string.share_order_failed);
            } else if (resultCode == Activity.RESULT_OK) {
                winningRecord.setShare(true);
                // bindHeader redraws the header and starts another list refresh.
                bindHeader();
            }
        } else if (requestCode == 101) {
            try {
                // Any exception here, such as null data when no address was picked, is caught and
                // ignored, so no dialog appears.
                address = (AddressItemEntity) data.getExtras().getSerializable("address_entity");

                if (address != null) {
                    // The dialog shows name, phone and address; confirming goes to
                    // WinningRecordDeliverSaveListener and cancelling goes to
                    // WinningRecordDialogCancelListener.
                    new AlertDialog.Builder(this)
                            .setTitle(R.string.deliver_goods_title)
                            .setMessage(address.getName() + " " + address.getPhone() + "\n" + address.getAddress())
                            .setPositiveButton(R.string.okButton, new WinningRecordDeliverSaveListener(this))
                            .setNegativeButton(R.string.cancelButton, new WinningRecordDialogCancelListener(this))
                            .create()
                            .show();
                }
            } catch (Exception e) {
            }
        } else if (resultCode == Activity.RESULT_OK) {
            winningRecord.setShare(true);
            // This path redraws from the current goodsStatus without reloading, and it assumes the
            // status was already loaded.
            refreshStatus();
        }
    }
}
