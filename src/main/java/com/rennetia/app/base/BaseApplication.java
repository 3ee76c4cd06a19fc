/*
 * Process-wide setup and shared state. onCreate stores the app context and instance, then sets up
 * push messaging, a crash handler outside debug mode, the image loader and its display options,
 * and the API manager context. It also starts a thread that keeps serverTime moving.
 * requestServerTime asks the API for the server clock, and the reply comes back to this object's
 * onTaskFinished. That method stores the local-minus-server offset, which TimeUpdater then
 * subtracts from the local clock. Static fields are null or default until onCreate runs.
 */
package com.rennetia.app.base;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.decode.BaseImageDecoder;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.L;
import com.umeng.message.PushAgent;
import com.umeng.socialize.PlatformConfig;
import com.rennetia.app.R;
import com.rennetia.app.util.AppUtils;
import com.rennetia.net.ApiManager;
import com.rennetia.net.ApiTask;
import com.rennetia.net.CrashHandler;
import com.rennetia.net.ImageLoaderHolder;
import com.rennetia.net.TaskListener;
import com.rennetia.net.TaskType;

import java.io.File;

import org.json.JSONObject;

public class BaseApplication extends Application implements TaskListener {

	/**
	 * Set in onCreate to the application context, which is this object, so requestServerTime can
	 * cast it to TaskListener.
	 */
	public static Context appContext;

	public static DisplayImageOptions displayOptions;
	
	public static DisplayImageOptions roundedDisplayOptions;
 
	/**
	 * Estimated server clock in milliseconds; it starts as the local clock and is recomputed by
	 * TimeUpdater from timeOffset.
	 */
	public static long serverTime;

	/**
	 * When false, the crash handler is installed and the time-sync toasts are hidden; the value is
	 * also passed to the push agent.
	 */
	public static boolean debugMode = false;

	/**
	 * Local time minus server time, package-private so TimeUpdater can read it; it stays 0 until a
	 * sync succeeds.
	 */
	static long	timeOffset	=	0;

	public static BaseApplication instance;

	private PushAgent pushAgent;
	
	Runnable timeUpdater		=	new TimeUpdater(this);
	
	/**
	 * Returns a new, unstarted thread for r on each call.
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
	 * Call only after onCreate has set appContext; the reply is handled by onTaskFinished below.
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
		pushAgent.setDebugMode(debugMode);
		// Handlers are installed after enable. Taps on URL notifications open the web view, and
		// builder_id 1 messages use the custom layout.
		pushAgent.enable();
		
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
		// On failure the previous offset is kept, so serverTime keeps following the last known
		// clock.
		if (result instanceof Error) {
			if (debugMode) {
				AppUtils.showToast("服务器时间同步失败");
			}

		} else {
			// optLong gives 0 when "date" is missing, which makes the offset the whole local
			// clock. Example: a local clock of 1,000,500 and a server value of 1,000,000 give an
			// offset of 500, and TimeUpdater then sets serverTime to local minus 500.
			serverTime = ((JSONObject) result).optLong("date");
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
		// instance and appContext are set first because the steps below and requestServerTime read
		// them.
		instance = this;
		appContext = getApplicationContext();
		ApiTask.setContext(appContext);
		
		initPush();
		
		if (!debugMode) {

			CrashHandler crashHandler = CrashHandler.getInstance();
			// 注册crashHandler
			crashHandler.init(getApplicationContext());
		}

		// The cache directory is created before the disk cache is built on it.
		File cacheDir = com.util.AppUtils.getImageCacheFile(appContext);
		cacheDir.mkdirs();

		// At most three loader threads run, first in first out. The later threadPriority(3)
		// replaces NORM_PRIORITY - 2. Disk files are named by hash code.
		ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(appContext)
				.memoryCacheExtraOptions(480, 800)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.threadPoolSize(3)
				.tasksProcessingOrder(QueueProcessingType.FIFO)
				.diskCache(new UnlimitedDiskCache(cacheDir))
				.diskCacheFileCount(100)
				.threadPriority(3)
				.diskCacheExtraOptions(480, 320, null)
				.diskCacheFileNameGenerator(new HashCodeFileNameGenerator())
				.imageDownloader(new BaseImageDownloader(appContext))
				.imageDecoder(new BaseImageDecoder(false))
				.defaultDisplayImageOptions(DisplayImageOptions.createSimple())
				.build());

		// Default options for most images: a placeholder on load, on empty URI and on failure,
		// caching in memory and on disk, stretching to the view, and decoding as RGB_565 at two
		// bytes per pixel.
		displayOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.icon_default_small)
				.resetViewBeforeLoading(true)
				.showImageForEmptyUri(R.drawable.icon_default_small)
				.showImageOnFail(R.drawable.icon_default_small)
				.cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				/* 图片拉伸 */
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				/* 图片质量 */
				 .bitmapConfig(Bitmap.Config.RGB_565)
				.resetViewBeforeLoading(true)
				.displayer(new SimpleBitmapDisplayer())
				.build();
		// Shared so code that loads images through ImageLoaderHolder uses the same options.
		ImageLoaderHolder.displayOptions = displayOptions;

		// Avatar style: rounded corners of radius 150, caching in memory only, and the head image
		// as placeholder.
		roundedDisplayOptions=new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.my_head).showImageForEmptyUri(R.drawable.my_head).showImageOnFail(R.drawable.my_head).cacheInMemory(true).considerExifParams(true).imageScaleType(ImageScaleType.EXACTLY_STRETCHED).displayer(new RoundedBitmapDisplayer(150)).bitmapConfig(Bitmap.Config.RGB_565).build();
		
		L.writeLogs(false);

		ApiManager.setContext(appContext);
		// Local clock until the first sync, since timeOffset starts at 0.
		serverTime = System.currentTimeMillis();
		createThread(timeUpdater).start();
		
		configureWeixin();
	}
}
