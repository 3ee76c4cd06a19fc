/*
 * Process-wide uncaught-exception handler. On a crash it shows a toast from a helper thread,
 * gathers the app version and Build fields, sends the stack trace as feedback, reports it to
 * Umeng, writes a timestamped log to external storage, and then ends the process. init must run
 * first: it stores the context and log directory used later, and it remembers the previous default
 * handler before installing this object. The deviceInfo map is filled on each crash and read right
 * after by saveCrashLog.
 */
package com.rennetia.net;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import com.umeng.analytics.MobclickAgent;
import com.util.AppUtils;
import com.rennetia.app.R;
import com.rennetia.app.base.BaseApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

@SuppressLint("SimpleDateFormat")
public class CrashHandler
  implements Thread.UncaughtExceptionHandler
{
  /**
   * Created eagerly; the private constructor keeps it the only instance.
   */
  private static CrashHandler instance = new CrashHandler();
  Context context;
  /**
   * Key-value lines written at the top of each log; entries persist across calls and are
   * overwritten by key.
   */
  private Map<String, String> deviceInfo = new HashMap();
  private Thread.UncaughtExceptionHandler defaultHandler;
  private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
  private String logDirectory;
  
  private CrashHandler() {}
  
  public static CrashHandler getInstance()
  {
    return instance;
  }
  
  // 上传日志文件
  private void reportFeedback(String content){
  	HashMap<String, Object> params = new HashMap();
	params.put("content",content);
	params.put("resourceType","10");
	ApiManager.getInstance().execute(TaskType.TaskOrMethod_SaveFeedBack, params,BaseApplication.instance);
  }
  
  /**
   * Returns false only for a null throwable. Otherwise the toast thread starts first, so its
   * message can show while device info is collected and the log is saved.
   */
  private boolean handleException(Throwable paramThrowable)
  {
    if (paramThrowable == null) {
      return false;
    }
    new CrashToastThread(this).start();
    collectDeviceInfo(this.context);
    saveCrashLog(paramThrowable);
    return true;
  }
  
  /**
   * Builds the log as device lines followed by the stack trace and the trace of each cause.
   * Returns the generated file name, or null when writing throws. Names follow
   * crash-yyyy-MM-dd-HH-mm-ss-millis.log under logDirectory.
   */
  private String saveCrashLog(Throwable paramThrowable)
  {
    // 友盟统计日志
    MobclickAgent.reportError(context, paramThrowable);
    StringBuffer localStringBuffer = new StringBuffer();
    Iterator localIterator = this.deviceInfo.entrySet().iterator();
    while (localIterator.hasNext())
    {
      Map.Entry localEntry = (Map.Entry)localIterator.next();
      String key = (String)localEntry.getKey();
      String value = (String)localEntry.getValue();
      localStringBuffer.append(key + "=" + value + "\n");
    }
    StringWriter localStringWriter = new StringWriter();
    PrintWriter localPrintWriter = new PrintWriter(localStringWriter);
    paramThrowable.printStackTrace(localPrintWriter);
    for (Throwable localThrowable = paramThrowable.getCause(); localThrowable != null; localThrowable = localThrowable.getCause()) {
      localThrowable.printStackTrace(localPrintWriter);
    }
    localPrintWriter.close();
    
    // 上传日志文件
    String str1 = localStringWriter.toString();
    // This first feedback request carries only the traces; the file branch below sends a second
    // one that also includes the device lines.
    reportFeedback(str1);
    localStringBuffer.append(str1);
    
    try
    {
      long l = System.currentTimeMillis();
      str1 = "crash-" + this.dateFormat.format(new Date()) + "-" + l + ".log";
      // Nothing is written when external storage is not mounted, yet the file name is still
      // returned.
      if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
      {
        File logDir = new File(this.logDirectory);
        if (!logDir.exists()) {
          logDir.mkdirs();
        }
        FileOutputStream localFileOutputStream = new FileOutputStream(this.logDirectory + str1);
        reportFeedback(localStringBuffer.toString());
        localFileOutputStream.write(localStringBuffer.toString().getBytes());
        localFileOutputStream.close();
      }
    }
    catch (Exception localException)
    {
      Log.e("CrashHandler", this.context.getString(R.string.crashHandlerException), localException);
      str1 = null;
    }
    
    return str1;
  }
  
  public void collectDeviceInfo(Context paramContext)
  {
    try
    {
      PackageManager localPackageManager = paramContext.getPackageManager();
      PackageInfo localPackageInfo = localPackageManager.getPackageInfo(paramContext.getPackageName(), PackageManager.GET_ACTIVITIES);
      if (localPackageInfo != null)
      {
        String versionName = localPackageInfo.versionName;
        if (localPackageInfo.versionName == null) {
          versionName = "null";
        }
        String versionCode = "" + localPackageInfo.versionCode;
        this.deviceInfo.put("versionName", versionName);
        this.deviceInfo.put("versionCode", versionCode);
      }
    }
    catch (PackageManager.NameNotFoundException localNameNotFoundException)
    {
      Log.e("CrashHandler", "an error occured when collect package info", localNameNotFoundException);
    }
    // Reads every declared field of Build by reflection. Each field has its own try, so a field
    // whose value is null, or that is not static, is logged and skipped without stopping the rest.
    Field[] arrayOfField = Build.class.getDeclaredFields();
    for (Field localField : arrayOfField)
    {
      try
      {
        localField.setAccessible(true);
        String fieldName = localField.getName();
        String fieldValue = localField.get(null).toString();
        this.deviceInfo.put(fieldName, fieldValue);
        Log.d("CrashHandler", localField.getName() + " : " + localField.get(null));
      }
      catch (Exception localException)
      {
        Log.e("CrashHandler", "an error occured when collect crash info", localException);
      }
    }
  }
  
  /**
   * Must run before any crash is handled. It sets the context and the log directory (the image
   * cache directory plus a resource-defined folder name and a slash). It also saves the previous
   * default handler before replacing it.
   */
  public void init(Context paramContext)
  {
    this.context = paramContext;
    this.logDirectory = (AppUtils.getImageCacheDirectory(paramContext) + paramContext.getResources().getString(R.string.crashHandlerLogDirectory) + "/");
    this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    Thread.setDefaultUncaughtExceptionHandler(this);
  }
  
  @Override
  public void uncaughtException(Thread paramThread, Throwable paramThrowable)
  {
    // The previous handler receives the throwable only when handling declined it. Otherwise,
    // including when no previous handler exists, the process waits 800 ms so the toast can appear,
    // then exits with status 1.
    if (!handleException(paramThrowable) && this.defaultHandler != null)
    {
      this.defaultHandler.uncaughtException(paramThread, paramThrowable);
    }
    else
    {
      try
      {
        Thread.sleep(800);
      }
      catch (InterruptedException localInterruptedException)
      {
        Log.e("CrashHandler", "error : ", localInterruptedException);
      }
      System.exit(1);
    }
  }
}
