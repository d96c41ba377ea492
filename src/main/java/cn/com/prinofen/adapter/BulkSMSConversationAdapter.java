/*
 * Shows the messages of a bulk SMS conversation from a cursor that holds the content, send_time,
 * send_status and _id columns. newView inflates a row, hides its sender line and makes this
 * adapter the click listener of the failed-send icon. bindView fills in the text and the formatted
 * time, and switches between the progress view and the failed icon according to the status.
 * Tapping the failed icon reads the message id from the icon's tag and asks the fragment to resend
 * it. closeCursor closes the current cursor if it is still open.
 */
package cn.com.prinofen.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import cn.com.prinofen.Logger;
import cn.com.prinofen.fragment.BulkSMSConversationFragment;
import cn.com.prinofen.pad.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class BulkSMSConversationAdapter extends CursorAdapter implements android.view.View.OnClickListener{
	private class BulkSmsViewHolder {
		TextView contentView;
		TextView senderView;
		TextView timeView;
		public View progressView;
		public View failedIconView;
	}
	
	private final BulkSMSConversationFragment mFragment;
	private final Context mContext;
	public BulkSMSConversationAdapter(BulkSMSConversationFragment fragment, Context context, Cursor cursor){
		super(context,cursor,true);
		this.mContext=context;
		this.mFragment=fragment;
	}
	
	/**
	 * 返回 x月x日 x时x分，解析失败时返回原字符串
	 */
	private String getTimeDiff(String date){
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		Date startTime;
		try {
			startTime = dateFormat.parse(date);
			Date curTime=dateFormat.parse(dateFormat.format(new Date()));
			int diff=(int) (curTime.getTime()-startTime.getTime())/(24*60*60*1000);
			Date sendTime=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(date);
			SimpleDateFormat dateFormat2 = new SimpleDateFormat("HH:mm");
			return new SimpleDateFormat("MM月dd日 HH:mm").format(sendTime);
		} catch (ParseException e1) {
			if(Logger.ENABLED){
			Logger.error(getClass().getCanonicalName(), "ParseException",e1);
			}
		}
		return date;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		BulkSmsViewHolder viewHolder=(BulkSmsViewHolder) view.getTag();
		String content=cursor.getString(cursor.getColumnIndex("content"));
		viewHolder.contentView.setText(content);
		String time=cursor.getString(cursor.getColumnIndex("send_time"));
		String timeFormat=getTimeDiff(time);
		viewHolder.timeView.setText(timeFormat);
		String sendStatus=cursor.getString(cursor.getColumnIndex("send_status"));
		long _id=cursor.getLong(cursor.getColumnIndex("_id"));
		// The id is reset on every bind because views are recycled; onClick uses it to pick the
		// message to resend.
		viewHolder.failedIconView.setTag(_id);
		// A status other than these three leaves both indicators as the recycled row left them.
		if(sendStatus.equals("2")){
			//正在发送
			viewHolder.progressView.setVisibility(View.VISIBLE);
			viewHolder.failedIconView.setVisibility(View.GONE);
		}else if(sendStatus.equals("3")){
			//发送失败
			viewHolder.progressView.setVisibility(View.GONE);
			viewHolder.failedIconView.setVisibility(View.VISIBLE);
		}else if(sendStatus.equals("1")){
			//已发送
			viewHolder.progressView.setVisibility(View.GONE);
			viewHolder.failedIconView.setVisibility(View.GONE);
		}
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup group) {
		// A null cursor yields no view.
		if(cursor==null){
			return null;
		}
		LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view= layoutInflater.inflate(R.layout.bulksms_listview_item, null);
		BulkSmsViewHolder viewHolder=new BulkSmsViewHolder();
		viewHolder.contentView=(TextView) view.findViewById(R.id.textview_multisms_content);
		viewHolder.senderView=(TextView) view.findViewById(R.id.textview_multisms_sender);
		viewHolder.senderView.setVisibility(View.GONE);
		viewHolder.timeView=(TextView) view.findViewById(R.id.textview_bulk_sms_time);
		viewHolder.progressView = view.findViewById(R.id.progress_send);
		viewHolder.failedIconView = view.findViewById(R.id.imageview_msg_send_failed);
		// One listener, this adapter, is shared by all rows; the tag tells the rows apart.
		viewHolder.failedIconView.setOnClickListener(this);
		view.setTag(viewHolder);
		return view;
	}

	@Override
	public void onClick(View v) {

		switch(v.getId()){
		case R.id.imageview_msg_send_failed:{	
			// The cast matches the boxed long stored in bindView; a missing tag skips the resend.
			Long _id = (Long)v.getTag();
			if(_id!=null){	
				mFragment.resendPrinofenSMSMessage(_id);
			}
			break;
		}
		}		
	}

	/**
	 * The isClosed check lets this be called more than once without error.
	 */
	public void closeCursor() {
		Cursor cursor = getCursor();
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
	}

	
}
