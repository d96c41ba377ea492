/*
 * Resolves the server root in initBaseUrl and builds every endpoint address from it as base +
 * "/beside/" + a fixed path. Trailing slashes are stripped from whichever source wins. url()
 * checks the system property again on each call, so setting it at runtime redirects all requests
 * without calling initBaseUrl again.
 */
package com.obvalin.beside.utils;

import android.content.Context;
import android.text.TextUtils;

import com.obvalin.beside.utils.prinofen.Account;

/**
 * Beside服务器地址配置. 地址依次取自系统属性BASE_URL_PROPERTY、导航下发的
 * mylife-server-address, 都没有时用DEFAULT_BASE_URL; 各接口地址为基地址加接口名.
 */
public class Config {

	/** The system property that points Beside at another server, e.g. "http://127.0.0.1:8080". */
	public static final String BASE_URL_PROPERTY = "beside.base.url";

	public static final String DEFAULT_BASE_URL = "http://203.0.113.7";

	/** 请求中上报的客户端版本, 同清单的versionName */
	public static final String VERSION_NAME = "1.0";

	/**
	 * Starts at the default so url() already works before initBaseUrl has run; only initBaseUrl
	 * changes it afterwards.
	 */
	private static String sBaseUrl = DEFAULT_BASE_URL;

	/**
	 * 登录用户变化或启动时调用, 重新确定服务器地址. 地址与用户无关, userId不参与.
	 */
	public static void initBaseUrl(Context context, String userId) {
		// A non-empty property wins outright; the stored account value is looked up only when a
		// context is given, so a null context leaves only the property and the default.
		String baseUrl = System.getProperty(BASE_URL_PROPERTY);
		if (TextUtils.isEmpty(baseUrl) && context != null) {
			baseUrl = Account.getValue(context, Account.getLoginName(), "mylife-server-address", null);
		}
		// Reached when neither source gave a non-empty value; an empty stored string counts as
		// missing.
		if (TextUtils.isEmpty(baseUrl)) {
			baseUrl = DEFAULT_BASE_URL;
		}
		// Strips every trailing slash, e.g. "x//" becomes "x", so url() can always append
		// "/beside/" without doubling the slash.
		while (baseUrl.endsWith("/")) {
			baseUrl = baseUrl.substring(0, baseUrl.length() - 1);
		}
		sBaseUrl = baseUrl;
	}

	private static String url(String name) {
		String configured = System.getProperty(BASE_URL_PROPERTY);
		// The property is trimmed of trailing slashes by a regex, matching initBaseUrl's rule, and
		// it overrides sBaseUrl even when it was set after initialization.
		String base = TextUtils.isEmpty(configured) ? sBaseUrl : configured.replaceAll("/+$", "");
		// Example: with base "x", url("person/around") gives "x/beside/person/around".
		return base + "/beside/" + name;
	}

	// ====附近的人和群==========================
	public static String beside_person_url() {
		return url("person/around");
	}

	public static String beside_group_url() {
		return url("group/around");
	}

	public static String beside_group_add_url() {
		return url("group/add");
	}

	public static String get_groupinfo_detail() {
		return url("group/info");
	}

	public static String get_user_share_position_switch() {
		return url("person/shareswitch");
	}

	public static String close_user_share_position() {
		return url("person/closeshare");
	}

	public static String get_person_info_url() {
		return url("person/info");
	}

	public static String upload_cover_image_url() {
		return url("person/uploadcover");
	}

	public static String getVest() {
		return url("vest/get");
	}

	public static String getCreateVest() {
		return url("vest/create");
	}

	public static String getSimpleGroupsUrl() {
		return url("group/simplelist");
	}

	// ====地标==========================
	public static String set_group_visual() {
		return url("group/setvisual");
	}

	public static String get_group_marker() {
		return url("marker/group");
	}

	public static String get_marker_myaround_url() {
		return url("marker/around");
	}

	public static String my_attention_markers_url() {
		return url("marker/attention");
	}

	public static String query_marker_by_keyword() {
		return url("marker/query");
	}

	public static String pay_attention_to_marker_url() {
		return url("marker/payattention");
	}

	public static String create_landmarker_url() {
		return url("marker/create");
	}

	// ====广播==========================
	public static String get_broadcast_list_around_url() {
		return url("broadcast/around");
	}

	public static String get_broadcast_list_mark_url() {
		return url("broadcast/marker");
	}

	public static String get_broadcast_list_rich() {
		return url("broadcast/rich");
	}

	public static String get_last_dynamic_url() {
		return url("broadcast/last");
	}

	public static String get_one_broadcast_detail() {
		return url("broadcast/detail");
	}

	public static String get_all_broadcast_type_url() {
		return url("broadcast/types");
	}

	public static String send_broadcast_json_ur() {
		return url("broadcast/send");
	}

	public static String upload_broadcast_attachment() {
		return url("broadcast/upload");
	}

	public static String send_broadcast_comment_url() {
		return url("broadcast/comment");
	}

	public static String delete_broadcast_comment_url() {
		return url("broadcast/deletecomment");
	}

	public static String delete_broadcast_url() {
		return url("broadcast/delete");
	}

	public static String report_broadcast_url() {
		return url("broadcast/report");
	}

	public static String getTranspondother() {
		return url("broadcast/transpondother");
	}

	public static String getRelatedMeall() {
		return url("broadcast/relatedme");
	}

	// ====群广播==========================
	public static String get_group_boradcast_list_all_url() {
		return url("groupbroadcast/all");
	}

	public static String get_group_boradcast_detail_url() {
		return url("groupbroadcast/detail");
	}

	public static String get_group_rich_broadcast() {
		return url("groupbroadcast/rich");
	}

	public static String send_group_broadcast_json_url() {
		return url("groupbroadcast/send");
	}

	public static String sendGroupPhonesUrl() {
		return url("groupbroadcast/sendphones");
	}

	public static String send_group_boradcast_add_comment_url() {
		return url("groupbroadcast/comment");
	}

	public static String delete_group_boradcast_comment_url() {
		return url("groupbroadcast/deletecomment");
	}

	public static String delete_group_boradcast_url() {
		return url("groupbroadcast/delete");
	}

	public static String report_group_url() {
		return url("groupbroadcast/report");
	}

	// ====话题==========================
	public static String getThemeBroadcastList() {
		return url("theme/broadcastlist");
	}

	public static String getThemeBroadcastListByTitle() {
		return url("theme/broadcastlistbytitle");
	}

	public static String getThemeGroupBroadcastList() {
		return url("theme/groupbroadcastlist");
	}

	public static String getThemeGroupBroadcastListByTitle() {
		return url("theme/groupbroadcastlistbytitle");
	}

	public static String getThemeGeneralList() {
		return url("theme/generallist");
	}

	public static String getGroupThemeGeneralList() {
		return url("theme/groupgenerallist");
	}

	public static String getGroupThemeList() {
		return url("theme/grouplist");
	}

	public static String getBroadcastThemeList() {
		return url("theme/list");
	}

	public static String getTopicSendUrl() {
		return url("theme/send");
	}

	public static String groupTopTheme() {
		return url("theme/grouptop");
	}

	public static String groupRemoveTopTheme() {
		return url("theme/groupremovetop");
	}
}
