/*
 * Serializable container filled by the XML parsers: separate lists of AppSummary, AppInfo and
 * GeneralizeAppInfo entries, plus a Result. The entry types are inner (non-static) classes, so
 * each is created through an existing ParsedData, as in data.new AppInfo(), and holds a reference
 * to it. Serializing an entry therefore also serializes its enclosing ParsedData. The list getters
 * hand back the live lists, so changes made through them change this object.
 */
package cn.com.prinofen.parse.xml;

import java.io.Serializable;
import java.util.ArrayList;

public class ParsedData implements Serializable {
	private static final long serialVersionUID = -8393331215016063075L;
	/**
	 * The lists are final and created empty, so their getters never return null.
	 */
	private final ArrayList<AppSummary> summaries = new ArrayList<AppSummary>();
	private final ArrayList<AppInfo> appInfos = new ArrayList<AppInfo>();
	private final ArrayList<GeneralizeAppInfo> generalizeAppInfos = new ArrayList<GeneralizeAppInfo>();

	private final Result result = new Result();

	/**
	 * There is no duplicate check, so adding the same entry twice lists it twice.
	 */
	public void addAppSummary(AppSummary appSummary) {
		this.summaries.add(appSummary);
	}

	public void addAppInfo(AppInfo appInfo) {
		// Entries keep the order in which the parsers add them, which is document order of their
		// end tags.
		this.appInfos.add(appInfo);
	}
	public void addGeneralizeAppInfo(GeneralizeAppInfo generalizeAppInfo) {
		this.generalizeAppInfos.add(generalizeAppInfo);
	}
	public ArrayList<AppSummary> getAppSummaries() {
		return summaries;
	}

	public ArrayList<AppInfo> getAppInfos() {
		return appInfos;
	}
	public ArrayList<GeneralizeAppInfo> getGeneralizeAppInfos() {
		return generalizeAppInfos;
	}

	/**
	 * ResultParser builds it from status, message and resultCode text; only resultCode has a
	 * getter here.
	 */
	public class Result implements java.io.Serializable {
		private String status;
		private String message;
		private String resultCode;

		public void setMessage(String message) {
			this.message = message;
		}

		public String getResultCode() {
			return resultCode;
		}

		public void setResultCode(String resultCode) {
			this.resultCode = resultCode;
		}

		public void setStatus(String status) {
			this.status = status;
		}

	}

	/**
	 * Every getter turns a null field into an empty string and stores it, so callers never receive
	 * null and the field stays non-null after the first get.
	 */
	public class AppSummary implements Serializable {
		private static final long serialVersionUID = 5220498284154495731L;
		private String id;
		private String name;
		private String icon;
		private String url;
		private String desc;
		private String category;
		private String title;
		private String summary;
		private String tag;

		public String getTitle() {
			if (title == null) {
				title = "";
			}
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getName() {
			if (name == null) {
				name = "";
			}
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getIcon() {
			if (icon == null) {
				icon = "";
			}
			return icon;
		}

		public void setIcon(String icon) {
			this.icon = icon;
		}

		public String getUrl() {
			if (url == null) {
				url = "";
			}
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public String getDesc() {
			if (desc == null) {
				desc = "";
			}
			return desc;
		}

		public void setDesc(String desc) {
			this.desc = desc;
		}

		public String getCategory() {
			if (category == null) {
				category = "";
			}
			return category;
		}

		public void setCategory(String category) {
			this.category = category;
		}

		public String getSummary() {
			if (summary == null) {
				summary = "";
			}
			return summary;
		}

		public void setSummary(String summary) {
			this.summary = summary;
		}

		public String getTag() {
			if (tag == null) {
				tag = "";
			}
			return tag;
		}

		public void setTag(String tag) {
			this.tag = tag;
		}

		public String getId() {
			if (id == null) {
				id = "";
			}
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}
	}

	/**
	 * String getters follow the same null-to-empty rule as AppSummary. appGroup and authentication
	 * are ints that stay 0 when their tags are absent.
	 */
	public class AppInfo  implements Serializable  {private static final long serialVersionUID = -529834616899426473L;

		/**
		 * Filled with Integer.parseInt on the appGroup tag text.
		 */
		private int appGroup;
		private String appId;
		private String name;
		private String icon;
		private String url;
		private String version;
		private String adaptPlatform;
		private String screenshot;
		private String desc;
		private String middleIcon;
		private String hightIcon;
		private String appMark;
		private int authentication;
		private String domain;

		public int getAuthentication() {
			return authentication;
		}

		public void setAuthentication(int authentication) {
			this.authentication = authentication;
		}

		public String getDomain() {
			if (domain == null) {
				domain = "";
			}
			return domain;
		}

		public void setDomain(String domain) {
			this.domain = domain;
		}

		public String getAppMark() {
			if (appMark == null) {
				appMark = "";
			}
			return appMark;
		}

		public void setAppMark(String appMark) {
			this.appMark = appMark;
		}

		public String getScreenshot() {
			if (screenshot == null) {
				screenshot = "";
			}
			return screenshot;
		}

		public void setScreenshot(String screenshot) {
			this.screenshot = screenshot;
		}

		public String getAdaptPlatform() {
			if (adaptPlatform == null) {
				adaptPlatform = "";
			}
			return adaptPlatform;
		}

		public void setAdaptPlatform(String adaptPlatform) {
			this.adaptPlatform = adaptPlatform;
		}

		public String getAppId() {
			if (appId == null) {
				appId = "";
			}
			return appId;
		}

		public void setAppId(String appId) {
			this.appId = appId;
		}

		public int getAppGroup() {
			return appGroup;
		}

		public void setAppGroup(int appGroup) {
			this.appGroup = appGroup;
		}

		public String getName() {
			if (name == null) {
				name = "";
			}
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getIcon() {
			if (icon == null) {
				icon = "";
			}
			return icon;
		}

		public void setIcon(String icon) {
			this.icon = icon;
		}

		public String getUrl() {
			if (url == null) {
				url = "";
			}
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public String getVersion() {
			if (version == null) {
				version = "";
			}
			return version;
		}

		public void setVersion(String version) {
			this.version = version;
		}

		public String getDesc() {
			if (desc == null) {
				desc = "";
			}
			return desc;
		}

		public void setDesc(String desc) {
			this.desc = desc;
		}

		public String getMiddleIcon() {
			if (middleIcon == null) {
				middleIcon = "";
			}
			return middleIcon;
		}

		public void setMiddleIcon(String middleIcon) {
			this.middleIcon = middleIcon;
		}

		public String getHightIcon() {
			if (hightIcon == null) {
				hightIcon = "";
			}
			return hightIcon;
		}

		public void setHightIcon(String hightIcon) {
			this.hightIcon = hightIcon;
		}

	}
	/**
	 * Unlike the other entry types, its getters return null for fields never set. It declares no
	 * serialVersionUID, so Java computes one from the class.
	 */
	public class GeneralizeAppInfo  implements Serializable  {
		private String id;
		private String name;
		private String deployplat;
		private String status;
		public String getId() {
			return id;
		}
		public void setId(String id) {
			this.id = id;
		}
		public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
		}
		public String getDeployplat() {
			return deployplat;
		}
		public void setDeployplat(String deployplat) {
			this.deployplat = deployplat;
		}
		public String getStatus() {
			return status;
		}
		public void setStatus(String status) {
			this.status = status;
		}
		@Override
		public String toString() {
			return "GeneralizeAppInfo [mGenApp_id=" + id + ", mGenApp_name="
					+ name + ", mGenApp_deployplat=" + deployplat
					+ ", mGenApp_status=" + status + "]";
		}
		
	}
	/**
	 * Holds an index and a label. The index can be set but has no getter here, and Item is not
	 * Serializable.
	 */
	public class Item {
		private int index;
		private String label;

		public void setIndex(int index) {
			this.index = index;
		}

		public String getLabel() {
			return label;
		}

		public void setLabel(String label) {
			this.label = label;
		}
	}
}
