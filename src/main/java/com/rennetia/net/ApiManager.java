/*
 * Central helper that turns home-screen module and banner objects into activity launches, starts
 * background API tasks, and reads the logged-in user's JSON profile from PrefsStore. One lazily
 * created instance is shared by all callers. The static context set through setContext must be in
 * place before getUserInfo, isLoggedIn or getUserInfoField run, because they read preferences
 * through it. execute registers each ApiTask in a shared list before starting it, and openTarget
 * chooses an activity and its extras from the object's type code.
 */
package com.rennetia.net;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.util.AppUtils;
import com.rennetia.app.GoodsClassifyActivity;
import com.rennetia.app.GoodsDetailsActivity;
import com.rennetia.app.NotificationAboutActivity;
import com.rennetia.app.PrefectureActivity;
import com.rennetia.app.R;
import com.rennetia.app.ShareOrderActivity;
import com.rennetia.app.WebViewActivity;
import com.rennetia.app.entity.HomeEntity.BannerEntity;
import com.rennetia.app.entity.HomeEntity.ModuleEntity;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiManager
{
  /**
   * Context used only by getUserInfo; it stays null until setContext runs.
   */
  private static Context appContext;
  private static ApiManager instance;
  public int status = 0;
  /**
   * Every task started by execute is added here, and each task is given a reference to this same
   * list as runningTasks.
   */
  private ArrayList<ApiTask> tasks = new ArrayList();
  
  public static ApiManager getInstance()
  {
    // Created on the first call; later calls return the same object.
    if (instance == null) {
      instance = new ApiManager();
    }
    return instance;
  }
  
  public static void setContext(Context paramContext)
  {
    appContext = paramContext;
  }
  
  /**
   * Returns the named field of the stored user JSON as a string. The result is an empty string
   * when no user is stored, when the JSON does not parse, or when the key is absent.
   */
  public String getUserInfoField(String paramString)
  {
    JSONObject localJSONObject = getUserInfo();
    String str = "";
    if (localJSONObject != null)
    {
      if (localJSONObject.has(paramString)) {
        str = localJSONObject.optString(paramString);
      }
    }
    return str;
  }
  
  public HashMap<String, Object> buildTypeMap(int paramInt)
  {
    HashMap localHashMap = new HashMap();
    localHashMap.put("type", paramInt);
    return localHashMap;
  }
  
  /**
   * Maps a ModuleEntity by server type (1 to 4) or a BannerEntity by type (0 to 3) to an activity.
   * A null object, any other class or an unknown code starts nothing. For example, a banner of
   * type 3 named shoes opens PrefectureActivity with keyword shoes and a title formatted from
   * R.string.searchResult.
   */
  public void openTarget(Context paramContext, Object paramObject, boolean fromPush)
  {
    if (paramObject != null)
    {
      Intent localIntent;
      if (paramObject instanceof ModuleEntity)
      {
        switch (((ModuleEntity) paramObject).getServersType())
        {
        case 1:
          // 产品分类
          localIntent = new Intent(paramContext, GoodsClassifyActivity.class);
          localIntent.putExtra("native_code", ((ModuleEntity) paramObject).getNativeCode());
          break;
        case 2:
          localIntent = new Intent(paramContext, PrefectureActivity.class);
          // Concatenating with an empty string always sends a String extra, and a null name
          // becomes the text null.
          localIntent.putExtra("title", "" + ((ModuleEntity) paramObject).getName());
          localIntent.putExtra("native_code", "" + ((ModuleEntity) paramObject).getNativeCode());
          break;
        case 3:
          // 晒单
          localIntent = new Intent(paramContext, ShareOrderActivity.class);	
          localIntent.putExtra("source", "index_home");
          break;
        case 4:
          localIntent = new Intent(paramContext, NotificationAboutActivity.class);
          localIntent.putExtra("type", 2);
          break;
        default:
          localIntent = null;
          break;
        }
      }
      //点击广告进行判断
      else if (paramObject instanceof BannerEntity)
      {
        switch (((BannerEntity) paramObject).getType())
        { 
        case 0:
          localIntent = new Intent(paramContext, PrefectureActivity.class);
          localIntent.putExtra("title", "商品列表");
          localIntent.putExtra("native_code", "" + ((BannerEntity) paramObject).getNativeCode());
          break;
        case 1:
          localIntent = new Intent(paramContext, GoodsDetailsActivity.class);
          localIntent.putExtra("periodsNumber", "" + ((BannerEntity) paramObject).getPeriodsNumber());
          localIntent.putExtra("goods_id", "" + ((BannerEntity) paramObject).getNativeCode());
          break;
        case 2:
          localIntent = new Intent(paramContext, WebViewActivity.class);
          localIntent.putExtra("url", ((BannerEntity) paramObject).getTargetUrl());
          break;
        case 3:
          localIntent = new Intent(paramContext, PrefectureActivity.class);
          localIntent.putExtra("title", paramContext.getResources().getString(R.string.searchResult, new Object[] { ((BannerEntity) paramObject).getName() }));
          localIntent.putExtra("keyword", ((BannerEntity) paramObject).getName());
          break;
        default:
          localIntent = null;
          break;
        }
      }
      else
      {
        localIntent = null;
      }
      if (localIntent != null)
      {
        // Push launches first clear the stored push object and mark the intent with isPush. Any
        // failure is caught and shown in a toast. FLAG_ACTIVITY_NEW_TASK is required when the
        // context is not an activity.
        if (fromPush)
        {
          try
          {
            PrefsStore.savePushObj(paramContext, null);
            localIntent.putExtra("isPush", true);
            localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            paramContext.startActivity(localIntent);
          }
          catch (Exception localException)
          {
            Toast.makeText(paramContext, "" + localException, Toast.LENGTH_SHORT).show();
          }
        }
        else
        {
          // Ordinary launches have no catch, so a failure here propagates to the caller.
          paramContext.startActivity(localIntent);
        }
      }
    }
  }
  
  @SuppressLint({ "NewApi" })
  public void execute(TaskType paramTaskType, HashMap<String, Object> paramHashMap, TaskListener paramTaskListener)
  {
    try
    {
      ApiTask localApiTask = new ApiTask(paramTaskType, paramTaskListener, paramHashMap);
      localApiTask.runningTasks = this.tasks;
      this.tasks.add(localApiTask);
      if (AppUtils.getSdkVersion() >= 11)
      {
        localApiTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
        return;
      }
      localApiTask.execute(new String[0]);
      return;
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
  }
  
  /**
   * Returns null when nothing is stored, when the stored string is empty, when the read throws, or
   * when the text is not valid JSON.
   */
  public JSONObject getUserInfo()
  {
    String str1;
    try
    {
      str1 = PrefsStore.getUserInfoJson(appContext);
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
      str1 = null;
    }
    if ((str1 != null) && (str1.length() > 0))
    {
      try
      {
        return new JSONObject(str1);
      }
      catch (JSONException localJSONException)
      {
        localJSONException.printStackTrace();
      }
    }
    return null;
  }
  
  /**
   * Login state comes only from whether the stored user info parses as a JSON object; no token is
   * checked.
   */
  public boolean isLoggedIn()
  {
    return getUserInfo() != null;
  }
}
