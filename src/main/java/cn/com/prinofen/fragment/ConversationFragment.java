/*
 * Shows a one-to-one conversation with a single contact on top of a shared conversation base
 * class, supplying the contact data, title, list adapter and send behaviour through overridden
 * hooks. Contact fields are read from a content-provider cursor in initTargetData. Those fields
 * then drive the title's online suffix, the bottom buttons and whether SMS input mode may be
 * chosen. Each outgoing text, picture or file becomes an Intent with the offline-send action
 * passed to sendAction, while new-message and deletion results come back as broadcasts caught by a
 * receiver that lives from onResume to onPause. The same class also serves a cloud-record view,
 * chosen by isCloudRecord, which swaps the title button and the broadcasts listened for, and a
 * nested handler runs the delayed, animated removal of single message rows.
 */
package cn.com.prinofen.fragment;

import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Toast;

import cn.com.prinofen.PrinofenLog;
import cn.com.prinofen.activity.VideoChatActivity;
import cn.com.prinofen.adapter.ConversationAdapter;
import cn.com.prinofen.bean.CommunicationItem;
import cn.com.prinofen.bean.ContactsItem;
import cn.com.prinofen.common.CarrierChecker;
import cn.com.prinofen.common.StatisticsLogger;
import cn.com.prinofen.codec.io.FileDigest;
import cn.com.prinofen.dialog.AlertDialogF;
import cn.com.prinofen.dialog.ToastHelper;
import cn.com.prinofen.model.FileBean;
import cn.com.prinofen.pad.R;
import cn.com.prinofen.protocol.socket.ObjectMsg;
import cn.com.prinofen.store.PrinofenProviderUris;
import cn.com.prinofen.util.EmotionParser;
import cn.com.prinofen.util.FragmentNavigator;
import cn.com.prinofen.util.NetworkUtil;
import cn.com.prinofen.util.ObjectXmlUtils;
import cn.com.prinofen.util.OpenCloudChatHelper;
import cn.com.prinofen.util.RegexUtil;
import cn.com.prinofen.view.OverlayPopup;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

import org.webrtc.videoengine.AVControlLogic;

public class ConversationFragment extends BaseConversationUiFragment {

	public static final String TAG = "ConversationActivity";

	// 对方的在线状态，1 为在线
	private int mOnlineStaues = -1;

	/**
	 * 联系人状态
	 */
	private int mContactStatus = 3;

	/**
	 * Assigned in onCreate and used without a null check by getConversationAdapter and
	 * deleteBurnReadMessage.
	 */
	private MessageHandler mHandler;

	/**
	 * Kept so that MessageHandler case 1 can dismiss the adapter's popup after a row is removed.
	 */
	private ConversationAdapter conversationAdapter;
	/**
	 * Recreated on each resume because onPause unregisters it and sets it to null; the filter
	 * below is built only once and kept.
	 */
	private BroadcastReceiver mReceiver;
	private IntentFilter mIntentFilter;

	public static boolean sShowOfflineTip = false;

	private PopupWindow voipPopupWindow;
	// 新手指引框
	private OverlayPopup mNoviceGuideViewMessage;

	@Override
	protected void initView(View v) {
	}

	@Override
	protected void createTitleRigthBtn() {
		// The default "more" image is replaced just below when the view is a cloud record, so only
		// one of the two images ends up shown.
		ImageView imageView = new ImageView(getActivity());
		imageView.setImageResource(R.drawable.contact_and_conversationlist_header_more_drawable);

		if (isCloudRecord) {
			imageView.setImageResource(R.drawable.delete_cloud_chat_icon_selctor);

			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// In cloud-record mode the button asks to delete all cloud messages, but only
					// when the list has rows; an empty or missing adapter gives a short toast
					// instead.
					if (mAdapter != null && mAdapter.getCount() != 0) {
						showDeleteAll();
					} else {
						Toast.makeText(getActivity(), "暂无聊天记录可删除", Toast.LENGTH_SHORT).show();
					}
				}
			});
		} else {
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ContactsDetailInfoFragment contactsDetailInfoFragment = new ContactsDetailInfoFragment();
					Bundle bundle = new Bundle();
					// Passes the current conversation target as the user id for the contact detail
					// screen.
					bundle.putString("cn.com.prinofen.logic.MessageLogic.EXTRA_USER_ID",
							getArguments().getString("cn.com.prinofen.logic.BaseMessageLogic.CONVERSATION_TARGET"));
					contactsDetailInfoFragment.setArguments(bundle);
					FragmentNavigator.addFragmentToFourthLayout(contactsDetailInfoFragment);
					// Focus is cleared from the input so it does not stay focused under the newly
					// added detail fragment.
					mMessageInputEditText.clearFocus();
				}
			});
		}

		requestWindowTitle(true, imageView);
	}

	@Override
	protected void initDataInBackground() {
		// Sends a request for the contact's online status; the answer is not read here but arrives
		// later through the cursor or broadcasts.
		getUserOnlineStatus();
		if (!mIsFriend) {

			// For non-friends the carrier is taken from the system contact table instead, keeping
			// the first matching row's value; with no row, mTargetCarrier is left unchanged.
			Cursor nCursor = getActivity().getContentResolver().query(PrinofenProviderUris.systemContactUri,
					new String[] { "carrier" }, "user_id = ?", new String[] { mTarget }, null);
			try {
				if ((nCursor != null) && nCursor.moveToFirst()) {
					mTargetCarrier = nCursor.getString(0);
				}
			} finally {
				// Closed in finally so the cursor is released even if reading the column throws.
				if (nCursor != null) {
					nCursor.close();
				}
			}

		}
	}

	@Override
	protected void initViewWithData() {
		// Must be read before initSendSmsStatus, which only derives the target carrier from the
		// number when this flag is true.
		mTargetIsUnregister = getArguments().getBoolean("CONVERSATION_TARGET_IS_FROM_UNREGISTERED", false);
		setBottomFuncBtn(mIsFriend);
		initSendSmsStatus();
		setMessageSmsStatus(mOnlineStaues);
	}

	@Override
	protected Cursor getTargetCursor() {
		// The cursor is returned still open after initTargetData has read its first row, so
		// closing it is left to the caller.
		Cursor cursor = getActivity().getContentResolver().query(PrinofenProviderUris.contactUri, null, "user_id = ? ", new String[] { mTarget }, null);
		initTargetData(cursor);

		return cursor;
	}

	@Override
	protected void onTargetDataChanged(Cursor cursor) {
		// Re-reads the row, then refreshes the buttons and SMS status, because a change in
		// contact_status can change mIsFriend.
		initTargetData(cursor);
		setBottomFuncBtn(mIsFriend);
		setMessageSmsStatus(mOnlineStaues);
	}

	private void initTargetData(Cursor cursor) {

		// Reads only the first row; an empty or null cursor leaves every field at its previous
		// value.
		if (cursor != null && cursor.moveToFirst()) {
			mContactStatus = cursor.getInt(cursor.getColumnIndex("contact_status"));
			mSmsOnline = cursor.getString(cursor.getColumnIndex("sms_online_status"));
			mTargetCarrier = cursor.getString((cursor.getColumnIndex("carrier")));
			mOnlineStaues = cursor.getInt(cursor.getColumnIndex("last_online_status"));
			mSid = cursor.getString(cursor.getColumnIndex("sid"));
			mContactUri = cursor.getString(cursor.getColumnIndex("uri"));
			// Friendship is derived purely from contact_status, so for example a status of 3 gives
			// false and a status of 1 gives true.
			mIsFriend = mContactStatus == 1;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestPrinofenFeature(7);
		mTypeOfActivity = 2;
		// Created before super.onCreate so the handler already exists when the base class begins
		// its own setup.
		mHandler = new MessageHandler(this);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onResume() {
		// Which actions are added depends on isCloudRecord at the first resume; the filter is not
		// rebuilt afterwards, so the choice is fixed for this instance.
		if (mIntentFilter == null) {
			mIntentFilter = new IntentFilter();

			if (isCloudRecord) {
				// Cloud mode listens only for the roaming delete result that showDeleteAll asks
				// for.
				mIntentFilter.addAction("cn.com.prinofen.logic.OpenCloudChatRecordLogic.ACTION_DELETE_ROAMING_MSG");
			} else {
				mIntentFilter.addAction("cn.com.prinofen.logic.MessageLogic.EXTRA_UPDATE_ONLINE_STATUS");
				mIntentFilter.addAction("cn.com.prinofen.logic.AVLogic.ACTION_STAT_AV");
				mIntentFilter.addAction("cn.com.prinofen.logic.ReceiverLogic.ACTION_NEWMESSAGE_NOTIFY");
				mIntentFilter.addAction("cn.com.prinofen.logic.SEND_MESSAGE_UPDATEUI");
			}

		}
		if (mReceiver == null) {
			mReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {

					String action = intent.getAction();
					if (PrinofenLog.debugEnabled) {
						PrinofenLog.log(TAG, " Conversation activity receive action = " + action);
					}
					// A video request starts only when a network is available; otherwise a
					// disconnected hint is shown and nothing else happens.
					if ("cn.com.prinofen.logic.AVLogic.ACTION_STAT_AV".equals(action)) {
						if (!NetworkUtil.isNetworkAvailable(getActivity())) {
							ToastHelper.makeText(getActivity(), R.string.hint_network_disconnected, Toast.LENGTH_SHORT).show();
						} else {
							startVideo();
						}

					} else if ("cn.com.prinofen.logic.ReceiverLogic.ACTION_NEWMESSAGE_NOTIFY".equals(action)) {
						String userId = intent.getStringExtra("cn.com.prinofen.logic.ReceiverLogic.EXTRA_NEWMESSAGE_USERID");
						// Notices for other users, or with no user id at all, are ignored, so the
						// broadcast sent by doClearRecord without extras does nothing here.
						if (!TextUtils.isEmpty(userId) && userId.equals(mTarget)) {
							int insertMsgCount = intent.getIntExtra("cn.com.prinofen.logic.MessageReceiverLogic.INSERT_MSG_COUNT", -1);
							// A missing count comes back as -1 and adds nothing, but the UI is
							// still refreshed; a count of 3 raises newMsgCount by 3.
							if (insertMsgCount != -1) {
								newMsgCount += insertMsgCount;
							}
							doUpdateUIForNewMsg();
						}
					} else if ("cn.com.prinofen.logic.SEND_MESSAGE_UPDATEUI".equals(action)) {
						// Each locally sent message counts as exactly one new row.
						newMsgCount += 1;
						doUpdateUIForNewMsg();
					}
					else if ("cn.com.prinofen.logic.OpenCloudChatRecordLogic.ACTION_DELETE_ROAMING_MSG".equals(action)) {// 云对话删除时，能清除对应的消息记录

						final int resultCode = intent.getIntExtra("RESULT_CODE", -1);
						final boolean isAll = intent.getBooleanExtra("isAll", false);
						// Any result code other than 200, including the -1 default for a missing
						// extra, is reported as a failed delete; both branches close the loading
						// dialog opened by showDeleteAll.
						if (resultCode == 200) {
							closeLoadingDialog();
							if (isAll) {
								// Only a successful delete of all messages clears local cloud
								// messages and hides this fragment; a partial delete just closes
								// the dialog.
								deleteCloudMsgOnExit();
								FragmentNavigator.hideFragment((Fragment) ConversationFragment.this);
							}
						} else {
							closeLoadingDialog();
							Toast.makeText(getActivity(), "删除失败", Toast.LENGTH_SHORT).show();
						}
					}

				}
			};
		}
		// Registered on every resume and paired with the unregister in onPause, so broadcasts are
		// only handled while the fragment is in the foreground.
		getActivity().registerReceiver(mReceiver, mIntentFilter);
		super.onResume();
	}

	@Override
	public void onPause() {
		if (null != mReceiver) {
			// Nulling the field lets onResume build a fresh receiver before registering again.
			getActivity().unregisterReceiver(mReceiver);
			mReceiver = null;
		}
		super.onPause();
	}

	@Override
	public void onDestroy() {
		if (mNoviceGuideViewMessage != null) {
			// Dismisses the guide popup, if one exists, before the base class tears the fragment
			// down.
			mNoviceGuideViewMessage.dismiss();

		}
		super.onDestroy();
	}

	@Override
	protected String getConversationTitle(Cursor cursor) {
		String five;
		// Cloud records use a fixed title string with no online suffix.
		if (isCloudRecord) {
			five = getString(R.string.open_cloud_chat_title);
		} else {
			String result = mTitle;
			// An empty or null saved title becomes an empty string, so the suffix is never
			// appended to null.
			if (mTitle == null || mTitle.length() <= 0) {
				result = "";
			}
			try {
				if (cursor != null && cursor.moveToFirst()) {
					String uid = cursor.getString(cursor.getColumnIndex("sid"));

					String localname = cursor.getString(cursor.getColumnIndex("local_name"));
					String nickname = cursor.getString(cursor.getColumnIndex("nick_name"));
					String mobileNo = cursor.getString(cursor.getColumnIndex("mobile_no"));
					// The name is picked in a fixed order: local name, nick name, a mobile number,
					// then the sid; blank or whitespace-only values are skipped at each step.
					if (!TextUtils.isEmpty(localname) && localname.trim().length() > 0) {
						result = localname;
					} else if (!TextUtils.isEmpty(nickname) && nickname.trim().length() > 0) {
						result = nickname;
					} else if (!TextUtils.isEmpty(mobileNo) && mobileNo.trim().length() > 0
							&& RegexUtil.isUserName("^[1][3-8]\\d{9}$", mobileNo)) {
						// The number is used only if it matches the pattern of 11 digits starting
						// with 1 whose second digit is 3 to 8; for example "13812345678" passes
						// and "12345678901" does not.
						result = mobileNo;
					} else if (!TextUtils.isEmpty(uid)) {
						result = uid;
					}
				}
			} catch (Exception e) {
				if (PrinofenLog.debugEnabled) {
					PrinofenLog.log(TAG, "class DiscussGroupConversationActivity method getConversationTitle() has exception:" + e.getMessage());
				}
			}
			// The chosen name is stored back into mTitle so the send methods pass the same name as
			// the conversation target name.
			mTitle = result;
			if (mOnlineStaues == 1) {
				five = result + getString(R.string.online_tip);
			} else {
				five = result + getString(R.string.offline_tip);
			}
		}

		return five;
	}

	@Override
	protected String getSendMessageAction() {
		return "cn.com.prinofen.logic.MessageLogic.ACTION_SEND_OFFLINE";
	}

	@Override
	protected CursorAdapter getConversationAdapter(Cursor cursor) {
		// The adapter gets this fragment's handler so it can post the what codes that
		// MessageHandler handles.
		conversationAdapter = new ConversationAdapter(getActivity(), this, cursor, mConversationListView, mMessageBodyClickListener, true);
		conversationAdapter.setHandler(mHandler);

		return conversationAdapter;
	}

	@Override
	protected boolean canSwitchToInputMode(int targetMode) {
		boolean flag = super.canSwitchToInputMode(targetMode);
		switch (targetMode) {
		// Mode 0 is always allowed, whatever the base class decided.
		case 0:
			flag = true;
			break;
		case 1:
			// Strangers can never enter mode 1; the toast is posted 400 ms later on a Handler tied
			// to the calling thread's looper, and false is returned at once.
			if (NetworkUtil.isStranger(getActivity(), mTarget)) { // 陌生人的不能发短信
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						ToastHelper.makeText(getActivity(), R.string.activity_conversation_no_send_sms_for_stranger, Toast.LENGTH_SHORT).show();
					}
				}, 400);
				return false;
			}

			flag = true;
			// Mode 1 needs the own carrier to be one of the two codes listed and the target's
			// carrier to be one of them too, with mSmsOnline exactly equal to "0.0:0:0"; failing
			// any of these returns false with a delayed toast.
			if ("CMCC".equals(myCarrier) || "CMHK".equals(myCarrier)) {
				if (!("CMCC".equals(mTargetCarrier) || "CMHK".equals(mTargetCarrier)) || !"0.0:0:0".equals(mSmsOnline)) {
					flag = false;
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							ToastHelper.makeText(getActivity(), R.string.activity_conversation_no_receive_sms, Toast.LENGTH_SHORT).show();
						}
					}, 400);
				}
			} else {
				// Any other own carrier, including null, rejects mode 1 with a different toast.
				flag = false;
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						ToastHelper.makeText(getActivity(), R.string.activity_conversation_no_send_sms, Toast.LENGTH_SHORT).show();
					}
				}, 400);
			}
			break;

		// Modes other than 0 and 1 keep the value returned by the base class.
		default:
			break;
		}
		return flag;
	}

	/**
	 * Holds the fragment through a WeakReference so queued messages do not keep it reachable, and
	 * drops messages once the fragment is gone or destroyed.
	 */
	static final class MessageHandler extends Handler {
		private final WeakReference<ConversationFragment> fragmentRef;

		public MessageHandler(ConversationFragment fragment) {
			this.fragmentRef = new WeakReference<ConversationFragment>(fragment);
		}

		@Override
		public void handleMessage(Message msg) {
			final ConversationFragment fragment = fragmentRef.get();
			if (fragment == null || fragment.isDestroy()) {
				return;
			}

			switch (msg.what) {
			case 1:
				// Expects obj to be an Object array of item view, message id and message type; the
				// id goes through toString and Long.parseLong, so an Integer 42 becomes 42L.
				if (msg.obj != null) {
					try {
						Object[] params = (Object[]) msg.obj;
						// What code 1 removes the row with the right-out animation after a 1 ms
						// delay, then dismisses the adapter's popup; failures are only logged.
						fragment.deleteBurnReadMessage((View) params[0], Long.parseLong(params[1].toString()), R.anim.delete_burn_read_right_out,
								params[2].toString(), 1);
						if (fragment.conversationAdapter != null) {
							fragment.conversationAdapter.dismissPopupWindow();
						}
					} catch (Exception e) {
						PrinofenLog.log(TAG, e.getMessage());
					}
				}
				break;
			case 2:

				if (msg.obj != null) {
					try {
						Object[] params = (Object[]) msg.obj;
						// What code 2 uses the left-out animation and a 10 ms delay and does not
						// touch the adapter popup.
						fragment.deleteBurnReadMessage((View) params[0], // view
								Long.parseLong(params[1].toString()), // message
																		// id
								R.anim.delete_burn_read_left_out, params[2].toString(), // message
																						// type
								10);
					} catch (Exception e) {

					}
				}
				break;
			case 3: // 设置消息的ICON

				if (msg.obj != null) {
					Object[] params = (Object[]) msg.obj;
					ImageView iview = (ImageView) params[0];
					String type = params[1].toString();
					// The type is matched without case; a type other than the three listed leaves
					// the icon unchanged.
					if ("TEXT".equalsIgnoreCase(type)) {
						iview.setImageResource(R.drawable.convetsion_bar_text);
					} else if ("AUDIO".equalsIgnoreCase(type)) {
						iview.setImageResource(R.drawable.convetsion_bar_audio);
					} else if ("IMG".equalsIgnoreCase(type)) {
						iview.setImageResource(R.drawable.convetsion_bar_img);
					}
				}
				break;
			default:
				super.handleMessage(msg);
				break;
			}

		}
	};

	private void startVideo() {
		String mobileNo = null;
		// Targets with the sip: prefix return before any session or activity is started.
		if (mTarget.startsWith("sip:")) {
			return;
		}
		// The contact's uri column is what is passed on as mobileNo; with no matching row it stays
		// null and is still handed to startAVSession.
		Cursor cursor = getActivity().getContentResolver().query(PrinofenProviderUris.contactUri, new String[] { "uri" },
				"user_id=?", new String[] { mTarget }, null);
		if (cursor != null) {
			if (cursor.moveToNext()) {
				mobileNo = cursor.getString(0);
			}
			cursor.close();
		}

		// The AV session is started and this side marked as caller before the video activity is
		// launched.
		AVControlLogic.getInstance(getActivity()).startAVSession(mobileNo, true);
		AVControlLogic.getInstance(getActivity()).setmIsCaller(true);
		Intent intent = new Intent(getActivity(), VideoChatActivity.class);
		intent.putExtra("cn.com.prinofen.logic.MessageLogic.EXTRA_USER_ID", mTarget);
		intent.putExtra("cn.com.prinofen.logic.MessageLogic.EXTRA_SID", mSid);
		// Passes the text currently shown in the title view, which may include the online or
		// offline suffix from getConversationTitle.
		intent.putExtra("cn.com.prinofen.logic.UserLogic.EXTRA_USERINFO_NICK_NAME", mTitleTextView.getText());
		intent.putExtra("ComeFormConversation", true);
		startActivity(intent);
	}

	private void showDeleteAll() {
		final String tip = getString(R.string.is_delete_cloud_chat);
		new AlertDialogF.Builder(getActivity()).setTitle(R.string.public_dialog_title).setMessage(tip)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						// The result comes back as the same action and is handled by the
						// cloud-mode receiver registered in onResume.
						Intent dintent = new Intent("cn.com.prinofen.logic.OpenCloudChatRecordLogic.ACTION_DELETE_ROAMING_MSG");
						dintent.putExtra("msgType", 0);
						// mTarget must be a decimal integer string here, since Integer.valueOf
						// throws on anything else.
						dintent.putExtra("peerId", Integer.valueOf(mTarget));
						dintent.putExtra("msgID", "");
						sendAction(dintent);
						// The loading dialog stays open until the receiver closes it on the delete
						// result.
						showLoadingDialog();
					}
				}).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {

					}
				}).create().show();
	}

	@Override
	protected void sendPrinofenMessage(String message, boolean isSendAction, String contentType) {

		Intent intent = new Intent("cn.com.prinofen.logic.MessageLogic.ACTION_SEND_OFFLINE");
		// 如果是短信
		if (mInputMode == 1) {

			// In SMS mode a carrier status of 1 stops the send with an error toast before any
			// intent is sent.
			if (myCarrierStatus == 1) {
				ToastHelper.makeText(getActivity(), getString(R.string.public_error_arrearage), Toast.LENGTH_SHORT).show();
				return;
			} else {
				intent.putExtra("cn.com.prinofen.logic.BaseMessageLogic.EXTRA_MESSAGE_IS_SMS", true);
			}
		}

		String formatContent = message;
		if (message != null) {
			// Splits off an optional emotion key after the separator; "hi" + separator + "k1"
			// gives "hi" and "k1", while a trailing separator gives one part because String.split
			// drops trailing empty strings.
			String name[] = message.split("cn.com.prinofen.EXTRA.@&dynamic@&");
			if (name != null && name.length > 1) {
				formatContent = EmotionParser.getInstance(getActivity()).formatMessage(name[0], name[1], contentType);
			} else {
				formatContent = EmotionParser.getInstance(getActivity()).formatMessage(name[0], null, contentType);
			}
			// The raw text part is sent alongside the formatted content, and the key only when it
			// is present and non-empty.
			intent.putExtra("cn.com.prinofen.logic.BaseMessageLogic.EXTRA_MSG_CONTENT", name[0]);
			if (name.length > 1 && !TextUtils.isEmpty(name[1])) {
				intent.putExtra("cn.com.prinofen.logic.BaseMessageLogic.EXTRA_MESSAGE_EM_KEY", name[1]);
			}
		}

		intent.putExtra("cn.com.prinofen.logic.BaseMessageLogic.CONVERSATION_TARGET", mTarget);
		intent.putExtra("CONVERSATION_TARGET_URI", mContactUri);
		intent.putExtra("CONVERSATION_MESSAGE_EVENT", "ForceOfflineMsg");
		intent.putExtra("CONVERSATION_SENDER_NICKNAME", myNickName);
		intent.putExtra("CONVERSATION_SOURCE", myUri);
		intent.putExtra("cn.com.prinofen.logic.MessageLogic.EXTRA_MESSAGE_CONTENT_TYPE", contentType);
		intent.putExtra("cn.com.prinofen.logic.BaseMessageLogic.EXTRA_MSG_FORMAT_CONTENT", formatContent);

		intent.putExtra("cn.com.prinofen.logic.BaseMessageLogic.CONVERSATION_TARGET_NAME", mTitle);
		sendAction(intent);
		// The input is cleared only after a send that asked for it and whose formatted content is
		// not one of the two marked types checked here.
		if ((isSendAction) && (!formatContent.contains("TYPE=\"OUT_CE\"")) && (!formatContent.contains("type=\"CE_AUDIO\""))) {
			mMessageInputEditText.setText(null);
		}
	}

	/**
	 * 发送多张图片
	 */
	@Override
	protected void sendPrinofenPicMessage(List<String> filePathList, String contentType) {
		for (String filePath : filePathList) {
			File tempFile = new File(filePath);
			// Each file gets its own digest and byte length, which are placed into the message XML
			// together with the name after the last slash.
			String fileS = FileDigest.computeDigest(tempFile);
			String fileLen = String.valueOf(tempFile.length());
			// 去掉文件路径，取文件名
			String prinofenMessageXml = ObjectXmlUtils.buildObjectXml("IMG",
					fileS, null, filePath.substring(filePath.lastIndexOf("/") + 1, filePath.length()), fileLen, null, null,
					getString(R.string.send_pic_default), null, null, null, null, null, null);
			Intent intent = new Intent("cn.com.prinofen.logic.MessageLogic.ACTION_SEND_OFFLINE");
			intent.putExtra("cn.com.prinofen.logic.BaseMessageLogic.CONVERSATION_TARGET", mTarget);
			intent.putExtra("cn.com.prinofen.logic.MessageLogic.EXTRA_MESSAGE_UPLOAD_TYPE", "IMG");
			intent.putExtra("cn.com.prinofen.logic.MessageLogic.EXTRA_MESSAGE_UPLOAD_SP", "1");
			intent.putExtra("cn.com.prinofen.logic.MessageLogic.EXTRA_SID", mSid);
			intent.putExtra("CONVERSATION_TARGET_URI", mContactUri);
			intent.putExtra("CONVERSATION_MESSAGE_EVENT", "ForceOfflineMsg");
			intent.putExtra("CONVERSATION_SENDER_NICKNAME", myNickName);
			intent.putExtra("CONVERSATION_SOURCE", myUri);
			intent.putExtra("cn.com.prinofen.logic.MessageLogic.EXTRA_MESSAGE_CONTENT_TYPE", contentType);

			// Since the loop never changes these values, a carrier status of 1 in SMS mode stops
			// at the first file, so no picture in the list is sent.
			if (mInputMode == 1) {
				if (myCarrierStatus == 1) {
					ToastHelper
							.makeText(getActivity(), getString(R.string.public_error_arrearage), Toast.LENGTH_SHORT)
							.show();
					return;
				} else {
					intent.putExtra("cn.com.prinofen.logic.BaseMessageLogic.EXTRA_MESSAGE_IS_SMS", true);
				}
			}
			intent.putExtra("cn.com.prinofen.logic.MessageLogic.EXTRA_IMAGE_PATH", filePath);
			intent.putExtra("cn.com.prinofen.logic.BaseMessageLogic.EXTRA_MSG_FORMAT_CONTENT", prinofenMessageXml);

			intent.putExtra("cn.com.prinofen.logic.BaseMessageLogic.CONVERSATION_TARGET_NAME", mTitle);
			sendAction(intent);
		}
	}
	/**
	 * 发送文件消息
	 */
	@Override
	protected void sendPrinofenFileMessage(List<FileBean> mSendFileList, String contentType) {
		for (FileBean mFile : mSendFileList) {
			// One intent per file, always marked as not SMS and tagged with the file-send event
			// instead of the offline one.
			Intent mintent = new Intent();
			mintent.setAction("cn.com.prinofen.logic.MessageLogic.ACTION_SEND_OFFLINE");
			mintent.putExtra("cn.com.prinofen.logic.MessageLogic.EXTRA_FILE_PATH", mFile.getPath());
			mintent.putExtra("cn.com.prinofen.logic.BaseMessageLogic.CONVERSATION_TARGET", mTarget);
			mintent.putExtra("cn.com.prinofen.logic.MessageLogic.EXTRA_MESSAGE_CONTENT_TYPE", mFile.getFileType());
			mintent.putExtra("cn.com.prinofen.logic.BaseMessageLogic.EXTRA_MSG_FORMAT_CONTENT", mFile.getFormatContent());
			mintent.putExtra("CONVERSATION_TARGET_URI", mContactUri);
			mintent.putExtra("cn.com.prinofen.logic.MessageLogic.EXTRA_FILE_PATHNAME", mFile.getName());
			mintent.putExtra("cn.com.prinofen.logic.BaseMessageLogic.CONVERSATION_TARGET_NAME", mTitle);
			mintent.putExtra("cn.com.prinofen.logic.MessageLogic.EXTRA_FILE_PATHSIZE", mFile.getSize());
			mintent.putExtra("cn.com.prinofen.logic.BaseMessageLogic.EXTRA_MESSAGE_IS_SMS", false);
			mintent.putExtra("CONVERSATION_MESSAGE_EVENT", "SendFile");
			mintent.putExtra("CONVERSATION_SENDER_NICKNAME", myNickName);
			mintent.putExtra("CONVERSATION_SOURCE", myUri);
			sendAction(mintent);
		}
	}

	@Override
	protected void sendPrinofenSMSMessage(String message, boolean isSendAction) {
		// The isSendAction argument is ignored; plain text is always sent with input clearing
		// requested, then the list is repositioned.
		sendPrinofenMessage(message, true, "text/plain");
		positionListView();
	}

	@Override
	protected void sendPrinofenMediaMessage(String target, ObjectMsg objectMsg) {
		Intent intent = new Intent("cn.com.prinofen.logic.MessageLogic.ACTION_SEND_OFFLINE");
		intent.putExtra("cn.com.prinofen.logic.BaseMessageLogic.EXTRA_MSG_CONTENT", ObjectMsg.build(objectMsg));
		// Uses the target passed in rather than mTarget, and sends no contact URI, nickname or
		// source extras.
		intent.putExtra("cn.com.prinofen.logic.BaseMessageLogic.CONVERSATION_TARGET", target);
		intent.putExtra("cn.com.prinofen.logic.MessageLogic.EXTRA_MESSAGE_CONTENT_TYPE", "text/object");
		intent.putExtra("cn.com.prinofen.logic.BaseMessageLogic.MESSAGE_MEDIA_SELF", true);
		sendAction(intent);
	}

	@Override
	protected String[] getMsgInfos() {
		// The same contact URI and event tag that sendPrinofenMessage puts into its intents.
		return new String[] { mContactUri, "ForceOfflineMsg" };
	}

	public void disPop() {
		if (voipPopupWindow != null && voipPopupWindow.isShowing()) {
			voipPopupWindow.dismiss();
		}
	}

	/**
	 * Asks for the status by action only; nothing here waits for or reads a reply.
	 */
	private void getUserOnlineStatus() {
		Intent intent = new Intent("cn.com.prinofen.logic.UserLogic.ACTION_GET_CONTACTINFO_ONLINE_STATUS");
		intent.putExtra("cn.com.prinofen.logic.UserLogic.EXTRA_CONTACT_ID", String.valueOf(mTarget));
		sendAction(intent);
	}

	/**
	 * Posts the work to mHandler after delayMillis; when the view is on screen the delete
	 * broadcast is sent only after the animation ends, otherwise the row is hidden and deleted at
	 * once.
	 */
	public void deleteBurnReadMessage(final View itemView, final long mId, final int animResrouce, final String type, final int delayMillis) {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (itemView != null) {// 先设置消息类型图标
					// The icon change is sent as what code 3 through the same handler, so it runs
					// after this runnable returns.
					ImageView iview = (ImageView) itemView.findViewWithTag("IMAGEVIEW");
					Message mMessage = new Message();
					mMessage.obj = new Object[] { iview, type };
					mMessage.what = 3;
					mHandler.sendMessage(mMessage);
					if (itemView.isShown()) {
						PrinofenLog.log("BURN_KEEP_ALIVE", "need move animation delete Message id=" + mId);
						Animation anim = AnimationUtils.loadAnimation(getActivity(), animResrouce);
						itemView.startAnimation(anim);
						anim.setAnimationListener(new Animation.AnimationListener() {

							@Override
							public void onAnimationStart(Animation animation) {
							}

							@Override
							public void onAnimationRepeat(Animation animation) {
							}

							@Override
							public void onAnimationEnd(Animation animation) {
								PrinofenLog.log("BURN_KEEP_ALIVE", "onAnimationEnd() delete Message id=" + mId);
								// Hiding the view before asking for deletion stops the row from
								// reappearing before the list refreshes.
								itemView.setVisibility(View.GONE);
								Intent intent = new Intent("cn.com.prinofen.logic.MessageLogic.DELETE_MESSAGE_BY_ID");
								intent.putExtra("MESSAGE_ID", mId);
								intent.putExtra("cn.com.prinofen.logic.BaseMessageLogic.CONVERSATION_TARGET", mTarget);
								// The delete request carries the message id, the conversation
								// target and the user id from getUserId(-1).
								intent.putExtra("cn.com.prinofen.logic.BaseMessageLogic.CONVERSATION_USERID", getUserId(-1));
								sendAction(intent);
							}
						});
					} else {
						PrinofenLog.log("BURN_KEEP_ALIVE", "delete Message id=" + mId);
						itemView.setVisibility(View.GONE);
						Intent intent = new Intent("cn.com.prinofen.logic.MessageLogic.DELETE_MESSAGE_BY_ID");
						intent.putExtra("MESSAGE_ID", mId);
						intent.putExtra("cn.com.prinofen.logic.BaseMessageLogic.CONVERSATION_TARGET", mTarget);
						intent.putExtra("cn.com.prinofen.logic.BaseMessageLogic.CONVERSATION_USERID", getUserId(-1));
						sendAction(intent);
					}
				}
			}
		}, delayMillis);
	}

	private void initSendSmsStatus() {
		// With no own carrier nothing is derived and mIsFreeSms keeps its current value.
		if (TextUtils.isEmpty(myCarrier)) {
			return;
		}

		if (mTargetIsUnregister) {
			// For unregistered targets the carrier is guessed from the number by three checks in
			// order; if none matches, the earlier carrier value is kept, and an unparsable id of
			// -1 clears it to an empty string.
			long l = NetworkUtil.parseUserId(mTarget);
			if (l != -1) {
				boolean isCMCCSub = CarrierChecker.isCmccSubscriber(getActivity(), l);
				if (isCMCCSub) {
					mTargetCarrier = "CMCC";
				} else {
					if (CarrierChecker.isCtSubscriber(getActivity(), l)) {
						mTargetCarrier = "CT";
					} else {
						if (CarrierChecker.isCuccSubscriber(getActivity(), l)) {
							mTargetCarrier = "CUCC";
						}
					}
				}
			} else {
				mTargetCarrier = "";
			}
		}

		// The free flag is touched only when either side has one of the two listed codes; for
		// example an own listed code with another target carrier gives false, while neither side
		// listed leaves the flag unchanged.
		if ("CMCC".equals(myCarrier) || "CMHK".equals(myCarrier) || "CMCC".equals(mTargetCarrier) || "CMHK".equals(mTargetCarrier)) {
			// 对方是移动用户时短信免费
			if ("CMCC".equals(mTargetCarrier) || "CMHK".equals(mTargetCarrier)) {
				mIsFreeSms = true;
			} else {
				mIsFreeSms = false;
			}
		}

	}

	@Override
	protected CommunicationItem getTargetCommunicationItem(Cursor cursor) {
		// Returns null when the cursor is null or empty, otherwise a contact item built from the
		// first row.
		ContactsItem item = null;
		if (cursor != null && cursor.moveToFirst()) {
			int mUri = cursor.getColumnIndex("uri");
			int mPortraitCrc = cursor.getColumnIndex("portrait_crc");
			// These local index variables share names with the fields mSid and mContactStatus but
			// only shadow them, so the fields are not changed here.
			int mSid = cursor.getColumnIndex("sid");
			int mUserId = cursor.getColumnIndex("user_id");
			int mContactStatus = cursor.getColumnIndex("contact_status");
			int mBlockedStatus = cursor.getColumnIndex("is_blocked");
			int mVipStatus = cursor.getColumnIndex("is_vip");
			int mRelationStatus = cursor.getColumnIndex("relation_status");
			int mCarrierStatus = cursor.getColumnIndex("carrier_status");
			int mCarrier = cursor.getColumnIndex("carrier");
			int mCarrierRegion = cursor.getColumnIndex("carrier_region");
			int mLocalName = cursor.getColumnIndex("local_name");
			int mNickName = cursor.getColumnIndex("nick_name");
			int mImpresa = cursor.getColumnIndex("impresa");
			int mMobileNo = cursor.getColumnIndex("mobile_no");
			int mBasicStatus = cursor.getColumnIndex("basic_service_status");
			int mSmsOnlineStatus = cursor.getColumnIndex("sms_online_status");
			int mServices = cursor.getColumnIndex("services");

			String uri = cursor.getString(mUri);
			String portraitCrc = cursor.getString(mPortraitCrc);
			int sid = cursor.getInt(mSid);
			int userId = cursor.getInt(mUserId);
			int contactStatus = cursor.getInt(mContactStatus);
			int blockedStatus = cursor.getInt(mBlockedStatus);
			int vipStatus = cursor.getInt(mVipStatus);
			int relationStatus = cursor.getInt(mRelationStatus);
			int carrierStatus = cursor.getInt(mCarrierStatus);

			String carrier = cursor.getString(mCarrier);
			String carrierRegion = cursor.getString(mCarrierRegion);
			String localName = cursor.getString(mLocalName);
			String nickname = cursor.getString(mNickName);
			String impresa = cursor.getString(mImpresa);
			String mobileno = cursor.getString(mMobileNo);
			String basicServiceStatus = cursor.getString(mBasicStatus);
			String smsOnlineStatus = cursor.getString(mSmsOnlineStatus);
			String services = cursor.getString(mServices);

			item = new ContactsItem();
			item.setItemType(4);
			item.setUri(uri);
			item.setPortraitCrc(portraitCrc);
			item.setSid(sid);
			item.setUserId(userId);
			item.setContactsStatus(contactStatus);
			item.setBlockedStatus(blockedStatus);
			item.setVipStatus(vipStatus);
			item.setRelationStatus(relationStatus);
			item.setCarrierStatus(carrierStatus);
			item.setCarrier(carrier);
			item.setCarrierRegion(carrierRegion);
			item.setLocalName(localName);
			item.setNickname(nickname);
			item.setImpresa(impresa);
			item.setMobileNo(mobileno);
			item.setBasicServiceStatus(basicServiceStatus);
			item.setSmsOnlineStatus(smsOnlineStatus);
			item.setServices(services);
		}
		return item;
	}

	@Override
	protected void doClearRecord() {
		// Logs a statistics event before the confirmation dialog is shown.
		StatisticsLogger.logEvent(1110040029);
		AlertDialogF.Builder builder = new AlertDialogF.Builder(getActivity());
		builder.setTitle(R.string.dialog_title_alert).setMessage(R.string.activity_delete_record_dialog_body_message)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						ContentResolver cr = getActivity().getContentResolver();
						String target = "" + mTarget;
						// Rich-text rows are deleted first because their subquery reads message
						// ids from the message table; deleting messages first would leave those
						// rows behind.
						cr.delete(PrinofenProviderUris.richTextMessageUri, "conversation_id"
								+ " in (select _id from message where target = ?) ", new String[] { target });
						cr.delete(PrinofenProviderUris.messageUri, "target" + " = ? ", new String[] { target });
						cr.delete(PrinofenProviderUris.recentConversationUri, "target" + " = ?", new String[] { target });
						// The notice carries no user id, so other listeners refresh while this
						// fragment's own receiver skips it.
						Intent mIntent = new Intent("cn.com.prinofen.logic.ReceiverLogic.ACTION_NEWMESSAGE_NOTIFY");
						getActivity().sendBroadcast(mIntent);
					}
				}).setNegativeButton(android.R.string.cancel, null).show();
	}

	@Override
	protected void checkCloudRecord() {
		// Without a cloud carrier nothing happens; with one, an enabled cloud service opens the
		// record view and a disabled one starts the opening flow instead.
		if (OpenCloudChatHelper.getInstance().hasCloudCarrier(getActivity())) {
			if (OpenCloudChatHelper.getInstance().isCloudEnabled(getActivity())) {
				goCloudChatRecord();
			} else {
				OpenCloudChatHelper.getInstance().openChat(getActivity(), 4, 1);
			}
		}
	}

	private void goCloudChatRecord() {
		// Opens a second instance of this fragment for the same target, with the
		// cloud_conversation flag set in its arguments.
		ConversationFragment fragment = new ConversationFragment();
		Bundle bundle = new Bundle();
		bundle.putString("cn.com.prinofen.logic.BaseMessageLogic.CONVERSATION_TARGET", mTarget + "");
		bundle.putBoolean("cloud_conversation", true);
		fragment.setArguments(bundle);

		FragmentNavigator.addFragmentToFourthLayout(fragment);
	}
}
