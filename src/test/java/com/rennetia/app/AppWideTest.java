/*
 * Tests application-wide behaviour in Robolectric against the local backend that AppHost starts.
 * They cover what application start installs, crash handling up to the exit, the push
 * notification's layout and tap, countdowns driven by a server clock, how API failures become
 * messages, and the callback screen finishing itself. Several tests change process-wide state: the
 * API address property, BaseApplication's server time, and the crash handler's pending reports.
 * They put it back in finally blocks or at their end, because the app keeps this state in statics
 * that later tests in the same JVM would read.
 */
package com.rennetia.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.rennetia.app.base.BaseApplication;
import com.rennetia.app.view.TimeView;
import com.rennetia.app.wxapi.WXEntryActivity;
import com.rennetia.net.ApiManager;
import com.rennetia.net.ApiTask;
import com.rennetia.net.CrashHandler;
import com.rennetia.net.TaskType;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;
import com.util.AppUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;

/** Jobs 79–87: application start, crash handler, push, server clock, API errors, WeChat callback. */
public class AppWideTest extends AppHost {

    @Test
    public void applicationStartSetsUpPushCrashHandlerAndImages() {
        // Robolectric creates the application before the test body runs, so these checks read what
        // its start-up code left in statics and singletons.
        Application app = RuntimeEnvironment.getApplication();
        assertSame(app, BaseApplication.instance);
        // assertSame checks identity, so the installed default handler must be the CrashHandler
        // singleton itself, not just another instance of it.
        assertSame(CrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
        assertTrue(ImageLoader.getInstance().isInited());
        assertTrue(AppUtils.getImageCacheFile(app).isDirectory());
        assertNotNull(PushAgent.getInstance(app).getMessageHandler());
        assertNotNull(PushAgent.getInstance(app).getNotificationClickHandler());
    }

    /** Drives the crash handling short of uncaughtException's System.exit. */
    @Test
    public void crashIsToastedLoggedAndReported() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The crash log asserted below is only looked for after external storage is reported as
        // mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        CrashHandler.getInstance().init(app);
        // ApiManager keeps its tasks in a private list, read here through reflection. Earlier
        // tests in this JVM may have left feedback tasks in it, so the check below compares counts
        // before and after the crash.
        Field field = ApiManager.class.getDeclaredField("tasks");
        field.setAccessible(true);
        ArrayList<?> tasks = (ArrayList<?>) field.get(ApiManager.getInstance());
        long before = tasks.stream().filter(t -> ((ApiTask) t).taskType == TaskType.TaskOrMethod_SaveFeedBack).count();

        // handleException is private and is invoked directly. The call must return true for the
        // test to go on.
        Method handle = CrashHandler.class.getDeclaredMethod("handleException", Throwable.class);
        handle.setAccessible(true);
        assertTrue((Boolean) handle.invoke(CrashHandler.getInstance(), new IllegalStateException("测试崩溃")));
        // the stack trace, then the device info with the trace
        assertEquals(before + 2, tasks.stream().filter(t -> ((ApiTask) t).taskType == TaskType.TaskOrMethod_SaveFeedBack).count());
        // The last two tasks are copied out because a subList is a view of the live list. If more
        // tasks were added later, reading that view would throw ConcurrentModificationException.
        ArrayList<?> sent = new ArrayList<>(tasks.subList(tasks.size() - 2, tasks.size()));
        // The crash folder sits under the image cache directory, and exactly one log is expected
        // in it.
        File[] logs = new File(AppUtils.getImageCacheDirectory(app), "crash").listFiles();
        assertEquals(1, logs.length);
        // The file name must be crash-, then six numeric fields of four or two digits, then a
        // number, then .log.
        assertTrue(logs[0].getName().matches("crash-\\d{4}-\\d{2}-\\d{2}-\\d{2}-\\d{2}-\\d{2}-\\d+\\.log"));
        String log = new String(Files.readAllBytes(logs[0].toPath()), "UTF-8");
        // The log has to hold the app's version info and the thrown exception's class and message.
        assertTrue(log.contains("versionName=1.0") && log.contains("IllegalStateException: 测试崩溃"));
        // The toast is shown through the main looper, so await runs the looper until it appears.
        await(() -> "很抱歉，程序出现异常，即将退出".equals(ShadowToast.getTextOfLatestToast()));
        // the reports' replies go to the application, which reads them as a server time; the app
        // exits, the test runs on: let them arrive, then set the clock again
        await(() -> sent.stream().allMatch(t -> ((ApiTask) t).getStatus() == android.os.AsyncTask.Status.FINISHED));
        ((BaseApplication) app).onTaskFinished(TaskType.TaskOrMethod_GetServerTime, new JSONObject().put("date", System.currentTimeMillis()), false);
    }

    @Test
    public void pushIsShownInTheCustomLayoutAndItsTapOpensTheWebView() {
        Application app = RuntimeEnvironment.getApplication();
        // Title and text are expected verbatim in the custom layout's two text views, and the url
        // is the page the tap must load.
        UMessage message = new UMessage();
        message.builder_id = 1;
        message.title = "揭晓通知";
        message.text = "您参与的商品已揭晓";
        message.url = "https://www.shop.example/weixin/announce.html";
        // The notification is built by the message handler that application start registered,
        // without going through the push service.
        Notification notification = PushAgent.getInstance(app).getMessageHandler().getNotification(app, message);
        // the system shows no notification without a small icon
        assertNotNull(notification.getSmallIcon());
        // RemoteViews.apply inflates the layout into real views, so their texts can be read back.
        View shown = notification.contentView.apply(app, new FrameLayout(app));
        assertEquals(R.layout.notifaction_layout, notification.contentView.getLayoutId());
        assertEquals("揭晓通知", ((TextView) shown.findViewById(R.id.tvNotificationTitle)).getText().toString());
        assertEquals("您参与的商品已揭晓", ((TextView) shown.findViewById(R.id.tvNotificationText)).getText().toString());

        // peekNextStartedActivity leaves the intent queued, so follow below can still take it and
        // build the activity.
        PushAgent.getInstance(app).getNotificationClickHandler().openUrl(app, message);
        Intent tap = shadowOf(app).peekNextStartedActivity();
        // The intent comes from the application context, not an activity, and Android requires
        // FLAG_ACTIVITY_NEW_TASK for such starts.
        assertTrue((tap.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        WebViewActivity web = follow(WebViewActivity.class);
        assertEquals(message.url, shadowOf((android.webkit.WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    /** Countdowns run on the server's clock, not the device's. */
    @Test
    public void countdownsFollowTheServerClock() throws Exception {
        // Each reply to GetServerTime reaches the application's own onTaskFinished, which is how
        // the clock is set here without a request.
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        long hourAgo = System.currentTimeMillis() - 3600_000;
        try {
            app.onTaskFinished(TaskType.TaskOrMethod_GetServerTime, new JSONObject().put("date", hourAgo), false);
            // serverTime is expected to keep running, so it is compared with the current time
            // minus an hour, within 500 ms, rather than with the fixed value passed in.
            await(() -> Math.abs(BaseApplication.serverTime - (System.currentTimeMillis() - 3600_000)) < 500);
            // A plain activity gives the TimeViews a window, so their timers run on the main
            // looper that await drives.
            Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
            TimeView running = new TimeView(screen);
            TimeView ended = new TimeView(screen);
            boolean[] retried = new boolean[1];
            ended.setOnRefreshDataListener(() -> retried[0] = true);
            FrameLayout frame = new FrameLayout(screen);
            frame.addView(running);
            frame.addView(ended);
            screen.setContentView(frame);
            running.setTime(hourAgo + 60_000); // a minute (plus 2 s) on the server's clock
            // Five seconds before the server's now means this countdown is already over. Its
            // refresh listener should fire, and its text should switch to the ended message.
            ended.setTime(hourAgo - 5_000);
            await(() -> running.getText().toString().matches("01:0[0-2]:\\d\\d") && retried[0]);
            assertEquals("正在揭晓…", ended.getText().toString());
        } finally {
            // The server clock goes back to device time even if an assertion fails, because later
            // tests read the same static.
            app.onTaskFinished(TaskType.TaskOrMethod_GetServerTime, new JSONObject().put("date", System.currentTimeMillis()), false);
        }
    }

    @Test
    public void apiSendsTheSessionAndMapsErrors() throws Exception {
        // Before login the app sends no session, and the reply becomes an Error carrying the
        // login-required message.
        assertEquals("请先登录", ((Error) call(TaskType.TaskOrMethod_GetUserInfo, null)).getMessage());
        login("13800000002", "123456");
        // After login the stored session goes with each request, so the same call now returns the
        // logged-in user, whose id is 2.
        assertEquals("2", ((JSONObject) call(TaskType.TaskOrMethod_GetUserInfo, null)).getJSONObject("item").getString("id"));

        // result 0: the server's message
        HashMap<String, Object> params = new HashMap<>();
        params.put("content", "");
        // An empty content gets result 0 from the server, and the server's own message is passed
        // on unchanged as the Error.
        assertEquals("请输入反馈内容", ((Error) call(TaskType.TaskOrMethod_SaveFeedBack, params)).getMessage());

        // an HTTP failure at the API address: the server error text
        String api = System.getProperty("rennetia.api");
        // Pointing the base address at a non-API path makes the request fail at HTTP level. Every
        // later call reads this property, so it is restored in finally.
        System.setProperty("rennetia.api", api.replace("/api/app/", "/img/"));
        try {
            assertEquals("服务器异常，请稍后再试", ((Error) call(TaskType.TaskOrMethod_GetServerTime, null)).getMessage());
        } finally {
            System.setProperty("rennetia.api", api);
        }

        // offline: no request goes out
        Application app = RuntimeEnvironment.getApplication();
        // A null active network makes the app report itself offline, and it answers with an Error
        // without sending anything.
        shadowOf((ConnectivityManager) app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        assertEquals("网络连接失败，请检查网络", ((Error) call(TaskType.TaskOrMethod_GetServerTime, null)).getMessage());
    }

    @Test
    public void weChatCallbackScreenCloses() {
        // The callback activity finishes itself during create, so after setup it is already
        // finishing.
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class).setup().get().isFinishing());
    }
}
