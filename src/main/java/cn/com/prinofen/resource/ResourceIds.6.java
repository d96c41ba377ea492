package cn.com.prinofen.resource;

// Generated resource identifiers for views and widgets.
public final class ResourceIds {
	/**
	 * Each field that has a literal initializer is a compile-time constant, so javac copies the
	 * number into every class that reads it. A changed value reaches those classes only when they
	 * are recompiled as well. Until then they keep the old number.
	 */
	public static final class Id {
		/**
		 * Fields are declared in name order, not value order. For example, img_invite_discuss
		 * (2131493451) comes just before img_item_icon (2131493919), so nothing may assume that a
		 * later field has a larger value.
		 */
		public static final int img_invite_discuss = 2131493451;
		public static final int img_item_icon = 2131493919;
		public static final int img_map = 2131493455;
		public static final int img_more_toolbar = 2131493457;
		public static final int img_moretbrplaceholder_toolbar = 2131493461;
		public static final int img_select_photo = 2131493445;
		public static final int img_type_state = 2131493920;
		public static final int img_unread = 2131493915;
		public static final int img_video_chat = 2131493447;
		public static final int imgbutton_add_contact = 2131493603;
		/**
		 * The browser controls are numbered home 2131492952, back 2131492953, forward 2131492954
		 * and refresh 2131492956. Their value order differs from the order of the names.
		 */
		public static final int imgview_ams_browser_back = 2131492953;
		public static final int imgview_ams_browser_forward = 2131492954;
		public static final int imgview_ams_browser_home = 2131492952;
		public static final int imgview_ams_browser_refresh = 2131492956;
		public static final int imgview_to_padding_it = 2131492955;
		public static final int increment = 2131493545;
		public static final int input_layout = 2131493040;
		public static final int input_search_layoutroot = 2131493601;
		public static final int install_app = 2131493804;
		public static final int intercome_download = 2131494035;
		public static final int introduce = 2131492937;
		public static final int item_ams_layout = 2131493753;
		public static final int item_beside_friend_ingroup_id;
		public static final int item_besidegroup_loadmark_distance_id;
		public static final int item_besidegroup_loadmark_image_id = 2131493297;
		public static final int item_besidegroup_loadmark_name_id;
		public static final int item_besideperson_age_id;
		public static final int item_besideperson_choiceflag_id;
		public static final int item_besideperson_distance_id;
		public static final int item_besideperson_flag_parent_id;
		public static final int item_besideperson_friend_id;
		public static final int item_besideperson_landmark_view_id;
		public static final int item_besideperson_layou_id = 2131493279;
		public static final int item_besideperson_markflag_id;
		public static final int item_besideperson_members_id;
		public static final int item_besideperson_moodphrase_id;
		public static final int item_besideperson_newest_broadcast_id = 2131493290;
		public static final int item_besideperson_nickname_id;
		public static final int item_besideperson_portrait_id;
		public static final int item_besideperson_portrait_right_view_id;
		public static final int item_besideperson_sex_id;
		public static final int item_besideperson_sex_parent_id = 2131493286;
		public static final int item_besideperson_unread_nums_id = 2131493281;
		public static final int item_besideperson_view_id = 2131493276;
		public static final int item_chkbox = 2131493903;
		public static final int item_contact_discuss = 2131493901;
		public static final int item_contact_friend = 2131493902;
		public static final int item_contact_group = 2131493900;
		public static final int item_menu_content = 2131493835;
		public static final int item_person_message = 2131493734;
		public static final int item_smsbible_linl = 2131493859;
		public static final int iv_contact_verify = 2131493837;
		public static final int iv_conversation_verify = 2131493764;
		public static final int iv_file_trsf_ficon = 2131493347;
		public static final int iv_file_trsf_fname = 2131493647;
		public static final int iv_gamelink_thumb = 2131493355;
		public static final int iv_new_recommend_shield = 2131493838;
		public static final int iv_se_image = 2131493439;
		public static final int layout = 2131493982;
		public static final int layoutDefauleTip = 2131493723;
		public static final int layout_base_info = 2131493683;
		public static final int layout_contact_option = 2131493776;
		public static final int layout_dialog_popup_network_status = 2131492965;
		public static final int layout_expression_view_pager = 2131493552;
		public static final int layout_frame = 2131492991;
		public static final int layout_group_info_detail = 2131493663;
		public static final int layout_reject_reason = 2131493213;
		public static final int layout_reject_result = 2131493215;
		public static final int layout_select_group = 2131492942;
		public static final int layout_share_beside = 2131493374;
		public static final int layout_surface = 2131492992;
		public static final int layout_top = 2131493968;
		public static final int layout_widget_title_bar = 2131492964;
		public static final int left = 2131492913;
		public static final int left_btn = 2131493502;
		public static final int left_line = 2131493503;
		public static final int licence_err_tv = 2131493956;
		public static final int licence_tv = 2131493954;
		public static final int licence_tv_license = 2131493955;
		public static final int lineView = 2131493369;
		public static final int linear = 2131493999;
		public static final int linear_pgroup_look_members = 2131493670;
		public static final int linear_pgroup_qrcode = 2131493667;
		public static final int linear_public_platform_qrcode = 2131493701;
		public static final int linearlayout_audio_file_to_text = 2131493965;
		public static final int linearlayout_base = 2131492963;
		public static final int linearlayout_bottom = 2131493477;
		public static final int linearlayout_expression_root;
		public static final int linearlayout_left = 2131494031;
		public static final int linearlayout_location = 2131493361;
		public static final int linearlayout_middle = 2131493473;
		public static final int linearlayout_msg_content = 2131493336;
		public static final int linearlayout_msg_layout = 2131493333;
		public static final int linearlayout_openapi_root = 2131493548;
		public static final int linearlayout_public_platform_detail = 2131493688;
		public static final int linearlayout_public_platform_info_buttons = 2131493705;
		public static final int linearlayout_public_platform_notify = 2131493697;
		public static final int linearlayout_right = 2131494033;
		public static final int linearlayout_smsbible_no = 2131493181;
		public static final int linearlayout_smsbiblelist = 2131493185;
		public static final int linearlayout_smsbiblelist_no = 2131493182;
		public static final int linearlayout_top = 2131493469;
		public static final int list_choose_contacts = 2131493599;
		public static final int list_contact = 2131493604;
		public static final int list_contacts = 2131493597;
		public static final int list_conversation = 2131493710;
		public static final int list_empty = 2131493080;
		public static final int list_search_contacts = 2131493596;
		public static final int listview = 2131493724;
		public static final int listview_ams_showAppList = 2131492947;
		public static final int listview_contact_group = 2131492996;
		public static final int listview_id_provincelist = 2131493138;
		public static final int listview_message_list = 2131493187;
		public static final int listview_middle = 2131493475;
		public static final int listview_openapi_List = 2131493096;
		public static final int listview_pggroup = 2131494025;
		public static final int listview_pggroup_no_result = 2131494026;
		public static final int listview_public = 2131494028;
		public static final int listview_public_no_result = 2131494029;
		public static final int listview_smsbible = 2131493180;
		public static final int listview_smsbiblelist = 2131493186;
		public static final int ll_complex_edition_text_image = 2131493389;
		public static final int ll_conversation_custom_menu = 2131493560;
		public static final int ll_file_trsf_pb_layout = 2131493649;
		public static final int ll_mail_edition_text_image = 2131493321;
		public static final int ll_simple_edition_text_image = 2131493436;
		public static final int ll_system_public_account = 2131493152;
		public static final int llytDownloadFile = 2131493725;
		public static final int loading = 2131493841;
		public static final int loading_layout = 2131493016;
		public static final int loading_tv = 2131493165;
		public static final int loadinglayout = 2131493343;
		public static final int loadingpercent = 2131493018;
		public static final int loadmore_text = 2131493758;
		public static final int local_file = 2131493720;
		public static final int login_btn = 2131493048;
		public static final int login_layout = 2131493037;
		public static final int login_scroll_view = 2131493036;
		public static final int lvRecentlyFile = 2131493722;
		public static final int mAgreeServiceAgreementOpenCloud = 2131493087;
		public static final int mConversationListView = 2131493577;
		public static final int mOpenCloudServiceAgreement = 2131493086;
		public static final int mViewCloudRecordLine = 2131493674;
		public static final int main_content_layout = 2131493865;
		public static final int main_fragment = 2131493256;
		public static final int main_layout = 2131493759;
		public static final int main_view = 2131493656;
		public static final int main_view_fragment = 2131493065;
		public static final int manualOnly = 2131492918;
		public static final int mapview = 2131493067;
		public static final int message = 2131492957;
		public static final int message_bottom = 2131492961;
		public static final int message_edit_end = 2131493329;
		public static final int message_edit_head = 2131493328;
		public static final int message_sms_switch_btn = 2131493331;
		/**
		 * As constant expressions, ids such as this one can be used as case labels in a switch
		 * over an int. Two fields with the same value could not both appear as labels in one
		 * switch.
		 */
		public static final int message_type_tag = 2131492904;
		public static final int message_video_and_chat = 2131493383;
		public static final int messagenofity = 2131493147;
		public static final int miter = 2131492931;
		public static final int mobile_edt = 2131493938;
		public static final int mobile_err_tv = 2131493939;
		public static final int mobile_layout = 2131493936;
		public static final int mobile_tv = 2131493937;
		public static final int month = 2131493529;
		public static final int move_to_group = 2131493518;
		public static final int msg_button_voice_view_play = 2131492982;
		public static final int msg_content_tip_layout = 2131493794;
		public static final int mult_photo_gridview = 2131493073;
		public static final int multiSmsListView = 2131493081;
		public static final int multi_select_linear = 2131493626;
		public static final int multiselect_eidt = 2131493628;
		public static final int multisms_list = 2131493078;
		public static final int mute_checkbox = 2131493316;
		public static final int name = 2131493848;
		public static final int name_edt = 2131493507;
		public static final int name_tv = 2131493200;
		public static final int name_tx = 2131494005;
		public static final int nav_layout = 2131493927;
		public static final int nav_view = 2131493928;
		public static final int new_guide = 2131492940;
		public static final int new_guide_buttons = 2131493930;
		public static final int new_guide_image = 2131493817;
		public static final int new_message_m = 2131493054;
		public static final int new_message_m_layout = 2131493053;
		public static final int newguide_page_control = 2131493929;
		public static final int nick = 2131493210;
		public static final int nmnofity = 2131493145;
		public static final int noCloudMsg = 2131493581;
		public static final int normal_img = 2131493193;
		public static final int num = 2131493926;
		public static final int ok_btn = 2131493007;
		public static final int ok_button = 2131492962;
		public static final int olMsgThumb = 2131493370;
		public static final int olMsgTitle = 2131493368;
		public static final int openapi_app_list_empty = 2131493095;
		public static final int openapi_applist_hint = 2131493097;
		public static final int openapi_grid_img = 2131493788;
		public static final int openapi_grid_img_prompt = 2131493790;
		public static final int openapi_grid_img_selected = 2131493789;
		public static final int openapi_grid_title = 2131493791;
		public static final int openapi_gridview_available = 2131493089;
		public static final int openapi_gridview_done = 2131493088;
		public static final int openapi_shared_text = 2131493934;
		public static final int openapi_view_pagecontrol = 2131493550;
		public static final int openapi_viewpager = 2131493551;
		public static final int operate_layout = 2131493005;
		public static final int out_user_icon_center = 2131493991;
		public static final int parent = 2131493527;
		public static final int password = 2131493045;
		public static final int password_edit = 2131492960;
		public static final int password_edt = 2131493941;
		public static final int password_err_tv = 2131493942;
		public static final int password_layout = 2131493044;
		public static final int password_tv = 2131493940;
		public static final int password_view = 2131493219;
		public static final int pb_file_trsf = 2131493650;
		public static final int people_around_btn;
		public static final int percent = 2131493208;
		public static final int pg_grouplist_imageview_groupavatar_root = 2131493831;
		public static final int pg_grouplist_relativelayout_contact_info = 2131493830;
		public static final int phoneTipLinear = 2131493084;
		public static final int photo_gridview = 2131493075;
		public static final int photo_grouplistview = 2131493074;
		public static final int photo_img_view = 2131493812;
		public static final int photo_item_bg = 2131493811;
		public static final int photo_select = 2131493813;
		public static final int photoalbum_item_bg = 2131493808;
		public static final int photoalbum_item_image = 2131493809;
		public static final int photoalbum_item_name = 2131493810;
		public static final int pinnedheaderlistview_groupmember = 2131493015;
		public static final int pinnedheaderlistview_recommend = 2131493122;
		public static final int play = 2131493204;
		public static final int playLayout = 2131493203;
		public static final int pop_base_item = 2131494014;
		/**
		 * pop_left_item_2 (2131494010) has a lower value than pop_left_item_1 (2131494012), so the
		 * digit in a name gives no numeric order.
		 */
		public static final int pop_left_item_1 = 2131494012;
		public static final int pop_left_item_1_vline = 2131494013;
		public static final int pop_left_item_2 = 2131494010;
		public static final int pop_left_item_2_vline = 2131494011;
		public static final int popup_title_layout = 2131493714;
		public static final int portrait_camera_bnt = 2131493167;
		public static final int portrait_choose_bnt = 2131493169;
		public static final int portrait_icon = 2131494004;
		public static final int portrait_save_bnt = 2131493168;
		/**
		 * Slots 2 to 8 each take four consecutive values: container, background, text, then image.
		 * For slot 2 that is pp_complex_2 = 2131493396, bg_2 = 2131493397, tv_2 = 2131493398, iv_2
		 * = 2131493399. Slot 3 then starts at 2131493400.
		 */
		public static final int pp_complex_1 = 2131493393;
		public static final int pp_complex_2 = 2131493396;
		public static final int pp_complex_3 = 2131493400;
		public static final int pp_complex_4 = 2131493404;
		public static final int pp_complex_5 = 2131493408;
		public static final int pp_complex_6 = 2131493412;
		public static final int pp_complex_7 = 2131493416;
		public static final int pp_complex_8 = 2131493420;
		/**
		 * There is no pp_complex_bg_1, so code that walks the slots from 1 to 8 can't count on a
		 * background id for the first slot.
		 */
		public static final int pp_complex_bg_2 = 2131493397;
		public static final int pp_complex_bg_3 = 2131493401;
		public static final int pp_complex_bg_4 = 2131493405;
		public static final int pp_complex_bg_5 = 2131493409;
		public static final int pp_complex_bg_6 = 2131493413;
		public static final int pp_complex_bg_7 = 2131493417;
		public static final int pp_complex_bg_8 = 2131493421;
		/**
		 * The image id of slot n is always three above its container id from slot 2 on: 2131493396
		 * + 3 = 2131493399 for slot 2. For slot 1 it is only two above (2131493393 + 2 =
		 * 2131493395).
		 */
		public static final int pp_complex_iv_1 = 2131493395;
		public static final int pp_complex_iv_2 = 2131493399;
		public static final int pp_complex_iv_3 = 2131493403;
		public static final int pp_complex_iv_4 = 2131493407;
		public static final int pp_complex_iv_5 = 2131493411;
		public static final int pp_complex_iv_6 = 2131493415;
		public static final int pp_complex_iv_7 = 2131493419;
		public static final int pp_complex_iv_8 = 2131493423;
		/**
		 * The text id of each slot is the value that follows its container id for slots 1 to 8.
		 * Slot 1 is 2131493393 to 2131493394, and slot 8 is 2131493420 to 2131493422, with bg_8 at
		 * 2131493421 in between.
		 */
		public static final int pp_complex_tv_1 = 2131493394;
		public static final int pp_complex_tv_2 = 2131493398;
		public static final int pp_complex_tv_3 = 2131493402;
		public static final int pp_complex_tv_4 = 2131493406;
		public static final int pp_complex_tv_5 = 2131493410;
		public static final int pp_complex_tv_6 = 2131493414;
		public static final int pp_complex_tv_7 = 2131493418;
		public static final int pp_complex_tv_8 = 2131493422;
		/**
		 * pp_iv_image_main (2131493391) and pp_tv_text_main (2131493392) come directly before
		 * pp_complex_1 (2131493393). ll_complex_edition_text_image sits just below them at
		 * 2131493389.
		 */
		public static final int pp_iv_image_main = 2131493391;
		public static final int pp_tv_text_main = 2131493392;
		public static final int progress = 2131493207;
		public static final int progressBar2 = 2131493757;
		public static final int progress_send = 2131493312;
		public static final int progress_small_title_right = 2131492984;
		public static final int progressbar = 2131493017;
		public static final int progressbar_map_pop = 2131493071;
		public static final int progressbar_popup_window = 2131493966;
		public static final int progressbar_smsbible_footerview_loading = 2131493642;
		public static final int progressbar_verify_code_loding = 2131493497;
		/**
		 * These four take the consecutive values 2131492919 to 2131492922, in the same order as
		 * their names. No other field in this class falls inside that range.
		 */
		public static final int pullDownFromTop = 2131492919;
		public static final int pullFromEnd = 2131492920;
		public static final int pullFromStart = 2131492921;
		public static final int pullUpFromBottom = 2131492922;
		public static final int pull_listview_arrow = 2131493978;
		public static final int pull_to_refresh_image;
		public static final int pull_to_refresh_progress;
		public static final int pull_to_refresh_sub_text;
		public static final int pull_to_refresh_text;
		/**
		 * The QR code ids are spread across the range: qr_info_layout 2131493983, qr_img
		 * 2131493988 and qr_code_style_view 2131493992, with qrcode_layout far below at
		 * 2131493747.
		 */
		public static final int qr_code_style_view = 2131493992;
		public static final int qr_img = 2131493988;
		public static final int qr_info_layout = 2131493983;
		public static final int qrcode_layout = 2131493747;
		public static final int quit_discuss_btn = 2131493646;
		/**
		 * The four search tabs run radio_search_friends 2131493128, radio_search_groups
		 * 2131493129, radio_search_public 2131493130 and radio_scan_barcode 2131493131.
		 * radiogroup_search sits just below them at 2131493127.
		 */
		public static final int radio_scan_barcode = 2131493131;
		public static final int radio_search_friends = 2131493128;
		public static final int radio_search_groups = 2131493129;
		public static final int radio_search_public = 2131493130;
		public static final int radiobutton_item;
		public static final int radiogroup_search = 2131493127;
		public static final int ralative_msg_content_par = 2131493334;
		public static final int recent_conversationLayout = 2131493709;
		public static final int recent_conversation_top_tag = 2131492886;
		public static final int recent_conversation_type_tag = 2131492882;
		public static final int recommend_friends_mobileNo = 2131492879;
		public static final int recommend_friends_name = 2131492877;
		public static final int recommend_friends_sid = 2131492878;
		public static final int recommend_group_view = 2131493121;
		public static final int recommend_unread_img = 2131493907;
		public static final int recordProgressBar = 2131493486;
		public static final int recordView = 2131493487;
		public static final int record_audio_hint = 2131493488;
		public static final int record_audio_over = 2131493489;
		public static final int record_autio_play = 2131493485;
		public static final int refued_reson = 2131493214;
		public static final int register_btn = 2131493957;
		public static final int register_tv = 2131493050;
		public static final int relatevitelayout_classicexpression = 2131493539;
		public static final int relatevitelayout_dynamicexpression = 2131493542;
		public static final int relatevitelayout_newexpression = 2131493536;
		public static final int relativeLayout_public_platform_notify = 2131493875;
		public static final int relativeLayout_smsbible_item = 2131493856;
		public static final int relativelayout_bycamere_id = 2131493523;
		public static final int relativelayout_byfileselect_id = 2131493525;
		public static final int relativelayout_contact_info = 2131493784;
		public static final int relativelayout_expression = 2131493300;
		public static final int relativelayout_openapi = 2131493820;
		public static final int relativelayout_smiley_image = 2131493302;
		public static final int relativelayout_watting = 2131493494;
		public static final int rich_message_type_tag = 2131492905;
		public static final int right = 2131492914;
		public static final int rightConversationSenderImageView_root = 2131493760;
		public static final int right_btn = 2131493504;
		public static final int right_line = 2131493505;
		public static final int rl_item_contact = 2131493770;
		public static final int rl_smsbible_tab = 2131493172;
		public static final int rootview = 2131493846;
		public static final int rotate = 2131492924;
		public static final int round = 2131492928;
		public static final int save = 2131492999;
		public static final int schedle_list = 2131493125;
		public static final int schedle_list_msg_tips = 2131493124;
		public static final int scheduleTimeBtn = 2131493631;
		public static final int schedulesmspicker = 2131493630;
		public static final int scroll = 2131493100;
		public static final int scrollView1 = 2131492994;
		public static final int scrollveiw_contact_layout = 2131494018;
		public static final int scrollview;
		public static final int search_friends_layout = 2131494016;
		public static final int search_friends_layout_base = 2131494017;
		public static final int search_groups_layout = 2131494024;
		public static final int search_input_number_layout = 2131493132;
		public static final int search_layout_frame = 2131493099;
		public static final int search_number_group_listview = 2131493623;
		public static final int search_number_line_split = 2131493137;
		public static final int search_number_type_layout = 2131493126;
		public static final int search_public_layout = 2131494027;
		public static final int searchlist_imageview_groupavatar_root = 2131493825;
		public static final int second_layout = 2131493063;
		public static final int second_layout_header = 2131493062;
		public static final int second_layout_top = 2131493064;
		public static final int second_picker = 2131493961;
		public static final int sel_contact_list = 2131493719;
		public static final int sel_tip = 2131493718;
		public static final int sendMessageBtn = 2131493332;
		public static final int send_message_add_contact = 2131494023;
		public static final int send_message_audio_video_button = 2131494021;
		public static final int send_message_text_button = 2131494022;
		public static final int send_to = 2131493627;
		public static final int sender_uri = 2131492894;
		public static final int sep_line = 2131493713;
		public static final int sep_line_mid = 2131493717;
		public static final int separatorTextView = 2131493772;
		public static final int separator_view = 2131493873;
		public static final int seperator = 2131493639;
		public static final int setbg_layout = 2131493066;
		public static final int setbg_m = 2131493060;
		public static final int setbgd_layout = 2131493139;
		public static final int setbglistview = 2131493140;
		public static final int setting_m = 2131493061;
		public static final int settingcomputeronlinelayout = 2131493142;
		public static final int settingdivier1 = 2131492944;
		public static final int settinghelp = 2131493155;
		public static final int settinghelpdivier = 2131493524;
		public static final int settinghelplayout = 2131493154;
		public static final int showCustomBtn = 2131493326;
		public static final int showMoreBtn = 2131493327;
		public static final int show_name = 2131493517;
		public static final int showimage = 2131493189;
		public static final int size = 2131493849;
		public static final int small_zero_show = 2131493194;
		public static final int sms_bible_btn = 2131493632;
		public static final int sms_code_edt = 2131493949;
		public static final int sms_code_err_tv = 2131493951;
		public static final int sms_code_layout = 2131493947;
		public static final int sms_code_tv = 2131493948;
		public static final int sms_history_list = 2131493176;
		public static final int sms_history_list_msg_tips = 2131493175;
		public static final int sms_m = 2131493057;
		public static final int sms_record_content_layout = 2131493179;
		/**
		 * sms_record_textView_left (2131493177) and sms_record_textView_right (2131493178) are
		 * adjacent, and their content layout follows at 2131493179.
		 */
		public static final int sms_record_textView_left = 2131493177;
		public static final int sms_record_textView_right = 2131493178;
		public static final int smsbible_list = 2131493174;
		public static final int smsbible_tab = 2131493173;
		public static final int smscode_edt = 2131493958;
		public static final int smstip = 2131493002;
		public static final int sperator = 2131493003;
		public static final int square = 2131492929;
		public static final int square_func_webview = 2131494003;
		public static final int square_list = 2131494006;
		public static final int square_m = 2131493059;
		public static final int stroke = 2131492926;
		public static final int surfaceView = 2131493202;
		public static final int switch_camera = 2131493195;
		public static final int switch_chat_cloud = 2131493151;
		public static final int switch_message_notify = 2131493148;
		public static final int switch_online_with_other = 2131493144;
		public static final int switch_public_platform_info_notify = 2131493699;
		public static final int switch_voice_notify = 2131493146;
		public static final int system_message_group_groupuri = 2131492899;
		public static final int system_message_group_inviter_nickname = 2131492901;
		public static final int system_message_group_inviter_uri = 2131492900;
		public static final int system_message_group_my_nickname = 2131492902;
		public static final int system_message_messageid = 2131492903;
		public static final int system_message_userid = 2131492898;
		public static final int system_msg_bottom = 2131493874;
		public static final int system_msg_bottom_item = 2131493872;
		public static final int system_service_list = 2131493188;
		public static final int t2 = 2131493110;
		/**
		 * tab_top (2131493196) has a lower value than tab_bottom (2131493315), although the names
		 * suggest the reverse. Only the names, not the numbers, carry position.
		 */
		public static final int tab_bottom = 2131493315;
		public static final int tab_icon = 2131493863;
		public static final int tab_iv_conversation_tip = 2131493055;
		public static final int tab_title = 2131493171;
		public static final int tab_top = 2131493196;
		public static final int tag_dg_uri = 2131492888;
		public static final int tag_pg_nickname = 2131492892;
		public static final int tag_pg_status = 2131492890;
		public static final int tag_pg_uri = 2131492889;
		public static final int tag_pg_version = 2131492891;
		public static final int test_layout = 2131493979;
		public static final int text = 2131494008;
		public static final int text_desc_notices = 2131493737;
		public static final int text_desc_openapi = 2131493824;
		public static final int text_desc_showapp_list = 2131493855;
		public static final int text_openapi_info = 2131493093;
		public static final int text_openapi_name = 2131493092;
		public static final int text_title_openapi = 2131493823;
		public static final int text_title_showapp_list = 2131493854;
		public static final int text_username = 2131493736;
		public static final int text_veiw = 2131492993;
		public static final int textview = 2131493481;
		public static final int textview_audio_file_to_text = 2131493967;
		public static final int textview_audio_msg_long_left = 2131493337;
	}
}
