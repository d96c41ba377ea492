/*
 * Serves as the common base for the app's screens. onCreate runs the shared Beside setup, sets the
 * base URL for the current account, registers the activity with DataMonitor (undone in onDestroy)
 * and records the screen size. setContentView wraps each subclass layout under a shared title bar
 * whose left area acts as a back key, and the title helpers use the views it looks up, so it has
 * to run first. requestLocation gets a single location fix and passes it to the overridable
 * useLocationDoSomething, and one lazily built progress dialog backs the loading helpers.
 */
package com.obvalin.beside.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.prinofen.pad.R;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.obvalin.beside.application.BesideInitUtil;
import com.obvalin.beside.center.DataListener;
import com.obvalin.beside.center.DataMonitor;
import com.obvalin.beside.ui.dialog.ProgressDialogF;
import com.obvalin.beside.utils.Config;
import com.obvalin.beside.utils.prinofen.Account;

/**
 * 公共Activity
 *
 */
public class BaseActivity extends Activity implements DataListener
{

    protected Context mContext;
    /**
     * Pixel size of the default display, filled in once in onCreate.
     */
    public int mScreenWidth;
    public int mScreenHeight;

    // title 左边布局view
    protected View mTitleViewLeft;
    // title 右边布局view
    protected LinearLayout mTitleRightView;
    // 整个标题
    protected View mTitleBarView;
    // 标题
    protected TextView mTitleTextView;
    // 如果需要修改滑动和标题右边icon，直接使用这个属性
    protected ImageView mTitleRightItemView;

    // 是否第一次使用beside
    public boolean mIsFirstUsed;
    // 记录是否有Title 属性
    private boolean mIsNoTitle;
    // ProgressDialog对象
    protected ProgressDialogF mProgressDialog;
    // 本地持久化存储
    public SharedPreferences mSharedPreferences;

    public final String FIRST_TIME_USE = "first_time_use_beside";

    /* 百度定位经纬度 */
    private double longitude;
    /**
     * Last fix stored by MyLocationListener, together with longitude; both stay 0.0 until a first
     * fix arrives.
     */
    private double latitude;
    private float derect; // 方向
    private float radius; // 半径

    public double getLongitude()
    {
        return longitude;
    }

    public double getLatitude()
    {
        return latitude;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        mContext = this;
        // 初始化
        BesideInitUtil.getBesideInitUtilInstance().initBeside(this.getApplication(), true);
        // Appending "" turns the user id into a string, so the base URL is set up for the current
        // account.
        Config.initBaseUrl(this, Account.getUserId() + "");
        // Paired with unregisterListener in onDestroy, so the monitor does not keep this activity
        // after it is destroyed.
        DataMonitor.getInstance().registerDataListener(this);
        DisplayMetrics metrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        mScreenWidth = metrics.widthPixels;
        mScreenHeight = metrics.heightPixels;
    }

    /**
     * 显示或着隐藏标题
     */
    protected void showOrHideTitleBar(final int visible)
    {
        // Takes a View visibility constant; mTitleBarView is only assigned in setContentView(int),
        // so call this after it.
        mTitleBarView.setVisibility(visible);
    }
    
    /**
     * Recreated on every requestLocation call and null until the first one.
     */
    public LocationClient mLocationClient = null;

    public MyLocationListener mMyLocationListener = new MyLocationListener();

    protected void requestLocation()
    {
        // Stopping any earlier client first keeps repeated calls from leaving an old client
        // running with the same listener registered.
        stopLocationClient();
        // 声明LocationClient类
        mLocationClient = new LocationClient(this);
        mLocationClient.registerLocationListener(mMyLocationListener);
        LocationClientOption option = new LocationClientOption();
        option.setAddrType("detail");
        option.setCoorType("bd09ll");
        // The 5000 ms scan span would repeat fixes every five seconds, but MyLocationListener
        // stops the client on its first non-null fix, so each request ends in at most one
        // useLocationDoSomething call.
        option.setScanSpan(5000);
        mLocationClient.setLocOption(option);
        mLocationClient.start();
        mLocationClient.requestLocation();
    }

    private void stopLocationClient()
    {
        // Does nothing before the first requestLocation call.
        if (mLocationClient != null)
        {
            mLocationClient.unRegisterLocationListener(mMyLocationListener);
            mLocationClient.stop();
        }
    }

    class MyLocationListener implements BDLocationListener
    {

        @Override
        public void onReceiveLocation(BDLocation location)
        {
            if (location != null)
            {
                // The isStarted check drops callbacks that arrive after the client has been
                // stopped, whether by this listener or by onDestroy.
                if (mLocationClient.isStarted())
                {
                    mLocationClient.unRegisterLocationListener(mMyLocationListener);
                    mLocationClient.stop();
                    longitude = location.getLongitude();
                    latitude = location.getLatitude();
                    derect = location.getDerect();
                    radius = location.getRadius();
                    // The fields are stored before the hook runs, so subclasses can also read them
                    // later through getLongitude and getLatitude.
                    useLocationDoSomething(longitude, latitude, derect, radius);
                }
            }
        }

        @Override
        public void onReceivePoi(BDLocation arg0)
        {

        }
    }

    /**
     * 带标题的内容布局: 标题栏(widget_title_bar)在上, resId填入其下; 标题左边返回.
     */
    @Override
    public void setContentView(int resId)
    {
        // Every subclass layout is inflated into the content container of beside_activity_base, so
        // all screens using this method share the title bar.
        super.setContentView(R.layout.beside_activity_base);
        getLayoutInflater().inflate(resId, (ViewGroup) findViewById(R.id.beside_base_content));
        mTitleBarView = findViewById(R.id.layout_widget_title_bar);
        // Visibility is decided here from mIsNoTitle, so requestWindowNoTitle has to be called
        // before setContentView to hide the bar.
        mTitleBarView.setVisibility(mIsNoTitle ? View.GONE : View.VISIBLE);
        mTitleViewLeft = findViewById(R.id.linearlayout_left);
        mTitleTextView = (TextView) findViewById(R.id.textview_title);
        mTitleRightView = (LinearLayout) findViewById(R.id.linearlayout_right);
        // The left title area works as a back button through onTitleBackPressed, which subclasses
        // can override.
        mTitleViewLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                onTitleBackPressed();
            }
        });
    }

    /**
     * 直接设置内容布局
     * 
     * @param resId
     */
    public void setMyTitleContentView(int resId)
    {
        // Uses the layout as it is, without the base wrapper, so the title view fields are not
        // looked up on this path.
        super.setContentView(resId);
    }

    /**
     * Empty hook that MyLocationListener calls with each accepted fix; subclasses override it to
     * use the location.
     */
    public void useLocationDoSomething(double longitude, double latitude, float derect, float radius)
    {
       
    }

    @Override
    protected void onResume()
    {
        BesideInitUtil.getBesideInitUtilInstance().resumeActivity(this);
        super.onResume();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    @Override
    protected void onDestroy()
    {
        // The location client and the dialog are released before super.onDestroy, so neither
        // outlives the activity's window.
        stopLocationClient();
        dismissBaseLoadingDialog();
        super.onDestroy();
        BesideInitUtil.getBesideInitUtilInstance().destroyActivity(this);
        DataMonitor.getInstance().unregisterListener(this);
    }

    public  void onUpdateData(int type, int result, Object data)
    {

    }

    public void onReleaseListener()
    {
    }

    /**
     * 隐藏标题
     */
    protected void requestWindowNoTitle(boolean visible)
    {
        // Passing true hides the bar in setContentView and makes setTitle and both
        // setTitleRightView methods skip the title views; it must be set before setContentView.
        mIsNoTitle = visible;
    }

    /**
     * 隐藏标题右边按钮布局
     */
    protected void requestWindowNoRightTitle()
    {
        // INVISIBLE rather than GONE keeps the right area's space in the layout.
        mTitleRightView.setVisibility(View.INVISIBLE);
    }

    /**
     * 展现标题右边按钮布局
     */
    protected void showWindowRightTitle()
    {
        mTitleRightView.setVisibility(View.VISIBLE);
    }

    /**
     * 批量设置标题右边的view，展现之前先remove掉
     */
    protected void setTitleRightView(View... v)
    {
        if (mIsNoTitle || v == null)
            return;
        // Old children are removed first, so each call replaces the right-hand views instead of
        // adding to them; a call with no views just empties the area.
        mTitleRightView.removeAllViews();
        for (View view : v)
        {
            mTitleRightView.addView(view, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * 批量设置标题右边的view，展现之前先remove掉
     */
    protected void setTitleRightViewWithWidth(int width, View... v)
    {
        if (mIsNoTitle || v == null)
            return;
        mTitleRightView.removeAllViews();
        for (View view : v)
        {
            // Each view gets the given fixed width in pixels, for example width 80 lays out every
            // view 80 px wide, while the height stays WRAP_CONTENT.
            mTitleRightView.addView(view, new ViewGroup.LayoutParams(width,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * 设置标题
     */
    public void setTitle(CharSequence title)
    {
        super.setTitle(title);
        // mTitleTextView exists only after setContentView(int); with no title bar, only the window
        // title is set.
        if (!mIsNoTitle)
            mTitleTextView.setText(title);
    }

    /**
     * 替换标题改变标题右边按钮View背景
     */
    protected void setBackgroundRightView(int id)
    {
        if (mTitleRightItemView != null)
            mTitleRightItemView.setImageResource(id);
    }

    /**
     * 设置标题by resid
     */
    @Override
    public void setTitle(int titleId)
    {
        super.setTitle(titleId);
        // getText keeps any styling of the string resource, and the call goes through
        // setTitle(CharSequence) so the title bar text is updated as well.
        setTitle(getText(titleId));
    }

    /**
     * 利用keyevent 返回事件处理
     */
    protected void onTitleBackPressed()
    {
        // A full down and up back-key pair goes through normal key dispatch, so the activity
        // reacts as it would to the hardware back key, including any onBackPressed override.
        dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN,KeyEvent.KEYCODE_BACK));
        dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP,KeyEvent.KEYCODE_BACK));
    }

    /**
     * 统一的数据加载loading dialog，调用 super
     * 
     * @param infoId
     */
    protected void showBaseLoadingDialog(int infoId)
    {
        // The dialog is built once and reused by later calls.
        if(mProgressDialog == null)
        {
            mProgressDialog = new ProgressDialogF(this);
            mProgressDialog.setIndeterminate(true);
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog)
                {
                }
            });
        }
        // While the dialog is already showing, its message is left alone, so a second call with
        // another infoId does not replace the text.
        if (!mProgressDialog.isShowing())
        {
            mProgressDialog.setMessage(getString(infoId));
            mProgressDialog.show();
        }
    }

    /**
     * 统一的dismiss dialog，调用super
     */
    protected void dismissBaseLoadingDialog()
    {
        // Does nothing if the dialog was never created or is already hidden, so onDestroy can call
        // it in every case.
        if (null != mProgressDialog && mProgressDialog.isShowing())
            mProgressDialog.dismiss();
    }

}
