/*
 * Hosts the Beside screens. onCreate sets up the Beside runtime and builds the base URL from the
 * account's user id. It then registers for data callbacks and, in one FragmentMgr transaction,
 * puts the options fragment in the left container and the people-around fragment in the center
 * container. A static reference to the live instance serves getMainFragment. The data and action
 * callbacks are empty.
 */
package com.obvalin.beside.pad.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import cn.com.prinofen.resource.ResourceIds;

import com.obvalin.beside.application.BesideInitUtil;
import com.obvalin.beside.center.DataListener;
import com.obvalin.beside.center.DataMonitor;
import com.obvalin.beside.pad.fragment.base.FragmentListenerInterfaces;
import com.obvalin.beside.pad.fragment.base.FragmentMgr;
import com.obvalin.beside.utils.Config;
import com.obvalin.beside.utils.prinofen.Account;

public class MainFragment extends Activity implements DataListener, FragmentListenerInterfaces
{

    /**
     * Set in onCreate and set to null in onDestroy, so getMainFragment returns null outside that
     * window.
     */
    private static MainFragment mContext;
    
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        mContext = this;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(ResourceIds.LayoutResource.beside_fragment_main);
        BesideInitUtil.getBesideInitUtilInstance().initBeside(getApplication(), true);
        Config.initBaseUrl(this, Account.getUserId() +"");
        DataMonitor.getInstance().registerDataListener(this);
        // The two adds between beginTransaction and commit are applied together.
        FragmentMgr.beginTransaction();
        // 左侧侧滑页面
        FragmentMgr.add(ResourceIds.Id.beside_fragment_left, new BesideOptionsFragment());
        FragmentMgr.add(ResourceIds.Id.beside_fragment_center, new BesidePeopleAroundFragment());
        FragmentMgr.commit();
    }
    
    /**
     * 获取根容器MainFragment，用于被子类调用<br>
     * MainFragment子页面使用getActivity()获取到的是MainFragment
     * */
    public static MainFragment getMainFragment()
    {
        return mContext;
    }

    @Override
    public void onUpdateData(int tag, int result, Object obj) {}

    @Override
    public void onReleaseListener() {}

    @Override
    public void action(int code, Intent data) {
    }

    @Override
    protected void onResume() {
    	BesideInitUtil.getBesideInitUtilInstance().resumeActivity(this);
        super.onResume();
    }
    
    @Override
    protected void onDestroy() {
        // Cleared first so that getMainFragment no longer hands out the activity being destroyed.
        mContext = null;
        super.onDestroy();
        BesideInitUtil.getBesideInitUtilInstance().destroyActivity(this);
        // Undoes the registration made in onCreate.
        DataMonitor.getInstance().unregisterListener(this);
    }

}
