package cn.com.prinofen.resource;

/**
 * Holds resource identifier constants grouped by kind in nested classes. Callers read them
 * statically, for example ResourceIds.StringIds.ok.
 */
public final class ResourceIds {

    /** String resource identifiers. */
    public static final class StringIds {
        /**
         * Each initialized field here is a static final int with a constant initializer, so it is
         * a compile-time constant. The compiler copies its value into every class that reads it
         * and allows it as a switch case label. Changing a number here does not reach callers that
         * were already compiled until they are rebuilt as well.
         */
        public static final int notify_data_format_exception = 2131559634;
        /**
         * Fields are listed alphabetically by name, not by value, so a field's position says
         * nothing about its number. Here 2131559634 is followed by 2131559638 and then 2131559635.
         * To find the next free or neighbouring id, search the values rather than reading the
         * surrounding lines.
         */
        public static final int notify_device_unable = 2131559638;
        public static final int notify_invalid_user = 2131559635;
        public static final int notify_invite_error = 2131559640;
        public static final int notify_invite_timeout = 2131559643;
        /**
         * The three notify_loadfail fields are consecutive (2131558415, 416, 417) and keep the
         * same order as their names. The notify_no_ fields listed after them come first by number,
         * at 2131558412 to 2131558414.
         */
        public static final int notify_loadfail = 2131558415;
        public static final int notify_loadfail_nonewbroadcast = 2131558416;
        public static final int notify_loadfail_nopermission = 2131558417;
        public static final int notify_no_friend_group = 2131558412;
        public static final int notify_no_hot_group = 2131558413;
        public static final int notify_no_nearby_group = 2131558414;
        public static final int notify_server_exception = 2131559636;
        public static final int notify_server_hangup = 2131559644;
        public static final int notify_server_hangup_network_break = 2131559645;
        public static final int notify_server_timeout = 2131559642;
        public static final int notify_session_not_find = 2131559632;
        public static final int notify_version_unable = 2131559641;
        public static final int notify_your_device_unable = 2131559639;
        public static final int oem = 2131558928;
        public static final int offline_tip = 2131559776;
        public static final int ok = 2131558405;
        public static final int online_tip = 2131559775;
        public static final int only_support_mobilephone_user = 2131559516;
        public static final int open_cloud_chat_agree = 2131559509;
        public static final int open_cloud_chat_failed = 2131559521;
        public static final int open_cloud_chat_noti = 2131559507;
        public static final int open_cloud_chat_succeed = 2131559520;
        public static final int open_cloud_chat_title = 2131559506;
        public static final int open_cloud_next = 2131559529;
        public static final int operate_fail = 2131559045;
        public static final int operate_ok = 2131559044;
        public static final int other_account_does_not_support_file = 2131559187;
        /**
         * The six pad_pull_to_refresh_ labels use 2131558930 to 2131558935. In value order they
         * run pull, release, refreshing (930, 931, 932), then the from_bottom pull, release,
         * refreshing (933, 934, 935). The alphabetical order shown here swaps release and
         * refreshing, and lists from_bottom first.
         */
        public static final int pad_pull_to_refresh_from_bottom_pull_label = 2131558933;
        public static final int pad_pull_to_refresh_from_bottom_refreshing_label = 2131558935;
        public static final int pad_pull_to_refresh_from_bottom_release_label = 2131558934;
        public static final int pad_pull_to_refresh_pull_label = 2131558930;
        public static final int pad_pull_to_refresh_refreshing_label = 2131558932;
        public static final int pad_pull_to_refresh_release_label = 2131558931;
        public static final int password_verify_error = 2131559524;
        public static final int pay_attention_to_failed = 2131558574;
        public static final int pay_attention_to_success = 2131558573;
        public static final int permission_write = 2131558404;
        /**
         * The pg_sms_ fields fill 2131559614 to 2131559618. By value the order is toplimit_prompt
         * (614), _group (615), _close (616), _dredge_prinofen (617), then size_limit (618). That
         * differs from the name order used here.
         */
        public static final int pg_sms_size_limit = 2131559618;
        public static final int pg_sms_toplimit_prompt = 2131559614;
        public static final int pg_sms_toplimit_prompt_close = 2131559616;
        public static final int pg_sms_toplimit_prompt_dredge_prinofen = 2131559617;
        public static final int pg_sms_toplimit_prompt_group = 2131559615;
        public static final int phonenumber_cannot_null = 2131559322;
        public static final int pic_is_cover = 2131559770;
        public static final int pic_reload = 2131559682;
        public static final int please_enter_hint_number = 2131559570;
        public static final int popup_menu_delete_broad = 2131558435;
        public static final int popup_menu_delete_comment = 2131558436;
        public static final int popup_menu_myaround_group;
        public static final int popup_menu_myaround_people;
        public static final int popup_menu_mybroadcast = 2131558420;
        public static final int popup_menu_reply = 2131558439;
        public static final int popup_menu_report_broad = 2131558437;
        public static final int popup_menu_report_comment = 2131558438;
        public static final int popup_menu_searchbeside = 2131558419;
        public static final int popup_menu_share = 2131558434;
        public static final int popup_menu_sign = 2131558418;
        public static final int popupmenu_filtertype_all_str = 2131558669;
        public static final int popupmenu_filtertype_beside_str = 2131558671;
        public static final int popupmenu_filtertype_friend_str = 2131558670;
        public static final int pp_goto_web = 2131559332;
        public static final int progress_cancel_waiting = 2131559342;
        public static final int progress_common_hint_waiting = 2131559341;
        public static final int progress_dispose_hint_waiting = 2131558997;
        public static final int progress_loading_waiting = 2131559262;
        public static final int progress_obtain_waiting = 2131559378;
        public static final int public_contact_data_loading = 2131559039;
        public static final int public_contact_title_tip = 2131559028;
        public static final int public_dialog_title = 2131559678;
        public static final int public_error_arrearage = 2131559781;
        public static final int public_search = 2131559567;
        public static final int public_search_background = 2131559568;
        public static final int pull_to_refresh_from_bottom_pull_label;
        public static final int pull_to_refresh_from_bottom_refreshing_label;
        public static final int pull_to_refresh_from_bottom_release_label;
        public static final int pull_to_refresh_pull_label;
        public static final int pull_to_refresh_refreshing_label;
        public static final int pull_to_refresh_release_label;
        public static final int quit_discuss_tip = 2131559046;
        public static final int receive = 2131559629;
        public static final int receive_and_remind = 2131559694;
        /**
         * This is the largest value among the fields shown, 2131559820. It is still below
         * Integer.MAX_VALUE (2147483647), so the literal fits an int. A literal above that limit
         * is rejected by the compiler, so any new entry must stay within int range.
         */
        public static final int receive_not_display = 2131559820;
        public static final int recent_file = 2131559182;
        public static final int recommend_activity_addressbook = 2131559169;
        /**
         * Each _old variant has a lower value than its counterpart. addressbook_old is 2131559167
         * and stranger_old is 2131559168, while the plain forms are 2131559169 and 2131559170. The
         * four fields form one consecutive run.
         */
        public static final int recommend_activity_addressbook_old = 2131559167;
        public static final int recommend_activity_stranger = 2131559170;
        public static final int recommend_activity_stranger_old = 2131559168;
        public static final int recommend_contact_title_tip = 2131559029;
        public static final int recommend_friend_join_fail = 2131559685;
        public static final int recommend_friend_title_tip = 2131559684;
        public static final int record_time_too_short = 2131559359;
        public static final int refued_reson_limit = 2131559655;
        public static final int refuse = 2131559630;
        public static final int refuse_notify = 2131559637;
        public static final int register_account = 2131558945;
        public static final int register_commit_button = 2131558946;
        public static final int register_flow = 2131558944;
        public static final int relate_me_group_title = 2131558530;
        public static final int reload = 2131559683;
        public static final int relogin = 2131558941;
        public static final int report_broacast_content_hint = 2131558462;
        public static final int report_broacast_failed = 2131558461;
        public static final int report_broacast_reporting = 2131558460;
        public static final int report_broacast_success = 2131558459;
        public static final int report_broacast_title = 2131558457;
        public static final int report_comment_title = 2131558458;
        public static final int report_topic_title = 2131558849;
        public static final int save_image_to_phone = 2131559755;
        public static final int save_image_to_phone_failed = 2131559758;
        public static final int saved_image_to_phone = 2131559757;
        public static final int schedule_sms = 2131559721;
        /**
         * The fifteen schedulesms_ fields fill 2131559658 through 2131559672 exactly, one value
         * each. Their numeric order differs from this name order: set_success is 2131559658,
         * set_error_sendtime is 2131559659, and update_progress_tip ends the run at 2131559672.
         * schedule_sms, above, is separate at 2131559721.
         */
        public static final int schedulesms_delete_error = 2131559667;
        public static final int schedulesms_delete_success = 2131559666;
        public static final int schedulesms_getlist_error = 2131559668;
        public static final int schedulesms_set_error_dailylimit = 2131559660;
        public static final int schedulesms_set_error_monthlylimit = 2131559661;
        public static final int schedulesms_set_error_noreason = 2131559665;
        public static final int schedulesms_set_error_nosendlimit = 2131559662;
        public static final int schedulesms_set_error_numrange = 2131559664;
        public static final int schedulesms_set_error_sendtime = 2131559659;
        public static final int schedulesms_set_error_timerange = 2131559663;
        public static final int schedulesms_set_progress_tip = 2131559671;
        public static final int schedulesms_set_success = 2131559658;
        public static final int schedulesms_update_error_noreason = 2131559670;
        public static final int schedulesms_update_progress_tip = 2131559672;
        public static final int schedulesms_update_success = 2131559669;
        public static final int search_contact_has_no_number = 2131559546;
        public static final int search_landmark_word_number_max10 = 2131558581;
        /**
         * This is the smallest value among the fields shown, 2131558403. With the largest at
         * 2131559820, every id here lies in a span of 1417. Unrelated names can therefore be close
         * neighbours by number.
         */
        public static final int search_maker_hint = 2131558403;
        public static final int second_hint = 2131559689;
        public static final int select_broacast_send_button = 2131558469;
        public static final int select_broacast_send_maker_name = 2131558536;
        public static final int select_broacast_type_title = 2131558454;
        public static final int select_contact_expand_name_card_max = 2131559729;
        public static final int select_file_down_file = 2131559203;
        public static final int select_file_info = 2131559179;
        public static final int select_file_num = 2131559181;
        public static final int select_file_too_bit = 2131559188;
        public static final int selected_contacts = 2131559047;
        /**
         * Digits sort before letters, so the numbered variants stay together in name order. Their
         * values are not adjacent, though: 2131559561 and 2131559563, with 2131559562 unused by
         * any field shown.
         */
        public static final int self_introduction0 = 2131559561;
        public static final int self_introduction1 = 2131559563;
        public static final int send_broacast_default_content = 2131558456;
        public static final int send_broadcast_add_position_str = 2131558672;
        public static final int send_broadcast_content_location_default = 2131558463;
        public static final int send_broadcast_content_location_failed = 2131558465;
        public static final int send_broadcast_content_location_requesting = 2131558464;
        public static final int send_broadcast_getting_position_str = 2131558673;
        public static final int send_broadcast_successful = 2131558470;
        public static final int send_captcha_to_phone = 2131559512;
        public static final int send_comment_to_broadcast_content_ban_empty = 2131558491;
        public static final int send_prinofen_call = 2131559214;
        public static final int send_group_sms = 2131559517;
        public static final int send_local_file = 2131559185;
        public static final int send_low_version_tip = 2131559653;
        public static final int send_pic_default = 2131559723;
        public static final int send_to = 2131559673;
        public static final int send_video_back = 2131559652;
        public static final int sendbroadcast_title = 2131558425;
        public static final int sent_sms = 2131559722;
        public static final int set_user_photo = 2131559261;
        public static final int setting_button = 2131559627;
        public static final int setting_center = 2131559624;
        public static final int setting_help = 2131559352;
        public static final int setting_open_camera_fail = 2131559264;
        public static final int setting_system_public = 2131559355;
        public static final int shielding_of_the_message = 2131559696;
        public static final int show_invite = 2131559628;
        public static final int skim_title = 2131559769;
        public static final int sms_add_file_num = 2131559180;
        public static final int sms_get_failed = 2131559523;
        public static final int sms_get_limit = 2131559522;
        public static final int sms_upload_limit_toast = 2131559189;
        public static final int sms_verify_error = 2131559518;
        public static final int sms_verify_invalid = 2131559519;
        public static final int smscode_input_tip = 2131558947;
        public static final int smscode_login = 2131558942;
        public static final int smscode_login_title = 2131558943;
        public static final int start_loding_percent = 2131559681;
        public static final int stealth = 2131559715;
        /**
         * Most system_message_ fields sit between 2131559221 and 2131559255. The two exceptions
         * are _add_request_verify (2131559784) and _add_accept2 (2131559785), which lie well
         * outside that span. A range check over 221..255 would miss them.
         */
        public static final int system_message_add_accept = 2131559252;
        public static final int system_message_add_accept2 = 2131559785;
        public static final int system_message_add_buddy = 2131559233;
        public static final int system_message_add_request = 2131559251;
        public static final int system_message_add_request_verify = 2131559784;
        public static final int system_message_address = 2131559237;
        public static final int system_message_answer_mobile = 2131559244;
        public static final int system_message_answer_mobile_ignore = 2131559228;
        public static final int system_message_answer_title_buddy = 2131559231;
        public static final int system_message_answer_title_invited_joingroup = 2131559232;
        public static final int system_message_approve_joingroup_accept = 2131559240;
        public static final int system_message_approve_joingroup_reject = 2131559241;
        public static final int system_message_approve_recent_joingroup_accept = 2131559243;
        public static final int system_message_approve_recent_joingroup_reject = 2131559242;
        public static final int system_message_invited_joingroup = 2131559238;
        public static final int system_message_invited_member_joingroup = 2131559253;
        public static final int system_message_invited_member_joingroup1 = 2131559254;
        public static final int system_message_invited_recent_joingroup = 2131559239;
        public static final int system_message_joingroup_request = 2131559249;
        public static final int system_message_list_accept = 2131559227;
        public static final int system_message_list_accepted = 2131559224;
        public static final int system_message_list_apply_operation = 2131559222;
        public static final int system_message_list_ignore = 2131559226;
        public static final int system_message_list_info = 2131559229;
        public static final int system_message_list_my_operation = 2131559223;
        public static final int system_message_list_notice = 2131559230;
        public static final int system_message_list_rejected = 2131559225;
        public static final int system_message_list_treated = 2131559221;
        public static final int system_message_member_invite_success_notify = 2131559255;
        public static final int system_message_mobile = 2131559235;
        public static final int system_message_public_mobile_response = 2131559236;
        public static final int system_message_recent_joingroup_request = 2131559248;
        public static final int system_message_rejuect_buddy = 2131559234;
        public static final int system_message_your_clear_all_message = 2131559247;
        public static final int system_message_your_clear_all_message_title = 2131559246;
        public static final int system_message_your_friends = 2131559245;
        public static final int take_photo_title = 2131558606;
        public static final int target_contacts_exist_in_discussion_group = 2131559809;
        public static final int tell_each_other_about_the_reason_of_refused_to_add_your_buddy = 2131559699;
        public static final int text_buddy_desc_null = 2131559564;
        public static final int textview_default_group_name = 2131559608;
        public static final int textview_prinofen_group_network_not_stable = 2131559484;
        public static final int textview_prinofen_group_search = 2131559574;
        public static final int textview_prinofen_group_search_fail = 2131559579;
        public static final int textview_prinofen_group_search_hint = 2131559576;
        public static final int textview_prinofen_group_search_no_result = 2131559578;
        public static final int textview_prinofen_public_search = 2131559575;
        public static final int textview_prinofen_public_search_hint = 2131559577;
        public static final int textview_groups_person = 2131559250;
        public static final int textview_message_type_map = 2131559155;
        /**
         * The textview_pgroup_info entries from here to textview_pgroup_info_verify take every
         * value from 2131559421 to 2131559462 with no gap. That is 42 fields on 42 consecutive
         * numbers, so none of those values is free. The _qrcode entry is outside that run, at
         * 2131559477.
         */
        public static final int textview_pgroup_info = 2131559421;
        public static final int textview_pgroup_info_already_del_success = 2131559434;
        public static final int textview_pgroup_info_delete = 2131559439;
        public static final int textview_pgroup_info_delete_ask = 2131559438;
        public static final int textview_pgroup_info_delete_fail = 2131559436;
        public static final int textview_pgroup_info_delete_success = 2131559433;
        public static final int textview_pgroup_info_exist_by_other_client = 2131559448;
        public static final int textview_pgroup_info_exit = 2131559430;
        public static final int textview_pgroup_info_exit_ask = 2131559437;
        public static final int textview_pgroup_info_exit_fail = 2131559432;
        public static final int textview_pgroup_info_exit_success = 2131559431;
        public static final int textview_pgroup_info_ioto_char = 2131559428;
        public static final int textview_pgroup_info_join__forbidden = 2131559445;
        public static final int textview_pgroup_info_join__not_exist = 2131559444;
        public static final int textview_pgroup_info_join_agreed = 2131559454;
        public static final int textview_pgroup_info_join_all_refused = 2131559457;
        public static final int textview_pgroup_info_join_already_member = 2131559443;
        public static final int textview_pgroup_info_join_excess_total = 2131559458;
        public static final int textview_pgroup_info_join_excess_total_vip = 2131559459;
        public static final int textview_pgroup_info_join_highrank_freeze = 2131559446;
        public static final int textview_pgroup_info_join_need_beapplied = 2131559450;
        public static final int textview_pgroup_info_join_ok = 2131559460;
        public static final int textview_pgroup_info_join_out_number = 2131559447;
        public static final int textview_pgroup_info_join_reapply_sucess = 2131559449;
        public static final int textview_pgroup_info_join_refused = 2131559455;
        public static final int textview_pgroup_info_join_request_format_error = 2131559451;
        public static final int textview_pgroup_info_join_send_fail = 2131559441;
        public static final int textview_pgroup_info_join_send_max_limit = 2131559442;
        public static final int textview_pgroup_info_join_send_success = 2131559440;
        public static final int textview_pgroup_info_join_sensitive_word = 2131559452;
        public static final int textview_pgroup_info_join_server_inner_error = 2131559453;
        public static final int textview_pgroup_info_join_wait_verify = 2131559456;
        public static final int textview_pgroup_info_member = 2131559422;
        public static final int textview_pgroup_info_notice = 2131559423;
        public static final int textview_pgroup_info_open_vip = 2131559461;
        public static final int textview_pgroup_info_qrcode = 2131559477;
        public static final int textview_pgroup_info_quit_success = 2131559435;
        public static final int textview_pgroup_info_record_clear_ask = 2131559429;
        public static final int textview_pgroup_info_see_members = 2131559424;
        public static final int textview_pgroup_info_setting = 2131559427;
        public static final int textview_pgroup_info_simple = 2131559426;
        public static final int textview_pgroup_info_type = 2131559425;
        public static final int textview_pgroup_info_verify = 2131559462;
        public static final int textview_public_platform_info_qrcode = 2131559478;
        public static final int textview_pull_down_refresh_finished = 2131559736;
        public static final int textview_recent_conversation_audio_msg = 2131559157;
        public static final int textview_recent_conversation_draft = 2131559165;
        public static final int textview_recent_conversation_file_fial = 2131559772;
        public static final int textview_recent_conversation_file_msg = 2131559160;
        public static final int textview_recent_conversation_img_msg = 2131559156;
        public static final int textview_recent_conversation_video_msg = 2131559158;
        public static final int textview_recent_conversation_voip_msg = 2131559159;
        public static final int textview_recent_message_top = 2131559166;
        public static final int textview_recent_space_msg = 2131559162;
        public static final int textview_recent_system_add_buddy = 2131559163;
        public static final int textview_recent_system_msg = 2131559161;
        public static final int textview_recent_system_rejuect_buddy = 2131559164;
        /**
         * The four time-tip fields use 2131559151 to 2131559154 in this order: _tip_today,
         * _tip_yesterday, _msg_yesterday, _tip_before. The alphabetical listing places
         * _msg_yesterday first.
         */
        public static final int textview_time_msg_yesterday = 2131559153;
        public static final int textview_time_tip_before = 2131559154;
        public static final int textview_time_tip_today = 2131559151;
        public static final int textview_time_tip_yesterday = 2131559152;
        public static final int third_hint = 2131559690;
        public static final int time_day_before_yesterday;
        public static final int time_hour_in;
        public static final int time_hour_out;
        public static final int time_justnow;
        public static final int time_yesterday;
        public static final int tips_location = 2131559306;
        public static final int tips_title = 2131559070;
        public static final int tips_video_chat_staring = 2131559072;
        public static final int tips_video_not_in_wifi = 2131559071;
        public static final int title_ams_brower = 2131558958;
        public static final int title_app_manager = 2131558954;
        public static final int title_clear_account = 2131558950;
        public static final int title_clear_password = 2131558951;
        public static final int title_conversation_menu_message = 2131558956;
        public static final int title_invite_friend = 2131559812;
        public static final int title_kicked = 2131558953;
        public static final int title_landmark = 2131558568;
        public static final int title_login = 2131558948;
        public static final int title_notification;
        public static final int title_notification_config = 2131558585;
        public static final int title_openapi_add = 2131558957;
        public static final int title_register = 2131558949;
        public static final int title_select_contacts_item = 2131559814;
        public static final int title_select_forwarding_communication_item = 2131559813;
        public static final int title_send_sms = 2131558955;
        public static final int title_sms_login_error = 2131558952;
        /**
         * The add-buddy toasts cover 2131559548 through 2131559556 without gaps, across both name
         * spellings. toast_addbuddy_error_500 sorts after the toast_add_buddy_ names because '_'
         * orders before 'b'. Its value, 2131559553, falls inside the same run, between _520_messge
         * (2131559552) and _request_sucess (2131559554).
         */
        public static final int toast_add_buddy_error_404 = 2131559548;
        public static final int toast_add_buddy_error_406 = 2131559549;
        public static final int toast_add_buddy_error_486 = 2131559550;
        public static final int toast_add_buddy_error_520 = 2131559551;
        public static final int toast_add_buddy_error_520_messge = 2131559552;
        public static final int toast_add_buddy_invite_sucess = 2131559555;
        public static final int toast_add_buddy_request_sucess = 2131559554;
        public static final int toast_add_buddy_sucess = 2131559556;
        public static final int toast_addbuddy_error_500 = 2131559553;
        public static final int toast_audio_file_error_alert = 2131559140;
        public static final int toast_audio_permission_deny_alert = 2131559149;
        public static final int toast_broadcast_comment_is_delete = 2131558631;
        public static final int toast_broadcast_is_delete = 2131558630;
        public static final int toast_buddy_already = 2131559558;
        public static final int toast_buddy_capacity_blocked = 2131559559;
        public static final int toast_buddy_localname_space = 2131559565;
        public static final int toast_change_cover_failed = 2131558627;
        public static final int toast_choose_one_more_picture = 2131559176;
        public static final int toast_comment_operation_delete_failed = 2131558487;
        public static final int toast_comment_operation_reply_failed = 2131558486;
        public static final int toast_conversation_send_picture_format = 2131559135;
        public static final int toast_conversation_setting_open_camera_fail = 2131559131;
        public static final int toast_conversation_setting_open_galary_fail = 2131559132;
        public static final int toast_deletebad = 2131558410;
        public static final int toast_entry_self_error = 2131559557;
        public static final int toast_get_location_failed_please_retry_later = 2131558467;
        public static final int toast_image_preview_noexist = 2131558609;
        public static final int toast_input_word_number_outof_limit = 2131558619;
        public static final int toast_networkbad;
        public static final int toast_no_broadcast_send_by_me = 2131558468;
        public static final int toast_no_neetwork = 2131558629;
        public static final int toast_no_sign_landmark = 2131558577;
        public static final int toast_nosdcard_alert = 2131559137;
        public static final int toast_nosdcard_audio_error_alert = 2131559139;
        public static final int toast_nosdcard_image_error_alert = 2131559138;
        public static final int toast_not_found_activity = 2131558628;
        public static final int toast_not_found_landmark_aroundhere_click_keybord_query = 2131558582;
        public static final int toast_not_found_landmark_click_and_create = 2131558578;
        public static final int toast_not_friend = 2131558632;
        public static final int toast_operation_delete_failed = 2131558489;
        public static final int toast_operation_delete_success = 2131558488;
        public static final int toast_pg_not_exist = 2131559483;
        public static final int toast_pg_not_this_member = 2131559482;
        public static final int toast_pg_send_msg_not_invited_relationship = 2131559607;
        public static final int toast_pg_send_msg_response_timeout = 2131559606;
        public static final int toast_pg_send_msg_sensitive_word = 2131559605;
        public static final int toast_pg_send_msg_uplimit_frequence = 2131559603;
        public static final int toast_pg_send_msg_uplimit_imagenumber = 2131559604;
        public static final int toast_pg_sms_daily_limit = 2131559613;
        public static final int toast_pg_sms_not_cm_user = 2131559619;
        public static final int toast_pleast_choose_one_landmark_before_send = 2131558466;
        public static final int toast_process_image_failed = 2131558624;
        public static final int toast_report_number_outof_limit = 2131558620;
        public static final int toast_save_image_fail = 2131559142;
        public static final int toast_save_image_success = 2131559143;
        public static final int toast_save_video_success = 2131559766;
        public static final int toast_savetosystem_fail = 2131558408;
        public static final int toast_savetosystem_success = 2131558407;
        public static final int toast_sdcard_unavailable_str;
        public static final int toast_search_error = 2131559573;
        public static final int toast_search_error_404 = 2131559571;
        public static final int toast_search_self_error = 2131559572;
        public static final int toast_send_content_cannot_be_empty = 2131558621;
        public static final int toast_send_video_size_max = 2131558623;
        public static final int toast_send_video_time_max = 2131558622;
        public static final int toast_serverbad;
        public static final int toast_space_not_enough = 2131559141;
        public static final int toast_system_contact_already_friend = 2131559303;
        public static final int toast_system_problem = 2131558626;
        public static final int toast_version_low = 2131558625;
        public static final int twelve_hint = 2131559716;
        public static final int two_hint = 2131559706;
        public static final int two_horizontal = 2131559719;
        /**
         * Here the value order is the reverse of the name order: ui_activity_title is 2131559294
         * and ui_activity_authenticating is 2131559295.
         */
        public static final int ui_activity_authenticating = 2131559295;
        public static final int ui_activity_title = 2131559294;
        public static final int unfollow = 2131559311;
        public static final int unsupport_drag = 2131559023;
        public static final int unverified_friends_mark = 2131559305;
        public static final int user_already_exist = 2131559050;
        public static final int user_info = 2131559622;
    }
}
