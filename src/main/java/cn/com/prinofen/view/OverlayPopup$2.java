package cn.com.prinofen.view;

import android.view.KeyEvent;
import android.view.View;

class OverlayPopup$2
  implements View.OnKeyListener
{
  final OverlayPopup this$0;

  OverlayPopup$2(OverlayPopup popup)
  {
    this$0 = popup;
  }

  /**
   * Only the back key closes the popup and is consumed; other keys return false and reach other
   * handlers.
   */
  @Override
  public boolean onKey(View view, int keyCode, KeyEvent event)
  {
    // 4 == KeyEvent.KEYCODE_BACK
    if (keyCode == 4)
    {
      if (this.this$0.listener != null)
        this.this$0.listener.onDismiss();
      this.this$0.dismiss();
      return true;
    }
    return false;
  }
}
