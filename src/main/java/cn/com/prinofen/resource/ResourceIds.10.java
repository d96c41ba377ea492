package cn.com.prinofen.resource;

/**
 * Resource ids used by the application.
 */
public final class ResourceIds {

	/**
	 * Dimension resource ids.
	 */
	public static final class Dimen {

		/**
		 * The fields given a value at declaration are compile-time constants. javac copies them
		 * into every class that reads them, so changing a value here reaches those callers only
		 * after they are recompiled. Every id in this class starts with 0x7f0b, and the low half
		 * differs per field. Fields are sorted by name, not by value, so the highest value in use
		 * cannot be read off the last line. Any new value must differ from all existing ones, or
		 * two fields become indistinguishable, for example in a switch.
		 */
		public static final int alert_dialog_textview_height_max = 0x7f0b0099;
		public static final int ams_activity_app_textview_size = 0x7f0b009a;
		public static final int beside_audio_record_pic_height = 0x7f0b0077;
		public static final int beside_audio_rerecord_animation_img_margin = 0x7f0b0079;
		public static final int beside_audio_rerecord_img_height = 0x7f0b0078;
		public static final int beside_base_header_right_button_height = 0x7f0b0086;
		public static final int beside_base_header_right_button_width = 0x7f0b0085;
		public static final int beside_broadcast_list_empty_view_height = 0x7f0b0071;
		public static final int beside_broadcast_list_empty_view_margin_top = 0x7f0b0072;
		public static final int beside_broadcast_report_edittext_minheight = 0x7f0b005a;
		public static final int beside_broadcast_report_reason_margin_right = 0x7f0b005c;
		public static final int beside_broadcast_report_reason_size = 0x7f0b005b;
		public static final int beside_broadcast_report_view_marginleft = 0x7f0b0057;
		public static final int beside_broadcast_report_view_margintop = 0x7f0b0056;
		public static final int beside_broadcast_report_view_paddingbottom = 0x7f0b0059;
		public static final int beside_broadcast_report_view_paddingleft = 0x7f0b0058;
		public static final int beside_custom_listview_logo_height = 0x7f0b006f;
		public static final int beside_customlistview_headview_arrow_marginright = 0x7f0b0052;
		public static final int beside_customlistview_headview_arrow_width = 0x7f0b0053;
		public static final int beside_customlistview_headview_content_margintop = 0x7f0b0051;
		public static final int beside_customlistview_headview_lastupdate_marginbottom = 0x7f0b0054;
		public static final int beside_customlistview_headview_lastupdate_margintop = 0x7f0b0055;
		public static final int beside_customlistview_headview_margintop = 0x7f0b0050;
		public static final int beside_cut_personal_page_view_height = 0x7f0b006c;
		/**
		 * This is a blank final, so it is not a constant expression. It cannot be a switch case
		 * label or an annotation value. Callers read it from this class when they run; javac does
		 * not copy it into them. The static block below must assign it exactly once.
		 */
		public static final int beside_cut_phont_view_height;
		public static final int beside_cut_phont_view_margin_height = 0x7f0b006d;
		public static final int beside_desc_activity_edittext_size = 0x7f0b0088;
		public static final int beside_filter_btn_width = 0x7f0b008f;
		/**
		 * This is a blank final like beside_cut_phont_view_height. Its value, 0x7f0b006a, is set
		 * in the static block, so it cannot be used where a constant expression is required.
		 */
		public static final int beside_filtertype_item_bg_arrow_height;
		public static final int beside_filtertype_item_height = 0x7f0b0068;
		public static final int beside_filtertype_item_text_size = 0x7f0b0069;
		public static final int beside_filtertype_listview_height = 0x7f0b0066;
		public static final int beside_filtertype_listview_width = 0x7f0b0067;
		public static final int beside_find_menu_item_height = 0x7f0b005f;
		public static final int beside_find_navigation_item_left = 0x7f0b0063;
		public static final int beside_find_navigation_item_padding = 0x7f0b0062;
		public static final int beside_find_navigation_radius = 0x7f0b0065;
		public static final int beside_find_navigation_text_padding = 0x7f0b0064;
		public static final int beside_find_navigation_tips_margin_right = 0x7f0b0061;
		public static final int beside_find_navigation_tips_margin_top = 0x7f0b0060;
		public static final int beside_group_photos_detail_item_height = 0x7f0b007c;
		public static final int beside_group_photos_item_height = 0x7f0b007b;
		public static final int beside_guide_map_attention_mark_view_click_height = 0x7f0b0046;
		public static final int beside_guide_map_attention_mark_view_click_width = 0x7f0b0047;
		public static final int beside_guide_map_attention_mark_view_image_height = 0x7f0b0048;
		public static final int beside_internal_guide_create_vest_right = 0x7f0b0084;
		public static final int beside_internal_guide_create_vest_top = 0x7f0b0083;
		public static final int beside_internal_guide_edit_vest_top = 0x7f0b0082;
		public static final int beside_item_group_info_member_photo_padding = 0x7f0b0075;
		public static final int beside_item_group_info_member_photo_width = 0x7f0b0076;
		/**
		 * This field shows the name order: its value 0x7f0b0014 sits among fields numbered in the
		 * 0x7f0b004x to 0x7f0b007x range.
		 */
		public static final int beside_listview_divider_height = 0x7f0b0014;
		public static final int beside_listview_fail_tip_height = 0x7f0b007d;
		public static final int beside_notice_item_portrait_height = 0x7f0b004f;
		public static final int beside_notice_listview_marginleft = 0x7f0b004e;
		public static final int beside_notice_nodata_title_margintop = 0x7f0b004d;
		public static final int beside_owner_group_title_right_view_height = 0x7f0b007a;
		public static final int beside_personal_page_empty_view_height = 0x7f0b0070;
		/**
		 * This is a blank final. Its value, 0x7f0b008e, is assigned in the static block, which
		 * places it between header_footer_top_bottom_padding (0x7f0b008d) and
		 * beside_filter_btn_width (0x7f0b008f).
		 */
		public static final int beside_pull_listview_headview_height;
		public static final int beside_report_resion_margin_left = 0x7f0b006e;
		public static final int beside_response_dialog_edittext_size = 0x7f0b0087;
		public static final int beside_round_topic_landmark_height = 0x7f0b0080;
		public static final int beside_round_topic_landmark_margintop = 0x7f0b0081;
		public static final int beside_titlebar_backview_marginleft = 0x7f0b0001;
		/**
		 * The low half here is 0x0000, but the whole value 0x7f0b0000 is still nonzero. A caller
		 * that treats 0 as "no id" will not mistake this field for unset.
		 */
		public static final int beside_titlebar_height = 0x7f0b0000;
		public static final int beside_titlebar_menuview_marginright = 0x7f0b0007;
		public static final int beside_titlebar_titleview_minheight = 0x7f0b0002;
		public static final int beside_titlebar_titleview_minwidth = 0x7f0b0003;
		public static final int beside_titlebar_titleview_notice_marginleft = 0x7f0b0006;
		public static final int beside_titlebar_titleview_notice_margintop = 0x7f0b0005;
		public static final int beside_titlebar_titleview_title_margintop = 0x7f0b0004;
		public static final int beside_titlebar_titleview_title_size = 0x7f0b0008;
		public static final int beside_topic_label_content_width = 0x7f0b007f;
		public static final int beside_topic_lable_header_height = 0x7f0b007e;
		public static final int besideperson_distance_size = 0x7f0b0020;
		public static final int besideperson_dsitance_padding_bottom = 0x7f0b0011;
		public static final int besideperson_dsitance_padding_top = 0x7f0b0010;
		public static final int besideperson_flag_parent_height = 0x7f0b0019;
		public static final int besideperson_flag_parent_width = 0x7f0b001a;
		public static final int besideperson_itemview_friend_group_height = 0x7f0b0073;
		public static final int besideperson_itemview_height = 0x7f0b0009;
		public static final int besideperson_moodphrase_distance_size = 0x7f0b0013;
		public static final int besideperson_moodphrase_padding_bottom = 0x7f0b0012;
		public static final int besideperson_moodphrase_size = 0x7f0b0021;
		public static final int besideperson_nickname_size = 0x7f0b001f;
		public static final int besideperson_no_share_button_height = 0x7f0b001e;
		public static final int besideperson_no_share_button_padding_bottom = 0x7f0b001c;
		public static final int besideperson_no_share_button_padding_left = 0x7f0b001d;
		public static final int besideperson_no_share_button_padding_top = 0x7f0b001b;
		public static final int besideperson_portrait_maigin_bottom = 0x7f0b0074;
		public static final int besideperson_portrait_maigin_right = 0x7f0b000c;
		public static final int besideperson_portrait_maigin_top = 0x7f0b000b;
		public static final int besideperson_portrait_width = 0x7f0b000a;
		public static final int besideperson_sex_height = 0x7f0b000d;
		public static final int besideperson_sex_padding_right = 0x7f0b000f;
		public static final int besideperson_sex_width = 0x7f0b000e;
		public static final int broadcast_image_list_one = 0x7f0b003c;
		public static final int broadcast_image_list_three_six_nine = 0x7f0b003e;
		public static final int broadcast_image_list_two_four = 0x7f0b003d;
		public static final int broadcast_send_result_image_width = 0x7f0b0040;
		public static final int broadcast_send_result_toast_height = 0x7f0b003f;
		/**
		 * The chat_img_width fields run in value from 0x7f0b00b1 to 0x7f0b00b5 in the same order
		 * as their name suffixes, and chat_pop_img_width takes 0x7f0b00b0 just before them. A new
		 * entry in this group needs a value not already used anywhere in the class, not just the
		 * next number after 0x7f0b00b5.
		 */
		public static final int chat_img_width = 0x7f0b00b1;
		public static final int chat_img_width2 = 0x7f0b00b2;
		public static final int chat_img_width3 = 0x7f0b00b3;
		public static final int chat_img_width4 = 0x7f0b00b4;
		public static final int chat_img_width5 = 0x7f0b00b5;
		public static final int chat_pop_img_width = 0x7f0b00b0;
		public static final int com_btn_size = 0x7f0b00b8;
		public static final int conversation_create_thumbnail_size = 0x7f0b00c9;
		public static final int conversation_item_message = 0x7f0b00ce;
		public static final int conversation_photo = 0x7f0b00d1;
		public static final int conversation_photo_top = 0x7f0b00d4;
		public static final int conversation_popup_more_height = 0x7f0b00c5;
		public static final int conversation_popup_more_width = 0x7f0b00c4;
		/**
		 * This is a blank final. Its value, 0x7f0b0091, is assigned in the static block, which
		 * places it between popomenu_base_exit_text_view_size (0x7f0b0090) and
		 * function_bottom_height (0x7f0b0092).
		 */
		public static final int conversion_cont_express_size;
		public static final int create_qr_length = 0x7f0b00b9;
		public static final int create_qr_wide = 0x7f0b00ba;
		public static final int dg_circular_image_padding = 0x7f0b00bc;
		public static final int prinofen_contextmenu_item_divider_height = 0x7f0b0097;
		public static final int prinofen_contextmenu_item_height = 0x7f0b0096;
		public static final int prinofen_contextmenu_item_width = 0x7f0b0095;
		public static final int friends_icon_paddingBottom = 0x7f0b00c8;
		public static final int friends_icon_paddingLeft = 0x7f0b00c6;
		public static final int friends_icon_paddingRight = 0x7f0b00cb;
		public static final int friends_icon_paddingTop = 0x7f0b00c7;
		public static final int function_bottom_height = 0x7f0b0092;
		public static final int gallery_item_image_height = 0x7f0b00ae;
		public static final int gallery_item_image_width = 0x7f0b00af;
		public static final int guid_goto_login = 0x7f0b00d0;
		public static final int guide_besidegroup_add_location_button_size = 0x7f0b0045;
		public static final int guide_besidegroup_add_location_height = 0x7f0b0041;
		public static final int guide_besidegroup_add_location_textview_padding_bottom = 0x7f0b0044;
		public static final int guide_besidegroup_add_location_textview_padding_top = 0x7f0b0043;
		public static final int guide_besidegroup_add_location_top_view_height = 0x7f0b0042;
		public static final int header_footer_left_right_padding = 0x7f0b008c;
		public static final int header_footer_top_bottom_padding = 0x7f0b008d;
		public static final int home_title_text_view_size = 0x7f0b0098;
		public static final int indicator_corner_radius = 0x7f0b008a;
		/**
		 * This is a blank final. Its value, 0x7f0b008b, is assigned in the static block, next to
		 * indicator_corner_radius (0x7f0b008a), which is an inlined constant.
		 */
		public static final int indicator_internal_padding;
		/**
		 * This is a blank final. Its value, 0x7f0b0089, is assigned in the static block, between
		 * beside_desc_activity_edittext_size (0x7f0b0088) and indicator_corner_radius
		 * (0x7f0b008a).
		 */
		public static final int indicator_right_padding;
		public static final int info_bottom_marginbottom = 0x7f0b00c0;
		public static final int info_bottom_margintop = 0x7f0b00bf;
		public static final int item_contact_text_view_size = 0x7f0b009f;
		public static final int item_conversation_openapi_gridview_textview_size = 0x7f0b009e;
		public static final int item_dg_grouplis_text_view_size = 0x7f0b00a0;
		public static final int item_openapi_bottom_marginTop = 0x7f0b00cf;
		public static final int item_pg_grouplist_text_view_size = 0x7f0b00a1;
		public static final int landmark_listview_footview_height = 0x7f0b0015;
		public static final int landmark_listview_footview_image_height = 0x7f0b0016;
		public static final int landmark_listview_footview_padding_left = 0x7f0b0018;
		public static final int landmark_listview_footview_padding_top = 0x7f0b0017;
		public static final int layoutRatio_width = 0x7f0b0094;
		public static final int list_divider_height = 0x7f0b00c3;
		public static final int login_head_layout_height = 0x7f0b00be;
		public static final int login_username_layout_height = 0x7f0b00bd;
		public static final int main_first_layout_width = 0x7f0b00a8;
		public static final int main_item_margin_bottom = 0x7f0b00ac;
		public static final int main_item_margin_center = 0x7f0b00ab;
		public static final int main_item_margin_top = 0x7f0b00aa;
		public static final int main_second_layout_width = 0x7f0b00a9;
		public static final int main_select_bg_gallery_height = 0x7f0b00ad;
		public static final int maparoundtagactivity_popupview_margin_bottom = 0x7f0b005d;
		public static final int maparoundtagactivity_popupview_margin_right = 0x7f0b005e;
		public static final int mult_photo_item_height = 0x7f0b00c2;
		public static final int mult_photo_item_width = 0x7f0b00c1;
		public static final int navigation_bar_item_height = 0x7f0b00a7;
		public static final int pf_popmenu_max_width = 0x7f0b00d3;
		public static final int pf_popmenu_min_width = 0x7f0b00d2;
		public static final int popmenu_gridview_spacing = 0x7f0b004c;
		public static final int popmenu_gridview_width = 0x7f0b004b;
		public static final int popmenu_item_height = 0x7f0b004a;
		public static final int popmenu_item_width = 0x7f0b0049;
		public static final int popomenu_base_exit_text_view_size = 0x7f0b0090;
		public static final int progress_msg_image_progress_height = 0x7f0b00ca;
		public static final int qr_distace = 0x7f0b00bb;
		public static final int select_file_content_size = 0x7f0b00d9;
		public static final int select_file_file_size = 0x7f0b00dd;
		public static final int select_file_file_total = 0x7f0b00d7;
		/**
		 * The select_file fields share the range 0x7f0b00d5 to 0x7f0b00df, but their name order
		 * differs from their value order. For example, select_file_internal_Spacing is 0x7f0b00d5
		 * while select_file_content_size is 0x7f0b00d9. Code that walks these ids by value must
		 * not assume alphabetical order.
		 */
		public static final int select_file_internal_Spacing = 0x7f0b00d5;
		public static final int select_file_local_file = 0x7f0b00d6;
		public static final int select_file_name = 0x7f0b00de;
		public static final int select_file_send = 0x7f0b00d8;
		public static final int select_file_spacing_left = 0x7f0b00da;
		public static final int select_file_spacing_middle = 0x7f0b00db;
		public static final int select_file_spacing_right = 0x7f0b00dc;
		public static final int select_file_time = 0x7f0b00df;
		public static final int select_location_activity_textview_size = 0x7f0b009b;
		public static final int selected_frined_layout = 0x7f0b00cd;
		public static final int sendbroadcast_add_attachment_button_Height = 0x7f0b0027;
		public static final int sendbroadcast_add_attachment_button_Width = 0x7f0b0025;
		public static final int sendbroadcast_add_attachment_button_marginleft = 0x7f0b0030;
		public static final int sendbroadcast_add_attachment_gridview_columnWidth = 0x7f0b0022;
		public static final int sendbroadcast_add_attachment_gridview_horizontalSpacing = 0x7f0b0029;
		public static final int sendbroadcast_add_attachment_gridview_item_margin_left = 0x7f0b0024;
		public static final int sendbroadcast_add_attachment_gridview_item_margin_top = 0x7f0b0023;
		public static final int sendbroadcast_add_attachment_gridview_verticalSpacing = 0x7f0b002a;
		public static final int sendbroadcast_add_attachment_layout_height = 0x7f0b002c;
		public static final int sendbroadcast_add_attachment_layout_minheight = 0x7f0b002b;
		public static final int sendbroadcast_add_attachment_layout_paddingbottom = 0x7f0b002f;
		public static final int sendbroadcast_add_attachment_layout_paddingleft = 0x7f0b002d;
		public static final int sendbroadcast_add_attachment_layout_paddingtop = 0x7f0b002e;
		public static final int sendbroadcast_add_attachment_video_Height = 0x7f0b0026;
		public static final int sendbroadcast_add_expression_button_Width = 0x7f0b0028;
		public static final int sendbroadcast_broadcasttype_name_marginleft = 0x7f0b0031;
		public static final int sendbroadcast_delete_position_marginleft = 0x7f0b003a;
		public static final int sendbroadcast_delete_position_margintop = 0x7f0b003b;
		public static final int sendbroadcast_maker_name_drawablepadding = 0x7f0b0037;
		public static final int sendbroadcast_permission_state_paddingleft = 0x7f0b0036;
		public static final int sendbroadcast_permission_state_width = 0x7f0b0035;
		public static final int sendbroadcast_position_field_divider_height = 0x7f0b0038;
		public static final int sendbroadcast_position_field_divider_width = 0x7f0b0039;
		public static final int sendbroadcast_relativelayout_maker_parent_height = 0x7f0b0032;
		public static final int sendbroadcast_relativelayout_maker_parent_marginbottom = 0x7f0b0034;
		public static final int sendbroadcast_relativelayout_maker_parent_marginleft = 0x7f0b0033;
		public static final int setting_activity_textview_size = 0x7f0b009c;
		public static final int sms_icom_height = 0x7f0b00b7;
		public static final int sms_icom_width = 0x7f0b00b6;
		public static final int smsbible_activity_textview_size = 0x7f0b009d;
		public static final int title_menu_item_drawable_padding_text = 0x7f0b00a6;
		public static final int title_menu_item_height = 0x7f0b00a2;
		public static final int title_menu_item_padding_left = 0x7f0b00a3;
		public static final int title_menu_item_padding_right = 0x7f0b00a4;
		public static final int title_menu_item_text_size = 0x7f0b00a5;
		public static final int title_size = 0x7f0b00cc;
		public static final int window_title_height = 0x7f0b0093;

		// Assigned at class initialization, so these are not inlined as compile-time constants.
		static {
			// Each blank final declared above gets exactly one assignment here. Dropping a line,
			// or assigning a field twice, fails compilation. None of these six values is used by
			// any other field. For example, 0x7f0b006a and 0x7f0b006b fill the gap between
			// beside_filtertype_item_text_size (0x7f0b0069) and
			// beside_cut_personal_page_view_height (0x7f0b006c).
			beside_cut_phont_view_height = 0x7f0b006b;
			beside_filtertype_item_bg_arrow_height = 0x7f0b006a;
			beside_pull_listview_headview_height = 0x7f0b008e;
			conversion_cont_express_size = 0x7f0b0091;
			indicator_internal_padding = 0x7f0b008b;
			indicator_right_padding = 0x7f0b0089;
		}
	}
}
