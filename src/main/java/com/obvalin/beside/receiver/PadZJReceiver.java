/*
 * Declares a broadcast receiver and its action string constant, but its onReceive does nothing
 * with the intent it gets.
 */
package com.obvalin.beside.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class PadZJReceiver extends BroadcastReceiver {
    public static final String ZJ_ACTION = "cn.com.prinofen.zj";

    public PadZJReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
