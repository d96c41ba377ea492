/*
 * Creates and upgrades the app's local SQLite database through Android's SQLiteOpenHelper. The
 * nested name holders list fifteen tables, two views and three triggers. Both schema methods build
 * their SQL from these names, so a table is created and dropped under the same string. onCreate
 * runs when the file does not yet exist and builds the tables, the two views that left-join
 * dynamic and topic rows to the send queue by account and uuid, and the per-account draft trigger.
 * onUpgrade clears the whole schema and calls onCreate again, so an upgrade keeps no rows.
 */
package com.obvalin.beside.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.obvalin.beside.utils.prinofen.Account;
import com.obvalin.beside.utils.log.LogSystem;
import com.obvalin.beside.utils.log.LogUtils;

/**
 * Helper class for opening the beside database, create the tables of the database.
 */
public class BesideDatabase extends SQLiteOpenHelper {

    /**
     * Log tag passed to LogSystem in onCreate and to LogUtils in onUpgrade.
     */
    private static final String TAG = "BesideDatabase";
    /**
     * Name of the file the helper opens or creates in the app's database directory. A different
     * name would start an empty database and leave the old file where it is.
     */
    private static final String DATABASE_NAME = "beside.db";
    /**
     * Raising this number makes the helper call onUpgrade on the next open of an existing file.
     * With the check there at oldVersion < 11, a file at version 10 opened at 11 loses all its
     * rows. A file stamped higher than 11 reaches the helper's default downgrade handling, which
     * throws, since onDowngrade is not overridden.
     */
    private static final int DATABASE_VERSION = 11;
    private static final int NOTICE_COUNT_MAX = 20;
    private static final int TOPIC_COMMENT_COUNT_MAX = 10;
    /**
     * Table names shared by onCreate and onUpgrade. Renaming one without raising DATABASE_VERSION
     * leaves existing files with the table under its old name. This is because onCreate runs only
     * for a new file, and onUpgrade only when the stored version is lower.
     */
    interface Tables {

        /**
         * Comments tied to a broadcast by commentid and broadid, with the account in
         * login_user_id. The table has no unique constraint, so inserting the same comment twice
         * stores two rows.
         */
        String Comment = "comment";
        /**
         * Broadcast rows, which Dynamic_SendQueue joins to the send queue on login_user_id and
         * broadcastUuid. Here from_person_or_group defaults to -1. The view, however, reads that
         * column from sendqueue, along with groups, friendgroups and syncfriend. So a dynamic row
         * with no queue match shows null for them.
         */
        String Dynamic = "dynamic";
        /**
         * Topic rows, which Topic_SendQueue joins to sendqueue on login_user_id and topicUuid.
         * That view also carries the topic's _id.
         */
        String Topic = "topic";
        /**
         * Notice rows. login_user_id and most numeric fields default to 0, while parentid and
         * commentid have no default and stay null when not given.
         */
        String Notice = "notice";
        /**
         * Directory names with a creation time. UNIQUE (dirname) ON CONFLICT REPLACE makes a
         * second insert of the same name delete the first row and store a new one with a new _id.
         */
        String DirDB = "dirdb";
        /**
         * Media attachment rows, linked by broadcastUuid text and identified by attachmentUuid.
         * Only sendType and login_user_id have defaults (0), so the other columns are null unless
         * set.
         */
        String Attachment = "attachment";
        /**
         * Media entries keyed by url with ON CONFLICT REPLACE, which keeps one row per url:
         * inserting a url already present deletes the old row first. dirname is NOT NULL, so an
         * insert without it fails.
         */
        String MediaStore = "mediastore";
        /**
         * Outgoing items waiting to be sent. UNIQUE (time) ON CONFLICT REPLACE keeps one row per
         * time value, so if two items are queued with the same time, say 1000, only the later
         * insert remains. uuid and marker_name are NOT NULL, and an insert missing either fails.
         * Both views match on this table's uuid and login_user_id.
         */
        String SendQueue = "sendqueue";
        /**
         * Send type rows. UNIQUE (id) replaces an existing row with the same id on insert, and
         * name and content are NOT NULL.
         */
        String SendType = "sendtype";
        /**
         * Cached profile rows stored per login_user_id. There is no unique key, so the same userid
         * can appear more than once.
         */
        String PersonalInfo = "personal_info";
        /**
         * Comment drafts per account. draft_time has no default. The trigger's MIN skips nulls,
         * and an equality test with null never matches, so a draft without a draft_time is never
         * pruned. If none of an account's drafts has a draft_time, nothing is deleted and the
         * count can pass 20.
         */
        String CommentDraft = "comment_draft";
        /**
         * Person rows per account. isFriend defaults to -1, and the other columns default to null.
         */
        String Person = "person_list";
        /**
         * Group rows per account, stored under the table name group_list.
         */
        String Group = "group_list";
        /**
         * Topic types per account, identified by typeid.
         */
        String TopicType = "topic_type";
        /**
         * Vest rows per account with an is_use flag and no unique key.
         */
        String Vest = "vest";
    }

    /**
     * View names. Both views are LEFT JOINs, so every dynamic or topic row appears even without a
     * queue entry. A row that matches several queue entries appears once per match. SQLite views
     * are read-only unless INSTEAD OF triggers exist, and none is created here, so writes must go
     * to the base tables.
     */
    interface Views {
        /**
         * Dynamic columns combined with the queue's state, permission, categroy,
         * sendRequestBelong, length, bitrate and group fields. All of the queue fields are null
         * when no queue row has the same account and uuid.
         */
        String Dynamic_SendQueue = "dynamic_sendqueue";
        /**
         * Topic columns, including _id, combined with the queue's state and categroy. Those two
         * are null for topics with no matching queue row.
         */
        String Topic_SendQueue = "topic_sendqueue";
    }

    /**
     * Trigger names. onUpgrade drops all three with IF EXISTS, so each drop succeeds whether or
     * not that trigger is present.
     */
    interface Triggers {
        String Updata_Notice = "update_notice";
        /**
         * Fires after each insert into comment_draft. Once the count for the inserted row's account
         * passes 20, it deletes that account's draft or drafts with the oldest draft_time. For
         * example, the 21st draft removes the oldest one and leaves 20.
         */
        String Update_Comment_Draft = "update_comment_draft";
        String Update_Topic_Comment = "update_topic_comment";
    }


    /**
     * Nothing is opened here. The file is opened, and onCreate or onUpgrade runs, on the first
     * getWritableDatabase or getReadableDatabase call.
     */
    public BesideDatabase(Context context) {
        // A null CursorFactory makes queries return the framework's default cursors.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Builds the full schema for a new database, and is called again by onUpgrade. The draft
     * trigger counts and deletes by the login_user_id of the inserted row, so its count of 20
     * applies to each account. Its delete removes every row of that account with the smallest
     * draft_time, so ties lose more than one row.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // This logs the account id that is signed in while the schema is built.
        LogSystem.e(TAG, "===onCreate Account.getUserId===" + Account.getUserId());
        // notice
        db.execSQL("CREATE TABLE " + Tables.Notice + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
        // 当前主帐号
        + "login_user_id LONG DEFAULT 0," + "relatedtype INTEGER,"
        // 消息类型
        + "type INTEGER DEFAULT 0,"
        // 消息子类型
        + "subtype INTEGER DEFAULT 0," + "postid LONG DEFAULT 0," + "markid LONG DEFAULT 0," + "content TEXT,"
        // 消息作者
        + "author TEXT," + "mtitle TEXT," + "mauthorid LONG DEFAULT 0," + "mmarkname TEXT," + "msourcecontent TEXT,"
        + "mposttime LONG DEFAULT 0,"
        // 消息状态
        + "notice_status INTEGER DEFAULT 0," + "groupid LONG DEFAULT 0," + "groupuri TEXT," + "groupname TEXT," + "mportraiturl TEXT,"
        // 类型
        + "posttype INTEGER DEFAULT 0,"
        // 父id
        + "parentid LONG," +
        // 评论id
        "commentid LONG" + ")");

        // mediastore attachment dirs
        db.execSQL("CREATE TABLE " + Tables.MediaStore + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,url TEXT DEFAULT '' ,"
        // url 值唯一
        + "key TEXT DEFAULT '' ," + "dirname TEXT NOT NULL ,"
        // 类型
        + "type INTEGER DEFAULT 0 ," + "UNIQUE (url) ON CONFLICT REPLACE" + ")");

        // mediastore attachment dirs
        db.execSQL("CREATE TABLE " + Tables.DirDB + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
        + "dirname TEXT NOT NULL ," + "createtime INTEGER DEFAULT 0 ," + "UNIQUE (dirname) ON CONFLICT REPLACE" + ")");

        // sendtype
        db.execSQL("CREATE TABLE " + Tables.SendType + " (_id INTEGER PRIMARY KEY AUTOINCREMENT," + "id INTEGER DEFAULT 0 ,"
                + "level INTEGER DEFAULT 0 ," + "name TEXT NOT NULL ," + "content TEXT NOT NULL ," + "status INTEGER DEFAULT 0 ,"
                + "tag TEXT ," + "tag_hover TEXT ," + "type_from TEXT ," + "UNIQUE (id) ON CONFLICT REPLACE" + ")");

        // sendqueue 发送队列
        db.execSQL("CREATE TABLE " + Tables.SendQueue + " (_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "login_user_id LONG DEFAULT 0,"+
                "user_id LONG DEFAULT 0 ,"+
                "sendRequestBelong INTEGER ,"+
                "from_person_or_group INTEGER DEFAULT 0 ,"+
                "group_id LONG DEFAULT 0 ,"+
                "group_uri TEXT ,"+
                "uuid TEXT NOT NULL ," +
        // 状态
        "state INTEGER DEFAULT 0 ," +
        // 类别
        "categroy INTEGER ,"+
        // 发送时间
        "time LONG DEFAULT 0 ,"+
        "marker_id LONG DEFAULT 0 ,"+
        "marker_name TEXT NOT NULL ," +
        // 权限
        "permission INTEGER DEFAULT 0 ,"+
        // 内容类型
        "type INTEGER DEFAULT 0 ," +
        // 内容
        "content TEXT ,"+
        // 发送事件类型
        "send_event_type TEXT ," +
        // 重新发送的次数
        "retry_time INTEGER DEFAULT 0 ," +
        // 是否发送通知
        "send_notice INTEGER DEFAULT 0 ,"+
        // 视频附件uri
        "attachment_video TEXT ,"+
        // 图片附件uri
        "attachment_image TEXT ,"+
        // 时长
        "length LONG ,"+
        // 比特率
        "bitrate INTEGER ,"+
        // 话题名称
        "topic_title TEXT ,"+
        // 话题类型
        "topic_type_id INTEGER ,"+
        // 马甲ID
        "topic_vest INTEGER ," +
        "groups TEXT ,"+
        "friendgroups TEXT ,"+
        "syncfriend INTEGER DEFAULT 0 ,"+
        // 广播类型
        "broadcasttype INTEGER DEFAULT 0 ,"+
        "UNIQUE (time) ON CONFLICT REPLACE" +
        ")");

        // dynamic 动态表
        db.execSQL("CREATE TABLE " + Tables.Dynamic + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"+
        "broadid LONG DEFAULT 0 ,"+
        // 类型
        "broadtype int ,"+
        // 是否自己
        "isown int ," +
        // 该动态评论总数
        "comments INTEGER DEFAULT 0 ," +
        // 广播内容
        "content TEXT ,"+
        "markerid LONG ,"+
        "markername TEXT ,"+
        // 用户头像
        "portraituri TEXT ,"+
        "username TEXT ,"+
        "userid LONG ,"+
        // 发送时间
        "time LONG ,"+
        // 开始时间
        "startime LONG ,"+
        // 距离
        "distance TEXT ,"+
        // 纬度
        "lat TEXT ,"+
        // 经度
        "longt TEXT ,"+
        // 地址位置
        "markerAddress TEXT ,"+
        // 广播发送结果
        "broadcastResult INTEGER ,"+
        // uuid
        "broadcastUuid TEXT ,"+
        "broadcastBelong INTEGER ,"+
        "login_user_id LONG ,"+
        // 多媒体链接
        "datauri_all TEXT ,"+
        // 多媒体小图链接
        "thumburi_s_all TEXT ,"+
        // 多媒体中图链接
        "thumburi_m_all TEXT ,"+
        "groupid LONG ,"+
        "grouplogicpool LONG ,"+
        "groupname TEXT ,"+
        "groupuri TEXT ,"+
        // 是否已关注
        "isattention INTEGER ,"+
        // 是否点赞
        "ispraise INTEGER ,"+
        // 是否屏蔽
        "isshield INTEGER ,"+
        // 是否黑名单
        "isblack INTEGER ,"+
        //本地权限
        "range INTEGER ,"+
        // 圈子权限
        "grouprange INTEGER ,"+
        // 点赞数
        "praisecount TEXT ,"+
        //广播圈子
        "groups TEXT ,"+
        //局部广播范围
        "bdrange TEXT,"+
        "groupbdrange TEXT,"+
        "friendgroups TEXT ,"+
        //是否同步好友
        "syncfriend INTEGER DEFAULT 0 ,"+
        // 关联卡片列表
        "json_cards TEXT ,"+
        // 点赞列表
        "json_praises TEXT ,"+
        // 广播类型
        "broadcasttype INTEGER DEFAULT 0 ,"+
        "from_person_or_group INTEGER DEFAULT -1 ,"+
        "type_all TEXT "+")");

        // comment 评论表
        db.execSQL("CREATE TABLE " + Tables.Comment + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"+
                // 评论id
                "commentid LONG ,"+
                // 广播id
                "broadid LONG ,"+
                // 内容
                "content TEXT ,"+
                // 该条评论发送结果
                "status INTEGER ,"+
                // 该条评论是否来自自己
                "commentBelong INTEGER ,"+
                // 评论时间
                "time LONG ," +
                //主帐号ID，登陆人ID
                "login_user_id LONG ," +
                "strtime TEXT ,"+
                // 是否自己
                "isown INTEGER ," +
                // 头像
                "portraituri TEXT ," +
                "id LONG ," +
                // 当前maker id
                "markerid LONG ,"+
                // 当前user id
                "userid LONG ,"+
                // 当前maker名
                "markername TEXT ,"+
                // sid
                "sid LONG ,"+
                // 圈子id
                "groupid LONG ,"+
                // 圈子 pool
                "grouplogicpool LONG ,"+
                // 父用户id
                "parentuid LONG ,"+
                // 父用户名称
                "parentusername TEXT ,"+
                //这条评论的用户名称
                "username TEXT "+")");


        //personal_info 个人资料缓存用的表
        db.execSQL("CREATE TABLE " + Tables.PersonalInfo + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"+
                "login_user_id LONG DEFAULT 0,"+
                "userid INTEGER ,"+
                "nickname TEXT ,"+
                "age INTEGER ,"+
                "distance TEXT ,"+
                "mood TEXT ,"+
                "portraituri TEXT ,"+
                "sex TEXT ,"+
                "sid LONG ,"+
                "constellation TEXT ,"+
                "userregion TEXT ,"+
                "originalUri TEXT ,"+
                "thumbUri TEXT ,"+
                "isFriend INTEGER "+
                ")");

        // comment_draft 评论草稿箱文件表
        db.execSQL("CREATE TABLE " + Tables.CommentDraft + "(_id INTEGER PRIMARY KEY AUTOINCREMENT,"+
                "login_user_id LONG DEFAULT 0,"+// 主帐号
                "comment_id LONG DEFAULT 0,"+ // 评论id
                "broadcast_id LONG DEFAULT 0,"+ // 广播id
                "draft_message TEXT,"+//内容
                "draft_time LONG "+ ")");

        // attachment 多媒体文件库
        db.execSQL("CREATE TABLE " + Tables.Attachment + "(_id INTEGER PRIMARY KEY AUTOINCREMENT,"+
                "login_user_id LONG DEFAULT 0,"+
                "broadcastUuid TEXT,"+// 广播ID
                "attachmentUuid TEXT," +// 多媒体文件ID
                "datauri TEXT,"+
                "hdImageUri TEXT,"+// 高清图片URI
                "thumburi_s TEXT,"+// 缩率图small
                "thumburi_m TEXT,"+// 缩率图medium
                "type INTEGER,"+// 附件类型
                "status INTEGER,"+// 发送状态
                "retryTime INTEGER,"+
                "sendType INTEGER DEFAULT 0,"+//发送类型
                "localAttachmentUri TEXT,"+//手机端保存的图片或者缩略图URI
                "localThumbUri TEXT,"+
                "localType INTEGER,"+
                "length LONG,"+// 时长
                "bitrate INTEGER,"+//码率
                "height INTEGER,"+
                "width INTEGER"+")");

        //视图 dynamic_sendqueue 由动态表和发送队列表联合创建的视图

        db.execSQL(new StringBuilder()
        .append("CREATE VIEW ").append(Views.Dynamic_SendQueue)
        .append(" AS SELECT ")
        .append(Tables.SendQueue).append(".").append("state").append(", ")
        .append(Tables.SendQueue).append(".").append("permission").append(", ")
        .append(Tables.SendQueue).append(".").append("categroy").append(", ")
        .append(Tables.SendQueue).append(".").append("sendRequestBelong").append(", ")
        .append(Tables.SendQueue).append(".").append("length").append(", ")
        .append(Tables.SendQueue).append(".").append("bitrate").append(", ")
        .append(Tables.SendQueue).append(".").append("groups").append(", ")
        .append(Tables.SendQueue).append(".").append("friendgroups").append(", ")
        .append(Tables.SendQueue).append(".").append("syncfriend").append(", ")
        .append(Tables.SendQueue).append(".").append("from_person_or_group").append(", ")

        .append(Tables.Dynamic).append(".").append("broadid").append(", ")
        .append(Tables.Dynamic).append(".").append("broadtype").append(", ")
        .append(Tables.Dynamic).append(".").append("isown").append(", ")
        .append(Tables.Dynamic).append(".").append("comments").append(", ")
        .append(Tables.Dynamic).append(".").append("content").append(", ")
        .append(Tables.Dynamic).append(".").append("markerid").append(", ")
        .append(Tables.Dynamic).append(".").append("markername").append(", ")
        .append(Tables.Dynamic).append(".").append("portraituri").append(", ")
        .append(Tables.Dynamic).append(".").append("username").append(", ")
        .append(Tables.Dynamic).append(".").append("userid").append(", ")
        .append(Tables.Dynamic).append(".").append("time").append(", ")
        .append(Tables.Dynamic).append(".").append("startime").append(", ")
        .append(Tables.Dynamic).append(".").append("distance").append(", ")
        .append(Tables.Dynamic).append(".").append("lat").append(", ")
        .append(Tables.Dynamic).append(".").append("longt").append(", ")
        .append(Tables.Dynamic).append(".").append("markerAddress").append(", ")
        .append(Tables.Dynamic).append(".").append("broadcastResult").append(", ")
        .append(Tables.Dynamic).append(".").append("broadcastUuid").append(", ")
        .append(Tables.Dynamic).append(".").append("broadcastBelong").append(", ")
        .append(Tables.Dynamic).append(".").append("login_user_id").append(", ")
        .append(Tables.Dynamic).append(".").append("datauri_all").append(", ")
        .append(Tables.Dynamic).append(".").append("thumburi_s_all").append(", ")
        .append(Tables.Dynamic).append(".").append("thumburi_m_all").append(", ")
        .append(Tables.Dynamic).append(".").append("groupid").append(", ")
        .append(Tables.Dynamic).append(".").append("grouplogicpool").append(", ")
        .append(Tables.Dynamic).append(".").append("groupname").append(", ")
        .append(Tables.Dynamic).append(".").append("groupuri").append(", ")
        .append(Tables.Dynamic).append(".").append("isattention").append(",")
        .append(Tables.Dynamic).append(".").append("ispraise").append(",")
        .append(Tables.Dynamic).append(".").append("isshield").append(",")
        .append(Tables.Dynamic).append(".").append("isblack").append(",")
        .append(Tables.Dynamic).append(".").append("range").append(",")
        .append(Tables.Dynamic).append(".").append("praisecount").append(",")
        .append(Tables.Dynamic).append(".").append("json_cards").append(",")
        .append(Tables.Dynamic).append(".").append("json_praises").append(",")
        .append(Tables.Dynamic).append(".").append("bdrange").append(",")
        .append(Tables.Dynamic).append(".").append("broadcasttype").append(",")
        .append(Tables.Dynamic).append(".").append("type_all")
        .append(" FROM ")
        .append(Tables.Dynamic).append(" AS ").append(Tables.Dynamic)
        .append(" LEFT JOIN ")
        .append(Tables.SendQueue).append(" AS ").append(Tables.SendQueue)
        // 动态表和发送队列表通过登录账号和uuid连接
        .append(" ON (")
        .append(Tables.Dynamic).append(".").append("login_user_id").append(" = ")
        .append(Tables.SendQueue).append(".").append("login_user_id").append(" AND ")
        .append(Tables.Dynamic).append(".").append("broadcastUuid").append(" = ")
        .append(Tables.SendQueue).append(".").append("uuid").append(");").toString());


        //个人
        db.execSQL("CREATE TABLE " + Tables.Person +
                "(_id INTEGER PRIMARY KEY AUTOINCREMENT,"+
                "login_user_id LONG,"+
                "userid LONG,"+
                "nickname TEXT,"+
                "sex LONG,"+
                "portraituri TEXT,"+
                "constellation TEXT,"+
                "distance TEXT,"+
                "isFriend INTEGER DEFAULT -1,"+
                "age LONG,"+
                "longt LONG," +
                "lat LONG," +
                "mood TEXT,"+
                "sid LONG"+
                ")");

        //圈子
        db.execSQL("CREATE TABLE " + Tables.Group +
                "(_id INTEGER PRIMARY KEY AUTOINCREMENT,"+
                "login_user_id LONG,"+
                "userid LONG,"+
                "groupid LONG,"+
                "groupuri TEXT,"+
                "groupname TEXT,"+
                "belong INTEGER,"+
                "identity INTEGER,"+
                "portraiturl TEXT,"+
                "category TEXT,"+
                "members LONG,"+
                "samefriends TEXT,"+
                "notice TEXT,"+
                "introduction TEXT,"+
                "markerid LONG,"+
                "markername TEXT,"+
                "distance TEXT,"+
                "lastBroadName TEXT,"+
                "lastBroadContent TEXT"+
                ")");

        //马甲
        db.execSQL("CREATE TABLE " + Tables.Vest +
                "(_id INTEGER PRIMARY KEY AUTOINCREMENT,"+
                "id LONG,"+
                "name TEXT,"+
                "gender INTEGER,"+
                "portraiturl TEXT,"+
                "is_use INTEGER,"+
                "login_user_id LONG"+
                ")");

        //话题类型
        db.execSQL("CREATE TABLE " + Tables.TopicType +
                "(_id INTEGER PRIMARY KEY AUTOINCREMENT,"+
                "login_user_id LONG,"+
                "typeid INTEGER,"+
                "typename TEXT,"+
                "typeimgurl TEXT,"+
                "typepath INTEGER"+
                ")");


        //话题
        db.execSQL("CREATE TABLE " + Tables.Topic +
                "(_id INTEGER PRIMARY KEY AUTOINCREMENT,"+
                // 本地账号
                "login_user_id LONG," +
                // 话题id
                "id LONG,"+
                "typeid LONG,"+
                // 回复总数
                "comments INTEGER,"+
                // 是不是自己
                "isown INTEGER,"+
                // 标题
                "title TEXT,"+
                "content TEXT,"+
                "markerid LONG,"+
                "markername TEXT,"+
                "portraituri TEXT," +
                // 发送时间
                "time LONG," +
                "strtime TEXT,"+
                "distance TEXT,"+
                // 用户名
                "username TEXT,"+
                "userid LONG,"+
                "ishot INTEGER,"+
                // 浏览量
                "browsers TEXT,"+
                // 图片
                "datauri_all TEXT,"+
                "thumburi_s_all TEXT,"+
                "thumburi_m_all TEXT,"+
                "type_all TEXT,"+
                // 马甲使用
                "vest INTEGER,"+
                "topicUuid TEXT ,"+
                // 第几页
                "page INTEGER,"+
                //状态
                "state INTEGER,"+
                //类别
                "categroy TEXT ,"+
                //圈子信息
                "group_info_json TEXT,"+
                "parentid LONG"+
                ")");

        //话题视图
        db.execSQL("CREATE VIEW " + Views.Topic_SendQueue +
                " AS SELECT "+
                Tables.SendQueue + "." + "state" + ", "+
                Tables.SendQueue + "." + "categroy" + ", "+
        Tables.Topic + "." + "_id" + ", "+
        Tables.Topic + "." + "login_user_id" + ", "+
        Tables.Topic + "." + "id" + ", "+
        Tables.Topic + "." + "typeid" + ", "+
        Tables.Topic + "." + "comments" + ", "+
        Tables.Topic + "." + "isown" + ", "+
        Tables.Topic + "." + "title" + ", "+
        Tables.Topic + "." + "content" + ", "+
        Tables.Topic + "." + "markerid" + ", "+
        Tables.Topic + "." + "markername" + ", "+
        Tables.Topic + "." + "portraituri" + ", "+
        Tables.Topic + "." + "time" + ", "+
        Tables.Topic + "." + "strtime" + ", "+
        Tables.Topic + "." + "distance" + ", "+
        Tables.Topic + "." + "username" + ", "+
        Tables.Topic + "." + "userid" + ", "+
        Tables.Topic + "." + "ishot" + ", "+
        Tables.Topic + "." + "browsers" + ", "+
        Tables.Topic + "." + "vest" + ", "+
        Tables.Topic + "." + "page" + ", "+
        //图片
        Tables.Topic + "." + "datauri_all" + ", "+
        Tables.Topic + "." + "thumburi_s_all" + ", "+
        Tables.Topic + "." + "thumburi_m_all" + ", "+
        Tables.Topic + "." + "type_all" + ", "+

        Tables.Topic + "." + "topicUuid" + ", "+
        Tables.Topic + "." + "group_info_json" + ", "+
        Tables.Topic + "." + "parentid"
        + " FROM "+ Tables.Topic + " AS " + Tables.Topic
        +" LEFT JOIN "+ Tables.SendQueue + " AS " + Tables.SendQueue
        +" ON (" +
        Tables.Topic +"."+ "login_user_id" +" = "+ Tables.SendQueue +"."+ "login_user_id" +" AND "+
        Tables.Topic +"."+ "topicUuid" +" = "+ Tables.SendQueue +"."+ "uuid" +");"
        );

        // 每个账号最多保留20条草稿，超过时删除最早的一条
        db.execSQL("CREATE TRIGGER " + Triggers.Update_Comment_Draft +
                " AFTER INSERT ON " + Tables.CommentDraft +
                " WHEN (SELECT COUNT(*) FROM " + Tables.CommentDraft + " WHERE " + "login_user_id" + " = NEW.login_user_id" +
                ") > "+ 20 +
                " BEGIN DELETE FROM " + Tables.CommentDraft +
                " WHERE login_user_id = NEW.login_user_id AND draft_time = (SELECT MIN(draft_time) FROM " + Tables.CommentDraft +
                " WHERE login_user_id = NEW.login_user_id); "+
                "END;"
                );

    }

    /**
     * Runs when the stored version is below DATABASE_VERSION. SQLiteOpenHelper calls it inside a
     * transaction and records the new version only after it returns. If any statement throws, the
     * version stays old and the next open tries again.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Logs both versions before any change, for example from 10 to 11.
        LogUtils.LOGD(TAG, "onUpgrade() from " + oldVersion + " to " + newVersion);

        // Every version before 11 is rebuilt from nothing, and with DATABASE_VERSION at 11 this
        // covers every upgrade the helper can request. If the version is raised to 12, a file at
        // 11 fails this test and keeps its schema unchanged.
        if (oldVersion < 11) {
            // Warns that all cached rows are about to be lost.
            LogUtils.LOGW(TAG, "Destroying old data during upgrade");
            // Tables are dropped first. No foreign keys link them, so their order among themselves
            // does not matter.
            db.execSQL("DROP TABLE IF EXISTS " + Tables.Notice);
            db.execSQL("DROP TABLE IF EXISTS " + Tables.MediaStore);
            db.execSQL("DROP TABLE IF EXISTS " + Tables.DirDB);
            db.execSQL("DROP TABLE IF EXISTS " + Tables.SendType);
            db.execSQL("DROP TABLE IF EXISTS " + Tables.SendQueue);
            db.execSQL("DROP TABLE IF EXISTS " + Tables.Dynamic);
            db.execSQL("DROP TABLE IF EXISTS " + Tables.Comment);
            db.execSQL("DROP TABLE IF EXISTS " + Tables.PersonalInfo);
            // SQLite deletes a table's triggers along with it, so the draft trigger is already
            // gone after this drop. That is why the DROP TRIGGER below needs IF EXISTS.
            db.execSQL("DROP TABLE IF EXISTS " + Tables.CommentDraft);
            db.execSQL("DROP TABLE IF EXISTS " + Tables.Attachment);
            db.execSQL("DROP TABLE IF EXISTS " + Tables.Person);
            db.execSQL("DROP TABLE IF EXISTS " + Tables.Group);
            db.execSQL("DROP TABLE IF EXISTS " + Tables.Vest);
            db.execSQL("DROP TABLE IF EXISTS " + Tables.Topic);
            db.execSQL("DROP TABLE IF EXISTS " + Tables.TopicType);
            // IF EXISTS keeps these from failing when a trigger was never created or was removed
            // with its table.
            db.execSQL("DROP TRIGGER IF EXISTS " + Triggers.Updata_Notice);
            db.execSQL("DROP TRIGGER IF EXISTS " + Triggers.Update_Comment_Draft);
            db.execSQL("DROP TRIGGER IF EXISTS " + Triggers.Update_Topic_Comment);
            // Views are not removed with their tables, and onCreate issues CREATE VIEW without IF
            // NOT EXISTS. Both views must therefore be dropped before onCreate runs, or it would
            // fail on an existing name.
            db.execSQL("DROP VIEW IF EXISTS " + Views.Dynamic_SendQueue);
            db.execSQL("DROP VIEW IF EXISTS " + Views.Topic_SendQueue);
            // The schema is recreated at the current version with empty tables. The draft trigger
            // is rebuilt to cap each account's drafts separately.
            onCreate(db);
        }

    }

}
