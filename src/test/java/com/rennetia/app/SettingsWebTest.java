/*
 * Walks the settings area reached from the Mine tab and checks notices, the web view screen, the
 * image cache, feedback, logout and the share sheet. The private helper fromMine logs in, switches
 * the main screen to the Mine tab and clicks an entry, returning the screen that the click starts;
 * settings() is that route to the system settings screen. The web view tests load no real pages.
 * Instead they read the shadow WebView's last loaded URL and call its WebViewClient and
 * WebChromeClient callbacks directly, as the engine would. Checks read the latest toast, dialog or
 * started intent, so they follow right after the step that produces it.
 */
package com.rennetia.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.rennetia.net.ApiManager;
import com.util.AppUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

/** Jobs 73–78: notices, the web view, system settings, the image cache, feedback and the agreement. */
public class SettingsWebTest extends AppHost {

    /** Logged in as the second seed user, from the launcher through the Mine tab to the entry's screen. */
    private static <T extends android.app.Activity> T fromMine(int entry, Class<T> screen) throws Exception {
        // The session is set before the main screen starts.
        login("13800000002", "123456");
        MainActivity main = start();
        ((RadioButton) main.findViewById(R.id.rb_core_menu_mine)).performClick();
        // The entry may appear only after the Mine tab has loaded, so the loop polls until it
        // exists and is visible.
        await(() -> main.findViewById(entry) != null && main.findViewById(entry).isShown());
        main.findViewById(entry).performClick();
        return follow(screen);
    }

    private static SystemSettingActivity settings() throws Exception {
        return fromMine(R.id.setup_view, SystemSettingActivity.class);
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void settingsShowVersionAndCacheSize() throws Exception {
        SystemSettingActivity settings = settings();
        assertEquals("V1.0(1)", text(settings, R.id.act_setting_text_version));
        // The size is computed in the background; any text ending in M means the first count is
        // done.
        await(() -> text(settings, R.id.activity_system_setting_cache_size).endsWith("M"));

        // the size counts the top-level files of the image cache only, in MB with two decimals
        File cache = AppUtils.getImageCacheFile(settings);
        // A 4 MB file in a subfolder must not count, so it is written before the expected sum is
        // taken; the loop below adds top-level files only.
        new File(cache, "sub").mkdirs();
        write(new File(cache, "sub/nested"), 4 << 20);
        long expected = 0;
        // Adds whatever files already sit at the top level of the cache, such as earlier cached
        // images.
        for (File f : cache.listFiles()) if (f.isFile()) expected += f.length();
        // 3 << 19 bytes is 1.5 MB; it is written after the loop, so its size is added separately
        // below.
        write(new File(cache, "big"), 3 << 19);
        // With an empty cache beforehand: 1572864 / 1048576 gives 1.50M, and the nested 4194304
        // bytes stay out.
        String shown = String.format("%.2fM", (expected + (3 << 19)) / 1048576.0);
        // Forces a recount instead of waiting for the screen to do one.
        settings.refreshCacheSize();
        await(() -> text(settings, R.id.activity_system_setting_cache_size).equals(shown));
    }

    @Test
    public void clearCacheKeepsLoginAndLogoutClearsIt() throws Exception {
        SystemSettingActivity settings = settings();
        File big = new File(AppUtils.getImageCacheFile(settings), "big");
        // A 1 MB file that the clear must delete.
        write(big, 1 << 20);
        settings.findViewById(R.id.act_setting_layout_cache).performClick();
        assertTrue(settings.clearCacheDialog.isShowing());
        // btn_save_ticket is the confirm button inside the clear dialog's content view.
        settings.clearCacheDialog.getContentView().findViewById(R.id.btn_save_ticket).performClick();
        await(() -> "清除缓存成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(big.exists());
        // Clearing the cache keeps the session and leaves the screen open.
        assertTrue(ApiManager.getInstance().isLoggedIn());
        assertFalse(settings.isFinishing());

        settings.findViewById(R.id.act_setting_text_exist).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("确定要退出登录吗？", shadowOf(dialog).getMessage().toString());
        // On the logout dialog the negative button is the one that logs out.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Runs the work queued on the main looper, so the logout finishes before its toast and
        // state are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("退出成功", ShadowToast.getTextOfLatestToast());
        assertFalse(ApiManager.getInstance().isLoggedIn());
        assertTrue(settings.isFinishing());
    }

    @Test
    public void remindListOpensNoticeDetails() throws Exception {
        SystemSettingActivity settings = settings();
        settings.findViewById(R.id.act_setting_layout_remind).performClick();
        NotificationAboutActivity notices = follow(NotificationAboutActivity.class);
        // The wait ends once the notices have loaded.
        await(() -> texts(notices.listView).contains("新手指南"));
        assertTrue(texts(notices.getWindow().getDecorView()).contains("通知"));
        // Clicks position 1 with no view; the details checked next must belong to that notice.
        notices.listView.performItemClick(null, 1, 0);
        NotificationAboutDetailsActivity details = follow(NotificationAboutDetailsActivity.class);
        assertEquals("新手指南", text(details, R.id.notif_about_details_title));
        // The time is shown as a year-month-day date with no clock part.
        assertTrue(text(details, R.id.notif_about_details_time).matches("\\d{4}-\\d{2}-\\d{2}"));
        assertTrue(text(details, R.id.notif_about_details_content).startsWith("1元即可参与一人次"));
    }

    /** A closed screen leaves the event bus, so later tab jumps do not reach it. */
    @Test
    public void closedFeedbackScreenLeavesTheEventBus() {
        org.robolectric.android.controller.ActivityController<UserFeedBackActivity> feedback = org.robolectric.Robolectric.buildActivity(UserFeedBackActivity.class).setup();
        assertTrue(de.greenrobot.event.EventBus.getDefault().isRegistered(feedback.get()));
        // The back handler is called directly, as the header's back click would call it.
        feedback.get().onBackClick(null);
        feedback.pause().stop().destroy();
        assertFalse(de.greenrobot.event.EventBus.getDefault().isRegistered(feedback.get()));
    }

    @Test
    public void feedbackNeedsTextThenIsSent() throws Exception {
        SystemSettingActivity settings = settings();
        settings.findViewById(R.id.act_setting_layout_feedBack).performClick();
        UserFeedBackActivity feedback = follow(UserFeedBackActivity.class);
        EditText content = feedback.findViewById(R.id.activity_user_feedback_edit_content);
        // Content of spaces only is rejected with the empty-content toast, like empty content.
        content.setText("   ");
        feedback.findViewById(R.id.act_feedback_btn_submit).performClick();
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());

        // The service line opens the dialer with the number filled in, rather than placing the
        // call.
        feedback.findViewById(R.id.act_feedback_botton_text).performClick();
        Intent dial = shadowOf(feedback).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4008001234", dial.getDataString());

        content.setText("希望多上新品");
        feedback.findViewById(R.id.act_feedback_btn_submit).performClick();
        // Sending runs in the background; the screen finishes on success, and only then is the
        // toast read.
        await(feedback::isFinishing);
        assertEquals("反馈成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void agreementIsTheAssetPage() throws Exception {
        SystemSettingActivity settings = settings();
        settings.findViewById(R.id.act_setting_layout_agreement).performClick();
        WebViewActivity web = follow(WebViewActivity.class);
        assertEquals("用户协议", text(web, R.id.tvBaseActHeaderTitle));
        String url = shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl();
        // The agreement is a page bundled in the app's assets, opened through the android_asset
        // URL.
        assertEquals("file:///android_asset/agreement/me/index.html", url);
        // Stripping the URL prefix gives the asset path, agreement/me/index.html, which is read to
        // check the page's heading.
        try (InputStream in = web.getAssets().open(url.substring("file:///android_asset/".length()))) {
            // The \A delimiter makes next() return the whole stream at once.
            assertTrue(new Scanner(in, StandardCharsets.UTF_8).useDelimiter("\\A").next().contains("<h3>用户协议</h3>"));
        }
    }

    @Test
    public void webViewGoesBackAndOpensLocalLinks() throws Exception {
        SystemSettingActivity settings = settings();
        settings.findViewById(R.id.act_setting_layout_about).performClick();
        WebViewActivity web = follow(WebViewActivity.class);
        WebView view = web.findViewById(R.id.webView);
        assertEquals("云购商城", text(web, R.id.tvBaseActHeaderTitle));
        // Checked with startsWith, since the URL may carry a query after the page path.
        assertTrue(shadowOf(view).getLastLoadedUrl().startsWith("https://www.shopapp.example/weixin/me/setupguanyu_gy.html"));

        // what the web engine reports back: the page loaded, its title, then links the page opens
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // A loading dialog is shown while the page loads; onPageFinished must close it.
        shadowOf(view).getWebViewClient().onPageFinished(view, shadowOf(view).getLastLoadedUrl());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The title the page reports replaces the header title.
        shadowOf(view).getWebChromeClient().onReceivedTitle(view, "关于我们");
        assertEquals("关于我们", text(web, R.id.tvBaseActHeaderTitle));
        // localaccess links are handled by the app: the client returns true and starts a screen
        // instead of loading them, with goodsId mapped to the goods_id extra.
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view,
                "localaccess://GoodsDetails?periodsNumber=100001&goodsId=1"));
        Intent goods = shadowOf(web).getNextStartedActivity();
        assertEquals(GoodsDetailsActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals("100001", goods.getStringExtra("periodsNumber"));
        assertEquals("1", goods.getStringExtra("goods_id"));
        // userId maps to user_id for the personal center screen.
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "localaccess://PersonalCenter?userId=2"));
        assertEquals("2", shadowOf(web).getNextStartedActivity().getStringExtra("user_id"));

        // back walks the page history first, then closes the screen
        shadowOf(view).pushEntryToHistory(shadowOf(view).getLastLoadedUrl());
        // Two history entries leave one step to go back.
        shadowOf(view).pushEntryToHistory("https://www.shopapp.example/weixin/me/next.html");
        // The first back steps back in the web history, and the second, with nothing left to go
        // back to, finishes the screen.
        web.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(web.isFinishing());
        web.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(web.isFinishing());

        // HTML content instead of a URL (goods description)
        Intent html = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("title", "商品详情").putExtra("content", "<p>参数</p>");
        // With a content extra, the HTML is loaded through loadDataWithBaseURL instead of a URL.
        WebViewActivity page = org.robolectric.Robolectric.buildActivity(WebViewActivity.class, html).setup().get();
        assertEquals("<p>参数</p>", shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void shareSheetOfTheInvitePage() throws Exception {
        WebViewActivity web = fromMine(R.id.ll_share, WebViewActivity.class);
        // The header's right button is shown on the invite page and opens the share sheet.
        assertTrue(web.findViewById(R.id.mineRight).isShown());
        web.findViewById(R.id.mineRight).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        // Picking the WeChat item closes the sheet, and the failure toast follows.
        sheet.findViewById(R.id.share_item_weixin_big).performClick();
        assertFalse(sheet.isShowing());
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast()); // the stand-in has no WeChat to share to
    }

    /**
     * Fills the file with size zero bytes, creating missing folders first; e.g. 1 << 20 gives a
     * 1048576-byte file.
     */
    private static void write(File file, int size) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
    }
}
