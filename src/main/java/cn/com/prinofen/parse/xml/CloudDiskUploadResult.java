package cn.com.prinofen.parse.xml;

/**
 * 彩云网盘上传请求的结果，由 CloudDiskUploadParser 解析。
 */
public class CloudDiskUploadResult {

	/**
	 * 文件在网盘中的ID
	 */
	public String contentId;

	/**
	 * 上传任务ID
	 */
	public String taskId;

	/**
	 * 上传地址
	 */
	public String uploadUrl;

	/**
	 * 文件名
	 */
	public String fileName;

	/**
	 * "1" when the file content still has to be uploaded, "0" when the disk already holds it.
	 */
	public String uploadFlag;

	public String fileEtag;

	public String fileVersion;
}
