/*
 * Result of the list parser: the count from the count tag, and msgs, an array the parser sizes
 * from that count.
 */
package cn.com.prinofen.parse.xml;

/**
 * 描述 ： 彩云消息集合实体
 */
public class UniMsgSet {

	/**消息数量*/
	private int count;
	
	/**消息集合*/
	private UniMsg[] msgs;

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public UniMsg[] getMsgs() {
		return msgs;
	}

	public void setMsgs(UniMsg[] msgs) {
		this.msgs = msgs;
	}
	
	
}
