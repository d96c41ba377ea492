/*
 * Static helpers that read device identity and network state through Android system services, plus
 * string helpers for dates and URL extraction. getDeviceId chains fallbacks: the telephony device
 * ID, then the MAC address from the Wi-Fi connection info, then a random UUID. isWapProxy builds
 * on isWifiConnected and inspects the mobile network only when Wi-Fi is not the active connection.
 */
package com.cmcc.omp.sdk.rest.qrcodec.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

public class DeviceNetworkUtil {
	public static String typeZhudu = "ZHUDU";
	public static String typeCard = "CARD";//名片
	public static String typeSms = "SMS";//短信
	public static String typeEmail = "EMAIL";//邮件
	public static String typeText = "TEXT";//文本
	public static String typeDial = "DIAL";//电话
	public static String typeUrl = "URL";//地址

	public static String code01 = "01";
	public static String code02 = "02";
	public static String code03 = "03";
	public static String code04 = "04";
	public static String code05 = "05";
	public static String code06 = "06";
	public static String code07 = "07";
	
	
	// 二维码的宽和高
	private static int defaultWidth = 2 * 300;
	private static int defaultHeight = 2 * 300;

	// 返回一个随机的UUID
	private static String randomUuid() {
		return UUID.randomUUID().toString();
	}
	// 返回手机的唯一标识器ID
	public static String getDeviceId(Context context) {
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		// Starts empty so that a missing TelephonyManager falls through to the MAC address
		// fallback.
		String deviceId = "";
		if (tm != null)
			deviceId = tm.getDeviceId();
		if (TextUtils.isEmpty(deviceId))
			deviceId = getMacAddress2(context);
		// A random UUID is different on every call, so only the first two sources give a
		// repeatable ID.
		if (TextUtils.isEmpty(deviceId))
			deviceId = randomUuid();
		return deviceId;
	}
	// 将当前日期格式化为字符串
	public static String formatDate(String r) {
		Date date = new Date();

		// A null or empty pattern falls back to yyyy-MM-dd HH:mm:ss; any other pattern goes to
		// SimpleDateFormat, which throws IllegalArgumentException if it is invalid.
		String formatter = (r == null || r.isEmpty())  ? "yyyy-MM-dd HH:mm:ss"
				: r;
		SimpleDateFormat sdf = new SimpleDateFormat(formatter);
		return sdf.format(date);
	}
	// 返回WiFi的Mac地址
	public static String getMacAddress2(Context context) {
		WifiManager wifi = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();
		return info.getMacAddress();
	}

	// 信息提取，从字符串中提取以http开头、以分号结束的网址
	public static String extractUrl(String srcStr) {
		String resultStr = "";

		// Null input, or input of four characters or fewer, returns the empty string.
		if (srcStr != null && srcStr.length() > 4) {

			String chkStr = srcStr.substring(srcStr.length() - 1);
			if (!chkStr.equals(";"))
				srcStr = srcStr + ";";

			// The search for http ignores case, but the index is applied to srcStr, so the
			// returned text keeps its original case.
			String subStr = srcStr.toLowerCase();
			int nIndex = subStr.indexOf("http");

			if (0 <= nIndex) {
				subStr = srcStr.substring(nIndex);
				nIndex = subStr.indexOf(";");
				subStr = subStr.substring(0, nIndex);
				resultStr = subStr;
			}
		}

		return resultStr;
	}
	// 判断当前是否为WiFi连接
	 public static boolean isWifiConnected(Context context)
	 {
		 ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		 NetworkInfo info = cm.getActiveNetworkInfo(); // 获取当前的网络连接信息，包含网络类型与对应状态
		 if(info!=null && info.getType() ==ConnectivityManager.TYPE_WIFI )
	     {		 
	    	 return true;
	     }
		 
		 return false;
	 }
	 

	public static boolean isWapProxy(Context context)
	{
		String extraInfo = "";
		 
		try{	 
		    // On Wi-Fi the method returns false without looking at the mobile network.
		    if(!isWifiConnected(context))
		    {
				ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo netWorkinfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE); // 获取移动网络的连接信息
				
				extraInfo = netWorkinfo.getExtraInfo();      //获取extraInfo可以判断是否为CMWAP
				if((extraInfo!=null) && (extraInfo!="") )
				{
					// The mobile network's extraInfo is compared, ignoring case, against three WAP
					// names; any exception is printed and the method returns false.
					if(extraInfo.equalsIgnoreCase("cmwap") || extraInfo.equalsIgnoreCase("3gwap") || extraInfo.equalsIgnoreCase("uniwap"))
					{
						return true;
					}
				}         
		    }	         
		 }catch(Exception ex){
			ex.printStackTrace();
		 }
		 return false;
	 }	

	public static String getSimSerial(Context context) {
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		String simSerial = "null";
		if (tm != null) {
			simSerial = tm.getSimSerialNumber();
		}
		return simSerial;
	}

	  public static boolean isNetworkAvailable(Context mContext) {
	        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);

	        NetworkInfo network = cm.getActiveNetworkInfo();
	        if (network != null) {
	            // True if the active network is either available or connected; no active network
	            // gives false.
	            return network.isAvailable()|| network.isConnected();
	        }
	        return false;
	    }
}
