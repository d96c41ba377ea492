/*
 * Shows the signed-in user's profile and lets the user edit it. The user's row is read from the
 * content provider into labels, and the portrait is loaded through ImageLoader. The name and
 * signature are edited inline through paired label/EditText views. Blood type, gender and birthday
 * are picked in dialogs, and the location in SelectLocationActivity. Every change is sent as an
 * ACTION_SET_USERINFO intent through sendAction, and the callback reacts to the returned status
 * code. onPrinofenCreateView must run initView before onResume calls initData and
 * updateUserInfoInTime, and the flags isFromCreate, isUserNameChange and isImpresaChange decide
 * whether onResume reopens an unsaved draft.
 */
package cn.com.prinofen.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cmcc.barcode.lib.iot.barcode.decode.QRBusinessCardFragment;

import cn.com.prinofen.config.ServerConfig;
import cn.com.prinofen.common.StatisticsLogger;
import cn.com.prinofen.AccountInfo;
import cn.com.prinofen.PrinofenLog;
import cn.com.prinofen.activity.SelectLocationActivity;
import cn.com.prinofen.activity.ShowHDPortraitActivity;
import cn.com.prinofen.dialog.AlertDialogF;
import cn.com.prinofen.dialog.ProgressDialogF;
import cn.com.prinofen.dialog.ToastHelper;
import cn.com.prinofen.pad.R;
import cn.com.prinofen.store.PrinofenProviderUris;
import cn.com.prinofen.store.StoreConfig;
import cn.com.prinofen.util.FragmentNavigator;
import cn.com.prinofen.util.NetworkUtil;
import cn.com.prinofen.util.TextFormatter;
import cn.com.prinofen.util.TextWidth;
import cn.com.prinofen.util.image.ImageLoader;
import cn.com.prinofen.util.image.ImageLoadingListener;
import cn.com.prinofen.util.image.LoadOption;
import cn.com.prinofen.view.PrinofenCompositionTextView;
import cn.com.prinofen.view.PrinofenDatePicker;
import cn.com.prinofen.widget.PolygonImageView;

import java.io.File;
import java.net.URLEncoder;

/**
 * Every view made clickable in initView reports to the single onClick switch below, which tells
 * them apart by view id.
 */
public class UserInfoFragment extends BaseFragment implements View.OnClickListener {
    private final String TAG = "UserInfoActivity";
    private TextView mUserNameTextView = null;
    private ImageView mImpresaDisImageView = null;
    private PrinofenCompositionTextView mImpresaShowTextView = null;
    private TextView mPrinofenNumber = null;
    private TextView mMobileNumber = null;
    private TextView mTextViewBloodType = null;
    private TextView mTextViewSex = null;
    private ImageView mImageviewSex = null;
    private TextView mTextViewAge = null;
    private TextView mTextViewBirthday = null;
    private TextView mTextViewCountry = null;
    private TextView mTextViewProvince = null;
    private TextView mTextViewCity = null;
    private EditText mUserNameEditText = null;
    private EditText mImpresaEditText = null;
    /**
     * Filled from resources in initView. The integer gender and blood_type columns of the user row
     * are used directly as indexes into these arrays, so stored values must fall inside the array
     * lengths.
     */
    private String STR_SEX[] = null;
    private String STR_BLOOD_TYPE[] = null;
    private String SET_PHOTO_MODE[] = null;
    /** Set User's personality signature */
    private Button mImpresaOkBtn;
    /** Set User's name */
    private Button mUserNameOkBtn;
    private ImageView mUserDisImageView;
    private Button mUserNameClearBtn;
    private Button mImpresaClearBtn;
    /**
     * Recreated on each initData call on the thread that runs onResume, so ContentObserver
     * callbacks for the user row arrive on that thread's looper.
     */
    private Handler mHandler;
    /**
     * Holds the current user's provider row. initData replaces it on every resume after closing
     * the previous one, and onDestroy closes it.
     */
    private Cursor mCursor;
    private String mNickName;
    private String mImpresa;
    private String mUri;
    private int mId;
    /**
     * Portrait checksum read by downloadPhoto. It serves as the image cache version and is passed
     * to the QR business card.
     */
    private String mCrc;
    private PolygonImageView mPortraitImageView = null;
    private LinearLayout mQrcodeLayout;
    private ImageView mImageViewVip;
    /** Birthday **/
    private String mBirth;
    /** Location **/
    private String mRegion;
    /** Gender Select State */
    private String mSexSelectedGroupId;
    /**
     * Gender choose box
     */
    private Dialog mEditSexDialog = null;
    /**
     * Bloodtype choose box
     */
    private Dialog mEditBloodTypeDialog;
    /**
     * User bloodtype current choosed state
     */
    private String mBloodTypeSelectedGroupId;
    /** Camera picture path */
    private String mCameraPicturePath;
    /**
     * Last birthday confirmed by the provider row or by a 200 result. mBirth may hold an
     * unconfirmed pick while the request is pending, and showEditGenderResult copies this value
     * back into mBirth when the request fails.
     */
    private String birthdayValue = "";// Birthday value
    /**
     * Both limits are compared against TextWidth.getTextWidth of the text, not String.length, so
     * the allowed number of characters depends on how that helper measures them.
     */
    private static final int USERNAME_MAX_COUNT = 12;
    private static final int IMPRESA__MAX_COUNT = 128;
    /**
     * Reset to true in onResume and onActivityResult.
     */
    private boolean oneOnclick = true;
    private File mPortraitDir;
    private String mPortraitUrl = null;
    /**
     * Bundle key under which mCameraPicturePath survives recreation of the fragment; written in
     * onSaveInstanceState and read in onPrinofenCreateView.
     */
    private static final String CAMERA_PICTURE_PATH = "camera_picture_path";
    private Bitmap baseHeadImage;
    private ProgressDialogF mProgressDialog;
    /**
     * Set when the user cancels the progress dialog. The save callbacks then skip their success
     * handling. Each save resets it before sending its request, so one cancel affects only the
     * request in flight.
     */
    private boolean isCancelProgress = false;
    /**
     * True while the edit box holds text that differs from the saved label. onResume uses these
     * flags to reopen the editor with the draft after returning from another screen.
     */
    private boolean isUserNameChange = false;
    private boolean isImpresaChange = false;
    /**
     * True only from onPrinofenCreateView until the end of the first onResume. While it is true,
     * updateUserInfoInTime copies the saved values into the edit boxes and onResume ignores the
     * draft flags.
     */
    private boolean isFromCreate = false;
    private boolean isFirstLoadHDFailed = false;
    /**
     * Only REQUEST_CODE_SELECT_LOCATION_RESULT is handled in onActivityResult; the location picker
     * is started with it from onClick.
     */
    public final static int REQUEST_CODE_CUT_PHOTO_RESULT = 116; // Clip personal picture results request code
    public final static int REQUEST_CODE_SELECT_LOCATION_RESULT = 117;// Choose the location request code
    public final static int REQUEST_CODE_EDIT_IMPRESA_RESULT = 118;// Edit impresa request code
    public final static int REQUEST_CODE_EDIT_NICKNAME_RESULT = 120;// Edit username request code
    /**
     * Drives the inline name editor. onTextChanged toggles the clear and OK buttons against the
     * saved label, and afterTextChanged trims the text back under USERNAME_MAX_COUNT around the
     * cursor.
     */
    private TextWatcher mUserNameTextWatcher = new TextWatcher() {
        private int selectionStart;
        private int selectionEnd;

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The clear button follows whether the box is empty, but afterTextChanged may show it
            // again right after this.
            String nickName = s.toString();
            // Display user name 'x' button or not
            if (nickName.length() > 0) {
                mUserNameClearBtn.setVisibility(View.VISIBLE);
            }
            else {
                mUserNameClearBtn.setVisibility(View.GONE);
            }

            // The label holds the last saved name, so comparing against it tells whether the box
            // holds an unsaved edit.
            String tvname = mUserNameTextView.getText().toString();
        	
            // The OK button is shown only while the edit box differs from the saved text shown in
            // the label.
            // isUserNameChange records an unsaved draft, which onResume uses to reopen the editor.
            if(nickName.equals(tvname)){
            	mUserNameOkBtn.setVisibility(View.INVISIBLE);
            	isUserNameChange = false;
            }else {
            	mUserNameOkBtn.setVisibility(View.VISIBLE);
            	isUserNameChange = true;
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Runs after onTextChanged and overrides its choice: while the edit box is visible the
            // clear button stays visible even when the box is empty, for example after the clear
            // button itself empties it.
            if (mUserNameEditText.getVisibility() == View.VISIBLE) {
                mUserNameClearBtn.setVisibility(View.VISIBLE);
            }
            else {
                mUserNameClearBtn.setVisibility(View.GONE);
            }
            // The cursor is captured before trimming because each deletion removes the character
            // just before it.
            selectionStart = mUserNameEditText.getSelectionStart();
            selectionEnd = mUserNameEditText.getSelectionEnd();
            // Detaching the watcher keeps the s.delete calls below from re-entering this callback
            // recursively. It is reattached once the text fits.
            mUserNameEditText.removeTextChangedListener(mUserNameTextWatcher);
            // Each pass removes one character before the cursor and moves the cursor back by one.
            // For example, with the cursor at 5 in an over-long text, index 4 is removed first,
            // then index 3, until the measured width is at most 12.
            while (TextWidth.getTextWidth(s.toString()) > USERNAME_MAX_COUNT) { // Make up to maximum length of 12 characters
                // Once the cursor reaches the start and the text still does not fit, trimming
                // continues from the end of the text.
                if (selectionStart <= 0) {
                    selectionStart = s.length();
                    selectionEnd = selectionStart;
                }
                s.delete(selectionStart - 1, selectionEnd);
                --selectionStart;
                --selectionEnd;
            }
            // Leaves the cursor where the last deletion stopped, so further typing continues at
            // the trimmed spot.
            mUserNameEditText.setSelection(selectionStart);
            mUserNameEditText.addTextChangedListener(mUserNameTextWatcher);
        }

    };
    /**
     * Same scheme as the name watcher, but for the signature: it compares against
     * mImpresaShowTextView, tracks isImpresaChange and trims to IMPRESA__MAX_COUNT.
     */
    private TextWatcher mImpresaTextWatcher = new TextWatcher() {
        private int selectionStart;
        private int selectionEnd;

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String impresa = s.toString();
            // Display signature 'x' button or not
            if (impresa.length() > 0) {
                mImpresaClearBtn.setVisibility(View.VISIBLE);
            }
            else {
                mImpresaClearBtn.setVisibility(View.GONE);
            }
            String tvname = mImpresaShowTextView.getText().toString();
            
            // The OK button appears only while the edit differs from the displayed signature. The
            // displayed text is already passed through formatDisplay, so the comparison is against
            // that formatted form.
            if(impresa.equals(tvname)){
            	mImpresaOkBtn.setVisibility(View.INVISIBLE);
            	isImpresaChange = false;
            }else {
            	mImpresaOkBtn.setVisibility(View.VISIBLE);
            	isImpresaChange = true;
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (mImpresaEditText.getVisibility() == View.VISIBLE) {
                mImpresaClearBtn.setVisibility(View.VISIBLE);
            }
            else {
                mImpresaClearBtn.setVisibility(View.GONE);
            }
            // Cursor positions are taken before detaching the watcher and deleting characters, as
            // in the name watcher.
            selectionStart = mImpresaEditText.getSelectionStart();
            selectionEnd = mImpresaEditText.getSelectionEnd();
            mImpresaEditText.removeTextChangedListener(mImpresaTextWatcher);
            // Trims one character before the cursor per pass until the measured width is at most
            // 128, wrapping to the end of the text when the cursor reaches 0.
            while (TextWidth.getTextWidth(s.toString()) > IMPRESA__MAX_COUNT) { // Make up to maximum length of 128 characters
                if (selectionStart <= 0) {
                    selectionStart = s.length();
                    selectionEnd = selectionStart;
                }
                s.delete(selectionStart - 1, selectionEnd);
                --selectionStart;
                --selectionEnd;
            }
            mImpresaEditText.setSelection(selectionStart);
            mImpresaEditText.addTextChangedListener(mImpresaTextWatcher);
        }

    };

    @Override
    public View onPrinofenCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View  v = inflater.inflate(R.layout.fragment_user_info, container, false);
        // Marks the first data load, so the upcoming onResume fills the edit boxes from the
        // provider instead of restoring drafts.
        isFromCreate = true;
        // A path already held in the field wins over the saved one. A saved path is used only
        // after the fragment was recreated.
        if (mCameraPicturePath == null) {
            if (savedInstanceState != null) {
                mCameraPicturePath = savedInstanceState.getString(CAMERA_PICTURE_PATH);
            }
        }
        
        // A nonzero layout id in the arguments selects the alternative background; with no
        // arguments, the default background is used.
        boolean fromBible = false;
		Bundle b = getArguments();
        if(b != null){
        	fromBible =( b.getInt("cn.com.prinofen.FragmentMgr.EXTRA_LAYOUT_ID", 0)!=0);
        }
        if (fromBible) {
			setBackgroundResource(R.drawable.activity_bible_bg);
		} else {
			setBackgroundResource(R.drawable.activity_information_bg);
		}
        
        // Base URL for portrait requests, read from per-account server config. downloadPhoto
        // passes it to StoreConfig.buildImageUrl and also uses it in cache file names.
        mPortraitUrl = ServerConfig.getString(getActivity(), AccountInfo.getAccountName(), "portrait-url", null) + "hds/GetPortrait.aspx?";

        // Directory for the portrait disk cache used by downloadPhoto and loadHD.
        mPortraitDir = StoreConfig.getPublicDir(StoreConfig.portraitDirPath);

        // Init UI layout
        initView(v);

        // Initialize the title
        setTitle(R.string.user_info_title);
        // One progress dialog serves both the name save and the signature save. Cancelling it only
        // sets isCancelProgress; the request already sent keeps running.
        mProgressDialog = new ProgressDialogF(getActivity());
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setCancelable(true);
        mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface arg0) {
                isCancelProgress = true;
            }
        });
        return v;
    }

    /**
     * Initialize the UI layout
     */
    public void initView(View v) {
        // The resource arrays are loaded here, before any data is bound, because
        // updateUserInfoInTime indexes into them.
        STR_SEX = getResources().getStringArray(R.array.str_gender);
        STR_BLOOD_TYPE = getResources().getStringArray(R.array.str_blood_type);
        SET_PHOTO_MODE = getResources().getStringArray(R.array.set_photo_mode);
        mPortraitImageView = (PolygonImageView) v.findViewById(R.id.imageview_userinfo_portrait);
        mPortraitImageView.setOnClickListener(this);
        // Draws a gray shadow offset 3.5 on both axes with zero blur around the polygon portrait.
        mPortraitImageView.addShadow(3.5f, 0f, 3.5f, Color.GRAY);
        mImageViewVip = (ImageView) v.findViewById(R.id.imageview_userinfo_vip);

        // The VIP badge is decided once per view creation from AccountInfo and is not refreshed by
        // later data changes.
        if (AccountInfo.isVip()) {
            mImageViewVip.setVisibility(View.VISIBLE);
        }
        else {
            mImageViewVip.setVisibility(View.GONE);
        }

        // Tapping either the name label or its edit icon opens the inline name editor through
        // onClick.
        mUserNameTextView = (TextView) v.findViewById(R.id.textview_userinfo_prinofen_name);
        mUserNameTextView.setOnClickListener(this);
        mUserDisImageView = (ImageView) v.findViewById(R.id.imageview_userinfo_prinofen_name_dis);
        mUserDisImageView.setOnClickListener(this);

        mImpresaDisImageView = (ImageView) v.findViewById(R.id.imageview_userinfo_prinofen_impresa_dis);
        mImpresaDisImageView.setOnClickListener(this);

        // Tapping the signature label or its edit icon opens the inline signature editor.
        mImpresaShowTextView = (PrinofenCompositionTextView) v.findViewById(R.id.edittextview_userinfo_prinofen_impresa);
        mImpresaShowTextView.setOnClickListener(this);

        mPrinofenNumber = (TextView) v.findViewById(R.id.textview_userinfo_prinofen_number);
        mMobileNumber = (TextView) v.findViewById(R.id.textview_userinfo_mobilenumber);
        // Blood type, gender, age and country labels open pickers. Birthday, province and city are
        // display-only.
        mTextViewBloodType = (TextView) v.findViewById(R.id.textview_userinfo_blood_type);
        mTextViewBloodType.setOnClickListener(this);
        mTextViewSex = (TextView) v.findViewById(R.id.textview_userinfo_gender_id);
        mTextViewSex.setOnClickListener(this);
        mImageviewSex = (ImageView) v.findViewById(R.id.imageview_sex_image);
        mTextViewAge = (TextView) v.findViewById(R.id.textview_userinfo_age);
        mTextViewAge.setOnClickListener(this);
        mTextViewBirthday = (TextView) v.findViewById(R.id.textview_userinfo_birthday);
        mTextViewCountry = (TextView) v.findViewById(R.id.textview_userinfo_country);
        mTextViewCountry.setOnClickListener(this);
        mTextViewProvince = (TextView) v.findViewById(R.id.textview_userinfo_province);
        mTextViewCity = (TextView) v.findViewById(R.id.textview_userinfo_city);
        mQrcodeLayout = (LinearLayout) v.findViewById(R.id.qrcode_layout);
        mQrcodeLayout.setOnClickListener(this);
        
        // The clear buttons empty their edit box, and the OK buttons start saveValue or
        // saveImpresaValue.
        mUserNameClearBtn = (Button) v.findViewById(R.id.button_userinfo_prinofen_name_clear);
        mUserNameClearBtn.setOnClickListener(this);
        mImpresaClearBtn = (Button) v.findViewById(R.id.button_userinfo_prinofen_impresa_clear);
        mImpresaClearBtn.setOnClickListener(this);
        mUserNameOkBtn = (Button) v.findViewById(R.id.button_userinfo_name_ok);
        mUserNameOkBtn.setOnClickListener(this);
        mImpresaOkBtn = (Button) v.findViewById(R.id.button_userinfo_name_impresa_ok);
        mImpresaOkBtn.setOnClickListener(this);
        mUserNameEditText = (EditText) v.findViewById(R.id.editview_userinfo_prinofen_name);
        mImpresaEditText = (EditText) v.findViewById(R.id.editview_userinfo_prinofen_impresa_name);
        // The watchers are attached only after every view they touch has been found, since their
        // first callback reads the buttons and labels.
        mUserNameEditText.addTextChangedListener(mUserNameTextWatcher);
        mImpresaEditText.addTextChangedListener(mImpresaTextWatcher);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the provider row on every resume, so edits made elsewhere show up when returning
        // to this screen.
        oneOnclick = true;
        initData();
        if(isUserNameChange && !isFromCreate){ // Judgment from other pages to go back(Judgment flag that this page is back)
        	String name = mUserNameEditText.getText().toString(); // Temporary data
        	// Opening the editor copies the saved label into the edit box and overwrites the
        	// draft, so the draft read just above is written back afterwards.
        	setUserInfoEditStatus(true);
        	mUserNameEditText.setText(name); // Back to edit box loading temporary data.
        	mUserNameEditText.setSelection(name.length());
        }else {
        	// With no pending draft, or on the first resume, the name editor is closed and the
        	// label shown.
        	setUserInfoEditStatus(false);
        }
        
        if(isImpresaChange && !isFromCreate){ // Judgment from other pages to go back(Judgment flag that this page is back)
        	String name = mImpresaEditText.getText().toString(); // Temporary data
        	// The same restore order applies to the signature: read the draft, open the editor,
        	// which overwrites it, then put the draft back and move the cursor to its end.
        	setImpresaEditStatus(true);
        	mImpresaEditText.setText(name); // Back to edit box loading temporary data.
        	mImpresaEditText.setSelection(name.length());
        }else {
        	setImpresaEditStatus(false);
        }
        
        // From here on, resumes count as returns from other screens, so draft flags take effect.
        isFromCreate = false;
    }

    @Override
    public void onPause() {
    	super.onPause();
    	// Hides the keyboard when leaving, since an inline editor may have focus.
    	NetworkUtil.hideSoftInput(getActivity(), null);
    }
    
    /**
     * Reads uri and portrait_crc for the user id from getUserId(-1) and loads the portrait into
     * mPortraitImageView. It also stores mUri and mCrc for later use by the QR card and loadHD. If
     * no row matches, nothing is loaded.
     */
    private void downloadPhoto() {
        int userId = getUserId(-1);
        Cursor cursor = null;
        try {
            cursor = getActivity().getContentResolver().query(
                    ContentUris.withAppendedId(PrinofenProviderUris.userUri, userId),
                    new String[] { "uri", "portrait_crc" }, null, null, null);
            // An empty result leaves the current portrait and the mUri and mCrc fields unchanged.
            if (cursor != null && cursor.moveToFirst()) {
                mUri = cursor.getString(cursor.getColumnIndex("uri"));
                String crc = cursor.getString(cursor.getColumnIndex("portrait_crc"));
                mCrc = crc;
                // Publishes the user uri to AccountInfo, so code elsewhere can use it without
                // querying.
                AccountInfo.setUserUri(mUri);

                // The checksum is part of the request URL and also the cache imageVersion, so a
                // changed portrait is fetched again rather than served from disk.
                String url = StoreConfig.buildImageUrl(mPortraitUrl, mUri, crc);
                LoadOption option = new LoadOption();
                option.diskCachePath = mPortraitDir.getAbsolutePath();
                // The cache file name joins the base URL and user uri. loadHD appends "_HD" to the
                // same name so the two sizes are stored apart.
                option.fileName = mPortraitUrl + mUri;
                option.uri = mUri;
                option.userCache = false;
                option.imageVersion = crc;
                option.delayed = 0;
                option.listener = new ImageLoadingListener() {

                    @Override
                    public void onLoadingStarted(String uri, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String uri, View view, String failReason) {
                        PrinofenLog.debug("loadThumbProtrait = ", "@ onLoadingFailed");
                        new Handler(Looper.getMainLooper()).post(new Runnable() {

                            @Override
                            public void run() {
                            }
                        });
                    }

                    @Override
                    public void onLoadingComplete(String uri, View view, Bitmap bitmap) {
                        PrinofenLog.debug("loadThumbProtrait = ", "onLoadingComplete" + bitmap);
                    }
                };
                // The last argument, -1, is passed through to ImageLoader unchanged.
                ImageLoader.displayImage(getActivity(), url, mPortraitImageView, option, -1);
            }
        } finally {
            // The finally block closes the cursor even if loading throws. The listener does not
            // touch the cursor, so closing it here is fine.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
    }

    /**
     * Requests the portrait with Size 640 and the account credential URL-encoded into the query.
     * The %1$s, %2$s and %3$s slots are filled with mUri, 640 and the encoded credential. On
     * failure it records isFirstLoadHDFailed and falls back to downloadPhoto.
     */
    private void loadHD() {
    	
        String url = String.format(
                ServerConfig.getString(getActivity(), AccountInfo.getAccountName(), "portrait-url", null) + "hds/GetPortrait.aspx?Uri=%1$s&Size=%2$s&c=%3$s", mUri, 640,
                URLEncoder.encode(AccountInfo.getCredential()));
        LoadOption option = new LoadOption();
        option.diskCachePath = mPortraitDir.getAbsolutePath();
        // The "_HD" suffixes on both the file name and the version keep this copy separate from
        // the regular portrait in the same cache directory.
        option.fileName = mPortraitUrl + mUri + "_HD";
        option.imageVersion = mCrc + "_HD";
        // The loader is asked to wait 1200 before starting, whereas downloadPhoto uses 0.
        option.delayed = 1200;
        option.userCache = false;
        option.listener = new ImageLoadingListener() {

            @Override
            public void onLoadingStarted(String uri, View view) {
                PrinofenLog.info("HD - LoadingStart = ", "@ " + uri);
            }

            @Override
            public void onLoadingFailed(String uri, View view, String failReason) {
                // A failed HD load falls back to the regular portrait, which also refreshes mUri
                // and mCrc from the provider.
                isFirstLoadHDFailed = true;
                downloadPhoto();
            }

            @Override
            public void onLoadingComplete(String uri, View view, Bitmap bitmap) {
                PrinofenLog.info("HD - onLoadingComplete = ", "@ " + uri);
            }
        };
        ImageLoader.displayImage(getActivity(), url, mPortraitImageView, option, -1);
    }

    /**
     * Initialize data
     */
    private void initData() {
        // Created on the onResume thread, so observer callbacks below are posted back to that
        // thread.
        mHandler = new Handler();
        // The previous cursor is released from activity management before closing, so the activity
        // does not try to requery a closed cursor. This stops repeated resumes from leaking
        // cursors.
        if (mCursor != null) {
            getActivity().stopManagingCursor(mCursor);
            mCursor.close();
        }
        // The query is keyed by AccountInfo.getUserId(), whereas downloadPhoto and the QR card use
        // getUserId(-1).
        mCursor = getActivity().getContentResolver().query(
                Uri.withAppendedPath(PrinofenProviderUris.userUri, String.valueOf(AccountInfo.getUserId())), null, null,
                null, null);
        getActivity().startManagingCursor(mCursor);
        // Any change to the user row requeries this cursor and rebinds every view, so saves
        // confirmed by the provider update the labels without explicit calls.
        mCursor.registerContentObserver(new ContentObserver(mHandler) {

            @Override
            public void onChange(boolean selfChange) {
                super.onChange(selfChange);
                // A callback can arrive after initData or onDestroy closed this cursor, so a
                // closed cursor is skipped.
                if (mCursor != null && !mCursor.isClosed()) {
                    mCursor.requery();
                    updateUserInfoInTime(mCursor);
                }

            }

        });

        // The first bind runs right away, not waiting for a change notification.
        updateUserInfoInTime(mCursor);
    }

    private void updateUserInfoInTime(Cursor cursor) {
        // An empty cursor leaves every view as it was.
        if (cursor != null && cursor.moveToFirst()) {
            // set user's name to view
            mNickName = cursor.getString(cursor.getColumnIndex("nick_name"));
            // Stored names are unescaped before display. saveValue escapes them again before
            // sending.
            mNickName = TextFormatter.unescape(mNickName);
            mUserNameTextView.setText(mNickName);
            // Only on the first load do the edit boxes take the saved values. Later refreshes
            // leave any draft in the boxes untouched.
            if (isFromCreate) {
                mUserNameEditText.setText(mNickName);
                setUserInfoEditStatus(false);
            }
            // set user's status to view
            mImpresa = cursor.getString(cursor.getColumnIndex("impresa"));
            // The signature is unescaped, then formatted for display, and that formatted text is
            // what the watcher compares edits against.
            mImpresa = TextFormatter.unescape(mImpresa);
            mImpresa = TextFormatter.formatDisplay(mImpresa);
            mImpresaShowTextView.setText(mImpresa);
            if (isFromCreate) {
                mImpresaEditText.setText(mImpresa);
                setImpresaEditStatus(false);
            }
            mPrinofenNumber.setText(cursor.getString(cursor.getColumnIndex("sid")));
            mMobileNumber.setText(cursor.getString(cursor.getColumnIndex("mobile_no")));
            // set user's blood type to view
            mTextViewBloodType.setText(STR_BLOOD_TYPE[cursor.getInt(cursor.getColumnIndex("blood_type"))]);
            // set user's sex to view
            mTextViewSex.setText(STR_SEX[cursor.getInt(cursor.getColumnIndex("gender"))]);
            // The gender column is read twice: once as an index into STR_SEX and once for
            // setImageViewSex.
            this.setImageViewSex(cursor.getInt(cursor.getColumnIndex("gender")));
            // mUri and mId track the latest row, and downloadPhoto may overwrite mUri again from
            // its own query.
            mUri = cursor.getString(cursor.getColumnIndex("uri"));
            mId = cursor.getInt(cursor.getColumnIndex("_id"));
            // set user's birthday
            mBirth = cursor.getString(cursor.getColumnIndex("birth_date"));
            // The provider value becomes the confirmed birthday that the date picker starts from
            // and that failed birthday saves revert to.
            birthdayValue = mBirth;
            // Age and birthday text are both derived from the raw birth_date string by DateUtil.
            mTextViewAge.setText(com.obvalin.xml.DateUtil.getAge(mBirth));
            mTextViewBirthday.setText(com.obvalin.xml.DateUtil.getBirthdayText(mBirth));
            // set user's location to view
            mRegion = cursor.getString(cursor.getColumnIndex("user_region"));
            // region holds a location code that showLocation turns into country, province and city
            // labels.
            showLocation(mRegion);

            // Each refresh clears the HD failure flag and reloads the regular portrait with the
            // current checksum.
            isFirstLoadHDFailed = false;
            downloadPhoto();
        }
    }

    /**
     * 设置性别显示，默认不显示小图标
     */
    private void setImageViewSex(int whatGender) {
        // The gender argument is ignored, so the icon is hidden for every value.
        mImageviewSex.setVisibility(View.GONE);
    }

    /**
     * Switches the name area between the label with its edit icon and the edit box. Entering edit
     * mode starts from the saved label text with the cursor at its end.
     */
    private void setUserInfoEditStatus(boolean isEdit) {
        if (isEdit) {
            mUserNameTextView.setVisibility(View.GONE);
            mUserDisImageView.setVisibility(View.GONE);
            mUserNameEditText.setVisibility(View.VISIBLE);
            // Setting the text fires the watcher. Because the text equals the label, the OK button
            // hides and isUserNameChange becomes false.
            mUserNameEditText.setText(mUserNameTextView.getText().toString());
            mUserNameEditText.setSelection(mUserNameTextView.getText().toString().length());
            mUserNameEditText.requestFocus();
            // Show the soft keyboard only if the other edit box is not already editing

            if (mImpresaEditText != null && mImpresaEditText.getVisibility() == View.GONE) {
            	NetworkUtil.showSoftInput(getActivity());
            }
        }
        else {
            // Leaving edit mode hides the OK and clear buttons but keeps the edit box text, which
            // onResume may restore as a draft.
            mUserNameTextView.setVisibility(View.VISIBLE);
            mUserDisImageView.setVisibility(View.VISIBLE);
            mUserNameOkBtn.setVisibility(View.INVISIBLE);
            mUserNameClearBtn.setVisibility(View.GONE);
            mUserNameEditText.setVisibility(View.GONE);
        }
    }

    /**
     * Mirrors setUserInfoEditStatus for the signature views, starting from the displayed, already
     * formatted signature.
     */
    private void setImpresaEditStatus(boolean isEdit) {
        if (isEdit) {
            mImpresaShowTextView.setVisibility(View.GONE);
            mImpresaDisImageView.setVisibility(View.GONE);
            mImpresaEditText.setVisibility(View.VISIBLE);
            mImpresaEditText.setText(mImpresaShowTextView.getText().toString());
            mImpresaEditText.setSelection(mImpresaShowTextView.getText().toString().length());
            mImpresaEditText.requestFocus();
            // Show the soft keyboard only if the other edit box is not already editing

            if (mUserNameEditText != null && mUserNameEditText.getVisibility() == View.GONE) {
            	NetworkUtil.showSoftInput(getActivity());
            }
        }
        else {
            mImpresaShowTextView.setVisibility(View.VISIBLE);
            mImpresaDisImageView.setVisibility(View.VISIBLE);
            mImpresaOkBtn.setVisibility(View.INVISIBLE);
            mImpresaClearBtn.setVisibility(View.GONE);
            mImpresaEditText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Each case either opens an inline editor, opens a picker dialog whose OK sends
        // ACTION_SET_USERINFO, starts another screen, or saves an inline edit.
        switch (v.getId()) {
        case R.id.textview_userinfo_prinofen_name:
        case R.id.imageview_userinfo_prinofen_name_dis:
            setUserInfoEditStatus(true);
            StatisticsLogger.onEvent(1110070014);
            break;
        case R.id.edittextview_userinfo_prinofen_impresa:
        case R.id.imageview_userinfo_prinofen_impresa_dis: {
            setImpresaEditStatus(true);
            StatisticsLogger.onEvent(1110070018);
        }
            break;
        case R.id.imageview_userinfo_portrait: {
            // The HD viewer gets the displayed name, user id, uri and checksum. It is started only
            // when the provider row is found.
            Intent showHDPortraitIntent = new Intent(getActivity(), ShowHDPortraitActivity.class);
            showHDPortraitIntent.putExtra("cn.com.prinofen.logic.UserLogic.EXTRA_USERINFO_NAME", mUserNameTextView.getText());
            Cursor cursor = null;
            try {
                // Queries by a selection string on _id instead of an id appended to the URI, and
                // reads only the portrait columns.
                cursor = getActivity().getContentResolver().query(
                        PrinofenProviderUris.userUri,
                        new String[] { "uri", "portrait_crc" },
                        "_id= " + String.valueOf(AccountInfo.getUserId()), null, null);
                showHDPortraitIntent.setAction("cn.com.prinofen.activity.ACTION_DOWNLOAD");
                if (cursor != null && cursor.moveToNext()) {
                    String uri = cursor.getString(cursor.getColumnIndex("uri"));
                    String crc = cursor.getString(cursor.getColumnIndex("portrait_crc"));
                    showHDPortraitIntent.putExtra("cn.com.prinofen.logic.MessageLogic.EXTRA_USER_ID",
                            String.valueOf(AccountInfo.getUserId()));
                    showHDPortraitIntent.putExtra("cn.com.prinofen.logic.EXTRA_USERINFO_URI", uri);
                    showHDPortraitIntent.putExtra("cn.com.prinofen.activity.EXTRA_IMAGE_CRC", crc);
                    startActivity(showHDPortraitIntent);
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
            break;
        case R.id.textview_userinfo_blood_type: {
            String bloodType = (String) mTextViewBloodType.getText();
            // The shown label is mapped back to its index, 0 to 5. If no entry matches, the
            // previous selection is kept, or 0 is used when none was ever made.
            if (STR_BLOOD_TYPE[0].equals(bloodType)) {
                mBloodTypeSelectedGroupId = "0";
            }
            else if (STR_BLOOD_TYPE[1].equals(bloodType)) {
                mBloodTypeSelectedGroupId = "1";
            }
            else if (STR_BLOOD_TYPE[2].equals(bloodType)) {
                mBloodTypeSelectedGroupId = "2";
            }
            else if (STR_BLOOD_TYPE[3].equals(bloodType)) {
                mBloodTypeSelectedGroupId = "3";
            }
            else if (STR_BLOOD_TYPE[4].equals(bloodType)) {
                mBloodTypeSelectedGroupId = "4";
            }
            else if (STR_BLOOD_TYPE[5].equals(bloodType)) {
                mBloodTypeSelectedGroupId = "5";
            }
            // Each tap in the list stores the tapped index at once, so cancelling still leaves
            // that index in mBloodTypeSelectedGroupId for the next opening.
            mEditBloodTypeDialog = new AlertDialogF.Builder(getActivity())
                    .setTitle(R.string.activity_editbloodtype_title)
                    .setSingleChoiceItems(
                            STR_BLOOD_TYPE,
                            mBloodTypeSelectedGroupId == null ? 0 :	Integer.valueOf(mBloodTypeSelectedGroupId),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    mBloodTypeSelectedGroupId = which + "";
                                }
                            }).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // The selected index is sent as a string with type 6. The label is
                            // changed only in showEditBloodTypeResult after the status comes back.
                            Intent setUserInfoIntent = new Intent("cn.com.prinofen.logic.UserLogic.ACTION_SET_USERINFO");
                            setUserInfoIntent.putExtra("cn.com.prinofen.logic.UserLogic.EXTRA_SET_USERINFO_CONTENT",
                                    mBloodTypeSelectedGroupId);
                            setUserInfoIntent.putExtra("cn.com.prinofen.logic.UserLogic.EXTRA_SET_USERINFO_TYPE", 6);
                            sendAction(setUserInfoIntent, new ActionCallback() {

                                @Override
                                public void onResult(Intent intent) {
                                    showEditBloodTypeResult(intent);
                                }
                            });
                            // Dismisses the dialog right away; the request result arrives later
                            // through the callback.
                            mEditBloodTypeDialog.cancel();
                        }
                    }).create();
            mEditBloodTypeDialog.show();
        }
            break;
        case R.id.textview_userinfo_age: {
            // The picker starts from the confirmed birthday. When none is known it keeps its own
            // default date.
            final PrinofenDatePicker datePicker = new PrinofenDatePicker(getActivity(), null, 0);
            String value = birthdayValue;
            if (!TextUtils.isEmpty(value)) {
                datePicker.setDate(value);
            }
            new AlertDialogF.Builder(getActivity())
                    .setTitle(R.string.activity_userinfo_edit_birthday_title)
                    .setView(datePicker)
                    .setPositiveButton(R.string.btn_register_done, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            String birthday = datePicker.getDate();
                            // An empty date from the picker shows a toast and sends nothing.
                            if (TextUtils.isEmpty(birthday)) {
                                Toast.makeText(getActivity(),
                                        R.string.activity_userinfo_edit_birthday_out, Toast.LENGTH_SHORT).show();
                            } else {
                                // mBirth holds the new date before confirmation.
                                // showEditGenderResult either confirms it into birthdayValue or
                                // reverts it.
                                mBirth = birthday;
                                // Set user's birthday
                                Intent intent = new Intent("cn.com.prinofen.logic.UserLogic.ACTION_SET_USERINFO");
                                intent.putExtra("cn.com.prinofen.logic.UserLogic.EXTRA_SET_USERINFO_CONTENT", birthday);
                                intent.putExtra("cn.com.prinofen.logic.UserLogic.EXTRA_SET_USERINFO_TYPE", 4);
                                sendAction(intent, new ActionCallback() {

                                    @Override
                                    public void onResult(Intent intent) {
                                        // The result handler refreshes the age and birthday labels
                                        // on 200 and restores mBirth otherwise.
                                        showEditGenderResult(intent);
                                    }
                                });
                            }
                            // Runs on both the valid and the empty-date path.
                            NetworkUtil.hideSoftInput(getActivity(), datePicker);
                        }
                    }).create().show();
            StatisticsLogger.onEvent(1110070022);
        }
            break;
        case R.id.textview_userinfo_gender_id: {

            // The shown gender is mapped back to its index 0 to 2, logging a separate statistics
            // event for each. An unmatched label keeps the previous selection.
            String gender = (String) mTextViewSex.getText();
            if (STR_SEX[0].equals(gender)) {
                mSexSelectedGroupId = "0";
                StatisticsLogger.onEvent(1110070029);
            }
            else if (STR_SEX[1].equals(gender)) {
                mSexSelectedGroupId = "1";
                StatisticsLogger.onEvent(1110070030);
            }
            else if (STR_SEX[2].equals(gender)) {
                mSexSelectedGroupId = "2";
                StatisticsLogger.onEvent(1110070031);
            }
            // As with blood type, each list tap updates mSexSelectedGroupId immediately, and only
            // OK sends it.
            mEditSexDialog = new AlertDialogF.Builder(getActivity())
                    .setTitle(R.string.activity_editgender_title)
                    .setSingleChoiceItems(STR_SEX,
                            mSexSelectedGroupId == null ? 0 :	Integer.valueOf(mSexSelectedGroupId),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    mSexSelectedGroupId = which + "";
                                }
                            }).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Sends the selected gender index as a string with type 3.
                            Intent intent = new Intent("cn.com.prinofen.logic.UserLogic.ACTION_SET_USERINFO");
                            intent.putExtra("cn.com.prinofen.logic.UserLogic.EXTRA_SET_USERINFO_CONTENT", mSexSelectedGroupId);
                            intent.putExtra("cn.com.prinofen.logic.UserLogic.EXTRA_SET_USERINFO_TYPE", 3);
                            sendAction(intent, new ActionCallback() {

                                @Override
                                public void onResult(Intent intent) {
                                    // On 200, showEditGenderResult refreshes the age and birthday
                                    // labels from mBirth and does not set the gender label.
                                    // Otherwise it restores mBirth and shows the failure toast.
                                    showEditGenderResult(intent);
                                }
                            });
                            mEditSexDialog.cancel();
                        }
                    }).create();
            mEditSexDialog.show();
            StatisticsLogger.onEvent(1110070028);
        }
            break;
        case R.id.textview_userinfo_country: {
            Intent intent = new Intent();
            intent.setClass(getActivity(), SelectLocationActivity.class);
            // Only the country view is routed to this case, so the checks below always end with
            // index 1.
            int index = 0;
            if (v.getId() == R.id.textview_userinfo_city) {
                index = 3;
            }
            else if (v.getId() == R.id.textview_userinfo_province) {
                index = 2;
            }
            else if (v.getId() == R.id.textview_userinfo_country) {
                index = 1;
            }
            intent.putExtra("ACTIVITY_LOCATION_INDEX", index);
            // The current location is passed as "country-province-city". Empty parts leave
            // adjacent dashes, for example "A--" when only a country is shown.
            intent.putExtra("ACTIVITY_LOCATION_NAME", mTextViewCountry.getText().toString()
                    + "-" + mTextViewProvince.getText().toString() + "-"
                    + mTextViewCity.getText().toString());
            // The picked code comes back through onActivityResult under
            // REQUEST_CODE_SELECT_LOCATION_RESULT.
            startActivityForResult(intent, REQUEST_CODE_SELECT_LOCATION_RESULT);
            StatisticsLogger.onEvent(1110070025);
        }
            break;
        case R.id.button_userinfo_prinofen_name_clear:
            // Emptying the box fires the watcher, which shows the OK button whenever the saved
            // label is not empty.
            mUserNameEditText.setText("");
            break;
        case R.id.button_userinfo_prinofen_impresa_clear:
            mImpresaEditText.setText("");
            break;
        case R.id.button_userinfo_name_ok:
        	// Both OK buttons send the typed text directly. The editors are closed only after a
        	// 200 result.
        	saveValue();
            break;
        case R.id.button_userinfo_name_impresa_ok:
        	saveImpresaValue();
        	break;
        case R.id.qrcode_layout:
        	StatisticsLogger.onEvent(1110080014);
        	QRBusinessCardFragment qRBusinessCardFragment = new QRBusinessCardFragment();
        	Bundle bundle = new Bundle();
        	// The QR card gets the id, display name, uri and portrait checksum from the latest
        	// loads, plus uri type 0.
        	bundle.putString("cn.com.prinofen.logic.UserLogic.EXTRA_ID", String.valueOf(getUserId(-1)));
        	bundle.putString("cn.com.prinofen.logic.UserLogic.EXTRA_NAME", mNickName);
        	bundle.putString("cn.com.prinofen.logic.UserLogic.EXTRA_URI", mUri);
        	bundle.putString("cn.com.prinofen.logic.UserLogic.EXTRA_CRC", mCrc);
        	bundle.putInt("cn.com.prinofen.logic.UserLogic.EXTRA_URITYPE", 0);
        	qRBusinessCardFragment.setArguments(bundle);
			// The card is shown in the third layout slot, and the keyboard is hidden since an
			// editor may still be focused.
			FragmentNavigator.addFragmentToThirdLayout(qRBusinessCardFragment);
        	NetworkUtil.hideSoftInput(getActivity(), null);
        	break;
        default:
            break;
        }
    }
    
	/**
	 * Sends the typed name, escaped, with type 1. A blank or all-space name is rejected with a
	 * toast before any request or progress dialog.
	 */
	private void saveValue() {
		StatisticsLogger.onEvent(1110040023);
		String userName = mUserNameEditText.getText().toString();
		if (null == userName || TextUtils.isEmpty(userName.trim())) {
			ToastHelper.makeText(getActivity(), R.string.activity_editusername_toast_null, Toast.LENGTH_SHORT).show();
			return;
		}
		NetworkUtil.hideSoftInput(getActivity(), null);
        // Escaping happens after the blank check, so the check sees the raw text.
        userName = TextFormatter.escape(userName);
        mProgressDialog.setMessage(getString(R.string.activity_editusername_progress_dialog_body));
        mProgressDialog.show();
        // Cleared after showing the dialog, so only a cancel during this request can suppress
        // showHint.
        isCancelProgress = false;
        
        if (!TextUtils.isEmpty(userName)) {
            Intent intent = new Intent("cn.com.prinofen.logic.UserLogic.ACTION_SET_USERINFO");
            intent.putExtra("cn.com.prinofen.logic.UserLogic.EXTRA_SET_USERINFO_CONTENT", userName);
            intent.putExtra("cn.com.prinofen.logic.UserLogic.EXTRA_SET_USERINFO_TYPE", 1);
            sendAction(intent, new ActionCallback() {

                @Override
                public void onResult(Intent intent) {
                    // If the user cancelled the progress dialog, the result is dropped: no toast,
                    // and the editor stays open.
                    if (!isCancelProgress) {
                        showHint(intent);
                    }

                }
            });
        }
	}
    
    /**
     * Dismisses the progress dialog, then maps the status: 200 closes the name editor and clears
     * the draft flag, 500 and any other value show different failure toasts. A missing status
     * counts as -1.
     */
    private void showHint(Intent intent) {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        switch (intent.getIntExtra("cn.com.prinofen.logic.BaseLogic.EXTRA_STATUE_CODE", -1)) {
        case 200:
            ToastHelper.makeText(getActivity(), R.string.activity_editusername_toast_successful, Toast.LENGTH_SHORT).show();
            // The label is not set here; it changes when the provider row is updated and the
            // observer rebinds it.
            isUserNameChange = false;
            setUserInfoEditStatus(false);
            break;
        case 500:
            ToastHelper.makeText(getActivity(), R.string.activity_editusername_toast_fail_500, Toast.LENGTH_SHORT).show();
            break;
        default:
            ToastHelper.makeText(getActivity(), R.string.activity_editusername_toast_fail, Toast.LENGTH_SHORT).show();
            break;
        }
    }
    
    /**
     * Unlike saveValue, an empty signature is allowed and is sent as-is. The progress dialog is
     * shown before reading the text.
     */
    private void saveImpresaValue() {
    	isCancelProgress = false;
        mProgressDialog.setMessage(getString(R.string.activity_editusername_progress_dialog_body));
        mProgressDialog.show();
        
    	// mImpresa holds the escaped text while the request runs, and the success branch shows its
    	// formatted form.
    	mImpresa = mImpresaEditText.getText().toString();
        if (mImpresa != null) {
            mImpresa = TextFormatter.escape(mImpresa);
            NetworkUtil.hideSoftInput(getActivity(), null);
            Intent intent = new Intent("cn.com.prinofen.logic.UserLogic.ACTION_SET_USERINFO");
            intent.putExtra("cn.com.prinofen.logic.UserLogic.EXTRA_SET_USERINFO_CONTENT", mImpresa);
            intent.putExtra("cn.com.prinofen.logic.UserLogic.EXTRA_SET_USERINFO_TYPE", 2);
            // The statistics event is logged once the request is built, just before it is sent.
            StatisticsLogger.onEvent(1110070019);
            sendAction(intent, new ActionCallback() {

                @Override
                public void onResult(Intent intent) {
                	
                    // On 200, the dialog, label update and editor close all happen only if the
                    // user did not cancel. Failures dismiss the dialog and toast regardless of
                    // cancellation.
                    if (intent.getIntExtra("cn.com.prinofen.logic.BaseLogic.EXTRA_STATUE_CODE", -1) == 200) {
                    	if (!isCancelProgress) {
                    		if (mProgressDialog != null && mProgressDialog.isShowing()) {
                                mProgressDialog.dismiss();
                            }
                    		mImpresaShowTextView.setText(TextFormatter.formatDisplay(mImpresa));
                    		isImpresaChange = false;
                    		ToastHelper.makeText(getActivity(), R.string.activity_editusername_toast_successful, Toast.LENGTH_SHORT).show();
                    		setImpresaEditStatus(false);	
                    	}
                   
                    }
                    else {
                    	// Status 500 gets its own toast; every other non-200 status, including a
                    	// missing one read as -1, gets the generic failure toast.
                    	if (intent.getIntExtra("cn.com.prinofen.logic.BaseLogic.EXTRA_STATUE_CODE", -1) == 500) {
                    		if (mProgressDialog != null && mProgressDialog.isShowing()) {
                                mProgressDialog.dismiss();
                            }
                    		ToastHelper.makeText(getActivity(), R.string.activity_editusername_toast_fail_500, Toast.LENGTH_SHORT).show();
	                    }
	                    else {
	                    	if (mProgressDialog != null && mProgressDialog.isShowing()) {
                                mProgressDialog.dismiss();
                            }
	                    	ToastHelper.makeText(getActivity(), R.string.activity_editusername_toast_fail, Toast.LENGTH_SHORT).show();
	                    }
                    }
                }
            });
        }
    }

    /**
     * Sends name and signature together, under the nickname and impresa extras, only when both
     * labels differ from the values loaded from the provider. If only one changed, nothing is
     * sent.
     */
    private void saveUserInfo() {
        // set user's name and status
        String userName = null;
        String userStatus = null;
        // Both checks compare the labels with mNickName and mImpresa, so they need initData to
        // have run first.
        if (isNicknameChanged()) { // If update the user name
            userName = mUserNameTextView.getText().toString();
        }
        if (isImpresaChanged()) { // If update the status
            userStatus = mImpresaShowTextView.getText().toString();
        }
        if (userName != null && userStatus != null) {
            Intent intent = new Intent("cn.com.prinofen.logic.UserLogic.ACTION_SET_USERINFO");
            intent.putExtra("cn.com.prinofen.logic.UserLogic.EXTRA_USERINFO_NICK_NAME", userName);
            intent.putExtra("cn.com.prinofen.logic.UserLogic.EXTRA_USERINFO_IMPRESA", userStatus);
            sendAction(intent);
        }
    }

    /**
     * A name counts as changed only when the cursor has a row, the label is not empty and it
     * differs from mNickName.
     */
    private boolean isNicknameChanged() {
        boolean isNicknameChanged = false;
        if (mCursor.moveToFirst()) {
            String nickname = mNickName;
            String modifyNickName = mUserNameTextView.getText().toString();
            // An empty label is treated as unchanged rather than as a change to empty.
            if (!"".equals(modifyNickName)) {
                isNicknameChanged = !nickname.equals(modifyNickName);
            }
            else {
                isNicknameChanged = false;
            }
        }
        return isNicknameChanged;
    }

    /**
     * Same rule as isNicknameChanged, applied to the signature label and mImpresa.
     */
    private boolean isImpresaChanged() {
        boolean isImpresaChanged = false;
        if (mCursor.moveToFirst()) {
            String impresa = mImpresa;
            String modifyImpresa = mImpresaShowTextView.getText().toString();
            if (!"".equals(modifyImpresa)) {
                isImpresaChanged = !impresa.equals(modifyImpresa);
            }
            else {
                isImpresaChanged = false;
            }
        }
        return isImpresaChanged;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the camera path across recreation; onPrinofenCreateView reads it back.
        outState.putString(CAMERA_PICTURE_PATH, mCameraPicturePath);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result re-arms oneOnclick, and only the location result updates the views.
        oneOnclick = true;
        switch (requestCode) {
        case REQUEST_CODE_SELECT_LOCATION_RESULT:
            if (resultCode == Activity.RESULT_OK && data != null && data.getExtras() != null) {
                // The returned code goes through showLocation, so the labels change at once,
                // before the provider reports anything.
                showLocation(data.getStringExtra("ACTIVITY_RESULT_LOCATION_CODE"));
            }
            break;
        }
    }

    /**
     * Province codes and names are parallel resource arrays with matching indexes. A null argument
     * or unknown code gives an empty string.
     */
    public static String getProvinceNameByProvinceCode(Context context, String provinceCode) {
        if (context == null || provinceCode == null) {
            return "";
        }
        String[] provinceCodeArray = context.getResources().getStringArray(R.array.province_code_array);
        String[] provinceArray = context.getResources().getStringArray(R.array.province_name_array);
        for (int index = 0; index < provinceCodeArray.length; index++) {
            if (provinceCodeArray[index].equals(provinceCode)) {
                return provinceArray[index];
            }
        }
        return "";
    }

    /**
     * Looks up the city name by its tel code within one province's parallel code and name arrays.
     * An unknown tel code falls back to the first city of that province.
     */
    public static String getCityNameByCityTelCode(Context context, String provinceCode, String cityTelcode) {
        if (context == null || provinceCode == null || cityTelcode == null) {
            return "";
        }
        String[] cityNameList = getCityTelcodeArray(context, provinceCode);
        int index = 0;
        // The match test runs before the last-index reset, so a code at the final position is
        // still found. For example, in [a, b, c] a search for c stops at 2, while a search for z
        // reaches 2, resets to 0 and returns the first name.
        for (index = 0; index < cityNameList.length; index++) {
            if (cityNameList[index].equals(cityTelcode)) {
                break;
            }
            if (index == (cityNameList.length - 1)) {
                index = 0;
                break;
            }
        }
        // Because both arrays come from the same province index, the found index selects the
        // matching name.
        String[] cityNameArray = getCityNameArray(context, provinceCode);
        return cityNameArray[index];
    }

    /**
     * Maps a province code to its position and reads that position from the typed array of
     * per-province resource ids to get the tel code array. Null arguments throw
     * IllegalArgumentException.
     */
    private static String[] getCityTelcodeArray(Context context, String provinceCode) {
        if (context == null || provinceCode == null) {
            throw new IllegalArgumentException();
        }
        // An unknown province code falls back to the first province
        int provinceIndex = 0;
        String[] provinceCodeArray = context.getResources().getStringArray(R.array.province_code_array);
        for (int index = 0; index < provinceCodeArray.length; index++) {
            if (provinceCodeArray[index].equals(provinceCode)) {
                provinceIndex = index;
                break;
            }
        }
        String[] cityTelCodeArray;
        if (provinceIndex < 0) {
            cityTelCodeArray = new String[0];
        }
        else {
            // The typed array holds resource ids. It is recycled once the one needed id is read,
            // and that id loads the string array.
            TypedArray array = context.getResources().obtainTypedArray(R.array.province_city_telcode_array_ids);
            int id = array.getResourceId(provinceIndex, 0);
            array.recycle();
            cityTelCodeArray = context.getResources().getStringArray(id);
        }
        return cityTelCodeArray;
    }

    /**
     * Same lookup as getCityTelcodeArray, but it reads from the per-province city name id array,
     * so both results line up index by index.
     */
    private static String[] getCityNameArray(Context context, String provinceCode) {
        if (context == null || provinceCode == null) {
            throw new IllegalArgumentException();
        }
        // An unknown province code falls back to the first province
        int provinceIndex = 0;
        String[] provinceCodeArray = context.getResources().getStringArray(R.array.province_code_array);
        for (int i = 0; i < provinceCodeArray.length; i++) {
            if (provinceCodeArray[i].equals(provinceCode)) {
                provinceIndex = i;
                break;
            }
        }
        TypedArray array = context.getResources().obtainTypedArray(R.array.province_city_name_array_ids);
        int id = array.getResourceId(provinceIndex, 0);
        array.recycle();
        return context.getResources().getStringArray(id);
    }

    /**
     * A 200 status sets the label from the index chosen in the dialog. Any other status leaves the
     * old label and shows the failure toast.
     */
    private void showEditBloodTypeResult(Intent data) {
        switch (data.getIntExtra("cn.com.prinofen.logic.BaseLogic.EXTRA_STATUE_CODE", -1)) {
        case 200:
            mTextViewBloodType.setText(STR_BLOOD_TYPE[Integer.valueOf(mBloodTypeSelectedGroupId)]);
            break;
        default:
            ToastHelper.makeText(getActivity(), R.string.activity_editusername_toast_fail, Toast.LENGTH_SHORT).show();
            break;
        }
    }

    /**
     * Only the age and birthday fields are touched. On 200 the pending mBirth becomes the
     * confirmed birthdayValue, and on failure mBirth is reset to the last confirmed value.
     */
    private void showEditGenderResult(Intent data) {
        switch (data.getIntExtra("cn.com.prinofen.logic.BaseLogic.EXTRA_STATUE_CODE", -1)) {
        case 200:
            // Confirming here makes the next date picker start from the newly saved birthday.
            birthdayValue = mBirth;
            mTextViewAge.setText(com.obvalin.xml.DateUtil.getAge(mBirth));
            mTextViewBirthday.setText(com.obvalin.xml.DateUtil.getBirthdayText(mBirth));
            break;
        default:
            mBirth = birthdayValue;
            ToastHelper.makeText(getActivity(), R.string.activity_editusername_toast_fail, Toast.LENGTH_SHORT).show();
            break;
        }
    }

    /**
     * Show user's location
     */
    private void showLocation(String region) {
        // set user's location to view
        String location = NetworkUtil
                .getLocationText(getActivity(), R.xml.world_country_province_city, region, R.array.select_location_special,
                        getString(R.string.activity_select_province_special));

        // All three labels are cleared first, so an empty or unknown location leaves them blank.
        mTextViewCountry.setText("");
        mTextViewProvince.setText("");
        mTextViewCity.setText("");
        if (!TextUtils.isEmpty(location)) {
            mTextViewCountry.setText("");
            mTextViewProvince.setText("");
            mTextViewCity.setText("");
            // The text is split on "-" and filled from the front. For example "A-B" sets country A
            // and province B and leaves the city empty, and any parts past the third are ignored.
            String temp[] = location.split("-");
            // City
            if (temp.length >= 3) {
                mTextViewCity.setText(temp[2]);
            }
            // Provinces
            if (temp.length >= 2) {
                mTextViewProvince.setText(temp[1]);
            }
            // countries
            if (temp.length >= 1) {
                mTextViewCountry.setText(temp[0]);
            }
        }
    }

    @Override
    public void onDestroy() {
        // The cursor is closed and nulled, so a late observer callback or initData will not reuse
        // it.
        if (mCursor != null) {
            mCursor.close();
            mCursor = null;
        }
        // The bitmap is recycled once here, and the field is nulled so it cannot be recycled
        // twice.
        if (baseHeadImage != null) {
            baseHeadImage.recycle();
            baseHeadImage = null;
        }
        super.onDestroy();
    }

    /**
     * Converts density-independent pixels to pixels using the display density, rounding half up.
     */
    public int dip2px(Context context, float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // With density 1.5, 10 dip becomes 15.0 plus 0.5, which is 15.5, truncated to 15. With
        // 2.0, 10.3 dip becomes 21.1 and yields 21.
        return (int) (dipValue * scale + 0.5f);
    }

}
