/*
 * Shows portraits of the selected friends given as a list of user ids, or a single placeholder
 * when none are selected. getCount and getItem both treat a null or empty list as one item with id
 * -999. getView turns that into the "no selection" icon, and for real ids loads the cached
 * portrait file from the public portrait folder when it exists.
 */
package cn.com.prinofen.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.com.prinofen.pad.R;
import cn.com.prinofen.store.StoreConfig;

import java.io.File;
import java.util.List;

public class SelecteFriendAdapter extends BaseAdapter{
	
	private Context mContext = null;
	private List<Integer> mSelectedFriend = null;
	
	
	public SelecteFriendAdapter(Context context,List<Integer> selectedFriend){
		this.mContext = context;
		this.mSelectedFriend = selectedFriend;
	}
	
	/*
	 * 1、没有选好友时，显示一个默认的头像
	 * 2、选好友后，get所选好友的头像，显示出来*/
	@Override
	public int getCount() {
		// A null or empty list still reports one item, so a single placeholder cell is shown.
		return (mSelectedFriend!=null&&mSelectedFriend.size()>0)?mSelectedFriend.size():1;
	
	}
	@Override
	public Integer getItem(int position) {
		// -999 marks the placeholder item; getView checks for this exact value.
		return (mSelectedFriend!=null&&mSelectedFriend.size()>0)?mSelectedFriend.get(position):-999;
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView = null;
		if(convertView == null){
			convertView = LayoutInflater.from(mContext).inflate(R.layout.select_friend_item, null);
			imageView = (ImageView) convertView.findViewById(R.id.imageview_icon);
			convertView.setTag(imageView);	
		}else{
			// The tag holds the ImageView itself instead of a holder object.
			imageView = (ImageView)convertView.getTag();
		}
		
		int id = getItem(position);
		if(id!=-999){
			// For id 42 the path is the portrait folder, then "/42", then StoreConfig.pngSuffix.
			// If no such file exists, the default photo is used.
			String imagePath = StoreConfig.getPublicDir(StoreConfig.portraitDirPath) + "/" + id + StoreConfig.pngSuffix;
			File imageFile = new File(imagePath);
			if(imageFile.exists()){
				imageView.setBackgroundDrawable(Drawable.createFromPath(imagePath));
			}else{
				imageView.setBackgroundResource(R.drawable.activity_home_photo);
			}
		}else{
			// The placeholder item shows the "no selection" icon.
			imageView.setBackgroundResource(R.drawable.no_selected_icon);
		}		
	 return convertView;
	}
}
