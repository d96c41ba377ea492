/*
 * Lists system messages from the provider, newest first, and lets the user answer friend, group
 * and phone-number requests from the list. The adapter receives this fragment as its click and
 * long-click listener and stores each message's type, ids and URIs as view tags, which onClick
 * reads back to build intents for sendAction and to write msg_operation_result (1 accepted, 2
 * declined) into the message row. onResume and onPause zero the unread counts of the system
 * conversation rows and broadcast a new-message notify so other views refresh. Deleting messages
 * rebuilds or removes those conversation summary rows.
 */
package cn.com.prinofen.fragment;

import android.content.ContentProviderOperation;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.prinofen.AccountInfo;
import cn.com.prinofen.PrinofenLog;
import cn.com.prinofen.adapter.SystemMesssageFragmentAdapter;
import cn.com.prinofen.codec.io.NameFormatter;
import cn.com.prinofen.dialog.AlertDialogF;
import cn.com.prinofen.dialog.ProgressDialogF;
import cn.com.prinofen.dialog.ToastHelper;
import cn.com.prinofen.notification.MessageNotifier;
import cn.com.prinofen.pad.R;
import cn.com.prinofen.store.PrinofenProviderUris;
import cn.com.prinofen.util.FragmentNavigator;

import com.obvalin.xml.StringUtils;

import java.util.ArrayList;

/**
 * Passed to the adapter as this, so clicks and long clicks on its row views arrive in onClick and
 * onLongClick.
 */
public class SystemMessageListFragment extends BaseFragment implements
		View.OnClickListener, View.OnLongClickListener {
	/**
	 * onActivityResult matches this code; a result carrying data marks the named message as
	 * declined (2).
	 */
	public static final int REQUESTCODE = 10000;
	private ListView mListView;
	private SystemMesssageFragmentAdapter mAdapter;
	/**
	 * The number of placeholders in mSelection must equal the length of mSelectionArgs; eleven of
	 * each are set in onPrinofenCreateView.
	 */
	private String mSelection;
	private String[] mSelectionArgs;

	private ProgressDialogF mProgressDialog;
	private static final int AGREE = 0;

	/**
	 * 是否继续下次操作。
	 */
	private boolean mContinueNextOpeartion = true;

	@Override
	public View onPrinofenCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		final View view = inflater.inflate(
				R.layout.activity_system_message_list,
				container, false);
		mListView = (ListView) view.findViewById(R.id.listview_message_list);

		// A new message type must be added both as a placeholder here and as a value in the
		// argument array.
		mSelection = "msg_type IN (?,?,?,?,?,?,?,?,?,?,?)";

		mSelectionArgs = new String[] { "-1", "-4", "-6", "-5", "-9", "-10",
				"-2", "-3", "-8", "1", "-11" };
		// The newest-first order matters beyond display: udateSystemMessageRecent reads position 1
		// of this same cursor as the next message after the newest.
		Cursor cursor = getActivity().getContentResolver().query(
				PrinofenProviderUris.SYSTEM_MESSAGE_URI, null, mSelection,
				mSelectionArgs, "msg_create_time DESC");
		// The activity manages this cursor's lifecycle; onDestroy also hands cleanup to the
		// adapter.
		getActivity().startManagingCursor(cursor);
		mAdapter = new SystemMesssageFragmentAdapter(getActivity(), this, cursor);
		mListView.setAdapter(mAdapter);
		setTitle("系统消息");
		setBackgroundResource(R.drawable.activity_information_bg);
		// Only the join-group approval path uses this dialog: it is shown before the request and
		// dismissed in the reply callback.
		mProgressDialog = new ProgressDialogF(getActivity());
		mProgressDialog.setIndeterminate(true);
		mProgressDialog.setCanceledOnTouchOutside(false);
		mProgressDialog
				.setMessage(getString(R.string.activity_editusername_progress_dialog_body));

		mApp.setStatusText("system_target");
		return view;
	}

	@Override
	public void onPause() {
		// Only the system_target row is cleared here, while onResume clears both system targets.
		ContentValues contentValues = new ContentValues(1);
		contentValues.put("unread_count", 0);
		getActivity().getContentResolver().update(
				PrinofenProviderUris.CONVERSATION_URI, contentValues,
				"target=?",
				new String[] { "system_target" });

		Intent intent = new Intent("cn.com.prinofen.logic.ReceiverLogic.ACTION_NEWMESSAGE_NOTIFY");
		getActivity().sendBroadcast(intent);
		super.onPause();
	}

	@Override
	public void onDestroy() {
		// The adapter exists only once onPrinofenCreateView has run.
		if (mAdapter != null)
			mAdapter.closeCursor();
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		// A fresh delete-all button is created and installed on each resume.
		regTopRightViewEvent();
		ContentValues contentValues = new ContentValues(1);
		contentValues.put("unread_count", 0);
		// r is the number of conversation rows the provider reports as updated; when neither
		// system row exists it is 0 and neither the notification refresh nor the broadcast
		// happens.
		int r = getActivity().getContentResolver()
				.update(PrinofenProviderUris.CONVERSATION_URI,
						contentValues,
						"target= ? or target=? ",
						new String[] { "system_target", "system_apply_target" });
		if (r > 0) {
			((MessageNotifier) getPrinofenManager(4097))
					.updateUnreadNotification(false);

			Intent intent = new Intent("cn.com.prinofen.logic.ReceiverLogic.ACTION_NEWMESSAGE_NOTIFY");
			getActivity().sendBroadcast(intent);
		}
	}

	@Override
	public void onClick(final View view) {
		int id = view.getId();
		// Views without a type tag under this key are ignored; the tag holds the message type, the
		// same values used in the query arguments.
		if (null == view.getTag(R.id.main_content_layout)) {
			return;
		}
		int viewTagType = (Integer) view.getTag(R.id.main_content_layout);

		/**
		 * 点击头像查看用户资料，点击网址以内置浏览器形式打开
		 */
		switch (id) {
		// The avatar opens contact details only for friend-request messages (type -1); other types
		// just fall through to the broadcast.
		case R.id.imageview_user_photo:
			if (viewTagType == -1) {
				String userId = (String) view.getTag(R.id.system_message_userid);
				ContactsDetailInfoFragment contactsDetailInfoFragment = new ContactsDetailInfoFragment();
				Bundle friendInfoBundle = new Bundle();
				friendInfoBundle.putString(
						"cn.com.prinofen.logic.MessageLogic.EXTRA_USER_ID", userId);
				contactsDetailInfoFragment.setArguments(friendInfoBundle);
				FragmentNavigator
						.addFragmentToFourthLayout(contactsDetailInfoFragment);
			}
			break;
		// Row data is read from tags on the system_msg_bottom view; findViewById also matches the
		// view itself, so this works whether the row or its bottom area was tapped.
		case R.id.main_content_layout:
		case R.id.system_msg_bottom:
			switch (viewTagType) {

			// 提示入群申请消息
			case -5: {
				final Integer messageId = Integer.valueOf(view
						.findViewById(R.id.system_msg_bottom)
						.getTag(R.id.system_message_messageid).toString());
				final String groupUri = view.findViewById(R.id.system_msg_bottom)
						.getTag(R.id.system_message_group_groupuri).toString();

				// The invitee is the current account, so its own nickname is sent with the reply.
				final String inviteeNickname = NameFormatter.format(AccountInfo.getNickname());
				final String inviterUri = view.findViewById(R.id.system_msg_bottom)
						.getTag(R.id.system_message_group_inviter_uri)
						.toString();
				final String inviterNickname = view
						.findViewById(R.id.system_msg_bottom)
						.getTag(R.id.system_message_group_inviter_nickname)
						.toString();

				// Any status other than 1, including a stored decline of 2, opens the choices
				// again.
				int status = Integer.parseInt(view.findViewById(R.id.system_msg_bottom)
						.getTag(R.id.tag_pg_status).toString());

				// 状态不为1时弹出处理选项
				if (1 != status) {

					AlertDialogF.Builder builder = new AlertDialogF.Builder(
							getActivity());
					builder.setTitle(
							R.string.system_message_answer_title_invited_joingroup)
							.setItems(
									R.array.system_message_answer_invited_joingroup,
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												final DialogInterface dialog,
												final int which) {
											Intent intent = new Intent(
													"cn.com.prinofen.logic.UserLogic.ACTION_PROCESS_INVITED_JOINGROUP");
											// accept is which + 1, so the first item sends 1 and
											// the second sends 2, the same codes later stored in
											// msg_operation_result.
											intent.putExtra("accept", which + 1);
											if (messageId != null)
												intent.putExtra("messageId",
														messageId);
											intent.putExtra("groupUri", groupUri);
											intent.putExtra("inviteeNickname",
													inviteeNickname);
											intent.putExtra("inviterUri",
													inviterUri);
											intent.putExtra("inviterNickname",
													inviterNickname);

											// One ContentValues serves both updates. Example:
											// decline (which 1) with reply 200 writes 1, then
											// overwrites the key with 2 and writes again, leaving
											// 2.
											final ContentValues values = new ContentValues();
											sendAction(intent,
													new ActionCallback() {

														@Override
														public void onResult(
																Intent result) {
															int resultCode = result
																	.getIntExtra(
																			"cn.com.prinofen.logic.BaseLogic.EXTRA_STATUE_CODE",
																			-1);
															mContinueNextOpeartion = resultCode == 200;
															int tips = -1;
															if (resultCode == 200) {
																mContinueNextOpeartion = true;
																// 更新消息处理结果
																values.put(
																		"msg_operation_result",
																		1);
																// Matches on msg_sender_identifier, so every message
																// from this group is marked, not just the
																// clicked one.
																getActivity().getContentResolver().update(
																		PrinofenProviderUris.SYSTEM_MESSAGE_URI,
																		values,
																		"msg_sender_identifier=?",
																		new String[] { groupUri });

															} else if (resultCode == 409) {
																tips = R.string.textview_pgroup_info_join_out_number;

																// After a 409 or 437 reply the flag is false, so
																// the dialog is not dismissed and a decline is not
																// recorded.
																mContinueNextOpeartion = false;
															} else if (resultCode == 437) {
																tips = R.string.textview_pgroup_info_join_excess_total;

																mContinueNextOpeartion = false;
															}
															// tips stays -1 for codes other than 409 and 437, so
															// a reply such as 500 shows no toast and leaves the
															// dialog open.
															if (tips != -1)
																Toast.makeText(
																		getActivity(),
																		tips,
																		Toast.LENGTH_SHORT)
																		.show();
															// The flag reflects this reply.
															if (mContinueNextOpeartion) {
																if (which != 0) {
																	view.setOnClickListener(null);
																	// A decline (result 2) is stored locally once
																	// the reply succeeds, and the row stops reacting
																	// to clicks.
																	values.put(
																			"msg_operation_result",
																			2);
																	getActivity()
																			.getContentResolver()
																			.update(PrinofenProviderUris.SYSTEM_MESSAGE_URI,
																					values,
																					"msg_sender_identifier=?",
																					new String[] { groupUri });
																}
																dialog.dismiss();
															}
														}

													});
										}
									});
					builder.show();
				}
				break;
			}

			case -4: {
				String status2 = view
						.findViewById(R.id.main_content_layout)
						.getTag(R.id.tag_pg_status)
						.toString();
				if (!StringUtils.isEmpty(status2) && 1 == Integer.parseInt(status2)) {
				}
				break;
			}

			// 申请手机号消息
			case -2: {
				final Integer userId = Integer.valueOf(view
						.findViewById(R.id.system_msg_bottom)
						.getTag(R.id.system_message_userid).toString());
				final Integer messageId = Integer
						.valueOf(view.findViewById(R.id.system_msg_bottom)
								.getTag(R.id.system_message_messageid).toString());
				AlertDialogF.Builder builder = new AlertDialogF.Builder(
						getActivity());
				builder.setTitle(R.string.system_message_answer_mobile)
						.setItems(R.array.system_message_public_mobile,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialog, int which) {
										switch (which) {
										case 0: {
											Intent intent = new Intent(
													"cn.com.prinofen.logic.UserLogic.ACTION_PERMISSION_RESPONSE");
											if (messageId != null)
												intent.putExtra("messageId",
														messageId);
											if (userId != null)
												intent.putExtra("userId", userId);
											// The reply is ignored; the row is marked accepted at
											// once, whatever the result.
											sendAction(intent, new ActionCallback() {

												@Override
												public void onResult(
														Intent result) {

												}
											});
											ContentValues values = new ContentValues();
											values.put("msg_operation_result", 1);
											getActivity()
													.getContentResolver()
													.update(PrinofenProviderUris.SYSTEM_MESSAGE_URI,
															values,
															"_id=?",
															new String[] { String
																	.valueOf(messageId) });
											dialog.dismiss();
											// Removing the listener stops further taps on this
											// view from reopening the dialog.
											view.setOnClickListener(null);
											break;
										}
										case 1: {
											ContentValues values2 = new ContentValues();
											values2.put("msg_operation_result", 2);
											getActivity()
													.getContentResolver()
													.update(PrinofenProviderUris.SYSTEM_MESSAGE_URI,
															values2,
															"_id=?",
															new String[] { String
																	.valueOf(messageId) });
											dialog.dismiss();

											view.setOnClickListener(null);
											break;
										}
										default:
											break;
										}
									}
								});
				builder.show();
				break;
			}

			//申请与加入好友
			case -1: {
				final Integer userId = Integer.valueOf(view
						.findViewById(R.id.system_msg_bottom)
						.getTag(R.id.system_message_userid).toString());
				final Integer messageId = Integer
						.valueOf(view.findViewById(R.id.system_msg_bottom)
								.getTag(R.id.system_message_messageid).toString());

				AlertDialogF.Builder builder = new AlertDialogF.Builder(
						getActivity());
				builder.setTitle(
						R.string.system_message_answer_title_buddy).setItems(
						R.array.system_message_answer_buddy,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {

								Intent intent = new Intent("cn.com.prinofen.logic.UserLogic.ACTION_PROCESS_ADD_REQUEST");
								intent.putExtra("accept", which + 1);
								if (messageId != null)
									intent.putExtra("messageId", messageId);
								if (userId != null)
									intent.putExtra("userId", userId);
								sendAction(intent);
								ContentValues values = new ContentValues();
								if (which != 0) {
									values.put("msg_operation_result", 2);
								} else {
									values.put("msg_operation_result", 1);
								}
								getActivity().getContentResolver().update(PrinofenProviderUris.SYSTEM_MESSAGE_URI,
										values, "_id=?",
										new String[] { String.valueOf(messageId) });
								dialog.dismiss();
								view.setOnClickListener(null);
							}
						});
				builder.show();
				break;
			}

			// 点击会跳转到消息所示的地址
			case 1: {
				String url = view
						.findViewById(R.id.system_msg_bottom)
						.getTag(R.string.system_message_address)
						.toString();
				String title = getTitle();
				ContentWebViewFragment contentWebViewFragment = new ContentWebViewFragment();
				Bundle friendInfoBundle = new Bundle();
				friendInfoBundle.putString("content_title", title);
				friendInfoBundle.putString("content_url", url);
				contentWebViewFragment.setArguments(friendInfoBundle);
				FragmentNavigator
						.addFragmentToFourthLayout(contentWebViewFragment);
				break;
			}
			default:
				break;
			}
			break;
		// The agree button carries its own tags, so findViewById here returns the button itself.
		case R.id.btn_agreen: {
			final Integer messageId = Integer.valueOf(view
					.findViewById(R.id.btn_agreen)
					.getTag(R.id.system_message_messageid).toString());
			switch (viewTagType) {
			// 入群申请
			case -6: {
				mProgressDialog.show();
				String groupUri = view.findViewById(R.id.btn_agreen)
						.getTag(R.id.system_message_group_groupuri).toString();
				String senderUri = view.findViewById(R.id.btn_agreen)
						.getTag(R.id.system_message_group_inviter_uri).toString();
				Intent intent = new Intent("cn.com.prinofen.logic.UserLogic.ACTION_PROCESS_JOINGROUP_REQUEST");
				intent.putExtra("join_approved_type", 1);
				intent.putExtra("uri", groupUri);
				intent.putExtra("msg_sender_uri", senderUri);
				if (messageId != null)
					intent.putExtra("messageId", messageId);
				sendAction(intent, new ActionCallback() {

					@Override
					public void onResult(Intent result) {
						mProgressDialog.dismiss();
						if (result.getIntExtra(
								"cn.com.prinofen.logic.BaseLogic.EXTRA_STATUE_CODE", -1) == 200) {
							ContentValues values = new ContentValues();
							values.put("msg_operation_result", 1);
							getActivity().getContentResolver().update(
									PrinofenProviderUris.SYSTEM_MESSAGE_URI,
									values, "_id=?",
									new String[] { String.valueOf(messageId) });
							Intent notifyIntent = new Intent(
									"cn.com.prinofen.logic.ReceiverLogic.ACTION_NEWMESSAGE_NOTIFY");
							getActivity().sendBroadcast(notifyIntent);
						} else {
							ToastHelper.makeText(getActivity(),
									R.string.custom_menu_submit_prompt_FAIL, Toast.LENGTH_SHORT).show();
						}
					}
				});
				break;
			}
			// Any other type is treated as a friend request accepted with 1 and marked at once,
			// without waiting for a reply.
			default: {
				Integer userId = Integer
						.valueOf(view.findViewById(R.id.btn_agreen)
								.getTag(R.id.system_message_userid).toString());
				Intent intent = new Intent("cn.com.prinofen.logic.UserLogic.ACTION_PROCESS_ADD_REQUEST");
				intent.putExtra("accept", 1);
				if (messageId != null)
					intent.putExtra("messageId", messageId);
				if (userId != null)
					intent.putExtra("userId", userId);
				sendAction(intent);

				ContentValues values = new ContentValues();
				values.put("msg_operation_result", 1);
				getActivity().getContentResolver().update(PrinofenProviderUris.SYSTEM_MESSAGE_URI,
						values, "_id=?",
						new String[] { String.valueOf(messageId) });
				break;
			}
			}

			break;
		}
		default:
			break;
		}

		// Sent after every tagged click, including ones that only opened a dialog or changed
		// nothing.
		Intent intent = new Intent("cn.com.prinofen.logic.ReceiverLogic.ACTION_NEWMESSAGE_NOTIFY");
		getActivity().sendBroadcast(intent);
	}

	@Override
	public boolean onLongClick(View view) {
		// Views without this tag get no dialog. Returning false reports the long click as not
		// consumed.
		final Integer messageId = (Integer) view.getTag(R.id.system_message_messageid);
		if (messageId != null) {
			// Widens the int id to long for ContentUris.withAppendedId.
			final long id = Long.parseLong(String.valueOf(messageId));
			AlertDialogF.Builder builder = new AlertDialogF.Builder(
					getActivity());

			builder.setTitle(R.string.activity_conversation_msg_title).setItems(
					new String[] {getString(R.string.activity_conversation_delete_msg) },
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							deleteMessage(id);
						}
					});
			builder.show();
		}

		return false;
	}

	/**
	 * The row is deleted by appending its id to the URI; r counts deleted rows, and the summary is
	 * rebuilt only if a row went and the adapter's isLastMessage reports the id.
	 */
	public void deleteMessage(long id) {
		Uri uri = PrinofenProviderUris.SYSTEM_MESSAGE_URI;
		int r = getActivity().getContentResolver().delete(
				ContentUris.withAppendedId(uri, id), null, null);
		if (r > 0 && mAdapter.isLastMessage(id)) {
			udateSystemMessageRecent();
		}
	}

	/**
	 * Builds one batch: first delete the system conversation rows (categories 3 and 7), then, when
	 * the cursor has more than one row, insert a summary from position 1. With one row or none,
	 * only the delete runs, so the summary disappears.
	 */
	private void udateSystemMessageRecent() {
		ArrayList<ContentProviderOperation> oPs = new ArrayList<ContentProviderOperation>();
		oPs.add(ContentProviderOperation
				.newDelete(PrinofenProviderUris.CONVERSATION_URI)
				.withSelection(
						"message_category IN(?,?) ",
						new String[] { "3", "7" }).build());
		Cursor cursor = mAdapter.getCursor();
		// Position 1 is taken as the next message, which relies on the cursor still listing the
		// deleted one at position 0 in newest-first order.
		if (cursor.getCount() > 1) {
			cursor.moveToPosition(1);
			String content = cursor.getString(cursor.getColumnIndex("msg_content"));
			String time = cursor
					.getString(cursor
							.getColumnIndex("msg_create_time"));
			String title = cursor
					.getString(cursor
							.getColumnIndex("msg_title"));
			int type = cursor.getInt(cursor
					.getColumnIndex("msg_type"));
			int status = cursor
					.getInt(cursor
							.getColumnIndex("msg_operation_result"));

			final ContentValues contentValues = new ContentValues();
			// Types 1 and -11 go to category 3 under system_target; all others go to category 7
			// under system_apply_target. Example: a -5 group invitation yields category 7,
			// system_apply_target.
			if (1 == type || -11 == type) {

				contentValues.put("message_category", 3);
				contentValues.put("target", "system_target");
			} else {
				contentValues.put("message_category", 7);
				contentValues.put("target", "system_apply_target");
			}

			contentValues.put("message_type", type);
			contentValues.put("last_active_date", time);
			contentValues.put("send_sort_key", time);

			contentValues.put("message_status", status);
			// content gets the title when one exists, otherwise the body, while display_title
			// always gets the body.
			if (TextUtils.isEmpty(title)) {
				contentValues.put("content", content);
			} else {
				contentValues.put("content", title);
			}
			contentValues.put("display_title", content);
			oPs.add(ContentProviderOperation
					.newInsert(PrinofenProviderUris.CONVERSATION_URI)
					.withValues(contentValues).build());
		}
		try {
			// Operations run in list order, so the delete precedes the insert; failures are only
			// logged and the list is left as is.
			getActivity().getContentResolver().applyBatch(
					"cn.com.prinofen.apad.provider", oPs);
		} catch (RemoteException e) {
			PrinofenLog.e("test", " udateSystemMessageRecent RemoteException", e);
		} catch (OperationApplicationException e) {
			PrinofenLog.e("test", " udateSystemMessageRecent OperationApplicationException", e);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result without a messageId extra gives String.valueOf(null), "null", which matches no
		// _id.
		if (requestCode == REQUESTCODE && data != null) {
			ContentValues values = new ContentValues();
			values.put("msg_operation_result", 2);

			String messageId = data.getStringExtra("messageId");
			getActivity().getContentResolver().update(PrinofenProviderUris.SYSTEM_MESSAGE_URI,
					values, "_id=?",
					new String[] { String.valueOf(messageId) });
		}
	}

	/**
	 * 注册标题栏右端按钮设定
	 */
	private void regTopRightViewEvent() {
		// The button is handed to requestWindowTitle for the right end of the title bar.
		ImageView imageView = new ImageView(getActivity());
		imageView
				.setImageResource(R.drawable.delete_system_message_selector);
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View itemView) {
				itemView.requestFocus();
				LayoutInflater factory = LayoutInflater.from(getActivity());
				final View textEntryView = factory.inflate(
						R.layout.dialog_contact_del, null);
				textEntryView.findViewById(R.id.del_both_layout).setVisibility(
						View.GONE);
				TextView tv = (TextView) textEntryView
						.findViewById(R.id.textview);
				tv.setText(R.string.system_message_your_clear_all_message);

				AlertDialogF.Builder builder = new AlertDialogF.Builder(getActivity());
				builder.setTitle(R.string.system_message_your_clear_all_message_title)
						.setView(textEntryView)
						.setPositiveButton(R.string.activity_contact_info_delete,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialog,
											int whichButton) {

										// A null selection deletes every row at this URI, not just
										// the eleven types the list shows.
										getActivity().getContentResolver().delete(
												PrinofenProviderUris.SYSTEM_MESSAGE_URI, null, null);
										Cursor cursor = null;
										try {
											cursor = getActivity().getContentResolver()
													.query(PrinofenProviderUris.SYSTEM_MESSAGE_URI, null,
															null, null, null);

											// A null or empty re-query means no messages remain,
											// so both system conversation rows are removed; the
											// cursor is closed in finally either way.
											if (cursor == null
													|| cursor.getCount() <= 0) {
												getActivity()
														.getContentResolver()
														.delete(PrinofenProviderUris.CONVERSATION_URI,
																"target IN(?,?)",
																new String[] {
																		"system_target",
																		"system_apply_target" });

											}
										} finally {
											if (cursor != null)
												cursor.close();
										}

									}
								})
						.setNegativeButton(R.string.dialog_cantel,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialog,
											int whichButton) {

									}
								}).create().show();

			}
		});
		requestWindowTitle(true, imageView);
	}
}
