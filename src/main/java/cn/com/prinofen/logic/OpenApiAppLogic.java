/*
 * Keeps the local open-platform app table in step with two server documents, a root config and an
 * app list, which it fetches over HTTP. Each of the two registered actions builds a POST request
 * from a URL in stored configuration. The response is written to a file in the public openapi
 * directory and parsed against a cached version string. If the parser reports a change, the
 * triggering intent is re-broadcast, and for the list the provider rows are also rebuilt first.
 * After posting, both paths call updateLocalApiInfo, which marks installed apps as available in
 * the same provider table. The version strings are static, so every instance and callback shares
 * them.
 */
package cn.com.prinofen.logic;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.text.TextUtils;

import cn.com.prinofen.AccountInfo;
import cn.com.prinofen.PrinofenLog;
import cn.com.prinofen.config.ClientInfo;
import cn.com.prinofen.config.ServerConfig;
import cn.com.prinofen.codec.io.FileUtil;
import cn.com.prinofen.http.HttpClient3.HttpResponseListener;
import cn.com.prinofen.http.HttpRequest2;
import cn.com.prinofen.http.HttpResponse2;
import cn.com.prinofen.parse.xml.AppList;
import cn.com.prinofen.parse.xml.OpenPlatformParser;
import cn.com.prinofen.parse.xml.OpenApiXmlParser;
import cn.com.prinofen.protocol.android.OpenApi;
import cn.com.prinofen.service.PrinofenService;
import cn.com.prinofen.store.PrinofenProviderUris;
import cn.com.prinofen.store.StoreConfig;
import cn.com.prinofen.util.NetworkUtil;

import com.obvalin.xml.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OpenApiAppLogic extends BaseLogic {

	public static final String ACTION_GET_OPEN_API_ROOT = "cn.com.prinofen.logic.OpenApiLogic.ACTION_GET_OPEN_API_ROOT";

	public static final String ACTION_GET_OPEN_API_LIST = "cn.com.prinofen.logic.OpenApiLogic.ACTION_GET_OPEN_API_LIST";

	/**
	 * Values of the provider's open_status column, stored and compared as strings: "0" means
	 * listed for download and "2" means installed and available.
	 */
	public final static String API_DOWNLOAD = "0";

	public final static String API_DONE = "1";

	public final static String API_AVALIABLE = "2";

	private final PrinofenService mService;

	private final String fTag = "OpenApiLogic";

	/**
	 * Static, and read inside the response callback when the reply arrives. A later request that
	 * reloads it before an earlier reply comes back changes the version that reply is parsed
	 * against.
	 */
	private static String mRootVersion;

	private static String mListVersion;

	public OpenApiAppLogic(PrinofenService service) {
		super(service);
		mService = service;
		List<String> list = new ArrayList<String>();
		list.add(ACTION_GET_OPEN_API_ROOT);
		list.add(ACTION_GET_OPEN_API_LIST);
		mService.registerAction(this, list);
	}

	@Override
	public void onHandleAction(Intent intent) {
		final String action = intent.getAction();
		if (ACTION_GET_OPEN_API_ROOT.equals(action)) {
			doGetOpenApiRoot(intent);
		} else if (ACTION_GET_OPEN_API_LIST.equals(action)) {
			doGetOpenApiList(intent);
		}
	}

	private void doGetOpenApiRoot(final Intent intent) {
		// The request is only built when the "get-ams-config" value exists for the current
		// account. Otherwise the action does nothing, including the local app scan.
		String unityurl = ServerConfig.getConfigValue(mService,AccountInfo.getAccount(), "get-ams-config", null);
		if (!TextUtils.isEmpty(unityurl)) {
			mRootVersion = StoreConfig.AppConfig.getString("ROOT_APP_VERSION", null);
			if (StringUtils.isEmpty(mRootVersion)) {
				mRootVersion = "0";
			}
			// Builds the XML body. With no cached root version the tail reads <openapi
			// version="0"/>, which asks for the full document rather than a delta.
			final String str = new StringBuffer()
					.append("<config>")
					.append("<client type=\"").append("android")
					.append("\" version=\"").append(ClientInfo.getVersion(mService))
					.append("\" platform=\"").append("android")
					.append("\" oemtag=\"").append(ClientInfo.oemTag + "\"/>")
					.append("<user uid=\"")
					.append(mService.getUserId(-1) + "\"/>")
					.append("<openapi version=\"").append(mRootVersion + "\"/>")
					.append("</config>").toString();
			HttpRequest2 request = new HttpRequest2(unityurl,
					HttpRequest2.POST,
					new HttpResponseListener() {
						@Override
						public void onHttpResponse(HttpResponse2 response) {
							byte[] data = response.getData();

							final OpenApiXmlParser rootParser = new OpenApiXmlParser();
                            // The parser only receives data when storage is available and the body
                            // is non-null. Without storage, the reply is neither saved nor handed
                            // to rootParser.
                            if(NetworkUtil.isStorageAvailable()) {
                                File file=new File(StoreConfig.getPublicDir(StoreConfig.openApiDirPath), "openapiRoot.xml");
                                if(data!=null) {
                                    FileUtil.writeFile(file, data,false);
                                    rootParser.setData(data);
                                }
                            }
							rootParser.parseOpenApi(mRootVersion);
							// Re-broadcasting the original intent is how listeners learn the root
							// changed. It needs both a parser stream and a version change reported
							// by the parser.
							if (rootParser.getInputStream() != null) {
								if (rootParser.isVersionChanged()) {
									mService.sendBroadcast(intent);
								}
							}
						}
					});
			request.setData(str.getBytes());
			request.addHeader("Content-Type",
					"application/x-www-form-urlencoded; charset=utf-8");
			request.addHeader("Accept-Language", "zh-cn");
			mService.postHttpRequest(request);
			// Runs right after the request is handed to the service, without waiting for the
			// reply, so the installed-app scan happens on every root fetch.
			updateLocalApiInfo();
		}
	}

	private void doGetOpenApiList(final Intent intent) {
		String preUrl = StoreConfig.AppConfig.getString("GET_APP_LIST", null);
		if (!TextUtils.isEmpty(preUrl)) {
			mListVersion = StoreConfig.AppConfig.getString("GET_APP_LIST_VERSION", null);
			// For example, a stored list version "5" gives
			// preUrl?type=1&version=5&pagesize=0&curpage=0. An empty or missing version is sent as
			// version=0.
			StringBuffer sb = new StringBuffer()
					.append(preUrl)
					.append("?type=1")
					.append("&version=")
					.append(StringUtils.isEmpty(mListVersion)? Integer.valueOf(0)
									: mListVersion).append("&pagesize=0&curpage=0");
			HttpRequest2 request = new HttpRequest2(sb.toString(),
					HttpRequest2.POST,
					new HttpResponseListener() {
						@Override
						public void onHttpResponse(HttpResponse2 response) {
							PrinofenLog.debug(fTag, "Get Open API LIST "+response.getStatusCode());
							byte[] data = response.getData();

							AppList list = new AppList();
							final OpenPlatformParser parser = new OpenPlatformParser();
                            if(NetworkUtil.isStorageAvailable()) {
                                File file=new File(StoreConfig.getPublicDir(StoreConfig.openApiDirPath), "openapiList.xml");
                                if(data!=null) {
                                    FileUtil.writeFile(file, data,false);
                                    parser.setData(data);
                                }
                            }
							// The stored rows are replaced and the intent re-broadcast only when
							// the parser holds data and reports that an update is needed.
							if (parser.getStream() != null) {
								list = parser.parse(mListVersion);
								if (parser != null
										&& parser.isUpdateNeeded()) {
									storeApiInfo(list);// 添加到数据库中
									mService.sendBroadcast(intent);
								}
							}
						}
					});
			mService.postHttpRequest(request);
			updateLocalApiInfo();
		}
	}

	/**
	 * Removes every row still in the download state, then inserts one row per listed app that is
	 * not installed, with status "0" and the current time. Rows in other states survive. For
	 * example, a list of three apps with one installed yields two new rows.
	 */
	private void storeApiInfo(AppList list) {
		ArrayList<AppList.AppEntry> appList = list.getApps();
		// 更新apilist前把原来数据库中的删除掉

		mService.getContentResolver().delete(
				PrinofenProviderUris.openapiUri,
				"open_status=?",
				new String[] {String.valueOf(OpenApiAppLogic.API_DOWNLOAD)});

		// Installed apps are skipped so that their existing rows, which updateLocalApiInfo has set
		// to available, are not duplicated as download entries.
		for (int i = 0; i < appList.size(); i++) {
			if (!NetworkUtil
					.isAppInstalled(mService,
							appList.get(i).getAndroidPackage())) {
				ContentValues cv = new ContentValues();
				cv.put("open_name", appList.get(i)
						.getAppName());
				cv.put("open_app_id", appList.get(i)
						.getAppId());
				cv.put("officialWebsite", appList.get(i)
						.getOfficialWebsite());
				cv.put("mainIcon", appList.get(i)
						.getMainIcon());
				cv.put("suffixIcon", appList.get(i)
						.getSuffixIcon());
				cv.put("downloadUrl", appList.get(i)
						.getDownloadUrl());
				cv.put("open_package", appList.get(i)
						.getAndroidPackage());
				cv.put("androidSign", appList.get(i)
						.getAndroidSign());
				cv.put("open_desc", appList.get(i)
						.getDesc());
				cv.put("createTime", appList.get(i)
						.getCreateTime());
				cv.put("open_status",
						OpenApiAppLogic.API_DOWNLOAD);
				cv.put("last_operate_time", String
						.valueOf(System.currentTimeMillis()));
				mService.getContentResolver().insert(
						PrinofenProviderUris.openapiUri, cv);
			}
		}
	}

	/**
	 * For each app that OpenApi reports on the device, looks up rows by package name. A first row
	 * in the download state is switched to available for that package. Existing rows in any other
	 * state are left alone. When there is no row, one is inserted as available, using the
	 * component's short class name as its display name.
	 */
	private void updateLocalApiInfo() {
		// 扫描本地安装的应用，更新收藏列表中的记录和状态
		Map<String, ComponentName> map = OpenApi.getOpenApiApps(mService);
		Cursor cursor = null;
		if (map != null) {
			for (Map.Entry<String, ComponentName> entry : map.entrySet()) {
				String appId = entry.getKey();
				String cn = entry.getValue().getPackageName();
				// The finally block closes the cursor after each entry and resets it to null. This
				// keeps one failed query from leaking the cursor or carrying it into the next
				// iteration.
				try {
					cursor = mService.getContentResolver().query(
							PrinofenProviderUris.openapiUri, null,
							"open_package=?",
							new String[] { cn }, null);
					ContentValues cv = new ContentValues();
					// 如果获取不是空的，则说明收藏列表中存在，而且状态是下载的状态
					// 如果是已下载的状态则要更改状态为可用
					if (cursor != null && cursor.moveToFirst()
							&& OpenApiAppLogic.API_DOWNLOAD.equals(cursor.getString(cursor
									.getColumnIndex("open_status")))) {
						cv.put("open_status",
								OpenApiAppLogic.API_AVALIABLE);
						// The update matches on package name alone, so every row for that package
						// becomes available, not only the first row that was inspected.
						mService.getContentResolver().update(
								PrinofenProviderUris.openapiUri, cv,
								"open_package=?",
								new String[] { cn });
					} else if (cursor != null && cursor.getCount() > 0) {
						// 收藏列表中已存在该应用，不需处理
					} else {
						// 如果运行到这里说明收藏列表中不存在本地安装的应用，则需要把本地安装的应用添加到收藏列表中，并更改状态
						ContentValues value = new ContentValues();
						value.put("open_package", cn);
						value.put("open_app_id", appId);
						value.put("open_name", entry.getValue()
								.getShortClassName());
						value.put("open_status",
								OpenApiAppLogic.API_AVALIABLE);
						value.put("last_operate_time",
								String.valueOf(System.currentTimeMillis()));
						mService.getContentResolver().insert(
								PrinofenProviderUris.openapiUri, value);
					}
				} finally {
					if (cursor != null) {
						cursor.close();
						cursor = null;
					}
				}

			}
		}
	}

}
