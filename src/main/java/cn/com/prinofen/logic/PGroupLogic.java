/*
 * Handles group (PG) features for the messaging service: each action registered in the constructor
 * reaches onHandleAction, which passes the intent to a handler that builds a protobuf request,
 * sends it with mService.sendRequest, and in the socket listener writes the outcome to the content
 * provider and usually broadcasts the same intent back with a status code extra. The group list is
 * pulled page by page; a static in-flight flag plus one cached pending version keeps pulls one at
 * a time, and the last page ends with a purge of messages for groups no longer stored. Member
 * lists are also paged: each page is gathered into per-uri maps and the next page is requested
 * from inside the listener until the server returns next user id -1, when the whole list replaces
 * the group's member rows. Outgoing group messages are first inserted as local rows with
 * send_status 2, image and audio files are uploaded before the message request is sent, and each
 * response listener then sets send_status to 1 or 3.
 */
package cn.com.prinofen.logic;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Base64;

import cn.com.prinofen.AccountInfo;
import cn.com.prinofen.PrinofenLog;
import cn.com.prinofen.codec.io.BitmapLoader;
import cn.com.prinofen.codec.io.FileDigest;
import cn.com.prinofen.codec.io.FileUtil;
import cn.com.prinofen.config.ConfigVersions;
import cn.com.prinofen.config.ServerConfig;
import cn.com.prinofen.http.HttpRequest2;
import cn.com.prinofen.http.HttpResponse2;
import cn.com.prinofen.http.HttpClient3.HttpResponseListener;
import cn.com.prinofen.http.HttpClient3.SocketResponseListener;
import cn.com.prinofen.http.SendStatusChecker;
import cn.com.prinofen.http.SocketRequest;
import cn.com.prinofen.parse.xml.Category;
import cn.com.prinofen.parse.xml.CategoryParser;
import cn.com.prinofen.parse.xml.KeyValuePair;
import cn.com.prinofen.protobuf.message.ACKSendPGMsg;
import cn.com.prinofen.protobuf.message.SVCSendPGMsg;
import cn.com.prinofen.protobuf.pgroup.PGApplyGroupV5ReqArgs;
import cn.com.prinofen.protobuf.pgroup.PGApplyGroupV5RspArgs;
import cn.com.prinofen.protobuf.pgroup.PGCreateGroupReqArgs;
import cn.com.prinofen.protobuf.pgroup.PGCreateGroupRspArgs;
import cn.com.prinofen.protobuf.pgroup.PGGetGroupGeneralMembeRsp;
import cn.com.prinofen.protobuf.pgroup.PGGetGroupInfoDataReqArgs;
import cn.com.prinofen.protobuf.pgroup.PGGetGroupInfoDataRspArgs;
import cn.com.prinofen.protobuf.pgroup.PGGetGroupListInfoReqArgs;
import cn.com.prinofen.protobuf.pgroup.PGGetGroupListInfoRspArgs;
import cn.com.prinofen.protobuf.pgroup.PGGetGroupMembersAdminRsp;
import cn.com.prinofen.protobuf.pgroup.PGGetGroupMembersAllReqArgs;
import cn.com.prinofen.protobuf.pgroup.PGGetGroupMembersAllRspArgs;
import cn.com.prinofen.protobuf.pgroup.PGGetGroupMembersTopReqArgs;
import cn.com.prinofen.protobuf.pgroup.PGGetGroupMembersTopRspArgs;
import cn.com.prinofen.protobuf.pgroup.PGGetGroupOfflineNotifyV5ReqArgs;
import cn.com.prinofen.protobuf.pgroup.PGGetGroupOfflineNotifyV5RspArgs;
import cn.com.prinofen.protobuf.pgroup.PGGroupInfoListRsp;
import cn.com.prinofen.protobuf.pgroup.PGInviteJoinGroupV5ReqArgs;
import cn.com.prinofen.protobuf.pgroup.PGInviteJoinGroupV5RspArgs;
import cn.com.prinofen.protobuf.pgroup.PGQuitGroupV5ReqArgs;
import cn.com.prinofen.protobuf.pgroup.PGQuitGroupV5RspArgs;
import cn.com.prinofen.protobuf.pgroup.PGSearchGroupRsp;
import cn.com.prinofen.protobuf.pgroup.PGSearchGroupV5ReqArgs;
import cn.com.prinofen.protobuf.pgroup.PGSearchGroupV5RspArgs;
import cn.com.prinofen.protobuf.pgroup.PGSendImageReqArgs;
import cn.com.prinofen.protobuf.pgroup.PGSendImageRspArgs;
import cn.com.prinofen.protobuf.pgroup.PGSendMultimediaReqArgs;
import cn.com.prinofen.protobuf.pgroup.PGSendMultimediaRspArgs;
import cn.com.prinofen.protobuf.pgroup.PGShareMultimediaFile;
import cn.com.prinofen.protobuf.pgroup.PGUpdateGroupInfoReqArgs;
import cn.com.prinofen.protobuf.pgroup.PGUpdateGroupInfoRspArgs;
import cn.com.prinofen.protobuf.pgroup.PGUpdatePersonalInfoReq;
import cn.com.prinofen.protobuf.pgroup.PGUpdatePersonalInfoRsp;
import cn.com.prinofen.protobuf.pgroup.PGUpdatePersonalInfoV5ReqArgs;
import cn.com.prinofen.protobuf.pgroup.PGUpdatePersonalInfoV5RspArgs;
import cn.com.prinofen.protobuf.sms.PGSendSMSArgs;
import cn.com.prinofen.protobuf.sms.PGSendSMSRespArgs;
import cn.com.prinofen.protocol.http.HttpUpAndDownloadCenter;
import cn.com.prinofen.protocol.http.UpDownloader;
import cn.com.prinofen.protocol.socket.ObjectMsg;
import cn.com.prinofen.service.PrinofenService;
import cn.com.prinofen.store.PrinofenProvider;
import cn.com.prinofen.store.PrinofenProviderUris;
import cn.com.prinofen.store.StoreConfig;
import cn.com.prinofen.log.ActionLog;
import cn.com.prinofen.trace.PerfTrace;
import cn.com.prinofen.util.MediaObject;
import cn.com.prinofen.util.NetworkUtil;
import cn.com.prinofen.util.ObjectXmlUtils;

import com.obvalin.xml.MessageIdGenerator;
import com.obvalin.xml.StringUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Supplies the group-specific requests and storage used by BaseMessageLogic's message paths (text,
 * SMS, image, audio) and adds group management actions on top of them.
 */
public class PGroupLogic extends BaseMessageLogic {
    
    /**
     * Builds the SMS request for a group target. The protobuf message id is a fresh random UUID,
     * while messageId is the local message row id that the listener uses to update send_status;
     * the listener broadcasts p first and then updates the row.
     */
    @Override
    protected SocketRequest<?, ?> getSMSMessageRequest(final Intent p, final long messageId, String uri, String content, final boolean isResend) {
    	PGSendSMSArgs pPGSendSms = new PGSendSMSArgs();
    	pPGSendSms.setContent(content);
    	pPGSendSms.setContentType("text/plain");
    	pPGSendSms.setMessageId(UUID.randomUUID().toString());
    	pPGSendSms.setTargetUri(uri);
    	
    	PrinofenLog.d(TAG,pPGSendSms.toString());
    	
    	return new SocketRequest<PGSendSMSArgs, PGSendSMSRespArgs>(pPGSendSms,new SocketResponseListener<PGSendSMSRespArgs>() {
			
			@Override
			public void onSocketResponse(boolean isServerResponse,
					PGSendSMSRespArgs respsonse, int statueCode) {
				// 入库
				ContentValues values = new ContentValues();
				PrinofenLog.d(TAG,"isServerResponse" + isServerResponse);
				if (isServerResponse && respsonse != null) {
					PrinofenLog.d(TAG,"StatusCode" + respsonse.getStatusCode());
					PrinofenLog.d(TAG,"StatusCode" + respsonse.toString());
				}
				
				// Status 200 or 280 in a server reply counts as sent (send_status 1); a local
				// failure, a null reply or any other code stores 3 and copies the code and reason
				// into p.
				if (isServerResponse && respsonse != null && ((280 == respsonse.getStatusCode()) || (200 == respsonse.getStatusCode()))) {
					values.put("send_status", 1);
				} else {
					values.put("send_status", 3);
					// With no reply the status extra is 3 and the reason extra is null.
					p.putExtra("cn.com.prinofen.logic.BaseLogic.EXTRA_STATUE_CODE", respsonse != null ? respsonse.getStatusCode() : 3);
					p.putExtra("cn.com.prinofen.logic.BaseLogic.EXTRA_STATUS_ERROR_REASON", respsonse == null ? null : respsonse.getReason());
				}
				mService.sendBroadcast(p);
				// The row is found by messageId appended to the message uri, and only send_status
				// changes.
				mService.getContentResolver().update(ContentUris.withAppendedId(PrinofenProviderUris.messageUri, messageId), values, null, null);		
			}
		});
	}
    
    public static final String TAG = "PGroupLogic";
    
    // 搜索群
    public static final String ACTION_PG_SEARCH_GROUP = "cn.com.prinofen.logic.PGroupLogic.ACTION_PG_SEARCH_GROUP";
    
    // 申请加入群
    public static final String ACTION_APPLY_JOIN_GROUP = "cn.com.prinofen.logic.PGroupLogic.ACTION_APPLY_JOIN_GROUP";
    
    // 申请创建群
    public static final String ACTION_PG_CREATE_GROUP = "cn.com.prinofen.logic.PGroupLogic.ACTION_PG_CREATE_GROUP";
    
    // 获得群分类
    public static final String ACTION_PG_GET_GROUP_CATEGORY = "cn.com.prinofen.logic.PGroupLogic.ACTION_PG_GET_GROUP_CATEGORY";
    
    // 邀请加入群
    public static final String ACTION_PG_INVITE_JOIN_GROUP = "cn.com.prinofen.logic.PGroupLogic.ACTION_PG_INVITE_JOIN_GROUP";

	//发送群聊信息
	public static final String ACTION_PG_SENDMESSAGE = "cn.com.prinofen.logic.PGroupLogic.ACTION_PG_SENDMESSAGE";

	//群成员信息
	public static final String ACTION_PG_GET_ALL_MEMBERS = "cn.com.prinofen.logic.PGroupLogic.ACTION_PG_GET_ALL_MEMBERS";

	//群成员信息
	public static final String ACTION_PG_GET_MEMBERS_TOP = "cn.com.prinofen.logic.PGroupLogic.ACTION_PG_GET_MEMBERS_TOP";

	//退出群
	public static final String ACTION_PG_QUIT = "cn.com.prinofen.logic.PGroupLogic.ACTION_PG_QUIT";
	
	//修改个人成员信息
	public static final String ACTION_PG_UPDATE_PERSONALINFO = "cn.com.prinofen.logic.PGroupLogic.ACTION_PG_UPDATE_PERSONALINFO";
	
    // 转发消息
    public static final String ACTION_MESSAGE_TRANSPOND = "cn.com.prinofen.logic.PGroupLogic.ACTION_MESSAGE_TRANSPOND";
    
    // 群语音信息
  	public static final String ACTION_PG_SEND_GROUP_AUDIO_MESSAGE = "cn.com.prinofen.logic.PGroupLogic.ACTION_PG_SEND_GROUP_AUDIO_MESSAGE";
  	
  	public static final String ACTION_PG_UPDATE_GROUP = "cn.com.prinofen.logic.PGroupLogic.ACTION_PG_UPDATE_GROUP";
  	
  	/**
  	 * Dispatched to doUpdateGroupInfo.
  	 */
  	public static final String ACTION_PG_UPDATE_GROUPINFO = "cn.com.prinofen.logic.PGroupLogic.ACTION_PG_UPDATE_GROUPINFO";
  	
  	/**
  	 * Starts or continues the paged group list pull in doGetGroupListInfo; the requested version
  	 * travels in the EXTRA_CREATE_GROUP_NAME extra, the page type in EXTRA_GROUP_LIST_INFO_TYPE
  	 * and the end flag in EXTRA_GROUP_LIST_END_TYPE.
  	 */
  	public static final String ACTION_PG_GET_GROUP_LIST = "cn.com.prinofen.logic.PGroupLogic.ACTION_PG_GET_GROUP_LIST";
  	/**
  	 * Started through mService.onStartCommand when a list pull finishes, or is skipped, with a
  	 * nonzero end type; its handler only logs the reply.
  	 */
  	public static final String ACTION_PG_GET_GROUP_OFFLINE_NOTIFY = "cn.com.prinofen.logic.PGroupLogic.ACTION_PG_GET_GROUP_OFFLINE_NOTIFY";//通知离线消息
  	/**
  	 * Requests one group's profile; identities 1 to 4 get it stored, any other identity receives
  	 * it in the broadcast intent.
  	 */
  	public static final String ACTION_PG_GET_GROUP_INFO_DATA = "cn.com.prinofen.logic.PGroupLogic.ACTION_PG_GET_GROUP_INFO_DATA";
  	
	/**
	 * Broadcast during image upload in sendImageMessage, carrying the message row id, bytes sent
	 * so far and the file length under the sendpic extras.
	 */
	public static final String ACTION_PG_IMAGESENDPERCENT = "cn.com.prinofen.logic.PGroupLogic.ACTION_PG_IMAGESENDPERCENT";
    
    //群 EXTRA_GROUP_LIST_INFO_TYPE 加载分组类型
	public static final String EXTRA_GROUP_LIST_INFO_TYPE = "cn.com.prinofen.logic.PGroupLogic.EXTRA_GROUP_LIST_INFO_TYPE";
	
	//群 版本号
	public static final String EXTRA_GROUP_LIST_INFO_VERSION = "cn.com.prinofen.logic.PGroupLogic.EXTRA_CREATE_GROUP_NAME";
	
	// 群 GetGroupList 结束标志
	public static final String EXTRA_GROUP_LIST_END_TYPE = "cn.com.prinofen.logic.PGroupLogic.EXTRA_GROUP_LIST_END_TYPE";
  	
  	//群 版本号
    public static final String EXTRA_GROUP_VERSION = 
        "cn.com.prinofen.logic.PGroupLogic.EXTRA_GROUP_VERSION";
    
    // 群 状态码
	public static final String EXTRA_GROUP_STATUSE_CODE = "cn.com.prinofen.logic.PGroupLogic.EXTRA_GROUP_STATUSE_CODE";
    
    // 群 群邀请者昵称
	public static final String EXTRA_GROUP_INVITER_NICKNAME = "cn.com.prinofen.logic.PGroupLogic.EXTRA_GROUP_INVITER_NICKNAME";
	// 群 群邀请者备注名
	public static final String EXTRA_GROUP_INVITER_REMARK = "cn.com.prinofen.logic.PGroupLogic.EXTRA_GROUP_INVITER_REMARK";
	
	
	// 群 群中群昵称
	public static final String EXTRA_GROUP_NICKNAME = "cn.com.prinofen.logic.PGroupLogic.EXTRA_GROUP_NICKNAME";
	
	//群 身份
	public static final String EXTRA_GROUP_INFO_IDENTITY = "cn.com.prinofen.logic.PGroupLogic.EXTRA_GROUP_INFO_IDENTITY";
	
	//群 用户组中的人数
	public static final String EXTRA_GROUP_MEMBER_NUM = "cn.com.prinofen.logic.PGroupLogic.EXTRA_GROUP_MEMBER_NUM";

	//群 管理员用户组中的人数
	public static final String EXTRA_GROUP_ADMINMEMBER_COUNT = "cn.com.prinofen.logic.PGroupLogic.EXTRA_GROUP_ADMINMEMBER_COUNT";
	
    // 群 被邀请的用户
    public static final String EXTRA_GROUP_INVITED_USERS = "cn.com.prinofen.logic.PGroupLogic.EXTRA_GROUP_INVITED_USERS";
    
 
	// 群URI
	public static final String EXTRA_GROUP_URI = "cn.com.prinofen.logic.PGroupLogic.EXTRA_GROUP_URI";
	
	public static final String EXTRA_EXIT_AT_OTHER_CLIENT = "cn.com.prinofen.logic.PGroupLogic.EXTRA_EXIT_AT_OTHER_CLIENT";
	public static final String EXTRA_EXIT_BY_ADMIN = "cn.com.prinofen.logic.PGroupLogic.EXTRA_EXIT_BY_ADMIN";
	//搜索群需要传递的值
	public static final String EXTRA_GROUP_SEARCH_KEYS = "cn.com.prinofen.logic.PGroupLogic.EXTRA_GROUP_SEARCH_KEYS";

	//搜索群返回的群uri数组
	public static final String EXTRA_GROUP_SEARCH_RESULT_URIS = "cn.com.prinofen.logic.PGroupLogic.EXTRA_GROUP_SEARCH_RESULT_URIS";
	
	//请求搜索群页面号
	public static final String EXTRA_GROUP_SEARCH_PAGENO = "cn.com.prinofen.logic.PGroupLogic.EXTRA_GROUP_SEARCH_PAGENO";
	
	/**
	 * Optional search session id; doSearchGroup puts it on the request only when it is non-empty.
	 */
	public static final String EXTRA_GROUP_SEARCH_SID = "cn.com.prinofen.logic.PGroupLogic.EXTRA_GROUP_SEARCH_SID";
	
	//搜索群结果数目
	public static final String EXTRA_GROUP_SEARCH_COUNT = "cn.com.prinofen.logic.PGroupLogic.EXTRA_GROUP_SEARCH_COUNT";		
	//搜索群 返回的群名
	public static final String EXTRA_GROUP_SEARCH_RESULT_NAMES = "cn.com.prinofen.logic.PGroupLogic.EXTRA_GROUP_SEARCH_RESULT_NAMES";
		

	//搜索群 返回的介绍
	public static final String EXTRA_GROUP_SEARCH_RESULT_INTRODUCES = "cn.com.prinofen.logic.PGroupLogic.EXTRA_GROUP_SEARCH_RESULT_INTRODUCES";
	
	//搜索群 返回的人数
	public static final String EXTRA_GROUP_SEARCH_RESULT_MEMBERS = "cn.com.prinofen.logic.PGroupLogic.EXTRA_GROUP_SEARCH_RESULT_MEMBERS";
	
	//搜索群 返回的头像地址
	public static final String EXTRA_GROUP_SEARCH_RESULT_PHOTO_URLS = "cn.com.prinofen.logic.PGroupLogic.EXTRA_GROUP_SEARCH_RESULT_PHOTO_URLS";

	//搜索群 返回的群分类
	public static final String EXTRA_GROUP_SEARCH_RESULT_CATEGORYS = "cn.com.prinofen.logic.PGroupLogic.EXTRA_GROUP_SEARCH_RESULT_CATEGORYS";

	//搜索群 返回的群类型 加入方式
	public static final String EXTRA_GROUP_SEARCH_RESULT_JOINTYPE ="cn.com.prinofen.logic.PGroupLogic.EXTRA_GROUP_SEARCH_RESULT_JOINTYPE";

	
	//创建群需要的参数
	public static final String EXTRA_CREATE_GROUP_NAME = "cn.com.prinofen.logic.PGroupLogic.EXTRA_CREATE_GROUP_NAME";

	
	/**
	 * Group category, read both by doCreateGroup and by doUpdateGroupInfo, which sends it only
	 * when non-empty.
	 */
	public static final String EXTRA_CREATE_GROUP_CATEGOTY = "cn.com.prinofen.logic.PGroupLogic.EXTRA_CREATE_GROUP_CATEGOTY";
	//搜索标签，用来搜索群
	public static final String EXTRA_CREATE_GROUP_TAGS = "cn.com.prinofen.logic.PGroupLogic.EXTRA_CREATE_GROUP_TAGS";
	
	//群简介
	public static final String EXTRA_CREATE_GROUP_INTRODUCE = "cn.com.prinofen.logic.PGroupLogic.EXTRA_CREATE_GROUP_INTRODUCE";
	
	//公告
	public static final String EXTRA_CREATE_GROUP_BULLETIN = "cn.com.prinofen.logic.PGroupLogic.EXTRA_CREATE_GROUP_BULLETIN";
	
	//加群验证类型
	public static final String EXTRA_CREATE_GROUP_JOINAPPROVEDTYPE = "cn.com.prinofen.logic.PGroupLogic.EXTRA_CREATE_GROUP_JOINAPPROVEDTYPE";
	
	//群是否能被搜索到
	public static final String EXTRA_CREATE_GROUP_ENABLESERCHED = "cn.com.prinofen.logic.PGroupLogic.EXTRA_CREATE_GROUP_ENABLESERCHED";
	
	//群位置信息  省  String
	public static final String EXTRA_CREATE_GROUP_PROVINCECODE = "cn.com.prinofen.logic.PGroupLogic.EXTRA_CREATE_GROUP_PROVINCECODE";	
	
	//群位置信息 城市  String
	public static final String EXTRA_CREATE_GROUP_CITYCODE = "cn.com.prinofen.logic.PGroupLogic.EXTRA_CREATE_GROUP_CITYCODE";	

	//群类型 Integer
	public static final String EXTRA_CREATE_GROUP_GROUPTYPE = "cn.com.prinofen.logic.PGroupLogic.EXTRA_CREATE_GROUP_GROUPTYPE";	
   
    //是否正在获取群
    private static boolean isGetingGroupList = false;
    
    //缓存获取群请求
    private String cacheGetGroupAction = new String();

	/**
	 * Hands sixteen actions to BaseMessageLogic; onHandleAction has one branch for each of them,
	 * so an action added here also needs a branch there.
	 */
	public PGroupLogic(PrinofenService service) {
		super(service, ACTION_PG_SEARCH_GROUP,
					ACTION_APPLY_JOIN_GROUP, 
					ACTION_PG_CREATE_GROUP, 
					ACTION_PG_GET_GROUP_CATEGORY , 
					ACTION_PG_INVITE_JOIN_GROUP,
					ACTION_PG_SENDMESSAGE,
					ACTION_PG_GET_ALL_MEMBERS,
					ACTION_PG_GET_MEMBERS_TOP,
					ACTION_PG_QUIT,
					ACTION_PG_UPDATE_PERSONALINFO,
					ACTION_PG_SEND_GROUP_AUDIO_MESSAGE,					
					ACTION_PG_GET_GROUP_LIST,
					ACTION_PG_GET_GROUP_INFO_DATA,
					ACTION_PG_GET_GROUP_OFFLINE_NOTIFY,
					ACTION_MESSAGE_TRANSPOND,
					ACTION_PG_UPDATE_GROUPINFO);
	}
	
	
	
	
	/**
	 * Admin members gathered from each page of a paged member pull, keyed by group uri; the entry
	 * is removed after the last page is broadcast or when a page fails.
	 */
	private final Map<String,List<PGGetGroupMembersAdminRsp>> allGroupAdminMembers = new HashMap<String,List<PGGetGroupMembersAdminRsp>>();
	/**
	 * General members gathered the same way as the admin map; doPGroupMemebersInsertDb reads both
	 * maps when the last page arrives.
	 */
	private final Map<String,List<PGGetGroupGeneralMembeRsp>> allGroupGeneralMembers  = new HashMap<String,List<PGGetGroupGeneralMembeRsp>>();
	/**
	 * Member list major and minor versions reported by pages, keyed
	 * "GET_GROUP_MEMBER_MAJOR_VERSION" or "GET_GROUP_MEMBER_MINOR_VERSION" plus the group uri;
	 * only nonzero values are stored, and the entries are copied to AppConfig and removed once the
	 * member rows are written.
	 */
	private final Map<String,Integer> MemberListVersion = new HashMap<String,Integer>();

	
	/**
	 * Compares the action with each registered constant in turn and calls its handler; an action
	 * that matches none is ignored and nothing is broadcast.
	 */
	@Override
	public void onHandleAction(Intent p) {
		
		final String action = p.getAction();
		if(ACTION_PG_SENDMESSAGE.equals(action)){	
			// Plain group messages go through the inherited sendMessage, passing 4, the same value
			// this class stores as message_category on group recent conversations.
			sendMessage(p, 4);
		}else if (ACTION_MESSAGE_TRANSPOND.equals(action)){
			// A forwarded message keeps its content type, -1 when the extra is absent, and that
			// type is also converted to the recent-conversation type for sendTextMessage.
			int contentType = p.getIntExtra("cn.com.prinofen.logic.MessageLogic.MESSAGE_CONTENT_TYPE", -1);
			sendTextMessage(p, false, 4, messageTypeToRecentMessageType(contentType), contentType);
		}else if(ACTION_PG_QUIT.equals(action)){
			doPgQuitGroup(p);
		}else if(ACTION_PG_UPDATE_GROUPINFO.equals(action)){
			doUpdateGroupInfo(p);
		}else if(ACTION_PG_UPDATE_PERSONALINFO.equals(action)){
			doUpdatePersonalInfo(p);
		}else if(ACTION_APPLY_JOIN_GROUP.equals(action)){
			doApplyJoinGroup(p);
		}else if(ACTION_PG_SEND_GROUP_AUDIO_MESSAGE.equals(action)) {
			sendGroupAudioMessage(p);
		}else if(ACTION_PG_SEARCH_GROUP.equals(action)) {
			doSearchGroup(p);
		}else if(ACTION_PG_CREATE_GROUP.equals(action)) {
			doCreateGroup(p);
		}else if(ACTION_PG_GET_GROUP_CATEGORY.equals(action)) {
			doGetGroupCategory(p);
		}else if(ACTION_PG_INVITE_JOIN_GROUP.equals(action)) {
			doInviteJoinGroup(p);
		}else if(ACTION_PG_GET_GROUP_LIST.equals(action)) {
			doGetGroupListInfo(p);
		}else if(ACTION_PG_GET_GROUP_INFO_DATA.equals(action)) {
			doGetGroupInfoData(p);
		}else if(ACTION_PG_GET_ALL_MEMBERS.equals(action)) {
			doGetGroupAllMembers(p);
		}else if(ACTION_PG_GET_MEMBERS_TOP.equals(action)) {
			doGetGroupMembersTop(p);
		}else if(ACTION_PG_GET_GROUP_OFFLINE_NOTIFY.equals(action)) {
			doGetGroupOfflineNotify();
		}
	}
	
	//通知离线消息
	private void doGetGroupOfflineNotify() {
		// Sends an empty offline-notify request; the reply is only logged, so no state changes and
		// nothing is broadcast.
		PGGetGroupOfflineNotifyV5ReqArgs pGetofflineNotifyV5 = new PGGetGroupOfflineNotifyV5ReqArgs();	
		SocketRequest<PGGetGroupOfflineNotifyV5ReqArgs, PGGetGroupOfflineNotifyV5RspArgs> sockReq = 
						new SocketRequest<PGGetGroupOfflineNotifyV5ReqArgs, PGGetGroupOfflineNotifyV5RspArgs>
						(pGetofflineNotifyV5, 
								new SocketResponseListener<PGGetGroupOfflineNotifyV5RspArgs>() {
						
				@Override
				public void onSocketResponse(boolean isServerResponse,
						PGGetGroupOfflineNotifyV5RspArgs respsonse, int statueCode) {
					if (isServerResponse) {
						PrinofenLog.d(TAG, "doGetGroupOfflineNotify");
					}
				}
			});
		mService.sendRequest(sockReq);
		
	}
	
	private void doGetGroupMembersTop(Intent p) {
		
		String groupuri = p.getStringExtra(EXTRA_GROUP_URI);
		// Asks for the first 3 members of the group in EXTRA_GROUP_URI; nothing is broadcast back
		// to the caller whatever the outcome.
		PGGetGroupMembersTopReqArgs pGetGroupMembersTop = new PGGetGroupMembersTopReqArgs();
		pGetGroupMembersTop.setGroupUri(groupuri);
		pGetGroupMembersTop.setMembercount(3);
		
		SocketRequest<PGGetGroupMembersTopReqArgs,PGGetGroupMembersTopRspArgs> sockReq = new SocketRequest<PGGetGroupMembersTopReqArgs,PGGetGroupMembersTopRspArgs>(pGetGroupMembersTop,new SocketResponseListener<PGGetGroupMembersTopRspArgs>() {
		
			@Override
			public void onSocketResponse(boolean isServerResponse,
					PGGetGroupMembersTopRspArgs respsonse, int statueCode) {
				
				int code = statueCode;
				if (isServerResponse){
					 // A server reply supplies the status code; otherwise the locally produced
					 // statueCode is used.
					 code = respsonse.getStatusCode();
				}
				PrinofenLog.d("PGroupLogoic"," PGGetGroupMembersTop.statusCode：" + code);
				if(code == 200){
					PrinofenLog.d(TAG,"GroupMembersCount：" + respsonse.getMembers().size() + respsonse.toString());
					doManagerMembersTop(respsonse);
				}else{
					PrinofenLog.d(TAG,"PGGetGroupMembersTop.returnContent：" + respsonse);
				}
				
			}
		});
		mService.sendRequest(sockReq);
	
	}

    private void doManagerMembersTop(PGGetGroupMembersTopRspArgs respsonse) {
		return;
	}
	 
	/*
	 * 获取群资料
	 */
	private void doGetGroupInfoData(final Intent intent) {
		// Fetches one group's profile. On a server reply the status goes into
		// EXTRA_GROUP_STATUSE_CODE; for status 200 the identity is added too, and identities 1 to
		// 4 store the profile in the group table, while any other identity puts name, introduce,
		// category, group_id and current_member_count into the intent as plain-named extras. The
		// intent is broadcast in every case, with the local status code when the server did not
		// answer.
		final String groupuri= intent.getStringExtra(EXTRA_GROUP_URI);
		PGGetGroupInfoDataReqArgs pIUGetGroupInfoDataReqArgs = new PGGetGroupInfoDataReqArgs();
		pIUGetGroupInfoDataReqArgs.setUri(groupuri);
		SocketRequest<PGGetGroupInfoDataReqArgs, PGGetGroupInfoDataRspArgs> pGroupInfoDataReq = new SocketRequest<PGGetGroupInfoDataReqArgs, PGGetGroupInfoDataRspArgs>(pIUGetGroupInfoDataReqArgs,
			new SocketResponseListener<PGGetGroupInfoDataRspArgs>() {

			 @Override
				public void onSocketResponse(boolean isServerResponse,
						PGGetGroupInfoDataRspArgs pIUGetLinkRspArgs, int statueCode) {
					if (isServerResponse) {
						//保存替换状态码
						intent.putExtra(EXTRA_GROUP_STATUSE_CODE, pIUGetLinkRspArgs.getStatusCode());
						// Identity and profile fields are handled only for status 200; other
						// server codes send just the status.
						if (200 == pIUGetLinkRspArgs.getStatusCode()) {
							intent.putExtra(EXTRA_GROUP_INFO_IDENTITY,pIUGetLinkRspArgs.getIdentity());
							
							if((pIUGetLinkRspArgs.getIdentity() == 1) ||
									(pIUGetLinkRspArgs.getIdentity() == 2)||
									(pIUGetLinkRspArgs.getIdentity() == 3)||
									(pIUGetLinkRspArgs.getIdentity() == 4)){
								ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
								
								 ContentValues cv = new ContentValues();
								 cv.put("name", pIUGetLinkRspArgs.getName());// 群名
								 	cv.put("uri",pIUGetLinkRspArgs.getUri());// 群uri
								 	cv.put("bulletin",pIUGetLinkRspArgs.getBulletion());// 群公告
								 	cv.put("group_type",pIUGetLinkRspArgs.getGroupType());// 群类型
								 	cv.put("identity",pIUGetLinkRspArgs.getIdentity());// 用户群身份
								 	cv.put("msg_receive_policy",pIUGetLinkRspArgs.getMsgRecvPolicy());// 消息接受策略
								 	// group_id is the integer parsed from the id part of the
								 	// returned uri; the member list versions saved here are what
								 	// doGetGroupAllMembers later compares with its own saved
								 	// versions.
								 	cv.put("group_id", Integer.parseInt(NetworkUtil.getGroupIdFromUri(pIUGetLinkRspArgs.getUri())));// 群组ID
								 	cv.put("category",pIUGetLinkRspArgs.getCategory());// 群分类
									cv.put("introduce",pIUGetLinkRspArgs.getIntroduce());// 介绍
									cv.put("current_member_count",pIUGetLinkRspArgs.getCurrentMemberCount());
								 	cv.put("iic_name",pIUGetLinkRspArgs.getGroupnickname());//群昵称
								 	cv.put("memberlist_majorversion",pIUGetLinkRspArgs.getMemberlistMajorVersion());
								 	cv.put("memberlist_minorversion",pIUGetLinkRspArgs.getMemberlistMinorVersion());
								 	// Existence is checked, and the update matched, by the uri the
								 	// caller asked for rather than the one in the reply, so a
								 	// group not yet stored gets an inserted row.
								 	if(hasGroupData(groupuri)){
								 		ops.add(android.content.ContentProviderOperation.newUpdate(PrinofenProviderUris.pgGroupUri)
												.withValues(cv).withSelection(
														"uri=?",
														new String[] { groupuri }).build());
								 	}else{
										ops.add(android.content.ContentProviderOperation.newInsert(PrinofenProviderUris.pgGroupUri)
												.withValues(cv).build());
								 	}
									 
								
								
								try {
									// Batch errors are only printed; the broadcast below still
									// goes out with status 200.
									mService.getContentResolver().applyBatch("cn.com.prinofen.apad.provider", ops);
								} catch (RemoteException e) {
									e.printStackTrace();
								} catch (OperationApplicationException e) {
									e.printStackTrace();
								}
							}else{
								
							
								// 公群 中的群资料
								intent.putExtra("name", pIUGetLinkRspArgs.getName());
								intent.putExtra("introduce", pIUGetLinkRspArgs.getIntroduce());
								intent.putExtra("category", pIUGetLinkRspArgs.getCategory());// 群分类
								intent.putExtra("group_id", Integer.parseInt(NetworkUtil.getGroupIdFromUri(pIUGetLinkRspArgs.getUri())));// 群组ID
								intent.putExtra("current_member_count",pIUGetLinkRspArgs.getCurrentMemberCount());
							}
						}
						
						PrinofenLog.d(TAG, "doGetGroupInfoData"+pIUGetLinkRspArgs.getStatusCode());
					} else {
						intent.putExtra(EXTRA_GROUP_STATUSE_CODE, statueCode);
					}
					mService.sendBroadcast(intent);
				}
			});
	
			mService.sendRequest(pGroupInfoDataReq);
	}
	
	//获取群列表
	
	private void doGetGroupListInfo(final Intent intent) {
		// Pulls the joined group list incrementally. Only one pull runs at a time: while
		// isGetingGroupList is set, a new request just records its version in cacheGetGroupAction,
		// replacing any earlier one, and returns. Unless the type is 2, a request whose version is
		// not newer than the stored one is dropped: with stored "15", requested "12" stops here
		// and requested "20" goes on. The request asks for up to 100 groups changed since the
		// stored version, and the listener writes them in one batch and then continues paging.
		final int type = intent.getIntExtra(EXTRA_GROUP_LIST_INFO_TYPE, 0);
		final int endType = intent.getIntExtra(EXTRA_GROUP_LIST_END_TYPE, 0);
		String val = intent.getStringExtra(EXTRA_CREATE_GROUP_NAME);
		// A missing or empty version becomes "-1", which turns the version check off.
		final String action = TextUtils.isEmpty(val) ? "-1" : val;
		
		PrinofenLog.d(TAG, "doGetPGroupListInfo!!!" + String.valueOf(isGetingGroupList));
		
		// The flag is static, so it also blocks pulls started through another instance of this
		// class.
		if (isGetingGroupList) {
			cacheGetGroupAction = action;
			return;
		}
		// Stored list version for the current user, "0" when none has been saved.
		String sVer = ConfigVersions.getGroupListVersion(mService, mService.getUserId(-1), "0");
		if (type != 2 && !("-1".equals(action)) && Long.valueOf(action) <= Long.valueOf(sVer)) {
			if(endType != 0){
				// A nonzero end type still triggers the offline notification although the pull is
				// skipped.
				mService.onStartCommand(new Intent(ACTION_PG_GET_GROUP_OFFLINE_NOTIFY), 0, 0);
			}
			return;
		}
		
		// Set before sending; both listener branches clear it, the success branch inside a finally
		// block so a failing batch cannot leave it set.
		isGetingGroupList = true;
		PrinofenLog.d(TAG, "doGetPGroupListInfo.request.nativeVersion = " + sVer);
		PGGetGroupListInfoReqArgs pListInfoReqArgs = new PGGetGroupListInfoReqArgs();
		pListInfoReqArgs.setPgGroupListInfoVersion(Long.valueOf(sVer));
		// Page size; further pages are requested by afterUpdatePgroupListData while the server's
		// un-pull flag is not 1.
		pListInfoReqArgs.setCount(100);
		SocketRequest<PGGetGroupListInfoReqArgs, PGGetGroupListInfoRspArgs> sockReq = new SocketRequest<PGGetGroupListInfoReqArgs, PGGetGroupListInfoRspArgs>(pListInfoReqArgs, new SocketResponseListener<PGGetGroupListInfoRspArgs>() {

			@Override
			public void onSocketResponse(boolean isServerResponse, PGGetGroupListInfoRspArgs response, int statueCode) {
				if (isServerResponse) {
					// A server reply replaces the local status code before the 200 test.
					statueCode = response.getStatusCode();
				}
				PrinofenLog.d(TAG, "doGetPGroupListInfo.response.statusCode = " + statueCode);
				if (statueCode == 200) {
					long sVer = response.getPgGroupListInfoVersion();
					PrinofenLog.d(TAG, "doGetPGroupListInfo.response.version = " + sVer);
					
					ActionLog.logTime("doGetPGroupListInfo", "结束时间", "Action.log", true, true);
					
					ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
					// Population flag 2 means the reply is the full list: every local group row is
					// deleted first in the same batch, and updatePgroupListData then inserts
					// instead of updating.
					if(2 == response.getPopulationFlag()){
						 // 本地数据库的群资料
						ops.add(android.content.ContentProviderOperation.
								newDelete(PrinofenProviderUris.pgGroupUri).build());
					}
					
					// Adds deletes, upserts and version updates to ops; recent-conversation titles
					// are updated directly inside it, before this batch runs.
					updatePgroupListData(ops, response);
			
					// The batch and the change notification run together; on an exception the
					// method returns after the finally block, so neither paging nor a cached
					// request continues from here.
					try {
						mService.getContentResolver().applyBatch("cn.com.prinofen.apad.provider", ops);
						mService.getContentResolver().notifyChange(PrinofenProviderUris.pgGroupUri, null);
					} catch (Exception e) {
						PrinofenLog.d(TAG, "method doGetGroupListInfo exception:" + e.getMessage());
						return;
					} finally {
						isGetingGroupList = false;
						sendRefreshReceiver();
					}
					PrinofenLog.d(TAG, "doGetPGroupListInfo.store.version = " + sVer);
					// Runs only after a successful batch and decides whether another page is
					// needed.
					afterUpdatePgroupListData(response,endType);
				}else{
					// On failure the flag is cleared and any request cached during this pull is
					// replayed, then the refresh broadcast goes out.
					isGetingGroupList = false;
					continuePullPgroupList();
					sendRefreshReceiver();
				}	
			}
		});
		
		mService.sendRequest(sockReq);
		ActionLog.logTime("doGetPGroupListInfo", "群：开始时间", "Action.log", false, true);
	}
	
	/**
	 * Broadcasts ReceiverLogic's ACTION_PG_GET_GROUP_INFO with no extras after each answered list
	 * request, successful or not.
	 */
	private void sendRefreshReceiver(){
		final Intent intent = new Intent("cn.com.prinofen.logic.ReceiverLogic.ACTION_PG_GET_GROUP_INFO");
		mService.sendBroadcast(intent);
	}

	/**
	 * Replays a list request cached while a pull was running, then clears the cache; the replayed
	 * intent has no type extra, so the usual version check applies to it.
	 */
	private void continuePullPgroupList() {
		if (!TextUtils.isEmpty(cacheGetGroupAction)) {
			final Intent intent = new Intent(ACTION_PG_GET_GROUP_LIST).putExtra(EXTRA_CREATE_GROUP_NAME, cacheGetGroupAction);
			mService.onStartCommand(intent, 0, 0);
			cacheGetGroupAction = "";
		}
	}

	/**
	 * Appends one delete (action "remove") or one upsert per list entry to ops. It also appends an
	 * update of pg_group_version on the user row whose _id is mService.getUserId(-1). That
	 * version update repeats for every entry with the same value. An empty or null list adds
	 * nothing, not even the version.
	 */
	private void updatePgroupListData(ArrayList<ContentProviderOperation> ops, PGGetGroupListInfoRspArgs response) {
		List<PGGroupInfoListRsp> lists = response.getPgGroupInfoList();
		if (lists != null && !lists.isEmpty()) {
			String[] params = { "name" };
			for (PGGroupInfoListRsp info : lists) {
				ContentValues cv = new ContentValues();
				String action = info.getAction();
				String groupUri = info.getGroupURI();
				// "remove" is compared ignoring case; any other action, including none, is handled
				// as an add or change.
				if ("remove".equalsIgnoreCase(action)) {
					// 本地数据库的群资料
					ops.add(android.content.ContentProviderOperation.
							newDelete(PrinofenProviderUris.pgGroupUri).withSelection("uri=?",  new String[] { groupUri } ).build());
				} else {
					// cv receives the group's columns; batchUpdateListInfo adds only the fields
					// the entry carries, so an update leaves other columns as stored.
					batchUpdateListInfo(info, cv);
					// 显示在最近会话
					updateRecentConversation(groupUri, info.getGroupName());
					
					// 更新拼音
					PrinofenProvider.resetContactValues(cv, params);
					
					// Existence is checked in the database before the batch runs. Two entries with
					// the same uri in one response therefore both become inserts. A full list
					// (population flag 2) has deleted every row first in the batch, so it inserts.
					if(2 != response.getPopulationFlag() && hasGroupData(groupUri)){
						ops.add(android.content.ContentProviderOperation.newUpdate(PrinofenProviderUris.pgGroupUri).withValues(cv).withSelection(
								"uri=?", new String[] { groupUri }).build());
					}else{
						ops.add(android.content.ContentProviderOperation.newInsert(PrinofenProviderUris.pgGroupUri).withValues(cv).build());
					}
				}

				//保存最新版本号
				ContentValues version = new ContentValues(1);
				version.put("pg_group_version", String.valueOf(response.getPgGroupListInfoVersion()));
				ops.add(android.content.ContentProviderOperation.newUpdate(PrinofenProviderUris.userUri).withValues(version).
							withSelection("_id =?", new String[]{String.valueOf(mService.getUserId(-1))}).build()); 
								
			}
		}
	}
	
	private void afterUpdatePgroupListData(PGGetGroupListInfoRspArgs pGroupInfo, int endType) {
		// An un-pull flag of 1 means this was the last page. Otherwise the next page is started
		// with type 2, which skips the version check; the reply's version is put in the intent,
		// but the request itself again reads the stored version from ConfigVersions. The end type
		// is carried to every page, so the offline notification fires after the last page only.
		if(1 == pGroupInfo.getUnPullFlag()){
			// 完成拉取群
			PrinofenLog.d(TAG, "doGetPGroupListInfo Complete!");
			if (!TextUtils.isEmpty(cacheGetGroupAction)) {
				// A request cached during the pull is replayed only now, after the last page, and
				// then passes the normal version check.
				mService.onStartCommand(new Intent(ACTION_PG_GET_GROUP_LIST).putExtra(EXTRA_CREATE_GROUP_NAME, cacheGetGroupAction), 0, 0);
				cacheGetGroupAction = "";
			}
			
			if(endType != 0){
				mService.onStartCommand(new Intent(ACTION_PG_GET_GROUP_OFFLINE_NOTIFY), 0, 0);	
			}
			
			// 失效已经不存在的群消息和最近会话
			updatePGroupMessageAndRecent();
			
		}else{
			//继续拉取群
			mService.onStartCommand(new Intent(ACTION_PG_GET_GROUP_LIST)
					.putExtra(EXTRA_CREATE_GROUP_NAME, String.valueOf(pGroupInfo.getPgGroupListInfoVersion()))
					.putExtra(EXTRA_GROUP_LIST_INFO_TYPE, 2)
					.putExtra(EXTRA_GROUP_LIST_END_TYPE, endType), 0, 0);
			
		}
	}

	/**
	 * Removes local chat data for groups no longer in the group table: rich-text rows, recent
	 * conversations and messages whose target starts with "sip:PG" and is not one of the stored
	 * group uris. With groups A and B the selection is "target not in (?,?) and target like
	 * 'sip:PG%'" with A and B as arguments; with an empty group table the list in parentheses is
	 * empty.
	 */
	private void updatePGroupMessageAndRecent() {
		Set<String> nativeGroupUris = getAllNativeGroupList();
		ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
		// Argument order does not matter, since each placeholder is only tested for membership.
		String[] selectionArgs = nativeGroupUris.toArray(new String[nativeGroupUris.size()]);
		String richSelect = "conversation_id in (select _id from message where " + clearMessagesSelection("target", nativeGroupUris)+")";
		// The rich-text delete goes first because its subquery finds message ids through the
		// message table, which the third delete empties for the same targets.
		ops.add(android.content.ContentProviderOperation.newDelete(PrinofenProviderUris.richTextMessageUri).withSelection(richSelect, selectionArgs).build());
		ops.add(android.content.ContentProviderOperation.newDelete(PrinofenProviderUris.recentConversationUri).withSelection(clearMessagesSelection("target", nativeGroupUris), selectionArgs).build());
		ops.add(android.content.ContentProviderOperation.newDelete(PrinofenProviderUris.messageUri).withSelection(clearMessagesSelection("target", nativeGroupUris), selectionArgs).build());
		try {
			mService.getContentResolver().applyBatch("cn.com.prinofen.apad.provider", ops);
		} catch (RemoteException e) {
			e.printStackTrace();
		} catch (OperationApplicationException e) {
			e.printStackTrace();
		}
	}
	
	private String clearMessagesSelection(String targetName, Set<String> nativeGroupUris) {
		StringBuffer sb = new StringBuffer();
		sb.append(targetName + " not in (");
		
		for (int i = 0; i < nativeGroupUris.size(); i++) {
			sb.append("?").append(",");
		}
		
		String allString = sb.toString();
		// 去除最后一个逗号
		int index = allString.lastIndexOf(",");
		// Drops the trailing comma of the placeholder list; with no uris there is no comma and the
		// list stays empty.
		if (index != -1) {
			sb.deleteCharAt(index);
		}
		
		// With three uris the result is "target not in (?,?,?) and target like 'sip:PG%'".
		return sb.append(") and " + targetName + " like 'sip:PG%'").toString();
	}

	/**
	 * Collects every non-empty uri from the group table; a null cursor gives an empty set.
	 */
	private Set<String> getAllNativeGroupList() {
		Set<String> groupList = new HashSet<String>();
		Cursor cursor = null;
		try {
			cursor = mService.getContentResolver().query(PrinofenProviderUris.pgGroupUri, new String[] {"uri"}, null, null, null);

			if (cursor == null) {
				return groupList;
			}

			if (cursor.moveToFirst()) {
				do {
					String userId = cursor.getString(0);
					if (!TextUtils.isEmpty(userId)) {
						groupList.add(userId);
					}
				} while (cursor.moveToNext());
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return groupList;
	}

	/**
	 * Renames a group's recent conversation and sets message_state 1 on it. When at least one row
	 * changed, the first matching row's content, message type and sender nickname are broadcast as
	 * ACTION_MESSAGE_SEND_CACHE_INTENT with message type 1 and category 4.
	 */
	private void updateRecentConversation(String groupUri, String newTitle) {
		final ContentResolver cr = mService.getContentResolver();
		ContentValues values = new ContentValues();
		values.put("display_title", newTitle);
		values.put("message_state", 1);
		if (cr.update(PrinofenProviderUris.recentConversationUri, values, "target=?", new String[] {groupUri}) > 0) {
			final Intent intent = new Intent("cn.com.prinofen.logic.MessageReceiverLogic.ACTION_MESSAGE_SEND_CACHE_INTENT");
			
			Cursor cursor = null;
			try {
				cursor = cr.query(PrinofenProviderUris.recentConversationUri, null, "target=?", new String[] {groupUri}, null);
				if (cursor != null && cursor.moveToFirst()) {
					String content = cursor.getString(cursor.getColumnIndex("content"));
					int contentType = cursor.getInt(cursor.getColumnIndex("message_type"));
					String displayName = cursor.getString(cursor.getColumnIndex("sender_nickname"));
					intent.putExtra("cn.com.prinofen.logic.ReceiverLogic.EXTRA_NEWMESSAGE_USERID", groupUri);
					intent.putExtra("content", content);
					intent.putExtra("content_type", contentType);
					intent.putExtra("sender_nickname", displayName);
					intent.putExtra("cn.com.prinofen.logic.ReceiverLogic.EXTRA_MESSAGE_TYPE", 1);
					intent.putExtra("message_category", 4);
					mService.sendBroadcast(intent);
				}
	
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
	}


	/**
	 * True when at least one group row has this uri; a null cursor counts as absent.
	 */
	private boolean hasGroupData(String groupUri) {
		boolean b = false;
		Cursor cursor = null;
		try {
			 cursor = mService.getContentResolver().query(PrinofenProviderUris.pgGroupUri, new String[]{"uri"},"uri=?", new String[] { groupUri }, null);
			
			 if(cursor == null){
				 return false;
			 }
			 if (cursor.moveToFirst()) {
				b = true;
			 }
		}finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		
		return b;
	}


    /**
     * Fills initialValues from one list entry and returns it, or returns null when it is null.
     * Name and bulletin are copied when non-null, so an empty string overwrites the stored value;
     * uri and portrait crc only when non-empty. Type, identity, receive policy and group_id are
     * always set. identify_sort is set to 1 only for identity 4 and is otherwise left out, so an
     * update keeps the stored value.
     */
    private ContentValues batchUpdateListInfo(PGGroupInfoListRsp pGroupRsp,
			ContentValues initialValues) {
    	
    	   if (initialValues == null) {
               return null;
           }
           if(pGroupRsp.getGroupName() != null){
        	   initialValues.put("name", pGroupRsp.getGroupName());// 群名
           }
           if(!TextUtils.isEmpty(pGroupRsp.getGroupURI())){
        	   initialValues.put("uri", pGroupRsp.getGroupURI());// 群uri
           }
           if(pGroupRsp.getBulletin() != null){
        	   initialValues.put("bulletin", pGroupRsp.getBulletin());// 群公告
           }
           
           if(!TextUtils.isEmpty(pGroupRsp.getPortraitcrc())){
    		   initialValues.put("portrait_crc", pGroupRsp.getPortraitcrc());// 群头像crc
           }
           initialValues.put("group_type", pGroupRsp.getGroupType());// 群类型
           initialValues.put("identity", pGroupRsp.getIdentity());// 用户群身份
           initialValues.put("msg_receive_policy", pGroupRsp.getMsgReceivePolicy());// 消息接受策略
   		   // Integer.parseInt needs the id part of the uri to be decimal digits; otherwise
   		   // NumberFormatException ends the whole list update.
   		   initialValues.put("group_id", Integer.parseInt(NetworkUtil.getGroupIdFromUri(pGroupRsp.getGroupURI())));// 群组ID
 
           if(pGroupRsp.getIdentity() == 4){
               initialValues.put("identify_sort", 1);
		   }
           return initialValues;
	}

	/*
	 * 获取群分类
	 */
	private void doGetGroupCategory(final Intent p) {
		// Downloads the group category tree when the configured category version differs from the
		// local one. The URL and that version come from per-account server config; the local
		// version is the one on the first stored category row, 0 when the table is empty. For
		// configured "5" and local 3 the request is sent; stored rows take the version from the
		// downloaded XML, and once it equals the configured value later calls return early. p is
		// never broadcast.
		final String url = ServerConfig.getUserValue(mService, AccountInfo.getAccountId(),"group-category", null);
		final String groupCategoryUrl = ServerConfig.getUserValue(mService, AccountInfo.getAccountId(),"groupcategory-version", null);
		int version = getNativeVersion();
		// A missing configured version also stops here.
		if(TextUtils.isEmpty(groupCategoryUrl) || Integer.parseInt(groupCategoryUrl) == version){
			return;
		}
		HttpRequest2 httpRequest = new HttpRequest2(url,
				HttpRequest2.METHOD_GET,new HttpResponseListener() {
					@Override
					public void onHttpResponse(HttpResponse2 response) {
						PrinofenLog.d(TAG, "doGetGroupCategory response code "
								+ response.getStatusCode());
						if (200 == response.getStatusCode()) {
							byte[] temp = response.getBody();
							CategoryParser parser = new CategoryParser();
							parser.parse(temp);
							ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
							// The delete-all goes first in the same batch, so the inserts replace
							// the previous categories rather than adding to them.
							ArrayList<Category> categories = parser.getCategories();
							// 本地数据库的群分类
							ops.add(android.content.ContentProviderOperation.newDelete(PrinofenProviderUris.pgGroupCategoryUri).build());
							Iterator<Category> iterator = categories.iterator();
							while (iterator.hasNext()) {
								Category category = iterator.next();
								ContentValues cv = new ContentValues();
								cv.put("name", category.getValue());// 分类名
								cv.put("categroy_id",category.getId());//分类ID
								// Top-level categories get parent_id 0; their sub-items take the
								// parent's id and the parent's version.
								cv.put("parent_id",0);//分类父ID
								cv.put("version",category.getVersion());//版本号
								ops.add(android.content.ContentProviderOperation.newInsert(PrinofenProviderUris.pgGroupCategoryUri).withValues(cv).build());
								Iterator<KeyValuePair> subIt = category.getSubItems().iterator();
								while (subIt.hasNext()) {
									KeyValuePair pair = subIt.next();
									ContentValues subCV = new ContentValues();
									subCV.put("name", pair.getValue());// 分类名
									subCV.put("categroy_id",pair.getKey());//分类ID
									subCV.put("parent_id",category.getId());//分类父ID
									subCV.put("version",category.getVersion());//版本号
									ops.add(android.content.ContentProviderOperation.newInsert(PrinofenProviderUris.pgGroupCategoryUri).withValues(subCV).build());
								}						
							}
							PerfTrace.begin("applyBatch");
							try {
								mService.getContentResolver().applyBatch("cn.com.prinofen.apad.provider", ops);
							} catch (Exception e) {
								e.printStackTrace();
							}
							PerfTrace.end("applyBatch", new String[0]);
						} 
					}
				});
		httpRequest.addHeader("Accept-Language", " utf-8");
		// Five-second timeout for the category download.
		httpRequest.setTimeout(5000);
		mService.postHttpRequest(httpRequest);

	}

	//获取群分类版本号
	private int getNativeVersion() {
		Cursor cursor = mService.getContentResolver().query(PrinofenProviderUris.pgGroupCategoryUri, new String[]{"version"}, null, null, null);
		int version = 0;
		// The first row's version stands for the whole table, which holds when all rows come from
		// one download.
		if (cursor.moveToFirst()) {
			version = cursor.getInt(cursor.getColumnIndex("version"));
		}
		cursor.close();
		return version;
	}


	/*
	 * 群邀请成员加入群
	 */
	
	private void doInviteJoinGroup(final Intent p) {
		// Invites users to a group. The invited users arrive as a Serializable ArrayList extra; on
		// a server reply with 200, EXTRA_GROUP_URI is replaced by the uri in the reply. The intent
		// is always broadcast with the server or local status code.
		final Bundle bundle = p.getExtras();
		final String groupURI = bundle.getString(EXTRA_GROUP_URI);
		// 群中群昵称
		final String inviterNickname = bundle.getString(EXTRA_GROUP_INVITER_NICKNAME);
		// 群中群备注名
		final String inviterRemark = bundle.getString(EXTRA_GROUP_INVITER_REMARK);
		ArrayList invitedUsers = new ArrayList();

		invitedUsers = (ArrayList) bundle.getSerializable(EXTRA_GROUP_INVITED_USERS);
		PrinofenLog.d("LL", "users=" + invitedUsers);
		
		PGInviteJoinGroupV5ReqArgs pJoin = new PGInviteJoinGroupV5ReqArgs();
		pJoin.setUri(groupURI);
		pJoin.setInviterNickname(inviterNickname);
		pJoin.setInviterRemark(inviterRemark);
		pJoin.setUsers(invitedUsers);
		PrinofenLog.d("LL", "pJoin.users=" + pJoin.getUsers());
		
		SocketRequest<PGInviteJoinGroupV5ReqArgs, PGInviteJoinGroupV5RspArgs> sockReq = 
				new SocketRequest<PGInviteJoinGroupV5ReqArgs, PGInviteJoinGroupV5RspArgs>(pJoin, 
						new SocketResponseListener<PGInviteJoinGroupV5RspArgs>() {
				
			@Override
			public void onSocketResponse(boolean isServerResponse,
					PGInviteJoinGroupV5RspArgs respsonse, int statueCode) {
				
				if (isServerResponse) {
					if(respsonse.getStatusCode() == 200){
					   p.putExtra(EXTRA_GROUP_URI, respsonse.getUri());

					}
					p.putExtra("cn.com.prinofen.logic.BaseLogic.EXTRA_STATUE_CODE", respsonse.getStatusCode());
					
				}else{
					
					p.putExtra("cn.com.prinofen.logic.BaseLogic.EXTRA_STATUE_CODE", statueCode);
				}
				
				mService.sendBroadcast(p);
				
			}
		});
		mService.sendRequest(sockReq);
	}

	/**
	 * 搜索群
	 * @param p
	 */
	private void doSearchGroup(final Intent p) {
		
		// Searches groups: ten results per page, all result attributes, and keywords and sid only
		// when non-empty.
		final PGSearchGroupV5ReqArgs pSearch = new PGSearchGroupV5ReqArgs();
		pSearch.setResultAttributes("all");
		
		// Page number is 0 when the extra is missing.
		int pageNo = p.getIntExtra(EXTRA_GROUP_SEARCH_PAGENO, 0);
		
		final String sid = p.getStringExtra(EXTRA_GROUP_SEARCH_SID);
		
		if(!TextUtils.isEmpty(sid)){
			 pSearch.setSid(sid );
		}

		final String searchKeys = p.getStringExtra(EXTRA_GROUP_SEARCH_KEYS);
		
		if (!TextUtils.isEmpty(searchKeys)){
			pSearch.setKeywords(searchKeys);
		}
		//每页的资源个数
		pSearch.setPageSize(10);
		
		//分组页面号
		pSearch.setPageNo(pageNo);
		
		
		SocketRequest<PGSearchGroupV5ReqArgs, PGSearchGroupV5RspArgs> sockReq = new SocketRequest<PGSearchGroupV5ReqArgs, PGSearchGroupV5RspArgs>(pSearch,new SocketResponseListener<PGSearchGroupV5RspArgs>() {
			
			@Override
			public void onSocketResponse(boolean isServerResponse,
					PGSearchGroupV5RspArgs respsonse, int statueCode) {
				PrinofenLog.d(TAG, "Search PGroup : " +
						(isServerResponse?
								(respsonse.getStatusCode() + " Count : " + respsonse.getGroupCount()):statueCode));
				
				// 服务器返回
				if (isServerResponse) {
				    
					p.putExtra("cn.com.prinofen.logic.BaseLogic.EXTRA_STATUE_CODE", respsonse.getStatusCode());
					p.putExtra(EXTRA_GROUP_SEARCH_COUNT,respsonse.getGroupCount()); 
					
					
					// For a positive count the seven result lists are filled in one pass, so index
					// i of every list describes the same group; member counts are sent as strings
					// and join types as integers. With count 0 no list extras are added.
					if(respsonse.getGroupCount() > 0){
						List<PGSearchGroupRsp> groupList = respsonse.getGroupList();
						ArrayList<String> uris = new ArrayList<String>();
						ArrayList<String> names = new ArrayList<String>();
						ArrayList<String> introduces = new ArrayList<String>();
						ArrayList<String> numbers = new ArrayList<String>();
						ArrayList<String> photoUrls = new ArrayList<String>();
						ArrayList<String> categorys = new ArrayList<String>();
						ArrayList<Integer> jointypes = new ArrayList<Integer>();
						for (PGSearchGroupRsp group : groupList) {
							uris.add(group.getUri());
							names.add(group.getName());
							introduces.add(group.getIntroduce());
							numbers.add(""+group.getCurrentMemberCount());
							photoUrls.add(group.getGetGroupPortraitHds());
							categorys.add(group.getCategory());
							jointypes.add(group.getValidType());
						}
						
						p.putStringArrayListExtra(EXTRA_GROUP_SEARCH_RESULT_URIS, uris);
						p.putStringArrayListExtra(EXTRA_GROUP_SEARCH_RESULT_NAMES, names);
						p.putStringArrayListExtra(EXTRA_GROUP_SEARCH_RESULT_INTRODUCES, introduces);
						p.putStringArrayListExtra(EXTRA_GROUP_SEARCH_RESULT_MEMBERS, numbers);
						p.putStringArrayListExtra(EXTRA_GROUP_SEARCH_RESULT_PHOTO_URLS, photoUrls);
						p.putStringArrayListExtra(EXTRA_GROUP_SEARCH_RESULT_CATEGORYS, categorys);
						p.putIntegerArrayListExtra(EXTRA_GROUP_SEARCH_RESULT_JOINTYPE,jointypes);
					}
				// 服务器未返回
				} else {
					
					p.putExtra("cn.com.prinofen.logic.BaseLogic.EXTRA_STATUE_CODE", statueCode);
				}				
				mService.sendBroadcast(p);
			}
		});

		mService.sendRequest(sockReq);
	}

	
	private void doPgQuitGroup(final Intent p) {
		
		// The group to leave is read from the conversation target extra.
		final String groupUri  = p.getStringExtra("cn.com.prinofen.logic.BaseMessageLogic.CONVERSATION_TARGET");
		final PGQuitGroupV5ReqArgs pPQuitGroup = new PGQuitGroupV5ReqArgs();
		pPQuitGroup.setUri(groupUri);
		
		SocketRequest<PGQuitGroupV5ReqArgs, PGQuitGroupV5RspArgs> sockReq = 
				new SocketRequest<PGQuitGroupV5ReqArgs, PGQuitGroupV5RspArgs>(pPQuitGroup, 
						new SocketResponseListener<PGQuitGroupV5RspArgs>() {
				
			@Override
			public void onSocketResponse(boolean isServerResponse,
					PGQuitGroupV5RspArgs respsonse, int statueCode) {
				int code = statueCode;
				if (isServerResponse){
					 code = respsonse.getStatusCode();
				}
				PrinofenLog.d(TAG,"Quit PGroup "  + code);
				// Every server reply, whatever its status code, deletes the local group row; only
				// a local failure keeps it.
				if (isServerResponse){
					
					p.putExtra("cn.com.prinofen.logic.BaseLogic.EXTRA_STATUE_CODE", respsonse.getStatusCode());
					// The delete is matched by the uri read from the intent, not one from the
					// reply.
					mService.getContentResolver().delete(PrinofenProviderUris.pgGroupUri, "uri = ? ", new String[]{groupUri});
				}
				else{
					p.putExtra("cn.com.prinofen.logic.BaseLogic.EXTRA_STATUE_CODE", statueCode);
				}
				mService.sendBroadcast(p);
				
			}
		});
		
		mService.sendRequest(sockReq);
		
	}


	
	/*
     * 申请加入群
     * 
     * 扩展参数
     * 
     * EXTRA_GROUP_URI
     *            字符串。
     * 
     * EXTRA_GROUP_VERSION 版本号
     *            字符串。
     * 
     */

	private void doApplyJoinGroup(final Intent p) {
		
		// Applies to join a group. Before sending, the existing local row for the uri is updated
		// with identity 4, identify_sort 1, the version and the nickname extra as both name and
		// group_nickename. The applicant nickname comes from AccountInfo, or from USER_NIKE_NAME
		// in StoreConfig when that is empty. The reply only adds the status code to the broadcast,
		// and the local changes stay whatever the outcome.
		final String groupUri = p.getStringExtra(EXTRA_GROUP_URI);
		final String version = p.getStringExtra(EXTRA_GROUP_VERSION);
		final String groupNickName = p.getStringExtra(EXTRA_GROUP_NICKNAME);
		PGApplyGroupV5ReqArgs pApplyGroup = new PGApplyGroupV5ReqArgs();
		String nick = AccountInfo.getNickname();
		nick =TextUtils.isEmpty(nick)?StoreConfig.UserConfig.getString("USER_NIKE_NAME", null):nick;
		pApplyGroup.setNickname(nick);
		// The version extra is sent as the application description.
		pApplyGroup.setDesc(version);
		pApplyGroup.setUri(groupUri);
		//更新本地保存群的状态
		 ContentValues cv = new ContentValues();
		 cv.put("uri", groupUri); //uri
		 // group_id is the id part of the uri with its first "PG" removed; an id part "PG123" is
		 // stored as "123".
		 cv.put("group_id", NetworkUtil.getIdFromUri(groupUri).replaceFirst("PG", ""));	
		 cv.put("version", version);	
		 cv.put("name", groupNickName);
		 cv.put("group_nickename", groupNickName);
		 cv.put("identity", 4);// 群身份
		 cv.put("identify_sort", 1);// 群身份排序
		 
		 // Changes only an existing row; a group not yet in the table gets no row here.
		 mService.getContentResolver().update(PrinofenProviderUris.pgGroupUri, cv, "uri=?", new String[]{groupUri});
		
		SocketRequest<PGApplyGroupV5ReqArgs, PGApplyGroupV5RspArgs> sockReq = 
			new SocketRequest<PGApplyGroupV5ReqArgs, PGApplyGroupV5RspArgs>(pApplyGroup, 
					new SocketResponseListener<PGApplyGroupV5RspArgs>() {
			
		@Override
		public void onSocketResponse(boolean isServerResponse,
				PGApplyGroupV5RspArgs respsonse, int statueCode) {
			
			if (isServerResponse) {
				
				p.putExtra("cn.com.prinofen.logic.BaseLogic.EXTRA_STATUE_CODE", respsonse.getStatusCode());
				
			}else{
				
				p.putExtra("cn.com.prinofen.logic.BaseLogic.EXTRA_STATUE_CODE", statueCode);
			}
			
			mService.sendBroadcast(p);
			
		}
	});
		mService.sendRequest(sockReq);
	}
	


	/**
	 * Edits group settings. Only supplied fields go on the request: name, category and bulletin
	 * when non-empty, introduce when not null so an empty string can clear it, and the two int
	 * extras when not -1. On status 200 the local row gets the reply's non-empty fields. The
	 * intent is broadcast with the status code in every case.
	 */
	private void doUpdateGroupInfo(final Intent p) {
		
		//修改群资料
		
		PGUpdateGroupInfoReqArgs pGUpdateGroup = new PGUpdateGroupInfoReqArgs();
		String groupUri = p.getStringExtra(EXTRA_GROUP_URI);
		String groupName = p.getStringExtra(EXTRA_CREATE_GROUP_NAME);
		String category = p.getStringExtra(EXTRA_CREATE_GROUP_CATEGOTY);
		String introduce = p.getStringExtra(EXTRA_CREATE_GROUP_INTRODUCE);
		String bulletin = p.getStringExtra(EXTRA_CREATE_GROUP_BULLETIN);
		int enableSerched = p.getIntExtra(EXTRA_CREATE_GROUP_ENABLESERCHED, -1);
		int validType = p.getIntExtra(EXTRA_CREATE_GROUP_JOINAPPROVEDTYPE, -1);
		pGUpdateGroup.setUri(groupUri);
		
		if(!TextUtils.isEmpty(groupName)){
			pGUpdateGroup.setName(groupName);
		}
		if(!TextUtils.isEmpty(category)){
			pGUpdateGroup.setCategory(category);
		}
		if(introduce != null){
			pGUpdateGroup.setIntroduce(introduce);
		}
		if(!TextUtils.isEmpty(bulletin)){
			pGUpdateGroup.setBulletin(bulletin);
		}
		
		if(enableSerched != -1){
			pGUpdateGroup.setEnableSearched(enableSerched);
		}
		if(validType != -1){
			pGUpdateGroup.setValidType(validType);
		}
		
		SocketRequest<PGUpdateGroupInfoReqArgs, PGUpdateGroupInfoRspArgs> pUpdateGroupinfoReq = new SocketRequest<PGUpdateGroupInfoReqArgs, PGUpdateGroupInfoRspArgs>
		(pGUpdateGroup
				,new SocketResponseListener<PGUpdateGroupInfoRspArgs>() {
	@Override
	public void onSocketResponse(boolean isServerResponse,
			PGUpdateGroupInfoRspArgs response, int statueCode) {
		
		if (isServerResponse&&response!=null) {
			int code = 0;
			code = response.getStatusCode();
			
			p.putExtra("cn.com.prinofen.logic.BaseLogic.EXTRA_STATUE_CODE", code);
		
			// The local row is updated only for 200; other codes are just reported.
			if(code == 200){
					String uri = response.getUri();
 															
					ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
			        ContentValues cv = new ContentValues();

			        if(!TextUtils.isEmpty(response.getName())){
						cv.put("name", response.getName());// 群名
			        }
			        if(!TextUtils.isEmpty(uri)){
						cv.put("uri", response.getUri());// 群uri
			        }
			        if(!TextUtils.isEmpty(response.getBulletin())){
						cv.put("bulletin", response.getBulletin());// 群公告
			        }
					if(!TextUtils.isEmpty(uri)){
						cv.put("group_id", Integer.parseInt(NetworkUtil.getGroupIdFromUri(response.getUri())));// 群组ID
					}
					if(!TextUtils.isEmpty(response.getCategory())){
						cv.put("category", response.getCategory());// 群分类
					}
					if(response.getIntroduce()!=null){
						cv.put("introduce", response.getIntroduce());// 简介
					}
					// The row is chosen by the uri in the reply.
					ops.add(android.content.ContentProviderOperation.newUpdate(PrinofenProviderUris.pgGroupUri).withValues(cv).
							withSelection("uri=?", new String[]{uri}).build());
					
					try {
						mService.getContentResolver().applyBatch("cn.com.prinofen.apad.provider", ops);
					} catch (RemoteException e) {
						e.printStackTrace();
					} catch (OperationApplicationException e) {
						e.printStackTrace();
					} 
				
			}
		
		}else{
		
				p.putExtra("cn.com.prinofen.logic.BaseLogic.EXTRA_STATUE_CODE", statueCode);
		}

		mService.sendBroadcast(p);
	}
});
	// 发送请求到FetionService
		mService.sendRequest(pUpdateGroupinfoReq);
		
	}
	
	private void doUpdatePersonalInfo(final Intent p) {
		PGUpdatePersonalInfoV5ReqArgs pUpdatePersonalInfo = new PGUpdatePersonalInfoV5ReqArgs();
		
		List<PGUpdatePersonalInfoReq> persionalProperties = new ArrayList<PGUpdatePersonalInfoReq>();
		PGUpdatePersonalInfoReq pps = new PGUpdatePersonalInfoReq();
		final String uri = p.getStringExtra(EXTRA_GROUP_URI);
		final String groupNickName = p.getStringExtra(EXTRA_GROUP_NICKNAME);
		
		pps.setGroupUri(uri);
		pps.setGroupNickname(groupNickName);
		// The receive policy is read as an int from the conversation target extra key, default 1,
		// and the same key carries the final policy on the broadcast.
		final int msgRecvPolicy = p.getIntExtra("cn.com.prinofen.logic.BaseMessageLogic.CONVERSATION_TARGET",1);
		pps.setMsgRecvPolicy(msgRecvPolicy);
		
		persionalProperties.add(pps);
		pUpdatePersonalInfo.setPersonalProperties(persionalProperties);
		
		SocketRequest<PGUpdatePersonalInfoV5ReqArgs, PGUpdatePersonalInfoV5RspArgs> sockReq = 
				new SocketRequest<PGUpdatePersonalInfoV5ReqArgs, PGUpdatePersonalInfoV5RspArgs>(pUpdatePersonalInfo, 
						new SocketResponseListener<PGUpdatePersonalInfoV5RspArgs>() {
				
			@Override
			public void onSocketResponse(boolean isServerResponse, PGUpdatePersonalInfoV5RspArgs respsonse, int statueCode) {
				
				int code = statueCode;
				if (isServerResponse) {
					code = respsonse.getStatusCode();
				}
				PrinofenLog.d(TAG,"Update PGroup info"  + code );	
				if (isServerResponse) {
					//消息接收策略
					p.putExtra("cn.com.prinofen.logic.BaseLogic.EXTRA_STATUE_CODE", respsonse.getStatusCode());
					p.putExtra("cn.com.prinofen.logic.BaseMessageLogic.CONVERSATION_TARGET", msgRecvPolicy);
					
					List<PGUpdatePersonalInfoRsp> persionalProperties = respsonse.getPersonalProperties();
					if (persionalProperties != null && !persionalProperties.isEmpty() && persionalProperties.get(0) != null) {
						int new_msgRecvPolicy = persionalProperties.get(0).getMsgRecvPolicy();
						// The policy in the reply's first entry replaces the requested one;
						// requested 2 and returned 1 broadcasts and stores 1.
						p.putExtra("cn.com.prinofen.logic.BaseMessageLogic.CONVERSATION_TARGET", new_msgRecvPolicy);
					}					
					
					//成功后更新本地数据库的群消息接收策略
					if (respsonse.getStatusCode() == 200) {
						ContentValues cv = new ContentValues();
						// Reads the policy back from p, so the stored value is the server's when
						// given and the requested one otherwise.
						int msg_receive_policy = p.getIntExtra("cn.com.prinofen.logic.BaseMessageLogic.CONVERSATION_TARGET", 1);
						cv.put("msg_receive_policy",msg_receive_policy);
						mService.getContentResolver().update(PrinofenProviderUris.pgGroupUri, cv, "uri=?", new String[] { uri });
					}
					
					
				}else{
					p.putExtra("cn.com.prinofen.logic.BaseLogic.EXTRA_STATUE_CODE", statueCode);
				}
				mService.sendBroadcast(p);
			}
		});
		
			mService.sendRequest(sockReq);
			
	}
	
	/**
	 * Fetches all members of a group, up to 400 per request, starting after EXTRA_USER_ID (0 for
	 * the first page). When the locally saved versions equal those in the group row and both row
	 * versions are nonzero, no request is sent: local names are refreshed and 200 is broadcast.
	 * Otherwise each page goes to doManagerGroupMembers, which requests the next page by calling
	 * this method again with the same intent; the intent is broadcast once, after the last page or
	 * on a failed page.
	 */
	private void doGetGroupAllMembers(final Intent p) {
		
		final String groupUri = p.getStringExtra(EXTRA_GROUP_URI);
		
		//本地群成员版本号
		String localmajorV = StoreConfig.AppConfig.getString("GET_GROUP_MEMBER_MAJOR_VERSION"+groupUri, "0");
		// Saved versions are written per group uri by doPGroupMemebersInsertDb after a complete
		// pull; "0" before the first one.
		String localminorV = StoreConfig.AppConfig.getString("GET_GROUP_MEMBER_MINOR_VERSION"+groupUri, "0");
		
			
		// Versions held in the group row from doGetGroupInfoData's reply, 0 when absent.
		int[] membersVersion = getGroupMemberVersion(groupUri);
		
		//服务器群成员版本号
		int serverMajorVer = membersVersion[0];
		int ServerMinorVer = membersVersion[1];
			
		final int nextUserId = p.getIntExtra("cn.com.prinofen.logic.MessageLogic.EXTRA_USER_ID", 0);
			
		
		PrinofenLog.i(TAG, "localMajorVersion:" + localmajorV + "localMinorVersion:" +  localminorV);
		PrinofenLog.i(TAG, "serverMajorVersion:" + serverMajorVer + "serverMinorVersion:" +  ServerMinorVer);
		PrinofenLog.d(TAG,"nextUserId:" + nextUserId);
	
		int localmajorVer  = Integer.valueOf(localmajorV);
		int localminorVer = Integer.valueOf(localminorV);
		
		// Local 3/7 against row 3/7 skips the request; a row version of 0 always fetches.
		if((localmajorVer == serverMajorVer && localminorVer == ServerMinorVer) && (serverMajorVer != 0 && ServerMinorVer != 0)){
			PrinofenLog.d(TAG, "服务器版本号与本地版本号相同不在发送请求获取群成员  ,本地比对群成员的备注名字是否有变更");
			doGetChangeLocalNameAndUpdate(groupUri);
			p.putExtra("cn.com.prinofen.logic.BaseLogic.EXTRA_STATUE_CODE", 200);
			p.putExtra("cn.com.prinofen.logic.DGroupLogic.EXTRA_IS_SERVER_CODE", true);
			mService.sendBroadcast(p);
		}else{
			PGGetGroupMembersAllReqArgs pGroupAllMember = new PGGetGroupMembersAllReqArgs();
			
			pGroupAllMember.setGroupUri(groupUri);
			// The request carries the local versions, and every following page repeats the same
			// comparison and request.
			pGroupAllMember.setMemberlistMajorVersion(localmajorVer);
			pGroupAllMember.setMemberlistMinorVersion(localminorVer);
			pGroupAllMember.setNextUserid(nextUserId);
			// Page size.
			pGroupAllMember.setCount(400);
					
			SocketRequest<PGGetGroupMembersAllReqArgs, PGGetGroupMembersAllRspArgs> sockReq = 
					new SocketRequest<PGGetGroupMembersAllReqArgs, PGGetGroupMembersAllRspArgs>(pGroupAllMember, 
							new SocketResponseListener<PGGetGroupMembersAllRspArgs>() {
					
				@Override
				public void onSocketResponse(boolean isServerResponse,
						PGGetGroupMembersAllRspArgs response, int statueCode) {
					
					// A null reply ends the pull with the local status code; the gathered maps for
					// the group are left as they are.
					if (response == null) {
						p.putExtra("cn.com.prinofen.logic.BaseLogic.EXTRA_STATUE_CODE", statueCode);
						mService.sendBroadcast(p);
						return;
					}
					
					int code = statueCode;
					if (isServerResponse){
						code = response.getStatusCode();
					}
					PrinofenLog.i(TAG," getGroupMemberAll.StatusCode：" + code);
					
					p.putExtra("cn.com.prinofen.logic.BaseLogic.EXTRA_STATUE_CODE", code);
					p.putExtra("cn.com.prinofen.logic.DGroupLogic.EXTRA_IS_SERVER_CODE", isServerResponse);
					
					if(code == 200){
				
						// May send the next page request before this listener returns.
						doManagerGroupMembers(response,p);

						
						// -1 as next user id marks the last page.
						if(response.getNextUserid() == -1){
							PrinofenLog.d(TAG, "allGroupAdminMembers.count：" + allGroupAdminMembers.get(response.getGroupUri()) 
															+ "GeneralMembers.count：" +allGroupGeneralMembers.get(response.getGroupUri()));
									
							// The admin count comes from the gathered list, which
							// doPGroupMemebersInsertDb has already written and which is removed
							// right after.
							p.putExtra(EXTRA_GROUP_ADMINMEMBER_COUNT,allGroupAdminMembers.get(response.getGroupUri())!= null ? allGroupAdminMembers.get(response.getGroupUri()).size() : 0);
							allGroupAdminMembers.remove(response.getGroupUri());
							allGroupGeneralMembers.remove(response.getGroupUri());
							mService.sendBroadcast(p);
						 }
					}else{
						// A failed page drops everything gathered for the group so far, keyed by
						// the reply's group uri.
						allGroupAdminMembers.remove(response.getGroupUri());
						allGroupGeneralMembers.remove(response.getGroupUri());
						mService.sendBroadcast(p);
					}
				}
			});
		  mService.sendRequest(sockReq);
		}
	}
	
	/**
	 * Reads the two member list versions from the group row; a missing row or an empty value gives
	 * 0, so "12" and "" give {12, 0}.
	 */
	private int[] getGroupMemberVersion(String groupUri) {
		String majorV = null;
		String minorV = null;
		int[] version = new int[2];
		 Cursor cursor = null;
		 String[] columns = {"memberlist_majorversion","memberlist_minorversion"};
		 String[] values = {groupUri};
		 try {
			cursor = mService.getContentResolver().query(PrinofenProviderUris.pgGroupUri,columns,"uri=?", values, null);		
		    if (cursor != null && cursor.moveToFirst()) {
		    	 majorV = cursor.getString(cursor.getColumnIndex("memberlist_majorversion"));
		    	 minorV = cursor.getString(cursor.getColumnIndex("memberlist_minorversion"));
		   }
		    version[0] = TextUtils.isEmpty(majorV) ? 0 :Integer.valueOf(majorV);
		    version[1] = TextUtils.isEmpty(minorV) ? 0 :Integer.valueOf(minorV);
		    
		 }finally {
			if(cursor != null){
				cursor.close();
			}
		}
		return version;
	}
	
	/**
	 * Without a server pull, revisits stored members of the group whose group nickname is empty.
	 * Each row's local_name is set to the contact name for its user id, which may be null. For
	 * identity 3 the sort key comes from the chain contact name, then prinofen_nickname, then the
	 * id from the member uri, then "", and is stored as hanZiZhuanPinYin of it in lower case;
	 * other identities only get special_characters 0. An exception is printed and ends the loop.
	 */
	private void doGetChangeLocalNameAndUpdate(String groupUri) {
        StringBuffer selectBuffer = new StringBuffer();
        selectBuffer.append("group_uri=?").append(" AND ")
        .append("pgroup_nickname=''");

        ContentResolver contentResolver = mService.getContentResolver();
        ContentValues values = new ContentValues();
        Map<Integer,String> localMemebersNameMap = doGetPGroupMemeberLocalname();
        Cursor cursor = null;

        try {
            cursor = contentResolver.query(PrinofenProviderUris.groupMemberUri,
            		new String[] { "local_name", "user_id", "prinofen_nickname", "uri", "identity" }, 
            		selectBuffer.toString(), new String[] { groupUri }, null);
            
            // Only members with an empty group nickname are revisited, since a group nickname
            // takes priority in the sort key chain of doPGroupMemebersInsertDb.
            while (cursor != null && cursor.moveToNext()) {
                values.clear();
                int userId = cursor.getInt(cursor.getColumnIndex("user_id"));
                String nickname = cursor.getString(cursor.getColumnIndex("prinofen_nickname"));
                String memberURIS = cursor.getString(cursor.getColumnIndex("uri"));
                int identity = cursor.getInt(cursor.getColumnIndex("identity"));
                
                String localName = localMemebersNameMap.get(userId);
                values.put("local_name", localName);
                if (TextUtils.isEmpty(localName)) {
                    if (!TextUtils.isEmpty(nickname)) {
                        localName = nickname;
                    } else if (!TextUtils.isEmpty(NetworkUtil.getIdFromUri(memberURIS))) {
                        localName = NetworkUtil.getIdFromUri(memberURIS);
                    } else {
                        localName = "";
                    }
                }

				// Identity 3 is the value doPGroupMemebersInsertDb gives general members.
				if (identity == 3) {
					String[] params = { "sort_key" };
					values.put("sort_key", localName);
					// 更新本地序号
					PrinofenProvider.resetContactValues(values, params);
					values.put("sort_key",
							hanZiZhuanPinYin(localName).toLowerCase());
				} else {
                    values.put("special_characters", 0);
                }
                // SHOULD_NOTIFY_UI false goes with each member row write in this class.
                values.put("SHOULD_NOTIFY_UI", false);
                contentResolver.update(PrinofenProviderUris.groupMemberUri, values, "group_uri=? and user_id=?",
						new String[] { groupUri, String.valueOf(userId) });
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
				localMemebersNameMap.clear();
			}
		}
	}

	private void doManagerGroupMembers(
			PGGetGroupMembersAllRspArgs respsonse, Intent p) {
		
		
		// Keyed by the response's uri, which doPGroupMemebersInsertDb reads them back by.
		String groupUri = respsonse.getGroupUri();
		
		//群成员版本号
		if(respsonse.getMemberlistMajorVersion() != 0){
			// Only nonzero versions are recorded, so a page reporting 0 keeps an earlier page's
			// value.
			MemberListVersion.put("GET_GROUP_MEMBER_MAJOR_VERSION" + groupUri, respsonse.getMemberlistMajorVersion());
		}
		
		if(respsonse.getMemberlistMinorVersion() != 0){
			MemberListVersion.put("GET_GROUP_MEMBER_MINOR_VERSION" + groupUri, respsonse.getMemberlistMinorVersion());
		}
		
		List<PGGetGroupMembersAdminRsp> adminMembers = respsonse.getAdminMembers();
		List<PGGetGroupGeneralMembeRsp> generalMembers = respsonse.getGeneralMembers();
		
		// The first page's list object is stored as is and later pages are appended to it.
		if(adminMembers != null && !adminMembers.isEmpty()){
			if(allGroupAdminMembers.containsKey(respsonse.getGroupUri())){
				List<PGGetGroupMembersAdminRsp> groupAdminMember =  allGroupAdminMembers.get(respsonse.getGroupUri());
				groupAdminMember.addAll(adminMembers);
				allGroupAdminMembers.put(respsonse.getGroupUri(), groupAdminMember);
			}else{
				allGroupAdminMembers.put(respsonse.getGroupUri(), adminMembers);
			}
			
		}
		
		if(generalMembers != null && !generalMembers.isEmpty()){
			if(allGroupGeneralMembers.containsKey(respsonse.getGroupUri())){
				List<PGGetGroupGeneralMembeRsp> groupGeneralMember =  allGroupGeneralMembers.get(respsonse.getGroupUri());
				groupGeneralMember.addAll(generalMembers);
				allGroupGeneralMembers.put(respsonse.getGroupUri(), groupGeneralMember);
			}else{
				allGroupGeneralMembers.put(respsonse.getGroupUri(), generalMembers);
			}
			
		}
		
		// More pages remain: the next start id goes into the intent and the next request is sent
		// right away.
		if(respsonse.getNextUserid() != -1){
			p.putExtra("cn.com.prinofen.logic.MessageLogic.EXTRA_USER_ID", respsonse.getNextUserid());
			doGetGroupAllMembers(p);
		}else{
			// Last page: the gathered members replace the group's rows.
			doPGroupMemebersInsertDb(respsonse.getGroupUri());//最后一次拉取保存本地数据库
		}
	}

	/*
	 * 存储群组成员资料到本地Db
	 */
	private void doPGroupMemebersInsertDb(String adminUri) {
		// Replaces a group's member rows with the gathered lists. The old rows are deleted only
		// when at least one list exists; then each admin is inserted with its reply identity and
		// each general member with identity 3, one insert per member. The pgroup_nickname,
		// local_name and prinofen_nickname columns keep the raw values, while sort_key comes from
		// the chain group nickname, contact name, prinofen_nickname, id from the member uri, "".
		// The page versions are then saved to AppConfig and dropped from MemberListVersion.
		final ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
		ContentResolver contentResolver = mService.getContentResolver();
		final ContentValues values = new ContentValues();
		String[] params = { "sort_key" };
		
		List<PGGetGroupMembersAdminRsp> adminMembers = allGroupAdminMembers.get(adminUri);
		List<PGGetGroupGeneralMembeRsp> generalMembers = allGroupGeneralMembers.get(adminUri);
		
		// 本地数据库的群成员资料
		try {
			// With both lists null the existing members stay, but the versions below are still
			// saved.
			if((null != adminMembers || null != generalMembers)){
				ops.add(android.content.ContentProviderOperation.
						newDelete(PrinofenProviderUris.groupMemberUri).withSelection("group_uri=?",  new String[] { adminUri } ).build());
				// The delete is applied on its own before the inserts; a failure is only printed
				// and the inserts still run.
				mService.getContentResolver().applyBatch("cn.com.prinofen.apad.provider", ops);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		//群成员本地备注名map
		Map<Integer,String> localMemebersNameMap = doGetPGroupMemeberLocalname();
		//管理员
		if(adminMembers != null){
			for (PGGetGroupMembersAdminRsp rsp : adminMembers) {
					values.clear();
					values.put("group_uri", adminUri);// 群uri
					int id = rsp.getUserId();	
					values.put("uri", rsp.getUri());//成员uri
					values.put("portrait_crc", rsp.getCrc()); // 更新头像
					values.put("identity", rsp.getIdentity());
					values.put("user_id", rsp.getUserId());
					String nickName = rsp.getNickName();
					String localName = localMemebersNameMap.get(id);
					String prinofenName = rsp.getIicnickname();
					values.put("special_characters",0);
					values.put("pgroup_nickname", nickName);// 群中群昵称
					values.put("local_name",localName);
					values.put("prinofen_nickname",prinofenName);
					
					// A group nickname wins over the contact name; the contact name is used only
					// when there is no group nickname, so no group nickname and contact name "A"
					// gives "A".
					if(!TextUtils.isEmpty(nickName)){
						localName = nickName;
					}else if(TextUtils.isEmpty(localName)){
						if(!TextUtils.isEmpty(prinofenName)){
							localName = prinofenName;
						}else if(!TextUtils.isEmpty(NetworkUtil.getIdFromUri(rsp.getUri()))){
							localName = NetworkUtil.getIdFromUri(rsp.getUri());
						}else{
							localName ="";
						}
					}
					// sort_key first holds the chosen name for resetContactValues, then is
					// replaced by hanZiZhuanPinYin of it in lower case.
					values.put("sort_key", localName);
					//更新本地序号
					PrinofenProvider.resetContactValues(values, params);
					values.put("sort_key", hanZiZhuanPinYin(localName).toLowerCase());
					
					values.put("SHOULD_NOTIFY_UI", false);
					contentResolver.insert(PrinofenProviderUris.groupMemberUri, values);
			}
			
		}
		//普通群成员
		if(generalMembers != null){
			for (PGGetGroupGeneralMembeRsp rsp : generalMembers){
				
				values.clear();
				values.put("group_uri", adminUri);// 群uri
				int id = rsp.getUserId();
				values.put("uri", rsp.getUri());//成员uri
				values.put("portrait_crc", rsp.getCrc()); // 更新头像
				values.put("user_id", rsp.getUserId());
				// General members always get identity 3.
				values.put("identity", 3); 		// 群身份
				String localName = localMemebersNameMap.get(id);
				values.put("local_name",localName);
				String prinofenName = rsp.getIicnickname();
				values.put("prinofen_nickname",prinofenName);
				String nickName = rsp.getNickName();
				values.put("pgroup_nickname", nickName);// 群中群昵称
				
				if(!TextUtils.isEmpty(nickName)){
					localName = nickName;
				}else if(TextUtils.isEmpty(localName)){
					if(!TextUtils.isEmpty(prinofenName)){
						localName = prinofenName;
					}else if(!TextUtils.isEmpty(NetworkUtil.getIdFromUri(rsp.getUri()))){
						localName = NetworkUtil.getIdFromUri(rsp.getUri());
					}else{
						localName ="";
					}
				}
				values.put("sort_key", localName);

				//更新本地序号
				PrinofenProvider.resetContactValues(values, params);
				values.put("sort_key", hanZiZhuanPinYin(localName).toLowerCase());
				values.put("SHOULD_NOTIFY_UI", false);
				contentResolver.insert(PrinofenProviderUris.groupMemberUri, values);
			
			}
		}
		
		localMemebersNameMap.clear();
		//保存群成员最新版本号
		String majorV_Key = "GET_GROUP_MEMBER_MAJOR_VERSION"+adminUri;
		String minorV_KEY = "GET_GROUP_MEMBER_MINOR_VERSION"+adminUri;
		
		// Versions are saved only here, after a complete pull, so an interrupted pull is fetched
		// in full next time. A version no page reported is saved as 0, which is always fetched again.
		StoreConfig.AppConfig.putInt(majorV_Key,MemberListVersion.containsKey(majorV_Key) ? MemberListVersion.get(majorV_Key) : 0);
		StoreConfig.AppConfig.putInt(minorV_KEY,MemberListVersion.containsKey(minorV_KEY) ? MemberListVersion.get(minorV_KEY) : 0);
		
		// Removing the entries keeps a later pull's versions from mixing with this one.
		MemberListVersion.remove(majorV_Key);
		MemberListVersion.remove(minorV_KEY);
	}
	
	/**
	 * Maps every contact's user id to its local name; for duplicate ids the last row read wins,
	 * and a null cursor gives an empty map.
	 */
	private Map<Integer,String> doGetPGroupMemeberLocalname(){
		Cursor cursor = null;
		Map<Integer,String> names = new HashMap<Integer,String>();
		try {
			String[] columns = new String[]{"local_name","user_id"};
			cursor = mService.getContentResolver().query(PrinofenProviderUris.contactUri, columns, null, null, null);		
		    while (cursor != null && cursor.moveToNext()) {
		    	String localname = cursor.getString(cursor.getColumnIndex("local_name"));
		    	int userId = cursor.getInt(cursor.getColumnIndex("user_id"));
		    	names.put(userId, localname);
		   }
		    
		 }finally {
			if(cursor != null && !cursor.isClosed()){
				cursor.close();
			}
		}
		return names;
	}

	/*
	 * 创建群
	 */
	private void doCreateGroup(final Intent p) {
		// Creates a group from the create extras. Tags, bulletin, province code and city code must
		// be present, since equals is called on each to compare with ""; an empty value leaves
		// that field unset. Join type defaults to 3, searchable to true and group type to 1, and
		// group type 0 is not sent. On 200 the new group's uri is put into EXTRA_GROUP_URI before
		// the broadcast.
		String groupName = p.getStringExtra(EXTRA_CREATE_GROUP_NAME);
		String category = p.getStringExtra(EXTRA_CREATE_GROUP_CATEGOTY);
		String tags = p.getStringExtra(EXTRA_CREATE_GROUP_TAGS);
		String introduce = p.getStringExtra(EXTRA_CREATE_GROUP_INTRODUCE);
		String bulletin = p.getStringExtra(EXTRA_CREATE_GROUP_BULLETIN);
		int joinApprovedType = p.getIntExtra(EXTRA_CREATE_GROUP_JOINAPPROVEDTYPE, 3);
		boolean enableSearched = p.getBooleanExtra(EXTRA_CREATE_GROUP_ENABLESERCHED, true);
		String provinceCode = p.getStringExtra(EXTRA_CREATE_GROUP_PROVINCECODE);
		String cityCode = p.getStringExtra(EXTRA_CREATE_GROUP_CITYCODE);
		int groupType = p.getIntExtra(EXTRA_CREATE_GROUP_GROUPTYPE, 1);
		
		PGCreateGroupReqArgs pCreateGroup = new PGCreateGroupReqArgs();
		pCreateGroup.setName(groupName);
		pCreateGroup.setCategory(category);
		if(!tags.equals("")){
			pCreateGroup.setTags(tags);
		}
		pCreateGroup.setIntroduce(introduce);
		if(!bulletin.equals("")){
			pCreateGroup.setBulletin(bulletin);
		}
		pCreateGroup.setJoinApprovedType(joinApprovedType);
		// 可被搜索：1，不可被搜索：2
		pCreateGroup.setEnableSearched(enableSearched ? 1 : 2);
		if(!provinceCode.equals("")){
			pCreateGroup.setProvinceCode(provinceCode);
		}
		if(!cityCode.equals("")){
			pCreateGroup.setCityCode(cityCode);
		}
		if(groupType != 0){
			pCreateGroup.setGroupType(groupType);
		}
		
		SocketRequest<PGCreateGroupReqArgs, PGCreateGroupRspArgs> sockReq = 
				new SocketRequest<PGCreateGroupReqArgs, PGCreateGroupRspArgs>(pCreateGroup, 
						new SocketResponseListener<PGCreateGroupRspArgs>() {
				
			@Override
			public void onSocketResponse(boolean isServerResponse,
					PGCreateGroupRspArgs respsonse, int statueCode) {
				
				if (isServerResponse) {
					if(respsonse.getStatusCode() == 200){
					   p.putExtra(EXTRA_GROUP_URI, respsonse.getUri());
					}
					p.putExtra("cn.com.prinofen.logic.BaseLogic.EXTRA_STATUE_CODE", respsonse.getStatusCode());
				}else{
					p.putExtra("cn.com.prinofen.logic.BaseLogic.EXTRA_STATUE_CODE", statueCode);
				}
				
				mService.sendBroadcast(p);
			}
		});
		mService.sendRequest(sockReq);
	}

	@Override
	public void uploadOpenApiRichMediaFile(Intent intent, long messageId, String target, File file, ObjectMsg msg, boolean isResend) {
	}

	@Override
	protected void sendImageContent(File file, File thumbFile, final String target, String fileUrl, final String conversationId) {
		// Sends an image that is already uploaded. The file digest is the file id and, with the
		// original extension, the image name; the file name must contain a dot, since the
		// extension is cut at the last one. conversationId is the local message row id, and the
		// reply updates that message row and the rich-text rows whose conversation_id equals it.
		String fileId = FileDigest.digest(file);
		PGSendImageReqArgs pSendImage = new PGSendImageReqArgs();
		pSendImage.setHeadTargetGroupUri(target);
		pSendImage.setFileUrl(fileUrl);
		pSendImage.setFileId(fileId);
		pSendImage.setFilePragma("xz4BBcV" + fileId);
		pSendImage.setFileSize(String.valueOf(file.length()));
		pSendImage.setHeadMessageId(getUUID(conversationId));
		String name = file.getName();
		// "photo.jpg" becomes the digest followed by ".jpg".
		pSendImage.setImageName(fileId + name.substring(name.lastIndexOf(".")));
		pSendImage.setThumbSize(String.valueOf(thumbFile.length()));
		pSendImage.setThumbTrue(String.valueOf(true));
		byte[] thumbData = FileUtil.readBytes(thumbFile);
		try {
			// If compression throws, the raw thumbnail bytes are encoded instead.
			thumbData = BitmapLoader.compress(thumbData);
		} catch (Exception e) {
			// 编码失败时发送原始缩略图数据
		}
		pSendImage.setThumData(Base64.encodeToString(thumbData, Base64.NO_WRAP));
		
		SocketRequest<PGSendImageReqArgs, PGSendImageRspArgs> sockReq = 
				new SocketRequest<PGSendImageReqArgs, PGSendImageRspArgs>(pSendImage, 
						new SocketResponseListener<PGSendImageRspArgs>() {
				
			@Override
			public void onSocketResponse(boolean isServerResponse,
					PGSendImageRspArgs respsonse, int statueCode) {
				ContentValues richValues = new ContentValues();
				ContentValues messageValues = new ContentValues();
				// The characters from index 6 up to '@', so "sip:PG123@host" gives "123".
				String groupId = target.substring(6, target.indexOf('@'));
				// On 200 the server's sequence number is saved on the message as require and on
				// the group row as last_msg_id; anything else marks the message and rich-text rows
				// 3.
				if (isServerResponse && respsonse != null && respsonse.getStatusCode() == 200) {
					richValues.put("receive_status", 2);
					messageValues.put("send_status", 1);
					messageValues.put("send_sort_key", System.currentTimeMillis());
					long require = respsonse.getRequire();
					messageValues.put("require", require);
					ContentValues groupValues = new ContentValues();
					groupValues.put("last_msg_id", require);
					mService.getContentResolver().update(PrinofenProviderUris.pgGroupUri, groupValues, "group_id=?", new String[]{groupId});
				} else {
					richValues.put("receive_status", 3);
					messageValues.put("send_status", 3);
				}
				// Both updates run in every case with the values chosen above.
				mService.getContentResolver().update(PrinofenProviderUris.messageUri, messageValues, "_id= ?", new String[]{String.valueOf(conversationId)});
				mService.getContentResolver().update(PrinofenProviderUris.richTextMessageUri, richValues, "conversation_id=? ", new String[]{conversationId});
			}
		});
		mService.sendRequest(sockReq);
	}

	@Override
	public void sendImageMessage(final Intent intent, final boolean isResend, int recentMessageType, int messageType) {
		// Sends one image to a group. A resend needs the _id extra and reloads content, uuid,
		// type, target and formatted content from that row; a new send inserts message and
		// rich-text rows and puts the new row id into _id. After the recent conversation is
		// stored, a resend whose media already has an http URL is sent at once; otherwise the file
		// is uploaded and the message is sent from onSucceed with the URL built into the formatted
		// content.
		long msgId = -1L;
		if (isResend) {
			msgId = intent.getLongExtra("_id", -1L);
		}
		PrinofenLog.d(TAG, "send image message,isResend=" + isResend + "  msgId=" + msgId);
		// A resend without an _id extra returns before anything is stored or sent.
		if (msgId == -1L && isResend) {
			return;
		}
		String target = intent.getStringExtra("cn.com.prinofen.logic.BaseMessageLogic.CONVERSATION_TARGET");
		String contentType = intent.getStringExtra("cn.com.prinofen.logic.MessageLogic.EXTRA_MESSAGE_CONTENT_TYPE");
		String formatContent = intent.getStringExtra("cn.com.prinofen.logic.BaseMessageLogic.EXTRA_MSG_FORMAT_CONTENT");
		String messageUuid;
		String imagePath;
		String content;
		if (isResend) {
			Cursor cursor = null;
			try {
				cursor = mService.getContentResolver().query(ContentUris.withAppendedId(PrinofenProviderUris.messageUri, msgId), null, null, null, null);
				if (cursor != null && cursor.moveToFirst()) {
					content = cursor.getString(cursor.getColumnIndex("content"));
					messageUuid = cursor.getString(cursor.getColumnIndex("msg_id"));
					contentType = cursor.getString(cursor.getColumnIndex("content_type"));
					target = cursor.getString(cursor.getColumnIndex("target"));
					formatContent = cursor.getString(cursor.getColumnIndex("formated_content"));
				} else {
					content = null;
					messageUuid = null;
				}
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
			if (!content.contains(".")) {
				content = content + ".";
			}
			// The file path is content with PATH_SUFFIX inserted before the last dot: "/a/b.jpg"
			// gives "/a/b", the suffix, then ".jpg". A dot is appended first when content has
			// none.
			imagePath = new StringBuffer(content).insert(content.lastIndexOf("."), StoreConfig.PATH_SUFFIX).toString();
			updateResendMessage(msgId);
		} else {
			messageUuid = UUID.randomUUID().toString();
			imagePath = intent.getStringExtra("cn.com.prinofen.logic.MessageLogic.EXTRA_IMAGE_PATH");
			// New sends store the path with the suffix removed as content, the reverse of the
			// resend step.
			content = imagePath.replace(StoreConfig.PATH_SUFFIX, "");
			msgId = insertMessage(content, formatContent, messageUuid, target, messageType, contentType, false);
			insertRichMessage(msgId, messageType, imagePath, null, false);
			intent.putExtra("_id", (int) msgId);
		}
		ActionLog.log("群图片发送: MessageID= " + messageUuid);
		
		//最近会话记录
		ContentValues recent = new ContentValues();
		recent.put("sender_nickname", "");
		recent.put("last_active_date", DateFormat.format("yyyy-MM-dd kk:mm:ss", System.currentTimeMillis()).toString());
		recent.put("send_sort_key", System.currentTimeMillis());
		recent.put("target", target);
		recent.put("message_type", recentMessageType);
		recent.put("message_category", 4);
		recent.put("message_id", msgId);
		storeOrUpdateRecentConversation(recent);
		
		if (isResend) {
			// 已上传过的图片直接重发消息
			ArrayList<MediaObject> mediaObjects = ObjectXmlUtils.parseObjectList(formatContent);
			if (mediaObjects != null && mediaObjects.size() > 0) {
				MediaObject media = mediaObjects.get(0);
				if (media != null && !StringUtils.isEmpty(media.getUrl()) && media.getUrl().contains("http://")) {
					sendMessage(intent, msgId, messageUuid, target, formatContent, contentType, isResend);
					return;
				}
			}
		}
		
		final File file = new File(imagePath);
		final String fileLength = String.valueOf(file.length());
		// File name is the part of content after the last '/', or "" when there is none.
		final String fileName = content != null && content.contains("/")
				? content.substring(content.lastIndexOf("/") + 1, content.length()) : "";
		// Upload URL is the resolved "multiple-ncfp-upload" address with the file digest and
		// length as query parameters.
		String uploadUrl = ServerConfig.resolveUrl("CMC", ServerConfig.getValue(mService, "multiple-ncfp-upload", null)) + "?id=" + FileDigest.digest(file)
				+ "&filesize=" + fileLength;
		final long finalMsgId = msgId;
		final String finalUuid = messageUuid;
		final String finalTarget = target;
		final String finalContentType = contentType;
		mUpDownloader.upload(UpDownloader.getUploadRequest(uploadUrl, NetworkUtil.getConnectionInfo(mService)), (int) msgId,
				HttpUpAndDownloadCenter.TYPE_PRINOFEN_UPLOAD, "2", target.substring(6, target.indexOf('@')),
				uploadUrl, file, "IMG", mService, new UpDownloader.UploadCallback() {
			@Override
			public void onStart(long total) {
			}

			@Override
			public HttpResponse2 getHttpResult(HttpRequest2 request) {
				return null;
			}

			@Override
			public void onProgressUpdate(long index, long max) {
				Intent percentIntent = new Intent();
				percentIntent.putExtra("cn.com.prinofen.logic.sendpic.id", finalMsgId);
				percentIntent.putExtra("cn.com.prinofen.logic.sendpicindex", index);
				// The max extra is the file length read at each update, not the max reported by
				// the uploader.
				percentIntent.putExtra("cn.com.prinofen.logic.sendpicmax", file.length());
				percentIntent.setAction(ACTION_PG_IMAGESENDPERCENT);
				mService.sendBroadcast(percentIntent);
			}

			@Override
			public void onSucceed(Object result) {
				String fileUrl = (String) result;
				String fileId = FileDigest.digest(file);
				// The formatted content becomes an IMG object XML with digest, URL, name and
				// length, and is saved on the row before the message is sent.
				String formated = ObjectXmlUtils.buildObjectXml("IMG", fileId, fileUrl, fileName, fileLength, null, null, "【图片】", null, null, null,
						null, null, null);
				ContentValues values = new ContentValues();
				values.put("formated_content", formated);
				mService.getContentResolver().update(ContentUris.withAppendedId(PrinofenProviderUris.messageUri, finalMsgId), values, null, null);
				sendMessage(intent, finalMsgId, finalUuid, finalTarget, formated, finalContentType, isResend);
			}

			@Override
			public void onFailed() {
				ContentValues values = new ContentValues();
				values.put("send_status", 3);
				mService.getContentResolver().update(ContentUris.withAppendedId(PrinofenProviderUris.messageUri, finalMsgId), values, null, null);
				// A failed upload marks the row 3 and updates the recent conversation as not sent.
				updateRecentConversation(finalMsgId, false, "");
				ActionLog.logFailure(mService);
			}
		});
	}

	@Override
	public void sendMultiPicMessage(Intent intent, boolean isResend, int recentMessageType, int messageType) {
		// Sends several pictures as one message without any upload, as content type
		// "text/multiplepic". A resend reloads formatted content and uuid from the _id row; a new
		// send stores the formatted content both as content and as formatted content. The recent
		// conversation takes the sender nickname from CONVERSATION_SENDER_NICKNAME.
		long msgId = -1L;
		if (isResend) {
			msgId = intent.getLongExtra("_id", -1L);
		}
		if (msgId == -1L && isResend) {
			return;
		}
		String contentType = intent.getStringExtra("cn.com.prinofen.logic.MessageLogic.EXTRA_MESSAGE_CONTENT_TYPE");
		String target = intent.getStringExtra("cn.com.prinofen.logic.BaseMessageLogic.CONVERSATION_TARGET");
		String formatContent = intent.getStringExtra("cn.com.prinofen.logic.BaseMessageLogic.EXTRA_MSG_FORMAT_CONTENT");
		String messageUuid;
		if (isResend) {
			Cursor cursor = null;
			try {
				cursor = mService.getContentResolver().query(ContentUris.withAppendedId(PrinofenProviderUris.messageUri, msgId), null, null, null, null);
				if (cursor != null && cursor.moveToFirst()) {
					formatContent = cursor.getString(cursor.getColumnIndex("formated_content"));
					messageUuid = cursor.getString(cursor.getColumnIndex("msg_id"));
				} else {
					messageUuid = null;
				}
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
			// The resend reset runs even when the row was not found, in which case messageUuid
			// stays null.
			updateResendMessage(msgId);
		} else {
			messageUuid = UUID.randomUUID().toString();
			msgId = insertMessage(formatContent, formatContent, messageUuid, target, messageType, contentType, false);
			intent.putExtra("_id", (int) msgId);
		}
		
		//最近会话记录
		ContentValues recent = new ContentValues();
		recent.put("last_active_date", DateFormat.format("yyyy-MM-dd kk:mm:ss", System.currentTimeMillis()).toString());
		recent.put("send_sort_key", System.currentTimeMillis());
		recent.put("target", target);
		recent.put("message_type", recentMessageType);
		recent.put("message_category", 4);
		recent.put("sender_nickname", intent.getStringExtra("CONVERSATION_SENDER_NICKNAME"));
		recent.put("message_id", msgId);
		storeOrUpdateRecentConversation(recent);
		sendMessage(intent, msgId, messageUuid, target, formatContent, "text/multiplepic", isResend);
	}

	@Override
	public void downloadImageMessage(Intent intent) {
	}

	@Override
	public long insertMessage(String content, String formatContent, String messageId, String target, int messageType, String contentType, boolean flag) {
		ContentValues values = new ContentValues();
		// Content may look like "<text>cn.com.prinofen.EXTRA.@&dynamic@&<md5 id>". The part before
		// the marker goes to content and the part after it to message_md5_id.
		if (content.contains("cn.com.prinofen.EXTRA.@&dynamic@&")) {
			String[] parts = content.split("cn.com.prinofen.EXTRA.@&dynamic@&");
			values.put("content", parts[0]);
			values.put("message_md5_id", parts[1]);
		} else {
			values.put("content", content);
		}
		values.put("content_type", contentType);
		values.put("msg_id", messageId);
		values.put("from_sms_down", false);
		values.put("from_sms_up", false);
		values.put("sender_user_id", mService.getUserId(-1));
		values.put("sender_nick_name", getCurrentUserNickName());
		values.put("message_type", messageType);
		values.put("formated_content", formatContent);
		// New rows start at send_status 2; the response listeners change it to 1 or 3.
		values.put("send_status", 2);
		values.put("read_status", false);
		values.put("error_reason", "");
		values.put("create_date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		values.put("send_sort_key", System.currentTimeMillis());
		values.put("send_flag", "0");
		values.put("target", target);
		values.put("message_category", 3);
		target.substring(6, target.indexOf('@'));
		Cursor cursor = null;
		try {
			// The target's rows are read ordered by require; the last one holds the highest, and
			// the new row gets it plus 1, so "41" gives "42". With no rows require is left unset,
			// and a require that is not a number makes parseLong throw.
			cursor = mService.getContentResolver().query(PrinofenProviderUris.pgMessageUri, null, "target = ? ", new String[]{target}, "require");
			if (cursor != null && cursor.moveToLast()) {
				// 新消息序号为本地最大序号加一
				values.put("require", "" + (Long.parseLong(cursor.getString(cursor.getColumnIndex("require"))) + 1L));
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		values.put("SHOULD_NOTIFY_UI", false);
		// Returns the new row id, or -1 when insert returns no uri; the UI refresh broadcast goes
		// out only for a positive id.
		Uri uri = mService.getContentResolver().insert(PrinofenProviderUris.messageUri, values);
		long rowId = -1L;
		if (uri != null) {
			rowId = ContentUris.parseId(uri);
		}
		if (rowId > 0L) {
			mService.sendBroadcast(new Intent("cn.com.prinofen.logic.SEND_MESSAGE_UPDATEUI"));
		}
		return rowId;
	}

	/**
	 * Reads the nickname from the user row whose _id is mService.getUserId(-1). It is null
	 * when there is no such row.
	 */
	private String getCurrentUserNickName() {
		String nickName = null;
		String userId = String.valueOf(mService.getUserId(-1));
		Cursor cursor = null;
		try {
			cursor = mService.getContentResolver().query(PrinofenProviderUris.userUri, new String[]{"nick_name"}, "_id=?", new String[]{userId}, null);
			if (cursor != null && cursor.moveToNext()) {
				nickName = cursor.getString(cursor.getColumnIndex("nick_name"));
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return nickName;
	}

	/**
	 * Builds the group text request from intent extras (peer uri, event, sender nickname, source);
	 * the targetUri argument is not put into it. The listener marks the message row 1 only for a
	 * server reply with status 200, storing the server sequence as require when positive and the
	 * server send date as create_date and sort key; otherwise the row is marked 3. It then updates
	 * rich-text status for "text/pic", the message row and the recent conversation, and broadcasts
	 * the intent with the status code.
	 */
	@Override
	public SocketRequest<?, ?> getTextMessageRequest(final Intent intent, final long msgId, String messageId, final String targetUri,
			final String content, final String contentType, boolean isResend) {
		SVCSendPGMsg msg = new SVCSendPGMsg();
		msg.setPeeruri(intent.getStringExtra("CONVERSATION_TARGET_URI"));
		msg.setContent(content);
		msg.setContentType(contentType);
		msg.setMessageId(messageId);
		msg.setEvent(intent.getStringExtra("CONVERSATION_MESSAGE_EVENT"));
		msg.setSenderNickname(intent.getStringExtra("CONVERSATION_SENDER_NICKNAME"));
		msg.setSource(intent.getStringExtra("CONVERSATION_SOURCE"));
		// Send time kept for the debug timing extras.
		final long stop = System.currentTimeMillis();
		PrinofenLog.d("MsgReceiverLogic", msg.toString());
		return new SocketRequest<SVCSendPGMsg, ACKSendPGMsg>(msg, new SocketResponseListener<ACKSendPGMsg>() {
			
			@Override
			public void onSocketResponse(boolean isServerResponse, ACKSendPGMsg response, int statueCode) {
				long rspTime = System.currentTimeMillis();
				boolean putTiming = true;
				ContentValues values = new ContentValues();
				ContentValues richValues = new ContentValues();
				boolean sent = false;
				// A non-null response supplies the status code even when it is not a server reply.
				if (response != null) {
					statueCode = response.getStatusCode();
				}
				// In debug builds a null response is broadcast at once with timing extras, and
				// putTiming stops those extras being added again below.
				if (StoreConfig.isDebug()) {
					if (response == null) {
						intent.putExtra("rspTime", rspTime);
						intent.putExtra("stop", stop);
						intent.putExtra("sendSuccess", true);
						intent.putExtra("returnSuccess", false);
						intent.putExtra("content", content);
						mService.sendBroadcast(intent);
						putTiming = false;
					}
					if (SendStatusChecker.isError(statueCode)) {
						intent.putExtra("sendSuccess", false);
					} else {
						intent.putExtra("sendSuccess", true);
					}
				}
				targetUri.substring(6, targetUri.indexOf('@'));
				String sortKey = "";
				if (isServerResponse && statueCode == 200) {
					if (contentType.equals("text/pic")) {
						richValues.put("receive_status", 2);
					}
					sent = true;
					values.put("send_status", 1);
					long sequenceId = response.getSequenceId();
					// A sequence of 0 or less leaves the require set by insertMessage in place.
					if (sequenceId > 0L) {
						values.put("require", sequenceId);
					}
					// The server send date gives create_date, and the same date gives the sort key
					// used for the row and the recent conversation.
					values.put("create_date", formatServerDate(response.getSendDate()));
					sortKey = getTimeFromServerDate(response.getSendDate());
					values.put("send_sort_key", sortKey);
					intent.putExtra("returnSuccess", true);
				} else {
					intent.putExtra("returnSuccess", false);
					values.put("send_status", 3);
					if (contentType.equals("text/pic")) {
						richValues.put("receive_status", 3);
					}
				}
				if (StoreConfig.isDebug() && putTiming) {
					intent.putExtra("content", content);
					intent.putExtra("rspTime", rspTime);
					intent.putExtra("stop", stop);
				}
				// Forwarded messages also trigger a separate broadcast.
				if (intent.getBooleanExtra("cn.com.prinofen.logic.FROM_FORWORD_MESSAGE", false)) {
					Intent forwardIntent = new Intent("cn.com.prinofen.logic.FROM_FORWORD_MESSAGE");
					mService.sendBroadcast(forwardIntent);
				}
				// Rich-text rows are matched by the local message row id, and are updated only when
				// a receive status was set.
				if (richValues.size() > 0) {
					mService.getContentResolver().update(PrinofenProviderUris.richTextMessageUri, richValues, "conversation_id= ?", new String[]{String.valueOf(msgId)});
				}
				mService.getContentResolver().update(ContentUris.withAppendedId(PrinofenProviderUris.messageUri, msgId), values, null, null);
				// sent and the server sort key go to the inherited recent-conversation update; on
				// failure the key is "".
				updateRecentConversation(msgId, sent, sortKey);
				intent.putExtra("cn.com.prinofen.logic.DGroupLogic.EXTRA_IS_SERVER_CODE", isServerResponse);
				intent.putExtra("cn.com.prinofen.logic.BaseLogic.EXTRA_STATUE_CODE", statueCode);
				mService.sendBroadcast(intent);
			}
		});
	}
	
    @Override
    public void sendGroupAudioMessage(final Intent intent) {
    	
        // Sends a group voice message. A resend takes the row id from _id, gets target and msg_id
        // through getContentAndTarget, and reloads the file fields from the audio row with that
        // msg_id; when a lookup fails, the intent's values remain. A new send inserts the message
        // (type 11), a rich-text row (type 3), an audio row and a recent conversation, and stores
        // the duration on the rich-text row. Both paths then upload the file, and the message is
        // sent once the upload succeeds.
        String target = intent.getStringExtra("cn.com.prinofen.logic.BaseMessageLogic.CONVERSATION_TARGET");
        String fileName = intent.getStringExtra("cn.com.prinofen.logic.MessageLogic.EXTRA_GROUP_AUDIO_FILE_NAME");
        String fileMd5 = intent.getStringExtra("cn.com.prinofen.logic.MessageLogic.EXTRA_GROUP_AUDIO_FILE_MD5");
        long fileBytes = intent.getLongExtra("cn.com.prinofen.logic.MessageLogic.EXTRA_GROUP_AUDIO_FILE_SIZE", 0L);
        long fileTime = intent.getLongExtra("cn.com.prinofen.logic.MessageLogic.EXTRA_GROUP_AUDIO_FILE_TIME", 0L);
        int fileRate = intent.getIntExtra("cn.com.prinofen.logic.MessageLogic.EXTRA_GROUP_AUDIO_FILE_RATE", 7400);
        String filePraga = intent.getStringExtra("cn.com.prinofen.logic.MessageLogic.EXTRA_GROUP_AUDIO_FILE_PRAGMA");
        final ContentResolver cr = mService.getContentResolver();
 		final boolean resend = intent.getBooleanExtra("cn.com.prinofen.logic.BaseMessageLogic.RE_SEND_MESSAGE", false);
        String content = null;
        String messageId = null;
        long rowId;
		if (resend) {
			rowId = intent.getLongExtra("_id",-1);
			
			Cursor cursor = null;
			try {
				String[] str = getContentAndTarget(rowId);
				// str[1] is the target and str[2] the msg_id; an empty msg_id skips the reload.
				if(str != null && str.length > 0 && !TextUtils.isEmpty(str[2])){
					cursor = cr.query(PrinofenProviderUris.audiosMessageUri, null, "msg_id=?", new String[] {str[2]}, null);	
					if (cursor != null && cursor.moveToFirst()) {
						target = str[1];
						messageId = str[2];
						content = cursor.getString(cursor.getColumnIndex("content"));
						fileName = cursor.getString(cursor.getColumnIndex("file_name"));
						filePraga = cursor.getString(cursor.getColumnIndex("file_pragma"));
						fileMd5 = cursor.getString(cursor.getColumnIndex("file_id"));
						fileBytes = cursor.getLong(cursor.getColumnIndex("file_size"));
						fileTime = cursor.getLong(cursor.getColumnIndex("file_time"));
						fileRate = cursor.getInt(cursor.getColumnIndex("file_bitrate"));
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null && !cursor.isClosed()) {
					cursor.close();
				}
			}
			
            // The resend reset runs only for a positive row id.
            if (rowId > 0) {
                updateResendMessage(rowId);
            }
		} else {
			//群组语音消息体
		  	messageId = UUID.randomUUID().toString();
		  	String conversationTarget = intent.getStringExtra("cn.com.prinofen.logic.BaseMessageLogic.CONVERSATION_TARGET");
			String fileType = intent.getStringExtra("cn.com.prinofen.logic.MessageLogic.EXTRA_MESSAGE_CONTENT_TYPE");
			content = intent.getStringExtra("cn.com.prinofen.logic.BaseMessageLogic.EXTRA_MSG_CONTENT");//本地文件路径
			
			//向消息入库
			rowId = insertMessage(content, null, messageId, conversationTarget, 11, fileType, false);
			// The rich-text row's save_path is the local file path, which the time_long update
			// below matches.
			insertRichMessage(rowId, 3, content, null, false);

            ContentValues values = new ContentValues();
            values.put("msg_id", messageId);
            values.put("head_target_group_uri", target);
            values.put("content", content);
            values.put("file_name", fileName);

            values.put("file_id", fileMd5);
            values.put("file_size", fileBytes);
            values.put("file_time", fileTime);
            values.put("file_bitrate", fileRate);
            values.put("file_pragma", filePraga);
            values.put("ower_id", mService.getUserId(-1));
            // ower_id is the current user id and head_target_group_uri the conversation target.
            cr.insert(PrinofenProviderUris.audiosMessageUri, values);
    		//最近会话记录
            ContentValues recent = new ContentValues();
            recent.put("sender_nickname", "");
            recent.put("send_sort_key", System.currentTimeMillis());
    		recent.put("last_active_date",DateFormat.format("yyyy-MM-dd kk:mm:ss", System.currentTimeMillis()).toString());
    		recent.put("target",conversationTarget);
    		recent.put("message_category",4);
    		recent.put("message_type", 3);
    		storeOrUpdateRecentConversation(recent);
    		//更新语音消息时长
    		ContentValues timeValue = new ContentValues();
    		timeValue.put("time_long", fileTime);//语音消息时长
    		cr.update(PrinofenProviderUris.richTextMessageUri, timeValue, "save_path=? ", new String[] {content});
    		
    		
		}
        ActionLog.log("群语音会话发送: MessageID= " + messageId);
        // The byte count passed on is 6 less than the one given, and that value goes into the
        // upload URL and the send request; rowId becomes the upload id and the row the listeners
        // update.
        uploadAudiosMessage(intent, target, fileName, fileMd5, fileBytes - 6L, fileTime, fileRate, filePraga, content, String.valueOf(rowId),messageId);
	}

	
	/**
	 * Uploads the voice file, then sends the message. A missing file returns at once, leaving the
	 * row as inserted. messageId is the local row id as text: Integer.parseInt turns it into the
	 * upload id, and the listeners update the row with that _id. The uploader's result is the file
	 * URL handed to sendPGAudioMessage; a failed upload marks the row 3.
	 */
	private void uploadAudiosMessage(final Intent p, final String target, 
			final String fileName, final String fileMd5, final long fileBytes, 
			final long fileTime, final int fileRate, final String filePraga,
			final String sPath, final String messageId, final String uuid){
		File file = new File(sPath);
		if (!file.exists()) {
			return;
		}
		ServerConfig.getUserValue(mService, AccountInfo.getAccountId(), "multiple-check-grouppic-url", null);
		// Upload address from per-account config with the file md5 and size appended as query
		// parameters.
		String uploadUrl = ServerConfig.getUserValue(mService, AccountInfo.getAccountId(), "multiple-upload-grouppic-url", null)
				+ "?id=" + fileMd5 + "&filesize=" + fileBytes;
		// The uploaded file's address goes to the members with 40163.
		mUpDownloader.upload(UpDownloader.getUploadRequest(uploadUrl, NetworkUtil.getConnectionInfo(mService)), Integer.parseInt(messageId),
				HttpUpAndDownloadCenter.TYPE_PRINOFEN_UPLOAD, HttpUpAndDownloadCenter.SP_GROUP, target.substring(6, target.indexOf('@')),
				uploadUrl, file, "AUDIO", mService, new UpDownloader.UploadCallback() {
			public HttpResponse2 getHttpResult(HttpRequest2 request) {
				return null;
			}

			public void onStart(long total) {
			}

			public void onProgressUpdate(long current, long total) {
			}

			// The uploader's result is used as the file URL string.
			public void onSucceed(Object result) {
				sendPGAudioMessage(target, fileName, fileMd5, String.valueOf(fileBytes), (String) result, String.valueOf(fileTime),
						String.valueOf(fileRate), filePraga, messageId, uuid);
			}

			public void onFailed() {
				ContentValues values = new ContentValues();
				values.put("send_status", 3);
				mService.getContentResolver().update(PrinofenProviderUris.messageUri, values, "_id= ?", new String[] { messageId });
			}
		});
	}

	
	/**
	 * Display name for a group's recent conversation: the group name, the group uri when the name
	 * is empty, or null when the group is not stored.
	 */
	@Override
    protected String getRecentDisplayName(String target) {
		String displayName = null;
		Cursor cursor = null;
		try {
			cursor = mService.getContentResolver().query(PrinofenProviderUris.pgGroupUri, new String[] {
					"name", "uri" }, "uri=?",	new String[] { String.valueOf(target) }, null);
			if (cursor != null && cursor.moveToFirst()) {
				displayName = cursor.getString(cursor.getColumnIndex("name"));
				if(TextUtils.isEmpty(displayName)){
					displayName = cursor.getString(cursor.getColumnIndex("uri"));
				}
			} 
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return displayName;
	}
	
	/**
	 * Builds, without sending, a multimedia request for a group voice file with the file result
	 * "completed".
	 */
	@Override
	protected SocketRequest<?, ?> getGroupAudioRequest(String target,String fileName, String fileId, String fileSize,
			String fileUrl, String fildTime, String rate, String filePraga) {
		PGSendMultimediaReqArgs pSSeMdiaReqArgs  = new PGSendMultimediaReqArgs();
		//群语音消息体
		pSSeMdiaReqArgs.setHeadTargetGroupUri(target);
		// The head message id here is freshly generated, unlike sendPGAudioMessage, which reuses
		// the message's UUID.
		pSSeMdiaReqArgs.setHeadMessageId(MessageIdGenerator.getInstance().nextId());
		
		PGShareMultimediaFile shareMultimediaFile = new PGShareMultimediaFile();
		shareMultimediaFile.setFileBitrate(rate);
		shareMultimediaFile.setFileId(fileId);
		shareMultimediaFile.setFileName(fileName);
		shareMultimediaFile.setFilePragma(filePraga);
		shareMultimediaFile.setFileResult("completed");
		shareMultimediaFile.setFileSize(fileSize);
		shareMultimediaFile.setFileTime(fildTime);
		shareMultimediaFile.setFileUrl(fileUrl);
		
		pSSeMdiaReqArgs.setShareMultimediaFile(shareMultimediaFile);

		SocketRequest<PGSendMultimediaReqArgs, PGSendMultimediaRspArgs> req = 
			new SocketRequest<PGSendMultimediaReqArgs, PGSendMultimediaRspArgs>(pSSeMdiaReqArgs,
				new SocketResponseListener<PGSendMultimediaRspArgs>() {
		
			@Override
			public void onSocketResponse(boolean isServerResponse,
					PGSendMultimediaRspArgs respsonse, int statueCode) {
		
			}
		});
		return req;
	}
			
	  	// 发送群语音消息
	  	protected void sendPGAudioMessage(String target,
	  			 String fileName, String fileMd5, String fileSize,
	  			 String fileUrl, String fildTime, String rate, 
	  			 String filePraga, final String msgId, final String messageId) {
	  		//群组语音消息体
	  		PGSendMultimediaReqArgs pSSeMdiaReq  = new PGSendMultimediaReqArgs();
	  		// Sends the group voice message after upload. msgId is the local row id used to update
	  		// the message and rich-text rows, and messageId is the UUID sent as head message id.
	  		// Only a server reply with a non-null response and status 200 sets send_status 1 and
	  		// receive_status 2; every other case stores 3 for both.
	  		pSSeMdiaReq.setHeadTargetGroupUri(target);
	  		pSSeMdiaReq.setHeadMessageId(messageId);

	  		PGShareMultimediaFile shareMultimediaFile = new PGShareMultimediaFile();
	  		shareMultimediaFile.setFileBitrate(rate);
	  		shareMultimediaFile.setFileId(fileMd5);
	  		shareMultimediaFile.setFileName(fileName);
	  		shareMultimediaFile.setFilePragma(filePraga);
	  		shareMultimediaFile.setFileResult("completed");
	  		shareMultimediaFile.setFileSize(fileSize);
	  		shareMultimediaFile.setFileTime(fildTime);
	  		shareMultimediaFile.setFileUrl(fileUrl);
	  		
	  		pSSeMdiaReq.setShareMultimediaFile(shareMultimediaFile);

	  		SocketRequest<PGSendMultimediaReqArgs, PGSendMultimediaRspArgs> req = 
	  			new SocketRequest<PGSendMultimediaReqArgs, PGSendMultimediaRspArgs>(pSSeMdiaReq,
	  					new SocketResponseListener<PGSendMultimediaRspArgs>() {
	  				@Override
	  				public void onSocketResponse(boolean isServerResponse,
	  						PGSendMultimediaRspArgs respsonse, int statueCode) {
	  					PrinofenLog.i("quinn", "isServerResponse: " + isServerResponse);
	  					
	  					ContentValues voiceValues = new ContentValues();
	  					voiceValues.put("receive_status", 2);
	  					
	  					ContentValues messageValues = new ContentValues();
	  					if (isServerResponse) {
	  						if (respsonse != null) {
	  							if (respsonse.getStatusCode() == 200) {
	  								messageValues.put("send_status", 1);
	  								voiceValues.put("receive_status", 2);
	  								
	  							} else {
	  								messageValues.put("send_status", 3);
	  								voiceValues.put("receive_status", 3);
	  							}
	  							
	  						} else {
	  							messageValues.put("send_status", 3);
	  							voiceValues.put("receive_status", 3);
	  						}
	  						
	  					} else {
	  						messageValues.put("send_status", 3);
	  						voiceValues.put("receive_status", 3);
	  					}
	  					
	  					// Both updates run in every case, matched by the row id as _id and as
	  					// conversation_id.
	  					mService.getContentResolver().update(PrinofenProviderUris.messageUri, messageValues, "_id= ?", new String[]{String.valueOf(msgId)});
	  					mService.getContentResolver().update(PrinofenProviderUris.richTextMessageUri, voiceValues, "conversation_id=? ", new String[] {msgId});
	  				}
	  			});
	  		mService.sendRequest(req);
	  	}

}
