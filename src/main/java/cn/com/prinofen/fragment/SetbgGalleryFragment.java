/*
 * Shows a horizontal strip of background thumbnails and applies the one the user picks as the main
 * activity's window background. Creating the view shows a progress dialog and starts a background
 * task that loads the rows of the background provider into backBmpList, seeding three bundled
 * samples when the table is empty. After loading, item clicks either select an entry, saving the
 * choice to the provider and redrawing MainActivity's bgpiclayout, or open a camera-or-gallery
 * chooser. A picked or captured image is first passed to ImageActivity for editing, and the edited
 * file becomes a new selected entry. backBmpList is shared by the adapter, the click and delete
 * handlers and the result handler, and list changes reach the screen through a delayed handler
 * message.
 */
package cn.com.prinofen.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.com.prinofen.PrinofenLog;
import cn.com.prinofen.activity.ImageActivity;
import cn.com.prinofen.activity.MainActivity;
import cn.com.prinofen.codec.io.BitmapLoader;
import cn.com.prinofen.codec.io.FileUtil;
import cn.com.prinofen.dialog.AlertDialogF;
import cn.com.prinofen.dialog.ProgressDialogF;
import cn.com.prinofen.dialog.ToastHelper;
import cn.com.prinofen.pad.R;
import cn.com.prinofen.store.PrinofenProviderUris;
import cn.com.prinofen.store.StoreConfig;
import cn.com.prinofen.util.BitmapUtil;
import cn.com.prinofen.util.NetworkUtil;
import cn.com.prinofen.view.HorizontialListView;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

/**
 * Each ImageSlot here is built as (bitmap, index, path, width, height): index 1 marks the selected
 * entry, width holds the provider's cursor_id, and height holds the kind (0 bundled asset, 1 user
 * file, 3 the "add" tile, whose cursor_id is -1).
 */
public class SetbgGalleryFragment extends BaseFragment implements View.OnClickListener {

      private final String TAG="SetbgGalleryFragment";    
      private RelativeLayout mSetBgdLayout;                     
      private HorizontialListView mSetBgListview;               
      private Context mContext;        
      /**
       * Binds each list entry to a thumbnail with an optional delete button; getCount reads
       * backBmpList directly, so the list must be changed before notifyDataSetChanged is called.
       */
      public  class SetBgPicAdapter extends BaseAdapter {
          private final Context mContext;
          int mGalleryItemBackground;
          public SetBgPicAdapter(Context context) {
              mContext = context;
          }
          public int getCount() {
              return backBmpList.size();
          }
          public Object getItem(int position) {
              return position;
          }
          public long getItemId(int position) {
              return position;
          }
          /**
           * Reuses the ViewHolder stored in the tag of a recycled view, so the two findViewById
           * lookups run only when a new row view is inflated.
           */
          public View getView(final int position, View convertView, ViewGroup parent) {
              ViewHolder viewholder = null;
              if(convertView==null){
                  convertView = LayoutInflater.from(mContext).inflate(
                          R.layout.setbg_viewitem, null);
                  viewholder = new ViewHolder();
                  viewholder.icon = (ImageView) convertView.findViewById(R.id.imageview_icon);
                  viewholder.deleteButton = (ImageButton) convertView.findViewById(R.id.imageview_button);
                  convertView.setTag(viewholder);
              }else {
                  viewholder = (ViewHolder)convertView.getTag();
              }
              ImageSlot imageslot =backBmpList.get(position);
              Bitmap bitmap= imageslot.getBitmap();   
              // Only the selected entry gets the border. handleImageView clears it from the
              // previously bordered view, and a recycled view bound to another entry has it
              // cleared here, so at most one view shows it.
              if (imageslot.getIndex()==1) {  
                  handleImageView(viewholder.icon);  //若当前的背景匹配,把背景边框显示
                } else {
                  viewholder.icon.setImageBitmap(null);
                }
              Drawable dra = BitmapUtil.toDrawable(bitmap);
              viewholder.icon.setBackgroundDrawable(dra);
              // Only user files (kind 1) can be deleted; bundled samples (kind 0) and the add tile
              // (kind 3) hide the button.
              if (imageslot.getHeight()==1) {
                  viewholder.deleteButton.setVisibility(View.VISIBLE);
              }else if (imageslot.getHeight()==0 || imageslot.getHeight()==3 ) {
                  viewholder.deleteButton.setVisibility(View.GONE);
              }
              viewholder.deleteButton.setFocusable(true);
              // The captured position is the one from the last bind, so every list change below is
              // followed by a refresh that rebinds rows and renews these listeners.
              viewholder.deleteButton.setOnClickListener(new android.view.View.OnClickListener() {
                  public void onClick(View v) {
                      // Deleting the entry currently in use asks for confirmation, because a
                      // replacement background must then be chosen and applied.
                      if (backBmpList.get(position).getIndex()==1) {
                          AlertDialogF alertDialog = new AlertDialogF.Builder(getActivity())
                          .setTitle(R.string.activity_contact_info_delete_msg)
                          .setMessage(R.string.deleteorignbg)
                          .setPositiveButton(R.string.activity_contact_info_delete,
                                  new DialogInterface.OnClickListener() {                                      
                                      @Override
                                      public void onClick(DialogInterface dialog, int which) {
                                          // The provider row is deleted first because
                                          // deleteDataFromDB looks the slot up by position, which
                                          // would point at another entry after the removal.
                                          deleteDataFromDB(position); 
                                          backBmpList.remove(position);
                                          ImageSlot imagslot = null;  
                                          // After the removal the next entry has moved into this
                                          // position and takes over as the background. Example: in
                                          // [Add, U2, U1, D1…] deleting U2 at 1 leaves [Add, U1,
                                          // D1…] and U1 is chosen; in [U3, U2, …] with no add
                                          // tile, deleting U3 at 0 chooses U2.
                                          if (position>0) {  //面板拖到1，2...位置
                                              imagslot = backBmpList.get(position);                                                 
                                          }else {            //面板在第一个位置
                                              imagslot = backBmpList.get(0);
                                          }
                                          // A deletion leaves the list below six entries, so the
                                          // add tile is put back at the front if it was missing;
                                          // the replacement slot was fetched first, so the
                                          // insertion does not change which entry is chosen.
                                          if (backBmpList.get(0).getHeight()!=3) {
                                              Bitmap bitmap = BitmapUtil.decodeSampledAsset(getActivity(),
                                                      IDENTTY_ADD_IMAGE_PATH);
                                              ImageSlot slot = new ImageSlot(bitmap,0,IDENTTY_ADD_IMAGE_PATH,-1,3);
                                              backBmpList.add(0, slot);
                                          }
                                          // Nothing else holds index 1 at this point, because the
                                          // deleted entry was the selected one.
                                          imagslot.setIndex(1);
                                          setBitMapSelected(imagslot.getWidth());     
                                          Bitmap bitmap = getBackGroudBitmap(imagslot);
                                          changeBgPicture(bitmap);
                                          mHandler.sendEmptyMessageDelayed(NOTIFY_UPDATE_DELETE_BUTTON, 100);
                                      }
                                  }
                          ).setNegativeButton(R.string.dialog_cantel,
                                  new DialogInterface.OnClickListener(){                                     
                                      @Override
                                      public void onClick(DialogInterface dialog, int which) {                                       
                                      }
                                  }
                          ).create();                                              
                      alertDialog.show();
                      }else {
                          // An unselected entry is removed without confirmation and the background
                          // stays as it is.
                          deleteDataFromDB(position);
                          backBmpList.remove(position);
                          if (backBmpList.get(0).getHeight()!=3) {
                              Bitmap bitmap = BitmapUtil.decodeAsset(getActivity(), IDENTTY_ADD_IMAGE_PATH);
                              ImageSlot slot = new ImageSlot(bitmap, 0,IDENTTY_ADD_IMAGE_PATH, -1,3);
                              backBmpList.add(0, slot);
                          }                          
                      }
                          // Runs for either branch as soon as the button is clicked, so in the
                          // confirmation case the list is refreshed once now and again after the
                          // user confirms.
                          mHandler.sendEmptyMessageDelayed(NOTIFY_UPDATE_DELETE_BUTTON, 100);
                  }
              });
              return convertView;
          }
      }
      
      
      /**
       * Asset path of the "add" tile image, relative to the app's assets.
       */
      private static final String IDENTTY_ADD_IMAGE_PATH="background/activity_setbg_backgroud_blank.png";
      /**
       * Prefix of the bundled samples; querydataFromDb appends 1 to 3 and ".jpg" to it.
       */
      private static final String IDENTTY_IMAGE_DEFAULT_DIRECTORY="background/bg_sample";
      private static final int NOTIFY_UPDATE_DELETE_BUTTON=1;
      /**
       * Request code for the ImageActivity edit step, which follows both the gallery and the
       * camera requests.
       */
      private static final int SHOW_IMAGE_ON_ACTIVITY_REQUEST = 113;  
      private ProgressDialogF mProgressDialog;
      private SetBgPicAdapter msetBgPicAdapter;
      private ViewHolder viewholder;
      private ImageView currentImage;
      /**
       * Target file given to the camera app; it must survive until REQUEST_CODE_CAMERA returns,
       * since the result intent does not carry the path.
       */
      private File mCameraPicture;
      private Handler mHandler;
      private int mScreenWidth;
      private int mScreenHeight;
      /**
       * Path of the image sent for editing; the result handler builds the full-size background
       * only when it is set.
       */
      private String mBackgroudImagePath;
      private AsyncTask<Void, Void, Boolean> msetBgSyncTaskload;
      class ViewHolder {
          ImageView icon;
          ImageButton deleteButton;
      }
      private final int REQUEST_CODE_BROWSEIMAGE = 111;
      private final int REQUEST_CODE_CAMERA = 112;    
      /**
       * Shown order: the add tile (when present) at 0, user files newest first, then bundled
       * samples; a LinkedList is used because entries are often inserted at or removed from the
       * front.
       */
      private final List<ImageSlot> backBmpList = new LinkedList<ImageSlot>();
      private final int positionindex=0;
    
	/**
	 * The strip layout stays hidden until loading finishes; touching its container closes the
	 * fragment through MainActivity.
	 */
	@Override
	public View onPrinofenCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		final View rootView = inflater.inflate(R.layout.activity_setbg_blank, container, false);
		mContext = getActivity();		
        mSetBgdLayout = (RelativeLayout)rootView.findViewById(R.id.setbgd_layout);
        mSetBgdLayout.setVisibility(View.GONE);
        mSetBgdLayout.setOnTouchListener(new View.OnTouchListener() {             
            @Override
            public boolean onTouch(View v, MotionEvent event) {       
                ((MainActivity)SetbgGalleryFragment.this.getActivity()).removesetBgFragment();
                return false;
            }
        });
        // The dialog stays up until onBackgroundsLoaded dismisses it, and touching outside it does
        // not close it, so the user cannot act on a half-loaded list.
        mProgressDialog=new ProgressDialogF(getActivity());
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setCanceledOnTouchOutside(false);
        if(null != mProgressDialog){
            mProgressDialog.show();
        }
        mSetBgListview=(HorizontialListView)rootView.findViewById(R.id.setbglistview);           
        setPopViewEvent();
        requestWindowNoTitle(true);
        // Posts adapter refreshes on the main thread after a short delay, and is used after every
        // list change.
        mHandler=new Handler(){
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                case NOTIFY_UPDATE_DELETE_BUTTON:
                    msetBgPicAdapter.notifyDataSetChanged();
                    break;
                }
            };
        };
        // The full screen size is the target when user files are decoded as the background in
        // getBackGroudBitmap.
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);     
        mScreenWidth =dm.widthPixels;
        mScreenHeight=dm.heightPixels;
		return rootView;
	}
    /**
     * Sets the adapter and runs the provider query off the main thread; the adapter is attached
     * before the data exists and sees the loaded list once notifyDataSetChanged runs.
     */
    private void setPopViewEvent() {      
        msetBgPicAdapter=new SetBgPicAdapter(mContext);        
        if (null!=msetBgPicAdapter) {
            mSetBgListview.setAdapter(msetBgPicAdapter);
        }
        msetBgSyncTaskload=new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }
            @Override
            protected Boolean doInBackground(Void... params) {                
                // The list is cleared before loading so that entries are not duplicated if the
                // load runs again.
                backBmpList.clear();          
                querydataFromDb();               
                return true;
            }
            @Override
            protected void onPostExecute(Boolean result) {
                onBackgroundsLoaded(result);
            }
            // Runs on the main thread after the query, hides the progress dialog, and then either
            // shows the filled strip or closes the fragment.
            protected void onBackgroundsLoaded(Boolean result) {
                if(null != mProgressDialog){
                    mProgressDialog.dismiss();
                }
                if(result){
                    mSetBgdLayout.setVisibility(View.VISIBLE);                             
                    msetBgPicAdapter.notifyDataSetChanged();  
                    // The click listener is only attached after loading, so clicks cannot reach an
                    // empty or half-filled list.
                    mSetBgListview .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        public void onItemClick(AdapterView<?> parent, View itemView,
                                int position, long id) {
                            viewholder=(SetbgGalleryFragment.ViewHolder)itemView.getTag();   
                            ImageSlot imagslot = backBmpList.get(position);
                            int height= imagslot.getHeight();
                            int width= imagslot.getWidth();
                            // For any entry other than the add tile, the selection flag is cleared
                            // on every slot before being set on the clicked one, which keeps
                            // exactly one selected entry in the list.
                            if (height!=3) {    
                                for (int i = 0; i < backBmpList.size(); i++) {
                                    backBmpList.get(i).setIndex(0);
                                }
                                imagslot.setIndex(1);
                                handleImageView(viewholder.icon);  //把点中背景边框显示
                                // The thumbnail is only sampled to twice the item size, so the
                                // background is decoded again at full size from the same path.
                                Bitmap bitmap = getBackGroudBitmap(imagslot);
                                changeBgPicture(bitmap); 
                                setBitMapSelected(width);        
                            }else {                                          
                                // The add tile opens a chooser whose two rows start the camera or
                                // the gallery; each closes the chooser before starting its
                                // activity.
                                LayoutInflater factory=getActivity().getLayoutInflater();
                                final View pickImageView=factory.inflate(R.layout.dialog_userphone, null);                                                                                                         
                                final Dialog mPhotoImageTypeDialog=new AlertDialogF.Builder(getActivity())
                                                                                                .setTitle(R.string.activity_userinfo_edit_photo_title)
                                                                                                .setView(pickImageView)
                                                                                                .create();
                                pickImageView.findViewById(R.id.relativelayout_bycamere_id).setOnClickListener(new View.OnClickListener() {                                                                  
                                    @Override
                                    public void onClick(View v) {
                                        if (mPhotoImageTypeDialog.isShowing()) {
                                            mPhotoImageTypeDialog.dismiss();
                                        }            
                                        startActivityCamera(); 
                                    }
                                });  
                                pickImageView.findViewById(R.id.relativelayout_byfileselect_id).setOnClickListener(new View.OnClickListener() {                                    
                                    @Override
                                    public void onClick(View v) {
                                        if (mPhotoImageTypeDialog.isShowing()) {
                                            mPhotoImageTypeDialog.dismiss();
                                        }
                                        startActivityGallery();
                                    }
                                });                                                    
                                mPhotoImageTypeDialog.show();
                            }                            
                        }
                    });        
                }else {
                    ((MainActivity)getActivity()).removesetBgFragment();
                }
            }
        };
        msetBgSyncTaskload.execute();     
    }
    /**********************更换背景Begin****************************/
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles three steps in order: a gallery pick or camera capture goes to ImageActivity for
        // editing, and the edited file returned from there is added, saved and applied.
        Uri uri = null;
        String path = null;
        Bitmap bitmapScroll = null;
        String outputFileName = null;
        String uriAsscess = null;       
        ImageSlot imagSlot=null;
        ContentValues values =null;
        switch (requestCode) {
        case REQUEST_CODE_BROWSEIMAGE:
            if (resultCode == Activity.RESULT_OK) {           
                if(data != null) {
                    uri = data.getData();                        
                    if (uri!=null) {
                        path = BitmapLoader.getPathFromIntent(getActivity(), data);
                        // An empty path means the chosen content could not be resolved to a file,
                        // so the user gets the picture-format toast and nothing else happens.
                        if ( TextUtils.isEmpty(path)) {
                            ToastHelper.makeText(getActivity(),
                                    R.string.toast_conversation_send_picture_format,
                                    Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (data!=null) {
                            uriAsscess = BitmapLoader.getPathFromIntent(getActivity(), data);
                            if (!TextUtils.isEmpty(uriAsscess)) {
                                // Only JPEG and PNG paths are passed on for editing; any other
                                // type ends here with the same toast.
                                if (!BitmapLoader.isJpgPath(uriAsscess)
                                        && !BitmapLoader.isPngPath(uriAsscess)) {
                                    ToastHelper.makeText(getActivity(),
                                            R.string.toast_conversation_send_picture_format,
                                            Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                final Intent intent = new Intent(getActivity(),ImageActivity.class);
                                intent.setAction("ACTION_EDIT");
                                intent.putExtra("EXTRA_URI", uriAsscess);
                                intent.putExtra("EXTRA_ISFROMSETBG", true);
                                // The path is recorded so that the edit result can tell that an
                                // image was sent for editing.
                                mBackgroudImagePath=uriAsscess;
                                startActivityForResult(intent, SHOW_IMAGE_ON_ACTIVITY_REQUEST);  
                            }
                        }
                    }                   
                 }                 
            }
            break;
        case REQUEST_CODE_CAMERA:
            if (resultCode == Activity.RESULT_OK) {
                final Intent intent = new Intent(getActivity(), ImageActivity.class);
                intent.setAction("ACTION_EDIT");
                // Uses the file prepared in startActivityCamera, since the camera writes to
                // EXTRA_OUTPUT and the result intent does not give a path.
                intent.putExtra("EXTRA_URI",(mCameraPicture==null?null:mCameraPicture.getPath()));
                intent.putExtra("EXTRA_ISFROMSETBG", true);
                mBackgroudImagePath=(mCameraPicture==null?null:mCameraPicture.getPath());
                startActivityForResult(intent, SHOW_IMAGE_ON_ACTIVITY_REQUEST);              
            }
            break;
        case SHOW_IMAGE_ON_ACTIVITY_REQUEST:       
            Bitmap crop = null;
            if (resultCode == Activity.RESULT_OK) {                
                if (data != null) {
                    outputFileName = data.getStringExtra("EXTRA_EDITED_URI");
                    if (outputFileName != null) { 
                        // The strip thumbnail is decoded at twice the gallery item dimensions,
                        // matching how querydataFromDb decodes user files, so new and reloaded
                        // entries look alike.
                        crop=BitmapUtil.decodeSampledFile(getActivity(), outputFileName,
                                (int)(2 * getResources().getDimension(R.dimen.gallery_item_image_width)),
                                (int)(2 * getResources().getDimension(R.dimen.gallery_item_image_height)));  
                        // The new slot is a user file (kind 1) with a fresh cursor_id from
                        // nextCursorId. Example: with cursor ids -1, 0, 1, 2 and 5 in the list it
                        // gets 6.
                        imagSlot=new ImageSlot(crop, 0,outputFileName,nextCursorId(),1);
                        for (int i = 0; i < backBmpList.size(); i++) {
                            backBmpList.get(i).setIndex(0);
                        }
                        try {
                            if (mBackgroudImagePath!=null) {
                                imagSlot.setPath(outputFileName);                              
                                bitmapScroll=getBackGroudBitmap(imagSlot);
                            }                      
                        } catch (OutOfMemoryError e) {
                            System.gc();
                            BitmapLoader.releaseBitmap(bitmapScroll);
                            imagSlot.setPath(outputFileName);
                            bitmapScroll=getBackGroudBitmap(imagSlot); 
                        }                      
                        changeBgPicture(bitmapScroll); 
                        // The row is inserted as unselected; setBitMapSelected below then makes it
                        // the single selected row.
                        values=new ContentValues();
                        values.put("file_path", imagSlot.getPath());
                        values.put("file_type", 1);
                        values.put("is_selected", 0);
                        // The id is one above the largest cursor_id in the list, the same value
                        // given to the slot above.
                        values.put("cursor_id", imagSlot.getWidth());
                        getActivity().getContentResolver().insert(PrinofenProviderUris.backImageUri, values);
                        
                        imagSlot.setIndex(1);
                        // Inserted at 1 so that it follows the add tile at 0.
                        backBmpList.add( 1,imagSlot);
                        setBitMapSelected(imagSlot.getWidth());    
                        // Caps the strip at six entries by dropping the front one. Example: [Add,
                        // U2, U1, D1, D2, D3] plus U3 becomes [Add, U3, U2, U1, D1, D2, D3], and
                        // removing index 0 drops the add tile, so no more images can be added
                        // until one is deleted.
                        if (backBmpList.size()>6) {
                            backBmpList.remove(0);
                        }
                        // A longer delay than the delete handlers use, before the adapter is
                        // refreshed.
                        mHandler.sendEmptyMessageDelayed(NOTIFY_UPDATE_DELETE_BUTTON, 200);
                    }
                }
            }
            break;
        default:
            break;
      }
    }
    /**
     * Fills backBmpList from the background provider, creating the defaults on first use, and
     * finishes by adding the add tile while there is room.
     */
    private void querydataFromDb() {                       
        Cursor cursor = null;
        try {
            cursor = getActivity().getContentResolver().query(PrinofenProviderUris.backImageUri, null, null, null, null);
            if (null==cursor && PrinofenLog.isDebug) {
                Log.i(TAG, "cursor==null");
            }
            // An empty table means first use: three bundled samples are written with cursor_id 0
            // to 2, the first is marked selected, and they are added to the list in that order.
            if (!cursor.moveToFirst()) {                     
                
                for (int i = 0; i < 3; i++) {
                    ContentValues values=new ContentValues();
                    values.put("file_path",IDENTTY_IMAGE_DEFAULT_DIRECTORY+ (i+1) +".jpg");
                    values.put("file_type", 0);
                    values.put("is_selected", (i==0)?1:0);
                    values.put("cursor_id",i);
                    getActivity().getContentResolver().insert(PrinofenProviderUris.backImageUri, values);
                    Bitmap bitmap =BitmapUtil.decodeSampledAsset(getActivity().getApplicationContext(),
                            IDENTTY_IMAGE_DEFAULT_DIRECTORY + (i+1) +".jpg");
                    ImageSlot slot =new ImageSlot(bitmap,(i==0)?1:0,IDENTTY_IMAGE_DEFAULT_DIRECTORY + (i+1) +".jpg",i,0);
                    backBmpList.add(slot  ); 
                }
            } else {
                    // Bundled rows are appended and user rows are prepended, so user images come
                    // first, with later rows ahead of earlier ones.
                    if (cursor!=null && cursor.moveToFirst()) {
                      do{          
                            String filePath= cursor.getString(cursor.getColumnIndex("file_path"));
                            int filetype=cursor.getInt(cursor.getColumnIndex("file_type"));
                            int isSelected=cursor.getInt(cursor.getColumnIndex("is_selected"));
                            int cursor_id=cursor.getInt(cursor.getColumnIndex("cursor_id"));
                            // The stored file_type decides the decoder: 0 reads from assets, 1
                            // reads a sampled file; rows with any other type are skipped.
                            if (filetype==0) {
                                Bitmap bitmap =BitmapUtil.decodeSampledAsset(getActivity().getApplicationContext(), filePath);        
                                ImageSlot slot =new ImageSlot(bitmap,isSelected,filePath,cursor_id,0);
                                backBmpList.add(slot); 
                            }else if (filetype==1) {
                                Bitmap bitmap =BitmapUtil.decodeSampledFile(getActivity(), filePath,
                                (int)(2 * getResources().getDimension(R.dimen.gallery_item_image_width)),
                                (int)(2 * getResources().getDimension(R.dimen.gallery_item_image_height)));
                                ImageSlot slot =new ImageSlot(bitmap,isSelected,filePath,cursor_id,1);
                                backBmpList.add(0, slot);
                            }                   
                      }while(cursor.moveToNext());
                    }                                       
            }
            // The add tile is only shown while fewer than six entries exist. Example: three
            // samples plus two user files make five, so the tile is prepended as the sixth entry;
            // with three user files there is none.
            if (backBmpList.size()<6) {
            Bitmap bitmap = BitmapUtil.decodeSampledAsset(getActivity(),
                                  IDENTTY_ADD_IMAGE_PATH);
            ImageSlot slot =new ImageSlot(bitmap,0,IDENTTY_ADD_IMAGE_PATH,-1,3);
            backBmpList.add(0, slot);         
            }                       
       }  finally{
           if (cursor!=null) {
               cursor.close();
           }   
        } 
    }
    @Override
    public void onClick(View v) {

    }
    
    /**
     * Opens any app that returns content of an image type; the result comes back as
     * REQUEST_CODE_BROWSEIMAGE.
     */
    private void startActivityGallery(){     
        Intent intent;
        try {
               intent = new Intent(Intent.ACTION_GET_CONTENT);
              intent.setType("image/*");  
              // Starts the activity only while the fragment is attached, since
              // startActivityForResult needs an attached fragment.
              if (isAdded()) {
                  startActivityForResult(intent, REQUEST_CODE_BROWSEIMAGE);
              } 
        }catch (ActivityNotFoundException e) {
            if (PrinofenLog.isDebug) {
                PrinofenLog.e(TAG, e.getMessage());
            }
        }
    }
    
    /**
     * Launching the camera requires a mounted SD card and enough free space; otherwise the
     * matching toast is shown and no file is created.
     */
    private void startActivityCamera(){
    	if (NetworkUtil.isSdCardMounted()) {
    		if (NetworkUtil.hasEnoughSpace()) {
			try {
				final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				final String outputFileName = String.valueOf(System.currentTimeMillis())
						+ StoreConfig.jpgSuffix;
				// The file is named after the current time in milliseconds plus the jpg suffix, so
				// each capture gets its own file in the public portrait folder.
				mCameraPicture = new File(StoreConfig.getPublicDir(StoreConfig.portraitDirPath),
						outputFileName);
				FileUtil.createIfAbsent(mCameraPicture);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mCameraPicture));
				intent.putExtra("return-data", true);
              if (isAdded()) {
                  startActivityForResult(intent, REQUEST_CODE_CAMERA);
              } 
				
			} catch (ActivityNotFoundException e) {
				ToastHelper.makeText(getActivity(),
						getString(R.string.setting_open_camera_fail), Toast.LENGTH_LONG)
						.show();
			}	
    		} else {
    			ToastHelper.makeText(getActivity(), // 空间不足		
    						R.string.toast_space_not_enough,
    						Toast.LENGTH_SHORT).show();
    		}
		} else {
			ToastHelper.makeText(getActivity(), // 代sd卡提醒
					R.string.toast_nosdcard_alert,
					Toast.LENGTH_SHORT).show();
		}
    }

    /**
     * Moves the selection border: the border image drawn over the last bordered thumbnail is
     * removed before it is set on the new one, so only one thumbnail shows it.
     */
    public void handleImageView(ImageView imageview){
        if (null!=currentImage) {
            currentImage.setImageBitmap(null);
        }       
        imageview.setImageResource(R.drawable.border);
        currentImage=imageview;
    }
    @Override
    public void onResume() {
        super.onResume();
    }

 /**
  * Stops a load still running and closes the progress dialog so that neither outlives the
  * fragment.
  */
 @Override
    public void onDestroy() {
     super.onDestroy();
     if(msetBgSyncTaskload!=null){
         msetBgSyncTaskload.cancel(true);
         msetBgSyncTaskload = null;
       }
     if (mProgressDialog!=null) {
         mProgressDialog.dismiss();  
      }
    }
    
     /*
      * 删除数据库的数据
      */
     private void deleteDataFromDB(int position) {
         // Removes every provider row with this slot's cursor_id; it has to be called while the
         // slot is still at this position in backBmpList.
         ImageSlot imageSlot = backBmpList.get(position);
         int cursorID= imageSlot.getWidth();
         getActivity().getContentResolver().delete(
                 PrinofenProviderUris.backImageUri, "cursor_id=" + cursorID,
                 null);
     }
     /**
      * Returns one more than the largest cursor_id in the list, or 0 for an empty list; the add
      * tile's -1 never raises the result.
      */
     private int nextCursorId() {
         int next = 0;
         for (ImageSlot slot : backBmpList) {
             if (slot.getWidth() >= next) {
                 next = slot.getWidth() + 1;
             }
         }
         return next;
     }
     /*
      * 更新数据库的数据
      */
    private void setBitMapSelected(int curosrid){     
        // Two updates in order: all rows are cleared first, then only the row with the given
        // cursor_id is marked, so at most one row stays selected; the same ContentValues is reused
        // because put replaces the earlier value.
        ContentValues values =new ContentValues();
        values.put("is_selected", 0);
        getActivity().getContentResolver().update(PrinofenProviderUris.backImageUri, 
                values, null,null);
        values.put("is_selected", 1);
        getActivity().getContentResolver().update(PrinofenProviderUris.backImageUri, 
                values, "cursor_id="+curosrid,null);
            
    }
    /**
     * User files (kind 1) are decoded from disk sampled to the screen size, and any other kind is
     * decoded from the assets without sampling.
     */
    private Bitmap getBackGroudBitmap(ImageSlot imagSlot){      
        if (imagSlot.getHeight() == 1) {
            return BitmapUtil.decodeSampledFile(getActivity(),imagSlot.getPath(), mScreenWidth, mScreenHeight);
        }else {
            return BitmapUtil.decodeAsset(getActivity(), imagSlot.getPath());
        }
    }
    /**
     * Applies the bitmap as the background of MainActivity's bgpiclayout view, which is the
     * background the user sees outside this strip.
     */
    private void changeBgPicture(Bitmap bitmap){
        ((MainActivity)getActivity()).findViewById(R.id.bgpiclayout).
        setBackgroundDrawable(BitmapUtil.toDrawable(bitmap));
    }
	 
}
