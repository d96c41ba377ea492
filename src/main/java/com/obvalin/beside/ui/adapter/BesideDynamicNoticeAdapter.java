/*
 * Extends the base notice row with a clickable author portrait and a source-content line whose
 * wording depends on the notice subtype. getView lets the base class inflate or reuse the row and
 * bind author, time and content first. It then reads the same ViewHolder back from the view's tag
 * to add its own parts.
 */
package com.obvalin.beside.ui.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;

import cn.com.prinofen.resource.ResourceIds;

import com.obvalin.beside.model.NoticeData;
import com.obvalin.beside.ui.activity.BesideNotificationActivity;
import cn.com.prinofen.view.gif.EmotionParserV5;

import java.util.ArrayList;

/**
 * 点评通知适配器
 * 
 */
public class BesideDynamicNoticeAdapter extends BesideNoticeBaseAdapter {

    /**
     * Null until setEnterDynamicPersonalClick is called, so rows bound before that get no portrait
     * listener.
     */
    private View.OnClickListener mEnterDynamicPersonalClick;

    public BesideDynamicNoticeAdapter(Context context, ArrayList<NoticeData> list) {
        super(context, list);
    }

    /**
     * 进入个人中心页面监听
     * @param listener
     */
    public void setEnterDynamicPersonalClick(View.OnClickListener listener) {
        mEnterDynamicPersonalClick = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The base call must come first, because it creates the ViewHolder and stores it as the
        // tag read on the next line.
        convertView = super.getView(position, convertView, parent);

        ViewHolder viewHolder = (ViewHolder) convertView.getTag();

        NoticeData data = mList.get(position);

        // The author id as tag lets the one shared listener tell which row's portrait was tapped.
        viewHolder.portrait.setTag(data.mauthorid);
        viewHolder.portrait.setOnClickListener(mEnterDynamicPersonalClick);

        String formatString = null;
        // Both comment subtypes share the comment text, and any unlisted subtype falls back to
        // the broadcast-response text.
        switch (data.subtype) {
        case BesideNotificationActivity.NOTICE_TYPE_BOARDCAST_NEW_RESPONSE:
            formatString = mContext
                    .getString(ResourceIds.StringIds.notice_type_boardcast_new_response);
            break;
        case BesideNotificationActivity.NOTICE_TYPE_COMMENT_NEW_COMMENT:
        case BesideNotificationActivity.NOTICE_TYPE_GROUP_COMMENT_NEW_COMMENT:
            formatString = mContext
                    .getString(ResourceIds.StringIds.notice_type_comment_new_comment);
            break;
        // Percent signs in the group name are doubled because the result is used as a format
        // string again below. A name "50%" becomes "50%%" here and prints as "50%" after the
        // second format. A null name becomes the text "null".
        case BesideNotificationActivity.NOTICE_TYPE_GROUP_BOARDCAST_NEW_RESPONSE:
            // For a group broadcast response the group name is filled in here, before the source
            // content is formatted into the result below.
            formatString = String.format(
                    mContext.getString(
                            ResourceIds.StringIds.notice_type_group_boardcast_new_response),
                    String.valueOf(data.groupname).replace("%", "%%"));
            break;
        default:
            formatString = mContext
                    .getString(ResourceIds.StringIds.notice_type_boardcast_new_response);
            break;
        }

        // The source line is shown and filled only when the notice has source content, which fills
        // the placeholder of the chosen wording.
        if (null != data.msourcecontent) {
            viewHolder.sourcecontent.setVisibility(View.VISIBLE);
            String sourceContent = String.format(formatString, data.msourcecontent);
            SpannableString spannableString = new SpannableString(sourceContent);
            // Emoticon codes in the formatted text become image spans before display.
            EmotionParserV5.getInstance(mContext.getApplicationContext())
                    .addSmiley(spannableString, 2);
            viewHolder.sourcecontent.setText(spannableString);
        }

        return convertView;
    }
}
