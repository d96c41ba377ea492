/*
 * Defines integer ID constants in two nested holder classes, one with two build-flag IDs and one
 * with string IDs, and holds no methods or changing state. Callers read fields by qualified name,
 * such as PrinofenResourceIds.StringResourceIds.ok, and no call order is needed. The only run-time
 * work is each nested class's static block, which runs once when that nested class is first
 * initialized. Most string fields are compile-time constants that the Java compiler copies into
 * each class that reads them. The fields set inside static blocks are instead read from here at
 * run time. Fields are listed by name, not by value.
 */
package cn.com.prinofen.service;

/**
 * The outer class is final and declares no fields of its own, so an instance would carry nothing;
 * both nested classes are static, so reading their fields never needs an instance of this class.
 */
public final class PrinofenResourceIds {
    /**
     * Both fields here are blank finals set in the static block rather than at their declarations,
     * so neither is a constant variable. A class compiled against them reads the current value at
     * run time instead of a copied literal, the first such read initializes this nested class, and
     * neither field can serve as a switch case label, since case labels need constant expressions.
     */
    public static final class BuildFlagIds {
        /**
         * Gets 2131689473 in the static block, one more than debug below; as a blank final it must
         * be assigned exactly once there before initialization completes, or the class will not
         * compile.
         */
        public static final int config_is_simulatdata;
        /**
         * Holds an int ID, not a boolean, so the field itself carries no on or off state; its
         * value 2131689472 exceeds the largest string ID in this file, 2131558928, by 130544.
         */
        public static final int debug;

        static {
            // The two assignments read nothing and do not depend on each other, so swapping them
            // gives the same result; reading debug by simple name above its own assignment inside
            // this block would be rejected by the compiler.
            config_is_simulatdata = 2131689473;
            // Assigned last, yet it gets the smaller of the two values: 2131689472 against
            // 2131689473 for config_is_simulatdata.
            debug = 2131689472;
        }
    }

    /**
     * oem is the one field here without an initializer; every other field is a constant variable.
     * Reading a constant such as ok does not initialize this nested class, because the compiler
     * has already copied the literal into the reading class, while reading oem does. Changing any
     * inline value here takes effect elsewhere only once the classes that read it are recompiled.
     * Values run from 2131558400 (maparoundtag_activity_title) up to 2131558928 (oem).
     */
    public static final class StringResourceIds {
        /**
         * Paired with the body2 field below: 2131558611 and 2131558612 differ by one, matching the
         * pair's name order.
         */
        public static final int activity_broadcastlist_progress_dialog_body = 2131558611;
        public static final int activity_broadcastlist_progress_dialog_body2 = 2131558612;
        /**
         * Numeric order breaks from the listing here: 2131558613 falls between the body2 value
         * above and this one, 2131558614, but it belongs to activity_save_photo_wait_prompt,
         * listed further down.
         */
        public static final int activity_crop_image_dialog_title = 2131558614;
        /**
         * Sits at the top of the range: app_name has 2131558926, this field 2131558927 and oem
         * 2131558928, the largest string value here.
         */
        public static final int activity_editusername_image_out_area = 2131558927;
        /**
         * The three image-preview fields run opposite to their listing: wait_prompt 2131558615,
         * success 2131558616, failed 2131558617.
         */
        public static final int activity_image_preview_save_failed = 2131558617;
        public static final int activity_image_preview_save_success = 2131558616;
        public static final int activity_image_preview_save_wait_prompt = 2131558615;
        public static final int activity_mapround_progress_dialog_body = 2131558610;
        /**
         * Its 2131558613 fills the gap between activity_broadcastlist_progress_dialog_body2
         * (2131558612) and activity_crop_image_dialog_title (2131558614).
         */
        public static final int activity_save_photo_wait_prompt = 2131558613;
        public static final int app_name = 2131558926;
        /**
         * Stands alone among the conversation names; 2131558719 sits one below
         * beside_send_broadcast_button_send_message at 2131558720.
         */
        public static final int beside_activity_conversation_max_express_num = 2131558719;
        public static final int beside_activity_create_group_btn = 2131558559;
        public static final int beside_activity_create_group_textview = 2131558560;
        public static final int beside_activity_person_filter_text = 2131558561;
        public static final int beside_activity_person_right_button_cancel_text = 2131558563;
        public static final int beside_activity_person_share_text = 2131558562;
        /**
         * The six playback fields form a run by value: delete_operation_title 2131558735,
         * delete_audio 736, delete_success 737, delete_fail 738, playing 739, downloading 740
         * (last three digits shown).
         */
        public static final int beside_audio_downloading = 2131558740;
        public static final int beside_audio_play_delete_audio = 2131558736;
        public static final int beside_audio_play_delete_fail = 2131558738;
        public static final int beside_audio_play_delete_operation_title = 2131558735;
        public static final int beside_audio_play_delete_success = 2131558737;
        public static final int beside_audio_playing = 2131558739;
        /**
         * Record fields start a run at 2131558729 with cancel at 730, ok at 731, delete at 732,
         * middle_title at 733 and no_audio at 734, before the playback run takes over at 735.
         */
        public static final int beside_audio_record_add_background_image = 2131558729;
        public static final int beside_audio_record_cancel = 2131558730;
        public static final int beside_audio_record_delete = 2131558732;
        /**
         * The later record fields resume at 2131558744 and go on to read_fail at 2131558748;
         * 2131558743 between the time fields and this one belongs to
         * beside_send_broadcast_no_SDcard.
         */
        public static final int beside_audio_record_delete_image = 2131558744;
        public static final int beside_audio_record_give_up_confirm = 2131558745;
        public static final int beside_audio_record_give_up_image_confirm = 2131558746;
        public static final int beside_audio_record_middle_title = 2131558733;
        public static final int beside_audio_record_no_audio = 2131558734;
        public static final int beside_audio_record_ok = 2131558731;
        public static final int beside_audio_record_read_fail = 2131558748;
        public static final int beside_audio_record_savetosystem_success = 2131558747;
        /**
         * time_length gets 2131558741 and time_initial 2131558742, one apart but listed in
         * reverse.
         */
        public static final int beside_audio_time_initial = 2131558742;
        public static final int beside_audio_time_length = 2131558741;
        public static final int beside_block_list_tip = 2131558906;
        public static final int beside_block_title = 2131558908;
        /**
         * Values follow a set, then cancel, pattern: attention 2131558897, ignore 898, shield 899,
         * then attention_cancle 900, ignore_cancle 901, shield_cancle 902, and del 903; listing by
         * name interleaves them.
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
        /**
         * 2131558772 sits directly after the last group-photo field,
         * beside_group_photos_header_btn_cancel at 2131558771.
         */
        public static final int beside_cancle = 2131558772;
        public static final int beside_desc_close = 2131558654;
        public static final int beside_dialog_topic_add_image_camera = 2131558565;
        public static final int beside_dialog_topic_add_image_gallery = 2131558564;
        /**
         * The three discovery tabs are numbered person 2131558540, thing 2131558541, group
         * 2131558542, which differs from the name order group, person, thing.
         */
        public static final int beside_discovery_group_tab = 2131558542;
        public static final int beside_discovery_person_tab = 2131558540;
        public static final int beside_discovery_thing_tab = 2131558541;
        public static final int beside_fetch_stranger_message = 2131558882;
        public static final int beside_friend_group = 2131558694;
        public static final int beside_get_stranger_msg_failed = 2131558883;
        public static final int beside_group_add_landmark_unused_message = 2131558538;
        public static final int beside_group_add_member = 2131558539;
        /**
         * member_yes has 2131558698 and member_no 2131558699, so the pair is listed in reverse of
         * its values.
         */
        public static final int beside_group_broadcast_group_member_no = 2131558699;
        public static final int beside_group_broadcast_group_member_yes = 2131558698;
        public static final int beside_group_broadcast_right_view_groupinfo = 2131558701;
        public static final int beside_group_broadcast_right_view_groupsession = 2131558700;
        public static final int beside_group_dym_notice = 2131558695;
        public static final int beside_group_dynamic_no_dymamic = 2131558702;
        public static final int beside_group_friends_in_group = 2131558697;
        /**
         * Group info prompts run title 2131558704, location 706, introduction 707, category 708,
         * owner 709, member 710; 2131558705 goes to beside_group_member_title.
         */
        public static final int beside_group_info_category_prompt = 2131558708;
        public static final int beside_group_info_introduction_prompt = 2131558707;
        public static final int beside_group_info_location_prompt = 2131558706;
        public static final int beside_group_info_member_prompt = 2131558710;
        public static final int beside_group_info_owner_prompt = 2131558709;
        public static final int beside_group_info_title = 2131558704;
        /**
         * 2131558431 is far below the other group fields, which lie mostly between 2131558692 and
         * 2131558925.
         */
        public static final int beside_group_introduction = 2131558431;
        public static final int beside_group_join_hint = 2131558925;
        public static final int beside_group_join_title = 2131558924;
        public static final int beside_group_member_title = 2131558705;
        public static final int beside_group_page_group_albums = 2131558712;
        public static final int beside_group_page_group_dynamic = 2131558711;
        public static final int beside_group_page_group_leader_board = 2131558713;
        public static final int beside_group_page_tab = 2131558423;
        /**
         * The group-photo fields form one run from middle_title at 2131558760 through today 761,
         * yestoday 762, before_yesterday 763, date 764, date_no_year 765, current_page 766,
         * no_photo 767, to the header fields at 768 to 771.
         */
        public static final int beside_group_photos_before_yesterday = 2131558763;
        public static final int beside_group_photos_current_page = 2131558766;
        public static final int beside_group_photos_date = 2131558764;
        public static final int beside_group_photos_date_no_year = 2131558765;
        /**
         * Within the header fields, sending 2131558768 and sendfail 769 come before btn_retry 770
         * and btn_cancel 771.
         */
        public static final int beside_group_photos_header_btn_cancel = 2131558771;
        public static final int beside_group_photos_header_btn_retry = 2131558770;
        public static final int beside_group_photos_header_sendfail = 2131558769;
        public static final int beside_group_photos_header_sending = 2131558768;
        public static final int beside_group_photos_middle_title = 2131558760;
        public static final int beside_group_photos_no_photo = 2131558767;
        public static final int beside_group_photos_today = 2131558761;
        public static final int beside_group_photos_yestoday = 2131558762;
        public static final int beside_group_recommend_title = 2131558703;
        /**
         * Theme values run title 2131558917, top_failed 918, top_max 919, top_btn_text 920,
         * no_data 921; 2131558922 goes to beside_stranger_address_title and 2131558923 to
         * beside_broadcast_theme_no_data.
         */
        public static final int beside_group_theme_no_data = 2131558921;
        public static final int beside_group_theme_title = 2131558917;
        public static final int beside_group_theme_top_btn_text = 2131558920;
        public static final int beside_group_theme_top_failed = 2131558918;
        public static final int beside_group_theme_top_max = 2131558919;
        public static final int beside_guide_map_attention_mark_view_text_str = 2131558651;
        public static final int beside_hot_group = 2131558692;
        /**
         * The broadcast category fields image, video and voice take 2131558716, 2131558717 and
         * 2131558718.
         */
        public static final int beside_my_group_broadcast_categroy_image = 2131558716;
        public static final int beside_my_group_broadcast_categroy_video = 2131558717;
        public static final int beside_my_group_broadcast_categroy_voice = 2131558718;
        public static final int beside_my_group_no_broadcast_content = 2131558715;
        public static final int beside_my_group_no_group_data = 2131558714;
        public static final int beside_navigation_group_dym = 2131558666;
        public static final int beside_navigation_my_group = 2131558665;
        public static final int beside_nearby_group = 2131558693;
        public static final int beside_no_more_data = 2131558567;
        public static final int beside_no_related_data_warnning = 2131558912;
        public static final int beside_notice_tip = 2131558653;
        public static final int beside_person_group_toast_message = 2131558618;
        public static final int beside_person_join_group = 2131558687;
        public static final int beside_person_other_join_group = 2131558688;
        public static final int beside_person_other_no_join_group = 2131558690;
        /**
         * The person page titles go title_my_page 2131558679, title_personal_page 680,
         * my_page_no_broadcast 681, personal_page_no_broadcast 682, then the title_1 fields from
         * 683 to 686.
         */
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
        /**
         * Round topic values run title 2131558835, list_no_more 836, list_no_data 837,
         * error_network 838, error_server 839.
         */
        public static final int beside_round_topic_error_network = 2131558838;
        public static final int beside_round_topic_error_server = 2131558839;
        public static final int beside_round_topic_list_no_data = 2131558837;
        public static final int beside_round_topic_list_no_more = 2131558836;
        public static final int beside_round_topic_title = 2131558835;
        /**
         * The distance header and its options take 2131558553 through 2131558558 in ascending
         * distance: one 554, three 555, five 556, ten 557, unlimited 558. Name order instead puts
         * five before one.
         */
        public static final int beside_search_filter_group_distance = 2131558553;
        public static final int beside_search_filter_group_distance_five = 2131558556;
        public static final int beside_search_filter_group_distance_one = 2131558554;
        public static final int beside_search_filter_group_distance_ten = 2131558557;
        public static final int beside_search_filter_group_distance_three = 2131558555;
        public static final int beside_search_filter_group_distance_unlimited = 2131558558;
        /**
         * The online filter fields take 2131558548 to 2131558552, again in ascending span:
         * halfhour 549, hour 550, oneday 551, threeday 552.
         */
        public static final int beside_search_filter_person_online = 2131558548;
        public static final int beside_search_filter_person_online_halfhour = 2131558549;
        public static final int beside_search_filter_person_online_hour = 2131558550;
        public static final int beside_search_filter_person_online_oneday = 2131558551;
        public static final int beside_search_filter_person_online_threeday = 2131558552;
        /**
         * Sex header 2131558544, all 545, male 546, female 547; female is listed before male yet
         * has the higher value.
         */
        public static final int beside_search_filter_person_sex = 2131558544;
        public static final int beside_search_filter_person_sex_all = 2131558545;
        public static final int beside_search_filter_person_sex_female = 2131558547;
        public static final int beside_search_filter_person_sex_male = 2131558546;
        /**
         * The filter title at 2131558543 comes just before the sex header at 2131558544, while
         * beside_search_filter_toast lies apart at 2131558566.
         */
        public static final int beside_search_filter_title = 2131558543;
        public static final int beside_search_filter_toast = 2131558566;
        public static final int beside_select_group_title = 2131558885;
        public static final int beside_select_topic_edit_hint = 2131558896;
        public static final int beside_select_topic_title = 2131558895;
        /**
         * The local-image fields run title 2131558754, cancel 755, photos 756, button_preview 757,
         * button_complete 758, and beside_seletct_photos_title follows at 759.
         */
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
        /**
         * Send-broadcast failure fields run failed_name 2131558749, dialog_title 750,
         * dialog_resend 751, dialog_delete 752, dialog_delete_check 753.
         */
        public static final int beside_send_broadcast_failed_dialog_delete = 2131558752;
        public static final int beside_send_broadcast_failed_dialog_delete_check = 2131558753;
        public static final int beside_send_broadcast_failed_dialog_resend = 2131558751;
        public static final int beside_send_broadcast_failed_dialog_title = 2131558750;
        public static final int beside_send_broadcast_failed_name = 2131558749;
        public static final int beside_send_broadcast_no_SDcard = 2131558743;
        /**
         * Permission values run public 2131558675, only_friend 676, only_member 677, friend_group
         * 678, the reverse of the listing here.
         */
        public static final int beside_send_broadcast_permission_friend_group = 2131558678;
        public static final int beside_send_broadcast_permission_only_friend = 2131558676;
        public static final int beside_send_broadcast_permission_only_member = 2131558677;
        public static final int beside_send_broadcast_permission_public = 2131558675;
        /**
         * Record-button fields run send_message 2131558720, record_audio_end 721, rerecord 722,
         * playtime 723, speak 724, release_to_finish_record 725, click_to_play 726, click_to_stop
         * 727, time_too_short 728.
         */
        public static final int beside_send_broadcast_press_and_hold_to_playtime = 2131558723;
        public static final int beside_send_broadcast_press_and_hold_to_rerecord = 2131558722;
        public static final int beside_send_broadcast_press_and_hold_to_speak = 2131558724;
        public static final int beside_send_broadcast_record_time_too_short = 2131558728;
        public static final int beside_send_broadcast_release_to_finish_record = 2131558725;
        public static final int beside_send_topic_content_hint = 2131558782;
        public static final int beside_send_topic_delete_editor_title = 2131558815;
        /**
         * Topic failure fields run failed_name 2131558829, dialog_title 830, resend 831, delete
         * 832, delete_check 833, delete_doing 834.
         */
        public static final int beside_send_topic_failed_dialog_delete = 2131558832;
        public static final int beside_send_topic_failed_dialog_delete_check = 2131558833;
        public static final int beside_send_topic_failed_dialog_delete_doing = 2131558834;
        public static final int beside_send_topic_failed_dialog_resend = 2131558831;
        public static final int beside_send_topic_failed_dialog_title = 2131558830;
        public static final int beside_send_topic_failed_name = 2131558829;
        public static final int beside_send_topic_title = 2131558780;
        public static final int beside_send_topic_title_hint = 2131558781;
        public static final int beside_sensiive_words = 2131558854;
        public static final int beside_server_error = 2131558809;
        /**
         * Setting fields span 2131558863 (delete_dialog) to 2131558881 (stranger_address), except
         * edit_title at 2131558911.
         */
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
        /**
         * The stranger profile fields run title 2131558874, desc 875, edit_desc 876, photo 877,
         * name 878, sex 879, birth 880, address 881.
         */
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
        /**
         * Share fields run group_success 2131558884, send_title 888, title 889, select_group 890,
         * message 891, group_message 892, dynamic 893, cancle 894; 885 to 887 go to
         * beside_select_group_title and the two privacy fields.
         */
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
        /**
         * The vest editor fields run title 2131558816, name_title 817, sex_title 818, explanation
         * 819, male 820, female 821, save 822; 823 goes to
         * beside_tppic_edit_vest_delete_editor_title, listed much further down.
         */
        public static final int beside_topic_edit_vest_explanation = 2131558819;
        public static final int beside_topic_edit_vest_female = 2131558821;
        /**
         * Its 2131558828 closes the vest run, after no_name 824, no_change 825, updata_failed 826
         * and beside_topic_person_no_data at 827.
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
        public static final int beside_topic_main_list_title2 = 2131558776;
        public static final int beside_topic_main_title = 2131558774;
        public static final int beside_topic_main_unread_notice = 2131558840;
        public static final int beside_topic_my_topic = 2131558795;
        public static final int beside_topic_my_topic_list = 2131558796;
        public static final int beside_topic_my_vest = 2131558798;
        public static final int beside_topic_no_marker = 2131558808;
        public static final int beside_topic_no_more_data = 2131558848;
        /**
         * The ignore-dialog fields run title 2131558844, message 845, ok 846, sitting between
         * progress_dialog_message 843 and list_no_data 847.
         */
        public static final int beside_topic_notice_ignore_dialog_message = 2131558845;
        public static final int beside_topic_notice_ignore_dialog_ok = 2131558846;
        public static final int beside_topic_notice_ignore_dialog_title = 2131558844;
        public static final int beside_topic_notice_list_no_data = 2131558847;
        public static final int beside_topic_notice_progress_dialog_message = 2131558843;
        public static final int beside_topic_notice_right_textview = 2131558842;
        public static final int beside_topic_notice_title = 2131558841;
        public static final int beside_topic_operation_delete_comment_title = 2131558793;
        public static final int beside_topic_operation_delete_topic_title = 2131558792;
        public static final int beside_topic_person_no_data = 2131558827;
        public static final int beside_topic_personal_topic = 2131558797;
        /**
         * The topic popup menu runs delete_topic 2131558785, delete_comment 786, report_topic 787,
         * report_comment 788, create_group 789; join_group is apart at 791.
         */
        public static final int beside_topic_popup_menu_create_group = 2131558789;
        public static final int beside_topic_popup_menu_delete_comment = 2131558786;
        public static final int beside_topic_popup_menu_delete_topic = 2131558785;
        public static final int beside_topic_popup_menu_join_group = 2131558791;
        public static final int beside_topic_popup_menu_report_comment = 2131558788;
        public static final int beside_topic_popup_menu_report_topic = 2131558787;
        public static final int beside_topic_switch_prinofen = 2131558852;
        public static final int beside_topic_switch_vest = 2131558851;
        public static final int beside_topic_today_title = 2131558778;
        public static final int beside_topic_type_title = 2131558668;
        public static final int beside_topic_vest_switch = 2131558850;
        /**
         * Sorts apart from the beside_topic_edit_vest fields because of its name, though its value
         * 2131558823 sits inside their run between save 822 and no_name 824.
         */
        public static final int beside_tppic_edit_vest_delete_editor_title = 2131558823;
        public static final int beside_watched_tip = 2131558907;
        public static final int beside_watched_title = 2131558910;
        public static final int beside_zan_list_title = 2131558913;
        /**
         * The besideperson, besidebroadcast and besidegroup fields mostly take 2131558518 to
         * 2131558528; besidebroadcast_title at 2131558424 is the exception.
         */
        public static final int besidebroadcast_no_data_str = 2131558524;
        public static final int besidebroadcast_title = 2131558424;
        public static final int besidegroup_dialog_clean_cancel = 2131558528;
        public static final int besidegroup_dialog_clean_ok = 2131558527;
        public static final int besidegroup_dialog_clean_title = 2131558525;
        public static final int besidegroup_no_data_str = 2131558523;
        public static final int besidegroup_title = 2131558522;
        public static final int besidegroup_title_right_menu_str = 2131558526;
        public static final int besideperson_no_data_str = 2131558520;
        public static final int besideperson_no_share_get_data_str = 2131558521;
        public static final int besideperson_no_share_position_str = 2131558519;
        public static final int besideperson_title = 2131558518;
        /**
         * Broadcast detail fields are scattered: title 2131558432, comment hint 433, show_more
         * 440, show_close 441, nocomment_string 442, delete_message 443, content_menu_copy 444.
         */
        public static final int broadcast_content_menu_copy = 2131558444;
        public static final int broadcast_delete_message = 2131558443;
        public static final int broadcast_detail_add_comment_hint = 2131558433;
        public static final int broadcast_detail_dialog_del_wait_prompt = 2131558476;
        public static final int broadcast_detail_dialog_operation_delete = 2131558475;
        public static final int broadcast_detail_dialog_operation_report = 2131558474;
        public static final int broadcast_detail_dialog_titil = 2131558473;
        public static final int broadcast_detail_message_show_close = 2131558441;
        public static final int broadcast_detail_message_show_more = 2131558440;
        public static final int broadcast_detail_title = 2131558432;
        public static final int broadcast_distance_string = 2131558430;
        public static final int broadcast_hd = 2131558481;
        public static final int broadcast_isdeleteimage = 2131558479;
        public static final int broadcast_medialoaderr = 2131558480;
        public static final int broadcast_operation_delete_editor_title = 2131558478;
        public static final int broadcast_operation_delete_title = 2131558477;
        /**
         * Queue fields form one run: draftbox_title 2131558633, title2 634, toast_message 635,
         * network 636, sending 637, waiting 638, success 639, failed 640, no_send_failed 641,
         * delete fields 642 to 644, notifications 645 to 647.
         */
        public static final int broadcast_queue_delete_all_queue = 2131558642;
        public static final int broadcast_queue_delete_all_queue_message = 2131558643;
        public static final int broadcast_queue_delete_one_queue_message = 2131558644;
        public static final int broadcast_queue_draftbox_network_invailable = 2131558636;
        public static final int broadcast_queue_draftbox_title = 2131558633;
        public static final int broadcast_queue_draftbox_title2 = 2131558634;
        public static final int broadcast_queue_draftbox_toast_message = 2131558635;
        public static final int broadcast_queue_no_send_failed = 2131558641;
        public static final int broadcast_queue_send_result_failed = 2131558640;
        /**
         * The send-result states run sending 2131558637, waiting 638, success 639, failed 640,
         * unlike their alphabetical listing.
         */
        public static final int broadcast_queue_send_result_sending = 2131558637;
        public static final int broadcast_queue_send_result_success = 2131558639;
        public static final int broadcast_queue_send_result_waiting = 2131558638;
        public static final int broadcast_queue_send_state_notification = 2131558645;
        public static final int broadcast_queue_send_state_notification_group_title = 2131558647;
        public static final int broadcast_queue_send_state_notification_person_title = 2131558646;
        public static final int broadcast_type_default = 2131558455;
        public static final int button_text_send_broadcast = 2131558674;
        public static final int cancle_pay_attention_to_failed = 2131558576;
        public static final int cancle_pay_attention_to_success = 2131558575;
        public static final int choicegroup_title = 2131558531;
        public static final int choose_get_photo_from_album = 2131558608;
        public static final int choose_landmark = 2131558569;
        public static final int choose_take_photo = 2131558607;
        public static final int click_keybord_querykey_to_query = 2131558580;
        public static final int commen_size_string = 2131558429;
        /**
         * Comment operation values run title 2131558482, delete 483, copy 484, reply 485, then the
         * reply and delete failure toasts at 486 and 487.
         */
        public static final int comment_operation_copy = 2131558484;
        public static final int comment_operation_delete = 2131558483;
        public static final int comment_operation_delete_title = 2131558490;
        public static final int comment_operation_reply = 2131558485;
        public static final int comment_operation_title = 2131558482;
        public static final int create_landmark = 2131558570;
        public static final int create_landmark_content = 2131558583;
        public static final int create_landmark_failed = 2131558572;
        public static final int create_landmark_success = 2131558571;
        /**
         * The list header values run down 2131558445, up 446, refreshing 447, refresh_time 448,
         * followed at 449 by time_justnow.
         */
        public static final int custom_listview_header_down = 2131558445;
        public static final int custom_listview_header_refresh_time = 2131558448;
        public static final int custom_listview_header_refreshing = 2131558447;
        public static final int custom_listview_header_up = 2131558446;
        public static final int delete_broadcast_failed = 2131558472;
        public static final int delete_broadcast_successful = 2131558471;
        public static final int find_navigation_add_friend_prompt = 2131558658;
        public static final int find_navigation_beside_discovery_prompt = 2131558661;
        public static final int find_navigation_beside_game_prompt = 2131558663;
        public static final int find_navigation_beside_group_prompt = 2131558659;
        public static final int find_navigation_beside_media_prompt = 2131558662;
        public static final int find_navigation_beside_person_prompt = 2131558660;
        public static final int find_navigation_beside_recomment_friend_prompt = 2131558664;
        public static final int find_navigation_dynamic_prompt = 2131558656;
        public static final int find_navigation_related_me_prompt = 2131558657;
        public static final int find_navigation_title_prompt = 2131558655;
        /**
         * give_up 2131558406 is one above ok at 2131558405 and one below
         * toast_savetosystem_success at 2131558407.
         */
        public static final int give_up = 2131558406;
        public static final int group_member_size = 2131558537;
        public static final int guide_besidegroup_add_location_button = 2131558650;
        public static final int guide_besidegroup_add_location_textview = 2131558649;
        public static final int landmark_group_no_data_str = 2131558533;
        public static final int landmark_listview_footview_text1 = 2131558532;
        public static final int landmark_listview_footview_text2 = 2131558534;
        public static final int load_more_broadcast_foot = 2131558426;
        public static final int manager_group_nojoin_mark = 2131558535;
        /**
         * activity_title has 2131558400, the smallest string value here; init_error has 401 and
         * network_error 402, the reverse of their listing.
         */
        public static final int maparoundtag_activity_title = 2131558400;
        public static final int maparoundtag_map_network_error = 2131558402;
        public static final int maparoundtag_mapmanager_init_error = 2131558401;
        public static final int menu_settring_string = 2131558652;
        public static final int my_listview_header_refresh_time = 2131558861;
        public static final int mybroadcast_title = 2131558427;
        public static final int mygroup_title = 2131558529;
        public static final int new_broadcast_size = 2131558428;
        public static final int nocomment_string = 2131558442;
        public static final int not_found_landmark_aroundhere = 2131558579;
        /**
         * Notice dialog values run clean_confirm 2131558589, clean_title 590, clean_ok 591; the
         * delete pair uses title 604 and ok 605.
         */
        public static final int notice_dialog_clean_confirm = 2131558589;
        public static final int notice_dialog_clean_ok = 2131558591;
        public static final int notice_dialog_clean_title = 2131558590;
        public static final int notice_dialog_delete_ok = 2131558605;
        public static final int notice_dialog_delete_title = 2131558604;
        public static final int notice_get_boardcast_detail_failed = 2131558603;
        public static final int notice_my_dynamic_content = 2131558602;
        public static final int notice_no_data_toast = 2131558588;
        /**
         * The source and type fields run type_your_friend 2131558593, type_new_broadcast 594,
         * attention_landmark 595, landmark_new_boardcast 596, boardcast_new_response 597, group
         * response 598, comment 599, share 600; source_content_broadcast has 592 and
         * source_content_landmark 601.
         */
        public static final int notice_source_content_broadcast = 2131558592;
        public static final int notice_source_content_landmark = 2131558601;
        public static final int notice_type_attention_landmark = 2131558595;
        public static final int notice_type_boardcast_new_response = 2131558597;
        public static final int notice_type_boardcast_share = 2131558600;
        public static final int notice_type_comment_new_comment = 2131558599;
        public static final int notice_type_group_boardcast_new_response = 2131558598;
        public static final int notice_type_landmark_new_boardcast = 2131558596;
        public static final int notice_type_new_broadcast = 2131558594;
        public static final int notice_type_your_friend = 2131558593;
        public static final int notification_config_attention_to_comments_about_mine = 2131558587;
        public static final int notification_config_attention_to_new_broadcast_at_sign_marker = 2131558586;
        /**
         * The notify fields take 2131558412 to 2131558417: no_friend_group 412, no_hot_group 413,
         * no_nearby_group 414, then loadfail 415, nonewbroadcast 416, nopermission 417.
         */
        public static final int notify_loadfail = 2131558415;
        public static final int notify_loadfail_nonewbroadcast = 2131558416;
        public static final int notify_loadfail_nopermission = 2131558417;
        public static final int notify_no_friend_group = 2131558412;
        public static final int notify_no_hot_group = 2131558413;
        public static final int notify_no_nearby_group = 2131558414;
        /**
         * A blank final set only in the static block below, the one field here without an
         * initializer. Its 2131558928 is the highest string value, and the first read of oem from
         * any class initializes StringResourceIds.
         */
        public static final int oem;
        public static final int ok = 2131558405;
        public static final int pay_attention_to_failed = 2131558574;
        public static final int pay_attention_to_success = 2131558573;
        public static final int permission_write = 2131558404;
        /**
         * Popup menu values run sign 2131558418, searchbeside 419, mybroadcast 420,
         * myaround_people 421, myaround_group 422, then share 434 through reply 439.
         */
        public static final int popup_menu_delete_broad = 2131558435;
        public static final int popup_menu_delete_comment = 2131558436;
        public static final int popup_menu_myaround_group = 2131558422;
        public static final int popup_menu_myaround_people = 2131558421;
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
        /**
         * Pull-to-refresh values run pull 2131558855, release 856, refreshing 857, then the
         * from_bottom set at 858 to 860, with my_listview_header_refresh_time at 861.
         */
        public static final int pull_to_refresh_from_bottom_pull_label = 2131558858;
        public static final int pull_to_refresh_from_bottom_refreshing_label = 2131558860;
        public static final int pull_to_refresh_from_bottom_release_label = 2131558859;
        public static final int pull_to_refresh_pull_label = 2131558855;
        public static final int pull_to_refresh_refreshing_label = 2131558857;
        public static final int pull_to_refresh_release_label = 2131558856;
        public static final int relate_me_group_title = 2131558530;
        /**
         * Report values run report_broacast_title 2131558457, report_comment_title 458, success
         * 459, reporting 460, failed 461, content_hint 462; report_topic_title lies apart at
         * 2131558849.
         */
        public static final int report_broacast_content_hint = 2131558462;
        public static final int report_broacast_failed = 2131558461;
        public static final int report_broacast_reporting = 2131558460;
        public static final int report_broacast_success = 2131558459;
        public static final int report_broacast_title = 2131558457;
        public static final int report_comment_title = 2131558458;
        public static final int report_topic_title = 2131558849;
        public static final int search_landmark_word_number_max10 = 2131558581;
        public static final int search_maker_hint = 2131558403;
        public static final int select_broacast_send_button = 2131558469;
        public static final int select_broacast_send_maker_name = 2131558536;
        public static final int select_broacast_type_title = 2131558454;
        public static final int send_broacast_default_content = 2131558456;
        public static final int send_broadcast_add_position_str = 2131558672;
        /**
         * Location values go default 2131558463, requesting 464, failed 465, in the reverse of
         * name order for the last two.
         */
        public static final int send_broadcast_content_location_default = 2131558463;
        public static final int send_broadcast_content_location_failed = 2131558465;
        public static final int send_broadcast_content_location_requesting = 2131558464;
        public static final int send_broadcast_getting_position_str = 2131558673;
        public static final int send_broadcast_successful = 2131558470;
        public static final int send_comment_to_broadcast_content_ban_empty = 2131558491;
        public static final int sendbroadcast_title = 2131558425;
        public static final int take_photo_title = 2131558606;
        /**
         * Time values rise with elapsed time: justnow 2131558449, hour_in 450, hour_out 451,
         * yesterday 452, day_before_yesterday 453.
         */
        public static final int time_day_before_yesterday = 2131558453;
        public static final int time_hour_in = 2131558450;
        public static final int time_hour_out = 2131558451;
        public static final int time_justnow = 2131558449;
        public static final int time_yesterday = 2131558452;
        public static final int title_landmark = 2131558568;
        public static final int title_notification = 2131558584;
        public static final int title_notification_config = 2131558585;
        public static final int toast_broadcast_comment_is_delete = 2131558631;
        public static final int toast_broadcast_is_delete = 2131558630;
        public static final int toast_change_cover_failed = 2131558627;
        public static final int toast_comment_operation_delete_failed = 2131558487;
        public static final int toast_comment_operation_reply_failed = 2131558486;
        /**
         * The early toast values run savetosystem_success 2131558407, savetosystem_fail 408,
         * serverbad 409, deletebad 410, networkbad 411.
         */
        public static final int toast_deletebad = 2131558410;
        public static final int toast_get_location_failed_please_retry_later = 2131558467;
        public static final int toast_image_preview_noexist = 2131558609;
        public static final int toast_input_word_number_outof_limit = 2131558619;
        public static final int toast_networkbad = 2131558411;
        public static final int toast_no_broadcast_send_by_me = 2131558468;
        public static final int toast_no_neetwork = 2131558629;
        public static final int toast_no_sign_landmark = 2131558577;
        public static final int toast_not_found_activity = 2131558628;
        public static final int toast_not_found_landmark_aroundhere_click_keybord_query = 2131558582;
        public static final int toast_not_found_landmark_click_and_create = 2131558578;
        public static final int toast_not_friend = 2131558632;
        public static final int toast_operation_delete_failed = 2131558489;
        public static final int toast_operation_delete_success = 2131558488;
        public static final int toast_pleast_choose_one_landmark_before_send = 2131558466;
        public static final int toast_process_image_failed = 2131558624;
        public static final int toast_report_number_outof_limit = 2131558620;
        public static final int toast_savetosystem_fail = 2131558408;
        public static final int toast_savetosystem_success = 2131558407;
        public static final int toast_sdcard_unavailable_str = 2131558648;
        public static final int toast_send_content_cannot_be_empty = 2131558621;
        public static final int toast_send_video_size_max = 2131558623;
        public static final int toast_send_video_time_max = 2131558622;
        public static final int toast_serverbad = 2131558409;
        public static final int toast_system_problem = 2131558626;
        public static final int toast_version_low = 2131558625;
        /**
         * Video play values run videodescr 2131558511, delete_operation_title 512, deletesuccess
         * 513, deletefail 514, deletevideo 515, downloadvideo_fail 516.
         */
        public static final int videoplay_delete_operation_title = 2131558512;
        public static final int videoplay_deletefail = 2131558514;
        public static final int videoplay_deletesuccess = 2131558513;
        public static final int videoplay_deletevideo = 2131558515;
        public static final int videoplay_downloadvideo_fail = 2131558516;
        public static final int videoplay_videodescr = 2131558511;
        /**
         * Video record values start at videorecord_record 2131558492 and rise to length_tip at
         * 2131558510; osversionislow is apart at 2131558517, just after
         * videoplay_downloadvideo_fail at 516.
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
        /**
         * 2131558492 starts the record run: record_complete has 493, recordagain 494, pushalert
         * 495, recordingpause_send 496, recordvideo_send 497.
         */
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

        static {
            // Runs once, when StringResourceIds is first initialized. The inline constant fields
            // already hold their values before this block starts, so none of them is ever seen
            // unset. Moving oem to an inline initializer would make it a compile-time constant
            // like the rest, so its value would be copied into the classes that read it.
            oem = 2131558928;
        }
    }
}
