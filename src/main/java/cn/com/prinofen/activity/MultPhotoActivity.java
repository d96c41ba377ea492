/*
 * Groups device images into albums by MediaStore bucket and shows them in a grid over a background
 * picture. The background comes from the selected row of the app's provider, or from a bundled
 * asset when no row is selected. Tapping an album starts MultPhotoChooseActivity with the whole
 * album list and the tapped position. An OK result from it is passed straight back to this
 * activity's caller, and this screen then closes.
 */
package cn.com.prinofen.activity;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;

import cn.com.prinofen.adapter.PhotoAibumAdapter;
import cn.com.prinofen.model.PhotoAibum;
import cn.com.prinofen.model.PhotoItem;
import cn.com.prinofen.pad.R;
import cn.com.prinofen.store.PrinofenProviderUris;
import cn.com.prinofen.util.BitmapUtil;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MultPhotoActivity extends BaseActivity{
	
	private GridView mPhotoGridView;
	
	private RelativeLayout background_piclayout;	
	private List<PhotoAibum> aibumList;
   
	/**
	 * Order matters: getPhotoAlbum reads columns by index, 1 as DATA, 3 as _ID, 4 as BUCKET_ID and
	 * 5 as BUCKET_DISPLAY_NAME; reordering breaks it.
	 */
	private final String[] STORE_IMAGES = {
			MediaStore.Images.Media.DISPLAY_NAME,
			MediaStore.Images.Media.DATA,
	        MediaStore.Images.Media.LONGITUDE,
	        MediaStore.Images.Media._ID,
	        MediaStore.Images.Media.BUCKET_ID,
	        MediaStore.Images.Media.BUCKET_DISPLAY_NAME};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_multphoto);
		setTitle(getResources().getString(R.string.choose_mult_photo_title, ""));
		
		background_piclayout = (RelativeLayout) findViewById(R.id.background_piclayout);
		mPhotoGridView = (GridView) findViewById(R.id.mult_photo_gridview);
		// The album list is built before the adapter and kept in a field, because the click
		// listener sends this same list.
		aibumList = getPhotoAlbum();
		mPhotoGridView.setAdapter(new PhotoAibumAdapter(aibumList,this,0));
		mPhotoGridView.setOnItemClickListener(aibumClickListener);
		
		initBackgroundPicture();
	}
	
	private void initBackgroundPicture() {
		Bitmap backImage = null;
		// Only the first row with is_selected = 1 is used.
		Cursor backgroundCursor = getContentResolver().query(PrinofenProviderUris.backImageUri,
				new String[]{"file_path", "file_type"},
				"is_selected = 1", null, null);
		if (backgroundCursor != null && backgroundCursor.moveToFirst()) {
			String backImagePath = backgroundCursor.getString(
					backgroundCursor.getColumnIndex("file_path"));
			int imageType = backgroundCursor.getInt(
					backgroundCursor.getColumnIndex("file_type"));
			// file_type 0 or 3 decodes the path from assets; any other type decodes it as a file.
			if (imageType == 0 || imageType == 3) {
				backImage = BitmapUtil.decodeAsset(getApplicationContext(), backImagePath);
			} else {
				backImage = BitmapUtil.decodeFile(getApplicationContext(), backImagePath);
			}
		}else {
			// With a null cursor or no selected row, the default asset is used.
			backImage = BitmapUtil.decodeAsset(getApplicationContext(), "background/bg_sample1.jpg");
		}
		
		// If decoding fails, the layout keeps its own background.
		if (backImage != null) {
			Drawable drawable = BitmapUtil.toDrawable(backImage);
			background_piclayout.setBackgroundDrawable(drawable);
		}
	}
	
	AdapterView.OnItemClickListener aibumClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Intent intent = new Intent(MultPhotoActivity.this,MultPhotoChooseActivity.class);
			// The cast needs the runtime list to be Serializable; getPhotoAlbum returns an
			// ArrayList.
			intent.putExtra("aibumList", (Serializable)aibumList);
			intent.putExtra("position", position);
			// 0x6A is the request code that onActivityResult matches.
			startActivityForResult(intent, 0x6A);
		}
	};
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch(requestCode) {
		case 0x6A:
			// Only RESULT_OK is forwarded, with the chooser's data unchanged; a cancel leaves this
			// album screen open.
			if(resultCode== RESULT_OK){
				setResult(RESULT_OK,data);
				finish();
			}
			break;
		}
	}
    private List<PhotoAibum> getPhotoAlbum(){
    	List<PhotoAibum> list = new ArrayList<PhotoAibum>();
    	Cursor cursor = MediaStore.Images.Media.query(getContentResolver(), 
    			MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 
    			STORE_IMAGES);
        PhotoAibum aibumBit;
    	Map<String, PhotoAibum> maps = new HashMap<String, PhotoAibum>();
    	// Rows with an empty path or a missing or zero-length file are skipped. The first valid
    	// image of a bucket makes the album, using its path and id, with count 1; each later one
    	// adds 1 and appends an item. Three valid images in one bucket give one album with count
    	// 3, three items and the first image as cover.
    	while(cursor.moveToNext()){
    		 String path = cursor.getString(1);
    		 String id = cursor.getString(3);
    		 String dir_id = cursor.getString(4);
    		 String dir = cursor.getString(5);
    		 Log.e("info", id+"==dir_id=="+dir_id+"==dir=="+dir+"==path="+path);
    		 if(!TextUtils.isEmpty(path)){
    			 File file = new File(path);
    			 if(file.exists() && file.length()>0){
    				 if(!maps.containsKey(dir_id)){
						 aibumBit = new PhotoAibum();
						 aibumBit.setDirId(dir_id);
						 aibumBit.setName(dir);
						 aibumBit.setPath(path);
						 aibumBit.setBitmap(Integer.parseInt(id));
						 aibumBit.setCount(1);
						 aibumBit.getBitList().add(new PhotoItem(dir_id,Integer.valueOf(id),path,file.length()));
						 maps.put(dir_id, aibumBit);
					 }else{
						 aibumBit = maps.get(dir_id);
						 aibumBit.setCount(aibumBit.getCount()+1);
						 aibumBit.getBitList().add(new PhotoItem(dir_id,Integer.valueOf(id),path,file.length()));
					 }
    			 }
    		 }
    	}
    	cursor.close();
    	// Albums come out in HashMap key order, not in the order of the query.
    	Iterator iterator = maps.keySet().iterator();
    	while (iterator.hasNext()) {
    		Object key = iterator.next();
    		list.add(maps.get(key));
    	}
    	return list;
       }
}
