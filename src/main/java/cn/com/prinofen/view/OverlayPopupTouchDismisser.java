/*
 * Touch listener that closes an OverlayPopup when a touch is released, notifying the popup's
 * dismiss listener before dismissing.
 */
package cn.com.prinofen.view;

import android.view.MotionEvent;
import android.view.View;

class OverlayPopupTouchDismisser
  implements View.OnTouchListener
{
  final OverlayPopup popup;

  OverlayPopupTouchDismisser(OverlayPopup popup)
  {
    this.popup = popup;
  }

  @Override
  public boolean onTouch(View view, MotionEvent event)
  {
    if (event.getAction() == MotionEvent.ACTION_UP)
    {
      if (this.popup.listener != null)
        this.popup.listener.onDismiss();
      this.popup.dismiss();
      return true;
    }
    else
    {
      // Returning false for other actions, such as ACTION_DOWN, lets the view's own touch handling
      // run.
      return false;
    }
  }
}
