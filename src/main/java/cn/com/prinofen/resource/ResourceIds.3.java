package cn.com.prinofen.resource;

/**
 * The class is final and only groups the nested id holder. It declares no state of its own, so
 * nothing here needs an instance.
 */
public final class ResourceIds {
    /**
     * Every constant is an int key passed to a string lookup. It is never the text itself or a
     * count. The ones with a literal value are compile-time constants, so javac copies the number
     * into each class that reads them. After changing one, recompile every user, or old callers
     * keep the old number. Each number has to match the entry the packaged resource table holds
     * for that name. A mismatched number points at a different entry or at none.
     */
    public static final class StringIds{
		public static final int notice_type_comment_new_comment;
		public static final int notice_type_group_boardcast_new_response;
		/**
		 * Declaration order carries no meaning. Entries are grouped by screen under the headers,
		 * not sorted by value: beside_topic_vest_switch (2131558850) sits above besideperson_title
		 * (2131558518). A new id can go anywhere, and callers should reach it only by name.
		 */
		public static final int beside_topic_vest_switch = 2131558850;
		public static final int beside_topic_today_title = 2131558778;
		public static final int beside_topic_popup_menu_delete_comment = 2131558786;
		public static final int beside_topic_popup_menu_delete_topic = 2131558785;
		public static final int beside_topic_popup_menu_create_group = 2131558789;
		public static final int beside_topic_notice_list_no_data;
		public static final int besideperson_no_data_str;
		public static final int notice_type_boardcast_new_response;
		public static final int my_listview_header_refresh_time;
		public static final int group_member_size;
		/**
		 * 2131559822 is the key of a string, not the number zero. Fetch the text through the
		 * lookup before showing or comparing it.
		 */
		public static final int digit_zero = 2131559822;
		public static final int manager_group_nojoin_mark;
	
		/*
		 * 找人界面
		 */
		public static final int besideperson_title = 2131558518;
		public static final int besideperson_no_share_get_data_str = 2131558521;
		public static final int besideperson_no_share_position_str = 2131558519;
		
		/*
		 * 附近的群
		 */
		public static final int besidegroup_title = 2131558522;
		public static final int besidegroup_no_data_str = 2131558523;
		public static final int besidegroup_title_right_menu_str = 2131558526;
		public static final int besidegroup_dialog_clean_ok;
		public static final int besidegroup_dialog_clean_cancel = 2131558528;
		public static final int besidegroup_dialog_clean_title;
		
		// 我的群
		public static final int mygroup_title = 2131558529;
		
		//选择群 
		public static final int choicegroup_title = 2131558531; 
		
		//群信息
		public static final int landmark_group_no_data_str = 2131558533;
		public static final int landmark_listview_footview_text1 = 2131558532;
		public static final int landmark_listview_footview_text2 = 2131558534;
		
		//通知消息
		public static final int beside_topic_notice_title = 2131558841;
		public static final int beside_topic_notice_right_textview=2131558842;
		public static final int beside_topic_notice_progress_dialog_message = 2131558843;
		// 清空通知消息
		public static final int beside_topic_notice_ignore_dialog_title = 2131558844;
		
		public static final int maparoundtag_map_network_error;
		public static final int notice_type_new_broadcast = 2131558594;
		
		/**附近动态界面
		 * 
		 */
		public static final int maparoundtag_activity_title = 2131558400;
		public static final int maparoundtag_mapmanager_init_error = 2131558401;
		
		public static final int besidebroadcast_title = 2131558424;
		public static final int mybroadcast_title = 2131558427;
		public static final int broadcast_detail_title = 2131558432;
		public static final int besidebroadcast_no_data_str = 2131558524;
		
		// 动态的类型
		public static final int notice_source_content_broadcast = 2131558592;
		// 您的好友
		public static final int notice_type_your_friend = 2131558593;
		// 新动态
		public static final int notice_type_landmark_new_boardcast = 2131558596;
		// 关注地标消息
		public static final int notice_type_attention_landmark = 2131558595;
		public static final int notice_type_boardcast_share = 2131558600;
		
		public static final int notice_my_dynamic_content = 2131558602;
		
		public static final int notice_no_data_toast = 2131558588;
		
		public static final int notice_get_boardcast_detail_failed = 2131558603;
		
		public static final int notice_dialog_delete_title = 2131558604;
		public static final int notice_dialog_delete_ok = 2131558605;
		
		public static final int notice_source_content_landmark = 2131558601;
		
		public static final int notice_dialog_clean_title = 2131558590;

		public static final int notice_dialog_clean_ok = 2131558591;
		
		public static final int notice_dialog_clean_confirm = 2131558589;
		public static final int notification_config_attention_to_new_broadcast_at_sign_marker = 2131558586;
		public static final int notification_config_attention_to_comments_about_mine = 2131558587;
		// 选择照片
		public static final int choose_take_photo = 2131558607;
		public static final int choose_get_photo_from_album = 2131558608;
		
		public static final int cancle_pay_attention_to_success = 2131558575;
		// 取消关注
		public static final int cancle_pay_attention_to_failed = 2131558576;
		
		/*
		 * 创建地标功能
		 */
		// 选择地标
		public static final int choose_landmark = 2131558569;
		// 创建地标
		public static final int create_landmark  = 2131558570;
		public static final int create_landmark_success  = 2131558571;
		public static final int create_landmark_failed  = 2131558572;
		public static final int create_landmark_content  = 2131558583;
		public static final int click_keybord_querykey_to_query = 2131558580;
		public static final int not_found_landmark_aroundhere = 2131558579;
		public static final int give_up = 2131558406;
		
		public static final int choose_mult_photo_right_title_send = 2131559175;
		public static final int choose_mult_photo_title = 2131559172;
		public static final int choose_mult_photo_right_title_preview = 2131559174;
		public static final int notice_choose_mult_photo_too_much = 2131559173;
		public static final int bnt_text_show_source_picture = 2131559178;
		public static final int bnt_text_choose_current_picture = 2131559177;
		
		public static final int button_text_send_broadcast = 2131558674;
		
		public static final int menu_settring_string = 2131558652;
		
		public static final int find_navigation_add_friend_prompt = 2131558658;
		public static final int find_navigation_beside_group_prompt = 2131558659;
		public static final int find_navigation_beside_person_prompt = 2131558660;
		public static final int find_navigation_beside_discovery_prompt = 2131558661;
		public static final int find_navigation_beside_recomment_friend_prompt = 2131558664;
		public static final int find_navigation_beside_game_prompt = 2131558663;
		public static final int find_navigation_beside_media_prompt = 2131558662;
		public static final int find_navigation_dynamic_prompt = 2131558656;
		public static final int find_navigation_related_me_prompt = 2131558657;
		public static final int find_navigation_title_prompt = 2131558655;
		
		//动态详情
		public static final int broadcast_detail_add_comment_hint = 2131558433;
		public static final int comment_operation_title = 2131558482;
		public static final int comment_operation_delete = 2131558483;
		public static final int comment_operation_copy = 2131558484;
		public static final int comment_operation_reply = 2131558485;
		public static final int broadcast_operation_delete_title = 2131558477;
		public static final int broadcast_detail_dialog_titil = 2131558473;
		public static final int broadcast_detail_dialog_operation_report = 2131558474;
		public static final int broadcast_detail_dialog_operation_delete = 2131558475;
		public static final int broadcast_detail_dialog_del_wait_prompt = 2131558476;
		
		public static final int broadcast_detail_message_show_close = 2131558441;
		public static final int broadcast_detail_message_show_more = 2131558440;
		
		public static final int guide_besidegroup_add_location_textview = 2131558649;
		public static final int guide_besidegroup_add_location_button = 2131558650;
		
		/*
		 * 下拉刷新
		 */
		public static final int load_more_broadcast_foot = 2131558426;
		public static final int custom_listview_header_down = 2131558445;
		public static final int custom_listview_header_up = 2131558446;
		public static final int custom_listview_header_refreshing = 2131558447;
		public static final int custom_listview_header_refresh_time = 2131558448;
		/**
		 * new_broadcast_size (2131558428) and commen_size_string (2131558429) are keys, not sizes.
		 * Their values never change with any count the screen shows.
		 */
		public static final int new_broadcast_size = 2131558428;
		public static final int commen_size_string = 2131558429;
		
		public static final int broadcast_distance_string = 2131558430;
		
		public static final int broadcast_content_menu_copy = 2131558444;
		public static final int nocomment_string = 2131558442;
		public static final int broadcast_delete_message = 2131558443;
		
		/**
		 * 任务队列
		 */
		public static final int broadcast_queue_draftbox_title = 2131558633;
		public static final int broadcast_queue_draftbox_title2 = 2131558634;
		public static final int broadcast_queue_draftbox_toast_message = 2131558635;
		public static final int broadcast_queue_draftbox_network_invailable = 2131558636;
		
		public static final int broadcast_queue_send_result_sending = 2131558637;
		public static final int broadcast_queue_send_result_waiting = 2131558638;
		public static final int broadcast_queue_send_result_success = 2131558639;
		public static final int broadcast_queue_send_result_failed = 2131558640;
		public static final int broadcast_queue_no_send_failed = 2131558641;
		
		public static final int broadcast_queue_delete_all_queue = 2131558642;
		public static final int broadcast_queue_delete_all_queue_message = 2131558643;
		public static final int broadcast_queue_delete_one_queue_message = 2131558644;
		
		public static final int broadcast_queue_send_state_notification = 2131558645;
		public static final int broadcast_queue_send_state_notification_person_title = 2131558646;
		public static final int broadcast_queue_send_state_notification_group_title = 2131558647;
		public static final int broadcast_hd = 2131558481;
		public static final int broadcast_isdeleteimage = 2131558479;
		public static final int broadcast_medialoaderr = 2131558480;
		public static final int broadcast_type_default = 2131558455;
		
		/**
		 * data_loading (2131559036), group_data_loading (2131559037) and discuss_data_loading
		 * (2131559038) are separate keys. Picking one in place of another changes which text
		 * appears, even where the texts read alike.
		 */
		public static final int data_loading = 2131559036;
		public static final int discuss_data = 2131559692;
		
		public static final int group_data_loading = 2131559037;
		public static final int discuss_data_loading = 2131559038;
		
		public static final int is_delete_cloud_chat = 2131559527;
		public static final int delete_myselt_fail = 2131559048;
		
		public static final int edittext_username_input = 2131559019;
		public static final int edittext_password_input = 2131559020;
		public static final int hint_search = 2131559021;
		public static final int hint_search_friends = 2131559022;
		
		public static final int group_title_tip = 2131559026;
		public static final int discuss_title_tip = 2131559027;
		
		public static final int invite_contact_join_discuss_ok = 2131559031;
		public static final int invite_contact_join_discuss_failure = 2131559032;
		
		public static final int create_discuss = 2131559030;
		public static final int create_discuss_ok = 2131559033;
		public static final int create_discuss_fail = 2131559034;
		
		public static final int discuss_member = 2131559035;
		//拖动成功
		public static final int drag_contact_ok = 2131559024;
		public static final int drag_contact_fail = 2131559025;
		
		public static final int invite_contact = 2131559051;
		public static final int edit_discuss_name = 2131559052;
		
		public static final int prinofen_service_closed = 2131559054;
		public static final int prinofen_service_closed_tip = 2131559055;
		
		public static final int prinofen_service_closed_choose_tip = 2131559056;
		
		public static final int dialog_title_alert = 2131559136;
		
		public static final int prinofen_caiyun = 2131558988;
		public static final int prinofen_hall = 2131558987;
		public static final int prinofen_classmate = 2131558989;
		public static final int prinofen_lingxi = 2131558994;
		public static final int prinofen_pay = 2131558990;
		public static final int prinofen_live = 2131558992;
		public static final int prinofen_email = 2131558993;
		
		public static final int prinofen_news = 2131558995;
		
		public static final int dialog_register_getsmscode = 2131559073;
		public static final int dialog_register_phone_input_discribe = 2131559074;

		public static final int dialog_register_phone = 2131559075;

		public static final int dialog_register_password = 2131559076;

		public static final int dialog_register_password_again = 2131559077;
		
		public static final int dialog_register_need_agree_tip = 2131559078;
		
		public static final int dialog_register_agree_service = 2131559079;
		
		/**
		 * This value names the string that holds the agreement address. The int is no link, and
		 * the address is read only at lookup time.
		 */
		public static final int dialog_register_agree_service_url = 2131559080;
		
		public static final int dialog_register_verfiy = 2131559081;
		
		public static final int btn_register_done = 2131559106;
		
		public static final int deleteorignbg = 2131559009;
		
		public static final int file_download_notify = 2131559190;
		
		public static final int em_shop = 2131559674;
		public static final int em_detail = 2131559675;
		public static final int em_dialog_delete = 2131559676;
		public static final int em_manager = 2131559677;
		public static final int first_hint = 2131559688;
		public static final int four_hint = 2131559691;
		/**
		 * 2131559693 is a key like the rest; the "zero" belongs to the name, not the value.
		 */
		public static final int discuss_member_zero = 2131559693;
		public static final int last_update = 2131559700;
		public static final int distance = 2131559702;
		public static final int need_to_share_photos_yes_or_not = 2131559710;
		public static final int loading = 2131559595;
		public static final int join_in = 2131559720;
		
		public static final int contact_info_add_contact_search = 2131559569;
		
		public static final int file_trsf_activity_title = 2131559191;// 文件传输界面标题
		
		public static final int file = 2131559183;
		public static final int local_file = 2131559186;// 本地文件
		
		public static final int clear_file_record = 2131559205;// 清除文件记录
		public static final int message_loading = 2131559525;
		public static final int dialog_send_file_tip = 2131559217;
		public static final int dialog_liuliang_tip_title = 2131559215;
		public static final int dialog_liuliang_tip_content = 2131559216;
		public static final int dialog_liuliang_btn_ok = 2131559219;
		public static final int dialog_continue = 2131559220;
		public static final int dialog_liuliang_btn_cancel = 2131559218;
		public static final int no_chat_record = 2131559778;
		
		public static final int caiyun_favorite_list_title = 2131559787;
		public static final int caiyun_favorite_list_success = 2131559788;
		public static final int caiyun_favorite_list_text_to_long = 2131559789;
		public static final int caiyun_favorite_list_delete = 2131559790;
		public static final int caiyun_favorite_list_getdatafail = 2131559797;
		
		public static final int dg_group_quit_dialog_message = 2131559487;
		public static final int dg_group_delete_dialog_button = 2131559488;
		public static final int prinofen_user_add_buddy_tip = 2131558938;
		public static final int prinofen_user = 2131558937;
		
		public static final int conversation_add_as_friend = 2131559737;
		public static final int	prinofen_scans_tip			=2131559746;
		public static final int	prinofen_scans_error			=2131559747;
		
		public static final int	prinofen_scans_ok				=2131559748;
		public static final int	prinofen_scans_alertmsg_title	=2131559749;
		public static final int	prinofen_qr_card_contact_and_publicplact_decription				=2131559750;
		public static final int	prinofen_qr_card_created_failed		=2131559751;
		//二维码名片下载失败
		public static final int	prinofen_qr_card_down_failed		=2131559752;
		//二维码名片介绍
		public static final int	prinofen_qr_card__pg_decription	=2131559753;
		//二维码名片出错提示介绍
		public static final int	prinofen_qr_card_error_decription	=2131559754;
		
		public static final int not_receive_not_display=2131559821;

		public static final int beside_topic_operation_delete_comment_title = 2131558793;
		public static final int beside_topic_operation_delete_topic_title = 2131558792;
		public static final int beside_topic_person_no_data = 2131558827;
		public static final int beside_topic_personal_topic = 2131558797;
		public static final int beside_topic_popup_menu_join_group = 2131558791;
		public static final int beside_topic_popup_menu_report_comment = 2131558788;
		public static final int beside_topic_popup_menu_report_topic = 2131558787;
		public static final int beside_topic_switch_prinofen = 2131558852;
		public static final int beside_topic_switch_vest = 2131558851;
		public static final int beside_topic_type_title = 2131558668;
		public static final int beside_tppic_edit_vest_delete_editor_title = 2131558823;
		public static final int beside_watched_tip = 2131558907;
		public static final int beside_watched_title = 2131558910;
		public static final int beside_zan_list_title = 2131558913;
		public static final int beyond_max_file_num_toast = 2131559184;
		public static final int birthday_wishes = 2131559697;
		public static final int broadcast_operation_delete_editor_title = 2131558478;
		public static final int burn_download_audio_text = 2131559768;
		public static final int burn_download_delete_audio = 2131559774;
		public static final int burn_download_img_text = 2131559767;
		public static final int caiyun_favorite_list_msgempty = 2131559800;
		public static final int caiyun_favorite_list_nodata = 2131559798;
		public static final int caiyun_favorite_list_nomoredata = 2131559796;
		public static final int caiyun_favorite_list_nonetwork = 2131559795;
		public static final int caiyun_favorite_list_selectcontact = 2131559799;
		public static final int caiyun_message_detail_send = 2131559794;
		public static final int caiyun_show_time = 2131559793;
		public static final int caiyun_show_today_time = 2131559791;
		public static final int caiyun_show_yesterday_time = 2131559792;
		public static final int can_not_remove_itself = 2131559810;
		public static final int can_not_remove_target_friend = 2131559811;
		public static final int cancel_black_llist = 2131559515;
		public static final int cancel_session_toast = 2131559646;
		public static final int cannot_connect = 2131559309;
		public static final int certify_information = 2131559562;
		public static final int change_style_image_to_aqcard = 2131559756;
		public static final int chat_service_agreement_activity_title = 2131559511;
		public static final int chat_service_agreement_content = 2131559510;
		public static final int chat_service_agreement_title = 2131559508;
		public static final int check_cloud_record = 2131559479;
		public static final int checked_contacts_max = 2131559806;
		public static final int checked_contacts_restrict = 2131559805;
		public static final int checked_contacts_unlimited = 2131559804;
		public static final int checked_forwarding_communication_item_max = 2131559808;
		public static final int checked_forwarding_communication_item_restrict = 2131559807;
		/**
		 * child_count is a string key (2131559718), not a number of children.
		 */
		public static final int child_count = 2131559718;
		public static final int clear_file_record_message = 2131559207;
		public static final int close_cloud_chat_failed = 2131559505;
		public static final int close_cloud_chat_success = 2131559504;
		public static final int comment_operation_delete_title = 2131558490;
		public static final int confirm_open_cloud = 2131559526;
		public static final int connect_fial = 2131559649;
		public static final int constellation = 2131559704;
		public static final int contact_data_loading = 2131559040;
		public static final int contact_info_add_contact = 2131559534;
		public static final int contact_info_chat = 2131559530;
		public static final int contact_info_chat_audio_viedo = 2131559531;
		public static final int contact_info_group_to = 2131559532;
		public static final int contact_info_not_public = 2131559533;
		public static final int contacts_no_data_prompt = 2131559724;
		public static final int conversation_member_add = 2131559609;
		public static final int conversation_member_quit = 2131559610;
		public static final int conversation_more_info_clearrecord_message = 2131559827;
		public static final int conversation_name_card_add_system_contact_failse = 2131559728;
		public static final int conversation_name_card_add_system_contact_success = 2131559727;
		public static final int conversation_name_card_prinofen_num = 2131559725;
		public static final int conversation_name_card_prinofen_phone_num = 2131559726;
		public static final int conversation_outcard_beside_source = 2131559735;
		public static final int conversation_outcard_come_from = 2131559730;
		public static final int conversation_toolbar_item_icon = 2131559803;
		public static final int custom_menu_action_loading = 2131559150;
		public static final int custom_menu_submit_prompt_FAIL = 2131559333;
		public static final int delete_broadcast_failed = 2131558472;
		public static final int delete_broadcast_successful = 2131558471;
		public static final int delete_discuss_contact_fail = 2131559049;
		public static final int destroy_account = 2131559059;
		public static final int destroy_account_tip = 2131559060;
		public static final int destroy_account_tip_sms = 2131559062;
		public static final int dg_group_delete_dialog_message = 2131559486;
		public static final int dg_group_delete_dialog_title = 2131559485;
		public static final int dg_toast_dg_not_exist = 2131559585;
		public static final int dg_toast_not_member = 2131559586;
		public static final int dg_toast_server_error = 2131559481;
		/**
		 * Several cancel-style keys carry different values, such as 2131559068 here and 2131559218
		 * for dialog_liuliang_btn_cancel. Swapping one for another changes the shown text.
		 */
		public static final int dialog_cantel = 2131559068;
		public static final int dialog_close = 2131559771;
		public static final int dialog_ok = 2131559069;
		public static final int dialog_updateinfo_button_cancel = 2131559598;
		public static final int dialog_updateinfo_button_ok = 2131559597;
		public static final int dialog_updateinfo_title = 2131559596;
		public static final int discuss_info_loading = 2131559041;
		public static final int donot_remind_show_only_the_number = 2131559695;
		public static final int drag_confirm = 2131559826;
		public static final int enter_hint_display_name = 2131559560;
		public static final int establish_discussion = 2131559818;
		public static final int expandable_list_child_icon = 2131559802;
		public static final int expandable_list_group_indicator = 2131559801;
		public static final int prinofen_business_card = 2131559740;
		public static final int prinofen_member = 2131559625;
		public static final int prinofen_scans = 2131559739;
		public static final int prinofen_scans_alertdialog_title = 2131559738;
		public static final int prinofen_scans_info = 2131559742;
		public static final int prinofen_scans_result = 2131559741;
		public static final int prinofen_scans_waitng_info = 2131559743;
		public static final int prinofen_vip = 2131558991;
		/**
		 * fettion_help_url and fettion_url resolve to address strings only at lookup time.
		 * Changing an address means editing the resource text, and these numbers stay as they are.
		 */
		public static final int fettion_help_url = 2131559358;
		public static final int fettion_url = 2131559357;
		public static final int file_setting_title = 2131559206;
		public static final int file_trsf_cannot_preview_tip = 2131559202;
		public static final int file_trsf_download = 2131559198;
		public static final int file_trsf_file_download_fail = 2131559211;
		public static final int file_trsf_file_not_exist = 2131559210;
		public static final int file_trsf_forward = 2131559208;
		public static final int file_trsf_fsize = 2131559197;
		public static final int file_trsf_no_space = 2131559212;
		public static final int file_trsf_open_file = 2131559201;
		public static final int file_trsf_percent = 2131559192;
		public static final int file_trsf_resume_upload = 2131559199;
		public static final int file_trsf_retry_download = 2131559200;
		public static final int file_trsf_retry_upload = 2131559196;
		public static final int file_trsf_send_to_mypc = 2131559209;
		public static final int file_trsf_state_downloading = 2131559194;
		public static final int file_trsf_state_pause = 2131559193;
		public static final int file_trsf_state_uploading = 2131559195;
		public static final int flag_new = 2131559817;
		public static final int following = 2131559310;
		public static final int friends_in_this_group = 2131559709;
		public static final int friends_of_public = 2131559816;
		public static final int friends_of_recommand = 2131559815;
		public static final int function_leading_tv2 = 2131559213;
		public static final int graphic_for_failure_get_in = 2131559708;
		public static final int group_member = 2131559480;
		public static final int group_name = 2131559717;
		public static final int halted = 2131559057;
		public static final int halted_tip = 2131559058;
		public static final int halted_tip_sms = 2131559061;
		public static final int has_cancel_videochat = 2131559647;
		public static final int has_refuse_videochat = 2131559648;
		public static final int hello_blank_fragment = 2131559786;
		public static final int hint_crash_exit = 2131558960;
		public static final int hint_kicked = 2131558940;
		public static final int hint_login_failed_relogin = 2131558963;
		public static final int hint_login_with_loacl_number = 2131558964;
		public static final int hint_network_disconnected = 2131558962;
		public static final int hint_network_disconnected_setting = 2131558961;
		public static final int hint_service_crash_exit = 2131558959;
		public static final int hint_waiting = 2131558939;
		public static final int ignore = 2131559631;
		public static final int in_loading = 2131559823;
		public static final int in_searching = 2131559824;
		public static final int input_discuss_name_tip = 2131559053;
		public static final int is_close_cloud_chat = 2131559503;
		public static final int label_time_second = 2131559779;
		public static final int loading_more = 2131559714;
		public static final int login_activity_loginfail_text_pwmissing = 2131559296;
		public static final int login_activity_newaccount_text = 2131559297;
		public static final int login_reg2_420 = 2131559001;
		public static final int logout_account = 2131559353;
		public static final int logout_app = 2131559354;
		public static final int look_local_file = 2131559204;
		/**
		 * This is the key of a string, not the authority text. Code that needs the authority has
		 * to resolve it through the lookup first.
		 */
		public static final int manifest_authorities_prinofen = 2131558929;
		public static final int map_more_info = 2131559370;
		public static final int map_more_no_appliaction = 2131559371;
		public static final int map_show_note_msg = 2131559379;
		public static final int message_already_arrive = 2131559171;
		public static final int message_will_be_delivered_by_sms = 2131559777;
		public static final int mood_phrases = 2131559705;
		public static final int msg_drag_friend = 2131559825;
		public static final int multiface_crop_help = 2131559263;
		public static final int nativecode_error_toast_network_timeout = 2131559580;
		public static final int nativecode_error_toast_request_failed = 2131559582;
		public static final int nativecode_error_toast_request_send_failed = 2131559581;
		public static final int nick_name = 2131559701;
		public static final int no_contactlist_add = 2131559308;
		public static final int no_contactlist_string = 2131559307;
		public static final int no_more_information = 2131559334;
		public static final int no_prompt_updateinfo_next_time = 2131559351;
		public static final int not_support_device = 2131559657;
		public static final int notification_latest_version = 2131559350;
		public static final int notification_messages_default_title = 2131559468;
		public static final int notification_messages_string = 2131559346;
		public static final int notification_multi_login = 2131559347;
		public static final int notification_multi_login_tip = 2131559348;
		public static final int notification_multi_neutral_button = 2131559349;
		public static final int notifyAgreeVideo = 2131559650;
		public static final int notifyRefuseVideo = 2131559651;
		public static final int notify_create_user_exception = 2131559633;

	}
}
