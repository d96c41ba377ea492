/*
 * Shows sent bulk SMS records and lets the user reuse one in the bulk SMS conversation screen.
 * doInitList queries every message whose send_status is not "0", newest send_time first, and binds
 * the cursor to a ScheduleSmsAdapter. Tapping a row pushes its recipients, and sometimes its text,
 * into the BulkSMSConversationFragment through updateBulkSmsConversation. A long press records the
 * row and its view holder, then opens a popup for copy, forward or delete; the popup's click
 * handler reads that saved state, so it relies on the long press having run first. The row count
 * is shown in a title view supplied by the host.
 */
package cn.com.prinofen.fragment;

import android.app.Fragment;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.com.prinofen.adapter.ScheduleSmsAdapter;
import cn.com.prinofen.adapter.ScheduleSmsAdapter.OnContentChangedListener;
import cn.com.prinofen.adapter.ScheduleSmsAdapter.ScheduleSmsViewHolder;
import cn.com.prinofen.dialog.PopupWindowManager;
import cn.com.prinofen.pad.R;
import cn.com.prinofen.store.PrinofenProviderUris;
import cn.com.prinofen.util.FragmentNavigator;

/**
 * <pre>
 * 已发短信历史记录
 * </pre>
 */
public class SmsHistoryFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    /** 转发 */
    private static final int OPERATION_FORWARD = 0x1000;

    /** 再发一条 */
    private static final int OPERATION_SEND_MORE = 0x1001;

    /** 再编辑 */
    private static final int OPERATION_EDIT = 0x1002;

    /**
     * Set from getActivity() in onPrinofenCreateView, and used later for the content resolver and
     * the adapter.
     */
    private Context mContext;
    private ListView mListView;
    private ScheduleSmsAdapter mAdapter;
    private PopupWindow mPopWin;
    /**
     * List position saved by the last long press; the popup's delete action uses it to look up the
     * row id.
     */
    private int mSelectedItemPosition;
    private Cursor mCursor;
    /**
     * Pixel height of 45dp, computed once; the popup is placed this far above the pressed row.
     */
    private int mPopupWindowdistance;
    private View mMsgTipsView;
    /**
     * View holder of the last row tapped or long-pressed, and the source of the text and
     * recipients for copy, forward and edit.
     */
    private ScheduleSmsViewHolder mSelectedviewHolder;
    private TextView mTitleView;
    /**
     * Original title text without the count, captured on the first update so the "(n)" suffix is
     * never appended twice.
     */
    private CharSequence mTitleStr;

    /**
     * Handed to the adapter; each onChanged call recomputes the count in the title.
     */
    private final OnContentChangedListener mOnContentChangedListener = new OnContentChangedListener() {
        @Override
        public void onChanged() {
            updateTitleView();
        }
    };

    @Override
    public View onPrinofenCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Order matters here: views must be found before the list is bound, because doInitList
        // sets the adapter on mListView.
        View content = inflater.inflate(R.layout.activity_sms_history, container, false);
        requestWindowNoTitle(true);
        mContext = getActivity();
        doFindView(content);
        doInitList();
        doInitPopupWindow();
        return content;
    }

    private void doInitPopupWindow() {
        // Example: at a display density of 2.0, 45dp becomes 90px.
        mPopupWindowdistance = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 45, getResources().getDisplayMetrics());
        ViewGroup layout = (ViewGroup) getActivity().getLayoutInflater().inflate(R.layout.widget_popup_window_view, null, true);
        TextView itemView2 = (TextView) layout.findViewById(R.id.pop_left_item_2);// 复制
        TextView itemView1 = (TextView) layout.findViewById(R.id.pop_left_item_1);// 转发
        TextView deleteBtn = (TextView) layout.findViewById(R.id.pop_base_item);// 删除
        layout.findViewById(R.id.pop_left_item_2_vline).setVisibility(View.VISIBLE);
        layout.findViewById(R.id.pop_left_item_1_vline).setVisibility(View.VISIBLE);

        itemView2.setVisibility(View.VISIBLE);
        itemView1.setVisibility(View.VISIBLE);
        deleteBtn.setVisibility(View.VISIBLE);

        itemView2.setText(R.string.activity_conversation_copy_msg);
        itemView1.setText(R.string.activity_bulksms_dialog_forward);
        deleteBtn.setText(R.string.activity_contact_info_delete_msg);

        itemView2.setOnClickListener(this);
        itemView1.setOnClickListener(this);
        deleteBtn.setOnClickListener(this);

        // The last argument makes the popup focusable. Together with a non-null background and
        // outside touch, this lets a tap outside the popup dismiss it.
        mPopWin = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopWin.setFocusable(true);
        mPopWin.setTouchable(true);
        mPopWin.setOutsideTouchable(true);
        mPopWin.setBackgroundDrawable(new BitmapDrawable());
    }

    private void doInitList() {
        // Excludes rows whose send_status is "0" and sorts them newest first. The adapter takes
        // ownership of this cursor.
        mCursor = mContext.getContentResolver().query(PrinofenProviderUris.bulkSmsMessageUri, null,
                                                      "send_status<>?",
                                                      new String[] { "0" },
                                                      "send_time DESC");
        // The adapter is created only once; a later call rebinds the existing adapter and does not
        // swap in the new cursor.
        if (mAdapter == null) {
            mAdapter = new ScheduleSmsAdapter(mContext, mCursor, mOnContentChangedListener);
        }
        mListView.setAdapter(mAdapter);

        updateTitleView();
    }

    private void doFindView(View content) {
        mMsgTipsView = content.findViewById(R.id.sms_history_list_msg_tips);
        mListView = (ListView) content.findViewById(R.id.sms_history_list);
        mListView.setSelector(R.drawable.transparent);
        mListView.setOnItemLongClickListener(this);
        mListView.setOnItemClickListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes both the fragment's cursor reference and the adapter's cursor, then releases the
        // shared popup manager.
        if (mCursor != null) {
            mCursor.close();
            mCursor = null;
        }
        if (mAdapter != null) {
            mAdapter.closeCursor();
        }

        PopupWindowManager.getInstance().release();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pop_left_item_2:// 复制
                mPopWin.dismiss();
                ClipboardManager mClipboardManager = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the message text of the row that was last long-pressed.
                mClipboardManager.setText(mSelectedviewHolder.content);
                break;
            case R.id.pop_left_item_1:// 转发
                mPopWin.dismiss();
                updateBulkSmsConversation(mSelectedviewHolder, OPERATION_FORWARD);
                break;
            case R.id.pop_base_item:// 删除
                mPopWin.dismiss();
                // Deletes by appending the row id to the message URI. The id comes from the
                // position saved in onItemLongClick.
                mContext.getContentResolver().delete(ContentUris.withAppendedId(PrinofenProviderUris.bulkSmsMessageUri, mAdapter.getItemId(mSelectedItemPosition)), null, null);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        mSelectedviewHolder = (ScheduleSmsViewHolder) view.getTag();

        // A send status of 1 reuses only the recipients. Any other status also carries over the
        // message text for editing.
        if (mSelectedviewHolder.sendStatus != 1) {
            updateBulkSmsConversation(mSelectedviewHolder, OPERATION_EDIT);
        } else {
            updateBulkSmsConversation(mSelectedviewHolder, OPERATION_SEND_MORE);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        mSelectedItemPosition = position;

        mSelectedviewHolder = (ScheduleSmsViewHolder) view.getTag();

        view = mSelectedviewHolder.contentView;
        int[] mTmpWindowCoords = new int[2];
        view.getLocationOnScreen(mTmpWindowCoords);
        int side = view.getWidth();

        // Anchors the popup's top-left corner at the horizontal centre of the row's content,
        // lifted by mPopupWindowdistance. Example: left 100, width 300, top 500, with 90px
        // distance, gives the point (250, 410).
        mPopWin.showAtLocation(view.getRootView(), Gravity.TOP | Gravity.LEFT, mTmpWindowCoords[0] + side / 2, mTmpWindowCoords[1] - mPopupWindowdistance);
        // Returning true consumes the long press, so no item click follows it.
        return true;
    }

    /**
     * Builds the recipient list and text for the chosen operation and hands them to the open
     * conversation fragment. If that fragment is not found, nothing happens.
     */
    private void updateBulkSmsConversation(ScheduleSmsViewHolder viewHolder, int oprationCode) {
        String targetList = "";
        String content = "";
        switch (oprationCode) {
            case OPERATION_SEND_MORE:
                // 再发一条
                if (!TextUtils.isEmpty(viewHolder.targetUserIds)) {
                    // Recipients are ';'-separated; empty entries are dropped and each kept id
                    // gets a leading ';'. Example: "a;;b" becomes ";a;b".
                    String[] userArray = viewHolder.targetUserIds.split(";");
                    for (int i = 0; i < userArray.length; i++) {
                        if (!TextUtils.isEmpty(userArray[i])) {
                            targetList += ";" + userArray[i];
                        }
                    }
                }
                break;
            case OPERATION_EDIT:
                // 编辑
                if (!TextUtils.isEmpty(viewHolder.targetUserIds)) {
                    String[] userArray = viewHolder.targetUserIds.split(";");
                    for (int i = 0; i < userArray.length; i++) {
                        if (!TextUtils.isEmpty(userArray[i])) {
                            targetList += ";" + userArray[i];
                        }
                    }
                }
                content = viewHolder.content;
                break;
            // Forwarding keeps only the text, so the recipient list is passed as "".
            case OPERATION_FORWARD:
                // 转发
                content = viewHolder.content;
                break;
        }
        // The target is looked up by its class name used as the fragment tag.
        Fragment bulkSmsConversationFragment = FragmentNavigator.findFragmentByTag(BulkSMSConversationFragment.class.getName());
        if (bulkSmsConversationFragment != null) {
            ((BulkSMSConversationFragment) bulkSmsConversationFragment).doInitContent(targetList, content, "", "");
        }
    }

    public TextView getTitleView() {
        return mTitleView;
    }

    public void setTitleView(TextView titleView) {
        mTitleView = titleView;
    }

    /**
     * Does nothing until both the title view and the adapter exist. The host sets the title view,
     * and doInitList creates the adapter.
     */
    private void updateTitleView() {
        if (mTitleView != null && mAdapter != null) {
            if (TextUtils.isEmpty(mTitleStr)) {
                mTitleStr = mTitleView.getText().toString();
            }

            // Example: a base title of "已发短信" with 3 rows becomes "已发短信(3)".
            mTitleView.setText(mTitleStr + "(" + mAdapter.getCount() + ")");

            // With zero rows the tips view is set to GONE; otherwise it is made visible.
            if (mAdapter.getCount() <= 0) {
                mMsgTipsView.setVisibility(View.GONE);
            } else {
                mMsgTipsView.setVisibility(View.VISIBLE);
            }
        }
    }
}
