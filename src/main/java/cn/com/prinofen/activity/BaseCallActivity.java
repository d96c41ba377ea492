/*
 * Base for call screens. It reuses BaseActivity's frame but hides its title bar, wires the bottom
 * bar to this activity's listeners, and shows the contact's portrait. setContentView reads the
 * contact row matching the user-id extra, works out a display name, then builds the portrait URL
 * from server config and loads it through ImageLoader with a disk cache. The click and checked
 * handlers here do nothing, so subclasses supply the behavior.
 */
package cn.com.prinofen.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;

import cn.com.prinofen.AccountInfo;
import cn.com.prinofen.config.ServerConfig;
import cn.com.prinofen.codec.io.NameFormatter;
import cn.com.prinofen.pad.R;
import cn.com.prinofen.store.PrinofenProviderUris;
import cn.com.prinofen.store.StoreConfig;
import cn.com.prinofen.util.image.ImageLoader;
import cn.com.prinofen.util.image.LoadOption;
import cn.com.prinofen.view.BottomBar;

import java.io.File;

public class BaseCallActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	protected ImageView ivContactIcon;
	protected BottomBar bottomBar;
	private String mNickName,mUri,mPortrait_crc;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// This must follow super.setContentView, which is where mTitleBarView is found.
		mTitleBarView.setVisibility(View.GONE);
		bottomBar = (BottomBar) findViewById(R.id.bottom);
		bottomBar.setOnClickListener(this);
		bottomBar.setOnCheckedChangeListener(this);
		ivContactIcon = (ImageView) findViewById(R.id.friend_icon_iv);

		ivContactIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
		// getContactInfo fills mUri and mPortrait_crc for setPortrait; if no row matches, both
		// stay null.
		getContactInfo();
		setPortrait();
	}
	
	
	private void getContactInfo(){
		Intent in = getIntent();
		String user_id = in.getStringExtra("cn.com.prinofen.logic.MessageLogic.EXTRA_USER_ID");
		Cursor cr = null;
		try{
			cr = getContentResolver().query(PrinofenProviderUris.contactUri, null, "user_id = ? ", new String[]{user_id}, null);
			if(cr != null){

				// Only the first matching row is used.
				if(cr.moveToFirst()){
					mUri = cr.getString(cr.getColumnIndex("uri"));
					mPortrait_crc = cr.getString(cr.getColumnIndex("portrait_crc"));
					
					String localName = cr.getString(cr.getColumnIndex("local_name"));
					String nickName = cr.getString(cr.getColumnIndex("nick_name"));
					String sid = cr.getString(cr.getColumnIndex("sid"));
					// Name priority is local_name, then nick_name, then sid; for example, local ""
					// with nick "Li" gives "Li".
					if (localName == null || localName.equals("")) {
						mNickName = nickName;
					} else {
						mNickName = localName;
					}
					
					if (mNickName == null || mNickName.isEmpty()) {
						mNickName = sid;
					}
					
					mNickName = NameFormatter.format(mNickName);
					
				}
			}
		}finally{
			if(cr != null){
				cr.close();
			}
		}
	}
	
	private void setPortrait() {
		String root = ServerConfig.getString(this, AccountInfo.getSid(),
				"portrait-url", null);
		String imageUrl = root + "hds/GetPortrait.aspx?";
		String url = StoreConfig.buildImageUrl(imageUrl, mUri,
				mPortrait_crc);
		File diskCacheFile = StoreConfig.getPublicDir(StoreConfig.portraitDirPath);
		LoadOption loadOption = new LoadOption();

		loadOption.diskCachePath = diskCacheFile.getAbsolutePath();
		// The cache file name joins the base request URL with the contact URI, and the CRC is
		// passed as the image version.
		loadOption.fileName = imageUrl + mUri;
		loadOption.uri = mUri;
		loadOption.imageVersion = mPortrait_crc;
		loadOption.delayed = 0;
		// activity_home_photo is passed as the default image resource for the view.
		ImageLoader.load(this, url, ivContactIcon, loadOption,
				R.drawable.activity_home_photo);
	}
	
	@Override
	public void onClick(View v) {
		v.getId();
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

	}

}
