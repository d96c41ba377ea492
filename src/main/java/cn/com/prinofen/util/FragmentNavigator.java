/*
 * Static navigation helper with two routes: the raw methods drive the FragmentManager given to
 * setFragmentManager, and the layer methods forward to the MainViewFragment given to
 * setMainViewFragment. setFragmentManager must run before beginTransaction, the container form of
 * addFragment, removeFragment, hideFragment, showFragment's show path and the viewId form of
 * replaceFragment, since they call the manager without a null check; findFragmentByTag returns
 * null instead. Each layer method does nothing while no main view is set. beginTransaction and
 * commitTransaction share currentTransaction, so container adds made between them go into one
 * commit.
 */
package cn.com.prinofen.util;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;

import cn.com.prinofen.fragment.BaseFragment;
import cn.com.prinofen.fragment.MainViewFragment;

public class FragmentNavigator {

	private static FragmentManager fragmentManager;
	/**
	 * Non-null only between beginTransaction and commitTransaction; while set, the container form
	 * of addFragment adds into it instead of committing on its own.
	 */
	private static FragmentTransaction currentTransaction;
	private static MainViewFragment mainViewFragment;
	
	public static void setFragmentManager(FragmentManager fragmentManager) {
		FragmentNavigator.fragmentManager = fragmentManager;
	}


	/**
	 * Replaces any transaction still open without committing it, so adds already made to that
	 * transaction are not committed by commitTransaction.
	 */
	@SuppressLint("Recycle")
	public static FragmentTransaction beginTransaction() {
		currentTransaction = fragmentManager.beginTransaction();
		return currentTransaction;
	}

	/**
	 * commitAllowingStateLoss does not throw when the activity state is already saved; the field
	 * is cleared even when nothing was open.
	 */
	public static void commitTransaction() {
		if (currentTransaction != null) {
			currentTransaction.commitAllowingStateLoss();
		}
		currentTransaction = null;
	}

	/**
	 * The tag is the fragment's simple class name, for example "ChatFragment", so
	 * findFragmentByTag("ChatFragment") finds it, and two fragments of one class share a tag.
	 */
	public static void addFragment(int parentContainer , BaseFragment fragment) {
		Class<? extends BaseFragment> fragmentClass = fragment.getClass(); 
		// With no open batch, this opens, adds and commits a transaction at once and clears the
		// field again, so no later call commits it twice.
		if(currentTransaction == null){
			currentTransaction = beginTransaction();
			currentTransaction.add(parentContainer, fragment,fragmentClass.getSimpleName());
			currentTransaction.commitAllowingStateLoss();
			currentTransaction = null;
		}else{
			currentTransaction.add(parentContainer, fragment,
					fragmentClass.getSimpleName());
		}
	}
	/**
	 * Opens the fragment over the third level of the main view.
	 */
	public static void addFragment(BaseFragment fragment) {
		addFragmentToThirdLayout(fragment);
	}

	public static void removeFragment(Fragment fragment) {
		if (fragment != null) {
			FragmentTransaction ft = fragmentManager.beginTransaction();
			ft.remove(fragment);
			ft.commitAllowingStateLoss();
		}
	}
	public static void hideFragment(Fragment fragment) {
		if (fragment != null) {
			FragmentTransaction ft = fragmentManager.beginTransaction();
			ft.hide(fragment);
			ft.commitAllowingStateLoss();
		}
	}
	public static void showFragment(Fragment fragment) {
		// A fragment that is not added yet is opened over the fourth level of the main view.
		if (fragment instanceof BaseFragment && !fragment.isAdded()) {
			addFragmentToFourthLayout((BaseFragment) fragment);
			return;
		}
		if (fragment != null) {
			FragmentTransaction ft = fragmentManager.beginTransaction();
			ft.show(fragment);
			ft.commitAllowingStateLoss();
		}
	}

	public static Fragment findFragmentByTag(String tag) {
		if (fragmentManager == null) {
			return null;
		}
		return fragmentManager.findFragmentByTag(tag);
	}


	public static void replaceFragment(int viewId, Fragment fragment) {

		// Skipped when the same instance already fills the container; executePendingTransactions
		// runs the commit at once, so the new fragment is attached before this method returns.
		if (fragmentManager.findFragmentById(viewId) != fragment) {
			FragmentTransaction transaction = fragmentManager
					.beginTransaction();
			transaction.disallowAddToBackStack();
			transaction.replace(viewId, fragment);
			transaction.commitAllowingStateLoss();
			fragmentManager.executePendingTransactions();
			System.gc();
		}
	}

	/**
	 * Opens the fragment over the fourth level of the main view, in place of one of its class.
	 */
	public static void replaceFragment(BaseFragment fragment) {
		addFragmentToFourthLayout(fragment);
	}

	/**
	 * Until this is set, every layer method below is silently ignored.
	 */
	public static void setMainViewFragment(MainViewFragment mainView) {
		mainViewFragment = mainView;
	}


	public static void addFragmentToThirdLayout(BaseFragment fragment) {
		if (mainViewFragment != null) {
			mainViewFragment.addFragmentAtThirdLayout(fragment);
		}
	}
	
	
	public static void replaceFragmentAtThirdLayout(BaseFragment fragment){
		if(mainViewFragment != null)
		{
			mainViewFragment.replaceFragmentAtThirdLayout(fragment);
		}
	}
	

	public static void addFragmentToFourthLayout(BaseFragment fragment) {
		if (mainViewFragment != null) {
			mainViewFragment.addFragmentAtFourthLayout(fragment);
		}

	}


	public static void showSecondLayout() {
		if (mainViewFragment != null) {
			mainViewFragment.showSecondLayout();
		}
	}


	public static void removeAllFragments() {
		if (mainViewFragment != null) {
			mainViewFragment.removeAllFragment();
		}
	}


	public static void removeThirdTopFragment() {
		if (mainViewFragment != null) {
			mainViewFragment.removeThirdTopFragment();
		}

	}

	public static void removeFragmentFromMainView(BaseFragment fragment) {
		if (mainViewFragment != null) {
			mainViewFragment.removeFragment(fragment);
		}

	}


    public static void removeFourthTopFragment() {
		if (mainViewFragment != null) {
			mainViewFragment.removeFourthTopFragment();
		}
		
	}


	/**
	 * Forwards a fragment's creation, with its id, to the main view; onFragmentDestroy forwards
	 * the matching destruction.
	 */
	public static void onFragmentCreate(int id, BaseFragment baseFragment) {
		if (mainViewFragment != null) {
			mainViewFragment.onFragmentCreate(id,baseFragment);
		}
	}


	public static void onFragmentDestroy(int id, BaseFragment baseFragment) {
		if (mainViewFragment != null) {
			mainViewFragment.onFragmentDestroy(id, baseFragment);
		}
	}

}
