/*
 * Hosts two tabs in one container: scheduled messages and sent-message history. Both child
 * fragments are created and added up front, and each one receives its tab label as its title view
 * so it can write its row count there. Switching tabs only shows one fragment and hides the other,
 * so each child keeps its state. Each label's selected flag follows the visible tab.
 */
package cn.com.prinofen.fragment;

import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.prinofen.pad.R;

/**
 * 短信记录，包含已预约的短信和已发送的短信历史记录
 */
public class SmsRecordFragment extends BaseFragment implements View.OnClickListener {

    private TextView lbl_schedule_sms;
    private TextView lbl_sent_sms;
    private ScheduleSmsFragment mScheduleSmsFragment;
    private SmsHistoryFragment mSmsHistoryFragment;

    private View containerView;

    @Override
    public View onPrinofenCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        containerView = inflater.inflate(R.layout.activity_sms_record, container, false);
        setBackgroundResource(R.drawable.activity_information_bg);
        requestWindowNoTitle(true);
        initView(containerView);
        mScheduleSmsFragment = new ScheduleSmsFragment();
        mSmsHistoryFragment = new SmsHistoryFragment();
        // Title views are assigned before the children's views are created, so their first count
        // update already has a label to write to.
        mScheduleSmsFragment.setTitleView(lbl_schedule_sms);
        mSmsHistoryFragment.setTitleView(lbl_sent_sms);
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.add(R.id.sms_record_content_layout, mScheduleSmsFragment);
        ft.add(R.id.sms_record_content_layout, mSmsHistoryFragment);
        // The add and the show/hide transactions run in commit order, so the fragments exist
        // before being shown or hidden. Committing this way tolerates a call after state has been
        // saved.
        ft.commitAllowingStateLoss();

        // The scheduled tab is visible by default.
        showScheduleSmsFragment();
        return containerView;
    }

    private void showScheduleSmsFragment() {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.show(mScheduleSmsFragment);
        ft.hide(mSmsHistoryFragment);
        ft.commitAllowingStateLoss();
        lbl_schedule_sms.setSelected(true);
        lbl_sent_sms.setSelected(false);
    }

    private void showSmsHistoryFragment() {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.show(mSmsHistoryFragment);
        ft.hide(mScheduleSmsFragment);
        ft.commitAllowingStateLoss();
        lbl_schedule_sms.setSelected(false);
        lbl_sent_sms.setSelected(true);
    }

    private void initView(View containerView) {
        lbl_schedule_sms = (TextView) containerView.findViewById(R.id.sms_record_textView_left);
        lbl_sent_sms = (TextView) containerView.findViewById(R.id.sms_record_textView_right);

        lbl_schedule_sms.setOnClickListener(this);
        lbl_sent_sms.setOnClickListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sms_record_textView_left:
                showScheduleSmsFragment();
                break;
            case R.id.sms_record_textView_right:
                showSmsHistoryFragment();
                break;
        }
    }
}
