/*
 * Runs one call to the shop API per task on an AsyncTask background thread: the task type picks
 * the endpoint path, request() sends the parameters as a form or JSON body, and parseResponse()
 * turns the reply into a JSONArray, JSONObject, markup string or Error. doInBackground returns
 * null; the outcome lives in the result field, which handleResult passes to the listener on the UI
 * thread. setContext must be called before any task runs, because request reads network state,
 * stored credentials and error strings through that static context. Login, user-info and config
 * replies are also saved to PrefsStore.
 */
package com.rennetia.net;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;

import com.util.AppUtils;
import com.util.JsonUtil;
import com.rennetia.app.R;
import com.rennetia.app.base.BaseApplication;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("SimpleDateFormat")
public class ApiTask extends AsyncTask {

    /**
     * Shared by every task and null until setContext runs; request passes it to AppUtils and calls
     * getResources on it, so it must be set before the first task executes.
     */
    private static Context appContext = null;

    /** The API base URL; the system property rennetia.api points it elsewhere (the backend stand-in). */
    static String apiUrl() {
        return System.getProperty("rennetia.api", "https://www.shop.example/api/app/");
    }

    /**
     * Holds the outcome the listener receives: a parsed JSON value, a markup string or an Error
     * carrying a message. It is written on the background thread and read in handleResult after
     * the task finishes.
     */
    private Object result = null;
    private TaskListener listener = null;
    public TaskType taskType = null;
    /**
     * Request parameters; with usePost true they form the request body, otherwise buildUrl appends
     * them to the URL as a query string.
     */
    private HashMap<String, Object> params = null;
    /**
     * Set to the same map as params in the constructor; the GetUserInfo branch of request tests it
     * against null to decide whether to store the reply.
     */
    private Object extra;
    /**
     * It starts true and nothing here changes it, so every request is a POST and buildUrl is
     * handed null parameters.
     */
    private boolean usePost = true;

    /**
     * Optional list the caller can supply; the task removes itself from it when it finishes or is
     * cancelled, so the list holds only tasks still in flight.
     */
    public ArrayList<ApiTask> runningTasks = null;

    public ApiTask(TaskType type, TaskListener listener, HashMap<String, Object> params) {
        this.extra = params;
        taskType = type;
        this.listener = listener;
        this.params = params;
    }

    /**
     * Reads the whole stream as UTF-8, joining lines without their line breaks, then picks the
     * result by the first character: '[' gives a JSONArray, '{' a JSONObject, '<' the raw text,
     * and anything else, an empty body included, an Error whose message is the text. For example a
     * body of {"result":"1"} becomes a JSONObject with one key. A read or JSON parse failure
     * becomes an Error with the exception message instead of being thrown.
     */
    public static Object parseResponse(InputStream stream) {
        Object result = null;
        StringBuffer out = new StringBuffer();
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(stream, "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                out.append(line);
            }
            String res = out.toString();
            if (res != null) {
                if (res.startsWith("[")) {
                    result = new JSONArray(res);
                } else if (res.startsWith("{")) {
                    result = new JSONObject(res);
                } else if (res.startsWith("<")) {
                    result = res;
                } else {
                    result = new Error(res);
                }
            }
            System.out.println("result_sbstring===" + res);
        } catch (Exception e) {
            e.printStackTrace();
            result = new Error(e.getMessage());
        } catch (Error e) {
        }
        return result;
    }

    /**
     * Maps the task type to an endpoint path under apiUrl() and, when parameters are given,
     * appends them as key=value pairs in HashMap iteration order. A type with no case leaves path
     * null, and String.format then yields the base URL followed by the text null. Example:
     * GetServerTime with params {t: "a b"} gives the base URL plus home/getDate?t=a+b&, since
     * every pair, the last included, ends with '&'.
     */
    private static String buildUrl(TaskType t, HashMap<String, Object> params) {
        String path = null;

        switch (t) {
            case TaskOrMethod_UserLogin:
                path = "appUser/login";
                break;
            case TaskOrMethod_GetLoginCode:
                path = "appUser/getCode";
                break;
            case TaskOrMethod_UserRegist:
                path = "appUser/register";
                break;
            case TaskOrMethod_GetHomeData:
                path = "home/home";
                break;
            case TaskOrMethod_GetClasstifList:
                path = "goodsType/listGoodsType";
                break;
            case TaskOrMethod_GetGoodsPeriods:
                path = "goodsPeriods/listGoodsPeriods";
                break;
            case TaskOrMethod_GetShareOrderList:
                path = "shareOrder/listShareOrder";
                break;
            case TaskOrMethod_GetPrizeDetails:
                path = "goodsPeriods/goodsPeriodsData";
                break;
            case TaskOrMethod_GetGoodsParticipate:
                path = "tradingRecord/listParticipate";
                break;
            case TaskOrMethod_GetListShopping:
                path = "shopping/listShopping";
                break;
            case TaskOrMethod_SaveToShopping:
                path = "shopping/saveShopping";
                break;
            case TaskOrMethod_DeleteFromShopping:
                path = "shopping/delShopping";
                break;
            case TaskOrMethod_GetNewAnnounce:
                path = "goodsPeriods/newAnnounce";
                break;
            case TaskOrMethod_GetTradingRecord:
                path = "tradingRecord/listTradingRecord";
                break;
            case TaskOrMethod_BalanceToShopping:
                path = "tradingRecord/save";
                break;
            case TaskOrMethod_GetServerTime:
                path = "home/getDate";
                break;
            case TaskOrMethod_GetWinnerRecord:
                path = "goodsPeriods/winnerRecord";
                break;
            case TaskOrMethod_UploadPhoto:
                path = "image/uploadPhoto";
                break;
            case TaskOrMethod_SaveShareOrder:
                path = "shareOrder/saveShareOrder";
                break;
            case TaskOrMethod_GetUserInfo:
                path = "appUser/getAppUser";
                break;
            case TaskOrMethod_UpdateUserInfo:
                path = "appUser/setProfile";
                break;
            case TaskOrMethod_GetUserAddress:
                path = "userAddress/listUserAddress";
                break;
            case TaskOrMethod_DeleteUserAddress:
                path = "userAddress/delUserAddress";
                break;
            case TaskOrMethod_GetDeliverGoods:
                path = "goods/deliverGoods";
                break;
            case TaskOrMethod_SaveDeliverGoods:
                path = "goods/saveDeliver";
                break;
            case TaskOrMethod_SaveUserAddress:
                path = "userAddress/saveOrUpdate";
                break;
            case TaskOrMethod_UpdateUserPwd:
                path = "appUser/updatePwd";
                break;
            case TaskOrMethod_GetUserNumber:
                path = "tradingRecord/listRecordNumber";
                break;
            case TaskOrMethod_GetTradingRecordList:
                path = "tradingRecord/listDetails";
                break;
            case TaskOrMethod_GetSystemInfo:
                path = "setting/get";
                break;
            case TaskOrMethod_SaveFeedBack:
                path = "message/saveOpinion";
                break;
            case TaskOrMethod_GetAboutNotice:
                path = "about/listAbout";
                break;
            case TaskOrMethod_SaveLikeShare:
                path = "likeShare/saveLikeShare";
                break;
            case TaskOrMethod_WeChatBinding:
                path = "appUser/weChatBinding";
                break;
            case TaskOrMethod_WeChatShare:
                path = "share/share";
                break;
            case TaskOrMethod_UserFindPassword:
                path = "appUser/resetPwd";
                break;
            case TaskOrMethod_GetDetailsShareOrder:
                path = "shareOrder/detailsShareOrder";
                break;
            case TaskOrMethod_GetPayOrder:
                path = "shareOrder/detailsShareOrder";
                break;
            case TaskOrMethod_GetWechatPayId:
                path = "orders/recharge";
                break;
            case TaskOrMethod_GetRechargeRecord:
                path = "orders/orderList";
                break;
            case TaskOrMethod_GetRechargeMoneyList:
                path = "orders/getPriceList";
                break;
            case TaskOrMethod_QueryOrder:
                path = "orders/queryOrders";
                break;
            case TaskOrMethod_Configs:
                path = "setting/config";
                break;

            default:
                break;
        }

        String strUrl = String.format("%s%s", apiUrl(), path);

        // Query parameters are added only when a path was found and the map is non-empty; request
        // passes null here while usePost is true.
        if (path == null || path.length() == 0 || params == null || params.size() == 0) {
            return strUrl;
        }

        String strParams = "";
        for (String key : params.keySet()) {
            Object strValue = params.get(key);
            // Only String values are URL-encoded; other values are written in their toString form
            // unencoded, and if encoding throws the raw string is used.
            if (strValue instanceof String) {
                String tmpValue = (String) strValue;
                try {
                    tmpValue = URLEncoder.encode(tmpValue, "utf-8");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                strParams += String.format("%s=%s&", key, tmpValue);
            } else {
                strParams += String.format("%s=%s&", key, params.get(key));
            }
        }

        strUrl = String.format("%s?%s", strUrl, strParams);
        return strUrl;
    }

    /**
     * The context is kept for the life of the process and shared by all tasks, so one call before
     * the first execute is enough.
     */
    public static void setContext(Context context) {
        appContext = context;
    }

    /**
     * Performs the call synchronously and always returns null, leaving the outcome in result.
     * Order: network check, URL build, headers from stored credentials, optional body, read and
     * parse, server error check, then per-type storage of returned data. Every failure path sets
     * result to an Error rather than throwing.
     */
    protected String request(String... params) {
        // Without network no connection is opened and the listener receives an Error with the
        // localized network message.
        if (!AppUtils.isNetworkAvailable(appContext)) {
            result = new Error(appContext.getResources().getString(R.string.error_network));
            return null;
        }
        HttpURLConnection conn = null;
        try {
            String strUrl = buildUrl(taskType, usePost ? null : this.params);

            System.out.println("strUrl====" + strUrl);
            URL url = new URL(strUrl);
            conn = (HttpURLConnection) url.openConnection();


            // Connect and read limits are each 30 seconds (30 * 1000 ms); exceeding either throws
            // and ends in the catch block below.
            conn.setConnectTimeout(30 * 1000);
            conn.setReadTimeout(30 * 1000);
            conn.setRequestProperty("User-Agent", AppUtils.getUserAgent(appContext));

            // User id and token are sent only when non-empty, so calls made before login go out
            // without these headers.
            String userId = PrefsStore.getUserId(appContext);
            if (userId != null && userId.length() > 0) {
                conn.setRequestProperty("XPS-UserId", userId);
            }

            String token = PrefsStore.getToken(appContext);
            if (token != null && token.length() > 0) {
                conn.setRequestProperty("XPS-Token", token);
            }

            String dt = PrefsStore.getDeviceToken(appContext);
            if (dt == null || dt.length() == 0) {
                PrefsStore.saveDeviceToken(appContext, dt);
            }
            conn.setRequestProperty("XPS-PUSHID", dt);

            // setDoOutput must be set before getOutputStream is called; the body is written only
            // when there are parameters, so a POST without parameters has an empty body.
            if (usePost) {
                conn.setDoOutput(true);
                conn.setDoInput(true);
                conn.setRequestMethod("POST");
                conn.setUseCaches(false);
                conn.setInstanceFollowRedirects(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

                if (this.params != null && this.params.size() > 0) {
                    // BalanceToShopping sends the map serialized by JsonUtil; every other type
                    // sends key=value& pairs encoded as in buildUrl.
                    if (taskType != TaskType.TaskOrMethod_BalanceToShopping) {
                        DataOutputStream out = new DataOutputStream(conn.getOutputStream());
                        String strParams = "";
                        for (Iterator<String> it = this.params.keySet().iterator(); it.hasNext(); ) {
                            String key = it.next();
                            Object strValue = this.params.get(key);
                            if (strValue instanceof String) {
                                String tmpValue = (String) strValue;
                                try {
                                    tmpValue = URLEncoder.encode(tmpValue, "UTF-8");
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                                strParams += String.format("%s=%s&", key, tmpValue);
                            } else {
                                strParams += String.format("%s=%s&", key, strValue);
                            }
                        }
                        // writeBytes keeps only the low byte of each char, which covers encoded
                        // String values because they are ASCII; keys and non-String values are
                        // written as they are.
                        out.writeBytes(strParams);
                        out.flush();
                        out.close();
                    } else {
                        // the balance payment is posted as JSON
                        PrintWriter out = new PrintWriter(conn.getOutputStream());
                        out.print(JsonUtil.toJson(this.params));
                        out.flush();
                        out.close();
                    }
                }
            }

            // HttpURLConnection throws here for HTTP error statuses, so such replies end in the
            // catch block instead of being parsed.
            InputStream stream = conn.getInputStream();
            result = parseResponse(stream);
            stream.close();

            try {
                // A JSON object whose result field reads as 0 is treated as a server-side failure:
                // its msg becomes the Error text and the per-type storage below is skipped.
                if (result instanceof JSONObject && ((JSONObject) result).has("result")) {
                    if (((JSONObject) result).optString("result").equalsIgnoreCase("0")) {
                        result = new Error(((JSONObject) result).optString("msg"));
                        return null;
                    }
                }
            } catch (Exception e) {
            }

            // These branches cast result to JSONObject, so a reply that parsed to another type
            // throws a ClassCastException, which the outer catch turns into an Error.
            switch (taskType) {
                case TaskOrMethod_UserLogin:
                    // Credentials are saved only when result is 1; the id and token come from
                    // response headers, not from the body.
                    if ("1".equalsIgnoreCase(((JSONObject) result).optString("result"))) {
                        PrefsStore.saveLoginResult(BaseApplication.instance, ((JSONObject) result).toString());
                        if (((JSONObject) result).has("item")) {
                            PrefsStore.saveUserInfo(appContext, ((JSONObject) result).optJSONObject("item").toString());
                        }
                        PrefsStore.saveUserId(appContext, conn.getHeaderField("XPS-UserId"));
                        PrefsStore.saveToken(appContext, conn.getHeaderField("XPS-UserToken"));
                    }
                    break;
                case TaskOrMethod_GetUserInfo:
                    if (extra == null) { // 仅在没有传入参数时保存用户信息
                        PrefsStore.saveLoginResult(BaseApplication.instance, ((JSONObject) result).toString());
                        if (((JSONObject) result).has("item")) {
                            PrefsStore.saveUserInfo(appContext, ((JSONObject) result).optJSONObject("item").toString());
                            PrefsStore.saveUserId(appContext, ((JSONObject) result).optJSONObject("item").optString("id"));
                        }
                    }
                    break;
                case TaskOrMethod_Configs:
                    if (((JSONObject) result).has("config")) {
                        PrefsStore.saveConfigs(appContext, ((JSONObject) result).optJSONObject("config").toString());
                    }
                    break;

                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            String errMsg = e.getMessage();
            // An exception message that contains the base URL is replaced by the localized server
            // error; any other message is passed on as it is.
            if (errMsg != null && errMsg.length() > 0 && errMsg.contains(apiUrl())) {
                result = new Error(appContext.getResources().getString(R.string.error_server));
            } else result = new Error(e.getMessage());
        } finally {
            // Disconnect runs on every path, including the early return for a result of 0.
            if (conn != null) conn.disconnect();
        }
        return null;
    }

    @Override
    protected Object doInBackground(Object... params) {
        // The varargs are not passed on: request works from the fields, and execute() may hand
        // over an Object[] that is no String[].
        return request();
    }

    /**
     * Runs on the UI thread instead of onPostExecute when the task is cancelled; the listener is
     * told and then dropped so it gets no further callbacks.
     */
    @Override
    protected void onCancelled() {
        super.onCancelled();
        if (listener != null) {
            listener.onTaskCancelled(taskType);
        }
        listener = null;
        if (runningTasks != null) runningTasks.remove(this);
    }

    /**
     * Delivers the result field, not the res argument, which is always null because request
     * returns null; the cached flag is always false here.
     */
    protected void handleResult(String res) {
        super.onPostExecute(res);
        if (listener != null) {
            listener.onTaskFinished(taskType, result, false);
        }
        if (runningTasks != null) runningTasks.remove(this);
    }

    @Override
    protected void onPostExecute(Object res) {
        // The cast succeeds because doInBackground returns only null.
        handleResult((String) res);
    }

    /**
     * Runs on the UI thread before the request starts, so onTaskStart always comes before
     * onTaskFinished or onTaskCancelled.
     */
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (listener != null) {
            listener.onTaskStart(taskType);
        }
    }

    protected void updateProgress(Void... progress) {
        super.onProgressUpdate(progress);
    }

    @Override
    protected void onProgressUpdate(Object... progress) {
        updateProgress((Void[]) progress);
    }
}
