/*
 * Sends and deletes comments on broadcasts in background AsyncTasks that call GetData and pass
 * either the response object or the IOException to DataMonitor. A reply starts only if it differs
 * from the last one in a compared field or if no reply is in progress. The last reply's values and
 * the isReplying flag are kept in fields, and the flag is cleared when the task finishes. The
 * delete task takes the broadcast and comment ids from its parameters and sets them on the
 * response as a Comment.
 */
package com.obvalin.beside.manager;

import android.content.Context;
import android.os.AsyncTask;

import com.obvalin.beside.center.DataMonitor;
import com.obvalin.beside.json.response.CommentListResponse;
import com.obvalin.beside.json.response.OneCommentResponse;
import com.obvalin.beside.model.Comment;
import com.obvalin.beside.utils.network.GetData;

import java.io.IOException;

public class CommentManager {

    private Context mContext;

    /** 上次发评论的broadId */
    private long lastReplyBroadcastId;
    /** 上次发评论的markerId */
    private long lastReplyMarkerId;
    /** 上次发评论的parentid */
    private long lastReplyParentId;
    /** 上次发评论的parentiuserId */
    private long lastReplyParentUserId;
    /** 上次发评论的 FromPerson */
    private boolean lastReplyFromPerson;
    /** 上次发评论的地址 */
    private String lastReplyGroupUri;
    /** 上次发评论的内容 */
    private String lastReplyContent;

    /** 是否正在回复一条广播 */
    private boolean isReplying;

    /** 删除的评论的评论Id */
    public long lastDelCommentId;
    /** 删除的评论的 broadId */
    private long lastDelBroadId;
    /** 删除的评论的 GroupUri */
    private String lastDelGroupUri;
    /** 是否是正在删除某个评论 */
    private boolean isDeleteingComment;

    private static final String TAG = CommentManager.class.getSimpleName();

    /**
     * Ids start at -1 and strings start empty, so the first comparison in sendCommentToBroadcast
     * can call equalsIgnoreCase on lastReplyContent without a null check.
     */
    public CommentManager(Context context) {
        mContext = context;
        lastReplyGroupUri = "";

        lastReplyParentId = -1;
        lastReplyParentUserId = -1;
        lastReplyMarkerId = -1;
        lastReplyBroadcastId = -1;
        lastReplyContent = "";
        
        lastDelCommentId = -1;
        lastDelBroadId = -1;
        lastDelGroupUri = "";
    }

    /** 发送回复一条广播 */
    public void sendCommentToBroadcast(boolean fromPerson, long markedId, long broadcastId, String groupUri, String content,
                                       long parentId, long parentUserId) {

        // A reply matching the last one in source, marker, broadcast, parent ids and content (case
        // ignored) is dropped while isReplying is true. Once the task has finished, the same reply
        // can be sent again.
        if (lastReplyFromPerson != fromPerson || lastReplyMarkerId != markedId || lastReplyBroadcastId != broadcastId
            || !lastReplyContent.equalsIgnoreCase(content) || lastReplyParentId != parentId
            || lastReplyParentUserId != parentUserId || !isReplying) {

            isReplying = true;
            lastReplyFromPerson = fromPerson;
            lastReplyMarkerId = markedId;
            lastReplyBroadcastId = broadcastId;
            lastReplyGroupUri = groupUri;
            lastReplyContent = content;
            lastReplyParentId = parentId;
            lastReplyParentUserId = parentUserId;
            // The ids are passed in the order marker, broadcast, parent and parent user, which
            // doInBackground reads as params[0] to params[3].
            new SendBroadcastComments(content, fromPerson, groupUri).execute(markedId, broadcastId, parentId, parentUserId);

        }
    }

    /**
     * The result is either the GetData response or the IOException it threw, and onPostExecute
     * forwards whichever one it gets.
     */
    class SendBroadcastComments extends AsyncTask<Long, Void, Object> {
        private String content;
        private boolean fromPerson;
        private String groupUri;

        public SendBroadcastComments(String content, boolean fromPerson, String groupUri) {
            super();
            this.content = content;
            this.fromPerson = fromPerson;
            this.groupUri = groupUri;

        }

        @Override
        protected Object doInBackground(Long... params) {
            Object responseObj = null;
            try {
                long broadId = params[1];
                responseObj = new GetData(mContext).sendBroadCastComment(fromPerson, params[0], broadId, groupUri, content,
                    params[2], params[3]);

                // 手动把 broadid 设置到返回的第一条评论中
                if (responseObj != null) {
                    // Only a CommentListResponse with status 200 and at least one comment is
                    // changed, and only its first comment gets the broadcast id.
                    if (responseObj instanceof CommentListResponse) {
                        CommentListResponse response = (CommentListResponse) responseObj;
                        if (response.status == 200) {
                            if (response.data != null && response.data.length > 0) {
                                response.data[0].broadid = broadId;
                            }
                        }
                    }
                }
            } catch (IOException e) {
                responseObj = e;
                e.printStackTrace();
            }
            return responseObj;
        }

        @Override
        protected void onPostExecute(Object result) {
            // onPostExecute runs on the main thread; clearing the flag here lets the next reply
            // through, including an identical one.
            isReplying = false;
            DataMonitor.getInstance().notifyDataListener(32, 1048576,
                result);
        }
    }

    /**
     * params[0] is the broadcast id and params[1] is the comment id. Both are put into a new
     * Comment that becomes the response data, so listeners can tell which comment was deleted.
     */
    class DeleteBroadcastComment extends AsyncTask<Long, Void, Object> {
        boolean fromPerson;
        String groupUri;

        public DeleteBroadcastComment(boolean fromPerson, String groupUri) {
            super();
            this.fromPerson = fromPerson;
            this.groupUri = groupUri;
        }

        @Override
        protected Object doInBackground(Long... params) {
            Object responseObj = null;
            try {
                responseObj = new GetData(mContext).deleteBroadCastComment(fromPerson, params[0], groupUri, params[1]);
                Comment comment = new Comment();
                comment.broadid = params[0];
                comment.id = params[1];
                ((OneCommentResponse)responseObj).data = comment;
            } catch (IOException e) {
                responseObj = e;
                e.printStackTrace();
            }
            return responseObj;
        }

        @Override
        protected void onPostExecute(Object result) {
            // Clears isDeleteingComment and reports the response or exception under event 32 with
            // 1048578, separate from the reply result's 1048576.
            isDeleteingComment = false;
            DataMonitor.getInstance().notifyDataListener(32, 1048578,
                result);
        }
    }

}
