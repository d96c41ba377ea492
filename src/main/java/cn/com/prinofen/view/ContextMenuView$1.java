/*
 * Click listener for one entry of a ContextMenuView: the entry's value, a MenuItemHandler,
 * receives the entry's key and the menu's dialog.
 */
package cn.com.prinofen.view;

import android.view.View;

import java.util.Map;

class ContextMenuView$1 implements View.OnClickListener {
	final ContextMenuView this$0;
	final Map.Entry val$entry;

	ContextMenuView$1(ContextMenuView menuView,
			Map.Entry entry) {
		this$0 = menuView;
		val$entry = entry;
	}

	@Override
	public void onClick(View view) {
		((PrinofenConversationTitleRightContextView.MenuItemHandler) this.val$entry
				.getValue()).dismissMenu(
				(PrinofenConversationTitleRightContextView.MenuItemKey) this.val$entry
						.getKey(), this$0.menuDialog);
	}
}
