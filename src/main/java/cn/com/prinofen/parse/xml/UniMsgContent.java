/*
 * One content block of a message. The list parser fills name, size, url and contentCount from the
 * name, size, url and ctn tags, while status, hash and kind stay at their defaults unless set
 * elsewhere. hash and contentCount have setters but no getters.
 */
package cn.com.prinofen.parse.xml;

/**
 * 描述 ： 彩云空间的消息内容
 */
public class UniMsgContent {
	
	private String name;
	
	private int size;
	
	private int status;
	
	private String url;
	
	private String hash;
	
	private int contentCount;
	
	private int kind;

	public int getKind() {
		return kind;
	}

	public void setKind(int kind) {
		this.kind = kind;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setHash(String hash) {
		this.hash = hash;
	}

	public void setContentCount(int contentCount) {
		this.contentCount = contentCount;
	}
	
}
