/*
 * On ACTION_GETAMS it posts an XML description of this client, the current user and the locally
 * stored AMS version to the configured get-ams-config address. A 200 response body is parsed
 * against that same version. The user's app rows are replaced when the parser reports an update,
 * and the received intent is broadcast back carrying a status code.
 */
package cn.com.prinofen.logic;

import android.content.ContentValues;
import android.content.Intent;
import android.text.TextUtils;

import cn.com.prinofen.AccountInfo;
import cn.com.prinofen.PrinofenLog;
import cn.com.prinofen.config.ClientInfo;
import cn.com.prinofen.config.ServerConfig;
import cn.com.prinofen.http.HttpClient3;
import cn.com.prinofen.http.HttpRequest2;
import cn.com.prinofen.http.HttpResponse2;
import cn.com.prinofen.parse.xml.AppsConfigParser;
import cn.com.prinofen.parse.xml.ParsedData;
import cn.com.prinofen.service.PrinofenService;
import cn.com.prinofen.store.PrinofenProviderUris;
import cn.com.prinofen.store.StoreConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用管理（AMS）配置：登录后按本地版本向 get-ams-config 请求应用列表和浏览器首页，
 * 版本变了时替换本地 app 表（首页和签名由 AppsConfigParser 存入用户配置）。
 */
public class AMSLogic extends BaseLogic {

	public static final String ACTION_GETAMS = "cn.com.prinofen.logic.AMSLogic.ACTION_GETAMS";

	private final String fTag = "AMSLogic";

	private final PrinofenService mService;

	public AMSLogic(PrinofenService service) {
		super(service);
		this.mService = service;
		List<String> actions = new ArrayList<String>();
		actions.add(ACTION_GETAMS);
		// Registration with the service is what routes ACTION_GETAMS intents to onHandleAction.
		mService.registerAction(this, actions);
	}

	@Override
	public void onHandleAction(Intent intent) {
		if (ACTION_GETAMS.equals(intent.getAction())) {
			doGetAms(intent);
		}
	}

	private void doGetAms(final Intent intent) {
		String url = ServerConfig.getConfigValue(mService, AccountInfo.getAccount(), "get-ams-config", null);
		// With no address configured it returns before any broadcast, so a caller waiting for the
		// result hears nothing.
		if (TextUtils.isEmpty(url)) {
			PrinofenLog.warn(fTag, "doGetAms.no get-ams-config");
			return;
		}
		String version = StoreConfig.UserConfig.getString("AMS_VERSION", null);
		// A missing or empty stored version is sent as "0"; the same value is captured for the
		// parser so the request and the comparison agree.
		final String localVersion = TextUtils.isEmpty(version) ? "0" : version;
		String body = new StringBuffer().append("<config>")
				.append("<client type=\"android\" version=\"").append(ClientInfo.getVersion(mService))
				.append("\" platform=\"android\" oemtag=\"").append(ClientInfo.oemTag).append("\"/>")
				.append("<user uid=\"").append(mService.getUserId(-1)).append("\"/>")
				.append("<vientiance version=\"").append(localVersion).append("\"/>")
				.append("</config>").toString();
		HttpRequest2 request = new HttpRequest2(url, HttpRequest2.METHOD_POST, new HttpClient3.HttpResponseListener() {
			@Override
			public void onHttpResponse(HttpResponse2 response) {
				byte[] data = response.getBody();
				ParsedData parsed = null;
				// Only a 200 with a body is parsed; any other code, including the negative local
				// ones, leaves parsed null.
				if (response.getStatusCode() == 200 && data != null) {
					parsed = new AppsConfigParser().parseAppsConfig(data, localVersion);
				}
				if (parsed != null && AppsConfigParser.needsUpdate) {
					storeApps(parsed.getAppInfos());
				}
				PrinofenLog.debug(fTag, "doGetAms.statusCode = " + response.getStatusCode() + ", parsed = " + (parsed != null));
				// Reports 200 whenever parsing produced a result, whether or not anything was
				// stored; otherwise it reports the response's own code, e.g. 500. A 200 whose body
				// did not parse still reports 200 through that fallback.
				intent.putExtra(EXTRA_STATUE_CODE, parsed != null ? 200 : response.getStatusCode());
				mService.sendBroadcast(intent);
			}
		});
		request.setBody(body.getBytes());
		request.setHeader("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
		mService.postHttpRequest(request);
	}

	private void storeApps(List<ParsedData.AppInfo> apps) {
		String owner = String.valueOf(mService.getUserId(-1));
		// All of this user's rows are deleted before the null check, so a null list leaves the
		// user with no apps.
		mService.getContentResolver().delete(PrinofenProviderUris.appUri, "ower_id=?", new String[] { owner });
		if (apps == null) {
			return;
		}
		for (ParsedData.AppInfo app : apps) {
			ContentValues values = new ContentValues();
			values.put("appId", app.getAppId());
			values.put("name", app.getName());
			values.put("icon", app.getIcon());
			values.put("middleIcon", app.getMiddleIcon());
			values.put("hightIcon", app.getHightIcon());
			values.put("url", app.getUrl());
			values.put("version", app.getVersion());
			values.put("adaptplatform", app.getAdaptPlatform());
			values.put("appmark", app.getAppMark());
			values.put("desc", app.getDesc());
			values.put("screenshot", app.getScreenshot());
			values.put("authentication", String.valueOf(app.getAuthentication()));
			values.put("domain", app.getDomain());
			values.put("appGroup", app.getAppGroup());
			values.put("ower_id", owner);
			mService.getContentResolver().insert(PrinofenProviderUris.appUri, values);
		}
	}
}
