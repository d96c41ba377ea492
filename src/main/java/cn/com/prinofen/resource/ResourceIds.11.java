package cn.com.prinofen.resource;

// Resource ID constants of the app.
// This part declares the color, attribute, string array and animation resource IDs.
public final class ResourceIds {

    /**
     * Color resource IDs. An Android resource ID packs the package into the top byte, the type
     * into the next byte and the entry into the low 16 bits. Every ID here lies in
     * 0x7F0A0000..0x7F0A00A7. For example, audio_play_time_textcolor = 2131361905 = 0x7F0A0071,
     * which is entry 113. The lowest is beside_titlebar_right_text_enable_color = 2131361792,
     * entry 0. Fields are sorted by name, not by ID. A value edited by hand points at another
     * resource or at none, and the lookup then fails at run time.
     */
    public static final class Color2 {
        public static final int audio_play_time_textcolor = 2131361905;
        public static final int audio_record_color = 2131361894;
        public static final int audio_record_color_gray = 2131361895;
        public static final int beside_bg = 2131361852;
        public static final int beside_bottom_controller_bg = 2131361830;
        public static final int beside_broadcast_item_stroke_color = 2131361850;
        /**
         * Blank final, set in the static block of this class. It is therefore not a compile-time
         * constant: it cannot be a switch case label or an annotation value, and every read goes
         * through the field at run time instead of being copied into the reading class.
         */
        public static final int beside_discover_filter_btn;
        /**
         * Like beside_discover_filter_btn, this is set in the static block and is not a constant
         * expression.
         */
        public static final int beside_discover_filter_select_btn;
        public static final int beside_discover_filter_title = 2131361856;
        public static final int beside_discover_title_hover = 2131361860;
        public static final int beside_discover_title_normal = 2131361859;
        public static final int beside_filtertype_text_default = 2131361838;
        public static final int beside_filtertype_text_hover = 2131361839;
        public static final int beside_filtertype_text_shadow_color = 2131361840;
        public static final int beside_find_navigation_bg = 2131361831;
        public static final int beside_find_navigation_item_bg = 2131361832;
        public static final int beside_find_navigation_item_bg_press = 2131361833;
        public static final int beside_find_navigation_item_divide = 2131361835;
        public static final int beside_find_navigation_item_stroke = 2131361834;
        public static final int beside_find_navigation_unread_msg_count_bg = 2131361836;
        public static final int beside_group_photo_bg_color = 2131361848;
        public static final int beside_group_photo_text_color = 2131361849;
        public static final int beside_group_recommend_color = 2131361847;
        public static final int beside_guide_map_attention_mark_view_background = 2131361828;
        public static final int beside_guide_map_attention_mark_view_text_color = 2131361829;
        public static final int beside_listview_divider_bottom_color = 2131361812;
        public static final int beside_listview_divider_color = 2131361861;
        public static final int beside_listview_divider_top_color = 2131361811;
        public static final int beside_report_edittext_color = 2131361842;
        public static final int beside_report_rediobutton_color = 2131361843;
        public static final int beside_report_text_disable = 2131361844;
        public static final int beside_report_text_enable = 2131361845;
        public static final int beside_report_text_press = 2131361846;
        public static final int beside_report_view_bg = 2131361841;
        public static final int beside_setting_item_color = 2131361863;
        public static final int beside_setting_item_divider_color = 2131361864;
        public static final int beside_setting_title_color = 2131361862;
        public static final int beside_title_selected_color = 2131361795;
        public static final int beside_title_unselected_color = 2131361796;
        public static final int beside_titlebar_color = 2131361794;
        public static final int beside_titlebar_right_text_disable_color = 2131361793;
        public static final int beside_titlebar_right_text_enable_color = 2131361792;
        public static final int beside_top_float_bg = 2131361837;
        public static final int beside_topic_detail_sender = 2131361855;
        public static final int beside_topic_title_name_color = 2131361851;
        public static final int beside_topic_type_bg = 2131361853;
        public static final int beside_topic_type_bottom_bg = 2131361854;
        public static final int besideperson_distance_color = 2131361810;
        public static final int besideperson_nickname_color = 2131361809;
        public static final int besidesearch_create_troup_btn_color = 2131361815;
        public static final int besidesearch_create_troup_text_color = 2131361816;
        public static final int bg_communication_item_list = 2131361942;
        public static final int bg_conversation_toolbar_dialog_item_disable = 2131361938;
        public static final int bg_conversation_toolbar_dialog_item_normal = 2131361936;
        public static final int bg_conversation_toolbar_dialog_item_pressed = 2131361937;
        public static final int bg_exp_list_child_normal = 2131361946;
        public static final int bg_exp_list_child_pressed = 2131361947;
        public static final int bg_exp_list_group_normal = 2131361944;
        public static final int bg_exp_list_group_pressed = 2131361945;
        public static final int bg_exp_list_item_separator = 2131361943;
        public static final int bg_list_item_separator = 2131361941;
        public static final int black = 2131361872;
        public static final int blue = 2131361875;
        public static final int broadcast_content_color = 2131361800;
        public static final int broadcast_list_comment_content_color = 2131361803;
        public static final int broadcast_list_comment_name_color = 2131361802;
        public static final int broadcast_maker_color = 2131361801;
        public static final int broadcast_medialoaderror = 2131361806;
        public static final int broadcast_send_result_text_color = 2131361823;
        public static final int broadcast_sendtime_color = 2131361799;
        public static final int broadcast_username_color = 2131361798;
        public static final int btn_enable_false_color = 2131361920;
        public static final int btn_text_bitle_bar_disable = 2131361951;
        public static final int btn_text_title_bar = 2131361957;
        public static final int btn_text_title_bar_enable = 2131361950;
        public static final int button_disable_text_color = 2131361923;
        public static final int color_regester_toast_text = 2131361878;
        public static final int common_fengexian = 2131361913;
        public static final int contact_list_title_color = 2131361919;
        public static final int conversation_toolbar_dialog_item_text = 2131361958;
        public static final int conversation_toolbar_dialog_text_normal = 2131361934;
        public static final int conversation_toolbar_dialog_text_pressed = 2131361935;
        public static final int custom_menu_popwin_item_press = 2131361926;
        public static final int default_bg_color = 2131361805;
        /**
         * Blank final, set in the static block, so it is not a compile-time constant, unlike the
         * initialized fields around it.
         */
        public static final int default_underline_indicator_selected_color;
        public static final int dialog_divider = 2131361870;
        public static final int divider_business_card = 2131361939;
        public static final int divider_list = 2131361940;
        public static final int dotted_Line = 2131361897;
        public static final int dotted_file_Line = 2131361898;
        public static final int expression_item_press_color = 2131361873;
        public static final int prinofen_expression_tab_text_selector = 2131361959;
        public static final int file_trsf_btn_color = 2131361952;
        public static final int gold = 2131361797;
        public static final int gray_333333 = 2131361888;
        public static final int gray_666666 = 2131361889;
        public static final int gray_6A6A6A = 2131361890;
        public static final int gray_777777 = 2131361932;
        public static final int gray_7d7d7d = 2131361886;
        public static final int gray_8a8a8a = 2131361885;
        public static final int gray_9d9d9d = 2131361891;
        public static final int gray_e8e8e8 = 2131361887;
        public static final int gray_title = 2131361892;
        public static final int grey = 2131361893;
        public static final int group_listview_item_press_text_color = 2131361927;
        public static final int group_normal_color = 2131361929;
        public static final int group_selected_color = 2131361928;
        public static final int group_tab_normal_color = 2131361931;
        public static final int group_tab_selected_color = 2131361930;
        public static final int guide_besidegroup_add_location_button_color = 2131361827;
        public static final int guide_besidegroup_add_location_color = 2131361825;
        public static final int guide_besidegroup_add_location_top_view_color = 2131361826;
        public static final int item_under_normal = 2131361955;
        public static final int item_under_press = 2131361956;
        public static final int landmark_listview_footview_background_color = 2131361814;
        public static final int landmark_listview_footview_text_color = 2131361813;
        public static final int left_audio_no_play_textviewcolor = 2131361904;
        public static final int left_audio_play_textviewcolor = 2131361906;
        public static final int listview_item_gray_line = 2131361871;
        public static final int listview_item_gray_line_hover = 2131361884;
        public static final int listview_item_press_background_color = 2131361817;
        public static final int login_edittext_highlight_color = 2131361903;
        public static final int more_gridview_item_bg_color = 2131361915;
        public static final int more_gridview_item_bg_pressed_color = 2131361916;
        public static final int more_item_text_color = 2131361899;
        public static final int msg_text_content_color = 2131361914;
        public static final int navigation_item_text_color = 2131361804;
        public static final int nickname_black = 2131361876;
        public static final int notice_time_color = 2131361824;
        public static final int notify_font_color = 2131361822;
        public static final int openapi_green = 2131361880;
        public static final int openapi_green_hover = 2131361881;
        public static final int popmenu_item_press_color = 2131361869;
        public static final int popup_menu_background_color_hover_mainpage = 2131361808;
        public static final int popup_menu_background_color_mainpage = 2131361807;
        public static final int public_info_textview_color_666666 = 2131361925;
        public static final int public_item_pressed = 2131361917;
        public static final int public_textview_color_middle = 2131361924;
        public static final int qr_viewfinderview_color = 2131361933;
        public static final int radiobutton_expression_text_normal_color = 2131361909;
        public static final int radiobutton_expression_text_pressed_color = 2131361908;
        public static final int recent_close_btn = 2131361954;
        public static final int red = 2131361877;
        public static final int regester_title_black = 2131361874;
        public static final int right_audio_play_textviewcolor = 2131361907;
        public static final int schedule_sms_bg = 2131361921;
        public static final int search_box_edittext_hint = 2131361883;
        public static final int select_file_send = 2131361953;
        public static final int send_broadcast_tips_color = 2131361818;
        public static final int sendbroadcast_permission_state_color = 2131361820;
        public static final int sendbroadcast_permission_text_color = 2131361821;
        public static final int sendbroadcast_view_bg_color = 2131361819;
        public static final int setting_activity_red = 2131361879;
        public static final int setting_activity_red_hover = 2131361882;
        public static final int sms_bible_bg = 2131361922;
        public static final int smsbible_background_normal_color = 2131361911;
        public static final int smsbible_background_pressed_color = 2131361912;
        public static final int smsbible_title_text_color = 2131361910;
        public static final int system_msg_content_accept_color = 2131361901;
        public static final int system_msg_content_reject_color = 2131361902;
        public static final int titlebar_titleview_text_color = 2131361866;
        public static final int titleview_text_color = 2131361896;
        public static final int transparent = 2131361868;
        public static final int txt_list_impresa = 2131361949;
        public static final int txt_list_separator = 2131361948;
        public static final int view_item_pressed = 2131361900;
        public static final int webview_bottom_color = 2131361918;
        public static final int white = 2131361867;

        static {
            // These three statements are the only writes to their blank finals. Each must be
            // assigned exactly once, here, or Color2 will not compile. Their values are fixed when
            // Color2 is initialized and are not inlined into other classes.
            beside_discover_filter_btn = 2131361857;
            beside_discover_filter_select_btn = 2131361858;
            default_underline_indicator_selected_color = 2131361865;
        }
    }

    /**
     * Attribute resource IDs, all of the form 0x7F01xxxx. animationDuration = 2130771968 =
     * 0x7F010000 is entry 0, and fetionswitchPadding = 2130772045 is entry 77, the highest.
     * Initialized fields are compile-time constants and are copied into the classes that read
     * them. Changing one here without rebuilding those classes leaves them with the old number.
     */
    public static final class Attr {
        public static final int animationDuration = 2130771968;
        /**
         * besideDotsize and besidedotsize, like besideMarginLeft and besidemarginLeft, differ only
         * in letter case. They are separate attributes with separate IDs and cannot stand in for
         * each other.
         */
        public static final int besideDotsize = 2130771986;
        public static final int besideMarginLeft = 2130771985;
        public static final int besidedotsize = 2130771984;
        public static final int besidemarginLeft = 2130771983;
        public static final int border_color = 2130772041;
        public static final int border_width = 2130772040;
        public static final int closedHandle = 2130771975;
        public static final int content = 2130771971;
        public static final int decreaseButton = 2130771981;
        public static final int dotsize = 2130772023;
        public static final int expressionDotsize = 2130771988;
        public static final int expressionMarginLeft = 2130771987;
        public static final int fadeDelay = 2130772011;
        public static final int fadeLength = 2130772012;
        public static final int fades = 2130772010;
        public static final int feinnobesideDotsize = 2130772025;
        public static final int feinnobesideMarginLeft = 2130772024;
        public static final int fetionswitchPadding = 2130772045;
        public static final int fetionthumb = 2130772043;
        public static final int fetiontrack = 2130772044;
        public static final int handle = 2130771970;
        public static final int idleTimeout = 2130771980;
        public static final int increaseButton = 2130771982;
        public static final int layout_angle = 2130772026;
        public static final int linearFlying = 2130771972;
        public static final int marginLeft = 2130772022;
        public static final int openedHandle = 2130771974;
        public static final int poly_border = 2130772016;
        public static final int poly_border_color = 2130772017;
        public static final int poly_border_width = 2130772018;
        public static final int poly_corner_radius = 2130772015;
        public static final int poly_rotation_angle = 2130772014;
        public static final int poly_shadow = 2130772019;
        public static final int poly_shadow_color = 2130772020;
        public static final int poly_shadow_radius = 2130772021;
        public static final int poly_vertices = 2130772013;
        public static final int position = 2130771969;
        public static final int ptrAdapterViewBackground = 2130772005;
        public static final int ptrAnimationStyle = 2130772001;
        public static final int ptrDrawable = 2130771995;
        public static final int ptrDrawableBottom = 2130772007;
        public static final int ptrDrawableEnd = 2130771997;
        public static final int ptrDrawableStart = 2130771996;
        public static final int ptrDrawableTop = 2130772006;
        public static final int ptrHeaderBackground = 2130771990;
        public static final int ptrHeaderSubTextColor = 2130771992;
        public static final int ptrHeaderTextAppearance = 2130771999;
        public static final int ptrHeaderTextColor = 2130771991;
        public static final int ptrListViewExtrasEnabled = 2130772003;
        public static final int ptrMode = 2130771993;
        public static final int ptrOverScroll = 2130771998;
        public static final int ptrRefreshableViewBackground = 2130771989;
        public static final int ptrRotateDrawableWhilePulling = 2130772004;
        public static final int ptrScrollingWhileRefreshingEnabled = 2130772002;
        public static final int ptrShowIndicator = 2130771994;
        public static final int ptrSubHeaderTextAppearance = 2130772000;
        public static final int selectedColor = 2130772009;
        public static final int siArrowPosition = 2130772027;
        public static final int siBorderAlpha = 2130772034;
        public static final int siBorderColor = 2130772032;
        public static final int siBorderType = 2130772028;
        public static final int siBorderWidth = 2130772033;
        public static final int siForeground = 2130772035;
        public static final int siRadius = 2130772036;
        public static final int siShape = 2130772038;
        public static final int siSquare = 2130772031;
        public static final int siStrokeCap = 2130772029;
        public static final int siStrokeJoin = 2130772030;
        public static final int siStrokeMiter = 2130772039;
        public static final int siTriangleHeight = 2130772037;
        public static final int switchStyle = 2130772042;
        public static final int transitionDrawable = 2130771976;
        public static final int transitionDrawableLength = 2130771977;
        public static final int transitionTextColorDown = 2130771979;
        public static final int transitionTextColorUp = 2130771978;
        /**
         * Blank final, set in the static block below. It is the one field in Attr that is not a
         * compile-time constant.
         */
        public static final int vpiUnderlinePageIndicatorStyle;
        public static final int weight = 2130771973;

        static {
            // This is the only write to vpiUnderlinePageIndicatorStyle. As a blank final it must
            // be assigned exactly once while Attr initializes.
            vpiUnderlinePageIndicatorStyle = 2130772008;
        }
    }

    /**
     * Array resource IDs in 0x7F090000..0x7F09006F. broadcast_type_title = 2131296256 is entry 0,
     * and smshourtime = 2131296367 is entry 111.
     */
    public static final class Array {
        /**
         * For every two-letter prefix, the telcode array ID is exactly one below the matching
         * city_name array ID. For example, ah_city_telcode_array is 2131296293 and
         * ah_city_name_array is 2131296294. The pairs run without gaps, in prefix order, from
         * default (2131296291 and 2131296292) to zj (2131296359 and 2131296360).
         */
        public static final int ah_city_name_array = 2131296294;
        public static final int ah_city_telcode_array = 2131296293;
        /**
         * The beside_ smiley and expression arrays are resources distinct from their unprefixed
         * namesakes. For example, beside_char_smiley_resid_array is 2131296259 while
         * char_smiley_resid_array is 2131296361.
         */
        public static final int beside_char_smiley_resid_array = 2131296259;
        public static final int beside_classic_fetionexpression_array = 2131296265;
        /**
         * This and the four fields below are blank finals set in the static block. Unlike their
         * initialized neighbours, they are not compile-time constants and cannot serve as switch
         * case labels.
         */
        public static final int beside_classic_fetionexpression_code_array;
        public static final int beside_classic_fetionexpression_frame_array;
        public static final int beside_new_fetionexpression_array;
        public static final int beside_new_fetionexpression_code_array;
        public static final int beside_new_fetionexpression_frame_array;
        public static final int bj_city_name_array = 2131296296;
        public static final int bj_city_telcode_array = 2131296295;
        public static final int broadcast_filter_type = 2131296258;
        /**
         * Both broadcast_type fields are blank finals set in the static block, so readers fetch
         * them at run time rather than inlining them.
         */
        public static final int broadcast_type_body;
        public static final int broadcast_type_title;
        public static final int char_smiley_resid_array = 2131296361;
        public static final int classic_fetionexpression_code_array = 2131296365;
        public static final int classic_fetionexpression_frame_array = 2131296366;
        public static final int contact_online_status_str_new = 2131296266;
        public static final int contact_relationship = 2131296271;
        public static final int country_code_array = 2131296286;
        public static final int cq_city_name_array = 2131296298;
        public static final int cq_city_telcode_array = 2131296297;
        public static final int default_city_name_array = 2131296292;
        public static final int default_city_telcode_array = 2131296291;
        public static final int fast_letter_index_letters = 2131296276;
        public static final int prinofen_qr_business_alertdialog_item = 2131296284;
        public static final int prinofen_scans_alertdialog_item = 2131296285;
        public static final int fj_city_name_array = 2131296300;
        public static final int fj_city_telcode_array = 2131296299;
        public static final int gd_city_name_array = 2131296302;
        public static final int gd_city_telcode_array = 2131296301;
        public static final int group_message_block_str = 2131296267;
        public static final int gs_city_name_array = 2131296304;
        public static final int gs_city_telcode_array = 2131296303;
        public static final int gx_city_name_array = 2131296306;
        public static final int gx_city_telcode_array = 2131296305;
        public static final int gz_city_name_array = 2131296308;
        public static final int gz_city_telcode_array = 2131296307;
        public static final int ha_city_name_array = 2131296310;
        public static final int ha_city_telcode_array = 2131296309;
        public static final int hb_city_name_array = 2131296312;
        public static final int hb_city_telcode_array = 2131296311;
        public static final int he_city_name_array = 2131296314;
        public static final int he_city_telcode_array = 2131296313;
        public static final int hi_city_name_array = 2131296316;
        public static final int hi_city_telcode_array = 2131296315;
        public static final int hk_city_name_array = 2131296318;
        public static final int hk_city_telcode_array = 2131296317;
        public static final int hl_city_name_array = 2131296320;
        public static final int hl_city_telcode_array = 2131296319;
        public static final int hn_city_name_array = 2131296322;
        public static final int hn_city_telcode_array = 2131296321;
        public static final int jl_city_name_array = 2131296324;
        public static final int jl_city_telcode_array = 2131296323;
        public static final int js_city_name_array = 2131296326;
        public static final int js_city_telcode_array = 2131296325;
        public static final int jx_city_name_array = 2131296328;
        public static final int jx_city_telcode_array = 2131296327;
        public static final int ln_city_name_array = 2131296330;
        public static final int ln_city_telcode_array = 2131296329;
        public static final int mo_city_name_array = 2131296332;
        public static final int mo_city_telcode_array = 2131296331;
        /**
         * The five name_card_select IDs are consecutive in suffix order: _0 is 2131296279 and _4
         * is 2131296283.
         */
        public static final int name_card_select_0 = 2131296279;
        public static final int name_card_select_1 = 2131296280;
        public static final int name_card_select_2 = 2131296281;
        public static final int name_card_select_3 = 2131296282;
        public static final int name_card_select_4 = 2131296283;
        public static final int new_fetionexpression_array = 2131296364;
        public static final int new_fetionexpression_code_array = 2131296362;
        public static final int new_fetionexpression_frame_array = 2131296363;
        public static final int nm_city_name_array = 2131296334;
        public static final int nm_city_telcode_array = 2131296333;
        public static final int nx_city_name_array = 2131296336;
        public static final int nx_city_telcode_array = 2131296335;
        /**
         * These two IDs and province_code_array and province_name_array are four separate array
         * resources with neighbouring IDs, 2131296287 to 2131296290.
         */
        public static final int province_city_name_array_ids = 2131296290;
        public static final int province_city_telcode_array_ids = 2131296289;
        public static final int province_code_array = 2131296287;
        public static final int province_name_array = 2131296288;
        public static final int qh_city_name_array = 2131296338;
        public static final int qh_city_telcode_array = 2131296337;
        public static final int sc_city_name_array = 2131296340;
        public static final int sc_city_telcode_array = 2131296339;
        public static final int sd_city_name_array = 2131296342;
        public static final int sd_city_telcode_array = 2131296341;
        public static final int select_location_special = 2131296277;
        public static final int select_location_special_code = 2131296278;
        public static final int set_photo_mode = 2131296270;
        public static final int sh_city_name_array = 2131296344;
        public static final int sh_city_telcode_array = 2131296343;
        public static final int smshourtime = 2131296367;
        public static final int sn_city_name_array = 2131296346;
        public static final int sn_city_telcode_array = 2131296345;
        public static final int str_blood_type = 2131296269;
        public static final int str_gender = 2131296268;
        public static final int sx_city_name_array = 2131296348;
        public static final int sx_city_telcode_array = 2131296347;
        public static final int system_message_answer_buddy = 2131296273;
        public static final int system_message_answer_invited_joingroup = 2131296275;
        public static final int system_message_public_mobile = 2131296274;
        public static final int team_identity_status = 2131296272;
        public static final int tj_city_name_array = 2131296350;
        public static final int tj_city_telcode_array = 2131296349;
        public static final int tw_city_name_array = 2131296352;
        public static final int tw_city_telcode_array = 2131296351;
        public static final int xj_city_name_array = 2131296354;
        public static final int xj_city_telcode_array = 2131296353;
        public static final int xz_city_name_array = 2131296356;
        public static final int xz_city_telcode_array = 2131296355;
        public static final int yn_city_name_array = 2131296358;
        public static final int yn_city_telcode_array = 2131296357;
        public static final int zj_city_name_array = 2131296360;
        public static final int zj_city_telcode_array = 2131296359;

        static {
            // These seven statements are the only writes to the blank finals above. Removing one,
            // or assigning one twice, stops Array from compiling.
            beside_classic_fetionexpression_code_array = 2131296263;
            beside_classic_fetionexpression_frame_array = 2131296264;
            beside_new_fetionexpression_array = 2131296262;
            beside_new_fetionexpression_code_array = 2131296260;
            beside_new_fetionexpression_frame_array = 2131296261;
            broadcast_type_body = 2131296257;
            broadcast_type_title = 2131296256;
        }
    }

    /**
     * Animation resource IDs, starting at 0x7F040000 with no gaps. anim = 2130968576 is entry 0
     * and translate_up = 2130968607 is entry 31. Each field is one above the previous one in name
     * order, so 32 fields cover entries 0 to 31.
     */
    public static final class Anim {
        public static final int anim = 2130968576;
        public static final int beside_activity_left_in = 2130968577;
        public static final int beside_activity_left_out = 2130968578;
        public static final int beside_activity_right_in = 2130968579;
        public static final int beside_activity_right_out = 2130968580;
        public static final int beside_exitmenu_dialog_enter_anim = 2130968581;
        public static final int beside_exitmenu_dialog_exit_anim = 2130968582;
        public static final int beside_popmenu_dialog_enter_anim = 2130968583;
        public static final int beside_popmenu_dialog_exit_anim = 2130968584;
        public static final int bottombar_in_anim = 2130968585;
        public static final int cycle = 2130968586;
        /**
         * cycle and cycle_ are two separate animations with adjacent IDs, 2130968586 and
         * 2130968587.
         */
        public static final int cycle_ = 2130968587;
        public static final int delete_burn_read_left_out = 2130968588;
        /**
         * delete_burn_read_left_out and delete_burn_read_left_out_old are distinct resources,
         * 2130968588 and 2130968589. Each ID selects only its own animation.
         */
        public static final int delete_burn_read_left_out_old = 2130968589;
        public static final int delete_burn_read_right_out = 2130968590;
        public static final int exitmenu_dialog_enter_anim = 2130968591;
        public static final int exitmenu_dialog_exit_anim = 2130968592;
        /**
         * The grow_fade_in, shrink_fade_out, slide_in and slide_out entries are separate
         * resources. The _from_bottom, _to_bottom and _to_top variants each have their own ID
         * rather than sharing one with the base name.
         */
        public static final int grow_fade_in = 2130968593;
        public static final int grow_fade_in_from_bottom = 2130968594;
        public static final int play_audio_left = 2130968595;
        public static final int play_audio_right = 2130968596;
        public static final int play_delete_contact = 2130968597;
        public static final int popmenu_dialog_enter_anim = 2130968598;
        public static final int popmenu_dialog_exit_anim = 2130968599;
        public static final int shake = 2130968600;
        public static final int shrink_fade_out = 2130968601;
        public static final int shrink_fade_out_from_bottom = 2130968602;
        public static final int slide_in_from_bottom = 2130968603;
        public static final int slide_in_from_top = 2130968604;
        public static final int slide_out_to_bottom = 2130968605;
        public static final int slide_out_to_top = 2130968606;
        public static final int translate_up = 2130968607;
    }
}
