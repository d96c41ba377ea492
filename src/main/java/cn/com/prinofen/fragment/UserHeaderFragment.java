/*
 * Shows the signed-in user's portrait, nickname and impresa text in a header and keeps them
 * current while the fragment is alive. initData queries the user row for AccountSession.getUserId,
 * registers a ContentObserver on that cursor and binds the row once. Each later change requeries
 * the same cursor and rebinds it through updateUserInfoInTime, which also passes the portrait uri
 * and crc to downloadPhoto. The cursor and observer are shared fields that onDestroy unregisters
 * and closes. Tapping the person-message item opens UserInfoFragment in the third layout.
 */
package cn.com.prinofen.fragment;

import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.prinofen.AccountSession;
import cn.com.prinofen.PrinofenLog;
import cn.com.prinofen.config.ServerConfig;
import cn.com.prinofen.pad.R;
import cn.com.prinofen.store.PrinofenProviderUris;
import cn.com.prinofen.store.StoreConfig;
import cn.com.prinofen.util.FragmentNavigator;
import cn.com.prinofen.util.TextFormatter;
import cn.com.prinofen.util.image.ImageLoader;
import cn.com.prinofen.util.image.LoadOption;
import cn.com.prinofen.view.PrinofenCompositionTextView;

import java.io.File;

public class UserHeaderFragment extends BaseFragment implements View.OnClickListener {
	private static final String TAG = "UserHeaderFragment";
	private ImageView mPortraitImageView;
	private TextView mUserNameView;
	private TextView mImpreasView;
	private Cursor mCursor;
	private ContentObserver mObserver;
	private String mNickName;
	private String mImpresa;
	private String mPortraitUrl;
	private File mPortraitDir;
	private Handler mHandler;
	/**
	 * The URL, cache directory and Handler are set before initData, and initView runs before it,
	 * because the first bind inside initData writes to the views and loads the portrait.
	 */
	@Override
    public View onPrinofenCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_user_header, container, false);
		requestWindowNoTitle(true);
		mPortraitUrl = ServerConfig.getValue(getActivity(), AccountSession.getCurrentAccount(), "portrait-url", null) + "hds/GetPortrait.aspx?";
		mPortraitDir = StoreConfig.getPublicDir(StoreConfig.PORTRAIT_DIR);
		mHandler = new Handler();
		initView(rootView);
		initData();
		return rootView;
	}
	
	private void initView(View rootView) {
		mPortraitImageView = (ImageView) rootView.findViewById(R.id.imgView_user_head_bg);
		mUserNameView = (TextView )rootView.findViewById(R.id.text_username);
		mImpreasView = (PrinofenCompositionTextView) rootView.findViewById(R.id.text_desc_notices);
		rootView.findViewById(R.id.item_person_message).setOnClickListener(this);
	}
	
	/**
	 * Unregisters and closes any earlier cursor first, so a repeated call leaves only one observer
	 * on one open cursor.
	 */
	private void initData() {
		if (mCursor != null) {
            if (mObserver != null)
            	mCursor.unregisterContentObserver(mObserver);
            mCursor.close();
        }
		// Queries the single user row by appending the current user id to the user URI.
		mCursor = getActivity().getContentResolver()
        		.query(Uri.withAppendedPath(PrinofenProviderUris.userUri,
        				String.valueOf(AccountSession.getUserId())), null, null, null, null);
    	// The Handler is created in onPrinofenCreateView, so changes are delivered on that thread's
    	// looper. The checks skip changes that arrive after the cursor is closed or the fragment
    	// is destroyed.
    	mObserver = new ContentObserver(mHandler) {

            @Override
            public void onChange(boolean selfChange) {
                super.onChange(selfChange);
                if (mCursor != null && !mCursor.isClosed() && !isDestroy()) {
					mCursor.requery();
					updateUserInfoInTime(mCursor);
				}
            }
        };
        mCursor.registerContentObserver(mObserver);
        // Binds the current row immediately; the observer covers only later changes.
        updateUserInfoInTime(mCursor);
	}
	
	/**
	 * A null cursor, or one with no row, leaves all views and fields unchanged.
	 */
	private void updateUserInfoInTime(Cursor cursor) {
		if (cursor != null && cursor.moveToFirst()) {
			mNickName = cursor.getString(cursor.getColumnIndex("nick_name"));
			mNickName = TextFormatter.normalize(mNickName);
			mUserNameView.setText(mNickName);
			mImpresa = cursor.getString(cursor.getColumnIndex("impresa"));
			mImpresa = TextFormatter.normalize(mImpresa);
			// Nickname and impresa are both normalized, and the impresa also goes through
			// preprocess and toDisplayText before it is shown.
			mImpreasView.setText(TextFormatter.toDisplayText(TextFormatter.preprocess(mImpresa)));
			PrinofenLog.debug(TAG, "updateUserInfoInTime mNickName = " + mNickName);
			downloadPhoto(cursor.getString(cursor.getColumnIndex("uri")), cursor.getString(cursor.getColumnIndex("portrait_crc")));
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.item_person_message:
			UserInfoFragment userInfoFragment = new UserInfoFragment();
			FragmentNavigator.addFragmentToThirdLayout(userInfoFragment);
			break;
		default:
			break;
		}
	}
	
	/**
	 * The isClosed check stops a second close when the cursor is already closed, and the observer
	 * is unregistered before the cursor is closed.
	 */
	@Override
	public void onDestroy() {
		if (mCursor != null && !mCursor.isClosed()) {
			mCursor.unregisterContentObserver(mObserver);
			mCursor.close();
			mCursor = null;
		}
		super.onDestroy();
	}
	
	/**
	 * Records the uri in AccountSession before loading. It then builds the same kind of URL and
	 * LoadOption as the system-service rows, but passes -1 where those rows pass the default
	 * contact icon.
	 */
	private void downloadPhoto(final String avatar, final String crc) {
		AccountSession.updatePortraitUri(avatar);
		String photo_url = StoreConfig.buildImageUrl(mPortraitUrl, avatar, crc);
		LoadOption option = new LoadOption();
		option.fileName = mPortraitUrl + avatar;
		option.uri = avatar;
		option.imageVersion = crc;
		option.userCache = true;
		option.diskCachePath = mPortraitDir.getAbsolutePath();
		PrinofenLog.debug(TAG, "updateUserInfoInTime uri = " + avatar + " crc = " + crc + " photoUrl = " + photo_url);
		ImageLoader.display(getActivity(), photo_url, mPortraitImageView, option, -1);
	}
}
