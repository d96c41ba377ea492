/*
 * Runs the service's user, contact and address-book actions: the constructor registers action
 * strings, and onHandleAction routes each Intent to a handler that builds a protobuf request,
 * sends it through PrinofenService, and in the reply listener writes rows through the
 * ContentResolver and mostly re-broadcasts the same Intent with a status extra. A login reply of
 * 200 starts getVersions, whose callback runs the group, paged contact-list and blacklist syncs.
 * Fields hold the shared sync state: in-flight flags with pending versions, the
 * isLoadingSystemContact and isNeedRedo pair that serializes address-book uploads run on
 * UploadSystemContacsThread, and the portrait timer cancelled by destroy.
 */
package cn.com.prinofen.logic;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.RemoteException;
import android.provider.ContactsContract.CommonDataKinds.GroupMembership;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.Groups;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import cn.com.prinofen.AccountInfo;
import cn.com.prinofen.Logger;
import cn.com.prinofen.PrinofenLog;
import cn.com.prinofen.codec.io.TimerTaskManager;
import cn.com.prinofen.codec.io.BitmapLoader;
import cn.com.prinofen.config.ConfigVersions;
import cn.com.prinofen.config.ServerConfig;
import cn.com.prinofen.expression.shop.Util;
import cn.com.prinofen.http.HttpClient3.HttpResponseListener;
import cn.com.prinofen.http.HttpClient3.SocketResponseListener;
import cn.com.prinofen.http.HttpClient3;
import cn.com.prinofen.http.HttpRequest2;
import cn.com.prinofen.http.HttpResponse2;
import cn.com.prinofen.http.SocketRequest;
import cn.com.prinofen.log.ActionLog;
import cn.com.prinofen.parse.xml.DynamicEmotionParser;
import cn.com.prinofen.protobuf.account.ACK_GetVersions;
import cn.com.prinofen.protobuf.account.GetVersionsRequest;
import cn.com.prinofen.protobuf.pgroup.PGHandleApplicationReq;
import cn.com.prinofen.protobuf.pgroup.PGHandleApplicationV5ReqArgs;
import cn.com.prinofen.protobuf.pgroup.PGHandleApplicationV5RspArgs;
import cn.com.prinofen.protobuf.pgroup.PGHandleInviteJoinGroupV5ReqArgs;
import cn.com.prinofen.protobuf.pgroup.PGHandleInviteJoinGroupV5RspArgs;
import cn.com.prinofen.protobuf.receiver.KickEndpointReqArgs;
import cn.com.prinofen.protobuf.receiver.KickEndpointReqArgsEndpoint;
import cn.com.prinofen.protobuf.receiver.KickEndpointRspArgs;
import cn.com.prinofen.protobuf.receiver.Personal;
import cn.com.prinofen.protobuf.user.ACK_GetBlackListResponse;
import cn.com.prinofen.protobuf.user.AddBuddyV5BuddyReq;
import cn.com.prinofen.protobuf.user.AddBuddyV5BuddyRsp;
import cn.com.prinofen.protobuf.user.AddBuddyV5ReqArgs;
import cn.com.prinofen.protobuf.user.AddBuddyV5RspArgs;
import cn.com.prinofen.protobuf.user.AddProfileInfoReqArgs;
import cn.com.prinofen.protobuf.user.AddProfileInfoRspArgs;
import cn.com.prinofen.protobuf.user.AddToBlackListResult;
import cn.com.prinofen.protobuf.user.AddToBlacklistV5BlackedReq;
import cn.com.prinofen.protobuf.user.AddToBlacklistV5ReqArgs;
import cn.com.prinofen.protobuf.user.AddToBlacklistV5RspArgs;
import cn.com.prinofen.protobuf.user.BlackListInfo;
import cn.com.prinofen.protobuf.user.ContactGroup;
import cn.com.prinofen.protobuf.user.ContactListInfo;
import cn.com.prinofen.protobuf.user.ContactRequestV5ReqArgs;
import cn.com.prinofen.protobuf.user.ContactRequestV5RspArgs;
import cn.com.prinofen.protobuf.user.CreateQRCodeReq;
import cn.com.prinofen.protobuf.user.CreateQRCodeRsp;
import cn.com.prinofen.protobuf.user.DGGroupRegGroup;
import cn.com.prinofen.protobuf.user.DelBuddyV5Buddy;
import cn.com.prinofen.protobuf.user.DelBuddyV5BuddyRsp;
import cn.com.prinofen.protobuf.user.DelBuddyV5ReqArgs;
import cn.com.prinofen.protobuf.user.DelBuddyV5RspArgs;
import cn.com.prinofen.protobuf.user.DeleteChatFriendV5ReqArgs;
import cn.com.prinofen.protobuf.user.DeleteChatFriendV5RspArgs;
import cn.com.prinofen.protobuf.user.GetBlackListRequest;
import cn.com.prinofen.protobuf.user.GetContactGroupReqArgs;
import cn.com.prinofen.protobuf.user.GetContactGroupRspArgs;
import cn.com.prinofen.protobuf.user.GetContactInfoOnLineStatusV5ReqArgs;
import cn.com.prinofen.protobuf.user.GetContactInfoOnLineStatusV5RspArgs;
import cn.com.prinofen.protobuf.user.GetContactInfoV5Req;
import cn.com.prinofen.protobuf.user.GetContactInfoV5Rsp;
import cn.com.prinofen.protobuf.user.GetContactListInfoReqArgs;
import cn.com.prinofen.protobuf.user.GetContactListInfoRspArgs;
import cn.com.prinofen.protobuf.user.GetPersonalOfflineNotifyReq;
import cn.com.prinofen.protobuf.user.GetPersonalOfflineNotifyRsp;
import cn.com.prinofen.protobuf.user.PGGroupRegGroupReq;
import cn.com.prinofen.protobuf.user.PermissionRequestV5Req;
import cn.com.prinofen.protobuf.user.PermissionRequestV5ReqArgs;
import cn.com.prinofen.protobuf.user.PermissionRequestV5RspArgs;
import cn.com.prinofen.protobuf.user.PermissionResponseV5ReqArgs;
import cn.com.prinofen.protobuf.user.PermissionResponseV5RspArgs;
import cn.com.prinofen.protobuf.user.RemoveFromBlacklistV5ReqArgs;
import cn.com.prinofen.protobuf.user.RemoveFromBlacklistV5RspArgs;
import cn.com.prinofen.protobuf.user.SetContactInfoV5Req;
import cn.com.prinofen.protobuf.user.SetContactInfoV5ReqArgs;
import cn.com.prinofen.protobuf.user.SetContactInfoV5Rsp;
import cn.com.prinofen.protobuf.user.SetContactInfoV5RspArgs;
import cn.com.prinofen.protobuf.user.SetUserInfoV5ReqArgs;
import cn.com.prinofen.protobuf.user.SetUserInfoV5RspArgs;
import cn.com.prinofen.protobuf.user.SmsInviteUserBackV5ReqArgs;
import cn.com.prinofen.protobuf.user.SmsInviteUserBackV5RspArgs;
import cn.com.prinofen.protobuf.user.pulllistandinfo.AddressBookReq;
import cn.com.prinofen.protobuf.user.pulllistandinfo.AddressBookRsp;
import cn.com.prinofen.protobuf.user.pulllistandinfo.Contact;
import cn.com.prinofen.protobuf.user.pulllistandinfo.InviteUserReqArgs;
import cn.com.prinofen.protobuf.user.pulllistandinfo.InviteUserRspArgs;
import cn.com.prinofen.protobuf.user.pulllistandinfo.SetAddressBookInfoReqArgs;
import cn.com.prinofen.protobuf.user.pulllistandinfo.SetAddressBookInfoRspArgs;
import cn.com.prinofen.protobuf.user.pulllistandinfo.UploadAddressBookReqArgs;
import cn.com.prinofen.protobuf.user.pulllistandinfo.UploadAddressBookRspArgs;
import cn.com.prinofen.service.PrinofenService;
import cn.com.prinofen.store.PrinofenProvider;
import cn.com.prinofen.store.PrinofenProviderUris;
import cn.com.prinofen.store.StoreConfig;
import cn.com.prinofen.store.StoreConfig.UserConfig;
import cn.com.prinofen.util.ContactHelper;
import cn.com.prinofen.util.NetworkUtil;
import cn.com.prinofen.util.PhoneNumbers;
import cn.com.prinofen.util.RegexUtil;
import cn.com.prinofen.util.image.ImageLoadingListener;
import com.obvalin.xml.XmlEscaper;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import net.sourceforge.pinyin4j.lite.PinyinHelper;
/**
 * Most request context is not kept in fields. Each handler captures its Intent as a final local,
 * and the listener writes result extras onto that same object before broadcasting it, so receivers
 * see the original extras plus the reply.
 */
public class UserLogic extends BaseLogic {

	/**
	 * The upload string makes onHandleAction start UploadSystemContacsThread, and the set string
	 * calls doSetSAystemContacts; both are registered in the constructor.
	 */
	public static final String           ACTION_UPLOAD_SYSTEM_CONTACT = "cn.com.prinofen.logic.UserLogic.ACTION_UPLOAD_SYSTEM_CONTACT";
	
	public static final String          ACTION_SET_SYSTEM_CONTACT = "cn.com.prinofen.logic.UserLogic.ACTION_SET_SYSTEM_CONTACT";
	
	public static final String          ACTION_FULL_AMOUNT_UPLOAD_SYSTEM_CONTACT = "cn.com.prinofen.logic.UserLogic.ACTION_FULL_AMOUNT_UPLOAD_SYSTEM_CONTACT";
	
	
	/**
	 * Handled by doDownloadDynamicEmotion, which reports back with the DOWNLOADED broadcast after
	 * unzipping, or with DOWNLOADED_FAULT when a request fails or returns a non-200 status.
	 */
	public static final String ACTION_GET_DYNAMIC_EMOTION = "cn.com.prinofen.logic.UserLogic.ACTION_GET_DYNAMIC_EMOTION";
	public static final String ACTION_NEW_DYNAMIC_EMOTION_DOWNLOADED = "cn.com.prinofen.logic.UserLogic.ACTION_NEW_DYNAMIC_EMOTION_DOWNLOADED";
	public static final String ACTION_NEW_DYNAMIC_EMOTION_DOWNLOADED_FAULT = "cn.com.prinofen.logic.UserLogic.ACTION_NEW_DYNAMIC_EMOTION_DOWNLOADED_FAULT";
	public static final String ACTION_NEW_DYNAMIC_EMOTION_DELETE = "cn.com.prinofen.logic.UserLogic.ACTION_NEW_DYNAMIC_EMOTION_DELETE";
	
	/**
	 * Shares its string with BaseLogic's error-reason key; doInivteUser writes the server's
	 * per-contact error reason under this exact literal.
	 */
	public static final String EXTRA_ERROR_REASON         = "cn.com.prinofen.logic.BaseLogic.EXTRA_ERROR_REASON";
	/**
	 * The value carries a MessageLogic prefix, and the handlers here read and write that literal
	 * directly instead of the constant, so the string cannot change without changing them.
	 * doRemoveFromBlackList and doAddToBlackList read it as a decimal String,
	 * doGetContactsDetailInfo and doSetContactInfo as an int, and doCreatQRCode as an id or uri.
	 */
	public static final String EXTRA_USER_ID              = "cn.com.prinofen.logic.MessageLogic.EXTRA_USER_ID";
	public static final String EXTRA_CONTACT_ID           = "cn.com.prinofen.logic.UserLogic.EXTRA_CONTACT_ID";
	public static final String EXTRA_GROUP_URI            = "cn.com.prinofen.logic.UserLogic.EXTRA_GROUP_URI";
	public static final String EXTRA_ADDBUDDYPHRASE       = "cn.com.prinofen.logic.UserLogic.EXTRA_ADDBUDDYPHRASE";
	public static final String EXTRA_ADDBUDDY_DESC        = "cn.com.prinofen.logic.UserLogic.EXTRA_ADDBUDDY_DESC";
	
	
	public static final String EXTRA_USERINFO_SID   = "cn.com.prinofen.logic.UserLogic.EXTRA_USERINFO_SID";
	public static final String EXTRA_USERINFO_LOCAL_NAME   = "cn.com.prinofen.logic.UserLogic.EXTRA_USERINFO_LOCAL_NAME";
	public static final String EXTRA_USERINFO_NAME   = "cn.com.prinofen.logic.UserLogic.EXTRA_USERINFO_NAME";
	public static final String EXTRA_USERINFO_NICK_NAME   = "cn.com.prinofen.logic.UserLogic.EXTRA_USERINFO_NICK_NAME";
	public static final String EXTRA_USERINFO_MOBILE   = "cn.com.prinofen.logic.UserLogic.EXTRA_USERINFO_MOBILE";
	public static final String EXTRA_SMS_INVITE_ONLINE_TEL   = "cn.com.prinofen.logic.UserLogic.EXTRA_SMS_INVITE_ONLINE_TEL";
	public static final String EXTRA_SMS_INVITE_ONLINE_CONTENT   = "cn.com.prinofen.logic.UserLogic.EXTRA_SMS_INVITE_ONLINE_CONTENT";
	public static final String EXTRA_SMS_INVITE_ONLINE_STATUS_CODE   = "cn.com.prinofen.logic.UserLogic.EXTRA_SMS_INVITE_ONLINE_STATUS_CODE";
	/**
	 * Key of the broadcast sent after each contact-list page. The value is getContactUserIdStr's
	 * quoted list, e.g. ids 12 and 34 give ('12','34'), or an empty string when the page was not
	 * stored.
	 */
	public static final String EXTRA_UPDATED_CONTACT_USER_ID_LIST			= "EXTRA_CONTACT_USER_ID_LIST";
	
	public static final String EXTRA_USERINFO_ONLINE_STATUS   = "cn.com.prinofen.logic.UserLogic.EXTRA_USERINFO_ONLINE_STATUS";
	public static final String EXTRA_USERINFO_IMPRESA   = "cn.com.prinofen.logic.UserLogic.EXTRA_USERINFO_IMPRESA";
	public static final String EXTRA_USERINFO_USER_REGION   = "cn.com.prinofen.logic.UserLogic.EXTRA_USERINFO_USER_REGION";
	public static final String EXTRA_USERINFO_CARRIER   = "cn.com.prinofen.logic.UserLogic.EXTRA_USERINFO_CARRIER";
	public static final String EXTRA_USERINFO_GENDER   = "cn.com.prinofen.logic.UserLogic.EXTRA_USERINFO_GENDER";
	public static final String EXTRA_USERINFO_PORTRAIT  = "cn.com.prinofen.logic.UserLogic.EXTRA_USERINFO_PORTRAIT";
	public static final String EXTRA_USERINFO_BIRTH_DATE = "cn.com.prinofen.logic.UserLogic.EXTRA_USERINFO_BIRTH_DATE";
	public static final String EXTRA_USERINFO_RECOMMEND_FRIENDS_MOBILE_NUM = "cn.com.prinofen.logic.UserLogic.EXTRA_USERINFO_RECOMMEND_FRIENDS_MOBILE_NUM ";
	public static final String EXTRA_USERINFO_RECOMMEND_FRIENDS_SID = "cn.com.prinofen.logic.UserLogic.EXTRA_USERINFO_RECOMMEND_FRIENDS_SID";
	public static final String EXTRA_USERINFO_AGE   = "cn.com.prinofen.logic.UserLogic.EXTRA_USERINFO_AGE";
	public static final String EXTRA_USERINFO_SCORE_LEVEL   = "cn.com.prinofen.logic.UserLogic.EXTRA_USERINFO_SCORE_LEVEL";
	/**
	 * Read as a long by doGetContactsDetailInfo and sent as the known contact version, 0 when
	 * absent.
	 */
	public static final String EXTRA_USERINFO_VERSON        = "cn.com.prinofen.logic.EXTRA_USERINFO_VERSON";
	
	/**
	 * Holds a URL for doDownloadHDPortrait, which GETs it directly, and an optional contact uri
	 * for doGetContactsDetailInfo, which sends it only when non-empty.
	 */
	public static final String EXTRA_USERINFO_URI = "cn.com.prinofen.logic.EXTRA_USERINFO_URI";
	public static final String EXTRA_USERINFO_SUBFETION_UNSURE = "cn.com.prinofen.logic.EXTRA_USERINFO_SUBFETION_UNSURE";
	public static final String EXTRA_USERINFO_CONTACT_TYPE = "cn.com.prinofen.logic.UserLogic.EXTRA_USERINFO_CONTACT_TYPE";
	public static final String EXTRA_USERINFO_GROUP_ID = "cn.com.prinofen.logic.UserLogic.EXTRA_USERINFO_GROUP_ID";
	
	public static final String EXTRA_GETCONTACT_INFO_USERID = "cn.com.prinofen.logic.UserLogic.EXTRA_GETCONTACT_INFO_USERID";
	public static final String EXTRA_GETCONTACT_INFO_URI = "cn.com.prinofen.logic.UserLogic.EXTRA_GETCONTACT_INFO_URI";
	public static final String EXTRA_GETCONTACT_INFO_VERSON = "cn.com.prinofen.logic.UserLogic.EXTRA_GETCONTACT_INFO_VERSON";
	public static final String EXTRA_GETCONTACT_INFO_200OK = "cn.com.prinofen.logic.UserLogic.EXTRA_GETCONTACT_INFO_200OK";
	
	public static final String EXTRA_CONTACT_ADDBUDDY = "cn.com.prinofen.logic.UserLogic.EXTRA_CONTACT_ADDBUDDY";
	/**
	 * These six keys are written by getVersions from the server reply. Three of them, group,
	 * contact list and blacklist, are read back by onGetVersionsFinished with a default of -1,
	 * which the sync methods treat as a request made regardless of the local version.
	 */
	public static final String EXTRA_CONTACTGROUPVERSION = "EXTRA_CONTACTGROUPVERSION";
	public static final String EXTRA_CONTACTLISTINFOVERSION = "EXTRA_CONTACTLISTINFOVERSION";
	public static final String EXTRA_PGGROUPLISTINFOVERSION = "EXTRA_PGGROUPLISTINFOVERSION";
	public static final String EXTRA_DGGROUPLISTINFOVERSION = "EXTRA_DGGROUPLISTINFOVERSION";
	public static final String EXTRA_PUBLICPLATFORMLISTVERSION = "EXTRA_PUBLICPLATFORMLISTVERSION";
	public static final String EXTRA_BLACKLISTVERSION = "EXTRA_BLACKLISTVERSION";
	
	public static final String EXTRA_PROFILEINFOVERSION = "cn.com.prinofen.logic.UserLogic.EXTRA_PROFILEINFOVERSION";
	public static final String EXTRA_PROFILEINFOVERSION_ID = "cn.com.prinofen.logic.UserLogic.EXTRA_PROFILEINFOVERSION_ID";
	
	/**
	 * Same string as the profile key written by getVersions. doGetPersonalInfo reads it as a long
	 * with default 0; the constant with the class prefix above is a different key.
	 */
	public static final String EXTRA_PROFILEINFOVERSION_ = "EXTRA_PROFILEINFOVERSION";
	
	static final String CONTACTGROUP_TAG = "--jdoe--getContactGroup--";
	static final String CONTACTLIST_TAG = "--jdoe--getContactList--";
			
	/**
	 * doAddBuddy starts every request with this literal group name and replaces it only when
	 * EXTRA_USERINFO_GROUP_ID is non-empty.
	 */
	public static final String BUDDY_LIST                 = "未分组";

	/**
	 * doProcessAddBuddyRequest compares the reply's relation status with the literal 1 to decide
	 * whether a contacts row is inserted on a 200 reply.
	 */
	public static final int BUDDY_STATE_BUDDY = 1;
	
	/** 请求异常，通知UI回收请求 */
	public static final String SERVER_RESPONSE = "cn.com.prinofen.logic.UserLogic.ACTION_SERVER_RESPONSE";
	/** 添加好友 */
	public static final String ACTION_ADDBUDDY = "cn.com.prinofen.logic.UserLogic.ACTION_ADDBUDDY";
	/** 邀请好友 */
	public static final String ACTION_INIVTEUSER = "cn.com.prinofen.logic.UserLogic.ACTION_INIVTEUSER";
	/** 邀请在线飞信用户：新版 */
	public static final String ACTION_INIVTEONLINEUSER = "cn.com.prinofen.logic.UserLogic.ACTION_INIVTEONLINEUSER";

	/** 删除好友 */
	public static final String ACTION_DELCONTACT = "cn.com.prinofen.logic.UserLogic.ACTION_DELCONTACT";

	/** 更新联系人所在的组信息 */
	public static final String ACTION_UPDATE_CONTACTGROUPINFO = "cn.com.prinofen.logic.UserLogic.ACTION_UPDATE_CONTACTGROUPINFO";
	
	/** 更新联系人列表  数据更新完成 */
	public static final String ACTION_UPDATE_CONTACTLISTINFO_FINISH = "cn.com.prinofen.logic.UserLogic.ACTION_UPDATE_CONTACTLISTINFO_FINISH";
	
	
	/** 更新联系人列表 */
	public static final String ACTION_UPDATE_CONTACTLISTINFO = "cn.com.prinofen.logic.UserLogic.ACTION_UPDATE_CONTACTLISTINFO";
	
	/** 获取基本个人信息 */
	public static final String ACTION_GET_PERINFO = "cn.com.prinofen.logic.UserLogic.ACTION_GET_PERINFO";
	/** 设置基本个人信息 */
	public static final String ACTION_SET_USERINFO = "cn.com.prinofen.logic.UserLogic.ACTION_SET_USERINFO";
	
	/** 通过sid同步产生的sid的event返回 */ 
	public static final String ACTION_SUCCESS_SYNC_NET_ACCOUNT_SID = "cn.com.prinofen.logic.UserLogic.ACTION_SUCCESS_SYNC_NET_ACCOUNT_SID";
	
	/** 修改个人签名，昵称，性别，生日，手机号码信息 */
	public static final String ACTION_CHANGE_PROFILEINFO = "cn.com.prinofen.logic.UserLogic.ACTION_CHANGE_PROFILEINFO";
	
	/** 获取通讯录联系人信息 */
	public static final String ACTION_GET_CONTACTINFO = "cn.com.prinofen.logic.UserLogic.ACTION_GET_CONTACTINFO";
	
	/** 获取通讯录联系人在线状态 */
	public static final String ACTION_GET_CONTACTINFO_ONLINE_STATUS = "cn.com.prinofen.logic.UserLogic.ACTION_GET_CONTACTINFO_ONLINE_STATUS";
	
	/** 设置联系人信息 */
	public static final String ACTION_SET_CONTACTINFO = "cn.com.prinofen.logic.UserLogic.ACTION_SET_CONTACTINFO";
	
	/** 同意添加好友请求的处理动作 */
	public static final String ACTION_PROCESS_ADD_REQUEST = "cn.com.prinofen.logic.UserLogic.ACTION_PROCESS_ADD_REQUEST";
	/** 同意加人群的邀请请求的处理，直接加人群 */
	public static final String ACTION_PROCESS_JOINGROUP_REQUEST = "cn.com.prinofen.logic.UserLogic.ACTION_PROCESS_JOINGROUP_REQUEST";
	
	/** 同意加人群的邀请请求的处理，直接加人群 */
	public static final String ACTION_PROCESS_INVITED_JOINGROUP = "cn.com.prinofen.logic.UserLogic.ACTION_PROCESS_INVITED_JOINGROUP";
	
	/** 同意添加公众账号为好友 */
	public static final String ACTION_PROCESS_PUBLIC_MOBILE = "cn.com.prinofen.logic.UserLogic.ACTION_PROCESS_PUBLIC_MOBILE";
	
	/** 获取用户头像 */
	public static final String ACTION_GET_USERPORTRAIT = "cn.com.prinofen.logic.UserLogic.ACTION_GET_USERPORTRAIT";
	/** 设置用户头像 */
	public static final String ACTION_SET_USERPORTRAIT = "cn.com.prinofen.logic.UserLogic.ACTION_SET_USERPORTRAIT";
	/** 添加好友完成 */
	public static final String ACTION_ADDBUDDY_FINISH = "cn.com.prinofen.logic.UserLogic.ACTION_ADDBUDDY_FINISH";
	
	public static final String ACTION_ADD_TO_BLACKLIST = "cn.com.prinofen.logic.UserLogic.ACTION_ADD_TO_BLACKLIST";
	
	public static final String ACTION_REMOVE_FROM_BLACKLIST = "cn.com.prinofen.logic.UserLogic.ACTION_REMOVE_FROM_BLACKLIST";
	
	public static final String ACTION_GET_BLACKLIST = "cn.com.prinofen.logic.UserLogic.ACTION_GET_BLACKLIST";
	
	public static final String ACTION_KICK_DEVICE = "cn.com.prinofen.logic.UserLogic.ACTION_KICK_DEVICE";
	
	/** 获取用户照片墙信息*/
	public static final String ACTION_GET_RECENT_IMAGES = "cn.com.prinofen.logic.UserLogic.ACTION_GET_RECENT_IMAGES";
	
	/** 权限返回 */
	public static final String ACTION_PERMISSION_RESPONSE = "cn.com.prinofen.logic.UserLogic.ACTION_PERMISSION_RESPONSE";
	/**
	 * doSetContactInfo sends this permission string only when it is non-empty; otherwise the
	 * request carries no permission.
	 */
	public static final String EXTRA_PERMISSION = "cn.com.prinofen.logic.UserLogic.EXTRA_PERMISSION";
	/** 头像是否为高清头像 */
	public static final String EXTRA_IS_HD_PORTRAIT = "cn.com.prinofen.logic.UserLogic.EXTRA_IS_HD_PORTRAIT";
	
	/**
	 * In doDelContact, true keeps the user's blacklist row and clears its local_name instead of
	 * deleting a contacts row; when absent it reads as false.
	 */
	public static final String EXTRA_ISBLACK = "cn.com.prinofen.logic.UserLogic.EXTRA_ISBLACK";
	
	
	public static final String EXTRA_KICK_DEVICE_STATUS_CODE = "cn.com.prinofen.logic.UserLogic.EXTRA_KICK_DEVICE_STATUS_CODE";
	/**
	 * Equal to EXTRA_KICK_DEVICE_STATUS_CODE, so both names address the one extra that
	 * doKickDevice fills with the endpoint's status code.
	 */
	public static final String EXTRA_KICK_DEVICE_ID_BEFORE = EXTRA_KICK_DEVICE_STATUS_CODE;
	
	/** 前缀：此参数为多点登录设备 */
	public static final String EXTRA_MUTIL_LOGIN_DEVICE_BEFORE = "cn.com.prinofen.logic.UserLogic.EXTRA_MUTIL_LOGIN_DEVICE_BEFORE";
	
	/**
	 * doKickDevice reads the device id to sign out from this extra and sends it as a single
	 * endpoint.
	 */
	public static final String EXTRA_KICK_DEVICE_ID = "cn.com.prinofen.logic.UserLogic.EXTRA_KICK_DEVICE_ID";//根据此参数区分
	
	/**
	 * Three minutes, 180000 ms; getContactListInfo sets the same value as a literal timeout on
	 * each page request.
	 */
	public static final long TIMEOUT_GET_CONTACTLISTINFO = 60*1000 * 3;
	
	/**
	 * doProcessAddBuddyRequest tests 520 as a literal: on that reply it inserts a contacts row and
	 * marks pending system messages with result 6.
	 */
	public static final int STATUS_CODE_404 = 404;
	public static final int STATUS_CODE_406 = 406;
	public static final int STATUS_CODE_421 = 421;
	public static final int STATUS_CODE_460 = 460;
	public static final int STATUS_CODE_486 = 486;
	public static final int STATUS_CODE_520 = 520;
	public static final int STATUS_CODE_521 = 521;
	
	/**
	 * doCreatQRCode reports its outcome under the CREATE_QR_STATUS_CODE string: 200 for a cached
	 * address, otherwise the server status, or -1 when there is no reply body.
	 */
	public static final String CREATE_QR_ACTION = "cn.com.prinofen.logic.UserLogic.ACTION_CREATE_QR_CODE";
	public static final String CREATE_QR_STATUS_CODE = "cn.com.prinofen.logic.UserLogic.CREATE_QR_STATUS_CODE";
	public static final String CREATE_QR_ID = "cn.com.prinofen.logic.UserLogic.EXTRA_ID";
	public static final String CREATE_QR_NAME = "cn.com.prinofen.logic.UserLogic.EXTRA_NAME";
	public static final String CREATE_QR_CRC = "cn.com.prinofen.logic.UserLogic.EXTRA_CRC";

	/**
	 * doAnalysisQRimg reads this extra as a file path and decodes the image stored at that path.
	 */
	public static final String CREATE_QR_URI = "cn.com.prinofen.logic.UserLogic.EXTRA_URI";// 返回二维码的值

	/**
	 * Selects which table caches the QR address: 0 the current user row, 1 a pgGroup row matched
	 * by uri, 2 a public platform row matched by open_sid. An absent extra reads as 0.
	 */
	public static final String CREATE_QR_URITYPE = "cn.com.prinofen.logic.UserLogic.EXTRA_URITYPE";

	/**
	 * Length and the width constant below are passed unchanged to CreateQRCodeReq, each 0 when
	 * absent.
	 */
	public static final String CREATE_QR_LENGTH = "cn.com.prinofen.logic.UserLogic.EXTRA_LENGTH";

	/**
	 * Result key: the cached or newly parsed QR address in doCreatQRCode, and the decoded text in
	 * doAnalysisQRimg.
	 */
	public static final String CREATE_QR_PIC_URL = "cn.com.prinofen.logic.UserLogic.EXTRA_PIC_URL";

	public static final String CREATE_QR_WIDE = "cn.com.prinofen.logic.UserLogic.EXTRA_WIDE";
	
	public static final int CREATE_QR_TYPE_TO_USERINFO = 0;// 个人二维码
	public static final int CREATE_QR_TYPE_TO_PGROUPINFO = 1;// 群组二维码
	public static final int CREATE_QR_TYPE_TO_PUBLICPLATFORMCONTACTINFO = 2;// 公共平台二维码
	
	/**
	 * The analysis action is registered in the constructor and handled by doAnalysisQRimg, which
	 * broadcasts the incoming Intent back with the decoded text.
	 */
	public static final String CREATE_ANALYSIS_QR_ACTION = "cn.com.prinofen.logic.UserLogic.ACTION_ANALYSIS_QR_CODE";
	public static final String CREATE_ANALYSIS_QR_RESULT_ACTION = "cn.com.prinofen.logic.UserLogic.ACTION_ANALYSIS_QR_RESULT";
	
	/**
	 * doSetContactInfo and doPermssionResponse send this extra unchanged as the contact's
	 * buddy-list string; doSetContactInfo also sends the next extra as the local name.
	 */
	public static final String EXTRA_SETCONTACT_INFO_GROUP_LIST ="cn.com.prinofen.logic.UserLogic.EXTRA_SETCONTACT_INFO_GROUP_LIST";
	public static final String EXTRA_SETCONTACT_INFO_LOCALNAME ="cn.com.prinofen.logic.UserLogic.EXTRA_SETCONTACT_INFO_LOCALNAME";
	
	/**
	 * Registered in the constructor and handled by doDelChat, which deletes the returned users'
	 * contacts rows on a 200 reply.
	 */
	public static final String ACTION_DELCHAT = "cn.com.prinofen.logic.UserLogic.ACTION_DELCHAT";
	public static final String ACCEPT_TYPE = "Accept";
	public static final String APPLICATION_JSON = "application/json";
	public static final String CONTENT_TYPE = "Content-Type";
	public static final String CONTENT_TYPE_VALUE = "*/*";
	public static final String CONTENT_LENGTH = "Content-Length";
	public static final String COOKIE = "Cookie";
	public static final String PORTRAIT_IMAGE_JPEG = "image/jpeg";
	public static final String PORTRAIT_IMAGE_PNG = "image/png";
	/** 联系人bit是否判断有分组 */
	public static final String HASGROUP = "systemcontact_hasgroup";
	/** 系统联系人分组 */
	public static final String SYSTEM_CONTACT_GROUP = "cn.com.prinofen.logic.UserLogic.system_contact_group";
	/** 设置系统联系人BIT数组大小。 */
	public static final String EXTRA_SET_SYSTEM_CONTACT_BIT = "cn.com.prinofen.logic.UserLogic.EXTRA_SET_SYSTEM_CONTACT_BIT";
	/** 是否需要重做 */
	public static final String EXTRA_SET_SYSTEM_CONTACT_NEED_SAVE_TO_CACHE = "cn.com.prinofen.logic.UserLogic.EXTRA_SET_SYSTEM_CONTACT_NEED_REDO";
	
	/** 是否要强制上传通讯录 */
	public static final String EXTRA_SYSTEM_CONTACT_FORCE = "cn.com.prinofen.logic.UserLogic.EXTRA_SYSTEM_CONTACT_FORCE";
	
	
	public static final String EXTRA_GET_USERPORTRAIT = "cn.com.prinofen.logic.UserLogic.EXTRA_GET_USERPORTRAIT";
	public static final String BUDDY_IS_BLOCKED = "1";
	public static final String BUDDY_IS_STRANGER = "-1";
	private StringBuffer sb;
	/** 加载系统联系人 */
	/** 修改名称 */
	public static final int EXTRA_SET_USERINFO_TYPE_NAME = 1;
	/** 修改个人签名 */
	public static final int EXTRA_SET_USERINFO_TYPE_IMPRESA = 2;
	/** 修改性别 */
	public static final int EXTRA_SET_USERINFO_TYPE_GENDER = 3;
	/** 修改生日 */
	public static final int EXTRA_SET_USERINFO_TYPE_BRITHDAY = 4;
	/** 修改地区 */
	public static final int EXTRA_SET_USERINFO_TYPE_LOCATION= 5;
	/** 修改血型 */
	public static final int EXTRA_SET_USERINFO_TYPE_BLOOD_TYPE= 6;
	/** 设置个人头像 */
	public static final String EXTRA_SET_USERPORTRAIT = "cn.com.prinofen.logic.UserLogic.EXTRA_SET_USERPORTRAIT";
	/** 设置信息类型 */
	public static final String EXTRA_SET_USERINFO_TYPE = "cn.com.prinofen.logic.UserLogic.EXTRA_SET_USERINFO_TYPE";
	/** 设置信息内容 */
	public static final String EXTRA_SET_USERINFO_CONTENT = "cn.com.prinofen.logic.UserLogic.EXTRA_SET_USERINFO_CONTENT";
	/** 被删除联系人的id */
	public static final String EXTRA_BE_DEL_CONTACT_ID = "cn.com.prinofen.logic.UserLogic.EXTRA_BE_DEL_CONTACT_ID";
	/** 删除是否是双向 */
	public static final String EXTRA_IS_DEL_BOTH = "cn.com.prinofen.logic.UserLogic.EXTRA_IS_DEL_BOTH";
	/** 基础服务状态 从服务器本地读取的基本业务状态，只读。包括在线，离开那些 */
	public static final String EXTRA_BASIC_SERVICE_STATUS = "cn.com.prinofen.logic.UserLogic.EXTRA_BASIC_SERVICE_STATUS";
	
	/**
	 * Set once in the constructor. Every handler uses it for the ContentResolver, for sending
	 * socket and HTTP requests, for broadcasting results, and for getUserId(-1), the current
	 * user's id, used both as the user row _id and as ower_id.
	 */
	private final PrinofenService mService;
	
	
	/**
	 * Replaced on every upload action, so it refers only to the latest thread. Overlapping uploads
	 * are turned away inside doUploadSystemContacts under the instance lock, not by this field.
	 */
	private UploadSystemContacsThread mUploadSystemContactsThread;
	
	
	
	
	
	
	
	/** 在后台线程中上传系统联系人 */
	private class UploadSystemContacsThread extends Thread {
		
		/**
		 * The triggering Intent; doUploadSystemContacts broadcasts progress and per-page results
		 * on it and may resubmit it for a redo.
		 */
		private final Intent intent;
		
		public UploadSystemContacsThread(final Intent intent) {
			this.intent = intent;
		}
		
		/**
		 * Catches everything the upload throws, so the thread ends with a log line rather than an
		 * uncaught exception.
		 */
		@Override
		public void run() {
			try {
				UserLogic.this.doUploadSystemContacts(intent);
			} catch (final Exception e) {
				PrinofenLog.error("UserLogic", "doUploadSystemContacts Exception:" +
													e.getMessage());
			}
			// Thread.run only calls a Runnable target, and this constructor passed none, so this
			// call returns without doing anything.
			super.run();
		}
	}
    private final String fTag = "UserLogic";


    /**
     * Created anew by each doSetUserPortrait call for the delayed re-broadcast; destroy cancels
     * whichever manager was created last.
     */
    private TimerTaskManager mTimerTaskManager = null;


    /** 临时的保存联系人组的版本号 */
    private long mTempContactGroupVer = 0;

    /** 正在获取联系人组信息 */
    private boolean mGetContactGroupIng = false;

    /** 临时的保存联系人的版本号 */
    private long mTempContactVersion = 0;

    /** 正在获取联系人信息 */
    private boolean mGetContactIng = false;

    /**
     * Set when a contact page arrives with population flag 2 and cleared in
     * onGetContactListFinished. While it is set, saveOrUpdateContactList turns update entries into
     * delete-and-insert, since the flag-2 batch removed the owner's rows.
     */
    protected boolean mIsPopulationFlagTotal = false;

    /** 判断是否正在加载系统联系人 */
    private boolean isLoadingSystemContact = false;

    /**
     * Set by a redo-flagged upload request that arrives while an upload is running. The running
     * upload then skips fullAmountUpload, clears the flag and resubmits its Intent through
     * onStartCommand.
     */
    private boolean isNeedRedo = false;

    /** 在后台线程中上传系统联系人 */

    public UserLogic(PrinofenService service)
    {
        // Registers two lists with the service. The user actions are the operations onHandleAction
        // serves. The account-notify list subscribes to login results and profile changes, which
        // start the sync chain and the profile fetch.
        super(service);
        this.mService = service;

        List<String> userActions = new ArrayList<String>();

        userActions.add("cn.com.prinofen.logic.UserLogic.ACTION_ADDBUDDY");
        userActions.add("cn.com.prinofen.logic.UserLogic.ACTION_DELCONTACT");
        userActions.add("cn.com.prinofen.logic.UserLogic.ACTION_DELCHAT");
        userActions.add("cn.com.prinofen.logic.UserLogic.ACTION_GET_PERINFO");
        userActions.add("cn.com.prinofen.logic.UserLogic.ACTION_SET_USERINFO");
        userActions.add("cn.com.prinofen.logic.UserLogic.ACTION_PROCESS_ADD_REQUEST");
        userActions.add("cn.com.prinofen.logic.UserLogic.ACTION_PROCESS_PUBLIC_MOBILE");
        userActions.add("cn.com.prinofen.logic.UserLogic.ACTION_PROCESS_INVITED_JOINGROUP");
        userActions.add("cn.com.prinofen.logic.UserLogic.ACTION_PROCESS_JOINGROUP_REQUEST");
        userActions.add("cn.com.prinofen.logic.UserLogic.ACTION_GET_CONTACTINFO");
        userActions.add("cn.com.prinofen.logic.UserLogic.ACTION_SET_CONTACTINFO");
        userActions.add("cn.com.prinofen.logic.UserLogic.ACTION_SET_USERPORTRAIT");
        userActions.add("cn.com.prinofen.logic.UserLogic.ACTION_GET_DYNAMIC_EMOTION");
        userActions.add("cn.com.prinofen.logic.UserLogic.ACTION_PERMISSION_RESPONSE");
        userActions.add("cn.com.prinofen.logic.UserLogic.ACTION_KICK_DEVICE");
        userActions.add("cn.com.prinofen.logic.UserLogic.ACTION_GET_CONTACTINFO_ONLINE_STATUS");
        userActions.add("cn.com.prinofen.logic.UserLogic.ACTION_UPLOAD_SYSTEM_CONTACT");
        userActions.add("cn.com.prinofen.logic.UserLogic.ACTION_SET_SYSTEM_CONTACT");
        userActions.add("cn.com.prinofen.logic.UserLogic.ACTION_INIVTEUSER");
        userActions.add("cn.com.prinofen.logic.UserLogic.ACTION_INIVTEONLINEUSER");
        userActions.add("cn.com.prinofen.logic.UserLogic.ACTION_UPDATE_CONTACTGROUPINFO");
        userActions.add("cn.com.prinofen.logic.UserLogic.ACTION_UPDATE_CONTACTLISTINFO");
        userActions.add("cn.com.prinofen.logic.UserLogic.ACTION_GET_USERPORTRAIT");
        userActions.add("cn.com.prinofen.logic.UserLogic.ACTION_ADD_TO_BLACKLIST");
        userActions.add("cn.com.prinofen.logic.UserLogic.ACTION_REMOVE_FROM_BLACKLIST");
        userActions.add("cn.com.prinofen.logic.UserLogic.ACTION_GET_BLACKLIST");
        // These two literals equal CREATE_QR_ACTION and CREATE_ANALYSIS_QR_ACTION, whose constant
        // names differ from their string values.
        userActions.add("cn.com.prinofen.logic.UserLogic.ACTION_CREATE_QR_CODE");
        userActions.add("cn.com.prinofen.logic.UserLogic.ACTION_ANALYSIS_QR_CODE");
        userActions.add("cn.com.prinofen.logic.UserLogic.ACTION_GET_RECENT_IMAGES");
        mService.registerAction(this, userActions);

        List<String> accountActions = new ArrayList<String>();
        // Both login results arrive here; onHandleAction acts on them only when their
        // EXTRA_STATUE_CODE is 200.
        accountActions.add("cn.com.prinofen.logic.AccountLogic.ACTION_LOGIN");
        accountActions.add("cn.com.prinofen.logic.AccountLogic.ACTION_LOGIN_FOR_CACHE");
        accountActions.add("cn.com.prinofen.logic.UserLogic.ACTION_CHANGE_PROFILEINFO");
        mService.registerAccountNotify(this, accountActions);
    }

    /**
     * Dispatches by exact action string, against literals that match the ACTION_ constants. Most
     * handlers only send a request and return; their results arrive later in listener callbacks,
     * which broadcast the Intent. The upload action runs on its own thread because
     * loadSystemContact reads the phone's whole address book synchronously.
     */
    @Override
    public void onHandleAction(Intent intent)
    {
        String action = intent.getAction();

        if ("cn.com.prinofen.logic.AccountLogic.ACTION_LOGIN".equals(intent.getAction())
                || "cn.com.prinofen.logic.AccountLogic.ACTION_LOGIN_FOR_CACHE".equals(intent.getAction()))
        {
        	// -1 stands for a missing status; only an exact 200 starts the sync below, so failed
        	// logins do nothing here.
        	int statusCode = intent.getIntExtra("cn.com.prinofen.logic.BaseLogic.EXTRA_STATUE_CODE", -1);
			if(200 == statusCode) {
			    // A new empty Intent, not the login one, carries the version extras through
			    // getVersions, onGetVersionsFinished, the contact-list chain and the blacklist
			    // reply. It is also the object finally broadcast as
			    // ACTION_UPDATE_CONTACTLISTINFO_FINISH.
			    Intent tempIntent = new Intent();
	            getVersions(tempIntent);

	            // Only the cached-login path fetches the profile here. The login intent is passed,
	            // so the profile version read from it is 0 unless it carries
	            // EXTRA_PROFILEINFOVERSION, and because its action is not ACTION_GET_PERINFO no
	            // broadcast follows.
	            if ("cn.com.prinofen.logic.AccountLogic.ACTION_LOGIN_FOR_CACHE".equals(intent.getAction()))
	            {
	            	doGetPersonalInfo(intent);
	            }
	            // Checked after every successful login; the pack itself is downloaded only when
	            // the server reports a version different from the stored one.
	            doDownloadDynamicEmotion();
			}
        }
        else if ("cn.com.prinofen.logic.UserLogic.ACTION_CHANGE_PROFILEINFO".equals(action)
                || "cn.com.prinofen.logic.UserLogic.ACTION_GET_PERINFO".equals(action))
        {
        	PrinofenLog.debug("UserLogic", "进入获取个人资料 action = " + action);
        	// Both actions fetch the profile, but doGetPersonalInfo broadcasts its Intent back
        	// only for ACTION_GET_PERINFO.
        	doGetPersonalInfo(intent);
        }
        else if (ACTION_GET_DYNAMIC_EMOTION.equals(action))
        {
        	doDownloadDynamicEmotion();
        }
        else if ("cn.com.prinofen.logic.UserLogic.ACTION_UPDATE_CONTACTGROUPINFO".equals(action))
        {
            // The pushed version is stored in the field before the call. If a fetch is already in
            // flight, this call returns at once, and the running fetch re-checks the field from
            // its finally block and fetches again when it is still newer.
            mTempContactGroupVer = intent.getLongExtra("contact_group_info_version", 0L);
            getContactGroup(mTempContactGroupVer);
        }
        else if ("cn.com.prinofen.logic.UserLogic.ACTION_UPDATE_CONTACTLISTINFO".equals(action))
        {
        	// -1 is a forced full pull: getContactListInfo ignores the stored version and starts
        	// from 0. Any other value becomes the target that the paging chain continues toward.
        	long contactVersion = intent.getLongExtra("contact_list_info_version", 0L);
        	if (contactVersion == -1)
        	{
        		getContactListInfo(-1, true, null);
        	}
        	else
        	{
        		mTempContactVersion = contactVersion;
                getContactListInfo(mTempContactVersion, false, null);
        	}
        }
        else if ("cn.com.prinofen.logic.UserLogic.ACTION_ADDBUDDY".equals(action))
        {
        	doAddBuddy(intent);
        }
        else if ("cn.com.prinofen.logic.UserLogic.ACTION_DELCONTACT".equals(action))
        {
        	doDelContact(intent);
        }
        else if ("cn.com.prinofen.logic.UserLogic.ACTION_DELCHAT".equals(action))
        {
        	doDelChat(intent);
        }
        else if ("cn.com.prinofen.logic.UserLogic.ACTION_SET_USERINFO".equals(action))
        {
        	doSetUserInfo(intent);
        }
        else if ("cn.com.prinofen.logic.UserLogic.ACTION_SET_CONTACTINFO".equals(action))
        {
        	doSetContactInfo(intent);
        }
        else if ("cn.com.prinofen.logic.UserLogic.ACTION_PROCESS_ADD_REQUEST".equals(action))
        {
        	doProcessAddBuddyRequest(intent);
        }
        else if ("cn.com.prinofen.logic.UserLogic.ACTION_GET_CONTACTINFO".equals(action))
        {
        	doGetContactsDetailInfo(intent);
        }
        else if ("cn.com.prinofen.logic.UserLogic.ACTION_PROCESS_PUBLIC_MOBILE".equals(action))
        {
        	doProcessPublicMobile(intent);
        }
        else if ("cn.com.prinofen.logic.UserLogic.ACTION_SET_USERPORTRAIT".equals(action))
        {
        	doSetUserPortrait(intent);
        }
        else if ("cn.com.prinofen.logic.UserLogic.ACTION_PERMISSION_RESPONSE".equals(action))
        {
        	doPermssionResponse(intent);
        }
        else if ("cn.com.prinofen.logic.UserLogic.ACTION_PROCESS_INVITED_JOINGROUP".equals(action))
        {
        	doPermssionInvitedJoinGroup(intent);
        }
        else if ("cn.com.prinofen.logic.UserLogic.ACTION_PROCESS_JOINGROUP_REQUEST".equals(action))
        {
        	doPermssionJoinGroupRequest(intent);
        }
        else if ("cn.com.prinofen.logic.UserLogic.ACTION_GET_CONTACTINFO_ONLINE_STATUS".equals(action))
        {
        	doGetContactInfoOnlineStatus(intent);
        }
        else if ("cn.com.prinofen.logic.UserLogic.ACTION_UPLOAD_SYSTEM_CONTACT".equals(action))
        {
        	// Each request starts a new thread. If an upload is already running, the new thread
        	// returns early inside doUploadSystemContacts, or marks a redo when its Intent asks
        	// for one.
        	mUploadSystemContactsThread = new UploadSystemContacsThread(intent);
        	mUploadSystemContactsThread.start();
        }
        else if ("cn.com.prinofen.logic.UserLogic.ACTION_GET_USERPORTRAIT".equals(action))
        {
        	doDownloadHDPortrait(intent);
        }
        else if ("cn.com.prinofen.logic.UserLogic.ACTION_SET_SYSTEM_CONTACT".equals(action))
        {
        	doSetSAystemContacts(intent);
        }
        else if ("cn.com.prinofen.logic.UserLogic.ACTION_INIVTEUSER".equals(action))
        {
        	doInivteUser(intent);
        }
        else if ("cn.com.prinofen.logic.UserLogic.ACTION_KICK_DEVICE".equals(action))
        {
        	doKickDevice(intent);
        }
        else if ("cn.com.prinofen.logic.UserLogic.ACTION_INIVTEONLINEUSER".equals(action))
        {
        	doInviteOnlineUser(intent);
        }
        else if ("cn.com.prinofen.logic.UserLogic.ACTION_ADD_TO_BLACKLIST".equals(action))
        {
        	doAddToBlackList(intent);
        }
        else if ("cn.com.prinofen.logic.UserLogic.ACTION_REMOVE_FROM_BLACKLIST".equals(action))
        {
        	doRemoveFromBlackList(intent);
        }
        else if ("cn.com.prinofen.logic.UserLogic.ACTION_GET_BLACKLIST".equals(action))
        {
        	// -1 makes doGetBlackList request the list whatever the stored blacklist version is.
        	doGetBlackList(intent, -1L);
        }
        else if ("cn.com.prinofen.logic.UserLogic.ACTION_CREATE_QR_CODE".equals(action))
        {
        	// May answer at once from a cached QR address, without a network call.
        	doCreatQRCode(intent);
        }
        else if ("cn.com.prinofen.logic.UserLogic.ACTION_ANALYSIS_QR_CODE".equals(action))
        {
        	// Decodes on the calling thread and broadcasts before returning.
        	doAnalysisQRimg(intent);
        }
    }
    /**
     * 获取黑名单
     * 
     * @param intent
     */
    private void doGetBlackList(final Intent intent, final long blackVersion)
    {
        // Reads this user's stored blacklist_version, then requests the server list when
        // blackVersion is -1 or differs from the stored number. A 200 reply whose version string
        // differs from the stored one replaces all of this owner's blacklist rows with the
        // returned entries. The Intent is broadcast on every reply; when no request is needed
        // nothing is broadcast. Example: stored 12 with blackVersion 12 sends nothing;
        // blackVersion 15 sends 12; with no stored row, -1 is sent.
        Cursor cursorP = null;

        // Stays -1 when there is no user row or the version is empty, and is then sent to the
        // server as the client's version.
        long _Version = -1;
        String version = null;

        try
        {
            // The user row is looked up by _id equal to mService.getUserId(-1). The same key
            // is used for ower_id and for every user row update below.
            cursorP = mService.getContentResolver().query(PrinofenProviderUris.userUri,
                    new String[]
                    {
                        "blacklist_version",
                    },
                    "_id=?",
                    new String[]
                    {
                        "" + mService.getUserId(-1),
                    },
                    null);
            if (cursorP != null)
            {
            	//取出本地的黑名单版本号
                if (cursorP.moveToFirst())
                {
                    version = cursorP.getString(cursorP.getColumnIndex("blacklist_version"));
                }
            }
        }
        finally
        {
            if (cursorP != null)
            {
                cursorP.close();
            }
        }

        if (version != null && !"".equals(version))
        {
            // Long.parseLong throws NumberFormatException for a stored value that is not a whole
            // number, before any request is made.
            _Version = Long.parseLong(version);
        }

        // -1 forces a request; otherwise only a version mismatch does, e.g. stored 12 against a
        // pushed 15.
        if (blackVersion == -1 || blackVersion != _Version)
        {
            GetBlackListRequest req = new GetBlackListRequest();
            req.setBlackListVersion(_Version);
            Log.i("doGetBlackList", "Request=" + req.toString());
            // The raw stored string, captured for the reply check. A server version 15, compared
            // as "15", counts as changed against a stored "12" or against null when nothing was
            // stored.
            final String localVersion = version;
            SocketRequest socketRequest = new SocketRequest<>(
                    req, new HttpClient3.SocketResponseListener<ACK_GetBlackListResponse>()
            {
                @Override
                public void onSocketResponse(boolean result, ACK_GetBlackListResponse response,
                        int statusCode)
                {
                	//当服务器的版本号和客户端的版本号不一致的时候才直接更新数据库
                    if (result && 200 == response.getStatusCode()
                            && !String.valueOf(response.getBlackListVersion()).equals(localVersion))
                    {
                        List<BlackListInfo> blackList = response.getBlackList();
                        ContentResolver resolver = mService.getContentResolver();
                        // One ContentValues object reused across entries; clear() at the top of
                        // each pass keeps one entry's optional fields from leaking into the next.
                        ContentValues cv = new ContentValues();
                        // Deleting every row owned by this user first makes the inserts below a
                        // full replacement, so entries removed on the server disappear locally.
                        int deleteCount = resolver.delete(PrinofenProviderUris.blacklistUri,
                                "ower_id=?",
                                new String[] { "" + mService.getUserId(-1) });
                        Log.i("doGetBlackList", "delete blacklist count-->" + deleteCount);
                        if (blackList != null && blackList.size() > 0)
                        {
                            for (BlackListInfo contact : blackList)
                            {
                                cv.clear();
                                // Only non-empty text fields are written, leaving the provider's
                                // defaults for the rest.
                                if (!TextUtils.isEmpty(contact.getLocalName()))
                                {
                                    cv.put("local_name", contact.getLocalName());
                                }
                                if (!TextUtils.isEmpty(contact.getUri()))
                                {
                                    String uri = contact.getUri();
                                    cv.put("uri", uri);
                                }
                                if (!TextUtils.isEmpty(contact.getNickname()))
                                {
                                    cv.put("nick_name", contact.getNickname());
                                }
                                if (!TextUtils.isEmpty(contact.getImpresa()))
                                {
                                    cv.put("impresa", contact.getImpresa());
                                }

                                cv.put("user_id", Integer.valueOf(contact.getUserId()));
                                // Every inserted blacklist row gets the fixed contact_status 4.
                                cv.put("contact_status", Integer.valueOf(4));
                                Log.i("doGetBlackList", "insert contact black uri-->"
                                        + resolver.insert(PrinofenProviderUris.blacklistUri,
                                                NetworkUtil.addToContentValues(cv)));
                            }
                            cv.clear();
                            // The new version is stored only when the returned list was non-empty;
                            // an empty list still deletes the rows above but keeps the old
                            // version.
                            cv.put("blacklist_version", Long.valueOf(response.getBlackListVersion()));
                            resolver.update(PrinofenProviderUris.userUri, cv,
                                    "_id=?", new String[]
                                    {
                                        "" + mService.getUserId(-1),
                                    });
                        }
                        else
                        {
                            Log.i("doGetBlackList", "no server response");
                        }
                    }

                    // response is read only when result is true; on a transport failure the
                    // listener's statusCode is reported instead.
                    intent.putExtra("cn.com.prinofen.logic.BaseLogic.EXTRA_STATUE_CODE",
                            result ? response.getStatusCode() : statusCode);
                    mService.sendBroadcast(intent);
                }
            });
            // A 30-second timeout, the same value the other blacklist requests use.
            socketRequest.setTimeout(30000L);
            mService.sendRequest(socketRequest);
        }
    }

    /**
     * 移除黑名单之后刷新本地数据库先
     * 
     * @param intent
     */
    private void doRemoveFromBlackList(final Intent intent)
    {
        // Requires EXTRA_USER_ID as a decimal string; when it is absent nothing is sent and
        // nothing is broadcast. On a 200 reply the user's blacklist row is deleted locally and, if
        // a row was removed, the user row is updated with the reply's version when one is present.
        // Every reply is broadcast with the server or transport status.
        final String userId = intent.getStringExtra("cn.com.prinofen.logic.MessageLogic.EXTRA_USER_ID");
        if (userId != null)
        {
            RemoveFromBlacklistV5ReqArgs req = new RemoveFromBlacklistV5ReqArgs();
            ArrayList<Integer> idList = new ArrayList<Integer>();
            // Integer.parseInt throws NumberFormatException for a non-numeric id, before any
            // request is sent.
            idList.add(Integer.valueOf(Integer.parseInt(userId)));
            req.setId(idList);
            SocketRequest socketRequest = new SocketRequest<>(
                    req, new HttpClient3.SocketResponseListener<RemoveFromBlacklistV5RspArgs>()
            {
                @Override
                public void onSocketResponse(boolean result, RemoveFromBlacklistV5RspArgs response,
                        int statusCode)
                {
                    if (result && 200 == response.getStatusCode())
                    {
                        ContentResolver resolver = mService.getContentResolver();
                        int deleteCount = resolver.delete(PrinofenProviderUris.blacklistUri,
                                "user_id=?", new String[]
                                {
                                        userId
                                });
                        Log.i("doRemoveFromBlackList", "delete blacklist count-->" + deleteCount);
                        // No deleted row means the user was not blacklisted locally, so the stored
                        // version is left unchanged.
                        if (deleteCount > 0)
                        {
                            ContentValues cv = new ContentValues();
                            if (response.getBuddyListVersion() != null
                                    && !"".equals(response.getBuddyListVersion()))
                            {
                                cv.put("blacklist_version", response.getBuddyListVersion());
                            }
                            Log.i("doRemoveFromBlackList", "update User count-->"
                                    + resolver.update(PrinofenProviderUris.userUri, cv,
                                            "_id=?", new String[]
                                            {
                                                "" + mService.getUserId(-1),
                                            }));
                        }
                    }
                    intent.putExtra("cn.com.prinofen.logic.BaseLogic.EXTRA_STATUE_CODE",
                            result ? response.getStatusCode() : statusCode);
                    mService.sendBroadcast(intent);
                }
            });
            socketRequest.setTimeout(30000L);
            mService.sendRequest(socketRequest);
        }
    }

    /**
     * 添加联系人到黑名单
     * 
     * @param intent
     */
    private void doAddToBlackList(final Intent intent)
    {
        // Sends one blacklist entry for EXTRA_USER_ID with an optional local name; nothing happens
        // when the id is absent. On a 200 reply each result becomes a blacklist row built from the
        // reply, from the user's contacts row if there is one, and otherwise from the nickname
        // extra. That row updates an existing blacklist row for the user or is inserted. A
        // non-empty buddy-list version from the reply is then stored as blacklist_version, and
        // every reply is broadcast.
        final String userId = intent.getStringExtra("cn.com.prinofen.logic.MessageLogic.EXTRA_USER_ID");
        final String localName = intent.getStringExtra("cn.com.prinofen.logic.UserLogic.EXTRA_USERINFO_LOCAL_NAME");
        if (userId != null)
        {
            AddToBlacklistV5ReqArgs req = new AddToBlacklistV5ReqArgs();
            AddToBlacklistV5BlackedReq blackContact = new AddToBlacklistV5BlackedReq();
            blackContact.setUserId(Integer.parseInt(userId));
            blackContact.setLocalName(localName);
            List<AddToBlacklistV5BlackedReq> list = new ArrayList<AddToBlacklistV5BlackedReq>();
            list.add(blackContact);
            req.setBlacklist(list);
            SocketRequest socketRequest = new SocketRequest<>(req,
                    new HttpClient3.SocketResponseListener<AddToBlacklistV5RspArgs>()
                    {
                        @Override
                        public void onSocketResponse(boolean result,
                                AddToBlacklistV5RspArgs response, int statusCode)
                        {
                            if (result && 200 == response.getStatusCode())
                            {
                                List<AddToBlackListResult> addToBlackListResult = response.getAddToBlackListResult();
                                if (addToBlackListResult != null)
                                {
                                    ContentResolver resolver = mService.getContentResolver();
                                    ContentValues cv = new ContentValues();
                                    for (AddToBlackListResult result1 : addToBlackListResult)
                                    {
                                        cv.clear();
                                        // uri is preferred over sipUri: an empty uri with sipUri
                                        // sip:123 stores sip:123, and with both empty no uri is
                                        // written.
                                        if ((result1.getUri() != null && !"".equals(result1.getUri()))
                                                || (result1.getSipUri() != null && !""
                                                        .equals(result1.getSipUri())))
                                        {
                                            cv.put(
                                                    "uri",
                                                    result1.getUri() != null
                                                            && !"".equals(result1.getUri()) ? result1
                                                            .getUri() : result1.getSipUri());
                                        }
                                        if (result1.getLocalName() != null
                                                && !"".equals(result1.getLocalName()))
                                        {
                                            cv.put("local_name",
                                                    result1.getLocalName());
                                            // The sort key comes from the reply's local name
                                            // through hanZiZhuanPinYin, so blacklist rows sort by
                                            // the name the server returned.
                                            cv.put("sort_key",
                                                    hanZiZhuanPinYin(result1.getLocalName()));
                                        }

                                        Cursor c = resolver.query(
                                                PrinofenProviderUris.contactUri, new String[]
                                                {
                                                        "sid",
                                                        "local_name",
                                                        "nick_name",
                                                        "impresa",
                                                }, "user_id=?",
                                                new String[]
                                                {
                                                    "" + result1.getUserId(),
                                                }, null);
                                        try
                                        {
                                            if (c != null && c.moveToFirst())
                                            {
                                                String l = c.getString(c
                                                        .getColumnIndex("local_name"));
                                                String nick = c.getString(c
                                                        .getColumnIndex("nick_name"));
                                                String impresa = c.getString(c
                                                        .getColumnIndex("impresa"));
                                                String sid = c.getString(c
                                                        .getColumnIndex("sid"));
                                                // The containsKey check lets a local name from the
                                                // reply win over the contact's stored one; nick,
                                                // impresa and sid are taken from the contacts row
                                                // whenever they are non-empty there.
                                                if (!TextUtils.isEmpty(l)
                                                        && !cv.containsKey(
                                                                "local_name"))
                                                {
                                                    cv.put("local_name", l);
                                                }
                                                if (!TextUtils.isEmpty(nick))
                                                {
                                                    cv.put("nick_name", nick);
                                                }
                                                if (!TextUtils.isEmpty(impresa))
                                                {
                                                    cv.put("impresa", impresa);
                                                }
                                                if (!TextUtils.isEmpty(sid))
                                                {
                                                    cv.put("sid", sid);
                                                }
                                            }
                                            else
                                            {
                                                // When the user has no contacts row, the caller's
                                                // nickname extra is the only source for nick_name.
                                                String nicknam = intent
                                                        .getStringExtra("cn.com.prinofen.logic.UserLogic.EXTRA_USERINFO_NICK_NAME");
                                                if (!TextUtils.isEmpty(nicknam))
                                                {
                                                    cv.put("nick_name", nicknam);
                                                }
                                            }
                                        }
                                        finally
                                        {
                                            if (c != null)
                                            {
                                                c.close();
                                            }
                                        }

                                        Cursor cursor = resolver.query(
                                                PrinofenProviderUris.blacklistUri, null,
                                                "user_id=?", new String[]
                                                {
                                                    "" + result1.getUserId(),
                                                }, null);
                                        try
                                        {
                                            // An existing row is updated in place under its
                                            // user_id; only the insert path adds user_id to the
                                            // values.
                                            if (cursor != null && cursor.moveToFirst())
                                            {
                                                Log.i(
                                                        "doAddToBlackList",
                                                        "update count-->"
                                                                + resolver
                                                                        .update(
                                                                                PrinofenProviderUris.blacklistUri,
                                                                                cv,
                                                                                "user_id=?",
                                                                                new String[]
                                                                                {
                                                                                    ""
                                                                                            + result1
                                                                                                    .getUserId(),
                                                                                }));
                                            }
                                            else
                                            {
                                                cv.put("user_id",
                                                        Integer.valueOf(result1.getUserId()));
                                                Log.i("doAddToBlackList",
                                                        "insert uri-->"
                                                                + resolver
                                                                        .insert(PrinofenProviderUris.blacklistUri,
                                                                                NetworkUtil
                                                                                        .addToContentValues(cv)));
                                            }
                                        }
                                        finally
                                        {
                                            if (cursor != null)
                                            {
                                                cursor.close();
                                            }
                                        }
                                    }
                                    cv.clear();
                                    // The reply's version is stored only when non-empty, and only
                                    // after all results were written.
                                    if (response.getBuddyListVersion() != null
                                            && !"".equals(response.getBuddyListVersion()))
                                    {
                                        cv.put("blacklist_version",
                                                response.getBuddyListVersion());
                                        Log.i("doAddToBlackList",
                                                "update user blacklist_version count-->"
                                                        + resolver
                                                                .update(
                                                                        PrinofenProviderUris.userUri,
                                                                        cv,
                                                                        "_id=?",
                                                                        new String[]
                                                                        {
                                                                            ""
                                                                                    + mService.getUserId(-1),
                                                                        }));
                                    }
                                }
                            }
                            // Broadcast for every reply, with the server status or, on transport
                            // failure, the listener's status.
                            intent.putExtra(
                                    "cn.com.prinofen.logic.BaseLogic.EXTRA_STATUE_CODE",
                                    result ? response.getStatusCode()
                                            : statusCode);
                            mService.sendBroadcast(intent);
                        }
                    });
            socketRequest.setTimeout(30000L);
            mService.sendRequest(socketRequest);
        }
    }

            
    
    
    
    /**
     * 删除该会话的所有消息
     */
    private void deleteConversationAllMessage(String conversationId) {
        ContentResolver resolver = mService.getContentResolver();
        Cursor cursor = null;
        try {
            cursor = resolver.query(PrinofenProviderUris.messageUri, null, 
                            "ower_id=? and target=?",
                            new String[] { mService.getUserId(-1) +"", conversationId }, null);

            if (cursor != null && cursor.getCount() > 0) {
                String selection = "conversation_id in "
                                + "(select _id from message where ower_id = ? and target = ?) ";
                resolver.delete(PrinofenProviderUris.richTextMessageUri, selection,
                                new String[] { mService.getUserId(-1) + "", conversationId });

                resolver.delete(PrinofenProviderUris.messageUri,
                                "ower_id =? and target = ? ",
                                new String[] { mService.getUserId(-1) + "", conversationId });

                resolver.delete(PrinofenProviderUris.recentConversationUri,
                                "ower_id =? and target = ?", 
                                new String[] { mService.getUserId(-1) + "", conversationId });
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * 获取版本信息
     */
    private void getVersions(final Intent aIntent) {
        // Sends an empty GetVersionsRequest. On a 200 reply the seven server versions are copied
        // onto aIntent under the EXTRA_ version keys; on any other outcome no extras are added.
        // onGetVersionsFinished runs in both cases, so a failed version fetch still syncs, with
        // each version defaulting to -1, which forces the group, contact-list and blacklist
        // requests.
        GetVersionsRequest request = new GetVersionsRequest();
        Log.i("getVersions", "Request=" + request.toString());
        SocketRequest<GetVersionsRequest, ACK_GetVersions> socketRequest = new SocketRequest<GetVersionsRequest, ACK_GetVersions>(request,
            new HttpClient3.SocketResponseListener<ACK_GetVersions>() {

                @Override
                public void onSocketResponse(boolean isServerResponse, ACK_GetVersions response, int requestId) {
                    // Needs a server reply, a non-null body and status 200 together; anything else
                    // leaves aIntent without version extras.
                    if (isServerResponse && response != null && response.getStatusCode() == 200) {
                        Log.i("getVersions", "Response=" + response);
                        aIntent.putExtra("cn.com.prinofen.logic.BaseLogic.EXTRA_STATUE_CODE", response.getStatusCode());
                        aIntent.putExtra("EXTRA_BLACKLISTVERSION", response.getBlackListVersion());
                        aIntent.putExtra("EXTRA_CONTACTGROUPVERSION", response.getContactGroupVersion());
                        aIntent.putExtra("EXTRA_CONTACTLISTINFOVERSION", response.getContactListInfoVersion());
                        aIntent.putExtra("EXTRA_DGGROUPLISTINFOVERSION", response.getDgGroupListInfoVersion());
                        aIntent.putExtra("EXTRA_PGGROUPLISTINFOVERSION", response.getPgGroupListInfoVersion());
                        aIntent.putExtra("EXTRA_PROFILEINFOVERSION", response.getProfileInfoVersion());
                        aIntent.putExtra("EXTRA_PUBLICPLATFORMLISTVERSION", response.getPublicPlatformListVersion());
                    } else {
                        Log.i("getVersions", "isServerResponse=" + isServerResponse);
                    }
                    // Outside the if, so the sync continues even when the versions could not be
                    // fetched.
                    onGetVersionsFinished(aIntent);
                }
            });
        // A 30-second timeout for the version request.
        socketRequest.setTimeout(30 * 1000);
        mService.sendRequest(socketRequest);
    }

    /**
     * 获得版本后,再发送同步联系人,群组,黑名单的协议
     */
    private void onGetVersionsFinished(Intent aIntent) {
        // Starts three independent syncs. Each only sends its request and returns, so their
        // replies are not ordered with respect to one another. The same Intent goes to the
        // contact-list chain and to doGetBlackList, and both broadcast it.
        if (aIntent == null) {
            aIntent = new Intent();
        }
        getContactGroup(aIntent.getLongExtra("EXTRA_CONTACTGROUPVERSION", -1L));
        getContactListInfo(
                aIntent.getLongExtra("EXTRA_CONTACTLISTINFOVERSION", -1L),
                false,
                aIntent);
        doGetBlackList(aIntent, aIntent.getLongExtra("EXTRA_BLACKLISTVERSION", -1L));
    }

    /**获取通讯录分组信息*/
    private synchronized void getContactGroup(final long contactGroupVer) {
        // Keeps one group request in flight: a call while one is pending returns at once, and the
        // reply's finally block re-runs with mTempContactGroupVer so a version pushed meanwhile is
        // not lost. A request is sent only when the pushed version is -1 or newer than the stored
        // one. With stored 5, a pushed 5 returns, while a pushed 6 or -1 sends 5 as the client
        // version.
        if(mGetContactGroupIng) {
            return;
        }
        mGetContactGroupIng = true;
        // The stored version comes from ConfigVersions per user, "0" when none is stored.
        String version = ConfigVersions.getContactGroupVersion(mService, mService.getUserId(-1), "0");
        long localContactGroupVer = Long.parseLong(version);
        if(localContactGroupVer >= contactGroupVer && contactGroupVer != -1) {
            // The flag must be cleared on this early return too; otherwise every later call would
            // be turned away.
            mGetContactGroupIng = false;
            return;
        }
        GetContactGroupReqArgs request = new GetContactGroupReqArgs();
        request.setContactGroupVersion(localContactGroupVer);
        SocketRequest<GetContactGroupReqArgs, GetContactGroupRspArgs> socketRequest = new SocketRequest<GetContactGroupReqArgs, GetContactGroupRspArgs>(request,
            new HttpClient3.SocketResponseListener<GetContactGroupRspArgs>() {

                @Override
                public void onSocketResponse(boolean isServerResponse, GetContactGroupRspArgs response, int requestId) {
                    try {
                        if (isServerResponse && response != null && 200 == response.getStatusCode()) {
                            List<ContactGroup> contactGroups = response.getContactGroups();
                            // A reply version of 0 is stored as null rather than "0".
                            String version = response.getContactGroupVersion() != 0L ? Long.toString(response
                                            .getContactGroupVersion()) : null;
                            ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
                            ContentResolver resolver = mService.getContentResolver();
                            // 0分组（系统默认分组）设置（如果有则跳过）
                            if (contactGroups == null || contactGroups.isEmpty()) {// 没有数据
                                // With no groups in the reply only the default group 0 is ensured;
                                // the rest of the table and the stored version stay as they are.
                                Cursor cursor = null;
                                try {
                                    cursor = resolver.query(PrinofenProviderUris.contactGroupUri, new String[] { "group_name" },
                                                    "group_id=0", null, null);
                                    if (cursor == null || !cursor.moveToFirst()) { // 不存在默认分组
                                        ContentValues cv = new ContentValues();
                                        cv.put("group_id", 0);
                                        // The default group gets the fixed name and a lowercased
                                        // sort key that NetworkUtil.getSortKey derives for id 0.
                                        cv.put("group_name", "未分组好友");
                                        cv.put("group_sort_key",NetworkUtil.getSortKey("未分组好友",0).toLowerCase());
                                        resolver.insert(PrinofenProviderUris.contactGroupUri, cv);
                                    }
                                } finally {
                                    if (cursor != null && !cursor.isClosed()) {
                                        cursor.close();
                                    }
                                }
                                return; // 服务器端没有返回好友分组，则不再进行更新操作
                            }
                            // 客户端删除服务端不存在的分组（group_id)
                            ContactGroup defaultGroup = new ContactGroup();
                            // Group 0 is added to the reply list when no equal entry is present,
                            // so the delete below keeps it and the update loop upserts it with the
                            // default name.
                            defaultGroup.setId(0);
                            if (!contactGroups.contains(defaultGroup)) { 
                                defaultGroup.setName("未分组好友");
                                contactGroups.add(defaultGroup);
                            }
                            // Builds the keep-list for the deletes: groups 3 and 7 plus the added
                            // 0 give "(3,7,0,0)"; the trailing "0)" closes the comma-terminated
                            // list.
                            StringBuffer sb = new StringBuffer();
                            sb.append("(");
                            for (ContactGroup group : contactGroups) {
                                sb.append(group.getId()).append(",");
                            }
                            sb.append("0)");
                            // Groups, and their contact relations, that are missing from the
                            // server list are deleted in the batch, which runs after the immediate
                            // updates below.
                            operations.add(ContentProviderOperation
                                    .newDelete(PrinofenProviderUris.contactGroupUri)
                                    .withSelection("group_id not in "
                                                    + sb.toString(), null).build());
                            operations.add(ContentProviderOperation
                                    .newDelete(PrinofenProviderUris.contactGroupRelationUri)
                                    .withSelection("group_id not in "
                                                    + sb.toString(), null).build());
                            // 更新已有分组，更新不到的分组加入插入操作
                            for (ContactGroup group : contactGroups) {
                                ContentValues values = new ContentValues();
                                values.put("group_name", group.getName());
                                // The sort key is recomputed from the reply's name for every
                                // group, so renamed groups re-sort.
                                values.put("group_sort_key", NetworkUtil.getSortKey(group.getName(), group.getId()).toLowerCase());
                                // Updates run immediately, outside the batch; a group that matches
                                // no row is queued as an insert with its group_id instead.
                                int count = resolver.update(PrinofenProviderUris.contactGroupUri, values, "group_id=?", 
                                                new String[] { group.getId() + "" });
                                PrinofenLog.debug("--zyc--getContactGroup--", 
                                				"update group,name="+group.getName()+" id="+group.getId()+" count ="+count);
                                if(count < 1){
                                    values.put("group_id", group.getId());
                                    operations.add(ContentProviderOperation
                                    		.newInsert(PrinofenProviderUris.contactGroupUri)
                                    		.withValues(values)
                                    		.build());
                                }
                            }
                            try {
                                // Deletes and inserts run as one provider batch; the version is
                                // written only after the batch completes without an exception.
                                resolver.applyBatch("cn.com.prinofen.apad.provider", operations);
                                ContentValues values = new ContentValues();
                                values.put("contactgroup_version", version);
                                String mUserId = String.valueOf(mService.getUserId(-1));
                                int updateNum = resolver.update(PrinofenProviderUris.userUri, values, "_id=?", new String[] { mUserId });
                                PrinofenLog.debug("--zyc--getContactGroup--", "contact has save update,can update precence,version = "+version+" updateNum="+updateNum+", userId="+mUserId);
                            } catch (RemoteException e) {
                                PrinofenLog.error("--zyc--getContactGroup--", e.toString());
                            } catch (OperationApplicationException e) {
                                PrinofenLog.error("--zyc--getContactGroup--", e.toString());
                            }
                        }
                    } catch (Exception e) {
                        PrinofenLog.error("--zyc--getContactGroup--", e.toString());
                    } finally {
                        // 发送分组更新广播
                        mService.sendBroadcast(new Intent("cn.com.prinofen.logic.UserLogic.ACTION_UPDATE_CONTACTGROUPINFO"));
                        // Cleared before the re-call so that the recursive getContactGroup is not
                        // turned away by its own guard. This finally block also runs after the
                        // empty-list return above, so the group broadcast and the re-check happen
                        // on every reply, successful or not.
                        mGetContactGroupIng = false;
                        getContactGroup(mTempContactGroupVer);
                    }
                }
            });
        mService.sendRequest(socketRequest);

    }

    /** 
     * 获取在线、离线好友信息
     */
    private synchronized void getContactListInfo(final long contactListInfoVer, final boolean is_syncblack, final Intent af_syncblack) {
        // Pulls the contact list a page at a time, guarded by mGetContactIng like the group sync.
        // With a stored version of 40, target 40 finishes without a request, target 55 or -1
        // requests from 40, and -2 finishes at once. is_syncblack true sends 0 instead of the
        // stored version, pulling everything. Each reply calls this method again, so a chain ends
        // only through the early-finish path, which calls onGetContactListFinished.
        if(mGetContactIng) {
            return;
        }
        mGetContactIng = true;
        PrinofenLog.debug("--zyc--getContactList--", "getContactListInfo start t0=" + System.currentTimeMillis());
        ActionLog.write("getContactListInfo", "联系人：开始时间", "Action.log", false, true);
        final long localContactVersion = (is_syncblack)?0:
            Long.parseLong(ConfigVersions.getContactVersion(mService, mService.getUserId(-1), "0"));
        if ((localContactVersion >= contactListInfoVer && contactListInfoVer != -1) || contactListInfoVer == -2) {
            PrinofenLog.debug("--zyc--getContactList--", "getContactListInfo finished t7=" + System.currentTimeMillis());
            mGetContactIng = false;
            onGetContactListFinished(af_syncblack);
            return;
        }
        GetContactListInfoReqArgs request = new GetContactListInfoReqArgs();
        request.setContactListInfoVersion(localContactVersion);
        // At most 100 entries per page; getUnPullFlag in the reply says whether more remain.
        request.setCount(100);
        SocketRequest<GetContactListInfoReqArgs, GetContactListInfoRspArgs> socketRequest = new SocketRequest<GetContactListInfoReqArgs, GetContactListInfoRspArgs>(request,
            new HttpClient3.SocketResponseListener<GetContactListInfoRspArgs>() {
                @Override
                public void onSocketResponse(final boolean isServerResponse, final GetContactListInfoRspArgs response, int requestId) {
                    PrinofenLog.debug("--zyc--getContactList--", "getContactListInfo response start t2=" + System.currentTimeMillis());
                    // Stays true for a non-200 reply or an invalid user id, so the finally block
                    // then calls with mTempContactVersion, which ends the chain unless that
                    // version is newer than the stored one.
                    boolean isNeedContinue = true;
                    String userIds = "";
                    try {
                        if (isServerResponse && response != null) {
                            if (200 == response.getStatusCode() && response.getContactInfos() != null) {
                                PrinofenLog.debug("--zyc--getContactList--", "getContactListInfo response 200 t3=" + System.currentTimeMillis());
                                ActionLog.write("getContactListInfo", "结束时间", "Action.log", true, true);
                                int userId = mService.getUserId(-1);
                                if(userId != -1){// 用户id无效时不更新联系人
                                    long t1 = System.currentTimeMillis();
                                    PrinofenLog.debug("--zyc--getContactList--", "zyc applyBatch started: t1="+t1+" rspArgs.getPopulationFlag() = "+response.getPopulationFlag()+" size="+response.getContactInfos().size());
                                    // applyBatch runs operations in list order. On a flag-2 page
                                    // the owner's contacts and relations are deleted and
                                    // contact_version is reset first, then
                                    // saveOrUpdateContactList's rows follow, and its last
                                    // operation stores the page's version.
                                    ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
                                    // 删除表更新操作
                                    if(response.getPopulationFlag() == 2){
                                        //delete contact table
                                        operations.add(ContentProviderOperation
                                                        .newDelete(PrinofenProviderUris.contactUri)
                                                        .withSelection(
                                                                        "ower_id=" + String.valueOf(userId), null).build());
                                        //delete contact_group_relation
                                        operations.add(ContentProviderOperation
                                                        .newDelete(PrinofenProviderUris.contactGroupRelationUri)
                                                        .withSelection(
                                                                        "ower_id=" + String.valueOf(userId), null).build());
                                        // 重置联系人版本号
                                        operations.add(ContentProviderOperation
                                        		.newUpdate(PrinofenProviderUris.userUri)
                                        		.withValue("contact_version", "0")
                                        		.withSelection("_id=?", new String[]{String.valueOf(userId)})
                                        		.build());
                                        // Remains set for the rest of this pull, so later pages
                                        // insert rather than update.
                                        mIsPopulationFlagTotal = true;
                                    }
                                    ContentResolver resolver = mService.getContentResolver();
                                    PrinofenLog.debug("--zyc--getContactList--", "getContactListInfo response 200 t4=" + System.currentTimeMillis());
                                    // Only queues operations; nothing is written until the batch
                                    // below runs.
                                    userIds = saveOrUpdateContactList(resolver, operations, response.getContactInfos(), response.getContactInfoVersion(), userId, response.getPopulationFlag());
                                    PrinofenLog.debug("--zyc--getContactList--", "getContactListInfo response 200 t5=" + System.currentTimeMillis());
                                    try {
                                        // 将操作批量执行
                                        resolver.applyBatch("cn.com.prinofen.apad.provider", operations);
                                        long t2 = System.currentTimeMillis();
                                        PrinofenLog.debug("--zyc--getContactList--", "zyc applyBatch finished t2:" + t2+", operations"+operations.size()+", t2 - t1 = "+(t2-t1));
                                        PrinofenLog.debug("--zyc--getContactList--", "getContactListInfo response 200 finished t6=" + System.currentTimeMillis());
                                    } catch (RemoteException e) {
                                        PrinofenLog.error("--zyc--getContactList--", e.toString());
                                    } catch (OperationApplicationException e) {
                                        PrinofenLog.error("--zyc--getContactList--", e.toString());
                                    }
                                    // As in PGroupLogic, 1 means the pull is complete; any other value
                                    // leaves pages on the server.
                                    if (response.getUnPullFlag() != 1) {// 不为1时，没有更多数据
                                        isNeedContinue = false;
                                    }
                                }
                            }
                        }
                    } finally {
                        // Cleared before the re-calls below, which would otherwise be turned away
                        // by the guard.
                        mGetContactIng = false;
                        // A server reply continues the chain. While pages remain, -1 fetches the
                        // next one from the local version; otherwise mTempContactVersion ends it
                        // unless a newer version was pushed. A missing reply passes -2, which
                        // finishes without a request.
                        if (isServerResponse) {
                            if (isNeedContinue) {
                                getContactListInfo(mTempContactVersion,false, af_syncblack); // 继续获取联系人
                            } else {
                                getContactListInfo(-1, false, af_syncblack); // 获取新增、修改、删除的通讯录
                            }
                            //通讯录入库完成，发送广播通知UI更新
                            Intent intent = new Intent("cn.com.prinofen.logic.UserLogic.ACTION_UPDATE_CONTACTLISTINFO");
                            // Sent after every server reply, non-200 ones included, with the
                            // page's ids or an empty string.
                            intent.putExtra("EXTRA_CONTACT_USER_ID_LIST", userIds);
                            mService.sendBroadcast(intent);
                        } else {
                            getContactListInfo(-2 , false, af_syncblack); // 请求失败
                        }
                    }
                }
            });
        // 请求超时时间设置为3分钟
        socketRequest.setTimeout(180000);
        mService.sendRequest(socketRequest);
        PrinofenLog.debug("--zyc--getContactList--", "getContactListInfo send t1=" + System.currentTimeMillis());
    }

    /**获取在线、离线好友信息后的处理逻辑*/
    private void onGetContactListFinished(Intent af_syncblack) {
        // Runs on each early finish of getContactListInfo, including the end of every paging
        // chain, and clears the full-reload flag. Only the login chain passes a non-null Intent,
        // so only it fetches offline notifications and is re-broadcast with the FINISH action;
        // chains started by onHandleAction or doSetContactInfo end without a broadcast here.
        mIsPopulationFlagTotal = false;
        if(af_syncblack!=null) {
            getPersonalOfflineNotify();
            af_syncblack.setAction("cn.com.prinofen.logic.UserLogic.ACTION_UPDATE_CONTACTLISTINFO_FINISH");
            mService.sendBroadcast(af_syncblack);
        }
    }
    
    private void updateAddBuddyMessage(){
        PrinofenLog.debug("UserLogic", "getContactlistInfo, call updateAddBuddyMessage");
        ContentResolver resolver = mService.getContentResolver();
        ContentValues values = new ContentValues();
        Cursor cursor = null;
        String msgCon = "", addBuddyWay = "", senderId = "";
        try {
            // 更新系统消息表
            cursor = resolver.query(PrinofenProviderUris.systemMessageUri, 
                            null,
                            "msg_type=? AND msg_content=?",
                            new String[] { String.valueOf(-10), addBuddyWay }, 
                            null);
            if (cursor == null || cursor.getCount() <= 0) {
                return;
            }
            boolean found = false;
            while(cursor.moveToNext()) {
                senderId = cursor.getString(cursor.getColumnIndex("msg_sender_identifier"));
                if(!NetworkUtil.isContact(mService, senderId)) {
                    found = true;
                    break;
                }
            }
            // 没有符合条件的发送者时不更新系统消息
            if (found) {
                values.put("msg_type", -10);
                values.put("msg_create_time", DateFormat.format("yyyy-MM-dd kk:mm:ss", System.currentTimeMillis()).toString());
                values.put("msg_operation_type", 1);
                msgCon = cursor.getString(cursor.getColumnIndex("msg_title"));
                if(TextUtils.isEmpty(msgCon)){
                    try{
                        msgCon = NetworkUtil.getDisplayName(mService, Integer.parseInt(senderId));
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }
                values.put("msg_sender_identifier", senderId);
                values.put("msg_content", msgCon);
                resolver.update(PrinofenProviderUris.systemMessageUri, values, "msg_type=? AND msg_content=?", new String[] { String.valueOf(-10), addBuddyWay });
                PrinofenLog.debug("UserLogic", "getContactlistInfo, call updateAddBuddyMessage find and update");
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        values.clear();
        values.put("message_category", 7);
        values.put("message_type", -10);
        values.put("last_active_date", DateFormat.format("yyyy-MM-dd kk:mm:ss", System.currentTimeMillis()).toString());
        values.put("send_sort_key", System.currentTimeMillis());
        values.put("content", msgCon);
        values.put("sender_nickname", msgCon);
        values.put("target", "system_apply_target");
        storeOrUpdateRecentConversation(values,-1);
        Intent intent = new Intent("cn.com.prinofen.logic.ReceiverLogic.ACTION_NEWMESSAGE_NOTIFY");
        intent.putExtra("cn.com.prinofen.logic.ReceiverLogic.EXTRA_NEWMESSAGE_USERID", senderId);
        intent.putExtra("message_category", 7);
        intent.putExtra("message_type", -10);
        intent.putExtra("cn.com.prinofen.logic.ReceiverLogic.EXTRA_MESSAGE_TYPE", 3);
        mService.sendBroadcast(intent);
    }
	
	
	
	/**
	 * Queues, without running, the operations for one page and returns the page's ids as a quoted
	 * list; the last parameter receives the page's population flag. For add and update entries the
	 * row values come from fillContactListInfoValue. An update on an incremental page, with flag
	 * not 2 and no full reload in this pull, becomes an update of the contacts row and of the
	 * recent conversation's display_title; everything else becomes delete-then-insert, with the
	 * delete left out on a flag-2 page. Remove entries delete the row. Finally contact_version is
	 * set.
	 */
	private String saveOrUpdateContactList(ContentResolver resolver,
			List<ContentProviderOperation> opts, List<ContactListInfo> contactList,
			Long contactVersion, int ownerId, int loginAccOwnerId) {

		String ownerIdStr = String.valueOf(ownerId);
		String userIdStr = getContactUserIdStr(contactList);

		PrinofenLog.debug("--abc--getContactList--", userIdStr);
		
		// Relations of every listed user, removed ones included, are deleted before the loop
		// queues fresh relation inserts, so the inserts are what remain after the batch.
		addContactGroupRelationDeletes(opts, contactList, ownerIdStr);

		for (ContactListInfo info : contactList) {
			PrinofenLog.debug("--abc--getContactList--", "saveOrUpdateContactList user_id = " + info.getUserId() + " option = " + info.getOption());
			if ("add".equals(info.getOption()) || "update".equals(info.getOption())) {
				ContentValues contentValues = new ContentValues();
				fillContactListInfoValue(contentValues, info);
				if (!"add".equals(info.getOption())
						&& loginAccOwnerId != 2 && !mIsPopulationFlagTotal) {
					opts.add(ContentProviderOperation
							.newUpdate(PrinofenProviderUris.contactUri)
							.withValues(contentValues)
							.withSelection(
									"user_id = ? and ower_id=?",
									new String[]{String.valueOf(info.getUserId()), ownerIdStr})
							.build());
					ContentValues conv = new ContentValues();
					// The conversation title follows getDisplayName's order on the same values;
					// since local_name is always present, possibly empty, an empty name falls
					// through to nick_name, mobile_no and then sid.
					conv.put("display_title", getDisplayName(contentValues));
					opts.add(ContentProviderOperation
							.newUpdate(PrinofenProviderUris.recentConversationUri)
							.withValues(conv)
							.withSelection(
									"message_category = 1 " + "and target = ? and ower_id=?",
									new String[]{String.valueOf(info.getUserId()), ownerIdStr}).build());
				} else {
					// On a flag-2 page the owner's rows are already queued for deletion earlier in
					// the batch, so only the insert is queued here.
					if (loginAccOwnerId != 2) {
						opts.add(ContentProviderOperation
								.newDelete(PrinofenProviderUris.contactUri)
								.withSelection(
										"user_id = ? and ower_id=?",
										new String[]{String.valueOf(info.getUserId()), ownerIdStr})
								.build());
					}
					// user_id and ower_id are added only on the insert path; the update path
					// selects on them instead.
					contentValues.put("user_id", info.getUserId());
					contentValues.put("ower_id", ownerIdStr);
					opts.add(ContentProviderOperation
							.newInsert(PrinofenProviderUris.contactUri)
							.withValues(contentValues).build());
				}
				
				String contactListIDStr = info.getContactListId();
				Set<String> idSet = new HashSet<String>();
				// Group ids from contactListId: an empty value gives {"0"}; a single id accepted
				// by RegexUtil.isValidGroupId is used as is; otherwise the string is split on ';',
				// keeping accepted parts and adding "0" once for any rejected part. If "3" and "5"
				// are accepted and "x" is not, "3;x;5" gives {"3","0","5"}. The HashSet drops
				// repeats such as "3;3".
				if (TextUtils.isEmpty(contactListIDStr)) {
					idSet.add("0");
				} else if (RegexUtil.isValidGroupId(contactListIDStr)) {
					idSet.add(contactListIDStr);
				} else {
					String[] tempPids = contactListIDStr.split(";");
					if (tempPids != null) {
						for (int i = 0; i < tempPids.length; i++) {
							String tempPid = tempPids[i];
							if (RegexUtil.isValidGroupId(tempPid)) {
								idSet.add(tempPid);
							} else if (!idSet.contains("0")) {
								idSet.add("0");
							}
						}
					}
				}
				
				if (!idSet.isEmpty()) {
					Iterator<String> it = idSet.iterator();
					while (it.hasNext()) {
						contentValues = new ContentValues();
						contentValues.put("ower_id", ownerIdStr);
						contentValues.put("group_id", it.next());
						contentValues.put("user_id", info.getUserId());
						// One relation row per group id; the deletes queued earlier leave no stale
						// relation for this user.
						opts.add(ContentProviderOperation.newInsert(
								PrinofenProviderUris.contactGroupRelationUri)
								.withValues(contentValues).build());
					}
				}
			} else if ("remove".equals(info.getOption())) {
				// On a flag-2 page the row is already queued for deletion, so nothing is added for
				// remove entries there.
				if (loginAccOwnerId != 2) {
					opts.add(ContentProviderOperation
							.newDelete(PrinofenProviderUris.contactUri)
							.withSelection(
									"user_id = ? and ower_id=?",
									new String[]{String.valueOf(info.getUserId()), ownerIdStr})
							.build());
				}
			}
		}
		
		ContentValues contentValues = new ContentValues();
		// The version write is the last operation, so it is applied in the same batch after all of
		// this page's rows.
		contentValues.put("contact_version", contactVersion);
		opts.add(ContentProviderOperation
				.newUpdate(PrinofenProviderUris.userUri)
				.withValues(contentValues)
				.withSelection("_id=?", new String[]{ownerIdStr})
				.build());

		return userIdStr;
	}

	/**
	 * Splits the relation deletes into chunks of at most 500 ids, so each statement binds at most
	 * 501 arguments, within SQLite's long-standing default limit of 999 variables. For 1203
	 * contacts this gives three deletes, covering indexes 0-499, 500-999 and 1000-1202. A null
	 * list adds nothing.
	 */
	private void addContactGroupRelationDeletes(List<ContentProviderOperation> opts,
			List<ContactListInfo> contactList, String ownerIdStr) {
		if (contactList == null) {
			return;
		}
		int size = contactList.size();
		for (int start = 0; start < size; start += 500) {
			int end = Math.min(start + 500, size);
			List<String> args = new ArrayList<String>();
			StringBuilder selection = new StringBuilder("user_id in (");
			for (int i = start; i < end; i++) {
				// Writes one placeholder per id, comma-separated after the first; three ids give
				// "user_id in (?,?,?) and ower_id=?".
				selection.append(i > start ? ",?" : "?");
				args.add(String.valueOf(contactList.get(i).getUserId()));
			}
			selection.append(") and ower_id=?");
			args.add(ownerIdStr);
			opts.add(ContentProviderOperation
					.newDelete(PrinofenProviderUris.contactGroupRelationUri)
					.withSelection(selection.toString(),
							args.toArray(new String[args.size()]))
					.build());
		}
	}

	/**
	 * Returns the first non-empty value of local_name, nick_name and mobile_no, else sid as is,
	 * possibly null; e.g. an empty local name with nick Amy gives Amy.
	 */
	private String getDisplayName(ContentValues c) {
		String localName = c.getAsString("local_name");
		String nickName = "";
		String smsNumber = "";
		String sid = "";
		if (TextUtils.isEmpty(localName)) {
			nickName = c.getAsString("nick_name");
		} else {
			return localName;
		}

		if (TextUtils.isEmpty(nickName)) {
			smsNumber = c.getAsString("mobile_no");
		} else {
			return nickName;
		}

		if (TextUtils.isEmpty(smsNumber)) {
			sid = c.getAsString("sid");
		} else {
			return smsNumber;
		}

		return sid;
	}
	
	/**
	 * Ids 12 and 34 give ('12','34'); a null or empty list gives (). The last comma is removed
	 * before the closing parenthesis.
	 */
	private String getContactUserIdStr(List<ContactListInfo> contactList) {
		StringBuffer contactUserIdStr = new StringBuffer("(");
		if (contactList != null && contactList.size() > 0) {
			for (ContactListInfo c : contactList) {
				contactUserIdStr.append("'");
				contactUserIdStr.append(c.getUserId());
				contactUserIdStr.append("',");
			}
			contactUserIdStr.deleteCharAt(contactUserIdStr.length() - 1);
		}
		contactUserIdStr.append(")");
		return contactUserIdStr.toString();
	}
	
	private ContentValues fillContactListInfoValue(ContentValues values,
			ContactListInfo contactInfo) {
		// Text fields are written only when non-empty and numeric ones only when non-zero, so an
		// absent value leaves the stored column unchanged on update.
		if (!TextUtils.isEmpty(contactInfo.getUri())) {
			values.put("uri", contactInfo.getUri());
		}
		if (contactInfo.getSid() != 0) {
			values.put("sid", contactInfo.getSid());
		}
		if (contactInfo.getMobileNo() != 0) {
			values.put("mobile_no", String.valueOf(contactInfo.getMobileNo()));
		}
		if (!TextUtils.isEmpty(contactInfo.getNickName())) {
			values.put("nick_name", contactInfo.getNickName());
		}
		if (!TextUtils.isEmpty(contactInfo.getImpresa())) {
			values.put("impresa", contactInfo.getImpresa());
		}
		if (contactInfo.getPortraitCrc() != 0) {
			values.put("portrait_crc", contactInfo.getPortraitCrc());
		}
		if (!TextUtils.isEmpty(contactInfo.getCarrier())) {
			values.put("carrier", contactInfo.getCarrier());
		}
		// Carrier status, service status and relation status are always written; relation_status
		// is copied into contact_status too.
		values.put("carrier_status", contactInfo.getCarrierStatus());
		values.put("basic_service_status", contactInfo.getBasicServiceStatus());
		// local_name is always written, as "" when absent, so a name cleared on the server is
		// cleared locally.
		if (!TextUtils.isEmpty(contactInfo.getLocalName())) {
			values.put("local_name", contactInfo.getLocalName());
		} else {
			values.put("local_name", "");
		}
		values.put("relation_status", contactInfo.getRelationStatus());
		values.put("contact_status", contactInfo.getRelationStatus());
		if (!TextUtils.isEmpty(contactInfo.getSmsOnlineStatus())) {
			values.put("sms_online_status", contactInfo.getSmsOnlineStatus());
		}
		if (!TextUtils.isEmpty(contactInfo.getPermission())) {
			values.put("permission", contactInfo.getPermission());
		}
		// is_vip is set only when a services string is present, and is 1 when code 50 is one of
		// its comma-separated entries. With no services string, the stored is_vip is left as it is.
		if (!TextUtils.isEmpty(contactInfo.getServices())) {
			values.put("services", contactInfo.getServices());
			if (("," + contactInfo.getServices() + ",").contains(",50,")) {
				values.put("is_vip", 1);
			} else {
				values.put("is_vip", 0);
			}
		}
		
		return NetworkUtil.filterContentValues(values);
	}
	
	private void getPersonalOfflineNotify() {
		GetPersonalOfflineNotifyReq acceptableAddr = new GetPersonalOfflineNotifyReq();
		
		SocketRequest socketRequest = new SocketRequest<>(acceptableAddr,
						new SocketResponseListener<GetPersonalOfflineNotifyRsp>() {
					@Override
					public void onSocketResponse(boolean isServerResponse,
							GetPersonalOfflineNotifyRsp rsp, int nativeStatusCode) {
						if (isServerResponse) {
							if (200 == rsp.getStatusCode()) {
								
							} else if (400 == rsp.getStatusCode()) {
								
							} else if (401 == rsp.getStatusCode()) {
								
							} else if (404 == rsp.getStatusCode()) {
								
								return;
							}
						}
					}
				});

		mService.sendRequest(socketRequest);
	}
	
	
	/**
	 * GETs the URL held in EXTRA_USERINFO_URI with a five-second timeout. On 200 the response
	 * content is attached under the ACTION_GET_USERPORTRAIT string, used as the extra key. For
	 * every response the status code is attached and the Intent broadcast.
	 */
	private void doDownloadHDPortrait(final Intent extra) {
		String userInfoUri = extra.getStringExtra("cn.com.prinofen.logic.EXTRA_USERINFO_URI");
		extra.getStringExtra("cn.com.prinofen.logic.MessageLogic.EXTRA_USER_ID");
		
		cn.com.prinofen.http.HttpRequest2 httpRequest = new cn.com.prinofen.http.HttpRequest2(userInfoUri,
				HttpRequest2.METHOD_GET, new HttpResponseListener() {
					@Override
					public void onHttpResponse(HttpResponse2 response) {
						int statusCode = response.getStatusCode();
						
						if (statusCode == 200) {
							extra.putExtra("cn.com.prinofen.logic.UserLogic.ACTION_GET_USERPORTRAIT",
									response.getContent());
						}
						extra.putExtra("cn.com.prinofen.logic.BaseLogic.EXTRA_STATUE_CODE", statusCode);
						mService.sendBroadcast(extra);
					}
				});
		httpRequest.addHeader("Accept", "*/*");
		httpRequest.addHeader("Content-Length", "0");
		httpRequest.setTimeout(1000 * 5);
		mService.postHttpRequest(httpRequest);
	}
	
	/**
	 * Sends two independent requests for the same user: a permission response granting identity=1,
	 * and a contact update that sets the same permission and the buddy-list string from the
	 * intent. Only a 403 reply to the first has a local effect, marking system message messageId
	 * with msg_operation_result 4. Neither reply is broadcast.
	 */
	private void doPermssionResponse(final Intent data) {

		int userId = data.getIntExtra("userId", -1);
		final int messageId = data.getIntExtra("messageId", -1);
		PrinofenLog.debug("UserLogic", "public mobile  isAccept =   userId="
				+ userId);
		
		PermissionResponseV5ReqArgs arg = new PermissionResponseV5ReqArgs();
		arg.setUserId(userId);
		arg.setPermission("identity=1");
		arg.setRef(AccountInfo.getRef());
		SocketRequest socketRequest = new SocketRequest<>(arg,
				new SocketResponseListener<PermissionResponseV5RspArgs>() {
					@Override
					public void onSocketResponse(boolean isServerResponse,
							PermissionResponseV5RspArgs rsp,
							int nativeStatusCode) {
						if (isServerResponse) {
							if (403 == rsp.getStatusCode()) {
								ContentResolver resolver = mService.getContentResolver();
								ContentValues values = new ContentValues();
								values.put("msg_operation_result", 4);
								resolver.update(PrinofenProviderUris.systemMessageUri, values,
										"_id=?", new String[] { String
												.valueOf(messageId) });
							}
						}
					}
				});
		mService.sendRequest(socketRequest);
		SetContactInfoV5Req contractInfo = new SetContactInfoV5Req();
		contractInfo.setUserId(userId);
		contractInfo.setPermission("identity=1");
		String groupIds = data
				.getStringExtra("cn.com.prinofen.logic.UserLogic.EXTRA_SETCONTACT_INFO_GROUP_LIST");
		contractInfo.setBuddyLists(groupIds);
		SetContactInfoV5ReqArgs setContactArgs = new SetContactInfoV5ReqArgs();
		List<SetContactInfoV5Req> tempList = new ArrayList<>();
		tempList.add(contractInfo);
		setContactArgs.setContacts(tempList);
		SocketRequest socketRequest1 = new SocketRequest<>(setContactArgs,
				new SocketResponseListener<SetContactInfoV5RspArgs>() {
					@Override
					public void onSocketResponse(boolean isServerResponse,
							SetContactInfoV5RspArgs rsp, int nativeStatusCode) {

					}
				});
		
		socketRequest1.setTimeout(1000 * 15L);
		mService.sendRequest(socketRequest1);
	}
	
	/**
	 * Requests identity=1 permission for one user and broadcasts the Intent with the reply's
	 * status, or with the native status when there is no reply object.
	 */
	private void doProcessPublicMobile(final Intent data) {
		int userId = data.getIntExtra("userId", -1);
		PrinofenLog.debug("UserLogic", "public mobile  isAccept =   userId="+userId);
		PermissionRequestV5ReqArgs req = new PermissionRequestV5ReqArgs();
		PermissionRequestV5Req permissionRequestReq = new PermissionRequestV5Req();
		permissionRequestReq.setUserId(userId);
		permissionRequestReq.setPermission("identity=1");
		List<PermissionRequestV5Req> requestList = new ArrayList<>();
		requestList.add(permissionRequestReq);
		req.setBuddies(requestList);
		SocketRequest socketRequest = new SocketRequest<>(req,
				new SocketResponseListener<PermissionRequestV5RspArgs>() {
					@Override
					public void onSocketResponse(boolean isServerResponse,
							PermissionRequestV5RspArgs rsp, int nativeStatusCode) {
						PrinofenLog.debug("tag", "sendOffline.isServerResponse = "
								+ isServerResponse + ", nativeStatusCode = "
								+ nativeStatusCode);
						data.putExtra(
								"cn.com.prinofen.logic.BaseLogic.EXTRA_STATUE_CODE",
								rsp != null ? rsp.getStatusCode()
										: nativeStatusCode);
						mService.sendBroadcast(data);
					}
				});
		mService.sendRequest(socketRequest);
	}
	
	
	/**
	 * Answers an incoming friend request. accept, userId and messageId are all required; otherwise
	 * nothing is sent or broadcast. The original system message's add_buddy_type decides whether
	 * the mobile number is exposed. On 200 the user leaves the recommend list, a contacts row is
	 * inserted when the relation status is 1, and pending messages from the sender (type -1,
	 * result 3) take the relation status as their result; 403 and 520 insert a row and set result
	 * 4 or 6. Every reply is broadcast.
	 */
	private void doProcessAddBuddyRequest(final Intent data) {
		int accept = data.getIntExtra("accept", -1);
		final int userId = data.getIntExtra("userId", -1); 
		int messageId = data.getIntExtra("messageId", -1); 
		if (messageId == -1 || userId == -1 || accept == -1) {
			return;
		}
		final ContactRequestV5ReqArgs offline = new ContactRequestV5ReqArgs();
		offline.setUserId(userId);
		// The new buddy goes into group "0", with online notification off.
		offline.setBuddyLists("0");
		offline.setOnlineNotify(0);
		
		int isUserAllowExposeMobileNo = 0;
		ContentResolver resolver = mService.getContentResolver();
		Cursor query = null;
		try {
			query = resolver.query(PrinofenProviderUris.systemMessageUri,
					null, "_id=?", new String[] { "" + messageId }, null);
			if (null != query && query.moveToFirst()) {
				// getColumnIndexOrThrow throws IllegalArgumentException when the column is
				// missing, which falls back to not exposing the mobile.
				int bType = query.getInt(query.getColumnIndexOrThrow(
						"add_buddy_type"));
				// add_buddy_type 1 exposes the mobile number (1); any other value keeps it hidden
				// (0).
				isUserAllowExposeMobileNo = bType == 1 ? 1 : 0;
			}
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			isUserAllowExposeMobileNo = 0;
		} finally {
			if (query != null && !query.isClosed()) {
				query.close();
				query = null;
			}
		}
		offline.setExposeMobileNo(isUserAllowExposeMobileNo);
		
		offline.setExposeBasicPresence(1);
		offline.setAcceptInstantMessage(1);
		offline.setExposeName(0);//don't expose my local_name
		
		offline.setReason(data.getStringExtra("msg_content"));
		
		SocketRequest socketRequest = new SocketRequest<>(offline,
				new SocketResponseListener<ContactRequestV5RspArgs>() {
					@Override
					public void onSocketResponse(boolean isServerResponse,
							ContactRequestV5RspArgs rsp, int nativeStatusCode) {
						// Starts as the native code and is replaced by the reply's status only
						// when the server answered.
						int statusCode = nativeStatusCode;
						if (isServerResponse) {
							statusCode = rsp.getStatusCode();
						}
						if (200 == statusCode) {
							int buddyStatus = rsp.getRelationStatus();
							ContentResolver resolver = mService.getContentResolver();
							ContentValues newValues = new ContentValues();
							
							//does the user in prinofen recommend list,then need delete it
							resolver.delete(PrinofenProviderUris.recommendFriendsUri,
									"user_id =?",
									new String[] { rsp.getUserId() + "" });
							
							if (buddyStatus == 1) {
								//add ContentProvider
								newValues.put("user_id", rsp.getUserId());
								newValues.put("local_name", rsp.getLocaName());
								newValues.put("version", rsp.getContactsVersion());
								newValues.put("contact_status", rsp.getRelationStatus());
								resolver.insert(PrinofenProviderUris.contactUri, newValues);
							}
							
							newValues.clear();
							// The system message's result becomes the reply's relation status, but
							// only for rows of type -1 from this sender still marked 3.
							newValues.put("msg_operation_result", rsp.getRelationStatus());
							//change the system message 
							resolver.update(PrinofenProviderUris.systemMessageUri,
									newValues, "msg_type=? AND msg_sender_identifier=? AND msg_operation_result=?",
									new String[] {String.valueOf(-1), String.valueOf(userId), String.valueOf(3)});
							
						} else if (403 == statusCode) {
							ContentResolver resolver = mService.getContentResolver();
							ContentValues newValues = new ContentValues();
							//add ContentProvider
							newValues.put("user_id", userId);
							newValues.put("local_name", rsp.getLocaName());
							newValues.put("version", rsp.getContactsVersion());
							newValues.put("contact_status", rsp.getRelationStatus());
							resolver.insert(PrinofenProviderUris.contactUri, newValues);
							newValues.clear();
							newValues.put("msg_operation_result", 4);
							//change the system message 
							resolver.update(PrinofenProviderUris.systemMessageUri,
									newValues, "msg_type=? AND msg_sender_identifier=? AND msg_operation_result=?",
									new String[] {String.valueOf(-1), String.valueOf(userId), String.valueOf(3)});
							
						} else if (520 == statusCode) {
							ContentResolver resolver = mService.getContentResolver();
							ContentValues newValues = new ContentValues();
							//add ContentProvider
							newValues.put("user_id", userId);
							newValues.put("local_name", rsp.getLocaName());
							newValues.put("version", rsp.getContactsVersion());
							newValues.put("contact_status", rsp.getRelationStatus());
							resolver.insert(PrinofenProviderUris.contactUri, newValues);
							newValues.clear();
							newValues.put("msg_operation_result", 6);
							//change the system message 
							resolver.update(PrinofenProviderUris.systemMessageUri,
									newValues, "msg_type=? AND msg_sender_identifier=? AND msg_operation_result=?",
									new String[] {String.valueOf(-1), String.valueOf(userId), String.valueOf(3)});
						}
						data.putExtra("cn.com.prinofen.logic.BaseLogic.EXTRA_STATUE_CODE", statusCode);
						mService.sendBroadcast(data);
						
					}
				});
				// The result is set after the listener is built but before sendRequest, so the
				// request carries it: accept 1 sends 1, and any other value, such as 0, sends 2.
				if (accept == 1) {
					offline.setResult(1);
				} else {
					offline.setResult(2);
				}
				mService.sendRequest(socketRequest);
	}
	private List<PGGroupRegGroupReq> doGetNativePGGroupRegGroupList() {
		ArrayList<PGGroupRegGroupReq> pggroups = new ArrayList<>();
		Cursor cursor = null;
		try {
			cursor = mService.getContentResolver().query(
					PrinofenProviderUris.pgGroupUri,
					new String[] {
							"uri",
							"version"
					}, null, null, null);
			if (cursor != null && cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					PGGroupRegGroupReq pg = new PGGroupRegGroupReq();
					pg.setUri(cursor.getString(cursor.getColumnIndex("uri")));
					String version = cursor.getString(cursor.getColumnIndex("version"));
					if (TextUtils.isEmpty(version)) {
						version = "0";
					}
					pg.setVersion(version);
					pggroups.add(pg);
				}
			}
		} finally {
			if (cursor != null) {
				cursor.close();
				cursor = null;
			}
		}

		return pggroups;
	}

	private List<DGGroupRegGroup> doGetNativeDGGroupRegGroupList() {
		List<DGGroupRegGroup> tempList = null;
		Cursor cursor = null;
		try {
			cursor = mService.getContentResolver().query(
					PrinofenProviderUris.dgroupUri,
					new String[] {
							"group_uri",
							"version"
					}, null, null, null);
			if (cursor != null && cursor.getCount() > 0) {
				tempList = new ArrayList<>();
				while (cursor.moveToNext()) {
					String version = cursor.getString(cursor.getColumnIndex("version"));
					if (!TextUtils.isEmpty(version)) {
						DGGroupRegGroup dg = new DGGroupRegGroup();
						dg.setUri(cursor.getString(cursor.getColumnIndex("group_uri")));
						dg.setGroupVersion(version);
						tempList.add(dg);
					}
				}
			}
		} finally {
			if (cursor != null) {
				cursor.close();
				cursor = null;
			}
		}

		return tempList;
	}
	
	private String doGetPersonalVersion(String versionColN) {
		Cursor cursor = null;
		try {
			cursor = mService.getContentResolver().query(
					PrinofenProviderUris.userUri,
					new String[] { versionColN },
					"_id=?",
					new String[] { "" + mService.getUserId(-1) }, null);
			if (cursor != null && cursor.moveToFirst()) {
				int versionColIndex = cursor.getColumnIndex(versionColN);
				String version = cursor.getString(versionColIndex);
				if (TextUtils.isEmpty(version)) {
					version = "0";
				}
				return version;
			}
		} finally {
			if (cursor != null) {
				cursor.close();
				cursor = null;
			}
		}
		return "0";
	}
	
	/**
	 * Entry point for RomLogic callers. It converts the long mobile extra to the string key
	 * doAddBuddy reads, so a missing value becomes "-1", supplies the description and the fixed
	 * greeting, then runs doAddBuddy, whose reply is also dispatched to RomLogic when
	 * EXTRA_ROM_WHAT is set.
	 */
	public void doAddBuddy4Rom(final Intent extra) {
		long userMobile = extra.getLongExtra("mobile", -1);
		extra.putExtra("cn.com.prinofen.logic.UserLogic.EXTRA_USERINFO_MOBILE", String.valueOf(userMobile));
		String loginAccountAddr = AccountInfo.getLoginAccountAddr();
		
		//增加ref参数
		String ref = !TextUtils.isEmpty(loginAccountAddr) ? AccountInfo
				.getRef() : loginAccountAddr;
		// The description is AccountInfo.getRef() when a login address exists; otherwise the empty
		// or null address itself is used.
		extra.putExtra("cn.com.prinofen.logic.UserLogic.EXTRA_ADDBUDDY_DESC", ref);
		extra.putExtra("cn.com.prinofen.logic.UserLogic.EXTRA_ADDBUDDYPHRASE", "想加您为飞信好友，常联系");
		doAddBuddy(extra);
	}

    private void doAddBuddy(final Intent intent)
    {
        // Adds one buddy. A mobile extra yields uri tel:<mobile> with mobile exposure on;
        // otherwise sip:<sid> with exposure off. The description and greeting are XML-escaped. On
        // 200, each successful buddy is upserted into contacts, removed from recommend friends,
        // related to the chosen group if any, and recorded as a system message. The Intent is
        // broadcast once per returned buddy, or once with the overall status on failure.
        AddBuddyV5BuddyReq addBuddy = new AddBuddyV5BuddyReq();
        addBuddy.setBuddyLists("未分组");
        // 设置手机号或uri
        String mobile = intent.getStringExtra("cn.com.prinofen.logic.UserLogic.EXTRA_USERINFO_MOBILE");
        String nickName = intent.getStringExtra("cn.com.prinofen.logic.UserLogic.EXTRA_USERINFO_NICK_NAME");
        String name = intent.getStringExtra("cn.com.prinofen.logic.UserLogic.EXTRA_USERINFO_NAME");
        String sid = null;
        if (mobile != null) {
            addBuddy.setUri("tel:" + mobile);
            addBuddy.setExposeMobileNo(1);
        } else {
            sid = intent.getStringExtra("cn.com.prinofen.logic.UserLogic.EXTRA_USERINFO_SID");
            addBuddy.setUri("sip:" + sid);
            addBuddy.setExposeMobileNo(0);
        }
        if (!TextUtils.isEmpty(nickName)) {
            name = nickName;
        }
        // The name used as the system message title is the nickname first, else the name extra,
        // else the mobile, else the sid; with neither nickname nor name, a mobile extra supplies
        // the title.
        if (TextUtils.isEmpty(name)) {
            name = mobile == null ? sid : mobile;
        }
        // The server-side local name is the nickname extra, possibly null, not the fallback name
        // above.
        addBuddy.setLocalName(nickName);
        addBuddy.setDesc(XmlEscaper.escape(intent.getStringExtra("cn.com.prinofen.logic.UserLogic.EXTRA_ADDBUDDY_DESC")));
        String phrase = intent.getStringExtra("cn.com.prinofen.logic.UserLogic.EXTRA_ADDBUDDYPHRASE");
        addBuddy.setAddBuddyPhrase(XmlEscaper.escape(phrase));
        // 设置分组id
        final String groupId = intent.getStringExtra("cn.com.prinofen.logic.UserLogic.EXTRA_USERINFO_GROUP_ID");
        if (!TextUtils.isEmpty(groupId)) {
            // A non-empty group id replaces the default group; the same id is used later for the
            // local relation row.
            addBuddy.setBuddyLists(groupId);
            PrinofenLog.debug("zhangsan", "groupId = " + groupId);
        }
        List<AddBuddyV5BuddyReq> addBuddyList = new ArrayList<AddBuddyV5BuddyReq>();
        addBuddyList.add(addBuddy);
        AddBuddyV5ReqArgs addBuddyV5Request = new AddBuddyV5ReqArgs();
        addBuddyV5Request.setBuddies(addBuddyList);
        // Extras are re-read into finals for use inside the listener.
        final String phone = intent.getStringExtra("cn.com.prinofen.logic.UserLogic.EXTRA_USERINFO_MOBILE");
        final String scid = intent.getStringExtra("cn.com.prinofen.logic.UserLogic.EXTRA_USERINFO_SID");
        final String nick = intent.getStringExtra("cn.com.prinofen.logic.UserLogic.EXTRA_USERINFO_NICK_NAME");
        final String messageTitle = name;
        SocketRequest request = new SocketRequest<AddBuddyV5ReqArgs, AddBuddyV5RspArgs>(addBuddyV5Request,
                new HttpClient3.SocketResponseListener<AddBuddyV5RspArgs>() {
                    public void onSocketResponse(boolean success, AddBuddyV5RspArgs response, int statusCode)
                    {
                        // Per-buddy results are examined only when the overall reply is 200.
                        if (success && 200 == response.getStatusCode()) {
                            for (AddBuddyV5BuddyRsp addBuddyRes : response.getBuddies()) {
                                if (addBuddyRes.getStatusCode() == 200) {
                                    ContentResolver resolver = mService.getContentResolver();
                                    ContentValues cv = new ContentValues();
                                    String userId = addBuddyRes.getUserId();
                                    setContactCursorValue(addBuddyRes, phone, scid, nick, cv);
                                    Cursor contactCursor = null;
                                    try {
                                        contactCursor = resolver.query(PrinofenProviderUris.contactUri, new String[] {
                                            "_id"
                                        }, "user_id=? ", new String[] {
                                            userId
                                        }, null);
                                        // Upsert keyed by user_id; user_id is dropped from the
                                        // update values because it is the selector.
                                        if (contactCursor != null && contactCursor.getCount() > 0) {
                                            cv.remove("user_id");
                                            resolver.update(PrinofenProviderUris.contactUri, cv,
                                                    "user_id = ?", new String[] {
                                                        userId
                                                    });
                                        } else {
                                            resolver.insert(PrinofenProviderUris.contactUri, cv);
                                        }
                                    } finally {
                                        if (contactCursor != null) {
                                            contactCursor.close();
                                        }
                                    }
                                    // 同时把这个好友从陌生人中删除
                                    resolver.delete(PrinofenProviderUris.recommendFriendsUri, "user_id=?", new String[] {
                                        userId
                                    });
                                    // 插入contactGroupRelation表中
                                    if (groupId != null) {
                                        Cursor contactGroupRelationUri = null;
                                        boolean isExists = false;
                                        try {
                                            contactGroupRelationUri = resolver.query(PrinofenProviderUris.contactGroupRelationUri, new String[] {
                                                "_id"
                                            }, "user_id=? and group_id=?", new String[] {
                                                userId, groupId
                                            }, null);
                                            if (contactGroupRelationUri != null && contactGroupRelationUri.getCount() > 0) {
                                                isExists = true;
                                            }
                                        } finally {
                                            if (contactGroupRelationUri != null) {
                                                contactGroupRelationUri.close();
                                            }
                                        }
                                        if (!isExists) {
                                            ContentValues values = new ContentValues();
                                            values.put("group_id", groupId);
                                            values.put("user_id", userId);
                                            resolver.insert(PrinofenProviderUris.contactGroupRelationUri, values);
                                        }
                                    }
                                    // 发送广播
                                    intent.putExtra("cn.com.prinofen.logic.BaseLogic.EXTRA_STATUE_CODE", addBuddyRes.getStatusCode());
                                    mService.sendBroadcast(intent);
                                    // scid is passed as the third argument, which
                                    // saveAddBuddyMessage turns into msg_sender_uri through
                                    // NetworkUtil.sidToUri.
                                    saveAddBuddyMessage(userId, messageTitle, scid);
                                } else {
                                    intent.putExtra("cn.com.prinofen.logic.BaseLogic.EXTRA_STATUE_CODE", addBuddyRes.getStatusCode());
                                    mService.sendBroadcast(intent);
                                }
                            }
                            PrinofenLog.debug("UserLogic", "addBuddy  200" + "    " + "addBuddy.getStatusCode = "
                                    + response.getStatusCode());
                            // The overall 200 is what RomLogic receives, even when an individual
                            // buddy failed.
                            statusCode = 200;
                        } else {
                            // On failure the server status replaces the native one when a reply
                            // exists, and the Intent is broadcast with it.
                            statusCode = success ? response.getStatusCode() : statusCode;
                            mService.sendBroadcast(intent.putExtra("cn.com.prinofen.logic.BaseLogic.EXTRA_STATUE_CODE",
                                    success ? response.getStatusCode() : statusCode));
                        }
                        // RomLogic is notified only when the caller set EXTRA_ROM_WHAT; the status
                        // is sent as a string under "statuscode".
                        if (intent.getIntExtra("cn.com.prinofen.service.PrinofenService.EXTRA_ROM_WHAT", -1) != -1) {
                            intent.putExtra("statuscode", String.valueOf(statusCode));
                            RomLogic.getInstance(mService).dispatchMsg(intent);
                        }
                    }
                });
        // An eight-second timeout.
        request.setTimeout(8000L);
        mService.sendRequest(request);
    }

    /**
     * 添加好友成功后往系统消息中插入消息,保证系统消息中加好友确认消息提示内容正确
     * 
     * @param sourceId
     * @param name
     * @param uri
     */
    private void saveAddBuddyMessage(String sourceId, String name, String uri)
    {
        // Records an accepted buddy as a system message of type -10: every existing message of
        // type -1, -9 or -10 from sourceId is overwritten, or a new one is inserted. The
        // system_apply_target recent conversation is then refreshed with the name as sender;
        // message_al "other" tells storeOrUpdateRecentConversation to keep its unread count, or to
        // start it at 0 for a new row.
        ContentResolver contentResolver = mService.getContentResolver();
        ContentValues buddyMessage = new ContentValues();
        buddyMessage.put("msg_type", Integer.valueOf(-10));
        buddyMessage.put("msg_sender_identifier", sourceId);
        buddyMessage.put("msg_title", name);
        buddyMessage.put("msg_content", "");
        buddyMessage.put("msg_sender_uri", NetworkUtil.sidToUri(uri));
        buddyMessage.put("msg_create_time", DateFormat.format("yyyy-MM-dd kk:mm:ss", System.currentTimeMillis()).toString());
        buddyMessage.put("msg_operation_type", Integer.valueOf(1));
        Cursor cursor = null;
        try {
            cursor = contentResolver.query(PrinofenProviderUris.systemMessageUri, null,
                    "msg_type in (-1,-9,-10) AND msg_sender_identifier=?", new String[] {
                        sourceId
                    }, null);
            if (cursor != null && cursor.moveToFirst()) {
                contentResolver.update(PrinofenProviderUris.systemMessageUri, buddyMessage,
                        "msg_type in (-1,-9,-10) AND msg_sender_identifier=?", new String[] {
                            sourceId
                        });
            } else {
                contentResolver.insert(PrinofenProviderUris.systemMessageUri, buddyMessage);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        ContentValues values = new ContentValues();
        values.put("message_category", Integer.valueOf(7));
        values.put("message_type", Integer.valueOf(-10));
        values.put("last_active_date", DateFormat.format("yyyy-MM-dd kk:mm:ss", System.currentTimeMillis()).toString());
        values.put("send_sort_key", System.currentTimeMillis());
        values.put("content", "");
        values.put("sender_nickname", name);
        values.put("target", "system_apply_target");
        values.put("message_al", "other");
        storeOrUpdateRecentConversation(values, -1);

    }

    /**
     * Fills contact values from an add-buddy reply: nickname, phone and sid only when non-empty,
     * then user id, local name, uri and relation status from the reply, written as given even when
     * null.
     */
    public void setContactCursorValue(AddBuddyV5BuddyRsp addBuddyRes, String phone, String scid, String nick,
            ContentValues cv)
    {
        if (!TextUtils.isEmpty(nick)) {
            cv.put("nick_name", nick);
        }
        if (!TextUtils.isEmpty(phone)) {
            cv.put("mobile_no", phone);
        }
        if (!TextUtils.isEmpty(scid)) {
            cv.put("sid", scid);
        }
        cv.put("user_id", addBuddyRes.getUserId());
        cv.put("local_name", addBuddyRes.getLocalName());
        cv.put("uri", addBuddyRes.getUri());
        cv.put("contact_status", addBuddyRes.getRelationStatus());

    }

    /**
     * Builds a recommend-friends row. The name column falls back from name to phone (ignoring "0")
     * to scid; when none of them exists user_id is put, and user_id is put again below in every
     * case. The remaining columns get fixed defaults, and ower_id comes from AccountInfo.
     */
    public ContentValues setRecommendCursorValue(AddBuddyV5BuddyRsp addBuddyRes, String phone, String scid, String name)
    {
        ContentValues recCV = new ContentValues();
        if (!TextUtils.isEmpty(name)) {
            recCV.put("name", name);
        } else if (phone != null && !phone.equals("0") && !phone.equals("")) {
            recCV.put("name", phone);
        } else if (!TextUtils.isEmpty(scid)) {
            recCV.put("name", scid);
        } else if (!TextUtils.isEmpty(addBuddyRes.getUserId())) {
            recCV.put("user_id", addBuddyRes.getUserId());
        }
        if (!TextUtils.isEmpty(phone)) {
            recCV.put("mobileNo", phone);

        }
        if (!TextUtils.isEmpty(scid)) {
            recCV.put("sid", scid);
        }
        recCV.put("user_id", addBuddyRes.getUserId());
        recCV.put("ower_id", AccountInfo.getUserId());
        recCV.put("type", "no");
        recCV.put("friendcount", "0");
        recCV.put("bosscount", "0");
        recCV.put("addressbook", "0");
        recCV.put("bothway", "99");
        recCV.put("userinfoex", "");
        recCV.put("contactType", 0);
        return recCV;
    }

    /**
     * 获取联系人在线状态
     */

    private void doGetContactInfoOnlineStatus(Intent intent)
    {

        // Queries one contact's presence; EXTRA_CONTACT_ID must be numeric, since Integer.valueOf
        // throws otherwise. With a reply object, its status goes under "retCode", the raw base
        // under the online-status extra, and a mapped value is stored: base 0 gives 2, base 100,
        // 400, 499 or 600 gives 1, and anything else or a non-200 reply gives 0; e.g. "400" stores
        // 1. The Intent is broadcast for every response.
        final String contactId = intent.getStringExtra("cn.com.prinofen.logic.UserLogic.EXTRA_CONTACT_ID");
        GetContactInfoOnLineStatusV5ReqArgs request = new GetContactInfoOnLineStatusV5ReqArgs();
        request.setContactId(Integer.valueOf(contactId));
        SocketRequest getContactInfoOnLineStatusRequest = new SocketRequest<GetContactInfoOnLineStatusV5ReqArgs, GetContactInfoOnLineStatusV5RspArgs>(
                request, new HttpClient3.SocketResponseListener<GetContactInfoOnLineStatusV5RspArgs>() {
                    public void onSocketResponse(boolean success, GetContactInfoOnLineStatusV5RspArgs response, int statusCode)
                    {
                        if (response != null) {
                            statusCode = response.getStatusCode();
                            String status = response.getBase();
                            intent.putExtra("retCode", statusCode);
                            intent.putExtra("cn.com.prinofen.logic.UserLogic.EXTRA_USERINFO_ONLINE_STATUS", status);
                            // 将服务端状态换算为本地保存的在线状态
                            int onlineStatus = 0;

                            if (response.getStatusCode() == 200) {
                                switch (Integer.parseInt(status)) {
                                    case 0:
                                        onlineStatus = 2;
                                        break;

                                    case 100:
                                    case 400:
                                    case 499:
                                    case 600:
                                        onlineStatus = 1;
                                        break;
                                }
                            }
                            updateOnlineInDB(contactId, onlineStatus);
                        }
                        mService.sendBroadcast(intent);
                    }
                });
        mService.sendRequest(getContactInfoOnLineStatusRequest);
    }

    // 更新在线状态到数据库
    private void updateOnlineInDB(String userId, int onlineStatus)
    {
        // 更新状态
        ContentResolver contentResolver = mService.getContentResolver();
        // Writes last_online_status to the user's contacts row or, when there is none, to the
        // blacklist row; with neither, nothing is written.
        Cursor cursor = null;
        Uri uri = PrinofenProviderUris.contactUri;
        cursor = contentResolver.query(uri, new String[] {
            "user_id"
        }, "user_id = ?", new String[] {
            userId
        }, null);
        if (cursor == null || cursor.getCount() == 0) {
            uri = PrinofenProviderUris.blacklistUri;
            if (cursor != null) {
                cursor.close();
            }
            cursor = contentResolver.query(uri, new String[] {
                "user_id"
            }, "user_id = ?", new String[] {
                userId
            }, null);
        }
        if (cursor != null && cursor.moveToFirst()) {
            ContentValues values = new ContentValues();
            values.put("last_online_status", Integer.valueOf(onlineStatus));
            contentResolver.update(uri, values, "user_id=?", new String[] {
                userId
            });
        }
        if (cursor != null) {
            cursor.close();
        }

    }

    /**
     * 执行获取个人信息命令,这是个异步请求
     */

    private void doGetPersonalInfo(final Intent intent)
    {
        // Fetches the current user's profile, sending the version from EXTRA_PROFILEINFOVERSION, 0
        // when absent. On 200 the profile is stored by updateUserInfo, a snapshot goes to RomLogic
        // with what 205, and a positive sid is saved in AccountInfo. Only ACTION_GET_PERINFO
        // intents are broadcast, and they are broadcast for every reply.
        AddProfileInfoReqArgs personalInfoRequest = new AddProfileInfoReqArgs();
        long version = intent.getLongExtra("EXTRA_PROFILEINFOVERSION", 0L);
        personalInfoRequest.setProfileInfoVersion(version);
        SocketRequest request = new SocketRequest<AddProfileInfoReqArgs, AddProfileInfoRspArgs>(personalInfoRequest,
                new HttpClient3.SocketResponseListener<AddProfileInfoRspArgs>() {
                    public void onSocketResponse(boolean success, AddProfileInfoRspArgs response, int statusCode)
                    {
                        if (success && 200 == response.getStatusCode()) {
                            // 更新用户信息
                            intent.putExtra("cn.com.prinofen.logic.BaseLogic.EXTRA_STATUE_CODE", response.getStatusCode());
                            updateUserInfo(response.getPersonal());
                            // 向Rom发广播。
                            Intent rom = new Intent();
                            rom.putExtra("cn.com.prinofen.service.PrinofenService.EXTRA_ROM_WHAT", 205);
                            // Runs after updateUserInfo, so the RomLogic snapshot reads the row
                            // just written.
                            getPersonalInfo4Rom(rom);
                            if (response.getPersonal() != null && response.getPersonal().getSid() > 0) {
                                AccountInfo.setSid(response.getPersonal().getSid());
                            }
                        }
                        if ("cn.com.prinofen.logic.UserLogic.ACTION_GET_PERINFO".equals(intent.getAction()))
                            mService.sendBroadcast(intent);
                    }
                });
        mService.sendRequest(request);
    }

    /**
     * Reads the current user row and dispatches to RomLogic from the finally block, so the message
     * goes out even when the row is missing or reading fails. mobile and statuscode "200" are
     * added only when a mobile number is stored; a non-numeric number makes Long.valueOf throw,
     * which is logged.
     */
    public void getPersonalInfo4Rom(Intent rom)
    {
        Cursor cursor = null;
        try {
            cursor = mService.getContentResolver().query(
                    ContentUris.withAppendedId(PrinofenProviderUris.userUri, mService.getUserId(-1)),
                    new String[] {
                            "uri", "mobile_no", "nick_name", "sid", "portrait_crc"
                    }, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                String mobile = cursor.getString(cursor.getColumnIndex("mobile_no"));
                if (!TextUtils.isEmpty(mobile)) {
                    rom.putExtra("mobile", Long.valueOf(mobile));
                    rom.putExtra("statuscode", "200");
                }
                rom.putExtra("nickname", cursor.getString(cursor.getColumnIndex("nick_name")));
                rom.putExtra("sid", cursor.getString(cursor.getColumnIndex("sid")));
                rom.putExtra("crc", cursor.getString(cursor.getColumnIndex("portrait_crc")));
            }
        } catch (Exception e) {
            PrinofenLog.error("getPersonalInfo4Rom", e.toString());
        } finally {
            RomLogic.getInstance(mService).dispatchMsg(rom);
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
    }

    /**
     * Writes the profile only when the user row is missing or its version differs: stored 3 with
     * reply 3 writes nothing, while reply 4 updates. SERVICES and USER_MOBILE_NUMBER in UserConfig
     * are refreshed on the same condition. A null profile is ignored.
     */
    private void updateUserInfo(Personal personal)
    {
        if (personal != null) {
            boolean isExisting = false;
            Cursor cursor = null;
            // 标志用户信息是否改变
            boolean isUserInfoChanged = false;
            try {
                cursor = mService.getContentResolver().query(
                        ContentUris.withAppendedId(PrinofenProviderUris.userUri, mService.getUserId(-1)),
                        new String[] {
                                "version", "portrait_crc"
                        }, null, null, null);

                if (cursor != null && cursor.moveToFirst()) {
                    isExisting = true;
                    int oldVersion = cursor.getInt(cursor.getColumnIndex("version"));
                    cursor.getString(cursor.getColumnIndex("portrait_crc"));
                    if (personal.getVersion() != oldVersion) {
                        isUserInfoChanged = true;
                    }
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            if (!isExisting || isUserInfoChanged) {
                ContentValues values = new ContentValues();
                values.put("alv_version", personal.getAlv2Version());
                values.put("alv_warn", personal.getAlv2Warn());
                values.put("birth_date", personal.getBirthDate());
                values.put("birthday_valid", String.valueOf(personal.getBirthdayValid()));
                // Written as 1 on every profile write; this column is not taken from the reply.
                values.put("exit_is_receive_fetionmessage", 1);
                values.put("blood_type", personal.getBloodType());
                values.put("carrier", personal.getCarrier());
                values.put("carrier_region", personal.getCarrierRegion());
                values.put("carrier_status", personal.getCarrierStatus());
                values.put("company", personal.getCompany());
                values.put("company_website", personal.getCompanyWebsite());
                values.put("email_binding_alias", personal.getEmailBindingAlias());
                values.put("email_binding_status", personal.getEmailBindingStatus());
                values.put("gender", String.valueOf(personal.getGender()));
                values.put("global_permission", personal.getGlobalPermission());
                values.put("hobby", personal.getHobby());
                values.put("home_phone", personal.getHomePhone());
                values.put("impresa", personal.getImpresa());
                values.put("job_title", personal.getJobTitle());
                values.put("mobile_no", personal.getMobileNo());
                values.put("name", personal.getName());
                values.put("nick_name", personal.getNickname());
                values.put("occupation", personal.getOccupation());
                values.put("other_email", personal.getOtherEmail());
                values.put("other_phone", personal.getOtherPhone());
                values.put("personal_email", personal.getPersonalEmail());
                values.put("portrait_crc", String.valueOf(personal.getPortraitCrc()));
                values.put("primary_email", personal.getPrimaryEmail());
                values.put("profile", personal.getProfile());
                values.put("register_email", personal.getRegisterEmail());
                values.put("save_xeno_msg", personal.getSaveXenoMsg());
                values.put("set_pwd_question", personal.getSetPwdQuestion());
                values.put("sid", personal.getSid());
                values.put("sms_online_status", personal.getSmsOnlineStatus());
                values.put("uri", personal.getUri());
                values.put("user_region", personal.getUserRegion());
                values.put("version", String.valueOf(personal.getVersion()));
                Log.i("UserLogic", "personal.getVersion():" + personal.getVersion());
                values.put("work_email", personal.getWorkEmail());
                values.put("work_phone", personal.getWorkPhone());
                values.put("services", personal.getServices());
                StoreConfig.UserConfig.putString("SERVICES", personal.getServices());
                StoreConfig.UserConfig.putString("USER_MOBILE_NUMBER", personal.getMobileNo());

                if (!isExisting) {
                    // 插入用户信息
                    values.put("_id", String.valueOf(personal.getUserId()));
                    mService.getContentResolver().insert(PrinofenProviderUris.userUri, values);
                } else {
                    // 更新用户信息
                    mService.getContentResolver().update(PrinofenProviderUris.userUri, values,
                            "_id = ?", new String[] {
                                String.valueOf(personal.getUserId())
                            });
                }
            }
        }
    }

    // 获取联系人详细信息
    private void doGetContactsDetailInfo(final Intent intent)
    {

        // Requests one contact's details by user id (default 0), with the uri only when non-empty,
        // and with the known version. Every callback broadcasts the Intent with the success flag
        // under the ACTION_SERVER_RESPONSE string and with the reply status, or -1 without a reply
        // object.
        String uri = intent.getStringExtra("cn.com.prinofen.logic.EXTRA_USERINFO_URI");
        int userId = intent.getIntExtra("cn.com.prinofen.logic.MessageLogic.EXTRA_USER_ID", 0);
        long version = intent.getLongExtra("cn.com.prinofen.logic.EXTRA_USERINFO_VERSON", 0L);
        // 发送V5协议获取详细信息
        GetContactInfoV5Req request = new GetContactInfoV5Req();
        if (!TextUtils.isEmpty(uri)) {
            request.setUri(uri);
        }
        request.setUserId(userId);
        request.setVersion(version);
        SocketRequest socketRequest = new SocketRequest<GetContactInfoV5Req, GetContactInfoV5Rsp>(request,
                new HttpClient3.SocketResponseListener<GetContactInfoV5Rsp>() {
                    public void onSocketResponse(boolean success, GetContactInfoV5Rsp contactInfoRspArgs,
                            int status_code)
                    {
                        // Contact data is stored, and the service status and the user's values are
                        // set as extras, only on a 200 reply.
                        if (success && 200 == contactInfoRspArgs.getStatusCode()) {
                            int basicServiceStatus = contactInfoRspArgs.getBasicServiceStatus();
                            intent.putExtra("cn.com.prinofen.logic.UserLogic.EXTRA_BASIC_SERVICE_STATUS", basicServiceStatus);
                            intent.putExtra("cn.com.prinofen.logic.MessageLogic.EXTRA_USER_ID", contactInfoRspArgs.getUserId());
                            intent.putExtra("cn.com.prinofen.logic.UserLogic.EXTRA_USERINFO_SID", String.valueOf(contactInfoRspArgs.getSid()));
                            intent.putExtra("cn.com.prinofen.logic.UserLogic.EXTRA_USERINFO_MOBILE", contactInfoRspArgs.getMobileNo());
                            intent.putExtra("cn.com.prinofen.logic.UserLogic.EXTRA_USERINFO_NICK_NAME", contactInfoRspArgs.getNickName());
                            intent.putExtra("cn.com.prinofen.logic.UserLogic.EXTRA_USERINFO_PORTRAIT", contactInfoRspArgs.getPortraitCrc());
                            intent.putExtra("cn.com.prinofen.logic.UserLogic.EXTRA_USERINFO_CARRIER", contactInfoRspArgs.getCarrier());
                            intent.putExtra("cn.com.prinofen.logic.UserLogic.EXTRA_USERINFO_GENDER", contactInfoRspArgs.getGender());
                            intent.putExtra("cn.com.prinofen.logic.UserLogic.EXTRA_USERINFO_USER_REGION", contactInfoRspArgs.getUserRegion());
                            intent.putExtra("cn.com.prinofen.logic.UserLogic.EXTRA_USERINFO_IMPRESA", contactInfoRspArgs.getImpresa());
                            // Row storage runs first; updateContactInfoOther then copies the
                            // portrait CRC to the other tables.
                            saveOrUpdateContactsInfo(contactInfoRspArgs);
                            updateContactInfoOther(contactInfoRspArgs);
                        }
                        intent.putExtra("cn.com.prinofen.logic.UserLogic.ACTION_SERVER_RESPONSE", success);
                        intent.putExtra("cn.com.prinofen.logic.BaseLogic.EXTRA_STATUE_CODE",
                                contactInfoRspArgs != null ? contactInfoRspArgs.getStatusCode() : -1);
                        mService.sendBroadcast(intent);
                    }
                });
        mService.sendRequest(socketRequest);

    }




	/**
	 * Updates the user's contacts row, else the blacklist row, else inserts a new contacts row
	 * with every field from the reply. An existing row keeps the local_name it already had.
	 * Exceptions are printed and not rethrown.
	 */
	private void saveOrUpdateContactsInfo(GetContactInfoV5Rsp contactsInfo) {
		if (contactsInfo != null) {
			Cursor cursor = null;
			int userId = contactsInfo.getUserId();
			try {
				ContentResolver resolver = mService.getContentResolver();
				Uri uri = PrinofenProviderUris.contactUri;
				cursor = resolver.query(uri, new String[] {
						"local_name",
						"nick_name",
						"mobile_no",
						"sid" }, "user_id=?", new String[] { userId + "" }, null);
				// not a contact: look the user up in the blacklist instead
				if (cursor == null || cursor.getCount() == 0) {
					uri = PrinofenProviderUris.blacklistUri;
					if (cursor != null) {
						cursor.close();
					}
					cursor = resolver.query(uri, new String[] {
							"local_name",
							"nick_name",
							"mobile_no",
							"sid" }, "user_id=?", new String[] { userId + "" }, null);
				}
				if (cursor != null && cursor.moveToFirst()) {
					ContentValues values = new ContentValues();
					values = fillContactValuesInfo(values, contactsInfo);
					// The stored local_name is read back and written unchanged, so the detail
					// reply leaves the user's own alias as it was.
					String localName = cursor.getString(cursor.getColumnIndex("local_name"));
					values.put("local_name", localName);
					int updateConut = resolver.update(uri, NetworkUtil.convertValues(values), "user_id=?",
							new String[] { userId + "" });
					Logger.log("UserLogic", "---- updateConut == " + updateConut);
				} else {
					ContentValues values = new ContentValues();
					values.put("uri", contactsInfo.getUri());
					values.put("sid", contactsInfo.getSid());
					values.put("user_id", contactsInfo.getUserId());
					values.put("portrait_crc", contactsInfo.getPortraitCrc());
					values.put("nick_name", contactsInfo.getNickName());
					values.put("impresa", contactsInfo.getImpresa());
					values.put("mobile_no", contactsInfo.getMobileNo());
					values.put("version", contactsInfo.getVersion());
					values.put("contact_status", contactsInfo.getRelationStatus());
					values.put("relation_status", contactsInfo.getRelationStatus());
					values.put("carrier", contactsInfo.getCarrier());
					values.put("carrier_status", contactsInfo.getCarrierStatus());
					values.put("carrier_region", contactsInfo.getCarrierRegion());
					values.put("gender", contactsInfo.getGender());
					values.put("region", contactsInfo.getUserRegion());
					values.put("birth_date", contactsInfo.getBirthDate());
					values.put("age", contactsInfo.getAge());
					values.put("score_level", contactsInfo.getScoreLevel());
					values.put("basic_service_status", contactsInfo.getBasicServiceStatus());
					// The inserted row is built only from the reply, so it has no ower_id or
					// local_name.
					Uri rowUri = resolver.insert(PrinofenProviderUris.contactUri, values);
					Logger.log("UserLogic", "---- rowUri == " + rowUri);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
	}

	/**
	 * Nullable fields are written only when non-null, and age only when not -1, so stored values
	 * stay otherwise. nick_name, mobile_no and sid are always written. version is kept unless it
	 * is empty or "0".
	 */
	private ContentValues fillContactValuesInfo(ContentValues values, GetContactInfoV5Rsp contactsInfo) {
		if (contactsInfo.getGender() != null) {
			values.put("gender", contactsInfo.getGender());
		}
		if (contactsInfo.getCarrier() != null) {
			values.put("carrier", contactsInfo.getCarrier());
		}
		if (contactsInfo.getBirthDate() != null) {
			values.put("birth_date", contactsInfo.getBirthDate());
		}
		if (contactsInfo.getUserRegion() != null) {
			values.put("region", contactsInfo.getUserRegion());
		}
		if (contactsInfo.getImpresa() != null) {
			values.put("impresa", contactsInfo.getImpresa());
		}
		if (contactsInfo.getUri() != null) {
			values.put("uri", contactsInfo.getUri());
		}
		if (contactsInfo.getPortraitCrc() != null) {
			values.put("portrait_crc", contactsInfo.getPortraitCrc());
		}
		if (contactsInfo.getAge() != -1) {
			values.put("age", contactsInfo.getAge());
		}
		values.put("nick_name", contactsInfo.getNickName());
		values.put("mobile_no", contactsInfo.getMobileNo());
		values.put("sid", Integer.valueOf(contactsInfo.getSid()));
		String version = contactsInfo.getVersion();
		if (!TextUtils.isEmpty(version) && !"0".equals(version)) {
			values.put("version", version);
		}
		return values;
	}

	/**
	 * Copies a non-empty portrait CRC to the user's rows in the system-contact, group-member and
	 * recommend-friends tables; failures are logged, not thrown.
	 */
	private void updateContactInfoOther(GetContactInfoV5Rsp contactsInfo) {
		if (contactsInfo != null) {
			int userId = contactsInfo.getUserId();
			String portraitCrc = contactsInfo.getPortraitCrc();
			if (!TextUtils.isEmpty(portraitCrc)) {
				try {
					ContentResolver resolver = mService.getContentResolver();
					ContentValues values = new ContentValues();
					values.put("portrait_crc", portraitCrc);
					resolver.update(PrinofenProviderUris.systemContactUri, values, "user_id=?",
							new String[] { String.valueOf(userId) });
					values.clear();
					values.put("portrait_crc", portraitCrc);
					resolver.update(PrinofenProviderUris.groupMemberUri, values, "user_id=?",
							new String[] { String.valueOf(userId) });
					values.clear();
					values.put("portrait_crc", portraitCrc);
					resolver.update(PrinofenProviderUris.recommendFriendsUri, values, "user_id=?",
							new String[] { String.valueOf(userId) });
				} catch (Exception e) {
					Logger.log("UserLogic", "updateContactInfoOther error " + e.getMessage());
				}
			}
		}
	}

	private String getContactGroupId(int userId) {
		String groupId = null;
		if (userId == 0) {
			groupId = "0";
		} else {
			Cursor cursor = null;
			try {
				cursor = mService.getContentResolver().query(PrinofenProviderUris.contactGroupRelationUri,
						new String[] { "group_id" }, "user_id=" + userId, null, null);
				if (cursor != null && cursor.moveToFirst()) {
					groupId = cursor.getString(0);
				} else {
					groupId = "0";
				}
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		return groupId;
	}

	private void fillContent(ContentValues contentValues, AddBuddyV5BuddyRsp addBuddy, String mobileNo, String sid) {
		String localName = addBuddy.getLocalName();
		if (localName != null) {
			contentValues.put("local_name", localName);
		}
		if (mobileNo != null) {
			contentValues.put("mobile_no", mobileNo);
		}
		if (sid != null) {
			contentValues.put("sid", sid);
		}
		if (localName != null) {
			contentValues.put("local_name", localName);
		}
		if (addBuddy.getUserId() != null) {
			contentValues.put("user_id", addBuddy.getUserId());
		}
		contentValues.put("ower_id", mService.getUserId(-1));
	}

	/**
	 * Deletes one buddy, one-way unless EXTRA_IS_DEL_BOTH is set. For each buddy answered with
	 * 200, a non-blacklisted user's contacts row is deleted, while a blacklisted one keeps its
	 * blacklist row with local_name cleared and the nickname set; the home-network nickname is
	 * updated when given, and system contacts get isfriend 0. A non-200 buddy stops the loop, and
	 * the broadcast then carries the listener's status argument instead of the reply's.
	 */
	private void doDelContact(final Intent intent) {
		DelBuddyV5Buddy delBuddy = new DelBuddyV5Buddy();
		final int userid = intent.getIntExtra("cn.com.prinofen.logic.UserLogic.EXTRA_BE_DEL_CONTACT_ID", 0);
		delBuddy.setUserId(userid);
		delBuddy.setDeleteBoth(intent.getIntExtra("cn.com.prinofen.logic.UserLogic.EXTRA_IS_DEL_BOTH", 0));
		final String nickName = intent.getStringExtra("cn.com.prinofen.logic.UserLogic.EXTRA_USERINFO_NICK_NAME");
		final boolean isBlack = intent.getBooleanExtra("cn.com.prinofen.logic.UserLogic.EXTRA_ISBLACK", false);
		List<DelBuddyV5Buddy> buddys = new ArrayList<DelBuddyV5Buddy>();
		buddys.add(delBuddy);
		DelBuddyV5ReqArgs reqArgs = new DelBuddyV5ReqArgs();
		reqArgs.setBuddies(buddys);
		SocketRequest<DelBuddyV5ReqArgs, DelBuddyV5RspArgs> request = new SocketRequest<DelBuddyV5ReqArgs, DelBuddyV5RspArgs>(reqArgs,
				new HttpClient3.SocketResponseListener<DelBuddyV5RspArgs>() {
					@Override
					public void onSocketResponse(boolean bResult, DelBuddyV5RspArgs rspArgs, int status) {
						boolean isDel = true;
						if (bResult && 200 == rspArgs.getStatusCode()) {
							List<DelBuddyV5BuddyRsp> buddies = rspArgs.getBuddies();
							ContentValues values = new ContentValues();
							ContentResolver contentResolver = mService.getContentResolver();
							for (DelBuddyV5BuddyRsp buddy : buddies) {
								if (200 == buddy.getStatusCode()) {
									String userId = buddy.getUserId();
									// An empty user id in the reply falls back to the id that was
									// sent.
									if (TextUtils.isEmpty(userId)) {
										userId = String.valueOf(userid);
									}
									if (!isBlack) {
										values.put("user_id", userId);
										contentResolver.delete(PrinofenProviderUris.contactUri, "user_id=?",
												new String[] { String.valueOf(userId) });
									} else {
										values.clear();
										values.put("local_name", "");
										values.put("nick_name", nickName);
										contentResolver.update(PrinofenProviderUris.blacklistUri,
												NetworkUtil.convertValues(values), "user_id = ?",
												new String[] { String.valueOf(userId) });
									}
									if (nickName != null) {
										values.clear();
										values.put("nickname", nickName);
										contentResolver.update(PrinofenProviderUris.homenetworkMemberUri, values,
												"user_id=?", new String[] { String.valueOf(userId) });
									}
									values.clear();
									values.put("isfriend", 0);
									contentResolver.update(PrinofenProviderUris.systemContactUri, values,
											"user_id = ?", new String[] { userId });
									Logger.log("UserLogic", "ok...............delBuddy.getStatusCode = " + rspArgs.getStatusCode());
									Logger.log("UserLogic", "buddies = " + buddies);
								} else {
									isDel = false;
									break;
								}
							}
						} else {
							Logger.log("UserLogic", "fail ............delBuddy = "
									+ (bResult ? rspArgs.getStatusCode() : status));
						}
						intent.putExtra("cn.com.prinofen.logic.BaseLogic.EXTRA_STATUE_CODE",
								bResult && isDel ? rspArgs.getStatusCode() : status);
						mService.sendBroadcast(intent);
						return;
					}
				});

		request.setTimeout(30 * 1000);
		mService.sendRequest(request);
	}

	/**
	 * Deletes one chat friend; on a 200 reply the contacts row of every returned id is deleted.
	 * The broadcast carries the reply status on 200 and otherwise the listener's status argument.
	 */
	private void doDelChat(final Intent intent) {
		DeleteChatFriendV5ReqArgs reqArgs = new DeleteChatFriendV5ReqArgs();
		List<Integer> userIds = new ArrayList<Integer>();
		final int userid = intent.getIntExtra("cn.com.prinofen.logic.UserLogic.EXTRA_BE_DEL_CONTACT_ID", 0);
		userIds.add(userid);
		reqArgs.setChatFriendUserIds(userIds);
		SocketRequest<DeleteChatFriendV5ReqArgs, DeleteChatFriendV5RspArgs> request = new SocketRequest<DeleteChatFriendV5ReqArgs, DeleteChatFriendV5RspArgs>(reqArgs,
				new HttpClient3.SocketResponseListener<DeleteChatFriendV5RspArgs>() {
					@Override
					public void onSocketResponse(boolean bResult, DeleteChatFriendV5RspArgs rspArgs, int status) {
						boolean isDel = false;
						if (bResult && 200 == rspArgs.getStatusCode()) {
							isDel = true;
							List<Integer> chatFriendUserIds = rspArgs.getChatFriendUserIds();
							ContentValues values = new ContentValues();
							if (chatFriendUserIds != null && chatFriendUserIds.size() > 0) {
								ContentResolver resolver = mService.getContentResolver();
								for (int delChatId : chatFriendUserIds) {
									values.put("user_id", delChatId);
									resolver.delete(PrinofenProviderUris.contactUri, "user_id=?",
											new String[] { String.valueOf(delChatId) });
									values.clear();
									Logger.log("UserLogic", "ok...............delChat.getStatusCode = " + rspArgs.getStatusCode());
									Logger.log("UserLogic", "delChatId ===== " + delChatId);
								}
							} else {
								Logger.log("UserLogic", "fail ............delChat = "
										+ (bResult ? rspArgs.getStatusCode() : status));
							}
						}
						intent.putExtra("cn.com.prinofen.logic.BaseLogic.EXTRA_STATUE_CODE",
								bResult && isDel ? rspArgs.getStatusCode() : status);
						mService.sendBroadcast(intent);
						return;
					}
				});
		request.setTimeout(15 * 1000);
		mService.sendRequest(request);
	}

	/**
	 * Changes one profile field chosen by EXTRA_SET_USERINFO_TYPE: 1 nickname, 2 signature, 3
	 * gender, 4 birth date, 5 region, 6 blood type; any other type sends the request with no field
	 * set. On 200 the non-null fields of the reply are written to the user row, nickname and
	 * impresa also to the home-network member row, and the nickname is passed on to the dgroup and
	 * pgroup member rows.
	 */
	private void doSetUserInfo(final Intent intent) {
		SetUserInfoV5ReqArgs reqArgs = new SetUserInfoV5ReqArgs();
		String value = intent.getStringExtra("cn.com.prinofen.logic.UserLogic.EXTRA_SET_USERINFO_CONTENT");
		int type = intent.getIntExtra("cn.com.prinofen.logic.UserLogic.EXTRA_SET_USERINFO_TYPE", -1);
		switch (type) {
		case 1:
			reqArgs.setNickname(value);
			break;
		case 2:
			reqArgs.setImpresa(value);
			break;
		case 3:
			reqArgs.setGender(value);
			break;
		case 4:
			reqArgs.setBirthDate(value);
			break;

		case 5:
			reqArgs.setUserRegion(value);
			break;

		case 6:
			reqArgs.setBloodType(value);
			break;
		default:
			break;
		}
		SocketRequest<SetUserInfoV5ReqArgs, SetUserInfoV5RspArgs> request = new SocketRequest<SetUserInfoV5ReqArgs, SetUserInfoV5RspArgs>(reqArgs,
				new HttpClient3.SocketResponseListener<SetUserInfoV5RspArgs>() {
					@Override
					public void onSocketResponse(boolean bResult, SetUserInfoV5RspArgs rspArgs, int status) {
						if (bResult && 200 == rspArgs.getStatusCode()) {
							ContentValues values = new ContentValues();
							ContentValues homeValues = new ContentValues();
							if (rspArgs.getName() != null) {
								values.put("name", rspArgs.getName());
							}
							if (rspArgs.getNickname() != null) {
								values.put("nick_name", rspArgs.getNickname());
								homeValues.put("nickname", rspArgs.getNickname());
							}
							if (rspArgs.getImpresa() != null) {
								values.put("impresa", rspArgs.getImpresa());
								homeValues.put("impresa", rspArgs.getImpresa());
							}
							if (rspArgs.getBirthDate() != null) {
								values.put("birth_date", rspArgs.getBirthDate());
							}
							if (rspArgs.getUserRegion() != null) {
								Logger.info("UserLogic", "rspArgs.getUserRegion() = " + rspArgs.getUserRegion());
								values.put("user_region", rspArgs.getUserRegion());
							}
							if (rspArgs.getGender() != null) {
								values.put("gender", Integer.valueOf(rspArgs.getGender()));
							}
							ContentResolver contentResolver = mService.getContentResolver();
							// The current user's row is keyed by getUserId(-1), here and in
							// the home-network update below.
							contentResolver.update(PrinofenProviderUris.userUri, values, "_id=?", new String[] { ""
									+ mService.getUserId(-1) });
							if (homeValues != null) {
								contentResolver
										.update(PrinofenProviderUris.homenetworkMemberUri, homeValues,
												"user_id=?", new String[] { ""
														+ mService.getUserId(-1) });
							}
							Logger.info("UserLogic", "update(PrinofenContract.USER_URI");
							doUpdateDgMemberLocalName(mService.getUserId(-1), rspArgs.getNickname());
							doUpdatePgMemberLocalName(mService.getUserId(-1), rspArgs.getNickname());
						}
						// The action is reset before broadcasting, so the broadcast carries
						// ACTION_SET_USERINFO whatever action the Intent arrived with.
						intent.setAction("cn.com.prinofen.logic.UserLogic.ACTION_SET_USERINFO");
						if (bResult) {
							intent.putExtra("cn.com.prinofen.logic.BaseLogic.EXTRA_STATUE_CODE", rspArgs.getStatusCode());
						} else {
							intent.putExtra("cn.com.prinofen.logic.BaseLogic.EXTRA_STATUE_CODE", status);
						}
						mService.sendBroadcast(intent);
						return;
					}
				});
		request.setTimeout(15 * 1000);
		mService.sendRequest(request);
	}

	/**
	 * Sets a contact's local name, buddy-list string and optional permission. On 200 it starts an
	 * incremental contact-list pull with no Intent, so that chain ends without a FINISH broadcast,
	 * then copies the first returned contact's local name to the home-network, dgroup and pgroup
	 * member rows. Every reply is broadcast.
	 */
	private void doSetContactInfo(final Intent intent) {
		int userId = intent.getIntExtra("cn.com.prinofen.logic.MessageLogic.EXTRA_USER_ID", -1);
		String nickName = intent.getStringExtra("cn.com.prinofen.logic.UserLogic.EXTRA_SETCONTACT_INFO_LOCALNAME");
		SetContactInfoV5Req setContactInfo = new SetContactInfoV5Req();
		String permission = intent.getStringExtra("cn.com.prinofen.logic.UserLogic.EXTRA_PERMISSION");
		if (!TextUtils.isEmpty(permission)) {
			setContactInfo.setPermission(permission);
		}
		setContactInfo.setUserId(userId);
		setContactInfo.setLocalName(nickName);
		setContactInfo.setBuddyLists(intent.getStringExtra("cn.com.prinofen.logic.UserLogic.EXTRA_SETCONTACT_INFO_GROUP_LIST"));
		SetContactInfoV5ReqArgs setContactInfos = new SetContactInfoV5ReqArgs();
		List<SetContactInfoV5Req> ccontacts = new ArrayList<SetContactInfoV5Req>();
		ccontacts.add(setContactInfo);
		setContactInfos.setContacts(ccontacts);
		SocketRequest<SetContactInfoV5ReqArgs, SetContactInfoV5RspArgs> request = new SocketRequest<SetContactInfoV5ReqArgs, SetContactInfoV5RspArgs>(
				setContactInfos, new HttpClient3.SocketResponseListener<SetContactInfoV5RspArgs>() {
					@Override
					public void onSocketResponse(boolean bResult, SetContactInfoV5RspArgs rspArgs, int status) {
						if (bResult && 200 == rspArgs.getStatusCode()) {
							// Passes -1 so the pull runs from the stored version and picks up the
							// change just made.
							getContactListInfo(-1L, false, null);
							List<SetContactInfoV5Rsp> contacts = rspArgs.getContacts();
							if (contacts != null && contacts.size() > 0) {
								ContentValues values = new ContentValues();
								values.put("nickname", contacts.get(0).getLocalName());

								mService.getContentResolver().update(PrinofenProviderUris.homenetworkMemberUri, values,
										"user_id=?",
										new String[] { "" + rspArgs.getContacts().get(0).getUserId() });
								doUpdateDgMemberLocalName(rspArgs.getContacts().get(0).getUserId(), contacts
										.get(0).getLocalName());
								doUpdatePgMemberLocalName(rspArgs.getContacts().get(0).getUserId(), contacts.get(0)
										.getLocalName());
								Logger.log("prinofen", "nickName = " + contacts.get(0).getLocalName());
							}
						} else {
							Logger.log("prinofen", " setUserInfo      failure");
						}
						intent.putExtra("cn.com.prinofen.logic.BaseLogic.EXTRA_STATUE_CODE",
								bResult ? rspArgs.getStatusCode() : status);
						mService.sendBroadcast(intent);
						return;
					}
				});
		request.setTimeout(15 * 1000);
		mService.sendRequest(request);
	}

	/**
	 * Uploads portrait bytes as a POST to the configured portrait-url plus SetPortrait.aspx, with
	 * Hdportrait 1 unless EXTRA_IS_HD_PORTRAIT is false, a PNG content type and the ssic cookie.
	 * The response is broadcast with its status, and a timer broadcasts the same Intent again
	 * 15020 ms later, 20 ms past the request timeout, with whatever status extra it holds by then.
	 */
	private void doSetUserPortrait(final Intent intent) {
		boolean isHD = intent.getBooleanExtra("cn.com.prinofen.logic.UserLogic.EXTRA_IS_HD_PORTRAIT", true);
		String url = (new StringBuilder()).append(ServerConfig.getConfig(mService, AccountInfo.getUserId(), "portrait-url", null)).append(
				"SetPortrait.aspx?Save-history=0&Hdportrait=").append(isHD ? "1" : "0").toString();
		byte data[] = intent.getByteArrayExtra("cn.com.prinofen.logic.UserLogic.EXTRA_SET_USERPORTRAIT");
		HttpRequest2 request = new HttpRequest2(url, HttpRequest2.METHOD_POST,
				new HttpClient3.HttpResponseListener() {
					@Override
					public void onHttpResponse(HttpResponse2 response) {
						int statueCode = response.getStatusCode();
						intent.putExtra("cn.com.prinofen.logic.BaseLogic.EXTRA_STATUE_CODE", statueCode);
						mService.sendBroadcast(intent);
					}
				});
		request.addHeader("Content-Type", "image/png");
		// data.length needs the byte-array extra to be present; without it a NullPointerException
		// is thrown here, before anything is sent.
		request.addHeader("Content-Length", String.valueOf(data.length));
		request.addHeader("Cookie", (new StringBuilder()).append("ssic=").append(AccountInfo.getSsic()).toString());
		request.setBody(data);
		request.setTimeout(15 * 1000);
		mService.postHttpRequest(request);
		// broadcasts the intent again shortly after the request timeout has passed
		mTimerTaskManager = new TimerTaskManager("UserLogic");
		Runnable r = new Runnable() {
			@Override
			public void run() {
				mService.sendBroadcast(intent);
			}
		};
		mTimerTaskManager.schedule(r, 15020L);
	}

	/**
	 * Accepts a group invitation. messageId and accept are required, and nothing is sent when
	 * accept is 2. The request carries action "1". On 200 the group uri is added to the Intent;
	 * every reply is broadcast with its status.
	 */
	public void doPermssionInvitedJoinGroup(final Intent intent) {
		int accept = intent.getIntExtra("accept", -1);
		if (intent.getIntExtra("messageId", -1) != -1 && accept != -1 && 2 != accept) {
			final String groupUri = intent.getStringExtra("groupUri");
			String inviteeNickname = intent.getStringExtra("inviteeNickname");
			String inviterUri = intent.getStringExtra("inviterUri");
			String inviterNickname = intent.getStringExtra("inviterNickname");
			PGHandleInviteJoinGroupV5ReqArgs args = new PGHandleInviteJoinGroupV5ReqArgs();
			args.setGroupUri(groupUri);
			args.setInviteeNickname(inviteeNickname);
			args.setInviterNickname(inviterNickname);
			args.setInviterUri(inviterUri);
			args.setAction("1");
			SocketRequest request = new SocketRequest(args,
					new SocketResponseListener<PGHandleInviteJoinGroupV5RspArgs>() {

						@Override
						public void onSocketResponse(boolean successful,
								PGHandleInviteJoinGroupV5RspArgs rspArgs, int errorCode) {
							if (successful && 200 == rspArgs.getStatusCode()) {
								intent.putExtra("cn.com.prinofen.logic.UserLogic.EXTRA_GROUP_URI", groupUri);
								intent.putExtra("cn.com.prinofen.logic.BaseLogic.EXTRA_STATUE_CODE",
										rspArgs.getStatusCode());
							} else if (successful) {
								intent.putExtra("cn.com.prinofen.logic.BaseLogic.EXTRA_STATUE_CODE",
										rspArgs.getStatusCode());
							} else {
								// On transport failure, errorCode is broadcast as the status code.
								intent.putExtra("cn.com.prinofen.logic.BaseLogic.EXTRA_STATUE_CODE", errorCode);
							}
							mService.sendBroadcast(intent);
						}
					});
			mService.sendRequest(request);
		}
	}

	/**
	 * Asks the server to sign out one device. The Intent is broadcast only when both the reply and
	 * its first endpoint report 200; any other result produces only a log line.
	 */
	private void doKickDevice(final Intent intent) {
		String did = intent.getStringExtra("cn.com.prinofen.logic.UserLogic.EXTRA_KICK_DEVICE_ID");
		KickEndpointReqArgs args = new KickEndpointReqArgs();
		List<KickEndpointReqArgsEndpoint> list = new ArrayList<KickEndpointReqArgsEndpoint>();
		KickEndpointReqArgsEndpoint endpoint = new KickEndpointReqArgsEndpoint();
		endpoint.setDeviceId(did);
		list.add(endpoint);
		args.setEndpointList(list);
		SocketRequest request = new SocketRequest(args,
				new SocketResponseListener<KickEndpointRspArgs>() {

					@Override
					public void onSocketResponse(boolean successful,
							KickEndpointRspArgs rspArgs, int errorCode) {
						Log.e("test",
								"发送用户主动踢设备下线的通知 返回码" + (rspArgs != null ? rspArgs.getStatusCode() : errorCode));
						if (successful && 200 == rspArgs.getStatusCode()) {
							Log.e("test",
									"发送用户主动踢设备下线的通知 返回为 200成功===========================");
							// Reads only the first endpoint, matching the single endpoint that was
							// sent.
							int statusCode = rspArgs.getEndpointList().get(0)
									.getStatusCode();
							if (statusCode == 200) {
								Log.e("test",
										"踢设备成功````````````````````````````````````````````````````");
								intent.putExtra("cn.com.prinofen.logic.UserLogic.EXTRA_KICK_DEVICE_STATUS_CODE",
										statusCode);
								mService.sendBroadcast(intent);
							}
						}

					}
				});
		mService.sendRequest(request);
	}

	/**
	 * Answers a join application to a group. join_approved_type defaults to 3, and the note is
	 * sent only for type 2 and only when non-empty. The broadcast always carries the group uri and
	 * the overall status, plus, under the ACTION_PROCESS_JOINGROUP_REQUEST string, the first
	 * authorization's status on 200 or 0 otherwise.
	 */
	public void doPermssionJoinGroupRequest(final Intent intent) {
		final int joinApprovedType = intent.getIntExtra("join_approved_type", 3);
		final String groupUriCopy = intent.getStringExtra("uri");
		final String inviterUriCopy = intent.getStringExtra("msg_sender_uri");
		String notee = null;
		if (2 ==joinApprovedType){
			notee = intent.getStringExtra("note");
		}
		
		PGHandleApplicationV5ReqArgs args=new PGHandleApplicationV5ReqArgs();
	    List<PGHandleApplicationReq> authorizes=new ArrayList<PGHandleApplicationReq>();
	    PGHandleApplicationReq req= new PGHandleApplicationReq();
	    req.setGroupUri(groupUriCopy);
	    req.setApplyUserUri(inviterUriCopy);
	    req.setApproveAdvice(joinApprovedType);
	    if (!(notee==null||notee.equals(""))){
	    	 req.setNote(notee);
	    }
	    authorizes.add(req);
	    args.setAuthorizes(authorizes);
		SocketRequest request = new SocketRequest(args, new SocketResponseListener<PGHandleApplicationV5RspArgs>() {

				@Override
				public void onSocketResponse(boolean successful,
						PGHandleApplicationV5RspArgs rspArgs, int errorCode) {
					int statusCode = errorCode;
					 intent.putExtra("cn.com.prinofen.logic.UserLogic.EXTRA_GROUP_URI", groupUriCopy);
					if (successful) {
						 statusCode=rspArgs.getStatusCode();
	
					}
					int sta=0;
					if (200 == statusCode) {
						sta=rspArgs.getAuthorizes().get(0).getStatusCode();
					}
					 intent.putExtra("cn.com.prinofen.logic.BaseLogic.EXTRA_STATUE_CODE", statusCode);
	
					 intent.putExtra("cn.com.prinofen.logic.UserLogic.ACTION_PROCESS_JOINGROUP_REQUEST",sta);
					mService.sendBroadcast(intent);
	
				}

			});
		mService.sendRequest(request);
	}

	/**
	 * Runs on UploadSystemContacsThread. Under the instance lock a running upload makes this call
	 * return, except that the first call with the redo flag sets isNeedRedo. Otherwise
	 * loadSystemContact rebuilds the system-contact table and collects valid mobiles, a -2
	 * progress status is broadcast, the list is sent in pages of 100, and fullAmountUpload runs
	 * when the feature is on and something changed or a full upload was forced. At the end the
	 * flags are cleared, and a pending redo resubmits the Intent.
	 */
	private void doUploadSystemContacts(final Intent intent) {
		boolean isSystemContactNeedRedo = intent.getBooleanExtra(
				"cn.com.prinofen.logic.UserLogic.EXTRA_SET_SYSTEM_CONTACT_NEED_REDO", false);
		// synchronized(this) uses the same monitor as the synchronized methods getContactGroup,
		// getContactListInfo and insertSystemContactGroup.
		synchronized (this) {
			if (isLoadingSystemContact && !isNeedRedo && isSystemContactNeedRedo) {
				isNeedRedo = true;
				return;
			}
			if (isLoadingSystemContact) {
				return;
			}
			isLoadingSystemContact = true;
		}
		PrinofenLog.debug("UserLogic", "-dev--doUploadSystemContacts()--");
		ActionLog.write("doUploadSystemContacts", "通讯录:加载系统通讯录开始时间",
				"Action.log", true, true);
		final List<AddressBookReq> list = new ArrayList<AddressBookReq>();
		boolean isSomethingChanged = loadSystemContact(list, intent);
		PrinofenLog.debug("UserLogic", "-dev--doUploadSystemContacts()--"
				+ "isSomethingChanged=" + isSomethingChanged);
		PrinofenLog
				.debug("UserLogic", "UploadSystemContacts.sendBroadcast statusCode = -2");
		// Observers of the system-contact table are notified once the local table is rebuilt,
		// before any page is uploaded.
		mService.getApplicationContext().getContentResolver()
				.notifyChange(PrinofenProviderUris.systemContactUri, null);
		// -2 is the progress status used before any upload reply; loadSystemContact may already
		// have sent one -2 partway through.
		intent.putExtra("cn.com.prinofen.logic.BaseLogic.EXTRA_STATUE_CODE", -2);
		ActionLog.write("doUploadSystemContacts", "通讯录:加载系统通讯录结束时间",
				"Action.log", true, true);
		mService.sendBroadcast(intent);
		int totalCount = list.size();
		PrinofenLog.debug("UserLogic", "UploadSystemContacts.totalCount="
				+ totalCount);
		final int len = 100;
		// The page count rounds up: 250 numbers give 3 pages of 100, 100 and 50; 200 give 2; 0
		// give none.
		int totalPage = (totalCount % len == 0) ? totalCount / len
				: totalCount / len + 1;
		if (totalPage < 1) {
			// 没有通讯录发送一个通知
			sendNotify4Rom();
		}
		final List<SocketRequest> reqs = new ArrayList<SocketRequest>();
		for (int i = 1; i <= totalPage; i++) {
			List<AddressBookReq> addressBookReqList_page;
			if (i != totalPage)
				addressBookReqList_page = list.subList((i - 1) * 100,
						i * len);
			else
				addressBookReqList_page = list.subList((i - 1) * 100,
						totalCount);
			// The page's sublist is kept for updateSystemContactsForUploadFailed in case the
			// page's reply is not 200.
			final List<AddressBookReq> copy = addressBookReqList_page;
			// Only the last page's reply sends the RomLogic notification; with no pages it was
			// sent above.
			final boolean needNotify = (i == totalPage);
			UploadAddressBookReqArgs req_args = new UploadAddressBookReqArgs();
			req_args.setAddressBookReqList(addressBookReqList_page);
			// The random id only tags this page's log lines.
			final String packageName = UUID.randomUUID().toString();
			PrinofenLog.debug("UserLogic",
					"UploadSystemContacts.request.packageName=" + packageName);
			SocketRequest request = new SocketRequest(req_args,
					new SocketResponseListener<UploadAddressBookRspArgs>() {

						@Override
						public void onSocketResponse(boolean success,
								UploadAddressBookRspArgs rsp_args, int error) {
							int statusCode = error;
							if (success)
								statusCode = rsp_args.getStatusCode();
							PrinofenLog
									.debug("UserLogic",
											"UploadSystemContacts.response.packageName="
													+ packageName
													+ " >> UploadSystemContacts.statusCode="
													+ statusCode);

							// 200 applies the server's per-number results; any other status,
							// including a transport failure, falls back to local friend data for
							// this page's numbers.
							if (statusCode == 200) {
								List<AddressBookRsp> rspList = rsp_args
										.getAddressBookRspList();
								updateSystemContacts(rspList);
							} else {
								updateSystemContactsForUploadFailed(copy);
							}
							PrinofenLog
									.debug("UserLogic",
											"UploadSystemContacts.response.packageName="
													+ packageName
													+ " >> update finished");
							ActionLog.write("doUploadSystemContacts", "通讯录：结束时间("
									+ packageName + ")", "Action.log", true,
									true);
							// Each page's reply is broadcast separately, with that page's status.
							intent.putExtra(
									"cn.com.prinofen.logic.BaseLogic.EXTRA_STATUE_CODE",
									statusCode);
							PrinofenLog.debug("UserLogic",
									"UploadSystemContacts upload rsp.statusCode ="
											+ statusCode);
							mService.sendBroadcast(intent);
							PrinofenLog.debug(
									"UserLogic",
									"-dev--doUploadSystemContacts()-onSocketResponse()--needNotify="
											+ needNotify);
							if (needNotify) {
								// 是最后一页也要发一个通知
								sendNotify4Rom();
							}
						}
					});

			ActionLog.write("doUploadSystemContacts", "通讯录：开始时间("
					+ packageName + ")", "Action.log", true, true);
			reqs.add(request);
		}

		// All pages are sent back to back without waiting; the loading flag below does not wait
		// for their replies, so a new upload can start while replies are still pending.
		for (SocketRequest req : reqs) {
			PrinofenLog.debug("UserLogic", "UploadSystemContacts upload req send");
			mService.sendRequest(req);
		}
		String key = "IS_SYSTEM_CONTACT_OPENED"
				+ mService.getUserId(-1);
		// The switch stored by doSetSAystemContacts: "1" means on, and the default is "0".
		boolean isOpen = "1".equals(StoreConfig.UserConfig.getString(key, "0"));
		boolean isForce = intent.getBooleanExtra(
				"cn.com.prinofen.logic.UserLogic.EXTRA_SYSTEM_CONTACT_FORCE", false);
		// A pending redo suppresses the full upload; the redo run decides again.
		if (isOpen && (isForce || isSomethingChanged) && !isNeedRedo) {
			PrinofenLog.debug("UserLogic",
					"UploadSystemContacts calling fullAmountUpload()");
			fullAmountUpload();
		}
		boolean redo;
		synchronized (this) {
			// The redo flag is read and both flags are cleared in one locked step, so a redo
			// request arriving after this point starts a fresh run instead of being lost.
			redo = isNeedRedo;
			isNeedRedo = false;
			isLoadingSystemContact = false;
		}
		if (redo) {
			intent.removeExtra("cn.com.prinofen.logic.UserLogic.EXTRA_SET_SYSTEM_CONTACT_NEED_REDO");
			// The redo extra is removed so the resubmitted Intent cannot mark another redo; it
			// then re-enters the service through onStartCommand as a new upload action.
			mService.onStartCommand(intent, 0, 0);
		}
		System.gc();
	}

	/**
	 * Sends what 204 with the account's mobile number to RomLogic, only when a number is known;
	 * Long.valueOf throws for a non-numeric number.
	 */
	private void sendNotify4Rom() {
		PrinofenLog.debug("UserLogic", "-dev--sendNotify4Rom()--Account.getMobileNumber()="
				+ AccountInfo.getMobileNumber());
		if (!TextUtils.isEmpty(AccountInfo.getMobileNumber())) {
			Intent rom = new Intent();
			rom.putExtra(
					"cn.com.prinofen.service.PrinofenService.EXTRA_ROM_WHAT",
					204);
			rom.putExtra("mobile", Long.valueOf(AccountInfo.getMobileNumber()));
			RomLogic.getInstance(mService).dispatchMsg(rom);
		}
	}

	/**
	 * Posts the whole address book as JSON from ContactHelper to sync-addressbook-url, with the
	 * URL-encoded ENCRYPT_CREDENTIAL as parameter c. The response code is only logged, and any
	 * exception while building or posting is logged and swallowed.
	 */
	private void fullAmountUpload() {
		PrinofenLog.debug("UserLogic", "fullAmountUpload.start");
		try {
			String ad = ServerConfig.getValue(mService,
					AccountInfo.getUserId(), "sync-addressbook-url", null);
			String url = ad
					+ "?c="
					+ URLEncoder
							.encode(StoreConfig.UserConfig
									.getString(
											"ENCRYPT_CREDENTIAL", ""));

			HttpRequest2 request = new HttpRequest2(url,
					HttpRequest2.POST, new HttpResponseListener() {

						@Override
						public void onHttpResponse(HttpResponse2 response) {
							PrinofenLog.debug(
									"UserLogic",
									"fullAmountUpload.response.code="
											+ response.getResponseCode());

						}
					});
			request.addHeader("Content-Type", "application/json");
			request.setBody(ContactHelper.getInstance().buildContactJson(
					mService));
			mService.postHttpRequest(request);
			PrinofenLog.debug("UserLogic", "fullAmountUpload.end");
		} catch (Exception ex) {
			PrinofenLog.error("UserLogic", ex.getMessage());
		}
	}

	/**
	 * Returns the digits of each number of one phone contact, or a single empty string when it has
	 * none, so the caller still makes one pass for that contact.
	 */
	private List<String> getPhones(int id, ContentResolver resolver) {
		String selection = ContactsContract.CommonDataKinds.Phone.CONTACT_ID
				+ " = " + id;
		String numberNoInDB = "";
		Cursor c = null;
		List<String> list = null;
		try {
			c = resolver.query(
					ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
					new String[] { ContactsContract.CommonDataKinds.Phone.NUMBER },
					selection, null, null);
			list = new ArrayList<String>(3);
			if (c != null && c.moveToFirst()) {
				do {
					numberNoInDB = PhoneNumbers.extractDigits(c.getString(c
							.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)));
					if (numberNoInDB != null)
						list.add(numberNoInDB);
				} while (c.moveToNext());
			} else {
				list.add("");
			}
		} finally {
			if (c != null)
				c.close();
		}
		return list;
	}


    /**
     * 获取系统联系人并写入数据库
     */
    private boolean loadSystemContact(List<AddressBookReq> reqArr, Intent intent) {
        // Rebuilds the local system-contact tables from the phone. getDifferentVesionsAndOption
        // deletes the rows of changed or vanished contacts and leaves the changed ids in
        // versionMap. Each number of an unchanged contact that already has a row is refreshed in
        // place and queued only if never synced; every other number gets a newly inserted row and
        // is queued when it is a valid mobile. Returns true when rows were deleted or inserted, or
        // when the phone's contact cursor is null.
        PrinofenLog.debug("UserLogic", "loadSystemContact.start");
        boolean result = false;

        ContentResolver cr = mService.getContentResolver();
        // All groups are deleted and re-read from the phone on every load.
        cr.delete(PrinofenProviderUris.systemContactGroupUri, null, null);
        insertSystemContactGroup(cr);

        String[] projection = { "display_name", "_id" };
        Cursor cursor = cr.query(ContactsContract.Contacts.CONTENT_URI,
                projection, null, null, "display_name COLLATE LOCALIZED ASC");

        if (cursor == null) {
            result = true;
            PrinofenLog.debug("UserLogic", "loadSystemContact.cursor==null");
        } else {
            PrinofenLog.debug("UserLogic", "loadSystemContact.cursor.size=" + cursor.getCount());
            setSystemContactGroup(cr, cursor.getCount());

            HashMap<Integer, Integer> versionMap = new HashMap<Integer, Integer>();
            PrinofenLog.debug("UserLogic", "loadSystemContact.getDifferentVesionsAndOption.start");
            // The result starts as whether any changed or vanished contact rows were deleted.
            result = getDifferentVesionsAndOption(cr, versionMap);
            PrinofenLog.debug("UserLogic", "loadSystemContact.getDifferentVesionsAndOption.end");

            while (cursor.moveToNext()) {
                int contact_id = cursor.getInt(cursor.getColumnIndex("_id"));
                String name = cursor.getString(cursor.getColumnIndex("display_name"));

                List<String> phoneArr = getPhones(contact_id, cr);
                ContentValues values = new ContentValues();
                for (String phone : phoneArr) {
                    values.clear();
                    AddressBookReq book = null;
                    // Only numbers accepted by PhoneNumbers.toValidMobile become upload entries;
                    // the others are still stored locally.
                    if (PhoneNumbers.toValidMobile(phone) != null) {
                        book = new AddressBookReq();
                        book.setName(name);
                        book.setMobile(Long.valueOf(phone));
                    }
                    int isfriend = 0;// 是否是好友
                    String userId = "0";
                    String sid = "0";
                    int subPrinofen = -1;
                    String nickName = null;

                    // 联系人版本未变时，从自己数据库中获取这个联系人已设置过的数据；
                    // 否则根据最新联系人信息更新到数据库
                    if (!versionMap.containsKey(contact_id)) {
                        Cursor c = null;
                        try {
                            // A contact with several numbers is matched on its phone too, so each
                            // number refreshes its own row.
                            String select = "contact_id=" + contact_id;
                            String[] selectArgs = null;
                            if (phoneArr.size() > 1) {
                                select += " and phone=?";
                                selectArgs = new String[] { phone };
                            }
                            c = cr.query(PrinofenProviderUris.systemContactUri, new String[] { "name", "phone", "sync_version", "user_id" }, select, selectArgs, null);
                            if (c != null && c.moveToFirst()) {
                                String sync_version = c.getString(c.getColumnIndex("sync_version"));
                                userId = c.getString(c.getColumnIndex("user_id"));
                                Cursor cur = null;
                                try {
                                    // Friend status comes from a contacts row for the stored user
                                    // id with contact_status 1.
                                    cur = cr.query(PrinofenProviderUris.contactUri, new String[] { "user_id", "sid", "nick_name" }, "user_id=? and contact_status=1", new String[] { userId }, null);
                                    if (cur != null && cur.moveToFirst()) {
                                        userId = cur.getString(0);
                                        sid = cur.getString(1);
                                        nickName = cur.getString(2);
                                        subPrinofen = 1;
                                        isfriend = 1;
                                    }
                                } finally {
                                    if (cur != null) {
                                        cur.close();
                                    }
                                }

                                // An empty display name, or one equal to the number, is replaced
                                // by the friend's nickname, and if still empty by the number;
                                // formatSystemContactSortKey then sets the name and sort columns
                                // from the chosen value.
                                if (TextUtils.isEmpty(name) || name.equals(phone)) {
                                    if (!TextUtils.isEmpty(nickName)) {
                                        name = nickName;
                                        formatSystemContactSortKey(values, nickName);
                                    }
                                }
                                if (TextUtils.isEmpty(name)) {
                                    formatSystemContactSortKey(values, phone);
                                    name = phone;
                                }

                                // An empty sync_version means the server has not confirmed this
                                // number (updateSystemContacts sets 1), so it is queued again.
                                if (TextUtils.isEmpty(sync_version)) {
                                    if (book != null) {
                                        reqArr.add(book);
                                    }
                                }
                                if (!"0".equals(sid)) {
                                    values.put("sid", sid);
                                }
                                // In this path subPrinofen is either 1 (a friend row was found) or
                                // -1, so sub_prinofen is written only for friends.
                                if (subPrinofen != 0 && -1 != subPrinofen) {
                                    values.put("sub_prinofen", subPrinofen);
                                }
                                values.put("isfriend", isfriend);
                                boolean notifyUI = false;
                                values.put("SHOULD_NOTIFY_UI", notifyUI);
                                // Relations are refreshed before the row update; the continue
                                // below skips the insert path.
                                insertSystemContactRelate(cr, String.valueOf(contact_id));
                                cr.update(PrinofenProviderUris.systemContactUri, values, "contact_id=? and phone=?", new String[] { String.valueOf(contact_id), phone });
                                values.clear();
                                continue;
                            }
                        } finally {
                            if (c != null && !c.isClosed()) {
                                c.close();
                            }
                        }
                    }

                    int iscmcc = 0;
                    Cursor cur = null;
                    try {
                        // For new rows, friendship is looked up by mobile number instead of by
                        // user id.
                        cur = cr.query(PrinofenProviderUris.contactUri, new String[] { "user_id", "sid", "nick_name" }, "mobile_no=? and contact_status=1", new String[] { phone }, null);
                        if (cur != null && cur.moveToFirst()) {
                            userId = cur.getString(cur.getColumnIndex("user_id"));
                            sid = cur.getString(cur.getColumnIndex("sid"));
                            nickName = cur.getString(2);
                            subPrinofen = 1;
                            isfriend = 1;
                        }
                    } finally {
                        if (cur != null) {
                            cur.close();
                        }
                    }
                    // Every hundredth contact by cursor position (0, 100, 200 and so on) is
                    // flagged to notify the UI.
                    boolean notifyUI = cursor.getPosition() % 100 == 0 ? true : false;
                    if ((TextUtils.isEmpty(name) || name.equals(phone)) && !TextUtils.isEmpty(nickName)) {
                        name = nickName;
                    }
                    if (TextUtils.isEmpty(name)) {
                        name = phone;
                    }
                    formatSystemContactSortKey(values, name);
                    values.put("phone", phone);
                    values.put("contact_id", contact_id);
                    // The version from versionMap, or null for an unchanged contact that had no
                    // row yet.
                    values.put("version", versionMap.get(contact_id));
                    values.put("iscmcc", iscmcc);
                    values.put("user_id", userId);
                    values.put("sid", sid);
                    values.put("sub_prinofen", subPrinofen);
                    values.put("isfriend", isfriend);
                    values.put("SHOULD_NOTIFY_UI", notifyUI);

                    // Marks numbers that start with 1, then one digit 3 to 8, then exactly
                    // nine digits. For example, 13812345678 gets 1, and 010-1234 gets 0.
                    if (RegexUtil.matches("^[1][3-8]\\d{9}$", phone)) {
                        values.put("ismobile", 1);
                    } else {
                        values.put("ismobile", 0);
                    }
                    cr.insert(PrinofenProviderUris.systemContactUri, values);
                    values.clear();
                    if (book != null) {
                        reqArr.add(book);
                    }

                    result = true;

                    // 广播进度信息
                    if (cursor.getPosition() == 100) {
                        // One progress broadcast with status -2 while processing the contact at
                        // cursor position 100, repeated for each of its numbers.
                        intent.putExtra("cn.com.prinofen.logic.BaseLogic.EXTRA_STATUE_CODE", -2);// 设置状态码
                        mService.sendBroadcast(intent);
                    }
                }
            }
            PrinofenLog.debug("UserLogic", "loadSystemContact.insertSystemContactRelate.start");
            // Relations of changed contacts were deleted together with their rows, so they are
            // rebuilt here.
            for (Object contact_id : versionMap.keySet()) {
                insertSystemContactRelate(cr, String.valueOf(contact_id));
            }
            PrinofenLog.debug("UserLogic", "loadSystemContact.insertSystemContactRelate.end");
            cursor.close();
            PrinofenLog.debug("UserLogic", "loadSystemContact.end");
        }
        return result;
    }

    /**
     * 比较Android系统库与本地数据库的版本信息，将版本不同的Rom联系人保存到versionMap中，并删除已改变的联系人
     * 
     * @param versionMap
     *            保存已改变的联系人版本号
     * @return false 删除记录数为0；true 删除记录数大于0
     */
    private boolean getDifferentVesionsAndOption(ContentResolver cr, HashMap<Integer, Integer> versionMap) {
        // A contact with several raw contacts keeps the version of the last raw row read. Example:
        // phone {5:v2, 8:v1} and stored {5:v2, 9:v4}; 5 matches and leaves the map, 9 is no longer
        // on the phone, and 8 stays, giving the selection contact_id in ('9','8'). Rows matching
        // it are deleted from the relation and system-contact tables, and versionMap ends holding
        // only 8.
        Cursor c1 = null;
        Cursor c2 = null;
        // 保存Android系统库里的Rom联系人版本号
        try {
            c1 = cr.query(android.provider.ContactsContract.RawContacts.CONTENT_URI, new String[] { "contact_id", "version" }, null, null, null);
            while (c1 != null && c1.moveToNext()) {
                versionMap.put(c1.getInt(0), c1.getInt(1));
            }
        } finally {
            if (c1 != null) {
                c1.close();
            }
        }

        StringBuffer delBuffer = new StringBuffer(" in (");
        // 读取数据库联系人版本号，收集已改变的联系人
        try {
            c2 = cr.query(PrinofenProviderUris.systemContactUri, new String[] { "contact_id", "version" }, null, null, "{contact_id}");
            while (c2 != null && c2.moveToNext()) {
                int _id = c2.getInt(0);
                int version = c2.getInt(1);

                if (!versionMap.containsKey(_id)) {
                    delBuffer.append("'").append(_id).append("'").append(",");
                    continue;
                }
                if (versionMap.get(_id).intValue() == version) {
                    versionMap.remove(_id);
                }
            }
        } finally {
            if (c2 != null) {
                c2.close();
            }
        }

        for (Iterator<Integer> it = versionMap.keySet().iterator(); it.hasNext();) {
            delBuffer.append("'").append(it.next()).append("'").append(",");
        }

        // 删除字符串最后一个","
        int idx = delBuffer.toString().lastIndexOf(",");
        // Removes the comma after the last id; with no ids the selection ends as "in ()", which
        // SQLite accepts and which matches no row.
        if (idx != -1) {
            delBuffer.deleteCharAt(idx);
        }
        delBuffer.append(")");

        // Relations are deleted first, then the rows; only the row count decides the return value.
        cr.delete(PrinofenProviderUris.systemContactRelationUri, "contact_id" + delBuffer.toString(), null);
        int delCount = cr.delete(PrinofenProviderUris.systemContactUri, "contact_id" + delBuffer.toString(), null);
        PrinofenLog.debug("UserLogic", "loadSystemContact.getDifferentVesionsAndOption.delCount=" + delCount);
        return delCount > 0 ? true : false;
    }

    /**
     * 获取指定手机号的联系人状态：2 好友，1 飞信用户，0 其他
     * 
     * @param intent
     *            携带mobiles手机号数组
     */
    public void getContactStatus4Rom(Intent intent) {
        // Answers RomLogic with one status per requested mobile, in input order, under "status": 2
        // for a friend, 1 when sub_prinofen is 1, and 0 otherwise or when no row exists. The reply
        // is dispatched from the finally block, even when no mobiles were given. A mobile whose
        // lookup throws gets no map entry and reports null.
        long[] mobiles = intent.getLongArrayExtra("mobiles");
        List<Integer> status = new ArrayList<Integer>();
        try {
            if (mobiles != null && mobiles.length > 0) {
                HashMap<Long, Integer> map = new HashMap<Long, Integer>();
                for (int i = 0; i < mobiles.length; i++) {
                    String[] selectionArgs = new String[] { String.valueOf(mobiles[i]) };
                    Cursor c = null;
                    try {
                        String select = "phone='" + mobiles[i] + "'";
                        c = mService.getContentResolver().query(PrinofenProviderUris.systemContactUri, new String[] { "phone", "isfriend", "sub_prinofen" }, select, null,
                                null);
                        if (c != null && c.moveToFirst()) {
                            String phone = c.getString(c.getColumnIndex("phone"));
                            boolean isfriend = c.getInt(c.getColumnIndex("isfriend")) == 1 ? true : false;
                            if (isfriend) {
                                map.put(Long.parseLong(phone), 2);
                            } else {
                                boolean subPrinofen = c.getInt(c.getColumnIndex("sub_prinofen")) == 1 ? true : false;
                                if (subPrinofen) {
                                    map.put(Long.parseLong(phone), 1);
                                } else {
                                    map.put(Long.parseLong(phone), 0);
                                }
                            }
                        } else {
                            map.put(mobiles[i], 0);
                        }
                    } catch (Exception e) {
                        PrinofenLog.error("UserLogic", e.toString());
                    } finally {
                        if (c != null && !c.isClosed()) {
                            c.close();
                        }
                    }
                }

                for (int i = 0; i < mobiles.length; i++) {
                    status.add(map.get(mobiles[i]));
                }
            }
        } finally {
            intent.putIntegerArrayListExtra("status", (ArrayList<Integer>) status);
            RomLogic.getInstance(mService).dispatchMsg(intent);
        }
    }

    /**
     * 获取联系人信息
     * 
     * @param intent
     *            携带mobile手机号
     */
    public void getContactInfo4Rom(Intent intent) {
        // Looks up one mobile in the system-contact table: a hit adds sid, crc and statuscode
        // "200", a miss adds "404", and an exception adds no status. The Intent is dispatched to
        // RomLogic in every case.
        long mobile = intent.getLongExtra("mobile", -1);
        Cursor c = null;
        try {
            String select = "phone='" + mobile + "'";
            c = mService.getContentResolver().query(PrinofenProviderUris.systemContactUri, new String[] { "phone", "sid", "portrait_crc" }, select, null, null);
            if (c != null && c.moveToFirst()) {
                String sid = c.getString(c.getColumnIndex("sid"));
                String crc = c.getString(c.getColumnIndex("portrait_crc"));
                intent.putExtra("sid", sid);
                intent.putExtra("crc", crc);
                intent.putExtra("statuscode", "200");
            } else {
                intent.putExtra("statuscode", "404");
            }
        } catch (Exception e) {
            PrinofenLog.error("UserLogic", e.toString());
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
            RomLogic.getInstance(mService).dispatchMsg(intent);
        }
    }

    /**
     * 本地数据库中插入联系人与分组之间的关系
     */
    private void insertSystemContactRelate(ContentResolver cr, String _id) {
        // Mirrors one contact's phone group memberships into the relation table, with _id holding
        // the group id taken from data1. Only groups present in the local group table count; when
        // the contact has no membership rows, or none match, it gets group -1, the 未分组 group added
        // by insertSystemContactGroup. Each insert is skipped if the same group and contact pair
        // is already stored, so repeated calls add nothing.
        String _groupId = "data1";
        String _mimeType = "mimetype";
        String select = "contact_id=" + _id + " and " + _mimeType + "='vnd.android.cursor.item/group_membership'";
        Cursor cursor = cr.query(android.provider.ContactsContract.Data.CONTENT_URI, new String[] { _groupId }, select, null, null);
        ContentValues values = new ContentValues();
        values.put("contact_id", _id);
        boolean flag = false;
        if (cursor != null) {
            try {
                if (cursor.getCount() <= 0) {
                    values.put("_id", -1);
                    Cursor cur = cr.query(PrinofenProviderUris.systemContactRelationUri, null, "_id=-1 and contact_id=" + _id, null, null);
                    if (cur.getCount() < 1) {
                        cr.insert(PrinofenProviderUris.systemContactRelationUri, values);
                    }
                    cur.close();
                } else {
                    while (cursor.moveToNext()) {
                        String id = cursor.getString(cursor.getColumnIndex(_groupId));
                        Cursor cur = cr.query(PrinofenProviderUris.systemContactGroupUri, null, "_id=?", new String[] { id }, null);
                        if (cur.getCount() < 1) {
                            cur.close();
                            continue;
                        } else {
                            flag = true;
                        }
                        values.put("_id", id);
                        cur.close();
                        Cursor cu = cr.query(PrinofenProviderUris.systemContactRelationUri, null, "_id=? and contact_id=" + _id, new String[] { id }, null);
                        if (cu.getCount() < 1) {
                            cr.insert(PrinofenProviderUris.systemContactRelationUri, values);
                        }
                        cu.close();
                    }
                    if (!flag) {
                        values.put("_id", -1);
                        Cursor cu = cr.query(PrinofenProviderUris.systemContactRelationUri, null, "_id=-1 and contact_id=" + _id, null, null);
                        if (cu.getCount() < 1) {
                            cr.insert(PrinofenProviderUris.systemContactRelationUri, values);
                        }
                        cu.close();
                    }
                }

            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }

    }

    /**
     * 设置是否存在联系人分组，并将信息存储到SharedPreferences中
     * 
     * @param contactCount
     *            联系人个数 if(contactCount==num) hasGroup=false;
     */
    private void setSystemContactGroup(ContentResolver cr, int contactCount) {
        // hasGroup is false when the phone has no live groups, or exactly one whose membership
        // count equals the contact count, e.g. one group with 120 members among 120 contacts; two
        // or more groups leave it true. The value is saved in preferences and broadcast under the
        // same key.
        boolean hasGroup = true;
        Cursor cursor = null;
        try {
            cursor = cr.query(Groups.CONTENT_URI, new String[] { Groups._ID, Groups.TITLE }, Groups.DELETED + " = ? ", new String[] { "0" }, null);
            if (cursor.getCount() < 1) {
                hasGroup = false;
            } else if (cursor.getCount() == 1) {
                hasGroup = true;
                // The cursor starts before its only row, so this loop body runs once.
                while (cursor.moveToNext()) {
                    String groupId = cursor.getString(cursor.getColumnIndex(Groups._ID));
                    if (contactCount == getCountByGroupId(cr, groupId)) {
                        hasGroup = false;
                    }
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        SharedPreferences.Editor editor = mService.getSharedPreferences("cn.com.prinofen.logic.UserLogic.system_contact_group", Context.MODE_PRIVATE).edit();
        editor.putBoolean("systemcontact_hasgroup", hasGroup);
        // commit writes synchronously, so the value is stored before the broadcast below.
        editor.commit();
        Intent failIntent = new Intent();
        failIntent.putExtra("systemcontact_hasgroup", hasGroup);
        failIntent.setAction("cn.com.prinofen.logic.UserLogic.system_contact_group");
        mService.sendBroadcast(failIntent);
    }

    /**
     * 根据分组ID获取联系人数目
     * 
     * @param groupId
     *            分组ID
     */
    private int getCountByGroupId(ContentResolver cr, String groupId) {
        // Counts group-membership data rows whose DATA1, the group row id, equals groupId.
        Cursor cursor = cr.query(ContactsContract.Data.CONTENT_URI, new String[] { "raw_contact_id" }, Data.DATA1 + "=? and " + Data.MIMETYPE + "='" + GroupMembership.CONTENT_ITEM_TYPE + "'", new String[] { groupId }, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * 本地数据库中插入系统联系人分组
     */
    private synchronized void insertSystemContactGroup(ContentResolver cr) {
        // Inserts the fixed group -1 named 未分组 first, then every non-deleted phone group with its
        // id and title; loadSystemContact empties the table beforehand.
        Cursor cursor = cr.query(Groups.CONTENT_URI, new String[] { Groups._ID, Groups.TITLE }, Groups.DELETED + " = ? ", new String[] { "0" }, null);
        ContentValues values = new ContentValues();
        values.put(Groups._ID, -1);
        values.put(Groups.TITLE, "未分组");
        cr.insert(PrinofenProviderUris.systemContactGroupUri, values);
        try {
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String groupId = cursor.getString(cursor.getColumnIndex(Groups._ID));
                    String groupTitle = cursor.getString(cursor.getColumnIndex(Groups.TITLE));
                    values.put(Groups._ID, groupId);
                    values.put(Groups.TITLE, groupTitle);
                    cr.insert(PrinofenProviderUris.systemContactGroupUri, values);
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

    }

    /**
     * 更新系统联系人信息
     */
    private void updateSystemContacts(List<AddressBookRsp> bookArr) {
        // Applies one server page. For each number, the rows with that phone get the user id,
        // friend status from a contacts row with contact_status 1, carrier data and sync_version
        // 1, which keeps loadSystemContact from queuing them again. A single change notification
        // follows the loop.
        if (bookArr == null || bookArr.isEmpty()) {
            return;
        }

        ContentResolver cr = mService.getContentResolver();
        ContentValues values = new ContentValues();
        for (AddressBookRsp rsp : bookArr) {
            values.clear();

            int userId = rsp.getUserId();
            int isfriend = 0;
            Cursor cur = null;
            try {
                cur = mService.getContentResolver().query(PrinofenProviderUris.contactUri, new String[] { "user_id" }, "user_id=? and contact_status=1", new String[] { String.valueOf(userId) }, null);
                if (cur != null && cur.moveToFirst()) {
                    isfriend = 1;
                }
            } finally {
                if (cur != null) {
                    cur.close();
                }
            }

            values.put("user_id", userId);
            values.put("isfriend", isfriend);
            values.put("iscmcc", rsp.getIsCMCC());
            values.put("sid", rsp.getSid());
            values.put("sub_prinofen", rsp.getSubPrinofen());
            values.put("carrier", rsp.getCarrier());
            values.put("region", rsp.getRegion());
            values.put("sync_version", 1);
            values.put("SHOULD_NOTIFY_UI", false);
            cr.update(PrinofenProviderUris.systemContactUri, values, "phone = ?", new String[] { String.valueOf(rsp.getMobile()) });
        }
        mService.getApplicationContext().getContentResolver().notifyChange(PrinofenProviderUris.systemContactUri, null);
    }



	private void doSetSAystemContacts(Intent i) {
		// Sends the address-book switch string and broadcasts the reply status or, without a
		// server reply, the native status.
		SetAddressBookInfoReqArgs args = new SetAddressBookInfoReqArgs();
		Intent intent = i;
		String enableBit = i.getStringExtra("cn.com.prinofen.logic.UserLogic.EXTRA_SET_SYSTEM_CONTACT_BIT");
		args.setAttribute(enableBit);
		SocketRequest request = new SocketRequest<>(args, new SocketResponseListener<SetAddressBookInfoRspArgs>() {

			@Override
			public void onSocketResponse(boolean isServerResponse, SetAddressBookInfoRspArgs socketBody, int nativeStatusCode) {

				int statusCode = nativeStatusCode;
				if (isServerResponse) {
					statusCode = socketBody.getStatusCode();
				}
				PrinofenLog.debug("UserLogic", "SetAddressBook.statusCode=" + statusCode);
				intent.putExtra("cn.com.prinofen.logic.BaseLogic.EXTRA_STATUE_CODE", statusCode);

				mService.sendBroadcast(intent);
			}
		});
		mService.sendRequest(request);
		// The flag is saved as soon as the request is sent, before and regardless of the server
		// answer. The key ends with getUserId(-1), the same value used as the user row _id in
		// doCreatQRCode.
		UserConfig.putString("IS_SYSTEM_CONTACT_OPENED" + mService.getUserId(-1), enableBit);
	}
	/**
	 * 邀请用户
	 * 
	 * @param i
	 */
	private void doInivteUser(Intent i) {
		// Invites one number as tel:<mobile> with the description extra. On 200, any contact
		// result other than 200 replaces the broadcast status, and the last contact's error reason
		// is attached; e.g. a contact result of 486 broadcasts 486.
		InviteUserReqArgs args = new InviteUserReqArgs();
		List<Contact> contactList = new ArrayList<Contact>();
		Contact contact = new Contact();
		Intent intent = i;

		contact.setUri("tel:" + i.getStringExtra("cn.com.prinofen.logic.UserLogic.EXTRA_USERINFO_MOBILE"));
		contactList.add(contact);
		args.setContacts(contactList);
		args.setInviteDesc(i.getStringExtra("cn.com.prinofen.logic.UserLogic.EXTRA_ADDBUDDY_DESC"));

		SocketRequest request = new SocketRequest<>(args, new SocketResponseListener<InviteUserRspArgs>() {

			@Override
			public void onSocketResponse(boolean isServerResponse, InviteUserRspArgs socketBody, int nativeStatusCode) {
				int statusCode = nativeStatusCode;
				if (isServerResponse) {
					statusCode = socketBody.getStatusCode();
				}
				PrinofenLog.debug("UserLogic", "InivteUser.statusCode=" + statusCode);
				if (statusCode == 200) {
					for (Contact info : socketBody.getContacts()) {
						if (200 != info.getStatusCode()) {
							statusCode = info.getStatusCode();
						}
						intent.putExtra("cn.com.prinofen.logic.BaseLogic.EXTRA_ERROR_REASON", info.getErrorReason());
					}
				}
				intent.putExtra("cn.com.prinofen.logic.BaseLogic.EXTRA_STATUE_CODE", statusCode);
				mService.sendBroadcast(intent);
			}
		});

		mService.sendRequest(request);
	}

	/**
	 * 存储最近联系人，如果已经存在，则累加该联系人的未读消息数量
	 * 
	 * @param values
	 * @param userId
	 */
	private void storeOrUpdateRecentConversation(ContentValues values, int userId) {
		// Upserts the recent conversation by target. message_al is removed from the values and
		// only controls unread counting: cc, al or other keep an existing count and start new rows
		// at 0, while an absent or any other value adds one, e.g. 3 becomes 4. An existing row
		// with no title gets one from getDisplayUserName. The space_target row is deleted instead.
		// A new row with a positive userId takes the user's display name and userId as target.
		ContentResolver resolver = mService.getContentResolver();
		Cursor unreadAskCursor = null;
		String messageAl = null;
		if (values.containsKey("message_al")) {
			messageAl = values.getAsString("message_al");
			values.remove("message_al");
		}
		String target = values.getAsString("target");

		try {
			unreadAskCursor = resolver.query(PrinofenProviderUris.recentConversationUri, new String[] { "unread_count", "display_title" }, "target=?", new String[] { target }, null);

			if (unreadAskCursor != null && unreadAskCursor.moveToNext()) {
				int unreadCount = unreadAskCursor.getInt(0);
				String displayTitle = unreadAskCursor.getString(1);
				boolean unreadNewGroup = TextUtils.isEmpty(displayTitle);
				if (unreadNewGroup) {
					displayTitle = getDisplayUserName(userId);
					if (!TextUtils.isEmpty(displayTitle)) {
						values.put("display_title", displayTitle);
					}
				}
				if ("space_target".equals(target)) {
					resolver.delete(PrinofenProviderUris.recentConversationUri, "target=?", new String[] { target });
				} else if (TextUtils.isEmpty(messageAl)) {
					unreadCount++;
					values.put("unread_count", unreadCount);

				} else if (messageAl.equals("cc") || messageAl.equals("al") || messageAl.equals("other")) {
					values.put("unread_count", unreadCount);
				} else {
					unreadCount++;
					values.put("unread_count", unreadCount);
				}
				resolver.update(PrinofenProviderUris.recentConversationUri, values, "target=?", new String[] { target });

			} else {
				// A row is inserted only when the query ran and found nothing; a null cursor
				// writes nothing.
				if (unreadAskCursor != null && unreadAskCursor.getCount() == 0) {
					if (userId > 0) {
						String displayTitle = getDisplayUserName(userId);
						if (!TextUtils.isEmpty(displayTitle)) {
							values.put("display_title", displayTitle);
						}
						values.put("target", userId);
					}
					if (!TextUtils.isEmpty(messageAl)) {
						if (messageAl.equals("cc") || messageAl.equals("al") || messageAl.equals("other")) {
							values.put("unread_count", 0);
						}
					}
					resolver.insert(PrinofenProviderUris.recentConversationUri, values);
				}
			}
		} finally {
			if (unreadAskCursor != null) {
				unreadAskCursor.close();
			}
		}
	}

	/**
	 * Returns local_name, then nick_name, then mobile_no, whichever is first non-empty, else sid;
	 * null for a non-positive id or a missing row.
	 */
	private String getDisplayUserName(int userId) {
		Cursor cursor = null;
		String displayUserName = null;
		try {
			if (userId > 0) {
				cursor = mService.getContentResolver().query(PrinofenProviderUris.contactUri, new String[] { "local_name", "nick_name", "mobile_no", "sid" }, "user_id=?", new String[] { String.valueOf(userId) }, null);
				if (cursor != null && cursor.moveToFirst()) {
					String localName = cursor.getString(cursor.getColumnIndex("local_name"));
					String nickName = cursor.getString(cursor.getColumnIndex("nick_name"));
					String selfPhoneName = cursor.getString(cursor.getColumnIndex("mobile_no"));
					String selfFarPrinofenName = cursor.getString(cursor.getColumnIndex("sid"));

					if (!TextUtils.isEmpty(localName)) {
						displayUserName = localName;
					} else if (!TextUtils.isEmpty(nickName)) {
						displayUserName = nickName;
					} else if (!TextUtils.isEmpty(selfPhoneName)) {
						displayUserName = selfPhoneName;
					} else {
						displayUserName = selfFarPrinofenName;
					}

				}
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return displayUserName;
	}

	/**
	 * 邀请在线用户
	 * 
	 * @param i
	 */
	private void doInviteOnlineUser(Intent i) {
		// Sends an SmsInviteUserBack event to tel:<number> and broadcasts the status; the content
		// extra is only logged.
		SmsInviteUserBackV5ReqArgs args = new SmsInviteUserBackV5ReqArgs();

		Intent intent = i;
		String ss = i.getStringExtra("cn.com.prinofen.logic.UserLogic.EXTRA_SMS_INVITE_ONLINE_CONTENT");
		String tt = i.getStringExtra("cn.com.prinofen.logic.UserLogic.EXTRA_SMS_INVITE_ONLINE_TEL");
		PrinofenLog.info("UserLogic", "@ SMS = " + ss);
		PrinofenLog.info("UserLogic", "@ TEL = " + tt);
		args.setEvent("SmsInviteUserBack");
		args.setTargetUri("tel:" + i.getStringExtra("cn.com.prinofen.logic.UserLogic.EXTRA_SMS_INVITE_ONLINE_TEL"));

		SocketRequest request = new SocketRequest<>(args, new SocketResponseListener<SmsInviteUserBackV5RspArgs>() {

			@Override
			public void onSocketResponse(boolean isServerResponse, SmsInviteUserBackV5RspArgs socketBody, int nativeStatusCode) {
				int statusCode = nativeStatusCode;
				if (isServerResponse) {
					statusCode = socketBody.getStatusCode();
				}
				PrinofenLog.info("UserLogic", "@ isServerResponse Code = \t" + isServerResponse);
				PrinofenLog.info("UserLogic", "@ nativeStatusCode Code = \t" + nativeStatusCode);
				PrinofenLog.info("UserLogic", "@ doInviteOnlineUser Code = \t" + statusCode);
				intent.putExtra("cn.com.prinofen.logic.BaseLogic.EXTRA_STATUE_CODE", statusCode);
				mService.sendBroadcast(intent);
			}
		});
		mService.sendRequest(request);
	}

	/**
	 * 销毁时取消定时任务
	 */
	@Override
	public void destroy() {
		// Cancels only the delayed broadcast of the latest portrait upload.
		if (mTimerTaskManager != null) {
			mTimerTaskManager.cancel();
		}
	}

	/**
	 * 创建二维码，优先使用客户端缓存的二维码地址，减少访问网络的次数
	 * 
	 * @param i
	 */
	private void doCreatQRCode(Intent i) {
		// Returns a cached QR address when the row selected by EXTRA_URITYPE has one, broadcasting
		// 200 with no network call. Otherwise it requests a code with id, type, length and width;
		// on 200 the address parsed from the picture uri is cached on the same row and attached.
		// Every reply is broadcast with its status, or with -1 without a reply body.
		PrinofenLog.debug("UserLogic", "二维码创建接口的业务入口");
		final Intent intent = i;
		int qrUriType = intent.getIntExtra("cn.com.prinofen.logic.UserLogic.EXTRA_URITYPE", 0);
		String uri = intent.getStringExtra("cn.com.prinofen.logic.MessageLogic.EXTRA_USER_ID");
		String qrUrl = null;
		Cursor userCursor = null;
		// Type 0 reads the current user row, 1 a pgGroup row by uri, and 2 a public platform row
		// by open_sid; any other type skips the cache.
		switch (qrUriType) {
		case 0:
			userCursor = mService.getContentResolver().query(PrinofenProviderUris.userUri, null, "_id=?", new String[] { String.valueOf(mService.getUserId(-1)) }, null);
			if (userCursor != null && userCursor.moveToFirst()) {
				qrUrl = userCursor.getString(userCursor.getColumnIndex("qr_url"));
			}
			break;
		case 1:
			userCursor = mService.getContentResolver().query(PrinofenProviderUris.pgGroupUri, null, "uri=?", new String[] { String.valueOf(uri) }, null);
			if (userCursor != null && userCursor.moveToFirst()) {
				qrUrl = userCursor.getString(userCursor.getColumnIndex("qr_url"));
			}
			break;
		case 2:
			userCursor = mService.getContentResolver().query(PrinofenProviderUris.publicPlatformUri, null, "open_sid=?", new String[] { String.valueOf(uri) }, null);
			if (userCursor != null && userCursor.moveToFirst()) {
				qrUrl = userCursor.getString(userCursor.getColumnIndex("qr_url"));
			}
			break;
		}
		if (userCursor != null && !userCursor.isClosed()) {
			userCursor.close();
		}

		if (!TextUtils.isEmpty(qrUrl)) {
			PrinofenLog.debug("UserLogic", "缓存QR_Url == " + qrUrl);
			intent.putExtra("cn.com.prinofen.logic.UserLogic.CREATE_QR_STATUS_CODE", 200);
			intent.putExtra("cn.com.prinofen.logic.UserLogic.EXTRA_PIC_URL", qrUrl);
			mService.sendBroadcast(intent);
		} else {
			CreateQRCodeReq args = new CreateQRCodeReq();
			args.setId(intent.getStringExtra("cn.com.prinofen.logic.MessageLogic.EXTRA_USER_ID"));
			args.setUritype(intent.getIntExtra("cn.com.prinofen.logic.UserLogic.EXTRA_URITYPE", 0));
			args.setLength(intent.getIntExtra("cn.com.prinofen.logic.UserLogic.EXTRA_LENGTH", 0));
			args.setWide(intent.getIntExtra("cn.com.prinofen.logic.UserLogic.EXTRA_WIDE", 0));

			SocketRequest request = new SocketRequest<>(args, new SocketResponseListener<CreateQRCodeRsp>() {

				@Override
				public void onSocketResponse(boolean isServerResponse, CreateQRCodeRsp socketBody, int nativeStatusCode) {
					PrinofenLog.debug("UserLogic", "isServerResponse == " + isServerResponse);
					PrinofenLog.debug("UserLogic", "rspArgs == " + socketBody);
					if (isServerResponse && socketBody != null && socketBody.getStatusCode() == 200) {
						PrinofenLog.debug("UserLogic", "二维码创建成功");
						String picUrl = socketBody.getPicUri();
						PrinofenLog.debug("UserLogic", "picUri === " + picUrl);
						if (!TextUtils.isEmpty(picUrl)) {
							String qrUrl1 = analysisPicUrl(picUrl);
							// An empty parsed address is neither cached nor attached, while the
							// status still reports 200.
							if (!TextUtils.isEmpty(qrUrl1)) {
								// 将该url缓存到本地数据库
								int qrUriType1 = intent.getIntExtra("cn.com.prinofen.logic.UserLogic.EXTRA_URITYPE", 0);
								ContentResolver resolver = mService.getContentResolver();
								ContentValues values = new ContentValues();
								if (qrUriType1 == 0) {
									values.put("qr_url", qrUrl1);
									resolver.update(PrinofenProviderUris.userUri, values, "_id=?", new String[] { String.valueOf(mService.getUserId(-1)) });
								} else if (qrUriType1 == 1) {
									values.put("qr_url", qrUrl1);
									resolver.update(PrinofenProviderUris.pgGroupUri, values, "uri=?", new String[] { String.valueOf(intent.getStringExtra("cn.com.prinofen.logic.MessageLogic.EXTRA_USER_ID")) });
								} else if (qrUriType1 == 2) {
									values.put("qr_url", qrUrl1);
									resolver.update(PrinofenProviderUris.publicPlatformUri, values, "open_sid=?", new String[] { String.valueOf(intent.getStringExtra("cn.com.prinofen.logic.MessageLogic.EXTRA_USER_ID")) });
								}
								values.clear();
								intent.putExtra("cn.com.prinofen.logic.UserLogic.EXTRA_PIC_URL", qrUrl1);
							} else {
								PrinofenLog.debug("UserLogic", "匹配运营信息不成功");
							}
						}
					} else {
						PrinofenLog.debug("UserLogic", "二维码创建失败");
					}
					intent.putExtra("cn.com.prinofen.logic.UserLogic.CREATE_QR_STATUS_CODE", socketBody != null ? socketBody.getStatusCode() : -1);
					mService.sendBroadcast(intent);
				}
			});
			mService.sendRequest(request);
		}

	}

	/**
	 * 解析二维码图片
	 * 
	 * @param i
	 */
	private void doAnalysisQRimg(Intent i) {
		// Decodes the QR code in the image file at EXTRA_URI and attaches the text under
		// EXTRA_PIC_URL; the bitmap is recycled after decoding. The Intent is broadcast even when
		// the file is missing or cannot be loaded, then without a result.
		Intent intent = i;
		String filePath = i.getStringExtra("cn.com.prinofen.logic.UserLogic.EXTRA_URI");
		File file = new File(filePath);
		if (file != null && file.exists()) {
			Bitmap bitmap = BitmapLoader.loadBitmap(file);
			if(bitmap != null){
				String qrUrl = new com.cmcc.omp.sdk.rest.qrcodec.common.QrImageDecoder(mService.getApplicationContext()).decode(bitmap);
				if (bitmap != null && !bitmap.isRecycled()) {
					bitmap.recycle();
				}
				PrinofenLog.debug("UserLogic", "qrUrl ==解析二维码图片== " + qrUrl);
				i.putExtra("cn.com.prinofen.logic.UserLogic.EXTRA_PIC_URL", qrUrl);
			}
		}
		mService.sendBroadcast(intent);
	}

	/**
	 * 更新dgroup成员的自定义名字和排序键
	 * 
	 * @param userId
	 * @param userLocalName
	 */
	private void doUpdateDgMemberLocalName(int userId, String userLocalName) {
		// Sets local_name on the user's dgroup member rows, with a lowercased pinyin sort key
		// taken from the given local name, else the member's nickname, else its sid. Values are
		// built per member row and written by one update covering all of the user's rows after the
		// loop, followed by a change notification.
		Cursor memberCursor = null;
		ContentValues values = new ContentValues();
		try {
			String nick_name = "";
			String local_name = "";
			String sid = "";
			String[] columns = new String[] { "nick_name", "sid" };
			memberCursor = mService.getContentResolver().query(PrinofenProviderUris.dgroupMemberUri, columns, "user_id=?", new String[] { String.valueOf(userId) }, null);
			while (memberCursor != null && memberCursor.moveToNext()) {
				nick_name = memberCursor.getString(memberCursor.getColumnIndex("nick_name"));
				sid = memberCursor.getString(memberCursor.getColumnIndex("sid"));
				values.put("local_name", userLocalName);
				if (!TextUtils.isEmpty(userLocalName)) {
					local_name = userLocalName;
				} else if (!TextUtils.isEmpty(nick_name)) {
					local_name = nick_name;
				} else if (!TextUtils.isEmpty(sid)) {
					local_name = sid;
				}

				values.put("sort_key", local_name);
				PrinofenProvider.resetContactValues(values, new String[] { "sort_key" });
				values.put("sort_key", hanZiZhuanPinYin(local_name).toLowerCase());
			}
		} finally {
			if (memberCursor != null && !memberCursor.isClosed()) {
				memberCursor.close();
			}
		}
		mService.getContentResolver().update(PrinofenProviderUris.dgroupMemberUri, values, "user_id = ?", new String[] { String.valueOf(userId) });
		mService.getContentResolver().notifyChange(PrinofenProviderUris.dgroupMemberUri, null);
	}

	/**
	 * 更新群成员的自定义名字和排序键
	 * 
	 * @param userId
	 * @param userLocalName
	 */
	private void doUpdatePgMemberLocalName(int userId, String userLocalName) {
		// Same pattern as the dgroup method, for group member rows: the values are built in the
		// loop and written by one update on all of the user's rows afterwards.
		Cursor memberCursor = null;
		ContentValues values = new ContentValues();
		try {
			String confalias_name = "";
			String nick_name = "";
			String local_name = "";
			String[] columns = new String[] { "pgroup_nickname", "prinofen_nickname", "uri" };
			memberCursor = mService.getContentResolver().query(PrinofenProviderUris.groupMemberUri, columns, "user_id=?", new String[] { String.valueOf(userId) }, null);
			while (memberCursor != null && memberCursor.moveToNext()) {
				confalias_name = memberCursor.getString(memberCursor.getColumnIndex("pgroup_nickname"));
				nick_name = memberCursor.getString(memberCursor.getColumnIndex("prinofen_nickname"));
				String uriMember = memberCursor.getString(memberCursor.getColumnIndex("uri"));
				values.put("local_name", userLocalName);
				// Precedence is the given local name, then pgroup_nickname, then prinofen_nickname,
				// then the parsed member uri.
				if (!TextUtils.isEmpty(userLocalName)) {
					local_name = userLocalName;
				} else if (!TextUtils.isEmpty(confalias_name)) {
					local_name = confalias_name;
				} else if (!TextUtils.isEmpty(userLocalName)) {
					local_name = userLocalName;
				} else if (!TextUtils.isEmpty(nick_name)) {
					local_name = nick_name;
				} else {
					String parsedUri = NetworkUtil.parseUri(uriMember);
					if (!TextUtils.isEmpty(parsedUri)) {
						local_name = parsedUri;
					}
				}
				values.put("sort_key", local_name);
				PrinofenProvider.resetContactValues(values, new String[] { "sort_key" });
				values.put("sort_key", hanZiZhuanPinYin(local_name).toLowerCase());
			}
		} finally {
			if (memberCursor != null && !memberCursor.isClosed()) {
				memberCursor.close();
			}
		}
		mService.getContentResolver().update(PrinofenProviderUris.groupMemberUri, values, "user_id = ?", new String[] { String.valueOf(userId) });
		mService.getContentResolver().notifyChange(PrinofenProviderUris.groupMemberUri, null);
	}

	/**
	 * 对picUrl进行解析，得到二维码的地址
	 * 
	 * @param picUrl
	 */
	private String analysisPicUrl(String picUrl) {
		// Strips braces, takes the first ';' segment and returns what follows its first '|'.
		// Example: {a|b;c|d} gives b. A segment without '|' is returned whole, since indexOf gives
		// -1 and -1 plus 1 is 0.
		String result = null;

		if (picUrl.contains("{")) {
			picUrl = picUrl.replace("{", "");
		}
		if (picUrl.contains("}")) {
			picUrl = picUrl.replace("}", "");
		}
		String[] picUrlResult = picUrl.split(";");
		if (picUrlResult != null && picUrlResult.length > 0) {
			result = picUrlResult[0].substring(picUrlResult[0].indexOf("|") + 1, picUrlResult[0].length());
			PrinofenLog.debug("UserLogic", "picUri =======截取之后的======== " + result);
		}
		return result;
	}

	/**
	 * 通讯录上传失败时，根据本地好友信息更新系统联系人表
	 * 
	 * @param addressBookReqList
	 */
	private void updateSystemContactsForUploadFailed(List<AddressBookReq> addressBookReqList) {

		// Runs for a page whose upload failed. Each number that matches a contacts row with
		// contact_status 1 gets that user id and sid, with the friend flags set. A single change
		// notification follows.
		if (addressBookReqList == null || addressBookReqList.isEmpty()) {
			return;
		}

		ContentValues values = new ContentValues();
		ContentResolver resolver = mService.getContentResolver();
		for (AddressBookReq bookReq : addressBookReqList) {
			values.clear();
			String mobile = String.valueOf(bookReq.getMobile());
			boolean isfriend = false;
			boolean subfetion = false;
			int sid = 0;
			int userId = 0;
			Cursor cursor = null;
			try {
				cursor = mService.getContentResolver().query(PrinofenProviderUris.contactUri, new String[] { "user_id", "sid" }, "mobile_no=? and contact_status=1", new String[] { mobile }, null);

				if (cursor != null && cursor.moveToFirst()) {
					userId = cursor.getInt(0);
					sid = cursor.getInt(1);
					isfriend = true;
					subfetion = true;
				}
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
			// A mobile with no such contact leaves its system contact row untouched. When a row is
			// written, isfriend and sub_prinofen are always 1.
			if (userId != 0) {
				values.put("isfriend", isfriend ? 1 : 0);
				values.put("sub_prinofen", subfetion ? 1 : 0);
				values.put("sid", sid);
				values.put("user_id", userId);
				values.put("SHOULD_NOTIFY_UI", false);
				resolver.update(PrinofenProviderUris.systemContactUri, values, "phone = ?", new String[] { mobile });
			}
		}
		mService.getApplicationContext().getContentResolver().notifyChange(PrinofenProviderUris.systemContactUri, null);
	}

	/**
	 * Classifies the trimmed value by its first character: special or unclassified characters set
	 * special_characters 1; an English letter sets 0 and english_chinese_order 2; a Chinese
	 * character sets 0 and order 4; an empty value sets 1. sort_key becomes the pinyin of the
	 * value, and name the trimmed value.
	 */
	private void formatSystemContactSortKey(ContentValues values, String phone_sortkey) {

		if (!TextUtils.isEmpty(phone_sortkey)) {
			phone_sortkey = phone_sortkey.trim();
		}
		if (!TextUtils.isEmpty(phone_sortkey)) {
			char indexChar = phone_sortkey.charAt(0);
			int chineseType = -1;
			if (RegexUtil.isSpecialCharacter(String.valueOf(indexChar))) {
				values.put("special_characters", 1);
			} else if (RegexUtil.isEnglishLetter(indexChar)) {
				values.put("special_characters", 0);
				chineseType = 2;
			} else if (RegexUtil.isChinese(indexChar)) {
				values.put("special_characters", 0);
				chineseType = 4;
			} else {
				values.put("special_characters", 1);
			}
			if (chineseType != -1) {
				values.put("english_chinese_order", chineseType);
			}
		} else {
			values.put("special_characters", 1);
		}
		values.put("sort_key", PinyinHelper.getInstance().getPinyins(phone_sortkey, ""));
		values.put("name", phone_sortkey);
	}


    public static void getImage4Rom(Context context, String url, String path, ImageLoadingListener listener) {
    }
    
    private void dofindQRUrl(Intent intent) {
        String picUrl = null;
        String id = null;
        Cursor qrCursor = null;
        int uitype = intent.getIntExtra("cn.com.prinofen.logic.UserLogic.EXTRA_URITYPE", 0);
        id = intent.getStringExtra("cn.com.prinofen.logic.UserLogic.EXTRA_ID");
        
        String qrColumn = "qr_url";
        switch (uitype) {
        case 0:
            qrCursor = mService.getContentResolver().query(PrinofenProviderUris.userUri, null, "_id=?" , new String[] {String.valueOf(mService.getUserId(-1))}, null);
            if (qrCursor != null && qrCursor.moveToFirst()) {
                picUrl = qrCursor.getString(qrCursor.getColumnIndex(qrColumn));
            }
            break;
            
        case 1:
            qrCursor = mService.getContentResolver().query(PrinofenProviderUris.pgGroupUri, null, "uri=?" , new String[] {String.valueOf(id)}, null);
            if (qrCursor != null && qrCursor.moveToFirst()) {
                picUrl = qrCursor.getString(qrCursor.getColumnIndex(qrColumn));
            }
            break;
        case 2:
            qrCursor = mService.getContentResolver().query(PrinofenProviderUris.publicPlatformUri, null, "open_sid=?" , new String[] {String.valueOf(id)}, null);
            if (qrCursor != null && qrCursor.moveToFirst()) {
                picUrl = qrCursor.getString(qrCursor.getColumnIndex(qrColumn));
            }
            break;

        default:
            break;
        }
        
        if (qrCursor != null && !qrCursor.isClosed()) {
            qrCursor.close();
        }
        
        intent.putExtra("cn.com.prinofen.logic.UserLogic.EXTRA_PIC_URL", picUrl);
        mService.sendBroadcast(intent);
    }
    
    /**
     * 执行下载动态表情
     */
    public void doDownloadDynamicEmotion() {
    	// GETs the emotion config with the stored version in a header and parses its version and
    	// data URL. A version different from the stored one downloads the pack, writes it as
    	// dynamic_emotion<version>.zip in app files and stores the version; a new thread then
    	// unzips it, deletes the zip and the previous version's directory, and broadcasts
    	// DOWNLOADED. Non-200 statuses and I/O errors broadcast DOWNLOADED_FAULT; a matching
    	// version broadcasts nothing.
    	String dynaEmotionUrl = ServerConfig.getConfig(mService, AccountInfo.getAccountId(), "system-emotion-info-url", null);
    	dynaEmotionUrl += "GetEmotionconfig.aspx?clienttype=Pc";
    	String currentVersion = StoreConfig.UserConfig.getString("DYNAMIC_EMOTION_VERSION", "0");
    	// The previous pack's directory name, captured before the download; unZipEmotionFile
    	// stores the new name under the same key.
    	final String oldPath =  StoreConfig.UserConfig.getString("DYNAMIC_EMOTION_PATH", "");
    	HttpRequest2 hr2 = new HttpRequest2(dynaEmotionUrl, HttpRequest2.METHOD_GET, new HttpClient3.HttpResponseListener() {
			
			@Override
			public void onHttpResponse(HttpResponse2 response) {
				if (PrinofenLog.DEBUG) {
					PrinofenLog.debug("UserLogic", "doDownloadDynamicEmotion response code " + response.getStatusCode());
				}
				
				if (200 == response.getStatusCode()) {
					byte[] body = response.getBody();
					DynamicEmotionParser dl = new DynamicEmotionParser();
					dl.parseEmotions(body);
					final String version = dl.getVersion();
					final String zipFileName = "dynamic_emotion" + version + ".zip";
					// The header default is "0" while this comparison defaults to "", so with
					// nothing stored any non-null parsed version counts as new.
					String preVersion = StoreConfig.UserConfig.getString("DYNAMIC_EMOTION_VERSION", "");
					if (version != null && !version.equals(preVersion)) { //服务器存在新版本
						// The pack is fetched from the data URL named in the config.
						HttpRequest2 thr2 = new HttpRequest2(dl.getDataUrl(), HttpRequest2.METHOD_GET, new HttpClient3.HttpResponseListener() {
							@Override
							public void onHttpResponse(HttpResponse2 response) {
								FileOutputStream fos = null;
								try {
									// A null or non-200 download broadcasts FAULT and leaves the
									// stored version unchanged.
									if (response == null || 200 != response.getStatusCode()) {
										mService.sendBroadcast(new Intent("cn.com.prinofen.logic.UserLogic.ACTION_NEW_DYNAMIC_EMOTION_DOWNLOADED_FAULT"));
										return;
									}
									byte[] body = response.getBody();
									// An empty body writes nothing and stores no version; the
									// existence check below then decides whether anything is
									// extracted.
									if (body != null && body.length > 0) {
										
										try {
											fos = mService.openFileOutput(zipFileName, Context.MODE_PRIVATE);
											fos.write(body, 0, body.length);
											// The version is stored as soon as the zip is written,
											// before extraction.
											StoreConfig.UserConfig.putString("DYNAMIC_EMOTION_VERSION", version); // 记录当前版本
										} finally {
											if (null != fos) {
												fos.close();
												fos = null;
											}
										}
									}
									
									final File dirFile = mService.getFilesDir();
									final File zipFile = new File(dirFile, zipFileName);
									// Extraction runs on its own thread, outside this callback.
									if (zipFile.exists()) {
										new Thread(new Runnable() {
											
											@Override
											public void run() {
												unZipEmotionFile(zipFile, dirFile.getAbsolutePath(), version);
												zipFile.delete();
												
												//删除之前旧版本
												File f = new File(dirFile, oldPath);
												// The old directory is removed only after the new
												// pack was extracted, and only when a previous name
												// had been recorded.
												if (!TextUtils.isEmpty(oldPath) && f.exists()) {
													Util.deleteDir(f.getPath());
												}
												mService.sendBroadcast(new Intent("cn.com.prinofen.logic.UserLogic.ACTION_NEW_DYNAMIC_EMOTION_DOWNLOADED"));
											}
										}).start();
									}
								} catch (IOException e) {
									e.printStackTrace();
									if (PrinofenLog.DEBUG) {
										PrinofenLog.debug("UserLogic", "download fault,exception message:" + e.getMessage());
									}
									
									mService.sendBroadcast(new Intent("cn.com.prinofen.logic.UserLogic.ACTION_NEW_DYNAMIC_EMOTION_DOWNLOADED_FAULT"));
								} 								
							}
						});
						
						mService.postHttpRequest(thr2);
					}
				} else {
					mService.sendBroadcast(new Intent("cn.com.prinofen.logic.UserLogic.ACTION_NEW_DYNAMIC_EMOTION_DOWNLOADED_FAULT"));
				}
			}
		});
    	hr2.addHeader("Content-Length", "0");
    	hr2.addHeader("Accept-Language", " utf-8");
    	hr2.addHeader("version", currentVersion);
    	hr2.addHeader("Cookie", "ssic=" + AccountInfo.getSsic());
    	hr2.setTimeout(5*1000);
    	
    	mService.postHttpRequest(hr2);
    }
    
    /**
     * 解压缩
     * @param zipFile 需要解压缩的文件
     * @param path 解压缩到的路径
     * @param version 表情版本，拼入解压后的目录名
     * @return 解压缩是否成功
     */
    private static boolean unZipEmotionFile(File zipFile, String path, String version) 
    {     
    	// Extracts zipFile under path. A directory entry becomes a folder named after the entry
    	// without its trailing slash, plus the version with its dots removed, and that name is
    	// stored as DYNAMIC_EMOTION_PATH; file entries are written into the last such folder under
    	// their final name segment. Example: with version 1.2, entry emo/ becomes emo12, and
    	// emo/a.gif becomes path/emo12/a.gif. An entry resolving outside path aborts with
    	// IOException, and any exception returns false.
    	if (PrinofenLog.DEBUG) {
    		long currentTime = System.currentTimeMillis();
    		PrinofenLog.debug("FileUtil", "开始解压:" + currentTime);
    	}
        
        boolean flag=false;           
        String temDir = null;    
        ZipFile zip = null;    
        try {     
            zip = new ZipFile(zipFile);              
            for(Enumeration entries = zip.entries(); entries.hasMoreElements();) 
            {     
                ZipEntry entry = (ZipEntry)entries.nextElement();    
                String zipEntryName = entry.getName();  
                //如果是文件夹，直接创建，不是文件夹，写文件
                if (entry.isDirectory()){
                	temDir= zipEntryName.substring(0, zipEntryName.length()-1) + version.replace(".", "");
                	File dir =new File(path+"/"+temDir);
                	// Checked before the folder is created or its name stored.
                	if (!isInsideDir(path, dir)) {
                		throw new IOException("zip entry outside target dir: " + zipEntryName);
                	}
                	StoreConfig.UserConfig.putString("DYNAMIC_EMOTION_PATH", temDir);    
                	dir.mkdirs();                              
                }else{
                	BufferedInputStream in = null;    
                    FileOutputStream out = null;    
                    try {
                    	in = new BufferedInputStream(zip.getInputStream(entry));    
                    	File file1=new File(path+"/"+temDir+"/"+entry.toString().substring(entry.toString().lastIndexOf("/"), zipEntryName.length()));   
                    	// The resolved output file must stay under path; the check runs before
                    	// anything is opened for writing.
                    	if (!isInsideDir(path, file1)) {
                    		throw new IOException("zip entry outside target dir: " + zipEntryName);
                    	}
                    	File file11 = file1.getParentFile();
                    	if ((null != file11) && (!file11.exists())) {
                    		file11.mkdirs();
                    	}
                    	out = new FileOutputStream(file1);
                        byte[] buffer=new byte[1024];
                        int readLen=0;        
                        while((readLen =in.read(buffer))!=-1)   
                        {    
                        	out.write(buffer, 0, readLen);    
                        }    
                        out.flush();
                    } finally {
                    	out.close();    
                        in.close();
                    }
                }
            }    
       // Closed here on success and again in finally; ZipFile.close has no effect the second time.
       zip.close();    
       if (PrinofenLog.DEBUG) {
    	   long currentTime = System.currentTimeMillis();
    	   PrinofenLog.debug("FileUtil", "解压结束:" + currentTime);
       }
       flag=true;
      
            
        } catch (Exception e) {    
                flag=false;     
            e.printStackTrace();     
        } 
        finally {  
                try {     
                    if (zip != null) {
                        zip.close();
                    }
                } catch (IOException e) {     
                	if (PrinofenLog.DEBUG) {
                		PrinofenLog.debug("FileUtil", "解压错误:" + e.getMessage());
                	}
                }     
        }
        
        return flag;      
}     

    /**
     * Compares canonical paths, which resolve .. and symbolic links. With base /data/files,
     * /data/files/emo12/a.gif is inside, /data/files/../x is not, and /data/files2/a is not,
     * because the prefix must end with a separator.
     */
    private static boolean isInsideDir(String base, File file) throws IOException {
        String basePath = new File(base).getCanonicalPath();
        String filePath = file.getCanonicalPath();
        return filePath.equals(basePath) || filePath.startsWith(basePath + File.separator);
    }
    
}
