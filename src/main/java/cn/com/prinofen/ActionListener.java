package cn.com.prinofen;

import android.content.Intent;

/**
 * Receives the intents of the actions it is registered for with PrinofenService.
 */
public interface ActionListener {
	void onHandleAction(Intent intent);
}
