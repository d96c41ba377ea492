/*
 * Wraps the nearby-people list in a container and hands it the stored person-click listener,
 * whether that listener is set before or after the view is created.
 */
package cn.com.prinofen.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.com.prinofen.pad.R;

import com.obvalin.beside.pad.fragment.BesidePeopleAroundFragment;

public class BesidePeopleFragment extends BaseFragment {

	private BesidePeopleAroundFragment.OnPeopleClickListener mOnPeopleClickListener;
	private BesidePeopleAroundFragment mBesidePeopleAroundFragment;

	@Override
	protected View onPrinofenCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		requestWindowNoTitle(true);
		View layout = inflater.inflate(R.layout.fragment_beside_content,
				container, false);
		// Each view creation builds a fresh inner fragment, and the stored listener is applied to
		// it below, so the callback survives rebuilding the view.
		mBesidePeopleAroundFragment = new BesidePeopleAroundFragment();
		getFragmentManager()
				.beginTransaction()
				.replace(R.id.beside_content_fragment,
						mBesidePeopleAroundFragment).commit();
		if (mOnPeopleClickListener != null) {
			mBesidePeopleAroundFragment
					.setOnPeopleClickListener(mOnPeopleClickListener);
		}
		return layout;
	}

	public void setOnPeopleClickListener(BesidePeopleAroundFragment.OnPeopleClickListener listener) {
		mOnPeopleClickListener = listener;
		if (mBesidePeopleAroundFragment != null) {
			mBesidePeopleAroundFragment
					.setOnPeopleClickListener(mOnPeopleClickListener);
		}
	}
}
