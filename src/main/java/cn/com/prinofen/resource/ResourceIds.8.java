package cn.com.prinofen.resource;

/**
 * Holds integer identifiers that must match the entries in the application's compiled Android
 * resource table. Each value follows the standard Android layout 0xPPTTEEEE: package byte, type
 * byte, then a 16-bit entry index. If a value here disagrees with the table, the identifier
 * resolves to a different resource or to none. These fields are constant expressions, so javac
 * copies the numbers into every class that reads them. After changing a value, recompile all
 * users, or they keep the old number.
 */
public final class ResourceIds {

    /** Drawable resource identifiers. */
    public static final class Drawable2 {
        /**
         * Every initialized entry in this class shares the prefix 0x7f02: package byte 0x7f and
         * type byte 0x02. Only the low 16 bits tell one drawable from another. For this first
         * entry, 0x7f020024 splits into package 0x7f, type 0x02 and entry 0x0024, which is 36.
         * Most following names take the next entry index in alphabetical order, so
         * bar_icon_time_normal is 0x25 and bar_icon_time_press is 0x26. Two names must never share
         * a value within this type, because lookups by number could not tell them apart.
         */
        public static final int autio_play_anim_right4 = 0x7f020024;
        public static final int bar_icon_time_normal = 0x7f020025;
        public static final int bar_icon_time_press = 0x7f020026;
        public static final int bar_tips_1 = 0x7f020027;
        public static final int bar_tips_1_1 = 0x7f020028;
        public static final int bar_tips_1_2 = 0x7f020029;
        public static final int base_time_bg = 0x7f02002a;
        public static final int base_title_back = 0x7f02002b;
        public static final int beside_alertdialog_button_left = 0x7f02002c;
        public static final int beside_alertdialog_button_left_hover = 0x7f02002d;
        public static final int beside_alertdialog_button_right = 0x7f02002e;
        public static final int beside_alertdialog_button_right_hover = 0x7f02002f;
        public static final int beside_arrow;
        public static final int beside_broadcast_data_over_bg = 0x7f020031;
        public static final int beside_button_bg_common;
        public static final int beside_button_bg_disable = 0x7f020033;
        public static final int beside_button_bg_hover = 0x7f020034;
        public static final int beside_button_confirm_bar_bg = 0x7f020035;
        public static final int beside_clear_location_bg = 0x7f020036;
        public static final int beside_clear_location_btn_hover = 0x7f020037;
        public static final int beside_clear_location_btn_normal = 0x7f020038;
        public static final int beside_clear_location_icon = 0x7f020039;
        public static final int beside_contact_default;
        public static final int beside_default_error;
        public static final int beside_default_ptr_flip;
        public static final int beside_dialog_bg = 0x7f02003d;
        public static final int beside_dynamic_list_userface = 0x7f02003e;
        public static final int beside_expression_backspace_hover = 0x7f02003f;
        public static final int beside_expression_backspace_normal = 0x7f020040;
        public static final int beside_expression_backspace_selector;
        public static final int beside_expression_item_bg_selector = 0x7f020042;
        public static final int beside_filter_highlight;
        public static final int beside_filter_highlight2;
        public static final int beside_filter_highlight3;
        public static final int beside_filter_normal;
        public static final int beside_filter_normal2;
        public static final int beside_filter_normal3;
        public static final int beside_filtertype_text_color = 0x7f020049;
        public static final int beside_group_default = 0x7f02004a;
        public static final int beside_group_no_data_image_drawable;
        public static final int beside_ic_audio_play = 0x7f02004c;
        public static final int beside_ic_audio_play_default = 0x7f02004d;
        public static final int beside_icon_search = 0x7f02004e;
        public static final int beside_img_find_go = 0x7f02004f;
        public static final int beside_input_bg = 0x7f020050;
        public static final int beside_item_besidegroup_landmark_bg = 0x7f020051;
        public static final int beside_item_besideperson_persongroup_drawable = 0x7f020052;
        public static final int beside_item_selector = 0x7f020053;
        public static final int beside_join_group_btn2 = 0x7f020054;
        public static final int beside_join_group_btn2_pressed = 0x7f020055;
        public static final int beside_join_group_btn_drawable = 0x7f020056;
        public static final int beside_list_item_bg_drawable = 0x7f020057;
        public static final int beside_list_selector_background = 0x7f020058;
        public static final int beside_list_selector_background_pressed = 0x7f020059;
        public static final int beside_location_btn_drawable = 0x7f02005a;
        public static final int beside_myaround_group = 0x7f02005b;
        public static final int beside_myaround_people = 0x7f02005c;
        public static final int beside_ok_btn = 0x7f02005d;
        public static final int beside_ok_btn_drawable = 0x7f02005e;
        public static final int beside_ok_btn_pressed = 0x7f02005f;
        public static final int beside_pagecontrol_dot_select;
        public static final int beside_pagecontrol_dot_unselect;
        public static final int beside_person_no_data_image_drawable;
        public static final int beside_person_no_share_image_drawable = 0x7f020063;
        public static final int beside_person_sex_female;
        public static final int beside_person_sex_male;
        public static final int beside_person_sex_unknown;
        public static final int beside_progress_rotate = 0x7f020067;
        public static final int beside_progress_round = 0x7f020068;
        public static final int beside_search_group_creatbtn_radius = 0x7f020069;
        public static final int beside_selector_alertdialog_button_left = 0x7f02006a;
        public static final int beside_selector_alertdialog_button_right = 0x7f02006b;
        public static final int beside_selector_button_blue = 0x7f02006c;
        public static final int beside_selector_text_enable = 0x7f02006d;
        /**
         * This entry is out of numeric sequence. Its value 0x7f0202fd has entry index 0x2fd (765),
         * far above its neighbours. The alphabetical run carries on around it:
         * beside_selector_text_enable is 0x6d just above, and bg_body is 0x6e just below. Position
         * in this file therefore says nothing about numeric order. Code that walks a range of
         * identifiers or assumes adjacent names have adjacent values would break here. Any new
         * entry must avoid both the sequential run and the 0x2fd to 0x30d block that these late
         * entries occupy.
         */
        public static final int beside_titlebar_background = 0x7f0202fd;
        public static final int bg_body = 0x7f02006e;
        public static final int bg_btn_speech_record = 0x7f02006f;
        public static final int bg_btn_speech_record_normal = 0x7f020070;
        public static final int bg_btn_speech_record_pressed = 0x7f020071;
        public static final int bg_circle_red = 0x7f020072;
        public static final int bg_conversation_toolbar_dialog_item = 0x7f020073;
        public static final int bg_dialog = 0x7f020074;
        public static final int bg_expandable_list_child = 0x7f020075;
        public static final int bg_expandable_list_group = 0x7f020076;
        public static final int bg_gray = 0x7f020077;
        public static final int bnt_right_selector = 0x7f020078;
        public static final int border = 0x7f020079;
        public static final int bronze = 0x7f02007a;
        public static final int btn_blue_normal = 0x7f02007b;
        public static final int btn_blue_press = 0x7f02007c;
        public static final int btn_blue_selector = 0x7f02007d;
        public static final int btn_check_blue = 0x7f02007e;
        public static final int btn_check_gray = 0x7f02007f;
        public static final int btn_check_off_blue = 0x7f020080;
        public static final int btn_check_off_gray = 0x7f020081;
        public static final int btn_check_on_blue = 0x7f020082;
        public static final int btn_check_on_gray = 0x7f020083;
        public static final int btn_disable = 0x7f020084;
        public static final int btn_grey = 0x7f020085;
        public static final int btn_grey_press = 0x7f020086;
        public static final int btn_grey_selector = 0x7f020087;
        public static final int btn_light_blue = 0x7f020088;
        public static final int btn_red_normal = 0x7f020089;
        public static final int btn_red_press = 0x7f02008a;
        public static final int btn_scroller_search = 0x7f02008b;
        public static final int btn_sys_message_blue = 0x7f02008c;
        public static final int btn_sys_message_blue_press = 0x7f02008d;
        public static final int btn_sys_message_grey = 0x7f02008e;
        public static final int btn_sys_message_grey_press = 0x7f02008f;
        public static final int btn_video_blue = 0x7f020090;
        public static final int btn_video_blue_press = 0x7f020091;
        public static final int btn_video_white = 0x7f020092;
        public static final int btn_video_white_press = 0x7f020093;
        public static final int btn_yellow_normal = 0x7f020094;
        public static final int btn_yellow_press = 0x7f020095;
        public static final int bubble_popup_arrow_down = 0x7f020096;
        public static final int bubble_popup_arrow_down_pressed = 0x7f020097;
        public static final int bubble_popup_arrow_up = 0x7f020098;
        public static final int bubble_popup_arrow_up_pressed = 0x7f020099;
        public static final int bubble_popup_bg = 0x7f02009a;
        public static final int bubble_popup_bg_pressed = 0x7f02009b;
        public static final int bubble_popup_bg_space = 0x7f02009c;
        public static final int bulk_sms_bubble_right_selector = 0x7f02009d;
        public static final int bulk_sms_content_bg_normal = 0x7f02009e;
        public static final int bulk_sms_content_bg_selected = 0x7f02009f;
        public static final int burn_read_download_progress_bar_layer = 0x7f0200a0;
        public static final int business = 0x7f0200a1;
        public static final int butten_red_delete = 0x7f0200a2;
        public static final int butten_red_delete_hover = 0x7f0200a3;
        public static final int button_amsbrower_back = 0x7f0200a4;
        public static final int button_amsbrower_forward = 0x7f0200a5;
        public static final int button_amsbrower_home = 0x7f0200a6;
        public static final int button_amsbrower_refresh = 0x7f0200a7;
        /**
         * These button_background_* values come from the high 0x301 to 0x307 block, not the
         * alphabetical run. They are also not ascending in file order. disabled is 0x305,
         * light_normal 0x301, light_pressed 0x302, then normal 0x306 and pressed 0x307. The run
         * resumes with button_bg at 0x7f0200a8, right after button_amsbrower_refresh at 0xa7.
         */
        public static final int button_background_disabled = 0x7f020305;
        public static final int button_background_light_normal = 0x7f020301;
        public static final int button_background_light_pressed = 0x7f020302;
        public static final int button_background_normal = 0x7f020306;
        public static final int button_background_pressed = 0x7f020307;
        public static final int button_bg = 0x7f0200a8;
        public static final int button_bg_light = 0x7f0200a9;
        public static final int button_edit_drawable = 0x7f0200aa;
        public static final int button_edit_drawable_gray = 0x7f0200ab;
        /**
         * In this pair the numbers run opposite to the names. normal is 0x30d and pressed is
         * 0x30c, so the lower value belongs to the pressed state. Do not derive one state's
         * identifier from the other by adding or subtracting 1.
         */
        public static final int button_group_info_item_normal = 0x7f02030d;
        public static final int button_group_info_item_pressed = 0x7f02030c;
        public static final int button_guide_start = 0x7f0200ac;
        /**
         * Also from the high block, 0x308 and 0x309. The entry after them, button_sms_bg at
         * 0x7f0200ad, continues the ordinary run after button_guide_start at 0xac.
         */
        public static final int button_sms_background_normal = 0x7f020308;
        public static final int button_sms_background_pressed = 0x7f020309;
        public static final int button_sms_bg = 0x7f0200ad;
        public static final int caiyun_icon = 0x7f0200ae;
        public static final int caiyun_msg_create_time = 0x7f0200af;
        public static final int callout_m = 0x7f0200b0;
        public static final int callout_p = 0x7f0200b1;
        public static final int camera_crop_height = 0x7f0200b2;
        public static final int camera_crop_width = 0x7f0200b3;
        public static final int capsule_left = 0x7f0200b4;
        public static final int center_icon_hy = 0x7f0200b5;
        public static final int center_icon_lx = 0x7f0200b6;
        public static final int center_icon_sh = 0x7f0200b7;
        public static final int center_icon_tc = 0x7f0200b8;
        public static final int center_icon_yx = 0x7f0200b9;
        public static final int center_icon_yyt = 0x7f0200ba;
        public static final int center_icon_zf = 0x7f0200bb;
        public static final int center_icon_zx = 0x7f0200bc;
        public static final int chahao = 0x7f0200bd;
        public static final int chat_bubble_file_right_selector = 0x7f0200be;
        public static final int chat_bubble_left_file_selector = 0x7f0200bf;
        public static final int chat_bubble_left_selector = 0x7f0200c0;
        public static final int chat_bubble_right_file_selector = 0x7f0200c1;
        public static final int chat_bubble_right_selector = 0x7f0200c2;
        public static final int chat_trans_bubble = 0x7f0200c3;
        public static final int chat_trans_bubble_reverse = 0x7f0200c4;
        public static final int chat_trans_normal = 0x7f0200c5;
        public static final int check_box_selector = 0x7f0200c6;
        public static final int check_box_solid_selector = 0x7f0200c7;
        public static final int check_off = 0x7f0200c8;
        public static final int check_on = 0x7f0200c9;
        public static final int check_version_normal = 0x7f0200ca;
        public static final int check_version_press = 0x7f0200cb;
        public static final int checkbox_multiselect = 0x7f0200cc;
        public static final int checkbox_multiselected_checked = 0x7f0200cd;
        public static final int checkbox_multiselected_image = 0x7f0200ce;
        public static final int checkbox_multiselected_noraml = 0x7f0200cf;
        public static final int checkbox_register_selector = 0x7f0200d0;
        public static final int checked = 0x7f0200d1;
        public static final int checked_solid = 0x7f0200d2;
        public static final int checked_solid1 = 0x7f0200d3;
        public static final int choose_group_title_bg = 0x7f0200d4;
        public static final int cloud_confirmation = 0x7f0200d5;
        public static final int comm_btn_blue_selector = 0x7f0200d6;
        public static final int comm_btn_grey_selector = 0x7f0200d7;
        public static final int comm_btn_light_blue_selector = 0x7f0200d8;
        public static final int comm_btn_red_selector = 0x7f0200d9;
        public static final int comm_btn_white_selector = 0x7f0200da;
        public static final int comm_btn_yellow_selector = 0x7f0200db;
        public static final int comm_button_normal = 0x7f0200dc;
        public static final int comm_button_pressed = 0x7f0200dd;
        public static final int comm_button_selector = 0x7f0200de;
        public static final int comm_item_clean_chat_selector = 0x7f0200df;
        public static final int comm_item_delete_contant_selector = 0x7f0200e0;
        public static final int comm_item_middle_selector = 0x7f0200e1;
        public static final int comm_item_mult_photo_selector = 0x7f0200e2;
        public static final int comm_item_right_angle_selector = 0x7f0200e3;
        public static final int comm_item_single_normal = 0x7f0200e4;
        public static final int comm_item_single_photo_selector = 0x7f0200e5;
        public static final int comm_item_single_press = 0x7f0200e6;
        public static final int comm_item_single_selector = 0x7f0200e7;
        public static final int comm_item_top_selector = 0x7f0200e8;
        public static final int comm_item_under_selector = 0x7f0200e9;
        /**
         * Reversed in the same way as the group-info pair: white_normal is 0x30b and white_press
         * is 0x30a. comm_item_white_seletor, just below, returns to the ordinary run at 0xea. Its
         * name is spelled as it stands, so code looking it up by name must use that exact
         * spelling.
         */
        public static final int comm_item_white_normal = 0x7f02030b;
        public static final int comm_item_white_press = 0x7f02030a;
        public static final int comm_item_white_seletor = 0x7f0200ea;
        public static final int contact_and_conversationlist_header_more = 0x7f0200eb;
        public static final int contact_and_conversationlist_header_more_drawable = 0x7f0200ec;
        public static final int contact_and_conversationlist_header_more_hover = 0x7f0200ed;
        public static final int contact_background_default = 0x7f0200ee;
        public static final int contact_default = 0x7f0200ef;
        public static final int contact_discuss_info_icon = 0x7f0200f0;
        public static final int control_focus = 0x7f0200f1;
        public static final int control_unfocus = 0x7f0200f2;
        public static final int conversation_bg = 0x7f0200f3;
        public static final int conversation_bottom_arrow_drawable_down = 0x7f0200f4;
        public static final int conversation_bottom_arrow_drawable_up = 0x7f0200f5;
        public static final int conversation_bottom_arrow_hover = 0x7f0200f6;
        public static final int conversation_bottom_arrow_normal = 0x7f0200f7;
        public static final int conversation_bottom_arrow_up_normal = 0x7f0200f8;
        public static final int conversation_bottom_arrow_up_normal_press = 0x7f0200f9;
        public static final int conversation_bottom_time_up = 0x7f0200fa;
        public static final int conversation_bottombar_takephoto_item_selector = 0x7f0200fb;
        public static final int conversation_default_icon = 0x7f0200fc;
        public static final int conversation_default_right_avatar = 0x7f0200fd;
        public static final int conversation_from_sms_up = 0x7f0200fe;
        public static final int conversation_icon_mask = 0x7f0200ff;
        public static final int conversation_image_mesage_icon_fail = 0x7f020100;
        public static final int conversation_image_message_icon_default = 0x7f020101;
        public static final int conversation_inputbar_message_btn_n = 0x7f020102;
        public static final int conversation_inputbar_message_btn_p = 0x7f020103;
        public static final int conversation_inputbar_message_btn_selector = 0x7f020104;
        public static final int conversation_inputbar_sms_btn_f = 0x7f020105;
        public static final int conversation_inputbar_sms_btn_n = 0x7f020106;
        public static final int conversation_inputbar_sms_btn_p = 0x7f020107;
        public static final int conversation_inputbar_sms_btn_selector = 0x7f020108;
        public static final int conversation_layout_bg = 0x7f020109;
        public static final int conversation_list_icon_bg = 0x7f02010a;
        public static final int conversation_list_icon_bg_p = 0x7f02010b;
        public static final int conversation_list_icon_bg_selector = 0x7f02010c;
        public static final int conversation_messagecontent_bg_file_left = 0x7f02010d;
        public static final int conversation_messagecontent_bg_file_left_hover = 0x7f02010e;
        public static final int conversation_messagecontent_bg_file_right = 0x7f02010f;
        public static final int conversation_messagecontent_bg_file_right_hover = 0x7f020110;
        public static final int conversation_messagecontent_bg_left = 0x7f020111;
        public static final int conversation_messagecontent_bg_left_hover = 0x7f020112;
        public static final int conversation_messagecontent_bg_right = 0x7f020113;
        public static final int conversation_messagecontent_bg_right_hover = 0x7f020114;
        public static final int conversation_messagecontent_file_bg_right = 0x7f020115;
        public static final int conversation_messagecontent_file_bg_right_hover = 0x7f020116;
        public static final int conversation_more_item_selector = 0x7f020117;
        public static final int conversation_more_pressed = 0x7f020118;
        public static final int conversation_namecard_left_default_icon = 0x7f020119;
        public static final int conversation_namecard_right_default_icon = 0x7f02011a;
        public static final int conversation_outcard_left_default_icon = 0x7f02011b;
        public static final int conversation_outcard_right_default_icon = 0x7f02011c;
        public static final int conversation_popup_more_bg = 0x7f02011d;
        public static final int conversation_popup_more_bg_botton = 0x7f02011e;
        public static final int conversation_record_progress = 0x7f02011f;
        public static final int conversation_record_progress_anim = 0x7f020120;
        public static final int conversation_toolbar_item_tbrplaceholder = 0x7f020121;
        public static final int conversation_upload_stop = 0x7f020122;
        public static final int convetsion_bar_audio = 0x7f020123;
        public static final int convetsion_bar_img = 0x7f020124;
        public static final int convetsion_bar_left_audio_pressed = 0x7f020125;
        public static final int convetsion_bar_left_img_pressed = 0x7f020126;
        public static final int convetsion_bar_left_text_pressed = 0x7f020127;
        public static final int convetsion_bar_right_audio_pressed = 0x7f020128;
        public static final int convetsion_bar_right_img_pressed = 0x7f020129;
        public static final int convetsion_bar_right_text_pressed = 0x7f02012a;
        public static final int convetsion_bar_text = 0x7f02012b;
        public static final int create_discuss = 0x7f02012c;
        public static final int custom_menu_delimeter = 0x7f02012d;
        public static final int custom_menu_icon_keyboard_normal = 0x7f02012e;
        public static final int custom_menu_icon_normal = 0x7f02012f;
        public static final int custom_menu_icon_press = 0x7f020130;
        public static final int custom_menu_icon_selector = 0x7f020131;
        public static final int custom_menu_item_normal = 0x7f020132;
        public static final int custom_menu_item_press = 0x7f020133;
        public static final int custom_menu_item_selector = 0x7f020134;
        public static final int custom_menu_popupwin_bg = 0x7f020135;
        public static final int custom_menu_popwin_delimeter = 0x7f020136;
        public static final int custom_menu_popwin_item_press = 0x7f020137;
        public static final int custom_menu_side = 0x7f020138;
        /**
         * d_disable (0x2fe) and d_white (0x2ff) also belong to the high block, next to
         * beside_titlebar_background at 0x2fd. The ordinary run picks up at
         * default_icon_background_contact with 0x139, one past custom_menu_side at 0x138.
         */
        public static final int d_disable = 0x7f0202fe;
        public static final int d_white = 0x7f0202ff;
        public static final int default_icon_background_contact = 0x7f020139;
        public static final int default_icon_contact = 0x7f02013a;
        public static final int default_ptr_flip = 0x7f02013b;
        public static final int default_ptr_rotate = 0x7f02013c;
        public static final int delete_btn_red_selector = 0x7f02013d;
        public static final int delete_cloud_chat_icon_selctor = 0x7f02013e;
        public static final int delete_cloudchat_icon_n = 0x7f02013f;
        public static final int delete_cloudchat_icon_p = 0x7f020140;
        public static final int delete_system_message_selector = 0x7f020141;
        public static final int device_types = 0x7f020142;
        /**
         * The two dialog_float_background values, 0x303 and 0x304, fill the gap left between
         * button_background_light_pressed (0x302) and button_background_disabled (0x305). Together
         * these late entries cover 0x2fd through 0x30d with no repeats. Reusing any of those
         * indices for a new name would collide.
         */
        public static final int dialog_float_background_normal = 0x7f020303;
        public static final int dialog_float_background_pressed = 0x7f020304;
        public static final int dialog_sms_get_selector = 0x7f020143;
        public static final int dotted_line = 0x7f020144;
        public static final int edit_discuss_name = 0x7f020145;
        public static final int edit_hover = 0x7f020146;
        public static final int edit_nomarl = 0x7f020147;
        public static final int expression_backspace_hover = 0x7f020148;
        public static final int expression_backspace_normal = 0x7f020149;
        public static final int expression_backspace_selector = 0x7f02014a;
        public static final int expression_item_bg_selector = 0x7f02014b;
        public static final int expression_tab_select = 0x7f02014c;
        public static final int expressions_load = 0x7f02014d;
        public static final int feedback_edittext = 0x7f02014e;
        public static final int prinofen_datepicker_down_btn = 0x7f02014f;
        public static final int prinofen_datepicker_down_normal = 0x7f020150;
        public static final int prinofen_datepicker_down_selected = 0x7f020151;
        public static final int prinofen_datepicker_input = 0x7f020152;
        public static final int prinofen_datepicker_input_normal = 0x7f020153;
        public static final int prinofen_datepicker_input_selected = 0x7f020154;
        public static final int prinofen_datepicker_up_btn = 0x7f020155;
        public static final int prinofen_datepicker_up_normal = 0x7f020156;
        public static final int prinofen_datepicker_up_selected = 0x7f020157;
        public static final int prinofen_introduce_normal = 0x7f020158;
        public static final int prinofen_introduce_press = 0x7f020159;
        public static final int prinofen_openapi_location_img = 0x7f02015a;
        public static final int prinofen_switch_subview = 0x7f02015b;
        public static final int fetionswitch = 0x7f02015c;
        public static final int fetionswitch_btn = 0x7f02015d;
        public static final int fetionswitch_off = 0x7f02015e;
        public static final int fetionswitch_on = 0x7f02015f;
        /**
         * The file_icon_* and file_thumb_* groups list the same ten suffixes in the same order.
         * Their values run in parallel, 0x160 to 0x169 and 0x16a to 0x173. So file_icon_doc
         * (0x160) and file_thumb_doc (0x16a) differ by exactly 10 because of the count of entries
         * between them. That offset is not a rule, and it shifts whenever an entry is added or
         * removed in between.
         */
        public static final int file_icon_doc = 0x7f020160;
        public static final int file_icon_image = 0x7f020161;
        public static final int file_icon_music = 0x7f020162;
        public static final int file_icon_pdf = 0x7f020163;
        public static final int file_icon_ppt = 0x7f020164;
        public static final int file_icon_txt = 0x7f020165;
        public static final int file_icon_unknow = 0x7f020166;
        public static final int file_icon_video = 0x7f020167;
        public static final int file_icon_xls = 0x7f020168;
        public static final int file_icon_zip = 0x7f020169;
        public static final int file_thumb_doc = 0x7f02016a;
        public static final int file_thumb_image = 0x7f02016b;
        public static final int file_thumb_music = 0x7f02016c;
        public static final int file_thumb_pdf = 0x7f02016d;
        public static final int file_thumb_ppt = 0x7f02016e;
        public static final int file_thumb_txt = 0x7f02016f;
        public static final int file_thumb_unknow = 0x7f020170;
        public static final int file_thumb_video = 0x7f020171;
        public static final int file_thumb_xls = 0x7f020172;
        public static final int file_thumb_zip = 0x7f020173;
        public static final int file_trsf_progress_bar_slayer = 0x7f020174;
        public static final int gold = 0x7f020175;
        public static final int group_data_erweima = 0x7f020176;
        public static final int group_selector = 0x7f020177;
        public static final int guide_skip_button = 0x7f020178;
        public static final int guide_start = 0x7f020179;
        public static final int guide_start_pressed = 0x7f02017a;
        /**
         * From here the ic_action_* and ic_conversation_toolbar_* families each come in groups of
         * four: base, _disable, _normal, _pressed. Within a group the values are consecutive in
         * that alphabetical order. For example, ic_action_add_friend is 0x17b and
         * ic_action_add_friend_pressed is 0x17e.
         */
        public static final int ic_action_add_friend = 0x7f02017b;
        public static final int ic_action_add_friend_disable = 0x7f02017c;
        public static final int ic_action_add_friend_normal = 0x7f02017d;
        public static final int ic_action_add_friend_pressed = 0x7f02017e;
        public static final int ic_action_clean_chat_record = 0x7f02017f;
        public static final int ic_action_clean_chat_record_disable = 0x7f020180;
        public static final int ic_action_clean_chat_record_normal = 0x7f020181;
        public static final int ic_action_clean_chat_record_pressed = 0x7f020182;
        public static final int ic_action_remove_friend = 0x7f020183;
        public static final int ic_action_remove_friend_disable = 0x7f020184;
        public static final int ic_action_remove_friend_normal = 0x7f020185;
        public static final int ic_action_remove_friend_pressed = 0x7f020186;
        public static final int ic_action_send_msg = 0x7f020187;
        public static final int ic_action_send_msg_disable = 0x7f020188;
        public static final int ic_action_send_msg_normal = 0x7f020189;
        public static final int ic_action_send_msg_pressed = 0x7f02018a;
        public static final int ic_audio_play = 0x7f02018b;
        public static final int ic_collapse = 0x7f02018c;
        public static final int ic_communication_no_data = 0x7f02018d;
        public static final int ic_communication_no_search_data = 0x7f02018e;
        public static final int ic_conversation_toolbar_business_card = 0x7f02018f;
        public static final int ic_conversation_toolbar_business_card_disable = 0x7f020190;
        public static final int ic_conversation_toolbar_business_card_normal = 0x7f020191;
        public static final int ic_conversation_toolbar_business_card_pressed = 0x7f020192;
        public static final int ic_conversation_toolbar_expression = 0x7f020193;
        public static final int ic_conversation_toolbar_expression_disable = 0x7f020194;
        public static final int ic_conversation_toolbar_expression_normal = 0x7f020195;
        public static final int ic_conversation_toolbar_expression_pressed = 0x7f020196;
        public static final int ic_conversation_toolbar_file = 0x7f020197;
        public static final int ic_conversation_toolbar_file_disable = 0x7f020198;
        public static final int ic_conversation_toolbar_file_normal = 0x7f020199;
        public static final int ic_conversation_toolbar_file_pressed = 0x7f02019a;
        public static final int ic_conversation_toolbar_invite_discuss = 0x7f02019b;
        public static final int ic_conversation_toolbar_invite_discuss_disable = 0x7f02019c;
        public static final int ic_conversation_toolbar_invite_discuss_normal = 0x7f02019d;
        public static final int ic_conversation_toolbar_invite_discuss_pressed = 0x7f02019e;
        public static final int ic_conversation_toolbar_map = 0x7f02019f;
        public static final int ic_conversation_toolbar_map_disable = 0x7f0201a0;
        public static final int ic_conversation_toolbar_map_normal = 0x7f0201a1;
        public static final int ic_conversation_toolbar_map_pressed = 0x7f0201a2;
        public static final int ic_conversation_toolbar_more = 0x7f0201a3;
        public static final int ic_conversation_toolbar_more_disable = 0x7f0201a4;
        public static final int ic_conversation_toolbar_more_normal = 0x7f0201a5;
        /**
         * Last entry shown. Its index 0x1a6 is still below the high block that starts at 0x2fd, so
         * the sequential run and the late entries do not overlap anywhere in this class.
         */
        public static final int ic_conversation_toolbar_more_pressed = 0x7f0201a6;
    }
}
