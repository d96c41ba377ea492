package cn.com.prinofen.parse.xml;

/**
 * 彩云文件消息的文件信息，即消息体中 object 或 file 元素的属性（见 ObjectXmlUtils）。
 */
public class CaiyunFileInfo {

	/**
	 * 文件在网盘中的ID
	 */
	public String fileId;

	/**
	 * 文件的外链下载地址
	 */
	public String linkUrl;

	public String fileName;

	/**
	 * 文件大小，字节数的十进制文本
	 */
	public String fileSize;

	/**
	 * 文件类型，即扩展名
	 */
	public String fileType;

	public String desc;

	public String source;
}
