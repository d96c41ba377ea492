/*
 * Holds a public-platform article message as nine strings that setInfo writes together. Being
 * Serializable, the whole object is stored as the message object, so its field names and types
 * make up its stored layout.
 */
package cn.com.prinofen.parse.xml;

import java.io.Serializable;

/**
 * 公众平台文章消息（version v3），序列化后存入消息的 message_object。
 */
public class ArticleMsg implements Serializable {

	private static final long serialVersionUID = 1L;

	private String from;

	private String fromUrl;

	private String title;

	private String titleUrl;

	private String datetime;

	private String content;

	private String contentUrl;

	private String desc;

	private String descUrl;

	/**
	 * Overwrites all nine fields in one call, each stored as given, nulls included.
	 */
	public void setInfo(String from, String fromUrl, String title, String titleUrl, String datetime,
			String content, String contentUrl, String desc, String descUrl) {
		this.from = from;
		this.fromUrl = fromUrl;
		this.title = title;
		this.titleUrl = titleUrl;
		this.datetime = datetime;
		this.content = content;
		this.contentUrl = contentUrl;
		this.desc = desc;
		this.descUrl = descUrl;
	}
}
