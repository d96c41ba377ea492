/*
 * Shows the Caiyun favorites stored in a local content provider as a pull-to-refresh list, and
 * lets the user copy, delete or forward an item. Paging requests go out as action intents. A
 * broadcast receiver turns their results into messages for a weakly held handler, which requeries
 * the provider through an AsyncQueryHandler and swaps the cursor into the adapter. A long press
 * stores the chosen row's fields in instance fields, which the bubble menu and the later selection
 * callbacks read. Forwarding opens a selection fragment, and its confirm callback builds a text or
 * image transpond intent and opens the target conversation.
 */
package cn.com.prinofen.fragment;

import android.app.Activity;
import android.content.AsyncQueryHandler;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.ClipboardManager;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.prinofen.App;
import cn.com.prinofen.AccountInfo;
import cn.com.prinofen.PrinofenLog;
import cn.com.prinofen.adapter.CaiyunFavoriteListAdapter;
import cn.com.prinofen.bean.ClusterGroupItem;
import cn.com.prinofen.bean.CommunicationItem;
import cn.com.prinofen.bean.ContactsItem;
import cn.com.prinofen.bean.DiscussionGroupItem;
import cn.com.prinofen.codec.io.FileDigest;
import cn.com.prinofen.dialog.ProgressDialogF;
import cn.com.prinofen.dialog.ToastHelper;
import cn.com.prinofen.model.ContactInfo;
import cn.com.prinofen.pad.R;
import cn.com.prinofen.protocol.http.GetCaiyunInfo;
import cn.com.prinofen.store.PrinofenProviderUris;
import cn.com.prinofen.store.StoreConfig.UserConfig;
import cn.com.prinofen.util.EmotionParser;
import cn.com.prinofen.util.FontUtils;
import cn.com.prinofen.util.FragmentNavigator;
import cn.com.prinofen.util.HtmlUrlUtils;
import cn.com.prinofen.util.MemoryLogger;
import cn.com.prinofen.util.NetworkUtil;
import cn.com.prinofen.util.ObjectXmlUtils;
import cn.com.prinofen.utils.popwindowutils.BubbleContextMenu;
import cn.com.prinofen.utils.popwindowutils.BubblePopupWindow;
import cn.com.prinofen.utils.popwindowutils.ContextMenuBuilder;
import cn.com.prinofen.view.PullDownRefreshListView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Registers itself on the list in initWidget as the scroll, refresh, touch, item-click and
 * long-click listener, and sets itself as the selection fragment's target when forwarding.
 */
public class CaiyunFavoriteListFragment extends BaseFragment
		implements View.OnTouchListener, android.widget.AbsListView.OnScrollListener, android.widget.AdapterView.OnItemClickListener, android.widget.AdapterView.OnItemLongClickListener, cn.com.prinofen.fragment.CommunicationItemSelectFragment.OnCommunicationItemSelectedListener, PullDownRefreshListView.OnRefreshListener
{

	// <editor-fold defaultstate="collapsed">
	// 内部类
    private class QueryHandler extends AsyncQueryHandler {

        /**
         * The row count drives paging: a count that is not a multiple of pageSize means the last
         * page came back short, so hasmore turns false. For example, 45 rows give 45 % 20 = 5 and
         * stop further loads, while 40 rows leave hasmore as it was.
         */
        @Override
        protected void onQueryComplete(int i, Object obj, Cursor cursor) {
            if (cursor != null) {
                databaseCount = cursor.getCount();
                if (databaseCount % pageSize != 0) {
                    hasmore = false;
                }
            }
            // Once onDestroy has dropped the adapter, the new cursor has no owner and is closed
            // here. Otherwise the adapter takes it and the loading footer is removed after 300 ms.
            if (mCaiyunFavoriteAdapter != null) {
                mCaiyunFavoriteAdapter.changeCursor(cursor);
                removeHandler.sendEmptyMessageDelayed(0, 300L);
            } else if (cursor != null) {
                cursor.close();
            }
            super.onQueryComplete(i, obj, cursor);
        }

        public QueryHandler(Context context) {
            super(context.getContentResolver());
        }
    }
	
	/**
	 * Clears the menu reference when the bubble closes, so the field holds a popup only while one
	 * is showing.
	 */
	class MenuDismissListener
		implements BubblePopupWindow.OnDismissListener
	{
		@Override
		public void onDismiss()
		{
			bubbleContextMenu = null;
		}
	}
	
	// </editor-fold>
	
	//------------------------------------常量-----------------------------------
	// <editor-fold defaultstate="collapsed">

	protected static final String TAG = "CaiyunFavoriteListActivity";
	/**
	 * Codes for the what field of messages that dealCaiyunHandler switches on.
	 */
	private static final int UPLOD_MORE_DATA = 0;
    private static final int CHECK_CAIYUN_LIST_SUCCEED = 1;
    private static final int CHECK_CAIYUN_LIST_FAILED = 2;
    private static final int CHECK_CAIYUN_LIST_EMPTY = 3;
    private static final int CHECK_CAIYUN_LIST_TIME_OUT = 4;
    private static final int NO_MORE_DATA = 5;
    /**
     * The first request and each refresh ask for items 1 to 20; each later load asks for pageSize
     * more than the current row count.
     */
    private final int pageSize = 20;
    private final boolean refreshFlag = true;
    
	private static final int SEND_FORWARD_MSG_REQUEST_CODE = 23;
	
	// </editor-fold>

	//------------------------------------变量-----------------------------------
	// <editor-fold defaultstate="collapsed">
	
	private Context mContext;
	/**
	 * Set true after each successful fetch and false when a query returns a count that is not a
	 * multiple of pageSize; it gates loading more on scroll.
	 */
	public boolean hasmore = true;
	private View moreView;
	private BroadcastReceiver mReceiver;
	private IntentFilter mIntentFilter;
	private CaiyunFavoriteListAdapter mCaiyunFavoriteAdapter;
    /**
     * Runs provider queries off the main thread. It is created in initWidget, so
     * startQueryCaiyunStore must not run before that.
     */
    private CaiyunFavoriteListFragment.QueryHandler myCaiyunHandler;
    private Cursor caiyunFavoriteCursor;
    public PullDownRefreshListView mCaiyunFavoriteListView;
    ProgressDialogF progressDialog;
    /**
     * Hold the last long-pressed row. The menu actions read them, and so do the forward callbacks,
     * which run only after the selection fragment returns.
     */
    private String content, text_content1, myId, msgID;
    /**
     * databaseCount is the row count of the latest query; messageSubType selects text or image
     * handling through getMessageType.
     */
    private int databaseCount, messageSubType;
    private int oldCount;
    /**
     * lastVisibleItem is true while the list's last item is on screen; isLoading blocks a second
     * load until the receiver reports a result.
     */
    private boolean lastVisibleItem, isLoading;
    /**
     * Filled in by checkCaiyunInfoById for an image forward: mBigImagePath is the file path placed
     * in the image transpond intent, and bigImageSize is its byte length.
     */
    private String mCaiyunImageDownloadUrl;
    private String mBigImagePath;
    private int bigImageSize;
	private BubblePopupWindow bubbleContextMenu;
	
	// </editor-fold>
	
	//------------------------------------方法-----------------------------------
	// <editor-fold defaultstate="collapsed">
	
    private boolean hasFooter = false;
    
    /**
     * Receives the receiver's result codes. The static class holds the fragment only weakly, so a
     * pending message does not keep a dead fragment reachable, and it is dropped once the fragment
     * is collected.
     */
    private final Handler handler = new FragmentMessageHandler(this);
    private static class FragmentMessageHandler extends Handler {

        private final WeakReference<CaiyunFavoriteListFragment> fragmentRef;

        public FragmentMessageHandler(CaiyunFavoriteListFragment fr) {
            super();
            fragmentRef = new WeakReference<CaiyunFavoriteListFragment>(fr);
        }
        
        @Override
        public void handleMessage(Message msg) {
            
            CaiyunFavoriteListFragment fr = fragmentRef.get();
            
            if (fr != null) {
                fr.dealCaiyunHandler(msg.what);
            }
        }
    };
    
	/**
	 * Every result except NO_MORE_DATA dismisses the progress dialog and ends the pull-down
	 * refresh. Failure, empty and time-out also show a toast and remove the footer after 300 ms.
	 */
	private void dealCaiyunHandler(final int i)
	{
		switch (i) {
			// hasmore is reset before requerying, so the new row count decides paging afresh.
			case CHECK_CAIYUN_LIST_SUCCEED://刷新请求数据完成 	
				hasmore = true;
				startQueryCaiyunStore();
				progressDialog.dismiss();
				mCaiyunFavoriteListView.onRefreshComplete();
				break;

			case CHECK_CAIYUN_LIST_FAILED:// 请求数据失败
				progressDialog.dismiss();
				mCaiyunFavoriteListView.onRefreshComplete();
				removeHandler.sendEmptyMessageDelayed(0, 300L);
				ToastHelper.makeText(mContext, getString(R.string.caiyun_favorite_list_getdatafail), Toast.LENGTH_LONG).show();
				break;

			case CHECK_CAIYUN_LIST_EMPTY:// 无数据
				progressDialog.dismiss();
				mCaiyunFavoriteListView.onRefreshComplete();
				removeHandler.sendEmptyMessageDelayed(0, 300L);
				ToastHelper.makeText(mContext, getString(R.string.caiyun_favorite_list_nodata), Toast.LENGTH_LONG).show();
				break;

			case CHECK_CAIYUN_LIST_TIME_OUT:// 超时失败
				progressDialog.dismiss();
				mCaiyunFavoriteListView.onRefreshComplete();
				removeHandler.sendEmptyMessageDelayed(0, 300L);
				ToastHelper.makeText(mContext, getString(R.string.caiyun_favorite_list_nonetwork), Toast.LENGTH_LONG).show();
				break;

			// Same as success, but it also schedules footer removal itself; on success that is
			// left to the query completion.
			case UPLOD_MORE_DATA:
				hasmore = true;
				startQueryCaiyunStore();
				progressDialog.dismiss();
				mCaiyunFavoriteListView.onRefreshComplete();
				removeHandler.sendEmptyMessageDelayed(0, 300L);
				break;

			// Turns paging off without touching the dialog or the refresh state.
			case NO_MORE_DATA:
				hasmore = false;
				ToastHelper.makeText(mContext, getString(R.string.caiyun_favorite_list_nomoredata), Toast.LENGTH_SHORT).show();
				removeHandler.sendEmptyMessageDelayed(0, 800L);
				break;
		}
	}
	
	/**
	 * hasFooter keeps removeFooterView from running twice for one footer, and clearing it lets the
	 * next load add the footer again.
	 */
	private final Handler removeHandler = new Handler(){
		@Override
		public void handleMessage(Message message){
			if(hasFooter){
				hasFooter = false;
				mCaiyunFavoriteListView.removeFooterView(moreView);
			}
		}
	};
	
	/**
	 * initAction must run before registerReceiver, which would otherwise get a null receiver.
	 * initWidget must come first, because the handlers use the dialog, list and query handler it
	 * creates. The first page is requested as items 1 to 20; with no network, the dialog shown by
	 * initWidget is dismissed and nothing is requested.
	 */
	@Override
	protected View onPrinofenCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		View view = inflater.inflate(R.layout.activity_caiyun_favorite_list, container, false);
		mContext = getActivity();
		setBackgroundResource(R.drawable.activity_information_bg);
		initWidget(view);
		updateTitleUI();
		initAction();
		mContext.registerReceiver(mReceiver, mIntentFilter);
		if (!NetworkUtil.isNetworkAvailable(mContext)) {
			progressDialog.dismiss();
			ToastHelper.makeText(mContext, getString(R.string.caiyun_favorite_list_nonetwork), Toast.LENGTH_LONG).show();
		} else {
			Intent queryIntent = new Intent("cn.com.prinofen.logic.CaiyunLogic.ACTION_CHECK_CAIYUN_LIST");
			queryIntent.putExtra("cn.com.prinofen.logic.CaiyunLogic.EXTRA_CHECK_CAIYUN_LIST_BNUM", 1);
			queryIntent.putExtra("cn.com.prinofen.logic.CaiyunLogic.EXTRA_CHECK_CAIYUN_LIST_ENUM", 20);
			sendAction(queryIntent);
		}
		
		return view;
	}

	/**
	 * Filter and receiver are built lazily, so a second call keeps the same ones. Every result
	 * clears isLoading before posting its code, and a time-out is posted 3000 ms late. After each
	 * of the four actions the receiver also starts the retry-to-send service intent.
	 */
	private void initAction() {
		if (mIntentFilter == null) {
			// 添加要监听的action
			mIntentFilter = new IntentFilter();
			mIntentFilter.addAction("cn.com.prinofen.logic.CaiyunLogic.ACTION_CHECK_CAIYUN_LIST_SUCCEED");
			mIntentFilter.addAction("cn.com.prinofen.logic.CaiyunLogic.ACTION_CHECK_CAIYUN_LIST_EMPTY");
			mIntentFilter.addAction("cn.com.prinofen.logic.CaiyunLogic.ACTION_CHECK_CAIYUN_LIST_FAILED");
			mIntentFilter.addAction("cn.com.prinofen.logic.CaiyunLogic.ACTION_CHECK_CAIYUN_LIST_TIME_OUT");
		}
		if (mReceiver == null) {
			mReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					String action = intent.getAction();
					isLoading = false;
					if ("cn.com.prinofen.logic.CaiyunLogic.ACTION_CHECK_CAIYUN_LIST_SUCCEED".equals(action)) {
						handler.sendEmptyMessage(CHECK_CAIYUN_LIST_SUCCEED);
					} else if ("cn.com.prinofen.logic.CaiyunLogic.ACTION_CHECK_CAIYUN_LIST_FAILED".equals(action)) {
						handler.sendEmptyMessage(CHECK_CAIYUN_LIST_FAILED);
					} else if ("cn.com.prinofen.logic.CaiyunLogic.ACTION_CHECK_CAIYUN_LIST_EMPTY".equals(action)) {
						handler.sendEmptyMessage(CHECK_CAIYUN_LIST_EMPTY);
					} else if ("cn.com.prinofen.logic.CaiyunLogic.ACTION_CHECK_CAIYUN_LIST_TIME_OUT".equals(action)) {
						handler.sendEmptyMessageDelayed(CHECK_CAIYUN_LIST_TIME_OUT, 3000);
					}
					Intent intent2 = new Intent("cn.com.prinofen.logic.CaiyunLogic.ACTION_RETRY_TO_SEND");
					App.getInstance().startAppService(intent2);
				}
			};
		}
	}

	/**
	 * Selects rows with caiyun_flag 1, newest caiyun_create_date first. The result arrives in
	 * QueryHandler.onQueryComplete.
	 */
	private void startQueryCaiyunStore() {

		Uri caiyunMsgUri = PrinofenProviderUris.caiyunMsgUri;
		String selection = "caiyun_flag=?";
		String[] selectionArgs = new String[] { "1" };
		String orderBy = "caiyun_create_date DESC";
		myCaiyunHandler.startQuery(0, null, caiyunMsgUri, null, selection, selectionArgs, orderBy);
	}


	/**
	 * The progress dialog is shown here, before any request, and is dismissed by dealCaiyunHandler
	 * or by the no-network branch. The footer view is inflated once and reused by every load.
	 */
	private void initWidget(View parentView) {
		
		progressDialog = new ProgressDialogF(mContext);
		progressDialog.setMessage(R.string.progress_loading_waiting);
		// Returning false leaves every key event to the dialog's default handling.
		progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				return false;
			}
		});
		progressDialog.show();

		mCaiyunFavoriteListView = (PullDownRefreshListView)parentView.findViewById(R.id.caiyunFavoriteListListView);

		mCaiyunFavoriteListView.setOnScrollListener(this);
		mCaiyunFavoriteListView.setonRefreshListener(this);
		mCaiyunFavoriteListView.setOnTouchListener(this);
		mCaiyunFavoriteListView.setOnItemClickListener(this);
		mCaiyunFavoriteListView.setOnItemLongClickListener(this);
		myCaiyunHandler = new QueryHandler(mContext);
		// 注册上拉加载更多View
		moreView = getActivity().getLayoutInflater().inflate(R.layout.item_caiyun_activity_load_more, null);

		initFavoriteAdapter();
	}
	
	//监听触摸事件
    private final PointF downPoint = new PointF();
	private final PointF upPoint = new PointF();
	
	/**
	 * Records the raw screen coordinates of each press and release without consuming the event.
	 * downPoint anchors the long-press menu, and the vertical distance between the two points
	 * drives the no-more-data toast.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		
		if(event.getAction() == MotionEvent.ACTION_DOWN){
			downPoint.x = event.getRawX();
			downPoint.y = event.getRawY();
		}else if(event.getAction() == MotionEvent.ACTION_UP){
			upPoint.x = event.getRawX();
			upPoint.y = event.getRawY();
		}
		return false;
	}

	//用于消除点击长按消息时对消息中待点击文本内容的影响
	protected void cancelSpanClick(View v) {

		// A cancel event at 0,0 ends the pressed gesture on the item view; the event is recycled
		// after dispatch.
		MotionEvent evt = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, 0f, 0f, 0);
		v.dispatchTouchEvent(evt);
		evt.recycle();

	}	

	private void updateTitleUI() {
		setTitle(R.string.caiyun_favorite_list_title);
		setTitleDrawable(null);
		setLeftTitleEnable(false);
	}

	
	/**
	 * The adapter starts with caiyunFavoriteCursor, which this class never assigns. Rows appear
	 * once a query completes and changeCursor hands in a cursor.
	 */
	private void initFavoriteAdapter(){
		mCaiyunFavoriteAdapter = new CaiyunFavoriteListAdapter(mContext, caiyunFavoriteCursor, new View.OnClickListener() {
			@Override
			public void onClick(View view) {

			}
		});
		mCaiyunFavoriteListView.setAdapter(mCaiyunFavoriteAdapter);
	}

	protected void copyContent(String content){
		ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
		clipboard.setText(content);
	}

	//响应列表滚动事件
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
		// When the list goes idle at the bottom with no more pages, the toast shows only if the
		// finger moved up more than 200 pixels between press and release. For example, down at y
		// 900 and up at y 650 gives 250.
		switch(scrollState){
			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:

				if (!hasmore && lastVisibleItem && !isLoading) {
					if((downPoint.y - upPoint.y) > 200) {
					ToastHelper.makeText(mContext, getString(R.string.caiyun_favorite_list_nomoredata), Toast.LENGTH_SHORT).show();
				}
				}

				break;

			case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
				//滑动到底部时加载更多
				if(hasmore && lastVisibleItem && !isLoading) {
					// A touch scroll at the bottom starts the next page: isLoading blocks repeats
					// until the receiver answers, and the footer is added once. With 40 rows
					// cached, the request asks for BNUM 40 to ENUM 60 and passes 40 as the old
					// count.
					isLoading = true;
					if(!hasFooter){//listview没有FooterView
						mCaiyunFavoriteListView.addFooterView(moreView);
						hasFooter = true;
					}

					oldCount = databaseCount;
					Intent intent = new Intent("cn.com.prinofen.logic.CaiyunLogic.ACTION_CHECK_CAIYUN_LIST");
					intent.putExtra("cn.com.prinofen.logic.CaiyunLogic.EXTRA_CHECK_CAIYUN_LIST_BNUM", oldCount);
					intent.putExtra("cn.com.prinofen.logic.CaiyunLogic.EXTRA_CHECK_CAIYUN_LIST_ENUM", databaseCount+pageSize);
					intent.putExtra("cn.com.prinofen.logic.CaiyunLogic.EXTRA_CHECK_CAIYUN_LIST_OLD_COUNT", oldCount);
					sendAction(intent);
				}

				break;

		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// For example, first visible 15 plus 6 visible equals a total of 21, so the bottom counts
		// as reached.
		if((firstVisibleItem + visibleItemCount) == totalItemCount) {
			lastVisibleItem = true;
		}else {
			lastVisibleItem = false;
		}
	}

	/**
	 * Closing the cursor and nulling the adapter makes any query still running close its own
	 * cursor in onQueryComplete. Unregistering is wrapped in try, so a failure only logs. Pending
	 * messages on handler are dropped before super.onDestroy.
	 */
	@Override
	public void onDestroy(){
		if(mCaiyunFavoriteAdapter != null){
			mCaiyunFavoriteAdapter.closeCursor();
			mCaiyunFavoriteAdapter = null;	
		}
		if(mReceiver != null){
			try {	
				mContext.unregisterReceiver(mReceiver);
				mReceiver = null;
			} catch (Exception e) {
				PrinofenLog.logError(TAG, e.getMessage());
			}
		}
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
		if(MemoryLogger.enabled){
			MemoryLogger.logAllMemory("CaiyunFavoriteListActivity-->onDestroy");
		}
	}
	
	//自定义Toast
	public static void showCaiyunToast(Activity activity, int caiyun_layout_string_id) {
		// Inflates a custom toast layout, sets the string resource as its text and shows it for
		// the short duration, centred vertically and moved 250 pixels down.
		LayoutInflater inflater = activity.getLayoutInflater();
		View viewLayout = inflater.inflate(R.layout.toast_caiyun, (ViewGroup) activity.findViewById(R.id.toast_caiyun_root));
		TextView textView = (TextView) viewLayout.findViewById(R.id.text);
		textView.setText(caiyun_layout_string_id);
		Toast toast = new Toast(activity);
		toast.setGravity(Gravity.CENTER_VERTICAL, 0, 250);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(viewLayout);
		toast.show();
	}

	/**
	 * The adapter position includes header rows, so the header count is subtracted to reach the
	 * cursor row; if the move fails, the fields keep the previous row's values. Sub types 111 and
	 * 112, the image types in getMessageType, get forward and delete only, while other types also
	 * get copy. The menu opens at the recorded press point, and the item's pressed state is
	 * cancelled afterwards.
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		//长按ListItem转发消息
		Cursor curosr = mCaiyunFavoriteAdapter.getCursor();
		if(curosr != null && curosr.moveToPosition(arg2 - mCaiyunFavoriteListView.getHeaderViewsCount())){
			content = curosr.getString(curosr.getColumnIndex("content"));
			text_content1 = curosr.getString(curosr.getColumnIndex("text_content"));
			messageSubType =curosr.getInt(curosr.getColumnIndex("message_sub_type"));
			myId = curosr.getString(curosr.getColumnIndex("_id"));
			msgID = curosr.getString(curosr.getColumnIndex("msg_id"));
		}
		
		//消息长按操作
		ContextMenuBuilder contextMenu = new ContextMenuBuilder();
		contextMenu.addItem(R.id.forward_msg, getString(R.string.activity_bulksms_dialog_forward));
		if (messageSubType == 111 || messageSubType == 112) {
			contextMenu.addItem(R.id.del_msg, getString(R.string.activity_contact_info_delete_msg));
		} else {
			contextMenu.addItem(R.id.cpy_msg, getString(R.string.activity_conversation_copy_msg));
			contextMenu.addItem(R.id.del_msg, getString(R.string.activity_contact_info_delete_msg));
		}

		View.OnClickListener contextMenuClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
					// The choice comes back through a confirm callback with request code 23. For
					// an image, the big-image path is derived from the stored content and resolved
					// while the user is still choosing.
					case R.id.forward_msg:
						
						Bundle args = new Bundle();
						args.putInt(CommunicationItemSelectFragment.ARGS_TYPE, 5);
						CommunicationItemSelectFragment fragment = new CommunicationItemSelectFragment();
				        fragment.setArguments(args);
				        fragment.setTargetFragment(CaiyunFavoriteListFragment.this, SEND_FORWARD_MSG_REQUEST_CODE);
				        FragmentNavigator.addFragmentToThirdLayout(fragment);

						if(getMessageType(messageSubType) == 2){
							mBigImagePath = GetCaiyunInfo.small2bigImagePath(content);
							if (!TextUtils.isEmpty(mBigImagePath)) {
								checkCaiyunInfoById(msgID);
							}
						}
						break;
					case R.id.cpy_msg:
						// Copies content followed by text_content1 when the latter is non-empty;
						// for example, "hi" and " there" give "hi there".
						if(content != null){
							if(text_content1 != null && !text_content1.equals("")){
								copyContent(content+text_content1);
							}else{
								copyContent(content);
							}
						}
						break;
					// Marks the row with caiyun_flag 2 rather than deleting it; since the list
					// query selects flag 1 only, the row no longer matches. The server delete
					// request is sent whether the local update succeeded, matched nothing or
					// threw.
					case R.id.del_msg:
						try{		
							ContentValues cv = new ContentValues();
							cv.put("caiyun_flag", String.valueOf(2));
							int updatedRows = mContext.getContentResolver().update(PrinofenProviderUris.caiyunMsgUri, cv,"_id= ? ", new String[] { myId });
							if(updatedRows > 0){// 删除成功
								ToastHelper.makeText(getActivity(), getString(R.string.caiyun_favorite_list_delete), Toast.LENGTH_SHORT).show();
							}
						}catch (Exception e) {
							PrinofenLog.logError(TAG, e.getMessage());
						}
						//发送删除彩云消息的请求
		                Intent intent = new Intent("cn.com.prinofen.logic.CaiyunLogic.ACTION_DELETE_FROM_CAIYUN");
		                ArrayList<String> ids = new ArrayList<String>();
		                ids.add(msgID);
		                intent.putStringArrayListExtra("cn.com.prinofen.logic.CaiyunLogic.EXTRA_DELETE_FROM_CAIYUN_MSG_IDS", ids);
		                sendAction(intent);
						break;
				}
			}
		};
		bubbleContextMenu = BubbleContextMenu.showAtLocation(arg1, (int)downPoint.x, (int)downPoint.y, contextMenu, contextMenuClickListener);
		bubbleContextMenu.setOnDismissListener(new MenuDismissListener());
		cancelSpanClick(arg1);
		return true;
	}

	//点击事件
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	// </editor-fold>

	@Override
	public void onRefresh() {
		//刷新操作
		if(!NetworkUtil.isNetworkAvailable(mContext)){
			// With no network the pull-down state ends at once; otherwise it ends when
			// dealCaiyunHandler handles the result.
			mCaiyunFavoriteListView.onRefreshComplete();
			ToastHelper.makeText(mContext, getString(R.string.caiyun_favorite_list_nonetwork), Toast.LENGTH_LONG).show();

		}else{
			Intent queryIntent = new Intent("cn.com.prinofen.logic.CaiyunLogic.ACTION_CHECK_CAIYUN_LIST");
			queryIntent.putExtra("cn.com.prinofen.logic.CaiyunLogic.EXTRA_CHECK_CAIYUN_LIST_BNUM", 1);
			queryIntent.putExtra("cn.com.prinofen.logic.CaiyunLogic.EXTRA_CHECK_CAIYUN_LIST_ENUM", 20);
			sendAction(queryIntent);
		}

	}


	/**
	 * Forwards the long-pressed item to the first chosen contact only, then replaces the third
	 * layout with that contact's conversation. If the selection is empty, the method returns right
	 * after the selection fragment is removed.
	 */
	public void onCheckedContactsConfirm(CommunicationItemSelectFragment fragment, int requestCode, ArrayList<ContactInfo> datasList, Bundle checkedArray) {
		FragmentNavigator.removeFragmentFromMainView(fragment);
		switch (requestCode) {
			case SEND_FORWARD_MSG_REQUEST_CODE:
				int msgType = getMessageType(messageSubType);
				if (datasList == null || datasList.isEmpty()) {
					return;
				}
				ContactInfo contact = datasList.get(0);
				if (TextUtils.isEmpty(content)) {
					ToastHelper.makeText(mContext, getString(R.string.caiyun_favorite_list_msgempty),Toast.LENGTH_LONG).show();
				} else {
					Intent transpondIntent = new Intent();
					boolean isoffline = false;
					// For text, text_content1 is appended and showText unescapes the result and
					// adds a trailing space. The emoticon form is then taken, before the font tag
					// is wrapped round content; the font comes from the conversation_fonts
					// setting, 0 if unset. A null emoticon form falls back to the font-tagged
					// content.
					if (msgType == 1) {
						if (!TextUtils.isEmpty(text_content1)) {
							content = content + text_content1;
						}  
						showText(content);
						String showContent = EmotionParser.getInstance(getActivity()).formatEmoticonText(content);
						String fontName = FontUtils.getFontName(UserConfig.getInt("conversation_fonts", 0));
						content = FontUtils.buildFontTag(fontName, content);
						transpondIntent.putExtra("cn.com.prinofen.logic.BaseMessageLogic.EXTRA_MSG_CONTENT", content);
						if (showContent == null) {
							transpondIntent.putExtra("cn.com.prinofen.logic.BaseMessageLogic.EXTRA_MSG_FORMAT_CONTENT", content);
						} else {
							transpondIntent.putExtra("cn.com.prinofen.logic.BaseMessageLogic.EXTRA_MSG_FORMAT_CONTENT", showContent);
						}
						transpondIntent.putExtra("cn.com.prinofen.logic.MessageLogic.MESSAGE_CONTENT_TYPE", 1);
						transpondIntent.putExtra("foward_from_caiyun", true);
						transpondIntent.putExtra("cn.com.prinofen.logic.MessageLogic.EXTRA_MESSAGE_CONTENT_TYPE", "text/plain");
						transpondIntent.putExtra("cn.com.prinofen.logic.IS_NEED_RESEND", false);
						isoffline = false;
					} else if (msgType == 2) {
						// 构造图片消息
						String imagePath;
						// A path set by checkCaiyunInfoById wins; otherwise it is derived from
						// content. The file name is the text after the last slash, so a/b/c.jpg
						// gives c.jpg, and a path with no slash is kept whole. The size is
						// bigImageSize as last set.
						if (mBigImagePath != null) {
							imagePath = mBigImagePath;
						} else {
							imagePath = GetCaiyunInfo.small2bigImagePath(content);
						}

						File imageFile = new File(imagePath);
						String md5 = FileDigest.getFileDigest(imageFile);
						String size = String.valueOf(bigImageSize);
						String contentImg = ObjectXmlUtils.buildObjectXml("IMG", md5, null, imagePath.substring(imagePath.lastIndexOf("/") + 1,imagePath.length()), size, null, null, getString(R.string.send_pic_default),null, null, null, null, null, null);
						transpondIntent.putExtra("cn.com.prinofen.logic.BaseMessageLogic.EXTRA_MSG_CONTENT", mBigImagePath);
						transpondIntent.putExtra("cn.com.prinofen.logic.BaseMessageLogic.EXTRA_MSG_FORMAT_CONTENT", contentImg);
						transpondIntent.putExtra("cn.com.prinofen.logic.MessageLogic.MESSAGE_CONTENT_TYPE", 2);
						transpondIntent.putExtra("cn.com.prinofen.logic.MessageLogic.EXTRA_MESSAGE_CONTENT_TYPE", "text/pic");
						transpondIntent.putExtra("cn.com.prinofen.logic.MessageLogic.EXTRA_IMAGE_PATH", mBigImagePath);
						transpondIntent.putExtra("foward_from_caiyun", true);
						transpondIntent.putExtra("cn.com.prinofen.logic.IS_NEED_RESEND", true);
						// With isoffline true, setRelayActionAndEvent chooses a send action
						// instead of a transpond action.
						isoffline = true;
					}
					ConversationFragment frag = new ConversationFragment();
					Bundle args = new Bundle();
					// setRelayActionAndEvent writes its own message event first, and
					// transpondPrinofenMessage then overwrites it with the event passed here, so the
					// argument wins.
					transpondPrinofenMessage(transpondIntent, contact.getUserId()+"", contact.getUri(), "ForceOfflineMsg", isoffline);
					String conversationTarget = contact.getUserId()+"";
					args.putString("cn.com.prinofen.logic.BaseMessageLogic.CONVERSATION_TARGET", conversationTarget);
					frag.setArguments(args);
			        FragmentNavigator.replaceFragmentAtThirdLayout(frag);
				}
				break;
			default:
				break;
		}
		
	}
    
	/**
	 * Maps sub types 101, 102 and 117 to 1 and sub types 111 and 112 to 2; anything else gives -1,
	 * and then the forward callbacks add no content extras before sending.
	 */
	public int getMessageType(int messageSubType) {
    	int messageType = -1;
		switch (messageSubType) {
    	case 101:
    	case 102:
		case 117:
    		 
    		messageType = 1;
			break;
			  
		case 111:
		case 112:
    		 
    		messageType = 2;
			break;
		}
		return messageType;
	}
	 
	/**
	 * 加载文本，结果写入content
	 */
	private void showText(String content) {
		// Null or empty input leaves the content field as it was.
		if (content != null && !content.equals("")) {
			String message = content;
			message = HtmlUrlUtils.unescapeXml(message);
			// A space is appended before emoticon spans are added. The field content, not the
			// parameter, is overwritten with the unescaped text plus that space, so "a&amp;b"
			// becomes "a&b ".
			SpannableString contentSp = new SpannableString(message + " ");
			EmotionParser parser = EmotionParser.getInstance(getActivity());
			parser.addEmoticonSpans(contentSp, 3);
			this.content = contentSp.toString();

		}
	}
		
	/**
	 * The action is chosen from uri, while the separately passed target goes into
	 * CONVERSATION_TARGET; for a contact the target is the user id and the uri is the contact's
	 * uri.
	 */
	private void transpondPrinofenMessage(Intent intent,String conversationTarget,String uri,String event,boolean isoffline){
		setRelayActionAndEvent(intent, uri, isoffline);
		intent.putExtra("cn.com.prinofen.logic.BaseMessageLogic.CONVERSATION_TARGET",conversationTarget);
		intent.putExtra("cn.com.prinofen.logic.MessageLogic.EXTRA_SID", "");
		intent.putExtra("CONVERSATION_TARGET_URI", uri);
		intent.putExtra("CONVERSATION_MESSAGE_EVENT", event);
		intent.putExtra("CONVERSATION_SENDER_NICKNAME", AccountInfo.getNickname());
		intent.putExtra("CONVERSATION_SOURCE", AccountInfo.getSource());
		sendAction(intent);
	}

	//点击需要对彩云图片做二次下载检查操作
	private void checkCaiyunInfoById(final String msgId) {
		//首先检查本地大图是否存在，如果存在，直接跳过二次下载过程
		boolean isExit = false;
		// An existing local big image skips the network and sets bigImageSize from its length.
		// Otherwise an info request runs; a 200 status with a nonzero size starts the download,
		// and any other result falls back to content. These callbacks are asynchronous, so the
		// forward uses whatever mBigImagePath holds when the user confirms.
		if(!TextUtils.isEmpty(mBigImagePath)) {
			File f = new File(mBigImagePath);
			if(f != null && f.exists()) {
				isExit = true;
				bigImageSize = (int) f.length();
			}
		}

		if(isExit) {
			//大图存在，直接跳过二次下载图片
		} else {

			Intent intent = new Intent("cn.com.prinofen.logic.CaiyunLogic.ACTION_CHECK_CAIYUN_INFO_BY_ID");
			intent.putExtra("cn.com.prinofen.logic.CaiyunLogic.EXTRA_CAIYUN_MSG_ID", msgId);
			sendAction(intent, new ActionCallback() {

				@Override
				public void onResult(Intent intent) {
					int code = intent.getIntExtra("cn.com.prinofen.logic.BaseLogic.EXTRA_STATUE_CODE", -1);
					mCaiyunImageDownloadUrl = intent.getStringExtra("cn.com.prinofen.logic.CaiyunLogic.EXTRA_DOWNLOAD_URL");
					bigImageSize = intent.getIntExtra("cn.com.prinofen.logic.CaiyunLogic.EXTRA_DOWNLOAD_FILE_SIZE", 0);
					if (code == 200 && bigImageSize != 0) {
						//二次下载彩云图片
						Intent intent2 = new Intent("cn.com.prinofen.logic.CaiyunLogic.ACTION_DOWNLOAD");
						intent2.putExtra("cn.com.prinofen.logic.CaiyunLogic.EXTRA_CAIYUN_MSG_ID", msgId);
						intent2.putExtra("cn.com.prinofen.logic.CaiyunLogic.EXTRA_DOWNLOAD_URL", mCaiyunImageDownloadUrl);
						// The size sent with the download is read again from the response with -1
						// as default, not taken from bigImageSize.
						intent2.putExtra("cn.com.prinofen.logic.CaiyunLogic.EXTRA_DOWNLOAD_FILE_SIZE", intent.getIntExtra("cn.com.prinofen.logic.CaiyunLogic.EXTRA_DOWNLOAD_FILE_SIZE", -1));
						intent2.putExtra("cn.com.prinofen.logic.CaiyunLogic.EXTRA_DOWNLOAD_FILE_PATH", content);
						sendAction(intent2, new ActionCallback() {

							@Override
							public void onResult(Intent intent) {
								String downloadPath = intent.getStringExtra("cn.com.prinofen.logic.CaiyunLogic.EXTRA_DOWNLOAD_FILE_PATH");
								// The returned path is mapped to the big-image path, with content
								// as the fallback when the mapping is empty.
								mBigImagePath = GetCaiyunInfo.small2bigImagePath(downloadPath);
								if(TextUtils.isEmpty(mBigImagePath)) {
									mBigImagePath = content;
								}

							}
						});
					} else {
						//查询失败时使用原消息内容路径
						mBigImagePath = content;

					}

				}
			});
		}
	}


	/**
	 * Forwards like onCheckedContactsConfirm, but the empty-content check runs before the
	 * empty-selection check, and the target may be a group. Item type 1 opens a PG group
	 * conversation, 3 a discussion group and 4 a contact, each with its own event name. The item
	 * is cast to the matching class to get its name or user id.
	 */
	@Override
	public void onSelectedCommunicationItemConfirm(CommunicationItemSelectFragment fragment, int requestCode, ArrayList<CommunicationItem> datasList, Bundle checkedArray) {
		FragmentNavigator.removeFragmentFromMainView(fragment);
		switch (requestCode) {
			case SEND_FORWARD_MSG_REQUEST_CODE:
				if (TextUtils.isEmpty(content)) {
					ToastHelper.makeText(mContext, getString(R.string.caiyun_favorite_list_msgempty), Toast.LENGTH_LONG).show();
				} else {
					int msgType = getMessageType(messageSubType);
					if (datasList == null || datasList.isEmpty()) {
						return;
					}
					CommunicationItem communicationItem = datasList.get(0);
					Intent transpondIntent = new Intent();
					boolean isoffline = false;
					if (msgType == 1) {
						if (!TextUtils.isEmpty(text_content1)) {
							content = content + text_content1;
						}
						showText(content);
						String showContent = EmotionParser.getInstance(getActivity()).formatEmoticonText(content);
						String fontName = FontUtils.getFontName(UserConfig.getInt("conversation_fonts", 0));
						content = FontUtils.buildFontTag(fontName, content);
						transpondIntent.putExtra("cn.com.prinofen.logic.BaseMessageLogic.EXTRA_MSG_CONTENT", content);
						if (showContent == null) {
							transpondIntent.putExtra("cn.com.prinofen.logic.BaseMessageLogic.EXTRA_MSG_FORMAT_CONTENT", content);
						} else {
							transpondIntent.putExtra("cn.com.prinofen.logic.BaseMessageLogic.EXTRA_MSG_FORMAT_CONTENT", showContent);
						}
						transpondIntent.putExtra("cn.com.prinofen.logic.MessageLogic.MESSAGE_CONTENT_TYPE", 1);
						transpondIntent.putExtra("foward_from_caiyun", true);
						transpondIntent.putExtra("cn.com.prinofen.logic.MessageLogic.EXTRA_MESSAGE_CONTENT_TYPE", "text/plain");
						transpondIntent.putExtra("cn.com.prinofen.logic.IS_NEED_RESEND", false);
						isoffline = false;
					} else if (msgType == 2) {
						// 构造图片消息
						String imagePath;
						if (mBigImagePath != null) {
							imagePath = mBigImagePath;
						} else {
							imagePath = GetCaiyunInfo.small2bigImagePath(content);
						}

						File imageFile = new File(imagePath);
						String md5 = FileDigest.getFileDigest(imageFile);
						String size = String.valueOf(bigImageSize);
						String contentImg = ObjectXmlUtils.buildObjectXml("IMG", md5, null, imagePath.substring(imagePath.lastIndexOf("/") + 1,imagePath.length()), size, null, null, getString(R.string.send_pic_default),null, null, null, null, null, null);
						transpondIntent.putExtra("cn.com.prinofen.logic.BaseMessageLogic.EXTRA_MSG_CONTENT", mBigImagePath);
						transpondIntent.putExtra("cn.com.prinofen.logic.BaseMessageLogic.EXTRA_MSG_FORMAT_CONTENT", contentImg);
						transpondIntent.putExtra("cn.com.prinofen.logic.MessageLogic.MESSAGE_CONTENT_TYPE", 2);
						transpondIntent.putExtra("cn.com.prinofen.logic.MessageLogic.EXTRA_MESSAGE_CONTENT_TYPE", "text/pic");
						transpondIntent.putExtra("cn.com.prinofen.logic.MessageLogic.EXTRA_IMAGE_PATH", mBigImagePath);
						transpondIntent.putExtra("foward_from_caiyun", true);
						transpondIntent.putExtra("cn.com.prinofen.logic.IS_NEED_RESEND", true);
						isoffline = true;
					}
						
					int itemType = communicationItem.getItemType();
					String uri = communicationItem.getUri();
						
					BaseConversationUiFragment frag = null;
					Bundle args = new Bundle();
					switch (itemType) {
					case 1:
						frag = new PGGroupConversationFragment();
						transpondPrinofenMessage(transpondIntent, uri + "", uri, "PGMsg", isoffline);
						args.putString("cn.com.prinofen.logic.BaseMessageLogic.CONVERSATION_TARGET", uri);
						args.putString("cn.com.prinofen.fragment.BaseConversationFragment.CONVERSATION_TITLE", ((ClusterGroupItem) communicationItem).getName());
				        frag.setArguments(args);
						break;
					case 3:
						frag = new DiscussionGroupConversationFragment();
						transpondPrinofenMessage(transpondIntent, uri + "", uri, "DGMessage", isoffline);
						args.putString("cn.com.prinofen.logic.BaseMessageLogic.CONVERSATION_TARGET", uri);
						args.putString("cn.com.prinofen.fragment.BaseConversationFragment.CONVERSATION_TITLE", ((DiscussionGroupItem) communicationItem).getName());
				        frag.setArguments(args);
						break;
					case 4:
						frag = new ConversationFragment();
						ContactsItem item = (ContactsItem) communicationItem;
						transpondPrinofenMessage(transpondIntent, item.getUserId() + "", item.getUri(), "ForceOfflineMsg", isoffline);
						String conversationTarget = item.getUserId() + "";
						args.putString("cn.com.prinofen.logic.BaseMessageLogic.CONVERSATION_TARGET", conversationTarget);
				        frag.setArguments(args);
						break;
					}
					FragmentNavigator.replaceFragmentAtThirdLayout(frag);
				}
				break;
		}
		
	}
	 
    /**
     * "PG" is tested before "DG", so a uri containing both counts as PG. With isOffline, the
     * transpond action becomes a send action: DG becomes GroupLogic ACTION_DG_SENDMESSAGE, PG
     * becomes ACTION_PG_SENDMESSAGE, and anything else becomes ACTION_SEND_OFFLINE.
     */
    private void setRelayActionAndEvent(Intent intent, String uri, boolean isOffline) {

        String action = null;
        if (uri.contains("PG")) {//判断是pg群组还是dg群组转发
            action = "cn.com.prinofen.logic.PGroupLogic.ACTION_MESSAGE_TRANSPOND";
            intent.putExtra("CONVERSATION_MESSAGE_EVENT", "PGMsg");
        } else if (uri.contains("DG")) {
            action = "cn.com.prinofen.logic.DGroupLogic.ACTION_MESSAGE_TRANSPOND";
            intent.putExtra("CONVERSATION_MESSAGE_EVENT", "DGMessage");
        } else {
            action = "cn.com.prinofen.logic.MessageLogic.ACTION_MESSAGE_TRANSPOND";
            intent.putExtra("CONVERSATION_MESSAGE_EVENT",
                    "ForceOfflineMsg");
        }
        if (isOffline) {
            if ("cn.com.prinofen.logic.DGroupLogic.ACTION_MESSAGE_TRANSPOND".equals(action)) {
                action = "cn.com.prinofen.logic.GroupLogic.ACTION_DG_SENDMESSAGE";
            } else if ("cn.com.prinofen.logic.PGroupLogic.ACTION_MESSAGE_TRANSPOND".equals(action)) {
                action = "cn.com.prinofen.logic.PGroupLogic.ACTION_PG_SENDMESSAGE";
            } else {
                action = "cn.com.prinofen.logic.MessageLogic.ACTION_SEND_OFFLINE";
            }
        }
        intent.setAction(action);
    }
	
}
