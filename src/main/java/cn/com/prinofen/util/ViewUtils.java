/*
 * Applies one visibility or enabled state to every view passed in, in order.
 */
package cn.com.prinofen.util;

import android.view.View;

public class ViewUtils {
	
	public static void setViewsVisibility(int visibility, View...views){
		for(View v : views){
			v.setVisibility(visibility);
		}
	}
	
	public static void setViewsEnabled(boolean enabled, View...views){
		for(View v : views){
			v.setEnabled(enabled);
		}
	}
	

}
