/*
 * Keeps one instance per Fragment class in a static map and puts them into MainFragment's fragment
 * manager. A static pending transaction lets callers batch: beginTransaction opens it, add and
 * replace queue onto it, and commit applies and clears it. Without an open transaction, each add
 * or replace opens, applies and commits its own.
 */
package com.obvalin.beside.pad.fragment.base;

import android.app.Fragment;
import android.app.FragmentTransaction;

import com.obvalin.beside.pad.fragment.MainFragment;
import com.obvalin.beside.utils.log.LogSystem;

import java.util.HashMap;
import java.util.Map;

/**
 * MainFragment中各页面的管理: 每个页面类只建一个实例, 在MainFragment的容器中添加或替换.
 * beginTransaction与commit之间的add/replace合成一次提交; 单独的replace立即提交.
 */
public class FragmentMgr {

	private static final String TAG = "FragmentMgr";

	/**
	 * Filled by add, replace and getFragment, so a later getFragment for the same class returns
	 * that exact instance; a new instance of the same class overwrites the old entry.
	 */
	private static final Map<Class<? extends Fragment>, Fragment> sFragments = new HashMap<Class<? extends Fragment>, Fragment>();

	private static FragmentTransaction sTransaction;

	public static void beginTransaction() {
		if (sTransaction == null) {
			sTransaction = MainFragment.getMainFragment().getFragmentManager().beginTransaction();
		}
	}

	public static void commit() {
		if (sTransaction != null) {
			sTransaction.commit();
			sTransaction = null;
		}
	}

	public static void add(int containerId, Fragment fragment) {
		sFragments.put(fragment.getClass(), fragment);
		// Only a call that opened its own transaction commits it; inside a batch nothing is
		// applied until commit() runs.
		boolean single = sTransaction == null;
		beginTransaction();
		sTransaction.add(containerId, fragment);
		if (single) {
			commit();
		}
	}

	public static void replace(int containerId, Fragment fragment) {
		if (fragment == null) {
			return;
		}
		sFragments.put(fragment.getClass(), fragment);
		boolean single = sTransaction == null;
		beginTransaction();
		sTransaction.replace(containerId, fragment);
		if (single) {
			commit();
		}
	}

	/**
	 * 该类已有的页面, 没有时新建一个.
	 */
	public static Fragment getFragment(Class<? extends Fragment> clazz) {
		Fragment fragment = sFragments.get(clazz);
		if (fragment == null) {
			try {
				// Needs a no-arg constructor; if creating fails, the error is logged, nothing is
				// cached and null is returned.
				fragment = clazz.newInstance();
				sFragments.put(clazz, fragment);
			} catch (Exception e) {
				LogSystem.e(TAG, "getFragment " + clazz.getName(), e);
			}
		}
		return fragment;
	}
}
