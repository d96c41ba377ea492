/*
 * Binds one page of the conversation's open API grid, labelling each cell by its GridItem kind.
 * Kind 2 is the add slot. Kind 0 is a built-in toolbar ability named from string resources. Any
 * other kind is an installed open API app whose icon and name NetworkUtil looks up by key. Update
 * flags held in a static array decide whether the SMS bible cell shows a prompt badge.
 */
package cn.com.prinofen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.prinofen.pad.R;
import cn.com.prinofen.store.StoreConfig;
import cn.com.prinofen.util.NetworkUtil;
import cn.com.prinofen.view.ConversationToolbarView;

import java.util.List;

public class PrinofenOpenApiGridViewAdapter extends BaseAdapter {

	private final Context mContext;
	/**
	 * Static, so every instance shares the latest flags: index 0 is a version and index 1 is an
	 * update flag.
	 */
	public static String[] mUpdateFlag;
	private List<GridItem> mGridViewList;

	public PrinofenOpenApiGridViewAdapter(Context context) {
		mContext = context;
	}

	public void setData(List<GridItem> list) {
		mGridViewList = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Requires setData first, because the list is read without a null check.
		return mGridViewList.size();
	}

	@Override
	public Object getItem(int position) {
		return mGridViewList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		GridViewHolder holder = null;
		if (convertView == null) {
			holder = new GridViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_conversation_openapi_gridview, null);
			holder.image = (ImageView) convertView.findViewById(R.id.openapi_grid_img);
			holder.title = (TextView) convertView.findViewById(R.id.openapi_grid_title);
			holder.promptImage = (ImageView) convertView.findViewById(R.id.openapi_grid_img_prompt);
			convertView.setTag(holder);
		} else {
			holder = (GridViewHolder) convertView.getTag();
		}
		int kind = mGridViewList.get(position).kind;
		// Hidden on every bind so a recycled view does not keep the SMS bible badge.
		holder.promptImage.setVisibility(View.GONE);
		if (kind == 2) {
			holder.title.setText(R.string.activity_openapi_conversation_add);
		} else if (kind == 0) {
			// OPEN_API_ADD and unlisted types set no title, so a recycled view keeps its previous text.
			switch (mGridViewList.get(position).type) {
			case ConversationToolbarView.EXPRESS:
				holder.title.setText(R.string.activity_conversation_bottom_express);
				break;
			case ConversationToolbarView.IMAGE:
				holder.title.setText(R.string.activity_conversation_bottom_image);
				break;
			case ConversationToolbarView.CAMERA:
				holder.title.setText(R.string.activity_conversation_bottom_camera);
				break;
			case ConversationToolbarView.SMS_BIBLE:
				// The badge shows if no version is stored, or if the stored version differs from
				// the flag version and the update flag is "1". For example, stored "3" with
				// {"4","1"} shows it, {"4","0"} hides it, and stored "" shows it whatever the
				// flags say.
				if(mUpdateFlag != null && mUpdateFlag.length >= 2){
					String config_version = StoreConfig.UserConfig.getString("SMSBIBLE_UPDATE_VERSION", "");
					String api_version = mUpdateFlag[0];
					String update_flag = mUpdateFlag[1];
					if(config_version.equals("") || (!config_version.equals(api_version) && update_flag.equals("1"))){
						holder.promptImage.setVisibility(View.VISIBLE);
					}
				}
				holder.title.setText(R.string.activity_conversation_bottom_sms_bible);
				break;
			case ConversationToolbarView.MAP:
				holder.title.setText(R.string.activity_conversation_bottom_map);

				break;
			case ConversationToolbarView.VOICE_CONVER:
				holder.title.setText(R.string.activity_conversation_bottom_voiceconver);
				break;
			case ConversationToolbarView.VIDEO_CHAT:
				 holder.title.setText(R.string.activity_conversation_bottom_video_chat);
				break;
			}
		} else {
			// Installed apps are labelled from the app key, which the pager adapter fills from the
			// open_package column.
			holder.image.setImageDrawable(NetworkUtil.getOpenApiIcon(mContext,
					mGridViewList.get(position).key));
			holder.title.setText(NetworkUtil.getOpenApiName(mContext,
					mGridViewList.get(position).key));
		}
		return convertView;

	}

	public static class GridViewHolder {
		ImageView image;
		TextView title;
		ImageView promptImage;
	}

	/**
	 * Built by the pager adapter: kind 0 is a built-in ability with its toolbar id in type; kind 1
	 * is an app with package key, download url and type -1; kind 2 is the add slot.
	 */
	public static class GridItem {
		String key;
		int type;
		String url;
		int kind;
	}

	/**
	 * Writes the shared static, so other instances see the new flags on their next rebind, then
	 * rebinds this grid.
	 */
	public void setUpdateFlag(String[] mUpdateFlag) {
		PrinofenOpenApiGridViewAdapter.mUpdateFlag = mUpdateFlag;
		notifyDataSetChanged();
	}
}
