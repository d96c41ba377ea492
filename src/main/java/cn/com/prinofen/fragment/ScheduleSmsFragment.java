/*
 * Lists unsent scheduled SMS messages (send_status 0, sms_type 3) from the bulk SMS provider,
 * ordered by send time. On creation it queries the cursor and wires the adapter, asks the logic
 * layer for the list through an ACTION_GETLIST action, and registers a receiver for the logic's
 * result broadcasts that stays until onDestroy. A tap passes the row's holder fields to the open
 * BulkSMSConversationFragment, and a long press shows a shared popup whose delete item sends
 * ACTION_DELETE with the row's set-time id. Delete results requery the cursor, and the adapter's
 * content-change callback refreshes the title count and the tips view.
 */
package cn.com.prinofen.fragment;

import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.prinofen.adapter.ScheduleSmsAdapter;
import cn.com.prinofen.dialog.PopupWindowManager;
import cn.com.prinofen.dialog.ProgressDialogF;
import cn.com.prinofen.pad.R;
import cn.com.prinofen.store.PrinofenProviderUris;
import cn.com.prinofen.util.FragmentNavigator;

import java.util.ArrayList;

public class ScheduleSmsFragment extends BaseFragment implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener
{
    private ListView schedle_list = null;
    /**
     * The same cursor is handed to the adapter, so invalidate can requery it in place and
     * onDestroy closes it through the adapter.
     */
    private Cursor mCursor = null;

    /**
     * The base title is captured once from the title view, so the count suffix replaces the old
     * one: "Pending" becomes "Pending(3)" and later "Pending(2)", not "Pending(3)(2)".
     */
    private CharSequence mTitleStr;

    private BroadcastReceiver mReceiver;
    private IntentFilter mIntentFilter;

    private ProgressDialogF progressDeleteDialog;
    private ProgressDialogF progressGETDialog;

    private View containerView;

    private View schedle_list_msg_tips;

    /**
     * Supplied from outside through setTitleView; while it is null updateTitleView does nothing.
     */
    private TextView mTitleView;
    private ScheduleSmsAdapter mAdapter;

    private int mPopupWindowdistance;

    @Override
    public View onPrinofenCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        containerView = inflater.inflate(R.layout.activity_schedlesms, container, false);
        requestWindowNoTitle(true);
        // Converts 20 dp to pixels and negates it for the popup's vertical offset; at a density of
        // 2.0 this gives -40.
        mPopupWindowdistance = -(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
        // The popup manager is a shared instance; only its text is set here, while the click
        // listener is rebound on every long press.
        PopupWindowManager.getInstance().initDefault(getActivity()).setText(R.id.pop_base_item, getResources().getText(R.string.activity_contact_info_delete_msg));

        initView();
        // Called after initView so the GET progress dialog already exists and can be shown.
        getScheduleSms();
        mReceiver = new BulkSMSConversationBroadcastReceiver();
        mIntentFilter = new IntentFilter();
        mIntentFilter.addAction("cn.com.prinofen.logic.ScheduleSmsLogic.ACTION_DELETE");
        mIntentFilter.addAction("cn.com.prinofen.logic.ScheduleSmsLogic.ACTION_GETLIST");
        mIntentFilter.addAction("cn.com.prinofen.logic.ScheduleSmsLogic.ACTION_GET");
        mIntentFilter.addAction("cn.com.prinofen.logic.ScheduleSmsLogic.ACTION_SET");
        // Registered on the activity, so it must be unregistered in onDestroy; it receives the
        // results of the delete, list, get and set actions.
        getActivity().registerReceiver(mReceiver, mIntentFilter);
        return containerView;
    }

    private void getScheduleSms()
    {
        if (progressGETDialog != null)
        {
            progressGETDialog.show();
        }
        // The result of this request arrives as an ACTION_GETLIST broadcast handled by the
        // receiver.
        sendAction(new Intent("cn.com.prinofen.logic.ScheduleSmsLogic.ACTION_GETLIST"));
    }

    private void updateScheduleSms(ScheduleSmsAdapter.ScheduleSmsViewHolder scheduleSmsViewHolder)
    {
        String targetUserIds = scheduleSmsViewHolder.targetUserIds;
        String content = scheduleSmsViewHolder.content;
        String setTimeId = scheduleSmsViewHolder.setTimeId;
        String sendTime = scheduleSmsViewHolder.sendTime;
        // The conversation fragment is looked up by its class name tag; when it is not present a
        // tap does nothing.
        Fragment cf = FragmentNavigator.findFragmentByTag(BulkSMSConversationFragment.class.getName());
        if (cf != null)
        {
            ((BulkSMSConversationFragment) cf).doInitContent(targetUserIds, content, setTimeId, sendTime);
        }

    }

    private void initView()
    {
        progressDeleteDialog = new ProgressDialogF(getActivity());
        progressDeleteDialog.setMessage("定时短信删除中");
        progressDeleteDialog.setCancelable(true);

        progressGETDialog = new ProgressDialogF(getActivity());
        progressGETDialog.setMessage("获取待发短信");
        progressGETDialog.setCancelable(true);

        schedle_list_msg_tips = containerView.findViewById(R.id.schedle_list_msg_tips);
        schedle_list = (ListView) containerView.findViewById(R.id.schedle_list);
        schedle_list.setSelector(R.drawable.transparent);

        schedle_list.setOnItemClickListener(this);
        schedle_list.setOnItemLongClickListener(this);

        String[] projection = { // 查询字段。
                "_id", "set_time_id", "send_time", "sms_uris", "content",
                "target_name", "target_user_ids", "send_status" };

        // Only unsent rows of sms_type 3 are listed, oldest send time first.
        String selection = "send_status=? AND sms_type=?";
        String[] selectionArgs = { "0", "3" };
        String sortOrder = "send_time";
        mCursor = getActivity().getContentResolver().query(PrinofenProviderUris.bulkSmsMessageUri, projection, selection, selectionArgs, sortOrder);
        // mOnContentChangedListener is a field initialized at declaration, so it is already set
        // when initView runs during view creation.
        mAdapter = new ScheduleSmsAdapter(getActivity(), mCursor, mOnContentChangedListener);
        schedle_list.setAdapter(mAdapter);

        // 更新标题
        updateTitleView();
    }

    private void invalidate()
    {
        // Re-runs the original query on the same cursor, so rows removed from the provider drop
        // out without building a new adapter.
        mCursor.requery();
    }

    @Override
    public void onDestroy()
    {
        // Matches the registration in onPrinofenCreateView.
        getActivity().unregisterReceiver(mReceiver);
        // 释放
        if (mAdapter != null && mAdapter.getCursor() != null)
        {
            mAdapter.getCursor().close();
        }
        super.onDestroy();
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
    {
        // The tag is the view holder the adapter stores on each row, carrying the content view and
        // the set-time id.
        ScheduleSmsAdapter.ScheduleSmsViewHolder scheduleSmsViewHolder = (ScheduleSmsAdapter.ScheduleSmsViewHolder) view.getTag();
        showPopUpWindow(scheduleSmsViewHolder.contentView, scheduleSmsViewHolder.setTimeId);
        // Returning true consumes the long press so the normal item click does not also fire.
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        ScheduleSmsAdapter.ScheduleSmsViewHolder scheduleSmsViewHolder = (ScheduleSmsAdapter.ScheduleSmsViewHolder) view.getTag();
        updateScheduleSms(scheduleSmsViewHolder);
    }

    private void showPopUpWindow(View convertView, final String smsId)
    {
        // The listener captures this row's id and replaces the previous one, so the popup always
        // deletes the row most recently long-pressed.
        PopupWindowManager.getInstance().setItemOnClickListener(R.id.pop_base_item, new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (progressDeleteDialog != null)
                {
                    progressDeleteDialog.show();
                }
                PopupWindowManager.getInstance().dismiss();
                Intent mIntent = new Intent("cn.com.prinofen.logic.ScheduleSmsLogic.ACTION_DELETE");
                ArrayList<String> mSmsIdList = new ArrayList<String>();
                // A single id is wrapped in a list because the delete extra carries a list of ids.
                mSmsIdList.add(smsId);

                mIntent.putStringArrayListExtra("cn.com.prinofen.logic.ScheduleSmsLogic.EXTRA_SMSID", mSmsIdList);
                // The delete goes to the app service; its result returns as an ACTION_DELETE
                // broadcast, which dismisses the dialog and requeries.
                mApp.startAppService(mIntent);
            }
        });
        // The popup is shifted left by half the row's width and up by the 20 dp offset.
        PopupWindowManager.getInstance().showAt(convertView, -convertView.getWidth() / 2, mPopupWindowdistance);
    }

    public TextView getTitleView()
    {
        return mTitleView;
    }

    public void setTitleView(TextView titleView)
    {
        this.mTitleView = titleView;
    }

    private void updateTitleView()
    {
        if (mTitleView == null || mAdapter == null)
        {
            return;
        }
        if (TextUtils.isEmpty(mTitleStr))
        {
            mTitleStr = mTitleView.getText().toString();
        }
        mTitleView.setText(mTitleStr + "(" + mAdapter.getCount() + ")");

        // The tips view is visible only while the list holds at least one row.
        boolean isAccessMessage = mAdapter.getCount() <= 0;
        if (isAccessMessage)
        {
            schedle_list_msg_tips.setVisibility(View.GONE);
        }
        else
        {
            schedle_list_msg_tips.setVisibility(View.VISIBLE);
        }
    }

    private class BulkSMSConversationBroadcastReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            String action = intent.getAction();
            if ("cn.com.prinofen.logic.ScheduleSmsLogic.ACTION_DELETE".equals(action))
            {
                if (progressDeleteDialog != null)
                {
                    progressDeleteDialog.dismiss();
                }
                int statusCode = intent.getIntExtra("cn.com.prinofen.logic.ScheduleSmsLogic.EXTRA_STATUSCODE", -1);
                switch (statusCode)
                {
                    case 200:// 成功
                        Toast.makeText(getActivity(), R.string.schedulesms_delete_success, Toast.LENGTH_LONG).show();
                        invalidate();
                        break;
                    // Status 0 refreshes the list without a toast; any other code, including -1
                    // when the extra is missing, shows the delete error.
                    case 0:
                        invalidate();
                        break;
                    default:// 失败
                        Toast.makeText(getActivity(), R.string.schedulesms_delete_error, Toast.LENGTH_LONG).show();
                        break;
                }
            }
            else if ("cn.com.prinofen.logic.ScheduleSmsLogic.ACTION_GETLIST".equals(action))
            {
                // 获取定时短信列表的返回结果
                if (progressGETDialog != null)
                {
                    progressGETDialog.dismiss();
                }

                int statusCode = intent.getIntExtra("cn.com.prinofen.logic.ScheduleSmsLogic.EXTRA_STATUSCODE", -1);
                switch (statusCode)
                {
                    // Success needs no UI work here beyond dismissing the dialog; any other code
                    // shows the list error toast.
                    case 200:// 成功
                        break;
                    default:// 失败.错误
                        Toast.makeText(getActivity(), R.string.schedulesms_getlist_error, Toast.LENGTH_LONG).show();
                        break;
                }
            }
            else if ("cn.com.prinofen.logic.ScheduleSmsLogic.ACTION_SET".equals(action))
            {
                int statusCode = intent.getIntExtra("cn.com.prinofen.logic.ScheduleSmsLogic.EXTRA_STATUSCODE", -1);
                switch (statusCode)
                {
                    default:
                        break;
                }
            }

        }
    }

    /**
     * The adapter calls this when its content changes, keeping the title count and tips view in
     * step with the rows.
     */
    private final ScheduleSmsAdapter.OnContentChangedListener mOnContentChangedListener = new ScheduleSmsAdapter.OnContentChangedListener()
    {

        @Override
        public void onChanged()
        {
            updateTitleView();
        }
    };

}
