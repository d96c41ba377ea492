/*
 * Builds the fixed content URIs that a provider and its callers use to address each table, and
 * names each table's columns as string constants. BASE_CONTENT_URI is parsed from the authority,
 * and each table then gets one path segment appended to it. Everything is static and final and is
 * set when each class loads. A nested class's CONTENT_URI reads BASE_CONTENT_URI, and touching
 * that field initializes the outer class first, so the base URI is always ready. Row URIs
 * round-trip: a build method appends an id as the second path segment, and the matching get method
 * reads segment 1 back.
 */
package com.obvalin.beside.provider;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Contract for the provider under authority com.obvalin.beside.pad. Each table gets a path under
 * BASE_CONTENT_URI, a Columns interface of column names and a DB class holding its URIs and MIME
 * types. The authority has to match the provider's android:authorities entry, or ContentResolver
 * will not route these URIs to it.
 */
public class BesideContract {
	private static final String TAG = BesideContract.class.getSimpleName();
	/*
	 * 资源标识符，用来在 ContentResolver 中标识数据的唯一地址。
	 */
	public static final String CONTENT_AUTHORITY = "com.obvalin.beside.pad";
	/*
	 *CONTENT_AUTHORITY 全局ID，在整个Android系统中唯一
	 */
	public static final Uri BASE_CONTENT_URI = Uri.parse("content://"
			+ CONTENT_AUTHORITY);

	public static final String PATH_TOPIC = "topic";
	public static final String PATH_TOPIC_TYPE = "topic_type";
	public static final String PATH_NOTICE = "notice";
	public static final String PATH_DYNAMIC = "dynamic";
	public static final String PATH_PERSONAL_INFO = "personal_info";
	public static final String PATH_ATTACHMENT = "attachment";
	public static final String PATH_GROUP = "group_list";
	public static final String PATH_COMMENT = "comment";
	public static final String PATH_PERSON = "person_list";
	public static final String PATH_SENDQUEUE = "sendqueue";
	public static final String PATH_VEST = "vest";
	public static final String PATH_SENDTYPE = "sendtype";
	public static final String PATH_MEDIASTORE = "mediastore";
	public static final String PATH_COMMENT_DRAFT = "comment_draft";
	/**
	 * The two view paths get only a CONTENT_URI further down, with no columns, MIME types or row
	 * helpers.
	 */
	public static final String PATH_VIEW_DYNAMIC_SENDQUEUE = "view_dynamic_sendqueue";
	public static final String PATH_VIEW_TOPIC_SENDQUEUE = "view_topic_sendqueue";
	public static final String PATH_DIRDB = "dirdb";

	/**
	 * 对应dynamic表的字段
	 * 
	 */
	public interface DynamicColumns extends BaseColumns {
		
		/**
		 * Same column string as AttachmentColumns.BROADCAST_UUID, so a dynamic row and its
		 * attachment rows can be matched on equal values of one column name.
		 */
		public static final String BROADCAST_UUID = "broadcastUuid";
		
		/**
		 * Same column string as SendQueueColumns.SEND_QUEUE_SYNC_FRIEND, so values can be copied
		 * between the two tables under one name.
		 */
		public static final String SYNC_FRIEND="syncfriend";
		public static final String BDRANGE = "bdrange";
		public static final String GROUP_BDRANGE = "groupbdrange";
		public static final String IS_ATTENTION="isattention";
		/** 广播ID */
		public static final String BROAD_ID = "broadid";
		/**
		 * Column "broadtype" is its own name; it is not the same string as BROADCAST_TYPE or
		 * BROADCASTTYPE further down.
		 */
		public static final String BROAD_TYPE = "broadtype";
		/** 用户ID */
		public static final String USER_ID = "userid";
		/** 用户名 */
		public static final String USER_NAME = "username";
		/** 时间 */
		public static final String TIME = "time";
		/**
		 * Maps to "startime", which is not the "strtime" used by TopicColumns.STRTIME and
		 * CommentColumns.START_TIME; queries must use the string each table actually declares.
		 */
		public static final String STAR_TIME = "startime";
		public static final String DISTANCE = "distance";
		/** 范围 */
		public static final String RANGE = "range";
		/** 内容 */
		public static final String CONTENT = "content";
		/** 头像URL */
		public static final String PORTRAIT_URI = "portraituri";
		/**
		 * These three media columns, and TYPE_ALL below, use the same strings as the matching
		 * TopicColumns constants, so one set of names reads either table.
		 */
		public static final String DATA_URI_ALL = "datauri_all";
		public static final String THUMB_URI_S_ALL = "thumburi_s_all";
		public static final String THUMB_URI_M_ALL = "thumburi_m_all";
		/** 类型 */
		public static final String TYPE_ALL = "type_all";
		/**
		 * "markerid" and "markername" are shared with TopicColumns and GroupColumns, while
		 * NoticeColumns uses "markid" and "mmarkname" instead.
		 */
		public static final String MARKER_ID = "markerid";
		public static final String MARKER_NAME = "markername";
		public static final String MARKER_ADDRESS = "markerAddress";
		/**
		 * LAT and LONGT use the same strings as PersonColumns.LAT and PersonColumns.LONGT.
		 */
		public static final String LAT = "lat";
		public static final String LONGT = "longt";	
		public static final String IS_PRAISE = "ispraise";
		/** 是否屏蔽 */
		public static final String IS_SHIELD = "isshield";
		/** 是否拉黑 */
		public static final String IS_BLACK = "isblack";
		/** 组ID */
		public static final String GROUP_ID = "groupid";
		/** 广播类型 （评论类） */
		public static final String BROADCAST_TYPE="broadcastType";
		/** 是否自己发布 */
		public static final String ISOWN = "isown";
		
		/**
		 * Column "praisecount", kept next to JSON_PRAISES below under a separate name.
		 */
		public static final String PRAISECOUNT = "praisecount";	
		/** 所属人 */
		public static final String FROM_PERSON_OR_GROUP = "from_person_or_group";
		
		/**
		 * Same string as SendQueueColumns.SEND_QUEUE_BROADCASTTYPE.
		 */
		public static final String BROADCASTTYPE = "broadcasttype";
		
		/** 广播交互结果 */
		public static final String BROADCAST_RESULT = "broadcastResult";
		
		/** 广播所属者 */
		public static final String BROADCAST_BELONG = "broadcastBelong";
		
		/** 群标识 */
		public static final String GROUP_LOGIC_POOL = "grouplogicpool";
		/**
		 * GROUP_NAME and GROUP_URI carry the same strings as GroupColumns.GROUP_NAME and
		 * GroupColumns.GROUP_URI.
		 */
		public static final String GROUP_RANGE="grouprange";
		public static final String GROUP_NAME="groupname";
		public static final String GROUP_URI="groupuri";
		/**
		 * JSON_CARDS and JSON_PRAISES are plain string column names; nothing in this contract
		 * fixes what the columns hold.
		 */
		public static final String JSON_CARDS = "json_cards";
		public static final String JSON_PRAISES = "json_praises";
		
		/**同步到的那些好友组里*/
		public static final String GROUPS="groups";
		/**
		 * GROUPS and FRIEND_GROUPS match SendQueueColumns.SEND_QUEUE_GROUPS and
		 * SEND_QUEUE_FRIEND_GROUPS string for string.
		 */
		public static final String FRIEND_GROUPS="friendgroups";
		
		/**登录账号ID*/
		public static final String LOGIN_USER_ID = "login_user_id";
		
		/**
		 * Same column string as TopicColumns.COMMENTS.
		 */
		public static final String COMMENTS="comments";
	}

	/**
	 * Implementing DynamicColumns makes every column name, plus the inherited _ID and _COUNT,
	 * reachable as DynamicDB.X next to the URI and MIME constants. The belong codes that follow
	 * are plain ints, and nothing here checks that a stored value is one of them.
	 */
	public static class DynamicDB implements DynamicColumns {
		public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon()
				.appendPath(PATH_DYNAMIC).build();
		/** 图库界面（所有列表） */
		public static final int DYNAMIC_BELONG_LIST_ALL = 11;
		/** 图库界面（好友列表） */
		public static final int DYNAMIC_BELONG_LIST_FRIEND = 12;
		/** 图库界面（周围列表） */
		public static final int DYNAMIC_BELONG_LIST_NEAR = 13;
		/** 图库界面（地标列表） */
		public static final int DYNAMIC_BELONG_MARK_LIST = 41;
		/** 图库界面（个人列表） */
		public static final int DYNAMIC_BELONG_PERSONAL = 21;
		/** 图库界面（公共群列表） */
		public static final int DYNAMIC_BELONG_PERSONAL_GROUP_OWNER = 32;
		/** 图库界面（加入的群列表） */
		public static final int DYNAMIC_BELONG_GROUP = 31;
		/** 图库界面（群主自己的群） */
		public static final int DYNAMIC_BELONG_MY_GROUP_OWNER = 33;
		
		/**
		 * The "vnd.android.cursor.dir/" prefix is the Android convention for a cursor of many
		 * rows, and "vnd.android.cursor.item/" is the one for a single row; the part after the
		 * slash is specific to this table.
		 */
		public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.feinnobeside.dynamic";
		public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.feinnobeside.dynamic";

		public static String getDynamicId(Uri uri) {
			return uri.getPathSegments().get(1);
		}

		public static Uri buildDynamicUri(String dynamicId) {
			return CONTENT_URI.buildUpon().appendPath(dynamicId).build();
		}
			
	}

	/**
	 * ID maps to "id", which is a separate column from the inherited _ID ("_id"), so a table using
	 * both holds two keys.
	 */
	public interface TopicColumns extends BaseColumns {
		public static final String ID = "id";
		public static final String TITLE = "title";
		public static final String CONTENT = "content";
		public static final String DISTANCE = "distance";
		public static final String STRTIME = "strtime";
		public static final String TIME = "time";
		public static final String PARENTID = "parentid";
		public static final String BROWSERS = "browsers";
		public static final String COMMENTS = "comments";
		public static final String USERID = "userid";
		public static final String USERNAME = "username";
		public static final String VEST = "vest";
		public static final String PORTRAITURI = "portraituri";
		public static final String DATA_URI_ALL = "datauri_all";
		public static final String THUMB_URI_S_ALL = "thumburi_s_all";
		public static final String THUMB_URI_M_ALL = "thumburi_m_all";
		/**
		 * Same string as TopicTypeColumns.TYPEID, so topic rows and topic types share the "typeid"
		 * column name.
		 */
		public static final String TYPEID = "typeid";
		public static final String PAGE = "page";
		public static final String TYPE_ALL = "type_all";
		public static final String MARKERID = "markerid";
		public static final String MARKERNAME = "markername";
		public static final String ISOWN = "isown";
		public static final String LOGIN_USER_ID = "login_user_id";
		public static final String GROUP_INFO_JSON="group_info_json";
		public static final String POSTING_INFO_JSON="posting_info_json";
		/**
		 * Same string as SendQueueColumns.SEND_QUEUE_CATEGROY.
		 */
		public static final String CATEGROY="categroy";
		public static final String ISHOT="ishot";
		public static final String TOPIC_UUID = "topicUuid";
		/**
		 * Column "state", the same string as SendQueueColumns.SEND_QUEUE_STATE.
		 */
		public static final String TOPIC_STATE = "state";
	}

	public static class TopicDB implements TopicColumns {
		public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon()
				.appendPath(PATH_TOPIC).build();
		public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.feinnobeside.topic";
		public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.feinnobeside.topic";

		public static String getTopicId(Uri uri) {
			return uri.getPathSegments().get(1);
		}

		public static Uri buildNoticeUri(String noticeId) {
			return CONTENT_URI.buildUpon().appendPath(noticeId).build();
		}
	}

	/**
	 * Shares "userid", "portraituri", "nickname", "sid", "distance", "age", "sex", "mood" and
	 * "constellation" with PersonalInfoColumns, so one row's values can move between the two
	 * tables under the same keys.
	 */
	public interface PersonColumns extends BaseColumns {
		public static final String USER_ID = "userid";
		/**
		 * Maps to "isFriend", the same string as PersonalInfoColumns.IS_FRIEND.
		 */
		public static final String IS_FRIEDN = "isFriend";
		public static final String PORTRAITURI = "portraituri";
		public static final String NICK_NAME = "nickname";
		public static final String SID = "sid";
		public static final String DISTANCE = "distance";
		public static final String AGE = "age";
		public static final String SEX = "sex";
		public static final String MOOD = "mood";
		public static final String LAT = "lat";
		public static final String LONGT = "longt";
		public static final String CONSTELLATION = "constellation";
		public static final String LOGIN_USER_ID = "login_user_id";
		
	}

	public static class PersonDB implements PersonColumns {
		public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon()
				.appendPath(PATH_PERSON).build();
		public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.feinnobeside.person";
		public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.feinnobeside.person";

		public static String getPersonId(Uri uri) {
			return uri.getPathSegments().get(1);
		}

		/**
		 * Pairs with getPersonId: buildPersonUri("5") then getPersonId gives back "5".
		 */
		public static Uri buildPersonUri(String personId) {
			return CONTENT_URI.buildUpon().appendPath(personId).build();
		}
	}

	/**
	 * The columns are those of PersonColumns, minus "lat" and "longt", plus "userregion",
	 * "thumbUri" and "originalUri".
	 */
	public interface PersonalInfoColumns extends BaseColumns {
		public static final String NICK_NAME = "nickname";// 昵称
		public static final String USER_ID = "userid";// id
		public static final String PORTRAIT_URI = "portraituri";// 头像URI
		public static final String SID = "sid";// sid
		public static final String DISTANCE = "distance";// 距离
		public static final String AGE = "age";// 年龄
		public static final String SEX = "sex";// 男女
		public static final String MOOD = "mood";// 心情
		public static final String USERREGION = "userregion";// 用户段位
		public static final String CONSTELLATION = "constellation";// 星座
		/**
		 * "thumbUri" and "originalUri" use camel case, while most columns in this interface are
		 * lower case.
		 */
		public static final String THUMB_URI = "thumbUri";
		public static final String ORIGINAL_URI = "originalUri";
		public static final String IS_FRIEND = "isFriend";
		/**登录账号ID*/
		public static final String LOGIN_USER_ID = "login_user_id";
	}

	public static class PersonalInforDB implements PersonalInfoColumns {
		public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon()
				.appendPath(PATH_PERSONAL_INFO).build();
		public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.feinnobeside.personalInfo";
		public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.feinnobeside.personalInfo";

		/**
		 * Returns segment 1, which is the value that buildPersonalInfoUri appended.
		 */
		public static String getPersonalInfoId(Uri uri) {
			return uri.getPathSegments().get(1);
		}

		/**
		 * The appended segment is the userId passed in, so getPersonalInfoId on the result returns
		 * that same userId.
		 */
		public static Uri buildPersonalInfoUri(String userId) {
			return CONTENT_URI.buildUpon().appendPath(userId).build();
		}
	}

	/**
	 * TYPEID here is the key that TopicColumns.TYPEID refers to by the same column name.
	 */
	public interface TopicTypeColumns extends BaseColumns {
		public static final String TYPEID = "typeid";
		public static final String TYPENAME = "typename";
		public static final String TYPEPATH = "typepath";
		public static final String TYPEIMGURL = "typeimgurl";
		/**登录账号ID*/
		public static final String LOGIN_USER_ID = "login_user_id";
	}

	public static class TopicTypeDB implements TopicTypeColumns {
		public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon()
				.appendPath(PATH_TOPIC_TYPE).build();
		public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.feinnobeside.topictype";
		public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.feinnobeside.topictype";

		/**
		 * Reads segment 1 of a topic_type URI and throws if the URI has no id segment.
		 */
		public static String getTopicTypeId(Uri uri) {
			return uri.getPathSegments().get(1);
		}

		public static Uri buildNoticeUri(String topicTypeId) {
			return CONTENT_URI.buildUpon().appendPath(topicTypeId).build();
		}
	}

	/**
	 * Holds only a URI, so callers address it as a whole; there are no id helpers for it.
	 */
	public static class ViewDynamicSendQueue {
		public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon()
				.appendPath(PATH_VIEW_DYNAMIC_SENDQUEUE).build();

	}

	/**
	 * Like ViewDynamicSendQueue, this exposes only CONTENT_URI, here under
	 * PATH_VIEW_TOPIC_SENDQUEUE.
	 */
	public static class ViewTopicSendQueue {
		public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon()
				.appendPath(PATH_VIEW_TOPIC_SENDQUEUE).build();

	}

	/**
	 * Column strings do not all follow the constant names: NOTICE_POST_TIME is "mposttime" and
	 * NOTICE_AUTHOR_ID is "mauthorid", so queries must use the strings.
	 */
	interface NoticeColumns extends BaseColumns {
		public static final String NOTICE_STATUS = "notice_status";
		public static final String NOTICE_POST_ID = "postid";
		public static final String NOTICE_POST_TIME = "mposttime";
		public static final String NOTICE_AUTHOR_ID = "mauthorid";
		public static final String NOTICE_AUTHOR = "author";
		public static final String NOTICE_PORTRAIT_URL = "mportraiturl";
		public static final String NOTICE_GROUP_ID = "groupid";
		public static final String NOTICE_GROUP_NAME = "groupname";
		public static final String NOTICE_GROUP_URI = "groupuri";
		public static final String NOTICE_TYPE = "type";
		public static final String NOTICE_SUBTYPE = "subtype";
		public static final String NOTICE_RELATEDTYPE = "relatedtype";
		public static final String NOTICE_COMMENTID = "commentid";
		public static final String NOTICE_MARK_ID = "markid";
		public static final String NOTICE_MARK_NAME = "mmarkname";
		/**
		 * "parentid" is the same string as TopicColumns.PARENTID, and NOTICE_COMMENTID's
		 * "commentid" matches CommentColumns.COMMENT_ID.
		 */
		public static final String NOTICE_PARENTID = "parentid";
		public static final String NOTICE_TITLE = "mtitle";
		public static final String NOTICE_POST_TYPE = "posttype";
		public static final String NOTICE_CONTENT = "content";
		public static final String NOTICE_SOURCE_CONTENT = "msourcecontent";
		/**登录账号ID*/
		public static final String LOGIN_USER_ID = "login_user_id";
	}

	public static class NoticeDB implements NoticeColumns {
		public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon()
				.appendPath(PATH_NOTICE).build();
		public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.feinnobeside.notice";
		public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.feinnobeside.notice";

		public static String getNoticeId(Uri uri) {
			return uri.getPathSegments().get(1);
		}

		/**
		 * Counterpart of getNoticeId, so the two round-trip any id string.
		 */
		public static Uri buildNoticeUri(String noticeId) {
			return CONTENT_URI.buildUpon().appendPath(noticeId).build();
		}

	}

	/**
	 * MARK_ID and MARK_NAME map to "markerid" and "markername", the same strings DynamicColumns
	 * uses under the MARKER_ names.
	 */
	public interface GroupColumns extends BaseColumns {
		public static final String GROUP_ID = "groupid";
		public static final String INTRODUCTION = "introduction";
		public static final String GROUP_URI = "groupuri";
		public static final String USER_ID = "userid";
		public static final String PORTRAITURL = "portraiturl";
		public static final String GROUP_NAME = "groupname";
		public static final String NOTICE = "notice";
		public static final String MEMBERS = "members";
		public static final String SAME_FRIENDS = "samefriends";
		public static final String BELONG = "belong";
		public static final String CATEGORY = "category";
		public static final String MARK_ID = "markerid";
		public static final String MARK_NAME = "markername";
		public static final String DISTANCE = "distance";
		public static final String IDENTITY = "identity";
		public static final String LAST_BROAD_CONTENT="lastBroadContent";
		public static final String LAST_BROAD_NAME="lastBroadName";
		/**登录账号ID*/
		public static final String LOGIN_USER_ID = "login_user_id";
	}

	/**
	 * Path segment 0 is "group_list", not "group". The belong codes below are plain ints, and
	 * GROUP_LIST_BELONG_OWN has the same value, 11, as DynamicDB.DYNAMIC_BELONG_LIST_ALL.
	 */
	public static class GroupDB implements GroupColumns {
		public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon()
				.appendPath(PATH_GROUP).build();
		public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.feinnobeside.group";
		public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.feinnobeside.group";
		/** MMPC：我创建的组 */
		public static final int GROUP_LIST_BELONG_OWN = 11;
		/** MMPR：热门组 */
		public static final int GROUP_LIST_BELONG_HOT = 21;
		/** MMPP：周边组 */
		public static final int GROUP_LIST_BELONG_AROUND = 22;
		/** MMPF：好友所在组 */
		public static final int GROUP_LIST_BELONG_FRIEND = 23;

		public static String getGroupId(Uri uri) {
			return uri.getPathSegments().get(1);
		}

		/**
		 * Appends groupId as one encoded segment under group_list.
		 */
		public static Uri buildGroupUri(String groupId) {
			return CONTENT_URI.buildUpon().appendPath(groupId).build();
		}
	}

	/**
	 * Several names here match DynamicColumns or SendQueueColumns: BROADCAST_UUID matches
	 * "broadcastUuid", and BITRATE and LENGTH match the send-queue audio columns.
	 */
	public interface AttachmentColumns extends BaseColumns {/** 附件上传UUID */
		public static final String ATTACHMENT_UUID = "attachmentUuid";
		/** 一条发布互动UUID */
		public static final String BROADCAST_UUID = "broadcastUuid";
		public static final String DATA_URI = "datauri";
		public static final String TYPE = "type";
		public static final String WIDTH = "width";
		public static final String HEIGHT = "height";
		/**
		 * "thumburi_m" and "thumburi_s" are single-item names, unlike the "_all" forms in
		 * DynamicColumns and TopicColumns.
		 */
		public static final String THUMBURI_M = "thumburi_m";
		public static final String THUMBURI_S = "thumburi_s";
		
		/**在本地的互动发送类型*/
		public static final String SEND_TYPE = "sendType";
		/** 本地图片URL */
		public static final String LOCAL_ATTACHMENT_URI = "localAttachmentUri";
		/** 发布给好友时传过来的大图的原始URL */
		public static final String HD_IMAGE_URI = "hdImageUri";
		/**
		 * Column "localType", separate from TYPE ("type") and SEND_TYPE ("sendType").
		 */
		public static final String LOCAL_TYPE = "localType";
		/** 网络语音传过来比特率 */
		public static final String BITRATE = "bitrate";
		/** 网络语音传过来时长 */
		public static final String LENGTH = "length";
		/** 本地缩略图片URI */
		public static final String LOCAL_THUMB_URI = "localThumbUri";
		
		/**
		 * "retryTime" is not the same string as SendQueueColumns.SEND_QUEUE_RETRY_TIME
		 * ("retry_time"), so the two tables need different names in queries.
		 */
		public static final String RETRY_TIME = "retryTime";
		/**登录账号ID*/
		public static final String LOGIN_USER_ID = "login_user_id";
		
		/**附件上传状态*/
		public static final String STATIS = "status";
	}

	/**
	 * The MIME constants come before CONTENT_URI here; each is a separate static initializer, so
	 * the order changes nothing.
	 */
	public static class AttachmentDB implements AttachmentColumns {
		public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.feinnobeside.attachment";
		public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.feinnobeside.attachment";
		public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon()
				.appendPath(PATH_ATTACHMENT).build();

		/**
		 * Reads segment 1 of an attachment URI and throws if the URI has only the table path.
		 */
		public static String getAttachmentId(Uri uri) {
			return uri.getPathSegments().get(1);
		}

		public static Uri buildAttachmentUri(String attachmentId) {
			return CONTENT_URI.buildUpon().appendPath(attachmentId).build();
		}
	}

	/**
	 * Like TopicColumns, this has ID ("id") besides the inherited _ID ("_id").
	 */
	public interface CommentColumns extends BaseColumns {
		public static final String ID = "id";
		public static final String BROAD_ID = "broadid";
		public static final String COMMENT_ID = "commentid";
		public static final String PORTRAIT_URI = "portraituri";
		public static final String USER_NAME = "username";
		public static final String STATUS = "status";
		public static final String CONTENT = "content";
		public static final String TIME = "time";
		public static final String USER_ID = "userid";
		public static final String PARENT_UID = "parentuid";
		public static final String PARENT_NAME = "parentusername";
		public static final String SID = "sid";
		/**
		 * START_TIME maps to "strtime".
		 */
		public static final String START_TIME = "strtime";
		public static final String MARKER_ID = "markerid";
		public static final String MARKER_NAME = "markername";
		/**
		 * GROUP_IP holds the column string "groupid", the same string as DynamicColumns.GROUP_ID.
		 */
		public static final String GROUP_IP = "groupid";
		/**
		 * Camel-case "commentBelong", unlike the other column names in this interface, which are
		 * lower case.
		 */
		public static final String COMMENT_BELONG = "commentBelong";
		public static final String IS_OWN = "isown";
		public static final String GROUP_LOGIC_POOL="grouplogicpool";
		public static final String LOGIN_USER_ID = "login_user_id";
		
	}

	public static class CommentDB implements CommentColumns {
		public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon()
				.appendPath(PATH_COMMENT).build();
		public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.feinnobeside.comment";
		public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.feinnobeside.comment";
		/**
		 * Only two values are declared, 0 and 1; nothing here enforces that a stored value is one
		 * of them.
		 */
		public static final int COMMENT_NORMAL = 0;
		public static final int COMMENT_DEL = 1;

		public static String getCommentId(Uri uri) {
			return uri.getPathSegments().get(1);
		}

		/**
		 * Counterpart of getCommentId.
		 */
		public static Uri buildCommentUri(String commentId) {
			return CONTENT_URI.buildUpon().appendPath(commentId).build();
		}
	}

	/**
	 * Constant names carry a SEND_QUEUE_ prefix but the column strings do not;
	 * SEND_QUEUE_SEND_CONTENT, for example, is just "content".
	 */
	interface SendQueueColumns extends BaseColumns {
		/**
		 * Uses "group_id" with an underscore, where other tables use "groupid".
		 */
		public static final String SEND_QUEUE_GROUP_ID = "group_id";
		public static final String SEND_QUEUE_GROUP_URI = "group_uri";
		public static final String SEND_QUEUE_ATTACHMENT_IMAGE = "attachment_image";
		public static final String SEND_QUEUE_ATTACHMENT_VIDEO = "attachment_video";
		public static final String SEND_QUEUE_SEND_CONTENT = "content";
		public static final String SEND_QUEUE_TOPIC_TYPE_ID = "topic_type_id";
		public static final String SEND_QUEUE_MARKER_ID = "marker_id";
		public static final String SEND_QUEUE_MARKER_NAME = "marker_name";
		/**
		 * Column "type", not the "sendType" of AttachmentColumns.SEND_TYPE.
		 */
		public static final String SEND_QUEUE_SEND_TYPE = "type";
		public static final String SEND_QUEUE_TIME = "time";
		public static final String SEND_QUEUE_UUID = "uuid";
		public static final String SEND_QUEUE_CATEGROY="categroy";
		public static final String SEND_QUEUE_TOPIC_TITLE="topic_title";
		public static final String SEND_QUEUE_TOPIC_VEST="topic_vest";
		public static final String SEND_QUEUE_SYNC_FRIEND="syncfriend";

		/**
		 * PERMISSION, GROUPS and FRIEND_GROUPS sit together; the last two match
		 * DynamicColumns.GROUPS and DynamicColumns.FRIEND_GROUPS.
		 */
		public static final String SEND_QUEUE_PERMISSION="permission";
		public static final String SEND_QUEUE_GROUPS = "groups";
		public static final String SEND_QUEUE_FRIEND_GROUPS = "friendgroups";
		
		public static final String SEND_QUEUE_SEND_NOTICE = "send_notice";
		
		public static final String SEND_QUEUE_STATE = "state";
		/**
		 * "user_id" here, while other tables use "userid".
		 */
		public static final String SEND_QUEUE_USERID = "user_id";
		
		public static final String SEND_QUEUE_RETRY_TIME = "retry_time";

		/**
		 * "length" and "bitrate" are the same strings as AttachmentColumns.LENGTH and
		 * AttachmentColumns.BITRATE.
		 */
		public static final String SEND_QUEUE_AUDIO_LENGTH = "length";

		public static final String SEND_QUEUE_AUDIO_BITRATE = "bitrate";

		/**
		 * The constant says NET_TYPE, but the column is "send_event_type".
		 */
		public static final String SEND_QUEUE_NET_TYPE = "send_event_type";

		/** 转播类型 */
		public static final String SEND_QUEUE_BROADCASTTYPE = "broadcasttype";
		
		/** 广播所属者 */
		public static final String SEND_QUEUE_BELONG = "sendRequestBelong";
		
		/**
		 * Same string as DynamicColumns.FROM_PERSON_OR_GROUP.
		 */
		public static final String SEND_QUEUE_FROM_PERSON_OR_GROUP = "from_person_or_group";
		/**登录账号ID*/
		public static final String LOGIN_USER_ID = "login_user_id";
	}

	public static class SendQueueDB implements SendQueueColumns {
		public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon()
				.appendPath(PATH_SENDQUEUE).build();
		public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.feinnobeside.sendqueue";
		public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.feinnobeside.sendqueue";

		/**
		 * Reads segment 1 of a sendqueue URI and throws if it is missing.
		 */
		public static String getSendQueueId(Uri uri) {
			return uri.getPathSegments().get(1);
		}

		/**
		 * Appends sendQueueId under the sendqueue path.
		 */
		public static Uri buildSendQueueUri(String sendQueueId) {
			return CONTENT_URI.buildUpon().appendPath(sendQueueId).build();
		}
	}

	/**
	 * ID ("id") is separate from the inherited _ID.
	 */
	public interface VestColumns extends BaseColumns {
		public static final String ID = "id";
		public static final String NAME = "name";
		public static final String GENDER = "gender";
		/**
		 * Column "is_use" uses an underscore, like the send-queue columns.
		 */
		public static final String IS_USE = "is_use";
		public static final String PORTRAITURL = "portraiturl";
		/**登录账号ID*/
		public static final String LOGIN_USER_ID = "login_user_id";
	}

	public static class VestDB implements VestColumns {
		public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon()
				.appendPath(PATH_VEST).build();
		public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.feinnobeside.vest";
		public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.feinnobeside.vest";

		/**
		 * Returns segment 1 of a vest URI.
		 */
		public static String getVestId(Uri uri) {
			return uri.getPathSegments().get(1);
		}

		/**
		 * Appends vestId under the vest path, so the result round-trips through getVestId.
		 */
		public static Uri buildNoticeUri(String vestId) {
			return CONTENT_URI.buildUpon().appendPath(vestId).build();
		}
	}

	/**
	 * Unlike most column interfaces here, this one has no LOGIN_USER_ID column; TYPE_ID maps to
	 * "id".
	 */
	interface SendTypeColumns extends BaseColumns {
		public static final String TYPE_ID = "id";
		public static final String TYPE_LEVEL = "level";
		public static final String TYPE_NAME = "name";
		public static final String TYPE_CONTENT = "content";
		/**
		 * TAG and TAG_HOVER are two column names, "tag" and "tag_hover".
		 */
		public static final String TYPE_TAG = "tag";
		public static final String TYPE_TAG_HOVER = "tag_hover";
		public static final String TYPE_STATUS = "status";
		public static final String TYPE_FROM = "type_from";
	}

	public static class SendTypeDB implements SendTypeColumns {
		public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon()
				.appendPath(PATH_SENDTYPE).build();
		public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.feinnobeside.sendtype";
		public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.feinnobeside.sendtype";

		/**
		 * Reads segment 1 of a sendtype URI.
		 */
		public static String getSendTypeId(Uri uri) {
			return uri.getPathSegments().get(1);
		}

		/**
		 * Appends whatever id is passed, whatever its parameter name, under the sendtype path.
		 */
		public static Uri buildSendTypeUri(String vestId) {
			return CONTENT_URI.buildUpon().appendPath(vestId).build();
		}

	}

	interface MediaStoreColumns extends BaseColumns {

		/**
		 * Four columns besides _ID: "key", "dirname", "url" and "type"; "dirname" is also a
		 * DirlDBColumns name.
		 */
		public static final String MEDIA_KEY = "key";
		public static final String MEDIA_DIRNAME = "dirname";
		public static final String MEDIA_URL = "url";
		public static final String MEDIA_TYPE = "type";
	}

	public static class MediatStoreDB implements MediaStoreColumns {

		public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon()
				.appendPath(PATH_MEDIASTORE).build();
		public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.feinnobeside.mediastore";
		public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.feinnobeside.mediastore";

		/**
		 * Reads segment 1 of a mediastore URI and throws if it is absent.
		 */
		public static String getMediaStoreId(Uri uri) {
			return uri.getPathSegments().get(1);
		}

		/**
		 * Counterpart of getMediaStoreId.
		 */
		public static Uri buildMediaStoreUri(String mediaStoreId) {
			return CONTENT_URI.buildUpon().appendPath(mediaStoreId).build();
		}
	}

	public interface CommentDraftColumns extends BaseColumns {
		public static final String DRAFT_MESSAGE = "draft_message";
		/**
		 * COMMENT_ID and BROADCAST_ID use underscores ("comment_id", "broadcast_id"), unlike
		 * CommentColumns' "commentid" and "broadid".
		 */
		public static final String COMMENT_ID = "comment_id";
		public static final String BROADCAST_ID = "broadcast_id";
		public static final String DRAFT_TIME = "draft_time";
		/**登录账号ID*/
		public static final String LOGIN_USER_ID = "login_user_id";
	}

	public static class CommentDraftDB implements CommentDraftColumns {
		public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon()
				.appendPath(PATH_COMMENT_DRAFT).build();
		public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.feinnobeside.commentDraft";
		public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.feinnobeside.commentDraft";

		/**
		 * Reads segment 1 of a comment_draft URI.
		 */
		public static String getCommentDraftId(Uri uri) {
			return uri.getPathSegments().get(1);
		}

		/**
		 * Appends commentDraftId under the comment_draft path.
		 */
		public static Uri buildCommentDraftUri(String commentDraftId) {
			return CONTENT_URI.buildUpon().appendPath(commentDraftId).build();
		}
	}
	/**
	 * Two columns besides _ID; there is no LOGIN_USER_ID here.
	 */
	interface DirlDBColumns extends BaseColumns {
		public static final String DIRDB_CREATETIME = "createtime";
		public static final String DIRDB_DIRNAME = "dirname";
	}
	/**
	 * 该表用来存储相册的所有文件的绝对路径
	 */
	public static class DirDBModelDB implements DirlDBColumns {
		public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon()
				.appendPath(PATH_DIRDB).build();
		public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.feinnobeside.dirdb";
		public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.feinnobeside.dirdb";

		/**
		 * Returns segment 1 of a dirdb URI and throws when there is no id segment.
		 */
		public static String getDirDBId(Uri uri) {
			return uri.getPathSegments().get(1);
		}

		/**
		 * Counterpart of getDirDBId, appending dirDBId under the dirdb path.
		 */
		public static Uri buildDirDBUri(String dirDBId) {
			return CONTENT_URI.buildUpon().appendPath(dirDBId).build();
		}
	}

}
