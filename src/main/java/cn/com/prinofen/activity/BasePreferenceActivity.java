/*
 * Base for preference screens; it replaces PreferenceActivity's default layout with
 * activity_base_preference right after creation.
 */
package cn.com.prinofen.activity;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import cn.com.prinofen.pad.R;

/**
 * PreferenceActivity类的基类
 */

public class BasePreferenceActivity extends PreferenceActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_base_preference);
	}
	
}
