package com.rennetia.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.rennetia.net.ApiManager;
import com.rennetia.net.TaskListener;
import com.rennetia.net.TaskType;
import com.util.HashUtil;

import java.time.Duration;
import java.util.HashMap;
import java.util.function.BooleanSupplier;

/**
 * The host's part, and the base of the tests: the backend stand-in on 127.0.0.1, started before
 * the application, and the app started the way the launcher starts it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHost {

    /** Starts the stand-in once per JVM and points the app's API setting at it. */
    @BeforeClass
    public static synchronized void server() {
        // Checking the property makes the server start once per JVM across test classes. Port 0
        // lets the system pick a free port.
        if (System.getProperty("rennetia.api") == null) {
            System.setProperty("rennetia.api", backend.ApiServer.start(0).apiUrl());
        }
    }

    /** Each test is a new process: an earlier test's screens must not get this test's events. */
    @Before
    public void newEventBus() throws Exception {
        // Clears EventBus's static default so the next getDefault builds a new bus. A renamed
        // field throws NoSuchFieldException.
        java.lang.reflect.Field bus = de.greenrobot.event.EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    /**
     * Lets requests still running finish: the app keeps its context in statics, so a late reply
     * would be stored (a login, a profile) in the next test's app.
     */
    @After
    public void finishRequests() throws InterruptedException {
        java.util.concurrent.ThreadPoolExecutor pool = (java.util.concurrent.ThreadPoolExecutor) android.os.AsyncTask.THREAD_POOL_EXECUTOR;
        // Waits at most 500 × 20 ms = 10 s, then carries on even if requests are still running.
        for (int i = 0; i < 500 && pool.getActiveCount() > 0; i++) Thread.sleep(20);
    }

    /**
     * Runs the main looper until cond holds, while real background threads (requests, timers)
     * finish; the looper's clock moves on with real time, so delayed posts run too.
     */
    static void await(BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            // Advances the looper clock by 20 ms and runs the posts due by then. The sleep below
            // lets background threads progress in real time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            // The condition is checked before the deadline, so one that turns true at the last
            // moment still passes.
            if (cond.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The next activity the app started, created and resumed. */
    static <T extends Activity> T follow(Class<T> type) {
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        if (!type.getName().equals(next[0].getComponent().getClassName())) {
            throw new AssertionError("started " + next[0].getComponent().getClassName());
        }
        // setup() runs create, start and resume.
        return Robolectric.buildActivity(type, next[0]).setup().get();
    }

    /** From the launcher's StartUpActivity, through the splash, to MainActivity. */
    static MainActivity start() {
        Robolectric.buildActivity(StartUpActivity.class).setup();
        return follow(MainActivity.class);
    }

    /** Sends one request through the app's own ApiManager and waits for what its listener gets. */
    static Object call(TaskType type, HashMap<String, Object> params) {
        Object[] result = new Object[1];
        ApiManager.getInstance().execute(type, params, new TaskListener() {
            public void onTaskStart(TaskType t) {
            }

            public void onTaskFinished(TaskType t, Object r, boolean cached) {
                // Each callback overwrites the slot. If a cached reply and then a fresh one
                // arrive, whichever is there when await looks is returned.
                result[0] = r;
            }

            public void onTaskCancelled(TaskType t) {
            }
        });
        // A null reply never ends the wait; it fails with "timed out" after 20 s.
        await(() -> result[0] != null);
        return result[0];
    }

    /** Logs in as the login screen does (account, doubly hashed salted password); the app stores the user. */
    static void login(String account, String password) throws Exception {
        HashMap<String, Object> params = new HashMap<>();
        params.put("account", account);
        // The salt prefix plus the password is hashed twice, the same way the login screen does.
        params.put("password", HashUtil.hash(HashUtil.hash("jw134#%pqNLVfn" + password)));
        Object result = call(TaskType.TaskOrMethod_UserLogin, params);
        if (result instanceof Error) throw new AssertionError(((Error) result).getMessage());
    }

    /** Registers a new user with a new phone (code, then register, as the register screen sends) and returns the phone. */
    static String newUser(String nickName, String password) throws Exception {
        // 139 plus 8 zero-padded random digits: 5 gives 13900000005. Numbers are random, so a
        // repeat is possible.
        String phone = "139" + String.format("%08d", new java.util.Random().nextInt(100000000));
        HashMap<String, Object> params = new HashMap<>();
        params.put("phone", phone);
        // The reply is ignored; the code is read from the server's SMS endpoint below.
        call(TaskType.TaskOrMethod_GetLoginCode, params);
        params = new HashMap<>();
        params.put("account", phone);
        params.put("password", password);
        params.put("nickName", nickName);
        params.put("code", sms(phone));
        Object result = call(TaskType.TaskOrMethod_UserRegist, params);
        if (result instanceof Error) throw new AssertionError(((Error) result).getMessage());
        return phone;
    }

    /** The code in the last SMS the stand-in sent to the phone, as the phone shows it. */
    static String sms(String phone) {
        // Requires the API URL to contain api/app/, which is swapped for sms/ with the phone
        // appended.
        try (java.io.InputStream in = new java.net.URL(System.getProperty("rennetia.api").replace("api/app/", "sms/") + phone).openStream()) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    /** The texts a person sees under the view, one a line. */
    static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        // isShown is false if the view or any ancestor is hidden, so whole hidden subtrees are
        // skipped.
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), out);
        }
    }
}
