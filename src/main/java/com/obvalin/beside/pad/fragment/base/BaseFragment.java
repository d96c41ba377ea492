/*
 * Abstract base fragment that, on creation, sets up shared app services, registers itself with the
 * data monitor and opens a private preference store, and on destruction undoes the registration
 * and stops location updates. Subclasses set layoutResId to have onCreateView inflate a layout,
 * call requestLocation to get one location fix passed to useLocationDoSomething, and store values
 * with putArgument and read them with getArgument. isResume is true only from onResume until the
 * next onPause or onStop. mLocationClient is built in onCreate, so requestLocation and onDestroy
 * depend on onCreate having run first.
 */
package com.obvalin.beside.pad.fragment.base;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.obvalin.beside.application.BesideInitUtil;
import com.obvalin.beside.center.DataListener;
import com.obvalin.beside.center.DataMonitor;
import com.obvalin.beside.utils.Config;
import com.obvalin.beside.utils.prinofen.Account;

import java.io.Serializable;

public abstract class BaseFragment extends Fragment implements Handler.Callback, DataListener {
    /**
     * The tag comes from this instance's toString, so separate instances of one class log under
     * different tags.
     */
    private final String TAG = this.toString();
    protected Handler mHandler = null;
    protected Activity mContext;
    protected boolean isResume = false;
    public SharedPreferences mSharedPreferences;
    /**
     * -1 means no layout, and onCreateView then falls back to the superclass, which returns null
     * for a plain Fragment.
     */
    protected int layoutResId = -1;
	private float mLastTouchDownX;
	private float mLastTouchDownY;
    public LocationClient mLocationClient = null;
    public MyLocationListener mMyLocationListener = new MyLocationListener();

    public Object obj;
    private double longitude;
    private double latitude;
    private float derect;
    private float radius;

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    /**
     * Needs onCreate to have run. It asks for detailed addresses in bd09ll coordinates with a 5000
     * ms scan span, then starts the client and triggers a request. The listener stops the client
     * after the first non-null fix it gets while the client is started.
     */
    protected void requestLocation() {
        mLocationClient.registerLocationListener(mMyLocationListener);

        LocationClientOption option = new LocationClientOption();
        option.setAddrType("detail");
        option.setCoorType("bd09ll");

        option.setScanSpan(5000);

        mLocationClient.setLocOption(option);
        mLocationClient.start();
        mLocationClient.requestLocation();
    }

    /**
     * Empty hook for subclasses, called once per delivered fix with the values read from it.
     */
    public void useLocationDoSomething(double longitude,double latitude,float derect,float radius){
    }

    protected Bundle mArgs = new Bundle();

    /**
     * Only String and Serializable values are stored; other types and null are skipped, yet
     * setArguments still runs. Strings are checked first, so they are stored as strings.
     */
    public void putArgument(String key, Object value) {
        if (value instanceof String) {
            mArgs.putString(key, String.valueOf(value));
        } else if (value instanceof Serializable) {
            mArgs.putSerializable(key, (Serializable) value);
        }
        setArguments(mArgs);
    }

    /**
     * Reads whatever Bundle is set as arguments; returns null when there is none or the key is
     * absent.
     */
    public Object getArgument(String key) {
        Object obj = null;
        Bundle bundle = getArguments();
        if (bundle != null) {
            obj = bundle.get(key);
        }
        return obj;
    }


    public void dispatchTouchEvent(MotionEvent ev) {
    }

    /**
     * Any event passed here, not only a press, overwrites the stored coordinates.
     */
    public void onTouchEvent(MotionEvent event) {
        mLastTouchDownX = event.getX();
        mLastTouchDownY = event.getY();
    }

    public float getLastTouchDownX() {
        return mLastTouchDownX;
    }

    public float getLastTouchDownY() {
        return mLastTouchDownY;
    }

    /**
     * By default the key is reported as unhandled; subclasses override this to consume it.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mContext = activity;
        Log.d(TAG, "onAttach");
    }

    @Override
    public View
            onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView");
        if (layoutResId != -1) {
            return inflater.inflate(layoutResId, container, false);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLocationClient = new LocationClient(getActivity());

        BesideInitUtil.getBesideInitUtilInstance().initBeside(getActivity().getApplication(),
                true);
        Config.initBaseUrl(getActivity().getApplication(), Account.getUserId() + "");
        // Paired with the unregister call in onDestroy.
        DataMonitor.getInstance().registerDataListener(this);
        mSharedPreferences = getActivity().getSharedPreferences("beside_perference",
                Context.MODE_PRIVATE);
        Log.d(TAG, "onCreate");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Log.d(TAG, "onSaveInstanceState");
    }

    @Override
    public void onStart() {
        super.onStart();
        isResume = false;

        Log.d(TAG, "onStart");
    }

    @Override
    public void onResume() {
        super.onResume();
        isResume = true;
        Log.d(TAG, "onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        isResume = false;

        Log.d(TAG, "onPause");
    }

    @Override
    public void onStop() {
        super.onStop();
        isResume = false;
        Log.d(TAG, "onStop");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The listener is unregistered even if requestLocation never ran, and stop is only called
        // while the client still runs, since the listener may already have stopped it.
        BesideInitUtil.getBesideInitUtilInstance().destroyActivity(getActivity());
        DataMonitor.getInstance().unregisterListener(this);
        mLocationClient.unRegisterLocationListener(mMyLocationListener);
        if (mLocationClient.isStarted()) {
            mLocationClient.stop();
        }
        Log.d(TAG, "onDestroy");
    }


    class MyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // A null fix is ignored and leaves the client running for a later callback.
            if (location == null)
                return;
            // The isStarted check makes delivery one-shot: the first fix stops the client, and any
            // later callbacks are dropped.
            if (mLocationClient.isStarted()) {
                mLocationClient.unRegisterLocationListener(mMyLocationListener);
                mLocationClient.stop();
                longitude = location.getLongitude();
                latitude = location.getLatitude();
                derect = location.getDerect();
                radius = location.getRadius();
                useLocationDoSomething(longitude,latitude,derect,radius);
            }
        }

        @Override
        public void onReceivePoi(BDLocation poiLocation) {
        }
    }

}
