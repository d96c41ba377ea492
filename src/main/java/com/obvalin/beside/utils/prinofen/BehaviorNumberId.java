/*
 * Defines the numeric event ids that the app's statistics tracking code records for each screen
 * and user action. Headed blocks group the ids by screen. The class holds only public static final
 * long constants, with no methods or state, so callers read the fields directly. Because each
 * value is a compile-time constant, the compiler copies it into every calling class, and a changed
 * value reaches a caller only once that caller is recompiled. The ids come in three widths: eight
 * digits (90500001), ten digits (3270600003) and eleven digits written with underscores
 * (3271_3000_001).
 */
package com.obvalin.beside.utils.prinofen;

/**
 * 统计埋点编号定义,及其含义
 */
public class BehaviorNumberId {

    /**
     * Beside.MainFragment_Maps 关注马克者去向
     */
    public static final long BESIDE_CANCERNMARKER_BACKBUTTON = 3271_3000_001L;
    /**
     * The compiler ignores underscores in numeric literals, so this value is 32713000002. The
     * first two groups are shared by the whole block and the last three digits count up per
     * action. The value is above the int maximum of 2147483647, so the L suffix is required;
     * without it the literal would not compile.
     */
    public static final long BESIDE_CANCERNMARKER_CLICKSOMEMARKER = 3271_3000_002L;

    /**
     * 标记者动态里--马克发广播界面
     */
    public static final long BESIDE_MARKER_BROADCASTLIST_MAKE = 3271_0000_001L;
    /**
     * This pair differs only in its last digit (3271_0000_001 and 3271_0000_002). Each other
     * eleven-digit block in this class has a different second group, which keeps these values
     * apart.
     */
    public static final long BESIDE_MARKER_BROADCASTLIST_UNMAKE = 3271_0000_002L;

    /**
     * 报料广播界面
     */
    public static final long BESIDE_REPORTBROADCAST_BACKBUTTON = 3271_2000_001L;
    /**
     * The 3271_2000 prefix is shared by the three report ids here, numbered 001 to 003 in
     * declaration order.
     */
    public static final long BESIDE_REPORTBROADCAST_EDITCONTENT = 3271_2000_002L;
    public static final long BESIDE_REPORTBROADCAST_SEND = 3271_2000_003L;

    /**
     * 草稿箱界面
     */
    public static final long BESIDE_SENDDRAFT_BACKBUTTON = 3271_1000_001L;
    /**
     * The draft ids use the 3271_1000 prefix and run from 001 to 004 without gaps, so the next
     * free value in this block is 3271_1000_005.
     */
    public static final long BESIDE_SENDDRAFT_LONGPRESS = 3271_1000_002L;
    public static final long BESIDE_SENDDRAFT_LONGPRESS_DEL = 3271_1000_003L;
    public static final long BESIDE_SENDDRAFT_LONGPRESS_CANCEL = 3271_1000_004L;


    /**
     * Beside.MainFragment_Broadcast 通知界面
     */
    public static final long BESIDE_NOTICE_SETTING_BACKBUTTON = 3271_7000_001L;
    /**
     * The on and off ids come in consecutive pairs (002/003 and 004/005), and the back button
     * takes 001, so no two ids in this block share a value.
     */
    public static final long BESIDE_NOTICE_SETTING_COMMANT_ON = 3271_7000_002L;
    public static final long BESIDE_NOTICE_SETTING_COMMANT_OFF = 3271_7000_003L;
    public static final long BESIDE_NOTICE_SETTING_BOARDCAST_ON = 3271_7000_004L;
    public static final long BESIDE_NOTICE_SETTING_BOARDCAST_OFF = 3271_7000_005L;

    /**
     * Main BODY --Beside_Main.lbs站 界面
     */
    public static final long BESIDE_EXPLORE_BACK_BUTTON = 3271_4000_001L;
    /**
     * The explore block runs from 3271_4000_001 to 3271_4000_010 without gaps. A new id should
     * keep the three-digit tail, for example 3271_4000_011. A four-digit tail such as
     * 3271_4000_1000 would give a twelve-digit value and break the shared layout.
     */
    public static final long BESIDE_EXPLORE_SEARCH = 3271_4000_002L;
    public static final long BESIDE_EXPLORE_SEARCH_BACK = 3271_4000_003L;
    public static final long BESIDE_EXPLORE_SEARCH_DO_SEARCH = 3271_4000_004L;
    public static final long BESIDE_EXPLORE_CREATE_SHOW_DIALOG = 3271_4000_005L;
    public static final long BESIDE_EXPLORE_CREATE_DO_CREATE = 3271_4000_006L;
    public static final long BESIDE_EXPLORE_CREATE_CANCEL_BACK = 3271_4000_007L;
    public static final long BESIDE_EXPLORE_MAP_MARKER_CLICK = 3271_4000_008L;
    public static final long BESIDE_EXPLORE_MAP_MARKER_OVERLAY_CLICK = 3271_4000_009L;
    public static final long BESIDE_EXPLORE_LISTVIEW_SELECTED_ONE = 3271_4000_010L;

    //////创建地标界面
    public static final long BESIDE_CHOOSE_MARKER_SEARCH = 90500001L;
    public static final long BESIDE_CHOOSE_MARKER_CREATE_SHOW_DIALOG = 90500002L;
    public static final long BESIDE_CHOOSE_MARKER_MAP_MARLER_OVERLAY_CLICK = 90500003L;

    /**
     * 创建地标界面创建地标
     */
    public static final long BESIDE_CHOOSE_MARKER_MAIN = 90500000L;
    /**
     * This field holds the same 90500000 as BESIDE_CHOOSE_MARKER_MAIN, so a recorded event cannot
     * show which field was used. Java also rejects a switch that uses both as case labels, because
     * duplicate constant labels do not compile.
     */
    public static final long BESIDE_CHOOSE_MARKER_BACK_BUTTON = 90500000L;
    /**
     * The ten-digit 32706 ids are mixed into the same screen block as the 905 ids. Code that
     * groups events by numeric prefix therefore splits this screen into two groups.
     */
    public static final long BESIDE_CHOOSE_MARKER_SEARCH_SELECTED_ONE = 3270600003L;
    public static final long BESIDE_CHOOSE_MARKER_CREATE_DO_CREATE = 3270600005L;
    public static final long BESIDE_CHOOSE_MARKER_MAP_MARKER_CLICK = 3270600006L;
    public static final long BESIDE_CHOOSE_MARKER_LISTVIEW_SELECTED_ONE = 3270600008L;

    /**
     * Beside.发送广播
     */

    public static final long BESIDE_SEND_BROADCAST_MAIN = 90400000L;
    /**
     * Like the other MAIN and BACK pairs in this class, this equals BESIDE_SEND_BROADCAST_MAIN
     * (90400000), so only one of the two can appear as a switch case.
     */
    public static final long BESIDE_SEND_BROADCAST_BACK = 90400000L;
    /**
     * The 904 numbers are not contiguous. No field in this class holds 90400001, 90400015,
     * 90400018, 90400021, 90400022, 90400024, 90400025, 90400027 or 90400031, so new ids can take
     * those numbers without clashing inside this class.
     */
    public static final long BESIDE_SEND_BROADCAST_TYPE_BUTTON = 90400002L;
    public static final long BESIDE_SEND_BROADCAST_TYPE_QUESTION = 90400003L;
    public static final long BESIDE_SEND_BROADCAST_TYPE_CATE = 90400004L;
    public static final long BESIDE_SEND_BROADCAST_TYPE_TRAVEL = 90400005L;
    public static final long BESIDE_SEND_BROADCAST_TYPE_TATTLE = 90400006L;
    public static final long BESIDE_SEND_BROADCAST_TYPE_MOVIES = 90400007L;
    public static final long BESIDE_SEND_BROADCAST_TYPE_OTHERS = 90400008L;
    public static final long BESIDE_SEND_BROADCAST_CHOOSE_MARKER = 90400009L;
    public static final long BESIDE_SEND_BROADCAST_VIDEO_RECORD = 90400010L;
    public static final long BESIDE_SEND_BROADCAST_ADD_PICTURE = 90400011L;
    public static final long BESIDE_SEND_BROADCAST_SEND_BUTTON = 90400012L;
    public static final long BESIDE_SEND_BROADCAST_PREVIEW_VIDEO = 90400013L;
    public static final long BESIDE_SEND_BROADCAST_PREVIEW_VIDEO_DEL = 90400014L;
    /**
     * PREVIEW_PICTURE jumps from 013/014 for the video preview to 016. The missing 015 is assigned
     * nowhere in this class.
     */
    public static final long BESIDE_SEND_BROADCAST_PREVIEW_PICTURE = 90400016L;
    public static final long BESIDE_SEND_BROADCAST_PREVIEW_PICTURE_DEL = 90400017L;
    public static final long BESIDE_SEND_BROADCAST_BACK_GIVEUP = 90400019L;
    public static final long BESIDE_SEND_BROADCAST_BACK_CANCEL = 90400020L;
    public static final long BESIDE_SEND_BROADCAST_RETURN_KEYBORD = 90400023L;
    public static final long BESIDE_SEND_BROADCAST_DEL_MARKER = 90400026L;
    public static final long BESIDE_SEND_BROADCAST_RECORD_AUDIO = 90400028L;
    public static final long BESIDE_SEND_BROADCAST_ADD_EMU = 90400029L;
    public static final long BESIDE_SEND_BROADCAST_WATCH_AUDIO = 90400030L;
    public static final long BESIDE_SEND_BROADCAST_VISUAL_ALL = 90400032L;
    public static final long BESIDE_SEND_BROADCAST_VISUAL_FRIEND = 90400033L;
    public static final long BESIDE_SEND_BROADCAST_PRE_PICTURE = 90400034L;

    @Deprecated
    public static final long BESIDE_SEND_BROADCAST_EDIT_CONTENT = 3270500004L;


    /**
     * The preview-back and slide ids use the ten-digit 32705 prefix, not the 904 prefix of the
     * surrounding send ids. Field order does not match numeric order (021 is declared before 018),
     * and nothing depends on that order because every value is written out.
     */
    public static final long BESIDE_SEND_BROADCAST_PREVIEW_PICTURE_BACK = 3270500021L;
    public static final long BESIDE_SEND_BROADCAST_PREVIEW_VIDEO_BACK = 3270500018L;
    public static final long BESIDE_SEND_BROADCAST_PREVIEW_PICTURE_SLIDE_LEFT = 3270500024L;
    public static final long BESIDE_SEND_BROADCAST_PREVIEW_PICTURE_SLIDE_RIGHT = 3270500025L;

    /**
     * Beside.群组发送广播
     */
    public static final long BESIDE_SEND_BROADCAST_GROUP_MAIN = 92200000L;
    /**
     * The group send ids run from 92200001 to 92200017. 92200002, 92200012 and 92200013 are not
     * assigned in this class.
     */
    public static final long BESIDE_SEND_BROADCAST_GROUP_BACK = 92200001L;
    public static final long BESIDE_SEND_BROADCAST_GROUP_RECORD_VIDEO = 92200003L;
    public static final long BESIDE_SEND_BROADCAST_GROUP_ADD_PICTURE = 92200004L;
    public static final long BESIDE_SEND_BROADCAST_GROUP_SEND_BUTTON = 92200005L;
    public static final long BESIDE_SEND_BROADCAST_GROUP_VIDEO_PREVIEW = 92200006L;
    public static final long BESIDE_SEND_BROADCAST_GROUP_VIDEO_PREVIEW_DELETE = 92200007L;
    public static final long BESIDE_SEND_BROADCAST_GROUP_PREVIEW_PICTURE = 92200008L;
    public static final long BESIDE_SEND_BROADCAST_GROUP_PREVIEW_PICTURE_DEL = 92200009L;
    public static final long BESIDE_SEND_BROADCAST_GROUP_BACK_GIVEUP = 92200010L;
    public static final long BESIDE_SEND_BROADCAST_GROUP_BACK_CANCEL = 92200011L;
    public static final long BESIDE_SEND_BROADCAST_GROUP_TAKE_PHOTO = 92200014L;
    public static final long BESIDE_SEND_BROADCAST_GROUP_RECORD_AUDIO = 92200015L;
    public static final long BESIDE_SEND_BROADCAST_GROUP_ADD_EMU = 92200016L;
    public static final long BESIDE_SEND_BROADCAST_GROUP_WATCH_AUDIO = 92200017L;
    /**
     * These two group ids hold the send-broadcast values 90400032 and 90400033, not 922 numbers.
     * An event recorded through either the group field or the plain field therefore arrives as the
     * same number.
     */
    public static final long BESIDE_SEND_BROADCAST_GROUP_VISUAL_ALL = 90400032L;
    public static final long BESIDE_SEND_BROADCAST_GROUP_VISUAL_FRIEND = 90400033L;


    /**
     * Beside.拍摄用图
     */
    public static final long BESIDE_TAKE_PHOTO_MAIN = 90700000L;
    /**
     * TAKE equals BESIDE_TAKE_PHOTO_MAIN (90700000), so the cancel and send choices that follow
     * start at 90700001.
     */
    public static final long BESIDE_TAKE_PHOTO_TAKE = 90700000L;
    public static final long BESIDE_TAKE_PHOTO_TAKE_CANCEL = 90700001L;
    public static final long BESIDE_TAKE_PHOTO_TAKE_SEND = 90700002L;

    /**
     * Beside.录音
     */
    public static final long BESIDE_AUDIO_RECORD = 92100000L;
    /**
     * The audio block uses 92100000 to 92100007 in declaration order. BESIDE_AUDIO_RECORD takes
     * the base value, so the actions begin at 001.
     */
    public static final long BESIDE_AUDIO_ADD_PIC = 92100001L;
    public static final long BESIDE_AUDIO_PRESS_RECORD = 92100002L;
    public static final long BESIDE_AUDIO_LISTEN_RECORD = 92100003L;
    public static final long BESIDE_AUDIO_RE_RECORD = 92100004L;
    public static final long BESIDE_AUDIO_DEL_PIC = 92100005L;
    public static final long BESIDE_AUDIO_BACK = 92100006L;
    public static final long BESIDE_AUDIO_OK = 92100007L;

    /**
     * Beside.视频拍摄
     */
    public static final long BESIDE_VIDERRECORD_MAIN = 90600000L;
    /**
     * Pressing to record shares 90600000 with BESIDE_VIDERRECORD_MAIN. The field names spell the
     * prefix two ways, VIDER and VIDEO, and code must use each name exactly as written.
     */
    public static final long BESIDE_VIDEORECORD_PRESS_SCREENRECORD = 90600000L;
    public static final long BESIDE_VIDEORECORD_SWITCHCAMERA = 90600002L;
    public static final long BESIDE_VIDEORECORD_STOPRECORD = 90600003L;
    public static final long BESIDE_VIDEORECORD_RERECORD = 90600004L;
    public static final long BESIDE_VIDEORECORD_YESBUTTON = 90600005L;
    /**
     * EXITBUTTON holds 90600001 although it is declared after 005. Each value is explicit, so
     * moving the line does not change its id.
     */
    public static final long BESIDE_VIDEORECORD_EXITBUTTON = 90600001L;

    /**
     * The confirm and cancel choices that follow a give-up or re-record prompt use the ten-digit
     * 32707 prefix. Each YES is one below its NO (003/004, 011/012, 008/009).
     */
    public static final long BESIDE_VIDEORECORD_GIVEUP_YES = 3270700003L;
    public static final long BESIDE_VIDEORECORD_GIVEUP_NO = 3270700004L;
    public static final long BESIDE_VIDEORECORD_RERECORD_YES = 3270700011L;
    public static final long BESIDE_VIDEORECORD_RERECORD_NO = 3270700012L;
    public static final long BESIDE_VIDEOPLAY_EXITBUTTON = 3270700007L;
    public static final long BESIDE_VIDEOPLAY_EXITBUTTON_YES = 3270700008L;
    public static final long BESIDE_VIDEOPLAY_EXITBUTTON_NO = 3270700009L;


    /**
     * Beside.照片上传
     */
    public static final long BESIDE_UPLOADIMAGE_CAMERABUTTON = 3270800001L;
    public static final long BESIDE_UPLOADIMAGE_TAKEPICTURE = 3270800002L;
    public static final long BESIDE_UPLOADIMAGE_PHONEALBUMS = 3270800003L;
    public static final long BESIDE_UPLOADIMAGE_PREVIEWIMAGE_CLOCKWISE = 3270800004L;
    public static final long BESIDE_UPLOADIMAGE_PREVIEWIMAGE_BACK = 3270800005L;
    public static final long BESIDE_UPLOADIMAGE_PREVIEWIMAGE_COUNTERCLOCKWISE = 3270800006L;
    public static final long BESIDE_UPLOADIMAGE_PREVIEWIMAGE_YESBUTTON = 3270800007L;

    /**
     * Beside.我的群组
     */
    public static final long BESIDE_MY_GROUP = 92500000L;
    public static final long BESIDE_MY_GROUP_LIST = 92500001L;
    public static final long BESIDE_MY_GROUP_DYM = 92500002L;
    /**
     * PAGE holds 004 and PHOTO holds 003, so declaration order differs from numeric order inside
     * the 925 block.
     */
    public static final long BESIDE_MY_GROUP_PAGE = 92500004L;
    public static final long BESIDE_MY_GROUP_PHOTO = 92500003L;

    /**
     * Beside.群组信息
     */
    public static final long BESIDE_GROUP_INFO = 92600000L;
    public static final long BESIDE_GROUP_VISUAL_ALL = 92600001L;
    public static final long BESIDE_GROUP_VISUAL_MEMBER = 92600002L;
    public static final long BESIDE_GROUP_ADD_MARKER = 92600003L;
    /**
     * The next field sits under its own comment and uses the 931 prefix, which it shares with the
     * vest ids and the landmark add-to-my-group ids further down.
     */
    public static final long BESIDE_GROUP_UPDATE_MARKER = 92600004L;
    // 地标分享
    public static final long BESIDE_GROUP_ADD_LANDMARK = 93100005L;


    /**
     * Beside.草稿箱
     */
    public static final long BESIDE_REPORT_BROADCAST = 3270300014L;

    /**
     * Beside.地标广播（群组草稿箱）
     */
    public static final long BESIDE_BROADCAST_SENDING = 3270200002L;


    /**
     * Beside.广播Item（详情和回拍)
     */
    public static final long BESIDE_REPLY_BACK = 3270300001L;
    /**
     * The 32703 range is split across several blocks. 001 to 009 are here, 010 and 011 are on the
     * broadcast detail screen, 012 and 013 are the delete confirm pair, and 014 is
     * BESIDE_REPORT_BROADCAST. Check the whole class before taking a new 32703 number.
     */
    public static final long BESIDE_REPLY_COMMON = 3270300002L;
    public static final long BESIDE_REPLY_BROADCAST = 3270300003L;
    public static final long BESIDE_REPLY_SEND_BUTTON = 3270300004L;
    /**
     * PRESS_REPLY_PHOTO is 3270300009, declared between 004 and 005. It follows the reply flow on
     * screen, not the number sequence.
     */
    public static final long BESIDE_PRESS_REPLY_PHOTO = 3270300009L;
    public static final long BESIDE_LOAD_MORE_REPLY = 3270300005L;
    public static final long BESIDE_DELETE_MYREPLY = 3270300006L;
    public static final long BESIDE_DELETE_MYREPLY_YES_BUTTON = 3270300007L;
    public static final long BESIDE_DELETE_MYREPLY_NO_BUTTON = 3270300008L;


    /**
     * 主界面
     */
    // --bottom Navbar--
    public static final long BESIDE_MAIN = 3270_000_000L;
    /**
     * BESIDE_MAIN is a long, so the sum uses long arithmetic: 3270000000 + 100000 * 1 + 1 =
     * 3270100001. The multiplier picks the 100000 block and the last term picks the item. These
     * nine ids therefore run from 3270100001 to 3270100009, all ten digits.
     */
    public static final long BESIDE_MAIN_BACK = BESIDE_MAIN + 100_000 * 1 + 1; // 3270100001
    /**
     * 100_000 * 1 is computed in int arithmetic and only then widened by the addition to the long
     * BESIDE_MAIN. That is exact here, but a multiplier of 21475 or more would overflow int:
     * 100000 * 21475 = 2147500000, which exceeds 2147483647. Such a term would need a long
     * operand, for example 100_000L.
     */
    public static final long BESIDE_MAIN_MORE = BESIDE_MAIN + 100_000 * 1 + 2; // 3270100002
    public static final long BESIDE_MAIN_BESIDE_BROADCAST_NAV = BESIDE_MAIN + 100_000 * 1 + 3; // 3270100003
    public static final long BESIDE_MAIN_BESIDE_MYMARKER_NAV = BESIDE_MAIN + 100_000 * 1 + 4; // 3270100004
    public static final long BESIDE_MAIN_BESIDE_MYBROADCAST_NAV = BESIDE_MAIN + 100_000 * 1 + 5; // 3270100005
    public static final long BESIDE_MAIN_BESIDE_BESIDEMAP_NAV = BESIDE_MAIN + 100_000 * 1 + 6; // 3270100006
    public static final long BESIDE_MAIN_BESIDE_PEOPLE_NAV = BESIDE_MAIN + 100_000 * 1 + 7; // 3270100007
    public static final long BESIDE_MAIN_BESIDE_GROUP_NAV = BESIDE_MAIN + 100_000 * 1 + 8; // 3270100008
    /**
     * NOFITY__NAV with its double underscore is the last of the nine navigation ids, 3270100009. A
     * tenth item would need + 10, which gives 3270100010 and stays inside the same 100000 block.
     */
    public static final long BESIDE_MAIN_NOFITY__NAV = BESIDE_MAIN + 100_000 * 1 + 9; // 3270100009

    /**
     * 公共广播界面
     */
    public static final long BESIDE_BROADCAST_LIST = 90200000L;
    /**
     * BACK shares 90200000 with BESIDE_BROADCAST_LIST, following the MAIN and BACK pattern used by
     * other screens in this class.
     */
    public static final long BESIDE_BROADCAST_LIST_BACK = 90200000L;
    public static final long BESIDE_BROADCAST_LIST_REFRESH = 90200002L;
    public static final long BESIDE_BROADCAST_LIST_LOAD_MORE = 90200003L;
    /**
     * The three list filters take consecutive numbers 014, 015 and 016 in the 902 block.
     */
    public static final long BESIDE_BROADCAST_LIST_AMIGO_DYNAMIC = 90200014L;
    public static final long BESIDE_BROADCAST_LIST_BESIDE_DYNAMIC = 90200015L;
    public static final long BESIDE_BROADCAST_LIST_ALL_DYNAMIC = 90200016L;
    /**
     * From here the list uses ten-digit 32704 ids for photo, marker, detail and video actions,
     * which run from 001 to 006 in this group.
     */
    public static final long BESIDE_BROADCAST_LIST_PRESS_PHOTO = 3270400001L;
    public static final long BESIDE_BROADCAST_LIST_MAKER = 3270400002L;
    public static final long BESIDE_BROADCAST_LIST_DETAIL = 3270400003L;
    public static final long BESIDE_BROADCAST_LIST_VIDEO = 3270400004L;
    public static final long BESIDE_BROADCAST_LIST_VIDEO_SAVE = 3270400005L;
    public static final long BESIDE_BROADCAST_LIST_VIDEO_BACK = 3270400006L;

    // 图片播放
    public static final long BESIDE_BROADCAST_LIST_IMAGE = 3270400007L;
    /**
     * The image viewer ids continue at 32704 007 to 011, with BACK (009) declared before SAVE
     * (008). Left and right take 010 and 011.
     */
    public static final long BESIDE_BROADCAST_LIST_IMAGE_BACK = 3270400009L;
    public static final long BESIDE_BROADCAST_LIST_IMAGE_SAVE = 3270400008L;
    public static final long BESIDE_BROADCAST_LIST_IMAGE_LEFT = 3270400010L;
    public static final long BESIDE_BROADCAST_LIST_IMAGE_RIGHT = 3270400011L;
    /**
     * Closing the floating layer is 018 and clicking it is 017, declared in reverse numeric order.
     */
    public static final long BESIDE_BROADCAST_LIST_CLOSE_DYNAMIC_FLOATING_LAYER = 90200018L;
    public static final long BESIDE_BROADCAST_LIST_CLICK_DYNAMIC_FLOATING_LAYER = 90200017L;

    /**
     * In the 902 block, 90200001 and 90200004 to 90200011 are not assigned in this class. The
     * reply send button at 012 is the lowest numbered action after refresh and load more.
     */
    public static final long BESIDE_BROADCAST_LIST_REPLY_SEND_BUTTON = 90200012L;

    public static final long BESIDE_BROADCAST_LIST_PRESS_PORTRAIT = 90200013L;
    public static final long BESIDE_BROADCAST_LIST_PHOTO_PRIVIEW = 90200020L;
    public static final long BESIDE_BROADCAST_LIST_SEND_BROADCAST_FAILED_LAYER = 90200019L;
    public static final long BESIDE_BROADCAST_LIST_VIDEO_PLAY = 90200021L;

    /**
     * Resend (023), delete-failed (024) and audio play (022) fill the numbers next to video play
     * (021).
     */
    public static final long BESIDE_BROADCAST_RESEND = 90200023L;
    public static final long BESIDE_BROADCAST_DELETE_FAILED = 90200024L;
    public static final long BESIDE_BROADCAST_LIST_AUDIO_PLAY = 90200022L;

    public static final long BESIDE_BROADCAST_SEND_BROADCAST = 90200026L;

    public static final long BESIDE_BROADCAST_LIST_COMMENT_COMMENT = 90200027L;
    public static final long BESIDE_BROADCAST_LIST_CLICK_PORTRAIT = 90200028L;


    // 发送广播
    public static final long BESIDE_BROADCAST_EIDTTEXT_BUTTON = 3270200009L;  //输入框按钮
    /**
     * These buttons take 32702 005 to 009. The same prefix also holds BESIDE_BROADCAST_SENDING
     * (002) and the refresh and load-more pair (003 and 004) declared in other blocks.
     */
    public static final long BESIDE_BROADCAST_PHOTO_BUTTON = 3270200006L;  //图片按钮
    public static final long BESIDE_BROADCAST_VIDEO_BUTTON = 3270200005L;  //视频按钮
    public static final long BESIDE_BROADCAST_PHOTO_CAMERA_BUTTON = 3270200007L;  //拍照按钮
    public static final long BESIDE_BROADCAST_PHOTO_ALBUMS_BUTTON = 3270200008L;  //相册按钮

    /**
     * According to its trailing comment, this confirm pair is shared by the main and detail
     * screens. Both screens therefore record the same two numbers, 3270300012 and 3270300013.
     */
    public static final long BESIDE_BROADCAST_DELETE_YES_BUTTON = 3270300012L; // 主界面和详情界面
    public static final long BESIDE_BROADCAST_DELETE_NO_BUTTON = 3270300013L;

    public static final long BESIDE_BROADCAST_ADD_EMU = 90200025L; //添加表情

    /**
     * 广播详情界面
     */
    public static final long BESIDE_BROADCAST_DETAIL = 90300000L;
    /**
     * BACK equals BESIDE_BROADCAST_DETAIL (90300000). 90300001 to 90300006 are not assigned in
     * this class, so the detail actions start at 007.
     */
    public static final long BESIDE_BROADCAST_DETAIL_BACK = 90300000L;
    public static final long BESIDE_BROADCAST_DETAIL_REPLY_COMMON = 90300007L;
    public static final long BESIDE_BROADCAST_DETAIL_SEND_BUTTON = 90300008L;
    public static final long BESIDE_BROADCAST_DETAIL_LOAD_MORE_REPLY = 90300009L;
    public static final long BESIDE_BROADCAST_DETAIL_CLICK_MORE = 90300010L;
    public static final long BESIDE_BROADCAST_DETAIL_CLICK_MORE_DELETE = 90300011L;
    public static final long BESIDE_BROADCAST_DETAIL_CLICK_MORE_REPORT = 90300012L;
    public static final long BESIDE_BROADCAST_DETAIL_DELETE_NO_BUTTON = 90300013L;
    public static final long BESIDE_BROADCAST_DETAIL_DELETE_MY_REPLY = 90300014L;
    public static final long BESIDE_BROADCAST_DETAIL_DELETE_MY_REPLY_NO_BUTTON = 90300015L;
    public static final long BESIDE_BROADCAST_DETAIL_DELETE_OTHER_REPLY = 90300016L;
    public static final long BESIDE_BROADCAST_DETAIL_DELETE_OTHER_REPLY_NO_BUTTON = 90300017L;
    public static final long BESIDE_BROADCAST_DETAIL_ADD_EMU = 90300018L;
    /**
     * MORE and MORE_DELETE use ten-digit 32703 ids alongside the 903 ids declared just above for a
     * similar action.
     */
    public static final long BESIDE_BROADCAST_DETAIL_MORE = 3270300010L;
    public static final long BESIDE_BROADCAST_DETAIL_MORE_DELETE = 3270300011L;

    /**
     * Beside我的地标
     */
    public static final long BESIDE_MANAGER_GROUP = 91500008L;
    /**
     * The 915 prefix is shared by four headed blocks: the group base 000, the group list ids, the
     * landmark ids and these manager ids 008 to 011, 014 and 015. 91500003 and 91500007 are not
     * assigned anywhere in this class.
     */
    public static final long BESIDE_MANAGER_GROUP_BACKBUTTON = 91500009L;
    public static final long BESIDE_MANAGER_GROUP_ADD_MARK = 91500010L;
    public static final long BESIDE_MANAGER_GROUP_EDIT_MARK = 91500011L;
    public static final long BESIDE_MANAGER_GROUP_CLICK_PORTRAIT = 91500014L;
    public static final long BESIDE_MANAGER_GROUP_CLICK_GROUP = 91500015L;

    /**
     * Refresh and load more sit between the 32702 send-broadcast ids, at 003 and 004.
     */
    public static final long BESIDE_BROADCAST_REFRESH = 3270200003L;
    public static final long BESIDE_BROADCAST_LOAD_MORE = 3270200004L;


    /***
     * 群组广播界面- 对应id：91500000L
     */
    public static final long BESIDE_GROUP_REFRESH = 91500001L;
    /**
     * These group-list ids take 001, 002, 012, 013, 017 and 018 in the 915 range, interleaved with
     * the manager and landmark numbers.
     */
    public static final long BESIDE_GROUP_LOAD_MORE = 91500012L;
    public static final long BESIDE_GROUP_CLICK_PORTRAIT = 91500013L;
    public static final long BESIDE_GROUP_CLICK_GROUP = 91500002L;
    public static final long BESIDE_GROUP_HOT = 91500017L;
    public static final long BESIDE_GROUP_NEARBY = 91500018L; //附近地标

    /***
     * 他的地标界面 - 对应id：91500004L
     */

    public static final long BESIDE_LANDMARK_GROUP = 91500004L;
    /**
     * The landmark back, portrait and group ids use 915 numbers 005, 016 and 006. The
     * add-to-my-group pair below switches to the 931 prefix.
     */
    public static final long BESIDE_LANDMARK_GROUP_BACKBUTTON = 91500005L;
    public static final long BESIDE_LANDMARK_GROUP_CLICK_PORTRAIT = 91500016L;
    public static final long BESIDE_LANDMARK_GROUP_CLICK_GROUP = 91500006L;
    public static final long BESIDE_LANDMARK_GROUP_ADD_MY_GROUP = 93100010L;
    public static final long BESIDE_LANDMARK_GROUP_ADD_MY_GROUP_OK = 93100011L;

    /***
     * 通知界面 - 对应id：91900000L
     */
    public static final long BESIDE_NOTICE_BASE = 91900000L;
    /**
     * BACKBUTTON shares 91900000 with BESIDE_NOTICE_BASE, so a switch can list only one of the
     * two.
     */
    public static final long BESIDE_NOTICE_BACKBUTTON = 91900000L;
    public static final long BESIDE_NOTICE_REBACK = 91900001L;
    public static final long BESIDE_NOTICE_CLEANALL = 91900002L;
    public static final long BESIDE_NOTICE_CLEANALL_CANCEL = 91900003L;
    public static final long BESIDE_NOTICE_LONGCLICK = 92800002L;
    public static final long BESIDE_NOTICE_LONGCLICK_CANCEL = 92800004L;
    public static final long BESIDE_NOTICE_LONGCLICK_DELETE = 91900004L;
    public static final long BESIDE_NOTICE_CLICK_PORTRAIT = 92800008L;
    public static final long BESIDE_NOTICE_CLICK = 92800009L;

    /**
     * 个人主页界面 - 对应id：90100000L
     */
    public static final long BESIDE_PERSONAL_PAGE = 90100000L;
    /**
     * BACK equals BESIDE_PERSONAL_PAGE (90100000). The navigation and entry ids then skip to 005
     * and 006, followed by 009 to 014.
     */
    public static final long BESIDE_PERSONAL_PAGE_BACK = 90100000L;
    public static final long BESIDE_PERSONAL_PAGE_BESIDE_PEOPLE_NAV = 90100005L;
    public static final long BESIDE_PERSONAL_PAGE_BESIDE_GROUP_NAV = 90100006L;
    public static final long BESIDE_PERSONAL_PAGE_BESIDE_DYNAMIC = 90100009L;
    public static final long BESIDE_PERSONAL_PAGE_BESIDE_NOTIFYCATION = 90100010L;
    public static final long BESIDE_PERSONAL_PAGE_BESIDE_RECOMMEND_CONTACT = 90100011L;
    public static final long BESIDE_PERSONAL_PAGE_BESIDE_PERSONAL_PAGE = 90100012L;
    public static final long BESIDE_PERSONAL_PAGE_MY_GROUP = 90100013L;
    public static final long BESIDE_PERSONAL_PAGE_TOPIC = 90100014L;

    /***
     * 个人动态界面 - 对应id：92000000L
     */
    public static final long BESIDE_PERSONAL_BASE = 92000000L;
    /**
     * BACK shares 92000000 with BESIDE_PERSONAL_BASE, and the five actions follow at 001 to 005
     * with no gaps.
     */
    public static final long BESIDE_PERSONAL_BACK = 92000000L;
    public static final long BESIDE_PERSONAL_PUBLISH = 92000001L;
    public static final long BESIDE_PERSONAL_UPDATE_PAGE = 92000002L;
    public static final long BESIDE_PERSONAL_CLICK_PHOTO = 92000003L;
    public static final long BESIDE_PERSONAL_MY_DYM = 92000004L;
    public static final long BESIDE_PERSONAL_GROUP_DYM = 92000005L;

    /**
     * 个人界面 - 对应id： 91400000L
     */
    public static final long BESIDE_PERSON_BASE = 91400000L;
    /**
     * BACKBUTTON equals BESIDE_PERSON_BASE, and the person actions fill 91400001 to 91400009 in
     * order.
     */
    public static final long BESIDE_PERSON_BACKBUTTON = 91400000L;
    public static final long BESIDE_PERSON_REFRESH = 91400001L;
    public static final long BESIDE_PERSON_LOOKBUTTON = 91400002L;
    public static final long BESIDE_PERSON_CLICK_PERSON = 91400003L;
    public static final long BESIDE_PERSON_CLEAN_POSITION_OK = 91400004L;
    public static final long BESIDE_PERSON_CLEAN_POSITION_CANCEL = 91400005L;
    public static final long BESIDE_PERSON_LOAD_MORE = 91400006L;
    public static final long BESIDE_PERSON_CLICK_PORTRAIT = 91400007L;
    public static final long BESIDE_PERSON_SHARE_LOCATION = 91400008L;
    public static final long BESIDE_PERSON_SWITCH_PAGE = 91400009L;

    /**
     * 群组界面 - 对应id： 91500000L
     */
    public static final long BESIDE_GROUP_BASE = 91500000L;
    /**
     * BACKBUTTON shares 91500000 with BESIDE_GROUP_BASE, the same base that the group-list block
     * comment points to.
     */
    public static final long BESIDE_GROUP_BACKBUTTON = 91500000L;
    public static final long BESIDE_GROUP_FRIEND = 91500019L; //周围朋友

    /**
     * 群组广播动态列表人员界面 - 对应id： 92300000L
     */

    public static final long BESIDE_BROADCAST_LIST_GROUP = 92300000L;
    /**
     * Both BESIDE_BROADCAST_LIST_GROUP and this field hold 92300000, so either name records the
     * same id.
     */
    public static final long BESIDE_GROUP_BROADCAST_LIST = 92300000L;
    public static final long BESIDE_GROUP_BROADCAST_LIST_BACK = 92300001L;
    public static final long BESIDE_GROUP_BROADCAST_LIST_REFERSH = 92300002L;
    public static final long BESIDE_GROUP_BROADCAST_LIST_LOAD_MORE = 92300003L;
    public static final long BESIDE_GROUP_BROADCAST_LIST_COMMENT_BROADCAST = 92300004L;
    public static final long BESIDE_GROUP_BROADCAST_LIST_CLICK_PORTRAIT = 92300005L;
    /**
     * Audio play jumps to 008, and 92300006, 92300007 and 92300013 are not assigned in this class.
     */
    public static final long BESIDE_BROADCAST_LIST_GROUP_AUDIO_PLAY = 92300008L; // 语音播放
    public static final long BESIDE_BROADCAST_GROUP_RESEND = 92300009L;
    public static final long BESIDE_BROADCAST_GROUP_DELETE_FAILED = 92300010L;
    public static final long BESIDE_BROADCAST_GROUP_ADD_EMU = 92300011L;
    public static final long BESIDE_GROUP_BROADCAST_LIST_COMMENT_COMMENT = 92300012L; //群广播回复
    public static final long BESIDE_BROADCAST_GROUP_SEND_BROADCAST = 92300014L;   // 发送广播
    public static final long BESIDE_GROUP_BROADCAST_LIST_CLICK_PHOTO = 92300015L;   // 点击图片
    public static final long BESIDE_GROUP_BROADCAST_LIST__CLICK_PROTOCOL = 92300016L;   // 点击协议

    /***群广播详情界面 - 对应id：92400000L***/
    public static final long BESIDE_BROADCAST_DETAIL_GROUP = 92400000L;
    /**
     * The group detail actions run from 92400001 to 92400012, skipping 004, which is assigned
     * nowhere in this class.
     */
    public static final long BESIDE_BROADCAST_DETAIL_GROUP_BACK = 92400001L;
    public static final long BESIDE_BROADCAST_DETAIL_GROUP_REPLY = 92400002L;
    public static final long BESIDE_BROADCAST_DETAIL_GROUP_REPLY_DYM = 92400003L;
    public static final long BESIDE_BROADCAST_DETAIL_GROUP_MORE = 92400005L;
    public static final long BESIDE_BROADCAST_DETAIL_GROUP_MORE_DELETE = 92400006L;
    public static final long BESIDE_BROADCAST_DETAIL_GROUP_MORE_REPORT = 92400007L;
    public static final long BESIDE_BROADCAST_DETAIL_GROUP_DELETE_SELF_COMMENT = 92400008L;
    public static final long BESIDE_BROADCAST_DETAIL_GROUP_DELETE_SELF_COMMENT_CANCLE = 92400009L;
    public static final long BESIDE_BROADCAST_DETAIL_GROUP_DELETE_OTHER_COMMENT = 92400010L;
    public static final long BESIDE_BROADCAST_DETAIL_GROUP_DELETE_OTHER_COMMENT_CANCLE = 92400011L;
    public static final long BESIDE_BROADCAST_DETAIL_GROUP_ADD_EMU = 92400012L;


    /**
     * 话题
     */

    public static final long BESIDE_TOPIC_MAIN = 92700001L;

    /**
     * Topic detail uses the 929 prefix from 000 to 007, with BACK last at 007.
     */
    public static final long BESIDE_TOPIC_DETAIL = 92900000L;
    public static final long BESIDE_TOPIC_DETAIL_COMMENT = 92900001L;
    public static final long BESIDE_TOPIC_DETAIL_DELETE = 92900002L;
    public static final long BESIDE_TOPIC_DETAIL_REPORT = 92900003L;
    public static final long BESIDE_TOPIC_DETAIL_CREATE_GROUP = 92900004L;
    public static final long BESIDE_TOPIC_DETAIL_JOIN_GROUP = 92900005L;
    public static final long BESIDE_TOPIC_DETAIL_GROUP_DYM = 92900006L;
    public static final long BESIDE_TOPIC_DETAIL_BACK = 92900007L;

    /**
     * The topic type list takes the 928 base, and its head view, send, refresh and load-more
     * actions take 001 to 004.
     */
    public static final long BESIDE_TOPIC_TYPE_LIST = 92800000L;
    public static final long BESIDE_TOPIC_TYPE_LIST_HEAD_VIEW = 92800001L;
    public static final long BESIDE_TOPIC_TYPE_LIST_SEND_TOPIC = 92800002L;
    public static final long BESIDE_TOPIC_TYPE_LIST_REFERSH = 92800003L;
    public static final long BESIDE_TOPIC_TYPE_LIST_LOAD_MORE = 92800004L;
    public static final long BESIDE_TOPIC_MAIN_FUNNY = 92700004L;

    //获取更多
    public static final long BESIDE_TOPIC_MAIN_GET_MORE = 92700011L;
    public static final long BESIDE_TOPIC_MAIN_REFRESH = 92700010L;

    /**
     * The topic categories use 92700002 to 92700009 in no fixed order. No formula links a category
     * to its number, so a lookup must go through the named field.
     */
    public static final long BESIDE_TOPIC_MAIN_CONSTELLATION = 92700005L;
    public static final long BESIDE_TOPIC_MAIN_GAME = 92700003L;
    public static final long BESIDE_TOPIC_MAIN_FOOD = 92700008L;
    public static final long BESIDE_TOPIC_MAIN_MOVIE = 92700002L;
    public static final long BESIDE_TOPIC_MAIN_MUSIC = 92700006L;
    public static final long BESIDE_TOPIC_MAIN_STROLL = 92700009L;
    public static final long BESIDE_TOPIC_MAIN_TRAVE = 92700007L;

    /**
     * Topic notices have their own 933 prefix, with CLEAR_ALL one above the base.
     */
    public static final long BESIDE_TOPIC_NOTICE = 93300000L;
    public static final long BESIDE_TOPIC_NOTICE_CLEAR_ALL = 93300001L;
    /***发表话题页面  93000000L ***/
    public static final long BESIDE_SEND_TOPIC_LIST = 93000000L;
    /**
     * The publish-topic actions take 93000001 to 93000007 in order, one for each kind of content
     * added or removed.
     */
    public static final long BESIDE_SEND_TOPIC_LIST_ADD_PICTURE = 93000001L; //添加图片
    public static final long BESIDE_SEND_TOPIC_LIST_ADD_AUDIO = 93000002L;//添加语音
    public static final long BESIDE_SEND_TOPIC_LIST_ADD_VIDEO = 93000003L;//添加视频
    public static final long BESIDE_SEND_TOPIC_LIST_ADD_EXPRESSION = 93000004L;//添加表情
    public static final long BESIDE_SEND_TOPIC_LIST_DELETE_MARKER = 93000005L;//删除地标
    public static final long BESIDE_SEND_TOPIC_LIST_ADD_CONTENT = 93000006L;//添加文字内容
    public static final long BESIDE_SEND_TOPIC_LIST_SEND_CLEAR = 93000007L;


    /***注册或修改马甲界面 93100000L ***/
    public static final long BESIDE_PERSONAL_TOPIC_SWITCH_STATUS = 93100001L;
    public static final long BESIDE_PERSONAL_TOPIC_EDIT_VEST = 93100002L;

    /***编辑马甲界面 93200000L***/
    public static final long BESIDE_EDIT_CEST_LIST = 93200000L;
    /**
     * The edit-vest ids run 93200001 to 93200003 after the 93200000 base; a new field would take
     * 93200004.
     */
    public static final long BESIDE_EDIT_CEST_LIST_CHANGE_HEAD = 93200001L;
    public static final long BESIDE_EDIT_CEST_LIST_CHANGE_NICKNAME = 93200002L;
    public static final long BESIDE_EDIT_CEST_LIST_CHANGE_SEX = 93200003L;
}
