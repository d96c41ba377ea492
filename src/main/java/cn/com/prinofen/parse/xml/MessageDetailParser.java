/*
 * Parses the XML reply to a message-detail lookup by id into a CaiyunMsgRcvRpt. The result holds
 * the fields of one uniMsg, a single attachment from msgCtn, and a list of per-receiver status
 * records from rcvRpt. A result element whose first attribute is not "0" ends parsing at once with
 * null, and any exception is logged and also gives null.
 */
package cn.com.prinofen.parse.xml;

import android.util.Xml;

import cn.com.prinofen.PrinofenLog;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class MessageDetailParser {
	/**
	 * 解析按ID查询彩云详情的结果
	 */
	public static CaiyunMsgRcvRpt parseMessageDetail(String xmlstr) {
		CaiyunMsgRcvRpt sr = null;
		try {
			ByteArrayInputStream bais = new ByteArrayInputStream(
					xmlstr.getBytes("UTF-8"));
			XmlPullParser parser = Xml.newPullParser();// 由android.util.Xml创建一个XmlPullParser实例

			parser.setInput(bais, "UTF-8");// 设置输入流 并指明编码方式

			// Created only when rcvRpt announces a positive count. Otherwise it stays null, and
			// the receipts are then set to null.
			List<CaiyunMsgRcvRpt.RcvStat> rcvRpt=null;
			int rcvRptLen=0;
			UniMsgContent content=null;
			UniMsg msg=null;
			CaiyunMsgRcvRpt.RcvStat record = null;
			// Counts every msgRcvRpt end tag seen, whether the record was kept or not.
			int rcvRptIdx=0;
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
					case XmlPullParser.START_DOCUMENT :
						// The result object exists from the document start, before any tag is
						// read.
						sr = new CaiyunMsgRcvRpt();
						break;
					case XmlPullParser.START_TAG :
						String startName = parser.getName();
						if (startName.equals("result")) {
							// Only the first attribute is checked, whatever its name.
							String code = parser.getAttributeValue(0);
							if (!code.equals("0")) {
								PrinofenLog.log("mira", "按ID查询彩云详情失败  code = "
										+ code);
								return null;
							}
						}else if (startName.equals("uniMsg")) {
							msg = new UniMsg();
						}else if (startName.equals("msgCtn")) {
							content= new UniMsgContent();
						}else if (startName.equals("msgID")) {
							msg.setMsgId(parser.nextText());
						}else if (startName.equals("usr")) {
							msg.setUser(parser.nextText());
						}else if (startName.equals("rcv") && record == null) {
							msg.setReceiver(parser.nextText());
						}
						else if (startName.equals("snd")) {
							msg.setSender(parser.nextText());
						}
						else if (startName.equals("ttl")) {
							msg.setTitle(parser.nextText());
						}
						else if (startName.equals("ttlType")) {
							msg.setTitleType(Integer.parseInt(parser.nextText()));
						}else if (startName.equals("mType")) {
							msg.setMessageType(Integer.parseInt(parser.nextText()));
						}else if (startName.equals("drct")) {
							msg.setDirection(Integer.parseInt(parser.nextText()));
						}else if (startName.equals("lType")) {
							msg.setListType(Integer.parseInt(parser.nextText()));
						}else if (startName.equals("t")) {
							msg.setTime(parser.nextText());
						}else if (startName.equals("ot")) {
							msg.setOriginalTime(parser.nextText());
						}else if (startName.equals("sz")) {
							msg.setSize(Integer.parseInt(parser.nextText()));
						}else if (startName.equals("osz")) {
							msg.setOriginalSize(Integer.parseInt(parser.nextText()));
						}
						else if (startName.equals("cc")) {
							msg.setCc(parser.nextText());
						}else if (startName.equals("bcc")) {
							msg.setBcc(parser.nextText());
						}else if (startName.equals("ctlg")) {
							msg.setCatalog(parser.nextText());
						}else if (startName.equals("txt")) {
							msg.setText(parser.nextText());
						}else if (startName.equals("txtType")) {
							msg.setTextType(Integer.parseInt(parser.nextText()));
						}
						else if (startName.equals("cmnt")) {
							msg.setComment(parser.nextText());
						}else if (startName.equals("cNum")) {
							msg.setCommentNum(Integer.parseInt(parser.nextText()));
						}else if (startName.equals("extInfo")) {
							msg.setExtInfo(parser.nextText());
						}else if (startName.equals("name")) {
							content.setName(parser.nextText());
						}else if (startName.equals("size")) {
							content.setSize(Integer.parseInt(parser.nextText()));
						}else if (startName.equals("url")) {
							content.setUrl(parser.nextText());
						}else if (startName.equals("ctn")) {
							content.setContentCount(Integer.parseInt(parser.nextText()));
						}
						else if (startName.equals("rcvRpt")) {
							// The first attribute holds the expected record count; a non-numeric
							// value throws, and the whole result is then null.
							int length=Integer.parseInt(parser.getAttributeValue(0));
							if (length>0) {
								rcvRpt= new ArrayList<CaiyunMsgRcvRpt.RcvStat>();
								rcvRptLen=length;
							}
							
						}else if (startName.equals("msgRcvRpt")) {
							record=sr.new RcvStat();
						}else if (startName.equals("rcv")) {
							record.setRcv(parser.nextText());
						}
						else if (startName.equals("stat")) {
							record.setStat(Integer.parseInt(parser.nextText()));
						}
						break;
					case XmlPullParser.END_TAG :
						if (parser.getName().equals("uniMsg")) {
							sr.setUniMsg(msg);	
						}else if (parser.getName().equals("msgCtn")) {
							// Each msgCtn replaces the attachment array with just its own content,
							// so only the last attachment survives.
							msg.setAttachments(new UniMsgContent[]{content});
						}else if (parser.getName().equals("msgRcvRpt")) {
							// Records beyond the announced count are dropped. Example: a count of
							// 2 with three msgRcvRpt elements keeps the first two, and rcvRptIdx
							// ends at 3.
							if (rcvRpt != null && rcvRptIdx < rcvRptLen) {
								rcvRpt.add(record);
							}
							rcvRptIdx++;
							// Cleared so that a later rcv tag outside a record is read as the
							// message receiver again.
							record = null;
						}else if (parser.getName().equals("rcvRpt")) {
							sr.setReceipts(rcvRpt == null ? null
									: rcvRpt.toArray(new CaiyunMsgRcvRpt.RcvStat[rcvRpt.size()]));
						}
						break;
				}
				eventType = parser.next();
			}
		} catch (Exception e) {
			PrinofenLog.log("caiyun", e.getMessage());
			sr = null;
		}
		return sr;
	}
}
