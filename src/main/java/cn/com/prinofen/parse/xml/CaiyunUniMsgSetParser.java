/*
 * Builds a UniMsgSet from a message-list response in XML in one pass over pull-parser events. A
 * start tag does one of three things: it checks the status (the result attribute or the count), it
 * opens a new holder (the message array at msgLst, a UniMsg at uniMsg, a UniMsgContent at msgCtn),
 * or it copies its text into the holder that is open. End tags close those holders by storing a
 * message into the array, attaching a content block to its message, or handing the finished array
 * to the set. The open message, the open content block and the next array index are local state
 * carried across iterations, so the document must put count before msgLst and each field tag
 * inside the element it belongs to.
 */
package cn.com.prinofen.parse.xml;

import android.util.Xml;

import cn.com.prinofen.PrinofenLog;

import java.io.ByteArrayInputStream;
import java.util.Arrays;

import org.xmlpull.v1.XmlPullParser;

/**
 * 描述 ： 彩云空间消息集合解析器
 */
public class CaiyunUniMsgSetParser {
	
	/**
	 * 解析彩云消息列表
	 */
	public static UniMsgSet parseUniMsgSet(String caiyunUniMsgSet) {
		UniMsgSet uniMsgSet = null;
		try {
			// A null input throws here; since the set is only created at the first event, the
			// method then returns null.
			ByteArrayInputStream bais = new ByteArrayInputStream(caiyunUniMsgSet.getBytes("UTF-8"));
			XmlPullParser pullParser = Xml.newPullParser();
			pullParser.setInput(bais, "UTF-8");
			int evtType = pullParser.getEventType();
			
			// These hold the element being filled; each new uniMsg or msgCtn start replaces them,
			// so a field tag fills whichever one was opened last.
			UniMsg caiyunUniMsg = null;
			UniMsgContent caiyunuMsgContent = null;
			UniMsg[] caiyunUniMsgs = null;
			UniMsgContent[] caiyunuUMsgContents = null;
			// This is not reset at msgLst, so it counts every uniMsg element in the document.
			int uniMsgIndex = 0;
			final String RESULT_NODE = "result";
			final String COUNT_NODE = "count";
			final String MSG_LST_NODE = "msgLst";
			final String UNI_MSG_NODE = "uniMsg";
			final String MSG_CTN_NODE = "msgCtn";
			final String MSG_ID_NODE = "msgID";
			final String USR_NODE = "usr";
			final String RCV_NODE = "rcv";
			final String SND_NODE = "snd";
			final String TTL_NODE = "ttl";
			final String TTL_TYPE_NODE = "ttlType";
			final String M_TYPE_NODE = "mType";
			final String DRCT_NODE = "drct";
			final String L_TYPE_NODE = "lType";
			final String EXT_INFO_NODE = "extInfo";
			final String TIME_NODE = "t";
			final String ORIGINAL_TIME_NODE = "ot";
			final String SIZE_NODE = "sz";
			final String ORIGINAL_SIZE_NODE = "osz";
			final String CC_NODE = "cc";
			final String BCC_NODE = "bcc";
			final String CATALOG_NODE = "ctlg";
			final String TEXT_NODE = "txt";
			final String TEXT_TYPE_NODE = "txtType";
			final String COMMENT_NODE = "cmnt";
			final String COMMENT_NUM_NODE = "cNum";
			final String NAME_NODE = "name";
			final String SIZE_NODF = "size";
			final String URL_NODE = "url";
			final String CONTENT_COUNT_NODE = "ctn";
			while (evtType != XmlPullParser.END_DOCUMENT) {
				switch (evtType) {
					case XmlPullParser.START_DOCUMENT :
						uniMsgSet = new UniMsgSet();
						break;
					case XmlPullParser.START_TAG :
						String tagName = pullParser.getName();
						if (tagName.equals(RESULT_NODE)) {
							// Reads the first attribute whatever its name; a result tag with no
							// attributes throws, and the exception ends the parse.
							String resultCode = pullParser.getAttributeValue(0);
							// 返回码不是0！
							if (!resultCode.equals("0")) {
								PrinofenLog.logError("mara", "in getParsedUniMsgSet : 获取彩云列表失败 resultCode = " + resultCode);
								return null;
							}
						} else if (tagName.equals(COUNT_NODE)) {
							String count = pullParser.nextText();
							// count标签为0！
							if (count.equals("0")) {
								PrinofenLog.logError("mara", "in getParsedUniMsgSet : count = 0 , 消息数量为0");
								return null;
							}
							uniMsgSet.setCount(Integer.parseInt(count));
						} else if (tagName.equals(MSG_LST_NODE)) {
							// The array length comes from the count tag, so count must come first;
							// without it the length is 0. For a count of 3, indices 0 to 2 are
							// filled as uniMsg elements close; a fourth message throws, and fewer
							// messages leave null entries at the end.
							caiyunUniMsgs = new UniMsg[uniMsgSet.getCount()];
						} else if (tagName.equals(UNI_MSG_NODE)) {
							caiyunUniMsg = new UniMsg();
							// Clearing the content list here keeps the previous message's
							// attachments out of this one; otherwise this message's first msgCtn
							// would copy and extend the old array.
							caiyunuUMsgContents = null;
						} else if (tagName.equals(MSG_CTN_NODE)) {
							caiyunuMsgContent = new UniMsgContent();
						} else if (tagName.equals(MSG_ID_NODE)) {
							caiyunUniMsg.setMsgId(pullParser.nextText());
						} else if (tagName.equals(USR_NODE)) {
							caiyunUniMsg.setUser(pullParser.nextText());
						} else if (tagName.equals(RCV_NODE)) {
							caiyunUniMsg.setReceiver(pullParser.nextText());
						} else if (tagName.equals(SND_NODE)) {
							caiyunUniMsg.setSender(pullParser.nextText());
						} else if (tagName.equals(TTL_NODE)) {
							caiyunUniMsg.setTitle(pullParser.nextText());
						} else if (tagName.equals(TTL_TYPE_NODE)) {
							// Numeric fields go through Integer.parseInt; text that is not an int
							// throws, and the catch then returns the set as built so far.
							caiyunUniMsg.setTitleType(Integer.parseInt(pullParser.nextText()));
						} else if (tagName.equals(M_TYPE_NODE)) {
							caiyunUniMsg.setMessageType(Integer.parseInt(pullParser.nextText()));
						} else if (tagName.equals(DRCT_NODE)) {
							caiyunUniMsg.setDirection(Integer.parseInt(pullParser.nextText()));
						} else if (tagName.equals(L_TYPE_NODE)) {
							caiyunUniMsg.setListType(Integer.parseInt(pullParser.nextText()));
						} else if (tagName.equals(TIME_NODE)) {
							caiyunUniMsg.setTime(pullParser.nextText());
						} else if (tagName.equals(ORIGINAL_TIME_NODE)) {
							caiyunUniMsg.setOriginalTime(pullParser.nextText());
						} else if (tagName.equals(SIZE_NODE)) {
							caiyunUniMsg.setSize(Integer.parseInt(pullParser.nextText()));
						} else if (tagName.equals(ORIGINAL_SIZE_NODE)) {
							caiyunUniMsg.setOriginalSize(Integer.parseInt(pullParser.nextText()));
						} else if (tagName.equals(CC_NODE)) {
							caiyunUniMsg.setCc(pullParser.nextText());
						} else if (tagName.equals(BCC_NODE)) {
							caiyunUniMsg.setBcc(pullParser.nextText());
						} else if (tagName.equals(CATALOG_NODE)) {
							caiyunUniMsg.setCatalog(pullParser.nextText());
						} else if (tagName.equals(TEXT_NODE)) {
							caiyunUniMsg.setText(pullParser.nextText());
						} else if (tagName.equals(TEXT_TYPE_NODE)) {
							caiyunUniMsg.setTextType(Integer.parseInt(pullParser.nextText()));
						} else if (tagName.equals(COMMENT_NODE)) {
							caiyunUniMsg.setComment(pullParser.nextText());
						} else if (tagName.equals(COMMENT_NUM_NODE)) {
							caiyunUniMsg.setCommentNum(Integer.parseInt(pullParser.nextText()));
						} else if (tagName.equals(EXT_INFO_NODE)) {
							caiyunUniMsg.setExtInfo(pullParser.nextText());
						} else if (tagName.equals(NAME_NODE)) {
							// Content tags write to the block opened by the last msgCtn; a name
							// tag before any msgCtn throws on the null block.
							caiyunuMsgContent.setName(pullParser.nextText());
						} else if (tagName.equals(SIZE_NODF)) {
							caiyunuMsgContent.setSize(Integer.parseInt(pullParser.nextText()));
						} else if (tagName.equals(URL_NODE)) {
							caiyunuMsgContent.setUrl(pullParser.nextText());
						} else if (tagName.equals(CONTENT_COUNT_NODE)) {
							caiyunuMsgContent.setContentCount(Integer.parseInt(pullParser.nextText()));
						}
						break;
					case XmlPullParser.END_TAG :
						// Only container elements reach this case: elements read with nextText end
						// inside that call, and the loop's next() steps past their end tags.
						if (pullParser.getName().equals(UNI_MSG_NODE)) {
							// Stores the same object the field tags filled; the message enters the
							// array only when its element closes.
							caiyunUniMsgs[uniMsgIndex] = caiyunUniMsg;
							uniMsgIndex++;
						} else if (pullParser.getName().equals(MSG_LST_NODE)) {
							// msgs stays unset until msgLst closes, so a failure before then
							// yields a set with a count but no messages.
							uniMsgSet.setMsgs(caiyunUniMsgs);
						} else if (pullParser.getName().equals(MSG_CTN_NODE)) {
							// Each closing msgCtn appends its content block to the attachments
							// of the current message.
							caiyunuUMsgContents = caiyunuUMsgContents == null ? new UniMsgContent[1]
									: Arrays.copyOf(caiyunuUMsgContents, caiyunuUMsgContents.length + 1);
							// For example, the first msgCtn makes an array of length 1 and fills
							// index 0; the second copies it to length 2, keeps index 0 and fills
							// index 1.
							caiyunuUMsgContents[caiyunuUMsgContents.length - 1] = caiyunuMsgContent;
							// Set again after each append because copyOf returns a new array, so
							// the message always points at the newest one.
							caiyunUniMsg.setAttachments(caiyunuUMsgContents);
						}
						break;
					default:
						break;
				}
				evtType = pullParser.next();
			}
		} catch (Exception e) {
			// The exception is only logged; the method then returns whatever set was built, which
			// may be partly filled rather than null.
			PrinofenLog.logError("mara", "CaiyunGetUniMsgSetParser : " + e.getMessage());
		}
		return uniMsgSet;
	}
	
}
