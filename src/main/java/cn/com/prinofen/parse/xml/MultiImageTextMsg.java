/*
 * Holds a public-platform multi-picture message as an ordered list of items, each a title, picture
 * and URL, with the head at index 0, plus a separate item count. Item is Serializable as well, so
 * the whole object can be serialized.
 */
package cn.com.prinofen.parse.xml;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 公众平台多图文消息（version v1）：首条加至多 8 条列表项，序列化后存入消息的 message_object。
 */
public class MultiImageTextMsg implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 一条图文
	 */
	public static class Item implements Serializable {

		private static final long serialVersionUID = 1L;

		public final String title;

		public final String pic;

		public final String url;

		public Item(String title, String pic, String url) {
			this.title = title;
			this.pic = pic;
			this.url = url;
		}
	}

	/**
	 * Index 0 is the head item.
	 */
	private final ArrayList<Item> items = new ArrayList<Item>();

	/**
	 * 列表项数目，不含首条
	 */
	private int itemCount;

	/**
	 * ArrayList.add(index, ...) requires 0 <= index <= size, so items must arrive in an order that
	 * keeps this true, e.g. 0, 1, 2; adding at index 3 to an empty list throws
	 * IndexOutOfBoundsException.
	 */
	public void addItem(int index, String title, String pic, String url) {
		items.add(index, new Item(title, pic, url));
	}

	/**
	 * Stored apart from items and never checked against the list's size.
	 */
	public void setItemCount(int itemCount) {
		this.itemCount = itemCount;
	}
}
