/*
 * Sends the app's requests to its server and turns the JSON replies into response beans. Blocking
 * methods build a NameValuePair list and call executePost, which adds ckey, clienttype and version
 * and returns the reply stream; they read it with readInputStream, close it in finally and pass
 * the text to a json handler's parseToBean. Callback methods fill RequestParams and hand them to
 * HttpTaskPool with the caller's AsyncHttpResponseHandler. Broadcast sending runs in two phases:
 * sendBroadCastNewsAndSendAttachment uploads local files through a shared retrying client, and
 * each successful upload re-enters sendBroadCastWithServerAttachment, which posts the broadcast
 * JSON only once every attachment has server URIs. Both RetryAsyncHttpClient instances are static,
 * so every GetData object shares them, while mContext feeds the network checks and the parsers.
 */
package com.obvalin.beside.utils.network;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.obvalin.beside.application.BesideInitUtil;
import com.obvalin.beside.json.handler.AttachmentHandler;
import com.obvalin.beside.json.handler.BesideGroupInfoHandler;
import com.obvalin.beside.json.handler.BesidePersonGroupListHandler;
import com.obvalin.beside.json.handler.BroadCastNewsListHandler;
import com.obvalin.beside.json.handler.CommentListHandler;
import com.obvalin.beside.json.handler.MarkerHandler;
import com.obvalin.beside.json.handler.OneCommentHandler;
import com.obvalin.beside.json.handler.PersonInfoHandler;
import com.obvalin.beside.json.handler.SendTypeHandler;
import com.obvalin.beside.json.response.AttachmentResponse;
import com.obvalin.beside.json.response.BesidePersonGroupListResponse;
import com.obvalin.beside.json.response.BroadCastNewsResponse;
import com.obvalin.beside.json.response.CommentListResponse;
import com.obvalin.beside.json.response.GroupInfoResponse;
import com.obvalin.beside.json.response.MarkerResponse;
import com.obvalin.beside.json.response.OneCommentResponse;
import com.obvalin.beside.json.response.PersonInfoResponse;
import com.obvalin.beside.json.response.SendTypeResponse;
import com.obvalin.beside.model.Attachment;
import com.obvalin.beside.model.BroadCastNews;
import com.obvalin.beside.model.Comment;
import com.obvalin.beside.model.Marker;
import com.obvalin.beside.model.SendBroadData;
import com.obvalin.beside.model.SendRequest;
import com.obvalin.beside.utils.BitmapUtils;
import com.obvalin.beside.utils.Config;
import com.obvalin.beside.utils.HttpTaskPool;
import com.obvalin.beside.utils.UIUtils;
import com.obvalin.beside.utils.prinofen.Account;
import com.obvalin.beside.utils.log.LogSystem;
import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.loopj.android.http.RetryAsyncHttpClient;
import com.loopj.android.http.RetryAsyncHttpClient.RetryRequestHandler;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.zip.GZIPInputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.HttpContext;

/**
 * Holds no state besides the Context, so instances can be created freely; the connection objects
 * for blocking calls are built again on every request.
 */
public class GetData {
	private static final String TAG = "GetData";
	/**
	 * Used by NetworkHelpers when choosing a proxy and passed to every json handler constructed
	 * below.
	 */
	private Context mContext;
	static final String SUFFIX = "/beside";
	/**
	 * Connect timeout in milliseconds (30 s), applied to every client configured in this class.
	 */
	private static final int TIME_OUT = 30 * 1000;
	/**
	 * Read timeout for ordinary posts (90 s); httpClientConfig uses it when longTime is false.
	 */
	private static final int READ_TIME_OUT = 90 * 1000;
	/**
	 * Read timeout for image downloads (180 s), set only in executeImageGet.
	 */
	private static final int IMAGE_READ_TIME_OUT = 180 * 1000;
	private static final String ENCODE_UTF_8 = "UTF-8";
	private final String SEND_BROADCAST_TYPE = "application/json";
	/**
	 * Shared by both retry policies below: retryRequest answers executionCount < 2 and
	 * executeCallback answers executionCount >= 2. The two tests are exact opposites, so for any
	 * attempt count the request is either retried or reported to the handler, never both and never
	 * neither.
	 */
	private final int SEND_BROADCAST_RETRY_COUNT = 2;
	/**
	 * Read timeout (180 s) for long uploads: httpClientConfig(true) and executePostAttachment use
	 * it.
	 */
	private static final int SEND_BROADCAST_TIME_OUT = 180 * 1000;
	/**
	 * Static, created once in the static block, and shared by every upload started through
	 * uploadBroadcastAttachment from any GetData instance.
	 */
	private static RetryAsyncHttpClient mUploadAttachmentClient; //上传附件
	/**
	 * Static client used only by sendBroadCastWithServerAttachment for the final JSON post.
	 */
	private static RetryAsyncHttpClient mSendBroadcastClient; //发送广播
	/**
	 * These three strings serve only as log tags for setGroupVisual, getGroupMarker and
	 * getGroupNewestImg.
	 */
	private String setGroupVisual = "setGroupVisual";
	private String getGroupMarker = "getGroupMarker";
	private String groupImgsTag = "getGroupNewestImg";
	
	/**
	 * Paths of the built-in default portraits. executeImageGet looks up the path part of a URL
	 * here and returns null without a request on a hit; only the keys matter, and "1" is just a
	 * non-null marker for the get() != null test.
	 */
	private static Map<String, String> alldefaultIconPath = new HashMap<String, String>();
	
	static{
		alldefaultIconPath.put("/beside/portrait/group.png", "1");
		alldefaultIconPath.put("/beside/portrait/male.png", "1");
		alldefaultIconPath.put("/beside/portrait/female.png", "1");
		alldefaultIconPath.put("/beside/portrait/unknown.jpg", "1");
		// When UIUtils.hasFroyo() is false, HTTP keep-alive is turned off for the whole process
		// through the http.keepAlive system property; this runs once, on class load.
		if (!UIUtils.hasFroyo()) {
			System.setProperty("http.keepAlive", "false");
		}
		mUploadAttachmentClient = new RetryAsyncHttpClient();
		mSendBroadcastClient = new RetryAsyncHttpClient();
	}

	public GetData(Context context) {
		mContext = context;
	}

	/**
	 * Returns a new client per call, or null when NetworkHelpers reports no network; callers treat
	 * null as "no result" and send nothing. Only plain http on port 80 is registered, stale
	 * checking is off, and longTime switches the read timeout between 180 s and 90 s. Example:
	 * executePostAttachment passes true and gets the 180 s read timeout; executePost passes false
	 * and gets 90 s.
	 */
	private HttpClient httpClientConfig(boolean longTime) {
		BasicHttpParams httpParams = new BasicHttpParams();
		HttpConnectionParams.setStaleCheckingEnabled(httpParams, false);
		HttpConnectionParams.setConnectionTimeout(httpParams, TIME_OUT);
		if(longTime){
			HttpConnectionParams.setSoTimeout(httpParams, SEND_BROADCAST_TIME_OUT);
		}else {
			HttpConnectionParams.setSoTimeout(httpParams, READ_TIME_OUT);
		}
		HttpConnectionParams.setSocketBufferSize(httpParams, 8192);

		SchemeRegistry registry = new SchemeRegistry();
		PlainSocketFactory socketFactory = PlainSocketFactory.getSocketFactory();
		registry.register(new Scheme("http", socketFactory, 80));

		HttpClient httpClient = new DefaultHttpClient(new ThreadSafeClientConnManager(httpParams, registry), httpParams);

		// The APN proxy is looked at only when the network is available, the preferred network
		// type is not 1 and NetworkHelpers.useMobile() is true.
		if (NetworkHelpers.isNetworkAvailable(mContext)) {
			APN queryPreferedApn;
			if (NetworkHelpers.queryPreferedNetworkType(mContext) != 1) {
				if (NetworkHelpers.useMobile()) {
					queryPreferedApn = NetworkHelpers.queryPreferedApn(mContext);
					HttpHost httpHost;
					// The proxy is installed only when both proxy and port are non-empty and the
					// port is all digits, so parseInt gets a digit string; otherwise the client
					// connects without a proxy.
					if (!TextUtils.isEmpty(queryPreferedApn.getProxy()) && !TextUtils.isEmpty(queryPreferedApn.getPort())
							&& queryPreferedApn.getPort().matches("[0-9]*")) {
						httpHost = new HttpHost(queryPreferedApn.getProxy(), Integer.parseInt(queryPreferedApn.getPort()));
						httpClient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, httpHost);
					}
				}
			}
		} else {
			return null;
		}
		return httpClient;
	}

	/**
	 * Blocking form POST used by the helpers that take a NameValuePair list. It returns null
	 * without sending when the ckey is empty or no client could be built. A non-200 status becomes
	 * an IOException, and a 200 reply with no entity returns null. The caller owns the returned
	 * stream and must close it.
	 */
	public InputStream executePost(String url, List<NameValuePair> nameValuePairs, boolean acceptGzip) throws IOException {
		LogSystem.d(TAG, "Requesting URL: " + url);
		// Checked before any client is built, so a missing ckey costs no connection and is only
		// logged.
		if(TextUtils.isEmpty(BesideInitUtil.getCKEY())){
			LogSystem.d(TAG, "ckey is empty,Requesting URL: " + url + " is rejected");
			return null;
		}
		InputStream inputStream = null;
		HttpPost httpPost = null;
		HttpClient httpClient = httpClientConfig(false);

		if (httpClient == null) {
			return null;
		}

		// A null list is replaced by an empty one so the fixed fields below still go out;
		// getAllSendTypes relies on this by passing null.
		if (nameValuePairs == null) {
			nameValuePairs = new ArrayList<NameValuePair>();
		}
		try {
			httpPost = new HttpPost(url);
			// The log runs before ckey is appended, so the logged values hold only the caller's
			// fields.
			LogSystem.d(TAG, "postValues = " + nameValuePairs.toString());
			// The caller's list is modified in place: after the call it also holds ckey,
			// clienttype and version, so reusing one list for a second call would send these three
			// fields twice.
			nameValuePairs.add(new BasicNameValuePair("ckey", BesideInitUtil.getCKEY()));
			nameValuePairs.add(new BasicNameValuePair("clienttype", String.valueOf(16)));
			nameValuePairs.add(new BasicNameValuePair("version", Config.VERSION_NAME));
			httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, ENCODE_UTF_8));
			// With acceptGzip the reply body is wrapped in GZIPInputStream without checking the
			// response headers; GZIPInputStream reads the gzip header on construction and throws
			// IOException if the body is not gzip.
			if (acceptGzip) {
				httpPost.setHeader("Accept-Encoding", "gzip");
			}
			httpClient.getConnectionManager().closeExpiredConnections();
			HttpResponse response = httpClient.execute(httpPost);

			// A null response skips the status check and leaves inputStream null, so the method
			// returns null.
			if (response != null) {
				Log.i(TAG, "==executePost=statusCode=" + response.getStatusLine().getStatusCode());
				if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					HttpEntity httpEntity = response.getEntity();
					if (httpEntity != null) {
						inputStream = httpEntity.getContent();
					}
					if (inputStream != null && acceptGzip) {
						inputStream = new GZIPInputStream(inputStream);
					}
				} else {
					// Any status other than 200, redirects and 204 included, reaches callers as
					// this IOException.
					throw new IOException("request return error");
				}
			}
		} catch (IOException e) {
			// The exception is logged and rethrown unchanged, so callers that declare IOException
			// still receive it.
			e.printStackTrace();
			throw e;
		}
		return inputStream;
	}
	
	/**
	 * Posts a caller-built entity, the multipart body from uploadCoverImage, with the 180 s read
	 * timeout. Unlike executePost it neither checks nor adds ckey, clienttype or version, so the
	 * caller must put credentials into the URL or the entity. The null, status and gzip rules
	 * match executePost.
	 */
	public InputStream executePostAttachment(String url, HttpEntity httpEntity, boolean acceptGzip) throws IOException{
		InputStream inputStream = null;
		HttpPost httpPost = null;
		HttpClient httpClient = httpClientConfig(true);
		if (httpClient == null) {
			return null;
		}
		
		try {
			httpPost = new HttpPost(url);
			if(acceptGzip){
				httpPost.setHeader("Accept-Encoding", "gzip");
			}
			httpPost.setEntity(httpEntity);
			
			httpClient.getConnectionManager().closeExpiredConnections();
			HttpResponse response = httpClient.execute(httpPost);
			if (response != null) {
				if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					HttpEntity responseEntity = response.getEntity();
					if(responseEntity != null){
						inputStream = responseEntity.getContent();
					}
					if(inputStream != null && acceptGzip){
						inputStream = new GZIPInputStream(inputStream);
					}
				}else {
					throw new IOException("request return error");
				}
			}
		} catch (IOException e) {
			throw e;
		}
	    return inputStream;
	}

	/**
	 * Downloads an image and returns its body stream, or null: exceptions from building and
	 * sending the request are caught and logged instead of thrown. There are three URL cases: a
	 * URL containing {0} has it replaced with the URL-encoded ckey when a ckey exists, an empty
	 * URL returns null, and any other URL is compared with the default-icon paths.
	 */
	public InputStream executeImageGet(String url, boolean acceptGzip) {
		InputStream inputStream = null;
		// 日志只记录未替换ckey的地址
		String logUrl = url;
		if (url != null && url.indexOf("{0}") != -1 && BesideInitUtil.getCKEY() != null) {
			try {
				url = url.replace("{0}", URLEncoder.encode(BesideInitUtil.getCKEY(), ENCODE_UTF_8));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}else if(TextUtils.isEmpty(url)){
			// Covers both a null and an empty URL, since TextUtils.isEmpty is true for both.
			return inputStream;
		}else {
			try {
				String host = url.replace("http://", "");//http:// 的情况
				host = host.replace("https://", "");//https:// 的情况
				int index = host.indexOf("/");
				// A URL with no slash after the host has no path to compare and also returns null.
				if(index == -1){
					return inputStream;
				}
				String path = host.substring(index);
				LogSystem.i(TAG, "path ="+ path );
				if( alldefaultIconPath.get(path) != null){
					return inputStream;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		LogSystem.i(TAG, "url ="+logUrl);
		// A plain DefaultHttpClient is built here instead of httpClientConfig, so there is no
		// network-availability check and no 80-only scheme registry; the APN proxy logic below
		// repeats the one in httpClientConfig.
		HttpClient httpClient = new DefaultHttpClient();

		APN queryPreferedApn;
		if (NetworkHelpers.queryPreferedNetworkType(mContext) != 1) {
			if (NetworkHelpers.useMobile()) {
				queryPreferedApn = NetworkHelpers.queryPreferedApn(mContext);
				HttpHost httpHost;
				if (!TextUtils.isEmpty(queryPreferedApn.getProxy()) && !TextUtils.isEmpty(queryPreferedApn.getPort())
						&& queryPreferedApn.getPort().matches("[0-9]*")) {
					httpHost = new HttpHost(queryPreferedApn.getProxy(), Integer.parseInt(queryPreferedApn.getPort()));
					httpClient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, httpHost);
				}
			}
		}
		// 设置参数
		HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), TIME_OUT);
		// The 180 s read timeout applies to the body transfer, not to the 30 s connect step set
		// just above.
		HttpConnectionParams.setSoTimeout(httpClient.getParams(), IMAGE_READ_TIME_OUT);
		try {
			HttpGet request = new HttpGet(url);
			if (acceptGzip) {
				request.setHeader("Accept-Encoding", "gzip");
			}
			request.addHeader("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8");

			HttpResponse response = httpClient.execute(request);
			// Non-200 replies are logged with the URL before substitution, so the ckey stays out
			// of the log, and null is returned.
			if (response != null && response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
				LogSystem.e(TAG, "executeImageGet status : " + response.getStatusLine().getStatusCode() + " : " + logUrl);
				return inputStream;
			}
			InputStream inputSteam = null;
			HttpEntity httpEntity = null;
			if (response != null) {
				httpEntity = response.getEntity();
			}
			if (httpEntity != null) {
				inputSteam = httpEntity.getContent();
			}
			// The gzip wrapper is added only when a body stream exists; its constructor can throw
			// IOException, which the catch below turns into a null result.
			if (inputSteam != null) {
				if (acceptGzip) {
					inputSteam = new GZIPInputStream(inputSteam);
				}
			}
			inputStream = inputSteam;
		} catch (Exception e) {
			// Logs logUrl instead of url for the same reason as above: the substituted ckey is
			// kept out of the log.
			LogSystem.e(TAG, "executeImageGet response  : " + e.getMessage() + " : " + logUrl);
		}
		return inputStream;
	}

	/**
	 * The flag selects the endpoint: the personal detail URL gets uid=mid and count=pageSize, the
	 * group detail URL gets groupuri, and bid is sent in both cases. An IOException from the post
	 * or the read reaches the caller; a null stream or an empty body gives null.
	 */
	public BroadCastNewsResponse getOneBroadCastDetail(boolean isOneBroadCastDetail, long mid, String group_uri, long bid, int pageSize)
			throws IOException {
		BroadCastNewsResponse result = null;
		String jsonString = "";
		InputStream inputStream = null;
		String url = "";
		List<NameValuePair> postValues = new ArrayList<NameValuePair>();
		if (isOneBroadCastDetail) {
			url = Config.get_one_broadcast_detail();
			postValues.add(new BasicNameValuePair("uid", String.valueOf(mid)));
			postValues.add(new BasicNameValuePair("count", String.valueOf(pageSize)));
		} else {
			url = Config.get_group_boradcast_detail_url();
			postValues.add(new BasicNameValuePair("groupuri", group_uri));
		}
		postValues.add(new BasicNameValuePair("bid", String.valueOf(bid)));
		// Runs outside any try, so an IOException here, non-200 included, propagates directly.
		inputStream = executePost(url, postValues, false);
		if (inputStream != null) {
			try {
				jsonString = readInputStream(inputStream);
			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			} finally {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		BroadCastNewsListHandler handler = new BroadCastNewsListHandler(mContext);
		// The handler is created even when nothing will be parsed; result stays null for an empty
		// body.
		if (!TextUtils.isEmpty(jsonString)) {
			LogSystem.d(TAG, "getMakerOneBroadCastDetail json string =" + jsonString);
			result = handler.parseToBean(jsonString);
		}
		return result;
	}

	/**
	 * Sends mid, filter and count; IOExceptions are logged and rethrown, and a null stream or
	 * empty body returns null.
	 */
	public BroadCastNewsResponse getMakerBroadCastNews(long mid, int filter, int count, long offset) throws IOException {
		List<NameValuePair> postValues = new ArrayList<NameValuePair>();
		postValues.add(new BasicNameValuePair("mid", String.valueOf(mid)));
		postValues.add(new BasicNameValuePair("filter", String.valueOf(filter)));
		postValues.add(new BasicNameValuePair("count", String.valueOf(count)));
		// offset is sent only when positive, so 0 or a negative value leaves it out of the
		// request.
		if(offset > 0){
			postValues.add(new BasicNameValuePair("offset", String.valueOf(offset)));
		}
		InputStream inputStream = null;
		String jsonString = "";
		try {
			// The outer catch only logs and rethrows what the post or the inner block threw, so
			// callers get the same IOException.
			inputStream = executePost(Config.get_broadcast_list_mark_url(), postValues, false);
			if (inputStream != null) {
				try {
					BroadCastNewsListHandler handler = new BroadCastNewsListHandler(mContext);
					jsonString = readInputStream(inputStream);
					if (!TextUtils.isEmpty(jsonString)) {
						LogSystem.d(TAG, "getMakerBroadCastNews json string =" + jsonString);
						return handler.parseToBean(jsonString);
					}
				} catch (IOException e) {
					e.printStackTrace();
					throw e;
				} finally {
					try {
						inputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		}
		return null;
	}

	/**
	 * Takes no arguments: null is passed as the parameter list, and executePost supplies a list
	 * carrying only ckey, clienttype and version.
	 */
	public SendTypeResponse getAllSendTypes() throws IOException {
		SendTypeResponse result = null;
		String jsonString = "";
		InputStream inputStream = null;
		String url = Config.get_all_broadcast_type_url();
		inputStream = executePost(url, null, false);
		if (inputStream != null) {
			try {
				SendTypeHandler handler = new SendTypeHandler(mContext);
				jsonString = readInputStream(inputStream);
				if (!TextUtils.isEmpty(jsonString)) {
					LogSystem.d(TAG, "get all broadcast type json string =" + jsonString);
					result = handler.parseToBean(jsonString);
				}
			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			} finally {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}
	
	
	/**
	 * Returns the status field of the reply, parsed with MarkerHandler, or -1 when the call fails.
	 * Every exception is swallowed, so this method never reports an error except through -1.
	 */
	public int setGroupVisual(String groupUri,int visual){
		List<NameValuePair> postValues = new ArrayList<NameValuePair>();
		postValues.add(new BasicNameValuePair("groupuri", groupUri));
		postValues.add(new BasicNameValuePair("feedauthority",String.valueOf(visual)));
		int result = -1; //-1 返回失败
		InputStream inputStream = null;
		try {
			inputStream = executePost(Config.set_group_visual(), postValues, false);
			// When executePost returns null (no ckey or no network), readInputStream throws
			// NullPointerException on it; the generic catch below takes it and the result stays
			// -1.
			String json =  readInputStream(inputStream);
			LogSystem.d(setGroupVisual, "setGroupVisual json = " + json);
			MarkerHandler markerHandler = new MarkerHandler(mContext);
			// Only the status field of the parsed MarkerResponse is read here; its data is
			// ignored.
			MarkerResponse response = markerHandler.parseToBean(json);
			if(response != null){
				result = response.status;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(inputStream != null){
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}
	
	//获取群标签（标签）
	public Marker getGroupMarker(String groupUri){
		// Returns the first marker in the reply's data array, or null for an empty groupUri, a
		// null stream, an empty or unparsable body, or an empty array. IOExceptions are logged,
		// not thrown.
		Marker marker = null;
		if(TextUtils.isEmpty(groupUri)){
			return marker;
		}
		List<NameValuePair> postValues = new ArrayList<NameValuePair>();
		postValues.add(new BasicNameValuePair("groupuri", groupUri));
		InputStream inputStream = null;
		try {
			inputStream = executePost(Config.get_group_marker(), postValues, false);
			if(inputStream == null){
				LogSystem.d(getGroupMarker, "getGroupMarker,get stream is null");
				return marker;
			}
			String json =  readInputStream(inputStream);
			LogSystem.d(getGroupMarker, "getGroupMarker,json = " + json);
			if(!TextUtils.isEmpty(json)){
				MarkerHandler markerHandler = new MarkerHandler(mContext);
				MarkerResponse response = markerHandler.parseToBean(json);
				if(response == null){
					LogSystem.d(getGroupMarker, "getGroupMarker,response is null");
					return marker;
				}
				Marker[] markers = response.data;
				if(markers == null || markers.length==0){
					LogSystem.d(getGroupMarker, "getGroupMarker,markers is empty");
					return marker;
				}
				marker = markers[0];
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally{
			if(inputStream != null){
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return marker;
	}
	
	//群下载图片
	public List<String> getGroupNewestImg(String groupUri){
		// Collects the small-thumbnail URL, thumburi_s, of each image attachment in each broadcast
		// returned by the group rich-broadcast endpoint. The result is null for an empty groupUri,
		// a null stream, an unparsable reply or no broadcasts, and an empty list when the
		// broadcasts carry no images.
		List<String> images = null;
		BroadCastNews[] broadCastNews = null;
		if(TextUtils.isEmpty(groupUri)){
			return images;
		}
		List<NameValuePair> postValues = new ArrayList<NameValuePair>();
		postValues.add(new BasicNameValuePair("groupuri", groupUri));
		InputStream inputStream = null;
		try {
			inputStream = executePost(Config.get_group_rich_broadcast(), postValues, false);
			if(inputStream !=  null){
				String json =  readInputStream(inputStream);
				BroadCastNewsListHandler handler = new BroadCastNewsListHandler(mContext);
				BroadCastNewsResponse response = handler.parseToBean(json);
				if(response == null){
					LogSystem.d(groupImgsTag, "get group images,response is null");
					return images;
				}
				broadCastNews = response.data;
				if(broadCastNews == null || broadCastNews.length == 0){
					LogSystem.d(groupImgsTag, "get group images,cast news is empty ,value = " + broadCastNews);
					return images;
				}
				
				// The list is created before the loop, so if an exception is thrown inside the
				// loop the generic catch keeps the entries added so far and those are returned.
				images  = new ArrayList<String>();
				List<Attachment> attachments = null;
				// Order follows the reply: broadcasts in array order, and within each broadcast
				// its images in list order.
				for(BroadCastNews broadCastNews2: broadCastNews){
					attachments = broadCastNews2.images;
					for(Attachment attachment: attachments){
						images.add(attachment.thumburi_s);
						LogSystem.d(TAG, "get group images, url = " + attachment.thumburi_s);
					}
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally{
			if(inputStream != null){
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return images;
	}
	
	
	/**
	 * Fetches the user's rich broadcasts with count and offset passed as -1, so only uid is sent,
	 * then collects each attachment's thumburi_s as in getGroupNewestImg. It gives up after three
	 * IOExceptions and returns null in that case.
	 */
	public List<String> getPersonalNewestImg(long uid){
		List<String> images = null;
		BroadCastNewsResponse response = null;
		BroadCastNews[] broadCastNews = null;
		int tryTimes = 0;
		// Only an IOException repeats the loop; a null response also ends it at once through
		// break. Trace: two IOExceptions then a reply leave tryTimes at 2 and return after the
		// third call; three IOExceptions make tryTimes 3 and leave response null.
		do{
			try {
				response = getUserBroadCastNews(Config.get_broadcast_list_rich(), uid, -1, -1);
				if(response == null){
					LogSystem.d(TAG, "getBroadCastNews, response is null");
				}
				break;
			} catch (IOException e) {
				e.printStackTrace();
				tryTimes++;
				LogSystem.d(TAG, "getBroadCastNews is exception ,try agine,try time = " + tryTimes);
			}
		}while(tryTimes<3);
		
		if(response != null ){
			broadCastNews =  response.data;
			if(broadCastNews == null || broadCastNews.length == 0){
				LogSystem.d(TAG, "getBroadCastNews, response.data is null or length is 0");
			}else{
				images  = new ArrayList<String>();
				List<Attachment> attachments = null;
				for(BroadCastNews broadCastNews2: broadCastNews){
					attachments = broadCastNews2.images;
					for(Attachment attachment: attachments){
						images.add(attachment.thumburi_s);
						LogSystem.d(TAG, "getBroadCastNews, url = " + attachment.thumburi_s);
					}
				}
			}
			
		}
		// The logged count is 0 both when nothing came back and when the reply had no images.
		LogSystem.d(TAG, "getBroadCastNews finished,image count = " + (images == null ? 0 : images.size()));
		return images;
	}
	
	
	/**
	 * Callback version of the user broadcast query: count and offset are added only when positive,
	 * uid always, and HttpTaskPool sends the request and calls responseHandler.
	 */
	public void getUserBroadCastNews(String url, long uid, int count, long offset, AsyncHttpResponseHandler responseHandler){
		RequestParams params = new RequestParams();
		if (count > 0) {
			params.put("count", String.valueOf(count));
		}
		if (offset > 0) {
			params.put("offset", String.valueOf(offset));
		}
		params.put("uid", String.valueOf(uid));
		HttpTaskPool.getTaskPool().executeRequest(url, params, responseHandler);
	}
	
	
	/** 广播转发到其它平台
	 * @param type 类型
	 * @param author 分享内容作者信息
	 * @param title 标题
	 * @param content 内容
	 * @param source 来源
	 * @param thumburi 分享的图片
	 * @param uri 分享链接
	 * @param responseHandler handler
	 */
	public void sendTranspondother(String url, int category,int type,int range,String author,String title,String content ,String source,String thumburi,String uri,AsyncHttpResponseHandler responseHandler){
		// Every field is put whatever its value, and the target endpoint is whatever url the
		// caller passes.
		RequestParams params = new RequestParams();
		params.put("category", String.valueOf(category));
		params.put("type", String.valueOf(type));
		params.put("range", String.valueOf(range));
		params.put("author", author);
		params.put("title", title);
		params.put("content", content);
		params.put("source", source);
		params.put("thumburi", thumburi);
		params.put("uri", uri);
		HttpTaskPool.getTaskPool().executeRequest(url, params, responseHandler);
	}
	

	/**
	 * Blocking version of the overload above with the same parameter rules: getPersonalNewestImg
	 * passes -1 for count and offset, so only uid and the fields from executePost are sent.
	 * IOExceptions propagate; a null stream or empty body gives null.
	 */
	public BroadCastNewsResponse getUserBroadCastNews(String url, long uid, int count, long offset) throws IOException {
		List<NameValuePair> postValues = new ArrayList<NameValuePair>();
		if (count > 0) {
			postValues.add(new BasicNameValuePair("count", String.valueOf(count)));
		}
		if (offset > 0) {
			postValues.add(new BasicNameValuePair("offset", String.valueOf(offset)));
		}
		postValues.add(new BasicNameValuePair("uid", String.valueOf(uid)));

		InputStream inputStream = null;
		String jsonString = "";

		inputStream = executePost(url, postValues, false);
		if (inputStream != null) {
			try {
				jsonString = readInputStream(inputStream);
			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			} finally {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		BroadCastNewsResponse result = null;
		BroadCastNewsListHandler handler = new BroadCastNewsListHandler(mContext);
		if (!TextUtils.isEmpty(jsonString)) {
			LogSystem.d(TAG, "get mybroadcast json string =" + jsonString);
			result = handler.parseToBean(jsonString);
		}
		return result;
	}
	
	
	/**
	 * Posts range to the last-dynamic endpoint and returns the first broadcast of the parsed
	 * reply. It returns null when the stream is null, the body is empty, the data array is missing
	 * or empty, or an IOException occurs; all of these are only logged.
	 */
	public BroadCastNews getNewestBroadCast(String url, String range){
		List<NameValuePair> postValues = new ArrayList<NameValuePair>();
		postValues.add(new BasicNameValuePair("range", range));
		InputStream inputStream = null;
		try{
			Log.i("getnewest", "newest url:::" + Config.get_last_dynamic_url());
			inputStream = executePost(Config.get_last_dynamic_url(), postValues, false);
			if (inputStream != null) {
				try {
					BroadCastNewsListHandler handler = new BroadCastNewsListHandler(mContext);
					String jsonString = readInputStream(inputStream);
					if (!TextUtils.isEmpty(jsonString)) {
						LogSystem.d(TAG, "getLastDynamic json string =" + jsonString);
						Log.i("getnewest", "json" + jsonString);
						BroadCastNewsResponse broadCastNewsResponse = handler.parseToBean(jsonString);
						// A reply with several broadcasts yields only data[0].
						if(broadCastNewsResponse != null && broadCastNewsResponse.data != null && broadCastNewsResponse.data.length > 0){
							return broadCastNewsResponse.data[0];
						}
					}
				} catch (IOException e) {
					Log.i("getnewest", "json get exception");
					e.printStackTrace();
				} finally {
					try {
						inputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}



	/**
	 * Callback version of the feed query. Which fields go out depends on which Config endpoint url
	 * equals, tested in this order: group list-all (groupuri, status), theme list (themeid,
	 * count), theme in group (groupuri, themeid, count), theme in group by title (groupuri, title,
	 * count), theme by title (title, count). Any other url gets count, clienttype and
	 * friendgroupid. url must be non-null since equals is called on it.
	 */
	public void getMyArroundBroadCastNews2(String url, String group_id, double longitute, double latitute, int pageSize, int clientType,
			long offset, int status, long gourpInGroupId, long themeId, String title, AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		Log.i(TAG, "==getMyAroundBroadCastNews2=url=" + url);
		// -1 is the only value that leaves offset out; 0 or any other negative is sent as given.
		if (offset != -1) {
			params.put("offset", String.valueOf(offset));
		}
		if (url.equals(Config.get_group_boradcast_list_all_url())) {
			params.put("groupuri", String.valueOf(group_id));
			params.put("status", String.valueOf(status));
		} else if (url.equals(Config.getThemeBroadcastList())) {
			params.put("themeid", String.valueOf(themeId));
			params.put("count", String.valueOf(pageSize));
		} else if (url.equals(Config.getThemeGroupBroadcastList())) {
			params.put("groupuri", String.valueOf(group_id));
			params.put("themeid", String.valueOf(themeId));
			params.put("count", String.valueOf(pageSize));
		} else if (url.equals(Config.getThemeGroupBroadcastListByTitle())) {
			params.put("groupuri", String.valueOf(group_id));
			params.put("title", title);
			params.put("count", String.valueOf(pageSize));
		} else if (url.equals(Config.getThemeBroadcastListByTitle())) {
			params.put("title", title);
			params.put("count", String.valueOf(pageSize));
		} else {
			// This fallback branch is the only one that sends clienttype and friendgroupid; the
			// longt/lat pair is added only when url is the around endpoint.
			params.put("count", String.valueOf(pageSize));
			params.put("clienttype", String.valueOf(clientType));
			if (url.equals(Config.get_broadcast_list_around_url())) {
				Log.i(TAG, "==getMyAroundBroadCastNews2=longt=" + longitute + "=lat=" + latitute);
				params.put("longt", String.valueOf(longitute));
				params.put("lat", String.valueOf(latitute));
			}
			params.put("friendgroupid", String.valueOf(gourpInGroupId));
		}
		HttpTaskPool.getTaskPool().executeRequest(url, params, handler);
	}

	/**
	 * Same field selection as getMyArroundBroadCastNews2, but the post runs synchronously on the
	 * calling thread and this method calls the handler itself instead of queuing through
	 * HttpTaskPool. A non-empty body calls onSuccess(200, json); an empty body, a null stream or
	 * an IOException calls onFailure with a bare Throwable.
	 */
	public void getMyArroundBroadCastNews(String url, String group_id, double longitute, double latitute, int pageSize, int clientType,
			long offset, int status, long gourpInGroupId, long themeId, String title, AsyncHttpResponseHandler handler) {
		List<NameValuePair> postValues = new ArrayList<NameValuePair>();
		if (offset != -1) {
			postValues.add(new BasicNameValuePair("offset", String.valueOf(offset)));
		}
		if (url.equals(Config.get_group_boradcast_list_all_url())) {
			postValues.add(new BasicNameValuePair("groupuri", String.valueOf(group_id)));
			postValues.add(new BasicNameValuePair("status", String.valueOf(status)));
		} else if (url.equals(Config.getThemeBroadcastList())) {
			postValues.add(new BasicNameValuePair("themeid", String.valueOf(themeId)));
			postValues.add(new BasicNameValuePair("count", String.valueOf(pageSize)));
		} else if (url.equals(Config.getThemeGroupBroadcastList())) {
			postValues.add(new BasicNameValuePair("groupuri", String.valueOf(group_id)));
			postValues.add(new BasicNameValuePair("themeid", String.valueOf(themeId)));
			postValues.add(new BasicNameValuePair("count", String.valueOf(pageSize)));
		} else if (url.equals(Config.getThemeGroupBroadcastListByTitle())) {
			postValues.add(new BasicNameValuePair("groupuri", String.valueOf(group_id)));
			// title passes through String.valueOf here, so a null title is sent as the text
			// "null"; the other two feed methods pass title directly.
			postValues.add(new BasicNameValuePair("title", String.valueOf(title)));
			postValues.add(new BasicNameValuePair("count", String.valueOf(pageSize)));
		} else if (url.equals(Config.getThemeBroadcastListByTitle())) {
			postValues.add(new BasicNameValuePair("title", String.valueOf(title)));
			postValues.add(new BasicNameValuePair("count", String.valueOf(pageSize)));
		} else {
			postValues.add(new BasicNameValuePair("count", String.valueOf(pageSize)));
			postValues.add(new BasicNameValuePair("clienttype", String.valueOf(clientType)));
			if (url.equals(Config.get_broadcast_list_around_url())) {
				Log.i(TAG, "==getMyAroundBroadCastNews2=longt=" + longitute + "=lat=" + latitute);
				postValues.add(new BasicNameValuePair("longt", String.valueOf(longitute)));
				postValues.add(new BasicNameValuePair("lat", String.valueOf(latitute)));
			}
			postValues.add(new BasicNameValuePair("friendgroupid", String.valueOf(gourpInGroupId)));
		}
		try {
			InputStream inputStream = null;
			inputStream = executePost(url, postValues, false);
			if (inputStream != null) {
				try {
					String jsonString = readInputStream(inputStream);
					if (!TextUtils.isEmpty(jsonString)) {
						LogSystem.d(TAG, "getMyAroundBroadCastNews json string =" + jsonString);
						// The return does not skip the finally block: the stream is closed and
						// onFinish runs after onSuccess, and the same happens after the onFailure
						// calls inside this block.
						handler.onSuccess(HttpStatus.SC_OK, jsonString);
						return;
					}
					handler.onFailure(new Throwable(), "");
					return;
				} catch (IOException e) {
					e.printStackTrace();
					handler.onFailure(new Throwable(), "");
					return;
				} finally {
					// onFinish is called only when close succeeds; if close throws, onFailure is
					// called instead, after the callback that already ran.
					try {
						inputStream.close();
						handler.onFinish();
					}catch (IOException e) {
						e.printStackTrace();
						handler.onFailure(new Throwable(), "");
					}
				}
			}
		}catch (IOException e) {
			e.printStackTrace();
			handler.onFailure(new Throwable(), "");
			return;
		}
		// Reached only when executePost returned null (no ckey or no network) without throwing.
		handler.onFailure(new Throwable(), "");
	}

	/**
	 * Sends count, longt and lat; type carries fenceId only when it is positive, and offset is
	 * sent only when positive.
	 */
	public void getArroundBroadCast(String url, double longt, double lat, int count, long offset, int fenceId,
			AsyncHttpResponseHandler responseHandler) {
		RequestParams params = new RequestParams();
		params.put("count", String.valueOf(count));
		params.put("longt", String.valueOf(longt));
		params.put("lat", String.valueOf(lat));
		if (fenceId > 0) {
			params.put("type", String.valueOf(fenceId));
		}
		if (offset > 0) {
			params.put("offset", String.valueOf(offset));
		}
		HttpTaskPool.getTaskPool().executeRequest(url, params, responseHandler);
	}

	/**
	 * Blocking version of the feed query returning the parsed bean. The parameters are logged
	 * first; the fields follow the same url-based selection as getMyArroundBroadCastNews2. Every
	 * IOException is swallowed, so a failure gives null, just like an empty reply.
	 */
	public BroadCastNewsResponse getMyAroundBroadCastNews(String url, String group_id, double longitute, double latitute, int pageSize,
			int clientType, long offset, int status, long gourpInGroupId, long themeId, String title) {
		LogSystem.d(TAG, "getMyAroundBroadCastNews  url =" + url + "  groupUri=" + group_id + " count=" + pageSize + " clientType = " + clientType + " offset = " + offset
				+ " status = " + status);
		List<NameValuePair> postValues = new ArrayList<NameValuePair>();
		if (offset != -1) {
			postValues.add(new BasicNameValuePair("offset", String.valueOf(offset)));
		}
		if (url.equals(Config.get_group_boradcast_list_all_url())) {
			postValues.add(new BasicNameValuePair("groupuri", String.valueOf(group_id)));
			postValues.add(new BasicNameValuePair("status", String.valueOf(status)));
		} else if (url.equals(Config.getThemeBroadcastList())) {
			postValues.add(new BasicNameValuePair("themeid", String.valueOf(themeId)));
			postValues.add(new BasicNameValuePair("count", String.valueOf(pageSize)));
		} else if (url.equals(Config.getThemeGroupBroadcastList())) {
			postValues.add(new BasicNameValuePair("groupuri", String.valueOf(group_id)));
			postValues.add(new BasicNameValuePair("themeid", String.valueOf(themeId)));
			postValues.add(new BasicNameValuePair("count", String.valueOf(pageSize)));
		} else if (url.equals(Config.getThemeGroupBroadcastListByTitle())) {
			postValues.add(new BasicNameValuePair("groupuri", String.valueOf(group_id)));
			postValues.add(new BasicNameValuePair("title", title));
			postValues.add(new BasicNameValuePair("count", String.valueOf(pageSize)));
		} else if (url.equals(Config.getThemeBroadcastListByTitle())) {
			postValues.add(new BasicNameValuePair("title", title));
			postValues.add(new BasicNameValuePair("count", String.valueOf(pageSize)));
		} else {
			postValues.add(new BasicNameValuePair("count", String.valueOf(pageSize)));
			postValues.add(new BasicNameValuePair("clienttype", String.valueOf(clientType)));
			if (url.equals(Config.get_broadcast_list_around_url())) {
				Log.i(TAG, "==getMyAroundBroadCastNews=longt=" + longitute + "=lat=" + latitute);
				postValues.add(new BasicNameValuePair("longt", String.valueOf(longitute)));
				postValues.add(new BasicNameValuePair("lat", String.valueOf(latitute)));
			}
			postValues.add(new BasicNameValuePair("friendgroupid", String.valueOf(gourpInGroupId)));
		}
		try {
			InputStream inputStream = null;
			inputStream = executePost(url, postValues, false);
			if (inputStream != null) {
				try {
					// The parser is created before reading, so it is built even when the body
					// turns out empty.
					BroadCastNewsListHandler handler = new BroadCastNewsListHandler(mContext);
					String jsonString = readInputStream(inputStream);
					if (!TextUtils.isEmpty(jsonString)) {
						LogSystem.d(TAG, "getMyAroundBroadCastNews json string =" + jsonString);
						return handler.parseToBean(jsonString);
					}
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					try {
						inputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Posts only the base fields to the caller's url and parses the reply as a group list. A read
	 * failure is logged and leaves the text empty, so it ends as null just like a null stream.
	 */
	public BesidePersonGroupListResponse getOrCloseUserShare(String url) {
		List<NameValuePair> postValues = new ArrayList<NameValuePair>();
		try {
			InputStream inputStream = executePost(url, postValues, false);
			String jsonString = "";
			if (inputStream != null) {
				try {
					jsonString = readInputStream(inputStream);
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					try {
						inputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			BesidePersonGroupListHandler handler = new BesidePersonGroupListHandler(mContext);
			if (!TextUtils.isEmpty(jsonString)) {
				LogSystem.d(TAG, "getOrCloseUserShare json string =" + jsonString);
				return handler.parseToBean(jsonString);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Sends groupuri to the caller's url and parses the reply with BesideGroupInfoHandler; every
	 * IOException is swallowed and null returned.
	 */
	public GroupInfoResponse getGroupInfo(String url, String group_id) {
		List<NameValuePair> postValues = new ArrayList<NameValuePair>();
		postValues.add(new BasicNameValuePair("groupuri", String.valueOf(group_id)));
		try {
			InputStream inputStream = executePost(url, postValues, false);
			String jsonString = "";
			if (inputStream != null) {
				try {
					jsonString = readInputStream(inputStream);
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					try {
						inputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			BesideGroupInfoHandler handler = new BesideGroupInfoHandler(mContext);
			if (!TextUtils.isEmpty(jsonString)) {
				LogSystem.d(TAG, "getGroupInfo json string =" + jsonString);
				return handler.parseToBean(jsonString);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * The fileter argument goes out under the name clienttype; begin and count are sent as given.
	 */
	public void getFriendGroupList(String url, long begin, int count, int fileter, AsyncHttpResponseHandler responseHandler) {
		RequestParams params = new RequestParams();
		params.put("begin", String.valueOf(begin));
		params.put("count", String.valueOf(count));
		params.put("clienttype", String.valueOf(fileter));
		HttpTaskPool.getTaskPool().executeRequest(url, params, responseHandler);
	}

	/**
	 * Paging is by begin and count, both sent whatever their value.
	 */
	public void getHotGroupList(String url, long begin, int count, AsyncHttpResponseHandler responseHandler) {
		RequestParams params = new RequestParams();
		params.put("begin", String.valueOf(begin));
		params.put("count", String.valueOf(count));
		HttpTaskPool.getTaskPool().executeRequest(url, params, responseHandler);
	}

	/**
	 * Blocking nearby-group query: sends longt, lat and status=type, parses with
	 * BesidePersonGroupListHandler, and swallows IOExceptions into null.
	 */
	public BesidePersonGroupListResponse getBesidePersonGroupList(String url, double longt, double lat, int type) {
		List<NameValuePair> postValues = new ArrayList<NameValuePair>();
		postValues.add(new BasicNameValuePair("longt", String.valueOf(longt)));
		postValues.add(new BasicNameValuePair("lat", String.valueOf(lat)));
		postValues.add(new BasicNameValuePair("status", String.valueOf(type)));
		String jsonString = "";
		// The logged query string is for reading only; the request itself is a form POST.
		Log.e("GetData", "+++++++++++"+ url+"&longt="+String.valueOf(longt)+"&lat="+String.valueOf(lat)+"&status="+String.valueOf(type));
		try {
			InputStream inputStream = executePost(url, postValues, false);
			if (inputStream != null) {
				try {
					jsonString = readInputStream(inputStream);
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					try {
						inputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			BesidePersonGroupListHandler handler = new BesidePersonGroupListHandler(mContext);
			if (!TextUtils.isEmpty(jsonString)) {
				LogSystem.d(TAG, "getBesidePersonGroupList json string =" + jsonString);
				return handler.parseToBean(jsonString);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * distance is added only when range is positive, so 0 leaves it out.
	 */
	public void getBesideGroupList(String url, double lon, double lat, int type, int range, AsyncHttpResponseHandler responseHandler) {
		RequestParams params = new RequestParams();
		params.put("longt", String.valueOf(lon));
		params.put("lat", String.valueOf(lat));
		params.put("status", String.valueOf(type));
		if (range > 0) {
			params.put("distance", String.valueOf(range));
		}
		HttpTaskPool.getTaskPool().executeRequest(url, params, responseHandler);
	}

	/**
	 * Sends the centre point and the four edges of the visible box (left/right longitude,
	 * top/bottom latitude) as given.
	 */
	public void getBesideGroupMapList(String url, double lon, double lat, double leftlongt, double toplat, double rightlongt, double bottomlat, AsyncHttpResponseHandler responseHandler) {
		RequestParams params = new RequestParams();
		params.put("longt", String.valueOf(lon));
		params.put("lat", String.valueOf(lat));
		params.put("leftlongt", String.valueOf(leftlongt));
		params.put("toplat", String.valueOf(toplat));
		params.put("rightlongt", String.valueOf(rightlongt));
		params.put("bottomlat", String.valueOf(bottomlat));
		HttpTaskPool.getTaskPool().executeRequest(url, params, responseHandler);
	}

	/**
	 * String.valueOf makes a null name go out as the text "null".
	 */
	public void createGroup(String url, String name, AsyncHttpResponseHandler responseHandler) {
		RequestParams params = new RequestParams();
		params.put("groupname", String.valueOf(name));
		HttpTaskPool.getTaskPool().executeRequest(url, params, responseHandler);
	}

	/**
	 * sex and updatetime are sent when greater than -1, so 0 is sent and -1 leaves the field out.
	 */
	public void getBesidePersonList(String url, double lon, double lat, int status, int gender, int updateTime, AsyncHttpResponseHandler responseHandler) {
		RequestParams params = new RequestParams();
		params.put("longt", String.valueOf(lon));
		params.put("lat", String.valueOf(lat));
		params.put("status", String.valueOf(status));
		if (gender > -1) {
			params.put("sex", String.valueOf(gender));
		}
		if (updateTime > -1) {
			params.put("updatetime", String.valueOf(updateTime));
		}
		HttpTaskPool.getTaskPool().executeRequest(url, params, responseHandler);
	}

	/**
	 * Same filters as getBesidePersonList, plus the box edges as in getBesideGroupMapList.
	 */
	public void getBesidePersonMapList(String url, double lon, double lat, double leftlongt, double toplat, double rightlongt, double bottomlat, int gender, int updateTime, AsyncHttpResponseHandler responseHandler) {
		RequestParams params = new RequestParams();
		params.put("longt", String.valueOf(lon));
		params.put("lat", String.valueOf(lat));
		params.put("leftlongt", String.valueOf(leftlongt));
		params.put("toplat", String.valueOf(toplat));
		params.put("rightlongt", String.valueOf(rightlongt));
		params.put("bottomlat", String.valueOf(bottomlat));
		if (gender > -1) {
			params.put("sex", String.valueOf(gender));
		}
		if (updateTime > -1) {
			params.put("updatetime", String.valueOf(updateTime));
		}
		HttpTaskPool.getTaskPool().executeRequest(url, params, responseHandler);
	}

	/**
	 * Callback version of the blocking getBesidePersonGroupList with the same three fields.
	 */
	public void getBesidePersonGroupList(String url, double lon, double lat, int type, AsyncHttpResponseHandler responseHandler) {
		RequestParams params = new RequestParams();
		params.put("longt", String.valueOf(lon));
		params.put("lat", String.valueOf(lat));
		params.put("status", String.valueOf(type));
		HttpTaskPool.getTaskPool().executeRequest(url, params, responseHandler);
	}

	/**
	 * Sends mid and status=type; the reply is parsed as a group list, and IOExceptions give null.
	 */
	public BesidePersonGroupListResponse getMarkGroupList(String url, long mid, int type) {
		List<NameValuePair> postValues = new ArrayList<NameValuePair>();
		postValues.add(new BasicNameValuePair("mid", String.valueOf(mid)));
		postValues.add(new BasicNameValuePair("status", String.valueOf(type)));
		try {
			InputStream inputStream = executePost(url, postValues, false);
			String jsonString = "";
			if (inputStream != null) {
				try {
					jsonString = readInputStream(inputStream);
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					try {
						inputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			BesidePersonGroupListHandler handler = new BesidePersonGroupListHandler(mContext);
			if (!TextUtils.isEmpty(jsonString)) {
				LogSystem.d(TAG, "getMarkGroupList json string =" + jsonString);
				return handler.parseToBean(jsonString);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Posts only the base fields to url; parsing and null rules match getOrCloseUserShare.
	 */
	public BesidePersonGroupListResponse getMyCreateGroupList(String url) {
		List<NameValuePair> postValues = new ArrayList<NameValuePair>();
		String jsonString = "";
		Log.e("++++++++++++", "+++++++++++"+ url);
		try {

			InputStream inputStream = executePost(url, postValues, false);
			if (inputStream != null) {
				try {
					jsonString = readInputStream(inputStream);
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					try {
						inputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			BesidePersonGroupListHandler handler = new BesidePersonGroupListHandler(mContext);
			if (!TextUtils.isEmpty(jsonString)) {
				LogSystem.d(TAG, "getMyCreateGroupList json string =" + jsonString);
				return handler.parseToBean(jsonString);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}       

	/**
	 * Unlike the blocking variant below, offset is sent whatever status is.
	 */
	public void getUserAllGroupAllBroadcastNew(String url, long uid, long offset, int status, AsyncHttpResponseHandler responseHandler) {
		RequestParams params = new RequestParams();
		params.put("status", String.valueOf(status));
		params.put("uid", String.valueOf(uid));
		params.put("offset", String.valueOf(offset));
		HttpTaskPool.getTaskPool().executeRequest(url, params, responseHandler);
	}

	public BroadCastNewsResponse getMyAllGroupAllBroadcast(String url, int status, long offset) {
		List<NameValuePair> postValues = new ArrayList<NameValuePair>();
		postValues.add(new BasicNameValuePair("status", String.valueOf(status)));
		// offset is added only when status is 1; for any other status the server gets just status
		// and the base fields.
		if (status == 1) {
			postValues.add(new BasicNameValuePair("offset", String.valueOf(offset)));
		}
		try {
			InputStream inputStream = executePost(url, postValues, false);
			String jsonString = "";
			if (inputStream != null) {
				try {
					jsonString = readInputStream(inputStream);
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					try {
						inputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			BroadCastNewsListHandler handler = new BroadCastNewsListHandler(mContext);
			if (!TextUtils.isEmpty(jsonString)) {
				LogSystem.d(TAG, "getMyAllGroupAllBroadcast json string =" + jsonString);
				return handler.parseToBean(jsonString);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Overload that also sends the caller's position as longt and lat.
	 */
	public BesidePersonGroupListResponse getMyCreateGroupList(String url, double lon, double lat) {
		List<NameValuePair> postValues = new ArrayList<NameValuePair>();
		postValues.add(new BasicNameValuePair("longt", String.valueOf(lon)));
		postValues.add(new BasicNameValuePair("lat", String.valueOf(lat)));
		try {
			InputStream inputStream = executePost(url, postValues, false);
			String jsonString = "";
			if (inputStream != null) {
				try {
					jsonString = readInputStream(inputStream);
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					try {
						inputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			BesidePersonGroupListHandler handler = new BesidePersonGroupListHandler(mContext);
			if (!TextUtils.isEmpty(jsonString)) {
				LogSystem.d(TAG, "getMyCreateGroupList json string =" + jsonString);
				return handler.parseToBean(jsonString);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Sends groupuri and mid, parses the reply as a group list, and returns null on an empty body
	 * or an IOException.
	 */
	public BesidePersonGroupListResponse addBesideGroup(String url, String group_id, long mid, double lon, double lat) {
		List<NameValuePair> postValues = new ArrayList<NameValuePair>();
		postValues.add(new BasicNameValuePair("groupuri", group_id));
		postValues.add(new BasicNameValuePair("mid", String.valueOf(mid)));

		// Each coordinate is sent only when strictly positive, independently of the other, so a
		// zero or negative longitude or latitude is left out.
		if(lon > 0 ){
			postValues.add(new BasicNameValuePair("longt", String.valueOf(lon)));
		}
		if(lat > 0){
			postValues.add(new BasicNameValuePair("lat", String.valueOf(lat)));
		}
		try {
			InputStream inputStream = executePost(url, postValues, false);
			String jsonString = "";
			if (inputStream != null) {
				try {
					jsonString = readInputStream(inputStream);
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					try {
						inputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			if (!TextUtils.isEmpty(jsonString)) {
				BesidePersonGroupListHandler handler = new BesidePersonGroupListHandler(mContext);
				LogSystem.d(TAG, "addBesideGroup json string =" + jsonString);
				return handler.parseToBean(jsonString);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	
	/**
	 * Receives the outcome of the two-phase send: one upload result per attachment, then the
	 * result of the broadcast post itself.
	 */
	public interface SendBroadcastCallback{
		/**
		 * Called from the upload handler after the server returned status 200 with data; att then
		 * holds the server URIs.
		 */
		abstract void onSuccessUploadAccachment(int statusCode, String content, Attachment attachment);
		abstract void onFailureUploadAccachment(Throwable error, String content, Attachment attachment);
		abstract boolean retryRequestUploadAccachment(IOException exception, int executionCount,
				HttpContext deliveryContext, Attachment attachment);
		/**
		 * statusCode here is the status field of the parsed reply (200 or 288), not the HTTP
		 * status.
		 */
		abstract void onSuccessSendBroadcast(int statusCode, String content, SendBroadData sendBroadData, BroadCastNews[] broadCastNews);
		abstract void onFailureSendBroadcast(Throwable error, String content, SendBroadData sendBroadData);
		abstract boolean retryRequestSendBroadcast(IOException exception, int executionCount,
				HttpContext deliveryContext, SendBroadData sendBroadData);
	}
	
	//发送广播,该广播已经包含服务器端的附件
	public void sendBroadCastWithServerAttachment(final int sendType,final SendBroadData sendBroadData
			 ,final SendBroadcastCallback sendBroadcastCallback, ArrayList<Attachment> curSelectlists){
		// Posts the broadcast as JSON, but only when every attachment in curSelectlists counts as
		// uploaded and sendStatus is 0 or 1; otherwise it returns without doing anything. Upload
		// handlers call it after each success, so only the call made once the last upload has
		// finished sends. sendType picks the endpoint and the field names Gson leaves out of the
		// JSON.
		String url = null;
		int attachmentSendSuccessCount = 0;  //图片等附件成功的个数
		String [] fieldNames = null;
		// Any sendType other than 0 to 3 leaves url and fieldNames null, and a null name list
		// excludes no field from the JSON.
		switch (sendType) {
		case 0:     //单个广播
			url = Config.send_broadcast_json_ur();  
			fieldNames = new String[]{
					"retryTime", "sendType", "localAttachmentUri", "localThumbUri","localType", "_id", "broadcastUuid" , "attachmentUuid",
					"sendStatus", "vest", "syncfriend", "groupuri"
			};
			break;
		case 1:   //群广播
			url = Config.send_group_broadcast_json_url();
			fieldNames = new String[]{
					"retryTime", "sendType", "localAttachmentUri", "localThumbUri","localType", "_id", "broadcastUuid" , "attachmentUuid",
					"sendStatus", "mid",
			};
			break;
		case 2:
			url = Config.getTopicSendUrl();
			fieldNames = new String[]{
					"mid","_id", "localAttachmentUri", "localThumbUri","localType" , "attachmentUuid",
					"retryTime","sendStatus",
			};
			break;
		case 3: //群电话本群发消息
			url = Config.sendGroupPhonesUrl();
			fieldNames = new String[]{
					"retryTime", "sendType",  "localAttachmentUri", "localThumbUri","localType", "_id", "broadcastUuid", "attachmentUuid", 
					"sendStatus", "mid"
			};
			break;
		}
		
		// A null list is treated as no attachments, so the counting test below is 0 == 0 and the
		// broadcast is sent at once.
		if(curSelectlists == null){
			curSelectlists = new ArrayList<Attachment>();
		}
		// An attachment counts when datauri is set and either both thumbnails are set or it has no
		// local thumbnail, because && binds tighter than ||. Example: an image with datauri and an
		// empty localThumbUri counts; a video with datauri, only thumburi_s and a localThumbUri
		// still waits for its medium thumbnail.
		for(Attachment attachment: curSelectlists){
			if(!TextUtils.isEmpty(attachment.datauri) && (!TextUtils.isEmpty(attachment.thumburi_s)
					&& !TextUtils.isEmpty(attachment.thumburi_m) || TextUtils.isEmpty(attachment.localThumbUri))){
				attachmentSendSuccessCount++;
			}
		}
		Log.i(TAG, "sendBroadCastByNewAttachment==url==" + url + "==attachmentSendSuccessCount==" + attachmentSendSuccessCount+"==attachments.length==" + curSelectlists.size()+"==sendBroadData.sendStatus=" + sendBroadData.sendStatus);
		if(attachmentSendSuccessCount == curSelectlists.size()){  //全部上传附件成功
			// sendStatus values other than 0 or 1 skip the post without any callback.
			if((sendBroadData.sendStatus == 0 || sendBroadData.sendStatus == 1)){
				// The credentials go into the JSON body itself because this post goes through
				// mSendBroadcastClient, not executePost.
				sendBroadData.ckey = BesideInitUtil.getCKEY();
				sendBroadData.clienttype = 16;
				sendBroadData.version = Config.VERSION_NAME;
				// The list is copied into an array, so changes made to curSelectlists after this
				// line do not reach this post's JSON.
				sendBroadData.attlist = curSelectlists.toArray(new Attachment[curSelectlists.size()]);
				try {
					// Field names are matched in every class Gson visits, so localAttachmentUri,
					// localThumbUri, localType and attachmentUuid are also stripped from each
					// Attachment inside attlist.
					String jsonStr = convertObj2Json(sendBroadData, fieldNames);
					Log.i(TAG, "sendbroad==jsonStr=" + jsonStr);
					StringEntity stringEntity = new StringEntity(jsonStr, ENCODE_UTF_8);
					// The body is sent as application/json through the shared broadcast client,
					// with the retry policy given below.
					mSendBroadcastClient.post(mContext, url, stringEntity, SEND_BROADCAST_TYPE , new AsyncHttpResponseHandler(){
						@Override
						public void onSuccess(int statusCode, String content) {
							// Success needs a parsed reply with status 200 or 288 and a non-empty
							// data array; statusCode is then replaced by that status. Otherwise
							// failure is reported with a Throwable holding errormsg when the reply
							// parsed, or a bare NullPointerException when the content was empty or
							// unparsable.
							boolean success = false;
							BroadCastNews[] broadCastNewsList = null;
							Throwable throwable = new NullPointerException();
							BroadCastNewsListHandler broadCastNewsListHandler = new BroadCastNewsListHandler(mContext);
							if(!TextUtils.isEmpty(content)){
								BroadCastNewsResponse broadCastNewsResponse = broadCastNewsListHandler.parseToBean(content);
								if(broadCastNewsResponse != null ){
									if((broadCastNewsResponse.status == HttpStatus.SC_OK || broadCastNewsResponse.status == 288)
											&& broadCastNewsResponse.data != null && broadCastNewsResponse.data.length > 0) {
										success = true;
										broadCastNewsList = broadCastNewsResponse.data;
										statusCode = broadCastNewsResponse.status;
									}else{
										throwable = new Throwable(broadCastNewsResponse.errormsg);
									}
								}
							}
							if(success){
								sendBroadcastCallback.onSuccessSendBroadcast(statusCode, content, sendBroadData, broadCastNewsList);
							}else {
								sendBroadcastCallback.onFailureSendBroadcast(throwable, content, sendBroadData);
							}
						}
						@Override
						public void onFailure(Throwable error, String content) {
							sendBroadcastCallback.onFailureSendBroadcast(error, content, sendBroadData);
						}
					}, new RetryRequestHandler() {
						// The same two predicates as getRetryRequestHandler: retry while the
						// attempt count is below 2, report to the handler from 2 on.
						@Override
						public boolean retryRequest(Throwable cause, int executionCount,
								HttpResponse context) {
							Log.i(TAG, "sendbroadcast=retryRequest===cause="+cause+"===executionCount=="+executionCount);
							return executionCount<SEND_BROADCAST_RETRY_COUNT;
						}

						@Override
						public boolean executeCallback(Throwable cause, int executionCount,
								HttpResponse context) {
							Log.i(TAG, "sendbroadcast=retryRequest===cause="+cause+"===executionCount=="+executionCount);
							return executionCount >= SEND_BROADCAST_RETRY_COUNT;
						}
					});
				} catch (java.nio.charset.UnsupportedCharsetException e) {
					// A charset failure while building the body is reported as a broadcast failure
					// with null content.
					sendBroadcastCallback.onFailureSendBroadcast(e, null, sendBroadData);
				}
			}
		}
	}
	
	/**
	 * Serialises object with Gson, leaving out every field whose name is in fieldNames, whichever
	 * class declares it. A null or empty list leaves out nothing; if serialisation throws, the
	 * exception is logged and an empty string is returned.
	 */
	public static String convertObj2Json(Object object, String []fieldNames) {
		String jsonStr = "";
		try {
			BroadcastExclusionStrategy excluStrategy = new BroadcastExclusionStrategy(fieldNames);
			GsonBuilder builder = new GsonBuilder().setExclusionStrategies(excluStrategy);
			Gson gson = builder.create();
			jsonStr = gson.toJson(object);
		} catch (Exception e) {
			Log.i(TAG, "convertObj2Json Exception:" + e);
		}
		return jsonStr;
	}
	
	
	/**
	 * Name-based exclusion used by convertObj2Json: it never skips whole classes, and a field is
	 * skipped on an exact, case-sensitive name match.
	 */
	static class BroadcastExclusionStrategy implements ExclusionStrategy{
		private String [] fieldNames;
		public BroadcastExclusionStrategy(String [] fieldNames) {
			this.fieldNames = fieldNames;
		}
		
		@Override
		public boolean shouldSkipClass(Class<?> clazz) {
			return false;
		}
		@Override
		public boolean shouldSkipField(FieldAttributes fa) {
			boolean result = false;
			String fieldName = fa.getName();
			// A null or empty array skips nothing; otherwise the loop stops at the first matching
			// name.
			if(fieldNames != null && fieldNames.length > 0){
				for(String name: fieldNames){
					if(fieldName.equals(name)){
						result = true;
						break;
					}
				}
			}
			return result;
		}
	}
	
	
	
	
	//isOneBroadCast为true，代表发送单个广播的附件
	public void uploadBroadcastAttachment(boolean isOneBroadCast  ,String key, String attachmentUri , AsyncHttpResponseHandler responseHandler, RetryRequestHandler retryRequestHandler){
		// Uploads the file at attachmentUri as a multipart part under the form name key, together
		// with ckey, clienttype and version, through the shared upload client and the caller's
		// retry policy.
		String url = null;
		if(isOneBroadCast){
			url = Config.upload_broadcast_attachment(); 
		}else {
			url = null;
		}
		Log.i(TAG, "uploadBroadcastAttachment==url==" + url+",attachment uri = "+ attachmentUri);
		RequestParams params = new RequestParams();
		try {
			// A missing file calls onFailure with a FileNotFoundException straight away, on the
			// calling thread, and no request is made.
			File file = new File(attachmentUri);
			if(file.exists()){
				params.put("ckey", BesideInitUtil.getCKEY());
				params.put(key, file);
				params.put("clienttype", String.valueOf(16));
				params.put("version", Config.VERSION_NAME);
				mUploadAttachmentClient.post(url , params, responseHandler, retryRequestHandler);
			}else{
				responseHandler.onFailure(new FileNotFoundException(), null);
			}
		} catch (FileNotFoundException e) {
			responseHandler.onFailure(e, null);
		}
	}
	
	/**
	 * Builds the upload handler for one attachment. On a reply with status 200 and data it copies
	 * the non-empty URIs from the first returned attachment into att, fills in the type when
	 * unset, takes the size for video and audio, reports upload success and calls
	 * sendBroadCastWithServerAttachment again. Any failure reports both upload failure and
	 * broadcast failure, so a single failed attachment fails the whole broadcast.
	 */
	private AsyncHttpResponseHandler getAsyncHttpResponseHandler(final int sendType, final SendBroadData sendBroadData,
			final SendBroadcastCallback sendBroadcastCallback, final ArrayList<Attachment> curSelectlists, final Attachment att) {
		return new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, String content) {
				Log.i(TAG,"==getAsyncHttpResponseHandler=onSuccess==statusCode=" + statusCode+ "=content==" + content+"===attachment==" + att.localAttachmentUri);
				boolean success = false;
				Throwable throwable = new NullPointerException();
				AttachmentHandler handler = new AttachmentHandler(mContext);
				// status is reset before parsing, so a failed or unparsable reply leaves
				// att.status at 0; on success it is replaced by the server's value.
				att.status = 0;
				if (!TextUtils.isEmpty(content)) {
					AttachmentResponse response = handler.parseToBean(content);
					if (response != null) {
						// Only response.data[0] is read; further returned attachments are ignored.
						if (response.status == HttpStatus.SC_OK && response.data != null && response.data.length > 0) {
							success = true;
							Attachment uploadAttachment = response.data[0];
							if(!TextUtils.isEmpty(uploadAttachment.datauri)){
								att.datauri = uploadAttachment.datauri;
							}
							if(!TextUtils.isEmpty(uploadAttachment.thumburi_m)){
								att.thumburi_m = uploadAttachment.thumburi_m;
							}
							if(!TextUtils.isEmpty(uploadAttachment.thumburi_s)){
								att.thumburi_s = uploadAttachment.thumburi_s;
							}
							LogSystem.d(TAG, "att.type====" + att.type);
							// A type of 0 or less becomes GIF when BitmapUtils.isGIF is true for
							// the new datauri, and the broadcast category otherwise.
							if(att.type <= 0){
								if(BitmapUtils.isGIF(att.datauri)){
									att.type = Attachment.TYPE_ATTCHMENT_GIF;
								}else{
									att.type = sendBroadData.categroy;
								}
							}
							// Width and height are copied for video or audio only when the reply
							// carried both thumbnails, so a reply for the media file alone keeps
							// the earlier size.
							if(sendBroadData.categroy == SendRequest.CATEGROY_SEND_REQUEST_VIDEO || sendBroadData.categroy == SendRequest.CATEGROY_SEND_REQUEST_AUDIO){
								if(!TextUtils.isEmpty(uploadAttachment.thumburi_s) && !TextUtils.isEmpty(uploadAttachment.thumburi_m)){
									att.height = uploadAttachment.height;
									att.width = uploadAttachment.width;
								}
							}
							att.status = uploadAttachment.status;
						}else {
							throwable = new Throwable(response.errormsg);
						}
					} 
				} 
				// The success callback runs before the send attempt, so the caller sees att's new
				// URIs before the broadcast post starts.
				if (success) {
					sendBroadcastCallback.onSuccessUploadAccachment(statusCode, content, att);
					sendBroadCastWithServerAttachment(sendType, sendBroadData, sendBroadcastCallback, curSelectlists);
				} else {
					sendBroadcastCallback.onFailureUploadAccachment(throwable, content, att);
					sendBroadcastCallback.onFailureSendBroadcast(throwable, content, sendBroadData);
				}
			}
			@Override
			public void onFailure(Throwable error ,String content) {
				sendBroadcastCallback.onFailureUploadAccachment(error, content, att);
				sendBroadcastCallback.onFailureSendBroadcast(error, content, sendBroadData);
			}
		};
	}
	
	/**
	 * A new policy object per upload, with the same 2-attempt rule as the broadcast post.
	 */
	private RetryRequestHandler getRetryRequestHandler(){
		return  new RetryRequestHandler() {
			@Override
			public boolean retryRequest(Throwable cause, int executionCount, HttpResponse context) {
				Log.i(TAG, "getRetryRequestHandler=retryRequest====cause="+cause+"===executionCount=="+executionCount);
				return executionCount < SEND_BROADCAST_RETRY_COUNT;
			}

			@Override
			public boolean executeCallback(Throwable cause, int executionCount, HttpResponse context) {
				Log.i("hhl", "getRetryRequestHandler=executeCallback====cause="+cause+"===executionCount=="+executionCount);
				return executionCount >= SEND_BROADCAST_RETRY_COUNT;
			}
		};
	}

	/**
	 * Entry point for sending. Text goes straight to sendBroadCastWithServerAttachment; image,
	 * video and audio upload the attachments that lack server URIs and let each upload's handler
	 * try the send. Uploads start only when sendStatus is 0, and any category not listed does
	 * nothing.
	 */
	public void sendBroadCastNewsAndSendAttachment(int sendType, SendBroadData sendBroadData,
			SendBroadcastCallback sendBroadcastCallback, ArrayList<Attachment> curSelectlists) {
		AsyncHttpResponseHandler asyncHttpResponseHandler  ;
		RetryRequestHandler retryRequestHandler;
		switch (sendBroadData.categroy) {
		// Text broadcasts skip the upload phase and are posted with whatever attachments are in
		// the list.
		case SendRequest.CATEGROY_SEND_REQUEST_TEXT:
			sendBroadCastWithServerAttachment(sendType, sendBroadData, sendBroadcastCallback, curSelectlists);
			break;  
		case SendRequest.CATEGROY_SEND_REQUEST_IMAGE:  //sendBroadData.categroy值可能 为1，2，3,images
			Attachment attachment;
			// Part names are "1_" plus a running number ("4_" for GIFs), and the number advances
			// for every image, uploaded or not. Example with three images where only the second
			// already has datauri: uploads go out as 1_1 and 1_3.
			int suffix = 1;
			int length = curSelectlists.size();
			sendBroadData.ckey = BesideInitUtil.getCKEY();
			for(int i = 0; i < length ; i++){
				attachment = curSelectlists.get(i);
				asyncHttpResponseHandler = getAsyncHttpResponseHandler(sendType, sendBroadData, sendBroadcastCallback, curSelectlists, attachment);
				retryRequestHandler = getRetryRequestHandler();
				// Every iteration builds a handler, but nothing is sent when sendStatus is not 0.
				if(sendBroadData.sendStatus == 0){  //未开始发送
					// An image with no datauri is uploaded; its handler later tries the send.
					if(TextUtils.isEmpty(attachment.datauri)){
						if(attachment.localType == Attachment.TYPE_ATTCHMENT_GIF){
							uploadBroadcastAttachment(true, "4_" +suffix, attachment.localAttachmentUri, asyncHttpResponseHandler, retryRequestHandler);
						}else{
							uploadBroadcastAttachment(true, "1_"+suffix, attachment.localAttachmentUri, asyncHttpResponseHandler, retryRequestHandler);
						}
					}else if(i == length - 1){
						// When the last image already has datauri, the send is tried here
						// directly; it goes out only if no earlier upload is still missing,
						// otherwise it is left to the pending upload handlers.
						sendBroadCastWithServerAttachment(sendType, sendBroadData, sendBroadcastCallback, curSelectlists);
					}
					suffix++;
				}
			}
			break;
		// Each video takes two part numbers: 2_n for its thumbnail and 2_(n+1) for the file, so
		// the second video uses 2_3 and 2_4.
		case SendRequest.CATEGROY_SEND_REQUEST_VIDEO: //视频
			Attachment attachmentVideo;
			int videoSuffix = 1;
			int videoLength = curSelectlists.size();
			sendBroadData.ckey = BesideInitUtil.getCKEY();
			for(int i = 0; i < videoLength ; i++){
				attachmentVideo = curSelectlists.get(i);
				asyncHttpResponseHandler = getAsyncHttpResponseHandler(sendType, sendBroadData, sendBroadcastCallback, curSelectlists, attachmentVideo);
				retryRequestHandler = getRetryRequestHandler();
				if(sendBroadData.sendStatus == 0){  //未开始发送
					// With both thumbnails present the send is tried; it succeeds only if datauri
					// is also set. Otherwise the local thumbnail is uploaded first.
					if(!TextUtils.isEmpty(attachmentVideo.thumburi_m) && !TextUtils.isEmpty(attachmentVideo.thumburi_s)){
						sendBroadCastWithServerAttachment(sendType, sendBroadData, sendBroadcastCallback, curSelectlists);
					}else{
						uploadBroadcastAttachment(true, "2_"+videoSuffix, attachmentVideo.localThumbUri, asyncHttpResponseHandler, retryRequestHandler);
					}
					// The file is uploaded when datauri is missing; when datauri exists but a
					// thumbnail is still missing, the send is tried again, and it waits for the
					// thumbnail upload started above.
					if(TextUtils.isEmpty(attachmentVideo.datauri)){
						uploadBroadcastAttachment(true, "2_"+(videoSuffix + 1), attachmentVideo.localAttachmentUri, asyncHttpResponseHandler, retryRequestHandler);
					}else if(TextUtils.isEmpty(attachmentVideo.thumburi_m) || TextUtils.isEmpty(attachmentVideo.thumburi_s)){
						sendBroadCastWithServerAttachment(sendType, sendBroadData, sendBroadcastCallback, curSelectlists);
					}
					videoSuffix += 2;
				}
			}
			break;
		// Audio follows the video scheme with prefix "3_", with one difference: the thumbnail is
		// uploaded only when localThumbUri is non-empty.
		case SendRequest.CATEGROY_SEND_REQUEST_AUDIO: //音频
			Attachment attachmentAudio;
			int audioSuffix = 1;
			int audioLength = curSelectlists.size();
			sendBroadData.ckey = BesideInitUtil.getCKEY();
			for(int i = 0; i < audioLength ; i++){
				attachmentAudio = curSelectlists.get(i);
				asyncHttpResponseHandler = getAsyncHttpResponseHandler(sendType, sendBroadData, sendBroadcastCallback, curSelectlists, attachmentAudio);
				retryRequestHandler = getRetryRequestHandler();
				if(sendBroadData.sendStatus == 0){  //未开始发送
					// Existing thumbnails lead to a send attempt, which goes out only once datauri
					// is also set.
					if(!TextUtils.isEmpty(attachmentAudio.thumburi_s) && !TextUtils.isEmpty(attachmentAudio.thumburi_m)){ //开始上传输音频时，首先上传截图
						sendBroadCastWithServerAttachment(sendType, sendBroadData, sendBroadcastCallback, curSelectlists);
					}else{
						// Audio without a local thumbnail uploads only the file; such an
						// attachment counts as complete in sendBroadCastWithServerAttachment once
						// datauri is set.
						if(!TextUtils.isEmpty(attachmentAudio.localThumbUri)){
							uploadBroadcastAttachment(true, "3_"+audioSuffix, attachmentAudio.localThumbUri, asyncHttpResponseHandler, retryRequestHandler);
						}
					}
					// The same split as for video: upload the file when datauri is missing,
					// otherwise try the send again.
					if(TextUtils.isEmpty(attachmentAudio.datauri)){     //开始上传音频后上传音频
						uploadBroadcastAttachment(true, "3_"+(audioSuffix + 1), attachmentAudio.localAttachmentUri, asyncHttpResponseHandler, retryRequestHandler);
					}else if(TextUtils.isEmpty(attachmentAudio.thumburi_s) || TextUtils.isEmpty(attachmentAudio.thumburi_m)){
						sendBroadCastWithServerAttachment(sendType, sendBroadData, sendBroadcastCallback, curSelectlists);
					}
					audioSuffix += 2;
				}
			}
			break;
		}
	}
	
	
	 /**
	  * Posts a comment and returns the parsed comment list, or null on a null stream or an empty
	  * reply; IOExceptions propagate. content and parentid are sent for both targets.
	  */
	 public CommentListResponse sendBroadCastComment(boolean isOneBroadCast, long mid, long bid, String groupUri, String content, long parentId, long parentUid) 
			 throws IOException {
		 		String url = null;
		 		List<NameValuePair> postValues = new ArrayList<NameValuePair>();
				postValues.add(new BasicNameValuePair("content", content));  //发送的评论内容
				postValues.add(new BasicNameValuePair("parentid", String.valueOf(parentId)));
			    // A fresh msgkey is generated on every call, so sending the same comment twice
			    // produces two different keys.
			    postValues.add(new BasicNameValuePair("msgkey", String.valueOf(Account.getUserId()) + UUID.randomUUID().toString()));//用户id拼接随机生成的uuid串
				// The personal endpoint gets mid, bid and parentuid; the group endpoint gets
				// groupuri and sends bid as broadcastid, without parentuid.
				if(isOneBroadCast){
					url = Config.send_broadcast_comment_url(); 
					postValues.add(new BasicNameValuePair("mid", String.valueOf(mid)));
					postValues.add(new BasicNameValuePair("bid", String.valueOf(bid)));  //广播id
					postValues.add(new BasicNameValuePair("parentuid", String.valueOf(parentUid)));
				}else {
					url = Config.send_group_boradcast_add_comment_url();
					postValues.add(new BasicNameValuePair("groupuri", String.valueOf(groupUri)));
					postValues.add(new BasicNameValuePair("broadcastid", String.valueOf(bid))); //广播id
				}
				InputStream inputStream = null;
				String jsonString = "";
				inputStream = executePost(url, postValues, false);
				if (inputStream != null) {
					try {
						jsonString = readInputStream(inputStream);
					} catch (IOException e) {
						e.printStackTrace();
						throw e;
					} finally {
						try {
							inputStream.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
				CommentListResponse result = null;
				CommentListHandler handler = new CommentListHandler(mContext);
				if (!TextUtils.isEmpty(jsonString)) {
					LogSystem.d(TAG, "sendBroadCastComment json string =" + jsonString);
					result = handler.parseToBean(jsonString);
				}
				return result;
		 }
	 
	 /**
	  * Argument roles differ from their names: for a personal broadcast mid goes out as bid and
	  * bid as id; for a group, mid goes out as bid and bid as commentid. Returns the parsed reply
	  * or null; IOExceptions propagate.
	  */
	 public OneCommentResponse deleteBroadCastComment(boolean isOneBroadCast,long mid, String groupUri, long bid) throws IOException{
		String url = null;
		List<NameValuePair> postValues = new ArrayList<NameValuePair>();
		if(isOneBroadCast){
			url = Config.delete_broadcast_comment_url();
			postValues.add(new BasicNameValuePair("bid", String.valueOf(mid)));
			postValues.add(new BasicNameValuePair("id", String.valueOf(bid)));
		}else{
			url = Config.delete_group_boradcast_comment_url();
			postValues.add(new BasicNameValuePair("groupuri", groupUri));
			postValues.add(new BasicNameValuePair("bid", String.valueOf(mid)));
			postValues.add(new BasicNameValuePair("commentid", String.valueOf(bid)));
		}
		InputStream inputStream = null;
		String jsonString = "";
		inputStream = executePost(url, postValues, false);
		if (inputStream != null) {
			try {
				jsonString = readInputStream(inputStream);
			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			} finally {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		OneCommentResponse result = null;
		OneCommentHandler handler = new OneCommentHandler(mContext); 
		if (!TextUtils.isEmpty(jsonString)) {
			LogSystem.d(TAG, "delete comment json string =" + jsonString);
			result = handler.parseToBean(jsonString);
		}
		return result;
	 }
	 
	 /**
	  * Personal reports send bid=mid; group reports send groupuri and type=categroy. Both send
	  * infoid, uid, content and reason as given. IOExceptions propagate; an empty reply gives
	  * null.
	  */
	 public OneCommentResponse reportBroadcast(boolean isOneBroadCast, String mid, String comment_id, String fetionid, String reportContent , String reason, String groupUri, String categroy) throws IOException{
		 	String url = null;
			List<NameValuePair> postValues = new ArrayList<NameValuePair>();
			if(isOneBroadCast){
				url = Config.report_broadcast_url();
				postValues.add(new BasicNameValuePair("bid", mid));
			}else{
				url = Config.report_group_url();
				postValues.add(new BasicNameValuePair("groupuri", groupUri));
				postValues.add(new BasicNameValuePair("type", categroy));
			}
			postValues.add(new BasicNameValuePair("infoid", comment_id));
			postValues.add(new BasicNameValuePair("uid", fetionid));
			postValues.add(new BasicNameValuePair("content", reportContent));
			postValues.add(new BasicNameValuePair("reason", reason));
			InputStream inputStream = null;
			String jsonString = "";
			inputStream = executePost(url, postValues, false);
			if (inputStream != null) {
				try {
					jsonString = readInputStream(inputStream);
				} catch (IOException e) {
					e.printStackTrace();
					throw e;
				} finally {
					try {
						inputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			OneCommentResponse result = null;
			OneCommentHandler handler = new OneCommentHandler(mContext); 
			if (!TextUtils.isEmpty(jsonString)) {
				LogSystem.d(TAG, "report broadcast json string = " + jsonString);
				result = handler.parseToBean(jsonString);
			}
			return result;
	 }
	 
	 //删除广播
	 public OneCommentResponse deleteBroadcast(boolean isOneBroadCast, String groupUri, String bid) throws IOException{
		// Deletes a personal broadcast by id, or a group broadcast by groupuri and bid, and
		// returns the parsed reply; IOExceptions propagate.
		String url = null;
		List<NameValuePair> postValues = new ArrayList<NameValuePair>();
		if(isOneBroadCast){
			url = Config.delete_broadcast_url();
			postValues.add(new BasicNameValuePair("id", bid));
		}else{
			url = Config.delete_group_boradcast_url();
			postValues.add(new BasicNameValuePair("groupuri", groupUri));
			postValues.add(new BasicNameValuePair("bid", bid));
		}
		InputStream inputStream = null;
		String jsonString = "";
		inputStream = executePost(url, postValues, false);
		if (inputStream != null) {
			try {
				jsonString = readInputStream(inputStream);
			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			} finally {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		OneCommentResponse result = null;
		OneCommentHandler handler = new OneCommentHandler(mContext); 
		if (!TextUtils.isEmpty(jsonString)) {
			LogSystem.d(TAG, "delete broadcast json string = " + jsonString);
			result = handler.parseToBean(jsonString);
			// data is replaced by a new Comment holding only broadid, so callers receive the
			// deleted broadcast's id whatever the server put in data. bid must be numeric here or
			// Long.parseLong throws NumberFormatException.
			if (result != null) {
				result.data = new Comment();
				result.data.broadid = Long.parseLong(bid);
			}
		}
		return result;
	 }
	 
	 
	 /**
	  * Sends the position as longt and lat and parses the reply with MarkerHandler; IOExceptions
	  * propagate, and a null stream or empty body gives null.
	  */
	 public MarkerResponse getMyAroundMakerList(double lon, double lat) throws IOException{
		 	List<NameValuePair> postValues = new ArrayList<NameValuePair>();
			postValues.add(new BasicNameValuePair("longt", String.valueOf(lon)));
			postValues.add(new BasicNameValuePair("lat", String.valueOf(lat)));
			Log.i(TAG, "==getMyAroundMakerList=longt="+lon+"=lat="+lat);
			InputStream inputStream = executePost(Config.get_marker_myaround_url(), postValues, false);
			String jsonString = "";
			if (inputStream != null) {
				try {
					jsonString = readInputStream(inputStream);
				} catch (IOException e) {
					e.printStackTrace();
					throw e;
				} finally {
					try {
						inputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			
			MarkerResponse result = null;
			MarkerHandler handler = new MarkerHandler(mContext); 
			if (!TextUtils.isEmpty(jsonString)) {
				LogSystem.d(TAG, "getMyAroundMakerList json string =" + jsonString);
				result = handler.parseToBean(jsonString);
			}
			return result;
	 }
	 
	 /**
	  * Sends only the base fields; the parsing and error rules match getMyAroundMakerList.
	  */
	 public MarkerResponse getAttentionMarkerList() throws IOException{
		 List<NameValuePair> postValues = new ArrayList<NameValuePair>();
		 InputStream inputStream = executePost(Config.my_attention_markers_url(), postValues, false);
		 	String jsonString = "";
			if (inputStream != null) {
				try {
					jsonString = readInputStream(inputStream);
				} catch (IOException e) {
					e.printStackTrace();
					throw e;
				} finally {
					try {
						inputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			
			MarkerResponse result = null;
			MarkerHandler handler = new MarkerHandler(mContext); 
			if (!TextUtils.isEmpty(jsonString)) {
				LogSystem.d(TAG, "getAttentionMarkerList json string = " + jsonString);
				result = handler.parseToBean(jsonString);
			}
			return result;
	 }
	 
	 
	 
	 
	 /**
	  * Coordinates arrive as strings and are sent unchanged together with keyword.
	  */
	 public MarkerResponse queryLandmarksByKeyword(String longt, String lat, String keyword) throws IOException{
		 	List<NameValuePair> postValues = new ArrayList<NameValuePair>();
			postValues.add(new BasicNameValuePair("longt", longt));
			postValues.add(new BasicNameValuePair("lat", lat));
			postValues.add(new BasicNameValuePair("keyword", keyword));
			InputStream inputStream = executePost(Config.query_marker_by_keyword(), postValues, false);
			String jsonString = "";
			if (inputStream != null) {
				try {
					jsonString = readInputStream(inputStream);
				} catch (IOException e) {
					e.printStackTrace();
					throw e;
				} finally {
					try {
						inputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			
			MarkerResponse result = null;
			MarkerHandler handler = new MarkerHandler(mContext); 
			if (!TextUtils.isEmpty(jsonString)) {
				LogSystem.d(TAG, "queryLandmarksByKeyword json string = " + jsonString);
				result = handler.parseToBean(jsonString);
			}
			return result;
	 }
	 
	 
	 /**
	  * Sends id and status as given; unlike its neighbours it parses inside the try, so the stream
	  * is closed only after parsing.
	  */
	 public MarkerResponse signLandMark(String id, String status) throws IOException{
		 	List<NameValuePair> postValues = new ArrayList<NameValuePair>();
			postValues.add(new BasicNameValuePair("id", id));
			postValues.add(new BasicNameValuePair("status", status));  
			InputStream inputStream = executePost(Config.pay_attention_to_marker_url(), postValues, false);
			String jsonString = "";
			if (inputStream != null) {
				try {
					jsonString = readInputStream(inputStream);
					// An empty body skips this return and reaches the null return at the end.
					MarkerHandler handler = new MarkerHandler(mContext); 
					if (!TextUtils.isEmpty(jsonString)) {
						LogSystem.d(TAG, "signLandMark json string = " + jsonString);
						return handler.parseToBean(jsonString);
					}
				} catch (IOException e) {
					e.printStackTrace();
					throw e;
				} finally {
					try {
						inputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			return null;
	 }
	 
	 
	 /**
	  * Sends name and the coordinate strings as given; the reply is parsed as a MarkerResponse.
	  */
	 public MarkerResponse createLandMark(String name, String lon, String lat) throws IOException{
		 	List<NameValuePair> postValues = new ArrayList<NameValuePair>();
			postValues.add(new BasicNameValuePair("name", name));
			postValues.add(new BasicNameValuePair("longt", lon));
			postValues.add(new BasicNameValuePair("lat", lat));
			InputStream inputStream = executePost(Config.create_landmarker_url(), postValues, false);
			String jsonString = "";
			if (inputStream != null) {
				try {
					jsonString = readInputStream(inputStream);
				} catch (IOException e) {
					e.printStackTrace();
					throw e;
				} finally {
					try {
						inputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			
			MarkerResponse result = null;
			MarkerHandler handler = new MarkerHandler(mContext); 
			if (!TextUtils.isEmpty(jsonString)) {
				LogSystem.d(TAG, "createLandMark json string = " + jsonString);
				result = handler.parseToBean(jsonString);
			}
			return result;
	 }
	 
	 /**
	  * Callback version: userid and ckey are put in the params themselves.
	  */
	 public void getPersonInfo(long  uid, AsyncHttpResponseHandler handler){
		 RequestParams params = new RequestParams("userid",String.valueOf(uid), "ckey",BesideInitUtil.getCKEY());
		 HttpTaskPool.getTaskPool().executeRequest(Config.get_person_info_url(), params, handler);
	 }
	 
	 /**
	  * Same shape as getPersonInfo above, but the id goes out as uid to the vest endpoint.
	  */
	 public void getVestInfo(long  uid, AsyncHttpResponseHandler handler){
		 RequestParams params = new RequestParams("uid",String.valueOf(uid), "ckey",BesideInitUtil.getCKEY());
		 HttpTaskPool.getTaskPool().executeRequest(Config.getVest(), params, handler);
	 }

	 
	 /**
	  * The four values describe the last item the caller already has and are sent as given, 0
	  * included.
	  */
	 public void getBesideNotification(String url, int lastBesideItemRelatedType, long time, long lastBesideItemBroadcastId, long lastBesideItemCommentId, AsyncHttpResponseHandler handler){
		 RequestParams params = new RequestParams();
		 params.put("lastrelatedtype", String.valueOf(lastBesideItemRelatedType));
		 params.put("lasttime", String.valueOf(time));
		 params.put("lastbid", String.valueOf(lastBesideItemBroadcastId));
		 params.put("lastcommentid", String.valueOf(lastBesideItemCommentId));
		 HttpTaskPool.getTaskPool().executeRequest(url, params, handler);
	 }
	 
	 /**
	  * No fields are added by this method; HttpTaskPool receives empty params.
	  */
	 public void getBesideTopicType(String url, AsyncHttpResponseHandler handler){
		 RequestParams params = new RequestParams();
		 HttpTaskPool.getTaskPool().executeRequest(url, params, handler);
	 }
	 
	 public void reportTopic(String url, long topicId, long infoId, long uid, int reason, String content, int type, AsyncHttpResponseHandler handler){
		 RequestParams params = new RequestParams();
		 params.put("topicid", String.valueOf(topicId));
		 params.put("infoid", String.valueOf(infoId));
		 params.put("uid", String.valueOf(uid));
		 params.put("reason", String.valueOf(reason));
		 // String.valueOf sends a null content as the text "null".
		 params.put("content", String.valueOf(content));
		 params.put("type", String.valueOf(type));
		 HttpTaskPool.getTaskPool().executeRequest(url, params, handler);
	 }
	 
	 /**
	  * Blocking profile query: userid is sent only when uid is positive, otherwise just the base
	  * fields go out. IOExceptions propagate; an empty reply gives null.
	  */
	 public PersonInfoResponse getPersonInfo(long uid) throws IOException{
		 	List<NameValuePair> postValues = new ArrayList<NameValuePair>();
		    if(uid > 0 ){
		    	postValues.add(new BasicNameValuePair("userid", String.valueOf(uid)));
		    }
			InputStream inputStream = executePost(Config.get_person_info_url(), postValues, false);
			String jsonString = "";
			if (inputStream != null) {
				try {
					jsonString = readInputStream(inputStream);
				} catch (IOException e) {
					e.printStackTrace();
					throw e;
				} finally {
					try {
						inputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			PersonInfoResponse result = null;
			if (!TextUtils.isEmpty(jsonString)) {
				LogSystem.d(TAG, "getPersonInfo json string = " + jsonString);
				result = new PersonInfoHandler(mContext).parseToBean(jsonString);
			}
			return result;
		
	 }
	 
	 /**
	  * Uploads the cover image as multipart part "1_1" with type image/jpeg through
	  * executePostAttachment and parses the reply as a PersonInfoResponse. Runtime and I/O
	  * failures are logged and rethrown.
	  */
	 public PersonInfoResponse uploadCoverImage(String imagePath) throws IOException{
		 InputStream inputStream = null;
		 try{
			 MultipartEntity multipartEntity = new MultipartEntity();
			 String ckeyParamName = "ckey";
			 
			 LogSystem.e(TAG, "BesideInitUtil.getCKEY() is empty = " + TextUtils.isEmpty(BesideInitUtil.getCKEY()));
			// executePostAttachment adds no credentials, so the URL-encoded ckey is appended as
			// "ckey=..." directly after Config.upload_cover_image_url(), whose value must already
			// end where a query parameter can follow. A null ckey makes URLEncoder.encode throw
			// NullPointerException, which the RuntimeException catch logs and rethrows.
			String ckeyParam = ckeyParamName + "=" +
					URLEncoder.encode(BesideInitUtil.getCKEY(),
					"UTF-8"
			 );
			 // The File object is not checked for existence here; the multipart body is built from
			 // imagePath as given.
			 File file = new File(imagePath);
			 multipartEntity.addPart("1_1", new FileBody(file , file.getName(), "image/jpeg", "UTF-8"));
			 inputStream = executePostAttachment(Config.upload_cover_image_url() + ckeyParam, multipartEntity, false);
		 } catch (RuntimeException e) {
			 LogSystem.e(TAG, "uploadCoverImage RunTimeEx", e);
			 throw e;
		 } catch (IOException e){
			 LogSystem.e(TAG, "uploadCoverImage IOException", e);
			 throw e;
		 }

			String jsonString = "";
			if (inputStream != null) {
				try {
					jsonString = readInputStream(inputStream);
				} catch (IOException e) {
					throw e;
				} finally {
					try {
						inputStream.close();
					} catch (IOException e) {
						// Unlike the other helpers, a failure to close the stream is rethrown here
						// instead of only logged.
						throw e;
					}
				}
			}
			PersonInfoResponse result = null;
			if (!TextUtils.isEmpty(jsonString)) {
				LogSystem.d(TAG, "uploadCoverImage json string = " + jsonString);
				result = new PersonInfoHandler(mContext).parseToBean(jsonString);
			}
			return result;
		 
	 }
	 
	 /**
	  * Orders pairs by name, ignoring case; if either pair is null they compare as equal.
	  */
	 class ComparatorParams implements Comparator<NameValuePair>{
		@Override
		public int compare(NameValuePair lhs, NameValuePair rhs) {
			if(lhs== null || rhs == null){
				return 0;
			}
			return lhs.getName().compareToIgnoreCase(rhs.getName());
		}
	}

	/**
	 * Reads the whole stream line by line and joins the lines with nothing between them, so line
	 * breaks in the reply are dropped, which JSON does not need between tokens. InputStreamReader
	 * is built without a charset, so the platform default decodes the bytes. The stream is not
	 * closed here; callers close it in their finally blocks.
	 */
	private static String readInputStream(InputStream inputStream) throws IOException {
		BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
		StringBuilder stringBuilder = new StringBuilder();
		String line = null;
		// A null stream fails on the first read with NullPointerException.
		while ((line = bufferedReader.readLine()) != null) {
			stringBuilder.append(line);
		}
		return stringBuilder.toString();
	}

	/**
	 * Reads in 1024-char chunks and keeps line breaks, using the platform default charset like
	 * readInputStream.
	 */
	private static String readInputStream2(InputStream inputStream) throws IOException {
		char []buff = new char[1024];
		StringBuilder stringBuilder = new StringBuilder();
		InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
		int len;
		while ((len = inputStreamReader.read(buff))!=-1) {
			stringBuilder.append(buff, 0, len);
		}
		return stringBuilder.toString();
	}
	
	/**
	 * Returns the SHA-1 digest of key's UTF-8 bytes as 40 lowercase hex characters, or an empty
	 * string if SHA-1 is unavailable.
	 */
	public static String hashKey(String key) throws UnsupportedEncodingException {
		String cacheKey = "";
		try {
			MessageDigest mDigest = MessageDigest.getInstance("SHA-1");
			// A null key feeds no bytes, so the digest of empty input is returned instead of an
			// exception.
			if (key != null) {
				mDigest.update(key.getBytes("UTF-8"));
			}
			byte[] md5bytes = mDigest.digest();
			cacheKey= bytesToHexString(md5bytes);
		} catch (NoSuchAlgorithmException e) {
			LogSystem.e(TAG, "hashKey NoSuchAlgorithmException ", e);
		}
		return cacheKey;
	}
	
	/**
	 * Turns each byte into two lowercase hex digits, in order.
	 */
	private static String bytesToHexString(byte[] bytes) {
		StringBuilder sb = new StringBuilder();

		for (int i = 0; i < bytes.length; i++) {
			// Masking with 0xFF makes a negative byte such as -1 give "ff" instead of "ffffffff".
			String hex = Integer.toHexString(0xFF & bytes[i]);
			// Single digits are padded: the byte 10 gives "a" and is written as "0a", so every
			// byte takes exactly two characters.
			if (hex.length() == 1) {
				sb.append('0');
			}
			sb.append(hex);
		}

		return sb.toString();
	}

	/**
	 * Pages the album by begintime and count; every field is sent as given.
	 */
	public void getGroupPhotoalbum(String url,  String groupUri, long time, int count,AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("groupuri", groupUri);
		params.put("begintime", String.valueOf(time));
		params.put("count", String.valueOf(count));
		HttpTaskPool.getTaskPool().executeRequest(url, params, handler);
	}

	/**
	 * Within one day the paging cursor is lastid, sent together with time and count.
	 */
	public void getGroupPhotoalbumOneday(String url,  String groupUri, long time, long lastId, int count, AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("groupuri", groupUri);
		params.put("time", String.valueOf(time));
		params.put("lastid", String.valueOf(lastId));
		params.put("count", String.valueOf(count));
		HttpTaskPool.getTaskPool().executeRequest(url, params, handler);
		
	}

	/**
	 * Sends the vest name and gender; the image is attached only when path is non-empty.
	 */
	public void creatVest(String name, int gender, String path, AsyncHttpResponseHandler handler){
		RequestParams params = new RequestParams("vestname", name, "vestgender", String.valueOf(gender));
		if (!TextUtils.isEmpty(path)) {
			File file = new File(path);
			try {
				params.put("image", file);
			} catch (FileNotFoundException e) {
				// A missing image file is only logged, and the request below is still sent,
				// without the image.
				LogSystem.e(TAG, "creatVest FileNotFoundException = " + e);
				e.printStackTrace();
			}
		}
		HttpTaskPool.getTaskPool().executeRequest(Config.getCreateVest(), params, handler);
		
	}

	/**
	 * Sends empty params; only the url chooses what is listed.
	 */
	public void getFriendGroupingList(String url, AsyncHttpResponseHandler responseHandler) {
		RequestParams params = new RequestParams();
		Log.i(TAG, "==getFriendGroupList=url=" + url);
		HttpTaskPool.getTaskPool().executeRequest(url, params, responseHandler);
	}

	public void getPraiseList(String url, long mid, AsyncHttpResponseHandler responseHandler) {
		RequestParams params = new RequestParams();
		Log.i(TAG, "==getPraiseList=url=" + url);
		// The mid argument goes out under the name bid.
		params.put("bid", String.valueOf(mid));
		HttpTaskPool.getTaskPool().executeRequest(url, params, responseHandler);
	}

	/**
	 * null is passed as params, so what gets sent depends on how HttpTaskPool handles null.
	 */
	public void getSimpleGroupsList(AsyncHttpResponseHandler responseHandler){
		HttpTaskPool.getTaskPool().executeRequest(Config.getSimpleGroupsUrl(), null, responseHandler);
	}

	/**
	 * Requests a 400x300 static map image at zoom 16, centred on the point with one marker on it,
	 * and returns the raw HttpResponse, or null if execution throws. The caller reads and releases
	 * the entity.
	 */
	public HttpResponse getMapImage(double latitude, double longitude) {
		// Latitude comes first: 39.9 and 116.4 give "39.9,116.4", used for both the centre and the
		// marker.
		String qstr = latitude+","+longitude;
		HttpPost httppost = null;
		HttpResponse response = null;
		// A default client is used, so none of the timeouts or proxy settings from
		// httpClientConfig apply to this request.
		String url = "http://api.map.baidu.com/staticimage?center="+qstr+"&width=400&height=300&zoom=16&markers="+qstr+"&markerStyles=l,A";
		LogSystem.d(TAG, "getMapImage url = "+ url);
		try {
			httppost = new HttpPost(url);
			HttpClient httpclient = new DefaultHttpClient();
			response = httpclient.execute(httppost);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}
	
	/**
	 * The personal theme list is requested without fields; for a group (isOwn false) the group
	 * endpoint is used and groupuri is added.
	 */
	public void getThemeGeneralList(boolean isOwn, String groupUri, AsyncHttpResponseHandler responseHandler){
		RequestParams params = new RequestParams();
		String url = Config.getThemeGeneralList();
		if(!isOwn){
			url = Config.getGroupThemeGeneralList();
			params.put("groupuri", groupUri);
		}
		HttpTaskPool.getTaskPool().executeRequest(url, params, responseHandler);
	}
	
	/**
	 * count and offset are sent as given, 0 included, together with groupuri.
	 */
	public void getGroupThemeList(int count , long offset, String groupUri, AsyncHttpResponseHandler responseHandler){
		RequestParams params = new RequestParams();
		params.put("count", String.valueOf(count));
		params.put("offset", String.valueOf(offset));
		params.put("groupuri", groupUri);
		HttpTaskPool.getTaskPool().executeRequest(Config.getGroupThemeList(), params, responseHandler);
	}
	
	/**
	 * Same paging as getGroupThemeList, without a group.
	 */
	public void getBroadcastThemeList(int count , long offset, AsyncHttpResponseHandler responseHandler){
		RequestParams params = new RequestParams();
		params.put("count", String.valueOf(count));
		params.put("offset", String.valueOf(offset));
		HttpTaskPool.getTaskPool().executeRequest(Config.getBroadcastThemeList(), params, responseHandler);
	}
	
	/**
	 * isToped is the current state: true selects the remove-from-top endpoint, false the
	 * set-on-top endpoint, and both receive groupuri and themeid.
	 */
	public void groupTopTheme(boolean isToped,String groupUri, long thmeId, AsyncHttpResponseHandler responseHandler){
		RequestParams params = new RequestParams();
		params.put("groupuri", groupUri);
		params.put("themeid", String.valueOf(thmeId));
		String url = Config.groupTopTheme();
		if(isToped){
			url = Config.groupRemoveTopTheme();
		}
		HttpTaskPool.getTaskPool().executeRequest(url, params, responseHandler);
	}
}
