/*
 * Holds one file picked for sending, as plain fields read and written only through getters and
 * setters. Being Serializable, an instance can be written whole with Java serialization.
 */
package cn.com.prinofen.model;

import java.io.Serializable;

/**
 * 选择发送的文件：本地文件或已收到的彩云文件。
 */
public class FileBean implements Serializable {

	/**
	 * Kept fixed so that serialized copies stay readable after compatible field changes; changing
	 * it makes copies written before the change fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 文件名
	 */
	private String name;

	/**
	 * 文件路径
	 */
	private String path;

	/**
	 * 修改时间，已格式化
	 */
	private String time;

	/**
	 * 文件大小
	 */
	private long size;

	/**
	 * 文件类型
	 */
	private String fileType;

	/**
	 * 消息的格式化内容
	 */
	private String formatContent;

	/**
	 * 所在消息ID，本地文件为空
	 */
	private String msgId;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	/**
	 * The size is a long, so sizes above Integer.MAX_VALUE keep their full value.
	 */
	public long getSize() {
		return size;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public String getFileType() {
		return fileType;
	}

	public void setFileType(String fileType) {
		this.fileType = fileType;
	}

	public String getFormatContent() {
		return formatContent;
	}

	public void setFormatContent(String formatContent) {
		this.formatContent = formatContent;
	}

	public String getMsgId() {
		return msgId;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}
}
