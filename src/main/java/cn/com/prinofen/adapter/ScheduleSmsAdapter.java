/*
 * Shows scheduled text messages from a cursor, one row each with send time, recipient name and
 * message text, and tells a listener when the cursor's content changes. newView inflates the row
 * and caches its three text views in a holder. bindView copies all of the row's columns into that
 * holder, so code that gets the view can read the whole scheduled message from its tag.
 * closeCursor lets the owner release the cursor.
 */
package cn.com.prinofen.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import cn.com.prinofen.pad.R;

public class ScheduleSmsAdapter extends CursorAdapter {
    private final String fTag = "ScheduleSmsAdapter";
    /** 定时短信列表内容改变的监听*/
	private final OnContentChangedListener mOnContentChangedListener;
	
	/**
	 * Holds both the row's views and the values last bound to it. bindView rewrites every value
	 * field, so they always match the row currently shown.
	 */
	public class ScheduleSmsViewHolder
	{    
		public TextView timeView;
		public TextView receiverView;
		public TextView contentView;
		
		public String sendTime;
		public String smsUris;
		public String content;
		public String setTimeId;
		public String targetName;
		public String targetUserIds;
		public int sendStatus;
	}
	
	
	public ScheduleSmsAdapter(Context context, Cursor c, OnContentChangedListener  onContentChangedListener) {
		super(context, c);
		this.mOnContentChangedListener = onContentChangedListener;
	}
	
	@Override
	protected void onContentChanged() {
		// The base handling runs first; with the auto-requery flag that the two-argument
		// constructor turns on, it requeries the cursor. Only after that is the listener told.
		super.onContentChanged();
		if(mOnContentChangedListener!=null){
			mOnContentChangedListener.onChanged();
		}
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		ScheduleSmsViewHolder holder = (ScheduleSmsViewHolder) view.getTag();
		holder.sendTime = cursor.getString(cursor.getColumnIndex("send_time"));
		holder.smsUris = cursor.getString(cursor.getColumnIndex("sms_uris"));
		holder.content = cursor.getString(cursor.getColumnIndex("content"));
		holder.setTimeId = cursor.getString(cursor.getColumnIndex("set_time_id"));
		holder.targetName = cursor.getString(cursor.getColumnIndex("target_name"));
		holder.targetUserIds = cursor.getString(cursor.getColumnIndex("target_user_ids"));
		// The send status is read into the holder but not displayed.
		holder.sendStatus = cursor.getInt(cursor.getColumnIndex("send_status"));
		
		holder.timeView.setText(holder.sendTime);   
		holder.receiverView.setText(holder.targetName);   
		holder.contentView.setText(holder.content);   
		
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		LayoutInflater inflater =  (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.item_schedulesms_listview,null);
		ScheduleSmsViewHolder tagHolder = new ScheduleSmsViewHolder();
		tagHolder.timeView = (TextView)view.findViewById(R.id.textview_schedulesms_message_time);
		tagHolder.receiverView = (TextView)view.findViewById(R.id.textview_schedulesms_message_receiver);
		tagHolder.contentView = (TextView)view.findViewById(R.id.textview_schedulesms_message_content);
		view.setTag(tagHolder);
		return view;
	}
	

	 public interface OnContentChangedListener {
		  public void onChanged();
	  }
	 
	 /**
	  * Closes the cursor only if it is open, so repeated calls are harmless.
	  */
	 public void closeCursor() {
			Cursor cursor = getCursor();
			if (cursor != null && !cursor.isClosed())
				cursor.close();
		} 
}
