/*
 * Static wrapper over private SharedPreferences, where each value lives in its own named file
 * under a single key. Every write commits synchronously. Login state is spread over several files
 * that clearAll resets together. Search history is keyed per user through ApiManager's stored user
 * info. The account password and the advertise URL are stored only after passing through
 * HashUtil.hash.
 */
package com.rennetia.net;

import android.content.Context;
import android.content.SharedPreferences;

import com.util.HashUtil;

import java.security.NoSuchAlgorithmException;

public class PrefsStore
{
  /**
   * Writes null to each login-related key, which removes it. Search history, configs, device
   * token, advertise path and push object are kept.
   */
  public static void clearAll(Context paramContext)
  {
    saveLoginResult(paramContext, null);
    saveUserInfo(paramContext, null);
    saveUserId(paramContext, null);
    saveToken(paramContext, null);
    saveAccount(paramContext, null);
  }
  
  public static String getAdvertisePath(Context paramContext)
  {
    return paramContext.getSharedPreferences("AdvertisePath", Context.MODE_PRIVATE).getString("advertisePath", null);
  }
  
  public static String getConfigs(Context paramContext)
  {
    return paramContext.getSharedPreferences("settingConfigs", Context.MODE_PRIVATE).getString("configs", null);
  }
  
  /**
   * Readers of token, user id and device token default to an empty string; the other readers
   * default to null.
   */
  public static String getDeviceToken(Context paramContext)
  {
    return paramContext.getSharedPreferences("UmengRegistrar", Context.MODE_PRIVATE).getString("device_token", "");
  }
  
  public static String getSearchHistory(Context paramContext)
  {
    SharedPreferences localSharedPreferences = paramContext.getSharedPreferences("SearchHistory", Context.MODE_PRIVATE);
    // The login check reads through ApiManager's own context, not the one passed in. With user id
    // 42 the key is SearchHistory42; when logged out, the shared key SearchHistory is used.
    if (ApiManager.getInstance().isLoggedIn()) {
      return localSharedPreferences.getString("SearchHistory" + ApiManager.getInstance().getUserInfoField("id"), null);
    }
    return localSharedPreferences.getString("SearchHistory", null);
  }
  
  public static String getToken(Context paramContext)
  {
    return paramContext.getSharedPreferences("Token", Context.MODE_PRIVATE).getString("token", "");
  }
  
  public static String getUserId(Context paramContext)
  {
    return paramContext.getSharedPreferences("UserId", Context.MODE_PRIVATE).getString("userId", "");
  }
  
  public static String getUserInfoJson(Context paramContext)
  {
    return paramContext.getSharedPreferences("UserInfo", Context.MODE_PRIVATE).getString("userinfo", null);
  }
  
  /**
   * Stored in the MsgNotify file. A null LoginInfo removes account and password and resets type to
   * 1. If the hash algorithm is unavailable, the password is removed while account and type are
   * still saved.
   */
  public static void saveAccount(Context paramContext, LoginInfo paramLoginInfo)
  {
    SharedPreferences.Editor localEditor = paramContext.getSharedPreferences("MsgNotify", Context.MODE_PRIVATE).edit();
    String password = null;
    String account = null;
    int type = 1;
    if (paramLoginInfo != null)
    {
      account = paramLoginInfo.account;
      try
      {
        // 不存明文密码，只存登录时发送的摘要（与登录页相同）
        password = paramLoginInfo.password == null ? null : HashUtil.hash(HashUtil.hash("jw134#%pqNLVfn" + paramLoginInfo.password));
      }
      catch (NoSuchAlgorithmException localNoSuchAlgorithmException) {}
      type = paramLoginInfo.type;
    }
    localEditor.putString("account", account);
    localEditor.putString("password", password);
    localEditor.putInt("type", type);
    localEditor.commit();
  }
  
  public static void saveAdvertisePath(Context paramContext, String paramString)
    throws NoSuchAlgorithmException
  {
    SharedPreferences.Editor localEditor = paramContext.getSharedPreferences("AdvertisePath", Context.MODE_PRIVATE).edit();
    // The stored value is the hash of the URL, not the URL itself. A NoSuchAlgorithmException
    // reaches the caller before anything is written.
    String str = paramString == null ? null : HashUtil.hash(paramString);
    localEditor.putString("advertisePath", str);
    localEditor.commit();
  }
  
  public static void saveConfigs(Context paramContext, String paramString)
  {
    SharedPreferences.Editor localEditor = paramContext.getSharedPreferences("settingConfigs", Context.MODE_PRIVATE).edit();
    localEditor.putString("configs", paramString);
    localEditor.commit();
  }
  
  public static void saveDeviceToken(Context paramContext, String paramString)
  {
    SharedPreferences.Editor localEditor = paramContext.getSharedPreferences("UmengRegistrar", Context.MODE_PRIVATE).edit();
    localEditor.putString("device_token", paramString);
    localEditor.commit();
  }
  
  public static void saveLoginResult(Context paramContext, String paramString)
  {
    SharedPreferences.Editor localEditor = paramContext.getSharedPreferences("LoginResult", Context.MODE_PRIVATE).edit();
    localEditor.putString("loginResult", paramString);
    localEditor.commit();
  }
  
  /**
   * openTarget calls this with null to remove the pending push object before a push launch.
   */
  public static void savePushObj(Context paramContext, String paramString)
  {
    SharedPreferences.Editor localEditor = paramContext.getSharedPreferences("UmengPush", Context.MODE_PRIVATE).edit();
    localEditor.putString("pushObj", paramString);
    localEditor.commit();
  }
  
  public static void saveSearchHistory(Context paramContext, String paramString)
  {
    SharedPreferences.Editor localEditor = paramContext.getSharedPreferences("SearchHistory", Context.MODE_PRIVATE).edit();
    // Mirrors getSearchHistory, so reads and writes use the same per-user key.
    if (ApiManager.getInstance().isLoggedIn())
    {
      localEditor.putString("SearchHistory" + ApiManager.getInstance().getUserInfoField("id"), paramString);
      localEditor.commit();
      return;
    }
    localEditor.putString("SearchHistory", paramString);
    localEditor.commit();
  }
  
  public static void saveToken(Context paramContext, String paramString)
  {
    SharedPreferences.Editor localEditor = paramContext.getSharedPreferences("Token", Context.MODE_PRIVATE).edit();
    localEditor.putString("token", paramString);
    localEditor.commit();
  }
  
  public static void saveUserId(Context paramContext, String paramString)
  {
    SharedPreferences.Editor localEditor = paramContext.getSharedPreferences("UserId", Context.MODE_PRIVATE).edit();
    localEditor.putString("userId", paramString);
    localEditor.commit();
  }
  
  public static void saveUserInfo(Context paramContext, String paramString)
  {
    SharedPreferences.Editor localEditor = paramContext.getSharedPreferences("UserInfo", Context.MODE_PRIVATE).edit();
    localEditor.putString("userinfo", paramString);
    localEditor.commit();
  }
}
