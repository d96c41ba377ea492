/*
 * Wraps the nearby-groups list in a container and relays the click listener and join updates to
 * it. The listener may be set before or after the view exists: it is stored, applied when the
 * inner fragment is created, and forwarded at once if one already exists.
 */
package cn.com.prinofen.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.com.prinofen.pad.R;

import com.obvalin.beside.pad.fragment.BesideGroupAroundFragment;

public class BesideGroupFragment extends BaseFragment {

	private BesideGroupAroundFragment.OnGroupClickListener mOnGroupClickListener;
	private BesideGroupAroundFragment mBesideGroupAroundFragment;

	@Override
	protected View onPrinofenCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		requestWindowNoTitle(true);
		View layout = inflater.inflate(R.layout.fragment_beside_content,
				container, false);
		// Each view creation builds a new inner fragment and swaps it into
		// beside_content_fragment, replacing any earlier one, so the stored listener is applied
		// again below.
		mBesideGroupAroundFragment = new BesideGroupAroundFragment();
		getFragmentManager()
				.beginTransaction()
				.replace(R.id.beside_content_fragment,
						mBesideGroupAroundFragment).commit();
		if (mOnGroupClickListener != null) {
			mBesideGroupAroundFragment
					.setOnGroupClickListener(mOnGroupClickListener);
		}
		return layout;
	}

	/**
	 * Works only after onPrinofenCreateView has created the inner fragment.
	 */
	public void joinGroupSuccess(String uri) {
		mBesideGroupAroundFragment.joinGroupSuccess(uri);
	}

	public void setOnGroupClickListener(BesideGroupAroundFragment.OnGroupClickListener listener) {
		mOnGroupClickListener = listener;
		if (mBesideGroupAroundFragment != null) {
			mBesideGroupAroundFragment.setOnGroupClickListener(listener);
		}
	}
}
