/*
 * Parses a recommended-buddies response, an XML string, into RecommendFriendsInfo records, one per
 * buddy element, each taken from that element's attributes. The enclosing buddy-info element's
 * updatever and totaluser attributes go into static fields, which keep their values between calls
 * and are not cleared when a response lacks buddy-info. A mobileNo child element may replace the
 * mobile attribute of the buddy before it. Tag names are matched without case.
 */
package cn.com.prinofen.parse.xml;

import android.util.Xml;

import cn.com.prinofen.PrinofenLog;

import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

public class RecommendFriendsXmlParser {

	/**
	 * Holds one buddy's attributes as the strings read; each field is null when its attribute is
	 * absent.
	 */
	public static class RecommendFriendsInfo {
		/** type */
		private String type;
		/** uid */
		private String uid;
		/** sid */
		private String sid;
		/** name */
		private String name;
		/** nick */
		private String nick;
		/** friendcount */
		private String friendCount;
		/** bosscount */
		private String bossCount;
		/** addressbook */
		private String addressBook;
		/** bothway */
		private String bothWay;
		/** mobileNo */
		private String mobileNo; 
		/** userInfoEx */
		private String userInfoEx;
		
		private String flag;

		public String getType() {
			return type;
		}

		public void setType(String type) {
			this.type = type;
		}

		public String getUid() {
			return uid;
		}

		public void setUid(String uid) {
			this.uid = uid;
		}

		public String getSid() {
			return sid;
		}

		public void setSid(String sid) {
			this.sid = sid;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getNick() {
			return nick;
		}

		public void setNick(String nick) {
			this.nick = nick;
		}

		public String getFriendCount() {
			return friendCount;
		}

		public void setFriendCount(String friendCount) {
			this.friendCount = friendCount;
		}

		public String getBossCount() {
			return bossCount;
		}

		public void setBossCount(String bossCount) {
			this.bossCount = bossCount;
		}

		public String getAddressBook() {
			return addressBook;
		}

		public void setAddressBook(String addressBook) {
			this.addressBook = addressBook;
		}

		public String getBothWay() {
			return bothWay;
		}

		public void setBothWay(String bothWay) {
			this.bothWay = bothWay;
		}

		public String getMobileNo() {
			return mobileNo;
		}

		public void setMobileNo(String mobileNo) {
			this.mobileNo = mobileNo;
		}

		public String getUserInfoEx() {
			return userInfoEx;
		}

		public void setUserInfoEx(String userInfoEx) {
			this.userInfoEx = userInfoEx;
		}

		public String getFlag() {
			return flag;
		}

		public void setFlag(String flag) {
			this.flag = flag;
		}

		@Override
		public String toString() {
			return "RecommendFriendsInfo [mType=" + type + ", mUid=" + uid
					+ ", mSid=" + sid + ", mName=" + name + ", mFriendcount="
					+ friendCount + ", mBosscount=" + bossCount
					+ ", mAddressbook=" + addressBook + ", mBothway=" + bothWay
					+ ", mMobileNo=" + mobileNo + ", userinfoex=" + userInfoEx + ", flag=" + flag+"]";
		}

	}

	/**
	 * Shared by all callers; written on each buddy-info element and readable through
	 * getUpdateVersion.
	 */
	private static String updateVersion = null;
	/**
	 * Set from the totaluser attribute and kept across calls like updateVersion.
	 */
	private static String totalUser = null;

	public static String getUpdateVersion() {
		return updateVersion;
	}

	public static void setUpdateVersion(String updateVersion) {
		RecommendFriendsXmlParser.updateVersion = updateVersion;
	}

	public static void setTotalUser(String totalUser) {
		RecommendFriendsXmlParser.totalUser = totalUser;
	}

	/**
	 * Builds one RecommendFriendsInfo per buddy element from its attributes. Returns null only for
	 * null input. Errors are logged through PrinofenLog, and the buddies completed so far are
	 * returned.
	 */
	public static ArrayList<RecommendFriendsInfo> parseRecommendFriends(
			String prinofenRecommendFriendsResponse) {

		ArrayList<RecommendFriendsInfo> prinofenRecommendFriends = null;
		if (prinofenRecommendFriendsResponse != null) {
			// Created for any non-null input, so a response with no buddy elements returns an
			// empty list.
			prinofenRecommendFriends = new ArrayList<RecommendFriendsInfo>();
			RecommendFriendsInfo friend = null;
			XmlPullParser pullParser = Xml.newPullParser(); // XML pull
			StringReader xmlData = new StringReader(
					prinofenRecommendFriendsResponse); // input
																			// stream
																			// of
																			// XML
																			// document
			int event;
			try {
				pullParser.setInput(xmlData);
				event = pullParser.getEventType();
				while (event != XmlPullParser.END_DOCUMENT) {
					// Null on START_DOCUMENT and on text events, which the switch ignores.
					String tagNameTmp = pullParser.getName();
					switch (event) {
					case XmlPullParser.START_DOCUMENT:

						break;
					case XmlPullParser.START_TAG:
						// buddy-info attributes are read when its start tag is seen, before any of
						// the buddies it encloses.
						if ("buddy-info".equalsIgnoreCase(tagNameTmp)) {
							// A missing attribute stores null here, replacing the value left by
							// any earlier response.
							updateVersion = pullParser.getAttributeValue(null,
									"updatever");
							totalUser = pullParser.getAttributeValue(null,
									"totaluser");
							setUpdateVersion(updateVersion);
							setTotalUser(totalUser);
						} else if ("buddy".equalsIgnoreCase(tagNameTmp)) {
							// Each buddy start tag begins a new record; a buddy whose end tag
							// never arrives is not added.
							friend = new RecommendFriendsInfo();
							friend.setType(pullParser
									.getAttributeValue(null, "type"));
							friend.setUid(pullParser
									.getAttributeValue(null, "uid"));
							friend.setSid(pullParser
									.getAttributeValue(null, "sid"));
							friend.setName(pullParser
									.getAttributeValue(null, "name"));
							friend.setNick(pullParser
									.getAttributeValue(null, "nick"));
							friend.setFriendCount(pullParser.getAttributeValue(
									null, "friendcount"));
							friend.setBossCount(pullParser.getAttributeValue(
									null, "bosscount"));
							friend.setAddressBook(pullParser.getAttributeValue(
									null, "addressbook"));
							friend.setBothWay(pullParser.getAttributeValue(null,
									"bothway"));
							friend.setUserInfoEx(pullParser.getAttributeValue(null,
									"userinfoex"));
							// flag and userinfoex are stored unparsed, like every other attribute.
							friend.setFlag(pullParser.getAttributeValue(null,
									"flag"));
							// The mobile attribute gives the starting mobile number; a later
							// mobileNo child element overrides it.
							friend.setMobileNo(pullParser.getAttributeValue(
									null, "mobile"));
						} else if ("mobileNo".equalsIgnoreCase(tagNameTmp)) {
							// A mobileNo element replaces the mobile attribute of the most recent
							// buddy. It must follow a buddy start tag and come before buddy-info
							// ends, because friend is null otherwise and the resulting exception
							// ends the parse.
							friend.setMobileNo(pullParser.getAttributeValue(null,
									"mobileNo"));
						}
						break;
					case XmlPullParser.END_TAG:
						if ("buddy".equalsIgnoreCase(tagNameTmp)) {
							// Example: <buddy-info updatever="5"><buddy uid="1"/><buddy
							// uid="2"/></buddy-info> yields two records, with uids 1 and 2, and
							// updateVersion "5"; a self-closing buddy still produces this end tag.
							prinofenRecommendFriends.add(friend);
						} else if ("buddy-info".equalsIgnoreCase(tagNameTmp)) {
							friend = null;
						}
						break;
					}

					event = pullParser.next();
				}
			} catch (Exception e) {
				// Only the exception message is logged, not its stack trace.
				PrinofenLog.error("RecommendFriendsXMLParser", e.getMessage());
			}
		}
		return prinofenRecommendFriends;
	}
}
