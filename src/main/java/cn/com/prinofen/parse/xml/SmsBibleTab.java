/*
 * Holds one message tab: its id, its name, its declared message count and, optionally, the
 * messages that belong to it, which stay null until setMsgs is called.
 */
package cn.com.prinofen.parse.xml;

import java.util.List;

public class SmsBibleTab {
	private int tabId ;
	private String tabName ;
	private int msgCount ;
	private List<SmsBibleMsg> msgs ;
	
	public int getTabId() {
		return tabId;
	}
	public void setTabId(int tabId) {
		this.tabId = tabId;
	}
	
	public String getTabName() {
		return tabName;
	}
	public void setTabName(String tabName) {
		this.tabName = tabName;
	}
	
	public int getMsgCount() {
		return msgCount;
	}
	public void setMsgCount(int msgCount) {
		this.msgCount = msgCount;
	}
	
	public void setMsgs(List<SmsBibleMsg> msgs) {
		this.msgs = msgs;
	}

	@Override
	public String toString() {
		// A null msgs list prints as null.
		return "SmsBibleTab [id=" + tabId + ", name=" + tabName
				+ ", msgCount=" + msgCount + ", msgs=" + msgs + "]";
	}
	
}
