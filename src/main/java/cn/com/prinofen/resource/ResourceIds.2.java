package cn.com.prinofen.resource;

/**
 * Holder for int resource identifiers. It is final and holds only static members, so nothing here
 * carries state. Each field that has an initializer is a compile-time constant. Java copies such a
 * value into every class that reads it, so a changed value reaches callers only once they are
 * recompiled as well.
 */
public final class ResourceIds {
	/**
	 * String identifiers. Being compile-time constants, they can serve as switch case labels, and
	 * two labels in one switch may not share a value. Entries are listed by field name, not by
	 * value, so neighbours in the list need not be neighbours in number.
	 */
	public static final class StringIds {
		public static final int activity_pg_conversation_someone_join = 2131559593;
		/**
		 * An example of list order differing from value order: cancel is 2131559600 but join,
		 * listed after it, is 2131559599.
		 */
		public static final int activity_pg_list_cancel = 2131559600;
		public static final int activity_pg_list_join = 2131559599;
		public static final int activity_pg_list_join_group = 2131559601;
		public static final int activity_pg_list_join_tip = 2131559602;
		/**
		 * Public platform contact entries. Their values run roughly from 2131559312 to 2131559345,
		 * but the clear-history entries ending in not_accept and sucess sit at 2131559495 and
		 * 2131559496, so a shared name prefix does not mean a shared value range.
		 */
		public static final int activity_public_platform_contact_cancel_attention_close_clean = 2131559343;
		public static final int activity_public_platform_contact_cancel_attention_tip = 2131559331;
		public static final int activity_public_platform_contact_clear_history_not_accept = 2131559495;
		public static final int activity_public_platform_contact_clear_history_record = 2131559344;
		public static final int activity_public_platform_contact_clear_history_sucess = 2131559496;
		public static final int activity_public_platform_contact_info_address = 2131559326;
		public static final int activity_public_platform_contact_info_attention = 2131559312;
		public static final int activity_public_platform_contact_info_attention_fail = 2131559314;
		public static final int activity_public_platform_contact_info_attention_success = 2131559313;
		public static final int activity_public_platform_contact_info_cancel_attention_fail = 2131559330;
		public static final int activity_public_platform_contact_info_cancel_attention_success = 2131559329;
		public static final int activity_public_platform_contact_info_check_message = 2131559338;
		public static final int activity_public_platform_contact_info_clearrecord_message = 2131559337;
		public static final int activity_public_platform_contact_info_description = 2131559335;
		public static final int activity_public_platform_contact_info_email = 2131559325;
		public static final int activity_public_platform_contact_info_get_info_fail = 2131559315;
		public static final int activity_public_platform_contact_info_history_message = 2131559336;
		public static final int activity_public_platform_contact_info_impresa = 2131559323;
		public static final int activity_public_platform_contact_info_industry = 2131559327;
		public static final int activity_public_platform_contact_info_more = 2131559319;
		public static final int activity_public_platform_contact_info_notify_switch = 2131559328;
		public static final int activity_public_platform_contact_info_tel = 2131559324;
		public static final int activity_public_platform_contact_info_title = 2131559345;
		public static final int activity_public_platform_contact_no_friends = 2131559317;
		public static final int activity_public_platform_contact_server_error = 2131559316;
		public static final int activity_public_platform_contact_so_more = 2131559318;
		/**
		 * This entry sits after so_more rather than in name order. Position here has no effect,
		 * since callers refer to each value by its field name.
		 */
		public static final int activity_public_platform_contact_is_friends = 2131559320;
		public static final int activity_register_already_register_prinofen = 2131559096;
		public static final int activity_register_button = 2131559082;
		public static final int activity_register_digit_password_error = 2131559095;
		public static final int activity_register_fetionservice_webview = 2131559463;
		public static final int activity_register_get_smscode = 2131559098;
		public static final int activity_register_hint_register = 2131559528;
		public static final int activity_register_input_smscode = 2131559092;
		public static final int activity_register_internal_error = 2131559085;
		public static final int activity_register_nativecode_network_timeout = 2131559086;
		public static final int activity_register_network_error = 2131559084;
		public static final int activity_register_no_smscode = 2131559105;
		public static final int activity_register_ok = 2131559083;
		public static final int activity_register_password = 2131559093;
		public static final int activity_register_password_again_error = 2131559104;
		public static final int activity_register_password_desc = 2131559094;
		public static final int activity_register_phone_error = 2131559091;
		/**
		 * The dialog_400 and message_400 entries share a numeric suffix but differ in value:
		 * 2131559101 against 2131559100.
		 */
		public static final int activity_register_smscode_dialog_400 = 2131559101;
		/**
		 * The numeric suffixes sort as text, not as numbers, so 97 and 98 are listed after 431.
		 * Their values do not follow the suffix either: 97 is 2131559089, while 104 is 2131559103.
		 */
		public static final int activity_register_smscode_message_100 = 2131559087;
		public static final int activity_register_smscode_message_104 = 2131559103;
		public static final int activity_register_smscode_message_400 = 2131559100;
		public static final int activity_register_smscode_message_431 = 2131559099;
		public static final int activity_register_smscode_message_97 = 2131559089;
		public static final int activity_register_smscode_message_98 = 2131559088;
		public static final int activity_register_smscode_network_error = 2131559090;
		public static final int activity_register_smscode_ok = 2131559102;
		public static final int activity_register_wait = 2131559097;
		/**
		 * Far below its activity_ neighbours. It is 2131558613, which is 484 less than
		 * activity_register_wait at 2131559097.
		 */
		public static final int activity_save_photo_wait_prompt = 2131558613;

		public static final int activity_select_city_title = 2131559412;
		public static final int activity_select_country_title = 2131559410;
		public static final int activity_select_province_special = 2131559413;
		public static final int activity_selectprovince_title = 2131559411;
		public static final int activity_setting_feedback = 2131559356;
		public static final int activity_setting_new_chat_cloud = 2131559502;
		public static final int activity_setting_new_message_notify = 2131559501;
		public static final int activity_setting_new_message_voice_notify = 2131559500;
		public static final int activity_setting_next_time = 2131559499;
		public static final int activity_setting_online_with_other = 2131559498;
		public static final int activity_show_image_title = 2131559148;
		public static final int activity_showhdportrait_save_portrait_content = 2131559266;
		public static final int activity_showhdportrait_save_portrait_title = 2131559265;
		public static final int activity_smsbible_favorite = 2131559364;
		public static final int activity_smsbible_favorite_add = 2131559368;
		public static final int activity_smsbible_favorite_del = 2131559369;
		public static final int activity_smsbible_loadfail = 2131559366;
		public static final int activity_smsbible_loading = 2131559365;
		public static final int activity_smsbible_nosmsbiblelist_add = 2131559363;
		public static final int activity_smsbible_nosmsbiblelist_click = 2131559362;
		public static final int activity_smsbible_title = 2131559361;
		public static final int activity_smsbibletable_loadfail = 2131559367;
		public static final int activity_sys_public_platform_contact_info_close = 2131559340;
		public static final int activity_sys_public_platform_contact_info_open = 2131559339;
		public static final int activity_userinfo_edit_birthday_out = 2131559415;
		public static final int activity_userinfo_edit_birthday_title = 2131559414;
		public static final int activity_userinfo_edit_photo_by_camera = 2131559417;
		public static final int activity_userinfo_edit_photo_by_fileselect = 2131559418;
		public static final int activity_userinfo_edit_photo_title = 2131559416;
		public static final int activity_vientiane_add = 2131559299;
		public static final int activity_vientiane_add_success = 2131559298;
		public static final int activity_vientiane_applist_empty = 2131559302;
		public static final int activity_vientiane_applist_hint = 2131559301;
		public static final int activity_vientiane_download = 2131559300;
		public static final int activity_vientiane_download_info = 2131558996;
		public static final int add_black_list = 2131559514;
		public static final int add_contact_choose_group = 2131559566;
		public static final int add_contact_has_no_number = 2131559547;
		public static final int add_contact_title = 2131559545;
		public static final int add_search_number_sure = 2131559304;
		public static final int add_the_group = 2131559711;
		public static final int add_the_group_ok = 2131559712;
		public static final int add_the_group_send = 2131559713;
		public static final int age = 2131559703;
		public static final int alert = 2131559656;
		public static final int alert_dialog_impresa = 2131559491;
		public static final int alert_dialog_username = 2131559490;
		public static final int app_msg_from = 2131559731;
		public static final int app_name;
		public static final int apply_open = 2131559654;
		public static final int audio_reload = 2131559773;
		public static final int awaiting_verification = 2131559819;
		public static final int beside_activity_conversation_max_express_num;
		/**
		 * Values under the beside_ prefix spread widely. They range from 2131558423 for
		 * beside_group_page_tab up to 2131559687 for beside_of_group.
		 */
		public static final int beside_activity_create_group_btn = 2131558559;
		public static final int beside_activity_create_group_textview = 2131558560;
		public static final int beside_activity_person_filter_text = 2131558561;
		public static final int beside_activity_person_right_button_cancel_text = 2131558563;
		public static final int beside_activity_person_share_text = 2131558562;
		public static final int beside_audio_downloading = 2131558740;
		/**
		 * The audio delete group is numbered in the order operation title, delete audio, success,
		 * fail (2131558735 to 2131558738), not in listed order.
		 */
		public static final int beside_audio_play_delete_audio = 2131558736;
		public static final int beside_audio_play_delete_fail = 2131558738;
		public static final int beside_audio_play_delete_operation_title = 2131558735;
		public static final int beside_audio_play_delete_success = 2131558737;
		public static final int beside_audio_playing = 2131558739;
		public static final int beside_audio_record_add_background_image = 2131558729;
		public static final int beside_audio_record_cancel = 2131558730;
		public static final int beside_audio_record_delete = 2131558732;
		public static final int beside_audio_record_delete_image = 2131558744;
		public static final int beside_audio_record_give_up_confirm = 2131558745;
		public static final int beside_audio_record_give_up_image_confirm = 2131558746;
		public static final int beside_audio_record_middle_title = 2131558733;
		public static final int beside_audio_record_no_audio = 2131558734;
		public static final int beside_audio_record_ok = 2131558731;
		public static final int beside_audio_record_read_fail = 2131558748;
		public static final int beside_audio_record_savetosystem_success = 2131558747;
		public static final int beside_audio_time_initial = 2131558742;
		public static final int beside_audio_time_length = 2131558741;
		public static final int beside_block_list_tip = 2131558906;
		public static final int beside_block_title = 2131558908;
		/**
		 * Each menu action pairs with its _cancle entry at a fixed offset of 3. For example,
		 * attention is 2131558897 and attention_cancle is 2131558900; ignore is 898 against 901;
		 * shield is 899 against 902. These entries are referenced by their names exactly as
		 * spelled.
		 */
		public static final int beside_broadcast_menu_attention = 2131558897;
		public static final int beside_broadcast_menu_attention_cancle = 2131558900;
		public static final int beside_broadcast_menu_del = 2131558903;
		public static final int beside_broadcast_menu_ignore = 2131558898;
		public static final int beside_broadcast_menu_ignore_cancle = 2131558901;
		public static final int beside_broadcast_menu_shield = 2131558899;
		public static final int beside_broadcast_menu_shield_cancle = 2131558902;
		public static final int beside_broadcast_signin_content = 2131558904;

		public static final int beside_broadcast_theme_no_data = 2131558923;
		public static final int beside_cancle = 2131558772;
		public static final int beside_desc_close = 2131558654;
		public static final int beside_dialog_topic_add_image_camera = 2131558565;
		public static final int beside_dialog_topic_add_image_gallery = 2131558564;
		/**
		 * The three discovery tabs are consecutive in the order person, thing, group (2131558540
		 * to 2131558542), which differs from the listed order.
		 */
		public static final int beside_discovery_group_tab = 2131558542;
		public static final int beside_discovery_person_tab = 2131558540;
		public static final int beside_discovery_thing_tab = 2131558541;
		public static final int beside_fetch_stranger_message = 2131558882;
		public static final int beside_friend_group = 2131558694;
		public static final int beside_get_stranger_msg_failed = 2131558883;
		public static final int beside_group_add_landmark_unused_message = 2131558538;
		public static final int beside_group_add_member = 2131558539;
		public static final int beside_group_broadcast_group_member_no = 2131558699;
		public static final int beside_group_broadcast_group_member_yes = 2131558698;
		public static final int beside_group_broadcast_right_view_groupinfo = 2131558701;
		public static final int beside_group_broadcast_right_view_groupsession = 2131558700;
		public static final int beside_group_dym_notice = 2131558695;
		public static final int beside_group_dynamic_no_dymamic = 2131558702;
		public static final int beside_group_friends_in_group;
		public static final int beside_group_info_category_prompt = 2131558708;
		public static final int beside_group_info_introduction_prompt = 2131558707;
		public static final int beside_group_info_location_prompt = 2131558706;
		public static final int beside_group_info_member_prompt = 2131558710;
		public static final int beside_group_info_owner_prompt = 2131558709;

		public static final int beside_group_info_title = 2131558704;
		public static final int beside_group_join_hint = 2131558925;
		public static final int beside_group_join_title = 2131558924;
		public static final int beside_group_member_title = 2131558705;
		public static final int beside_group_page_group_albums = 2131558712;
		public static final int beside_group_page_group_dynamic = 2131558711;
		public static final int beside_group_page_group_leader_board = 2131558713;
		/**
		 * At 2131558423 this is the lowest value in the list, below beside_group_introduction at
		 * 2131558431.
		 */
		public static final int beside_group_page_tab = 2131558423;
		public static final int beside_group_photos_before_yesterday = 2131558763;
		public static final int beside_group_photos_current_page = 2131558766;
		public static final int beside_group_photos_date;
		public static final int beside_group_photos_date_no_year;
		public static final int beside_group_photos_header_btn_cancel = 2131558771;
		public static final int beside_group_photos_header_btn_retry = 2131558770;
		public static final int beside_group_photos_header_sendfail = 2131558769;
		public static final int beside_group_photos_header_sending = 2131558768;
		public static final int beside_group_photos_middle_title = 2131558760;
		public static final int beside_group_photos_no_photo = 2131558767;
		public static final int beside_group_photos_today;
		public static final int beside_group_photos_yestoday = 2131558762;
		public static final int beside_group_recommend_title = 2131558703;
		public static final int beside_group_theme_no_data = 2131558921;
		public static final int beside_group_theme_title = 2131558917;
		public static final int beside_group_theme_top_btn_text = 2131558920;
		public static final int beside_group_theme_top_failed = 2131558918;
		public static final int beside_group_theme_top_max = 2131558919;
		public static final int beside_group_introduction = 2131558431;
		public static final int beside_guide_map_attention_mark_view_text_str = 2131558651;
		public static final int beside_hot_group = 2131558692;
		public static final int beside_my_group_broadcast_categroy_image = 2131558716;
		public static final int beside_my_group_broadcast_categroy_video = 2131558717;
		public static final int beside_my_group_broadcast_categroy_voice = 2131558718;
		public static final int beside_my_group_no_broadcast_content = 2131558715;
		public static final int beside_my_group_no_group_data = 2131558714;
		public static final int beside_navigation_group_dym = 2131558666;
		public static final int beside_navigation_my_group = 2131558665;
		public static final int beside_nearby_group = 2131558693;
		public static final int beside_no_more_data;
		public static final int beside_no_related_data_warnning = 2131558912;
		public static final int beside_notice_tip = 2131558653;
		public static final int beside_of_group = 2131559687;
		public static final int beside_of_people = 2131559686;
		public static final int beside_person_group_toast_message = 2131558618;
		public static final int beside_person_join_group = 2131558687;
		public static final int beside_person_other_join_group = 2131558688;
		public static final int beside_person_other_no_join_group = 2131558690;
		public static final int beside_person_page_my_page_no_broadcast = 2131558681;
		public static final int beside_person_page_personal_page_no_broadcast = 2131558682;
		public static final int beside_person_page_title_1_my_dynamic = 2131558683;
		public static final int beside_person_page_title_1_my_group_dynamic = 2131558685;
		public static final int beside_person_page_title_my_page = 2131558679;
		public static final int beside_person_page_title_personal_page = 2131558680;
		public static final int beside_person_self_no_join_group = 2131558689;
		public static final int beside_person_title_1_group_dynamic = 2131558686;
		public static final int beside_person_title_1_person_dynamic = 2131558684;
		public static final int beside_personal_dym_notice = 2131558696;
		public static final int beside_privacy_complete = 2131558887;
		public static final int beside_privacy_title = 2131558886;
		public static final int beside_quick_send_image = 2131558915;
		public static final int beside_quick_send_send = 2131558914;
		public static final int beside_quick_send_sign = 2131558916;
		public static final int beside_report_broadcast_text = 2131558691;
		public static final int beside_round_topic_error_network;
		public static final int beside_round_topic_error_server;
		public static final int beside_round_topic_list_no_data = 2131558837;
		public static final int beside_round_topic_list_no_more;
		public static final int beside_round_topic_title = 2131558835;
		/**
		 * The distance filter entries are consecutive in the order title, one, three, five, ten,
		 * unlimited (2131558553 to 2131558558). Name order puts five before one, so value order
		 * must be read from the numbers, not from the list.
		 */
		public static final int beside_search_filter_group_distance = 2131558553;
		public static final int beside_search_filter_group_distance_five = 2131558556;
		public static final int beside_search_filter_group_distance_one = 2131558554;
		public static final int beside_search_filter_group_distance_ten = 2131558557;
		public static final int beside_search_filter_group_distance_three = 2131558555;
		public static final int beside_search_filter_group_distance_unlimited = 2131558558;
		/**
		 * The online filter entries run in value order online, halfhour, hour, oneday, threeday
		 * (2131558548 to 2131558552). Here list order and value order happen to agree.
		 */
		public static final int beside_search_filter_person_online = 2131558548;
		public static final int beside_search_filter_person_online_halfhour = 2131558549;
		public static final int beside_search_filter_person_online_hour = 2131558550;
		public static final int beside_search_filter_person_online_oneday = 2131558551;
		public static final int beside_search_filter_person_online_threeday = 2131558552;
		/**
		 * The sex filter runs sex, all, male, female (2131558544 to 2131558547). The list shows
		 * female before male.
		 */
		public static final int beside_search_filter_person_sex = 2131558544;
		public static final int beside_search_filter_person_sex_all = 2131558545;
		public static final int beside_search_filter_person_sex_female = 2131558547;
		public static final int beside_search_filter_person_sex_male = 2131558546;
		public static final int beside_search_filter_title = 2131558543;
		public static final int beside_search_filter_toast;
		public static final int beside_select_group_title = 2131558885;
		public static final int beside_select_topic_edit_hint = 2131558896;
		public static final int beside_select_topic_title = 2131558895;
		public static final int beside_seletct_local_image_button_complete = 2131558758;
		public static final int beside_seletct_local_image_button_preview = 2131558757;
		public static final int beside_seletct_local_image_cancel = 2131558755;
		public static final int beside_seletct_local_image_photos = 2131558756;
		public static final int beside_seletct_local_image_title = 2131558754;
		public static final int beside_seletct_photos_title = 2131558759;
		public static final int beside_send_broadcast_button_record_audio_end = 2131558721;
		public static final int beside_send_broadcast_button_send_message = 2131558720;
		public static final int beside_send_broadcast_click_to_play = 2131558726;
		public static final int beside_send_broadcast_click_to_stop = 2131558727;
		public static final int beside_send_broadcast_failed_dialog_delete = 2131558752;
		public static final int beside_send_broadcast_failed_dialog_delete_check = 2131558753;
		public static final int beside_send_broadcast_failed_dialog_resend = 2131558751;
		public static final int beside_send_broadcast_failed_dialog_title = 2131558750;
		public static final int beside_send_broadcast_failed_name = 2131558749;
		public static final int beside_send_broadcast_no_SDcard = 2131558743;
		public static final int beside_send_broadcast_permission_friend_group = 2131558678;
		public static final int beside_send_broadcast_permission_only_friend = 2131558676;
		public static final int beside_send_broadcast_permission_only_member = 2131558677;
		public static final int beside_send_broadcast_permission_public = 2131558675;
		public static final int beside_send_broadcast_press_and_hold_to_playtime = 2131558723;
		public static final int beside_send_broadcast_press_and_hold_to_rerecord = 2131558722;
		public static final int beside_send_broadcast_press_and_hold_to_speak = 2131558724;
		public static final int beside_send_broadcast_record_time_too_short = 2131558728;
		public static final int beside_send_broadcast_release_to_finish_record = 2131558725;
		public static final int beside_send_topic_content_hint = 2131558782;
		public static final int beside_send_topic_delete_editor_title = 2131558815;
		public static final int beside_send_topic_failed_dialog_delete = 2131558832;
		public static final int beside_send_topic_failed_dialog_delete_check = 2131558833;
		public static final int beside_send_topic_failed_dialog_delete_doing = 2131558834;
		public static final int beside_send_topic_failed_dialog_resend = 2131558831;
		public static final int beside_send_topic_failed_dialog_title = 2131558830;
		public static final int beside_send_topic_failed_name = 2131558829;
		public static final int beside_send_topic_title = 2131558780;
		public static final int beside_send_topic_title_hint = 2131558781;
		public static final int beside_sensiive_words;
		public static final int beside_server_error = 2131558809;
		public static final int beside_setting_activity_title = 2131558864;
		public static final int beside_setting_auth_title = 2131558865;
		public static final int beside_setting_block = 2131558866;
		public static final int beside_setting_delete_dialog = 2131558863;
		public static final int beside_setting_dym = 2131558867;
		public static final int beside_setting_edit_title = 2131558911;
		public static final int beside_setting_footprint = 2131558873;
		public static final int beside_setting_footprint_title = 2131558872;
		public static final int beside_setting_privacy_title = 2131558868;
		public static final int beside_setting_stranger = 2131558869;
		public static final int beside_setting_stranger_address = 2131558881;
		public static final int beside_setting_stranger_birth = 2131558880;
		public static final int beside_setting_stranger_desc = 2131558875;
		public static final int beside_setting_stranger_edit_desc = 2131558876;
		public static final int beside_setting_stranger_name = 2131558878;
		public static final int beside_setting_stranger_off = 2131558870;
		public static final int beside_setting_stranger_on = 2131558871;
		public static final int beside_setting_stranger_photo = 2131558877;
		public static final int beside_setting_stranger_sex = 2131558879;
		public static final int beside_setting_stranger_title = 2131558874;
		public static final int beside_share_cancle = 2131558894;
		public static final int beside_share_dynamic = 2131558893;
		public static final int beside_share_group_message = 2131558892;
		public static final int beside_share_group_success = 2131558884;
		public static final int beside_share_message = 2131558891;
		public static final int beside_share_select_group = 2131558890;
		public static final int beside_share_send_title = 2131558888;
		public static final int beside_share_title = 2131558889;
		public static final int beside_shield_list_tip = 2131558905;
		public static final int beside_shield_title = 2131558909;
		public static final int beside_show_photo_image_faild = 2131558773;

		public static final int beside_stranger_address_title = 2131558922;
		/**
		 * Despite the prefix, this value (2131559623) lies outside the block that most beside_
		 * entries occupy, which ends near 2131558925.
		 */
		public static final int beside_title = 2131559623;
		/**
		 * This entry is numbered 2131558783, right after the send-topic hint at 2131558782, even
		 * though the two sit far apart in the list.
		 */
		public static final int beside_toast_send_topic_title_be_empty = 2131558783;
		public static final int beside_today_topic_comment_title = 2131558784;
		public static final int beside_topic_add_group_hint = 2131558805;
		public static final int beside_topic_add_group_right = 2131558807;
		public static final int beside_topic_add_group_title = 2131558806;
		public static final int beside_topic_add_prompt = 2131558810;
		public static final int beside_topic_comment_hint = 2131558794;
		public static final int beside_topic_create_content = 2131558813;
		public static final int beside_topic_create_group_hint = 2131558802;
		public static final int beside_topic_create_group_right = 2131558804;
		public static final int beside_topic_create_group_title = 2131558803;
		public static final int beside_topic_create_success = 2131558812;
		public static final int beside_topic_create_tip = 2131558814;
		public static final int beside_topic_detail_sender = 2131558811;
		public static final int beside_topic_detail_title = 2131558777;
		public static final int beside_topic_dym = 2131558667;
		public static final int beside_topic_edit_vest_explanation = 2131558819;
		public static final int beside_topic_edit_vest_female = 2131558821;
		/**
		 * Within the vest editor entries, the value order is title, explanation... only partly.
		 * The name limit message is 2131558828, the last of the group, though it is listed third.
		 */
		public static final int beside_topic_edit_vest_input_name_number_outof_limit = 2131558828;
		public static final int beside_topic_edit_vest_male = 2131558820;
		public static final int beside_topic_edit_vest_name_title = 2131558817;
		public static final int beside_topic_edit_vest_no_change = 2131558825;
		public static final int beside_topic_edit_vest_no_name = 2131558824;
		public static final int beside_topic_edit_vest_save = 2131558822;
		public static final int beside_topic_edit_vest_sex_title = 2131558818;
		public static final int beside_topic_edit_vest_title = 2131558816;
		public static final int beside_topic_edit_vest_updata_failed = 2131558826;
		public static final int beside_topic_group_create_success = 2131558801;
		public static final int beside_topic_group_go_dym = 2131558790;
		public static final int beside_topic_group_recommend = 2131558853;
		public static final int beside_topic_group_reject_join = 2131558799;
		public static final int beside_topic_group_send_success = 2131558800;
		public static final int beside_topic_main_header_title = 2131558862;
		public static final int beside_topic_main_list_notification = 2131558779;
		public static final int beside_topic_main_list_title = 2131558775;
		/**
		 * A separate identifier from beside_topic_main_list_title (2131558776 against 2131558775).
		 * The two are distinct entries, not aliases.
		 */
		public static final int beside_topic_main_list_title2 = 2131558776;
		public static final int beside_topic_main_title = 2131558774;
		public static final int beside_topic_main_unread_notice = 2131558840;
		public static final int beside_topic_my_topic = 2131558795;
		public static final int beside_topic_my_topic_list = 2131558796;
		public static final int beside_topic_my_vest = 2131558798;
		public static final int beside_topic_no_marker = 2131558808;
		public static final int beside_topic_no_more_data = 2131558848;
		/**
		 * The ignore dialog message and its ok button are consecutive, 2131558845 then 2131558846.
		 */
		public static final int beside_topic_notice_ignore_dialog_message = 2131558845;
		public static final int beside_topic_notice_ignore_dialog_ok = 2131558846;
	}
}
