package cn.com.prinofen.resource;

/**
 * Every field here is a static final int set from a literal, so it is a compile-time constant.
 * Java copies the number into each class that reads it, so a changed value reaches
 * already-compiled callers only when they are rebuilt. For the same reason the fields can be used
 * as switch case labels.
 */
public final class ResourceIds
{
    /**
     * The values run without a gap from 2130903040 to 2130903315: 276 names, each exactly one more
     * than the name before it. Names and values both rise in alphabetical order, so no two layout
     * fields share a value.
     */
    public static final class LayoutResource
    {
        /**
         * The first and lowest value in this class. Every later layout value is this one plus its
         * position in the list, counting from zero; widget_title_bar is 2130903040 + 275 =
         * 2130903315.
         */
        public static final int activity_about = 2130903040;
        public static final int activity_add_contact = 2130903041;
        public static final int activity_ams_applist = 2130903042;
        public static final int activity_ams_browser = 2130903043;
        public static final int activity_authenticator = 2130903044;
        public static final int activity_base = 2130903045;
        public static final int activity_base_preference = 2130903046;
        public static final int activity_base_select_file = 2130903047;
        public static final int activity_beside = 2130903048;
        public static final int activity_burn_after_reading = 2130903049;
        public static final int activity_caiyun_favorite_list = 2130903050;
        public static final int activity_capture = 2130903051;
        public static final int activity_cloud_chat_agreement = 2130903052;
        public static final int activity_contact_choose_group = 2130903053;
        public static final int activity_cropimage = 2130903054;
        public static final int activity_editimpresa = 2130903055;
        public static final int activity_editusername = 2130903056;
        public static final int activity_expression_common = 2130903057;
        public static final int activity_feedback = 2130903058;
        public static final int activity_fragment_base = 2130903059;
        public static final int activity_group_member = 2130903060;
        public static final int activity_history_image_item = 2130903061;
        public static final int activity_image = 2130903062;
        public static final int activity_image_multi = 2130903063;
        public static final int activity_image_multi_edit = 2130903064;
        public static final int activity_internal_guide = 2130903065;
        public static final int activity_login = 2130903066;
        public static final int activity_main = 2130903067;
        public static final int activity_map = 2130903068;
        public static final int activity_multphoto = 2130903069;
        public static final int activity_multphoto_choose = 2130903070;
        public static final int activity_multphoto_choose_right_title = 2130903071;
        public static final int activity_multphoto_preview_right_title = 2130903072;
        public static final int activity_mutilsms_list = 2130903073;
        public static final int activity_open_cloud_chat = 2130903074;
        public static final int activity_openapi_add = 2130903075;
        public static final int activity_openapi_info = 2130903076;
        public static final int activity_openapi_list = 2130903077;
        public static final int activity_public_grid = 2130903078;
        public static final int activity_recommend_friend_info = 2130903079;
        public static final int activity_recommend_friends_list = 2130903080;
        public static final int activity_schedlesms = 2130903081;
        public static final int activity_search_number = 2130903082;
        public static final int activity_selectprovince = 2130903083;
        public static final int activity_setbg_blank = 2130903084;
        public static final int activity_setting = 2130903085;
        public static final int activity_setting_group_message_group_item = 2130903086;
        public static final int activity_setting_group_message_group_none_item = 2130903087;
        public static final int activity_show_hdportrait = 2130903088;
        public static final int activity_sms_bible = 2130903089;
        public static final int activity_sms_history = 2130903090;
        public static final int activity_sms_record = 2130903091;
        public static final int activity_smsbible = 2130903092;
        public static final int activity_smsbible_list = 2130903093;
        public static final int activity_splash = 2130903094;
        public static final int activity_system_message_list = 2130903095;
        public static final int activity_system_service = 2130903096;
        public static final int activity_userinfo_showphoto = 2130903097;
        public static final int activity_video_chat = 2130903098;
        public static final int activity_video_play = 2130903099;
        /**
         * The numbering continues unbroken past the activity_ names, so add_buddy_refused is
         * activity_video_play's value plus one. Inserting a name in the middle while keeping this
         * one-step, name-ordered numbering would shift the value of every name after it.
         */
        public static final int add_buddy_refused = 2130903100;
        public static final int alertdialog_edit_text = 2130903101;
        public static final int barcode_info = 2130903102;
        public static final int beside_dialog_alert = 2130903103;
        public static final int beside_dialog_alert_select_dialog_item = 2130903104;
        public static final int beside_dialog_alert_select_dialog_multichoice = 2130903105;
        public static final int beside_dialog_alert_select_dialog_singlechoice = 2130903106;
        public static final int beside_dialog_progress = 2130903107;
        public static final int beside_prinofen_expression_view_pager = 2130903108;
        public static final int beside_fragment_filter_bar = 2130903109;
        public static final int beside_fragment_main = 2130903110;
        public static final int beside_fragment_options = 2130903111;
        public static final int beside_fragment_people_around = 2130903112;
        public static final int beside_fragment_title_bar = 2130903113;
        public static final int beside_item_besidegroup = 2130903114;
        public static final int beside_item_besidegroup_landmark = 2130903115;
        public static final int beside_item_besideperson = 2130903116;
        public static final int beside_item_viewpager_fetionexpression = 2130903117;
        public static final int beside_item_viewpager_fetionexpression_item = 2130903118;
        public static final int beside_listview_over_foot_view = 2130903119;
        public static final int beside_pull_to_refresh_header_horizontal = 2130903120;
        public static final int beside_pull_to_refresh_header_vertical = 2130903121;
        public static final int browser_layout = 2130903122;
        public static final int bulksms_listview_item = 2130903123;
        public static final int bulksms_right_title_view = 2130903124;
        public static final int button_more_mark = 2130903125;
        public static final int common_video_bottom = 2130903126;
        public static final int contactinfo_common_line = 2130903127;
        public static final int conversation_download_notification = 2130903128;
        public static final int conversation_email_item = 2130903129;
        public static final int conversation_input_bar = 2130903130;
        public static final int conversation_left_audio_item = 2130903131;
        public static final int conversation_left_bar_item = 2130903132;
        public static final int conversation_left_file_item = 2130903133;
        public static final int conversation_left_gamelink_item = 2130903134;
        public static final int conversation_left_gif_item = 2130903135;
        public static final int conversation_left_image_item = 2130903136;
        public static final int conversation_left_location_item = 2130903137;
        public static final int conversation_left_multiimage_item = 2130903138;
        public static final int conversation_left_namecard_item = 2130903139;
        public static final int conversation_left_ol_video_item = 2130903140;
        public static final int conversation_left_out_card_item = 2130903141;
        public static final int conversation_left_text_item = 2130903142;
        public static final int conversation_left_user_photo = 2130903143;
        public static final int conversation_left_video = 2130903144;
        public static final int conversation_left_video_item = 2130903145;
        public static final int conversation_multpic_text_item = 2130903146;
        public static final int conversation_popup_more = 2130903147;
        public static final int conversation_right_audio_item = 2130903148;
        public static final int conversation_right_bar_item = 2130903149;
        public static final int conversation_right_file_item = 2130903150;
        public static final int conversation_right_gamelink_item = 2130903151;
        public static final int conversation_right_gif_item = 2130903152;
        public static final int conversation_right_image_item = 2130903153;
        public static final int conversation_right_location_item = 2130903154;
        public static final int conversation_right_multiimage_item = 2130903155;
        public static final int conversation_right_namecard_item = 2130903156;
        public static final int conversation_right_ol_video_item = 2130903157;
        public static final int conversation_right_out_card_item = 2130903158;
        public static final int conversation_right_text_item = 2130903159;
        public static final int conversation_right_user_photo = 2130903160;
        public static final int conversation_right_video = 2130903161;
        public static final int conversation_right_video_item = 2130903162;
        public static final int conversation_singlepic_text_item = 2130903163;
        public static final int conversation_system_text_item = 2130903164;
        public static final int conversation_toolbar = 2130903165;
        public static final int conversation_video_item = 2130903166;
        /**
         * The name could_pull_down_refresh_head is used as it stands. It still sits in
         * alphabetical order and takes the next number in the run.
         */
        public static final int could_pull_down_refresh_head = 2130903167;
        public static final int dialog_alert = 2130903168;
        public static final int dialog_alert_select_dialog_item = 2130903169;
        public static final int dialog_alert_select_dialog_multichoice = 2130903170;
        public static final int dialog_alert_select_dialog_singlechoice = 2130903171;
        public static final int dialog_contact_del = 2130903172;
        public static final int dialog_conversation_record_audio = 2130903173;
        public static final int dialog_default_verify_code = 2130903174;
        public static final int dialog_discuss_group_name = 2130903175;
        public static final int dialog_exit = 2130903176;
        public static final int dialog_prinofen_invite_dialog = 2130903177;
        public static final int dialog_optional_upgrade = 2130903178;
        public static final int dialog_picture_chooser = 2130903179;
        public static final int dialog_popmenu_contactinfo = 2130903180;
        public static final int dialog_popup_network_status = 2130903181;
        public static final int dialog_progress = 2130903182;
        public static final int dialog_progress_small = 2130903183;
        public static final int dialog_sms_verify = 2130903184;
        public static final int dialog_userphone = 2130903185;
        public static final int dialog_verify_code = 2130903186;
        public static final int em_shop_webview = 2130903187;
        public static final int prinofen_context_item = 2130903188;
        public static final int prinofen_context_item_divider = 2130903189;
        public static final int prinofen_context_root = 2130903190;
        public static final int prinofen_date_picker = 2130903191;
        public static final int prinofen_expression_view_pager = 2130903192;
        public static final int prinofen_number_picker = 2130903193;
        public static final int prinofen_openapi_view_pager = 2130903194;
        public static final int first_level_layout = 2130903195;
        public static final int fragment_base_conversation_ui = 2130903196;
        public static final int fragment_beside_content = 2130903197;
        public static final int fragment_burn_after_reading = 2130903198;
        public static final int fragment_communication_item_list = 2130903199;
        public static final int fragment_communication_item_select = 2130903200;
        public static final int fragment_contact_list = 2130903201;
        public static final int fragment_contacts_detail_info = 2130903202;
        public static final int fragment_content_webview = 2130903203;
        public static final int fragment_conversation_sms = 2130903204;
        public static final int fragment_discussion_group_info = 2130903205;
        public static final int fragment_file_preview = 2130903206;
        public static final int fragment_main_view = 2130903207;
        public static final int fragment_pgroup_info = 2130903208;
        public static final int fragment_public_platform_contact_info = 2130903209;
        public static final int fragment_recent_conversation_list = 2130903210;
        public static final int fragment_sel_contact = 2130903211;
        public static final int fragment_select_file = 2130903212;
        public static final int fragment_select_file_list = 2130903213;
        public static final int fragment_select_local_file_dir = 2130903214;
        public static final int fragment_sms_contacts_list = 2130903215;
        public static final int fragment_sys_info = 2130903216;
        public static final int fragment_user_header = 2130903217;
        public static final int fragment_user_info = 2130903218;
        public static final int group_listview_layout = 2130903219;
        public static final int group_view_item = 2130903220;
        public static final int group_view_layout = 2130903221;
        public static final int header_contact_list = 2130903222;
        public static final int item_ams_gridview = 2130903223;
        public static final int item_caiyun_activity_load_more = 2130903224;
        public static final int item_caiyun_favorite_list = 2130903225;
        public static final int item_contact = 2130903226;
        public static final int item_contact_group = 2130903227;
        public static final int item_contact_unverified = 2130903228;
        public static final int item_conversation_openapi_gridview = 2130903229;
        public static final int item_conversationlist = 2130903230;
        public static final int item_dg_grouplist = 2130903231;
        public static final int item_expression_edit = 2130903232;
        public static final int item_group_member = 2130903233;
        public static final int item_group_members = 2130903234;
        public static final int item_mult_photo = 2130903235;
        public static final int item_mult_photo_choose = 2130903236;
        public static final int item_multismslist = 2130903237;
        public static final int item_new_guide_image = 2130903238;
        public static final int item_openapi_bottom = 2130903239;
        public static final int item_openapi_info_gridview = 2130903240;
        public static final int item_openapi_share_image = 2130903241;
        public static final int item_openapi_share_other = 2130903242;
        public static final int item_pg_group_search_list = 2130903243;
        public static final int item_pg_grouplist = 2130903244;
        public static final int item_popup_menu = 2130903245;
        public static final int item_popupwindow = 2130903246;
        public static final int item_public = 2130903247;
        public static final int item_recommend_friends = 2130903248;
        public static final int item_recommendfriends_footerview = 2130903249;
        public static final int item_schedulesms_listview = 2130903250;
        public static final int item_select_file = 2130903251;
        public static final int item_select_file_directory = 2130903252;
        public static final int item_selectprovince = 2130903253;
        public static final int item_showapp_list = 2130903254;
        public static final int item_smsbible_footer = 2130903255;
        public static final int item_smsbible_list = 2130903256;
        public static final int item_smsbible_me = 2130903257;
        public static final int item_smsbible_tab = 2130903258;
        public static final int item_system_message_listview = 2130903259;
        public static final int item_system_service_tag = 2130903260;
        public static final int item_viewpager_dynamic_fetionexpression_item = 2130903261;
        public static final int item_viewpager_fetionexpression = 2130903262;
        public static final int item_viewpager_fetionexpression_item = 2130903263;
        public static final int list_item_child_cluster_communication = 2130903264;
        public static final int list_item_child_contacts_communication = 2130903265;
        public static final int list_item_child_discussion_communication = 2130903266;
        public static final int list_item_child_discussion_establish_communication = 2130903267;
        public static final int list_item_child_sms_contacts = 2130903268;
        public static final int list_item_contact_child = 2130903269;
        public static final int list_item_contact_child_sms = 2130903270;
        public static final int list_item_contact_group = 2130903271;
        public static final int list_item_contacts_friend = 2130903272;
        public static final int list_item_discussion_group_member = 2130903273;
        public static final int list_item_group_communication = 2130903274;
        public static final int list_item_group_seperator_communication = 2130903275;
        public static final int list_item_group_sms_contacts = 2130903276;
        public static final int list_item_header_communication = 2130903277;
        public static final int list_item_recent_conversation = 2130903278;
        public static final int list_item_separator_recent_conversation = 2130903279;
        public static final int new_account = 2130903280;
        public static final int new_guide = 2130903281;
        public static final int openapi_share_message_location_alert = 2130903282;
        public static final int openapi_share_message_text_alert = 2130903283;
        public static final int pad_register_dialog = 2130903284;
        public static final int pad_smscode_login_dlg = 2130903285;
        public static final int participant_item = 2130903286;
        public static final int picker_date_dlg = 2130903287;
        public static final int popup_window_audio_to_text = 2130903288;
        public static final int portrait_nickname_moodphase = 2130903289;
        public static final int pubfriend_item_contact = 2130903290;
        public static final int pull_down_refresh_head_view = 2130903291;
        public static final int pull_to_refresh_header_horizontal = 2130903292;
        public static final int pull_to_refresh_header_vertical = 2130903293;
        public static final int qr_business_card_activity = 2130903294;
        public static final int second_level_layout = 2130903295;
        public static final int select_file_bottom_layout = 2130903296;
        public static final int select_friend_item = 2130903297;
        public static final int setbg_viewitem = 2130903298;
        public static final int slide_view_merge = 2130903299;
        public static final int square_func_layout = 2130903300;
        public static final int square_list_item = 2130903301;
        public static final int square_list_layout = 2130903302;
        public static final int third_wheel_layout = 2130903303;
        public static final int toast_caiyun = 2130903304;
        public static final int toast_whitebg_show = 2130903305;
        public static final int widget_buklsms_multiselect_layout = 2130903306;
        public static final int widget_map_pop = 2130903307;
        public static final int widget_popup_window_view = 2130903308;
        public static final int widget_popupwindow_list = 2130903309;
        public static final int widget_pulldown_listview_head = 2130903310;
        public static final int widget_search_friends = 2130903311;
        public static final int widget_search_group = 2130903312;
        public static final int widget_search_public = 2130903313;
        public static final int widget_style_button = 2130903314;
        /**
         * This is the highest layout value, 2130903315. It is below the lowest value in StringIds,
         * 2131558402, so no layout value equals a string value here.
         */
        public static final int widget_title_bar = 2130903315;
    }

    /**
     * These 100 names are sorted alphabetically, but their values are not: a value's position in
     * this list says nothing about its size. The values lie between 2131558402 and 2131559764, a
     * span of 1362 numbers. Most numbers in that span are not assigned to any name in this class.
     */
    public static final class StringIds
    {
        /**
         * Despite sitting first in the list, this is not the lowest string value. It is
         * 2131558611, while maparoundtag_map_network_error further down is 2131558402.
         */
        public static final int activity_broadcastlist_progress_dialog_body = 2131558611;
        /**
         * Alphabetical neighbours can be far apart in value. This one is 2131558926, more than 300
         * above the entry before it.
         */
        public static final int app_name = 2131558926;
        public static final int beside_activity_conversation_max_express_num = 2131558719;
        public static final int beside_group_friends_in_group = 2131558697;
        public static final int beside_group_photos_date = 2131558764;
        public static final int beside_group_photos_date_no_year = 2131558765;
        public static final int beside_group_photos_today = 2131558761;
        public static final int beside_no_more_data = 2131558567;
        public static final int beside_round_topic_error_network = 2131558838;
        public static final int beside_round_topic_error_server = 2131558839;
        public static final int beside_round_topic_list_no_more = 2131558836;
        public static final int beside_search_filter_toast = 2131558566;
        public static final int beside_sensiive_words = 2131558854;
        public static final int beside_topic_notice_list_no_data = 2131558847;
        public static final int besidegroup_dialog_clean_ok = 2131558527;
        public static final int besidegroup_dialog_clean_title = 2131558525;
        public static final int besideperson_no_data_str = 2131558520;
        public static final int group_member_size = 2131558537;
        public static final int manager_group_nojoin_mark = 2131558535;
        /**
         * The lowest value in StringIds. The listed string values begin here, with nothing below
         * it.
         */
        public static final int maparoundtag_map_network_error = 2131558402;
        public static final int my_listview_header_refresh_time = 2131558861;
        public static final int notice_type_boardcast_new_response = 2131558597;
        public static final int notice_type_comment_new_comment = 2131558599;
        public static final int notice_type_group_boardcast_new_response = 2131558598;
        public static final int popup_menu_myaround_group = 2131558422;
        public static final int popup_menu_myaround_people = 2131558421;
        /**
         * The three from_bottom labels are consecutive in value, in the order pull, release,
         * refreshing: 2131558858, 2131558859, 2131558860. Their alphabetical order is pull,
         * refreshing, release, so code that walks these by value must use the value order.
         */
        public static final int pull_to_refresh_from_bottom_pull_label = 2131558858;
        public static final int pull_to_refresh_from_bottom_refreshing_label = 2131558860;
        public static final int pull_to_refresh_from_bottom_release_label = 2131558859;
        /**
         * Same pattern as the from_bottom group, three numbers lower: pull 2131558855, release
         * 2131558856, refreshing 2131558857. The highest of these and the lowest from_bottom value
         * are adjacent, 2131558857 and 2131558858.
         */
        public static final int pull_to_refresh_pull_label = 2131558855;
        public static final int pull_to_refresh_refreshing_label = 2131558857;
        public static final int pull_to_refresh_release_label = 2131558856;
        /**
         * The five time_ values form the unbroken run 2131558449 to 2131558453. In value order
         * they are justnow, hour_in, hour_out, yesterday, day_before_yesterday. Alphabetically
         * day_before_yesterday comes first even though it holds the highest of the five.
         */
        public static final int time_day_before_yesterday = 2131558453;
        public static final int time_hour_in = 2131558450;
        public static final int time_hour_out = 2131558451;
        public static final int time_justnow = 2131558449;
        public static final int time_yesterday = 2131558452;
        public static final int title_notification = 2131558584;
        public static final int toast_networkbad = 2131558411;
        public static final int toast_sdcard_unavailable_str = 2131558648;
        public static final int toast_serverbad = 2131558409;
        /**
         * The user_info_ values do not follow their alphabetical order. edit_ok is 2131559497,
         * above header_set_title_group_message at 2131559492 and the two request_mobile entries at
         * 2131559493 and 2131559494.
         */
        public static final int user_info_edit_ok = 2131559497;
        public static final int user_info_header_set_title_group_message = 2131559492;
        public static final int user_info_request_mobile_error = 2131559494;
        public static final int user_info_request_mobile_hint = 2131559493;
        /**
         * The two user_info_ entries here, 2131559267 and 2131559268, sit right below the
         * user_message_setting_ run. That run fills every number from 2131559269 to 2131559281.
         */
        public static final int user_info_setting_name_impresa = 2131559268;
        public static final int user_info_title = 2131559267;
        public static final int user_message_setting_age_textview = 2131559274;
        public static final int user_message_setting_apply_public = 2131559272;
        public static final int user_message_setting_bloodtype_textview = 2131559275;
        public static final int user_message_setting_brithday_textview = 2131559277;
        public static final int user_message_setting_city_textview = 2131559281;
        public static final int user_message_setting_country_textview = 2131559279;
        public static final int user_message_setting_prinofen_intimate = 2131559270;
        public static final int user_message_setting_gender_textview = 2131559273;
        public static final int user_message_setting_hometown_textview = 2131559278;
        public static final int user_message_setting_impresa_textview = 2131559269;
        public static final int user_message_setting_phonenumber_textview = 2131559271;
        public static final int user_message_setting_province_textview = 2131559280;
        public static final int user_message_setting_zodiac_textview = 2131559276;
        /**
         * verify_title is 2131559000 and the other three verify_ values are 2131559002 to
         * 2131559004. No name in this list holds 2131559001.
         */
        public static final int verify_error = 2131559002;
        public static final int verify_get = 2131559003;
        public static final int verify_get_verity_failed = 2131559004;
        public static final int verify_title = 2131559000;
        /**
         * This value, 2131558936, is out of step with its alphabetical neighbours. It lies more
         * than 800 below video_download_fail_retry on the next line.
         */
        public static final int version = 2131558936;
        /**
         * The video_ values are split between two bands. video_duration is 2131559707, while the
         * download and play entries occupy 2131559761 to 2131559764.
         */
        public static final int video_download_fail_retry = 2131559762;
        public static final int video_downloading = 2131559761;
        public static final int video_downloading_stop = 2131559763;
        public static final int video_duration = 2131559707;
        /**
         * The highest value in StringIds, 2131559764. It sits in the middle of the list rather
         * than at the end.
         */
        public static final int video_play_error = 2131559764;
        /**
         * The videoplay_ values run from 2131558511 to 2131558516, with videorecord_osversionislow
         * at 2131558517 directly after them. Their alphabetical order is still not their value
         * order.
         */
        public static final int videoplay_delete_operation_title = 2131558512;
        public static final int videoplay_deletefail = 2131558514;
        public static final int videoplay_deletesuccess = 2131558513;
        public static final int videoplay_deletevideo = 2131558515;
        public static final int videoplay_downloadvideo_fail = 2131558516;
        public static final int videoplay_videodescr = 2131558511;
        /**
         * The videorecord_ names, apart from osversionislow, fill the run 2131558492 to 2131558510
         * with no number skipped. Their alphabetical order differs from their value order: record
         * is the lowest at 2131558492 and length_tip the highest at 2131558510.
         */
        public static final int videorecord_cancelvideofiles = 2131558508;
        public static final int videorecord_connectcameraerror = 2131558505;
        public static final int videorecord_dealvideofail = 2131558509;
        public static final int videorecord_dealvideos = 2131558506;
        public static final int videorecord_length_tip = 2131558510;
        public static final int videorecord_maxonemintues = 2131558498;
        public static final int videorecord_osversionislow = 2131558517;
        public static final int videorecord_playvideo = 2131558503;
        public static final int videorecord_pushalert = 2131558495;
        public static final int videorecord_record = 2131558492;
        public static final int videorecord_record_complete = 2131558493;
        public static final int videorecord_recordagain = 2131558494;
        public static final int videorecord_recorderror = 2131558500;
        public static final int videorecord_recordingpause_send = 2131558496;
        public static final int videorecord_recordvideo = 2131558501;
        public static final int videorecord_recordvideo_send = 2131558497;
        public static final int videorecord_sendvideo = 2131558502;
        public static final int videorecord_stoprecord = 2131558504;
        public static final int videorecord_videoerror = 2131558499;
        public static final int videorecord_videonoexist = 2131558507;
        public static final int view_cloud_record = 2131559513;
        public static final int want_to_add_you_as_a_friend = 2131559698;
        public static final int whether_to_clear_chat_record = 2131559042;
        /**
         * The last two names are consecutive in value, 2131559042 and 2131559043, even though the
         * entries listed before them carry higher numbers.
         */
        public static final int whether_to_quit_discuss_group = 2131559043;
    }

}
