/*
 * Collects device facts once at construction into public fields: OS level, URL-encoded maker and
 * model, screen size, device ID and SIM serial, with the telephony values coming from
 * DeviceNetworkUtil.
 */
package com.cmcc.omp.sdk.rest.qrcodec.common;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import java.net.URLEncoder;

public class GlobalData extends Application{
	private int reserved1 = 0;
	private int reserved2 = 0;
	
	//用户扫描系统信息
	public String deviceId;
	public String deviceModel;
	public String osVersion;
	public String simSerial;
	public String screenSize;
	
	public String sdkName = "cmccbarcode_sdk";
	public String sdkCode = "01";
	public String productCode = "B0000110001";
	
	public int screenWidth;
	public int screenHeight;	
	public Context context;
	
	public GlobalData(Context c){
		context = c;
		initDeviceInfo(context);
	}
	
    public void initDeviceInfo(Context context){
		//获取版本信息
			osVersion = "android_"+android.os.Build.VERSION.SDK;	
			//获取设备型号信息
			try{
				// URL-encoding makes the value usable in a query string, e.g. spaces become '+';
				// any exception falls back to "android".
				deviceModel = URLEncoder.encode(android.os.Build.MANUFACTURER+"_"+android.os.Build.MODEL, "utf-8");
			}catch(Exception ex){
				deviceModel= "android";
				ex.printStackTrace();
			}
			//获取屏幕分辩率信息 widthSize_heightSize
			DisplayMetrics displayMetrics = context.getApplicationContext().getResources().getDisplayMetrics();
			screenWidth= displayMetrics.widthPixels;
			screenHeight = displayMetrics.heightPixels;
			// Width and height in pixels joined by an underscore, e.g. 1080_1920.
			screenSize = String.valueOf(screenWidth)+"_"+String.valueOf(screenHeight);
			//获取设备ID号
			deviceId = DeviceNetworkUtil.getDeviceId(context);
			//获取SIM卡序列号
			simSerial = DeviceNetworkUtil.getSimSerial(context);
	}		
}
