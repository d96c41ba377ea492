/*
 * Serves the app's local SQLite tables through ContentResolver calls. A static UriMatcher turns
 * each incoming URI into an int code, and delete, insert, query and update each switch on that
 * code to pick a table and build a WHERE clause. Whole-table URIs act on the caller's selection.
 * Single-item URIs also pin one key column to a value read from the URI, escaped as a SQL literal.
 * Per-account tables read Account.getUserId() fresh on every call, so switching the account
 * changes what later calls see. Some branches send change notifications and others send none, and
 * onCreate must create the helper before any of the data methods runs.
 */
package com.obvalin.beside.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import com.obvalin.beside.provider.BesideContract.AttachmentDB;
import com.obvalin.beside.provider.BesideContract.CommentDB;
import com.obvalin.beside.provider.BesideContract.CommentDraftDB;
import com.obvalin.beside.provider.BesideContract.DirDBModelDB;
import com.obvalin.beside.provider.BesideContract.DynamicDB;
import com.obvalin.beside.provider.BesideContract.GroupDB;
import com.obvalin.beside.provider.BesideContract.MediatStoreDB;
import com.obvalin.beside.provider.BesideContract.NoticeDB;
import com.obvalin.beside.provider.BesideContract.PersonDB;
import com.obvalin.beside.provider.BesideContract.PersonalInforDB;
import com.obvalin.beside.provider.BesideContract.SendQueueDB;
import com.obvalin.beside.provider.BesideContract.SendTypeDB;
import com.obvalin.beside.provider.BesideContract.TopicDB;
import com.obvalin.beside.provider.BesideContract.TopicTypeDB;
import com.obvalin.beside.provider.BesideContract.VestDB;
import com.obvalin.beside.provider.BesideContract.ViewDynamicSendQueue;
import com.obvalin.beside.provider.BesideContract.ViewTopicSendQueue;
import com.obvalin.beside.utils.prinofen.Account;

/**
 * Content provider behind the "com.obvalin.beside.pad" authority that maps each table URI to one
 * SQLite table. Most tables hold rows for more than one account. Every query, update and delete on
 * those tables ANDs the caller's selection with "login_user_id = " plus Account.getUserId(), and
 * every insert into them stamps that column. The only exceptions are mediastore, dirdb and
 * sendtype, which are read and written without any account filter.
 */
public class BesideProvider extends ContentProvider {
    /**
     * Created once in onCreate and used by delete, insertItem, query and update. Each of them asks
     * it for a writable SQLiteDatabase on every call instead of keeping the handle in a field, so
     * there is no database state on this class besides the helper itself.
     */
    private BesideDatabase mOpenHelper;

    private static final String TAG = "BesideProvider";

    /**
     * Match codes come in pairs per table: a round number for the whole table and that number plus
     * one for a single row, so NOTICE is 100 and NOTICE_ID is 101, and ATTACHMENT uses 1000 and
     * 1001. The values only need to be distinct inside sUriMatcher, because the switch statements
     * below are the only place they are compared.
     */
    private static final int NOTICE = 100;

    private static final int NOTICE_ID = 101;

    private static final int MEDIASTORE = 200;

    private static final int MEDIASTORE_ID = 201;

    private static final int DIRDB = 300;

    private static final int DIRDB_ID = 301;

    private static final int SENDTYPE = 400;

    private static final int SENDTYPE_ID = 401;

    private static final int SENDQUEUE = 500;

    private static final int SENDQUEUE_ID = 501;

    private static final int DYNAMIC = 600;

    private static final int DYNAMIC_ID = 601;

    private static final int PERSONALINFO = 700;

    private static final int PERSONALINFO_ID = 701;

    private static final int COMMENT = 800;

    private static final int COMMENT_ID = 801;

    private static final int COMMENTDRAFT = 900;

    private static final int COMMENTDRAFT_ID = 901;

    private static final int ATTACHMENT = 1000;

    private static final int ATTACHMENT_ID = 1001;

    /**
     * 1100 and 1101 break the pairing. Both stand for whole result sets, the
     * view_dynamic_sendqueue and view_topic_sendqueue paths, and neither has a single-row form.
     * Only query has cases for them; delete, insertItem and update send them to their default
     * branch, which throws UnsupportedOperationException.
     */
    private static final int DYNAMIC_SENDQUEUE = 1100;

    private static final int TOPIC_SENDQUEUE = 1101;

    private static final int PERSON = 1200;

    private static final int PERSON_ID = 1201;

    private static final int GROUP = 1300;

    private static final int GROUP_ID = 1301;

    private static final int VEST = 1400;

    private static final int VEST_ID = 1401;

    private static final int TOPICTYPE = 1500;

    private static final int TOPICTYPE_ID = 1501;

    private static final int TOPIC = 1600;

    private static final int TOPIC_ID = 1601;
    
    /**
     * Built once when the class loads and afterwards only read through match, so every call to the
     * provider shares the same table of patterns.
     */
    private static final UriMatcher sUriMatcher = buildUriMatcher();

    /**
     * Registers two patterns for each of the fifteen tables plus the two view paths, 32 patterns
     * in all, and returns the matcher that sUriMatcher holds.
     */
    private static UriMatcher buildUriMatcher() {

        // NO_MATCH is what match returns for any URI not registered below. Every data method sends
        // that value to its default branch, which throws an UnsupportedOperationException naming
        // the URI.
        final UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);

        // Only URIs under this authority can match. A correct path under any other authority still
        // yields NO_MATCH.
        final String authority = "com.obvalin.beside.pad";

        matcher.addURI(authority, "notice", NOTICE);
        matcher.addURI(authority, "notice" + "/*", NOTICE_ID);

        matcher.addURI(authority, "mediastore", MEDIASTORE);
        matcher.addURI(authority, "mediastore" + "/*", MEDIASTORE_ID);

        matcher.addURI(authority, "dirdb", DIRDB);
        matcher.addURI(authority, "dirdb" + "/*", DIRDB_ID);

        matcher.addURI(authority, "sendtype", SENDTYPE);
        matcher.addURI(authority, "sendtype" + "/*", SENDTYPE_ID);

        matcher.addURI(authority, "sendqueue", SENDQUEUE);
        matcher.addURI(authority, "sendqueue" + "/*", SENDQUEUE_ID);

        matcher.addURI(authority, "dynamic", DYNAMIC);
        matcher.addURI(authority, "dynamic" + "/*", DYNAMIC_ID);

        matcher.addURI(authority, "personal_info", PERSONALINFO);
        matcher.addURI(authority, "personal_info" + "/*", PERSONALINFO_ID);

        matcher.addURI(authority, "comment", COMMENT);
        matcher.addURI(authority, "comment" + "/*", COMMENT_ID);

        matcher.addURI(authority, "comment_draft", COMMENTDRAFT);
        matcher.addURI(authority, "comment_draft" + "/*", COMMENTDRAFT_ID);

        matcher.addURI(authority, "attachment", ATTACHMENT);
        matcher.addURI(authority, "attachment" + "/*", ATTACHMENT_ID);

        matcher.addURI(authority, "view_dynamic_sendqueue", DYNAMIC_SENDQUEUE);
        matcher.addURI(authority, "view_topic_sendqueue", TOPIC_SENDQUEUE);

        // For every table the path segment and the table name used by the data methods are the
        // same string, for example person_list and group_list. The two view paths are the
        // exception: query maps them to dynamic_sendqueue and topic_sendqueue.
        matcher.addURI(authority, "person_list", PERSON);
        matcher.addURI(authority, "person_list" + "/*", PERSON_ID);

        matcher.addURI(authority, "group_list", GROUP);
        matcher.addURI(authority, "group_list" + "/*", GROUP_ID);

        matcher.addURI(authority, "vest", VEST);
        matcher.addURI(authority, "vest" + "/*", VEST_ID);

        matcher.addURI(authority, "topic_type", TOPICTYPE);
        matcher.addURI(authority, "topic_type" + "/*", TOPICTYPE_ID);

        matcher.addURI(authority, "topic", TOPIC);
        matcher.addURI(authority, "topic" + "/*", TOPIC_ID);

        return matcher;
    }

    /**
     * Deletes rows of the matched table and returns the count SQLite reports. selectionArgs is
     * passed through untouched, so its length must equal the number of "?" in the caller's
     * selection alone; the appended clauses contain no placeholders. Only the notice and sendqueue
     * branches notify observers, so deletes from any other table reach no observer through this
     * method.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // The database is fetched before the URI is matched, so a URI that ends in the default
        // throw still opens the database first.
        final SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        // The switch has no case for NO_MATCH, DYNAMIC_SENDQUEUE or TOPIC_SENDQUEUE, so all three
        // reach the default throw.
        final int match = sUriMatcher.match(uri);
        int rowsDeleted;
        switch (match) {
            case NOTICE: {
                StringBuilder modSel = new StringBuilder();
                // The caller's selection is wrapped in parentheses so that an OR inside it cannot
                // get around the account clause. "a = 1 OR b = 2" becomes "(a = 1 OR b = 2) AND
                // (login_user_id = 7)" instead of letting b = 2 match rows of any account.
                // TextUtils.isEmpty is true for both null and "", and either one leaves only the
                // account clause.
                if (!TextUtils.isEmpty(selection)) {
                    modSel.append("(").append(selection).append(") AND ");
                }
                // For example, selection "read = ?" becomes "(read = ?) AND (login_user_id = 7)"
                // when the account id is 7. With no selection it is just "(login_user_id = 7)".
                modSel.append("(").append("login_user_id = " + Account.getUserId()).append(")");
                rowsDeleted = db.delete("notice", modSel.toString(), selectionArgs);
                // Observer null and syncToNetwork false notify every observer registered on this
                // URI. The notification is sent even when rowsDeleted is 0.
                getContext().getContentResolver().notifyChange(uri, null, false);
                break;
            }
            case NOTICE_ID: {
                String NoticeId = NoticeDB.getNoticeId(uri);
                StringBuilder modSel = new StringBuilder();
                if (!TextUtils.isEmpty(selection)) {
                    modSel.append("(").append(selection).append(") AND ");
                }

                // The id from the URI is written into the clause as an escaped literal rather than
                // as a "?" placeholder. This way selectionArgs still lines up one-to-one with the
                // placeholders in the caller's selection. For "notice/42" with selection "read =
                // ?" the clause is "(read = ?) AND (_id = '42') AND (login_user_id = 7)".
                modSel.append("(").append("_id = " + DatabaseUtils.sqlEscapeString(NoticeId)).append(")");
                // The account clause follows the id clause, so a URI for a row that exists under
                // another account deletes nothing and returns 0.
                modSel.append(" AND (")
                        .append("login_user_id = " + Account.getUserId()).append(")");

                rowsDeleted = db.delete("notice", modSel.toString(), selectionArgs);
                getContext().getContentResolver().notifyChange(uri, null, false);
                break;
            }
            case MEDIASTORE: {

                // The caller's selection is used exactly as given here. With a null selection
                // every mediastore row is deleted, but by the SQLiteDatabase.delete contract the
                // return value is then 0. Passing "1" as the selection deletes all rows and
                // reports the real count.
                rowsDeleted = db.delete("mediastore", selection, selectionArgs);
                break;
            }
            // Selects one row by _id using the value from MediatStoreDB.getMediaStoreId, with no
            // account clause after it. If that helper returns "9" and there is no selection, the
            // clause is just "(_id = '9')".
            case MEDIASTORE_ID: {
                String mediatStoreId = MediatStoreDB.getMediaStoreId(uri);
                StringBuilder modSel = new StringBuilder();
                if (!TextUtils.isEmpty(selection)) {
                    modSel.append("(").append(selection).append(") AND ");
                }
                modSel.append("(").append("_id = " + DatabaseUtils.sqlEscapeString(mediatStoreId))
                        .append(")");
                rowsDeleted = db.delete("mediastore", modSel.toString(), selectionArgs);
                break;
            }
            // Like mediastore, a null selection here removes every dirdb row, and the returned
            // count is then 0.
            case DIRDB: {
                rowsDeleted = db.delete("dirdb", selection, selectionArgs);
                break;
            }
            case DIRDB_ID: {
                String dirDBId = DirDBModelDB.getDirDBId(uri);
                StringBuilder modSel = new StringBuilder();
                if (!TextUtils.isEmpty(selection)) {
                    modSel.append("(").append(selection).append(") AND ");
                }
                modSel.append("(").append("_id = " + DatabaseUtils.sqlEscapeString(dirDBId)).append(")");
                rowsDeleted = db.delete("dirdb", modSel.toString(), selectionArgs);
                break;
            }
            // sendtype follows the same rules: the selection passes straight through, and only the
            // single-row form adds an _id clause.
            case SENDTYPE: {
                rowsDeleted = db.delete("sendtype", selection, selectionArgs);
                break;
            }
            case SENDTYPE_ID: {
                String SendTypeId = SendTypeDB.getSendTypeId(uri);

                StringBuilder modSel = new StringBuilder();
                if (!TextUtils.isEmpty(selection)) {
                    modSel.append("(").append(selection).append(") AND ");
                }
                modSel.append("(").append("_id = " + DatabaseUtils.sqlEscapeString(SendTypeId)).append(")");
                rowsDeleted = db.delete("sendtype", modSel.toString(), selectionArgs);
                break;
            }
            // Unlike the notice branches, this notification passes true for syncToNetwork. The
            // ContentResolver may therefore also request a network sync for this authority. Only
            // this URI is notified on delete; the two view URIs that update notifies get nothing
            // here.
            case SENDQUEUE: {
                StringBuilder modSel = new StringBuilder();
                if (!TextUtils.isEmpty(selection)) {
                    modSel.append("(").append(selection).append(") AND ");
                }
                // Account.getUserId() is concatenated into the SQL without quotes. Its string form
                // becomes SQL text directly, so an id of 7 gives "login_user_id = 7".
                modSel.append("(").append("login_user_id = " + Account.getUserId()).append(")");
                rowsDeleted = db.delete("sendqueue", modSel.toString(), selectionArgs);
                getContext().getContentResolver().notifyChange(uri, null, true);
                break;
            }
            // The single-row sendqueue delete also notifies with syncToNetwork true, and it
            // matches on _id together with the account.
            case SENDQUEUE_ID: {
                String SendQueueId = SendQueueDB.getSendQueueId(uri);
                StringBuilder modSel = new StringBuilder();
                if (!TextUtils.isEmpty(selection)) {
                    modSel.append("(").append(selection).append(") AND ");
                }
                modSel.append("(").append("_id = " + DatabaseUtils.sqlEscapeString(SendQueueId)).append(")");
                modSel.append(" AND (")
                        .append("login_user_id = " + Account.getUserId())
                        .append(")");
                rowsDeleted = db.delete("sendqueue", modSel.toString(), selectionArgs);
                getContext().getContentResolver().notifyChange(uri, null, true);
                break;
            }
            // No notification is sent for dynamic deletes, so observers of dynamic URIs get no
            // callback from this branch.
            case DYNAMIC: {
                StringBuilder modSel = new StringBuilder();
                if (!TextUtils.isEmpty(selection)) {
                    modSel.append("(").append(selection).append(") AND ");
                }
                modSel.append("(").append("login_user_id = " + Account.getUserId()).append(")");
                rowsDeleted = db.delete("dynamic", modSel.toString(), selectionArgs);
                break;
            }
            // For dynamic, the single-item form matches the broadid column, not _id.
            case DYNAMIC_ID: {
                String DynamicId = DynamicDB.getDynamicId(uri);
                StringBuilder modSel = new StringBuilder();
                if (!TextUtils.isEmpty(selection)) {
                    modSel.append("(").append(selection).append(") AND ");
                }
                // If DynamicDB.getDynamicId returns "77" and the account id is 7, the clause with
                // no selection is "(broadid = '77') AND (login_user_id = 7)".
                modSel.append("(").append("broadid = " + DatabaseUtils.sqlEscapeString(DynamicId)).append(")");
                modSel.append(" AND (")
                        .append("login_user_id = " + Account.getUserId())
                        .append(")");
                rowsDeleted = db.delete("dynamic", modSel.toString(), selectionArgs);
                break;
            }
            // Deleting personal_info without a selection removes every row stamped with the
            // current account and leaves other accounts' rows in place.
            case PERSONALINFO: {
                StringBuilder modSel = new StringBuilder();
                if (!TextUtils.isEmpty(selection)) {
                    modSel.append("(").append(selection).append(") AND ");
                }
                modSel.append("(").append("login_user_id = " + Account.getUserId()).append(")");
                rowsDeleted = db.delete("personal_info", modSel.toString(), selectionArgs);

                break;
            }
            // personal_info single-item URIs match the userid column, still limited to rows of the
            // current account.
            case PERSONALINFO_ID: {
                String personalInforUserId = PersonalInforDB.getPersonalInfoId(uri);
                StringBuilder modSel = new StringBuilder();
                if (!TextUtils.isEmpty(selection)) {
                    modSel.append("(").append(selection).append(") AND ");
                }
                // sqlEscapeString doubles any embedded quote, so a userid of a'b becomes 'a''b'
                // and the clause stays well formed.
                modSel.append("(")
                        .append("userid = " + DatabaseUtils.sqlEscapeString(personalInforUserId))
                        .append(")");
                modSel.append(" AND (")
                        .append("login_user_id = " + Account.getUserId())
                        .append(")");

                rowsDeleted = db.delete("personal_info", modSel.toString(),
                        selectionArgs);
                break;
            }
            // comment deletes filter only on the account when there is no selection, so all of the
            // current account's comments go.
            case COMMENT: {
                StringBuilder modSel = new StringBuilder();
                if (!TextUtils.isEmpty(selection)) {
                    modSel.append("(").append(selection).append(") AND ");
                }
                modSel.append("(").append("login_user_id = " + Account.getUserId()).append(")");
                rowsDeleted = db.delete("comment", modSel.toString(), selectionArgs);
                break;
            }
            // For comment, the single-item form matches the commentid column.
            case COMMENT_ID: {
                String commentId = CommentDB.getCommentId(uri);
                StringBuilder modSel = new StringBuilder();
                if (!TextUtils.isEmpty(selection)) {
                    modSel.append("(").append(selection).append(") AND ");
                }
                modSel.append("(").append("commentid = " + DatabaseUtils.sqlEscapeString(commentId)).append(")");
                modSel.append(" AND (")
                        .append("login_user_id = " + Account.getUserId())
                        .append(")");

                rowsDeleted = db.delete("comment", modSel.toString(), selectionArgs);
                break;
            }
            case COMMENTDRAFT: {
                StringBuilder modSel = new StringBuilder();
                if (!TextUtils.isEmpty(selection)) {
                    modSel.append("(").append(selection).append(") AND ");
                }
                modSel.append("(").append("login_user_id = " + Account.getUserId()).append(")");
                rowsDeleted = db.delete("comment_draft", modSel.toString(), selectionArgs);
                break;
            }

            // comment_draft single-item URIs match comment_id, which is spelled differently from
            // commentid in the comment table. Keep each spelling as it is when editing either
            // branch.
            case COMMENTDRAFT_ID: {
                String commentDraftId = CommentDraftDB.getCommentDraftId(uri);
                StringBuilder modSel = new StringBuilder();
                if (!TextUtils.isEmpty(selection)) {
                    modSel.append("(").append(selection).append(") AND ");
                }
                modSel.append("(").append("comment_id = " + DatabaseUtils.sqlEscapeString(commentDraftId))
                        .append(")");
                modSel.append(" AND (")
                        .append("login_user_id = " + Account.getUserId())
                        .append(")");

                rowsDeleted = db.delete("comment_draft", modSel.toString(), selectionArgs);
                break;
            }
            // The attachment, person_list, group_list, vest, topic_type and topic branches all
            // follow the notice pattern: an account clause for the whole table, and _id plus the
            // account clause for one row. None of them notifies observers on delete.
            case ATTACHMENT: {
                StringBuilder modSel = new StringBuilder();
                if (!TextUtils.isEmpty(selection)) {
                    modSel.append("(").append(selection).append(") AND ");
                }
                modSel.append("(").append("login_user_id = " + Account.getUserId()).append(")");
                rowsDeleted = db.delete("attachment", modSel.toString(), selectionArgs);
                break;
            }
            case ATTACHMENT_ID: {
                String attachmentId = AttachmentDB.getAttachmentId(uri);
                StringBuilder modSel = new StringBuilder();
                if (!TextUtils.isEmpty(selection)) {
                    modSel.append("(").append(selection).append(") AND ");
                }
                modSel.append("(").append("_id = " + DatabaseUtils.sqlEscapeString(attachmentId)).append(")");
                modSel.append(" AND (")
                        .append("login_user_id = " + Account.getUserId())
                        .append(")");
                rowsDeleted = db.delete("attachment", modSel.toString(), selectionArgs);
                break;
            }
            // With account 7 and selection "name = ?", the clause is "(name = ?) AND
            // (login_user_id = 7)", and selectionArgs still supplies only the name value.
            case PERSON: {
                StringBuilder modSel = new StringBuilder();
                if (!TextUtils.isEmpty(selection)) {
                    modSel.append("(").append(selection).append(") AND ");
                }
                modSel.append("(").append("login_user_id = " + Account.getUserId()).append(")");
                rowsDeleted = db.delete("person_list", modSel.toString(), selectionArgs);
                break;
            }
            case PERSON_ID: {

                String personId = PersonDB.getPersonId(uri);
                StringBuilder modSel = new StringBuilder();
                if (!TextUtils.isEmpty(selection)) {
                    modSel.append("(").append(selection).append(") AND ");
                }
                modSel.append("(").append("_id = " + DatabaseUtils.sqlEscapeString(personId)).append(")");
                modSel.append(" AND (")
                        .append("login_user_id = " + Account.getUserId())
                        .append(")");

                rowsDeleted = db.delete("person_list", modSel.toString(), selectionArgs);
                break;
            }
            case GROUP: {
                StringBuilder modSel = new StringBuilder();
                if (!TextUtils.isEmpty(selection)) {
                    modSel.append("(").append(selection).append(") AND ");
                }
                modSel.append("(").append("login_user_id = " + Account.getUserId()).append(")");
                rowsDeleted = db.delete("group_list", modSel.toString(), selectionArgs);
                break;
            }
            case GROUP_ID: {
                String groupId = GroupDB.getGroupId(uri);
                StringBuilder modSel = new StringBuilder();
                if (!TextUtils.isEmpty(selection)) {
                    modSel.append("(").append(selection).append(") AND ");
                }
                modSel.append("(").append("_id = " + DatabaseUtils.sqlEscapeString(groupId)).append(")");
                modSel.append(" AND (")
                        .append("login_user_id = " + Account.getUserId())
                        .append(")");

                rowsDeleted = db.delete("group_list", modSel.toString(), selectionArgs);
                break;
            }
            case VEST: {
                StringBuilder modSel = new StringBuilder();
                if (!TextUtils.isEmpty(selection)) {
                    modSel.append("(").append(selection).append(") AND ");
                }
                modSel.append("(").append("login_user_id = " + Account.getUserId()).append(")");
                rowsDeleted = db.delete("vest", modSel.toString(), selectionArgs);
                break;
            }
            case VEST_ID: {
                String vestId = VestDB.getVestId(uri);
                StringBuilder modSel = new StringBuilder();
                if (!TextUtils.isEmpty(selection)) {
                    modSel.append("(").append(selection).append(") AND ");
                }
                modSel.append("(").append("_id = " + DatabaseUtils.sqlEscapeString(vestId)).append(")");
                modSel.append(" AND (")
                        .append("login_user_id = " + Account.getUserId())
                        .append(")");

                rowsDeleted = db.delete("vest", modSel.toString(), selectionArgs);
                break;
            }
            case TOPICTYPE: {
                StringBuilder modSel = new StringBuilder();
                if (!TextUtils.isEmpty(selection)) {
                    modSel.append("(").append(selection).append(") AND ");
                }
                modSel.append("(").append("login_user_id = " + Account.getUserId()).append(")");
                rowsDeleted = db.delete("topic_type", modSel.toString(), selectionArgs);
                break;
            }
            case TOPICTYPE_ID: {
                String topicTypeId = TopicTypeDB.getTopicTypeId(uri);
                StringBuilder modSel = new StringBuilder();
                if (!TextUtils.isEmpty(selection)) {
                    modSel.append("(").append(selection).append(") AND ");
                }
                modSel.append("(").append("_id = " + DatabaseUtils.sqlEscapeString(topicTypeId)).append(")");
                modSel.append(" AND (")
                        .append("login_user_id = " + Account.getUserId())
                        .append(")");

                rowsDeleted = db.delete("topic_type", modSel.toString(), selectionArgs);
                break;
            }
            case TOPIC: {
                StringBuilder modSel = new StringBuilder();
                if (!TextUtils.isEmpty(selection)) {
                    modSel.append("(").append(selection).append(") AND ");
                }
                modSel.append("(").append("login_user_id = " + Account.getUserId()).append(")");
                rowsDeleted = db.delete("topic", modSel.toString(), selectionArgs);
                break;
            }
            case TOPIC_ID: {
                String topicId = TopicDB.getTopicId(uri);
                StringBuilder modSel = new StringBuilder();
                if (!TextUtils.isEmpty(selection)) {
                    modSel.append("(").append(selection).append(") AND ");
                }
                modSel.append("(").append("_id = " + DatabaseUtils.sqlEscapeString(topicId)).append(")");
                modSel.append(" AND (")
                        .append("login_user_id = " + Account.getUserId())
                        .append(")");

                rowsDeleted = db.delete("topic", modSel.toString(), selectionArgs);
                break;
            }
            // Reached for NO_MATCH and for the two view codes. The exception text includes the
            // full URI.
            default: {
                throw new UnsupportedOperationException("Unknown uri: " + uri);
            }
        }

        // rowsDeleted is assigned in every case that does not throw, which lets this return
        // compile without an initial value.
        return rowsDeleted;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    /**
     * Inserts each ContentValues in array order through insertItem and returns values.length when
     * nothing throws. No transaction wraps the loop, so each insertOrThrow commits on its own.
     * Rows before a failing one stay in the table, and the exception propagates before the
     * notification is sent.
     */
    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        // Counts calls instead of checking the returned URIs. An empty array returns 0 and still
        // sends the notification below.
        int rowsInserted = 0;
        for (ContentValues cv : values) {
            insertItem(uri, cv);
            rowsInserted++;
        }
        // One notification covers the whole batch, instead of one per row as repeated insert calls
        // would send.
        getContext().getContentResolver().notifyChange(uri, null, false);
        return rowsInserted;
    }

    /**
     * Inserts one row through insertItem and returns the row URI it builds. Observers are notified
     * on the URI passed in, not on the returned row URI.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        try {
            Uri retUri = insertItem(uri, values);
            getContext().getContentResolver().notifyChange(uri, null, false);
            return retUri;
        } catch (UnsupportedOperationException e) {
            throw e;
        }
    }

    /**
     * Shared by insert and bulkInsert. It sends no notification itself, so bulkInsert can send a
     * single one for the whole batch. Only whole-table URIs are accepted. insertOrThrow throws
     * SQLException on a constraint failure instead of returning -1, so retUrl is never built from
     * a failed insert.
     */
    private Uri insertItem(Uri uri, ContentValues values) {
        final SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        // Every single-item code, the two view codes and NO_MATCH have no case in this switch, so
        // they reach the default throw.
        final int match = sUriMatcher.match(uri);
        Uri retUrl;
        
        switch (match) {

            case NOTICE: {
                // Any login_user_id the caller put in values is overwritten with the current
                // account. The put changes the caller's own ContentValues object, so the caller
                // sees the added key after the call.
                values.put("login_user_id", Account.getUserId());
                String retId = String.valueOf(db.insertOrThrow("notice",
                        null, values));

                retUrl = NoticeDB.buildNoticeUri(retId);
                break;
            }

            // mediastore, dirdb and sendtype get no login_user_id, so their rows are stored
            // exactly as the caller's values give them.
            case MEDIASTORE: {
                String retId = String.valueOf(db.insertOrThrow("mediastore",
                        null, values));

                retUrl = MediatStoreDB.buildMediaStoreUri(retId);
                break;
            }

            case DIRDB: {
                String retId = String.valueOf(db.insertOrThrow("dirdb",
                        null, values));
                retUrl = DirDBModelDB.buildDirDBUri(retId);
                break;
            }

            case SENDTYPE: {
                String retId = String.valueOf(db.insertOrThrow("sendtype",
                        null, values));
                retUrl = SendTypeDB.buildSendTypeUri(retId);
                break;
            }

            // sendqueue rows are stamped with the account like the other per-account tables.
            // Insert notifies with syncToNetwork false, unlike the sendqueue branches of delete.
            case SENDQUEUE: {
                values.put("login_user_id", Account.getUserId());
                String retId = String.valueOf(db.insertOrThrow("sendqueue",
                        null, values));

                retUrl = SendQueueDB.buildSendQueueUri(retId);
                break;
            }

            // The new rowid stays a long until it is turned into a string for
            // DynamicDB.buildDynamicUri. The resulting string is the same as in the String.valueOf
            // form used for notice.
            case DYNAMIC: {
                values.put("login_user_id", Account.getUserId());
                long retId = db.insertOrThrow("dynamic",
                        null, values);

                retUrl = DynamicDB.buildDynamicUri(String.valueOf(retId));
                break;
            }

            // The returned URI is built from the SQLite rowid of the new personal_info row.
            case PERSONALINFO: {
                values.put("login_user_id", Account.getUserId());
                long retId = db.insertOrThrow("personal_info",
                        null, values);

                retUrl = PersonalInforDB.buildPersonalInfoUri(String.valueOf(retId));
                break;
            }

            case COMMENT: {
                values.put("login_user_id", Account.getUserId());
                long retId = db.insertOrThrow("comment",
                        null, values);

                retUrl = CommentDB.buildCommentUri(String.valueOf(retId));
                break;
            }

            // comment_draft rows are stamped with the account the same way as the comment rows
            // above.
            case COMMENTDRAFT: {
                values.put("login_user_id", Account.getUserId());
                long retId = db.insertOrThrow("comment_draft",
                        null, values);
                retUrl = CommentDraftDB.buildCommentDraftUri(String.valueOf(retId));
                break;
            }

            case ATTACHMENT: {
                values.put("login_user_id", Account.getUserId());
                long retId = db.insertOrThrow("attachment",
                        null, values);
                retUrl = AttachmentDB.buildAttachmentUri(String.valueOf(retId));
                break;
            }

            case PERSON: {
                values.put("login_user_id", Account.getUserId());
                long retId = db.insertOrThrow("person_list",
                        null, values);
                retUrl = PersonDB.buildPersonUri(String.valueOf(retId));
                break;
            }

            case GROUP: {
                values.put("login_user_id", Account.getUserId());
                long retId = db.insertOrThrow("group_list",
                        null, values);
                retUrl = GroupDB.buildGroupUri(String.valueOf(retId));
                break;
            }

            case VEST: {
                values.put("login_user_id", Account.getUserId());
                long retId = db.insertOrThrow("vest",
                        null, values);
                // VestDB.buildNoticeUri builds the returned URI from the new rowid here, as
                // TopicTypeDB.buildNoticeUri and TopicDB.buildNoticeUri do below.
                retUrl = VestDB.buildNoticeUri(String.valueOf(retId));
                break;
            }

            case TOPICTYPE: {
                values.put("login_user_id", Account.getUserId());
                long retId = db.insertOrThrow("topic_type",
                        null, values);
                retUrl = TopicTypeDB.buildNoticeUri(String.valueOf(retId));
                break;
            }

            case TOPIC: {
                values.put("login_user_id", Account.getUserId());
                long retId = db.insertOrThrow("topic",
                        null, values);
                retUrl = TopicDB.buildNoticeUri(String.valueOf(retId));
                break;
            }

            // Single-item URIs end up here along with the view codes and NO_MATCH, because inserts
            // only target whole tables. The exception reaches the caller of insert or bulkInsert.
            default: {
                throw new UnsupportedOperationException("Unknown uri: " + uri);
            }
        }


        return retUrl;

    }

    /**
     * Only constructs the helper and returns true to report success. The framework calls onCreate
     * on the main thread before it routes any other call to the provider, which is why the data
     * methods use mOpenHelper without a null check.
     */
    @Override
    public boolean onCreate() {
        mOpenHelper = new BesideDatabase(getContext());
        return true;
    }

    /**
     * Returns a cursor over the matched table or view, filtered the same way delete filters it.
     * projection and sortOrder go straight to SQLiteDatabase.query, with no GROUP BY or HAVING.
     * This is the only method with cases for the two view codes. The caller owns the returned
     * Cursor and must close it.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        final SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        final int match = sUriMatcher.match(uri);
        Cursor cur;
        switch (match) {
            case NOTICE: {
                StringBuilder modSel = new StringBuilder();
                if (!TextUtils.isEmpty(selection)) {
                    modSel.append("(").append(selection).append(") AND ");
                }
                modSel.append("(").append("login_user_id = " + Account.getUserId()).append(")");
                // A null projection selects every column, and a null sortOrder leaves the row
                // order to SQLite. With account 7 and no selection, the query runs WHERE
                // (login_user_id = 7).
                cur = db.query("notice", projection, modSel.toString(),
                        selectionArgs, null, null, sortOrder);
                break;
            }
            case NOTICE_ID: {
                String noticeId = NoticeDB.getNoticeId(uri);
                StringBuilder modSel = new StringBuilder();
                if (!TextUtils.isEmpty(selection)) {
                    modSel.append("(").append(selection).append(") AND ");
                }
                modSel.append("(").append("_id = " + DatabaseUtils.sqlEscapeString(noticeId)).append(")");
                modSel.append(" AND (")
                        .append("login_user_id = " + Account.getUserId()).append(")");

                cur = db.query("notice", projection, modSel.toString(), selectionArgs,
                        null, null, sortOrder);
                break;
            }
            // Whole-table mediastore reads apply no filter of their own, so a null selection
            // returns every row.
            case MEDIASTORE: {
                cur = db.query("mediastore", projection, selection, selectionArgs,
                        null, null, sortOrder);
                break;
            }

            // The id clause is added without an account clause, so any row with that _id is
            // returned, whatever account is current.
            case MEDIASTORE_ID: {
                String mediatStoreId = MediatStoreDB.getMediaStoreId(uri);
                StringBuilder modSel = new StringBuilder();
                if (!TextUtils.isEmpty(selection)) {
                    modSel.append("(").append(selection).append(") AND ");
                }
                modSel.append("(").append("_id = " + DatabaseUtils.sqlEscapeString(mediatStoreId))
                        .append(")");
                cur = db.query("mediastore", projection, modSel.toString(),
                        selectionArgs, null, null, sortOrder);
                break;
            }

            // dirdb reads pass the caller's selection through as is.
            case DIRDB: {
                cur = db.query("dirdb", projection, selection, selectionArgs, null,
                        null, sortOrder);
                break;
            }

            case DIRDB_ID: {
                String dirDBId = DirDBModelDB.getDirDBId(uri);
                StringBuilder modSel = new StringBuilder();
                if (!TextUtils.isEmpty(selection)) {
                    modSel.append("(").append(selection).append(") AND ");
                }
                modSel.append("(").append("_id = " + DatabaseUtils.sqlEscapeString(dirDBId)).append(")");
                cur = db.query("dirdb", projection, modSel.toString(),
                        selectionArgs, null, null, sortOrder);
                break;
            }

            // sendtype reads pass the caller's selection through as is.
            case SENDTYPE: {
                cur = db.query("sendtype", projection, selection, selectionArgs, null,
                        null, sortOrder);
                break;
            }

            case SENDTYPE_ID: {
                String SendTypeId = SendTypeDB.getSendTypeId(uri);
                StringBuilder modSel = new StringBuilder();
                if (!TextUtils.isEmpty(selection)) {
                    modSel.append("(").append(selection).append(") AND ");
                }
                modSel.append("(").append("_id = " + DatabaseUtils.sqlEscapeString(SendTypeId)).append(")");
                cur = db.query("sendtype", projection, modSel.toString(), selectionArgs,
                        null, null, sortOrder);
                break;
            }

            // Unlike mediastore, dirdb and sendtype, sendqueue reads see only the current
            // account's rows even without a selection.
            case SENDQUEUE: {
                StringBuilder modSel = new StringBuilder();
                if (!TextUtils.isEmpty(selection)) {
                    modSel.append("(").append(selection).append(") AND ");
                }
                modSel.append("(").append("login_user_id = " + Account.getUserId()).append(")");
                cur = db.query("sendqueue", projection, modSel.toString(),
                        selectionArgs, null, null, sortOrder);
                break;
            }

            // A URI for a sendqueue row owned by another account yields an empty cursor, not an
            // error.
            case SENDQUEUE_ID: {
                String SendQueueId = SendQueueDB.getSendQueueId(uri);
                StringBuilder modSel = new StringBuilder();
                if (!TextUtils.isEmpty(selection)) {
                    modSel.append("(").append(selection).append(") AND ");
                }
                modSel.append("(").append("_id = " + DatabaseUtils.sqlEscapeString(SendQueueId)).append(")");
                modSel.append(" AND (")
                        .append("login_user_id = " + Account.getUserId())
                        .append(")");
                cur = db.query("sendqueue", projection, modSel.toString(), selectionArgs,
                        null, null, sortOrder);
                break;
            }

            case DYNAMIC: {
                StringBuilder modSel = new StringBuilder();
                if (!TextUtils.isEmpty(selection)) {
                    modSel.append("(").append(selection).append(") AND ");
                }
                modSel.append("(").append("login_user_id = " + Account.getUserId()).append(")");
                cur = db.query("dynamic", projection, modSel.toString(),
                        selectionArgs, null, null, sortOrder);
                break;
            }

            // Single dynamic reads match broadid against the value from DynamicDB.getDynamicId,
            // the same column that delete and update use for this code.
            case DYNAMIC_ID: {
                String DynamicId = DynamicDB.getDynamicId(uri);
                StringBuilder modSel = new StringBuilder();
                if (!TextUtils.isEmpty(selection)) {
                    modSel.append("(").append(selection).append(") AND ");
                }
                modSel.append("(").append("broadid = " + DatabaseUtils.sqlEscapeString(DynamicId)).append(")");
                modSel.append(" AND (")
                        .append("login_user_id = " + Account.getUserId())
                        .append(")");
                cur = db.query("dynamic", projection, modSel.toString(), selectionArgs,
                        null, null, sortOrder);
                break;
            }

            case PERSONALINFO: {
                StringBuilder modSel = new StringBuilder();
                if (!TextUtils.isEmpty(selection)) {
                    modSel.append("(").append(selection).append(") AND ");
                }
                modSel.append("(").append("login_user_id = " + Account.getUserId()).append(")");
                cur = db.query("personal_info", projection, modSel.toString(),
                        selectionArgs, null, null, sortOrder);
                break;
            }

            // Matches userid, the same column as the personal_info single-item branches of delete
            // and update.
            case PERSONALINFO_ID: {
                String personalInforUserId = PersonalInforDB.getPersonalInfoId(uri);
                StringBuilder modSel = new StringBuilder();
                if (!TextUtils.isEmpty(selection)) {
                    modSel.append("(").append(selection).append(") AND ");
                }
                modSel.append("(")
                        .append("userid = " + DatabaseUtils.sqlEscapeString(personalInforUserId))
                        .append(")");
                modSel.append(" AND (")
                        .append("login_user_id = " + Account.getUserId())
                        .append(")");
                cur = db.query("personal_info", projection, modSel.toString(),
                        selectionArgs, null, null, sortOrder);
                break;
            }

            case COMMENT: {
                StringBuilder modSel = new StringBuilder();
                if (!TextUtils.isEmpty(selection)) {
                    modSel.append("(").append(selection).append(") AND ");
                }
                modSel.append("(").append("login_user_id = " + Account.getUserId()).append(")");
                cur = db.query("comment", projection, modSel.toString(),
                        selectionArgs, null, null, sortOrder);
                break;
            }
            // Matches commentid, as the comment single-item branches of delete and update do.
            case COMMENT_ID: {
                String commentId = CommentDB.getCommentId(uri);
                StringBuilder modSel = new StringBuilder();
                if (!TextUtils.isEmpty(selection)) {
                    modSel.append("(").append(selection).append(") AND ");
                }
                modSel.append("(").append("commentid = " + DatabaseUtils.sqlEscapeString(commentId)).append(")");
                modSel.append(" AND (")
                        .append("login_user_id = " + Account.getUserId())
                        .append(")");
                cur = db.query("comment", projection, modSel.toString(), selectionArgs,
                        null, null, sortOrder);
                break;
            }

            case COMMENTDRAFT: {
                StringBuilder modSel = new StringBuilder();
                if (!TextUtils.isEmpty(selection)) {
                    modSel.append("(").append(selection).append(") AND ");
                }
                modSel.append("(").append("login_user_id = " + Account.getUserId()).append(")");
                cur = db.query("comment_draft", projection,
                        modSel.toString(), selectionArgs, null, null, sortOrder);
                break;
            }

            // Matches comment_id, as the comment_draft single-item branches of delete and update
            // do.
            case COMMENTDRAFT_ID: {
                String commentDraftId = CommentDraftDB.getCommentDraftId(uri);
                StringBuilder modSel = new StringBuilder();
                if (!TextUtils.isEmpty(selection)) {
                    modSel.append("(").append(selection).append(") AND ");
                }
                modSel.append("(").append("comment_id = " + DatabaseUtils.sqlEscapeString(commentDraftId))
                        .append(")");
                modSel.append(" AND (")
                        .append("login_user_id = " + Account.getUserId())
                        .append(")");
                cur = db.query("comment_draft", projection, modSel.toString(),
                        selectionArgs, null, null, sortOrder);
                break;
            }

            case ATTACHMENT: {
                StringBuilder modSel = new StringBuilder();
                if (!TextUtils.isEmpty(selection)) {
                    modSel.append("(").append(selection).append(") AND ");
                }
                modSel.append("(").append("login_user_id = " + Account.getUserId()).append(")");
                cur = db.query("attachment", projection, modSel.toString(),
                        selectionArgs, null, null, sortOrder);
                break;
            }
            case ATTACHMENT_ID: {
                String attachmentId = AttachmentDB.getAttachmentId(uri);
                StringBuilder modSel = new StringBuilder();
                if (!TextUtils.isEmpty(selection)) {
                    modSel.append("(").append(selection).append(") AND ");
                }
                modSel.append("(").append("_id = " + DatabaseUtils.sqlEscapeString(attachmentId)).append(")");
                modSel.append(" AND (")
                        .append("login_user_id = " + Account.getUserId())
                        .append(")");
                cur = db.query("attachment", projection, modSel.toString(),
                        selectionArgs, null, null, sortOrder);
                break;
            }

            // dynamic_sendqueue is queried like a table. It must expose a login_user_id column, or
            // SQLite rejects the appended clause with a "no such column" SQLiteException.
            case DYNAMIC_SENDQUEUE: {
                StringBuilder modSel = new StringBuilder();
                if (!TextUtils.isEmpty(selection)) {
                    modSel.append("(").append(selection).append(") AND ");
                }
                modSel.append("(").append("login_user_id = " + Account.getUserId()).append(")");
                cur = db.query("dynamic_sendqueue", projection,
                        modSel.toString(), selectionArgs, null, null, sortOrder);
                break;
            }

            // Same filtering for topic_sendqueue. update announces every sendqueue change on
            // ViewTopicSendQueue.CONTENT_URI, and nothing in this class writes to this source
            // directly.
            case TOPIC_SENDQUEUE: {
                StringBuilder modSel = new StringBuilder();
                if (!TextUtils.isEmpty(selection)) {
                    modSel.append("(").append(selection).append(") AND ");
                }
                modSel.append("(").append("login_user_id = " + Account.getUserId()).append(")");
                cur = db.query("topic_sendqueue", projection,
                        modSel.toString(), selectionArgs, null, null, sortOrder);
                break;
            }

            case PERSON: {
                StringBuilder modSel = new StringBuilder();
                if (!TextUtils.isEmpty(selection)) {
                    modSel.append("(").append(selection).append(") AND ");
                }
                modSel.append("(").append("login_user_id = " + Account.getUserId()).append(")");
                cur = db.query("person_list", projection, modSel.toString(),
                        selectionArgs, null, null, sortOrder);
                break;
            }
            case PERSON_ID: {
                String personId = PersonDB.getPersonId(uri);
                StringBuilder modSel = new StringBuilder();
                if (!TextUtils.isEmpty(selection)) {
                    modSel.append("(").append(selection).append(") AND ");
                }
                modSel.append("(").append("_id = " + DatabaseUtils.sqlEscapeString(personId)).append(")");
                modSel.append(" AND (")
                        .append("login_user_id = " + Account.getUserId())
                        .append(")");
                cur = db.query("person_list", projection, modSel.toString(), selectionArgs,
                        null, null, sortOrder);
                break;
            }

            case GROUP: {
                StringBuilder modSel = new StringBuilder();
                if (!TextUtils.isEmpty(selection)) {
                    modSel.append("(").append(selection).append(") AND ");
                }
                modSel.append("(").append("login_user_id = " + Account.getUserId()).append(")");
                cur = db.query("group_list", projection, modSel.toString(),
                        selectionArgs, null, null, sortOrder);
                break;
            }
            case GROUP_ID: {
                String groupId = GroupDB.getGroupId(uri);
                StringBuilder modSel = new StringBuilder();
                if (!TextUtils.isEmpty(selection)) {
                    modSel.append("(").append(selection).append(") AND ");
                }
                modSel.append("(").append("_id = " + DatabaseUtils.sqlEscapeString(groupId)).append(")");
                modSel.append(" AND (")
                        .append("login_user_id = " + Account.getUserId())
                        .append(")");
                cur = db.query("group_list", projection, modSel.toString(), selectionArgs,
                        null, null, sortOrder);
                break;
            }
            case VEST: {
                StringBuilder modSel = new StringBuilder();
                if (!TextUtils.isEmpty(selection)) {
                    modSel.append("(").append(selection).append(") AND ");
                }
                modSel.append("(").append("login_user_id = " + Account.getUserId()).append(")");
                cur = db.query("vest", projection, modSel.toString(),
                        selectionArgs, null, null, sortOrder);
                break;
            }

            case VEST_ID: {
                String vestId = VestDB.getVestId(uri);
                StringBuilder modSel = new StringBuilder();
                if (!TextUtils.isEmpty(selection)) {
                    modSel.append("(").append(selection).append(") AND ");
                }
                modSel.append("(").append("_id = " + DatabaseUtils.sqlEscapeString(vestId)).append(")");
                modSel.append(" AND (")
                        .append("login_user_id = " + Account.getUserId())
                        .append(")");
                cur = db.query("vest", projection, modSel.toString(), selectionArgs,
                        null, null, sortOrder);
                break;
            }

            case TOPICTYPE: {
                StringBuilder modSel = new StringBuilder();
                if (!TextUtils.isEmpty(selection)) {
                    modSel.append("(").append(selection).append(") AND ");
                }
                modSel.append("(").append("login_user_id = " + Account.getUserId()).append(")");
                cur = db.query("topic_type", projection, modSel.toString(),
                        selectionArgs, null, null, sortOrder);
                break;
            }

            case TOPICTYPE_ID: {
                String topicTypeId = TopicTypeDB.getTopicTypeId(uri);
                StringBuilder modSel = new StringBuilder();
                if (!TextUtils.isEmpty(selection)) {
                    modSel.append("(").append(selection).append(") AND ");
                }
                modSel.append("(").append("_id = " + DatabaseUtils.sqlEscapeString(topicTypeId)).append(")");
                modSel.append(" AND (")
                        .append("login_user_id = " + Account.getUserId())
                        .append(")");
                cur = db.query("topic_type", projection, modSel.toString(), selectionArgs,
                        null, null, sortOrder);
                break;
            }

            case TOPIC: {
                StringBuilder modSel = new StringBuilder();
                if (!TextUtils.isEmpty(selection)) {
                    modSel.append("(").append(selection).append(") AND ");
                }
                modSel.append("(").append("login_user_id = " + Account.getUserId()).append(")");
                cur = db.query("topic", projection, modSel.toString(),
                        selectionArgs, null, null, sortOrder);
                break;
            }

            case TOPIC_ID: {
                String topicId = TopicDB.getTopicId(uri);
                StringBuilder modSel = new StringBuilder();
                if (!TextUtils.isEmpty(selection)) {
                    modSel.append("(").append(selection).append(") AND ");
                }
                modSel.append("(").append("_id = " + DatabaseUtils.sqlEscapeString(topicId)).append(")");
                modSel.append(" AND (")
                        .append("login_user_id = " + Account.getUserId())
                        .append(")");
                cur = db.query("topic", projection, modSel.toString(), selectionArgs,
                        null, null, sortOrder);
                break;
            }

            // This switch has a case for every registered code, so only NO_MATCH lands here.
            default: {
                throw new UnsupportedOperationException("Unknown uri: " + uri);
            }
        }

        // cur is non-null unless SQLiteDatabase.query returned null, which it does not do for a
        // valid statement; an empty result is a cursor with no rows.
        return cur;
    }

    /**
     * Applies values to the rows the built clause selects and returns the count SQLite reports.
     * Clauses are built exactly as in delete, so selectionArgs fill only the caller's
     * placeholders. Notifications go out for notice, sendqueue, vest, topic_type and topic, in
     * both forms each. Updates do not stamp login_user_id, so a login_user_id inside values is
     * written as given, unlike insertItem, which overwrites it.
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        final SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        final int match = sUriMatcher.match(uri);
        int rowsUpdated;
    	
        switch (match) {
            // Updating notice without a selection changes every notice row of the current account.
            case NOTICE: {
                StringBuilder modSel = new StringBuilder();
                if (!TextUtils.isEmpty(selection)) {
                    modSel.append("(").append(selection).append(") AND ");
                }
                modSel.append("(").append("login_user_id = " + Account.getUserId()).append(")");
                rowsUpdated = db.update("notice", values,
                        modSel.toString(), selectionArgs);
                // Sent after the update even when rowsUpdated is 0.
                getContext().getContentResolver().notifyChange(uri, null, false);
                break;
            }

            case NOTICE_ID: {

                String noticeId = NoticeDB.getNoticeId(uri);
                StringBuilder modSel = new StringBuilder();
                if (!TextUtils.isEmpty(selection)) {
                    modSel.append("(").append(selection).append(") AND ");
                }

                modSel.append("(").append("_id = " + DatabaseUtils.sqlEscapeString(noticeId)).append(")");
                modSel.append(" AND (")
                        .append("login_user_id = " + Account.getUserId())
                        .append(")");

                rowsUpdated = db.update("notice", values, modSel.toString(),
                        selectionArgs);
                getContext().getContentResolver().notifyChange(uri, null, false);
                break;
            }

            // mediastore updates use the caller's selection as is, so a null selection updates
            // every row and the returned count covers them all.
            case MEDIASTORE: {
                rowsUpdated = db.update("mediastore", values, selection, selectionArgs);
                break;
            }

            case MEDIASTORE_ID: {
                String mediatStoreId = MediatStoreDB.getMediaStoreId(uri);
                StringBuilder modSel = new StringBuilder();
                if (!TextUtils.isEmpty(selection)) {
                    modSel.append("(").append(selection).append(") AND ");
                }
                modSel.append("(").append("_id = " + DatabaseUtils.sqlEscapeString(mediatStoreId))
                        .append(")");
                rowsUpdated = db.update("mediastore", values, modSel.toString(),
                        selectionArgs);
                break;
            }

            // dirdb updates use the caller's selection as is.
            case DIRDB: {
                rowsUpdated = db.update("dirdb", values, selection, selectionArgs);
                break;
            }

            case DIRDB_ID: {
                String dirDBId = DirDBModelDB.getDirDBId(uri);
                StringBuilder modSel = new StringBuilder();
                if (!TextUtils.isEmpty(selection)) {
                    modSel.append("(").append(selection).append(") AND ");
                }
                modSel.append("(").append("_id = " + DatabaseUtils.sqlEscapeString(dirDBId)).append(")");
                rowsUpdated = db.update("dirdb", values, modSel.toString(),
                        selectionArgs);
                break;
            }

            // sendtype updates use the caller's selection as is.
            case SENDTYPE: {
                rowsUpdated = db.update("sendtype", values, selection, selectionArgs);
                break;
            }
            case SENDTYPE_ID: {
                String SendTypeId = SendTypeDB.getSendTypeId(uri);
                StringBuilder modSel = new StringBuilder();
                if (!TextUtils.isEmpty(selection)) {
                    modSel.append("(").append(selection).append(") AND ");
                }
                modSel.append("(").append("_id = " + DatabaseUtils.sqlEscapeString(SendTypeId)).append(")");
                rowsUpdated = db.update("sendtype", values, modSel.toString(),
                        selectionArgs);
                break;
            }
            // After the update, a sendqueue change is announced on three URIs: the one passed in,
            // ViewDynamicSendQueue.CONTENT_URI and ViewTopicSendQueue.CONTENT_URI.
            case SENDQUEUE: {
                StringBuilder modSel = new StringBuilder();
                if (!TextUtils.isEmpty(selection)) {
                    modSel.append("(").append(selection).append(") AND ");
                }
                modSel.append("(").append("login_user_id = " + Account.getUserId()).append(")");
                rowsUpdated = db.update("sendqueue", values,
                        modSel.toString(), selectionArgs);
                // The two extra notifications are what make observers of either send-queue view
                // refresh, because those URIs are never written through this class. Removing them
                // would leave such observers stale after sendqueue updates. All three calls pass
                // syncToNetwork false.
                getContext().getContentResolver().notifyChange(uri, null, false);
                getContext().getContentResolver()
                        .notifyChange(ViewDynamicSendQueue.CONTENT_URI, null, false);
                getContext().getContentResolver()
                        .notifyChange(ViewTopicSendQueue.CONTENT_URI, null, false);
                break;
            }

            // Sends the same three notifications as the whole-table case, here for a single-row
            // update.
            case SENDQUEUE_ID: {
                String SendQueueId = SendQueueDB.getSendQueueId(uri);
                StringBuilder modSel = new StringBuilder();
                if (!TextUtils.isEmpty(selection)) {
                    modSel.append("(").append(selection).append(") AND ");
                }
                modSel.append("(").append("_id = " + DatabaseUtils.sqlEscapeString(SendQueueId)).append(")");
                modSel.append(" AND (")
                        .append("login_user_id = " + Account.getUserId())
                        .append(")");
                rowsUpdated = db.update("sendqueue", values, modSel.toString(),
                        selectionArgs);
                getContext().getContentResolver().notifyChange(uri, null, false);
                getContext().getContentResolver()
                        .notifyChange(ViewDynamicSendQueue.CONTENT_URI, null, false);
                getContext().getContentResolver()
                        .notifyChange(ViewTopicSendQueue.CONTENT_URI, null, false);
                break;
            }
            // dynamic updates send no notification, so observers of dynamic URIs are not told
            // about them.
            case DYNAMIC: {
                StringBuilder modSel = new StringBuilder();
                if (!TextUtils.isEmpty(selection)) {
                    modSel.append("(").append(selection).append(") AND ");
                }
                modSel.append("(").append("login_user_id = " + Account.getUserId()).append(")");
                rowsUpdated = db.update("dynamic", values,
                        modSel.toString(), selectionArgs);
                break;
            }

            // If DynamicDB.getDynamicId returns "77", selection is "state = ?" and the account is
            // 7, the clause is "(state = ?) AND (broadid = '77') AND (login_user_id = 7)", and
            // selectionArgs still holds only the state value.
            case DYNAMIC_ID: {
                String DynamicId = DynamicDB.getDynamicId(uri);
                StringBuilder modSel = new StringBuilder();
                if (!TextUtils.isEmpty(selection)) {
                    modSel.append("(").append(selection).append(") AND ");
                }
                modSel.append("(").append("broadid = " + DatabaseUtils.sqlEscapeString(DynamicId)).append(")");
                modSel.append(" AND (")
                        .append("login_user_id = " + Account.getUserId())
                        .append(")");
                rowsUpdated = db.update("dynamic", values, modSel.toString(),
                        selectionArgs);
                break;
            }

            // personal_info updates notify nobody, in both the whole-table and single-item forms.
            case PERSONALINFO: {
                StringBuilder modSel = new StringBuilder();
                if (!TextUtils.isEmpty(selection)) {
                    modSel.append("(").append(selection).append(") AND ");
                }
                modSel.append("(").append("login_user_id = " + Account.getUserId()).append(")");
                rowsUpdated = db.update("personal_info", values,
                        modSel.toString(), selectionArgs);

                break;
            }

            // userid is the key column here, and its value is escaped by sqlEscapeString, so a
            // value containing a quote does not break the clause.
            case PERSONALINFO_ID: {
                String personalInforUserId = PersonalInforDB.getPersonalInfoId(uri);

                StringBuilder modSel = new StringBuilder();
                if (!TextUtils.isEmpty(selection)) {
                    modSel.append("(").append(selection).append(") AND ");
                }
                modSel.append("(")
                        .append("userid = " + DatabaseUtils.sqlEscapeString(personalInforUserId))
                        .append(")");
                modSel.append(" AND (")
                        .append("login_user_id = " + Account.getUserId())
                        .append(")");
                rowsUpdated = db.update("personal_info", values, modSel.toString(),
                        selectionArgs);
                break;
            }
            case COMMENT: {
                StringBuilder modSel = new StringBuilder();
                if (!TextUtils.isEmpty(selection)) {
                    modSel.append("(").append(selection).append(") AND ");
                }
                modSel.append("(").append("login_user_id = " + Account.getUserId()).append(")");
                rowsUpdated = db.update("comment", values,
                        modSel.toString(), selectionArgs);
                break;
            }

            // Matches commentid, the same key the comment branches of delete and query use.
            case COMMENT_ID: {
                String commentId = CommentDB.getCommentId(uri);
                StringBuilder modSel = new StringBuilder();
                if (!TextUtils.isEmpty(selection)) {
                    modSel.append("(").append(selection).append(") AND ");
                }
                modSel.append("(").append("commentid = " + DatabaseUtils.sqlEscapeString(commentId)).append(")");
                modSel.append(" AND (")
                        .append("login_user_id = " + Account.getUserId())
                        .append(")");

                rowsUpdated = db.update("comment", values, modSel.toString(),
                        selectionArgs);
                break;
            }

            // comment_draft updates notify nobody.
            case COMMENTDRAFT: {
                StringBuilder modSel = new StringBuilder();
                if (!TextUtils.isEmpty(selection)) {
                    modSel.append("(").append(selection).append(") AND ");
                }
                modSel.append("(").append("login_user_id = " + Account.getUserId()).append(")");
                rowsUpdated = db.update("comment_draft", values,
                        modSel.toString(), selectionArgs);
                break;
            }
            // Matches comment_id, which differs from the comment table's commentid.
            case COMMENTDRAFT_ID: {
                String commentDraftId = CommentDraftDB.getCommentDraftId(uri);
                StringBuilder modSel = new StringBuilder();
                if (!TextUtils.isEmpty(selection)) {
                    modSel.append("(").append(selection).append(") AND ");
                }
                modSel.append("(").append("comment_id = " + DatabaseUtils.sqlEscapeString(commentDraftId))
                        .append(")");
                modSel.append(" AND (")
                        .append("login_user_id = " + Account.getUserId())
                        .append(")");

                rowsUpdated = db.update("comment_draft", values, modSel.toString(),
                        selectionArgs);
                break;
            }
            // attachment updates send no notification.
            case ATTACHMENT: {
                StringBuilder modSel = new StringBuilder();
                if (!TextUtils.isEmpty(selection)) {
                    modSel.append("(").append(selection).append(") AND ");
                }
                modSel.append("(").append("login_user_id = " + Account.getUserId()).append(")");
                rowsUpdated = db.update("attachment", values,
                        modSel.toString(), selectionArgs);
                break;
            }

            case ATTACHMENT_ID: {
                String attachmentId = AttachmentDB.getAttachmentId(uri);

                StringBuilder modSel = new StringBuilder();
                if (!TextUtils.isEmpty(selection)) {
                    modSel.append("(").append(selection).append(") AND ");
                }
                modSel.append("(").append("_id = " + DatabaseUtils.sqlEscapeString(attachmentId)).append(")");
                modSel.append(" AND (")
                        .append("login_user_id = " + Account.getUserId())
                        .append(")");
                rowsUpdated = db.update("attachment", values, modSel.toString(),
                        selectionArgs);
                break;
            }

            // person_list updates send no notification.
            case PERSON: {
                StringBuilder modSel = new StringBuilder();
                if (!TextUtils.isEmpty(selection)) {
                    modSel.append("(").append(selection).append(") AND ");
                }
                modSel.append("(").append("login_user_id = " + Account.getUserId()).append(")");
                rowsUpdated = db.update("person_list", values,
                        modSel.toString(), selectionArgs);
                break;
            }
            case PERSON_ID: {

                String personId = PersonDB.getPersonId(uri);
                StringBuilder modSel = new StringBuilder();
                if (!TextUtils.isEmpty(selection)) {
                    modSel.append("(").append(selection).append(") AND ");
                }
                modSel.append("(").append("_id = " + DatabaseUtils.sqlEscapeString(personId)).append(")");
                modSel.append(" AND (")
                        .append("login_user_id = " + Account.getUserId())
                        .append(")");

                rowsUpdated = db.update("person_list", values, modSel.toString(),
                        selectionArgs);
                break;
            }
            // group_list updates send no notification, in both forms.
            case GROUP: {
                StringBuilder modSel = new StringBuilder();
                if (!TextUtils.isEmpty(selection)) {
                    modSel.append("(").append(selection).append(") AND ");
                }
                modSel.append("(").append("login_user_id = " + Account.getUserId()).append(")");
                rowsUpdated = db.update("group_list", values,
                        modSel.toString(), selectionArgs);
                break;
            }
            case GROUP_ID: {
                String groupId = GroupDB.getGroupId(uri);
                StringBuilder modSel = new StringBuilder();
                if (!TextUtils.isEmpty(selection)) {
                    modSel.append("(").append(selection).append(") AND ");
                }
                modSel.append("(").append("_id = " + DatabaseUtils.sqlEscapeString(groupId)).append(")");
                modSel.append(" AND (")
                        .append("login_user_id = " + Account.getUserId())
                        .append(")");

                rowsUpdated = db.update("group_list", values, modSel.toString(), selectionArgs);
                break;
            }
            // From here on, the vest, topic_type and topic branches notify the URI passed in after
            // updating, unlike their delete branches.
            case VEST: {
                StringBuilder modSel = new StringBuilder();
                if (!TextUtils.isEmpty(selection)) {
                    modSel.append("(").append(selection).append(") AND ");
                }
                modSel.append("(").append("login_user_id = " + Account.getUserId()).append(")");
                rowsUpdated = db.update("vest", values,
                        modSel.toString(), selectionArgs);
                // Sent even when rowsUpdated is 0, with syncToNetwork false.
                getContext().getContentResolver().notifyChange(uri, null, false);
                break;
            }
            case VEST_ID: {
                String vestId = VestDB.getVestId(uri);
                StringBuilder modSel = new StringBuilder();
                if (!TextUtils.isEmpty(selection)) {
                    modSel.append("(").append(selection).append(") AND ");
                }
                modSel.append("(").append("_id = " + DatabaseUtils.sqlEscapeString(vestId)).append(")");
                modSel.append(" AND (")
                        .append("login_user_id = " + Account.getUserId())
                        .append(")");

                rowsUpdated = db.update("vest", values, modSel.toString(), selectionArgs);
                getContext().getContentResolver().notifyChange(uri, null, false);
                break;
            }
            // topic_type updates notify the URI passed in, in both the whole-table and single-row
            // forms.
            case TOPICTYPE: {
                StringBuilder modSel = new StringBuilder();
                if (!TextUtils.isEmpty(selection)) {
                    modSel.append("(").append(selection).append(") AND ");
                }
                modSel.append("(").append("login_user_id = " + Account.getUserId()).append(")");
                rowsUpdated = db.update("topic_type", values,
                        modSel.toString(), selectionArgs);
                getContext().getContentResolver().notifyChange(uri, null, false);
                break;
            }
            case TOPICTYPE_ID: {
                String topicTypeId = TopicTypeDB.getTopicTypeId(uri);
                StringBuilder modSel = new StringBuilder();
                if (!TextUtils.isEmpty(selection)) {
                    modSel.append("(").append(selection).append(") AND ");
                }
                modSel.append("(").append("_id = " + DatabaseUtils.sqlEscapeString(topicTypeId)).append(")");
                modSel.append(" AND (")
                        .append("login_user_id = " + Account.getUserId())
                        .append(")");

                rowsUpdated = db.update("topic_type", values, modSel.toString(),
                        selectionArgs);
                getContext().getContentResolver().notifyChange(uri, null, false);
                break;
            }
            // topic updates notify the URI passed in, in both the whole-table and single-row
            // forms.
            case TOPIC: {
                StringBuilder modSel = new StringBuilder();
                if (!TextUtils.isEmpty(selection)) {
                    modSel.append("(").append(selection).append(") AND ");
                }
                modSel.append("(").append("login_user_id = " + Account.getUserId()).append(")");
                rowsUpdated = db.update("topic", values,
                        modSel.toString(), selectionArgs);
                getContext().getContentResolver().notifyChange(uri, null, false);
                break;
            }
            case TOPIC_ID: {
                String topicId = TopicDB.getTopicId(uri);
                StringBuilder modSel = new StringBuilder();
                if (!TextUtils.isEmpty(selection)) {
                    modSel.append("(").append(selection).append(") AND ");
                }
                modSel.append("(").append("_id = " + DatabaseUtils.sqlEscapeString(topicId)).append(")");
                modSel.append(" AND (")
                        .append("login_user_id = " + Account.getUserId())
                        .append(")");

                rowsUpdated = db.update("topic", values, modSel.toString(), selectionArgs);
                getContext().getContentResolver().notifyChange(uri, null, false);
                break;
            }
            // Reached for NO_MATCH and for the two view codes, which update does not handle.
            default: {
                throw new UnsupportedOperationException("Unknown uri: " + uri);
            }
        }
        return rowsUpdated;
    }
	
}
