package cn.com.prinofen.common.util;

/**
 * Times the steps of a request: when it was sent, when the response came and when it was saved.
 * The mark methods note the current time and return it.
 */
public class TimeCounter {

	private long sendTime;
	private long responseTime;
	private long saveEndTime;

	public long markSendTime() {
		sendTime = System.currentTimeMillis();
		return sendTime;
	}

	public long markResponseTime() {
		responseTime = System.currentTimeMillis();
		return responseTime;
	}

	public long markSaveEndTime() {
		saveEndTime = System.currentTimeMillis();
		return saveEndTime;
	}

	public long getSendTime() {
		return sendTime;
	}

	public long getResponseTime() {
		return responseTime;
	}

	/**
	 * Ends the timing: every time is cleared.
	 */
	public void stop() {
		sendTime = 0;
		responseTime = 0;
		saveEndTime = 0;
	}
}
