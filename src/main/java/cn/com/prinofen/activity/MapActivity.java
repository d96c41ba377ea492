/*
 * Lets the user view one given point on a map or pick a point, depending on the intent extras.
 * When both LATITUDE and LONGITUDE arrive, it marks that point, shows its address in a popup and
 * hides the send button. Otherwise it gets a location fix, centres the map, reverse-geocodes the
 * map centre after each drag, and the send button returns the address and coordinates through
 * setResult. In pick mode, a 60-second timeout Runnable on mHandler offers a retry dialog; it is
 * re-armed after each drag and removed when an address arrives. The lifecycle callbacks forward to
 * MapView and start or stop the shared App.mapManager.
 */
package cn.com.prinofen.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.prinofen.App;
import cn.com.prinofen.PrinofenLog;
import cn.com.prinofen.common.StatisticsLogger;
import cn.com.prinofen.dialog.AlertDialogF;
import cn.com.prinofen.dialog.ProgressDialogF;
import cn.com.prinofen.dialog.ToastHelper;
import cn.com.prinofen.pad.R;
import cn.com.prinofen.util.MemoryLogger;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.MKGeneralListener;
import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MKMapViewListener;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKBusLineResult;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.mapapi.search.MKShareUrlResult;
import com.baidu.mapapi.search.MKSuggestionResult;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;
import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MapActivity extends BaseActivity {

	private final String fTag = "MapActivity";
	/**
	 * These keys name both the incoming extras and the result extras written in back();
	 * coordinates travel as float degrees.
	 */
	public static final String LATITUDE = "LATITUDE";
	public static final String LONGITUDE = "LONGITUDE";
	public static final String ADDRESS = "ADDRESS";

	private final String fKey = "";
	/**
	 * Only used as MAP_SCALE-2, so the map opens at zoom level 14.
	 */
	private final int MAP_SCALE = 16;

	// 定位超时时间
	private final long fLocationTimeout = 60000;			
	private boolean isNetOK = true;
	private LocationClient mLocationClient = null;  
	/**
	 * One listener instance, so the object registered in reLoad is the same one later unregistered
	 * in showAddress, onDestroy and the listener itself.
	 */
	private final MyLocationListener mMyLocationListener = new MyLocationListener();

	/**
	 * The chosen point in microdegrees (degrees times 1e6). It comes from the extras in show mode
	 * and from the location fix or map centre in pick mode; showAddress and back() read it.
	 */
	private GeoPoint mGeoPoint;
	private String mAddress;
	/**
	 * True only when both coordinate extras differ from -1; it selects the show branch in init and
	 * makes back() do nothing.
	 */
	private boolean mIsOnlyShow;
	private Drawable mMarkerDrawable;

	/**
	 * In show mode this is replaced by the popup's TextView, so showAddress writes the address
	 * into the popup.
	 */
	private TextView mTextView;
	
	private View mMarker;
	private Button mButton;
	private MapView mMapView;
	private View mViewShow;
	private View mProgressBar;

	private Handler mHandler;
	private ProgressDialogF mProgressDialog;

	private View mPopView;
	private Runnable mRunnable;
	/**
	 * Set by the title-bar back and cleared by the hardware back before super runs.
	 */
	private boolean mIsLeftBack;

	@SuppressLint("InflateParams")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		if (MemoryLogger.enabled){
			MemoryLogger.logAllMemory("MapActivity-->onCreate");
		}
		
		// The theme is set before super.onCreate so it applies when the window is built.
		setTheme(R.style.PrinofenTheme);
		super.onCreate(savedInstanceState);
		try {
			// Any exception during setup is logged, toasted and ends the activity instead of
			// leaving a half-built screen.
			init();
		}catch (Exception e) {
			PrinofenLog.debug(fTag, e.getMessage());
			ToastHelper.makeText(MapActivity.this,R.string.activity_map_init_failed, Toast.LENGTH_SHORT).show();
			finish();
		}
	}

	@SuppressLint("InflateParams")
	private void init() {

		// The manager lives in App and is built once from the application context, so later
		// instances of this screen reuse it.
		if (App.mapManager == null) {
			App.mapManager = new BMapManager(getApplicationContext());
		}
		// When init returns false, the branch at the bottom only toasts, and no map, listener or
		// location work is set up.
		boolean init = App.mapManager.init(fKey,new MKGeneralListener() {

			@Override
			public void onGetNetworkState(int iError) {
				ToastHelper.makeText(MapActivity.this,R.string.hint_network_disconnected_setting,Toast.LENGTH_LONG).show();
				// A network failure also closes any pending progress dialog so the user is not
				// left waiting.
				if (mProgressDialog != null && mProgressDialog.isShowing()) {
					mProgressDialog.dismiss();
				}
			}

			@Override
			public void onGetPermissionState(int iError) {
				// Only code 300 produces the key-failure toast; every other permission code is
				// ignored.
				if (iError == 300) {
					ToastHelper.makeText(MapActivity.this,R.string.activity_map_key_failed, Toast.LENGTH_LONG).show();
				}
			}
		});

		setContentView(R.layout.activity_map);

		mMarker = findViewById(R.id.imageview);
		mViewShow = findViewById(R.id.framelayout_map_pop);
		mTextView = (TextView) findViewById(R.id.textview_map_pop);
		mProgressBar = findViewById(R.id.progressbar_map_pop);

		setLeftTitleEnable(true);
		mTitleTextView.setText(getTitle());
		mButton = showTitleBarRightBtn(false);
		mButton.setText(R.string.activity_map_send);
		mButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				StatisticsLogger.log(1110030102);
				// Show mode hands the point to any app that handles a VIEW intent; if none can,
				// startActivity throws and the catch shows a toast.
				if (mIsOnlyShow) {    //查看地图
					try {
						// Microdegrees are turned back into degrees, latitude first: 39909000
						// becomes 39.909.
						Uri uri=Uri.parse(""+(float) (mGeoPoint.getLatitudeE6()/1e6)+","+(float) (mGeoPoint.getLongitudeE6()/1e6)+"");
						Intent intent=new Intent(Intent.ACTION_VIEW,uri);
						startActivity(intent);;
					}catch (Exception e) {
						ToastHelper.makeText(MapActivity.this,R.string.map_more_no_appliaction, Toast.LENGTH_LONG).show();
					}
				} else {
					// Pick mode returns the chosen point to the caller.
					back();
				}

			}
		});

		if (!init) {
			ToastHelper.makeText(this,R.string.activity_map_init_failed, Toast.LENGTH_LONG).show();
		} else {

			Intent intent = getIntent();

			mAddress = intent.getStringExtra(ADDRESS);
			// -1.0f is the "absent" default, so a real coordinate of exactly -1.0 would also put
			// the screen into pick mode.
			float fLongitude = intent.getFloatExtra(LONGITUDE, -1.0f);
			float fLatitude = intent.getFloatExtra(LATITUDE, -1.0f);

			mIsOnlyShow = fLongitude != -1.0f && fLatitude != -1.0f;

			mMapView = (MapView) findViewById(R.id.mapview);

			// Every callback is empty; the registration only ties the view to the shared manager.
			mMapView.regMapViewListener(App.mapManager, new MKMapViewListener() {

				@Override
				public void onMapLoadFinish() {

				}

				@Override
				public void onMapMoveFinish() {

				}

				@Override
				public void onMapAnimationFinish() {

				}

				@Override
				public void onGetCurrentMap(Bitmap b) {

				}

				@Override
				public void onClickMapPoi(MapPoi mapPoiInfo) {

				}

			});

			mMapView.setBuiltInZoomControls(true);
			mMapView.getController().setZoom(MAP_SCALE-2);

			if (mIsOnlyShow) {
				mButton.setVisibility(View.GONE);
				mMarkerDrawable = getResources().getDrawable(R.drawable.map_marker);
				// Degrees to microdegrees, latitude first, truncated by the int cast: 31.5 becomes
				// 31500000.
				mGeoPoint = new GeoPoint((int) (fLatitude * 1e6),(int) (fLongitude * 1e6));
				OverlayItem item = new OverlayItem(mGeoPoint, mAddress,mAddress);
				item.setMarker(mMarkerDrawable);

				// The overlay holds exactly one item, the given point.
				ItemizedOverlay<OverlayItem> itemizedOverlay = new ItemizedOverlay<OverlayItem>(mMarkerDrawable,mMapView);
				itemizedOverlay.addItem(item);

				mMapView.getController().setCenter(mGeoPoint);
				mMapView.setVisibility(View.VISIBLE);
				mMapView.getController().animateTo(mGeoPoint, null);
				mMapView.getOverlays().add(itemizedOverlay);
				
				// Inflated without a parent because MapView.addView below attaches it with layout
				// params anchored at the point, bottom-centre.
				mPopView = getLayoutInflater().inflate(R.layout.widget_map_pop,null);
				mTextView = (TextView) mPopView.findViewById(R.id.textview_map_pop);

				mMapView.addView(mPopView,new MapView.LayoutParams(MapView.LayoutParams.WRAP_CONTENT,MapView.LayoutParams.WRAP_CONTENT, mGeoPoint,MapView.LayoutParams.BOTTOM_CENTER));

				mMapView.refresh();
				mPopView.setVisibility(View.VISIBLE);

				// No address was passed, so it is looked up from the point; otherwise the given
				// text is shown as is.
				if (TextUtils.isEmpty(mAddress)) {
					showAddress();
				} else {
					mAddress = mAddress.replaceAll("", "");
					mTextView.setText(mAddress);
				}

			} else {
				// Created on the UI thread in onCreate, so the timeout and drag runnables run on
				// the main thread.
				mHandler = new Handler();
				// Runs only if no address arrives within fLocationTimeout: it dismisses the
				// progress dialog and asks whether to retry. Cancel finishes the activity; OK
				// calls reLoad again and restarts the map and manager.
				mRunnable = new Runnable(){

					@Override
					public void run() {
						if (mProgressDialog != null) {
							mProgressDialog.dismiss();
						}
						
						StatisticsLogger.log(1110030103);
						new AlertDialogF.Builder(MapActivity.this)
								.setTitle(R.string.public_dialog_title)
								.setMessage(R.string.activity_map_location_failed_description)
								.setNegativeButton(R.string.dialog_cantel, new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										finish();
									}
								})
								.setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog, int which) {
										try{
											if (mMapView != null) {
												reLoad();
												mMapView.onResume();
											}
											App.mapManager.start();
										} catch (Exception e) {
											PrinofenLog.error(fTag, e.getMessage());
										}
									}
								}).show();
					}
				};
				// Pick mode starts with a location fix rather than a given point.
				reLoad();
			}
		}
	}

	
	/**
	 * Reverse-geocodes mGeoPoint with a fresh MKSearch on each call. Only a zero error code
	 * updates the screen; on any other code the progress dialog and the pending timeout stay, so
	 * in pick mode the retry dialog eventually appears.
	 */
	private void showAddress() {
		MKSearch mkSearch = new MKSearch();
		mkSearch.init(App.mapManager,   new MKSearchListener() {  
            public void onGetAddrResult(MKAddrInfo result, int iError) {  
                if (iError == 0){
                	mViewShow.setVisibility(View.VISIBLE);
                	mAddress = result.strAddr;
                	if (mProgressDialog != null) {
                		mProgressDialog.dismiss();
                	}
                	if (mGeoPoint != null) {
                		mTextView.setVisibility(View.VISIBLE);
                		mProgressBar.setVisibility(View.GONE);
                		if (TextUtils.isEmpty(mAddress)) {
                			// With no address text, the popup falls back to longitude then
                			// latitude: 116397000 and 39909000 show as "116.397, 39.909".
                			mTextView.setText(mGeoPoint.getLongitudeE6()/1e6+", "+mGeoPoint.getLatitudeE6()/1e6);
                		} else {
                			mAddress = mAddress.replaceAll("", "");
                			mTextView.setText(mAddress);
                		}
                	}

                	// Re-enables the send button that reLoad disabled, so only a point with a
                	// resolved address can be sent.
                	mButton.setClickable(true);
                	//移除handler
                	if(mHandler!=null&&mRunnable!=null){
                		// Cancels only the timeout; drag runnables already posted still run and
                		// geocode again.
                		mHandler.removeCallbacks(mRunnable);
                	}
                	//销毁mLocationClient
                	if(mLocationClient!=null&&mMyLocationListener!=null){
                		// Stops location updates once an address is known; a retry through reLoad
                		// builds a new client.
                		mLocationClient.stop();
                		mLocationClient.unRegisterLocationListener(mMyLocationListener);
                	}
                }
            }
			@Override
			public void onGetWalkingRouteResult(MKWalkingRouteResult res,
					int iError) {
				
			}
			@Override
			public void onGetTransitRouteResult(MKTransitRouteResult res,
					int iError) {
				
			}
			@Override
			public void onGetShareUrlResult(MKShareUrlResult res, int type,
					int iError) {
				
			}
			@Override
			public void onGetSuggestionResult(MKSuggestionResult res, int iError) {
				
			}
			@Override
			public void onGetPoiDetailSearchResult(int res, int iError) {
				
			}
			@Override
			public void onGetPoiResult(MKPoiResult res, int type, int iError) {
				
			}
			@Override
			public void onGetDrivingRouteResult(MKDrivingRouteResult res,
					int iError) {
				
			}
			@Override
			public void onGetBusDetailResult(MKBusLineResult res, int iError) {
				
			}  
        });
		
        mkSearch.reverseGeocode(mGeoPoint);
	}

	@Override
	protected void onResume() {
		// mMapView is null when init failed, hence the check; exceptions are only logged so the
		// lifecycle continues.
		try {
			if (mMapView != null) {
				mMapView.onResume();
			}
			App.mapManager.start();
		} catch (Exception e) {
			PrinofenLog.error(fTag, e.getMessage());
		}
		super.onResume();
		
		if (MemoryLogger.enabled){
			MemoryLogger.logAllMemory("MapActivity-->onResume");
		}
	}

	@Override
	protected void onPause() {
		try {
			if (mMapView != null) {
				mMapView.onPause();
			}
			// Pairs with start() in onResume so the shared manager runs only while this screen is
			// in front.
			App.mapManager.stop();
		} catch (Exception e) {
			PrinofenLog.error(fTag, e.getMessage());
		}
		super.onPause();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		try {
			if (mMapView != null) {
				// The map view stores its own state in the same bundle the activity saves.
				mMapView.onSaveInstanceState(outState);
			}
		} catch (Exception e) {
			PrinofenLog.error(fTag, e.getMessage());
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		try {
			if (mMapView != null) {
				mMapView.onRestoreInstanceState(savedInstanceState);
			}
		} catch (Exception e) {
			PrinofenLog.error(fTag, e.getMessage());
		}
	}

	@Override
	protected void onDestroy() {
		try {
			if(mHandler!=null&&mRunnable!=null){
				// Clears every pending callback, both the timeout and any drag runnable, so none
				// touches the views after destroy; the handler exists only in pick mode.
				mHandler.removeCallbacksAndMessages(null);
			}
			if(mLocationClient!=null&&mMyLocationListener!=null){
				mLocationClient.stop();
				mLocationClient.unRegisterLocationListener(mMyLocationListener);
			}
			if (mMapView != null) {
				// The map view is torn down before super.onDestroy.
				mMapView.destroy();
			}
		} catch (Exception e) {
			PrinofenLog.error(fTag, e.getMessage());
		}
		super.onDestroy();
		
		if (MemoryLogger.enabled){
			MemoryLogger.logAllMemory("MapActivity-->onDestroy");
		}
	}

	/**
	 * 返回
	 */
	private void back() {
		// Only pick mode returns data; in show mode the method leaves the activity open.
		if (!mIsOnlyShow) {
			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
			}
			Intent intent = new Intent();
			intent.putExtra(ADDRESS, mAddress);
			if (mGeoPoint != null) {
				// Microdegrees to float degrees: 39909000 / 1e6f gives 39.909.
				intent.putExtra(LONGITUDE, mGeoPoint.getLongitudeE6() / 1e6f);
				intent.putExtra(LATITUDE, mGeoPoint.getLatitudeE6() / 1e6f);
				PrinofenLog.debug(fTag, String.format("mAddress = %1$s, mLongitude = %2$s, mLatitude = %3$s",mAddress, mGeoPoint.getLongitudeE6() / 1e6,mGeoPoint.getLatitudeE6() / 1e6));
			}
			// RESULT_OK is sent even if no point was found and the address is null, so callers
			// must check the extras.
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		if (mIsLeftBack) {
			mIsLeftBack = false;
		}
		super.onBackPressed();
	}

	@Override
	protected void onTitleBackPressed() {
		mIsLeftBack = true;
		super.onTitleBackPressed();
	}

	@Override
	public void setNetworkStatus(String text, int type, boolean isShow) {
		super.setNetworkStatus(text, type, isShow);
		PrinofenLog.debug(fTag, "networkStatusStr:"+text+",networkStatusCode:"+type+",willShow:"+isShow);
		// Only a shown "disconnected" status closes the progress dialog and clears isNetOK; any
		// other status sets it back to true.
		if (type == NETWORK_STATUS_NETWORK_DISCONNECTED && isShow) {
			if (mProgressDialog != null && mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}
			isNetOK = false;
		}else{
			isNetOK = true;
		}
	}

	@SuppressLint("InflateParams")
	private void reLoad() {
		// The timeout is armed first, so it also covers the progress dialog and the location
		// request that follow.
		mHandler.postDelayed(mRunnable,fLocationTimeout);
		mMarker.setVisibility(View.VISIBLE);
		
		mButton.setClickable(false);
		// A new dialog is made on each call; cancelling it (for example with back) finishes the
		// activity.
		mProgressDialog = new ProgressDialogF(this,-1.0);
		mProgressDialog.setIndeterminate(true);
		mProgressDialog.setCanceledOnTouchOutside(false);
		mProgressDialog.setMessage(R.string.progress_obtain_waiting);
		mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				MapActivity.this.finish();
			}
		});
		mProgressDialog.show();
		
		// A new client is made on each call; the earlier one is stopped by the listener or by
		// showAddress.
		mLocationClient = new LocationClient(this);    
		mLocationClient.registerLocationListener( mMyLocationListener );   
		LocationClientOption option = new LocationClientOption();  
		option.setAddrType("detail");          
		option.setCoorType(""); 
		// Updates are requested every 5000 ms, but the listener unregisters after its first
		// non-null fix, so only that fix is used.
		option.setScanSpan(5000);
		mLocationClient.setLocOption(option);
		mLocationClient.start();  
		mLocationClient.requestLocation();
		
		//在移动地图时，显示定位图标和当前位置
		mMapView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// A drag hides the popup and clears its text. Lifting the finger bounces the
				// marker, shows the spinner and schedules a lookup of the new map centre.
				switch (event.getAction()) {

				case MotionEvent.ACTION_MOVE:
					mTextView.setText(null);
					mViewShow.setVisibility(View.GONE);
					break;
				case MotionEvent.ACTION_UP:
					mMarker.startAnimation(AnimationUtils.loadAnimation(MapActivity.this,R.anim.translate_up));
					mViewShow.setVisibility(View.VISIBLE);
					mProgressBar.setVisibility(View.VISIBLE);
					
					Runnable r = new Runnable() {
						@Override
						public void run() {
							//移除前面的handler
							mHandler.removeCallbacks(mRunnable);
							mHandler.postDelayed(mRunnable,fLocationTimeout);
							mGeoPoint = mMapView.getMapCenter();
							showAddress();
						}
					};
					// The centre is read 500 ms after the finger lifts; each ACTION_UP posts its
					// own Runnable, so quick repeated taps cause repeated lookups.
					mHandler.postDelayed(r, 500);
					break;
				}
				// Returning false leaves the touch to MapView, so panning still works.
				return false;
			}

		});
	}

	/**
	 * Handles the first usable fix: it stops further updates, centres and animates the map on the
	 * fix, then geocodes it. A null location is ignored and the timeout keeps running. Any
	 * exception logs, toasts and closes the screen.
	 */
	class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			if ( location == null ) { 
				return;
			}
			try {
			
				mLocationClient.unRegisterLocationListener( mMyLocationListener );   
				mLocationClient.stop();
				mMapView.refresh();
				// Degrees to microdegrees, latitude first, as in the show-mode branch.
				mGeoPoint = new GeoPoint((int) (location.getLatitude() * 1e6),(int) (location.getLongitude() * 1e6));
				
				mMapView.getController().setCenter(mGeoPoint);
			     mMapView.getController().animateTo(mGeoPoint);
				mMapView.setVisibility(View.VISIBLE);
				showAddress();
			} catch (Exception e) {
				PrinofenLog.error(fTag, e.getMessage());
				ToastHelper.makeText(MapActivity.this,"",Toast.LENGTH_SHORT).show();
				StatisticsLogger.log(1110030103);
				MapActivity.this.finish();
			}
		}
		
		public void onReceivePoi(BDLocation poiLocation) {
			
		}
	}
	
	
	public static final String MAP_GEOCODER_URL = "http://api.map.baidu.com/geocoder?coord_type=bd09ll&output=html&location=%1$s,%2$s";
}
