/*
 * Holds one file message's transfer fields as public values and parses the message's file
 * description XML, choosing the parser by message type.
 */
package cn.com.prinofen.filetransfer;

import cn.com.prinofen.parse.xml.CaiyunFileInfo;
import cn.com.prinofen.util.ObjectXmlUtils;

/**
 * 一条文件消息（类型 25：彩云文件，26：离线文件）的传输状态，以及它的文件描述的解析。
 */
public class FileTransferInfo {
	public long messageId;
	public long msgId;
	public int messageType;
	public int sendFlag;
	public int status;
	public int receiveStatus;
	public long progress;
	public long seek;
	public String formatedContent;
	public String filePath;
	public String localFilePath;

	/**
	 * 25 的描述是 &lt;object&gt; 元素，26 的是 &lt;file&gt; 元素；其它类型返回 null
	 */
	public static CaiyunFileInfo parseFileInfo(String formatedContent, int messageType) {
		if (25 == messageType) {
			return ObjectXmlUtils.parseObjectElement(formatedContent);
		} else if (26 == messageType) {
			return ObjectXmlUtils.parseFileElement(formatedContent);
		}
		return null;
	}

	/**
	 * Parses exactly as parseFileInfo does: types 25 and 26 only, null for any other type.
	 */
	public static CaiyunFileInfo parseOutLinkInfo(String formatedContent, int messageType) {
		return parseFileInfo(formatedContent, messageType);
	}
}
