/*
 * Dismisses a popup window only when it is non-null and currently showing.
 */
package cn.com.prinofen.util;

import android.widget.PopupWindow;

public class PopupUtils {
    public static void dismissPopup(PopupWindow pop) {
        if (pop != null)
            if (pop.isShowing()) {
                pop.dismiss();
            }
    }
}
