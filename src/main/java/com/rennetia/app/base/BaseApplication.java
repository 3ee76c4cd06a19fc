package com.rennetia.app.base;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;

import com.b.a.b.d_2;
import com.b.a.b.f_2;
import com.b.a.b.g_2;
import com.umeng.message.PushAgent;
import com.umeng.socialize.PlatformConfig;
import com.util.FileUtils;
import com.rennetia.app.R;
import com.rennetia.app.util.AppUtils;
import com.rennetia.net.ApiManager;
import com.rennetia.net.ApiTask;
import com.rennetia.net.CrashHandler;
import com.rennetia.net.TaskListener;
import com.rennetia.net.TaskType;

import java.io.File;

import org.json.JSONObject;

/**
 * Process-wide setup: push, crash handling, image loading and a server-clock estimate in
 * serverTime.
 */
public class BaseApplication extends Application implements TaskListener {

	public static Context appContext;

	public static d_2 displayOptions;
	
	public static d_2 roundedDisplayOptions;
 
	public static long serverTime;

	public static boolean debugMode = false;

	static long	timeOffset	=	0;

	public static BaseApplication instance;

	private PushAgent pushAgent;
	
	Runnable timeUpdater		=	new TimeUpdater(this);
	
	/**
	 * thread is a fresh local, so both null checks always pass and every call returns a new
	 * thread.
	 */
	private static Thread createThread(Runnable r) {  
		Thread thread = null;  
		if(null == thread) {  
			synchronized (BaseApplication.class) {  
				if(null == thread) {  
					thread = new Thread(r);  
				}  
			} 
		}
		return thread;  
	}
	
	/**
	 * The listener is appContext cast to TaskListener; this only works because
	 * getApplicationContext returns this class's instance.
	 */
	public static void requestServerTime() {
		ApiManager.getInstance().execute(TaskType.TaskOrMethod_GetServerTime, null, (TaskListener) appContext);
	}
	private void configureWeixin() {
		PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
	}
	
	private  void initPush(){
		PushAgent.getInstance(this);
		//开启推送
		pushAgent = PushAgent.getInstance(this);
		pushAgent.setDebugMode(true);
		pushAgent.enable();
		//获取注册ID
		org.android.agoo.client.a_2.getRegistrationId(appContext);
		
		NotificationClickHandler mNotificationClickHandler=new NotificationClickHandler(BaseApplication.this);
		NotificationMessageHandler mMessageHandler=new NotificationMessageHandler(BaseApplication.this) ;
		
		pushAgent.setMessageHandler(mMessageHandler);
		pushAgent.setNotificationClickHandler(mNotificationClickHandler);
	}
	
	@Override
	public void onTaskCancelled(TaskType taskType) {
		
	}

	@Override
	public void onTaskFinished(TaskType taskType, Object result, boolean cached) {
		if (result instanceof Error) {
			if (debugMode) {
				AppUtils.showToast("服务器时间同步失败");
			}

		} else {
			// A missing "date" field gives 0, so timeOffset becomes the full device time and
			// serverTime then reads near zero.
			serverTime = ((JSONObject) result).optLong("date");
			// Offset is device minus server: device 1,000,500 and server 1,000,000 give 500, and
			// TimeUpdater subtracts it.
			timeOffset	=	System.currentTimeMillis() - serverTime;
			if (debugMode) {
				AppUtils.showToast("服务器时间同步成功");
			}
		}
	}

	@Override
	public void onTaskStart(TaskType taskType) {

	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		// appContext must be set before initPush and the image loader setup, which both read it.
		appContext = getApplicationContext();
		ApiTask.setContext(appContext);
		
		initPush();
		
		if (!debugMode) {

			CrashHandler crashHandler = CrashHandler.getInstance();
			// 注册crashHandler
			crashHandler.init(getApplicationContext());
		}

		File cacheDir = FileUtils.getImageCacheFile(appContext);

		g_2.a().a(new com.b.a.b.j(appContext)
				.a(480, 800)
				.a(Thread.NORM_PRIORITY - 2)
				.b(3)
				.a(com.b.a.b.a.h.FIFO)
				.a(new com.b.a.a.a.a.b(cacheDir))
				.c(100)
				.a(3)
				.a(480, 320, null)
				.a(new com.b.a.a.a.b.b())
				.a(new com.b.a.b.d.a_2(appContext))
				.a(new com.b.a.b.b.a_2(false))
				.a(d_2.t())
				.a());

		displayOptions = new f_2()
				.a(R.drawable.icon_default_small)
				.a(true)
				.b(R.drawable.icon_default_small)
				.c(R.drawable.icon_default_small)
				.b(true)
				.c(true).e(true)
				/* 图片拉伸 */
				.a(com.b.a.b.a.e.EXACTLY_STRETCHED)
				/* 图片质量 */
				 .a(Bitmap.Config.RGB_565)
				.a(true)
				.a(new com.b.a.b.c.d())
				.a();

		roundedDisplayOptions=new f_2().a(2130837634).b(2130837634).c(2130837634).b(true).e(true).a(com.b.a.b.a.e.EXACTLY_STRETCHED).a(new com.b.a.b.c.b(150)).a(Bitmap.Config.RGB_565).a();
		
		com.b.a.c.e.b(false);

		ApiManager.setContext(appContext);
		// Until the server responds, timeOffset is 0 and serverTime follows the device clock.
		serverTime = System.currentTimeMillis();
		// The updater loops forever, so it is started exactly once here.
		createThread(timeUpdater).start();
		
		configureWeixin();
	}
}
