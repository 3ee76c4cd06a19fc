/*
 * Checks the launch screen. It syncs the clock with the server, downloads the advert and shows it
 * on a later start, and decodes adverts larger than the screen at a smaller size. It also chooses
 * between going on, an optional update and a forced update from the server's versions. splashWith
 * builds a splash and feeds it a system-info result directly through onTaskFinished. waitFor polls
 * on the test thread without idling the main looper, so the splash's own queued work does not run.
 */
package com.rennetia.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.rennetia.app.base.BaseApplication;
import com.rennetia.net.FileDirs;
import com.rennetia.net.PrefsStore;
import com.rennetia.net.TaskType;
import com.util.HashUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

/** Job 1 (the splash in full) and job 84 (the launch advert download). */
public class SplashTest extends AppHost {

    @Test
    public void splashDownloadsTheAdvertAndShowsItOnTheNextStart() throws Exception {
        // the clock an hour off until the splash asks the server for its time
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        // Gives the application a server time one hour behind, so a later correction can be seen.
        app.onTaskFinished(TaskType.TaskOrMethod_GetServerTime, new JSONObject().put("date", System.currentTimeMillis() - 3600_000), false);
        // serverTime must be more than 3000 s behind the local clock before the splash starts.
        await(() -> System.currentTimeMillis() - BaseApplication.serverTime > 3000_000);
        start();
        // Starting the app asks the server for its time again; being within a second of the local
        // clock means the hour offset was replaced.
        await(() -> Math.abs(BaseApplication.serverTime - System.currentTimeMillis()) < 1000);

        // The advert URL as the server lists it in its settings.
        String url = ((JSONObject) call(TaskType.TaskOrMethod_GetSystemInfo, null)).getJSONObject("settings").getString("launchImage");
        File advert = new File(FileDirs.getRootPath(RuntimeEnvironment.getApplication()), "advertise.jpg");
        // The download runs in the background, so the check polls until the file exists.
        await(advert::exists);
        // The saved file must equal the served image byte for byte.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/backend/img/advert.png")), Files.readAllBytes(advert.toPath()));
        // The preferences record the hash of the advert URL.
        assertEquals(HashUtil.hash(url), PrefsStore.getAdvertisePath(RuntimeEnvironment.getApplication()));

        // A second splash, built after the download, reads the saved advert.
        StartUpActivity next = Robolectric.buildActivity(StartUpActivity.class).setup().get();
        await(() -> next.findViewById(R.id.activity_start_up_skip_button).isShown());
        ImageView image = next.findViewById(R.id.activity_start_up_image_view);
        // The image no longer comes from the logo resource.
        assertNotEquals(R.drawable.start_up_logo, shadowOf(image.getDrawable()).getCreatedFromResId());
        assertEquals(120, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
    }

    /** An advert 1.9 times the screen is decoded at half its size. */
    @Test
    public void advertLargerThanTheScreenIsDecodedSmaller() throws Exception {
        android.util.DisplayMetrics screen = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics();
        // Both sides are 1.9 times the screen, with 100 px taken off the height first.
        int width = (int) (screen.widthPixels * 1.9), height = (int) ((screen.heightPixels - 100) * 1.9);
        File image = File.createTempFile("advert", ".png");
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(width, height, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", image);
        // E.g. a 480 px wide screen gives a 912 px image, and half of that, 456, is expected.
        assertEquals(width / 2, com.util.AppUtils.decodeScaledBitmap(RuntimeEnvironment.getApplication(), image.getPath()).getWidth());
    }

    /** The installed versionCode is 1; the splash compares it with the server's versions. */
    @Test
    public void versionCompareChoosesTheWayOn() throws Exception {
        // A current version equal to the installed one: no dialog, no delay, straight on to the
        // main screen.
        StartUpActivity same = splashWith("1", "1");
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(0, same.splashDelay);
        waitFor(same::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(same).getNextStartedActivity().getComponent().getClassName());

        // A newer current version with a minimum not above the installed one offers an optional
        // update, whose negative button skips it.
        StartUpActivity optional = splashWith("2", "1");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("暂不更新", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        waitFor(optional::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(optional).getNextStartedActivity().getComponent().getClassName());

        // A minimum of 1.5, above the installed 1, forces the update; the negative button quits
        // without starting the main screen.
        StartUpActivity forced = splashWith("2", "1.5");
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("退出", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(forced.isFinishing());
        assertNull(shadowOf(forced).getNextStartedActivity());

        // a version that is not a number: no update check, the 3 s default stays
        ShadowAlertDialog.reset();
        StartUpActivity broken = splashWith("2.0beta", "1");
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(3000, broken.splashDelay);
        waitFor(broken::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(broken).getNextStartedActivity().getComponent().getClassName());
    }

    /** A splash that got these settings (residence 0) before its own request went out. */
    private static StartUpActivity splashWith(String current, String min) throws Exception {
        // Built with setup, so the splash's delayed request is queued, but the result below
        // reaches it first.
        StartUpActivity splash = Robolectric.buildActivity(StartUpActivity.class).setup().get();
        JSONObject settings = new JSONObject().put("currentVersion", current).put("minVersion", min).put("residence", 0)
                .put("intro", "修复已知问题").put("upgradeUrl", "https://www.shop.example/app.apk");
        // Result 1 with a settings object is the shape the splash reads as success.
        splash.onTaskFinished(TaskType.TaskOrMethod_GetSystemInfo, new JSONObject().put("result", 1).put("settings", settings), false);
        return splash;
    }

    /** Waits without running the main looper, so the splash's own delayed request stays unsent. */
    private static void waitFor(BooleanSupplier cond) throws InterruptedException {
        // Up to 500 rounds of 10 ms, about 5 s; if the condition is still false, the assert below
        // fails.
        for (int i = 0; i < 500 && !cond.getAsBoolean(); i++) Thread.sleep(10);
        assertTrue(cond.getAsBoolean());
    }
}
