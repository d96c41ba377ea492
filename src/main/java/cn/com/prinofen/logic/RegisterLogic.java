/*
 * Sends the service's registration requests over HTTP: requesting an SMS verification code,
 * checking it, querying a number's subscription status, and subscribing with that code and a
 * password. Requests arrive either as actions routed to onHandleAction or through the *4Rom
 * methods, which read the number as a long extra named "mobile". Each doXxx method picks its URL
 * (server config first, then the test or official constant), queues the request on the service,
 * and passes the response to handlRegisterStatus. That method writes result codes into the request
 * intent itself, which is then broadcast or, when it came from a ROM client, handed to RomLogic.
 */
package cn.com.prinofen.logic;

import android.content.Intent;

import cn.com.prinofen.config.ServerConfig;
import cn.com.prinofen.codec.io.FileDigest;
import cn.com.prinofen.http.HttpClient3;
import cn.com.prinofen.http.HttpRequest2;
import cn.com.prinofen.http.HttpResponse2;
import cn.com.prinofen.http.SendStatusChecker;
import cn.com.prinofen.service.PrinofenService;
import cn.com.prinofen.util.NetworkUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 注册相关请求：获取、校验短信验证码，查询订购关系，开通服务
 */
public class RegisterLogic extends BaseLogic {

	/**
	 * Fallback endpoints, one pair per request, used only when ServerConfig has no URL under that
	 * request's key; the TEST constant is chosen while the service is in test mode.
	 */
	public static final String SUBSCRIBE_URL_OFFICIAL = "https://nav.messenger.example/nav/Subscribe.aspx";
	public static final String SUBSCRIBE_URL_TEST = "http://203.0.113.10/nav/Subscribe.aspx";

	public static final String ORDERSTATUS_URL_OFFICIAL = "http://nav.messenger.example/nav/GetSvcOrderStatus.aspx";
	public static final String ORDERSTATUS_URL_TEST = "http://203.0.113.10/nav/GetSvcOrderStatus.aspx";

	public static final String GETSMSCODE2_URL_OFFICIAL = " http://mnav.messenger.example/mnav/GetSmsCode2.aspx";
	public static final String GETSMSCODE2_URL_TEST = "http://203.0.113.10/mnav/GetSmsCode2.aspx";


	public static final String CHECKSMSCODE_URL_OFFICIAL = "http://mnav.messenger.example/mnav/VerifySmsCode.aspx";
	public static final String CHECKSMSCODE_URL_TEST = "http://203.0.113.10/mnav/VerifySmsCode.aspx";

	/**
	 * Action names routed to this class by the service; handlRegisterStatus chooses how to parse a
	 * response by these same names, read back from the request intent.
	 */
	public static final String ACTION_REGISTER = "cn.com.prinofen.logic.AccountLogic.ACTION_REGISTER";
	public static final String ACTION_REGISTER_GETSMSCODE = "cn.com.prinofen.logic.AccountLogic.ACTION_GETSMSCODE";
	public static final String ACTION_REGISTER_RECEIVESMSCODE = "cn.com.prinofen.logic.AccountLogic.ACTION_REGISTER_RECEIVESMSCODE";
	public static final String ACTION_REGISTER_CHECKSMSCODE = "cn.com.prinofen.logic.AccountLogic.ACTION_REGISTER_CHECKSMSCODE";
	public static final String ACTION_ORDER_STATUS = "cn.com.prinofen.logic.AccountLogic.ACTION_ORDER_STATUS";

	public static final String REGISTERWEBURL = "https://wap.passport.example/r?optype=2&sourceid=2&backurl=mobile.example%2Fim5%2F&check=YOUR_CHECK_TOKEN";

	/**
	 * Extra keys carried by the request intent; because the response handler writes into that same
	 * intent, these values travel back with the reply.
	 */
	public static final String EXTRA_MOBILE_NUMBER = "cn.com.prinofen.logic.AccountLogic.EXTRA_MOBILE_NUMBER";
	public static final String EXTRA_PICCODE = "cn.com.prinofen.logic.AccountLogic.EXTRA_PICCODE";
	public static final String EXTRA_PICSESSIONID = "cn.com.prinofen.logic.AccountLogic.EXTRA_PICSESSIONID";
	public static final String EXTRA_SMSCODE = "cn.com.prinofen.logic.AccountLogic.EXTRA_SMSCODE";
	public static final String EXTRA_INPUTPASSWORD = "cn.com.prinofen.logic.AccountLogic.EXTRA_INPUTPASSWORD";
	public static final String EXTRA_ERROR_MESSAGE = "cn.com.prinofen.logic.AccountLogic.EXTRA_ERROR_MESSAGE";
	public static final String SMSCONTENT = "cn.com.prinofen.logic.AccountLogic.SMSCONTENT";

	/**
	 * Owns the HTTP queue, the test-mode flag, configuration and broadcasting; every request and
	 * reply of this class passes through it.
	 */
	private final PrinofenService mService;

	public RegisterLogic(PrinofenService service) {
		super(service);
		mService = service;
		// Only these four actions reach onHandleAction, and each maps to one doXxx request there.
		List<String> actionList = new ArrayList<String>();
		actionList.add(ACTION_REGISTER);
		actionList.add(ACTION_ORDER_STATUS);
		actionList.add(ACTION_REGISTER_GETSMSCODE);
		actionList.add(ACTION_REGISTER_CHECKSMSCODE);
		mService.registerAction(this, actionList);
	}

	@Override
	public void onHandleAction(Intent intent) {
		// Dispatches on the action alone; an intent with any other action is ignored and nothing
		// is sent.
		String action = intent.getAction();
		if (ACTION_REGISTER_GETSMSCODE.equals(action)) {
			String mobileNum = intent.getStringExtra(EXTRA_MOBILE_NUMBER);
			String picCode = intent.getStringExtra(EXTRA_PICCODE);
			String picCodeSessionId = intent.getStringExtra(EXTRA_PICSESSIONID);
			doGetSMSCode(intent, picCode, mobileNum, picCodeSessionId);
		} else if (ACTION_REGISTER.equals(action)) {
			doRegister(intent, intent.getStringExtra(EXTRA_SMSCODE), intent.getStringExtra(EXTRA_INPUTPASSWORD), intent.getStringExtra(EXTRA_MOBILE_NUMBER));
		} else if (ACTION_ORDER_STATUS.equals(action)) {
			doGetOrderStatus(intent, intent.getStringExtra(EXTRA_MOBILE_NUMBER));
		} else if (ACTION_REGISTER_CHECKSMSCODE.equals(action)) {
			doCheckSMSCode(intent, intent.getStringExtra(EXTRA_MOBILE_NUMBER), intent.getStringExtra(EXTRA_SMSCODE));
		}
	}
	
	
	/**
	 * ROM entry point for checking an SMS code: the number comes as a long, so a missing extra is
	 * sent as "-1", and the code is read from "smscode" rather than EXTRA_SMSCODE.
	 */
	public void checkSMSCode4Rom(Intent intent){
		long mobileNo = intent.getLongExtra("mobile", -1);
		String validCode = intent.getStringExtra("smscode");
		doCheckSMSCode(intent, String.valueOf(mobileNo), validCode);
	}

	private void doCheckSMSCode(final Intent intent, String mobileNumber, String validCode) {
		StringBuffer postStringBuffer = new StringBuffer();
		// A server-configured URL takes precedence; the built-in constants are used only when this
		// key is absent.
		String url = ServerConfig.getValue(mService, "get-verify-sms-code-url", null);

		if (url == null) {
			if (mService.isTestMode()) {
				url = CHECKSMSCODE_URL_TEST;
			} else {
				url = CHECKSMSCODE_URL_OFFICIAL;
			}
		}
		// Form body, e.g. number 13900000000 and code 123456 give
		// MobileNo=13900000000&ValidateCode=123456; neither value is URL-encoded.
		postStringBuffer.append("MobileNo=").append(mobileNumber).append("&ValidateCode=").append(validCode);
		// The listener runs when the response arrives and reuses the original intent, so the reply
		// carries the request's extras plus the result written by handlRegisterStatus; a null body
		// is treated as empty text.
		HttpRequest2 hr = new HttpRequest2(url, HttpRequest2.METHOD_POST, new HttpClient3.HttpResponseListener() {
			@Override
			public void onHttpResponse(HttpResponse2 response) {
				int statusCode = response.getStatusCode();
				String content = response.getBody() != null ? new String(response.getBody()) : "";
				Intent intentBroadcast = handlRegisterStatus(intent, statusCode, content);
				if (intentBroadcast != null)
					mService.sendBroadcast(intentBroadcast);
			}
		});
		hr.setBody(postStringBuffer.toString().getBytes());
		hr.setHeader("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
		hr.setHeader("Accept-Language", "zh-cn");
		// Only queued here; the method returns before any response, which arrives solely through
		// the listener.
		mService.postHttpRequest(hr);
	}
	
	/**
	 * ROM entry point for requesting an SMS code: it generates its own picture code and session id
	 * instead of taking them from the client.
	 */
	public void getSMSCode4Rom(Intent intent){
		long mobileNo = intent.getLongExtra("mobile", -1);
		// Math.random() lies in [0, 1), so the value runs from 1000 up to just under 9999 and
		// rounds to a four-digit code from 1000 to 9999.
		String picCode = "" + Math.round(Math.random() * 8999 + 1000);
		// The session id hashes the mobile number, today's date as yyyy/MM/dd and the code, joined
		// by % and $, then formats the hash with toUUID; the same number and code give the same id
		// only within one day.
		String picCodeSessionId = toUUID(FileDigest.hash(new StringBuffer()
				.append(mobileNo)
				.append("%")
				.append(new SimpleDateFormat("yyyy/MM/dd").format(new Date()))
				.append("$")
				.append(picCode).toString()));
		doGetSMSCode(intent, picCode, String.valueOf(mobileNo), picCodeSessionId);
	}

	/**
	 * Upper-cases the text and cuts it into groups of 8, 4, 4, 4 and the rest, joined by hyphens,
	 * so a 32-character input gets the 8-4-4-4-12 layout of a UUID. Input shorter than 20
	 * characters makes substring throw StringIndexOutOfBoundsException, and null input throws
	 * NullPointerException.
	 */
	public static String toUUID(String sourceCode) {
		sourceCode = sourceCode.toUpperCase();
		return new StringBuffer()
				.append(sourceCode.substring(0, 8))
				.append("-")
				.append(sourceCode.substring(8, 12))
				.append("-")
				.append(sourceCode.substring(12, 16))
				.append("-")
				.append(sourceCode.substring(16, 20))
				.append("-")
				.append(sourceCode.substring(20, sourceCode.length()))
				.toString();
	}

	private void doGetSMSCode(final Intent intent, String picCode, String mobileNumber, String picCodeSessionId) {
		StringBuffer postStringBuffer = new StringBuffer();
		// URL choice works as for the check request, under this request's own configuration key.
		String url = ServerConfig.getValue(mService, "get-sms-code-2-url", null);

		if (url == null) {
			if (mService.isTestMode()) {
				url = GETSMSCODE2_URL_TEST;
			} else {
				url =  GETSMSCODE2_URL_OFFICIAL;
			}
		}
		// Field order is session id, picture code, then number; as with the check request, the
		// values are appended without URL encoding.
		postStringBuffer.append("PicCertSessionId=").append(picCodeSessionId).append("&PicCertCode=").append(picCode).append("&MobileNo=").append(mobileNumber);
		HttpRequest2 hr = new HttpRequest2(url, HttpRequest2.METHOD_POST, new HttpClient3.HttpResponseListener() {
			@Override
			public void onHttpResponse(HttpResponse2 response) {
				int statusCode = response.getStatusCode();
				String content = response.getBody() != null ? new String(response.getBody()) : "";
				Intent intentBroadcast = handlRegisterStatus(intent, statusCode, content);
				if (intentBroadcast != null)
					mService.sendBroadcast(intentBroadcast);
			}
		});
		hr.setBody(postStringBuffer.toString().getBytes());
		hr.setHeader("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
		hr.setHeader("Accept-Language", "zh-cn");
		mService.postHttpRequest(hr);
	}

	/**
	 * ROM entry point for the order-status query; the number is read as a long, so a missing extra
	 * yields "-1".
	 */
	public void getOrderStatus4Rom(Intent intent) {
		long mobileNo = intent.getLongExtra("mobile", -1);
		doGetOrderStatus(intent, String.valueOf(mobileNo));
	}

	private void doGetOrderStatus(final Intent intent, String mobileNumber) {
		String url = ServerConfig.getValue(mService, "get-svc-order-status", null);
		if (url == null) {
			if (mService.isTestMode()) {
				url = ORDERSTATUS_URL_TEST;
			} else {
				url = ORDERSTATUS_URL_OFFICIAL;
			}
		}
		// Parameters go in the GET query string, e.g.
		// ...?SvcCode=Imps&MobileNo=13900000000&CheckMobileNo=true; only the number varies.
		url = new StringBuffer().append(url).append("?SvcCode=Imps&MobileNo=").append(mobileNumber).append("&CheckMobileNo=true").toString();
		HttpRequest2 hr = new HttpRequest2(url, HttpRequest2.METHOD_GET, new HttpClient3.HttpResponseListener() {
			@Override
			public void onHttpResponse(HttpResponse2 response) {
				int statusCode = response.getStatusCode();
				String content = response.getBody() != null ? new String(response.getBody()) : "";
				Intent intentBroadcast = handlRegisterStatus(intent, statusCode, content);
				if (intentBroadcast != null)
					mService.sendBroadcast(intentBroadcast);
			}
		});
		// No body is set for this GET, so this header is the only one added.
		hr.setHeader("Content-Type", "text/plain");
		hr.toString();
		mService.postHttpRequest(hr);
	}

	/**
	 * ROM entry point for subscribing; the code and password come from the "smscode" and
	 * "password" extras.
	 */
	public void register4Rom(Intent intent){
		long mobileNo = intent.getLongExtra("mobile", -1);
		doRegister(intent, intent.getStringExtra("smscode"), intent.getStringExtra("password"), String.valueOf(mobileNo));
	}
	
	private void doRegister(final Intent intent, String validateSMSCode, String password, String mobileNumber) {
		StringBuffer postStringBuffer = new StringBuffer();
		String url = ServerConfig.getValue(mService, "net-sub-service", null);
		if (url == null) {
			if (mService.isTestMode()) {
				url = SUBSCRIBE_URL_TEST;
			} else {
				url = SUBSCRIBE_URL_OFFICIAL;
			}
		}
		// Only the password passes through encodeFormValue, so characters such as & or = in it
		// cannot split the form; the number and code are appended as they are, followed by fixed
		// flag fields.
		postStringBuffer.append("MobileNo=").append(mobileNumber).
			append("&Password=").append(encodeFormValue(password)).
			append("&ValidateCode=").append(validateSMSCode).append(
				"&RequestSource=Client.Mobile.RichClient.Android.&SendSuccessNotifySms=1&Sub139=false&ExternalOrderFlag=0");
		HttpRequest2 hr = new HttpRequest2(url, HttpRequest2.METHOD_POST, new HttpClient3.HttpResponseListener() {
			@Override
			public void onHttpResponse(HttpResponse2 response) {
				int statusCode = response.getStatusCode();
				String content = response.getBody() != null ? new String(response.getBody()) : "";
				Intent intentBroadcast = handlRegisterStatus(intent, statusCode, content);
				if (intentBroadcast != null)
					mService.sendBroadcast(intentBroadcast);
			}
		});
		hr.setBody(postStringBuffer.toString().getBytes());
		hr.setHeader("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
		hr.setHeader("Accept-Language", "zh-cn");
		mService.postHttpRequest(hr);
	}

	// 表单值做 URL 编码，避免特殊字符破坏请求参数
	private static String encodeFormValue(String value) {
		// A null password stays null, and StringBuffer.append then writes the text "null" into the
		// body.
		if (value == null) {
			return null;
		}
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// Java platforms must support UTF-8, so this fallback to the raw value is not expected
			// to run.
			return value;
		}
	}

	/**
	 * Turns the HTTP status and body into result extras on the request intent, branch by action,
	 * and returns that intent for broadcasting, or null once it has been handed to RomLogic. The
	 * raw status always goes in as the int extra "statuscode"; RomLogic.EXTRA_ROM_STATUS_CODE is
	 * that same key, so branches that set a ROM code replace the int with a string such as "-202".
	 * A status or body that matches no branch leaves EXTRA_STATUE_CODE unset.
	 */
	private Intent handlRegisterStatus(Intent intent, int statusCode, String content) {
		intent.putExtra("statuscode", statusCode);
		String action = intent.getAction();
		if (ACTION_REGISTER_GETSMSCODE.equals(action)) {
			// SMS-code request: 200 means success; a 202 reply is told apart by the error-code
			// attribute in its body, and only 430 and 431 also get a ROM status.
			if (statusCode == 200) {
				intent.putExtra("cn.com.prinofen.logic.BaseLogic.EXTRA_STATUE_CODE", 200);
			} else if (statusCode == 202) {
				if (NetworkUtil.contains(content, "error-code=\"400\"")) {
					intent.putExtra("cn.com.prinofen.logic.BaseLogic.EXTRA_STATUE_CODE", 400);
				} else if (NetworkUtil.contains(content, "error-code=\"430\"")) {
					intent.putExtra("cn.com.prinofen.logic.BaseLogic.EXTRA_STATUE_CODE", 430);
					intent.putExtra(RomLogic.EXTRA_ROM_STATUS_CODE, "-202");
				} else if (NetworkUtil.contains(content, "error-code=\"431\"")) {
					intent.putExtra("cn.com.prinofen.logic.BaseLogic.EXTRA_STATUE_CODE", 431);
					intent.putExtra(RomLogic.EXTRA_ROM_STATUS_CODE, "-203");
				}
			} else if (statusCode == 500) {
				intent.putExtra("cn.com.prinofen.logic.BaseLogic.EXTRA_STATUE_CODE", 500);
			} else if (statusCode == 501) {
				intent.putExtra("cn.com.prinofen.logic.BaseLogic.EXTRA_STATUE_CODE", 501);
			} else if (statusCode == SendStatusChecker.STATUS_SEND_FAILED) {
				intent.putExtra("cn.com.prinofen.logic.BaseLogic.EXTRA_STATUE_CODE", SendStatusChecker.STATUS_SEND_FAILED);
			} 
		} else if (ACTION_REGISTER.equals(action)) {
			// Subscribe: a 200 body is checked for the -104 error first, and only a body
			// containing "user sid" counts as success; a 200 with neither leaves no result code.
			if (statusCode == 200) {
				if (NetworkUtil.contains(content, "error code=\"-104\"")) {
					intent.putExtra("cn.com.prinofen.logic.BaseLogic.EXTRA_STATUE_CODE", -104);
					intent.putExtra(RomLogic.EXTRA_ROM_STATUS_CODE, "-104");
				} else if (NetworkUtil.contains(content, "user sid")) {
					intent.putExtra("cn.com.prinofen.logic.BaseLogic.EXTRA_STATUE_CODE", 200);
				}
			} else if (statusCode == 400) {
				intent.putExtra("cn.com.prinofen.logic.BaseLogic.EXTRA_STATUE_CODE", 400);
				intent.putExtra(RomLogic.EXTRA_ROM_STATUS_CODE, "-400");
			} else if (statusCode == 409) {
				intent.putExtra("cn.com.prinofen.logic.BaseLogic.EXTRA_STATUE_CODE", 409);
			} else if (statusCode == 500) {
				intent.putExtra("cn.com.prinofen.logic.BaseLogic.EXTRA_STATUE_CODE", 500);
				intent.putExtra(RomLogic.EXTRA_ROM_STATUS_CODE, "-409");
			} else if (statusCode == SendStatusChecker.STATUS_SEND_FAILED) {
				intent.putExtra("cn.com.prinofen.logic.BaseLogic.EXTRA_STATUE_CODE", SendStatusChecker.STATUS_SEND_FAILED);
			} 
		} else if (ACTION_ORDER_STATUS.equals(action)) {
			// Order status: the body is searched by plain substring and the first match wins, so a
			// body containing "101" reports 101 even if it also holds "100"; a match on "99" is
			// reported as 200.
			if (statusCode == 200) {
				if (NetworkUtil.contains(content, "101")) {
					intent.putExtra("cn.com.prinofen.logic.BaseLogic.EXTRA_STATUE_CODE", 101);
					intent.putExtra(RomLogic.EXTRA_ROM_STATUS_CODE, "-101");
				} else if (NetworkUtil.contains(content, "100")) {
					intent.putExtra("cn.com.prinofen.logic.BaseLogic.EXTRA_STATUE_CODE", 100);
				} else if (NetworkUtil.contains(content, "99")) {
					intent.putExtra("cn.com.prinofen.logic.BaseLogic.EXTRA_STATUE_CODE", 200);
				} else if (NetworkUtil.contains(content, "98")) {
					intent.putExtra("cn.com.prinofen.logic.BaseLogic.EXTRA_STATUE_CODE", 98);
				} else if (NetworkUtil.contains(content, "97")) {
					intent.putExtra("cn.com.prinofen.logic.BaseLogic.EXTRA_STATUE_CODE", 97);
				}
			} else if (statusCode == SendStatusChecker.STATUS_SEND_FAILED) {
				intent.putExtra("cn.com.prinofen.logic.BaseLogic.EXTRA_STATUE_CODE", SendStatusChecker.STATUS_SEND_FAILED);
			}
		} else if (ACTION_REGISTER_CHECKSMSCODE.equals(action)) {
			// SMS-code check: a 432 error is split by its desc attribute, NoSame giving 432 and
			// Expire giving 1432 with ROM code "-433"; a 432 with neither desc falls through to
			// the 400 and 411 checks.
			if (statusCode == 200) {
				intent.putExtra("cn.com.prinofen.logic.BaseLogic.EXTRA_STATUE_CODE", 200);
			} else if (statusCode == 202) {
				if (NetworkUtil.contains(content, "error-code=\"432\"") && NetworkUtil.contains(content, "desc=\"NoSame\"")) {
					intent.putExtra("cn.com.prinofen.logic.BaseLogic.EXTRA_STATUE_CODE", 432);
					intent.putExtra(RomLogic.EXTRA_ROM_STATUS_CODE, "-432");
				} else if (NetworkUtil.contains(content, "error-code=\"432\"") && NetworkUtil.contains(content, "desc=\"Expire\"")) {
					intent.putExtra("cn.com.prinofen.logic.BaseLogic.EXTRA_STATUE_CODE", 1432);
					intent.putExtra(RomLogic.EXTRA_ROM_STATUS_CODE, "-433");
				} else if (NetworkUtil.contains(content, "error-code=\"400\"")) {
					intent.putExtra("cn.com.prinofen.logic.BaseLogic.EXTRA_STATUE_CODE", 400);
				} else if (NetworkUtil.contains(content, "error-code=\"411\"")) {
					intent.putExtra("cn.com.prinofen.logic.BaseLogic.EXTRA_STATUE_CODE", 411);
				}
			} else if (statusCode == 500) {
				intent.putExtra("cn.com.prinofen.logic.BaseLogic.EXTRA_STATUE_CODE", 500);
			} else if (statusCode == 501) {
				intent.putExtra("cn.com.prinofen.logic.BaseLogic.EXTRA_STATUE_CODE", 501);
			} else if (statusCode == SendStatusChecker.STATUS_SEND_FAILED) {
				intent.putExtra("cn.com.prinofen.logic.BaseLogic.EXTRA_STATUE_CODE", SendStatusChecker.STATUS_SEND_FAILED);
			}
		}
		// ROM 发起的请求交给 RomLogic 分发，不再广播
		if(intent.getIntExtra(RomLogic.EXTRA_ROM_WHAT, -1) != -1){
			RomLogic.getInstance(mService).dispatchMsg(intent);
			intent = null;
		}
		return intent;
	}
}
