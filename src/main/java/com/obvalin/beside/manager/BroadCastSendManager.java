/*
 * Queues broadcast send requests, starts each send through GetData, and uses the callbacks to
 * update the local send-queue and attachment tables and the dynamic and topic caches. On success
 * it also renames sent media files to the disk-cache hash of their server URL. sendRequest ignores
 * a request whose uuid is already queued, and it sends only if a send-queue row with that uuid
 * exists; otherwise it drops the request from the queue. The success and failure callbacks take
 * the request out of blockingQueue. Every notifyObservers call is guarded so that observers are
 * told only when the queue is empty after such a removal. reNameAttachmentAndSaveDB runs from the
 * success callback for image, video and audio sends, and it records each renamed file in the media
 * store table.
 */
package com.obvalin.beside.manager;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import cn.com.prinofen.resource.ResourceIds;

import com.obvalin.beside.application.BesideInitUtil;
import com.obvalin.beside.center.DataMonitor;
import com.obvalin.beside.json.handler.BroadCastNewsListHandler;
import com.obvalin.beside.json.response.BroadCastNewsResponse;
import com.obvalin.beside.model.Attachment;
import com.obvalin.beside.model.BroadCastNews;
import com.obvalin.beside.model.MediaStore;
import com.obvalin.beside.model.SendBroadData;
import com.obvalin.beside.model.SendRequest;
import com.obvalin.beside.model.Topic;
import com.obvalin.beside.provider.BesideContract.AttachmentDB;
import com.obvalin.beside.provider.BesideContract.DynamicDB;
import com.obvalin.beside.provider.BesideContract.MediatStoreDB;
import com.obvalin.beside.provider.BesideContract.SendQueueDB;
import com.obvalin.beside.utils.BesideUtils;
import com.obvalin.beside.utils.ToastUtils;
import com.obvalin.beside.utils.cache.DynamicCache;
import com.obvalin.beside.utils.cache.ImageCache;
import com.obvalin.beside.utils.cache.TopicCache;
import com.obvalin.beside.utils.cache.VideoDiskUtils;
import com.obvalin.beside.utils.log.LogSystem;
import com.obvalin.beside.utils.network.GetData;
import com.obvalin.beside.utils.sql.HappySQL;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.Observable;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

import org.apache.http.protocol.HttpContext;

/**
 * Extends Observable so registered observers can be told, through the overridden notifyObservers,
 * when a finished request leaves blockingQueue empty.
 */
public class BroadCastSendManager extends Observable {

    public static final String TAG = BroadCastSendManager.class.getSimpleName();
    private Context mContext;
    /**
     * The success callback writes the returned broadcast into this cache once for each belong
     * value that fits the request's source.
     */
    private DynamicCache mDynamicCache;
    private TopicCache mTopicCache;
    /** 因为允许同时发送多条,所以为提高发送效率,使用阻塞队列,队列中获取的时机为:发送成功或者发送失败都会从队列中移除 */
    public BlockingQueue<SendRequest> blockingQueue;

    public BroadCastSendManager(Context context) {
        mContext = context;
        // The capacity is 100. Because sendRequest uses add rather than offer, adding a 101st
        // pending request throws IllegalStateException.
        blockingQueue = new ArrayBlockingQueue<SendRequest>(100);
        mDynamicCache = new DynamicCache(context);
        mTopicCache = new TopicCache(mContext);
    }

    /**
     * Observable delivers nothing unless setChanged was called first, so each call marks the
     * object changed before it delegates; without this, observers would never hear anything.
     */
    @Override
    public void notifyObservers(Object data) {
        setChanged();
        super.notifyObservers(data);
    }

    /**
     * Queues the request and starts its send unless a request with the same uuid is already
     * waiting, in which case the call does nothing. A queued request stays in blockingQueue until
     * a success or failure callback removes it, or until the branch below finds no matching
     * send-queue row.
     */
    public void sendRequest(final SendRequest request) {
        // The field is public and may be null here; if so, a fresh queue with the same capacity of
        // 100 is created.
        if (blockingQueue == null) {
            blockingQueue = new ArrayBlockingQueue<SendRequest>(100);
        }

        // Queued requests are matched by uuid rather than by identity, so a retried request object
        // that carries the same uuid is not queued a second time.
        Iterator<SendRequest> iterator = blockingQueue.iterator();

        // 当 false说明这时多次才添加的相同的请求
        boolean flag = true;

        while (iterator.hasNext()) {
            SendRequest temp = iterator.next();
            if (temp.uuid.equals(request.uuid)) {
                flag = false;
                break;
            }
        }
        Log.i("GetData", "=sendRequest=flag=" + flag);
        if (flag) {
            blockingQueue.add(request);
            Log.i("GetData", "=sendRequest=" + "addToBrockingQueue=" + "retry_time=" + request.retry_time + "==blockingQueue=="
                + blockingQueue.size() + "==request.categroy==" + request.categroy);
            {

                // 如果数据库中有这条数据才进行发送
                Cursor cursor = mContext.getContentResolver().query(SendQueueDB.CONTENT_URI, null, "uuid = '" + request.uuid + "'",
                    null, null);
                // sendStatus starts at 0. The failure callback acts only while the data it
                // receives has status 0, and it sets that status to 1. The success callback acts
                // on status 0 or 1 and sets it to 2. This keeps either outcome from being handled
                // twice for the same data.
                final SendBroadData sendBroadDataForUpdateSendStatus = new SendBroadData();
                sendBroadDataForUpdateSendStatus.ckey = BesideInitUtil.getCKEY();
                sendBroadDataForUpdateSendStatus.msgkey = request.uuid;
                sendBroadDataForUpdateSendStatus.sendStatus = 0;
                sendBroadDataForUpdateSendStatus.categroy = request.categroy;
                sendBroadDataForUpdateSendStatus.type = request.type;
                sendBroadDataForUpdateSendStatus.mid = request.marker_id;
                sendBroadDataForUpdateSendStatus.groupuri = request.group_uri;
                sendBroadDataForUpdateSendStatus.range = request.permission;
                sendBroadDataForUpdateSendStatus.content = request.content;
                sendBroadDataForUpdateSendStatus.title = request.topic_title;
                sendBroadDataForUpdateSendStatus.typeid = request.topic_type_id;
                sendBroadDataForUpdateSendStatus.vest = request.topic_vest;

                sendBroadDataForUpdateSendStatus.markerid = request.marker_id;
                sendBroadDataForUpdateSendStatus.groups = BesideUtils.JsonToLong(request.groups);
                sendBroadDataForUpdateSendStatus.friendgroups = BesideUtils.JsonToLong(request.friendgroups);
                sendBroadDataForUpdateSendStatus.syncfriend = request.syncfriend;
                sendBroadDataForUpdateSendStatus.broadcasttype = request.broadcasttype;


                // If the send-queue table no longer has a row for this uuid, nothing is sent and
                // the request is removed again in the else branch, so a later call with the same
                // uuid counts as new.
                if (cursor.moveToFirst()) {
                    // 将发送失败的状态变为发送中
                    if (request.retry_time == 0) {
                        request.send_notice = 0;
                        request.state = 1048582;
                    }
                    GetData getData = new GetData(mContext);

                    // The anonymous callback captures this request, so each send's results remove
                    // and update exactly the request that started it.
                    GetData.SendBroadcastCallback sendBroadcastCallback = new GetData.SendBroadcastCallback() {
                        // 上传失败
                        @Override
                        public void onFailureUploadAccachment(Throwable error, String content, Attachment attachment) {
                            // This callback only logs; the attachment row in the database is left
                            // as it was.
                            Log.i("GetData", "=onFailureUploadAccachment=" + "localuri=" + attachment.localAttachmentUri);
                        }

                        // 上传成功
                        @Override
                        public void onSuccessUploadAccachment(int responseCode, String content, Attachment attachment) {
                            // UpdateVO
                            int updateRow = HappySQL.updateVO(mContext.getContentResolver(), AttachmentDB.CONTENT_URI, attachment,
                                "attachmentUuid = '" + attachment.attachmentUuid + "'", null);
                            // updateRow counts the attachment rows matched by attachmentUuid that
                            // were overwritten from this attachment. Those rows are later deleted
                            // by broadcastUuid when the whole send succeeds.
                            Log.i("GetData",
                                "=onSuccessUploadAccachment=" + "localuri=" + attachment.localAttachmentUri + "==updateRow="
                                        + updateRow + "==attachment.attachmentUuid=" + attachment.attachmentUuid);
                        }

                        // 请求失败
                        @Override
                        public void onFailureSendBroadcast(Throwable error, String content, SendBroadData sendBroadData) {
                            Log.i("GetData", "=onFailureSendBroadcast=" + "sendBroadData.sendStatus=" + sendBroadData.sendStatus);

                            // The failure content is parsed as a broadcast list response, and
                            // status 208 shows the long toast for the beside_sensiive_words
                            // string. This check is independent of the sendStatus handling below.
                            BroadCastNewsResponse broadCastNewsResponse = new BroadCastNewsListHandler(mContext)
                                .parseToBean(content);
                            if (broadCastNewsResponse != null && broadCastNewsResponse.status == 208) {
                                ToastUtils.showLongToast(mContext, ResourceIds.StringIds.beside_sensiive_words);
                            }

                            // The first failure for this data moves status 0 to 1, writes the
                            // request's new send_notice and state back to its send-queue row, and
                            // removes the request from the queue.
                            if (sendBroadData.sendStatus == 0) {
                                sendBroadData.sendStatus = 1;
                                request.send_notice = 1;
                                request.state = 1048585;
                                int updateRows = HappySQL.updateVO(mContext.getContentResolver(), SendQueueDB.CONTENT_URI, request,
                                    "uuid like '" + request.uuid + "'", null);

                                // queueRemoveFlag is false if the request was no longer in the
                                // queue, for example after an earlier callback had already removed
                                // it.
                                boolean queueRemoveFlag = blockingQueue.remove(request);
                                // With several sends in flight, observers are told once, by
                                // whichever finished request leaves the queue empty.
                                if (blockingQueue.isEmpty()) {
                                    notifyObservers(request);
                                }

                                Log.i("GetData", "=onFailureSendBroadcast=" + "error=" + error + "==json==" + content + "=content="
                                        + sendBroadData.content + "==queueRemoveFlag==" + queueRemoveFlag + "==updateDB=="
                                        + updateRows + "===blockingQueue==" + blockingQueue.size());

                            }
                            // 说明同步过来的一个通知点击量的广播 发送失败
                            if (request.from_person_or_group == 3) {
                                // A request from source 3 reports its failure to DataMonitor on
                                // every failure call, even when the status block above was
                                // skipped.
                                DataMonitor.getInstance().notifyDataListener(50, 1048597, request.uuid);
                            }

                        }

                        // 请求成功
                        @Override
                        public void onSuccessSendBroadcast(int responseCode, String content, SendBroadData sendBroadData,
                                                           BroadCastNews[] broadCastNews) {

                            Log.i("GetData", "=onSuccessSendBroadcast=" + "sendBroadData.sendStatus=" + sendBroadData.sendStatus);
                            // Statuses 0 and 1 both pass, so a send that failed earlier is still
                            // completed here. Setting status 2 makes any second success call skip
                            // this block.
                            if (sendBroadData.sendStatus == 0 || sendBroadData.sendStatus == 1) {

                                sendBroadData.sendStatus = 2;
                                // The queue entry and the send-queue row are removed before any
                                // cache work, so they are cleaned up even when the response holds
                                // no broadcasts.
                                boolean queueRemoveFlag = blockingQueue.remove(request);
                                int deleteCount = mContext.getContentResolver().delete(SendQueueDB.CONTENT_URI,
                                    "uuid = '" + request.uuid + "'", null);

                                // 如果成功的删除了发送队列中的请求,才删除附件队列中的附件
                                if (deleteCount > 0) {
                                    mContext.getContentResolver().delete(AttachmentDB.CONTENT_URI,
                                        "broadcastUuid = '" + request.uuid + "'", null);
                                }
                                // broadCastNews 为返回的 广播供 通知更新ID 使用
                                BroadCastNews broadCast = null;
                                // topic stays an empty Topic except for source 2, where it is
                                // replaced and later handed to DataMonitor.
                                Topic topic = new Topic();
                                // If no broadcasts came back, the cache writes, file renaming and
                                // per-source notifications are all skipped, but the queue and
                                // database cleanup above has already run.
                                if (broadCastNews != null && broadCastNews.length > 0) {
                                    // Only the first returned broadcast is used; it is tied to the
                                    // request through broadcastUuid.
                                    broadCast = broadCastNews[0];
                                    // 关联发送请求的uuid
                                    broadCast.broadcastUuid = request.uuid;

                                    // 按发送来源写入对应的广播缓存
                                    if (request.from_person_or_group == 1) {
                                        // Source 1 writes the broadcast under the group belong
                                        // only.
                                        broadCast.broadcastBelong = DynamicDB.DYNAMIC_BELONG_GROUP;
                                        mDynamicCache.addOrDeleteOneFalseBroadcastNews(broadCast, true);

                                    } else if (request.from_person_or_group == 0) {
                                        // Source 0 writes the same object under the friend-list
                                        // belong and then the personal belong, setting
                                        // broadcastBelong before each call so that each write uses
                                        // its own belong.
                                        broadCast.broadcastBelong = DynamicDB.DYNAMIC_BELONG_LIST_FRIEND;
                                        mDynamicCache.addOrDeleteOneFalseBroadcastNews(broadCast, true);
                                        broadCast.broadcastBelong = DynamicDB.DYNAMIC_BELONG_PERSONAL;
                                        mDynamicCache.addOrDeleteOneFalseBroadcastNews(broadCast, true);
                                        // For the near list, a positive markerid writes under the
                                        // near and landmark lists with true, while a markerid of 0
                                        // or less passes false under the near list only.
                                        if (request.sendRequestBelong == DynamicDB.DYNAMIC_BELONG_LIST_NEAR) {
                                            if (broadCast.markerid > 0) {
                                                broadCast.broadcastBelong = DynamicDB.DYNAMIC_BELONG_LIST_NEAR;
                                                mDynamicCache.addOrDeleteOneFalseBroadcastNews(broadCast, true);

                                                broadCast.broadcastBelong = DynamicDB.DYNAMIC_BELONG_MARK_LIST;
                                                mDynamicCache.addOrDeleteOneFalseBroadcastNews(broadCast, true);

                                            } else {
                                                broadCast.broadcastBelong = DynamicDB.DYNAMIC_BELONG_LIST_NEAR;
                                                mDynamicCache.addOrDeleteOneFalseBroadcastNews(broadCast, false);
                                            }
                                        }
                                    } else if (request.from_person_or_group == 2) {
                                        // For source 2, TopicCache builds a Topic from the raw
                                        // server content and keys it by the request uuid. Its
                                        // image, video and voice lists are then assigned to
                                        // broadCast so the renaming step below finds them there.
                                        topic = mTopicCache.broadCastNes2Topic(content);
                                        topic.topicUuid = request.uuid;
                                        LogSystem.d("TopicCache", TAG + "topic = " + topic.toString());
                                        mTopicCache.addOrDeleteOneFalseTopicNews(topic, true);

                                        // 还要同步广播
                                        broadCast.images = topic.images;
                                        broadCast.videos = topic.videos;
                                        broadCast.voices = topic.voices;
                                    } else if (request.from_person_or_group == 3) {
                                        // 说明是通知点击量的广播
                                        DataMonitor.getInstance()
                                            .notifyDataListener(50,
                                                1048596,
                                                broadCast);

                                        // Source 3 notifies DataMonitor, passes false to the cache
                                        // and returns early, which skips the renaming, the
                                        // per-source notification and the closing log. That is why
                                        // the empty-queue check is repeated here.
                                        mDynamicCache.addOrDeleteOneFalseBroadcastNews(broadCast, false);

                                        // 如果队列没空,notifyObservers 就不要调用
                                        if (blockingQueue.isEmpty()) {
                                            notifyObservers(request);
                                        }
                                        return;
                                    }

                                    // 上传成功后 重命名
                                    if (sendBroadData.categroy == SendRequest.CATEGROY_SEND_REQUEST_IMAGE) {
                                        // Returned image i is paired with sent attachment i, so
                                        // attlist needs at least as many entries as the response
                                        // has images. large is true only when exactly one image
                                        // came back: one image gives true, three give false for
                                        // each.
                                        int listSize = broadCast.images.size();
                                        for (int i = 0; i < listSize; i++) {
                                            boolean flag = listSize == 1;
                                            reNameAttachmentAndSaveDB(sendBroadData.attlist[i], broadCast.images.get(i),
                                                flag);
                                        }
                                    } else if (sendBroadData.categroy == SendRequest.CATEGROY_SEND_REQUEST_VIDEO) {
                                        // Video and audio sends use only the first sent attachment
                                        // and the first returned item, always with large set to
                                        // true.
                                        reNameAttachmentAndSaveDB(sendBroadData.attlist[0], broadCast.videos.get(0), true);
                                    } else if (sendBroadData.categroy == SendRequest.CATEGROY_SEND_REQUEST_AUDIO) {

                                        reNameAttachmentAndSaveDB(sendBroadData.attlist[0], broadCast.voices.get(0), true);

                                        // 删除cache目录下的最后一次录音文件
                                        File lastCacheVoiceFile = new File(sendBroadData.attlist[0].localAttachmentUri);
                                        // For audio, reNameAttachmentAndSaveDB renamed the local_
                                        // prefixed file, so the original recording at attlist[0]'s
                                        // path is still present and is deleted here.
                                        if (lastCacheVoiceFile.exists()) {
                                            lastCacheVoiceFile.delete();
                                        }
                                    }

                                    // Each source notifies DataMonitor with its own first
                                    // argument; source 2 passes the topic rather than the
                                    // broadcast.
                                    if (request.from_person_or_group == 0) {
                                        // 说明是发送广播
                                        DataMonitor.getInstance().notifyDataListener(23,
                                            1048576, broadCast);
                                    } else if (request.from_person_or_group == 1) {
                                        // 说明是发送广播给好友
                                        DataMonitor.getInstance().notifyDataListener(38,
                                            1048576, broadCast);
                                    } else if (request.from_person_or_group == 2) {
                                        // 说明是发布新话题
                                        DataMonitor.getInstance().notifyDataListener(41,
                                            1048576, topic);

                                    }
                                }

                                // 如果队列没空,notifyObservers 就不要调用
                                if (blockingQueue.isEmpty()) {
                                    notifyObservers(request);
                                }
                                Log.i("GetData", "=onSuccessSendBroadcast=" + "content=" + sendBroadData.content + "==json=="
                                        + content + "==queueRemoveFlag==" + queueRemoveFlag + "===deleteDB===" + deleteCount
                                        + "===blockingQueue==" + blockingQueue.size());
                            }

                            LogSystem.d("ZJL", "zj manager status code = " + responseCode);
                            // Code 288 sends the cn.com.prinofen.zj broadcast on every success
                            // callback, whatever the send status.
                            if (responseCode == 288) {
                                mContext.sendBroadcast(new Intent("cn.com.prinofen.zj"));
                            }

                        }

                        // 如果上传文件失败返回,是否需要重新发送上传的请求
                        @Override
                        public boolean retryRequestUploadAccachment(IOException exception, int executionCount, HttpContext context,
                                                                    Attachment attachment) {
                            Log.i("GetData", "=retryRequestUploadAccachment=" + "localuri=" + attachment.localAttachmentUri);
                            return false;
                        }

                        // 如果发送广播失败返回,是否需要重新发送广播的请求
                        @Override
                        public boolean retryRequestSendBroadcast(IOException exception, int executionCount, HttpContext context,
                                                                 SendBroadData sendBroadData) {
                            Log.i("GetData", "=retryRequestSendBroadcast=" + "content=" + sendBroadData.content + "===count=="
                                    + executionCount);
                            return false;
                        }

                    };

                    // The source, the prepared data, the callback and the request's attachments go
                    // to GetData, and every outcome of the send comes back through the callback
                    // above.
                    getData.sendBroadCastNewsAndSendAttachment(request.from_person_or_group, sendBroadDataForUpdateSendStatus,
                        sendBroadcastCallback, request.attachments);
                } else {
                    blockingQueue.remove(request);
                }
                // The cursor was used only to check whether the row exists, and it is closed on
                // both branches.
                cursor.close();
            }

        }
    }

    /**
     * 重命名 并 保存本地 media_store
     *
     * @param attachment
     * @param wrapper
     * @param large
     *            是否conetnt大图
     */
    private void reNameAttachmentAndSaveDB(Attachment attachment, Attachment wrapper, boolean large) {
        // Renames the processed local file, and then its thumbnail, to the disk-cache hash of the
        // matching server URL taken from wrapper. Each successful rename adds a media store row
        // holding the URL, the hashed key, the fixed subdirectory name and the attachment type.
        // Nothing happens unless both arguments are non-null.
        if (attachment != null && wrapper != null) {
            // 将处理过后的本地文件 改名为 url 的hash
            File file = null;
            // For an audio attachment the processed file carries a local_ prefix after cache/. For
            // example ".../cache/a.jpg" becomes ".../cache/local_a.jpg". Without cache/ in the path,
            // indexOf gives -1, start becomes 5, and the prefix lands after the fifth character.
            if (attachment.localType == Attachment.TYPE_ATTCHMENT_AUDIO) {
                // 在 cache/ 目录后的文件名前加上 local_ 前缀
                int start = attachment.localAttachmentUri.indexOf("cache/");
                start += 6;
                String localUri = attachment.localAttachmentUri.substring(0, start) + "local_"
                    + attachment.localAttachmentUri.substring(start);
                file = new File(localUri);
            } else {
                file = new File(attachment.localAttachmentUri);
            }
            // If the file is missing, the rename and its media store row are skipped, but the
            // thumbnail below is still handled.
            if (file.exists()) {
                // 重命名为 url 的hash
                File afterNameFile = new File(file.getParentFile(), ImageCache.hashKeyForDisk(wrapper.datauri));
                // The video copy reads the original localAttachmentUri, so it has to run before
                // renameTo moves the file away under its hashed name.
                if (attachment.localType == Attachment.TYPE_ATTCHMENT_VIDEO) {
                    boolean video = VideoDiskUtils.saveToSystemVideoDir(attachment.localAttachmentUri, mContext, wrapper.datauri);
                    LogSystem.d(TAG, "发送带视频的广播成功后 保存录制的视频到系统相册 " + video);
                }

                // 讲原 大图 保存入库,下次显示不再需要从 local开销
                if (file.renameTo(afterNameFile)) {
                    // A media store row is added only when renameTo returns true; a failed rename
                    // leaves the file under its old name with no row.
                    MediaStore mediaStore = new MediaStore();
                    mediaStore.dirname = BesideInitUtil.SUBDIRNAME;
                    mediaStore.key = afterNameFile.getName();
                    mediaStore.url = wrapper.datauri;
                    mediaStore.type = attachment.localType;
                    HappySQL.addVO(mContext.getContentResolver(), MediatStoreDB.CONTENT_URI, mediaStore);
                }
            }

            // The thumbnail is named after a thumbnail URL instead. When large is true and
            // thumburi_m is non-empty, thumburi_m is used; every other case uses thumburi_s. For
            // example, large true with an empty thumburi_m falls back to thumburi_s.
            if (!TextUtils.isEmpty(attachment.localThumbUri)) {
                File thumbFile = new File(attachment.localThumbUri);
                if (thumbFile.exists()) {
                    // 重命名为 url 的hash
                    // 默认保存site
                    String sitesUrl = wrapper.thumburi_s;
                    if (large) {
                        if (TextUtils.isEmpty(wrapper.thumburi_m)) {
                            sitesUrl = wrapper.thumburi_s;
                        } else {
                            sitesUrl = wrapper.thumburi_m;
                        }
                    } else {
                        sitesUrl = wrapper.thumburi_s;
                    }
                    // The renamed thumbnail stays in its own parent directory, which may differ
                    // from the main file's directory.
                    File afterNameFile = new File(thumbFile.getParentFile(), ImageCache.hashKeyForDisk(sitesUrl));
                    // 讲原 大图 保存入库,下次显示不再需要从 local开销
                    if (thumbFile.renameTo(afterNameFile)) {
                        MediaStore mediaStore = new MediaStore();
                        mediaStore.dirname = BesideInitUtil.SUBDIRNAME;
                        mediaStore.key = afterNameFile.getName();
                        mediaStore.url = sitesUrl;
                        mediaStore.type = attachment.localType;
                        HappySQL.addVO(mContext.getContentResolver(), MediatStoreDB.CONTENT_URI, mediaStore);
                    }
                }
            }
        }
    }

}
