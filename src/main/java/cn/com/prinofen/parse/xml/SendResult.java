/*
 * Holds what SendResultParser reads from a save reply: a message id, a redirect URL wrapped in a
 * ValueHolder, and an integer deduplicate value.
 */
package cn.com.prinofen.parse.xml;

public class SendResult {
	private String msgId;
	
	private ValueHolder redirectUrl;
	private int deduplicate;
	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}
	public ValueHolder getRedirectUrl() {
		return redirectUrl;
	}
	public void setRedirectUrl(ValueHolder redirectUrl) {
		this.redirectUrl = redirectUrl;
	}
	public int getDeduplicate() {
		return deduplicate;
	}
	public void setDeduplicate(int deduplicate) {
		this.deduplicate = deduplicate;
	}
	
	
}
