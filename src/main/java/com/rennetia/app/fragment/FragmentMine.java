/*
 * Shows the user's profile header (nickname, balance, integral, avatar) and turns taps on its menu
 * entries into screen launches. When the view is created it requests an about-notice and draws the
 * header from whatever user state ApiManager already holds. Each resume or hidden-state change
 * requests user info again while logged in. ApiManager reports back through onTaskFinished, which
 * either redraws the header or keeps the parsed notice in notification for the integral tap. Most
 * taps send a logged-out user to the login screen instead of the chosen screen.
 */
package com.rennetia.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.rennetia.net.ApiManager;
import com.rennetia.net.PrefsStore;
import com.rennetia.net.TaskType;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rennetia.app.GoodsCollectionRecordActivity;
import com.rennetia.app.NotificationAboutActivity;
import com.rennetia.app.NotificationAboutDetailsActivity;
import com.rennetia.app.PersonalDataSetActivity;
import com.rennetia.app.R;
import com.rennetia.app.RechargeRecordActivity;
import com.rennetia.app.ShareOrderActivity;
import com.rennetia.app.SystemSettingActivity;
import com.rennetia.app.UserLoginActivity;
import com.rennetia.app.UserRechargeActivity;
import com.rennetia.app.WebViewActivity;
import com.rennetia.app.WinningRecordActivity;
import com.rennetia.app.base.BaseApplication;
import com.rennetia.app.base.BaseFragment;
import com.rennetia.app.base.Event;
import com.rennetia.app.base.OnCompleteListener;
import com.rennetia.app.entity.NotificationEntity;
import com.rennetia.app.util.AppUtils;


public class FragmentMine extends BaseFragment implements View.OnClickListener, OnCompleteListener {

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_mine, container, false);
    }

    String payTag = "YYXZ_PAY_TAG";
    @ViewInject(R.id.tv_nickname)
    private TextView tvNickname;
    @ViewInject(R.id.tv_money)
    private TextView tvMoney;
    @ViewInject(R.id.btn_recharge)
    private Button btnRecharge;
    @ViewInject(R.id.iv_avatar)
    private ImageView ivAvatar;
    @ViewInject(R.id.li_integral)
    private TextView tvIntegral;
    /**
     * Stays null until a GetAboutNotice task succeeds. Each later success replaces it.
     */
    private NotificationEntity notification;

    @Override
    public void onTaskFinished(TaskType taskType, Object result, boolean cached) {
        // Runs first for every outcome, so a failed task also closes the progress dialog.
        dismissProgressDialog();
        // Failures arrive as an Error object in result and are checked before the task type,
        // whatever cached says.
        if (result instanceof Error) {
            AppUtils.showToast(((Error) result).getMessage());
        } else {
            switch (taskType) {
                case TaskOrMethod_GetUserInfo:
                    // The task result is not read here: refreshUserInfo redraws from the fields
                    // ApiManager holds.
                    refreshUserInfo();
                    break;

                case TaskOrMethod_GetAboutNotice:
                    Gson gson = new Gson();
                    // The whole result is parsed as JSON text through toString; the li_integral
                    // tap later reads only its first item.
                    notification = gson.fromJson(result.toString(), NotificationEntity.class);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Reads everything from ApiManager rather than from a task result, so it can be called at any
     * time: on view creation, after a task, or on a login event. When logged out, the nickname is
     * made INVISIBLE, which keeps its space, while money and integral become GONE.
     */
    public void refreshUserInfo() {
        if (ApiManager.getInstance().isLoggedIn()) {
            tvNickname.setVisibility(View.VISIBLE);
            tvMoney.setVisibility(View.VISIBLE);
            tvIntegral.setVisibility(View.VISIBLE);
            tvNickname.setText(ApiManager.getInstance().getUserInfoField("nickName"));
            String balance;
            // TextUtils.isEmpty is true for both null and "", so a missing balance shows "0.0",
            // while a stored "12.5" is shown as "12.5".
            if (TextUtils.isEmpty(ApiManager.getInstance().getUserInfoField("money"))) {
                balance = "0.0";
            } else {
                balance = ApiManager.getInstance().getUserInfoField("money");
            }
            tvMoney.setText(getResources().getString(R.string.mine_money, balance));
            tvIntegral.setText(getResources().getString(R.string.integral, ApiManager.getInstance().getUserInfoField("integral")));
            btnRecharge.setText(getResources().getString(R.string.btn_recharge));
            // The view is reset to the default head image before the loader is asked for the
            // remote image at the stored URL.
            ivAvatar.setImageResource(R.drawable.img_head);
            ImageLoader.getInstance().displayImage(ApiManager.getInstance().getUserInfoField("image"), ivAvatar, BaseApplication.roundedDisplayOptions);
        } else {
            tvNickname.setVisibility(View.INVISIBLE);
            tvMoney.setVisibility(View.GONE);
            // When logged out, the recharge button doubles as a login button; its click case sends
            // logged-out users to UserLoginActivity.
            btnRecharge.setText(R.string.login);
            ivAvatar.setImageResource(R.drawable.ic_ucenter_avatar_default);
            tvIntegral.setVisibility(View.GONE);
        }
    }

    /**
     * iv_avatar is not in this list; its click reaches this method only through the listener set
     * in onViewCreated.
     */
    @OnClick({R.id.btn_recharge, R.id.record_view, R.id.setup_view, R.id.ll_winning_record, R.id.ll_share_order, R.id.ll_uncenter_notice,
        R.id.ll_recharge_record, R.id.ll_share, R.id.li_integral})
    @Override
    public void onClick(View v) {
        // Each case except li_integral checks login first and opens UserLoginActivity when logged
        // out.
        switch (v.getId()) {
            case R.id.ll_winning_record: // 已中 的奖
                if (ApiManager.getInstance().isLoggedIn()) {
                    startActivity(new Intent(getActivity(),
                            WinningRecordActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), UserLoginActivity.class));
                }
                break;
            case R.id.ll_uncenter_notice: // 通知
                if (ApiManager.getInstance().isLoggedIn()) {
                    Intent intent = new Intent(getActivity(), NotificationAboutActivity.class);
                    intent.putExtra("type", 3);
                    startActivity(intent);
                } else {
                    startActivity(new Intent(getActivity(), UserLoginActivity.class));
                }
                break;
            case R.id.ll_share_order: // 晒单
                if (ApiManager.getInstance().isLoggedIn()) {
                    Intent intent = new Intent(getActivity(), ShareOrderActivity.class);
                    intent.putExtra("source", "index_mine");
                    startActivity(intent);
                } else {
                    startActivity(new Intent(getActivity(), UserLoginActivity.class));
                }
                break;
            case R.id.ll_recharge_record: // 充值记录
                if (ApiManager.getInstance().isLoggedIn()) {
                    startActivity(new Intent(getActivity(), RechargeRecordActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), UserLoginActivity.class));
                }
                break;
            case R.id.ll_share: // 分享给好友
                if (ApiManager.getInstance().isLoggedIn()) {
                    Intent intent = new Intent(getActivity(), WebViewActivity.class);
                    intent.putExtra("request_type", "shareOrder");
                    intent.putExtra("share_content", AppUtils.getConfigValue(getActivity(), "share_weChat_content"));
                    intent.putExtra("share_title", AppUtils.getConfigValue(getActivity(), "share_weCha_title"));
                    intent.putExtra("share_image", String.valueOf(R.drawable.logo_share));
                    intent.putExtra("share_url", ApiManager.getInstance().getUserInfoField("shareUrl"));
                    // The share URL carries the stored user id. If building it throws, a toast is
                    // shown and the break skips startActivity, so no share screen opens.
                    try {
                        String url =
                            "https://www.app-site.example/weixin/me/weixin_share.html?userId=" + PrefsStore.getUserId(getActivity());
                        intent.putExtra("url", url);
                    } catch (Exception e) {
                        AppUtils.showToastById(R.string.share_errorText);
                        break;
                    }
                    startActivity(intent);
                } else {
                    startActivity(new Intent(getActivity(), UserLoginActivity.class));
                }
                break;
            // No login check here. The notice screen opens only when a notice with at least one
            // item has loaded, so a tap before the GetAboutNotice task succeeds, or after it
            // fails, does nothing.
            case R.id.li_integral:
                Intent intent = new Intent(getActivity(), NotificationAboutDetailsActivity.class);
                if (notification == null || notification.getItems() == null || notification.getItems().size() == 0) {
                    break;
                } else {
                    intent.putExtra("title", getString(R.string.integral_notify));
                    Bundle bundle = new Bundle();
                    // Only the first notice item is passed, as a Serializable in the extras
                    // bundle.
                    bundle.putSerializable("notice_details", notification.getItems().get(0));
                    intent.putExtras(bundle);
                    startActivity(intent);
                }

                break;
            case R.id.record_view: // 夺宝记录
                if (ApiManager.getInstance().isLoggedIn()) {
                    startActivity(new Intent(getActivity(),
                            GoodsCollectionRecordActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), UserLoginActivity.class));
                }
                break;
            case R.id.btn_recharge:
                if (ApiManager.getInstance().isLoggedIn()) {
                    startActivity(new Intent(getActivity(), UserRechargeActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), UserLoginActivity.class));
                }
                break;
            case R.id.setup_view: // 设置
                if (ApiManager.getInstance().isLoggedIn()) {
                    startActivity(new Intent(getActivity(),
                            SystemSettingActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), UserLoginActivity.class));
                }
                break;
            // Reached through the listener registered in onViewCreated.
            case R.id.iv_avatar:
                if (ApiManager.getInstance().isLoggedIn()) {
                    startActivity(new Intent(getActivity(),
                            PersonalDataSetActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), UserLoginActivity.class));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Required by OnCompleteListener; no work is done on completion.
     */
    @Override
    public void onComplete() {

    }

    @Override
    public void onEventMainThread(Event event) {
        // Both login and logout only redraw from ApiManager's current state; no user-info request
        // is sent here.
        switch (event.getType()) {
            case EventType_LoginSuccess:
            case EventType_LoginOut:
                refreshUserInfo();
                break;
            default:
                break;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // The hidden flag is not checked, so user info is requested both when the fragment is
        // hidden and when it is shown, as long as the user is logged in.
        super.onHiddenChanged(hidden);
        if (ApiManager.getInstance().isLoggedIn()) {
            ApiManager.getInstance().execute(TaskType.TaskOrMethod_GetUserInfo, null, this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the balance and other fields each time the fragment resumes, for example after
        // returning from the recharge screen. The header is redrawn when the task reports back.
        if (ApiManager.getInstance().isLoggedIn()) {
            ApiManager.getInstance().execute(TaskType.TaskOrMethod_GetUserInfo, null, this);
        }
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered by hand because iv_avatar is missing from the @OnClick id list.
        getView().findViewById(R.id.iv_avatar).setOnClickListener(this);
        // loads the notice shown when the integral line is tapped
        ApiManager.getInstance().execute(TaskType.TaskOrMethod_GetAboutNotice, ApiManager.getInstance().buildTypeMap(4), this);
        // Draws the header at once from stored state, without waiting for either request to
        // finish.
        refreshUserInfo();
    }
}
