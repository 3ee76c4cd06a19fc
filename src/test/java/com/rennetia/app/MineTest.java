package com.rennetia.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 46–49 and 58: the Mine tab, its menu and login gate, the points notice, sharing the app. */
public class MineTest extends AppHost {

    static MainActivity mine() {
        MainActivity main = start();
        main.findViewById(R.id.rb_core_menu_mine).performClick();
        // The Mine fragment's views exist only after the tab has been opened.
        await(() -> main.findViewById(R.id.tv_money) != null);
        return main;
    }

    /** The next activity the app asked to start, not set up. */
    static Intent started() {
        // Like nextStarted, this removes the intent it returns.
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Job 46: logged out the header offers login; logged in it shows the user's name, balance and points. */
    @Test
    public void accountSummaryLoggedOutThenIn() throws Exception {
        MainActivity main = mine();
        // Logged out, the balance is gone and the button offers login instead of recharge.
        assertEquals(View.GONE, main.findViewById(R.id.tv_money).getVisibility());
        assertEquals("登录", text(main, R.id.btn_recharge));

        String phone = newUser("小明", "123456");
        login(phone, "123456");
        // Leaving and reopening the tab makes Mine show the logged-in account.
        main.findViewById(R.id.rb_core_menu_home).performClick();
        main.findViewById(R.id.rb_core_menu_mine).performClick();
        await(() -> main.findViewById(R.id.tv_money).getVisibility() == View.VISIBLE);
        assertEquals("小明", text(main, R.id.tv_nickname));
        assertEquals("余额：0.00元", text(main, R.id.tv_money));
        assertEquals("积分：0", text(main, R.id.li_integral));
        assertEquals("充值", text(main, R.id.btn_recharge));
    }

    /** Job 47 (gate): logged out, every entry but the points line opens the login screen. */
    @Test
    public void loggedOutEntriesOpenLogin() {
        MainActivity main = mine();
        for (int id : new int[] {R.id.btn_recharge, R.id.record_view, R.id.setup_view, R.id.ll_winning_record,
                R.id.ll_share_order, R.id.ll_uncenter_notice, R.id.ll_recharge_record, R.id.ll_share, R.id.iv_avatar}) {
            // Each entry must start exactly one intent; one that starts nothing leaves started()
            // waiting.
            main.findViewById(id).performClick();
            assertEquals(UserLoginActivity.class.getName(), started().getComponent().getClassName());
        }
    }

    /** Job 47: logged in, each entry opens its own screen. */
    @Test
    public void loggedInEntriesOpenTheirScreens() throws Exception {
        login("13800000001", "123456");
        MainActivity main = mine();
        Object[][] routes = {
            {R.id.ll_winning_record, WinningRecordActivity.class}, {R.id.record_view, GoodsCollectionRecordActivity.class},
            {R.id.ll_recharge_record, RechargeRecordActivity.class}, {R.id.btn_recharge, UserRechargeActivity.class},
            {R.id.setup_view, SystemSettingActivity.class}, {R.id.iv_avatar, PersonalDataSetActivity.class},
            {R.id.ll_uncenter_notice, NotificationAboutActivity.class}, {R.id.ll_share_order, ShareOrderActivity.class}};
        for (Object[] route : routes) {
            main.findViewById((Integer) route[0]).performClick();
            Intent intent = started();
            assertEquals(((Class<?>) route[1]).getName(), intent.getComponent().getClassName());
            // Mine opens the notices with type 3, the home module with type 2.
            if (route[1] == NotificationAboutActivity.class) assertEquals(3, intent.getIntExtra("type", 0));
            if (route[1] == ShareOrderActivity.class) assertEquals("index_mine", intent.getStringExtra("source"));
        }
    }

    /** Job 48: the points line opens the points notice the tab loaded, logged out too. */
    @Test
    public void pointsLineOpensThePointsNotice() {
        MainActivity main = mine();
        // it opens nothing until the tab has loaded the notice
        await(() -> {
            main.findViewById(R.id.li_integral).performClick();
            return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
        });
        NotificationAboutDetailsActivity notice = follow(NotificationAboutDetailsActivity.class);
        assertTrue(text(notice, R.id.notif_about_details_content).contains("100积分可抵扣1元"));
    }

    /** Jobs 49 and 58: share the app opens the share page; sharing it goes to the WeChat stand-in. */
    @Test
    public void shareTheAppThroughTheSharePage() throws Exception {
        login("13800000001", "123456");
        MainActivity main = mine();
        // The share entry is tapped only after the configs are stored.
        await(() -> com.rennetia.net.PrefsStore.getConfigs(main) != null);
        main.findViewById(R.id.ll_share).performClick();
        WebViewActivity web = follow(WebViewActivity.class);
        Intent intent = web.getIntent();
        assertEquals("shareOrder", intent.getStringExtra("request_type"));
        // The user id in the page and share links is that of the account logged in above.
        assertTrue(intent.getStringExtra("url").endsWith("weixin_share.html?userId=1"));
        assertTrue(intent.getStringExtra("share_url").endsWith("1"));
        assertEquals("一元夺宝，好礼等你拿", intent.getStringExtra("share_title"));

        web.findViewById(R.id.mineRight).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.share_item_weixin_big).performClick();
        // Before the result callback, tapping WeChat ends in the failure toast.
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());

        // What the share SDK calls once WeChat reports the share done: the app records it.
        web.onResult(SHARE_MEDIA.WEIXIN);
        await(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
    }
}
