/*
 * Runs the settings screen. It shows the app version and the image cache size, clears that cache
 * after the user confirms in a popup, and logs the user out. Logout clears the stored preferences
 * and the shared shopping list, then posts a logout event. The screen also opens the about,
 * notification, feedback and agreement pages. onCreate must reach initViews before onDestroy runs,
 * because onDestroy dismisses the popup that initViews creates. The Umeng auth callbacks are
 * accepted but do nothing.
 */
package com.rennetia.app;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.rennetia.net.PrefsStore;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.util.AppUtils;
import com.rennetia.app.base.Event;
import com.rennetia.app.base.EventType;
import com.rennetia.app.base.BaseActivity;
import com.rennetia.app.view.ConfirmPopupWindow;

import java.io.File;
import java.util.Map;

@ContentView(R.layout.act_setting)
public class SystemSettingActivity extends BaseActivity implements UMAuthListener{
	 UMShareAPI shareApi;

	
	private void setupDefaults() {
		
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Injects the layout named by @ContentView and binds the @OnClick method. The findViewById
		// calls in initViews need the layout in place, so this runs after super.onCreate and
		// before them.
		ViewUtils.inject(this);
		setTitleRes(R.string.title_activity_setting);
		setContentBackgroundColor(getResources().getColor(R.color.wine));
		setTitleColor(Color.WHITE);
		shareApi = UMShareAPI.get(this);
		initViews();
		setupDefaults();
		refreshCacheSize();
	}
	
	/**
	 * 刷新缓存大小
	 */
	@SuppressLint("HandlerLeak")
	final void refreshCacheSize() {
        // The cache size is worked out from the image cache directory. The calculator is posted to
        // a handler created on the calling thread and is also given that same handler.
        File file = AppUtils.getImageCacheFile(this);
        Handler handler = new SystemSettingCacheSizeHandler(this);
        handler.post(new CacheSizeCalculator(this, file, handler));
	}	
	
	
	ConfirmPopupWindow clearCacheDialog;
	private void initViews() {
		// The popup's confirm action is clearCache, passed as a method reference. It is built once
		// here and reused for every tap on the cache row.
		clearCacheDialog = new ConfirmPopupWindow(this, this::clearCache);
		
		findViewById(R.id.act_setting_layout_cache).setOnClickListener(new SystemSettingPopupShower(this));
		findViewById(R.id.act_setting_text_exist).setOnClickListener(new LogoutConfirmClickListener(this));
		TextView act_setting_text_version = (TextView) findViewById(R.id.act_setting_text_version);
		// For example, version name 1.2.0 with version code 12 shows as "V1.2.0(12)".
		act_setting_text_version.setText("V" + AppUtils.getVersionName(this) + "(" + AppUtils.getVersionCode(this) + ")");
	}

    /**
     * A failure to clear preferences is only logged, so logout still goes on. The shared shopping
     * list is then emptied and its count refreshed, and the logout event is posted so other
     * subscribers can react. Finishing comes last.
     */
    final void logout() {
	    com.rennetia.app.util.AppUtils.showToastById(R.string.info_clear_cache_success);
        try {
            PrefsStore.clearAll(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        MainActivity.shoppingList.clear();
        MainActivity.updateShoppingCount();
	    de.greenrobot.event.EventBus.getDefault().post(new Event(EventType.EventType_LoginOut));
	    finish();
	}

    /**
	 * 清空缓存
	 */
    @SuppressLint("HandlerLeak")
    public void clearCache() {
		// The cache-size text shows the loading label before the clear is posted.
		TextView act_setting_text_cache = (TextView) findViewById(R.id.activity_system_setting_cache_size);
		act_setting_text_cache.setText(R.string.loading_label);
        File file = AppUtils.getImageCacheFile(this);
        Handler handler = new ClearCacheResultHandler(this);
        handler.post(new CacheClearRunnable(this, file, handler));
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// clearCacheDialog is set in initViews, so it is non-null here only if onCreate reached
		// that call.
		clearCacheDialog.dismiss();
	}
	
	@Override
	public void onEventMainThread(Event event) {
        super.onEventMainThread(event);
    }
	
	///////////////////////////////////////////////////////////////////////////
    // 友盟授权第三方回调
    ///////////////////////////////////////////////////////////////////////////
    @Override
    public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> stringStringMap){

    }

    @Override
    public void onCancel(SHARE_MEDIA share_media, int i){

    }

    @Override
    public void onError(SHARE_MEDIA share_media, int i, Throwable throwable){

    }

    /**
     * Only these four ids route here. The cache row and the logout text get their own listeners in
     * initViews.
     */
    @OnClick({ R.id.act_setting_layout_remind,R.id.act_setting_layout_about,R.id.act_setting_layout_feedBack,R.id.act_setting_layout_agreement })
    public void onClick(View v) {
        switch (v.getId()) {
		//关于我们
		case R.id.act_setting_layout_about:{
			Intent intent = new Intent(SystemSettingActivity.this, WebViewActivity.class);
			// WebViewActivity receives only a "url" extra here. The agreement case below also
			// sends a "title".
			intent.putExtra("url", "https://www.shopapp.example/weixin/me/setupguanyu_gy.html?appurl=http://api.shopapp.example:10003/api/app/about/listAbout?type=1");
			startActivity(intent);
			break;
		}
		//通知与提醒
		case R.id.act_setting_layout_remind:{
			Intent intent = new Intent(SystemSettingActivity.this, NotificationAboutActivity.class);
			intent.putExtra("type", 2);
            startActivity(intent);
            break;
        }
		//意见反馈
        case R.id.act_setting_layout_feedBack:{
            startActivity(new Intent(this, UserFeedBackActivity.class));
            break;
        }
		//协议与条款
        case R.id.act_setting_layout_agreement:{
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("title", getResources().getString(R.string.user_agreement_label));
            // The agreement is loaded from a page bundled in the app's assets, not from the
            // network.
            intent.putExtra("url", "file:///android_asset/agreement/me/index.html");
            startActivity(intent);
            break;
        }
		default:
			break;
		}

	}

	
}
