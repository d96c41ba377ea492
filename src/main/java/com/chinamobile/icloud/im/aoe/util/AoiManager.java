/*
 * Builds a device registration request as a JSON-RPC 2.0 message and posts it to
 * AOEConfig.POST_URL on a background thread. getRegisterAoiJsonObj collects device identifiers and
 * caches them in fields after the first lookup. doRegister turns the message into a string and
 * hands it to aoiPost, which tries up to five times while no response comes back. The outcome goes
 * to the listener registered when the post finishes; with no listener, a successful registration
 * is recorded in shared preferences instead.
 */
package com.chinamobile.icloud.im.aoe.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class AoiManager {
	private static final String TAG =  "Caiyun "+AoiManager.class.getSimpleName();
	
	/**
	 * Called on an executor thread, not the main thread, with the action given to aoiPost and
	 * whether the server's result code was 1.
	 */
	public static interface OnAoiListener{
		void onAoiResult(String action, boolean result);
	}
	
	public static final String ENDPOINTREQUEST_REG = "aoiEndpointRequest_reg";
	public static final String ENDPOINTREQUEST_BIND = "aoiEndpointRequest_bind";
	private static AoiManager instance;
	private Context mContext;
	private String mac;
	private String deviceId;
	private String imei;
	private String action;
	private OnAoiListener listener;
	String postData;
	
	/**
	 * Shared cached pool, so several aoiPost calls can run at the same time, each as its own task.
	 */
	public static ExecutorService mExecutor=Executors.newCachedThreadPool();
	/**
	 * Only one listener is held, and a later call replaces the earlier one.
	 */
	public  void registListener(OnAoiListener l)
	{
		this.listener = l;
	}
	public  void removeListener()
	{
		this.listener = null;
	}
	/**
	 * The first call fixes the context; later calls return that instance and ignore their
	 * argument.
	 */
	public static AoiManager getInstance(Context context) {
		if (instance == null) {
			instance = new AoiManager(context);
		}
		return instance;
	}

	private AoiManager(Context context) {
		// The application context is kept so the singleton does not hold on to an activity.
		this.mContext = context.getApplicationContext();
	}
	
	public void aoiPost(final String action, final String postData) {
        Log.d(TAG, "url:" + AOEConfig.POST_URL + "aoiPost: action:" + action);
        mExecutor.execute(new Runnable() {
			
			@Override
			public void run() {
				boolean result = false;
		        // The loop checks count before decrementing it, so it runs for 5, 4, 3, 2 and 1,
		        // which makes five attempts; five failures take about 25 seconds of sleep plus
		        // request time.
		        int count = 5;
		        String get_text = null;
		        while (count-- > 0) {
		            get_text = AOENetworkUtils.doPost(mContext, AOEConfig.POST_URL, postData);
					Log.d(TAG, "aoiPost: result:" + get_text);

		            // Only a null response counts as a failed request; any non-null reply ends the
		            // loop, even one whose result code is not 1.
		            if (get_text == null) {
		                // request fail,try again after 5 seconds
		                try {
		                    Thread.sleep(5000);
		                } catch (InterruptedException e) {
		                    // An interrupt is printed and then ignored, so the retries go on.
		                    e.printStackTrace();
		                }
		            } else {
		                result = parseResult(get_text);
		                break;
		            }
		        }
		        // The listener is read once into a local, so a removeListener on another thread
		        // between the check and the call cannot make it null here.
		        OnAoiListener currentListener = listener;
		        if(currentListener != null){
		        	currentListener.onAoiResult(action, result);
		        }else{
		        	// Without a listener, only a successful registration is persisted; bind
		        	// results and failures leave the preferences unchanged.
		        	if(result){
		        		if(action.equals(ENDPOINTREQUEST_REG)){
		        			SharedPreferences preference = AOEHelperUtils.getSharedPreferences(mContext, AOEConfig.AOIDATA, Context.MODE_MULTI_PROCESS);
			            	String connectStatus = "status_success";
			                preference.edit().putString("query_reg_status", connectStatus).commit();
		        		}
		        	}
		        }
			}
		});
    }
	
	/**
	 * The result is true only when the parsed result code equals 1.
	 */
	private boolean parseResult(String result){
		boolean isSuccess = false;
		if(AoiJSONParser.parserResult(result).getResultCode() == 1){
			isSuccess = true;
		}
		return isSuccess;
	}
	/**
	 * Registers without a token, so no aoi_token key is sent.
	 */
	public void doRegister(String version,String from){
        doRegister(null,version,from);
    }
	public void doRegister(String token,String version,String from){
		JSONObject tempJson = getRegisterAoiJsonObj(token,version,from);
        String postData = tempJson.toString();
        Log.d(TAG, "doregister");
		aoiPost(ENDPOINTREQUEST_REG, postData);
    }
	
	public JSONObject getRegisterAoiJsonObj(String token,String version,String from) {
		// Each identifier is looked up only while its field is null or empty, and then reused on
		// later calls.
		if(TextUtils.isEmpty(mac)){
			WifiManager wifi_service = (WifiManager)mContext.getSystemService(Context.WIFI_SERVICE);
			WifiInfo wifiinfo = wifi_service.getConnectionInfo();
			mac = wifiinfo.getMacAddress();
		}
		
		if(TextUtils.isEmpty(deviceId)){
			deviceId = AOEHelperUtils.getUUID(mContext);
		}
		
		if(TextUtils.isEmpty(imei)){
			TelephonyManager telephonyManager = (TelephonyManager)mContext.getSystemService(Context.TELEPHONY_SERVICE);
			imei = telephonyManager.getDeviceId();
		}
        JSONObject message = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            message.put("id", AOEHelperUtils.generateString(4));
            message.put("jsonrpc", "2.0");
            message.put("method", "device/reg");
            params.put("mac", mac);
            params.put("device_id", deviceId);
            params.put("imei", imei);
            params.put("brand", Build.BRAND);
            params.put("model", Build.MODEL);
            params.put("os_version", Build.VERSION.RELEASE);
            params.put("client_id", "4");
            // Optional keys are left out when null or empty, so the server gets no key rather than
            // an empty value.
            if(!TextUtils.isEmpty(token))
            params.put("aoi_token",token );
            if(!TextUtils.isEmpty(from)){
            	params.put("from", from);
            }
            if(!TextUtils.isEmpty(version)){
            	params.put("version", version);
            }
            message.put("params", params);
        } catch (JSONException e) {
            // On a JSONException the message is returned as far as it was built.
            e.printStackTrace();
        }
        return message;
    }
}
