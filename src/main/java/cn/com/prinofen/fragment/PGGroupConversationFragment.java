/*
 * Shows the chat for one group, named by the target string in the fragment arguments, and sends
 * text, emotion, picture and SMS messages to it by building send intents and passing them to
 * sendAction. The group row read in getTargetCursor and onTargetDataChanged supplies the title, a
 * ClusterGroupItem and the identity value, which decides whether the SMS switch button is shown. A
 * broadcast receiver registered from initView adds to newMsgCount and refreshes the list when
 * messages arrive for this target or a send completes, and onDestroy unregisters it. When the
 * cloud_conversation argument is true, the same class shows a cloud record view with a fixed
 * title, no title button and no broadcast actions.
 */
package cn.com.prinofen.fragment;

import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import cn.com.prinofen.PrinofenLog;
import cn.com.prinofen.adapter.ConversationAdapter;
import cn.com.prinofen.bean.ClusterGroupItem;
import cn.com.prinofen.bean.CommunicationItem;
import cn.com.prinofen.codec.io.FileDigest;
import cn.com.prinofen.dialog.AlertDialogF;
import cn.com.prinofen.dialog.ToastHelper;
import cn.com.prinofen.pad.R;
import cn.com.prinofen.common.StatisticsLogger;
import cn.com.prinofen.store.PrinofenProviderUris;
import cn.com.prinofen.store.StoreConfig;
import cn.com.prinofen.util.EmotionParser;
import cn.com.prinofen.util.FragmentNavigator;
import cn.com.prinofen.util.ObjectXmlUtils;
import cn.com.prinofen.util.OpenCloudChatHelper;

import java.io.File;
import java.util.List;

public class PGGroupConversationFragment extends BaseConversationUiFragment {

	/**
	 * Tag used for the debug log in getConversationTitle.
	 */
	public final static String TAG = "PGGroupConversationFragment";

	/**
	 * Created once and reused. Set back to null after it is unregistered in onDestroy, so it
	 * cannot be unregistered twice.
	 */
	private BroadcastReceiver mReceiver;
	private IntentFilter mIntentFilter;
	/**
	 * Identity read from the "identity" column of the group row. It stays -1 until a row is read,
	 * and only the values 1 and 2 make the SMS switch button visible.
	 */
	int identity = -1;

	@Override
	protected void initView(View contentView) {
		// The same five abilities are added again by onInputModeSwitch for mode 0.
		addAbility(0);
		addAbility(1);
		addAbility(2);
		addAbility(3);
		addAbility(5);
		// The filter built there depends on isCloudRecord, which onCreate reads from the
		// arguments.
		initBroadcastReceiver();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// mTarget, isCloudRecord and mTypeOfActivity are assigned before super.onCreate runs, so
		// they already hold these values while the base class's onCreate executes.
		mTarget = getArguments().getString(
				"cn.com.prinofen.logic.BaseMessageLogic.CONVERSATION_TARGET");
		// A missing argument means an ordinary, non-cloud conversation.
		isCloudRecord = getArguments().getBoolean("cloud_conversation", false);
		mTypeOfActivity = 4;
		requestPrinofenFeature(5);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	private void initBroadcastReceiver() {
		if (null == mIntentFilter) {
			mIntentFilter = new IntentFilter();
		}
		// In cloud mode no action is added, and a receiver registered with an empty filter matches
		// no broadcast.
		if (!isCloudRecord) {
			mIntentFilter.addAction("cn.com.prinofen.logic.ReceiverLogic.ACTION_NEWMESSAGE_NOTIFY");
			mIntentFilter.addAction("cn.com.prinofen.logic.SEND_MESSAGE_UPDATEUI");
		}
		if (null == mReceiver) {
			mReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					String action = intent.getAction();
					// A new-message broadcast counts only when its user id extra equals mTarget.
					// If the count extra is missing (-1), the list is still refreshed but
					// newMsgCount is left unchanged. For example, an insert count of 3 adds 3.
					if ("cn.com.prinofen.logic.ReceiverLogic.ACTION_NEWMESSAGE_NOTIFY"
							.equals(action)) {
						String targetUri = intent
								.getStringExtra("cn.com.prinofen.logic.ReceiverLogic.EXTRA_NEWMESSAGE_USERID");
						if (!TextUtils.isEmpty(targetUri)) {
							if (targetUri.equals(mTarget)) {
								int insertCount = intent.getIntExtra(
										"cn.com.prinofen.logic.MessageReceiverLogic.INSERT_MSG_COUNT",
										-1);
								if (-1 != insertCount) {
									newMsgCount += insertCount;
								}
								doUpdateUIForNewMsg();
							}
						}
					}  else if ("cn.com.prinofen.logic.SEND_MESSAGE_UPDATEUI".equals(action)) {
						// The send broadcast has no target check and always counts as exactly one
						// new message.
						newMsgCount += 1;
						doUpdateUIForNewMsg();
					} 
				}
			};
		}
		// Registered on the activity; onDestroy unregisters it on the same activity.
		getActivity().registerReceiver(mReceiver, mIntentFilter);
	}

	@Override
	public String[] getMsgInfos() {
		// The event name "PGMsg" is the same value the send methods put in
		// CONVERSATION_MESSAGE_EVENT.
		String[] msgInfo = { mTarget, "PGMsg" };
		return msgInfo;
	}

	@Override
	protected CursorAdapter getConversationAdapter(Cursor cursor) {
		return new ConversationAdapter(getActivity(), this, cursor,
				mConversationListView, mMessageBodyClickListener, false);
	}

	@Override
	protected String getConversationTitle(Cursor data) {
		// Order of precedence: in cloud mode a fixed string is used. Otherwise the cached mTitle
		// is used first, and the "name" column of the first row then replaces it. A null or empty
		// cursor keeps the cached title, and the result is stored back in mTitle. For example, if
		// mTitle is "A" and the row's name is "B", the method returns "B".
		String title = "";
		if (isCloudRecord) {
			title = getString(R.string.open_cloud_chat_title);
		} else {
			if (null != mTitle && mTitle.length() > 0) {
				title = mTitle;
			}
			try {
				// A missing "name" column or a bad cursor throws here. The exception is only
				// logged in debug builds, and the title from mTitle is kept.
				if (null != data && data.moveToFirst()) {
					title = data.getString(data
							.getColumnIndex("name"));
				}
			} catch (Exception e) {
				if (PrinofenLog.DEBUG) {
					PrinofenLog
							.log(TAG,
									"class PGGroupConversationActivity method getConversationTitle() has exception:"
											+ e.getMessage());
				}
			}
			mTitle = title;
		}
		return title;
	}

	@Override
	protected String getSendMessageAction() {
		return "cn.com.prinofen.logic.PGroupLogic.ACTION_PG_SENDMESSAGE";
	}

	@Override
	protected void createTitleRigthBtn() {
		// In cloud mode the title bar gets no button at all.
		if (!isCloudRecord) {
			ImageView imageView = new ImageView(getActivity());
			imageView
					.setImageResource(R.drawable.contact_and_conversationlist_header_more_drawable);
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					StatisticsLogger.onEvent(1110030035);
					// Opens the group info screen for the same target. The
					// ACTION_FROM_CONVERSATION argument marks where it was opened from.
					PGroupInfoFragment frag = new PGroupInfoFragment();
					Bundle args = new Bundle();
					args.putString("ACTION_FROM_CONVERSATION",
							"ACTION_FROM_CONVERSATION");
					args.putString(
							"cn.com.prinofen.logic.BaseMessageLogic.CONVERSATION_TARGET", mTarget);
					frag.setArguments(args);
					FragmentNavigator.showFragment(frag);
					StatisticsLogger.onEvent(1110040159);
				}
			});
			requestWindowTitle(true, imageView);
		}
	}

	@Override
	protected void sendPrinofenMessage(String msgBody, boolean isTextType,
			String contentType) {
		Intent intent = new Intent("cn.com.prinofen.logic.PGroupLogic.ACTION_PG_SENDMESSAGE");
		// Stays null when msgBody is null. In that case no content extras are added and the
		// formatted extra is null.
		String formatObjectXML = null;
		if (msgBody != null) {
			// The message text and an optional emotion key are joined by this separator
			String[] result = msgBody.split("cn.com.prinofen.EXTRA.@&dynamic@&");
			// For example, "hi" + separator + "k1" gives ["hi", "k1"]: "hi" becomes the text and
			// "k1" becomes the emotion key passed to formatMessage.
			if (result != null && result.length > 1) {
				formatObjectXML = EmotionParser.getInstance(getActivity())
						.formatMessage(result[0], result[1], contentType);
			} else {
				// With no separator, the whole body is the text and no emotion key is passed.
				formatObjectXML = EmotionParser.getInstance(getActivity())
						.formatMessage(result[0], null, contentType);
			}

			intent.putExtra("cn.com.prinofen.logic.BaseMessageLogic.EXTRA_MSG_CONTENT", result[0]);
			// The key extra is added only when a non-empty key follows the separator.
			if (result.length > 1 && !TextUtils.isEmpty(result[1])) {
				intent.putExtra(
						"cn.com.prinofen.logic.BaseMessageLogic.EXTRA_MESSAGE_EM_KEY",
						result[1]);
			}
		}
		intent.putExtra("cn.com.prinofen.logic.BaseMessageLogic.CONVERSATION_TARGET",
				mTarget);
		intent.putExtra("CONVERSATION_TARGET_URI", mTarget);
		intent.putExtra("CONVERSATION_MESSAGE_EVENT",
				"PGMsg");
		// Messages sent from this screen are never marked burn-after-reading.
		intent.putExtra("cn.com.prinofen.logic.IS_BURN_AFTER_READING", false);
		intent.putExtra("CONVERSATION_SOURCE", myUri);
		intent.putExtra("cn.com.prinofen.logic.MessageLogic.EXTRA_MESSAGE_CONTENT_TYPE", contentType);
		intent.putExtra("cn.com.prinofen.logic.BaseMessageLogic.EXTRA_MSG_FORMAT_CONTENT", formatObjectXML);
		sendAction(intent);

		// The input box is cleared only for text sends whose formatted XML contains neither of
		// these two type markers.
		if (isTextType && !formatObjectXML.contains("TYPE=\"OUT_CE\"") && !formatObjectXML.contains("type=\"CE_AUDIO\""))
			mMessageInputEditText.setText(null);
	}

	@Override
	protected void sendPrinofenPicMessage(List<String> imageLst,
			String contentType) {
		// Each image is sent as its own intent. Its digest, its size in bytes and its file name go
		// into the object XML.
		for (String picPath : imageLst) {
			File file = new File(picPath);
			String cc = FileDigest.getDigest(file);
			String sz = String.valueOf(file.length());
			// The name is the text after the last "/", for example "b.jpg" from "/x/b.jpg". With
			// no "/", lastIndexOf gives -1, so the whole path is used.
			String name = picPath
					.substring(picPath.lastIndexOf("/") + 1, picPath.length());
			String formatObjectXML = ObjectXmlUtils.buildObjectXml("IMG", cc,
					null, name, sz, null, null,
					getString(R.string.send_pic_default), null, null, null,
					null, null, null);
			Intent intent = new Intent("cn.com.prinofen.logic.PGroupLogic.ACTION_PG_SENDMESSAGE");
			intent.putExtra("cn.com.prinofen.logic.BaseMessageLogic.CONVERSATION_TARGET",
					mTarget);
			intent.putExtra("cn.com.prinofen.logic.MessageLogic.EXTRA_MESSAGE_UPLOAD_TYPE", "IMG");
			intent.putExtra("cn.com.prinofen.logic.MessageLogic.EXTRA_MESSAGE_UPLOAD_SP", "2");
			intent.putExtra("cn.com.prinofen.logic.MessageLogic.EXTRA_SID", mSid);
			intent.putExtra("CONVERSATION_TARGET_URI", mTarget);
			intent.putExtra("CONVERSATION_MESSAGE_EVENT",
					"PGMsg");
			intent.putExtra("CONVERSATION_SOURCE", myUri);
			intent.putExtra("cn.com.prinofen.logic.MessageLogic.EXTRA_MESSAGE_CONTENT_TYPE", contentType);
			intent.putExtra("cn.com.prinofen.logic.MessageLogic.EXTRA_IMAGE_PATH", picPath);
			intent.putExtra("cn.com.prinofen.logic.BaseMessageLogic.EXTRA_MSG_FORMAT_CONTENT", formatObjectXML);
			// Maps the listed status codes to toasts. When the server-code flag is false, or the
			// code is not listed (the default is 0), nothing is shown.
			sendAction(intent, new BaseFragment.ActionCallback() {
				@Override
				public void onResult(Intent intent) {
					boolean isServerCode = intent.getBooleanExtra(
							"cn.com.prinofen.logic.DGroupLogic.EXTRA_IS_SERVER_CODE", true);
					int code = intent.getIntExtra(
							"cn.com.prinofen.logic.BaseLogic.EXTRA_STATUE_CODE", 0);
					if (isServerCode) {
						switch (code) {
						case 504:
							ToastHelper
									.makeText(
											getActivity(),
											R.string.toast_pg_send_msg_response_timeout,
											Toast.LENGTH_LONG).show();
							break;
						case 481:
							ToastHelper
									.makeText(
											getActivity(),
											R.string.toast_pg_send_msg_not_invited_relationship,
											Toast.LENGTH_LONG).show();
							break;
						case 406:
							ToastHelper
									.makeText(
											getActivity(),
											R.string.toast_pg_send_msg_sensitive_word,
											Toast.LENGTH_LONG).show();
							break;
						case 482:
							ToastHelper
									.makeText(
											getActivity(),
											R.string.toast_pg_send_msg_uplimit_imagenumber,
											Toast.LENGTH_LONG).show();
							break;
						case 433:
							ToastHelper
									.makeText(
											getActivity(),
											R.string.toast_pg_send_msg_uplimit_frequence,
											Toast.LENGTH_LONG).show();
							break;
						default:
							break;
						}
					}
				}
			});
		}

	}

	@Override
	protected void sendPrinofenSMSMessage(String msgContent,
			boolean isConversationWindowRepresent) {
		// Null or empty content sends nothing. Longer text is cut to 350 characters: a
		// 400-character message keeps its first 350.
		if (!TextUtils.isEmpty(msgContent)) {
			if (msgContent.length() > 350)
				msgContent = msgContent.substring(0,
						350);
			Intent intent = new Intent("cn.com.prinofen.logic.PGroupLogic.ACTION_PG_SENDMESSAGE");
			intent.putExtra("cn.com.prinofen.logic.BaseMessageLogic.EXTRA_MSG_CONTENT", msgContent);
			intent.putExtra("cn.com.prinofen.logic.BaseMessageLogic.CONVERSATION_TARGET",
					mTarget);
			intent.putExtra("cn.com.prinofen.logic.MessageLogic.EXTRA_MESSAGE_CONTENT_TYPE",
					"text/sms");
			// The input is cleared before the send result arrives, so a failed send does not
			// restore the text.
			mMessageInputEditText.setText("");
			sendAction(intent, new BaseFragment.ActionCallback() {
				@Override
				public void onResult(Intent intent) {
					int serverCode = intent.getIntExtra(
							"cn.com.prinofen.logic.BaseLogic.EXTRA_STATUE_CODE", -1);
					// Only status 486 is reported. The default of -1 shows nothing.
					if (serverCode == 486) {
						Toast.makeText(getActivity(),
								R.string.toast_pg_sms_daily_limit,
								Toast.LENGTH_SHORT).show();
					}
				}
			});
			positionListView();
		}
	}

	@Override
	protected void onInputModeSwitch(int mode) {
		super.onInputModeSwitch(mode);
		// Mode 0 adds the same five abilities as initView, mode 1 adds only 3 and 5, and other
		// modes add nothing beyond the base class.
		switch (mode) {
		case 0:
			addAbility(0);
			addAbility(1);
			addAbility(2);
			addAbility(3);
			addAbility(5);
			break;
		case 1:
			addAbility(3);
			addAbility(5);
			break;
		default:
			break;
		}
	}

	@Override
	protected boolean canSwitchToInputMode(int mode) {
		// The base result is overridden for modes 0 and 1. Mode 0 is always allowed, and mode 1
		// depends on the carrier check and shows a toast when it fails.
		boolean ca = super.canSwitchToInputMode(mode);
		switch (mode) {
		case 0:
			ca = true;
			break;
		case 1:
			ca = isCM();
			if (!ca)
				ToastHelper.makeText(getActivity(),
						R.string.toast_pg_sms_not_cm_user, Toast.LENGTH_SHORT)
						.show();
			break;
		default:
			break;
		}
		return ca;
	}

	/**
	 * Reads the carrier of the current user's row. It returns false only when a row exists and the
	 * carrier is neither "CMCC" nor "CMHK", so a null carrier value gives false, while a missing
	 * row or null cursor gives true. The finally block closes the cursor even on the early return.
	 */
	private boolean isCM() {
		Cursor cursor = null;
		try {
			ContentResolver resolver = getActivity().getContentResolver();
			Uri uri = ContentUris.withAppendedId(
					PrinofenProviderUris.userUri,
					Long.valueOf(StoreConfig.getUserId()));
			final String[] PG_CLUSTER_MEMBER_COLUMNS = new String[] { "carrier", };
			cursor = resolver.query(uri, PG_CLUSTER_MEMBER_COLUMNS, null, null,
					null);
			if (null != cursor && cursor.moveToFirst()) {
				String carrier = cursor.getString(0);
				if (!"CMCC".equals(carrier)
						&& !"CMHK".equals(carrier))
					return false;
			}
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return true;
	}

	@Override
	public void onDestroy() {
		// The receiver field is checked so that a fragment that never registered does not try to
		// unregister.
		super.onDestroy();
		if (null != mReceiver) {
			getActivity().unregisterReceiver(mReceiver);
			mReceiver = null;
		}
	}

	/**
	 * This fragment loads nothing in the background.
	 */
	@Override
	protected void initDataInBackground() {
	}

	@Override
	protected void initViewWithData() {
		// Uses the identity set by getTargetCursor or onTargetDataChanged. Nothing in this class
		// hides the button again.
		if (identity == 1
				|| identity == 2) {
			mMessageSmsSwitchBtn.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected Cursor getTargetCursor() {
		// Looks up the group row whose uri equals mTarget. If no row is found, the fragment
		// removes itself and shows a toast, but the cursor, possibly null or empty, is still
		// returned.
		Cursor data = getActivity().getContentResolver().query(
				PrinofenProviderUris.pgGroupUri, null, "uri"
                + " = ? ", new String[] { mTarget }, null);
		if (null == data || data.getCount() == 0) {
			FragmentNavigator.removeFragment((Fragment) this);
			Toast.makeText(getActivity(), R.string.activity_login_obvalin_sms_not_search_hint, Toast.LENGTH_SHORT).show();
		} else {
			if (null != data && data.moveToFirst()) {
				identity = data.getInt(data
						.getColumnIndex("identity"));
			}
		}
		return data;
	}

	@Override
	protected void onTargetDataChanged(Cursor data) {
		// Refreshes identity from the first row. The button is only ever set to VISIBLE here,
		// never hidden.
		if (null != data && data.moveToFirst()) {
			identity = data.getInt(data
					.getColumnIndex("identity"));
		}
		if (identity == 1
				|| identity == 2) {
			mMessageSmsSwitchBtn.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected CommunicationItem getTargetCommunicationItem(Cursor cursor) {
		// Returns null for a null or empty cursor. Otherwise it builds an item of type 1 from the
		// first row, and that row must hold every column read below.
		ClusterGroupItem result = null;
		if (cursor != null && cursor.moveToFirst()) {
			final int URI_INDEX = cursor.getColumnIndex("uri");
			final int NAME_INDEX = cursor.getColumnIndex("name");
			final int GROUP_ID_INDEX = cursor
					.getColumnIndex("group_id");
			final int GROUP_VERSION_INDEX = cursor
					.getColumnIndex("version");
			final int IDENTITY_INDEX = cursor
					.getColumnIndex("identity");
			final int MSG_RECEIVE_POLICY_INDEX = cursor
					.getColumnIndex("msg_receive_policy");
			final int PORTRAIT_CRC_INDEX = cursor
					.getColumnIndex("portrait_crc");
			final String uri = cursor.getString(URI_INDEX);
			final String name = cursor.getString(NAME_INDEX);
			final int groupId = cursor.getInt(GROUP_ID_INDEX);
			final String groupVer = cursor.getString(GROUP_VERSION_INDEX);
			final int identity = cursor.getInt(IDENTITY_INDEX);
			final int msgReceivePolicy = cursor.getInt(MSG_RECEIVE_POLICY_INDEX);
			final String portraitCrc = cursor.getString(PORTRAIT_CRC_INDEX);
			result = new ClusterGroupItem();
			result.setItemType(1);
			result.setUri(uri);
			result.setName(name);
			result.setGroupId(groupId);
			result.setGroupVersion(groupVer);
			result.setIdentity(identity);
			result.setMsgReceivePolicy(msgReceivePolicy);
			result.setPortraitCrc(portraitCrc);
		}
		return result;
	}

	@Override
	protected void doClearRecord() {
		// After the user confirms, rich-text rows are deleted first, because their subquery finds
		// the message ids of this target in the message table. Deleting the messages first would
		// leave those rich-text rows unmatched. The recent-conversation entry for the target is
		// removed last.
		new AlertDialogF.Builder(getActivity())
				.setTitle(R.string.dg_group_delete_dialog_title)
				.setMessage(R.string.textview_pgroup_info_record_clear_ask)
				.setPositiveButton(android.R.string.ok,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								StatisticsLogger.onEvent(1110040198);
								ContentResolver resolver = getActivity()
										.getContentResolver();
								resolver.delete(
										PrinofenProviderUris.richTextMessageUri,
                                        "conversation_id"
                                                + " in (select " + "_id"
                                                + " from " + "message" + " where " + "target" + " = ?"
                                                + ") ", new String[] { mTarget });
								resolver.delete(
										PrinofenProviderUris.messageUri,
                                        "target" + " = ? ",
										new String[] { mTarget }
										);
								resolver.delete(
										PrinofenProviderUris.recentConversationUri,
                                        "target"
												+ " = ?",
										new String[] { mTarget });
							}
						})
				.setNegativeButton(android.R.string.cancel, null).show();
	}

	@Override
	protected void checkCloudRecord() {
		// Without a cloud carrier, only a toast is shown. With a carrier but cloud not enabled,
		// openChat is called. When enabled, a new instance of this fragment opens for the same
		// target with the cloud flag set to true.
		if (OpenCloudChatHelper.getInstance().hasCloudCarrier(getActivity())) {
			if (OpenCloudChatHelper.getInstance().isCloudEnabled(getActivity())) {
				PGGroupConversationFragment frag = new PGGroupConversationFragment();
				Bundle args = new Bundle();
				args.putString("cn.com.prinofen.logic.BaseMessageLogic.CONVERSATION_TARGET", mTarget);
				args.putBoolean("cloud_conversation", true);
				frag.setArguments(args);
				FragmentNavigator.showFragment(frag);
			} else {
				OpenCloudChatHelper.getInstance().openChat(getActivity(),
						4, 0);
			}
		} else {
			ToastHelper.makeText(getActivity(), R.string.only_support_mobilephone_user,
					Toast.LENGTH_LONG).show();
		}
	}
}
