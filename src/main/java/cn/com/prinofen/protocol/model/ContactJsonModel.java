/*
 * The field names map one to one onto the JSON keys, so renaming a field changes the uploaded
 * format.
 */
package cn.com.prinofen.protocol.model;

import java.util.List;

/**
 * 上传通讯录的 JSON：{"c":{"u":用户 id,"l":[联系人...]}}
 */
public class ContactJsonModel {
	public Content c;

	public Content createContent() {
		return new Content();
	}

	public static class Content {
		public String u;
		public List<ContactModel> l;
	}
}
