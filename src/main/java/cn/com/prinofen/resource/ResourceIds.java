package cn.com.prinofen.resource;

/**
 * Resource ids are packed as 0xPPTTEEEE: the package byte (0x7F for app resources), then a type
 * byte, then an entry index. For example, aboutfetion is 2131559626, which is 0x7F0D04CA: type
 * 0x0D, entry 0x04CA. The values must match the compiled resource table packaged with the app,
 * because an id that is off by one resolves to the neighbouring resource without any error. Fields
 * with constant initializers are inlined into callers at compile time, so a changed value only
 * takes effect after every user is recompiled.
 */
public final class ResourceIds {
  /**
   * String ids all lie in the 0x7F0D type block. Fields are declared in name order, but ids do not
   * follow it, so neighbouring names say nothing about neighbouring ids. For example,
   * activity_about_prinofen_checkversion is 2131559067, one above activity_about_prinofen_right at
   * 2131559066.
   */
  public static final class StringIds {
    /**
     * This name sorts before the lowercase names because uppercase letters sort first. Its id,
     * 0x7F0D0535, is unrelated to that position.
     */
    public static final int BaseConversationAdapter_onLongClick = 2131559733;

    public static final int aboutfetion = 2131559626;

    public static final int accountsync_lable = 2131559611;

    public static final int activity_about_prinofen_checkversion = 2131559067;

    public static final int activity_about_prinofen_right = 2131559066;

    public static final int activity_about_prinofen_url = 2131559065;

    public static final int activity_about_prinofen_version = 2131559064;

    public static final int activity_about_prinofen_voice = 2131559063;

    public static final int activity_audio_expired = 2131559321;

    public static final int activity_base_conversation_ui_audio_file_can_not_to_text = 2131559489;

    public static final int activity_base_conversation_ui_audio_file_to_text_failed = 2131559008;

    public static final int activity_base_conversation_ui_audio_is_only_for = 2131559612;

    public static final int activity_base_exit_dialog_exit_all = 2131558968;

    public static final int activity_base_exit_dialog_exit_to_background = 2131558967;

    public static final int activity_base_exit_dialog_title = 2131558966;

    public static final int activity_base_menu_exit = 2131558965;

    public static final int activity_base_send_failed = 2131558969;

    public static final int activity_broadcastlist_progress_dialog_body;

    public static final int activity_broadcastlist_progress_dialog_body2 = 2131558612;

    public static final int activity_brower_full_screen = 2131559360;

    public static final int activity_bulksms_add_hint = 2131559257;

    public static final int activity_bulksms_button_sms_send = 2131559256;

    public static final int activity_bulksms_clean_info = 2131559259;

    public static final int activity_bulksms_clean_title = 2131559260;

    public static final int activity_bulksms_dialog_forward = 2131559258;

    public static final int activity_buy_records_expression = 2131559680;

    public static final int activity_capture_activation_link1 = 2131559744;

    public static final int activity_capture_activation_link2 = 2131559745;

    public static final int activity_contact_info_beizhu = 2131559542;

    public static final int activity_contact_info_cancel = 2131559544;

    public static final int activity_contact_info_del_contact = 2131559282;

    public static final int activity_contact_info_del_contact_and_me_prompt = 2131559290;

    public static final int activity_contact_info_del_contact_fail = 2131559287;

    public static final int activity_contact_info_del_contact_prompt = 2131559283;

    public static final int activity_contact_info_del_contact_success = 2131559286;

    public static final int activity_contact_info_del_contact_title = 2131559284;

    public static final int activity_contact_info_delete = 2131559285;

    public static final int activity_contact_info_delete_msg = 2131559288;

    public static final int activity_contact_info_forward_msg = 2131559289;

    public static final int activity_contact_info_local_name = 2131559537;

    public static final int activity_contact_info_move_to_group = 2131559538;

    public static final int activity_contact_info_move_to_group_fail = 2131559540;

    public static final int activity_contact_info_move_to_group_success = 2131559539;

    public static final int activity_contact_info_no_group_to_move = 2131559541;

    public static final int activity_contact_info_ok = 2131559543;

    public static final int activity_contact_info_show_name = 2131559536;

    public static final int activity_contact_load_content_hd_portrait_fail = 2131559292;

    public static final int activity_contact_load_hd_portrait_fail = 2131559291;

    public static final int activity_contact_load_notcontent_hd_portrait_fail = 2131559293;

    public static final int activity_contact_modfiy = 2131559535;

    public static final int activity_conversation_add_to_caiyun = 2131559732;

    public static final int activity_conversation_audio_message_reload = 2131559759;

    public static final int activity_conversation_audio_to_text_nonetwork = 2131559122;

    public static final int activity_conversation_bottom_camera = 2131559115;

    public static final int activity_conversation_bottom_express = 2131559114;

    public static final int activity_conversation_bottom_image = 2131559113;

    public static final int activity_conversation_bottom_map = 2131559116;

    public static final int activity_conversation_bottom_sms_bible = 2131559118;

    public static final int activity_conversation_bottom_video_chat = 2131559119;

    public static final int activity_conversation_bottom_voiceconver = 2131559117;

    public static final int activity_conversation_button_classic_expression = 2131559108;

    public static final int activity_conversation_button_default_expression = 2131559107;

    public static final int activity_conversation_button_dynamic_expression = 2131559109;

    public static final int activity_conversation_button_record_audio_end = 2131559112;

    public static final int activity_conversation_copy_msg = 2131559146;

    public static final int activity_conversation_delete_allmsg = 2131559145;

    public static final int activity_conversation_delete_msg = 2131559144;

    public static final int activity_conversation_is_speaking = 2131559121;

    public static final int activity_conversation_loading_dynamic_emotion = 2131559419;

    public static final int activity_conversation_loading_dynamic_emotion_fault = 2131559420;

    public static final int activity_conversation_max_express_num = 2131559129;

    public static final int activity_conversation_message_reload = 2131559760;

    public static final int activity_conversation_msg_title = 2131559147;

    public static final int activity_conversation_no_pic_for_stranger = 2131559128;

    public static final int activity_conversation_no_receive_sms = 2131559124;

    public static final int activity_conversation_no_receive_sms_destory = 2131559783;

    public static final int activity_conversation_no_receive_sms_stop = 2131559782;

    public static final int activity_conversation_no_send_sms = 2131559125;

    public static final int activity_conversation_no_send_sms_for_stranger = 2131559126;

    public static final int activity_conversation_no_take_for_stranger = 2131559127;

    public static final int activity_conversation_record_audio_error = 2131559111;

    public static final int activity_conversation_record_audio_start = 2131559110;

    public static final int activity_conversation_record_countdown_time = 2131559120;

    public static final int activity_conversation_send_charge_sms_hint = 2131559780;

    public static final int activity_conversation_send_sms_hint = 2131559123;

    public static final int activity_crop_image_dialog_title = 2131558614;

    public static final int activity_delete_discuss_dialog_body_message = 2131559734;

    public static final int activity_delete_record_dialog_body_message = 2131559130;

    public static final int activity_dg_conversation_dgname_modified = 2131559592;

    public static final int activity_dg_conversation_someone_exit = 2131559590;

    public static final int activity_dg_conversation_someone_join = 2131559589;

    public static final int activity_dg_conversation_system_message = 2131559591;

    public static final int activity_dg_conversation_toast_msg_sensitive = 2131559583;

    public static final int activity_dg_conversation_toast_picture_number_uplimit = 2131559584;

    public static final int activity_dg_conversation_toast_response_timeout = 2131559587;

    public static final int activity_dg_conversation_toast_sendmsg_frequnce_uplimit = 2131559588;

    public static final int activity_edit_expression = 2131559679;

    public static final int activity_editbloodtype_title = 2131559407;

    public static final int activity_editgender_female = 2131559409;

    public static final int activity_editgender_male = 2131559408;

    public static final int activity_editgender_title = 2131559406;

    public static final int activity_editimpresa_title = 2131559405;

    public static final int activity_editusername_image_out_area = 2131558927;

    public static final int activity_editusername_progress_dialog_body = 2131559399;

    public static final int activity_editusername_region = 2131559404;

    public static final int activity_editusername_submit = 2131559398;

    public static final int activity_editusername_title = 2131559397;

    public static final int activity_editusername_toast_fail = 2131559401;

    public static final int activity_editusername_toast_fail_500 = 2131559402;

    public static final int activity_editusername_toast_null = 2131559403;

    public static final int activity_editusername_toast_successful = 2131559400;

    public static final int activity_feedback_fail_toast = 2131559396;

    public static final int activity_feedback_hint = 2131559394;

    public static final int activity_feedback_submit = 2131559393;

    public static final int activity_feedback_successful_toast = 2131559395;

    public static final int activity_feedback_title = 2131559392;

    public static final int activity_image_lable = 2131559134;

    public static final int activity_image_preview_save_failed = 2131558617;

    public static final int activity_image_preview_save_success = 2131558616;

    public static final int activity_image_preview_save_wait_prompt = 2131558615;

    public static final int activity_image_show_failed = 2131559133;

    public static final int activity_imageactivity_save_image_tolocalpath = 2131559765;

    public static final int activity_login_client_version_too_low = 2131558980;

    public static final int activity_login_cm_account_unbinding_success = 2131559016;

    public static final int activity_login_dont_allow_multiple_sign_on = 2131559010;

    public static final int activity_login_email_changed = 2131559017;

    public static final int activity_login_obvalin_sms_not_search_hint = 2131559476;

    public static final int activity_login_obvalin_sms_password = 2131559472;

    public static final int activity_login_obvalin_sms_password_dict = 2131559473;

    public static final int activity_login_obvalin_sms_password_error = 2131559474;

    public static final int activity_login_obvalin_sms_password_much = 2131559475;

    public static final int activity_login_get_account_info_error = 2131558986;

    public static final int activity_login_get_sms_verify_code = 2131558999;

    public static final int activity_login_is_logged_in_multiple_clients = 2131559011;

    public static final int activity_login_is_logged_in_not_support_multiple_clients = 2131559012;

    public static final int activity_login_is_system_blacklist = 2131558979;

    public static final int activity_login_login_frequent = 2131558982;

    public static final int activity_login_login_timeout = 2131558970;

    public static final int activity_login_name_error = 2131558975;

    public static final int activity_login_name_not_cmcc = 2131558976;

    public static final int activity_login_name_or_password_error = 2131559018;

    public static final int activity_login_name_or_password_format_error = 2131558974;

    public static final int activity_login_not_cm_account_binding_success = 2131559015;

    public static final int activity_login_password_error = 2131558977;

    public static final int activity_login_please_input_name = 2131558971;

    public static final int activity_login_please_input_password = 2131558973;

    public static final int activity_login_please_input_phone_name = 2131558972;

    public static final int activity_login_save_password_expiration = 2131558984;

    public static final int activity_login_server_maintains = 2131559014;

    public static final int activity_login_service_busy = 2131559007;

    public static final int activity_login_service_error = 2131558985;

    public static final int activity_login_sms_dialog_button = 2131559471;

    public static final int activity_login_sms_dialog_message = 2131559470;

    public static final int activity_login_sms_dialog_title = 2131559469;

    public static final int activity_login_sms_failed = 2131559005;

    public static final int activity_login_sms_frequently = 2131559006;

    public static final int activity_login_sms_iscmcc_hint = 2131559465;

    public static final int activity_login_sms_login_password_come = 2131559467;

    public static final int activity_login_sms_network_error = 2131559464;

    public static final int activity_login_sms_phone_not_register = 2131559466;

    public static final int activity_login_three_password_error = 2131558998;

    public static final int activity_login_user_identity_changed = 2131558983;

    public static final int activity_login_user_locked = 2131559013;

    public static final int activity_login_user_not_exist = 2131558978;

    public static final int activity_login_user_not_exist_in_server_compartment = 2131558981;

    public static final int activity_map_init_failed = 2131559373;

    public static final int activity_map_key_failed = 2131559376;

    public static final int activity_map_location_failed_description = 2131559375;

    public static final int activity_map_location_failed_title = 2131559374;

    public static final int activity_map_send = 2131559377;

    public static final int activity_map_title = 2131559372;

    public static final int activity_mapround_progress_dialog_body = 2131558610;

    public static final int activity_openapi_available = 2131559386;

    public static final int activity_openapi_button_available = 2131559388;

    public static final int activity_openapi_button_done = 2131559387;

    public static final int activity_openapi_canceled = 2131559383;

    public static final int activity_openapi_conversation_add = 2131559389;

    public static final int activity_openapi_done = 2131559385;

    public static final int activity_openapi_info_title = 2131559621;

    public static final int activity_openapi_list_title = 2131559620;

    public static final int activity_openapi_more = 2131559390;

    public static final int activity_openapi_play_error = 2131559391;

    public static final int activity_openapi_sent = 2131559382;

    public static final int activity_openapi_sent_image = 2131559384;

    public static final int activity_openapi_share = 2131559380;

    public static final int activity_openapi_share_title = 2131559381;

    public static final int activity_pg_conversation_someone_exit = 2131559594;
  }

  /**
   * Each int[] lists attribute ids in the order used by the TypedArray that obtainStyledAttributes
   * returns. Each Name_attr int is an index into that array, not an attribute id. The arrays are
   * ascending, so inserting an attribute shifts every later slot, and all index constants of that
   * array must be renumbered together. For example, CircleImageView_border_color = 1 reads the
   * slot that holds 2130772041.
   */
  public static final class Styleable {
    /**
     * Two slots: border_width is index 0 (2130772040) and border_color is index 1 (2130772041).
     */
    public static final int[] CircleImageView = new int[] {
        2130772040, 2130772041 };

    public static final int CircleImageView_border_color = 1;

    public static final int CircleImageView_border_width = 0;

    /**
     * Two slots: expressionMarginLeft is index 0 and expressionDotsize is index 1, matching
     * ascending id order.
     */
    public static final int[] ExpressionPageControlView = new int[] {
        2130771987, 2130771988 };

    public static final int ExpressionPageControlView_expressionDotsize = 1;

    public static final int ExpressionPageControlView_expressionMarginLeft = 0;

    /**
     * Three slots: fetionthumb 0, fetiontrack 1, fetionswitchPadding 2.
     */
    public static final int[] PrinofenSwitchButton = new int[] {
        2130772043, 2130772044, 2130772045 };

    public static final int PrinofenSwitchButton_fetionswitchPadding = 2;

    public static final int PrinofenSwitchButton_fetionthumb = 0;

    public static final int PrinofenSwitchButton_fetiontrack = 1;

    /**
     * 16842828 lies in the 0x01 package range used by framework attributes, hence the android_
     * prefix on its index name. App attributes here start at 0x7F01xxxx.
     */
    public static final int[] HelloGallery = new int[] {
        16842828 };

    public static final int HelloGallery_android_galleryItemBackground = 0;

    public static final int[] PageControlView = new int[] {
        2130771983, 2130771984, 2130771985, 2130771986, 2130772022,
        2130772023, 2130772024, 2130772025 };

    public static final int PageControlView_besideDotsize = 3;

    public static final int PageControlView_besideMarginLeft = 2;

    /**
     * besidedotsize and besideDotsize differ only in case and index different attributes (slots 1
     * and 3). Pick them by exact spelling.
     */
    public static final int PageControlView_besidedotsize = 1;

    public static final int PageControlView_besidemarginLeft = 0;

    public static final int PageControlView_dotsize = 5;

    public static final int PageControlView_feinnobesideDotsize = 7;

    /**
     * The obvalin-prefixed pair are separate attributes from the beside pairs above, with their own
     * slots 6 and 7.
     */
    public static final int PageControlView_feinnobesideMarginLeft = 6;

    public static final int PageControlView_marginLeft = 4;

    /**
     * Nine ids, so the PolygonImageView_ indices below run from 0 through 8. The declaration order
     * of those constants is alphabetical, not slot order.
     */
    public static final int[] PolygonImageView = new int[] {
        2130772013, 2130772014, 2130772015, 2130772016, 2130772017,
        2130772018, 2130772019, 2130772020, 2130772021 };

    public static final int PolygonImageView_poly_border = 3;

    public static final int PolygonImageView_poly_border_color = 4;

    public static final int PolygonImageView_poly_border_width = 5;

    public static final int PolygonImageView_poly_corner_radius = 2;

    public static final int PolygonImageView_poly_rotation_angle = 1;

    public static final int PolygonImageView_poly_shadow = 6;

    public static final int PolygonImageView_poly_shadow_color = 7;

    public static final int PolygonImageView_poly_shadow_radius = 8;

    public static final int PolygonImageView_poly_vertices = 0;

    /**
     * The array has 19 ids, so valid PullToRefresh_ indices run from 0 through 18. A new attribute
     * gets slot 19 only if its id sorts last.
     */
    public static final int[] PullToRefresh = new int[] {
        2130771989, 2130771990, 2130771991, 2130771992, 2130771993,
        2130771994, 2130771995, 2130771996, 2130771997, 2130771998,
        2130771999, 2130772000, 2130772001, 2130772002, 2130772003,
        2130772004, 2130772005, 2130772006, 2130772007 };

    public static final int PullToRefresh_ptrAdapterViewBackground = 16;

    public static final int PullToRefresh_ptrAnimationStyle = 12;

    public static final int PullToRefresh_ptrDrawable = 6;

    public static final int PullToRefresh_ptrDrawableBottom = 18;

    public static final int PullToRefresh_ptrDrawableEnd = 8;

    public static final int PullToRefresh_ptrDrawableStart = 7;

    public static final int PullToRefresh_ptrDrawableTop = 17;

    public static final int PullToRefresh_ptrHeaderBackground = 1;

    public static final int PullToRefresh_ptrHeaderSubTextColor = 3;

    public static final int PullToRefresh_ptrHeaderTextAppearance = 10;

    public static final int PullToRefresh_ptrHeaderTextColor = 2;

    public static final int PullToRefresh_ptrListViewExtrasEnabled = 14;

    public static final int PullToRefresh_ptrMode = 4;

    public static final int PullToRefresh_ptrOverScroll = 9;

    public static final int PullToRefresh_ptrRefreshableViewBackground = 0;

    public static final int PullToRefresh_ptrRotateDrawableWhilePulling = 15;

    public static final int PullToRefresh_ptrScrollingWhileRefreshingEnabled = 13;

    public static final int PullToRefresh_ptrShowIndicator = 5;

    public static final int PullToRefresh_ptrSubHeaderTextAppearance = 11;

    /**
     * Single-attribute array, so its only valid index is 0.
     */
    public static final int[] RotateLayout_Layout = new int[] {
        2130772026 };

    public static final int RotateLayout_Layout_layout_angle = 0;

    /**
     * Thirteen ids, slots 0 through 12. siStrokeMiter is the last slot (12), although it does not
     * sort last by name.
     */
    public static final int[] ShaderImageView = new int[] {
        2130772027, 2130772028, 2130772029, 2130772030, 2130772031,
        2130772032, 2130772033, 2130772034, 2130772035, 2130772036,
        2130772037, 2130772038, 2130772039 };

    public static final int ShaderImageView_siArrowPosition = 0;

    public static final int ShaderImageView_siBorderAlpha = 7;

    public static final int ShaderImageView_siBorderColor = 5;

    public static final int ShaderImageView_siBorderType = 1;

    public static final int ShaderImageView_siBorderWidth = 6;

    public static final int ShaderImageView_siForeground = 8;

    public static final int ShaderImageView_siRadius = 9;

    public static final int ShaderImageView_siShape = 11;

    public static final int ShaderImageView_siSquare = 4;

    public static final int ShaderImageView_siStrokeCap = 2;

    public static final int ShaderImageView_siStrokeJoin = 3;

    public static final int ShaderImageView_siStrokeMiter = 12;

    public static final int ShaderImageView_siTriangleHeight = 10;

    /**
     * Eight ids, slots 0 through 7. The first id, 2130771968, is 0x7F010000, the first attribute
     * entry of this package.
     */
    public static final int[] SlideDrawPanel = new int[] {
        2130771968, 2130771969, 2130771970, 2130771971, 2130771972,
        2130771973, 2130771974, 2130771975 };

    public static final int SlideDrawPanel_animationDuration = 0;

    public static final int SlideDrawPanel_closedHandle = 7;

    public static final int SlideDrawPanel_content = 3;

    public static final int SlideDrawPanel_handle = 2;

    public static final int SlideDrawPanel_linearFlying = 4;

    public static final int SlideDrawPanel_openedHandle = 6;

    public static final int SlideDrawPanel_position = 1;

    public static final int SlideDrawPanel_weight = 5;

    /**
     * Four slots. The Up text color is at 2 and the Down text color is at 3, the opposite of their
     * name order.
     */
    public static final int[] SmoothButton = new int[] {
        2130771976, 2130771977, 2130771978, 2130771979 };

    public static final int SmoothButton_transitionDrawable = 0;

    public static final int SmoothButton_transitionDrawableLength = 1;

    public static final int SmoothButton_transitionTextColorDown = 3;

    public static final int SmoothButton_transitionTextColorUp = 2;

    /**
     * Single-attribute array, so its only valid index is 0.
     */
    public static final int[] Switch_Style = new int[] {
        2130772042 };

    public static final int Switch_Style_switchStyle = 0;

    /**
     * The first entry, 2130771968, is the same attribute id as SlideDrawPanel's first entry. That
     * is why both animationDuration indices are 0 and read one shared attribute rather than two
     * copies.
     */
    public static final int[] Switcher = new int[] {
        2130771968, 2130771980, 2130771981, 2130771982 };

    public static final int Switcher_animationDuration = 0;

    public static final int Switcher_decreaseButton = 2;

    public static final int Switcher_idleTimeout = 1;

    public static final int Switcher_increaseButton = 3;

    /**
     * The framework id 16842964 is lower than every app attribute id, so it takes slot 0. That
     * pushes selectedColor, fades, fadeDelay and fadeLength to slots 1 through 4.
     */
    public static final int[] UnderlinePageIndicator = new int[] {
        16842964, 2130772009, 2130772010, 2130772011, 2130772012 };

    public static final int UnderlinePageIndicator_android_background = 0;

    public static final int UnderlinePageIndicator_fadeDelay = 3;

    public static final int UnderlinePageIndicator_fadeLength = 4;

    public static final int UnderlinePageIndicator_fades = 2;

    public static final int UnderlinePageIndicator_selectedColor = 1;

    /**
     * Single-attribute array, so its only valid index is 0.
     */
    public static final int[] ViewPagerIndicator = new int[] {
        2130772008 };

    public static final int ViewPagerIndicator_vpiUnderlinePageIndicatorStyle = 0;
  }

  /**
   * Style ids lie in the 0x7F0E type block. They start at AppBaseTheme, 2131623936 = 0x7F0E0000,
   * and the highest shown is activityTheme2 at 0x7F0E0043.
   */
  public static final class Style {
    public static final int AppBaseTheme = 2131623936;

    public static final int Button = 2131623985;

    public static final int ButtonBlue = 2131623986;

    /**
     * ButtonRed's id is one above ButtonYellow's, although ButtonRed sorts first by name, so do
     * not derive one from the other.
     */
    public static final int ButtonRed = 2131623988;

    public static final int ButtonYellow = 2131623987;

    public static final int DottedFileLine = 2131623969;

    public static final int DottedLine = 2131623968;

    /**
     * DropDownDown is one above DropDownUp, again the reverse of name order.
     */
    public static final int DropDownDown = 2131624000;

    public static final int DropDownUp = 2131623999;

    public static final int ObvalinBesideTheme = 2131623940;

    /**
     * The Obvalin theme entries are grouped from 0x7F0E0004 to 0x7F0E0009. That includes the blank
     * ObvalinBesideTheme_Dialog_PopMenu, set to 0x7F0E0007 in the static block.
     */
    public static final int ObvalinBesideTheme_Activity = 2131623942;

    public static final int ObvalinBesideTheme_Animation_InputMethod = 2131623944;

    public static final int ObvalinBesideTheme_Dialog = 2131623941;

    /**
     * This field is declared blank and gets its value in the static block at the end of this
     * class. Java requires exactly one assignment there, so removing or repeating that assignment
     * stops the class from compiling.
     */
    public static final int ObvalinBesideTheme_Dialog_PopMenu;

    public static final int ObvalinBesideTheme_Dialog_PopMenu_Follow_System = 2131623945;

    public static final int PrinofenBesideTheme_Button = 2131623946;

    public static final int PrinofenBesideTheme_EditText = 2131623947;

    public static final int PrinofenTheme = 2131623962;

    public static final int PrinofenThemeDialogTextView = 2131623949;

    public static final int PrinofenTheme_Activity_ListView = 2131623981;

    public static final int PrinofenTheme_Animation_ExitMenu = 2131623960;

    public static final int PrinofenTheme_Animation_InputMethod = 2131623980;

    public static final int PrinofenTheme_Button = 2131623965;

    public static final int PrinofenTheme_Button_TitleBar = 2131623958;

    public static final int PrinofenTheme_CheckBox = 2131623966;

    public static final int PrinofenTheme_Comment_Name = 2131623948;

    /**
     * PrinofenTheme_Dialog is 0x7F0E0011. The next two ids, 0x7F0E0012 and 0x7F0E0013, belong to the
     * blank Alert and Progress fields assigned in the static block.
     */
    public static final int PrinofenTheme_Dialog = 2131623953;

    /**
     * This field is declared blank and is assigned once in the static block below, so it is read
     * at class initialization rather than inlined.
     */
    public static final int PrinofenTheme_Dialog_Alert;

    public static final int PrinofenTheme_Dialog_ExitMenu = 2131623959;

    public static final int PrinofenTheme_Dialog_Float = 2131623979;

    public static final int PrinofenTheme_Dialog_PopMenu = 2131623977;

    public static final int PrinofenTheme_Dialog_PopMenu_New = 2131623978;

    /**
     * This field is declared blank and is assigned once in the static block below, so it is read
     * at class initialization rather than inlined.
     */
    public static final int PrinofenTheme_Dialog_Progress;

    public static final int PrinofenTheme_Dialog_ProgressSmall = 2131623976;

    public static final int PrinofenTheme_Dialog_Toast = 2131623975;

    public static final int PrinofenTheme_EditText = 2131623964;

    public static final int PrinofenTheme_ExpandableListView = 2131623972;

    public static final int PrinofenTheme_GridView = 2131623973;

    public static final int PrinofenTheme_ListView = 2131623971;

    public static final int PrinofenTheme_LittleProgressBar = 2131623957;

    public static final int PrinofenTheme_ProgressBar = 2131623956;

    public static final int PrinofenTheme_RadioButton = 2131623967;

    public static final int PrinofenTheme_TextView = 2131623963;

    public static final int Item = 2131623989;

    public static final int ItemButton = 2131623995;

    public static final int ItemMiddle = 2131623993;

    public static final int ItemRightAngle = 2131624001;

    public static final int ItemRightAngleButton = 2131624002;

    public static final int ItemSingle = 2131623991;

    public static final int ItemTop = 2131623992;

    public static final int ItemUnder = 2131623994;

    public static final int Item_group_setting = 2131623990;

    public static final int MyDialog = 2131623996;

    public static final int Widget = 2131623951;

    public static final int Widget_IconPageIndicator = 2131623952;

    public static final int activityTheme2 = 2131624003;

    public static final int beside_discovery_menu_item = 2131623937;

    public static final int beside_pad_filter_btn_style = 2131623950;

    public static final int beside_setting_item_style = 2131623939;

    public static final int beside_setting_title = 2131623938;

    public static final int conversationMsgSendSmsTxtMark = 2131623970;

    public static final int prinofen_dialog_alert = 2131623974;

    public static final int fetionswitch = 2131623961;

    public static final int listView_title_style = 2131623997;

    public static final int popmenu_item = 2131623982;

    public static final int popmenu_item_txt = 2131623983;

    public static final int popmenu_line = 2131623984;

    public static final int recordProgressStyle = 2131623998;

    static {
      // These three style ids are assigned here, not at their declarations, so they are not
      // compile-time constants. They cannot be used as switch case labels or annotation values,
      // and callers read them when this class initializes instead of inlining them. Each value
      // must still fall in the style block. For example, 2131623943 is 0x7F0E0007, which sits
      // between ObvalinBesideTheme_Activity (0x7F0E0006) and
      // ObvalinBesideTheme_Animation_InputMethod (0x7F0E0008).
      ObvalinBesideTheme_Dialog_PopMenu = 2131623943;
      PrinofenTheme_Dialog_Alert = 2131623954;
      PrinofenTheme_Dialog_Progress = 2131623955;
    }
  }
}
