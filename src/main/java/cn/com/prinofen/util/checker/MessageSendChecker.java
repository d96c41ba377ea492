package cn.com.prinofen.util.checker;

/**
 * Tells when a file message needs no upload before it is sent.
 */
public final class MessageSendChecker {

	private static final String CLOUD_DISK_TYPE = "application/cyfile";

	private MessageSendChecker() {
	}

	/**
	 * A cloud disk file whose content already carries its link is on the server and is sent at
	 * once.
	 */
	public static boolean shouldSkip(String contentType, String formatedContent) {
		return CLOUD_DISK_TYPE.equals(contentType) && formatedContent != null && formatedContent.contains("linkUrl=\"");
	}
}
