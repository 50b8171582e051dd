/*
 * Static Android helpers that read device, package, network and display facts and resolve two
 * channel identifiers, an agent id and a site id. Most getters cache their result in a static
 * field and return it once it is non-empty or non-zero, so later calls ignore a different Context.
 * getAgentId and getSiteId first read a bundled asset, then prefer a per-package copy on external
 * storage, creating that copy from the asset when it is absent. A single last-click timestamp
 * backs double-click suppression.
 */
package com.fendatro.media.utils;

import android.app.Activity;
import com.fendatro.sdk.log.Log;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.AssetManager;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class CommonUtils {
	
	private static final String TAG = "CommonFunctionUtils";
	/**
	 * Cache for getDeviceParams; an empty string means not yet computed.
	 */
	private static String uuid = "";
	/**
	 * androidApi and mVersionCode use 0 as the not-cached marker, so a lookup that yields 0 is
	 * retried on every call.
	 */
	private static int androidApi;
	private static int mVersionCode;
	private static String versionName;
	private static String screenResolution = "";
	/**
	 * Asset-only ids, cached by getPackageAgentId and getPackageSiteId.
	 */
	private static String packageAgentId;
	private static String packageSiteId;
	/**
	 * Ids from the external-storage copy, cached only after that file has been read or created.
	 */
	private static String mOutAgentId;
	private static String mOutSiteId;

	/**
	 * Shared by every caller of isFastDoubleClick, so clicks on different views count against one
	 * interval.
	 */
	private static long mLastClickTime;

	/**
	 * Returns false and records the time when at least the interval has passed since the last
	 * accepted click; otherwise returns true without updating, so a burst is measured from its
	 * first click. Example: interval 500, accepted at 1000, a call at 1300 gives true, one at 1500
	 * gives false.
	 */
	public static boolean isFastDoubleClick(long DEFAULT_CLICK_INTERVAL_TIME) {
		long time = System.currentTimeMillis();
		if (time - mLastClickTime >= DEFAULT_CLICK_INTERVAL_TIME) {
			mLastClickTime = time;
			return false;
		}
		return true;
	}

	/**
	 * 获取assets目录下的agentid
	 */
	public static String getPackageAgentId(Context context) {
		// An empty string counts as not cached, so an empty asset file is re-read on every call.
		if (!TextUtils.isEmpty(packageAgentId))
			return packageAgentId;
		try {
			AssetManager manager = context.getAssets();
			InputStream is = manager.open("fendatroGameConfig.ini");
			// The asset is read once into a buffer sized by available(), and the text is kept
			// untrimmed, unlike in getAgentId.
			int length = is.available();
			byte[] buffer = new byte[length];
			is.read(buffer);
			is.close();
			packageAgentId = new String(buffer, "UTF-8");
		} catch (IOException e) {
			// Any IOException, including a missing asset, caches the default, and the asset is not
			// read again.
			packageAgentId = "100000";
		}
		return packageAgentId;
	}

	/**
	 * 获取assets目录siteid
	 */
	public static String getPackageSiteId(Context context) {
		// Same rules as getPackageAgentId, but for fendatroGamePlace.ini.
		if (!TextUtils.isEmpty(packageSiteId))
			return packageSiteId;
		try {
			AssetManager am = context.getAssets();
			InputStream is = am.open("fendatroGamePlace.ini");
			int size = is.available();
			byte[] buffer = new byte[size];
			is.read(buffer);
			is.close();
			packageSiteId  = new String(buffer, "UTF-8");
		} catch (IOException e) {
			packageSiteId = "100000";
		}
		return packageSiteId;
	}

	/*
获取agentid的规则：
	首先读取： 外部存储/fendatro/包名/fendatroGameConfig.ini,
		(1),如果这个文件存在，那么agentid就是文件中的id。
		(2) , 如果这个文件不存在  ，那么读取工程中的assets/fendatroGameConfig.ini:
			(2.1)创建外部存储/fendatro/包名/fendatroGameConfig.ini文件，并把assets中的id写入ini文件。
				agentid 就是assets/fendatroGameConfig.ini中的id
			(2.2)如果assets/fendatroGameConfig.ini不存在，使用默认值100000。
		(3) 如果读写ini文件失败，使用assets中的agentid（不缓存）。
	 */
	public static String getAgentId(Context context) {
		// Only a successful read or creation of the external file sets mOutAgentId; the asset
		// fallback returns without caching, so the next call tries again.
		if (!TextUtils.isEmpty(mOutAgentId)) return mOutAgentId;
		// The default stays when the asset is missing or unreadable, because the empty catch below
		// swallows that error.
		String assest_agentid = "100000";
		try {
			AssetManager am = context.getAssets();
			InputStream is = am.open("fendatroGameConfig.ini");
			int size = is.available();
			byte[] buffer = new byte[size];
			is.read(buffer);
			is.close();
			assest_agentid = new String(buffer, "UTF-8");
		} catch (IOException e) {}
		// The file lives in the external storage directory under fendatro/<package name>/. The value
		// found there takes priority over the asset.
		String agentConfig = Environment.getExternalStorageDirectory().getAbsolutePath()+"/fendatro/"+context.getPackageName()+"/fendatroGameConfig.ini";
		String agentDir = Environment.getExternalStorageDirectory().getAbsolutePath()+"/fendatro/"+context.getPackageName();
		File f_agentConfig = new File(agentConfig);
		File f_agentDir = new File(agentDir);
		boolean finish = false;
		// Whether the directory exists picks the branch: if it exists, read the file or create it;
		// if not, create the directory and the file together.
		if (f_agentDir.exists()) {
			if (f_agentConfig.exists()) {//存在，读取文件
				try {
					InputStream is = new FileInputStream(f_agentConfig);
					int size = is.available();
					byte[] buffer = new byte[size];
					is.read(buffer);
					is.close();
					assest_agentid = new String(buffer, "UTF-8");
					Log.i("out_agentid exist , assest_agentid : "+assest_agentid);
					// The external file's value wins and is cached after trimming and removing
					// every run of spaces, e.g. " 12 34\n" becomes "1234".
					return mOutAgentId = assest_agentid.trim().replaceAll(" +","");
				} catch (IOException e) {
					// A read failure leaves finish false, so the asset value is returned uncached.
					Log.i("读取文件异常 : "+e.getMessage());
				}
			} else {
				try {
					FileOutputStream fos = new FileOutputStream(f_agentConfig);
					// The raw, untrimmed asset text is what goes into the new file; it is trimmed
					// only when cached below.
					fos.write(assest_agentid.getBytes());
					fos.flush();
					fos.close();
					finish = true;
				} catch (Exception e) {
					Log.i("创建或写文件异常 : "+e.getMessage());
				}
			}
		} else {
			try {
				Log.i("目录不存在，创建目录 : "+f_agentConfig);
				// A failed mkdirs shows up as an exception from createNewFile or the stream,
				// leaving finish false.
				f_agentDir.mkdirs();
				f_agentConfig.createNewFile();
				FileOutputStream fos = new FileOutputStream(f_agentConfig);
				fos.write(assest_agentid.getBytes());
				fos.flush();
				fos.close();
				finish = true;
			} catch (Exception e) {
				Log.i("创建目录异常或创建文件异常或写文件异常 : "+e.getMessage());
			}
		}
		// finish is true only after the external file was written, so only then is the id cached.
		if (finish) {
			mOutAgentId = assest_agentid.trim().replaceAll(" +","");
			Log.i("out_agentid don't exist , successfully create out agentid , assest_agentid : "+mOutAgentId);
		} else {
			Log.i("agentid io error, use package agentid , assest_agentid : "+assest_agentid);
			return assest_agentid.trim().replaceAll(" +","");
		}
		return mOutAgentId;
	}

	/**
	 * 获取siteid的规则：
	 * 首先读取： 外部存储/fendatro/包名/fendatroGamePlace.ini,
	 * (1),如果这个文件存在，那么siteid就是文件中的id。
	 * (2) , 如果这个文件不存在  ，那么读取工程中的assets/fendatroGamePlace.ini:
	 * (2.1)创建外部存储/fendatro/包名/fendatroGamePlace.ini文件，并把assets中的id写入ini文件。
	 * siteid 就是assets/fendatroGamePlace.ini中的id
	 * (2.2)如果assets/fendatroGamePlace.ini不存在，使用默认值100000。
	 * (3) 如果读写ini文件失败，使用assets中的siteid（不缓存）。
	 */
	public static String getSiteId(Context context) {
		// Same rules as getAgentId, applied to fendatroGamePlace.ini and mOutSiteId.
		if (!TextUtils.isEmpty(mOutSiteId)) return mOutSiteId;
		String assest_siteid = "100000";
		try {
			AssetManager am = context.getAssets();
			InputStream is = am.open("fendatroGamePlace.ini");
			int size = is.available();
			byte[] buffer = new byte[size];
			is.read(buffer);
			is.close();
			assest_siteid = new String(buffer, "UTF-8");
		} catch (IOException e) {}
		// This shares the per-package directory with the agent-id file, so once getAgentId has
		// created it, this method takes the directory-exists branch.
		String siteConfig = Environment.getExternalStorageDirectory().getAbsolutePath()+"/fendatro/"+context.getPackageName()+"/fendatroGamePlace.ini";
		String siteDir = Environment.getExternalStorageDirectory().getAbsolutePath()+"/fendatro/"+context.getPackageName();
		File f_siteConfig = new File(siteConfig);
		File f_siteDir = new File(siteDir);
		boolean finish = false;
		if (f_siteDir.exists()) {
			if (f_siteConfig.exists()) {//存在，读取文件
				try {
					InputStream is = new FileInputStream(f_siteConfig);
					int size = is.available();
					byte[] buffer = new byte[size];
					is.read(buffer);
					is.close();
					assest_siteid = new String(buffer, "UTF-8");
					Log.i("out_agentid exist , assest_siteid : "+assest_siteid);
					return mOutSiteId = assest_siteid.trim().replaceAll(" +","");
				} catch (IOException e) {
					Log.i("读取文件异常 : "+e.getMessage());
				}
			} else {
				try {
					FileOutputStream fos = new FileOutputStream(f_siteConfig);
					fos.write(assest_siteid.getBytes());
					fos.flush();
					fos.close();
					finish = true;
				} catch (Exception e) {
					Log.i("创建或写文件异常 : "+e.getMessage());
				}
			}
		} else {
			try {
				Log.i("目录不存在，创建目录 : "+f_siteConfig);
				f_siteDir.mkdirs();
				f_siteConfig.createNewFile();
				FileOutputStream fos = new FileOutputStream(f_siteConfig);
				fos.write(assest_siteid.getBytes());
				fos.flush();
				fos.close();
				finish = true;
			} catch (Exception e) {
				Log.i("创建目录异常或创建文件异常或写文件异常 : "+e.getMessage());
			}
		}
		if (finish) {
			mOutSiteId = assest_siteid.trim().replaceAll(" +","");
			Log.i("out siteid don't exist , successfully create out siteid , assest_siteid : "+mOutSiteId);
		} else {
			Log.i("agentid io error, use package agentid , assest_agentid : "+assest_siteid);
			return assest_siteid.trim().replaceAll(" +","");
		}
		return mOutSiteId;
	}
	
	public static int getAPIVersion() {
		if (androidApi != 0)
			return androidApi;
		// SDK_INT is at least 1 at runtime, so this caches after the first call.
		androidApi = Build.VERSION.SDK_INT;
		return androidApi;
	}

	public static int getVersionCode(Context context) {
		if (mVersionCode != 0)
			return mVersionCode;
		PackageManager packageManager = context.getPackageManager();
		int versionCode = 0;
		try {
			versionCode = packageManager.getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		mVersionCode = versionCode;
		return versionCode;
	}

	public static String getDeviceParams(Context context) {
		// Cached once non-empty; if building the id throws, uuid stays empty and is retried on the
		// next call.
		if(!TextUtils.isEmpty(uuid)) return uuid;
		Log.i("uuid is null");
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		try {
			// Joins the ANDROID_ID setting and the telephony device id with a hyphen; a null part
			// prints as "null" through string concatenation, and any exception, such as a
			// SecurityException without phone-state permission, leaves uuid unchanged.
			uuid = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID) + "-" + tm.getDeviceId();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return uuid;
	}

	public static String getVersionName(Context context) {
		if(!TextUtils.isEmpty(versionName)){
			return versionName;
		}
		PackageManager packageManager = context.getPackageManager();
		try {
			// On failure versionName stays null and null is returned; TextUtils.isEmpty treats
			// null as not cached.
			versionName = packageManager.getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (NameNotFoundException e) {
			Log.e(TAG, "Can not find this application, really strange." + e.toString());
		}
		return versionName;
	}

	/**
	 * Not cached; returns an empty string if the package lookup fails.
	 */
	public static String getAppName(Context context) {
		PackageManager packageManager = context.getPackageManager();
		String lable = "";
		try {
			lable = packageManager.getPackageInfo(context.getPackageName(), 0).applicationInfo
					.loadLabel(context.getPackageManager()).toString();
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return lable;
	}

	public static boolean isNetWorkAvailable(Context context) {
		ConnectivityManager cManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// No active network gives null, which counts as unavailable.
		NetworkInfo info = cManager.getActiveNetworkInfo();
		if (info != null && info.isAvailable())
			return true;
		else
			return false;
	}

	public static long getIPAdress(Context context) {
		WifiManager wifi_service = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiinfo = wifi_service.getConnectionInfo();
		// WifiInfo packs the IPv4 address into an int; 0 means no Wi-Fi address and is replaced by
		// 1001. Widening to long keeps the sign, so an address that sets the int's top bit comes
		// out negative.
		int ipAddress = wifiinfo.getIpAddress();
		if (ipAddress == 0)
			return 1001;
		else
			return ipAddress;
	}

	public static String getPhoneDisplay(Context context) {
		try {
			DisplayMetrics dm = new DisplayMetrics();
			WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			windowManager.getDefaultDisplay().getMetrics(dm);
			int width = dm.widthPixels;
			int height = dm.heightPixels;
			// Height comes first, e.g. "1920*1080" for a 1080 by 1920 portrait screen, the reverse
			// of getScreenResolution's width-first format.
			return String.valueOf(height) + "*" + String.valueOf(width);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "Unknown";
	}

	public static boolean readSIMCard(Activity activity) {
		TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		// Only SIM_STATE_READY counts as a usable card; every other state, listed or not, returns
		// false.
		int simState = tm.getSimState();
		switch (simState) {
			case TelephonyManager.SIM_STATE_ABSENT:
				return false;
			case TelephonyManager.SIM_STATE_READY:
				return true;
			case TelephonyManager.SIM_STATE_UNKNOWN:
				return false;
			case TelephonyManager.SIM_STATE_PIN_REQUIRED:
				return false;
			case TelephonyManager.SIM_STATE_PUK_REQUIRED:
				return false;
			default:
				return false;
		}
	}

	public static Drawable loadImageFrom(Context context, String url) {
		Drawable d = null;
		File file = null;
		String filename = null;
		if (url == null)
			return null;
		// The cache file is named by the URL text after the last '/', e.g. a URL ending in
		// /a/img.png caches as img.png, so different URLs ending in the same name share one cached
		// file.
		filename = url == null || url.length() == 0 ? "" : url.substring(url
				.lastIndexOf('/') + 1);
		file = new File(context.getCacheDir(), filename);
		// A cached file is decoded without network access; createFromPath returns null if the file
		// can't be decoded.
		if (file.isFile()) {
			d = Drawable.createFromPath(file.toString());
		} else {
			// Downloads byte by byte into the cache file and then decodes it. Any exception
			// leaves d null and no file behind.
			try (FileOutputStream out = new FileOutputStream(file);
				 InputStream is = new URL(url).openStream()) {
				int i = is.read();
				while (i != -1) {
					out.write(i);
					i = is.read();
				}
				// Closing before decoding puts every written byte on disk before createFromPath
				// reads the file.
				out.close();
				d = Drawable.createFromPath(file.toString());
			} catch (Exception e) {
				e.printStackTrace();
				file.delete();
			}
		}
		return d;
	}

	public static String getScreenResolution(Context context){
		if (!TextUtils.isEmpty(screenResolution))
			return screenResolution;
		// Unlike getPhoneDisplay, this reads the metrics from the Context's resources and puts
		// width first, e.g. "1080x1920".
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		screenResolution = dm.widthPixels + "x" + dm.heightPixels;
		return screenResolution;
	}
}
