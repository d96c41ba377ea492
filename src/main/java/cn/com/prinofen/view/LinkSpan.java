package cn.com.prinofen.view;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import cn.com.prinofen.PrinofenLog;
import cn.com.prinofen.activity.AmsBrowserActivity;
import cn.com.prinofen.pad.R;

public class LinkSpan extends ClickableSpan {
	
	private String text = null;
	private Context context = null;

	public LinkSpan(String text,Context context) {
		this.text = text.trim();
		this.context = context;
	}

	
	@Override
	public void onClick(View widget) {
		if (text != null && text.length() > 0) {
			
			if (text.length() > 4 && text.subSequence(0, 4).equals("www.")
					&& !"msglongclick".equals(((TextView)widget).getTag())) {
				Intent i = new Intent();
				i.setClass(context, AmsBrowserActivity.class);
				i.putExtra("cn.com.prinofen.logic.AccountLogic.URL_IMG", text);
				i.putExtra("cn.com.prinofen.logic.AccountLogic.ACTION_NAVIGATE", 1);
				context.startActivity(i);
			}
			
			// A length above 8 keeps both subSequence calls in range; here the marker is read from
			// the tag keyed by a string resource id.
			if (text.length() > 8 && (text.subSequence(0, 7).equals("http://") || text.subSequence(0, 8).equals("https://"))
					&& !"msglongclick".equals(((TextView)widget).getTag(R.string.BaseConversationAdapter_onLongClick))) {
					Intent i = new Intent();
					i.setClass(context, AmsBrowserActivity.class);
					i.putExtra("cn.com.prinofen.logic.AccountLogic.URL_IMG", text);
					i.putExtra("cn.com.prinofen.logic.AccountLogic.ACTION_NAVIGATE", 1);
					context.startActivity(i);
			}
			
			if (text.length() > 4 && text.subSequence(0, 4).equals("tel:")) {

				Intent i = new Intent();
				i.setAction(android.content.Intent.ACTION_DIAL);
				// Uri.parse keeps the whole text, scheme included, as the dial target.
				i.setData(Uri.parse(text));
				try {
					context.startActivity(i);
				} catch (ActivityNotFoundException e) {
					PrinofenLog.log("ObvalinSpan", e.getMessage());
				}
			}
			
			// Like the tel: branch, this branch catches ActivityNotFoundException. The error is logged and the
			// click does nothing.
			if (text.length() > 7 && text.subSequence(0, 7).equals("mailto:")) {

				try {
					Intent i = new Intent();
					i.setAction(android.content.Intent.ACTION_SENDTO);
					i.setData(Uri.parse(text));
					context.startActivity(i);
				} catch (ActivityNotFoundException e) {
					PrinofenLog.log("ObvalinSpan", e.getMessage());
				} 
			}
		}
	}
}
