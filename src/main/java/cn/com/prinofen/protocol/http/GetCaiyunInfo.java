/*
 * Assembles XML request bodies and HTTP POST requests for a cloud message and file service, and
 * turns a stored message row into a UniMsg ready to send. The body builders join fixed tags and
 * values as plain strings, and only a few fields are XML-escaped. Each request wrapper posts its
 * body to a fixed path under the token's RIF URL, with a Basic Authorization header built from the
 * token's account and token and connect and read timeouts of 6000. To add a message,
 * getAddMsgUniMsg fills a UniMsg from the cursor, deriving an attachment from the title's image
 * path through the image name helpers, and wrapperAddMsg then serialises it. The date helpers
 * convert between a dashed and a compact time format.
 */
package cn.com.prinofen.protocol.http;

import android.database.Cursor;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import cn.com.prinofen.PrinofenLog;
import cn.com.prinofen.http.HttpRequest2;
import cn.com.prinofen.parse.xml.CaiyunToken;
import cn.com.prinofen.parse.xml.UniMsg;
import cn.com.prinofen.parse.xml.UniMsgContent;
import cn.com.prinofen.store.StoreConfig;
import cn.com.prinofen.util.HtmlUrlUtils;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class GetCaiyunInfo {
	public static final String fTag = "GetCaiyunInfo";

	/**
	 * 包装指定业务接口的Http请求
	 * @param ctn
	 * @param caiyunToken
	 * @param svnVersion
	 * @return
	 */
	public static HttpRequest2 wrapperBusinessHttpRqt(String ctn, CaiyunToken caiyunToken, String svnVersion){


		// A null token throws NullPointerException here. The endpoint is the RIF URL with the path
		// appended by plain concatenation.
		String host = caiyunToken.getRifUrl(); 

			HttpRequest2 request = new HttpRequest2(host+"/devapp/nd_Prinofen.IMessage", HttpRequest2.METHOD_POST);
			request.addHeader("Content-Type", "text/xml; charset=utf-8");
			request.addHeader("x-huawei-channelSrc", "10200006");
			request.addHeader("x-UserAgent", "android|"+Build.MODEL+"|android "+Build.VERSION.RELEASE+"|"+svnVersion);
			// The credential string is "mobile:" + account + ":" + token, Base64-encoded with
			// NO_WRAP so that no line break ends up inside the header value. The other request
			// wrappers below build it the same way.
			request.addHeader("Authorization",
				"Basic " + Base64.encodeToString(("mobile:" + caiyunToken.getAccount() + ":" + caiyunToken.getToken()).getBytes(), Base64.NO_WRAP));
			request.setConnectTimeout(6000);
			request.setReadTimeout(6000);
			
			// The whole body is logged before it is sent, and its bytes come from the platform
			// default charset.
			PrinofenLog.log("devlog", "业务接口请求报文："+ctn);
			request.setBody(ctn.getBytes());
			return request;
		

	}
	/**
	 * 包装云存鉴权的xml
	 * @param msisdn
	 * @param password
	 * @param imsi
	 * @return
	 */
	public static String wrapperToken(String msisdn, String password, String imsi){
		// msisdn and imsi are appended unescaped, and the password is XML-escaped. The password goes
		// into the version element and imsi into dycpwd.
		StringBuffer ctn = new StringBuffer();
		ctn.append("<root>");
		ctn.append("<msisdn>").append(msisdn).append("</msisdn>");
		ctn.append("<version>").append(HtmlUrlUtils.escapeXml(password)).append("</version>");
		ctn.append("<clienttype>456</clienttype>");
		ctn.append("<pintype>2</pintype>");
		ctn.append("<dycpwd>").append(imsi).append("</dycpwd>");
		ctn.append("<cpid>14</cpid>");
		ctn.append("<loginMode>0</loginMode>");
		ctn.append("</root>");
		return ctn.toString();
	}
	
	/**
	 * 包装添加消息的xml
	 * @param uniMsg
	 * @return
	 */
	public static String wrapperAddMsg(UniMsg uniMsg) {
		StringBuffer ctn = new StringBuffer();
		boolean needEscape = false;
		// The title is XML-escaped only for list types 0, 101, 102 and 117, while the text is always
		// escaped. All other fields are appended as they are, so they must not contain markup
		// characters.
		if(0 == uniMsg.getListType() || 101 == uniMsg.getListType() || 102 == uniMsg.getListType()
				|| 117 == uniMsg.getListType()){
			needEscape = true;
		}
		ctn.append("<addMsg><uniMsg>");
		// The append order is the element order of the message, and each tag is paired with a
		// fixed getter. A null String result from a getter appears as the text "null", because
		// that is how StringBuffer.append writes it.
		ctn.append("<msgID>").append(uniMsg.getMsgId()).append("</msgID>");
		ctn.append("<oID>").append(uniMsg.getSessionId()).append("</oID>");
		ctn.append("<usr>").append(uniMsg.getUser()).append("</usr>");
		ctn.append("<rcv>").append(uniMsg.getReceiver()).append("</rcv>");
		ctn.append("<snd>").append(uniMsg.getSender()).append("</snd>");
		ctn.append("<ttl>").append(needEscape?HtmlUrlUtils.escapeXml(uniMsg.getTitle()):uniMsg.getTitle()).append("</ttl>");
		ctn.append("<ttlType>").append(uniMsg.getTitleType()).append("</ttlType>");
		ctn.append("<mType>").append(uniMsg.getMessageType()).append("</mType>");
		ctn.append("<drct>").append(uniMsg.getDirection()).append("</drct>");
		ctn.append("<lType>").append(uniMsg.getListType()).append("</lType>");
		ctn.append("<t>").append(uniMsg.getTime()).append("</t>");
		ctn.append("<ot>").append(uniMsg.getOriginalTime()).append("</ot>");
		ctn.append("<sz>").append(uniMsg.getSize()).append("</sz>");
		ctn.append("<osz>").append(uniMsg.getOriginalSize()).append("</osz>");
		ctn.append("<flt>").append(uniMsg.getFlags()).append("</flt>");
		ctn.append("<cc>").append(uniMsg.getCc()).append("</cc>");
		ctn.append("<bcc>").append(uniMsg.getBcc()).append("</bcc>");
		ctn.append("<ctlg>").append(uniMsg.getCatalog()).append("</ctlg>");
		ctn.append("<txt>").append(HtmlUrlUtils.escapeXml(uniMsg.getText())).append("</txt>");
		ctn.append("<txtType>").append(uniMsg.getTextType()).append("</txtType>");
		// Several tags are filled from getters whose names differ from the tags: mCls from
		// getReplyTo, mdType from getGroupId, pID from getRemark, impt from getReadFlag, dFlg from
		// getSendStatus, rdFlg from getPushFlag, rpFlg from getViewCount, state from getLikeCount
		// and fwdFlg from getShareCount. Further down, duration comes from getQuality and channel
		// from getLocation.
		ctn.append("<mCls>").append(uniMsg.getReplyTo()).append("</mCls>");
		ctn.append("<mdType>").append(uniMsg.getGroupId()).append("</mdType>");
		ctn.append("<pID>").append(uniMsg.getRemark()).append("</pID>");
		ctn.append("<impt>").append(uniMsg.getReadFlag()).append("</impt>");
		ctn.append("<dFlg>").append(uniMsg.getSendStatus()).append("</dFlg>");
		ctn.append("<rdFlg>").append(uniMsg.getPushFlag()).append("</rdFlg>");
		ctn.append("<rpFlg>").append(uniMsg.getViewCount()).append("</rpFlg>");
		ctn.append("<state>").append(uniMsg.getLikeCount()).append("</state>");
		ctn.append("<fwdFlg>").append(uniMsg.getShareCount()).append("</fwdFlg>");
		ctn.append("<cmnt>").append(uniMsg.getComment()).append("</cmnt>");
		ctn.append("<cNum>").append(uniMsg.getCommentNum()).append("</cNum>");
		ctn.append("<attachInfo>").append(uniMsg.getMediaUrl()).append("</attachInfo>");
		// The length attribute comes from getCommentNum, which getAddMsgUniMsg sets to the number
		// of attachments it builds. List type 5 gives commentNum 1, one msgCtn and length="1".
		// List type 0 gives commentNum 0, null attachments and an empty ctnLst with length="0". A
		// UniMsg built elsewhere has to keep these two in step itself.
		ctn.append("<ctnLst length="+"\""+uniMsg.getCommentNum()+"\""+">").append(wrapperMsgCtn(uniMsg.getAttachments())).append("</ctnLst>");
		ctn.append("<duration>").append(uniMsg.getQuality()).append("</duration>");
		ctn.append("<channel>").append(uniMsg.getLocation()).append("</channel>");
		ctn.append("<extInfo>").append(uniMsg.getExtInfo()).append("</extInfo>");
		ctn.append("</uniMsg><usrType>0</usrType></addMsg>");
						 
		return ctn.toString();
	}

	/**
	 * 拼装addMsg中的msgContent，就是彩云涂鸦中的attachments
	 * @param umc
	 * @return
	 */
	public static String wrapperMsgCtn(UniMsgContent[] umc){
		// A null array yields an empty string, so the enclosing ctnLst element is left empty
		// instead of failing.
		if(umc == null){
			return "";
		}
		StringBuffer buff = new StringBuffer();
		for(UniMsgContent uc:umc){
			buff.append("<msgCtn>");
			// Only kind, name, size and status are read from each entry. url and cid are always
			// sent empty and ctn as 0, whatever the UniMsgContent holds. A null element in the
			// array throws NullPointerException.
			buff.append("<sn>").append(uc.getKind()).append("</sn>");
			buff.append("<name>").append(uc.getName()).append("</name>");
			buff.append("<size>").append(uc.getSize()).append("</size>");
			buff.append("<type>").append(uc.getStatus()).append("</type>");
			buff.append("<url></url>");
			buff.append("<cid></cid>");
			buff.append("<ctn>0</ctn>");
			buff.append("</msgCtn>");
		}
		return buff.toString();
	}

	/**
	 * 分页拉取消息列表，xml报文拼接
	 * @param begin
	 * @param end
	 * @return
	 */
	public static String wrapperGetUniMsg(String caiyunUserId, int begin, int end){
		StringBuffer buff = new StringBuffer();
		buff.append("<getUniMsg>");
		buff.append("<account>").append(caiyunUserId).append("</account>");
		// The by-id and delete requests below also use catalog 10, so all three address the same
		// catalog. The other values here are fixed filters.
		buff.append("<ctlg>10</ctlg>");
		buff.append("<numFlg>1</numFlg>");
		buff.append("<mType>-1</mType>");
		buff.append("<srt>0</srt>");
		buff.append("<lType>0</lType>");
		buff.append("<dFlg>2</dFlg>");
		buff.append("<srtDr>0</srtDr>");
		buff.append("<rdFlg>0</rdFlg>");
		// begin and end are written as given, with no reordering or bounds check, so the page
		// returned depends entirely on how the server reads bNum and eNum.
		buff.append("<bNum>").append(begin).append("</bNum>");
		buff.append("<eNum>").append(end).append("</eNum>");
		buff.append("<snd></snd>");
		buff.append("<rcv></rcv>");
		buff.append("<bTime></bTime>");
		buff.append("<eTime></eTime>");
		buff.append("<impt>-1</impt>");
		buff.append("<t></t>");
		buff.append("<channelList></channelList>");
		buff.append("<threadFlag>0</threadFlag>");
		buff.append("<state>0</state>");
		buff.append("</getUniMsg>");
		return buff.toString();
	}

	/**
	 * 根据消息ID，查询指定一条消息
	 * @param msgId
	 * @return
	 */
	public static String wrapperGetUniMsgByID(String caiyunUserId, String msgId){
		StringBuffer buff = new StringBuffer();
		buff.append("<getUniMsgByID>");
		buff.append("<account>").append(caiyunUserId).append("</account>");
		buff.append("<ctlg>10</ctlg>");
		buff.append("<msgID>").append(msgId).append("</msgID>");
		buff.append("</getUniMsgByID>");
		return buff.toString();
	}

	/**
	 * 根据消息ID，删除消息
	 * @param msgIdStrArray
	 * @return
	 */
	public static String wrapperdelCatalogMsg(String caiyunUserId, String[] msgIdStrArray){
		StringBuffer buff = new StringBuffer();
		buff.append("<delCatalogMsg>");
		buff.append("<account>").append(caiyunUserId).append("</account>");
		buff.append("<ctlg>10</ctlg>");
		buff.append("<catalogIDs></catalogIDs>");
		// The count attribute is the array length, and one ID element follows for each entry. An
		// empty array gives a count of 0 and no IDs, and a null array throws NullPointerException
		// here.
		buff.append("<msgIDs lengh="+"\""+msgIdStrArray.length+"\""+">");
		buff.append(wrapperMsgIDs(msgIdStrArray));
		buff.append("</msgIDs>");
		buff.append("</delCatalogMsg>");
		return buff.toString();
	}

	private static String wrapperMsgIDs(String[] msgIdStrArray){
		StringBuffer buff = new StringBuffer();
		for(String ids:msgIdStrArray){
			buff.append("<ID>").append(ids).append("</ID>");
		}
		return buff.toString();
	}

	public static UniMsg getAddMsgUniMsg(Cursor cursor){
		UniMsg uniMsg = new UniMsg();
		// Only the first row is read. A null cursor or one with no rows returns a UniMsg on which
		// this method has set no fields.
		if(cursor == null || !cursor.moveToFirst()){
			return uniMsg;
		}
		String caiyunUserId = cursor.getString(cursor.getColumnIndex("caiyun_user_id"));

		uniMsg.setMsgId("");
		// The message ID is sent empty, while the row's own msg_id goes into the session field,
		// which wrapperAddMsg writes as oID.
		uniMsg.setSessionId(cursor.getString(cursor.getColumnIndex("msg_id")));
		uniMsg.setUser(caiyunUserId);
		uniMsg.setReceiver(cursor.getString(cursor.getColumnIndex("target")));
		uniMsg.setSender(cursor.getString(cursor.getColumnIndex("receive_user_url")));
		uniMsg.setTitleType(0);
		uniMsg.setMessageType(cursor.getInt(cursor.getColumnIndex("message_type")));
		uniMsg.setDirection(cursor.getInt(cursor.getColumnIndex("send_flag")));
		uniMsg.setListType(cursor.getInt(cursor.getColumnIndex("message_sub_type")));
		// Only this time is converted to the compact yyyyMMddHHmmss form, and create_date is
		// passed on as stored. An unparsable caiyun_create_date gives an empty time.
		uniMsg.setTime(transDateFormat(cursor.getString(cursor.getColumnIndex("caiyun_create_date"))));
		uniMsg.setOriginalTime(cursor.getString(cursor.getColumnIndex("create_date")));
		uniMsg.setSize(0);
		uniMsg.setOriginalSize(0);
		uniMsg.setFlags(0);
		uniMsg.setCc("");
		uniMsg.setBcc("");
		uniMsg.setCatalog(cursor.getString(cursor.getColumnIndex("save_type")));

		uniMsg.setTextType(cursor.getInt(cursor.getColumnIndex("content_type")));
		uniMsg.setReplyTo("");
		uniMsg.setGroupId("");
		uniMsg.setRemark("");
		uniMsg.setReadFlag(0);
		uniMsg.setSendStatus(1);
		uniMsg.setPushFlag(1);		// 接收推送
		uniMsg.setViewCount(0);
		uniMsg.setLikeCount(0);
		uniMsg.setShareCount(0);
		uniMsg.setComment(cursor.getString(cursor.getColumnIndex("caiyun_flag")));

		// This is the same list-type set that makes wrapperAddMsg escape the title. For these
		// types the text column is used and no attachment is built. For any other type the content
		// column is treated as an image path, exactly one attachment is made from it, and the text
		// stays unset.
		if(uniMsg.getListType() == 0 || uniMsg.getListType() == 101 ||
				uniMsg.getListType() == 102 || uniMsg.getListType() == 117){

			uniMsg.setTitle(cursor.getString(cursor.getColumnIndex("content")));
			uniMsg.setText(cursor.getString(cursor.getColumnIndex("text_content")));
			uniMsg.setCommentNum(0);
		}else{
			uniMsg.setTitle(cursor.getString(cursor.getColumnIndex("content")));
			uniMsg.setCommentNum(1);
		}

		uniMsg.setMediaUrl("");
		// 彩云涂鸦文件拼装
		uniMsg.setAttachments(getMsgCtnList(uniMsg.getCommentNum(), uniMsg.getTitle()));

		uniMsg.setQuality(0);		// 语音时长
		uniMsg.setLocation("");
		uniMsg.setExtInfo(cursor.getString(cursor.getColumnIndex("ext_info")));

		return uniMsg;
	}

	private static UniMsgContent[] getMsgCtnList(int listType, String imgPath){
		// The parameter is the number of entries. Zero returns null, which wrapperMsgCtn turns
		// into an empty list, and a negative value throws NegativeArraySizeException at the array
		// creation.
		if(listType==0){
			return null;
		}
		UniMsgContent[] msgCtnList = new UniMsgContent[listType];
		// Worked path: a title of "/x/y/pic.jpg" gives the name "pic.jpg", then "pic_big.jpg",
		// then that name under the message image directory. getImageName of that path yields
		// "pic_big.jpg" again.
		String bigImgName = small2bigImagePath(imgPath);
		String imgName = getImageName(bigImgName);
		// This File holds the full "_big" path in the message image directory, while the name sent
		// is the bare "_big" name. File.length() returns 0 when nothing exists at that path, and the
		// int cast truncates sizes above Integer.MAX_VALUE.
		File bigImgFile = new File(bigImgName);

		for(int i=0; i<listType; i++){
			msgCtnList[i] = new UniMsgContent();
			// All entries are identical: kind 0, status 1 and the size of the _big file on disk.
			msgCtnList[i].setKind(0);
			msgCtnList[i].setName(imgName);
			msgCtnList[i].setSize((int)bigImgFile.length());
			msgCtnList[i].setStatus(1);
			msgCtnList[i].setUrl("");
			msgCtnList[i].setHash("");
			msgCtnList[i].setContentCount(0);

		}
		return msgCtnList;
	}


	/**
	 * 将 yyyy-MM-dd kk:mm:ss 格式的时间转为 yyyyMMddHHmmss 格式，解析失败返回空串
	 * @param time
	 * @return
	 */
	public static String transDateFormat(String time){
		String strDate = "";
		// New formatters are built on each call, so no SimpleDateFormat is shared between threads.
		// kk reads hours 1 to 24 while HH writes 0 to 23, so an input hour of 24 comes out as 00.
		// Both use the default time zone, so the wall-clock digits are kept.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss");
		SimpleDateFormat nf = new SimpleDateFormat("yyyyMMddHHmmss");
		Date date = null;
		try {
			// parse(String) needs only a matching prefix, so trailing text such as milliseconds is
			// ignored. A null time throws NullPointerException, which the ParseException handler
			// does not catch.
			date = df.parse(time);
			strDate = nf.format(date);
		} catch (ParseException e) {
			PrinofenLog.logError("caiyun", e.getMessage());
		}
		return strDate;
	}

	/**
	 * 将 yyyyMMddHHmmss 格式的时间转为 yyyy-MM-dd kk:mm:ss 格式，解析失败返回空串
	 * @param time
	 * @return
	 */
	public static String transDateFormat2(String time){
		String strDate = "";
		// This is the reverse conversion. HH reads 00 to 23 and kk writes 1 to 24, so a midnight
		// input ending in 000000 is written with hour 24, not 00. Failures and null behave as in
		// transDateFormat.
		SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
		SimpleDateFormat nf = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss");
		Date date = null;
		try {
			date = df.parse(time);
			strDate = nf.format(date);
		} catch (ParseException e) {
			PrinofenLog.logError("caiyun", e.getMessage());
		}
		return strDate;
	}

	public static String transDateFormat3(long time){
		String strDate = "";
		SimpleDateFormat nf = new SimpleDateFormat("yyyyMMddHHmmss");
		Date date = null;
		// time is milliseconds since the epoch, formatted in the default time zone.
		date = new Date(time);
		strDate = nf.format(date);

		return strDate;
	}

	// ----------------------以下为图片处理------------------------------

	public static String small2bigImageName(String imgName){
		// Inserts _big before the last dot. "pic.jpg" becomes "pic_big.jpg" and "a.b.jpg" becomes
		// "a.b_big.jpg", while a name without a dot such as "pic" becomes "pic_big".
		int pos = imgName.lastIndexOf(".");
		String name = "";
		if(pos==-1){
			name = imgName +"_big";
		}else{
			name = imgName.substring(0, imgName.lastIndexOf(".")) +"_big"+imgName.substring(imgName.lastIndexOf("."));
		}
		return name;
	}

	public static String big2smallImageName(String imgName){
		// Removes every occurrence of _big, not only the suffix: "my_big_pic_big.jpg" becomes
		// "my_pic.jpg".
		return imgName.replace("_big", "");
	}

	public static String small2bigImagePath(String imgPath){
		// Only the file name is kept, so the result always sits in the message image directory,
		// whatever directory imgPath named.
		String bigImg = small2bigImageName(getImageName(imgPath));
		return getImagePath(bigImg);
	}

	public static String big2smallImagePath(String imgPath){
		// Unlike small2bigImagePath, this keeps the directory, and any _big inside directory names
		// is removed too.
		return big2smallImageName(imgPath);
	}

	public static String getImageName(String imgPath) {
		// Only "/" counts as a separator. With no slash, lastIndexOf gives -1 and the whole string
		// is returned. A null path throws NullPointerException.
		return imgPath.substring(imgPath.lastIndexOf("/") + 1);
	}

	public static String getImagePath(String imgName) {
		return StoreConfig.getPublicDir(StoreConfig.messageImageDirPath) + File.separator + imgName;
	}

	/**
	 * 上传文件请求，获取上传文件的url
	 * @param ownerMSISDN
	 * @param fileName
	 * @param toalSize
	 * @param contentDesc
	 * @return
	 */
	public static String wrapUrlUploadRequestBody(final String ownerMSISDN, String fileName, long toalSize, String contentDesc) {
        StringBuffer reqXml = new StringBuffer();
        reqXml.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
        reqXml.append("<pcUploadFileRequest>");
        reqXml.append("<ownerMSISDN>").append(ownerMSISDN).append("</ownerMSISDN>");

        // Exactly one file is described: fileCount and the list length are both 1, and totalSize
        // and contentSize both carry toalSize.
        final int uploadFileCount = 1;
		reqXml.append("<fileCount>").append(uploadFileCount).append("</fileCount>");

        final long total = toalSize;

        reqXml.append("<totalSize>").append("" + total).append("</totalSize>");
        reqXml.append("<uploadContentList length=\"1\">");
        
        reqXml.append("<uploadContentInfo>");
        // '&' has to be escaped before '<'. Doing it the other way round would turn "&lt;" into
        // "&amp;lt;". A null or empty name is appended without escaping.
        fileName = !TextUtils.isEmpty(fileName) ? fileName.replaceAll("&", "&amp;").replaceAll(
                "<", "&lt;") : fileName;
        reqXml.append("<contentName>").append(fileName).append("</contentName>");
        reqXml.append("<contentSize>").append("" + toalSize).append("</contentSize>");
        reqXml.append("<contentDesc>").append("desc").append("</contentDesc>");
        reqXml.append("<contentTAGList>").append(" 11,22,33").append("</contentTAGList>");
        reqXml.append("<comlexFlag>").append("0").append("</comlexFlag>");
        reqXml.append("<comlexCID>").append("var_null").append("</comlexCID>");
        reqXml.append("<resCID length=\"0\">");

		reqXml.append("</resCID>");
		reqXml.append("<digest>").append("</digest>");
		reqXml.append("</uploadContentInfo>");

		reqXml.append("</uploadContentList>");
		reqXml.append("<newCatalogName>").append("").append("</newCatalogName>");
		reqXml.append("<parentCatalogID>").append("00019700101000000072").append("</parentCatalogID>");
		reqXml.append("<operation>").append("0").append("</operation>");
		reqXml.append("</pcUploadFileRequest>");

        return reqXml.toString();
    }

	/**
	 * 包装上传文件的请求
	 * @param ctn
	 * @param caiyunToken
	 * @param svnVersion
	 * @return
	 */
	public static HttpRequest2 wrapperUrlUpload(String ctn, CaiyunToken caiyunToken, String svnVersion){

		String host = caiyunToken.getRifUrl();

		HttpRequest2 request = new HttpRequest2(host+"/devapp/IUploadAndDownload", HttpRequest2.METHOD_POST);
		request.addHeader("Content-Type", "text/xml; charset=utf-8");
		request.addHeader("Content-Transfer-Encoding", "8bit");
		request.addHeader("accept", "text/html, image/gif, image/jpeg, *; q=.2, */*;.q=.2 ");
		// Content-length is the byte count of the same default-charset encoding used for the body,
		// so the header matches what setBody sends. For example, 10 characters that take two bytes
		// each declare 20.
		request.addHeader("Content-length", String.valueOf(ctn.getBytes().length));
		request.addHeader("x-huawei-channelSrc", "10200036");
		request.addHeader("x-UserAgent", "android|"+Build.MODEL+"|android "+Build.VERSION.RELEASE+"|"+svnVersion);
		request.addHeader("Authorization",
				"Basic " + Base64.encodeToString(("mobile:" + caiyunToken.getAccount() + ":" + caiyunToken.getToken()).getBytes(), Base64.NO_WRAP));
		request.setConnectTimeout(6000);
		request.setReadTimeout(6000);

		PrinofenLog.log("devlog", "业务接口请求报文："+ctn);
		request.setBody(ctn.getBytes());
		return request;
	}

	public static String wrapFileLinkUrlRequestBody(final CaiyunToken token, final String account, final String contentId) {

        StringBuffer request = new StringBuffer();
        request.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
        request.append("<createFileLink>");
        request.append("<createFileLinkReq>");
        // account and contentId are appended without escaping, and the link parameters after them
        // are fixed values.
        request.append("<account>").append(account).append("</account>");
        request.append("<contentID>").append(contentId).append("</contentID>");
        request.append("<linkType>").append("0").append("</linkType>");
        request.append("<expiration>").append("2678400").append("</expiration>");
        request.append("<maxDownloadTimes>").append("100").append("</maxDownloadTimes>");
        request.append("<interval>").append("-1").append("</interval>");
        request.append("<expandParams>").append("</expandParams>");
		request.append("</createFileLinkReq>");
		request.append("</createFileLink>");

		return request.toString();
	}

	/**
	 * 包装获取下载文件url的请求
	 * @param ctn
	 * @param caiyunToken
	 * @param svnVersion
	 * @return
	 */
	public static HttpRequest2 wrapperFileDownloadUrl(String ctn, CaiyunToken caiyunToken, String svnVersion){

		String host = caiyunToken.getRifUrl();

		// Uses the same header set as wrapperUrlUpload, except that the Content-Transfer-Encoding
		// and accept headers are left out and Content-Type is written as text/xml;UTF-8.
		HttpRequest2 request = new HttpRequest2(host+"/devapp/saes_nd.IFileLink", HttpRequest2.METHOD_POST);
		request.addHeader("Content-Type", "text/xml;UTF-8");
		request.addHeader("Content-length", String.valueOf(ctn.getBytes().length));
		request.addHeader("x-huawei-channelSrc", "10200036");
		request.addHeader("x-UserAgent", "android|"+Build.MODEL+"|android "+Build.VERSION.RELEASE+"|"+svnVersion);
		request.addHeader("Authorization",
				"Basic " + Base64.encodeToString(("mobile:" + caiyunToken.getAccount() + ":" + caiyunToken.getToken()).getBytes(), Base64.NO_WRAP));
		request.setConnectTimeout(6000);
		request.setReadTimeout(6000);

		PrinofenLog.log("devlog", "业务接口请求报文："+ctn);
		request.setBody(ctn.getBytes());
		return request;
	}

	public static String wrapSyncUploadTaskRequestBody(final String account,final String taskId, final String contentId) {

        StringBuffer request = new StringBuffer();
        request.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
        request.append("<syncUploadTaskInfo>");
        request.append("<account>").append(account).append("</account>");
        // One task per request: the list length is fixed at 1 and holds a single liteTaskInfo.
        request.append("<taskList length=\"1\">");
        request.append("<liteTaskInfo>");
        request.append("<taskID>").append(taskId).append("</taskID>");
        request.append("<contentID>").append(contentId).append("</contentID>");
		request.append("</liteTaskInfo>");
		request.append("</taskList>");
		request.append("</syncUploadTaskInfo>");

		return request.toString();
	}

	/**
	 * 包装同步上传任务的请求
	 * @param ctn
	 * @param caiyunToken
	 * @param svnVersion
	 * @return
	 */
	public static HttpRequest2 wrapperSyncUploadInfo(String ctn, CaiyunToken caiyunToken, String svnVersion){

		String host = caiyunToken.getRifUrl();

		// Posts to the same path as wrapperUrlUpload, but with the header set of
		// wrapperFileDownloadUrl.
		HttpRequest2 request = new HttpRequest2(host+"/devapp/IUploadAndDownload", HttpRequest2.METHOD_POST);
		request.addHeader("Content-Type", "text/xml;UTF-8");
		request.addHeader("Content-length", String.valueOf(ctn.getBytes().length));
		request.addHeader("x-huawei-channelSrc", "10200036");
		request.addHeader("x-UserAgent", "android|"+Build.MODEL+"|android "+Build.VERSION.RELEASE+"|"+svnVersion);
		request.addHeader("Authorization",
				"Basic " + Base64.encodeToString(("mobile:" + caiyunToken.getAccount() + ":" + caiyunToken.getToken()).getBytes(), Base64.NO_WRAP));
		request.setConnectTimeout(6000);
		request.setReadTimeout(6000);

		PrinofenLog.log("devlog", "业务接口请求报文："+ctn);
		request.setBody(ctn.getBytes());
		return request;
	}
}
