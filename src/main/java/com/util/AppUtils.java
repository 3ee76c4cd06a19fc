/*
 * Static helpers for an Android app: screen and version info, a user-agent string, input checks,
 * network state, scaled image decoding, cache locations and date formatting. Most methods stand
 * alone and read from the Context they are given; getUserAgent builds on getVersionName and
 * getSimOperator, and decodeScaledBitmap on the screen-size getters. The SIM operator and user
 * agent are cached in static fields after their first call, and the date formatters are shared
 * static instances.
 */
package com.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.inputmethod.InputMethodManager;

import com.rennetia.app.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressLint({ "SimpleDateFormat", "DefaultLocale" })
public class AppUtils {
	// Each thread gets its own formatter for the compact yyyyMMddHHmmssSSS pattern.
	private static final ThreadLocal<SimpleDateFormat> compactTimestampFormat = new CompactTimestampFormat();

	private static String userAgent = null;

	public static int getSdkVersion()
	{
		int ver = 0;
		try {
			// Build.VERSION.SDK is a string; 0 is returned when it does not parse as an integer.
			ver = Integer.valueOf(android.os.Build.VERSION.SDK);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return ver;
	}

	public static int dipToPx(Context context, float dip) {
		return (int) (dip * context.getResources().getDisplayMetrics().density);
	}

	// Decodes twice: the first pass reads only the bounds, and the second decodes pixels with a
	// sample size from the larger of the width and height ratios. Example: a 2160x3840 image on a
	// 1080x1920 screen gives wRatio ceil(2160/1080)=2 and hRatio ceil(3840/1820)=3, so
	// inSampleSize is 3. If either ratio is 1 or less, the image is decoded at full size.
	public static Bitmap decodeScaledBitmap(Context context, String path) {
		BitmapFactory.Options op = new BitmapFactory.Options();
		op.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, op);
		int wRatio = (int) Math.ceil((double) op.outWidth / AppUtils.getScreenWidth(context));
		int hRatio = (int) Math.ceil((double) op.outHeight / (AppUtils.getScreenHeight(context) - 100));
		if (wRatio > 1 && hRatio > 1) {
			if (wRatio > hRatio) {
				op.inSampleSize = wRatio;
			} else {
				op.inSampleSize = hRatio;
			}
		}
		op.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, op);
	}

	private static String simOperator = null;
	public static String getSimOperator(Context context) {
		// Telephony is asked only once; an empty answer is replaced by the fixed fallback, which
		// is then cached too.
		if (simOperator == null) {
			TelephonyManager telephonyManager =  (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			simOperator = telephonyManager.getSimOperator();
		}
		if (simOperator == null || simOperator.length() == 0) {
			simOperator = "46000";
		}
		return simOperator;
	}
	public static String getUserAgent(Context context) {
		if (userAgent == null) {
			// Shape is model/versionName(Android;release;WxH;s;operator;wifi). A failed version
			// lookup appends the text "null", and the screen size is fixed at the first call.
			StringBuilder sb = new StringBuilder(String.valueOf(Build.MODEL))
				.append("/")
				.append(AppUtils.getVersionName(context))
				.append("(Android;").append(Build.VERSION.RELEASE)
				.append(";")
				.append(context.getResources().getDisplayMetrics().widthPixels)
				.append("x").append(
						context.getResources().getDisplayMetrics().heightPixels)
				.append(";").append("s").append(";").append(getSimOperator(context))
				.append(";" + "wifi" + ")");
			userAgent = sb.toString();
		}
		return userAgent;
	}

	public static boolean isMobileNumber(String mobileNo){
		if(TextUtils.isEmpty(mobileNo)){
			return false;
		}
		// Eleven digits: a 1, then 3, 4, 5 or 8, then nine more; "15000000000" matches and
		// "12000000000" does not.
		String regex = "[1][3458]\\d{9}";
		if(mobileNo.matches(regex)){
			return true;
		}else{
			return false;
		}
		
	}
	
	public static boolean isEmail(String email) {
		String strPattern = "^([a-z0-9A-Z]+[-|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";
		try {
			Pattern p = Pattern.compile(strPattern);
			Matcher m = p.matcher(email);
			// A null email makes matcher throw, which the catch turns into false.
			return m.matches();
		} catch (Exception e) {
			return false;
		}
	}

	public static int getSmallColumnWidth(Context context) {
		// 40% of the screen width, e.g. 1080 px gives 432; the large column below is 64%, giving
		// 691.
		return (int) (context.getResources().getDisplayMetrics().widthPixels / 2.5);
	}

	public static int getLargeColumnWidth(Context context) {
		return (int) (context.getResources().getDisplayMetrics().widthPixels / 1.5625);
	}
	public static boolean isNetworkAvailable(Context context)
	{
		ConnectivityManager connectivity = (ConnectivityManager) context
		.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = connectivity.getActiveNetworkInfo();		
		// Needs an active network that is both available and connected; no active network gives
		// false.
		if (activeNetInfo != null && activeNetInfo.isAvailable()
				&& activeNetInfo.isConnected()) {
			return true;
		}
		return false;
	}

	public static int getVersionCode(Context ctx) {
		int versionCode = 0;
		PackageInfo pi;
		String pkName = ctx.getPackageName();
		try {
			pi = ctx.getPackageManager().
					getPackageInfo(pkName, PackageManager.GET_CONFIGURATIONS);
			versionCode = pi.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// Stays 0 when the package is not found; getVersionName returns null in that case.
		return versionCode;
	}

	public static String getVersionName(Context ctx) {
		String versionName = null;
		PackageInfo pi;
		try {
			String packageName = ctx.getPackageName();
			pi = ctx.getPackageManager().
					getPackageInfo(packageName, PackageManager.GET_CONFIGURATIONS);
			versionName = pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}



	public static File getImageCacheDirectory(Context context) {
		File cacheDir;
		String path = Environment.getExternalStorageState();
		// External storage is used only while mounted, otherwise the app's internal cache
		// directory; either way a subdirectory named by BASE_FILE_DIR is created when missing.
		if (path.equals(Environment.MEDIA_MOUNTED)) {
			cacheDir = Environment.getExternalStorageDirectory();
		} else {
			cacheDir = context.getCacheDir();
		}
		File dir = new File(cacheDir, context.getResources().getString(R.string.BASE_FILE_DIR));
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir;
	}

	public static File getImageCacheFile(Context context) {
		// The path is built by string concatenation and the file itself is not created.
		return new File(getImageCacheDirectory(context) + "/imageCache");
	}

	private static SimpleDateFormat dateFormat =new SimpleDateFormat("yyyy-MM-dd");

	private static SimpleDateFormat dateMinuteFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	public static String formatDateMinute(long timestamp) {
		// 0 is treated as no time and gives "unknown"; other values are shown in Asia/Shanghai
		// time, set again on the shared formatter at each call.
		if (timestamp == 0) return "unknown";

		TimeZone cstZone = TimeZone.getTimeZone("Asia/Shanghai");
		dateMinuteFormat.setTimeZone(cstZone);
		return dateMinuteFormat.format(new Date(timestamp));
	}
	private static SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	public static String formatDateTime(long timestamp) {
		if (timestamp == 0) return "unknown";
		TimeZone cstZone = TimeZone.getTimeZone("Asia/Shanghai");
		dateTimeFormat.setTimeZone(cstZone);
		return dateTimeFormat.format(new Date(timestamp));
	}

	public static String formatRelativeTime(Context context, long timestamp) {
		if (timestamp == 0) return "unknown";

		long now = Calendar.getInstance().getTimeInMillis();
		// Timestamps less than 60 seconds ago, and any in the future, give the moments_ago text.
		int gap = (int) (now / 1000 - timestamp / 1000);
		if (gap < 60) return context.getResources().getString(R.string.moments_ago);
		// Day numbers are whole days since the epoch, so day boundaries fall at UTC midnight
		// rather than local midnight.
		long date = timestamp / DateUtils.DAY_IN_MILLIS;
		long today = now / DateUtils.DAY_IN_MILLIS;
		int distance = (int) (today - date);
		if (distance == 0) {
			int hours = (int) ((now - timestamp) / DateUtils.HOUR_IN_MILLIS);
			String time;
			if (hours == 0) {
				// Example: 5 minutes ago gives "5" plus minutes_ago and 90 minutes ago gives 1
				// hour; max keeps the count at least 1.
				time = String.valueOf(Math.max((now - timestamp) / DateUtils.MINUTE_IN_MILLIS, 1))
					+ context.getResources().getString(R.string.minutes_ago);
			} else {
				time = hours + context.getResources().getString(R.string.hours_ago);
			}
			return time;
		}

		if (distance == 1) {
			return context.getResources().getString(R.string.yesterday);
		}
		if (distance == 2) {
			return context.getResources().getString(R.string.the_day_before_yesterday);
		}
		// Three or more days back falls through to a plain yyyy-MM-dd date in the default time
		// zone.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		return format.format(new Date(timestamp));
	}

	public static void hideKeyboard(Activity activity) {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Nothing is done when no view has focus, since the window token comes from the focused
		// view.
		if (null != activity.getCurrentFocus()) {
			imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
		}
	}
	
}
