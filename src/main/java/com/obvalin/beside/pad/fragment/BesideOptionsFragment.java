/*
 * Shows the account user's portrait, nickname and mood, with two buttons that switch the center
 * pane between nearby people and nearby groups. onCreateView first fills the header from the
 * profile row that the content provider stores for the id from Account.getUserId, then requests
 * the profile from the server. When the reply carries data, loadPersonalInfoFinish replaces the
 * stored row and redraws the header with the same updatePersonInfo used for the stored copy.
 * onAttach requires the host activity to implement FragmentListenerInterfaces.
 */
package com.obvalin.beside.pad.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.prinofen.resource.ResourceIds;

import com.obvalin.beside.json.handler.PersonInfoHandler;
import com.obvalin.beside.json.response.PersonInfoResponse;
import com.obvalin.beside.model.PersonInfo;
import com.obvalin.beside.pad.fragment.base.BaseFragment;
import com.obvalin.beside.pad.fragment.base.FragmentListenerInterfaces;
import com.obvalin.beside.pad.fragment.base.FragmentMgr;
import com.obvalin.beside.provider.BesideContract;
import com.obvalin.beside.utils.ToastUtils;
import com.obvalin.beside.utils.cache.ImageFetcher;
import com.obvalin.beside.utils.prinofen.Account;
import com.obvalin.beside.utils.log.LogSystem;
import com.obvalin.beside.utils.network.GetData;
import com.obvalin.beside.utils.sql.HappySQL;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class BesideOptionsFragment extends BaseFragment implements View.OnClickListener {
	
	public static final String TAG = BesideOptionsFragment.class.getSimpleName();
	
	private Button mGroupAroundBtn;
	private Button mPeopleAroundBtn;
	private View mRootLayout;
	
	private ImageView mUserHeaderImg;
	private TextView mUserName;
	private TextView mUserMood;
	
	private PersonInfo mPersonInfo;
	/**
	 * -1 until onCreateView reads the account's id; it keys both the stored profile row and the
	 * profile request.
	 */
	private long mPersonid = -1;
	
	private FragmentListenerInterfaces fragmentListener;
	
	private ImageFetcher mImageFetcher;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mRootLayout = inflater.inflate(ResourceIds.LayoutResource.beside_fragment_options, container, false);
		
		mPeopleAroundBtn = (Button) mRootLayout.findViewById(ResourceIds.Id.people_around_btn);
		mPeopleAroundBtn.setOnClickListener(this);
		mGroupAroundBtn = (Button) mRootLayout.findViewById(ResourceIds.Id.group_around_btn);
		mGroupAroundBtn.setOnClickListener(this);
		
		mUserHeaderImg = (ImageView) mRootLayout.findViewById(ResourceIds.Id.user_header_img);
		mUserHeaderImg.setOnClickListener(this);
		mUserName = (TextView) mRootLayout.findViewById(ResourceIds.Id.user_name_text);
		mUserName.setOnClickListener(this);
		mUserMood = (TextView) mRootLayout.findViewById(ResourceIds.Id.user_mood_text);
		mUserMood.setOnClickListener(this);
		
		mImageFetcher = ImageFetcher.getFetcherInstance(getActivity());
		
		mPersonid = Account.getUserId();
		
		// HappySQL reads the stored profile into a PersonInfo; without one, the header keeps its
		// layout defaults until a reply arrives.
		Object tmp = HappySQL.sql2VO(getActivity().getContentResolver(),
				BesideContract.PersonalInforDB.buildPersonalInfoUri(String.valueOf(mPersonid)), PersonInfo.class);
		if (tmp != null && tmp instanceof PersonInfo) {
			mPersonInfo = (PersonInfo) tmp;
			updatePersonInfo(mPersonInfo);
		}
		
		// The request is sent on each onCreateView, even when a stored profile is already shown.
		loadPersonalInfo();
		
		return mRootLayout;
	}
	
	private void updatePersonInfo(PersonInfo p) {
		// The portrait loads with rounded display options built from the default contact drawable.
		DisplayImageOptions options =  mImageFetcher.getRoundedOptions(ResourceIds.Drawable2.beside_contact_default);
		mImageFetcher.loadImage(p.portraituri , mUserHeaderImg , options , null);
		
		mUserName.setText(p.nickname);
		mUserMood.setText(p.mood);
	}
	
	private void loadPersonalInfo()
	{
		// 网络请求：请求个人信息
		GetData goet = new GetData(getActivity());
		goet.getPersonInfo(mPersonid, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int status_code, String content) {
				super.onSuccess(status_code, content);
				LogSystem.d(TAG, "getPersonInfo content =  " + content);
				PersonInfoResponse infoBean = new PersonInfoHandler(mContext).parseToBean(content);
				loadPersonalInfoFinish(infoBean);
			}

			@Override
			public void onFailure(Throwable error, String content) {
				// A failed request is only logged, and the stored profile stays on screen.
				super.onFailure(error, content);
				LogSystem.d(TAG, "getPersonInfo content =  " + content);
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}
		});
	}
	
	private void loadPersonalInfoFinish(PersonInfoResponse infoBean)
	{
		// The reply can arrive after the fragment has left its activity; without this check
		// getActivity().getContentResolver() below would be called on null.
		if (getActivity() == null) {
			return;
		}
		if (infoBean != null && infoBean.data != null && infoBean.data.length > 0) {
			// Only the first profile in the reply is used; the old row for this id is deleted
			// before the new one is added, so the stored row is replaced rather than added
			// alongside.
			mPersonInfo = infoBean.data[0];
			//数据库清除个人信息
			HappySQL.deleteData(getActivity().getContentResolver(), 
					BesideContract.PersonalInforDB.buildPersonalInfoUri(String.valueOf(mPersonid)), null, 0);
			HappySQL.addVO(getActivity().getContentResolver(), BesideContract.PersonalInforDB.CONTENT_URI, mPersonInfo);
			//跟新ui界面
			updatePersonInfo(mPersonInfo);
		} 

		// This check is separate from the data check above, so a reply with data and a non-200
		// status both updates the header and shows the toast.
		if (infoBean != null && infoBean.status != 200) {
			ToastUtils.showLongToast(mContext, ResourceIds.StringIds.toast_serverbad);
		}
	}

	@Override
	public void onUpdateData(int eventId, int flag, Object obj) {
		
	}

	@Override
	public void onReleaseListener() {
		
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// The cast makes attach fail at once when the host activity lacks the interface.
			fragmentListener = (FragmentListenerInterfaces) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement FragmentListener");
		}
	}

	@Override
	public void onClick(View v) {
		// Each button replaces beside_fragment_center with the fragment that
		// FragmentMgr.getFragment returns for its class.
		int id = v.getId();
		
		if (id == ResourceIds.Id.people_around_btn) {
			FragmentMgr.replace(ResourceIds.Id.beside_fragment_center, FragmentMgr.getFragment(BesidePeopleAroundFragment.class));
		} else if (id == ResourceIds.Id.group_around_btn) {
			FragmentMgr.replace(ResourceIds.Id.beside_fragment_center, FragmentMgr.getFragment(BesideGroupAroundFragment.class));
		} 
		
	}
	
}
