/*
 * Topic extends BaseTopic with list, paging and comment fields, and converts attachments between
 * per-kind lists and four parallel "@"-joined strings. changeAttarchmentToString flattens videos,
 * voices and images, in that order, into datauri_all, thumburi_s_all, thumburi_m_all and type_all.
 * When all three are empty, it uses the generic attachment list and its local uris instead.
 * changeStringToAttarchment reverses this: a topic with id 0 reloads its attachments from the
 * attachment provider by topicUuid, and any other id is split back into lists by type code. Both
 * methods mutate and return the Topic passed in, not this.
 */
package com.obvalin.beside.model;

import android.content.Context;
import android.text.TextUtils;

import com.obvalin.beside.provider.BesideContract;
import com.obvalin.beside.utils.sql.HappySQL;

import java.util.ArrayList;
import java.util.List;

/**
 * The attachment lists and groupinfo start as empty objects, so a fresh Topic holds no null there
 * until a field is reassigned.
 */
public class Topic extends BaseTopic {
    private static final long serialVersionUID = 1L;
    public static final int TOPIC_PAGE_MAIN = 1;
    public static final int TOPIC_PAGE_PERSON = 2;
    public static final int TOPIC_PAGE_OPERATION = 3;
    public static final int TOPIC_PAGE_MAIN_OPERATION = 4;

    // 是否热门,1表示热门,0表示非热门,-1表示非最热,默认0
    public int ishot;

    // 阅读已读,根据阅读时长,由服务器统计,
    public int browsers;

    // 帖子评论数
    public int comments;

    // 帖子评论列表
    public ArrayList<Topic> commentlist = new ArrayList<Topic>();

    // 群组详情
    public GroupInfo groupinfo = new GroupInfo();

    // 话题分类id
    public int typeid;

    // 页码,从1开始
    public int page;

    /**
     * 平论父类ID.如果是评论,那么值不为0.
     */
    public long parentid;

    /**
     * 推送消息判断.服务器生成一个cmid.
     */
    public String topicUuid;

    /**
     * 把清单转换成字符串.转给服务器.
     */
    public String datauri_all;
    /**
     * Part i of each of these strings describes the same attachment as part i of datauri_all; the
     * generic-attachment path never fills thumburi_s_all, so it stays empty there.
     */
    public String thumburi_s_all;
    public String thumburi_m_all;
    /**
     * One numeric code per attachment: 2 is video, 1 and 4 are images and 3 is audio; any other
     * code is parsed but not kept.
     */
    public String type_all;

    /**
     * 1:热门搜索关键词
     * 帖子状态(0:显示，1:删除，2:泄密,3:营造不良气氛)
     */
    public int state;

    /**
     * 帖子分类ID，默认为1 (1:普通帖子，表示搜索到的群组帖子;2:IM消息或者动态消息，提交到数据中心的时候，组织成该类型的数据;3：群组的名字改变消息)
     */
    public int categroy;

    /**
     * 搜索关键字附近的人在这里表示的距离
     */
    public String distance;

    /**
     * 用来发帖界面标题
     */
    public String title;

    /** 视频*/
    public ArrayList<Attachment> videos = new ArrayList<Attachment>();

    /** 图片*/
    public ArrayList<Attachment> images = new ArrayList<Attachment>();

    /** 音频*/
    public ArrayList<Attachment> voices = new ArrayList<Attachment>();
    
    /** 附件列表*/
    public ArrayList<Attachment> attachment = new ArrayList<Attachment>();
    
    /**
     * Rebuilds attachments from the "@"-joined strings. All four strings are split before
     * branching, so none may be null once type_all is non-blank. Each split but thumburi_s_all
     * must also yield at least as many parts as type_all, or indexing throws; a missing
     * thumburi_s_all part becomes "". Example: type_all "2@1" with datauri_all "v@p" gives video
     * "v" and image "p".
     */
    public Topic changeStringToAttarchment(Context context,Topic topic){
        // A null or blank type_all returns the topic untouched, lists included.
        if(topic.type_all !=null && topic.type_all.trim().length()>0){
            ArrayList<Attachment> videos = new ArrayList<Attachment>();
            ArrayList<Attachment> voices = new ArrayList<Attachment>();
            ArrayList<Attachment> images = new ArrayList<Attachment>();
            ArrayList<Attachment> listData = new ArrayList<Attachment>();
            // String.split drops trailing empty parts, so "a@" yields only ["a"], while an empty
            // string yields [""].
            String[] datauri= topic.datauri_all.split("@");
            String[] thumburi_s= topic.thumburi_s_all.split("@");
            String[] thumburi_m= topic.thumburi_m_all.split("@");
            String[] type= topic.type_all.split("@");
           // In this branch the split arrays go unused, and only topic.attachment is replaced;
           // videos, images and voices keep their old contents.
           if(topic.id == 0){//因为id为0,表示的就是发送状态,所以查看附件表
                List<?> attachments = queryAttachmentByBroadUuid(context, topic.topicUuid);
                for (Object attachment : attachments) {
                    if (attachment != null && attachment instanceof Attachment) {
                        listData.add((Attachment) attachment);
                    }
                }
                topic.attachment= listData;
            }else if(type !=null && type.length>0 ){ //id!=0,表示接收到的消息,所以从data_all 等几个字段获取
                for (int i = 0; i < type.length; i++) {
                    Attachment attachment = new Attachment();
                    // A part that is not a plain integer, such as " 2", throws
                    // NumberFormatException; the code is then narrowed to byte.
                    int attachmentType =Integer.parseInt(type[i]);
                    attachment.type = (byte) attachmentType;
                    attachment.datauri=datauri[i];
                    attachment.thumburi_s=i < thumburi_s.length ? thumburi_s[i] : "";
                    attachment.thumburi_m=thumburi_m[i];
                    if(attachmentType ==2){ //2:视频
                        videos.add(attachment);
                    }else if(attachmentType == 4 || attachmentType ==1){ //1、4:图片
                        images.add(attachment);
                    }else if(attachmentType ==3){ //3:单纯的音频
                        voices.add(attachment);
                    }
                }
                // These replace the lists wholesale, so earlier entries are lost, and
                // topic.attachment is left as it was.
                topic.videos = videos;
                topic.voices = voices;
                topic.images = images;
            }
        }
        return topic;
    }
    
    /**
     * Returns provider rows whose broadcastUuid column matches; String.valueOf turns a null uuid
     * into the text "null". The caller keeps only elements that are Attachment instances.
     */
    private List<?> queryAttachmentByBroadUuid(Context context, String broadcastUuid) {
        String selection = "broadcastUuid=? ";
        String[] selectionArgs = { String.valueOf(broadcastUuid) };

        return HappySQL.sql2VOList(context.getContentResolver(),
                BesideContract.AttachmentDB.CONTENT_URI, Attachment.class, null, selection,
                selectionArgs, null);
    }

    
    /**
     * Example: a video (v, vs, vm, type 2) and an image (p, ps, pm, type 1) give datauri_all
     * "v@p", thumburi_s_all "vs@ps", thumburi_m_all "vm@pm" and type_all "2@1". A null field is
     * appended as the text "null".
     */
    public Topic changeAttarchmentToString(Topic topic){
        StringBuffer datauris = new StringBuffer();
        StringBuffer thumburi_s = new StringBuffer();
        StringBuffer thumburi_m = new StringBuffer();
        StringBuffer types = new StringBuffer();
        if(topic.videos!=null && topic.videos.size()>0){
            for (int i = 0; i < topic.videos.size(); i++) {
                Attachment attachment = topic.videos.get(i);
                datauris.append(attachment.datauri).append("@");
                thumburi_s.append(attachment.thumburi_s).append("@");
                thumburi_m.append(attachment.thumburi_m).append("@");
                types.append(attachment.type).append("@");
            }
        }
        if(topic.voices!=null && topic.voices.size()>0){
            for (int i = 0; i < topic.voices.size(); i++) {
                Attachment attachment = topic.voices.get(i);
                datauris.append(attachment.datauri).append("@");
                thumburi_s.append(attachment.thumburi_s).append("@");
                thumburi_m.append(attachment.thumburi_m).append("@");
                types.append(attachment.type).append("@");
            }
        }
        if(topic.images!=null && topic.images.size()>0){
            for (int i = 0; i < topic.images.size(); i++) {
                Attachment attachment = topic.images.get(i);
                datauris.append(attachment.datauri).append("@");
                thumburi_s.append(attachment.thumburi_s).append("@");
                thumburi_m.append(attachment.thumburi_m).append("@");
                types.append(attachment.type).append("@");
            }
        }
        
        //如果上面的几种附件都没有,那么查看是否有 attachment
        if(TextUtils.isEmpty(datauris) && TextUtils.isEmpty(thumburi_s) && TextUtils.isEmpty(thumburi_m) ){
            if(topic.attachment!=null && topic.attachment.size()>0){
                int size = topic.attachment.size();
                for (int i = 0; i <size; i++) {
                    Attachment attachment = topic.attachment.get(i);
                    datauris.append(attachment.localAttachmentUri).append("@");
                    thumburi_m.append(attachment.localThumbUri).append("@");
                    types.append(attachment.type).append("@");
                }
            }
        }
        //去掉最后一个@
        if(!TextUtils.isEmpty(datauris)) datauris.deleteCharAt(datauris.length() - 1);
        if(!TextUtils.isEmpty(thumburi_s)) thumburi_s.deleteCharAt(thumburi_s.length() - 1);
        if(!TextUtils.isEmpty(thumburi_m)) thumburi_m.deleteCharAt(thumburi_m.length() - 1);
        if(!TextUtils.isEmpty(types)) types.deleteCharAt(types.length() - 1);
        
        // All four fields are always overwritten. A topic with no attachments gets "" in each,
        // which changeStringToAttarchment treats as having no attachments.
        topic.datauri_all = String.valueOf(datauris);
        topic.thumburi_s_all = String.valueOf(thumburi_s);
        topic.thumburi_m_all = String.valueOf(thumburi_m);
        topic.type_all = String.valueOf(types);
        
        return topic;
    }


    /**
     * Includes commentlist, so each nested comment Topic is printed through its own toString.
     */
    @Override
    public String toString() {
        return "Topic [comments=" + comments + ", title=" + title + ", distance="
                + distance + ", ishot=" + ishot + ", browsers=" + browsers + ", commentlist="
                + commentlist + ", topictypeid=" + typeid + ", page=" + page + ", parentid="
                + parentid + ", topicUuid=" + topicUuid + ", datauri_all=" + datauri_all
                + ", thumburi_s_all=" + thumburi_s_all + ", thumburi_m_all=" + thumburi_m_all
                + ", type_all=" + type_all + ", id=" + id + ", userid=" + userid + ", username="
                + username + ", markerid=" + markerid + ", markername=" + markername + ", content="
                + content + ", portraituri=" + portraituri + ", isown=" + isown + ", time=" + time
                + ", strtime=" + strtime + ", vest=" + vest + ", _id=" + _id + ", state=" + state
                + ", categroy=" + categroy + "]";
    }

}
