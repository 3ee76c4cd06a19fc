/*
 * Runs the splash screen: 500 ms after creation it posts a loader for the cached advertise.jpg,
 * and when the system-info reply arrives it checks the app version and the launch-image address.
 * onTaskFinished parses that reply into systemConfig and passes it to checkVersion. checkVersion
 * sets splashDelay from the settings, starts a download when the image address hash differs from
 * the stored one, and then either shows an update dialog or starts jumpTimerThread. Errors,
 * missing settings and exceptions fall back to startJumpTimer, which runs a separate timer thread;
 * after an error reply, splashDelay is first reset to 3000 ms.
 */
package com.rennetia.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface.OnKeyListener;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Window;

import com.google.gson.Gson;
import com.rennetia.net.DownloadAdvertiseTask;
import com.rennetia.net.FileDirs;
import com.rennetia.net.PrefsStore;
import com.rennetia.net.TaskListener;
import com.rennetia.net.TaskType;
import com.umeng.analytics.MobclickAgent;
import com.util.HashUtil;
import com.rennetia.app.entity.SystemConfigEntity;
import com.rennetia.app.util.AppUtils;

import java.io.File;

public class StartUpActivity extends Activity implements TaskListener {
    // 启动页停留时间，未设置时为3秒
    long splashDelay = 3000;
    boolean leaving = false;

    /**
     * Holds the update dialog that showUpdateDialog builds and shows.
     */
    private AlertDialog dialog;
    private SystemConfigEntity systemConfig;
    private int negativeButtonRes;
    /**
     * jumpTimerThread is created in onCreate and started only when no update is needed. Thread.start
     * may run once, so a second call on it would throw.
     */
    private Thread jumpTimerThread;

    /**
     * The dialog cannot be cancelled, both branches share the same key listener, and only the
     * negative button label differs: exit for a forced update, postpone otherwise.
     */
    private void showUpdateDialog(String content, boolean forceUpdate, final String url) {
        OnKeyListener keyListener;
        if (forceUpdate) {
            negativeButtonRes = R.string.exit_app;
        } else {
            negativeButtonRes = R.string.do_not_update_for_the_time_being;
        }
        keyListener = new StartUpBackKeyListener(this);

        dialog = new AlertDialog.Builder(this).setTitle(R.string.update_now).setMessage(content)
                .setOnKeyListener(keyListener).setCancelable(false)
                .setPositiveButton(R.string.update_now1, new StartUpUpdateDialogListener(this, url, forceUpdate))
                .setNegativeButton(negativeButtonRes, new StartUpForceUpdateCancelListener(this, forceUpdate)).create();
        dialog.show();
    }

    private void checkVersion() {
        try {
            if (systemConfig != null && systemConfig.getSettings() != null) {
                // The installed version code and both server version strings are compared as
                // doubles, so a non-numeric server value throws and ends in startJumpTimer.
                double currentVersion = com.util.AppUtils.getVersionCode(this);
                double serverCurrentVersion = Double.parseDouble(systemConfig.getSettings().getCurrentVersion());
                double forceVersion = Double.parseDouble(systemConfig.getSettings().getMinVersion());

                if (!TextUtils.isEmpty(systemConfig.getSettings().getLaunchImage())) {
                    String advertiseUrl = systemConfig.getSettings().getLaunchImage();
                    if (advertiseUrl != null && advertiseUrl.length() > 0) {
                        String hash = null;
                        try {
                            hash = PrefsStore.getAdvertisePath(this);
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                        String image = null;
                        try {
                            image = HashUtil.hash(advertiseUrl);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Downloads when nothing is stored or the stored hash differs from this
                        // address's hash, compared without regard to case; a match skips the
                        // download.
                        if (hash == null || hash.length() == 0 || !image.equalsIgnoreCase(hash))
                            new DownloadAdvertiseTask(this).execute(advertiseUrl);
                    }
                }

                // Set before either timer or dialog path runs.
                splashDelay = systemConfig.getSettings().getResidence();

                // Worked example: installed 12, server current "14", server minimum "13" gives 12
                // < 13 and a forced update; with minimum "10" the update is optional; with server
                // current "12" there is no dialog and the timer starts.
                if (serverCurrentVersion > currentVersion) {
                    if (currentVersion < forceVersion)
                        showUpdateDialog(systemConfig.getSettings().getIntro(), true, systemConfig.getSettings().getUpgradeUrl());
                    else
                        showUpdateDialog(systemConfig.getSettings().getIntro(), false, systemConfig.getSettings().getUpgradeUrl());
                } else {
                    // The only start of jumpTimerThread, reached when no update is offered.
                    jumpTimerThread.start();
                }
            } else {
                // Without settings the delay falls back to 3000 ms before the timer starts.
                splashDelay = 3000;
                startJumpTimer();
            }
        } catch (Exception e) {
            startJumpTimer();
        }
    }

    /**
     * A new Thread is made on each call, so unlike jumpTimerThread this can be called from several
     * paths. Each call starts its own timer.
     */
    final void startJumpTimer() {
        new Thread(new StartUpJumpTimerRunnableCopy(this)).start();
    }

    @Override
    public void onTaskCancelled(TaskType taskType) {
    }

    @Override
    public void onTaskStart(TaskType taskType) {

    }

    @Override
    public void onTaskFinished(TaskType taskType, Object result, boolean success) {
        // An error reply still lets the splash end, using the default delay and a toast.
        if (result instanceof Error) {
            splashDelay = 3000;
            startJumpTimer();
            AppUtils.showToast(((Error) result).getMessage());
        } else {
            Gson gson = new Gson();
            switch (taskType) {
                case TaskOrMethod_GetSystemInfo:
                    // No type check is made before parsing, and the result's toString is read as
                    // JSON.
                    systemConfig = gson.fromJson(result.toString(), SystemConfigEntity.class);
                    checkVersion();
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.startup_container);

        // A launch that only brings an existing task to the front closes this screen right away,
        // so no loader, timer or listener is set up.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }

        // 获取启动页广告引导图
        String advertiseFileName = FileDirs.getRootPath(this) + "/" + "advertise.jpg";
        final File advertiseFile = new File(advertiseFileName);

        // The loader gets both the File and its path, built from the app root path plus
        // "advertise.jpg", and runs 500 ms later on this thread's looper.
        new Handler().postDelayed(new StartUpSplashLoader(this, advertiseFile, advertiseFileName), 500);
        this.findViewById(R.id.iv_skip).setOnClickListener(new StartUpSkipClickListener(this));

        // Created here but not started; checkVersion starts it only on the no-update path.
        jumpTimerThread = new Thread(new StartUpJumpTimerRunnable(this));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Only records that back was pressed, and the key still reaches the default handling.
            leaving = true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the "SplashScreen" page and the session in the analytics agent, mirroring the start
        // calls in onResume.
        MobclickAgent.onPageEnd("SplashScreen");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("SplashScreen");
        MobclickAgent.onResume(this);
    }
}
