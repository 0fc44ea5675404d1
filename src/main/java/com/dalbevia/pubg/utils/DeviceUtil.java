/*
 * Collects device and app identifiers and formats them for requests. getIMEI, getDeviceSoftVersion
 * and getAppVersion each read one value and fall back instead of failing. getPostValue and
 * getGetValue join those values into key=value strings, and getPostValue passes its string through
 * BaseUtil.encode as bytes.
 */
package com.dalbevia.pubg.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

public class DeviceUtil {
  /**
   * 获取设备检测码
   * @param context
   * @return
   */
  public static String getIMEI(Context context) {
    // Without READ_PHONE_STATE the id is set to empty, and an exception leaves it null; both cases
    // fall through to the Wi-Fi lookup below.
    TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    String imei = null;
    try {
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            imei = "";
        }else{
            imei =  tm.getDeviceId();
        }
    }catch (Exception e){
      e.printStackTrace();
    }


    if(TextUtils.isEmpty(imei)){
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // The fallback comes from the Wi-Fi connection info, so the returned id is either the
        // telephony device id or a MAC address string.
        imei = wifi.getConnectionInfo().getMacAddress();
    }
    return imei;
  }

  /**
   * 获取设备软件版本
   * @param context
   * @return
   */
  public static String getDeviceSoftVersion(Context context) {
    TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
      String version = null;
      // A missing permission and a null or failed read both end as an empty string, so callers
      // never get null.
      if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
          version = "";
      }else{
          try {
              version = tm.getDeviceSoftwareVersion();
          }catch (Exception e){
              e.printStackTrace();
          }
      }


      if(TextUtils.isEmpty(version)){
          version = "";
      }
      return version;
  }

  public static String getAppVersion(Context context) {
      PackageManager packageManager = null;
      PackageInfo packInfo = null;
      String version = "";
      try {
          packageManager = context.getPackageManager();
          packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
          // Returns the manifest versionName; if the package lookup fails, the empty default is
          // kept.
          version = packInfo.versionName;
      } catch (PackageManager.NameNotFoundException e) {
          e.printStackTrace();
      }
      return version;
  }

  public static String getPostValue(Context context){
      StringBuffer sb = new StringBuffer();
      // The keys are fixed: _dname and _model are sent empty and _network is the literal 3G.
      // getIMEI runs again on every call.
      sb.append("_uuid=").append(getIMEI(context)).append("&");
      sb.append("_dname=").append("").append("&");
      sb.append("_version=").append(getDeviceSoftVersion(context)).append("&");
      sb.append("_appversion=").append(getAppVersion(context)).append("&");
      sb.append("_model=").append("").append("&");
      sb.append("_network=").append("3G").append("&");
      sb.append("_systemtype=").append("Android");
      // The whole query string is turned into bytes with the platform default charset before
      // encoding.
      return BaseUtil. encode(sb.toString().getBytes());
  }

  public static String getGetValue(Context context){
		StringBuffer sb = new StringBuffer();
		// Starts with & so it can be appended to a URL that already has parameters, e.g.
		// ...?id=1&device=android&_uuid=...
		sb.append("&device=").append("android").append("&");
		sb.append("_uuid=").append(getIMEI(context));
		return  sb.toString();
	}


    /**
     * Below 6.0 a permission is granted at install when the manifest declares it.
     */
    public static boolean checkPermission(Context context, String permName){
        boolean result = true;
        // Both branches return whether checkSelfPermission reports the permission as granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int t = ActivityCompat.checkSelfPermission(context, permName);
            if(t == PackageManager.PERMISSION_GRANTED){
                result = true;
            }else{
                result = false;
            }
        }else{
            // 6.0以下
            result = ActivityCompat.checkSelfPermission(context, permName) == PackageManager.PERMISSION_GRANTED;
        }
        return result;
    }

}
