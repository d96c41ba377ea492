/*
 * Holds one image while the images of a chat are browsed: the id of its message, the local paths
 * of the big image and its thumbnail, and the download id, URLs and size. The fields are written
 * by setters and read by getters or toString, with no checks or derived values.
 */
package cn.com.prinofen.model;

/**
 * 浏览聊天图片时的一张图片。
 */
public class HistoryImagelBean {

	/**
	 * 所在消息ID
	 */
	private long id;

	/**
	 * 大图本地路径
	 */
	private String bigImagePath;

	/**
	 * 缩略图本地路径
	 */
	private String thumbnailPath;

	private String formatContent;

	private String contentType;

	private int msgType;

	/**
	 * 下载ID，即文件MD5
	 */
	private String downLoadId;

	/**
	 * 大图下载地址
	 */
	private String downLoadBigUrl;

	/**
	 * 缩略图下载地址
	 */
	private String downLoadThumbnailUrl;

	/**
	 * 大图大小
	 */
	private long downLoadSize;

	/**
	 * Named getID and setID rather than getId, so bean tools that derive property names from
	 * accessors see a property named ID, not id.
	 */
	public long getID() {
		return id;
	}

	public void setID(long id) {
		this.id = id;
	}

	public String getBigImagePath() {
		return bigImagePath;
	}

	public void setBigImagePath(String bigImagePath) {
		this.bigImagePath = bigImagePath;
	}

	public String getThumbnailPath() {
		return thumbnailPath;
	}

	public void setThumbnailPath(String thumbnailPath) {
		this.thumbnailPath = thumbnailPath;
	}

	public void setFormatContent(String formatContent) {
		this.formatContent = formatContent;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	public void setMsgType(int msgType) {
		this.msgType = msgType;
	}

	public String getDownLoadId() {
		return downLoadId;
	}

	public void setDownLoadId(String downLoadId) {
		this.downLoadId = downLoadId;
	}

	public String getDownLoadBigUrl() {
		return downLoadBigUrl;
	}

	public void setDownLoadBigUrl(String downLoadBigUrl) {
		this.downLoadBigUrl = downLoadBigUrl;
	}

	public void setDownLoadThumbnailUrl(String downLoadThumbnailUrl) {
		this.downLoadThumbnailUrl = downLoadThumbnailUrl;
	}

	/**
	 * The size of the big image as a long; it holds 0 until setDownLoadSize writes it.
	 */
	public long getDownLoadSize() {
		return downLoadSize;
	}

	public void setDownLoadSize(long downLoadSize) {
		this.downLoadSize = downLoadSize;
	}

	@Override
	public String toString() {
		// Prints every field except formatContent and downLoadThumbnailUrl, so two beans that
		// differ only in those print alike.
		return "HistoryImagelBean [id=" + id + ", bigImagePath=" + bigImagePath + ", thumbnailPath=" + thumbnailPath
				+ ", contentType=" + contentType + ", msgType=" + msgType + ", downLoadId=" + downLoadId
				+ ", downLoadBigUrl=" + downLoadBigUrl + ", downLoadSize=" + downLoadSize + "]";
	}
}
