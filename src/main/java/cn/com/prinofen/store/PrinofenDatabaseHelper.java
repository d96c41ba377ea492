/*
 * Defines and upgrades the app's local SQLite schema through one process-wide SQLiteOpenHelper at
 * schema version 14. On first creation, onCreate builds every table, three of them through
 * builders that take the table name, and then the two views that join messages to rich-text rows
 * and contacts to their group memberships. On a version change, onUpgrade either adds one column
 * (from version 13) or drops every table and rebuilds it empty. Both branches then drop and
 * recreate the views so they match the tables. Many per-account tables point at user(_id) through
 * ower_id with ON DELETE CASCADE, which only has effect once onOpen switches foreign keys on for
 * writable connections.
 */
package cn.com.prinofen.store;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.com.prinofen.PrinofenLog;

/**
 * SQLiteOpenHelper for the store package. Callers obtain it through getInstance, and
 * SQLiteOpenHelper invokes onCreate, onUpgrade and onOpen lazily the first time a readable or
 * writable database is requested.
 */
public class PrinofenDatabaseHelper extends SQLiteOpenHelper {
    /**
     * Shared by every caller in the process. It is written only inside the class lock in
     * getInstance and never reset, so the first provider's context is kept for the helper's whole
     * lifetime.
     */
    private static PrinofenDatabaseHelper instance;

    /**
     * Private, so getInstance is the only way to create the helper.
     */
    private PrinofenDatabaseHelper(Context context) {
        // Opens prinofen.db with the default cursor factory at schema version 14. Raising this
        // number makes SQLiteOpenHelper call onUpgrade with the stored version on the next open.
        // For example, a database stored at 13 takes the column-adding branch, while one stored at
        // 12 takes the branch that drops all tables.
        super(context, "prinofen.db", null, 14);
    }

    /**
     * Lazily builds one helper per process under the class lock. Only the first caller's provider
     * context is used, and later arguments are ignored. Throws NullPointerException if
     * prinofenProvider is null on the first call.
     */
    public static final PrinofenDatabaseHelper getInstance(PrinofenProvider prinofenProvider) {
        synchronized (PrinofenDatabaseHelper.class) {
            if (instance == null) {
                instance = new PrinofenDatabaseHelper(prinofenProvider.getContext());
            }
        }
        // The field is read after the lock is released; it is assigned once and never cleared, so
        // every later call returns the same object.
        return instance;
    }

    //建表
    private void createTables(SQLiteDatabase db) {
        // Builds the whole schema in one pass and is called by onCreate and by recreateTables
        // after dropAllTables. No CREATE TABLE here uses IF NOT EXISTS, so this must run on a
        // database holding none of these tables, or the first clash throws. The share table takes
        // its name from PrinofenProviderUris.ShareInfo so the provider and this schema name the
        // same table. The user table created next keys each account by _id, and other tables store
        // that id in ower_id.
        String createShareInfoTable = "CREATE TABLE " + PrinofenProviderUris.ShareInfo.tableName + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,share_key TEXT,share_value TEXT,share_type INTEGER,share_note TEXT,ower_id INTEGER); ";
        //用户表
        db.execSQL("CREATE TABLE user (_id INTEGER NOT NULL ON CONFLICT REPLACE PRIMARY KEY,version TEXT NOT NULL DEFAULT -1,register_email TEXT,sid TEXT,mobile_no TEXT,uri TEXT,name TEXT,nick_name TEXT,gender TEXT,impresa TEXT,birth_date TEXT,portrait_crc TEXT,birthday_valid INTEGER,exit_is_receive_fetionmessage INTEGER,carrier TEXT,carrier_status INTEGER,carrier_region TEXT,user_region TEXT,profile TEXT,blood_type TEXT,occupation,hobby TEXT,job_title TEXT,home_phone TEXT,work_phone TEXT,other_phone TEXT,personal_email TEXT,work_email TEXT,other_email TEXT,primary_email TEXT,company TEXT,company_website TEXT,save_xeno_msg INTEGER,sms_online_status TEXT,email_binding_status INTEGER,email_binding_alias TEXT,set_pwd_question TEXT,global_permission TEXT,alv_version TEXT,alv_warn INTEGER,need_syn_contact INTEGER NOT NULL DEFAULT 1,contactgroup_version TEXT,contact_version TEXT,dgroup_version TEXT,services TEXT,pg_group_version TEXT,app_version TEXT,api_version TEXT,platform_version TEXT,qr_url TEXT,blacklist_version TEXT);");
        // nav_node rows are identified only by _id. Neither node_name nor account_name is unique,
        // so repeated inserts create repeated nodes.
        db.execSQL("CREATE TABLE nav_node (_id INTEGER PRIMARY KEY AUTOINCREMENT,node_name TEXT,account_name TEXT,version TEXT);");
        // nav_info rows hang off nav_node through node_id. With foreign keys on (see onOpen),
        // deleting a nav_node row also deletes its nav_info rows.
        db.execSQL("CREATE TABLE nav_info (_id INTEGER PRIMARY KEY AUTOINCREMENT,nav_key TEXT,nav_value TEXT,node_id INTEGER REFERENCES nav_node(_id) ON DELETE CASCADE,account_name TEXT);");
        // Runs the share-info DDL built at the top of the method. Its ower_id carries no foreign
        // key, so deleting a user leaves these rows in place.
        db.execSQL(createShareInfoTable);

        // Holds one contact row per (user_id, ower_id) pair, so the same remote user may appear
        // once under each local account. An insert that repeats the pair fails under SQLite's
        // default ABORT rule unless the caller chooses another conflict strategy. Deleting the
        // owning user row cascades here. contact_group_view later joins this table on the same two
        // columns.
        db.execSQL("CREATE TABLE contact (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "user_id INTEGER,"
                + "carrier_status INTEGER,"
                + "relation_status INTEGER,"
                + "permission TEXT,"
                + "basic_service_status TEXT,"
                + "last_online_status INTEGER,"
                + "local_name TEXT,"
                + "impresa TEXT,"
                + "is_blocked INTEGER DEFAULT 0,"
                + "nick_name TEXT,"
                + "gender TEXT,"
                + "region TEXT,"
                + "birth_date TEXT,"
                + "portrait_crc TEXT DEFAULT 0,"
                + "sid INTEGER,"
                + "photo_path TEXT,"
                + "sort_key INTEGER,"
                + "is_top INTEGER DEFAULT 0,"
                + "version TEXT,"
                + "special_characters INTEGER DEFAULT 1,"
                + "mobile_no TEXT,"
                + "uri TEXT,"
                + "carrier TEXT,"
                + "sms_online_status TEXT,"
                + "english_chinese_order INTEGER,"
                + "contact_status INTEGER DEFAULT 1,"
                + "device_id TEXT,"
                + "device_type TEXT,"
                + "device_caps TEXT,"
                + "score_level TEXT,"
                + "services TEXT,"
                + "space TEXT,"
                + "show TEXT,"
                + "roaming_begin_id INTEGER DEFAULT 0,"
                + "roaming_end_id INTEGER DEFAULT 0,"
                + "last_msg_id INTEGER DEFAULT 0,"
                + "is_vip INTEGER DEFAULT 0," + "age INTEGER,"
                + "ower_id INTEGER REFERENCES user(_id) ON DELETE CASCADE,"
                + "addto_homenet_status INTEGER DEFAULT 0,"
                + "carrier_region Text, UNIQUE(user_id,ower_id));");
        // Conversation entries are unique per (target, ower_id), so each account has at most one
        // recent_conversation row per chat target. New rows start with unread_count 1 and
        // message_state 1 unless the insert supplies them.
        db.execSQL("CREATE TABLE recent_conversation (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "last_active_date TEXT,"
                + "sid INTEGER,"
                + "sender_nickname TEXT,"
                + "unread_count INTEGER DEFAULT 1,"
                + "ower_id INTEGER REFERENCES user(_id) ON DELETE CASCADE,"
                + "content TEXT,"
                + "create_date TEXT,"
                + "error_reason TEXT,"
                + "message_type TEXT,"
                + "message_status INTEGER,"
                + "conversation_type INTEGER,"
                + "read_status TEXT,"
                + "receive_type TEXT,"
                + "send_flag TEXT,"
                + "display_title TEXT,"
                + "send_sort_key TEXT,"
                + "send_status INTEGER,"
                + "message_category INTEGER,"
                + "message_top_time TEXT DEFAULT 0 ,"
                + "receive_user_url TEXT,"
                + "target TEXT,"
                + "message_state INTEGER DEFAULT 1 not null,"
                + "message_id INTEGER,UNIQUE(target,ower_id));");
        //群
        db.execSQL("CREATE TABLE dgroup (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "group_name TEXT,"
                + "group_uri TEXT,"
                + "msg_receive_policy INTEGER DEFAULT 1,"
                + "invite_group_current_member_count INTEGER DEFAULT 0,"
                + "invite_group_limit_member_count INTEGER,"
                + "member_major_version TEXT,"
                + "member_minor_version TEXT,"
                + "version TEXT,"
                + "need_init INTEGER DEFAULT 1,"
                + "sort_key INTEGER,"
                + "is_top INTEGER DEFAULT 0,"
                + "special_characters INTEGER DEFAULT 0,"
                + "english_chinese_order INTEGER,"
                + "roaming_begin_id INTEGER DEFAULT 0,"
                + "roaming_end_id INTEGER DEFAULT 0,"
                + "group_id INTEGER DEFAULT 0,"
                + "last_msg_id INTEGER DEFAULT 0,"
                + "ower_id INTEGER REFERENCES user(_id)  ON DELETE CASCADE,"
                + "UNIQUE(group_uri,ower_id));");
        // uri is also the column that onUpgrade adds for databases stored at version 13. ALTER
        // TABLE appends it last there but it sits second here, so readers should fetch it by
        // column name rather than by index.
        db.execSQL("CREATE TABLE dgroup_member (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "uri TEXT,"
                + "user_id TEXT,"
                + "member_id TEXT,"
                + "nick_name TEXT,"
                + "local_name TEXT,"
                + "photo_path TEXT,"
                + "protrait_crc TEXT,"
                + "sid TEXT,"
                + "version TEXT,"
                + "sort_key INTEGER,"
                + "is_top INTEGER DEFAULT 0,"
                + "special_characters INTEGER DEFAULT 0,"
                + "english_chinese_order INTEGER,"
                + "ower_id INTEGER REFERENCES user(_id)  ON DELETE CASCADE,"
                + "UNIQUE(user_id,ower_id));");
        //公群
        db.execSQL("CREATE TABLE pg_group  "
                + "(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "uri TEXT,"
                + "name TEXT,"
                + "group_id INTEGER,"
                + "display_title TEXT, "
                + "identity TEXT,"
                + "group_nickename TEXT,"
                + "iic_name TEXT,"
                + "msg_receive_policy INTEGER DEFAULT 1,"
                + "sms_receive_policy INTEGER,"
                + "version TEXT,"
                + "introduce TEXT,"
                + "bulletin TEXT,"
                + "group_type INTEGER,"
                + "category TEXT,"
                + "group_rank INTEGER,"
                + "portrait_crc TEXT,"
                + "max_rank INTEGER,"
                + "searchable TEXT,"
                + "current_member_count INTEGER,"
                + "memberlist_majorversion TEXT,"
                + "memberlist_minorversion TEXT,"
                + "limit_member_count INTEGER,"
                + "join_approved_type TEXT,"
                + "get_group_portrait_hds TEXT,"
                + "set_group_portrait_hds TEXT,"
                + "enable_member_invited INTEGER,"
                + "create_time TEXT,"
                + "destroy_time TEXT,"
                + "sort_key INTEGER,"
                + "is_top INTEGER DEFAULT 0,"
                + "notify_status_code INTEGER DEFAULT 0,"
                + "special_characters INTEGER DEFAULT 0,"
                + "english_chinese_order INTEGER,"
                + "identify_sort INTEGER DEFAULT 0,"
                + "roaming_begin_id INTEGER DEFAULT 0,"
                + "roaming_end_id INTEGER DEFAULT 0,"
                + "last_msg_id INTEGER DEFAULT 0,"
                + "qr_url TEXT,"
                + "ower_id INTEGER REFERENCES user(_id)  ON DELETE CASCADE,"
                + "UNIQUE(uri,ower_id));");
        //群发短信
        db.execSQL("CREATE TABLE bulk_sms_message (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "content TEXT,"
                + "receiver_count INTEGER,"
                + "send_time TEXT,"
                + "sort_key INTEGER,"
                + "target_name TEXT,"
                + "target_user_ids TEXT,"
                + "send_status INTEGER,"
                + "sms_type INTEGER,"
                + "set_time INTEGER,"
                + "set_time_id INTEGER,"
                + "sms_uris TEXT,"
                + "failed_uri TEXT,"
                + "ower_id INTEGER REFERENCES user(_id)  ON DELETE CASCADE);");
        //富媒体消息
        db.execSQL("CREATE TABLE rich_text_message (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "conversation_id INTEGER,"
                + "convid TEXT,"
                + "rich_message_type INTEGER,"
                + "pkgcount INTEGER,"
                + "size INTEGER,"
                + "process_size INTEGER,"
                + "file_md5 TEXT,"
                + "url TEXT,"
                + "save_path TEXT,"
                + "click_status INTEGER,"
                + "time_long INTEGER,"
                + "receive_status INTEGER,"
                + "audio_content TEXT,"
                + "ower_id INTEGER REFERENCES user(_id)" + ");");
        //群关系
        db.execSQL("CREATE TABLE dgroup_relationship  ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "group_uri TEXT,"
                + "user_id INTEGER,"
                + "ower_id INTEGER REFERENCES user(_id)  ON DELETE CASCADE,"
                + "UNIQUE(user_id,ower_id,group_uri));");
        //应用
        db.execSQL("CREATE TABLE app (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "appId TEXT NOT NULL," + "name TEXT NOT NULL,"
                + "icon TEXT NOT NULL,"
                + "middleIcon TEXT NOT NULL,"
                + "hightIcon TEXT NOT NULL,"
                + "url TEXT," + "version TEXT NOT NULL,"
                + "adaptplatform TEXT NOT NULL,"
                + "appmark TEXT," + "desc TEXT,"
                + "screenshot TEXT,"
                + "authentication TEXT NOT NULL,"
                + "domain TEXT," + "appGroup INTEGER NOT NULL,"
                + "ifMark INTEGER DEFAULT 0,"
                + "ower_id INTEGER REFERENCES user(_id) ON DELETE CASCADE,"
                + "UNIQUE(ower_id,appId));");
        //应用版本
        db.execSQL("CREATE TABLE app_version (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "v_appId TEXT NOT NULL,"
                + "old_version TEXT NOT NULL,"
                + "new_version TEXT NOT NULL,"
                + "ower_id INTEGER REFERENCES user(_id) ON DELETE CASCADE,"
                + "UNIQUE(ower_id,v_appId));");
        //系统消息
        db.execSQL("CREATE TABLE system_message (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "msg_id INTEGER,"
                + "msg_sender_identifier TEXT,"
                + "msg_sender_uri TEXT,"
                + "msg_title TEXT,"
                + "msg_content TEXT,"
                + "msg_content_extra1 TEXT,"
                + "msg_content_extra2 TEXT,"
                + "msg_type INTEGER,"
                + "msg_operation_type INTEGER,"
                + "msg_operation_result INTEGER,"
                + "msg_create_time TEXT,"
                + "msg_url TEXT,"
                + "begin_time TEXT,"
                + "end_time TEXT,"
                + "auto INTEGER DEFAULT 0,"
                + "content_type TEXT,"
                + "event_type TEXT,"
                + "show_once INTEGER,"
                + "domain_value TEXT,"
                + "mini TEXT,"
                + "add_buddy_type INTEGER DEFAULT 0,"
                + "ower_id INTEGER REFERENCES user(_id) ON DELETE CASCADE);");
        //系统联系人
        db.execSQL("CREATE TABLE system_contact (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "contact_id TEXT,"
                + "english_chinese_order INTEGER,"
                + "name TEXT,"
                + "phone TEXT,"
                + "sort_key TEXT,"
                + "special_characters TEXT,"
                + "sync_version TEXT," + "user_id TEXT,"
                + "version INTEGER," + "sid TEXT,"
                + "iscmcc INTEGER,"
                + "sub_prinofen INTEGER,"
                + "carrier TEXT,"
                + "region TEXT,"
                + "isfriend INTEGER,"
                + "portrait_crc TEXT DEFAULT 0,"
                + "ismobile INTEGER,"
                + "addto_homenet_status INTEGER DEFAULT 0);");
        //推荐好友

        db.execSQL("CREATE TABLE recommend_friends (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "type TEXT,"
                + "user_id TEXT DEFAULT 0,"
                + "sid TEXT,"
                + "name TEXT,"
                + "nick TEXT,"
                + "friendcount TEXT,"
                + "bosscount TEXT,"
                + "addressbook TEXT,"
                + "bothway TEXT,"
                + "mobileNo TEXT,"
                + "ower_id INTEGER REFERENCES user(_id)  ON DELETE CASCADE,"
                + "userinfoex TEXT,"
                + "localName TEXT,"
                + "portrait_crc TEXT DEFAULT 0," + "contactType smallint default 3 not null,"
                + "flag default 0 not null);");
        //联系人分组表
        db.execSQL("CREATE TABLE contact_group (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "group_sort_key TEXT,"
                + "ower_id INTEGER,"
                + "group_id INTEGER,"
                + "group_name TEXT);");
        //联系人分组关系表
        db.execSQL("CREATE TABLE contact_group_relation (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "group_id TEXT,"
                + "ower_id INTEGER REFERENCES user(_id)  ON DELETE CASCADE," + "user_id INTEGER, UNIQUE(group_id, user_id, ower_id));");
        //短信宝典分类表
        db.execSQL("CREATE TABLE smsbible_tab (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "tab_id INTEGER,"
                + "ower_id INTEGER REFERENCES user(_id)  ON DELETE CASCADE,"
                + "name TEXT,"
                + "msgcount INTEGER);");
        //短信宝典消息表
        db.execSQL("CREATE TABLE smsbible_message (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "ower_id INTEGER REFERENCES user(_id)  ON DELETE CASCADE,"
                + "message TEXT,"
                + "code TEXT,"
                + "create_time INTEGER);");
        //公众号信息表
        db.execSQL("CREATE TABLE public_platform (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "user_id INTEGER,"
                + "uri TEXT,"
                + "open_sid TEXT,"
                + "open_show_id TEXT,"
                + "nick_name TEXT,"
                + "verify INTEGER DEFAULT 0,"
                + "is_friend TEXT,"
                + "notify INTEGER DEFAULT 1,"
                + "is_recommend INTEGER DEFAULT 0,"
                + "description TEXT,"
                + "mood TEXT,"
                + "portrait_url TEXT,"
                + "portrait_crc TEXT DEFAULT 0,"
                + "photo_path TEXT,"
                + "impresa TEXT,"
                + "mobile_no TEXT,"
                + "local_name TEXT,"
                + "contactGroupId TEXT,"
                + "relationStatus INTEGER,"
                + "permission TEXT,"
                + "_type INTEGER,"
                + "is_top INTEGER DEFAULT 0,"
                + "sort_key TEXT,"
                + "english_chinese_order INTEGER,"
                + "special_characters INTEGER,"
                + "is_blocked INTEGER DEFAULT 0,"
                + "carrier TEXT,"
                + "version TEXT,"
                + "email TEXT,"
                + "address TEXT,"
                + "business TEXT,"
                + "custom_menu TEXT,"
                + "is_receive INTEGER DEFAULT 1,"
                + "is_system INTEGER DEFAULT 0,"
                + "ower_id INTEGER REFERENCES user(_id) ON DELETE CASCADE," + "number_400 TEXT,"
                + "fans_count TEXT,"
                + "category_id INTEGER,"
                + "qr_url TEXT,"
                + "UNIQUE(ower_id,open_sid));");
        //公众号分类表
        db.execSQL("CREATE TABLE public_platform_category (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "category_id INTEGER," + "category_name TEXT,"
                + "UNIQUE(category_id));");
        //群成员表
        db.execSQL("CREATE TABLE group_member (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "english_chinese_order INTEGER,"
                + "group_uri TEXT,"
                + "uri TEXT,"
                + "pgroup_nickname TEXT,"
                + "sort_key TEXT,"
                + "special_characters TEXT,"
                + "identity INTEGER," + "user_id TEXT,"
                + "prinofen_nickname TEXT,"
                + "local_name TEXT,"
                + "portrait_crc TEXT DEFAULT 0,"
                + "UNIQUE(group_uri,user_id));");

        //公群分组
        db.execSQL("CREATE TABLE pg_group_categroy  (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "name TEXT," + "categroy_id INTEGER,"
                + "parent_id INTEGER,"
                + "ower_id INTEGER," + "version TEXT)");
        //开放平台
        db.execSQL("CREATE TABLE openapi (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "open_status INTEGER DEFAULT 0,"
                + "downloadUrl TEXT,"
                + "androidSign TEXT,"
                + "open_desc TEXT,"
                + "mainIcon TEXT,"
                + "open_name TEXT,"
                + "open_package TEXT,"
                + "open_app_id TEXT,"
                + "officialWebsite TEXT,"
                + "suffixIcon TEXT,"
                + "createTime TEXT,"
                + "last_operate_time TEXT,"
                + "ower_id INTEGER REFERENCES user(_id)  ON DELETE CASCADE );");
        //家庭网成员表
        db.execSQL("CREATE TABLE homenetwork_member  (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "mobile TEXT,"
                + "user_id TEXT,"
                + "shortnumber INTEGER,"
                + "ismaster INTEGER,"
                + "impresa TEXT,"
                + "uri TEXT,"
                + "portrait_crc TEXT,"
                + "nickname TEXT,"
                + "fetionstatus INTEGER,"
                + "homestatus INTEGER,"
                + "ower_id TEXT,"
                + "isNewCharageType INTEGER)");


        // system_contact_group and system_contact_relation have no ower_id, so their rows are
        // shared by all accounts. The relation table's _id is plain TEXT with no primary key, so
        // the same (_id, contact_id) pair can be stored more than once.
        db.execSQL("CREATE TABLE system_contact_group (_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "title TEXT);");
        //系统通讯录联系人与分组关系表
        db.execSQL("CREATE TABLE system_contact_relation (_id TEXT," +
                "contact_id TEXT);");
        /**
         * 彩云消息
         */
        db.execSQL("CREATE TABLE caiyun_msg (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "msg_id TEXT ,"
                + "content TEXT,"
                + "text_content TEXT,"
                + "formated_content TEXT,"
                + "receive_user_url TEXT,"
                + "ower_id INTEGER REFERENCES user(_id),"
                + "target INTEGER ,"
                + "create_date TEXT,"
                + "message_type INTEGER,"
                + "content_type INTEGER,"
                + "sender_nick_name TEXT,"
                + "sender_user_id INTEGER,"
                + "message_category INTEGER,"
                + "message_md5_id TEXT,"
                + "send_flag INTEGER,"
                + "send_sort_key INTEGER,"
                + "caiyun_create_date TEXT,"
                + "caiyun_user_id TEXT,"
                + "message_sub_type INTEGER DEFAULT 0,"
                + "save_type TEXT,"
                + "ext_info TEXT,"
                + "file_uri TEXT,"
                + "msg_conversation_id TEXT,"
                + "is_failed TEXT,"
                + "caiyun_flag INTEGER, "
                + "UNIQUE(msg_id,ower_id));");

        // Banner rows have no ower_id and no unique constraint beyond _id, so they are shared by
        // all accounts and nothing in the schema stops duplicate entries.
        db.execSQL("CREATE TABLE bannber (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "title TEXT ,"
                + "image_url TEXT,"
                + "target TEXT,"
                + "position TEXT,"
                + "redirectType TEXT,"
                + "app_launch TEXT,"
                + "bannber_descr TEXT,"
                + "file_path TEXT, " + "version TEXT )");

        // Holds two version strings with no key except _id, so nothing here limits the table to
        // one row.
        db.execSQL("CREATE TABLE game_base (_id INTEGER PRIMARY KEY AUTOINCREMENT, " + "apps_version TEXT, " + "subjects_version TEXT )");

        // Game apps are keyed only by _id. app_id is neither unique nor referenced by a foreign
        // key, so repeated app_id values are accepted.
        db.execSQL("CREATE TABLE game_app (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "app_id TEXT ,"
                + "app_name TEXT,"
                + "app_type TEXT,"
                + "owner TEXT,"
                + "app_launch TEXT,"
                + "app_descr TEXT, "
                + "app_status INTEGER,"
                + "order_id INTEGER, "
                + "notice_type INTEGER, "
                + "init INTEGER, "
                + "subject_type TEXT, "
                + "version TEXT, "
                + "icons TEXT, "
                + "images TEXT, "
                + "players TEXT, "
                + "desc TEXT )");

        // Annex rows link to game_app only by the matching app_id text. With no foreign key,
        // deleting a game_app row leaves its annex rows behind.
        db.execSQL("CREATE TABLE game_annex (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "app_id TEXT ,"
                + "annex_name TEXT,"
                + "annex_url TEXT,"
                + "save_path TEXT,"
                + "need_download INTEGER,"
                + "version TEXT )");

        /** 黑名单 */
        db.execSQL("CREATE TABLE blacklist (_id INTEGER PRIMARY KEY AUTOINCREMENT,user_id INTEGER,local_name TEXT,impresa TEXT,"
                + "nick_name TEXT,gender TEXT,region TEXT,birth_date TEXT,portrait_crc TEXT DEFAULT 0,sid INTEGER,photo_path TEXT,sort_key INTEGER,"
                + "is_top INTEGER DEFAULT 0,version TEXT,special_characters INTEGER DEFAULT 1,mobile_no TEXT,uri TEXT,carrier TEXT,"
                + "sms_online_status TEXT,english_chinese_order INTEGER,contact_status INTEGER DEFAULT 1,device_id TEXT,device_type TEXT,"
                + "device_caps TEXT,score_level TEXT,services TEXT,space TEXT,last_online_status INTEGER,show TEXT,roaming_begin_id INTEGER DEFAULT 0,"
                + "roaming_end_id INTEGER DEFAULT 0,last_msg_id INTEGER DEFAULT 0,is_vip INTEGER DEFAULT 0,ower_id INTEGER REFERENCES user(_id) ON DELETE CASCADE,"
                + "addto_homenet_status INTEGER DEFAULT 0,carrier_region Text, UNIQUE(user_id,ower_id));");

        /**聊天自定义图片**/
        db.execSQL("CREATE TABLE back_image  (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "file_path TEXT,"
                + "file_type INTEGER,"
                + "is_selected INTEGER,"
                + "cursor_id INTEGER," + "ower_id INTEGER)");
        // Builds the main message table. message_view selects from this table and
        // rich_text_message, which is why createViews runs after createTables both in onCreate and
        // on upgrade.
        createMessageTable("message", db);
        // cloud_message reuses the message column layout and adds the rich-text columns in the
        // same row, so no join is needed to read them.
        createCloudMessageTable("cloud_message", db);
        // audios_message uses the file-message layout of file name, size, URL and result fields
        // rather than the chat-message layout.
        createFileMessageTable("audios_message", db);
    }

    /**
     * Only message_view and contact_group_view are created. dropViews also removes
     * group_message_view, so an existing view of that name is cleared on upgrade but not rebuilt.
     */
    private void createViews(SQLiteDatabase db) {
        createMessageView(db);
        createContactGroupView(db);
    }

    /**
     * Yields one row per message and matching rich_text_message row, joined where conversation_id
     * equals the message _id. A message with two rich-text rows appears twice. Because of the LEFT
     * JOIN, a plain message with no rich-text row still appears once, with its rich-text columns
     * NULL.
     */
    private void createMessageView(SQLiteDatabase db) {
        // Columns are listed explicitly, so a column added to the message table (such as
        // message_al, which is not listed) is not visible through the view until it is added here.
        // The view's ORDER BY send_sort_key only decides row order when the outer query adds none
        // of its own.
        db.execSQL("CREATE VIEW message_view AS "
                + "SELECT message._id," + "message.target,"
                + "message.msg_id," + "message.content,"
                + "message.formated_content,"
                + "message.receive_user_url,"
                + "message.create_date,"
                + "message.message_md5_id,"
                + "message.message_type,"
                + "message.ower_id," + "message.error_reason,"
                + "message.read_status,"
                + "message.receive_type,"
                + "message.send_flag,"
                + "message.content_type,"
                + "message.send_sort_key,"
                + "message.send_status,"
                + "message.sender_user_id,"
                + "message.sender_nick_name,"
                + "message.from_sms_up,"
                + "message.from_sms_down,"
                + "message.member_action,"
                + "message.message_category,"
                + "message.message_object,"
                + "message.message_compose,"
                + "rich_text_message.click_status,"
                + "rich_text_message.convid,"
                + "rich_text_message.rich_message_type,"
                + "rich_text_message.pkgcount,"
                + "rich_text_message.size,"
                + "rich_text_message.process_size,"
                + "rich_text_message.file_md5,"
                + "rich_text_message.url,"
                + "rich_text_message.time_long,"
                + "rich_text_message.receive_status,"
                + "rich_text_message.conversation_id,"
                + "message.require,"
                + "rich_text_message.audio_content,"
                + "rich_text_message.save_path "
                + "FROM message as message LEFT JOIN rich_text_message as rich_text_message  ON (message._id = rich_text_message.conversation_id) ORDER BY send_sort_key");

    }

    /**
     * Yields one row per contact and group membership. A contact in two groups appears twice, and
     * a contact in no group appears once with group_id NULL.
     */
    private void createContactGroupView(SQLiteDatabase db) {
        // The join matches both user_id and ower_id, so a membership recorded under one account
        // does not attach to another account's copy of the same user.
        db
                .execSQL("CREATE VIEW contact_group_view AS SELECT contact._id,"
                        + "contact.contact_status,"
                        + "contact.carrier_status,"
                        + "contact.relation_status,"
                        + "contact.permission,"
                        + "contact.basic_service_status,"
                        + "contact.last_online_status,"
                        + "contact.english_chinese_order,"
                        + "contact.impresa,"
                        + "contact.is_top,"
                        + "contact.local_name,"
                        + "contact.mobile_no,"
                        + "contact.nick_name,"
                        + "contact.gender,"
                        + "contact.region,"
                        + "contact.birth_date,"
                        + "contact.photo_path,"
                        + "contact.portrait_crc,"
                        + "contact.sid,"
                        + "contact.sort_key,"
                        + "contact.special_characters,"
                        + "contact.uri,"
                        + "contact.user_id,"
                        + "contact.version,"
                        + "contact.is_blocked,"
                        + "contact.carrier,"
                        + "contact.ower_id,"
                        + "contact.services,"
                        + "contact.is_vip,"
                        + "contact.sms_online_status,"
                        + "contact.addto_homenet_status,"
                        + "contact.carrier_region,"
                        + "gp.group_id FROM contact as contact LEFT JOIN contact_group_relation as gp "
                        + " ON (contact.user_id = gp.user_id and contact.ower_id = gp.ower_id)");
    }

    //数据库可写时开启外键并设置缓存与同步方式
    @Override
    public void onOpen(SQLiteDatabase db) {

        // SQLite keeps foreign-key enforcement off by default and sets it per connection. Without
        // this step, the REFERENCES ... ON DELETE CASCADE clauses in createTables would not remove
        // dependent rows. onOpen runs after onCreate and onUpgrade, so the drops and creates in
        // those methods happen before this class switches the setting on.
        if (!db.isReadOnly()) {
            db.execSQL("PRAGMA foreign_keys=ON;");
            // A positive cache_size counts pages and affects only this connection.
            db.execSQL("PRAGMA cache_size=8000;");
            // default_cache_size writes a page-cache default into the database file itself,
            // whereas the statement above changes only the current connection.
            db.execSQL("PRAGMA default_cache_size=9000;");
            db.execSQL("PRAGMA synchronous=OFF;(0)");
        }
    }

    /**
     * SQLiteOpenHelper calls this only when the file has no schema version yet and wraps it in a
     * transaction, so a failure leaves the version unset and the call is retried on the next open.
     * Tables come before views because the views select from them.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // 创建表
        createTables(db);
        // 创建view
        createViews(db);
    }

    /**
     * Drops every table except android_metadata and sqlite_sequence, which Android and SQLite
     * maintain themselves. The user table is held back from the loop and dropped at the end.
     */
    private void dropAllTables(SQLiteDatabase db) {
        Cursor cursor = null;
        try {
            // user is excluded from the query so the loop never drops it, leaving the finally
            // block to drop it after every table that references it.
            cursor = db.rawQuery(
                    "select name from sqlite_master where type='table' and name not in ('android_metadata','sqlite_sequence','user') order by name",
                    null);
            if (cursor != null) {
                // Drops tables in alphabetical name order while the cursor is still open over
                // sqlite_master.
                while (cursor.moveToNext()) {
                    dropTable(db, cursor.getString(0));
                }
            }

        } catch (Exception e) {
            // An error partway through is logged and not rethrown. onUpgrade then goes on into
            // createTables with whatever tables are still present.
            PrinofenLog.error("PrinofenSQLiteOpenHelper",
                    "deleteTables error:" + e.getMessage());
        } finally {
            // user表被其他表外键引用，最后删除
            dropTable(db, "user");
            // The cursor is closed only after the final user drop, whether or not the query
            // succeeded.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * IF EXISTS lets each statement succeed whether or not the view is present, so this works on
     * both old and current schemas.
     */
    private void dropViews(SQLiteDatabase db) {
        db.execSQL("DROP VIEW IF EXISTS contact_group_view");
        db.execSQL("DROP VIEW IF EXISTS message_view");
        db.execSQL("DROP VIEW IF EXISTS group_message_view");
    }

    /**
     * SQLiteOpenHelper calls this only when the stored version is below 14, and runs it inside a
     * transaction. Only a database at version 13 keeps its data, gaining dgroup_member.uri. Any
     * other older version, for example 10, takes the default branch, which drops every table
     * including user and recreates them empty. Views are rebuilt after either branch.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Logs both versions before any change, so the log shows which branch ran.
        PrinofenLog.debug("PrinofenSQLiteOpenHelper", "old = " + oldVersion + "  new = " + newVersion);
        // Skips all work, including the view rebuild, when the two versions are equal.
        if (oldVersion != newVersion) {
            // Switches on the stored version only, and every case ends in break. Each case must
            // therefore bring the schema fully to version 14 by itself, since no later case runs
            // after it.
            switch (oldVersion) {
                // 从版本13升级：为dgroup_member新增uri列，其他表不变。
                case 13:
                    // If dgroup_member already has a uri column, ALTER TABLE throws. The exception
                    // leaves onUpgrade, the upgrade transaction rolls back, and the stored version
                    // stays at 13.
                    addDgroupMemberUri(db);
                    break;

                default:
                    // Discards all stored data, including every account row in user, and rebuilds
                    // the current schema from scratch.
                    recreateTables(db);
                    break;
            }
            // 创建view
            recreateViews(db);
        }
    }

    // 添加Dgroup_member的uri列
    private void addDgroupMemberUri(SQLiteDatabase db) {
        // Produces "ALTER TABLE dgroup_member ADD COLUMN uri TEXT;" with no constraint, so
        // existing rows read NULL for uri.
        addColumn(db, "dgroup_member", "uri", "TEXT", null);
    }

    /**
     * Views are dropped first because createViews uses plain CREATE VIEW, which would fail if a
     * view of the same name were still present. Rebuilding also lets the views pick up the current
     * table definitions.
     */
    private void recreateViews(SQLiteDatabase db) {
        // 删除views
        dropViews(db);
        // 创建views
        createViews(db);
    }

    /**
     * Used only by the default upgrade branch. Because dropAllTables also removes user, nothing
     * from the old database survives.
     */
    private void recreateTables(SQLiteDatabase db) {
        // 删除所有表
        dropAllTables(db);
        // 创建表
        createTables(db);
    }

    /**
     * Takes the table name as a parameter and is called once, for message. Rows are unique per
     * (msg_id, ower_id). ower_id references user without ON DELETE CASCADE, so while foreign keys
     * are on, deleting a user row that still owns messages fails instead of removing them.
     */
    private void createMessageTable(String tableName,
                                    SQLiteDatabase db) {
        db.execSQL("CREATE TABLE "
                + tableName
                + " ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "msg_id TEXT,"
                + "content TEXT,"
                + "formated_content TEXT,"
                + "receive_user_url TEXT,"
                + "error_reason TEXT,"
                + "receive_type INTEGER DEFAULT 1,"
                + "ower_id INTEGER REFERENCES user(_id),"
                + "target INTEGER ,read_status INTEGER,create_date TEXT,send_status INTEGER,message_type INTEGER,content_type TEXT,"
                + "send_sort_key INTEGER," + "from_sms_down INTEGER DEFAULT 0,"
                + "from_sms_up INTEGER DEFAULT 0,"
                + "member_action INTEGER,"
                + "sender_nick_name TEXT,"
                + "sender_user_id INTEGER,"
                + "message_category INTEGER,"
                + "message_object BLOB,"
                + "message_compose TEXT,"
                + "message_al TEXT,"
                + "require INTEGER DEFAULT 0,"
                + "message_md5_id TEXT," + "send_flag INTEGER,"
                + "UNIQUE(msg_id,ower_id)" + ");");
    }

    /**
     * Unlike the message table, this layout has no UNIQUE constraint, so the same msg_id may be
     * stored more than once for one account. ower_id references user without a cascade, as in
     * createMessageTable.
     */
    private void createCloudMessageTable(String tableName,
                                         SQLiteDatabase db) {
        db.execSQL("CREATE TABLE "
                + tableName
                + " ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "msg_id TEXT,"
                + "content TEXT,"
                + "formated_content TEXT,"
                + "receive_user_url TEXT,"
                + "error_reason TEXT,"
                + "receive_type INTEGER DEFAULT 1,"
                + "ower_id INTEGER REFERENCES user(_id),"
                + "target INTEGER ,read_status INTEGER,create_date TEXT,send_status INTEGER,message_type INTEGER,content_type TEXT,"
                + "send_sort_key INTEGER," + "from_sms_down INTEGER DEFAULT 0,"
                + "from_sms_up INTEGER DEFAULT 0,"
                + "member_action INTEGER,"
                + "sender_nick_name TEXT,"
                + "sender_user_id INTEGER,"
                + "message_category INTEGER,"
                + "message_object BLOB,"
                + "message_compose TEXT,"
                + "message_al TEXT,"
                + "require INTEGER DEFAULT 0,"
                + "message_md5_id TEXT,"
                + "send_flag INTEGER,"
                + "rich_message_type INTEGER,"
                + "pkgcount INTEGER,"
                + "size INTEGER," + "process_size INTEGER," + "file_md5 TEXT,"
                + "url TEXT," + "save_path TEXT," + "click_status INTEGER,"
                + "time_long INTEGER," + "receive_status INTEGER,"
                + "audio_content TEXT," + "msg_rms_id TEXT"
                + ");");
    }

    /**
     * LONG is not a native SQLite type name. Under SQLite's affinity rules it gets NUMERIC
     * affinity, so integral sizes and times are still stored as integers.
     */
    private void createFileMessageTable(String tableName,
                                        SQLiteDatabase db) {
        db.execSQL("CREATE TABLE "
                + tableName
                + " ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,msg_id TEXT,"
                + "content TEXT," + "head_support_list TEXT,"
                + "file_name TEXT," + "file_id TEXT," + "file_size LONG,"
                + " ower_id INTEGER REFERENCES user(_id)," + "file_url TEXT,"
                + "file_time LONG ," + "head_target_group_uri TEXT,"
                + "file_bitrate INTEGER," + "file_result TEXT,"
                + "file_reason TEXT," + "file_pragma TEXT" + ")");
    }

    /**
     * 增加列
     */
    private void addColumn(SQLiteDatabase db, String table, String columnName, String type, String NOT_NULL) {
        // Example: addColumn(db, "t", "c", "INTEGER", "DEFAULT 0") builds "ALTER TABLE t ADD
        // COLUMN c INTEGER DEFAULT 0;". The last argument is any column-constraint text, appended
        // verbatim and left out when null. SQLite rejects an added NOT NULL column unless it also
        // has a non-null default.
        StringBuffer sb = new StringBuffer("ALTER TABLE ");
        // Table, column and type are concatenated unquoted, so they must be plain SQL identifiers
        // and type names.
        sb.append(table).append(" ADD COLUMN ").append(columnName).append(" ").append(type);
        if (NOT_NULL != null) {
            sb.append(" ").append(NOT_NULL);
        }
        sb.append(";");
        db.execSQL(sb.toString());
    }

    /**
     * IF EXISTS makes dropping a missing table a no-op. When foreign keys are on, dropping a
     * referenced table first performs an implicit delete of its rows, which can cascade or fail.
     */
    private void dropTable(SQLiteDatabase db, String table) {
        db.execSQL("DROP TABLE IF EXISTS " + table);
    }
}
