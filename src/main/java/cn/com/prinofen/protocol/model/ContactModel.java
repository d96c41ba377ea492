package cn.com.prinofen.protocol.model;

/**
 * 上传通讯录时的一个联系人（JSON）：n 姓名，m 号码
 */
public class ContactModel {
	public String n;
	public String m;
}
