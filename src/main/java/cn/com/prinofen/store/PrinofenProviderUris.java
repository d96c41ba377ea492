/*
 * Holds the content URIs the app uses to reach its data provider: each one is the provider base
 * URI with one table or view name appended as a path segment. Later fields give other names to the
 * same Uri objects, so a query, insert or change notification through an alias reaches exactly the
 * path of the field it copies. ShareInfo supplies the one segment taken from a variable instead of
 * a literal.
 */
package cn.com.prinofen.store;

import android.net.Uri;

/**
 * Every field is final, so all URIs are fixed once this class has initialized.
 */
public final class PrinofenProviderUris {
	
	/**
	 * The authority is "cn.com.prinofen.apad.provider". It must equal the authority the provider
	 * declares, or resolver calls find no provider.
	 */
	public static final Uri baseUri = Uri.parse("content://" + "cn.com.prinofen.apad" + ".provider"); 
	
	/**
	 * Static fields initialize in textual order, so baseUri must stay declared above every field
	 * that appends to it; otherwise withAppendedPath would receive null.
	 */
	public static final Uri userUri = Uri.withAppendedPath(baseUri, "user");
	public static final Uri navNodeUri = Uri.withAppendedPath(baseUri, "nav_node");
	/**
	 * The segment is read from ShareInfo.tableName once, when this class initializes; assigning
	 * tableName afterwards leaves shareInfoUri unchanged.
	 */
	public static final Uri shareInfoUri = Uri.withAppendedPath(baseUri, ShareInfo.tableName);
	public static final Uri navInfoUri = Uri.withAppendedPath(baseUri, "nav_info");
	public static final Uri caiyunMsgUri = Uri.withAppendedPath(baseUri, "caiyun_msg") ;
	public static final Uri messageUri = Uri.withAppendedPath(baseUri, "message");
	public static final Uri cloudMessageUri = Uri.withAppendedPath(baseUri, "cloud_message");
	public static final Uri audiosMessageUri = Uri.withAppendedPath(baseUri, "audios_message");
	public static final Uri recentConversationUri = Uri.withAppendedPath(baseUri, "recent_conversation");
	public static final Uri systemMessageUri = Uri.withAppendedPath(baseUri, "system_message");
	public static final Uri contactUri = Uri.withAppendedPath(baseUri, "contact");
	public static final Uri blacklistUri = Uri.withAppendedPath(baseUri, "blacklist");
	public static final Uri contactGroupUri = Uri.withAppendedPath(baseUri, "contact_group");
	public static final Uri contactGroupRelationUri = Uri.withAppendedPath(baseUri, "contact_group_relation");
	public static final Uri contactGroupViewUri = Uri.withAppendedPath(baseUri, "contact_group_view");
	public static final Uri dgroupUri = Uri.withAppendedPath(baseUri, "dgroup");
	public static final Uri dgroupMemberUri = Uri.withAppendedPath(baseUri, "dgroup_member");
	public static final Uri dgroupRelationshipUri = Uri.withAppendedPath(baseUri, "dgroup_relationship");
	public static final Uri bulkSmsMessageUri = Uri.withAppendedPath(baseUri, "bulk_sms_message");
	public static final Uri systemContactUri = Uri.withAppendedPath(baseUri, "system_contact");
	public static final Uri systemContactGroupUri = Uri.withAppendedPath(baseUri, "system_contact_group");
	public static final Uri systemContactRelationUri = Uri.withAppendedPath(baseUri, "system_contact_relation");
	public static final Uri recommendFriendsUri = Uri.withAppendedPath(baseUri, "recommend_friends");
	
	public static final Uri richTextMessageUri = Uri.withAppendedPath(baseUri, "rich_text_message");
	/**
	 * The "pg_group" path is separate from "dgroup" above; GROUP_URI below points here, not at
	 * dgroupUri.
	 */
	public static final Uri pgGroupUri = Uri.withAppendedPath(baseUri, "pg_group");
	public static final Uri appUri = Uri.withAppendedPath(baseUri, "app");
	public static final Uri appVersionUri = Uri.withAppendedPath(baseUri, "app_version");
	
	public static final Uri openapiUri = Uri.withAppendedPath(baseUri, "openapi");
	public static final Uri publicPlatformUri = Uri.withAppendedPath(baseUri, "public_platform");
	public static final Uri publicPlatformCategoryUri = Uri.withAppendedPath(baseUri, "public_platform_category");
	
	// 消息数据库视图
	public static final Uri messageViewUri = Uri.withAppendedPath(baseUri, "message_view");
	
	public static final Uri smsbibleTabUri = Uri.withAppendedPath(baseUri, "smsbible_tab");
	public static final Uri smsbibleMessageUri = Uri.withAppendedPath(baseUri, "smsbible_message");
	
	public static final Uri groupMemberUri = Uri.withAppendedPath(baseUri, "group_member");
	public static final Uri pgGroupCategoryUri = Uri.withAppendedPath(baseUri, "pg_group_categroy");
	public static final Uri homenetworkMemberUri = Uri.withAppendedPath(baseUri, "homenetwork_member");
	public static final Uri backImageUri = Uri.withAppendedPath(baseUri, "back_image");

	// The names the messaging and conversation code uses for the same provider paths.
	public static final Uri USER_URI = userUri;
	public static final Uri USER_INFO_URI = userUri;
	public static final Uri CONTACT_URI = contactUri;
	public static final Uri GROUP_URI = pgGroupUri;
	public static final Uri MESSAGE_URI = messageUri;
	/**
	 * Four names here resolve to the single "message" path, so a change notified on one reaches
	 * observers registered on any of them.
	 */
	public static final Uri pgMessageUri = messageUri;
	public static final Uri GROUP_MESSAGE_URI = messageUri;
	public static final Uri OFFLINE_MESSAGE_URI = messageUri;
	public static final Uri PG_MEMBER_URI = groupMemberUri;
	public static final Uri MESSAGE_VIEW_URI = messageViewUri;
	public static final Uri MESSAGE_DETAIL_URI = messageViewUri;
	/**
	 * Four names map to "rich_text_message", so conversation, rich-message and message-extra code
	 * all read and write one provider path.
	 */
	public static final Uri RICH_TEXT_URI = richTextMessageUri;
	public static final Uri CONVERSATION_IM_URI = richTextMessageUri;
	public static final Uri RICH_MESSAGE_URI = richTextMessageUri;
	public static final Uri MESSAGE_EXTRA_URI = richTextMessageUri;
	public static final Uri RECENT_CONVERSATION_URI = recentConversationUri;
	public static final Uri CONVERSATION_URI = recentConversationUri;
	public static final Uri SYSTEM_MESSAGE_URI = systemMessageUri;
	public static final Uri systemUri = systemMessageUri;
	public static final Uri PUBLIC_PLATFORM_URI = publicPlatformUri;
	public static final Uri BULK_SMS_URI = bulkSmsMessageUri;
	public static final Uri CAIYUN_MESSAGE_URI = caiyunMsgUri;
	public static final Uri CLOUD_FILE_MESSAGE_URI = cloudMessageUri;
	/**
	 * Roaming and cloud-file names share the "cloud_message" path, and AUDIO_MESSAGE_URI and
	 * MEDIA_URI below share "audios_message".
	 */
	public static final Uri ROAMING_MESSAGE_URI = cloudMessageUri;
	public static final Uri AUDIO_MESSAGE_URI = audiosMessageUri;
	public static final Uri MEDIA_URI = audiosMessageUri;
	
	public static class ShareInfo {
		public static String tableName = "share_info";
	}
}
