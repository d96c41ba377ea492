/*
 * Registers with the service for two intent actions and turns each into a socket request: one
 * checks the user's media status, the other creates a scheduled conference from the attendee list
 * carried in the intent. Each response callback writes a status code back into the same intent,
 * plus tips or page details when present, and broadcasts it through the service. When creation
 * answers 200, the attendees and the JSON from the intent are stored as a recent-conversation row,
 * titled from up to eight attendee names and the total count. Values the callback needs are copied
 * into final locals first, because the fields are overwritten by the next create intent.
 */
package cn.com.prinofen.logic;

import android.content.ContentValues;
import android.content.Intent;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;

import cn.com.prinofen.http.HttpClient3;
import cn.com.prinofen.http.SocketRequest;
import cn.com.prinofen.protobuf.conference.Attendee;
import cn.com.prinofen.protobuf.conference.CheckUserMediaxStatusV5ReqArgs;
import cn.com.prinofen.protobuf.conference.CheckUserMediaxStatusV5RspArgs;
import cn.com.prinofen.protobuf.conference.CreateScheduleConferenceV5ReqArgs;
import cn.com.prinofen.protobuf.conference.CreateScheduleConferenceV5RspArgs;
import cn.com.prinofen.protobuf.voip.WebPage;
import cn.com.prinofen.protocol.model.ConferenceInfo;
import cn.com.prinofen.service.PrinofenService;
import cn.com.prinofen.store.PrinofenProviderUris;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class ConferenceLogic extends BaseLogic {

	public static final String ACTION_CREATE_CONFERENCE = "cn.com.prinofen.logic.ConferenceLogic.ACTION_CREATE_CONFERENCE";
	public static final String ACTION_CHECK_USERMEDIAXSTATUS = "cn.com.prinofen.logic.ConferenceLogic.ACTION_CHECK_USERMEDIAXSTATUS";

	public static final String EXTRA_ACTIVITY_TIP = "cn.com.prinofen.logic.ConferenceLogic.EXTRA_ACTIVITY_TIP";
	public static final String EXTRA_ACTIVITY_URL = "cn.com.prinofen.logic.ConferenceLogic.EXTRA_ACTIVITY_URL";
	public static final String EXTRA_ACTIVITY_TITLE = "cn.com.prinofen.logic.ConferenceLogic.EXTRA_ACTIVITY_TITLE";
	public static final String ATTENDEE_ROLE_CHAIR = "chair";
	public static final String ATTENDEE_ROLE_GENERAL = "general";
	private static final String TAG = "ConferenceLogic";
	public static final String CONFERENCE_EVENT_CREATE = "CreateScheduleConference";
	public static final String EXTRA_SCHEDUSER_NAME = "cn.com.prinofen.logic.ConferenceLogic.EXTRA_SCHEDUSER_NAME";
	public static final String EXTRA_SCHEDUSER_ATTENDEELIST = "cn.com.prinofen.logic.ConferenceLogic.EXTRA_SCHEDUSER_ATTENDEELIST";
	private final PrinofenService mService;
	public static final String EXTRA_IS_SERVER_CODE = "extra_is_server_code";
	public static final String EXTRA_IS_NOT_SERVER_CODE = "extra_is_not_server_code";
	
	
	public static final String EXTRA_SCHEDUSER_JSON = "extra_scheduser_json";
	/**
	 * Holds the CALL_FROM_NAME extra of the latest create intent, or -1 when the extra is absent.
	 */
	private int callFrom = -1;
	private ArrayList<ConferenceInfo> conferenceInfoList = new ArrayList<ConferenceInfo>();
	private String conferenceJson;

	public static final String CALL_FROM_NAME = "call_from_name";
	
	public ConferenceLogic(PrinofenService service) {
		super(service);
		conferenceJson = null;
		mService = service;
		List<String> filters = new ArrayList<String>();
		filters.add(ACTION_CREATE_CONFERENCE);
		filters.add(ACTION_CHECK_USERMEDIAXSTATUS);
		// Registering these two actions routes intents carrying them to onHandleAction.
		mService.registerAction(this, filters);

	}

	
	/**
	 * The scheduler number of the latest create intent; each attendee address equal to it gets the
	 * chair role.
	 */
	String scheduserNumber = null;

	@Override
	public void onHandleAction(final Intent intent) {
		String action = intent.getAction();
		//  create  conference item
		if (ACTION_CREATE_CONFERENCE.equals(action)) {
			Log.v(TAG,
					"ConferenceLogic~~~~~~~~~~~~~~~onHandleAction~~~~~~~~~~~~~~~~~~~~~");
			doCreateConference(intent);
		} 
		else if (ACTION_CHECK_USERMEDIAXSTATUS.equals(action)) {
			doCheckUserMediaxsStatus(intent);
		}
	}

	/**
	 * Sends a request with no arguments set, and rebroadcasts the caller's own intent, enriched
	 * with the response, once the listener fires.
	 */
	private void doCheckUserMediaxsStatus(final Intent intent) {
		CheckUserMediaxStatusV5ReqArgs args = new CheckUserMediaxStatusV5ReqArgs();
		SocketRequest request = new SocketRequest<CheckUserMediaxStatusV5ReqArgs, CheckUserMediaxStatusV5RspArgs>(
				args,
				new HttpClient3.SocketResponseListener<CheckUserMediaxStatusV5RspArgs>() {

					@Override
					public void onSocketResponse(final boolean isSucceed,
							CheckUserMediaxStatusV5RspArgs body, int errorCode) {
						if (isSucceed) {
							WebPage webPage = body.getWebPage();
							String statusTips = body.getStatusTips();
							intent.putExtra(EXTRA_ACTIVITY_TIP, statusTips);
							// check if has
							// the link
							// Webpage
							if (webPage != null) {
								String url = webPage.getUrl();
								String title = webPage.getTitle();
								intent.putExtra(EXTRA_ACTIVITY_URL, url);
								intent.putExtra(EXTRA_ACTIVITY_TITLE, title);
							}
						}
						// A status code is chosen in three ways: on success or on failure with a
						// body it is the body's status code, and otherwise it is the transport
						// errorCode, so receivers always find the status extra.
						final int status_code;
						if (isSucceed) {
							status_code = body.getStatusCode();
						} else if (body != null) {
							status_code = body.getStatusCode();
						} else {
							status_code = errorCode;
						}
						intent.putExtra("cn.com.prinofen.logic.BaseLogic.EXTRA_STATUE_CODE",
								status_code);
						mService.sendBroadcast(intent);
					}

				});
		request.setTimeout(20 * 1000);
		mService.sendRequest(request);
	}

	/**
	 * create  conference
	 * @param intent
	 */
	private void doCreateConference(final Intent intent) {

		callFrom = intent.getIntExtra(CALL_FROM_NAME, -1);
		Log.v(TAG, "callFrom===" + callFrom);
		// Captured before the request is sent because the callFrom field may be replaced by
		// another create intent before this response arrives.
		final int localCallFrom = callFrom;

		// 从话单中获取
		scheduserNumber = intent.getStringExtra(EXTRA_SCHEDUSER_NAME);
		// With no scheduler number the method returns early, so no request is sent and no
		// broadcast reaches the caller.
		if (TextUtils.isEmpty(scheduserNumber)) {
			return;
		}

		conferenceJson = intent.getStringExtra(EXTRA_SCHEDUSER_JSON);
		Log.v(TAG, "conferenceJson==" + conferenceJson);
		final String localJson = conferenceJson;

		// 初始化
		if (conferenceInfoList != null) {
			conferenceInfoList.clear();
			Log.v(TAG, "conferenceInfoList==" + "conferenceInfoList.clear();");
		}

		// 获取话单数据
		conferenceInfoList = (ArrayList<ConferenceInfo>) intent
				.getSerializableExtra(EXTRA_SCHEDUSER_ATTENDEELIST);
		Log.v(TAG, "conferenceInfoList==" + conferenceInfoList.size());
		// The callback uses this copy rather than the field, which the next create intent clears
		// and replaces.
		final ArrayList<ConferenceInfo> localInfoList = new ArrayList<ConferenceInfo>(conferenceInfoList);
		Log.v(TAG, "scheduserNumber==" + scheduserNumber);
		// The array is parallel to the attendee list; an entry stays null or empty when both
		// numbers are missing, and the next loop skips it.
		String[] array = new String[conferenceInfoList.size()];
		for (int i = 0; i < conferenceInfoList.size(); i++) {
			// 得到一个user的 飞信号、移动号
			String prinofen = conferenceInfoList.get(i).prinofenNumber;
			// A prinofen number of "0" counts as missing, so the mobile number is used instead.
			if (!TextUtils.isEmpty(prinofen) && !"0".equals(prinofen)) {
				array[i] = conferenceInfoList.get(i).prinofenNumber;
			} else {
				array[i] = conferenceInfoList.get(i).mobileNumber;
			}
		}

		CreateScheduleConferenceV5ReqArgs args = new CreateScheduleConferenceV5ReqArgs();
		List<Attendee> attendeeList = new ArrayList<Attendee>();
		// For example, with attendees {prinofen "0", mobile "m1"} and {prinofen "p2"} and
		// scheduler "p2", the first is sent as general with address "m1" and the second as chair.
		for (String number : array) {
			if (!TextUtils.isEmpty(number)) {
				Attendee attendee = new Attendee();
				attendee.setAddress(number);
				// 对发起者设定role
				if (number.equals(scheduserNumber)) {
					attendee.setRole(ATTENDEE_ROLE_CHAIR);
				} else {
					attendee.setRole(ATTENDEE_ROLE_GENERAL);
				}

				attendeeList.add(attendee);
			}
		}
		args.setAttendeeList(attendeeList);
		// The size counts only attendees with a non-empty address, so it can be smaller than the
		// list carried in the intent.
		args.setSize(attendeeList.size());
		args.setScheduserName(scheduserNumber);
		Log.v(TAG, "scheduserNumber" + scheduserNumber);
		Log.v(TAG, "attendeeList" + attendeeList);
		Log.v(TAG, "attendeeList.size()" + attendeeList.size());

		SocketRequest request = new SocketRequest<CreateScheduleConferenceV5ReqArgs, CreateScheduleConferenceV5RspArgs>(
				args,
				new HttpClient3.SocketResponseListener<CreateScheduleConferenceV5RspArgs>() {

					@Override
					public void onSocketResponse(final boolean isSucceed,
							CreateScheduleConferenceV5RspArgs body, int errorCode) {
						if (isSucceed) {
							// On success errorCode is reused to carry the server's status code, so
							// the status extra holds either that code or the transport error.
							errorCode = body.getStatusCode();
						}
						intent.putExtra("cn.com.prinofen.logic.BaseLogic.EXTRA_STATUE_CODE", errorCode);
						intent.putExtra(CALL_FROM_NAME, localCallFrom);
						if (isSucceed) {
							// Only status 200 stores the conference; other server codes forward
							// the server's tip text, and transport failures are broadcast with the
							// error code alone.
							if (200 == errorCode) {
								Log.v(TAG, "getStatusCode=" + errorCode);
								Log.v(TAG, "conferenceInfoList.size()"
										+ localInfoList.size());
								// The row is inserted before the broadcast is sent, so receivers
								// can already find it in the recent-conversation provider.
								storeNewCreateConference(localInfoList, localJson);
							} else if (body != null) {
								if (!TextUtils.isEmpty(body.getStatusTips())) {
									intent.putExtra(EXTRA_ACTIVITY_TIP,
											body.getStatusTips());
								}
							}
						}
						mService.sendBroadcast(intent);
					}
				});
		request.setTimeout(20 * 1000);
		mService.sendRequest(request);

	}

	/**
	 * Stores the newly created conference, with the given attendees and JSON, as a recent
	 * conversation.
	 */
	private void storeNewCreateConference(ArrayList<ConferenceInfo> infoList, String json) {
		ContentValues values = new ContentValues();
		String mTitle = getDisplayTitle(infoList);
		values.put("display_title", mTitle);
		// The date is formatted with kk, an hour of day from 1 to 24, while send_sort_key keeps
		// the raw millisecond time for ordering.
		values.put("last_active_date", DateFormat
				.format("yyyy-MM-dd kk:mm:ss", System.currentTimeMillis())
				.toString());
		values.put("send_sort_key",
				System.currentTimeMillis());
		values.put("message_category", 8);
		values.put("message_type",
				1);

		values.put("unread_count", 0);
		values.put("content", json.toString());
		// A random UUID as target gives each created conference its own conversation row, even for
		// identical attendee lists.
		values.put("target", UUID.randomUUID()
				.toString());
		mService.getContentResolver().insert(
				PrinofenProviderUris.recentConversationUri, values);

	}

	private String getDisplayTitle(ArrayList<ConferenceInfo> conferenceInfoList) {
		// Eight slots hold the names shown in the title; the loop below stops before a ninth is
		// written.
		String[] array = new String[8];
		StringBuffer mStringBuffer = new StringBuffer();
		int count = conferenceInfoList.size();
		Log.v(TAG, "count" + count);
		int realSize = 0;
		Log.v(TAG, "conferenceInfoList.size()" + conferenceInfoList.size());
		for (int i = 0; i < conferenceInfoList.size(); i++) {
			String attendeeName = conferenceInfoList.get(i).getUserName();
			String mobileNumber = conferenceInfoList.get(i).getMobileNumber();
			String prinofenNumber = conferenceInfoList.get(i).getPrinofenNumber();
			String attendeelocalName = conferenceInfoList.get(i).getLocalName();
			String attendeeNickName = conferenceInfoList.get(i).getNickName();
			// The check runs before the write, so indices 0 to 7 are filled and later attendees
			// only count toward the total.
			if (realSize > 7) {
				break;
			}

			// Name preference is local name, user name, nickname, prinofen number, then mobile
			// number.
			if (!TextUtils.isEmpty(attendeelocalName)) {
				array[realSize] = attendeelocalName;
			} else if (!TextUtils.isEmpty(attendeeName)) {
				array[realSize] = attendeeName;
			} else if (!TextUtils.isEmpty(attendeeNickName)) {
				array[realSize] = attendeeNickName;
			} else if (!TextUtils.isEmpty(prinofenNumber)) {
				array[realSize] = prinofenNumber;
			} else if (!TextUtils.isEmpty(mobileNumber)) {
				array[realSize] = mobileNumber;
			}
			// Names after the first are joined with the "、" separator.
			if (realSize == 0) {
				mStringBuffer.append(array[realSize]);
			} else {
				mStringBuffer.append("、").append(array[realSize]);
			}
			realSize++;
		}

		// The title ends with the full attendee count in brackets, so ten attendees give eight
		// names followed by "(10人)".
		return mStringBuffer.append(new StringBuilder("(").append(count)
				.append("人)").toString()).toString();

	}

}
