/*
 * Sends user feedback as a URL-encoded form POST. The constructor registers ACTION_SUBMIT with the
 * service, onHandleAction routes that intent to doSubmit, and the HTTP callback puts the server's
 * status code on the same intent and broadcasts it back. The action list is kept in a field so
 * unRegisterBasicLogic removes exactly the registration made here.
 */
package cn.com.prinofen.logic;

import android.content.Intent;
import android.text.TextUtils;

import cn.com.prinofen.AccountInfo;
import cn.com.prinofen.PrinofenLog;
import cn.com.prinofen.config.ClientInfo;
import cn.com.prinofen.config.ServerConfig;
import cn.com.prinofen.http.HttpClient3;
import cn.com.prinofen.http.HttpRequest2;
import cn.com.prinofen.http.HttpResponse2;
import cn.com.prinofen.service.PrinofenService;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 意见反馈：把标题和内容以表单（uid、version、title、content）POST 到导航下发的 feedback-url。
 * 反馈界面打开时由服务创建，关闭时注销。
 */
public class FeedBackLogic extends BaseLogic {

	public static final String ACTION_SUBMIT = "cn.com.prinofen.logic.FeedBackLogic.ACTION_SUBMIT";
	public static final String EXTRA_CONTENT = "cn.com.prinofen.logic.FeedBackLogic.EXTRA_CONTENT";
	public static final String EXTRA_CONTENT_TITLE = "cn.com.prinofen.logic.FeedBackLogic.EXTRA_CONTENT_TITLE";

	private final String fTag = "FeedBackLogic";

	private final PrinofenService mService;
	private final List<String> mActions = new ArrayList<String>();

	public FeedBackLogic(PrinofenService service) {
		super(service);
		this.mService = service;
		mActions.add(ACTION_SUBMIT);
		mService.registerAction(this, mActions);
	}

	/**
	 * 注销本逻辑登记的 action
	 */
	public void unRegisterBasicLogic() {
		mService.unregisterAction(this, mActions);
	}

	@Override
	public void onHandleAction(Intent intent) {
		// Any other action is ignored, since ACTION_SUBMIT is the only one registered.
		if (ACTION_SUBMIT.equals(intent.getAction())) {
			doSubmit(intent);
		}
	}

	private void doSubmit(final Intent intent) {
		String url = ServerConfig.getValue(mService, AccountInfo.getAccount(), "feedback-url", null);
		// With no feedback-url in the server config, nothing is sent and -1 is broadcast as the
		// status code.
		if (TextUtils.isEmpty(url)) {
			PrinofenLog.warn(fTag, "doSubmit.no feedback-url");
			intent.putExtra(EXTRA_STATUE_CODE, -1);
			mService.sendBroadcast(intent);
			return;
		}
		String body;
		try {
			// A missing title or content becomes the text "null" through String.valueOf, so the
			// request is still sent.
			body = "uid=" + mService.getUserId(-1) + "&version=" + URLEncoder.encode(ClientInfo.getVersion(mService), "UTF-8")
					+ "&title=" + URLEncoder.encode(String.valueOf(intent.getStringExtra(EXTRA_CONTENT_TITLE)), "UTF-8")
					+ "&content=" + URLEncoder.encode(String.valueOf(intent.getStringExtra(EXTRA_CONTENT)), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// Every Java platform must support UTF-8, so this branch is not expected to run.
			throw new IllegalStateException(e);
		}
		HttpRequest2 request = new HttpRequest2(url, HttpRequest2.METHOD_POST, new HttpClient3.HttpResponseListener() {
			@Override
			public void onHttpResponse(HttpResponse2 response) {
				PrinofenLog.debug(fTag, "doSubmit.statusCode = " + response.getStatusCode());
				intent.putExtra(EXTRA_STATUE_CODE, response.getStatusCode());
				mService.sendBroadcast(intent);
			}
		});
		// After URL encoding, every part of the body is ASCII, so the default charset used by
		// getBytes does not change the bytes.
		request.setBody(body.getBytes());
		request.setHeader("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
		mService.postHttpRequest(request);
	}
}
