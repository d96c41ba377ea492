/*
 * Holds a single-picture public-platform message as five strings that setInfo writes together;
 * being Serializable, it can be stored whole as the message object.
 */
package cn.com.prinofen.parse.xml;

import java.io.Serializable;

/**
 * 公众平台单图文消息（version v2），序列化后存入消息的 message_object。
 */
public class PageInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String title;

	private String datetime;

	private String pic;

	private String content;

	private String url;

	public void setInfo(String title, String datetime, String pic, String content, String url) {
		this.title = title;
		this.datetime = datetime;
		this.pic = pic;
		this.content = content;
		this.url = url;
	}
}
