/*
 * Turns a friend list response, given as an XML string, into OpenFriendInfo records, one per item
 * element, each filled from the text of its child elements, with tag names matched without case.
 * The page count from a totalpage element is left in the static totalPage field rather than
 * returned, so callers read it after parseFriends and concurrent calls share it. Null input gives
 * null; otherwise a list is returned, holding the items completed before any parse error.
 */
package cn.com.prinofen.parse.xml;

import android.util.Xml;

import java.io.Serializable;
import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

public class OpenFriendsXmlParser implements Serializable {

	/** openAPI */
	public static class OpenFriendInfo implements Serializable {
		private static final long serialVersionUID = 1L;
		/** sid */
		private String openSid;
		/** tagline */
		private String tagLine;
		/** hometown */
		private String hometown;
		/** showId */
		private String openShowId;
		/** nickname */
		private String nickname;
		/** verify */
		private String verify;
		/** isFriend */
		private String isFriend;
		/** description */
		private String description;
		/** mood */
		private String mood;
		/** portrait */
		private String portrait;
		/** company */
		private String company;
		/** homepage */
		private String homepage;
		/** address */
		private String address;
		/** email */
		private String email;
		/** telephone */
		private String telephone;
		/** business */
		private String business;

		public String getAddress() {
			return address;
		}

		public void setAddress(String address) {
			this.address = address;
		}

		public String getEmail() {
			return email;
		}

		public void setEmail(String email) {
			this.email = email;
		}

		public String getTelephone() {
			return telephone;
		}

		public void setTelephone(String telephone) {
			this.telephone = telephone;
		}

		public String getBusiness() {
			return business;
		}

		public void setBusiness(String business) {
			this.business = business;
		}

		public String getPortrait() {
			return portrait;
		}

		public void setPortrait(String portrait) {
			this.portrait = portrait;
		}

		public String getCompany() {
			return company;
		}

		public void setCompany(String company) {
			this.company = company;
		}

		public String getDescription() {
			return description;
		}

		public void setDescription(String description) {
			this.description = description;
		}

		public String getOpenSid() {
			return openSid;
		}

		public void setOpenSid(String openSid) {
			this.openSid = openSid;
		}

		public String getOpenShowId() {
			return openShowId;
		}

		public void setOpenShowId(String openShowId) {
			this.openShowId = openShowId;
		}

		public String getNickname() {
			return nickname;
		}

		public void setNickname(String nickname) {
			this.nickname = nickname;
		}

		public String getVerify() {
			return verify;
		}

		public void setVerify(String verify) {
			this.verify = verify;
		}


		public String getIsFriend() {
			return isFriend;
		}

		public void setIsFriend(String isFriend) {
			this.isFriend = isFriend;
		}

		public String getHomepage() {
			return homepage;
		}

		public void setHomepage(String homepage) {
			this.homepage = homepage;
		}

		public String getMood() {
			return mood;
		}

		public void setMood(String mood) {
			this.mood = mood;
		}

		public String getTagLine() {
			return tagLine;
		}

		public void setTagLine(String tagLine) {
			this.tagLine = tagLine;
		}

		public String getHometown() {
			return hometown;
		}

		public void setHometown(String hometown) {
			this.hometown = hometown;
		}

	}

	/** 分页总数 */
	public static String totalPage = null;

	/**
	 * Returns null only for null input; an empty list means the XML held no complete item.
	 */
	public static ArrayList<OpenFriendInfo> parseFriends(String prinofenFriendsResponse) {
		ArrayList<OpenFriendInfo> prinofenFriends = null;
		if (prinofenFriendsResponse != null) {
			prinofenFriends = new ArrayList<OpenFriendInfo>();
			// Starts as a throwaway record so child elements before the first item are written
			// into it instead of failing on null; it never reaches the list, since an item end tag
			// in well-formed XML always follows a new item start.
			OpenFriendInfo friend = new OpenFriendInfo();
			XmlPullParser pullParser = Xml.newPullParser(); // XML pull
			StringReader xmlData = new StringReader(prinofenFriendsResponse); // input
																			// stream
																			// of
																			// XML
																			// document
			int event;
			// Reset on each call with non-null input, so a response without totalpage leaves null
			// rather than the previous page count, even if parsing then fails.
			totalPage = null;
			try {
				pullParser.setInput(xmlData);
				event = pullParser.getEventType();
				while (event != XmlPullParser.END_DOCUMENT) {
					// Null on START_DOCUMENT and on text events, which the switch ignores anyway.
					String tagNameTmp = pullParser.getName();
					switch (event) {
					case XmlPullParser.START_DOCUMENT:

						break;
					case XmlPullParser.START_TAG:
						if ("item".equalsIgnoreCase(tagNameTmp)) {
							friend = new OpenFriendInfo();
						} else if ("openSid".equalsIgnoreCase(tagNameTmp)) {
							// nextText reads the element's text and moves to its end tag, so a
							// second child element of the same name overwrites the first value.
							friend.setOpenSid(pullParser.nextText());
						} else if ("openShowId".equalsIgnoreCase(tagNameTmp)) {
							friend.setOpenShowId(pullParser.nextText());
						} else if ("nickname".equalsIgnoreCase(tagNameTmp)) {
							friend.setNickname(pullParser.nextText());
						} else if ("verify".equalsIgnoreCase(tagNameTmp)) {
							friend.setVerify(pullParser.nextText());
						} else if ("isFriend".equalsIgnoreCase(tagNameTmp)) {
							friend.setIsFriend(pullParser.nextText());
						}  else if ("description".equalsIgnoreCase(tagNameTmp)) {
							friend.setDescription(pullParser.nextText());
						} else if ("mood".equalsIgnoreCase(tagNameTmp)) {
							friend.setMood(pullParser.nextText());
						} else if ("portrait".equalsIgnoreCase(tagNameTmp)) {
							friend.setPortrait((pullParser.nextText()));
						} else if ("totalpage".equalsIgnoreCase(tagNameTmp)) {
							// totalpage is stored wherever it appears, inside or outside an item.
							totalPage = pullParser.nextText();
						}  else if ("address".equalsIgnoreCase(tagNameTmp)) {
							friend.setAddress(pullParser.nextText());
						} else if ("email".equalsIgnoreCase(tagNameTmp)) {
							friend.setEmail(pullParser.nextText());
						} else if ("telephone".equalsIgnoreCase(tagNameTmp)) {
							friend.setTelephone(pullParser.nextText());
						} else if ("business".equalsIgnoreCase(tagNameTmp)) {
							friend.setBusiness(pullParser.nextText());
						}
						break;
					case XmlPullParser.END_TAG:
						if ("item".equalsIgnoreCase(tagNameTmp)) {
							// A record joins the list only at its end tag, so for
							// <item><nickname>A</nickname></item><item><nickname>B</nickname></item>
							// the list holds A then B, and an item cut off by an error is left
							// out.
							prinofenFriends.add(friend);
						}
						break;
					}

					event = pullParser.next();
				}
			} catch (Exception e) {
				 // Errors are printed and the list built so far is returned.
				 e.printStackTrace();
			}
		}
		return prinofenFriends;
	}
}
