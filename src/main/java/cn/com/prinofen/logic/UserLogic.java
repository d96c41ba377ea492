package cn.com.prinofen.logic;

import android.content.Intent;
import cn.com.prinofen.PrinofenLog;
import cn.com.prinofen.codec.io.TimerTaskManager;
import cn.com.prinofen.service.PrinofenService;

/**
 * Keeps the intent actions and extra keys for user, contact, portrait, blacklist and QR work, and
 * runs the system contact upload on its own thread.
 */
public class UserLogic extends BaseLogic {

	public static final String           ACTION_UPLOAD_SYSTEM_CONTACT = "cn.com.prinofen.logic.UserLogic.ACTION_UPLOAD_SYSTEM_CONTACT";
	
	public static final String          ACTION_SET_SYSTEM_CONTACT = "cn.com.prinofen.logic.UserLogic.ACTION_SET_SYSTEM_CONTACT";
	
	public static final String          ACTION_FULL_AMOUNT_UPLOAD_SYSTEM_CONTACT = "cn.com.prinofen.logic.UserLogic.ACTION_FULL_AMOUNT_UPLOAD_SYSTEM_CONTACT";
	
	
	public static final String ACTION_GET_DYNAMIC_EMOTION = "cn.com.prinofen.logic.UserLogic.ACTION_GET_DYNAMIC_EMOTION";
	public static final String ACTION_NEW_DYNAMIC_EMOTION_DOWNLOADED = "cn.com.prinofen.logic.UserLogic.ACTION_NEW_DYNAMIC_EMOTION_DOWNLOADED";
	public static final String ACTION_NEW_DYNAMIC_EMOTION_DOWNLOADED_FAULT = "cn.com.prinofen.logic.UserLogic.ACTION_NEW_DYNAMIC_EMOTION_DOWNLOADED_FAULT";
	public static final String ACTION_NEW_DYNAMIC_EMOTION_DELETE = "cn.com.prinofen.logic.UserLogic.ACTION_NEW_DYNAMIC_EMOTION_DELETE";
	
	/**
	 * Extras are matched by string value, not by the class declaring the constant; this key
	 * carries the BaseLogic prefix, so it equals any constant elsewhere with that same text.
	 */
	public static final String EXTRA_ERROR_REASON         = "cn.com.prinofen.logic.BaseLogic.EXTRA_ERROR_REASON";
	/**
	 * The value uses the MessageLogic prefix, and changing it breaks matching with any sender or
	 * reader that uses that text.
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
	 * The stored key is "EXTRA_CONTACT_USER_ID_LIST", with no "UPDATED" and no package prefix;
	 * anything reading it by literal must use that exact text.
	 */
	public static final String EXTRA_UPDATED_CONTACT_USER_ID_LIST			= "EXTRA_CONTACT_USER_ID_LIST";
	
	public static final String EXTRA_USERINFO_ONLINE_STATUS   = "cn.com.prinofen.logic.UserLogic.EXTRA_USERINFO_ONLINE_STATUS";
	public static final String EXTRA_USERINFO_IMPRESA   = "cn.com.prinofen.logic.UserLogic.EXTRA_USERINFO_IMPRESA";
	public static final String EXTRA_USERINFO_USER_REGION   = "cn.com.prinofen.logic.UserLogic.EXTRA_USERINFO_USER_REGION";
	public static final String EXTRA_USERINFO_CARRIER   = "cn.com.prinofen.logic.UserLogic.EXTRA_USERINFO_CARRIER";
	public static final String EXTRA_USERINFO_GENDER   = "cn.com.prinofen.logic.UserLogic.EXTRA_USERINFO_GENDER";
	public static final String EXTRA_USERINFO_PORTRAIT  = "cn.com.prinofen.logic.UserLogic.EXTRA_USERINFO_PORTRAIT";
	public static final String EXTRA_USERINFO_BIRTH_DATE = "cn.com.prinofen.logic.UserLogic.EXTRA_USERINFO_BIRTH_DATE";
	/**
	 * This key ends with a trailing space, so it only matches when read through this constant; a
	 * retyped literal without the space finds nothing.
	 */
	public static final String EXTRA_USERINFO_RECOMMEND_FRIENDS_MOBILE_NUM = "cn.com.prinofen.logic.UserLogic.EXTRA_USERINFO_RECOMMEND_FRIENDS_MOBILE_NUM ";
	public static final String EXTRA_USERINFO_RECOMMEND_FRIENDS_SID = "cn.com.prinofen.logic.UserLogic.EXTRA_USERINFO_RECOMMEND_FRIENDS_SID";
	public static final String EXTRA_USERINFO_AGE   = "cn.com.prinofen.logic.UserLogic.EXTRA_USERINFO_AGE";
	public static final String EXTRA_USERINFO_SCORE_LEVEL   = "cn.com.prinofen.logic.UserLogic.EXTRA_USERINFO_SCORE_LEVEL";
	public static final String EXTRA_USERINFO_VERSON        = "cn.com.prinofen.logic.EXTRA_USERINFO_VERSON";
	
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
	 * These version keys have no package prefix, unlike most extras here, so they share one slot
	 * with any other extra of the same bare name in an intent.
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
	 * This differs from EXTRA_PROFILEINFOVERSION, whose value has the package prefix; the two
	 * names lead to separate extras and cannot stand in for each other.
	 */
	public static final String EXTRA_PROFILEINFOVERSION_ = "EXTRA_PROFILEINFOVERSION";
	
	static final String CONTACTGROUP_TAG = "--jdoe--getContactGroup--";
	static final String CONTACTLIST_TAG = "--jdoe--getContactList--";
			
	public static final String BUDDY_LIST                 = "未分组";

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
	public static final String EXTRA_PERMISSION = "cn.com.prinofen.logic.UserLogic.EXTRA_PERMISSION";
	/** 头像是否为高清头像 */
	public static final String EXTRA_IS_HD_PORTRAIT = "cn.com.prinofen.logic.UserLogic.EXTRA_IS_HD_PORTRAIT";
	
	public static final String EXTRA_ISBLACK = "cn.com.prinofen.logic.UserLogic.EXTRA_ISBLACK";
	
	
	public static final String EXTRA_KICK_DEVICE_STATUS_CODE = "cn.com.prinofen.logic.UserLogic.EXTRA_KICK_DEVICE_STATUS_CODE";
	/**
	 * This holds the very same key string as EXTRA_KICK_DEVICE_STATUS_CODE, so one intent can
	 * carry only one of the two values; putting either one replaces what was stored under the
	 * other.
	 */
	public static final String EXTRA_KICK_DEVICE_ID_BEFORE = EXTRA_KICK_DEVICE_STATUS_CODE;
	
	/** 前缀：此参数为多点登录设备 */
	public static final String EXTRA_MUTIL_LOGIN_DEVICE_BEFORE = "cn.com.prinofen.logic.UserLogic.EXTRA_MUTIL_LOGIN_DEVICE_BEFORE";
	
	public static final String EXTRA_KICK_DEVICE_ID = "cn.com.prinofen.logic.UserLogic.EXTRA_KICK_DEVICE_ID";//根据此参数区分
	
	/**
	 * This is three minutes in milliseconds: 60 * 1000 * 3 = 180000. The product is computed in
	 * int and then widened to long, which fits easily.
	 */
	public static final long TIMEOUT_GET_CONTACTLISTINFO = 60*1000 * 3;
	
	public static final int STATUS_CODE_404 = 404;
	public static final int STATUS_CODE_406 = 406;
	public static final int STATUS_CODE_421 = 421;
	public static final int STATUS_CODE_460 = 460;
	public static final int STATUS_CODE_486 = 486;
	public static final int STATUS_CODE_520 = 520;
	public static final int STATUS_CODE_521 = 521;
	
	public static final String CREATE_QR_ACTION = "cn.com.prinofen.logic.UserLogic.ACTION_CREATE_QR_CODE";
	public static final String CREATE_QR_STATUS_CODE = "cn.com.prinofen.logic.UserLogic.CREATE_QR_STATUS_CODE";
	/**
	 * These key strings end in generic names such as EXTRA_ID rather than CREATE_QR_ID; only the
	 * constant's value matters for matching.
	 */
	public static final String CREATE_QR_ID = "cn.com.prinofen.logic.UserLogic.EXTRA_ID";
	public static final String CREATE_QR_NAME = "cn.com.prinofen.logic.UserLogic.EXTRA_NAME";
	public static final String CREATE_QR_CRC = "cn.com.prinofen.logic.UserLogic.EXTRA_CRC";

	public static final String CREATE_QR_URI = "cn.com.prinofen.logic.UserLogic.EXTRA_URI";// 返回二维码的值

	public static final String CREATE_QR_URITYPE = "cn.com.prinofen.logic.UserLogic.EXTRA_URITYPE";

	public static final String CREATE_QR_LENGTH = "cn.com.prinofen.logic.UserLogic.EXTRA_LENGTH";

	public static final String CREATE_QR_PIC_URL = "cn.com.prinofen.logic.UserLogic.EXTRA_PIC_URL";

	public static final String CREATE_QR_WIDE = "cn.com.prinofen.logic.UserLogic.EXTRA_WIDE";
	
	/**
	 * These are the type values for the QR code being created: 0 for a user, 1 for a group, 2 for
	 * a public platform account.
	 */
	public static final int CREATE_QR_TYPE_TO_USERINFO = 0;// 个人二维码
	public static final int CREATE_QR_TYPE_TO_PGROUPINFO = 1;// 群组二维码
	public static final int CREATE_QR_TYPE_TO_PUBLICPLATFORMCONTACTINFO = 2;// 公共平台二维码
	
	public static final String CREATE_ANALYSIS_QR_ACTION = "cn.com.prinofen.logic.UserLogic.ACTION_ANALYSIS_QR_CODE";
	public static final String CREATE_ANALYSIS_QR_RESULT_ACTION = "cn.com.prinofen.logic.UserLogic.ACTION_ANALYSIS_QR_RESULT";
	
	public static final String EXTRA_SETCONTACT_INFO_GROUP_LIST ="cn.com.prinofen.logic.UserLogic.EXTRA_SETCONTACT_INFO_GROUP_LIST";
	public static final String EXTRA_SETCONTACT_INFO_LOCALNAME ="cn.com.prinofen.logic.UserLogic.EXTRA_SETCONTACT_INFO_LOCALNAME";
	
	public static final String ACTION_DELCHAT = "cn.com.prinofen.logic.UserLogic.ACTION_DELCHAT";
	/**
	 * These are header names and values for HTTP requests; Accept with application/json asks for a
	 * JSON reply.
	 */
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
	/**
	 * Blocked and stranger states are strings, "1" and "-1", not ints; compare them with equals,
	 * not ==.
	 */
	public static final String BUDDY_IS_BLOCKED = "1";
	public static final String BUDDY_IS_STRANGER = "-1";
	private StringBuffer sb;
	/** 加载系统联系人 */
	private boolean isLoadingSystemContact;
	private boolean isNeedRedo;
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
	
	private final PrinofenService mService;
	
	private final String fTag;
	
	/**
	 * A new thread instance is needed for each upload, since a Java Thread can be started only
	 * once.
	 */
	private UploadSystemContacsThread mUploadSystemContactsThread;
	
	private TimerTaskManager mTimerTaskManager;
	
	private long mTempContactGroupVer;
	
	private boolean mGetContactGroupIng;
	
	private long mTempContactVersion;
	
	private boolean mGetContactIng;
	
	protected boolean mIsPopulationFlagTotal;
	
	/** 在后台线程中上传系统联系人 */
	private class UploadSystemContacsThread extends Thread {
		
		/**
		 * This is fixed at construction, so one thread instance always uploads with the intent it
		 * was created with.
		 */
		private final Intent intent;
		
		/**
		 * Creating the thread does not start it; start() must be called, since calling run()
		 * directly would do the upload on the caller's thread.
		 */
		public UploadSystemContacsThread(final Intent intent) {
			this.intent = intent;
		}
		
		@Override
		public void run() {
			// Any Exception from the upload is caught and logged here, so it never reaches the
			// thread's uncaught-exception handler, which on Android ends the process by default.
			// Errors are not caught and still escape.
			try {
				// The upload runs on this background thread through the enclosing UserLogic
				// instance, which this inner thread keeps reachable while it runs.
				UserLogic.this.doUploadSystemContacts(intent);
			} catch (final Exception e) {
				// Only the message is logged, not the stack trace; an exception without a message
				// shows up as "null".
				PrinofenLog.error("UserLogic", "doUploadSystemContacts Exception:" +
													e.getMessage());
			}
			// The thread was built without a Runnable target, so Thread.run() here does nothing;
			// the upload has already finished or failed by this point.
			super.run();
		}
	}
}
