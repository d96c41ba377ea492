/*
 * Holds one receipt of a scheduled SMS: the id it answers, a numeric status and the receipt text,
 * each set by a setter.
 */
package cn.com.prinofen.protocol.model;

/**
 * 定时短信的回执（事件 ScheduleSmsReceipt 的 schedule-sms 元素），status 为 0 表示已发送
 */
public class ScheduleSmsReceipt {
	private String scheduleSmsId;
	/**
	 * An int that is never set stays 0, which reads as sent.
	 */
	private int status;
	private String receiptContent;

	public String getScheduleSmsId() {
		return scheduleSmsId;
	}

	public void setScheduleSmsId(String scheduleSmsId) {
		this.scheduleSmsId = scheduleSmsId;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setReceiptContent(String receiptContent) {
		this.receiptContent = receiptContent;
	}
}
