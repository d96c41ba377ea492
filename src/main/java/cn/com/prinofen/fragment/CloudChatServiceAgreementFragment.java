/*
 * Shows the chat service agreement text, which is fetched asynchronously. onPrinofenCreateView
 * shows a progress dialog and sends a request intent through sendAction, and a receiver for the
 * same action, registered only between onResume and onPause, handles the reply. A RESULT_CODE of
 * 200 puts the content extra into the text view, while any other code, including a missing one
 * read as -1, shows a toast. The progress dialog is dismissed in both cases.
 */
package cn.com.prinofen.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.prinofen.dialog.ProgressDialogF;
import cn.com.prinofen.dialog.ToastHelper;
import cn.com.prinofen.pad.R;

/**
 * 云聊服务协议界面
 */
public class CloudChatServiceAgreementFragment extends BaseFragment {

    private BroadcastReceiver mBroadcastReceiver;

    private IntentFilter mIntentFilter;

    private ProgressDialogF mProgressDialog;

    private TextView tv;

    @Override
    public View onPrinofenCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.activity_cloud_chat_agreement, container, false);
        setTitle(R.string.chat_service_agreement_activity_title);
        tv = (TextView) v.findViewById(R.id.tv_content);
        initBroadcastReceiver();
        showProgressDialog();
        sendAction(new Intent("cn.com.prinofen.logic.OpenCloudChatRecordLogic.ACTION_GET_CLOUD_INFO"));
        return v;
    }

    /**
     * 初始化广播接收者
     */
    private void initBroadcastReceiver() {
        mBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A reply without RESULT_CODE reads as -1 and takes the toast branch.
                int responseCode = intent.getIntExtra("RESULT_CODE", -1);
                String content = intent.getStringExtra("content");
                dismissProgressDialog();
                if (responseCode == 200) {
                    tv.setText(content);
                } else {
                    ToastHelper.makeText(getActivity(), "",
                            Toast.LENGTH_SHORT).show();
                }
            }
        };

        mIntentFilter = new IntentFilter();
        mIntentFilter.addAction("cn.com.prinofen.logic.OpenCloudChatRecordLogic.ACTION_GET_CLOUD_INFO");
    }

    private void showProgressDialog() {
        // The dialog is created once, and its message is set again on every show; because it is
        // cancelable, back can close it before the reply arrives.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialogF(getActivity());
            mProgressDialog.setIndeterminate(true);
            mProgressDialog.setCancelable(true);
        }

        mProgressDialog.setMessage(getString(R.string.progress_dispose_hint_waiting));
        mProgressDialog.show();
    }

    /**
     * Returns whether a visible dialog was actually dismissed; onReceive ignores the result.
     */
    private boolean dismissProgressDialog() {
        boolean result = false;
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
            result = true;
        }
        return result;
    }

    @Override
    public void onResume() {
        // Paired with the unregister in onPause, so the receiver is registered once for each
        // resume and never while the fragment is paused.
        getActivity().registerReceiver(mBroadcastReceiver, mIntentFilter);
        super.onResume();
    }

    @Override
    public void onPause() {
        getActivity().unregisterReceiver(mBroadcastReceiver);
        super.onPause();
    }

}
