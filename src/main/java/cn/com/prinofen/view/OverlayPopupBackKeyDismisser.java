/*
 * Key listener that closes an OverlayPopup on the back key, notifying the popup's dismiss listener
 * before calling dismiss.
 */
package cn.com.prinofen.view;

import android.view.KeyEvent;
import android.view.View;

class OverlayPopupBackKeyDismisser
  implements View.OnKeyListener
{
  final OverlayPopup popup;

  OverlayPopupBackKeyDismisser(OverlayPopup popup)
  {
    this.popup = popup;
  }

  @Override
  public boolean onKey(View view, int keyCode, KeyEvent event)
  {
    if (keyCode == KeyEvent.KEYCODE_BACK)
    {
      if (this.popup.listener != null)
        this.popup.listener.onDismiss();
      this.popup.dismiss();
      // Returning true consumes the back key; other keys return false so other handlers still get
      // them.
      return true;
    }
    return false;
  }
}
