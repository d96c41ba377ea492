package cn.com.prinofen.resource;

/**
 * The Class ResourceIds.
 * 
 */
public final class ResourceIds {

	/**
	 * The Class Drawable2.
	 */
	public static final class Drawable2 {

		/** The about_logo. */
		public static final int about_logo = 2130837504;

		/** The activity_ams_add_normal. */
		public static final int activity_ams_add_normal = 2130837505;

		/** The activity_bg. */
		public static final int activity_bg = 2130837506;

		/** The activity_bible_bg. */
		public static final int activity_bible_bg = 2130837507;

		/** The activity_home_photo. */
		public static final int activity_home_photo = 2130837508;

		/** The activity_home_photo_itemcontact. */
		public static final int activity_home_photo_itemcontact = 2130837509;

		/** The activity_home_photo_login. */
		public static final int activity_home_photo_login = 2130837510;

		/** The activity_home_photo_userinfo. */
		public static final int activity_home_photo_userinfo = 2130837511;

		/** The activity_information_2x_line. */
		public static final int activity_information_2x_line = 2130837512;

		/** The activity_information_bg. */
		public static final int activity_information_bg = 2130837513;

		/** The activity_information_x_line. */
		public static final int activity_information_x_line = 2130837514;

		/** The activity_smsbible_store. */
		public static final int activity_smsbible_store = 2130837515;

		/** The activity_smsbible_store_hover. */
		public static final int activity_smsbible_store_hover = 2130837516;

		/** The ams_app_default. */
		public static final int ams_app_default = 2130837517;

		/** The ams_brower_back. */
		public static final int ams_brower_back = 2130837518;

		/** The ams_brower_back_honer. */
		public static final int ams_brower_back_honer = 2130837519;

		/** The ams_brower_forward. */
		public static final int ams_brower_forward = 2130837520;

		/** The ams_brower_forward_hover. */
		public static final int ams_brower_forward_hover = 2130837521;

		/** The ams_brower_home. */
		public static final int ams_brower_home = 2130837522;

		/** The ams_brower_home_hover. */
		public static final int ams_brower_home_hover = 2130837523;

		/** The ams_brower_refresh. */
		public static final int ams_brower_refresh = 2130837524;

		/** The ams_brower_refresh_hover. */
		public static final int ams_brower_refresh_hover = 2130837525;

		/** The ams_item_selector. */
		public static final int ams_item_selector = 2130837526;

		/** The anim_delete_contact_1. */
		public static final int anim_delete_contact_1 = 2130837527;

		/** The anim_delete_contact_2. */
		public static final int anim_delete_contact_2 = 2130837528;

		/** The anim_delete_contact_3. */
		public static final int anim_delete_contact_3 = 2130837529;

		/** The anim_delete_contact_4. */
		public static final int anim_delete_contact_4 = 2130837530;

		/** The anim_delete_contact_5. */
		public static final int anim_delete_contact_5 = 2130837531;

		/** The anim_delete_contact_6. */
		public static final int anim_delete_contact_6 = 2130837532;

		/** The autio_play_anim_left1. */
		public static final int autio_play_anim_left1 = 2130837533;

		/** The autio_play_anim_left2. */
		public static final int autio_play_anim_left2 = 2130837534;

		/** The autio_play_anim_left3. */
		public static final int autio_play_anim_left3 = 2130837535;

		/** The autio_play_anim_left4. */
		public static final int autio_play_anim_left4 = 2130837536;

		/** The autio_play_anim_right1. */
		public static final int autio_play_anim_right1 = 2130837537;

		/** The autio_play_anim_right2. */
		public static final int autio_play_anim_right2 = 2130837538;

		/** The autio_play_anim_right3. */
		public static final int autio_play_anim_right3 = 2130837539;
	}

	/**
	 * The Class Id.
	 */
	public static final class Id {

		
		/** The activity_besideperson_allow_share_button_id. */
		public static final int activity_besideperson_allow_share_button_id;

		/** The activity_besideperson_no_data_image_id. */
		public static final int activity_besideperson_no_data_image_id;

		/** The activity_besideperson_no_data_textview_id. */
		public static final int activity_besideperson_no_data_textview_id;

		/** The activity_besideperson_no_data_view_id. */
		public static final int activity_besideperson_no_data_view_id;

		/** The activity_besideperson_no_share_view_id. */
		public static final int activity_besideperson_no_share_view_id;

		/** The add_group_btn. */
		public static final int add_group_btn;

		/** The beside_dialog_button_left. */
		public static final int beside_dialog_button_left;

		/** The beside_dialog_button_middle. */
		public static final int beside_dialog_button_middle;

		/** The beside_dialog_button_right. */
		public static final int beside_dialog_button_right;

		/** The beside_dialog_imageview_title_icon. */
		public static final int beside_dialog_imageview_title_icon;

		/** The beside_dialog_linearlayout_bottom. */
		public static final int beside_dialog_linearlayout_bottom;

		/** The beside_dialog_linearlayout_middle. */
		public static final int beside_dialog_linearlayout_middle;

		/** The beside_dialog_linearlayout_top. */
		public static final int beside_dialog_linearlayout_top;

		/** The beside_dialog_listview_middle. */
		public static final int beside_dialog_listview_middle;

		/** The beside_dialog_textview_middle. */
		public static final int beside_dialog_textview_middle;

		/** The beside_dialog_textview_title. */
		public static final int beside_dialog_textview_title;

		/** The beside_dialog_view_divider. */
		public static final int beside_dialog_view_divider;

		/** The beside_filter_person_sex_all. */
		public static final int beside_filter_person_sex_all;

		/** The beside_filter_person_sex_female. */
		public static final int beside_filter_person_sex_female;

		/** The beside_filter_person_sex_male. */
		public static final int beside_filter_person_sex_male;

		/** The beside_fragment_center. */
		public static final int beside_fragment_center;

		/** The beside_fragment_filter_list. */
		public static final int beside_fragment_filter_list;

		/** The beside_fragment_left. */
		public static final int beside_fragment_left;

		/** The beside_group_filter_distance_five. */
		public static final int beside_group_filter_distance_five;

		/** The beside_group_filter_distance_one. */
		public static final int beside_group_filter_distance_one;

		/** The beside_group_filter_distance_ten. */
		public static final int beside_group_filter_distance_ten;

		/** The beside_group_filter_distance_three. */
		public static final int beside_group_filter_distance_three;

		/** The beside_group_filter_distance_unlimited. */
		public static final int beside_group_filter_distance_unlimited;

		/** The beside_person_filter_online_halfhour. */
		public static final int beside_person_filter_online_halfhour;

		/** The beside_person_filter_online_hour. */
		public static final int beside_person_filter_online_hour;

		/** The beside_person_filter_online_oneday. */
		public static final int beside_person_filter_online_oneday;

		/** The beside_person_filter_online_threeday. */
		public static final int beside_person_filter_online_threeday;

		/** The beside_search_filter_distance_group. */
		public static final int beside_search_filter_distance_group;

		/** The beside_search_filter_person. */
		public static final int beside_search_filter_person;

		/** The button_expression_backspace. */
		public static final int button_expression_backspace;

		/** The checkbox_item. */
		public static final int checkbox_item;

		/** The delete_img. */
		public static final int delete_img;

		/** The expressionPageControl. */
		public static final int expressionPageControl;

		/** The expression_gridview_default. */
		public static final int expression_gridview_default;

		/** The filter_ok_btn. */
		public static final int filter_ok_btn;

		/** The fl_inner. */
		public static final int fl_inner;

		/** The fragment_title_bar_right_btn. */
		public static final int fragment_title_bar_right_btn;

		/** The fragment_title_bar_text. */
		public static final int fragment_title_bar_text;

		/** The gridview. */
		public static final int gridview;

		/** The group_around_btn. */
		public static final int group_around_btn;

		/** The imageview_smiley_image. */
		public static final int imageview_smiley_image;

		/** The item_beside_friend_ingroup_id. */
		public static final int item_beside_friend_ingroup_id;

		/** The item_besidegroup_loadmark_distance_id. */
		public static final int item_besidegroup_loadmark_distance_id;

		/** The item_besidegroup_loadmark_name_id. */
		public static final int item_besidegroup_loadmark_name_id;

		/** The item_besideperson_age_id. */
		public static final int item_besideperson_age_id;

		/** The item_besideperson_choiceflag_id. */
		public static final int item_besideperson_choiceflag_id;

		/** The item_besideperson_distance_id. */
		public static final int item_besideperson_distance_id;

		/** The item_besideperson_flag_parent_id. */
		public static final int item_besideperson_flag_parent_id;

		/** The item_besideperson_friend_id. */
		public static final int item_besideperson_friend_id;

		/** The item_besideperson_landmark_view_id. */
		public static final int item_besideperson_landmark_view_id;

		/** The item_besideperson_markflag_id. */
		public static final int item_besideperson_markflag_id;

		/** The item_besideperson_members_id. */
		public static final int item_besideperson_members_id;

		/** The item_besideperson_moodphrase_id. */
		public static final int item_besideperson_moodphrase_id;

		/** The item_besideperson_nickname_id. */
		public static final int item_besideperson_nickname_id;

		/** The item_besideperson_portrait_id. */
		public static final int item_besideperson_portrait_id;

		/** The item_besideperson_portrait_right_view_id. */
		public static final int item_besideperson_portrait_right_view_id;

		/** The item_besideperson_sex_id. */
		public static final int item_besideperson_sex_id;

		/** The linearlayout_expression_root. */
		public static final int linearlayout_expression_root;

		/** The people_around_btn. */
		public static final int people_around_btn;

		/** The pull_to_refresh_image. */
		public static final int pull_to_refresh_image;

		/** The pull_to_refresh_progress. */
		public static final int pull_to_refresh_progress;

		/** The pull_to_refresh_sub_text. */
		public static final int pull_to_refresh_sub_text;

		/** The pull_to_refresh_text. */
		public static final int pull_to_refresh_text;

		/** The radiobutton_item. */
		public static final int radiobutton_item;

		/** The scrollview. */
		public static final int scrollview;

		/** The textview_audio_msg_long_right. */
		public static final int textview_audio_msg_long_right = 2131493427;

		/** The textview_bulk_sms_status. */
		public static final int textview_bulk_sms_status = 2131493815;

		/** The textview_bulk_sms_time. */
		public static final int textview_bulk_sms_time = 2131493310;

		/** The textview_change_code. */
		public static final int textview_change_code = 2131493498;

		/** The textview_classicexpression. */
		public static final int textview_classicexpression = 2131493541;

		/** The textview_contact_moodphrase. */
		public static final int textview_contact_moodphrase = 2131493779;

		/** The textview_contact_nickname. */
		public static final int textview_contact_nickname = 2131493780;

		/** The textview_contact_option. */
		public static final int textview_contact_option = 2131493787;

		/** The textview_contact_relationship. */
		public static final int textview_contact_relationship = 2131493839;

		/** The textview_contact_service_status. */
		public static final int textview_contact_service_status = 2131493781;

		/** The textview_contact_status. */
		public static final int textview_contact_status = 2131493785;

		/** The textview_conversation_custom_first_menu. */
		public static final int textview_conversation_custom_first_menu = 2131493564;

		/** The textview_conversation_custom_forth_menu. */
		public static final int textview_conversation_custom_forth_menu = 2131493576;

		/** The textview_conversation_custom_second_menu. */
		public static final int textview_conversation_custom_second_menu = 2131493568;

		/** The textview_conversation_custom_third_menu. */
		public static final int textview_conversation_custom_third_menu = 2131493572;

		/** The textview_conversation_download_noti. */
		public static final int textview_conversation_download_noti = 2131493319;

		/** The textview_conversation_msgSendSms_title. */
		public static final int textview_conversation_msgSendSms_title = 2131493430;

		/** The textview_conversation_send_time. */
		public static final int textview_conversation_send_time = 2131493320;

		/** The textview_description. */
		public static final int textview_description = 2131493513;

		/** The textview_dg_membername. */
		public static final int textview_dg_membername = 2131493910;

		/** The textview_discuss_name. */
		public static final int textview_discuss_name = 2131493800;

		/** The textview_dynamicexpression. */
		public static final int textview_dynamicexpression = 2131493544;

		/** The textview_prinofen_number. */
		public static final int textview_prinofen_number = 2131494019;

		/** The textview_group_category. */
		public static final int textview_group_category = 2131493661;

		/** The textview_group_category_title. */
		public static final int textview_group_category_title = 2131493660;

		/** The textview_group_name. */
		public static final int textview_group_name = 2131493782;

		/** The textview_group_receivepolicy. */
		public static final int textview_group_receivepolicy = 2131493834;

		/** The textview_groupinfo. */
		public static final int textview_groupinfo = 2131493829;

		/** The textview_groupname. */
		public static final int textview_groupname = 2131493828;

		/** The textview_groupstatus. */
		public static final int textview_groupstatus = 2131493833;

		/** The textview_id_fontnumber. */
		public static final int textview_id_fontnumber = 2131493013;

		/** The textview_impresa. */
		public static final int textview_impresa = 2131493687;

		/** The textview_item. */
		public static final int textview_item;

		/** The textview_jianjie. */
		public static final int textview_jianjie = 2131493729;

		/** The textview_loading. */
		public static final int textview_loading = 2131494015;

		/** The textview_localname. */
		public static final int textview_localname = 2131493972;

		/** The textview_location_address. */
		public static final int textview_location_address = 2131493362;

		/** The textview_map_pop. */
		public static final int textview_map_pop = 2131493070;

		/** The textview_message. */
		public static final int textview_message;

		/** The textview_middle. */
		public static final int textview_middle = 2131493474;

		/** The textview_msg_content. */
		public static final int textview_msg_content = 2131493767;

		/** The textview_msg_content_tip. */
		public static final int textview_msg_content_tip = 2131493867;

		/** The textview_msg_content_tip_item. */
		public static final int textview_msg_content_tip_item = 2131493868;

		/** The textview_msg_count. */
		public static final int textview_msg_count = 2131493795;

		/** The textview_msg_create_time. */
		public static final int textview_msg_create_time = 2131493766;

		/** The textview_msg_outcard_content. */
		public static final int textview_msg_outcard_content = 2131493376;

		/** The textview_msg_outcard_source. */
		public static final int textview_msg_outcard_source = 2131493377;

		/** The textview_msg_ower_name. */
		public static final int textview_msg_ower_name = 2131493364;

		/** The textview_msg_sender. */
		public static final int textview_msg_sender = 2131493335;

		/** The textview_msg_sender_prinofen_num. */
		public static final int textview_msg_sender_prinofen_num = 2131493366;

		/** The textview_msg_sender_phone_num. */
		public static final int textview_msg_sender_phone_num = 2131493367;

		/** The textview_msg_text. */
		public static final int textview_msg_text = 2131493378;

		/** The textview_msg_time. */
		public static final int textview_msg_time = 2131493769;

		/** The textview_msg_user. */
		public static final int textview_msg_user = 2131493866;

		/** The textview_multimg_num. */
		public static final int textview_multimg_num = 2131493363;

		/** The textview_multisms_content. */
		public static final int textview_multisms_content = 2131493313;

		/** The textview_multisms_sender. */
		public static final int textview_multisms_sender = 2131493311;

		/** The textview_network_status. */
		public static final int textview_network_status = 2131493520;

		/** The textview_new_create. */
		public static final int textview_new_create = 2131493799;

		/** The textview_newexpression. */
		public static final int textview_newexpression = 2131493538;

		/** The textview_nickname. */
		public static final int textview_nickname = 2131493686;

		/** The textview_noSearchGroupmember. */
		public static final int textview_noSearchGroupmember = 2131493014;

		/** The textview_online_status. */
		public static final int textview_online_status = 2131493973;

		/** The textview_pgroup_add_group. */
		public static final int textview_pgroup_add_group = 2131493679;

		/** The textview_pgroup_info_exit. */
		public static final int textview_pgroup_info_exit = 2131493682;

		/** The textview_pgroup_info_members_num. */
		public static final int textview_pgroup_info_members_num = 2131493672;

		/** The textview_pgroup_info_name. */
		public static final int textview_pgroup_info_name = 2131493659;

		/** The textview_pgroup_info_notice. */
		public static final int textview_pgroup_info_notice = 2131493662;

		/** The textview_pgroup_look_members. */
		public static final int textview_pgroup_look_members = 2131493671;

		/** The textview_pgroup_send_message. */
		public static final int textview_pgroup_send_message = 2131493676;

		/** The textview_public_platform_info_address. */
		public static final int textview_public_platform_info_address = 2131493694;

		/** The textview_public_platform_info_address_hint. */
		public static final int textview_public_platform_info_address_hint = 2131493693;

		/** The textview_public_platform_info_email. */
		public static final int textview_public_platform_info_email = 2131493692;

		/** The textview_public_platform_info_email_hint. */
		public static final int textview_public_platform_info_email_hint = 2131493691;

		/** The textview_public_platform_info_industry. */
		public static final int textview_public_platform_info_industry = 2131493696;

		/** The textview_public_platform_info_industry_hint. */
		public static final int textview_public_platform_info_industry_hint = 2131493695;

		/** The textview_public_platform_info_notify_switch. */
		public static final int textview_public_platform_info_notify_switch = 2131493698;

		/** The textview_public_platform_info_tel. */
		public static final int textview_public_platform_info_tel = 2131493690;

		/** The textview_public_platform_info_tel_hint. */
		public static final int textview_public_platform_info_tel_hint = 2131493689;

		/** The textview_public_platform_separator. */
		public static final int textview_public_platform_separator = 2131493877;

		/** The textview_publicinfo. */
		public static final int textview_publicinfo = 2131493976;

		/** The textview_publicname. */
		public static final int textview_publicname = 2131493975;

		/** The textview_reject_result. */
		public static final int textview_reject_result = 2131493216;

		/** The textview_schedulesms_message_content. */
		public static final int textview_schedulesms_message_content = 2131493845;

		/** The textview_schedulesms_message_receiver. */
		public static final int textview_schedulesms_message_receiver = 2131493844;

		/** The textview_schedulesms_message_time. */
		public static final int textview_schedulesms_message_time = 2131493843;

		/** The textview_select_group. */
		public static final int textview_select_group = 2131492943;

		/** The textview_selectprovince_listitem_provincename. */
		public static final int textview_selectprovince_listitem_provincename = 2131493851;

		/** The textview_sex. */
		public static final int textview_sex = 2131493970;

		/** The textview_smsbible_content. */
		public static final int textview_smsbible_content = 2131493857;

		/** The textview_smsbible_footerview_loading. */
		public static final int textview_smsbible_footerview_loading = 2131493643;

		/** The textview_smsbible_name. */
		public static final int textview_smsbible_name = 2131493860;

		/** The textview_smsbible_number. */
		public static final int textview_smsbible_number = 2131493861;

		/** The textview_smsbiblelist_hint1. */
		public static final int textview_smsbiblelist_hint1 = 2131493183;

		/** The textview_smsbiblelist_hint2. */
		public static final int textview_smsbiblelist_hint2 = 2131493184;

		/** The textview_time_tip. */
		public static final int textview_time_tip = 2131493792;

		/** The textview_title. */
		public static final int textview_title = 2131493471;

		/** The textview_user_name. */
		public static final int textview_user_name = 2131493765;

		/** The textview_userinfo_age. */
		public static final int textview_userinfo_age = 2131493108;

		/** The textview_userinfo_birthday. */
		public static final int textview_userinfo_birthday = 2131493111;

		/** The textview_userinfo_blood_type. */
		public static final int textview_userinfo_blood_type = 2131493109;

		/** The textview_userinfo_city. */
		public static final int textview_userinfo_city = 2131493114;

		/** The textview_userinfo_city_gone. */
		public static final int textview_userinfo_city_gone = 2131493613;

		/** The textview_userinfo_country. */
		public static final int textview_userinfo_country = 2131493112;

		/** The textview_userinfo_prinofen_intimate. */
		public static final int textview_userinfo_prinofen_intimate = 2131493102;

		/** The textview_userinfo_prinofen_name. */
		public static final int textview_userinfo_prinofen_name = 2131493635;

		/** The textview_userinfo_prinofen_name_layout. */
		public static final int textview_userinfo_prinofen_name_layout = 2131493606;

		/** The textview_userinfo_prinofen_number. */
		public static final int textview_userinfo_prinofen_number = 2131493738;

		/** The textview_userinfo_gender_id. */
		public static final int textview_userinfo_gender_id = 2131493107;

		/** The textview_userinfo_mobilenumber. */
		public static final int textview_userinfo_mobilenumber = 2131493105;

		/** The textview_userinfo_province. */
		public static final int textview_userinfo_province = 2131493113;

		/** The textview_userinfo_region. */
		public static final int textview_userinfo_region = 2131494020;

		/** The textview_verify_code_errors. */
		public static final int textview_verify_code_errors = 2131493491;

		/** The textview_verify_title. */
		public static final int textview_verify_title = 2131493490;

		/** The textview_verifycode_tips. */
		public static final int textview_verifycode_tips = 2131493492;

		/** The third_picker. */
		public static final int third_picker = 2131493962;

		/** The time. */
		public static final int time = 2131493850;

		/** The timepicker_input. */
		public static final int timepicker_input = 2131493546;

		/** The tip_layout. */
		public static final int tip_layout = 2131493049;

		/** The title_layout. */
		public static final int title_layout = 2131493501;

		/** The title_ll. */
		public static final int title_ll = 2131493265;

		/** The title_main_layout. */
		public static final int title_main_layout = 2131494030;

		/** The title_tip. */
		public static final int title_tip = 2131493506;

		/** The titlebar_right_btn. */
		public static final int titlebar_right_btn = 2131494034;

		/** The toast_caiyun_root. */
		public static final int toast_caiyun_root = 2131494007;

		/** The toast_layout. */
		public static final int toast_layout = 2131493579;

		/** The toast_layout_root. */
		public static final int toast_layout_root = 2131494009;

		/** The toast_tv. */
		public static final int toast_tv = 2131493580;

		/** The top. */
		public static final int top = 2131492915;

		/** The tvDownloadFileIcon. */
		public static final int tvDownloadFileIcon = 2131493726;

		/** The tvDownloadFileName. */
		public static final int tvDownloadFileName = 2131493727;

		/** The tvLocalFile. */
		public static final int tvLocalFile = 2131493721;

		/** The tv_content. */
		public static final int tv_content = 2131492995;

		/** The tv_prinofen_copyright. */
		public static final int tv_prinofen_copyright = 2131492939;

		/** The tv_prinofen_voice. */
		public static final int tv_prinofen_voice = 2131492934;

		/** The tv_file_trsf_cannot_preview. */
		public static final int tv_file_trsf_cannot_preview = 2131493655;

		/** The tv_file_trsf_category. */
		public static final int tv_file_trsf_category = 2131493345;

		/** The tv_file_trsf_filename. */
		public static final int tv_file_trsf_filename = 2131493348;

		/** The tv_file_trsf_filesize. */
		public static final int tv_file_trsf_filesize = 2131493349;

		/** The tv_file_trsf_fsize. */
		public static final int tv_file_trsf_fsize = 2131493648;

		/** The tv_file_trsf_percent. */
		public static final int tv_file_trsf_percent = 2131493652;

		/** The tv_file_trsf_state. */
		public static final int tv_file_trsf_state = 2131493653;

		/** The tv_file_trsf_tstate. */
		public static final int tv_file_trsf_tstate = 2131493346;

		/** The tv_gamelink_desc. */
		public static final int tv_gamelink_desc = 2131493356;

		/** The tv_gamelink_title. */
		public static final int tv_gamelink_title = 2131493354;

		/** The tv_groups_qrcode. */
		public static final int tv_groups_qrcode = 2131493668;

		/** The tv_imgage_choose. */
		public static final int tv_imgage_choose = 2131493028;

		/** The tv_imgage_size. */
		public static final int tv_imgage_size = 2131493032;

		/** The tv_imgage_source. */
		public static final int tv_imgage_source = 2131493031;

		/** The tv_item_contact_header. */
		public static final int tv_item_contact_header = 2131493771;

		/** The tv_mail_content. */
		public static final int tv_mail_content = 2131493325;

		/** The tv_mail_from. */
		public static final int tv_mail_from = 2131493322;

		/** The tv_mail_time. */
		public static final int tv_mail_time = 2131493324;

		/** The tv_mail_title. */
		public static final int tv_mail_title = 2131493323;

		/** The tv_more_clear_record. */
		public static final int tv_more_clear_record = 2131493425;

		/** The tv_more_cloud_record. */
		public static final int tv_more_cloud_record = 2131493424;

		/** The tv_msg_gamelink_source. */
		public static final int tv_msg_gamelink_source = 2131493357;

		/** The tv_public_platform_qrcode. */
		public static final int tv_public_platform_qrcode = 2131493702;

		/** The tv_se_content. */
		public static final int tv_se_content = 2131493440;

		/** The tv_se_time. */
		public static final int tv_se_time = 2131493438;

		/** The tv_se_title. */
		public static final int tv_se_title = 2131493437;

		/** The tv_up_item. */
		public static final int tv_up_item = 2131493836;

		/** The txt_child_count. */
		public static final int txt_child_count = 2131493752;

		/** The txt_choose_count. */
		public static final int txt_choose_count = 2131493598;

		/** The txt_cluster_name. */
		public static final int txt_cluster_name = 2131493881;

		/** The txt_cluster_receive_policy. */
		public static final int txt_cluster_receive_policy = 2131493883;

		/** The txt_cluster_state. */
		public static final int txt_cluster_state = 2131493882;

		/** The txt_contacts_feelings. */
		public static final int txt_contacts_feelings = 2131493889;

		/** The txt_contacts_nickname. */
		public static final int txt_contacts_nickname = 2131493887;

		/** The txt_contacts_service_state. */
		public static final int txt_contacts_service_state = 2131493888;

		/** The txt_content. */
		public static final int txt_content = 2131493922;

		/** The txt_conversation_time. */
		public static final int txt_conversation_time = 2131493923;

		/** The txt_discussion_establish. */
		public static final int txt_discussion_establish = 2131493898;

		/** The txt_discussion_name. */
		public static final int txt_discussion_name = 2131493894;

		/** The txt_display_title. */
		public static final int txt_display_title = 2131493921;

		/** The txt_divider_display_title. */
		public static final int txt_divider_display_title = 2131493925;

		/** The txt_friends_of_public_count. */
		public static final int txt_friends_of_public_count = 2131493917;

		/** The txt_group_name. */
		public static final int txt_group_name = 2131493751;

		/** The txt_loading. */
		public static final int txt_loading = 2131493842;

		/** The txt_name. */
		public static final int txt_name = 2131493912;

		/** The txt_result. */
		public static final int txt_result = 2131493221;

		/** The txt_title. */
		public static final int txt_title = 2131493591;

		/** The txt_unread_count. */
		public static final int txt_unread_count = 2131493924;

		/** The use_img. */
		public static final int use_img = 2131493209;

		/** The user_data_layout_id. */
		public static final int user_data_layout_id = 2131493259;

		/** The user_decription. */
		public static final int user_decription = 2131493987;

		/** The user_header_img. */
		public static final int user_header_img;

		/** The user_icon. */
		public static final int user_icon = 2131493985;

		/** The user_icon_center. */
		public static final int user_icon_center = 2131493990;

		/** The user_icon_center_layout. */
		public static final int user_icon_center_layout = 2131493989;

		/** The user_mood_text. */
		public static final int user_mood_text;

		/** The user_name. */
		public static final int user_name = 2131493986;

		/** The user_name_text. */
		public static final int user_name_text;

		/** The userinfo. */
		public static final int userinfo = 2131493141;

		/** The userinfolayout. */
		public static final int userinfolayout = 2131493969;

		/** The username. */
		public static final int username = 2131493042;

		/** The username_edit. */
		public static final int username_edit = 2131492958;

		/** The username_fixed. */
		public static final int username_fixed = 2131492959;

		/** The username_layout. */
		public static final int username_layout = 2131493041;

		/** The username_view. */
		public static final int username_view = 2131493217;

		/** The vState. */
		public static final int vState = 2131493880;

		/** The vipState. */
		public static final int vipState = 2131493382;

		/** The volumeAnimationView. */
		public static final int volumeAnimationView = 2131493484;

		/** The vp_image. */
		public static final int vp_image = 2131493021;

		/** The verify_cancel. */
		public static final int verify_cancel = 2131493499;

		/** The verify_ok. */
		public static final int verify_ok = 2131493500;

		/** The video_icon. */
		public static final int video_icon = 2131493384;

		/** The video_message. */
		public static final int video_message = 2131493385;

		/** The video_start_button. */
		public static final int video_start_button = 2131493386;

		/** The video_start_layout. */
		public static final int video_start_layout = 2131493435;

		/** The video_time. */
		public static final int video_time = 2131493387;

		/** The videoTime. */
		public static final int videoTime = 2131493317;

		/** The view_1. */
		public static final int view_1 = 2131493814;

		/** The view_2. */
		public static final int view_2 = 2131493816;

		/** The view_action_add_friend. */
		public static final int view_action_add_friend = 2131493618;

		/** The view_action_remove_friend. */
		public static final int view_action_remove_friend = 2131493620;

		/** The view_action_send_msg. */
		public static final int view_action_send_msg = 2131493616;

		/** The view_add_contact_layout. */
		public static final int view_add_contact_layout = 2131493614;

		/** The view_addtbrplaceholder_toolbar. */
		public static final int view_addtbrplaceholder_toolbar = 2131493458;

		/** The view_between_add_exit. */
		public static final int view_between_add_exit = 2131493680;

		/** The view_between_clear_add. */
		public static final int view_between_clear_add = 2131493677;

		/** The view_business_card. */
		public static final int view_business_card = 2131493448;

		/** The view_cluster_icon. */
		public static final int view_cluster_icon = 2131493878;

		/** The view_contacts_action. */
		public static final int view_contacts_action = 2131493615;

		/** The view_contacts_icon. */
		public static final int view_contacts_icon = 2131493885;

		/** The view_contacts_text. */
		public static final int view_contacts_text = 2131493899;

		/** The view_content. */
		public static final int view_content = 2131493864;

		/** The view_conversation_item. */
		public static final int view_conversation_item = 2131493918;

		/** The view_conversation_toolbar. */
		public static final int view_conversation_toolbar = 2131493441;

		/** The view_discussion_establish_icon. */
		public static final int view_discussion_establish_icon = 2131493896;

		/** The view_discussion_icon. */
		public static final int view_discussion_icon = 2131493891;

		/** The view_divider. */
		public static final int view_divider = 2131493472;

		/** The view_divider_bottom. */
		public static final int view_divider_bottom = 2131493476;

		/** The view_empty. */
		public static final int view_empty = 2131493711;

		/** The view_empty_contacts_list. */
		public static final int view_empty_contacts_list = 2131493593;

		/** The view_expression. */
		public static final int view_expression = 2131493442;

		/** The view_expressionPageControl. */
		public static final int view_expressionPageControl = 2131493534;

		/** The view_file_toolbar. */
		public static final int view_file_toolbar = 2131493452;

		/** The view_friends_of_public. */
		public static final int view_friends_of_public = 2131493916;

		/** The view_friends_of_recommend. */
		public static final int view_friends_of_recommend = 2131493914;

		/** The view_imgage_choose. */
		public static final int view_imgage_choose = 2131493026;

		/** The view_imgage_source. */
		public static final int view_imgage_source = 2131493029;

		/** The view_invite_discuss. */
		public static final int view_invite_discuss = 2131493450;

		/** The view_layer. */
		public static final int view_layer = 2131493762;

		/** The view_loading. */
		public static final int view_loading = 2131493594;

		/** The view_loading_members_hint. */
		public static final int view_loading_members_hint = 2131493641;

		/** The view_map. */
		public static final int view_map = 2131493454;

		/** The view_more_toolbar. */
		public static final int view_more_toolbar = 2131493456;

		/** The view_moretbrplaceholder_toolbar. */
		public static final int view_moretbrplaceholder_toolbar = 2131493460;

		/** The view_no_data. */
		public static final int view_no_data = 2131493595;

		/** The view_no_search_data. */
		public static final int view_no_search_data = 2131493587;

		/** The view_norecommend. */
		public static final int view_norecommend = 2131493123;

		/** The view_public_platform_info_divideline1. */
		public static final int view_public_platform_info_divideline1 = 2131493700;

		/** The view_public_platform_info_divideline2. */
		public static final int view_public_platform_info_divideline2 = 2131493704;

		/** The view_receive_layer. */
		public static final int view_receive_layer = 2131493381;

		/** The view_search_box. */
		public static final int view_search_box = 2131493583;

		/** The view_select_photo. */
		public static final int view_select_photo = 2131493444;

		/** The view_send_layer. */
		public static final int view_send_layer = 2131493434;

		/** The view_syspublic_platform_info_division. */
		public static final int view_syspublic_platform_info_division = 2131493733;

		/** The view_title_bar. */
		public static final int view_title_bar = 2131493590;

		/** The view_top. */
		public static final int view_top = 2131493600;

		/** The view_user_icon. */
		public static final int view_user_icon = 2131493984;

		/** The view_video_chat. */
		public static final int view_video_chat = 2131493446;

		/** The viewholder_tag. */
		public static final int viewholder_tag = 2131492896;

		/** The viewpager_openapi_root. */
		public static final int viewpager_openapi_root = 2131493549;

		/** The viewpagerFetionexpression. */
		public static final int viewpagerFetionexpression;

		/** The waiting_layout. */
		public static final int waiting_layout = 2131493199;

		/** The wb_content. */
		public static final int wb_content = 2131493625;

		/** The webview. */
		public static final int webview;

		/** The webview_ams_browser. */
		public static final int webview_ams_browser = 2131492950;

		/** The webview_navigate. */
		public static final int webview_navigate = 2131492949;

		/** The webview_progressbar. */
		public static final int webview_progressbar = 2131492951;

		/** The year. */
		public static final int year = 2131493528;

		/** The zero_show. */
		public static final int zero_show = 2131493191;

		// These ids are assigned at class initialization, so they are not compile-time constants.
		static {
			// Every field in Id declared without an initializer is a blank final, and this block
			// must assign each of them exactly once. If a line here is removed, duplicated, or
			// also given an initializer at its declaration, the class no longer compiles. Because
			// these fields are not constant variables, other classes read them from Id at run
			// time, and doing so first initializes Id. They also cannot be used as switch case
			// labels or annotation element values, unlike fields such as textview_title that are
			// initialized where they are declared. Every right-hand side is a literal and no line
			// reads another field, so reordering the lines changes nothing. The first five values
			// sit in the consecutive run 2131493269 to 2131493273, but not in name order:
			// no_share_view_id has the lowest value, followed by allow_share, no_data_view,
			// no_data_image and no_data_textview.
			activity_besideperson_allow_share_button_id = 2131493270;
			activity_besideperson_no_data_image_id = 2131493272;
			activity_besideperson_no_data_textview_id = 2131493273;
			activity_besideperson_no_data_view_id = 2131493271;
			activity_besideperson_no_share_view_id = 2131493269;
			add_group_btn = 2131493295;
			// The beside_dialog fields cover 2131493222 to 2131493232 with no gaps. The lines here
			// follow name order, not value order: linearlayout_top is 2131493222, the lowest, and
			// button_right is 2131493232, the highest.
			beside_dialog_button_left = 2131493230;
			beside_dialog_button_middle = 2131493231;
			beside_dialog_button_right = 2131493232;
			beside_dialog_imageview_title_icon = 2131493223;
			beside_dialog_linearlayout_bottom = 2131493229;
			beside_dialog_linearlayout_middle = 2131493226;
			beside_dialog_linearlayout_top = 2131493222;
			beside_dialog_listview_middle = 2131493228;
			beside_dialog_textview_middle = 2131493227;
			beside_dialog_textview_title = 2131493224;
			beside_dialog_view_divider = 2131493225;
			// Within the sex filters, all is 2131493243, male 2131493244 and female 2131493245.
			// The line order puts female before male, the reverse of their values.
			// beside_search_filter_person (2131493241) and filter_ok_btn (2131493242) come just
			// below this group.
			beside_filter_person_sex_all = 2131493243;
			beside_filter_person_sex_female = 2131493245;
			beside_filter_person_sex_male = 2131493244;
			// beside_fragment_left (2131493257) is one below beside_fragment_center (2131493258),
			// even though center is assigned first. beside_fragment_filter_list is 2131493268,
			// just below activity_besideperson_no_share_view_id at 2131493269.
			beside_fragment_center = 2131493258;
			beside_fragment_filter_list = 2131493268;
			beside_fragment_left = 2131493257;
			// The distance filters are in name order here, but their values rise with the distance
			// named. one is 2131493251, three 2131493252, five 2131493253, ten 2131493254 and
			// unlimited 2131493255.
			beside_group_filter_distance_five = 2131493253;
			beside_group_filter_distance_one = 2131493251;
			beside_group_filter_distance_ten = 2131493254;
			beside_group_filter_distance_three = 2131493252;
			beside_group_filter_distance_unlimited = 2131493255;
			// The online filters rise with the span named: halfhour 2131493246, hour 2131493247,
			// oneday 2131493248, threeday 2131493249. beside_search_filter_distance_group, on the
			// line after threeday, takes 2131493250 and so sits between the online run and the
			// distance run.
			beside_person_filter_online_halfhour = 2131493246;
			beside_person_filter_online_hour = 2131493247;
			beside_person_filter_online_oneday = 2131493248;
			beside_person_filter_online_threeday = 2131493249;
			beside_search_filter_distance_group = 2131493250;
			beside_search_filter_person = 2131493241;
			button_expression_backspace = 2131493304;
			checkbox_item = 2131493234;
			// delete_img is 2131493299, one above item_besidegroup_loadmark_distance_id
			// (2131493298).
			delete_img = 2131493299;
			// expressionPageControl is 2131493240. view_expressionPageControl, declared elsewhere
			// in Id, holds 2131493534. The names differ only by a prefix, so the two must not be
			// swapped. This value directly follows linearlayout_expression_root (2131493238) and
			// viewpagerFetionexpression (2131493239).
			expressionPageControl = 2131493240;
			// expression_gridview_default (2131493301), imageview_smiley_image (2131493303) and
			// button_expression_backspace (2131493304) form a group apart from the expression
			// root, pager and page control at 2131493238 to 2131493240.
			expression_gridview_default = 2131493301;
			filter_ok_btn = 2131493242;
			// fl_inner (2131493305) is one below pull_to_refresh_image (2131493306). Assigning it
			// here does not depend on the pull_to_refresh lines that follow, since each line
			// stands alone.
			fl_inner = 2131493305;
			// The fragment title bar pair takes 2131493274 (text, assigned next) and 2131493275
			// (right_btn), directly after the activity_besideperson run that ends at 2131493273.
			// titlebar_right_btn, assigned inline as 2131494034, is a different field.
			fragment_title_bar_right_btn = 2131493275;
			fragment_title_bar_text = 2131493274;
			// gridview (2131492864), webview (2131492865) and scrollview (2131492866) are the
			// three smallest values in this block and are consecutive. They lie 358 below the next
			// lowest, beside_dialog_linearlayout_top at 2131493222.
			gridview = 2131492864;
			group_around_btn = 2131493264;
			imageview_smiley_image = 2131493303;
			// item_beside_friend_ingroup_id (2131493294) and add_group_btn (2131493295) sit
			// directly after the item_besideperson run. The group loadmark fields follow: name_id
			// at 2131493296 and distance_id at 2131493298.
			item_beside_friend_ingroup_id = 2131493294;
			item_besidegroup_loadmark_distance_id = 2131493298;
			item_besidegroup_loadmark_name_id = 2131493296;
			// The item_besideperson fields fall between 2131493277 (landmark_view_id) and
			// 2131493293 (moodphrase_id). Their lines follow name order, so the values jump
			// around, for example age_id at 2131493291 before choiceflag_id at 2131493283.
			item_besideperson_age_id = 2131493291;
			item_besideperson_choiceflag_id = 2131493283;
			item_besideperson_distance_id = 2131493278;
			item_besideperson_flag_parent_id = 2131493282;
			item_besideperson_friend_id = 2131493289;
			item_besideperson_landmark_view_id = 2131493277;
			item_besideperson_markflag_id = 2131493284;
			item_besideperson_members_id = 2131493292;
			item_besideperson_moodphrase_id = 2131493293;
			item_besideperson_nickname_id = 2131493287;
			item_besideperson_portrait_id = 2131493280;
			item_besideperson_portrait_right_view_id = 2131493285;
			item_besideperson_sex_id = 2131493288;
			// linearlayout_expression_root is 2131493238. people_around_btn (2131493263, on the
			// next line) and group_around_btn (2131493264, two lines down) are consecutive.
			// title_ll, assigned inline, takes the next value, 2131493265.
			linearlayout_expression_root = 2131493238;
			people_around_btn = 2131493263;
			// The pull_to_refresh fields take 2131493306 (image), 2131493307 (progress),
			// 2131493308 (text) and 2131493309 (sub_text). The lines list sub_text before text,
			// the reverse of their values.
			pull_to_refresh_image = 2131493306;
			pull_to_refresh_progress = 2131493307;
			pull_to_refresh_sub_text = 2131493309;
			pull_to_refresh_text = 2131493308;
			radiobutton_item = 2131493235;
			scrollview = 2131492866;
			// textview_item and textview_message are declared among textview_ fields that are
			// initialized inline, yet they get their values only here. To move either one to an
			// inline initializer, delete its line in this block in the same edit. Their values,
			// 2131493233 and 2131493236, bracket checkbox_item (2131493234) and radiobutton_item
			// (2131493235).
			textview_item = 2131493233;
			textview_message = 2131493236;
			// user_header_img, user_name_text and user_mood_text take 2131493260, 2131493261 and
			// 2131493262. They are separate from user_icon (2131493985) and user_name
			// (2131493986), which are assigned inline, so the similar names do not share values.
			user_header_img = 2131493260;
			user_mood_text = 2131493262;
			user_name_text = 2131493261;
			// viewpagerFetionexpression is 2131493239, between linearlayout_expression_root
			// (2131493238) and expressionPageControl (2131493240). It is the only field in Id with
			// this mixed-case name form that gets its value in this block.
			viewpagerFetionexpression = 2131493239;
			// webview (2131492865) is a different field from webview_ams_browser (2131492950) and
			// webview_navigate (2131492949), which are initialized at their declarations.
			webview = 2131492865;
		}
	}

}
