/*
 * Caches broadcast feeds, their comments, nearby-person lists, group lists and topic pages in
 * content-provider tables, reached through the ContentResolver of the Context given to the
 * constructor, and reads them back into model objects. Most writes first clear the rows for the
 * same belong type, broadid, page or list, then insert, so a refresh replaces the cached set
 * instead of adding to it. Before storage, attachment lists are flattened into four parallel
 * '@'-joined strings by changeAttarchmentToString and changeTopicAttarchmentToString; the matching
 * changeStringTo methods rebuild them on read. Broadcast queries attach comments through
 * queryCommentByBroadId, and the only state shared between calls is that Context.
 */
package com.obvalin.beside.utils.cache;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.obvalin.beside.model.Attachment;
import com.obvalin.beside.model.BroadCastNews;
import com.obvalin.beside.model.Comment;
import com.obvalin.beside.model.PersonGroupData;
import com.obvalin.beside.model.Topic;
import com.obvalin.beside.provider.BesideContract;
import com.obvalin.beside.utils.BesideUtils;
import com.obvalin.beside.utils.prinofen.Account;
import com.obvalin.beside.utils.log.LogSystem;
import com.obvalin.beside.utils.sql.HappySQL;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps nothing in memory between calls: every read and write goes through the provider, so
 * separate instances see the same data.
 */
public class DynamicCache {
    /**
     * Log tag for every Log.i and LogSystem.d call here; getLabelCacheTopic also puts it at the
     * front of its message.
     */
    String TAG = "DynamicCache";
    private Context mContext;
    public static int REFRESH_NEWEST = 1;
    public static int REFRESH_MORE = 2;

    /**
     * The Context must stay usable for as long as this object is, because every provider call
     * resolves through it.
     */
    public DynamicCache(Context c) {
        mContext = c;
    }

    /**
     * 缓存广播列表及其评论,先清除该类型下已有的广播
     * 
     * @param broads
     * @param dynamicBelongType
     * @param groupid
     */
    public void cacheDynamic(List<BroadCastNews> broads, int dynamicBelongType, long groupid) {
        // When Account.getUserId() is not positive, the method does nothing and the existing cache
        // for this type stays as it was.
        if (Account.getUserId() > 0) {
            // Clears every cached broadcast of this belong type except rows with broadid 0. Those
            // rows are looked up by broadcastUuid elsewhere in this class and survive the refresh,
            // while rows with a server broadid are replaced by the incoming list.
            int deleteRows = mContext.getContentResolver().delete(
                    BesideContract.DynamicDB.CONTENT_URI, "broadcastBelong=? and broadid!=? ",
                    new String[] {
                            String.valueOf(dynamicBelongType), String.valueOf(0)
                    });
            Log.i(TAG, "delete dyamic deleteRows==" + deleteRows + ", dynamicBelongType="
                    + dynamicBelongType);

            // For each incoming broadcast: delete its old comments of this type, stamp the belong
            // type, flatten attachments, cards and praises into string columns, then insert the
            // row followed by its comments. An empty list leaves only the broadid-0 rows of this
            // type.
            for (BroadCastNews news : broads) {
                // The delete above only touched the broadcast table, so comments are cleared here
                // per broadid. Without this, caching the same broadcast again would add a second
                // copy of each comment.
                delCommentByBroadId(news.broadid, dynamicBelongType);
                news.broadcastBelong = dynamicBelongType;
                // Must run before addVO so that the stored datauri_all, thumburi_s_all,
                // thumburi_m_all and type_all columns match the attachment lists currently on the
                // object.
                changeAttarchmentToString(news);
                // 转换载体
                news.json_cards = BesideUtils.shareCardsToJson(news.cards);
                // Cards and praises are stored as JSON text; makeBroadCastNews parses them back
                // with the matching BesideUtils calls.
                news.json_praises = BesideUtils.praisesDataToJson(news.praises);
                // Only for the group belong type is the caller's groupid written onto each
                // broadcast; for other types the groupid on the object is kept.
                if (dynamicBelongType == BesideContract.DynamicDB.DYNAMIC_BELONG_GROUP) {
                    news.groupid = groupid;
                }
                String insertId = HappySQL
                        .addVO(mContext.getContentResolver(), BesideContract.DynamicDB.CONTENT_URI, news,
                                "state", "permission", "categroy", "sendRequestBelong", "length",
                                "bitrate");
                ArrayList<Comment> commentlist = news.commentlist;
                if (commentlist != null && commentlist.size() > 0) {
                    for (Comment comment : commentlist) {
                        // Each comment gets this belong type and its parent's broadid, because
                        // queryCommentByBroadId and delCommentByBroadId both filter on these two
                        // columns.
                        comment.commentBelong = dynamicBelongType;
                        comment.broadid = news.broadid;
                        String commentId = HappySQL.addVO(mContext.getContentResolver(),
                                BesideContract.CommentDB.CONTENT_URI, comment);
                        Log.i(TAG, "1 insert comment id ==" + commentId);
                    }
                }
                Log.i(TAG, "new dyamic _id==" + insertId);
            }
        }
    }

    /**
     * 从我参与的群主页-广播 联网获取到的所有的群数据进行缓存
     * 
     * @param broads
     * @param dynamicBelongType
     */
    public void cacheMyAllGroupBroadcast(List<BroadCastNews> broads, int dynamicBelongType) {
        // Unlike cacheDynamic, only rows whose broadid matches an incoming broadcast are removed,
        // so cached broadcasts missing from this list remain. It also leaves json_cards,
        // json_praises and groupid as they already are on each object.
        if (Account.getUserId() > 0) {
            for (BroadCastNews news : broads) {
                // The URI targets one broadid, and the selection narrows the delete to this belong
                // type, so the same broadcast cached under another type is kept.
                Uri uri = BesideContract.DynamicDB.buildDynamicUri(String.valueOf(news.broadid));
                mContext.getContentResolver().delete(uri, "broadcastBelong = " + dynamicBelongType,
                        null);
                delCommentByBroadId(news.broadid, dynamicBelongType);
                news.broadcastBelong = dynamicBelongType;
                changeAttarchmentToString(news);
                String insertId = HappySQL
                        .addVO(mContext.getContentResolver(), BesideContract.DynamicDB.CONTENT_URI, news,
                                "state", "permission", "categroy", "sendRequestBelong", "length",
                                "bitrate");
                ArrayList<Comment> commentlist = news.commentlist;
                if (commentlist != null && commentlist.size() > 0) {
                    for (Comment comment : commentlist) {
                        comment.commentBelong = dynamicBelongType;
                        comment.broadid = news.broadid;
                        String commentId = HappySQL.addVO(mContext.getContentResolver(),
                                BesideContract.CommentDB.CONTENT_URI, comment);
                        Log.i(TAG, "cacheMyAllGroupBroadcast insert comment id ==" + commentId);
                    }
                }
                Log.i(TAG, "cacheMyAllGroupBroadcast insert dyamic id==" + insertId);
            }
        }

    }

    /**
     * Reads every broadcast of the belong type from the dynamic table, newest first, and attaches
     * its comments of the same type. The attachment strings are not split here; callers that need
     * videos, voices or images must pass the result through makeBroadCastNews or
     * changeStringToAttarchment.
     */
    public List queryMyAllGroupBroadcast(int dynamicBelongType) {
        List list = null;
        list = HappySQL.sql2VOList(mContext.getContentResolver(), BesideContract.DynamicDB.CONTENT_URI,
                BroadCastNews.class, null, "broadcastBelong = " + dynamicBelongType, null,
                "time desc");

        // The loaded list is returned as given; comments are only added when it is non-empty.
        if (list != null && list.size() > 0) {
            for (BroadCastNews b : (List<BroadCastNews>) list) {
                List cl = queryCommentByBroadId(b.broadid, dynamicBelongType);
                if (cl != null && cl.size() > 0) {
                    for (int i = 0; i < cl.size(); i++) {
                        b.addComment((Comment) cl.get(i));
                    }
                }
            }
        }
        return list;
    }

    /**
     * Flattens videos, then voices, then images into four '@'-joined strings whose positions line
     * up, so entry i of each string describes the same attachment. For example, one video of type
     * 2 followed by two images of type 1 gives type_all "2@1@1", with three entries in each of the
     * other strings. The object is changed in place and returned; with nothing to flatten, all
     * four fields become empty strings.
     */
    public BroadCastNews changeAttarchmentToString(BroadCastNews news) {
        StringBuffer datauri_all = new StringBuffer();
        StringBuffer thumburi_s_all = new StringBuffer();
        StringBuffer thumburi_m_all = new StringBuffer();
        StringBuffer type_all = new StringBuffer();
        if (news.videos != null && news.videos.size() > 0) {
            for (int i = 0; i < news.videos.size(); i++) {
                Attachment Attachment = news.videos.get(i);
                datauri_all.append(Attachment.datauri).append("@");
                thumburi_s_all.append(Attachment.thumburi_s).append("@");
                thumburi_m_all.append(Attachment.thumburi_m).append("@");
                type_all.append(Attachment.type).append("@");
            }
        }
        if (news.voices != null && news.voices.size() > 0) {
            for (int i = 0; i < news.voices.size(); i++) {
                Attachment Attachment = news.voices.get(i);
                datauri_all.append(Attachment.datauri).append("@");
                thumburi_s_all.append(Attachment.thumburi_s).append("@");
                thumburi_m_all.append(Attachment.thumburi_m).append("@");
                type_all.append(Attachment.type).append("@");
            }
        }
        if (news.images != null && news.images.size() > 0) {
            for (int i = 0; i < news.images.size(); i++) {
                Attachment Attachment = news.images.get(i);
                datauri_all.append(Attachment.datauri).append("@");
                thumburi_s_all.append(Attachment.thumburi_s).append("@");
                thumburi_m_all.append(Attachment.thumburi_m).append("@");
                type_all.append(Attachment.type).append("@");
            }
        }

        // 如果Attachment是直接存在于News的attachment里面,比如用户发送的
        if (TextUtils.isEmpty(datauri_all) && TextUtils.isEmpty(thumburi_s_all)
                && TextUtils.isEmpty(thumburi_m_all)
                && news.attachment != null && news.attachment.size() > 0) {
            // This branch writes nothing to thumburi_s_all, so it stays empty; the reader then
            // sets every thumburi_s to an empty string.
            for (int i = 0, j = news.attachment.size(); i < j; i++) {
                Attachment Attachment = news.attachment.get(i);
                datauri_all.append(Attachment.localAttachmentUri).append("@");
                thumburi_m_all.append(Attachment.localThumbUri).append("@");
                type_all.append(Attachment.type).append("@");
            }
        }

        // Removes the trailing '@' left by the last append. The emptiness check matters because
        // deleteCharAt(-1) on an empty buffer throws StringIndexOutOfBoundsException.
        if (!TextUtils.isEmpty(datauri_all)) {
            datauri_all.deleteCharAt(datauri_all.length() - 1);
        }
        if (!TextUtils.isEmpty(thumburi_s_all)) {
            thumburi_s_all.deleteCharAt(thumburi_s_all.length() - 1);
        }
        if (!TextUtils.isEmpty(thumburi_m_all)) {
            thumburi_m_all.deleteCharAt(thumburi_m_all.length() - 1);
        }
        if (!TextUtils.isEmpty(type_all)) {
            type_all.deleteCharAt(type_all.length() - 1);
        }

        news.datauri_all = String.valueOf(datauri_all);
        news.thumburi_s_all = String.valueOf(thumburi_s_all);
        news.thumburi_m_all = String.valueOf(thumburi_m_all);
        news.type_all = String.valueOf(type_all);
        return news;
    }

    /**
     * Reverses changeAttarchmentToString. Once type_all is non-blank, all four fields must be
     * non-null because they are split before the broadid check, and datauri_all and
     * thumburi_m_all must split into at least as many entries as type_all, since each is indexed
     * by i; a missing thumburi_s_all entry becomes "". Each type entry must parse as an int.
     */
    public BroadCastNews changeStringToAttarchment(BroadCastNews news) {
        // A null or blank type_all means no attachments were flattened, so the object comes back
        // with its lists as loaded.
        if (news.type_all == null || news.type_all.trim().length() <= 0) {
            return news;
        }
        ArrayList<Attachment> localvideoList = new ArrayList<Attachment>();
        ArrayList<Attachment> localVoiceList = new ArrayList<Attachment>();
        ArrayList<Attachment> localImageList = new ArrayList<Attachment>();
        ArrayList<Attachment> localList = new ArrayList<Attachment>();

        // String.split drops trailing empty entries, so a string such as "a@" yields a shorter
        // array than its separators suggest; of the four arrays, only thumburis is bounds-checked
        // before it is indexed.
        String[] datauris = news.datauri_all.split("@");
        String[] thumburis = news.thumburi_s_all.split("@");
        String[] thumburi_ms = news.thumburi_m_all.split("@");
        String[] types = news.type_all.split("@");

        // A broadcast with broadid 0 takes its attachments from the attachment table by
        // broadcastUuid rather than from the strings. videos, voices and images are left untouched
        // on this path, and only news.attachment is replaced.
        if (news.broadid == 0) {
            List list = queryAttachmentByBroadUuid(news.broadcastUuid);
            for (Object obj : list) {
                if (obj != null && obj instanceof Attachment) {
                    localList.add((Attachment) obj);
                }
            }
            news.attachment = localList;
            return news;
        }

        // Catches a type_all made only of separators, such as "@@": it passes the blank check
        // above but splits into zero elements.
        if (types == null || types.length <= 0)
            return news;

        // Builds one Attachment per type entry from the i-th entry of each array. For example,
        // type_all "2@1" with datauri_all "v@p" gives a video with datauri v and an image with
        // datauri p. An entry whose type is not 1, 2, 3 or 4 is built and then dropped.
        for (int i = 0; i < types.length; i++) {
            Attachment bag = new Attachment();
            // parseInt throws NumberFormatException on a non-numeric entry. The byte cast keeps
            // only the low 8 bits, while the branch below tests the full int value.
            int type = Integer.parseInt(types[i]);
            bag.type = (byte) type;
            bag.datauri = datauris[i];
            bag.thumburi_s = i < thumburis.length ? thumburis[i] : "";
            bag.thumburi_m = thumburi_ms[i];

            // 2: 视频, 1/4: 图片, 3: 语音
            if (type == 2) {
                localvideoList.add(bag);
            } else if (type == 1 || type == 4) {
                localImageList.add(bag);
            } else if (type == 3) {
                localVoiceList.add(bag);
            }
        }
        // All three lists are replaced outright, so any attachments already on the object are
        // discarded; news.attachment is left unchanged on this path.
        news.videos = localvideoList;
        news.voices = localVoiceList;
        news.images = localImageList;
        return news;
    }

    /**
     * 根据broadid 在本地库中找到一条broad
     * 
     * @param userid
     * @param broadid
     * @return
     */
    public BroadCastNews queryOneBroadcastNew(long userid, long broadid) {
        // Matches the broadid in the URI together with userid in the selection, so a row cached
        // with a different userid is not returned; returns null when nothing matches. Attachment
        // strings are expanded, but comments, cards and praises are not loaded.
        Object vo = HappySQL.sql2VO(mContext.getContentResolver(),
                BesideContract.DynamicDB.buildDynamicUri(String.valueOf(broadid)), BroadCastNews.class, null,
                "userid=" + userid, null, null);
        if (vo != null) {
            BroadCastNews news = (BroadCastNews) vo;
            changeStringToAttarchment(news);
            return news;
        }
        return null;
    }

    /**
     * 根据groupuri和broadid 在本地库中找到一条群广播
     * 
     * @param groupuri
     * @param broadid
     * @return
     */
    public BroadCastNews queryOneBroadcastNewByGroupUri(String groupuri, long broadid) {
        // groupuri is bound as a selection argument; String.valueOf turns a null groupuri into the
        // text "null", which then has to match literally.
        Object vo = HappySQL.sql2VO(mContext.getContentResolver(),
                BesideContract.DynamicDB.buildDynamicUri(String.valueOf(broadid)), BroadCastNews.class, null,
                "groupuri= ?", new String[] {
                    String.valueOf(groupuri)
                }, null);
        if (vo != null) {
            BroadCastNews news = (BroadCastNews) vo;
            changeStringToAttarchment(news);
            return news;
        }
        return null;
    }

    /**
     * Rows are keyed by broadcastUuid and broadcastBelong rather than broadid, so a broadcast with
     * broadid 0 can still be found. With isAdd, a fixed set of columns is updated on the matching
     * rows and the whole object is inserted only if none matched; without it, the matching rows
     * are deleted.
     */
    public void addOrDeleteOneFalseBroadcastNews(BroadCastNews broadCastNews, boolean isAdd) {
        String where = "broadcastUuid = '" + broadCastNews.broadcastUuid + "' and broadcastBelong = "
                + broadCastNews.broadcastBelong;

        if (isAdd) {
            // Flattening happens before the ContentValues are built, so the update writes the
            // current attachment strings; the same flattened object is what gets inserted if the
            // update misses.
            BroadCastNews news = changeAttarchmentToString(broadCastNews);
            ContentValues cv = new ContentValues();
            cv.put("broadid", news.broadid);
            cv.put("time", news.time);
            cv.put("username", news.username);
            cv.put("portraituri", news.portraituri);
            cv.put("datauri_all", news.datauri_all);
            cv.put("thumburi_m_all", news.thumburi_m_all);
            cv.put("thumburi_s_all", news.thumburi_s_all);
            cv.put("type_all", news.type_all);
            cv.put("bdrange", news.bdrange);
            cv.put("broadcasttype", news.broadcasttype);
            // Only the listed columns are overwritten on an existing row. Others, such as state,
            // keep their stored values, and unlike addOneBroadcastNews this set does not include
            // groupbdrange.
            int updateRow = mContext.getContentResolver().update(BesideContract.DynamicDB.CONTENT_URI, cv, where,
                    null);
            Log.i(TAG, "==addOrupdateOneFalseBroadcastNews==updateRow==" + updateRow
                    + "===broadCastNews.broadcastBelong=="
                    + broadCastNews.broadcastBelong);
            // A count of 0 means no row had this uuid and type, so the full object is inserted. If
            // several rows matched, all of them were updated and nothing is inserted.
            if (updateRow == 0) {
                HappySQL.addVO(mContext.getContentResolver(), BesideContract.DynamicDB.CONTENT_URI, news, "state",
                        "permission", "categroy", "sendRequestBelong", "length", "bitrate");
            }
        } else {
            int deleteRow = mContext.getContentResolver().delete(BesideContract.DynamicDB.CONTENT_URI, where,
                    null);
            Log.i(TAG, "==addOrupdateOneFalseBroadcastNews==deleteRow==" + deleteRow);
        }
    }

    /**
     * 添加单条广播缓存
     * 
     * @param broadCastNews
     */
    public void addOneBroadcastNews(BroadCastNews broadCastNews) {
        // Null input is ignored. This works like the add path of addOrDeleteOneFalseBroadcastNews
        // but matches on broadid and broadcastBelong and also writes groupbdrange. With broadid 0,
        // every cached row of that type whose broadid is 0 gets updated.
        if (broadCastNews != null) {
            String where = "broadid = " + broadCastNews.broadid + " and broadcastBelong = "
                    + broadCastNews.broadcastBelong;
            BroadCastNews news = changeAttarchmentToString(broadCastNews);
            ContentValues cv = new ContentValues();
            cv.put("broadid", news.broadid);
            cv.put("time", news.time);
            cv.put("username", news.username);
            cv.put("portraituri", news.portraituri);
            cv.put("datauri_all", news.datauri_all);
            cv.put("thumburi_m_all", news.thumburi_m_all);
            cv.put("thumburi_s_all", news.thumburi_s_all);
            cv.put("type_all", news.type_all);
            cv.put("bdrange", news.bdrange);
            cv.put("groupbdrange", news.groupbdrange);
            cv.put("broadcasttype", news.broadcasttype);
            int updateRow = mContext.getContentResolver().update(BesideContract.DynamicDB.CONTENT_URI, cv, where,
                    null);
            Log.i(TAG, "==addOneBroadcastNews=updateRow==" + updateRow);
            if (updateRow == 0) {
                HappySQL.addVO(mContext.getContentResolver(), BesideContract.DynamicDB.CONTENT_URI, news, "state",
                        "permission", "categroy", "sendRequestBelong", "length", "bitrate");

            }
        }
    }

    /**
     * Deletes the broadid row only for the object's own belong type. Its comments remain in the
     * comment table, unlike delCacheDynamicByTypeAndUserId, which removes comments too.
     */
    public void deleteOneBroadcast(BroadCastNews broadCastNews) {
        mContext.getContentResolver().delete(
                BesideContract.DynamicDB.buildDynamicUri(String.valueOf(broadCastNews.broadid)),
                "broadcastBelong = ?", new String[] {
                    String.valueOf(broadCastNews.broadcastBelong)
                });
    }

    /**
     * First writes commentcount to every cached dynamic row with this broadid, whatever its belong
     * type. It then upserts the comment: updateVO matches on the comment's own broadid and id, and
     * a result of 0 leads to an insert. The count update uses the broadid parameter, while the
     * comment row uses comment.broadid.
     */
    public void addOneBroadcastComment(long broadid, int commentcount, Comment comment) {
        ContentValues cv = new ContentValues();
        cv.put("comments", commentcount);
        mContext.getContentResolver().update(BesideContract.DynamicDB.CONTENT_URI, cv, "broadid = " + broadid,
                null);

        int result = HappySQL.updateVO(mContext.getContentResolver(), BesideContract.CommentDB.CONTENT_URI,
                comment, "broadid = " + comment.broadid + " and id = " + comment.id, null);
        LogSystem.d(TAG, "=addOneBroadcastComment=updateRow="
                + result);
        if (result == 0) {
            HappySQL.addVO(mContext.getContentResolver(), BesideContract.CommentDB.CONTENT_URI, comment);
        }
    }

    /**
     * Writes the given count to all dynamic rows with this broadid, then removes the single
     * comment matching broadid, id and commentBelong. The count is stored as passed in and is not
     * recomputed from the comments that remain.
     */
    public void deleteOneBroadcastComment(long broadid, int commentcount, long commentid,
            int commentBelong) {
        ContentValues cv = new ContentValues();
        cv.put("comments", commentcount);
        mContext.getContentResolver().update(BesideContract.DynamicDB.CONTENT_URI, cv, "broadid = " + broadid,
                null);
        String[] selectionArgs = new String[] {
                String.valueOf(broadid), String.valueOf(commentid), String.valueOf(commentBelong)
        };
        mContext.getContentResolver().delete(BesideContract.CommentDB.CONTENT_URI,
                "broadid =? and id =? and commentBelong = ? ", selectionArgs);
    }

    /**
     * 根据type和broadid删除缓存数据
     * 
     * @param broadid
     * @param type,类型:个人,群广播等
     * @return
     */
    public int delCommentByBroadId(long broadid, int type) {
        // Removes only comments of one belong type, so the same broadcast cached under another
        // type keeps its comments; returns the number of rows deleted.
        String whereClause = "broadid=? and commentBelong = ?";
        String[] whereArgs = new String[] {
                String.valueOf(broadid), String.valueOf(type)
        };
        return mContext.getContentResolver().delete(BesideContract.CommentDB.CONTENT_URI, whereClause, whereArgs);
    }

    /**
     * Does not remove the row: it sets status to 1 on the comment addressed by the comment URI and
     * returns how many rows changed.
     */
    public int delCommentByCommentId(long commentid) {
        ContentValues cv = new ContentValues();
        cv.put("status", 1);
        return mContext.getContentResolver().update(
                BesideContract.CommentDB.buildCommentUri(String.valueOf(commentid)), cv, null, null);
    }

    /**
     * 删除掉指定的一条广播
     * 
     * @param news
     * @return
     */
    public int delCacheDynamcId(BroadCastNews news) {
        // With no selection, the delete covers this broadid under every belong type; comments are
        // not touched, and null input returns 0.
        int count = 0;
        if (news != null) {
            count = mContext.getContentResolver().delete(
                    BesideContract.DynamicDB.buildDynamicUri(String.valueOf(news.broadid)), null, null);
            Log.i(TAG, "broad cast del cache count ===" + count);
        }
        return count;
    }

    /**
     * 根据互动广播type删除本地缓存数据
     * 
     * @param type
     * @return
     */
    public int delCacheDynamicByType(int type) {
        // Clears all broadcasts of one belong type, including the broadid-0 rows that cacheDynamic
        // keeps; comments of that type remain.
        String where = "broadcastBelong = ? ";
        String[] selectionArgs = new String[] {
            String.valueOf(type)
        };

        int deleteCount = mContext.getContentResolver().delete(BesideContract.DynamicDB.CONTENT_URI,
                where,
                selectionArgs);
        return deleteCount;
    }

    /**
     * 清空广播和对应广播评论
     * 
     * @param type
     * @param userId
     * @return
     */
    public int delCacheDynamicByTypeAndUserId(int type, long userId) {

        // Comments must be deleted first, because the subquery finds their broadids in the dynamic
        // table; deleting the broadcasts first would empty the subquery and leave the comments
        // behind. The type is bound twice, once for broadcastBelong and once for commentBelong.
        String whereClauseComment = "broadid in (select broadid from dynamic where broadcastBelong = ? and  userid=?)"
                + " and commentBelong = ?";
        String[] whereArgsComment = new String[] {
                String.valueOf(type), String.valueOf(userId), String.valueOf(type)
        };

        mContext.getContentResolver().delete(BesideContract.CommentDB.CONTENT_URI, whereClauseComment,
                whereArgsComment);

        String where = "broadcastBelong = ? and userid = ? ";
        String[] selectionArgs = new String[] {
                String.valueOf(type), String.valueOf(userId)
        };

        // The returned count covers broadcasts only; the count from the comment delete is
        // discarded.
        int deleteCount = mContext.getContentResolver().delete(BesideContract.DynamicDB.CONTENT_URI,
                where,
                selectionArgs);
        return deleteCount;

    }

    /**
     * Filters queryDynamicCache, which reads the send-queue view, down to rows whose state is
     * 1048585, and expands attachments only for those rows. Both branches return failList, so the
     * result is never null.
     */
    public ArrayList<BroadCastNews> queryDynamicSendFail(int type) {
        List list = queryDynamicCache(type);
        ArrayList<BroadCastNews> failList = new ArrayList<BroadCastNews>();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                BroadCastNews b = (BroadCastNews) list.get(i);
                // 1048585: 发送失败
                if (b.state == 1048585) {
                    changeStringToAttarchment(b);
                    failList.add(b);
                }
            }
            return failList;
        } else {
            return failList;
        }

    }

    /**
     * 查询广播发送失败的消息
     * 
     * @param type
     * @param groupId
     * @return
     */
    public ArrayList<BroadCastNews> queryGroupDynamicSendFail(int type, long groupId) {
        // Applies the same filter to one group's rows from queryBesideGroupDynamicCache, so each
        // returned broadcast with a positive broadid already carries its comments.
        List list = queryBesideGroupDynamicCache(type, groupId);
        ArrayList<BroadCastNews> failList = new ArrayList<BroadCastNews>();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                BroadCastNews b = (BroadCastNews) list.get(i);
                if (b.state == 1048585) {
                    changeStringToAttarchment(b);
                    failList.add(b);
                }
            }
            return failList;
        } else {
            return failList;
        }

    }

    /**
     * Queries the send-queue view directly, with an extra filter on from_person_or_group, and
     * attaches no comments. It keeps rows with state 1048585, like the other send-fail queries.
     */
    public ArrayList<BroadCastNews> queryGroupDynamicGroupPhotosSendFail(int type, long groupId,
            int from_person_or_group) {
        List list = HappySQL.sql2VOList(mContext.getContentResolver(),
                BesideContract.ViewDynamicSendQueue.CONTENT_URI, BroadCastNews.class, null,
                "broadcastBelong=? and groupid=? and from_person_or_group=? ", new String[] {
                        String.valueOf(type), String.valueOf(groupId),
                        String.valueOf(from_person_or_group)
                }, "time desc");
        ArrayList<BroadCastNews> failList = new ArrayList<BroadCastNews>();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                BroadCastNews b = (BroadCastNews) list.get(i);
                if (b.state == 1048585) {
                    changeStringToAttarchment(b);
                    failList.add(b);
                }
            }
            return failList;
        } else {
            return failList;
        }
    }

    /***
     * 根据广播类型查询 广播数据
     * 
     * @param belongUI
     * @return
     */
    public List queryDynamicCache(int belongUI) {
        // Reads from the send-queue view rather than the dynamic table, newest first, and attaches
        // comments only to rows with a positive broadid. Attachment strings, cards and praises
        // stay in stored form until makeBroadCastNews expands them.
        List list = null;
        list = HappySQL.sql2VOList(mContext.getContentResolver(), BesideContract.ViewDynamicSendQueue.CONTENT_URI,
                BroadCastNews.class, null, "broadcastBelong=? ", new String[] {
                    String.valueOf(belongUI)
                }, "time desc");

        if (list != null && list.size() > 0) {
            for (BroadCastNews b : (List<BroadCastNews>) list) {
                if (b.broadid > 0) {
                    List cl = queryCommentByBroadId(b.broadid, belongUI);
                    if (cl != null && cl.size() > 0) {
                        for (int i = 0, j = cl.size(); i < j; i++) {
                            b.addComment((Comment) cl.get(i));
                        }
                    }
                }
            }
        }
        return list;
    }

    /**
     * 查询我的个人主页缓存数据
     * 
     * @param belongUI
     * @param userid
     * @return
     */
    public List queryPersonPageDynamicCache(int belongUI, long userid) {
        // Reads the dynamic table itself, filtered by belong type and userid, and looks up
        // comments for every row, including rows whose broadid is 0.
        List list = null;
        list = HappySQL.sql2VOList(mContext.getContentResolver(), BesideContract.DynamicDB.CONTENT_URI,
                BroadCastNews.class, null, "broadcastBelong=? and userid=? ", new String[] {
                        String.valueOf(belongUI), String.valueOf(userid)
                }, "time desc");

        if (list != null && list.size() > 0) {
            for (BroadCastNews b : (List<BroadCastNews>) list) {
                List cl = queryCommentByBroadId(b.broadid, belongUI);
                if (cl != null && cl.size() > 0) {
                    for (int i = 0; i < cl.size(); i++) {
                        b.addComment((Comment) cl.get(i));
                    }
                }
            }
        }
        return list;
    }

    /**
     * Group counterpart of queryDynamicCache: reads the send-queue view filtered by belong type
     * and groupid, and attaches comments only where broadid is positive.
     */
    public List queryBesideGroupDynamicCache(int belongUI, long groupid) {
        List list = null;
        list = HappySQL.sql2VOList(mContext.getContentResolver(), BesideContract.ViewDynamicSendQueue.CONTENT_URI,
                BroadCastNews.class, null, "broadcastBelong=? and groupid=? ", new String[] {
                        String.valueOf(belongUI), String.valueOf(groupid)
                }, "time desc");

        if (list != null && list.size() > 0) {
            for (BroadCastNews b : (List<BroadCastNews>) list) {
                if (b.broadid > 0) {
                    List cl = queryCommentByBroadId(b.broadid, belongUI);
                    if (cl != null && cl.size() > 0) {
                        for (int i = 0, j = cl.size(); i < j; i++) {
                            b.addComment((Comment) cl.get(i));
                        }
                    }
                }
            }
        }
        return list;
    }

    public List queryCommentByBroadId(long broadid, int belongUI) {
        String[] selectionArgs;
        String where;
        // A belongUI of 0 or below drops the commentBelong filter and returns comments of every
        // type for the broadid.
        if (belongUI <= 0) {
            where = "broadid=? ";
            selectionArgs = new String[] {
                String.valueOf(broadid)
            };
        } else {
            where = "broadid=? and commentBelong=? ";
            selectionArgs = new String[] {
                    String.valueOf(broadid), String.valueOf(belongUI)
            };
        }
        // The order is time ascending, so addComment receives each broadcast's comments oldest
        // first.
        List list = HappySQL.sql2VOList(mContext.getContentResolver(), BesideContract.CommentDB.CONTENT_URI,
                Comment.class, null, where, selectionArgs, "time");
        return list;
    }

    /** 查询本地库，注意此处还未转成界面展现所需要的值 */
    public List queryAttachmentByBroadUuid(String uuid) {
        // String.valueOf turns a null uuid into the text "null", so the query then matches only
        // rows holding that text.
        String[] whereArgs = {
            String.valueOf(uuid)
        };
        List localList = HappySQL.sql2VOList(mContext.getContentResolver(),
                BesideContract.AttachmentDB.CONTENT_URI, Attachment.class, null, "broadcastUuid=? ", whereArgs,
                null);
        return localList;
    }

    /**
     * Turns raw rows into display objects: it skips state 1048585, expands attachment strings,
     * and, when json_praises or json_cards is non-empty, replaces the in-memory praises or cards
     * with the parsed JSON. praises and cards must be non-null on each object, since clear is
     * called on them. Always returns a new list, empty for null or empty input.
     */
    public ArrayList<BroadCastNews> makeBroadCastNews(List list) {
        ArrayList<BroadCastNews> broadNews = new ArrayList<BroadCastNews>();
        if (list != null && list.size() > 0) {
            BroadCastNews b = null;
            for (int i = 0; i < list.size(); i++) {
                b = (BroadCastNews) list.get(i);
                if (b.state == 1048585) {
                    continue; // 新发的发送失败了的数据忽略掉
                }
                changeStringToAttarchment(b);
                if (!TextUtils.isEmpty(b.json_praises)) {
                    b.praises.clear();
                    b.praises.addAll(BesideUtils.jsonToPraisesData(b.json_praises));
                }
                if (!TextUtils.isEmpty(b.json_cards)) {
                    b.cards.clear();
                    b.cards.addAll(BesideUtils.jsonToShareCards(b.json_cards));
                }
                broadNews.add(b);
            }
            return broadNews;
        } else {
            return broadNews;
        }
    }

    // ==========缓存 我的 人-人 接口返回值=======================

    public void cacheBesidePerson(ArrayList<PersonGroupData> persons) {
        // A null or empty list returns before the delete, so the previous person cache is kept
        // rather than wiped; otherwise the whole person table is cleared and each entry is
        // inserted.
        if (persons == null || persons.isEmpty())
            return;
        deletePersonListCache();
        // One ContentValues is reused; every pass puts the same keys, so each insert carries only
        // the current person's values.
        ContentValues cv = new ContentValues();
        for (PersonGroupData p : persons) {
            cv.put("userid", p.getUserid());
            cv.put("nickname", p.getNickname());
            cv.put("sex", p.getSex());
            cv.put("portraituri", p.getPortraituri());
            cv.put("constellation", p.getConstellation());
            cv.put("distance", p.getDistance());
            cv.put("isFriend", p.getIsFriend());

            cv.put("age", p.getAge());
            cv.put("mood", p.getMood());
            cv.put("sid", p.getSid());
            cv.put("lat", p.getLat());
            cv.put("longt", p.getLongt());

            Uri insertUri = mContext.getContentResolver().insert(BesideContract.PersonDB.CONTENT_URI, cv);
            Log.i(TAG, "==cacheBesidePerson==" + p.getNickname() + "=insertUri==" + insertUri);
        }
    }

    public void deletePersonListCache() {
        int deleteRow = mContext.getContentResolver().delete(BesideContract.PersonDB.CONTENT_URI, null, null);
        Log.i(TAG, "==deletePersonListCache==deleteRow==" + deleteRow);
    }

    /**
     * Loads the whole person table in provider order; the loop below needs sql2VOList to return a
     * non-null list.
     */
    public ArrayList<PersonGroupData> queryPersonListCache() {
        ArrayList<PersonGroupData> persons = new ArrayList<PersonGroupData>();
        List list = HappySQL.sql2VOList(mContext.getContentResolver(), BesideContract.PersonDB.CONTENT_URI,
                PersonGroupData.class);
        for (Object obj : list) {
            persons.add((PersonGroupData) obj);
        }
        return persons;
    }

    // ====缓存 我加入的群 同城群 接口返回值==========================

    public void cacheGroupList(List<PersonGroupData> groups, int belong) {
        // Empty input leaves this belong's cache untouched. Otherwise only rows with this belong
        // are replaced, so lists for different belong values share one table.
        if (groups == null || groups.isEmpty())
            return;
        deleteGroupListCache(belong);
        ContentValues cv = new ContentValues();
        for (PersonGroupData pgd : groups) {
            // putContentValues puts the same set of keys on every pass, so reusing cv carries no
            // values over from the previous group.
            cv = putContentValues(cv, pgd, belong);

            Uri insertUri = mContext.getContentResolver().insert(BesideContract.GroupDB.CONTENT_URI, cv);
            Log.i(TAG, "==cacheGroupList==" + pgd.getGroupname() + "=insertUri==" + insertUri);
        }
    }

    /**
     * Copies the group fields into cv and tags the row with belong. The stored lastBroadName and
     * lastBroadContent are what queryGroupListCache later turns back into a broadcast.
     */
    private ContentValues putContentValues(ContentValues cv, PersonGroupData pgd, int belong) {
        cv.put("userid", pgd.getUserid());
        cv.put("groupid", pgd.getGroupid());
        cv.put("groupuri", pgd.getGroupuri());
        cv.put("groupname", pgd.getGroupname());
        cv.put("belong", belong);
        cv.put("identity", pgd.getIdentity());
        cv.put("portraiturl", pgd.getPortraiturl());

        cv.put("category", pgd.getCategory());
        cv.put("members", pgd.getMembers());
        cv.put("samefriends", pgd.getSamefriends());
        cv.put("notice", pgd.getNotice());
        cv.put("introduction", pgd.getIntroduction());

        cv.put("markerid", pgd.getMarkerid());
        cv.put("markername", pgd.getMarkername());
        cv.put("distance", pgd.getDistance());
        cv.put("lastBroadName", pgd.getLastBroadName());
        cv.put("lastBroadContent", pgd.getLastBroadContent());
        return cv;
    }

    public void deleteGroupListCache(int belong) {
        String where = "belong = " + belong;
        int deleteRow = mContext.getContentResolver().delete(BesideContract.GroupDB.CONTENT_URI, where, null);
        Log.i(TAG, "==deleteGroupListCache==deleteRow==" + deleteRow);
    }

    /**
     * For each group, builds one placeholder BroadCastNews from the stored last broadcast content
     * and name, and passes it to setBroadcastData as a one-element array; no other broadcast field
     * is set.
     */
    public ArrayList<PersonGroupData> queryGroupListCache(int belong) {
        ArrayList<PersonGroupData> groups = new ArrayList<PersonGroupData>();
        String where = "belong = " + belong;
        List list = HappySQL.sql2VOList(mContext.getContentResolver(), BesideContract.GroupDB.CONTENT_URI,
                PersonGroupData.class, null, where, null, null);
        for (Object obj : list) {
            PersonGroupData pgd = (PersonGroupData) obj;
            PersonGroupData p = pgd;
            BroadCastNews[] bca = new BroadCastNews[1];
            BroadCastNews broadCastNews = new BroadCastNews();

            broadCastNews.content = p.getLastBroadContent();
            broadCastNews.username = p.getLastBroadName();
            bca[0] = broadCastNews;

            p.setBroadcastData(bca);
            groups.add(p);
        }
        return groups;
    }

    /**
     * Same query as queryGroupListCache, but the rows are returned as loaded, without setting
     * broadcast data.
     */
    public ArrayList<PersonGroupData> queryBesideGroupListCache(int belong) {
        ArrayList<PersonGroupData> groups = new ArrayList<PersonGroupData>();
        String where = "belong = " + belong;
        List list = HappySQL.sql2VOList(mContext.getContentResolver(), BesideContract.GroupDB.CONTENT_URI,
                PersonGroupData.class, null, where, null, null);
        for (Object obj : list) {
            groups.add((PersonGroupData) obj);
        }
        return groups;
    }

    // ======= 查询话题缓存===按话题类型和第几页缓存数据=================================

    public List<Topic> getLabelCacheTopic(int typeid, int pageIndex) {
        // Builds the selection from which of typeid and pageIndex are positive. Both gives that
        // type and page; only pageIndex gives that page across all types; only typeid gives that
        // type's rows with page 0 or null. With neither, where stays null and every row of the
        // view is returned. Each topic is expanded in place, and the same list sql2VOList returned
        // is handed back.
        Log.i(TAG, TAG + "==getCacheTopic()=typeId=" + typeid);
        ArrayList<Topic> topics = new ArrayList<Topic>();
        String where = null;
        if (typeid > 0 && pageIndex > 0) {
            where = "typeid = " + String.valueOf(typeid) + " and page==" + pageIndex;
        } else if (typeid <= 0 && pageIndex > 0) {
            where = "page==" + pageIndex;
        } else if (typeid > 0 && pageIndex <= 0) {
            where = "typeid==" + typeid + " " + "and (page=0 or page is null)";
        }
        List list = HappySQL.sql2VOList(mContext.getContentResolver(),
                BesideContract.ViewTopicSendQueue.CONTENT_URI,
                Topic.class, null, where, null, "time desc");

        for (Topic topic : (List<Topic>) list) {
            Topic t = topic;
            changeTopicStringToAttarchment(t);
        }
        return list;
    }

    /**
     * The first topic's page and typeid decide what is cleared. Page 0 clears that type's rows
     * with page 0 or null; a nonzero page with a positive typeid clears that page; a nonzero page
     * with typeid 0 or below clears nothing. For example, page 2 and typeid 5 deletes rows with
     * page 2, typeid 5 and id above 0 before the inserts.
     */
    public void cacheTopic(List<Topic> list) {
        String where = null;
        String[] selectionArgs = null;
        if (list.size() > 0) {
            Topic t = list.get(0);
            int page = t.page;
            int typeId = t.typeid;
            if (page == 0) {// 下拉刷新的
                where = "typeid=? and (page == 0 or page is null) and id>0";
                selectionArgs = new String[] {
                    String.valueOf(typeId)
                };
            } else if (typeId > 0) {
                where = "page=? and typeid=? and id>0";
                selectionArgs = new String[] {
                        String.valueOf(page), String.valueOf(typeId)
                };
            }
            if (where != null) {
                int deleteRow = mContext.getContentResolver().delete(BesideContract.TopicDB.CONTENT_URI, where,
                        selectionArgs);
                Log.i(TAG, "==cacheTopic==deleteRow==" + deleteRow);
            }
        }

        // Every topic is flattened and inserted; an empty list skips the delete and inserts
        // nothing.
        for (Topic topic : list) {
            changeTopicAttarchmentToString(topic);
            HappySQL.addVO(mContext.getContentResolver(), BesideContract.TopicDB.CONTENT_URI, topic, "state",
                    "permission", "categroy", "sendRequestBelong", "length", "bitrate");
        }
    }

    /**
     * Same flattening as changeAttarchmentToString, applied to a Topic: the same videos, voices,
     * images order and the same fallback to topic.attachment. changeTopicStringToAttarchment
     * depends on this layout, so the two must change together.
     */
    public Topic changeTopicAttarchmentToString(Topic topic) {
        StringBuffer datauri_all = new StringBuffer();
        StringBuffer thumburi_s_all = new StringBuffer();
        StringBuffer thumburi_m_all = new StringBuffer();
        StringBuffer type_all = new StringBuffer();
        if (topic.videos != null && topic.videos.size() > 0) {
            for (int i = 0; i < topic.videos.size(); i++) {
                Attachment att = topic.videos.get(i);
                datauri_all.append(att.datauri).append("@");
                thumburi_s_all.append(att.thumburi_s).append("@");
                thumburi_m_all.append(att.thumburi_m).append("@");
                type_all.append(att.type).append("@");
            }
        }
        if (topic.voices != null && topic.voices.size() > 0) {
            for (int i = 0; i < topic.voices.size(); i++) {
                Attachment att = topic.voices.get(i);
                datauri_all.append(att.datauri).append("@");
                thumburi_s_all.append(att.thumburi_s).append("@");
                thumburi_m_all.append(att.thumburi_m).append("@");
                type_all.append(att.type).append("@");
            }
        }
        if (topic.images != null && topic.images.size() > 0) {
            for (int i = 0; i < topic.images.size(); i++) {
                Attachment att = topic.images.get(i);
                datauri_all.append(att.datauri).append("@");
                thumburi_s_all.append(att.thumburi_s).append("@");
                thumburi_m_all.append(att.thumburi_m).append("@");
                type_all.append(att.type).append("@");
            }
        }
        if (TextUtils.isEmpty(datauri_all) && TextUtils.isEmpty(thumburi_s_all)
                && TextUtils.isEmpty(thumburi_m_all)
                && topic.attachment != null && topic.attachment.size() > 0) {
            for (int i = 0, j = topic.attachment.size(); i < j; i++) {
                Attachment attach = topic.attachment.get(i);
                datauri_all.append(attach.localAttachmentUri).append("@");
                thumburi_m_all.append(attach.localThumbUri).append("@");
                type_all.append(attach.type).append("@");
            }
        }
        if (!TextUtils.isEmpty(datauri_all)) {
            datauri_all.deleteCharAt(datauri_all.length() - 1);
        }
        if (!TextUtils.isEmpty(thumburi_s_all)) {
            thumburi_s_all.deleteCharAt(thumburi_s_all.length() - 1);
        }
        if (!TextUtils.isEmpty(thumburi_m_all)) {
            thumburi_m_all.deleteCharAt(thumburi_m_all.length() - 1);
        }
        if (!TextUtils.isEmpty(type_all)) {
            type_all.deleteCharAt(type_all.length() - 1);
        }
        topic.datauri_all = String.valueOf(datauri_all);
        topic.thumburi_s_all = String.valueOf(thumburi_s_all);
        topic.thumburi_m_all = String.valueOf(thumburi_m_all);
        topic.type_all = String.valueOf(type_all);
        return topic;
    }

    /**
     * Mirror of changeStringToAttarchment for topics, with the same requirements: once type_all is
     * non-blank, all four strings must be non-null, datauri and thumburi_m entries must be at
     * least as many as types, and each type entry must be numeric.
     */
    public Topic changeTopicStringToAttarchment(Topic topic) {
        if (topic.type_all == null || topic.type_all.trim().length() <= 0) {
            return topic;
        }
        ArrayList<Attachment> localvideoList = new ArrayList<Attachment>();
        ArrayList<Attachment> localVoiceList = new ArrayList<Attachment>();
        ArrayList<Attachment> localImageList = new ArrayList<Attachment>();
        ArrayList<Attachment> localList = new ArrayList<Attachment>();
        String[] datauris = topic.datauri_all.split("@");
        String[] thumburis = topic.thumburi_s_all.split("@");
        String[] thumburi_ms = topic.thumburi_m_all.split("@");
        String[] types = topic.type_all.split("@");
        // With id 0, attachments come from the attachment table, whose broadcastUuid column is
        // matched against topicUuid; the lists built from the strings are not used on this path.
        if (topic.id == 0) {
            List list = queryAttachmentByBroadUuid(topic.topicUuid);
            for (Object obj : list) {
                if (obj != null && obj instanceof Attachment) {
                    localList.add((Attachment) obj);
                }
            }
            topic.attachment = localList;
            return topic;
        }
        if (types == null || types.length <= 0)
            return topic;
        // For example, type_all "4@3" with datauri_all "a@b", thumburi_m_all "c@d" and
        // thumburi_s_all "" gives one image (a, c) and one voice (b, d), both with an empty
        // thumburi_s.
        for (int i = 0; i < types.length; i++) {
            Attachment bag = new Attachment();
            int type = Integer.parseInt(types[i]);
            bag.type = (byte) type;
            bag.datauri = datauris[i];
            bag.thumburi_s = i < thumburis.length ? thumburis[i] : "";
            bag.thumburi_m = thumburi_ms[i];

            // 2: 视频, 1/4: 图片, 3: 语音
            if (type == 2) {
                localvideoList.add(bag);
            } else if (type == 1 || type == 4) {
                localImageList.add(bag);
            } else if (type == 3) {
                localVoiceList.add(bag);
            }
        }
        // The three lists are replaced outright, and topic.attachment is left as it was.
        topic.videos = localvideoList;
        topic.voices = localVoiceList;
        topic.images = localImageList;
        return topic;
    }

}
