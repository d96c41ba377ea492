/*
 * Base adapter for notice lists. It inflates each row, binds the author name, a relative post time
 * and the content with emoticons, and tags the row with its NoticeData so the detail listener
 * knows which notice was tapped. Subclasses call getView first and then read the ViewHolder from
 * the view's tag to fill the portrait and source-content views, which are not bound here.
 */
package com.obvalin.beside.ui.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.prinofen.pad.R;

import com.obvalin.beside.model.NoticeData;
import cn.com.prinofen.view.gif.EmotionParserV5;
import com.obvalin.beside.utils.UIUtils;
import com.obvalin.beside.utils.cache.ImageFetcher;

import java.util.ArrayList;

/**
 * 点评通知适配器
 * 
 */
public class BesideNoticeBaseAdapter extends BaseAdapter {

    protected Context mContext;

    protected ArrayList<NoticeData> mList;

    protected ImageFetcher mImageFetcher;

    /**
     * Shared by all rows; each row's layout carries its NoticeData as the tag this listener reads.
     */
    protected View.OnClickListener mEnterDetailClick;

    public BesideNoticeBaseAdapter(Context context, ArrayList<NoticeData> list) {
        mContext = context;
        mList = list;
        mImageFetcher = ImageFetcher.getFetcherInstance(context);
    }

    /**
     * 刷新数据 
     * @param list
     */
    public void setDataAndRefersh(ArrayList<NoticeData> list) {
        // Only the reference is replaced, so the list passed in is the one shown from then on.
        mList = list;
        this.notifyDataSetChanged();
    }

    /**
     * 进入详情界面监听
     * @param listener
     */
    public void setEnterDetailClick(View.OnClickListener listener) {
        mEnterDetailClick = listener;
    }

    @Override
    public int getCount() {
        // The list must not be null, since no check is made here.
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they change when the list is replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflating with the parent but not attaching applies the row layout's parameters
            // without adding it to the list.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.beside_item_notice, parent, false);
            viewHolder.linearLayout = (LinearLayout) convertView.findViewById(R.id.beside_item_notice);
            viewHolder.portrait = (ImageView) convertView.findViewById(R.id.beside_item_notice_portrait);
            viewHolder.sourcecontent = (TextView) convertView.findViewById(R.id.beside_item_notice_sourcecontent);
            viewHolder.author = (TextView) convertView.findViewById(R.id.beside_item_notice_author);
            viewHolder.time = (TextView) convertView.findViewById(R.id.beside_item_notice_time);
            viewHolder.content = (TextView) convertView.findViewById(R.id.beside_item_notice_content);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        //赋值
        NoticeData data = mList.get(position);
        viewHolder.linearLayout.setTag(data);
        viewHolder.linearLayout.setOnClickListener(mEnterDetailClick);

        //昵称
        viewHolder.author.setText(data.author);
        //时间
        viewHolder.time.setText(UIUtils.getTimeAgo(data.mposttime, mContext));
        //内容
        if (TextUtils.isEmpty(data.content)) {
            // INVISIBLE keeps the content's space in the row, so rows keep the same layout whether
            // or not there is text.
            viewHolder.content.setVisibility(View.INVISIBLE);
        } else {
            SpannableString spannableString = new SpannableString(data.content);
            EmotionParserV5.getInstance(mContext.getApplicationContext()).addSmiley(spannableString, 2);
            viewHolder.content.setText(spannableString);
            viewHolder.content.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    /**
     * Non-static and package-visible so subclasses in this package can cast a row's tag to it.
     */
    class ViewHolder {
        LinearLayout linearLayout;

        ImageView portrait;

        TextView sourcecontent;

        TextView author;

        TextView time;

        TextView content;
    }
}
