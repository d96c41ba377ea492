package cn.com.prinofen.view;

import android.view.MotionEvent;
import android.view.View;

class OverlayPopup$1
  implements View.OnTouchListener
{
  final OverlayPopup this$0;

  OverlayPopup$1(OverlayPopup popup)
  {
    this$0 = popup;
  }

  /**
   * Only ACTION_UP closes the popup and consumes the event; other touch actions return false and
   * pass on.
   */
  @Override
  public boolean onTouch(View view, MotionEvent event)
  {
    // 1 == MotionEvent.ACTION_UP
    if (event.getAction() == 1)
    {
      // The listener is optional and is told before the view is removed.
      if (this.this$0.listener != null)
        this.this$0.listener.onDismiss();
      this.this$0.dismiss();
      return true;
    }
    else
    {
      return false;
    }
  }
}
