/*
 * Holds one media attachment of a broadcast: its remote and local URIs, size, bitrate, dimensions
 * and kind codes. Each new instance gets a random UUID string as its attachmentUuid, and
 * getMimeType maps the localType code to a MIME string.
 */
package com.obvalin.beside.model;

import java.util.UUID;

public class Attachment extends BaseData{

	private static final long serialVersionUID = 8946685670444985744L;
	
	public static final int TYPE_ATTCHMENT_IMAGE = 1;
	public static final int TYPE_ATTCHMENT_VIDEO = 2;
	public static final int TYPE_ATTCHMENT_AUDIO = 3;
	public static final int TYPE_ATTCHMENT_GIF = 4;
	
	public static final int TYPE_ATTACHMENT_IMAGE_ADD = 5;

	public String attachmentUuid;
	public String datauri;
	public String hdImageUri;
	public String thumburi_s;
	public String thumburi_m;
	public int bitrate;
	public long length;
	public int type; // 1:image 2:video 3:audio 4:gif
	
	public String localThumbUri;
	public String localAttachmentUri;

	public int status;
	public int height;
	public int width;
	public String broadcastUuid;
	public int localType; //1:图片; 2:视频; 3:音频
	public int sendType;
	public int retryTime;

	public Attachment() {
		attachmentUuid = UUID.randomUUID().toString();
	}

	/**
	 * Reads localType, not type. A code outside 1 to 3, such as 4 or an unset 0, keeps the default
	 * image/jpeg.
	 */
	public String getMimeType() {
		String mimeType = "image/jpeg";
		switch (localType) {
		case TYPE_ATTCHMENT_IMAGE:
			mimeType = "image/jpeg";
			break;
		case TYPE_ATTCHMENT_VIDEO:
			mimeType = "video/mp4";
			break;
		case TYPE_ATTCHMENT_AUDIO:
			mimeType = "video/mp4";
			break;
		}
		return mimeType;
	}

}
