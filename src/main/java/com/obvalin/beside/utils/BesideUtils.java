package com.obvalin.beside.utils;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.Build;
import android.os.Environment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obvalin.beside.application.BesideInitUtil;
import com.obvalin.beside.json.response.ShareBroadcastJson;
import com.obvalin.beside.model.BroadCastNews;
import com.obvalin.beside.model.LongModel;
import com.obvalin.beside.model.PersonInfo;
import com.obvalin.beside.model.PraisesData;
import com.obvalin.beside.model.SendRequest;
import com.obvalin.beside.model.SendType;
import com.obvalin.beside.model.ShareCards;
import com.obvalin.beside.provider.BesideContract;
import cn.com.prinofen.view.gif.EmotionParserV5;
import com.obvalin.beside.utils.prinofen.Account;
import com.obvalin.beside.utils.log.LogSystem;
import com.obvalin.beside.utils.sql.HappySQL;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 工具类 用来存放一些不好归类的函数
 */
public class BesideUtils {
    private static final String TAG = "BesideUtils";

    /**
     * 比较 profile列表
     *
     * @param a SendType 数组
     * @param b SendType 数组
     * @return 两个数组长度相同且逐项相等时返回true
     */
    public static boolean SendTypeEquals(SendType[] a, SendType[] b) {
        // Also covers both arrays being null.
        if (a == b) {
            return true;
        }
        if (a == null || b == null) {
            return false;
        }

        int length = a.length;
        // A length mismatch is rejected before any element is read.
        if (b.length != length) {
            return false;
        }

        for (int i = 0; i < length; i++) {
            final SendType first = a[i];
            final SendType second = b[i];

            // A null entry matches only a null entry at the same index.
            if (first == null) {
                if (second != null) {
                    return false;
                }
            } else {
                if (second == null || first.id != second.id || first.level != second.level
                    || first.status != second.status) {
                    return false;
                }

                // name and content are compared with equals on the entry from a, after the id,
                // level and status checks.
                if (!first.name.equals(second.name) || !first.content.equals(second.content)) {
                    return false;
                }
            }
        }

        return true;
    }

    public static boolean isSdcardReady() {
        // Only MEDIA_MOUNTED counts as ready, so read-only media reports false.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * 是否有新动态
     * relatedtype: 2群 , 1联系人
     *
     * @param context
     * @return
     */
    public static String hasNewDynamic(Context context) {

        Cursor cursor = null;
        String portraitUri = null;
        try {
            // Returns null when there is no unread subtype-1 contact notice or the query fails.
            // Returns "" when the newest such notice has no portrait, so callers can tell "none"
            // (null) from "some" (non-null).
            cursor = context.getContentResolver().query(BesideContract.NoticeDB.CONTENT_URI, null,
                "relatedtype=? and notice_status=? and subtype=? ",
                new String[] {"1", "0", "1"},
                "mposttime desc");

            if (cursor != null && cursor.moveToFirst()) {
                portraitUri =
                    cursor.getString(cursor.getColumnIndex("mportraiturl"));
                if (portraitUri == null) {
                    portraitUri = "";
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        Log.i(TAG, "=hasNewDynamic=portraitUri=" + portraitUri);

        return portraitUri;

    }

    /**
     * 判断是否有新的通知
     *
     * @param context
     * @return
     */
    public static boolean hasNewNotification(Context context) {

        Cursor cursor = null;
        boolean flag = false;
        int unReadCount = 0;

        try {

            // Any matching row makes the result true. A failed query is swallowed and reads as
            // false.
            cursor = context.getContentResolver().query(
                BesideContract.NoticeDB.CONTENT_URI,
                null,
                "notice_status =0 and subtype in (2,3,6,7)", null, null);

            if (cursor != null) {

                if (cursor.moveToFirst()) {
                    unReadCount = cursor.getCount();

                }
            }

        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        if (unReadCount != 0) {
            flag = true;
        } else {
            flag = false;
        }

        return flag;

    }

    /**
     * 当前唯一群是否有新动态
     *
     * @param context
     * @return
     */
    public static String hasNewGroupDynamic(Context context) {

        String portraitUrl = null;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(
                BesideContract.NoticeDB.CONTENT_URI,
                null,
                "relatedtype=2 and notice_status =0 and subtype=5", null, "mposttime desc");


            Map<String, Integer> numberMap = new HashMap<String, Integer>();
            if (cursor != null) {

                // Starting from before the first row, moveToNext visits every row. For example,
                // groupuri values A, B, A give A=2 and B=1. A null groupuri is counted under the
                // null key.
                while (cursor.moveToNext()) {

                    String groupuri = cursor.getString(cursor
                        .getColumnIndex("groupuri"));
                    if (numberMap.containsKey(groupuri)) {
                        numberMap.put(groupuri, numberMap.get(groupuri) + 1);
                    } else {
                        numberMap.put(groupuri, 1);
                    }


                }
                // 把每次新动态分群存放在rawcontact表中
                for (Map.Entry<String, Integer> entry : numberMap.entrySet()) {

                    // This pushes every group's count on each call. If it throws, the catch below
                    // leaves portraitUrl null.
                    BesideInitUtil.getBesideInitUtilInstance().updateNewBroadcastCount(
                        entry.getKey(), entry.getValue());
                }

            }

            // The counting loop left the cursor past the last row, so it must be rewound to reach
            // the newest row. Null and "" mean the same here as in hasNewDynamic.
            if (cursor != null && cursor.moveToFirst()) {
                portraitUrl = cursor
                    .getString(cursor.getColumnIndex("mportraiturl"));
                if (portraitUrl == null) {
                    portraitUrl = "";
                }
            }

        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        Log.i(TAG, "=hasNewGroupDynamic=portraitUrl=" + portraitUrl);

        return portraitUrl;

    }

    /**
     * 分群页面是否有新的广播
     *
     * @param context
     * @param groupUri
     * @return
     */
    public static boolean hasNewGroupPageDynamic(Context context, String groupUri) {

        Cursor cursor = null;
        boolean flag = false;
        try {
            // 有新广播
            cursor = context.getContentResolver().query(
                BesideContract.NoticeDB.CONTENT_URI,
                null,
                "relatedtype=2 and notice_status =0 and subtype =5 and groupuri like ?",
                new String[] {String.valueOf(groupUri)}, "mposttime desc");

            if (cursor != null) {

                if (cursor.moveToFirst()) {
                    // Only whether a row exists matters. A failed query leaves the result false.
                    flag = true;
                } else {
                    flag = false;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        Log.i(TAG, "=hasNewGroupPageDynamic=flag=" + flag);

        return flag;

    }

    // 是否有新的话题评论
    public static int hasNewTopicNotice(Context context) {

        Cursor cursor = null;
        int unReadCount = 0;

        try {
            cursor = context.getContentResolver().query(
                BesideContract.NoticeDB.CONTENT_URI,
                null,
                "notice_status =0 and subtype =9 and posttype >0", null, null);

            if (cursor != null) {

                if (cursor.moveToFirst()) {
                    // Returns the number of unread topic notices, 0 when there are none or the
                    // query fails.
                    unReadCount = cursor.getCount();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        Log.i(TAG, "=hasNewTopicNotice=unReadCount=" + unReadCount);

        return unReadCount;

    }

    /**
     * 将SendRequest转换成BroadCastNews
     *
     * @param sendRequest
     * @return
     */
    public static BroadCastNews changeSendRequestToBroadCastNews(SendRequest sendRequest) {

        BroadCastNews broadCastNews = new BroadCastNews();
        // The author's id, name and portrait come from the logged-in Account, not from the
        // request.
        broadCastNews.userid = Account.getUserId();
        broadCastNews.broadcastUuid = sendRequest.uuid;
        broadCastNews.content = sendRequest.content;
        broadCastNews.username = Account.getUserName();
        broadCastNews.comments = 0;
        broadCastNews.markerid = sendRequest.marker_id;
        // 地理位置
        if (sendRequest.marker_id != -1L) {
            broadCastNews.markername = sendRequest.marker_name;
        }
        // The cast keeps only the low 8 bits of type. For example, 300 becomes 44.
        broadCastNews.broadtype = (byte) sendRequest.type;
        broadCastNews.time = sendRequest.time;

        broadCastNews.portraituri = Account.getLoginUserPhotoUri();

        broadCastNews.attachment = sendRequest.attachments;
        broadCastNews.broadcastResult = sendRequest.state;

        return broadCastNews;

    }

    /**
     * 将BroadCastNews转换成SendRequest，为了再发
     *
     * @param broadCastNews
     * @return
     */
    public static SendRequest changeBroadCastNewsToSendRequest(BroadCastNews broadCastNews,
        int userId, long time, String uuid) {

        SendRequest sendRequest = new SendRequest(userId, broadCastNews.state,
            broadCastNews.markerid, broadCastNews.groupid, broadCastNews.groupuri,
            broadCastNews.markername, broadCastNews.permission, broadCastNews.broadtype,
            broadCastNews.content, 1, "null", 0, 0, broadCastNews.sendRequestBelong,
            broadCastNews.attachment, broadCastNews.groups, broadCastNews.friendgroups,
            broadCastNews.syncfriend, broadCastNews.broadcasttype);
        // These assignments take the category, uuid, time and user id from broadCastNews, so the
        // resent request keeps the original broadcast's identity.
        sendRequest.categroy = broadCastNews.categroy;
        sendRequest.uuid = broadCastNews.broadcastUuid;
        sendRequest.time = broadCastNews.time;
        sendRequest.user_id = broadCastNews.userid;
        return sendRequest;
    }

    public static String toJson(long[] value) {
        LongModel m = new LongModel();
        // Wrapped in LongModel so the array is stored under the field lang. JsonToLong reads the
        // same shape back.
        m.lang = value;
        return new Gson().toJson(m);
    }

    public static long[] JsonToLong(String json) {
        LongModel value = new Gson().fromJson(json, LongModel.class);
        // Returns null when the JSON parses to nothing or has no lang.
        if (value != null && value.lang != null) {
            return value.lang;
        }
        return null;
    }

    public static String shareCardsToJson(ArrayList<ShareCards> value) {
        return new Gson().toJson(value);
    }

    public static String praisesDataToJson(ArrayList<PraisesData> value) {
        return new Gson().toJson(value);
    }

    public static ArrayList<ShareCards> jsonToShareCards(String json) {
        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
        // ShareCards objects rather than maps.
        Type type = new TypeToken<ArrayList<ShareCards>>() {}.getType();
        return new Gson().fromJson(json, type);

    }

    public static ArrayList<PraisesData> jsonToPraisesData(String json) {
        LogSystem.d("hd", json);
        Type type = new TypeToken<ArrayList<PraisesData>>() {}.getType();
        return new Gson().fromJson(json, type);

    }

    public static ShareBroadcastJson JsonToShareBroadCast(String json) {
        return new Gson().fromJson(json, ShareBroadcastJson.class);
    }

    /**
     * For names A and B with praiseCount 7, the result is "@ A,B 等7人赞". The suffix depends only on
     * praiseCount, not on the list size.
     */
    public static String buildPraisesList2String(ArrayList<PraisesData> list, int praiseCount) {
        String praiseString = "@ ";
        for (PraisesData data : list) {
            praiseString += data.name + ",";
        }
        // Drops the trailing comma. An empty list leaves just "@".
        praiseString = praiseString.substring(0, praiseString.length() - 1);
        if (praiseCount > 5) {
            praiseString += " 等" + praiseCount + "人赞";
        }
        return praiseString;
    }

    /**
     * 转换飞信表情
     *
     * @param text
     * @param view 类似TextView/EditText之类可以setText的地方
     * @return return a Spannable that already has the prinofen expression
     */
    public static Spannable changePrinofenExpression(Activity activity, String text, TextView view) {
        SpannableString spanText = new SpannableString(text);
        EmotionParserV5 parser = EmotionParserV5.getInstance(activity.getApplicationContext());
        parser.addSmiley(spanText, 2);
        return spanText;
    }



    /**
     * 获取用户昵称
     *
     * @param context
     * @return
     */
    public static String getUserName(Context context) {
        String userName = Account.getUserName();
        if (TextUtils.isEmpty(userName)) {
            // Falls back to the locally stored profile when Account has no name. The result can
            // still be null or empty.
            Object result = HappySQL.sql2VO(context.getContentResolver(),
                BesideContract.PersonalInforDB.buildPersonalInfoUri(String.valueOf(Account.getUserId())),
                PersonInfo.class);
            if (result != null && result instanceof PersonInfo) {
                userName = ((PersonInfo) result).nickname;
            }
        }
        return userName;
    }

    public static String strToBase64(String str) {
        String base64Str = null;
        // Null or empty input returns null rather than an empty string.
        if (str != null && str.length() != 0) {

            try {
                byte[] strByte = str.getBytes("UTF-8");
                // Base64.DEFAULT wraps the output at 76 characters and adds a trailing newline.
                byte[] base64Byte = Base64.encode(strByte, 0, strByte.length, Base64.DEFAULT);
                base64Str = new String(base64Byte, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return base64Str;
    }

    public static String base64ToStr(String base64Str) {
        String str = null;
        if (base64Str != null && base64Str.length() != 0) {

            try {
                byte[] base64Byte = base64Str.getBytes("UTF-8");
                // Malformed Base64 throws IllegalArgumentException, which this catch does not
                // handle.
                byte[] strByte = Base64.decode(base64Byte, 0, base64Byte.length, Base64.DEFAULT);
                str = new String(strByte, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return str;
    }

    public static String BroadCastToString(BroadCastNews sharecontent) {

        StringBuffer shareStr = new StringBuffer();
        shareStr.append("<OBJECT ").append("type=\"OUT_CARD\";");
        shareStr.append("name=\"\";");
        shareStr.append("source=\"身边\";");
        shareStr.append("object-text-value=\"你的好友给你分享了动态\";");
        shareStr.append("desc=\"" + sharecontent.content + "\";");
        shareStr.append("thumb=\"" + sharecontent.thumburi_s_all + "\";");

        shareStr.append("url=\"");
        ShareBroadcastJson jsonString = new ShareBroadcastJson();
        jsonString.sharecontent = sharecontent;

        // A group broadcast is shared with sharetype 2. Every other belong uses 1.
        if (sharecontent.broadcastBelong == BesideContract.DynamicDB.DYNAMIC_BELONG_GROUP) {
            jsonString.sharetype = 2;
        } else {
            jsonString.sharetype = 1;
        }

        // The url attribute holds the Base64 of the JSON-encoded ShareBroadcastJson.
        shareStr.append(strToBase64(new Gson().toJson(jsonString))).append("\";>");
        shareStr.append("你的好友给你分享了动态").append("</OBJECT>");

        return shareStr.toString();

    }

    /**
     * <p>
     * Fixed Sony Ericsson Dialog&PopWindow Host Window Token ERROR
     * </p>
     *
     * @param view should be your dialog view or popupwindow view;
     * @param viewForPrepare a View in the activity from which you want to popup
     *            a dialog or a pop-up window; it is added back to the parent
     *            before the view. "** it should be a visible/non-gone view **"
     */
    public static void fixSonyEricsson(View view, View viewForPrepare) {
        // for debugging
        LogSystem.d("hd", "MODEL = " + Build.MODEL.toString());

        /*
         * Condition is only for Sony Ericsson X10i & LT26i
         * Model=X10i
         * Model=LT26i
         */
        if (Build.MANUFACTURER.equals("Sony Ericsson")
            && (Build.MODEL.equals("X10i") || Build.MODEL.equals("LT26i"))) {

            // customized views should be removed and added again in the 'tree'
            if (view.getParent() != null) {
                ViewGroup parentView = (ViewGroup) view.getParent();
                // Every child of the parent is removed. Afterwards the parent holds exactly
                // viewForPrepare followed by view.
                parentView.removeAllViews();
                parentView.addView(viewForPrepare);// do not remove
                parentView.addView(view);
                parentView.invalidate();
            }
        }
    }

    public static PraisesData buildMyPraise(Context context) {

        PraisesData mData = new PraisesData();
        // The name goes through getUserName, so it uses the same profile fallback.
        mData.name = getUserName(context);
        mData.userid = Account.getUserId();
        return mData;
    }
}
