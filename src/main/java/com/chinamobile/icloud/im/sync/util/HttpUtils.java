/*
 * Static HTTP helpers for a contact-sync client: they build JSON-RPC login requests, send them and
 * other payloads over HTTP, and turn the replies into strings, byte arrays or fields of an Auth
 * object. Login calls URL-encode a JSON body into the query string of LOGIN_URI and pass it to
 * HttpGet, which goes through doRequest, getURLConnection and withBaseUrlSetting. While a request
 * is open, doRequest and doRequestEx attach a ConnObserver to the caller's ConnObservable, so a
 * connectivity change can break the connection from another thread. BASE_URL and SYNC_URI are
 * mutable statics shared by every caller, but the URL constants built from BASE_URL keep the value
 * it had when the class was initialized.
 */
package com.chinamobile.icloud.im.sync.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.chinamobile.icloud.im.aoe.util.AOEHelperUtils;
import com.chinamobile.icloud.im.sync.model.Auth;
import com.chinamobile.icloud.im.sync.model.JSONObjectFactory;
import com.chinamobile.icloud.im.sync.platform.ContactManager;
import com.chinamobile.icloud.im.sync.platform.SyncContactJsonProducer;
import com.chinamobile.icloud.im.sync.platform.VCardParser;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.SSLHandshakeException;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.NoHttpResponseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.client.protocol.ClientContext;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.entity.ContentProducer;
import org.apache.http.entity.EntityTemplate;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.BasicHttpProcessor;
import org.apache.http.protocol.ExecutionContext;
import org.apache.http.protocol.HttpContext;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.Text;
import org.xml.sax.InputSource;

/**
 * Holds only static members; no instance is ever needed.
 */
public final class HttpUtils {
    /**
     * Mutable prefix: setBaseUrl replaces it, and withBaseUrlSetting compares addresses against
     * its current value before swapping in the system-property override.
     */
    public static String BASE_URL = "http://sync.example/";
    /**
     * Setting (a system property) that points the requests to BASE_URL at another address,
     * such as a stand-in server on this machine.
     */
    public static final String BASE_URL_PROPERTY = "icloud.sync.base_url";
    private static final String BASE_URL_OUTER_TEST = "http://test.sync.example:9080/";

    private static final String BASE_URL_OUTER = "http://sync.example/";

    private static final String BASE_URL_OLDER = "http://203.0.113.35/";

    private static final String BASE_URL_INNER_TEST = "http://10.9.20.73/";

    public static final String URL_MCLOUD = "dev/mcloud/jsonrpc_api.php";
    /**
     * Evaluated once at class initialization, because BASE_URL is not a compile-time constant, so
     * a later setBaseUrl does not change this value.
     */
    public static final String BASE_URL_MCLOUD = BASE_URL + "mcloud/jsonrpc_api.php";

    public static final String URL_RPC_DEV = "dev/mcloud/jsonrpc_api.php";
    public static final String URL_RPC_QA = "qa/mcloud/jsonrpc_api.php";
    public static final String URL_RPC = "mcloud/jsonrpc_api.php";
    public static final String URL_SYNC_DEV = "dev/mcloud/jsonrpc_api.php";
    public static final String URL_SYNC_QA = "qa/mcloud/jsonrpc_api.php";
    public static final String URL_SYNC = "mcloud/jsonrpc_api.php";

    /**
     * SYNC_URL_1, LOGIN_URL_1 and LOGIN_URI_INNER end up as the same string: BASE_URL plus
     * URL_SYNC as it stood at class initialization.
     */
    private static final String SYNC_URL_1 = BASE_URL + URL_SYNC;
    private static final String LOGIN_URL_1= BASE_URL + URL_SYNC;
    private static final String LOGIN_URI_INNER = BASE_URL + URL_SYNC; 
	  private static final String SYNC_URL_QA = BASE_URL + URL_SYNC_QA;
    private static final String SYNC_URL_DEV = BASE_URL + URL_SYNC_DEV;

    private static final String RPC_URL_DEV = BASE_URL + URL_RPC_DEV;
    private static final String RPC_URL_QA = BASE_URL + URL_RPC_QA;

    private static final String RPC_LOGIN_MCLOUD_URI = BASE_URL+URL_MCLOUD;

    /**
     * Size in bytes of the copy buffer in copy and of the BufferedOutputStream wrappers used when
     * collecting a response body.
     */
    private static final int IO_BUFFER_SIZE = 4 * 1024;
    /**
     * Socket read timeout for clients from getHttpClient, which is 120 seconds; the connect
     * timeout there is HTTP_REQUEST_TIMEOUT_MS, 60 seconds, while doRequest sets its own literal
     * 60000 ms for both.
     */
    public static final int SO_TIMEOUT_MS = 120000;
    public static final int HTTP_REQUEST_TIMEOUT_MS = 60000;

    /**
     * Placed in the user agent when the Android release string does not start with a digit;
     * StringBuffer.append(double) writes it as "3.1".
     */
    private static final double PREVIOUS_VERSION = 3.1;

    /**
     * SYNC_URI copies this value at class initialization, and setSyncUrl later changes only
     * SYNC_URI, never this field.
     */
    private static String SYNC_URL = SYNC_URL_1;
    /**
     * authenticateToken appends "?" and an encoded query to this address.
     */
    public static final String AUTH_URI = SYNC_URL_1;

    // 登录地址，请求参数以查询串附加
    private static final String LOGIN_URI = BASE_URL
            + "c/jsonrpc_api.php" + "?%s";

    /**
     * Public and mutable through setSyncUrl; the other sync constants keep their initial values.
     */
    public static String SYNC_URI =  SYNC_URL;
    public static final String SYNC_URI_OLDER = BASE_URL_OLDER + "/m139/client_index.php?apiVersion=2.0";
    public static final String API_URI = "http://203.0.113.35//139api.php?apiVersion=2.0";
    /**
     * Five %s slots, filled in order by queryCloundContactCnt: the "from" value, the client
     * version, the action name, a parameter name and that parameter's value.
     */
    public static final String QUERY_URI = "http://203.0.113.35/mcontact_api.php?from=%s&platform=mcontact&client_id=4&version=%s&action=%s&%s=%s";
    public static final String QUERYACTION = "queryContactCount";

    public static final String	PARAM_TYPE		= "authType";
    public static final String	PARAM_USERNAME 	= "username";
    public static final String	PARAM_PASSWORD 	= "password";
    public static final String	PARAM_MOBILE 	= "mobile";
    public static final String	PARAM_UID 		= "userId";
    /**
     * Shares the key "password" with PARAM_PASSWORD, so a token goes to the server under the same
     * query name as a password.
     */
    public static final String	PARAM_TOKEN 	= "password";
    public static final String	PARAM_QUERY 	= "query";

    /**
     * Requests on a thread whose Looper is the main Looper fail with a RuntimeException before
     * they are sent; threads without a Looper pass. The check runs only in clients built by
     * getHttpClient, not on the HttpURLConnection path in doRequest.
     */
    private static final HttpRequestInterceptor sThreadCheckInterceptor = new HttpRequestInterceptor() {
        public void process(final HttpRequest request, final HttpContext context) {
            // Prevent crashes while developing that come from synchronized HTTP
            // requests
            if (Looper.myLooper() != null && Looper.myLooper() == Looper.getMainLooper()) {
                throw new RuntimeException("This thread forbids HTTP requests");
            }
        }
    };

    /**
     * Set the URL used for syncing the user's contacts.
     * 
     * @param url
     *            the URL used for syncing the user's contacts
     */
    public static void setSyncUrl(String url) {
        // Changes only SYNC_URI; AUTH_URI and the private sync constants keep the address they
        // were built with.
        SYNC_URI = url;
    }

    /**
     * A null argument is ignored. The new value becomes the prefix that withBaseUrlSetting matches
     * against, while constants such as LOGIN_URI still start with the old value.
     */
    public static void setBaseUrl(String url) {
        if(url != null) {
            BASE_URL = url;
        }
    }
    /**
     * Creates and returns an {@link HttpClient} instance.
     * 
     * @param context
     *            the context to create the HTTP client with
     */
    public static HttpClient getHttpClient(final Context context) {

        // Each call builds a new client with its own connection manager; doRequestEx makes one per
        // request and shuts it down afterwards.
        final HttpParams httpParams = new BasicHttpParams();

        // Turn off stale checking. Our connections break all the time anyway,
        // and it's not worth it to pay the penalty of checking every time.
        HttpConnectionParams.setStaleCheckingEnabled(httpParams, false);

        // Set connection timeout
        HttpConnectionParams.setConnectionTimeout(httpParams, HTTP_REQUEST_TIMEOUT_MS);

        // Set socket timeout
        HttpConnectionParams.setSoTimeout(httpParams, SO_TIMEOUT_MS);

        // Set socket buffer size
        HttpConnectionParams.setSocketBufferSize(httpParams, 8192);

        // Don't handle redirects -- return them to the caller. Our code
        // often wants to re-POST after a redirect, which we must do ourselves.
        HttpClientParams.setRedirecting(httpParams, false);

        // Set the specified user agent and register standard protocols.
        HttpProtocolParams.setUserAgent(httpParams, getCurrentUserAgent());

        // Only plain http on port 80 is registered with this client.
        final SchemeRegistry schemeRegistry = new SchemeRegistry();
        schemeRegistry.register(new Scheme("http", PlainSocketFactory
                .getSocketFactory(), 80));

        // The thread-safe manager lets the client be used from several threads; its shutdown()
        // also ends the request cancelled by doRequestEx's observer.
        final ClientConnectionManager manager = new ThreadSafeClientConnManager(
                httpParams, schemeRegistry);

        // We use a factory method to modify superclass initialization
        // parameters without the funny call-a-static-method dance.
        final AbstractHttpClient httpClient = new DefaultHttpClient(manager, httpParams) {
            // Overridden so that every request from this client passes through
            // sThreadCheckInterceptor in addition to the default processors.
            @Override
            protected BasicHttpProcessor createHttpProcessor() {
                // Add interceptor to prevent making requests from main thread.
                final BasicHttpProcessor processor = super.createHttpProcessor();
                processor.addRequestInterceptor(sThreadCheckInterceptor);

                return processor;
            }

            // Gives each execution a fresh BasicHttpContext that holds this client's auth schemes,
            // cookie specs and credentials provider.
            @Override
            protected HttpContext createHttpContext() {

                // create a local execution context
                HttpContext localContext = new BasicHttpContext();

                localContext.setAttribute(ClientContext.AUTHSCHEME_REGISTRY, getAuthSchemes());

                localContext.setAttribute(ClientContext.COOKIESPEC_REGISTRY, getCookieSpecs());

                localContext.setAttribute(ClientContext.CREDS_PROVIDER, getCredentialsProvider());

                return localContext;

            }
        };

        // Tests run in order: attempt limit, dropped connection, SSL handshake, then idempotency.
        // For example, an HttpPost whose server closes without answering is retried up to five
        // times in all, but the same post failing with a read timeout is not retried.
        final HttpRequestRetryHandler retryHandler = new HttpRequestRetryHandler() {
            public boolean retryRequest(final IOException exception,
                                        final int executionCount,
                                        final HttpContext context) {

                // executionCount is the number of attempts already made, so a request runs at most
                // five times.
                if (executionCount >= 5) {
                    // Do not retry if over max retry count
                    return false;
                }
                if (exception instanceof NoHttpResponseException) {
                    // Retry if the server dropped connection on us
                    return true;
                }
                if (exception instanceof SSLHandshakeException) {
                    // Do not retry on SSL handshake exception
                    return false;
                }
                final HttpRequest request = (HttpRequest) context
                        .getAttribute(ExecutionContext.HTTP_REQUEST);
                // HttpPost implements HttpEntityEnclosingRequest even when it carries no entity,
                // so every request built by doRequestEx counts as non-idempotent here.
                final boolean idempotent = !(request instanceof HttpEntityEnclosingRequest);
                if (idempotent) {
                    // Retry if the request is considered idempotent
                    return true;
                }
                return false;
            }
        };

        httpClient.setHttpRequestRetryHandler(retryHandler);

        return httpClient;
    }

    /**
     * Builds the system part of a browser-style agent string. For example, release "4.4", locale
     * zh_CN, codename "REL", model M and build id B give "4.4; zh-cn; M Build/B" between "Android
     * " and ")".
     */
    public static String getCurrentUserAgent() {
        final Locale loc = Locale.getDefault();
        final StringBuffer buffer = new StringBuffer();
        final String version = android.os.Build.VERSION.RELEASE;
        // An empty release gives "1.0"; a release that begins with a non-digit gives
        // PREVIOUS_VERSION.
        if (version.length() > 0) {
            if (Character.isDigit(version.charAt(0))) {
                buffer.append(version);
            } else {
                // no release version so we make it up
                buffer.append(PREVIOUS_VERSION);
            }
        } else {
            // default to "1.0"
            buffer.append("1.0");
        }
        buffer.append("; ");
        // Locale.getCountry() returns an empty string rather than null when no country is set, so
        // a language-only locale such as "de" yields "de-".
        String language = loc.getLanguage();
        if (language != null) {
            buffer.append(convertObsoleteLanguageCodeToNew(language));
            final String country = loc.getCountry();
            if (country != null) {
                buffer.append("-");
                buffer.append(country.toLowerCase());
            }
        } else {
            // default to "en"
            buffer.append("en");
        }

        buffer.append(";");
        final String model = Build.MODEL;
        if (model.length() > 0) {
            // The model is added only on builds whose codename is "REL"; otherwise the text after
            // ";" begins straight with " Build/".
            if ("REL".equals(Build.VERSION.CODENAME)) {
                buffer.append(" ");
                buffer.append(model);
            }
        }

        final String id = Build.ID;
        if (id.length() > 0) {
            buffer.append(" Build/");
            buffer.append(id);
        }

        return String
                .format(
                        "Mozilla/5.0 (Linux; U; Android %s)"
                                + "AppleWebKit/534.30 (KHTML, like Gecko) Version/4.0 %s Safari/534.30",
                        buffer, "Mobile ");
    }

    /**
     * Maps the legacy ISO 639 codes iw, in and ji to he, id and yi; any other code, including an
     * empty one, comes back unchanged.
     */
    private static String convertObsoleteLanguageCodeToNew(final String langCode) {
        if (langCode == null) {
            return null;
        } else if ("iw".equals(langCode)) {
            // Hebrew
            return "he";
        } else if ("in".equals(langCode)) {
            // Indonesian
            return "id";
        } else if ("ji".equals(langCode)) {
            // Yiddish
            return "yi";
        }
        return langCode;
    }

    // 使用登陆服务器登陆认证
    public static Auth authenticate(Context context, String uid, String token, ConnObservable connObservable){
        // The token must not be null, since this runs before the try block. Its default-charset
        // bytes are turned into a hex string by HexDump, and that text is then Base64-encoded
        // without line breaks.
        String base64Pwd = Base64.encodeToString(HexDump.toHexString(token.getBytes()).getBytes(), android.util.Base64.NO_WRAP);
        String uuid = AOEHelperUtils.getUUID(context);

        // The values go into the JSON by plain string building, with no JSON escaping, so uuid,
        // uid and the encoded password must not contain quotes or backslashes.
        String jsonStr = String.format("{\"jsonrpc\":\"2.0\",\"method\":\"auth/weibo\",\"params\":{\"from\":\"wwwmcontact\",\"version\":\"v2.2.2\",\"aoi_token\":\"12323\",\"device_id\":\""+uuid+"\",\"pass\":\"%s\",\"mobile\":\"%s\"},\"id\":\"1\"}", base64Pwd, uid);
        String loginurl = LOGIN_URI;
        String loginResult = null;
        try {
            // The whole JSON text is URL-encoded and placed in LOGIN_URI's single %s. HttpGet
            // reaches doRequest, which always uses POST, so the request body is empty and the
            // parameters travel only in the query string.
            String content = URLEncoder.encode(jsonStr, "UTF-8");
            loginurl = String.format(loginurl, content);
            loginResult = HttpGet(context, loginurl,connObservable);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Any failure in building or sending the request leaves loginResult null, which yields an
        // Auth with setAuth(false). Otherwise ContactManager.initAuth reads the reply into the
        // Auth object.
        final Auth auth = new Auth();
        if (loginResult != null) {

            ContactManager.getInstance().initAuth(auth, loginResult, true);

        } else {
            auth.setAuth(false);
        }
        return auth;

    }

    /**
     * Hands the login type and credentials, the device UUID and fixed channel and version strings
     * to JSONObjectFactory; loginRequset then sends the resulting JSON.
     */
    public static Auth authenticate(Context context, int type,
                                    String username, String password, ConnObservable connObservable) {
        JSONObject jsonObject = JSONObjectFactory.getInstance().createLoginJSONObject(type,username,password,
                AOEHelperUtils.getUUID(context),"wwwmcontacts","v2.1.1");
        return loginRequset(context,jsonObject,connObservable);
    }

    /**
     * Every exception is caught, including a JSONException when the reply is null or lacks
     * "result". The returned Auth then holds whatever was set before the failure: if "user_id" is
     * missing, the session is set but the user id is not. setAuth is never called here.
     */
    private static Auth loginRequset(Context context,JSONObject jsonObject,ConnObservable connObservable) {
        Auth mAuth = new Auth();
        try {
            String jsonStr = jsonObject.toString();
            String loginurl = LOGIN_URI;
            String content = java.net.URLEncoder.encode(jsonStr, "UTF-8");
            loginurl = String.format(loginurl, content);
            String loginResult = HttpGet(context, loginurl, connObservable);
            JSONObject obj = new JSONObject(loginResult);
            mAuth.setSession(obj.getJSONObject("result").getString("session"));
            mAuth.setUserId(obj.getJSONObject("result").getString("user_id"));
            mAuth.setDeviceId(AOEHelperUtils.getUUID(context));
            mAuth.setChannelId("wwwcontacts");
            mAuth.setToken("0000000000000000000000000000");
            return mAuth;

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e){
            e.printStackTrace();
        }
        return mAuth;
    }

    /**
     * Types 1 to 4 choose the RPC method and its params: 1 passes an SMS code, 2 sends the MD5 of
     * the password, 3 sends the password as given, and 4 puts the session in the username slot.
     * Any other type yields only "jsonrpc" and "id", with no method or params.
     */
    private static JSONObject createJSONObject(int type, String username, String password, String deviceId){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("jsonrpc", "2.0");
            JSONObject params = new JSONObject();
            params.put("device_id", deviceId);
            switch (type) {
                case 1:
                    jsonObject.put("method","auth/sms");
                    params.put("mobile", username);
                    params.put("code",password);
                    jsonObject.put("params", params);
                    break;
                case 2:
                    jsonObject.put("method","auth/weibo");
                    params.put("mobile", username);
                    params.put("password",MD5(password));
                    jsonObject.put("params", params);
                    break;
                case 3:
                    jsonObject.put("method","auth/feixin");
                    params.put("mobile", username);
                    params.put("password",password);
                    jsonObject.put("params", params);
                    break;
                case 4:
                    jsonObject.put("method","auth/session");
                    params.put("session", username);
                    jsonObject.put("params", params);
                    break;
            }
            // The id is two random ints written one after the other, which can include minus
            // signs, such as "-1234567890987".
            jsonObject.put("id", generateString(2));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * With username "u1" and token "t", the URL ends in
     * "?authType=7&mobile=u1&password=FETIONTOKEN_t". URLEncodedUtils.format percent-encodes each
     * pair in UTF-8 and joins the pairs with "&".
     */
    public static Auth authenticateToken(Context context, String username, String token, ConnObservable connObservable) {
        List<NameValuePair> extras = new ArrayList<NameValuePair>();
        extras.add(new BasicNameValuePair(PARAM_TYPE, String.valueOf(7)));
        extras.add(new BasicNameValuePair(PARAM_MOBILE, username));
        extras.add(new BasicNameValuePair(PARAM_TOKEN, "FETIONTOKEN_" + token));
        String resp = HttpUtils.HttpGet(context, AUTH_URI
                        + "?" + URLEncodedUtils.format(extras, "UTF-8"),
                        connObservable);
        final Auth auth = new Auth();
        if (resp != null) {
            // initAuth parses the reply, and success is then set only when the parsed result code
            // equals 1; a null reply from HttpGet means failure.
            ContactManager.getInstance().initAuth(auth, resp, true);
            if (auth.getResult_code() == 1) {
                auth.setAuth(true);
            } else {
                auth.setAuth(false);
            }
        } else {
            auth.setAuth(false);
        }
        return auth;
    }


    /**
     * Sends a POST with no body through doRequest, without compression. Every exception is
     * swallowed, so null stands for any failure, and the reply bytes are decoded as UTF-8.
     */
    public static String HttpGet(Context context, String url,
                                 ConnObservable connObservable) {

        String result = null;
        try {
            byte[] response = doRequest(context, url, connObservable, null,
                    false);
            if (response != null) {
                result = new String(response, "UTF-8");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Works like HttpGet but writes the given producer as the request body; a failure also comes
     * back as null instead of an exception.
     */
    public static String HttpPost(Context context, String url,
                                  ConnObservable connObservable, ContentProducer entity) {
        String result = null;
        try {
            byte[] response = doRequest(context, url, connObservable, entity,
                    false);
            if (response != null) {
                result = new String(response, "UTF-8");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns -1 when anything fails or the server's "result" is not 1, and 0 when "contact_count"
     * is empty. The parameter name and value follow whether the session is empty: an empty session
     * sends mcontact_session with getmContact_session(). The URL is opened as written, without
     * URL-encoding the values and without the base-URL override.
     */
    public static int queryCloundContactCnt(Context context,Auth auth){
        int contactCnt= -1;
        try {
            String params = "";
            if(TextUtils.isEmpty(auth.getSession())) {
                params = "mcontact_session";
            }else{
                params = "session";
            }
            String paramsValue = "";
            if(TextUtils.isEmpty(auth.getSession())){
            	paramsValue = auth.getmContact_session();
            }else{
            	paramsValue = auth.getSession();
            }
            String requestUrl = String.format(QUERY_URI,ContactManager.getInstance().getFrom(),
            		ContactManager.getInstance().getVersion(),
            		QUERYACTION, params ,paramsValue);
            URL rUrl = new URL(requestUrl);
            HttpURLConnection connection = (HttpURLConnection)rUrl.openConnection();
            if(connection != null) {
                BufferedReader in = null;
                StringBuilder builder = new StringBuilder();
                try {
                    connection.setConnectTimeout(60000);
                    connection.setReadTimeout(60000);
                    connection.connect();
                    in=new BufferedReader(new InputStreamReader(connection.getInputStream()));
                    String line ="";
                    while ((line = in.readLine())!= null) {
                        builder.append(line);
                    }
                } finally {
                    if (in != null) {
                        in.close();
                    }
                    connection.disconnect();
                }
                JSONObject jsonObj = VCardParser.getJsonObj(builder.toString());
                // getString throws when "result" is missing, and parseInt throws on non-numeric
                // text; the outer catch turns both into -1.
                String result=jsonObj.getString("result");
                int res = 0;
                if(result != null) {
                    res = Integer.parseInt(result);
                }
                if(res==1){
                    String contact_count = jsonObj.optString("contact_count");
                    // A non-numeric count makes Integer.valueOf throw, so the method returns -1
                    // rather than 0.
                    contactCnt = Integer.valueOf(TextUtils.isEmpty(contact_count)?"0":contact_count.toString());
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return contactCnt;
    }

    /**
     * Unlike HttpPost, exceptions reach the caller here. Compression is asked for only when the
     * producer is a SyncContactJsonProducer that reports it, and for any other producer the flag
     * stays false.
     */
    public static String syncContacts(Context context, String url,
                                      ConnObservable connObservable, ContentProducer entity)
            throws ClientProtocolException, IOException, Exception {
        String result = null;
        boolean compress = false;
        if (entity instanceof SyncContactJsonProducer) {
            compress = ((SyncContactJsonProducer) entity).getCompressStatus();
        }
        byte[] response = doRequest(context, url, connObservable, entity,
                compress);
        if (response != null) {
            result = new String(response, "UTF-8");
        }

        return result;
    }

    /**
     * Same as the six-argument form with no extra headers.
     */
    public static byte[] doRequest(Context context, String url,
                                   ConnObservable connObservable, ContentProducer entity,
                                   boolean isCompress) throws ClientProtocolException, IOException,
            Exception {
        return doRequest(context, url, connObservable, entity, isCompress, null);
    }

    /**
     * Always POSTs with input and output enabled, returns the whole response body, and closes the
     * connection in every case. If getURLConnection returned null, the first setter throws
     * NullPointerException; the finally block still detaches the observer.
     */
    public static byte[] doRequest(Context context, String url,
                                   ConnObservable connObservable, ContentProducer entity,
                                   boolean isCompress, HashMap<String,String> headers) throws ClientProtocolException, IOException,
            Exception {

        final HttpURLConnection connection = (HttpURLConnection) getURLConnection(
                context, url);
        // Disconnecting from another thread makes a blocked read or write in this method fail with
        // an IOException, which is how a network change stops the request.
        ConnObserver observer = new ConnObserver() {
            @Override
            public void connChange() {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        };
        byte[] response = null;
        try {
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Connection", "Keep-Alive");
            connection.setRequestProperty("Charset", "GB2312");
            connection.setRequestProperty("content-type", "text/html");
            // Caller headers are applied after the fixed ones, and setRequestProperty replaces
            // earlier values, so a caller can override Connection, Charset or content-type.
            if (headers != null) {
                for (String key : headers.keySet()) {
                    connection.setRequestProperty(key, headers.get(key));
                }
            }
            connection.setConnectTimeout(60000);
            connection.setReadTimeout(60000);
            // Only a request header is added here; the body is written exactly as the producer
            // emits it.
            if (isCompress) {
                connection.setRequestProperty("Compress", "gzip");
            }
            // The observer is attached only after connect() succeeds, and the finally block
            // detaches it on every path.
            connection.connect();
            connObservable.attach(observer);
            OutputStream os = connection.getOutputStream();
            if (entity != null) {
                entity.writeTo(os);
                // The sync producer is closed once its content is written, before the reply is
                // read.
                if (entity instanceof SyncContactJsonProducer) {
                    ((SyncContactJsonProducer)entity).close();
                }
            }
            // Reading the input stream completes the exchange. For HTTP error statuses
            // HttpURLConnection throws an IOException here, and it reaches the caller.
            InputStream is = connection.getInputStream();
            String connect_mode = null;
            // Whether to decompress follows the response's Compress header, not isCompress. A
            // reply marked "Compress: gzip" is inflated even when the request asked for no
            // compression.
            connect_mode = connection.getHeaderField("Compress");
            boolean isGzipCompressStream = false;
            if (connect_mode != null && connect_mode.equals("gzip")) {
                Log.e("ContactManager", "Compress:" + connect_mode);
                isGzipCompressStream = true;
            }

            if (isGzipCompressStream && is != null) {
                GZIPInputStream gis = new GZIPInputStream(
                        new BufferedInputStream(is));
                final ByteArrayOutputStream baos = new ByteArrayOutputStream();
                final OutputStream myos = new BufferedOutputStream(baos,
                        IO_BUFFER_SIZE);
                copy(gis, myos);
                myos.flush();
                response = baos.toByteArray();
                gis.close();
            } else {
                final ByteArrayOutputStream baos = new ByteArrayOutputStream();
                final OutputStream myos = new BufferedOutputStream(baos,
                        IO_BUFFER_SIZE);
                copy(is, myos);
                myos.flush();
                response = baos.toByteArray();
                myos.close();
            }

            // The request stream is closed only on the success path; on an exception, disconnect()
            // in the finally block ends the connection.
            os.close();
        } finally {
            if (observer != null) {
                connObservable.detach(observer);
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
        return response;
    }


    /**
     * Sends the request with the Apache client from getHttpClient instead of HttpURLConnection. It
     * therefore throws on the main thread, returns null for any status other than 200 (redirects
     * included, since redirecting is off), and inflates the reply when isCompress is set, whatever
     * the reply's headers say.
     */
    public static byte[] doRequestEx(Context context, String url, ConnObservable connObservable, ContentProducer entity, boolean isCompress) throws ClientProtocolException, IOException {
        byte[] response = null;
        final HttpClient client = getHttpClient(context);
        final HttpPost httppost = new HttpPost(url);
        if (isCompress) {
            httppost.addHeader("COMPRESS", "GZIP");
        }
        // Replaces the browser-style agent set in getHttpClient with just the device model.
        httppost.addHeader("User-Agent", android.os.Build.MODEL);

        ConnObserver observer = new ConnObserver() {
            @Override
            public void connChange() {
                if (httppost != null) {
                    httppost.abort();
                }
                if (client != null) {
                    client.getConnectionManager().shutdown();
                }
            }
        };

        // Attached before execute, so a connectivity change can abort the post and shut the
        // connection manager down while it blocks.
        connObservable.attach(observer);
        try {
            if (entity != null) {
                httppost.setEntity(new EntityTemplate(entity));
            }
            HttpResponse httpResponse = client.execute(httppost);
            if (HttpStatus.SC_OK == httpResponse.getStatusLine().getStatusCode()) {
                final HttpEntity entityResp = httpResponse.getEntity();
                if (entityResp != null) {
                    InputStream stream = null;
                    OutputStream out = null;
                    try {
                        stream = entityResp.getContent();
                        if (isCompress) {
                            GZIPInputStream gis = new GZIPInputStream(new BufferedInputStream(stream));
                            final ByteArrayOutputStream baos = new ByteArrayOutputStream();
                            out = new BufferedOutputStream(baos, IO_BUFFER_SIZE);
                            copy(gis, out);
                            out.flush();
                            response = baos.toByteArray();
                        } else {
                            ByteArrayOutputStream baos = new ByteArrayOutputStream();
                            out = new BufferedOutputStream(baos, IO_BUFFER_SIZE);
                            copy(stream, out);
                            out.flush();
                            response = baos.toByteArray();
                        }
                    } finally {
                        if (stream != null) {
                            stream.close();
                        }
                        if (out != null) {
                            out.close();
                        }
                        // Consuming the entity releases its connection back to the manager, before
                        // the finally block below shuts everything down.
                        entityResp.consumeContent();
                    }
                }
            }
        } finally {

            if (observer != null) {
                connObservable.detach(observer);
            }
            // Abort and shutdown also run after a successful read, so each client and post object
            // serves a single request.
            if (httppost != null) {
                httppost.abort();
            }
            if (client != null) {
                client.getConnectionManager().shutdown();
            }
        }
        return response;

    }

    /**
     * Copy the content of the input stream into the output stream, using a temporary byte array buffer whose size is
     * {@link #IO_BUFFER_SIZE}.
     *
     * @param in  The input stream to copy from.
     * @param out The output stream to copy to.
     * @throws IOException If any error occurs during the copy.
     */
    public static void copy(final InputStream in, final OutputStream out) throws IOException {
        // Reads until end of stream and closes neither stream; the caller owns both.
        final byte[] b = new byte[IO_BUFFER_SIZE];
        int read;
        while ((read = in.read(b)) != -1) {
            out.write(b, 0, read);
        }
    }

    /**
     * Decodes the downloaded image and re-encodes it as JPEG at quality 95, so the bytes returned
     * need not match the server's file. BitmapFactory returns null for data it cannot decode,
     * which leads to a NullPointerException at getWidth, a report to ContactManager and a null
     * result.
     */
    public static byte[] downloadAvatar(String url) {
        byte[] avatarData = null;
        try {
            URL downUrl = new URL(url);
            HttpURLConnection connection = (HttpURLConnection) downUrl.openConnection();
            connection.connect();
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                Bitmap bitmap = BitmapFactory.decodeStream(connection.getInputStream(), null, options);
                // The initial capacity assumes four bytes per pixel, so a 100 by 100 image starts
                // with a 40000-byte buffer.
                ByteArrayOutputStream baos = new ByteArrayOutputStream(bitmap.getWidth() * bitmap.getHeight() * 4);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 95, baos);
                baos.flush();
                baos.close();
                bitmap.recycle();
                avatarData = baos.toByteArray();
            } finally {
                connection.disconnect();
            }

        } catch (Exception e) {
            ContactManager.getInstance().onThrowException(e);
            e.printStackTrace();
            return null;
        }
        return avatarData;
    }

    /**
     * Removes every U+FEFF character, trims the text, parses it and copies the known element texts
     * into auth. When the parse fails, the error goes to ContactManager.onThrowException and auth
     * is left unchanged.
     */
    public static void transformXmlToDom(String xml,
                                         final Auth auth) {
        try {
            // Pattern handle Bom
            xml = Pattern.compile("\\ufeff", Pattern.UNICODE_CASE).matcher(xml).replaceAll("");

            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            // With this feature set, a document that has a DOCTYPE fails to parse and takes the
            // error path above; parsers that lack the feature skip the setting.
            try {
                // Reject DOCTYPE declarations so that no external entities are resolved
                factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            } catch (ParserConfigurationException ignored) {
                // the parser does not support this feature
            }
            DocumentBuilder builder = factory.newDocumentBuilder();
            Document doc = builder.parse(new InputSource(new StringReader(
                    xml.trim())));
            Element root = doc.getDocumentElement();

            stepThrough(root, auth);

        } catch (Exception e) {
            ContactManager.getInstance().onThrowException(e);
            e.printStackTrace();
        }
    }

    /**
     * Depth-first walk. Non-text children are visited in turn, and a text child is matched against
     * the name of its parent element. For <r><session>abc</session></r>, the walk reaches the
     * session element and calls setSession("abc"). Whitespace directly under r matches no name and
     * is ignored. When an element has several text children, the last one's setter call wins.
     */
    private static void stepThrough(Node currentNode, Auth auth) {

        Node currentChild;
        String strNode = currentNode.getNodeName();
        for (currentChild = currentNode.getFirstChild(); currentChild != null; currentChild = currentChild
                .getNextSibling()) {
            if (currentChild.getNodeType() != Node.TEXT_NODE) {
                stepThrough(currentChild, auth);

            } else if (strNode.equals("phonenumber")) {
                auth.setUsername(((Text) currentChild).getData());
            } else if (strNode.equals("session")) {
                auth.setSession(((Text) currentChild).getData());
            } else if (strNode.equals("user_id_139")) {
                auth.setUserId(((Text) currentChild).getData());
            } else if (strNode.equals("session_key")) {
                auth.setSessionkey(((Text) currentChild).getData());
            } else if (strNode.equals("error_response")) {
                auth.setAuth(false);
                auth.setMessage(((Text) currentChild).getData());
            } else if (strNode.equals("error")) {
                auth.setAuth(false);
                auth.setMessage(((Text) currentChild).getData());
            }
        }
    }

    /**
     * Appends poolSize results of Random.nextInt(), each of which may carry a minus sign; a
     * poolSize of zero or less gives an empty string. A new Random is made on each call.
     */
    public static String generateString(int poolSize) {
        StringBuffer resultBuf = new StringBuffer();
        java.util.Random rand = new java.util.Random();
        for (int i = 0; i < poolSize; i++) {
            int intRand = rand.nextInt();
            resultBuf.append(intRand);
        }
        return resultBuf.toString();
    }

    /**
     * Returns 32 lowercase hex digits, or "" when the MD5 algorithm is unavailable. Each char is
     * cast to a byte, keeping only its low 8 bits, so characters above U+00FF hash as if their
     * high byte were dropped.
     */
    public static String MD5(String line) {
        MessageDigest messageDigest = null;

        try {
            messageDigest = MessageDigest.getInstance("MD5");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        char[] charArray = line.toCharArray();
        byte[] byteArray = new byte[charArray.length];

        for (int i = 0; i < charArray.length; i++) {
            byteArray[i] = (byte) charArray[i];
        }
        byte[] md5Bytes = messageDigest.digest(byteArray);
        StringBuffer hexValue = new StringBuffer();
        for (int i = 0; i < md5Bytes.length; i++) {
            // Masking turns a signed byte into 0 to 255, so byte -1 becomes 255 and is written
            // "ff". Values below 16 get a leading zero, so 5 is written "05".
            int val = ((int) md5Bytes[i]) & 0xff;
            if (val < 16) {
                hexValue.append("0");
            }
            hexValue.append(Integer.toHexString(val));
        }
        return hexValue.toString();
    }

    /**
     * Unlike MD5 above, this hashes line.getBytes() in the platform default charset and returns 40
     * hex digits, or "" when SHA-1 is unavailable.
     */
    public static String Sha1(String line) {
        MessageDigest messageDigest = null;

        try {
            messageDigest = MessageDigest.getInstance("SHA-1");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        messageDigest.update(line.getBytes());
        byte[] md5Bytes = messageDigest.digest();
        StringBuffer hexValue = new StringBuffer();
        for (int i = 0; i < md5Bytes.length; i++) {
            int val = ((int) md5Bytes[i]) & 0xff;
            if (val < 16) {
                hexValue.append("0");
            }
            hexValue.append(Integer.toHexString(val));
        }
        return hexValue.toString();
    }

    /**
     * Applies the base-URL override before opening the connection. A malformed address or a failed
     * open is logged and gives null.
     */
    public static URLConnection getURLConnection(final Context context, final String address) {
        URLConnection result = null;
        try{
            URL url = new URL(withBaseUrlSetting(address));
            result =  url.openConnection();
        }catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * If the system property holds a value P and address is BASE_URL + "mcloud/x", the result is P
     * + "mcloud/x". The match uses the current BASE_URL, so once setBaseUrl changes it, addresses
     * built from the old prefix pass through unchanged.
     */
    private static String withBaseUrlSetting(String address) {
        String base = System.getProperty(BASE_URL_PROPERTY);
        if (base != null && address.startsWith(BASE_URL)) {
            return base + address.substring(BASE_URL.length());
        }
        return address;
    }

    /**
     * True only when the active network's extra info is "cmwap" in any letter case; no active
     * network gives false.
     */
    public static boolean isCmwap(Context context) throws Exception {
        boolean result = false;
        ConnectivityManager mConnectivity = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = mConnectivity.getActiveNetworkInfo();
        if (info != null) {
            String string = info.getExtraInfo();
            if (!TextUtils.isEmpty(string) && string.toLowerCase().equals("cmwap")) {
                result = true;
            }
        }
        return result;
    }

}
