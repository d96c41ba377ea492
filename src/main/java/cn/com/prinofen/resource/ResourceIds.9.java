package cn.com.prinofen.resource;

/**
 * Generated resource id constants.
 */
public final class ResourceIds {

	/** Drawable resource ids. */
	public static final class Drawable2 {
		/**
		 * Every constant here is a compile-time constant, so javac copies its value into each
		 * class that reads it. A changed value reaches a caller only after that caller is
		 * recompiled too. In hex, 2130837552 is 0x7F020030. Every value in this class has the same
		 * upper 16 bits, 0x7F02, and only the lower half differs between entries.
		 */
		public static final int beside_arrow = 2130837552;
		/**
		 * This value skips 2130837553, so the ids are not contiguous. Code must not step from one
		 * id to the next by adding 1, or work out how many drawables there are from the first and
		 * last values.
		 */
		public static final int beside_button_bg_common = 2130837554;
		/**
		 * This jumps from 2130837554 to 2130837562, leaving seven unused values. Indexing an array
		 * by (id - beside_arrow) would leave holes and would not line up with these names.
		 */
		public static final int beside_contact_default = 2130837562;
		public static final int beside_default_error = 2130837563;
		public static final int beside_default_ptr_flip = 2130837564;
		public static final int beside_expression_backspace_selector = 2130837569;
		public static final int beside_filter_highlight = 2130837571;
		public static final int beside_filter_highlight2 = 2130837572;
		public static final int beside_filter_highlight3 = 2130837573;
		public static final int beside_filter_normal = 2130837574;
		public static final int beside_filter_normal2 = 2130837575;
		public static final int beside_filter_normal3 = 2130837576;
		public static final int beside_group_no_data_image_drawable = 2130837579;
		/**
		 * This is 2130837600, a different resource from pagecontrol_dot_select (2130838120)
		 * further down, despite the similar name. Swapping one constant for the other changes
		 * which drawable loads.
		 */
		public static final int beside_pagecontrol_dot_select = 2130837600;
		public static final int beside_pagecontrol_dot_unselect = 2130837601;
		public static final int beside_person_no_data_image_drawable = 2130837602;
		/**
		 * The three beside_person_sex_ values are consecutive (2130837604 to 2130837606). They are
		 * still separate constants, and nothing in this class relates them beyond their names.
		 */
		public static final int beside_person_sex_female = 2130837604;
		public static final int beside_person_sex_male = 2130837605;
		public static final int beside_person_sex_unknown = 2130837606;
		/**
		 * This jumps from 2130837606 to 2130837927 (0x7F0201A7). From here through wheel_val the
		 * values are consecutive with no gaps: 342 entries from 2130837927 to 2130838268
		 * (0x7F0202FC). That run holds only for this block and does not cover the entries above or
		 * transparent below.
		 */
		public static final int ic_conversation_toolbar_select_photo = 2130837927;
		public static final int ic_conversation_toolbar_select_photo_disable = 2130837928;
		public static final int ic_conversation_toolbar_select_photo_normal = 2130837929;
		public static final int ic_conversation_toolbar_select_photo_pressed = 2130837930;
		public static final int ic_conversation_toolbar_video_chat = 2130837931;
		public static final int ic_conversation_toolbar_video_chat_disable = 2130837932;
		public static final int ic_conversation_toolbar_video_chat_normal = 2130837933;
		public static final int ic_conversation_toolbar_video_chat_pressed = 2130837934;
		public static final int ic_expand = 2130837935;
		public static final int ic_friends_public = 2130837936;
		public static final int ic_friends_recommend = 2130837937;
		public static final int ic_launcher = 2130837938;
		public static final int ic_local_file = 2130837939;
		public static final int ic_word_new = 2130837940;
		public static final int icn_settings_arrow = 2130837941;
		public static final int icon_add_contact = 2130837942;
		public static final int icon_contactinfo_move_to_group = 2130837943;
		public static final int icon_contactinfo_show_name = 2130837944;
		public static final int icon_delete_contact = 2130837945;
		public static final int icon_discuss_group_new = 2130837946;
		public static final int icon_excel_file = 2130837947;
		public static final int icon_girl = 2130837948;
		public static final int icon_image_choose = 2130837949;
		public static final int icon_image_nochoose = 2130837950;
		public static final int icon_image_turn_left = 2130837951;
		public static final int icon_image_turn_right = 2130837952;
		public static final int icon_item_clean_chat_normal = 2130837953;
		public static final int icon_item_clean_chat_press = 2130837954;
		public static final int icon_item_delete_contact_normal = 2130837955;
		public static final int icon_item_delete_contact_press = 2130837956;
		public static final int icon_message_default = 2130837957;
		public static final int icon_pdf_file = 2130837958;
		public static final int icon_pgroup_list = 2130837959;
		public static final int icon_ppt_file = 2130837960;
		public static final int icon_public_platform_info_right = 2130837961;
		public static final int icon_publicplatform = 2130837962;
		public static final int icon_scroller_bg = 2130837963;
		public static final int icon_scroller_search_normal = 2130837964;
		public static final int icon_search_clear_normal = 2130837965;
		public static final int icon_speech_head_green = 2130837966;
		public static final int icon_title_clean = 2130837967;
		public static final int icon_title_clean_press = 2130837968;
		public static final int icon_txt_file = 2130837969;
		public static final int icon_unknown_file = 2130837970;
		public static final int icon_v2 = 2130837971;
		public static final int icon_video_record_in = 2130837972;
		public static final int icon_video_record_out = 2130837973;
		public static final int icon_word_file = 2130837974;
		public static final int icon_zip_file = 2130837975;
		public static final int image_close = 2130837976;
		public static final int image_default_icon = 2130837977;
		public static final int image_group_not_receive_not_display = 2130837978;
		public static final int image_group_receive_display = 2130837979;
		public static final int image_group_receive_not_display = 2130837980;
		public static final int image_qr_style_background_1 = 2130837981;
		public static final int image_qr_style_background_2 = 2130837982;
		public static final int image_qr_style_background_3 = 2130837983;
		public static final int image_qr_style_background_4 = 2130837984;
		public static final int imageview_edittext_clear = 2130837985;
		public static final int imageview_search_clear = 2130837986;
		public static final int img_download_progress_bar_layer = 2130837987;
		public static final int indicator_arrow = 2130837988;
		public static final int indicator_autocrop = 2130837989;
		public static final int indicator_bg_bottom = 2130837990;
		public static final int indicator_bg_top = 2130837991;
		public static final int individuality = 2130837992;
		public static final int input_box = 2130837993;
		public static final int item_middle_normal = 2130837994;
		public static final int item_middle_press = 2130837995;
		/**
		 * The misspelled name is used as it stands. Callers refer to it by this exact identifier,
		 * so renaming it breaks them at compile time.
		 */
		public static final int item_popupwindw_selector = 2130837996;
		public static final int item_single_normal = 2130837997;
		public static final int item_single_press = 2130837998;
		public static final int item_single_selector = 2130837999;
		public static final int item_system_service_line = 2130838000;
		public static final int item_top_normal = 2130838001;
		public static final int item_top_press = 2130838002;
		public static final int item_under_normal = 2130838003;
		public static final int item_under_press = 2130838004;
		public static final int jinbei = 2130838005;
		public static final int left_audio_animation = 2130838006;
		public static final int line2 = 2130838007;
		public static final int list_contact_discuss_icon = 2130838008;
		public static final int list_contact_group_icon = 2130838009;
		public static final int list_divider = 2130838010;
		public static final int list_item_bg = 2130838011;
		public static final int list_search_4 = 2130838012;
		public static final int list_search_5 = 2130838013;
		public static final int list_selector_background = 2130838014;
		public static final int list_separator = 2130838015;
		public static final int listview_child_divider = 2130838016;
		public static final int listview_item_bg = 2130838017;
		public static final int listview_item_selector = 2130838018;
		public static final int loading = 2130838019;
		public static final int loading_bg = 2130838020;
		public static final int location_note_bg = 2130838021;
		public static final int login_avater_bg = 2130838022;
		public static final int login_btn_1 = 2130838023;
		public static final int login_btn_cancle1 = 2130838024;
		public static final int login_btn_cancle2 = 2130838025;
		public static final int login_btn_confirm1 = 2130838026;
		public static final int login_btn_confirm2 = 2130838027;
		public static final int login_head_contactinfo = 2130838028;
		public static final int login_head_login = 2130838029;
		public static final int login_password_edt = 2130838030;
		public static final int login_username_edt = 2130838031;
		public static final int main_item_background_normal = 2130838032;
		public static final int main_item_background_press = 2130838033;
		public static final int main_item_background_selector = 2130838034;
		/**
		 * The spelling noraml is part of the identifier. The sibling entries
		 * main_item_beside_press and main_item_beside_selector follow it with consecutive values
		 * 2130838036 and 2130838037.
		 */
		public static final int main_item_beside_noraml = 2130838035;
		public static final int main_item_beside_press = 2130838036;
		public static final int main_item_beside_selector = 2130838037;
		public static final int main_item_center_normal = 2130838038;
		public static final int main_item_center_press = 2130838039;
		public static final int main_item_center_selector = 2130838040;
		/**
		 * The spelling firend is part of the identifier, the same as for the press and selector
		 * entries after it (2130838042 and 2130838043).
		 */
		public static final int main_item_firend_normal = 2130838041;
		public static final int main_item_firend_press = 2130838042;
		public static final int main_item_firend_selector = 2130838043;
		public static final int main_item_message_normal = 2130838044;
		public static final int main_item_message_press = 2130838045;
		public static final int main_item_message_selector = 2130838046;
		/**
		 * As with main_item_beside_noraml, the spelling is part of the identifier and is kept for
		 * callers that reference it.
		 */
		public static final int main_item_setting_noraml = 2130838047;
		public static final int main_item_setting_press = 2130838048;
		public static final int main_item_setting_selector = 2130838049;
		public static final int main_item_sms_normal = 2130838050;
		public static final int main_item_sms_press = 2130838051;
		public static final int main_item_sms_selector = 2130838052;
		public static final int map_marker = 2130838053;
		public static final int media_msg_location_bg = 2130838054;
		public static final int message_conten_layout_back = 2130838055;
		public static final int message_content_edit_back = 2130838056;
		public static final int message_content_edit_back_end = 2130838057;
		public static final int message_content_edit_back_head = 2130838058;
		public static final int message_content_edit_bg_white = 2130838059;
		public static final int message_list_video_star = 2130838060;
		public static final int message_tip_bg = 2130838061;
		public static final int message_tip_triangle = 2130838062;
		public static final int message_video_receive_defalut_bg = 2130838063;
		public static final int message_video_send_defalut_bg = 2130838064;
		public static final int msg_avatar_bg = 2130838065;
		public static final int msg_avatar_self_bg = 2130838066;
		public static final int msg_button_delete_view = 2130838067;
		public static final int msg_button_voice_view_play = 2130838068;
		public static final int msg_button_voice_view_suspend = 2130838069;
		public static final int msg_ce_voice = 2130838070;
		public static final int msg_prinofen_call_right = 2130838071;
		public static final int msg_icon = 2130838072;
		public static final int msg_icon_play = 2130838073;
		public static final int msg_icon_play_own = 2130838074;
		public static final int msg_icon_suspend = 2130838075;
		public static final int msg_icon_suspend_own = 2130838076;
		public static final int msg_more_burn_after_reading = 2130838077;
		public static final int msg_multipic_bg = 2130838078;
		public static final int msg_multipic_default = 2130838079;
		public static final int msg_tips = 2130838080;
		public static final int msg_video_left = 2130838081;
		public static final int msg_video_right = 2130838082;
		public static final int msg_voice_left = 2130838083;
		public static final int msg_voice_right = 2130838084;
		public static final int msg_voice_view = 2130838085;
		public static final int msm_send_button_drawable = 2130838086;
		public static final int mul_radio_center_normal = 2130838087;
		public static final int mul_radio_center_pressed = 2130838088;
		public static final int mul_radio_left_normal = 2130838089;
		public static final int mul_radio_left_pressed = 2130838090;
		public static final int mul_radio_right_normal = 2130838091;
		public static final int mul_radio_right_pressed = 2130838092;
		public static final int mul_radioimage_center_selector = 2130838093;
		public static final int mul_radioimage_left_selector = 2130838094;
		public static final int mul_radioimage_right_selector = 2130838095;
		public static final int multipic_number_bg = 2130838096;
		public static final int navigation_bg = 2130838097;
		public static final int nearby_group = 2130838098;
		public static final int nearby_people = 2130838099;
		public static final int network_status_arrow_right = 2130838100;
		public static final int new_recommend = 2130838101;
		public static final int no_bulksms_list_empty = 2130838102;
		public static final int no_conversationlist_notice = 2130838103;
		public static final int no_expression = 2130838104;
		public static final int no_recommend_friends_icon = 2130838105;
		public static final int no_selected_icon = 2130838106;
		public static final int no_smsbiblelist_icon = 2130838107;
		public static final int nosearch_contact_tip = 2130838108;
		public static final int notifacation_bar_expandedview_image = 2130838109;
		public static final int notifacation_bar_image = 2130838110;
		public static final int offline_36x36 = 2130838111;
		public static final int offline_60x60 = 2130838112;
		public static final int online_36x36 = 2130838113;
		public static final int online_60x60 = 2130838114;
		public static final int openapi_info_green_selector = 2130838115;
		public static final int openapi_play = 2130838116;
		public static final int openapi_stop = 2130838117;
		public static final int out_user_icon_center = 2130838118;
		public static final int pad_login_button_selector = 2130838119;
		/**
		 * This is 2130838120, separate from beside_pagecontrol_dot_select (2130837600). Both must
		 * stay distinct because callers can pick either one by name.
		 */
		public static final int pagecontrol_dot_select = 2130838120;
		public static final int pagecontrol_dot_unselect = 2130838121;
		public static final int personal_default = 2130838122;
		public static final int pf_composing_big = 2130838123;
		public static final int pf_composing_small = 2130838124;
		public static final int pic_viewer_btn_rotate_left = 2130838125;
		public static final int pic_viewer_btn_rotate_right = 2130838126;
		public static final int popmenu_item = 2130838127;
		public static final int popmenu_item_pressed = 2130838128;
		public static final int popup_menu_item_drawable = 2130838129;
		public static final int poupwindow_line = 2130838130;
		public static final int progress_bar_layer = 2130838131;
		public static final int progress_bg = 2130838132;
		public static final int progress_rotate = 2130838133;
		public static final int progress_round = 2130838134;
		public static final int pull_listview_arrow = 2130838135;
		public static final int qr_business_card_down_bg = 2130838136;
		public static final int qr_business_card_up_bg = 2130838137;
		public static final int qr_center_prinofen = 2130838138;
		public static final int radiobutton_checked = 2130838139;
		public static final int radiobutton_selector = 2130838140;
		public static final int radiobutton_unchecked = 2130838141;
		public static final int record_audio_bg = 2130838142;
		public static final int record_audio_icon = 2130838143;
		public static final int refuse_content = 2130838144;
		public static final int regester_input_bg_ok = 2130838145;
		public static final int register_bg = 2130838146;
		public static final int register_cancel = 2130838147;
		public static final int register_get_smscode = 2130838148;
		public static final int right_audio_animation = 2130838149;
		public static final int right_title_empty_bnt_drawable = 2130838150;
		public static final int right_title_empty_bnt_normal = 2130838151;
		public static final int right_title_empty_bnt_press = 2130838152;
		public static final int schedule_sms_button_selector = 2130838153;
		public static final int schedulesms_header_more_drawable = 2130838154;
		public static final int scrollbar_handle_accelerated_anim2 = 2130838155;
		public static final int scrollbar_handle_horizontal = 2130838156;
		public static final int scrollbar_handle_vertical = 2130838157;
		public static final int sel_contact_line = 2130838158;
		public static final int selcontact_btn_n = 2130838159;
		public static final int selcontact_btn_p = 2130838160;
		public static final int selcontact_titlebar_bg = 2130838161;
		public static final int select_contact_btn_selector = 2130838162;
		public static final int select_file_audio = 2130838163;
		public static final int select_file_down = 2130838164;
		public static final int select_file_pic = 2130838165;
		public static final int select_file_video = 2130838166;
		public static final int selector_dialog_float = 2130838167;
		public static final int selector_separator_line = 2130838168;
		public static final int selector_text_enable = 2130838169;
		public static final int send = 2130838170;
		public static final int send_f = 2130838171;
		public static final int send_image_number_bg = 2130838172;
		public static final int send_message_fail_drawable = 2130838173;
		public static final int send_message_fail_hover = 2130838174;
		public static final int send_message_fail_normal = 2130838175;
		public static final int send_message_pause = 2130838176;
		public static final int send_message_repay = 2130838177;
		public static final int send_p = 2130838178;
		public static final int send_sms = 2130838179;
		public static final int setbg_del_button = 2130838180;
		public static final int setting_about_checkversion_selector = 2130838181;
		public static final int setting_prinofen_introduce_selctor = 2130838182;
		public static final int setting_outlogin_red_selector = 2130838183;
		/**
		 * shi and shi1 are consecutive ids (2130838184 and 2130838185) but separate constants.
		 * Nothing here maps one to the other.
		 */
		public static final int shi = 2130838184;
		public static final int shi1 = 2130838185;
		public static final int shouchang = 2130838186;
		public static final int shuxian = 2130838187;
		public static final int silver = 2130838188;
		public static final int sms_birthday = 2130838189;
		public static final int sms_btn_title_left_selector = 2130838190;
		public static final int sms_btn_title_right_selector = 2130838191;
		public static final int sms_content_bg = 2130838192;
		public static final int sms_default = 2130838193;
		public static final int sms_delete_pop = 2130838194;
		public static final int sms_health = 2130838195;
		public static final int sms_login_bg = 2130838196;
		public static final int sms_love = 2130838197;
		public static final int sms_qibao = 2130838198;
		public static final int sms_selector_blue = 2130838199;
		public static final int sms_selector_blue_press = 2130838200;
		public static final int sms_status_bg = 2130838201;
		public static final int sms_time_bg = 2130838202;
		public static final int sms_title = 2130838203;
		public static final int sms_week = 2130838204;
		public static final int sms_xiao = 2130838205;
		public static final int space_message = 2130838206;
		public static final int speech_bg_4members = 2130838207;
		public static final int speech_bg_5members = 2130838208;
		public static final int speech_bg_members = 2130838209;
		public static final int speech_group_admin_add = 2130838210;
		public static final int status_types = 2130838211;
		public static final int system_message = 2130838212;
		public static final int system_service_line = 2130838213;
		public static final int tab_label_item_normal = 2130838214;
		public static final int tab_label_item_normal_left = 2130838215;
		public static final int tab_label_item_normal_right = 2130838216;
		public static final int tab_label_item_pressed = 2130838217;
		public static final int tab_label_item_selector = 2130838218;
		public static final int tab_label_item_selector_left = 2130838219;
		public static final int tab_label_item_selector_right = 2130838220;
		public static final int text_view_color_selector = 2130838221;
		public static final int textview_multisms_content_back = 2130838222;
		public static final int textview_multisms_sender_back = 2130838223;
		public static final int time_bg_shape = 2130838224;
		public static final int time_line = 2130838225;
		public static final int title_bar_icon_more1 = 2130838226;
		public static final int title_bar_icon_more2 = 2130838227;
		public static final int title_btn_left_n = 2130838228;
		public static final int title_btn_left_p = 2130838229;
		public static final int title_btn_right_n = 2130838230;
		public static final int title_btn_right_p = 2130838231;
		public static final int title_right_btn_disable = 2130838232;
		public static final int title_right_btn_n = 2130838233;
		public static final int title_right_btn_p = 2130838234;
		public static final int title_right_btn_selector = 2130838235;
		public static final int titlebar = 2130838236;
		public static final int titlebar_button_bg_normal = 2130838237;
		public static final int titlebar_icon_return = 2130838238;
		public static final int titlebar_icon_return_p = 2130838239;
		public static final int titlebar_right_btn_n = 2130838240;
		public static final int titlebar_right_btn_p = 2130838241;
		public static final int titlebar_right_btn_selector = 2130838242;
		public static final int toast_bg = 2130838243;
		/**
		 * uncheck and uncheck1 differ by 1 in value only because they are adjacent in the list.
		 * That difference says nothing about the drawables themselves.
		 */
		public static final int uncheck = 2130838244;
		public static final int uncheck1 = 2130838245;
		public static final int unread = 2130838246;
		public static final int verification_code_bg = 2130838247;
		public static final int verify_refresh = 2130838248;
		public static final int verify_refresh_bg = 2130838249;
		public static final int verify_refresh_btn_bg = 2130838250;
		public static final int verify_refresh_pressed_bg = 2130838251;
		public static final int video_btn_1 = 2130838252;
		public static final int video_btn_1_2 = 2130838253;
		public static final int video_btn_2 = 2130838254;
		public static final int video_btn_2_1 = 2130838255;
		public static final int video_btn_3 = 2130838256;
		public static final int video_btn_3_1 = 2130838257;
		public static final int video_btn_3_2 = 2130838258;
		public static final int video_btn_bg = 2130838259;
		public static final int video_btn_hungup_selector = 2130838260;
		public static final int video_btn_mute_selector = 2130838261;
		public static final int video_button_star = 2130838262;
		public static final int video_record_bg_selector = 2130838263;
		public static final int video_tips_1 = 2130838264;
		public static final int video_tips_2 = 2130838265;
		public static final int view_selector_background = 2130838266;
		public static final int wheel_bg = 2130838267;
		/**
		 * wheel_val ends the consecutive run that starts at ic_conversation_toolbar_select_photo.
		 * The next value used, transparent, skips 2130838269 through 2130838271.
		 */
		public static final int wheel_val = 2130838268;
		/**
		 * transparent is the only entry out of alphabetical order, yet its value, 2130838272
		 * (0x7F020300), is still the largest. So the whole list is ascending by value. The values
		 * are all distinct, which lets them serve as case labels in one switch. A duplicate value
		 * would make such a switch fail to compile, so any new constant needs a value not already
		 * used here.
		 */
		public static final int transparent = 2130838272;
	}

}
