/*
 * Serializable record of one outgoing post, built by its full constructor from the caller's
 * values. The constructor also stamps it with the current user id from Account, a uuid made from
 * that id followed by a random UUID, and the construction time. Topic title, type id and vest are
 * kept only for group-screen sends. The category comes from the first attachment, and audio also
 * copies that attachment's length and bitrate. The no-arg constructor leaves every field at its
 * Java default.
 */
package com.obvalin.beside.model;

import com.obvalin.beside.utils.prinofen.Account;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.UUID;

public class SendRequest implements Serializable {

    /**
     * Pinned so that instances serialized earlier still deserialize; changing it makes Java reject
     * those instances with InvalidClassException.
     */
    private static final long serialVersionUID = 1469930478738704382L;
    /**
     * These four values are what the constructor writes into categroy; text is 0, the same as an
     * int field's default.
     */
    public static final int CATEGROY_SEND_REQUEST_TEXT = 0;
    public static final int CATEGROY_SEND_REQUEST_IMAGE = 1;
    public static final int CATEGROY_SEND_REQUEST_VIDEO = 2;
    public static final int CATEGROY_SEND_REQUEST_AUDIO = 3;
    public int send_event_type;// 1 发话题，2 发讨论
    public long marker_id;
    public long group_id;
    public String group_uri;
    public long user_id;
    public int send_notice;// 1:发送通知消息,0:不发送通知消息
    public String marker_name;
    public String content;
    public long length;
    public int bitrate;
    public int retry_time;
    public String topic_title;
    public int topic_type_id;
    public int topic_vest;
    public int from_person_or_group;// 1 info界面 2 group界面
    public String uuid;
    public int sendRequestBelong;// 1 :发送普通话题 2：讨论组公告发送至讨论组成员，3：讨论组公告，发送至其他讨论组
    public int state;
    public long time;
    public ArrayList<Attachment> attachments;
    public int type;// 1 公开,2 部分可见，3 部分不可见
    public int permission;
    public String groups;
    public String friendgroups;
    public int syncfriend;
    public String attachment_video;
    public String attachment_image;
    public int categroy;
    public int broadcasttype; // 0：不顾虑拒收，1由对方对方决定 暂时用0表示消息顾虑拒收，1表示消息不顾虑拒收

    public SendRequest() {

    }

    /**
     * Arguments are copied as given, and the attachment list is stored by reference, not copied.
     */
    public SendRequest(int from_person_or_group, int state, long marker_id, long group_id,
            String group_uri,
            String marker_name, int permission, int type, String content, int send_notice,
            String topic_title, int topic_type_id, int topic_vest, int sendRequestBelong,
            ArrayList<Attachment> attachments, String groups, String friendgroups, int syncfriend,int broadcasttype) {
        this.from_person_or_group = from_person_or_group;
        this.group_id = group_id;
        this.group_uri = group_uri;
        // user_id and the uuid prefix come from two separate Account.getUserId() calls made during
        // construction.
        this.user_id = Account.getUserId();
        this.sendRequestBelong = sendRequestBelong;
        // The id's string form is prepended to a 36-character random UUID, so the value is unique
        // per request and starts with the sender id.
        this.uuid = Account.getUserId() + UUID.randomUUID().toString();
        this.state = state;
        // Records when the request object was built, not when it is sent.
        this.time = System.currentTimeMillis();
        this.marker_id = marker_id;
        this.marker_name = marker_name;
        this.permission = permission;
        this.type = type;
        this.content = content;
        this.attachments = attachments;
        this.send_notice = send_notice;
        // For any other source value, the topic title, type id and vest arguments are ignored and
        // the fields stay null and 0.
        if (this.from_person_or_group == 2) {
            this.topic_title = topic_title;
            this.topic_type_id = topic_type_id;
            this.topic_vest = topic_vest;
        }
        this.groups = groups;
        this.friendgroups = friendgroups;
        this.syncfriend = syncfriend;
        this.broadcasttype = broadcasttype;
        // Category follows the first attachment only. A first attachment whose localType is
        // none of these four leaves categroy at its default 0, which equals the text category.
        if (attachments != null && attachments.size() > 0) {
            Attachment attachment = attachments.get(0);
            if (attachment.localType == Attachment.TYPE_ATTCHMENT_IMAGE
                    || attachment.localType == Attachment.TYPE_ATTCHMENT_GIF) {
                categroy = CATEGROY_SEND_REQUEST_IMAGE;
            } else if (attachment.localType == Attachment.TYPE_ATTCHMENT_VIDEO) {
                categroy = CATEGROY_SEND_REQUEST_VIDEO;
            } else if (attachment.localType == Attachment.TYPE_ATTCHMENT_AUDIO) {
                categroy = CATEGROY_SEND_REQUEST_AUDIO;
                // Only audio fills length and bitrate; other categories leave both at 0.
                length = attachment.length;
                bitrate = attachment.bitrate;
            }
        } else {
            // A null or empty attachment list lands here.
            categroy = CATEGROY_SEND_REQUEST_TEXT;
        }
    }
}
