/*
 * An ImageView that handles its own clicks, built the same way by every constructor through init.
 * Each click starts the activity held by its ContextMenuView if one is set, shows that
 * controller's menu dialog placed against the view given to setTitleBar, then notifies an optional
 * ViewClickListener.
 */
package cn.com.prinofen.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import cn.com.prinofen.dialog.PopMenuDialog;

/**
 * 用于控制ContextMenu的ImageView
 *
 */
public class PrinofenConversationTitleRightContextView extends ImageView implements
		View.OnClickListener {

	private Context mContext;
	private ContextMenuView contextMenuControler; // contextMenu控制者
	private ViewClickListener mOnViewClickListener; // view同步的click监听
	private View mTitleBarView;

	public PrinofenConversationTitleRightContextView(Context context,
			AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public PrinofenConversationTitleRightContextView(Context context,
			AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public PrinofenConversationTitleRightContextView(Context context) {
		super(context);
		init(context);
	}

	/**
	 * The stored view is passed to the dialog's location setter on every click; until this is
	 * called, that argument is null.
	 */
	public void setTitleBar(View titleBar) {
		mTitleBarView = titleBar;
	}

	private void init(Context context) {
		mContext = context;
		contextMenuControler = new ContextMenuView(mContext);
		setOnClickListener(this);
	}


	/**
	 * The three checks are independent, so one click can start an activity, show the dialog and
	 * notify the listener.
	 */
	@Override
	public void onClick(View v) {
		if (contextMenuControler.intent != null) {
			mContext.startActivity(contextMenuControler.intent);
		}
		if (contextMenuControler.menuDialog != null) {
			contextMenuControler.menuDialog.setDialogLoaction(mTitleBarView);
			contextMenuControler.menuDialog.show();
			contextMenuControler.menuDialog.setCanceledOnTouchOutside(true);
		}
		if (mOnViewClickListener != null) {
			mOnViewClickListener.onViewClick(this);
		}
	}

	public static class PopMenuDismisser {
		/**
		 * The item argument is ignored; only the given menu is dismissed.
		 */
		public void dismissMenu(MenuItem2 item, PopMenuDialog menu) {
			menu.dismiss();
		}

	}

	public static class MenuItem2 {
	}

	/**
	 * 宿主view同步的点击事件
	 *
	 */
	public static interface ViewClickListener {
		public void onViewClick(View v);
	}
}
