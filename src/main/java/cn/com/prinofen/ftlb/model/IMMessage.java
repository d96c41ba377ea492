/*
 * Holds the fields of one chat message, plus the state, size, body and download address of a
 * transferred file. Its getters and setters only store and return those fields. Its identity,
 * returned by getId, comes from chatTime alone. The public constants name message types and file
 * transfer states for use with setType and setFileMessageState.
 */
package cn.com.prinofen.ftlb.model;

public class IMMessage extends BaseDataElement {

	private boolean m_hadGet = false;
	private String m_contactorURI;
	private String m_body;
	/**
	 * Starts as an empty string, so getDate returns non-null until setDate is given null.
	 */
	private String m_date = new String();
	private String m_showName = null;
	private int m_type = 0;
	
	/**
	 * -1 matches none of the FILE_MESSAGE_STATE constants, which run from 0 to 6, so it marks a
	 * message with no file state set.
	 */
	private byte fileMessageState= -1;
	public static final byte FILE_MESSAGE_STATE_START= 0;
	public static final byte FILE_MESSAGE_STATE_RUNING= 1;
	public static final byte FILE_MESSAGE_STATE_END= 2;
	public static final byte FILE_MESSAGE_STATE_CANCEL= 3;
	public static final byte FILE_MESSAGE_STATE_FAILURE= 4;
	public static final byte FILE_MESSAGE_STATE_NO_SUPPORT= 5;
	public static final byte FILE_MESSAGE_STATE_DENY= 6;
	private String fileName;
	private int fileSize;
	private int maxCount;
	private int currentCount;
	private byte[] fileBody;
	private String fileType;
	private String fileReceiveDownLoadUrl;
	private boolean isCanceled = false;
	
	private long chatTime;
	
	/**
	 * The type codes are not in declaration order: TYPE_MULIT_SMS is 10 and TYPE_CLUSETR_SMS is 7,
	 * and none of the values repeat.
	 */
	public static final int TYPE_ONE_VS_ONE = 0;
	public static final int TYPE_MULTI = 1;
	public static final int TYPE_CLUSTER = 2;
	public static final int TYPE_IVR = 3;
	public static final int TYPE_VOICE = 4;
	public static final int TYPE_SMS = 5;
	public static final int TYPE_PRINOFEN_SMS = 6;
	public static final int TYPE_MULIT_SMS = 10;
	public static final int TYPE_CLUSETR_SMS = 7;
	public static final int TYPE_SYSTEM_TIP = 8;
	
	public static final int TYPE_CLUSETR_BULLETIN = 15;
	public static final int TYPE_SYSTEM_ERROR = 9;
	
	public static final int TYPE_FILE_SEND = 11;
	public static final int TYPE_FILE_RECEIVER = 12;
	
	
	public static final String CHAT = "chat";
	
	public static final int TYPE_VOICE_SNED = 13;
	public static final int TYPE_VOICE_RECEIVER = 14;
	
	public boolean isHadGet() {
		return m_hadGet;
	}
	public void setHadGet(boolean hadGet) {
		this.m_hadGet = hadGet;
	}
	public void setDate(String date) {
		this.m_date = date;
	}
	public String getDate() {
		return m_date;
	}
	public void set_contactor(String contactorURI) {
		this.m_contactorURI = contactorURI;
	}
	public String get_contactor() {
		return m_contactorURI;
	}
	public void setBody(String body) {
		this.m_body = body;
	}
	public String getBody() {
		return m_body;
	}
	
	public int getType() {
		return m_type;
	}
	
	public void setType(int type) {
		m_type = type;
	}
	
	public String getShowName() {
		return m_showName;
	}
	
	public void setShowName(String m_showName) {
		this.m_showName = m_showName;
	}
	
	/**
	 * The id is chatTime converted to text, so it is "0" until setChatTime is called, and two
	 * messages with the same chatTime share an id.
	 */
	@Override
	public String getId() {
		return this.chatTime + "";
	}
	public void setFileMessageState(byte fileMessageState) {
		this.fileMessageState = fileMessageState;
	}
	public byte getFileMessageState() {
		return fileMessageState;
	}
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	public String getFileName() {
		return fileName;
	}
	public void setFileSize(int fileSize) {
		this.fileSize = fileSize;
	}
	public int getFileSize() {
		return fileSize;
	}
	public void setMaxCount(int maxCount) {
		this.maxCount = maxCount;
	}
	public int getMaxCount() {
		return maxCount;
	}
	public void setCurrentCount(int currentCount) {
		this.currentCount = currentCount;
	}
	public int getCurrentCount() {
		return currentCount;
	}
	/**
	 * Stores the array reference as given, so later changes to that array by the caller show
	 * through getFileBody.
	 */
	public void setFileBody(byte[] fileBody) {
		this.fileBody = fileBody;
	}
	public byte[] getFileBody() {
		return fileBody;
	}
	public void setFileType(String fileType) {
		this.fileType = fileType;
	}
	public String getFileType() {
		return fileType;
	}
	public void setFileReceiveDownLoadUrl(String fileReceiveDownLoadUrl) {
		this.fileReceiveDownLoadUrl = fileReceiveDownLoadUrl;
	}
	public String getFileReceiveDownLoadUrl() {
		return fileReceiveDownLoadUrl;
	}
	public void setIsCanceled(boolean isCanceled) {
		this.isCanceled = isCanceled;
	}
	public boolean getIsCanceled() {
		return isCanceled;
	}
	public void setChatTime(long id) {
		chatTime = id;
	}
	public long getChatTime() {
		return chatTime;
	}
}
