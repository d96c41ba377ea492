/*
 * Tracks a view shown through a WindowManager. dismiss removes the view only when context, view
 * and manager are all set and the popup is showing. It then always clears the showing flag.
 */
package cn.com.prinofen.view;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;

public class OverlayPopup {

	
	private Context context;
	
	private WindowManager windowManager;
	
	private boolean showing;
	
	private View view;
	
	/**
	 * Package-private so the back-key and touch dismissers can notify it before they dismiss.
	 */
	DismissListener listener;
	
	public void dismiss(){
		
		if(this.context != null && this.view != null && this.windowManager != null &&  this.showing){
			this.windowManager.removeView(this.view);
		}
		
		this.showing = false;
	}
	
	public interface DismissListener{
		
		void onDismiss();
	}
}
