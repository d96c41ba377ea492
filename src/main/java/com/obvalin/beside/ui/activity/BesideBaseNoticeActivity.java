/*
 * Provides the shared flow for notice list screens. onCreate builds the list, asks the subclass
 * for its adapter and routes item clicks back to onEnterDetailClick, then lets the subclass add
 * its views and load stored notices, in that order. Leaving by the back key or the title back area
 * passes the first notice's post time to the subclass on a background task so it can update read
 * state. The activity finishes once that task is done, or right away when the list is empty.
 */
package com.obvalin.beside.ui.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.prinofen.pad.R;

import com.obvalin.beside.application.BesideInitUtil;
import com.obvalin.beside.model.NoticeData;
import com.obvalin.beside.ui.adapter.BesideNoticeBaseAdapter;
import com.obvalin.beside.ui.view.CustomListView;
import com.obvalin.beside.utils.log.LogSystem;
import com.obvalin.beside.utils.prinofen.BehaviorNumberId;

import java.util.ArrayList;

public abstract class BesideBaseNoticeActivity extends BaseActivity
{

    // 数据存储的list
    protected ArrayList<NoticeData> mNoticeList;
    // notice custom listview
    protected CustomListView mCustomListView;
    // notice adapter
    protected BesideNoticeBaseAdapter mBesideNoticeBaseAdapter;
    // notice 无数据显示
    protected TextView mTipsNoData;
    private final static String TAG = BesideBaseNoticeActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.beside_activity_notice);
        mCustomListView = (CustomListView) findViewById(R.id.beside_notice_list);
        mTipsNoData = (TextView) findViewById(R.id.beside_notice_tips_no_data);
        // The list must exist before getNoticeAdapter, since a subclass adapter may be built over
        // it; initExtraView runs after the adapter is set so that it can configure it.
        mNoticeList = new ArrayList<NoticeData>();
        mBesideNoticeBaseAdapter = getNoticeAdapter();
        mBesideNoticeBaseAdapter.setEnterDetailClick(new EnterDetailClick());
        mCustomListView.setAdapter(mBesideNoticeBaseAdapter);
        initExtraView();
        getDBNoticeData();
    }

    /**
     * 设置item click 点击
     */
    protected abstract void onEnterDetailClick(View view);

    public class EnterDetailClick implements View.OnClickListener
    {

        @Override
        public void onClick(View v)
        {
            onEnterDetailClick(v);
        }
    }

    /**
     * 初始化需要加载的view，额外的viwe 写在这方法里即可 子类必须重现
     */
    protected abstract void initExtraView();

    /**
     * 获取adapter
     */
    protected abstract BesideNoticeBaseAdapter getNoticeAdapter();

    /**
     * 获取本地数据，子类必须要实现
     */
    protected abstract void getDBNoticeData();

    /**
     * 改变当前noti notice啥时读取过
     */
    protected void changeOrDeleteCurrentListRead()
    {
        if (mNoticeList != null && !mNoticeList.isEmpty())
        {
            // The mposttime of item 0 is passed as the cut-off time, and the database work runs
            // off the main thread.
            new ChangeOrDeleteCurrentListNoticeTask().execute(mNoticeList.get(0).mposttime);
        }
        else
        {
            finish();
        }
    }

    /**
     * 更改其中的notice 读取状态
     */
    protected abstract int changeOrDeleteCurrentListNoticeResult(long time);

    class ChangeOrDeleteCurrentListNoticeTask extends AsyncTask<Long, Void, Void>
    {

        @Override
        protected Void doInBackground(Long... params)
        {
            // Runs on a worker thread; the returned row count is only logged.
            int operatorRow = changeOrDeleteCurrentListNoticeResult(params[0]);
            LogSystem.d(TAG, TAG + "=ChangeOrDeleteCurrentListNoticeTask=operatorRow="
                    + operatorRow);
            return null;
        }

        @Override
        protected void onPostExecute(Void result)
        {
            // finish waits until the update has run.
            finish();
        }

    }

    protected void showToast(int stringId)
    {
        Toast toast = Toast.makeText(mContext, stringId, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    @Override
    protected void onTitleBackPressed()
    {
        BesideInitUtil.reportWrapper(BehaviorNumberId.BESIDE_NOTICE_BACKBUTTON);
        // The report is sent before the simulated back key, which then reaches onBackPressed
        // below.
        super.onTitleBackPressed();
    }

    @Override
    public void onBackPressed()
    {
        // Replaces the default finish: read state is updated first, and
        // changeOrDeleteCurrentListRead finishes the activity.
        changeOrDeleteCurrentListRead();
    }
}
