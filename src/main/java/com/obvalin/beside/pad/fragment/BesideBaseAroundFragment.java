/*
 * Builds a fragment screen that lists nearby people or groups, with filter buttons, a loading
 * dialog and placeholder views for the no-share, no-data and error cases. onCreate sets up the
 * shared Baidu map manager once. onCreateView inflates the layout and uses filterType to pick the
 * person or group filter panel and load the last confirmed filter values from mSharedPreferences.
 * Each button routes to onClick: filter taps change an int field and restyle their button row, and
 * the OK button refreshes the list and saves the values. switchLayout is the one place that
 * decides which of the no-share view, no-data view and list is visible, and it shows or dismisses
 * the loading dialog.
 */
package com.obvalin.beside.pad.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.prinofen.resource.ResourceIds.Color2;
import cn.com.prinofen.resource.ResourceIds.Drawable2;
import cn.com.prinofen.resource.ResourceIds.Id;
import cn.com.prinofen.resource.ResourceIds.LayoutResource;
import cn.com.prinofen.resource.ResourceIds.StringIds;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.MKGeneralListener;
import com.obvalin.beside.application.BesideInitUtil;
import com.obvalin.beside.pad.fragment.base.BaseFragment;
import com.obvalin.beside.ui.dialog.ProgressDialogF;
import com.obvalin.beside.ui.view.CustomListView;
import com.obvalin.beside.utils.ToastUtils;
import com.obvalin.beside.utils.log.LogSystem;

/**
 * The fragment is its own click listener, so every button registered below reaches the single
 * onClick, which dispatches on the view id.
 */
public class BesideBaseAroundFragment extends BaseFragment implements View.OnClickListener {
    public static final String TAG = BesideBaseAroundFragment.class.getSimpleName();

    public static final int GET_DATA_LOADING_FRESH = 0x00;
    public static final int GET_DATA_LOADING_MORE = 0x01;

    /***
     * 百度地图相关
     */
    public static final String API_KEY = "YOUR_BAIDU_MAP_API_KEY";

    /**
     * State codes accepted by switchLayout; each selects one case there, and a value outside this
     * set leaves every view unchanged.
     */
    public static final int STATE_NO_SHARE = 0x01;
    public static final int STATE_NO_DATA = 0x02;
    public static final int STATE_LOADING = 0x03;
    public static final int STATE_NORMAL = 0x04;
    public static final int STATE_ERROR = 0X05;
    public static final int STATE_ERROR_NO_NETWORK = 0X06;

    /**
     * Compared against filterType to choose between the person filter panel (sex and online time)
     * and the group filter panel (distance).
     */
    public static final int FILTERPERSON = 0x01;
    public static final int FILTERGROUP = 0x02;

    public static final String FILTERTYPE = "filtertpye";

    /**
     * Preference keys written by the OK branch of onClick and read back in onCreateView; changing
     * a key makes earlier saved choices unreadable, so the defaults in onCreateView apply again.
     */
    public static final String PERSONSEX = "personSex";
    public static final String PERSONONLINE = "personOnline";
    public static final String GROUPDISTENCE = "groupDistence";

    /**
     * Set to true when the allow-share button is tapped; nothing in this class sets it back to
     * false.
     */
    protected boolean mIsSharePosition = false;

    /**
     * title bar
     */
    protected TextView mTitleText;

    /**
     * Shown only for the person filter and hidden for the group filter; tapping it reaches
     * onClick, which takes no action for it.
     */
    protected ImageButton mTitleRightBtn;

    /**
     * root
     */
    protected View mRootLayout;

    /***
     * 标题
     */
    protected String mTitle = "";
    /***
     * 附近的人或群显示分为显示已经分享位置或没有分享位置的用户
     */
    private View mNoShareView;
    /***
     * 没有数据的显示
     */
    protected View mOverFootView;
    /**
     * 允许显示自己的位置的控件
     */
    private Button mAllowButton;

    /**
     * 加载数据显示的界面
     */
    protected ProgressDialogF mLoadingProgressDialog;
    /***
     * 列表
     */
    protected CustomListView mCustomListView;
    /***
     * 标记是否是根据条件进行刷新
     */
    protected static boolean searchType = false;
    /***
     * 当前经纬度
     */
    protected double mLongitude;
    /**
     * Together with mLongitude, set to zero in the allow-share branch of onClick just before the
     * list refresh is triggered.
     */
    protected double mLatitude;

    protected Dialog mDialogCleanPosition;

    /***
     * 筛选条件布局
     */
    LinearLayout personLayout;
    /**
     * onCreateView shows exactly one of personLayout and groupLayout, based on filterType; if
     * filterType matches neither constant, both keep their layout visibility.
     */
    LinearLayout groupLayout;

    /**
     * One placeholder view reused for the empty state and both error states; switchLayout swaps
     * its image and text for each.
     */
    private View mNoDataView;
    private ImageView mNoDataImage;
    private TextView mNoDataText;
    /**
     * Must hold FILTERPERSON or FILTERGROUP before onCreateView runs, because that method,
     * initBtnView and switchLayout all branch on it; any other value styles no filter buttons and
     * loads no saved choices.
     */
    protected int filterType;
    protected int perSexNum = -1; // -1为全部,1为男,2为女
    /**
     * The initial -1 matches no case in setOnLineView; for the person filter, onCreateView
     * replaces it with the saved value, or with 4320 when nothing is saved.
     */
    protected int perOnlineNum = -1; // 30为半小时, 60为一小时, 1440为1天, 4320为3天
    /**
     * Starts at 0, the same value as the unlimited-distance choice and the default read in
     * onCreateView.
     */
    protected int groupDistenceNum; // 1为1公里, 3为3公里, 5为5公里, 10为10公里, 0为无限制
    private Button personSexAll, personSexMale, personSexFemale;
    private Button personOnlineHalfHour, personOnlineHour, personOnlineOneday, personOnlineThreeday;
    private Button groupDistanceOne, groupDistanceThree, groupDistanceFive, groupDistanceTen, groupDistanceUnlimited;
    /**
     * Confirms the current filter choices; see the filter_ok_btn branch in onClick.
     */
    private Button mOkBtn;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The manager lives in a static field of BesideInitUtil, so only the first fragment
        // created in the process builds and initializes it, and later ones reuse it.
        if (BesideInitUtil.mBMapManager == null) {
            // Built from the application context, so the long-lived static manager holds no
            // reference to a single Activity.
            BesideInitUtil.mBMapManager = new BMapManager(getActivity().getApplicationContext()
                    .getApplicationContext());
            // 初始化百度地图管理器
            if (!BesideInitUtil.mBMapManager.init(API_KEY,
                    new MyGeneralListener(getActivity().getApplicationContext()))) {
                // A failed init is only logged; the fragment goes on creating, and the manager
                // stays assigned, so later fragments skip init.
                LogSystem.e(TAG, "baidu map init failed");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        mRootLayout = inflater.inflate(LayoutResource.beside_fragment_people_around, container, false);

        /*-------------------     标题栏start   ----------------------*/
        mTitleText = (TextView) mRootLayout.findViewById(Id.fragment_title_bar_text);
        // mTitle is copied once here, so it must be set before the view is created; later changes
        // to the field do not update the text.
        mTitleText.setText(mTitle);
        mTitleRightBtn = (ImageButton) mRootLayout.findViewById(Id.fragment_title_bar_right_btn);
        mTitleRightBtn.setOnClickListener(this);
        // 类型筛选
        personLayout = (LinearLayout) mRootLayout.findViewById(Id.beside_search_filter_person);
        groupLayout = (LinearLayout) mRootLayout.findViewById(Id.beside_search_filter_distance_group);
        // 确定按钮
        mOkBtn = (Button) mRootLayout.findViewById(Id.filter_ok_btn);
        mOkBtn.setOnClickListener(this);
        /*-------------------     标题栏end   ----------------------*/

        /***
         * 下方没有数据时的显示
         */
        mOverFootView = LayoutInflater.from(getActivity()).inflate(
                LayoutResource.beside_listview_over_foot_view, null);

        /*-------------------     没有位置信息或没有附近的人时的View   ----------------------*/
        mNoShareView = mRootLayout.findViewById(Id.activity_besideperson_no_share_view_id);
        // Looked up inside mNoShareView rather than the root, so the button must be a child of the
        // no-share view.
        mAllowButton = (Button) mNoShareView.findViewById(Id.activity_besideperson_allow_share_button_id);
        mAllowButton.setOnClickListener(this);

        mNoDataView = mRootLayout.findViewById(Id.activity_besideperson_no_data_view_id);
        // Clicks on the whole no-data placeholder reach onClick, which has no branch for this id
        // and so ignores them.
        mNoDataView.setOnClickListener(this);
        mNoDataImage = (ImageView) mRootLayout.findViewById(Id.activity_besideperson_no_data_image_id);
        mNoDataText = (TextView) mRootLayout.findViewById(Id.activity_besideperson_no_data_textview_id);

        /**
         * 获取listview
         */
        mCustomListView = (CustomListView) mRootLayout.findViewById(Id.beside_fragment_filter_list);

        // Restores the last confirmed choices, so taps never confirmed with OK are lost whenever
        // the view is recreated. Defaults when nothing is saved: sex -1 (all), online 4320 (three
        // days), distance 0 (unlimited).
        if (filterType == FILTERPERSON) {
            personLayout.setVisibility(View.VISIBLE);
            groupLayout.setVisibility(View.GONE);
            mTitleRightBtn.setVisibility(View.VISIBLE);
            // 取出上次保存的性别、在线信息
            perSexNum = mSharedPreferences.getInt(PERSONSEX, -1);
            perOnlineNum = mSharedPreferences.getInt(PERSONONLINE, 4320);
        } else if (filterType == FILTERGROUP) {
            personLayout.setVisibility(View.GONE);
            groupLayout.setVisibility(View.VISIBLE);
            mTitleRightBtn.setVisibility(View.GONE);
            // 取出上次保存的距离
            groupDistenceNum = mSharedPreferences.getInt(GROUPDISTENCE, 0);
        }

        // button
        initButton(mRootLayout);

        // The returned view also stays in mRootLayout for later lookups.
        return mRootLayout;
    }

    /***
     * 手动刷新更新数据：更改框位置显示最新数据
     */
    protected void releaseToRefershListView() {
        // Used both after OK confirms the filters and after the user allows position sharing; it
        // depends on mCustomListView, so it only works after onCreateView.
        mCustomListView.simulateDropListView();
    }

    /**
     * Null-safe, and it skips a dialog that is already showing, so repeated STATE_LOADING calls do
     * not show it twice.
     */
    protected void showProgressDialog(Dialog progressDialog) {
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * Null-safe, and it only dismisses a showing dialog, so every non-loading state in
     * switchLayout can call it without checking first.
     */
    protected void dimissProgressDiaog(Dialog progressDialog) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * 初始化按钮, 初始化选中
     *
     * @param view 带按钮的视图
     */
    private void initButton(View view) {
        // Must run after the filter values are loaded in onCreateView, because it ends with
        // initBtnView, which paints the selection from those fields.
        personSexAll = (Button) view.findViewById(Id.beside_filter_person_sex_all);
        personSexAll.setOnClickListener(this);
        personSexMale = (Button) view.findViewById(Id.beside_filter_person_sex_male);
        personSexMale.setOnClickListener(this);
        personSexFemale = (Button) view.findViewById(Id.beside_filter_person_sex_female);
        personSexFemale.setOnClickListener(this);

        personOnlineHalfHour = (Button) view.findViewById(Id.beside_person_filter_online_halfhour);
        personOnlineHalfHour.setOnClickListener(this);
        personOnlineHour = (Button) view.findViewById(Id.beside_person_filter_online_hour);
        personOnlineHour.setOnClickListener(this);
        personOnlineOneday = (Button) view.findViewById(Id.beside_person_filter_online_oneday);
        personOnlineOneday.setOnClickListener(this);
        personOnlineThreeday = (Button) view.findViewById(Id.beside_person_filter_online_threeday);
        personOnlineThreeday.setOnClickListener(this);

        groupDistanceOne = (Button) view.findViewById(Id.beside_group_filter_distance_one);
        groupDistanceOne.setOnClickListener(this);
        groupDistanceThree = (Button) view.findViewById(Id.beside_group_filter_distance_three);
        groupDistanceThree.setOnClickListener(this);
        groupDistanceFive = (Button) view.findViewById(Id.beside_group_filter_distance_five);
        groupDistanceFive.setOnClickListener(this);
        groupDistanceTen = (Button) view.findViewById(Id.beside_group_filter_distance_ten);
        groupDistanceTen.setOnClickListener(this);
        groupDistanceUnlimited = (Button) view.findViewById(Id.beside_group_filter_distance_unlimited);
        groupDistanceUnlimited.setOnClickListener(this);

        initBtnView();
    }

    /**
     * 初始化按钮视图
     */
    private void initBtnView() {
        // Only the visible panel is styled; the hidden panel's buttons keep the look defined in
        // the layout.
        if (filterType == FILTERPERSON) { // 人
            setSexView();
            setOnLineView();
        } else if (filterType == FILTERGROUP) { // 群
            setDistanceView();
        }
    }

    /**
     * 设置性别视图
     */
    private void setSexView() {
        // 全部
        personSexAll.setTextColor(getResources().getColor(Color2.beside_discover_filter_btn));
        // Every button is first reset to its normal look, so after the switch at most one is
        // highlighted. The first button uses the unsuffixed drawables, the middle ones the "2"
        // variants and the last one the "3" variants, in both normal and highlighted states.
        personSexAll.setBackgroundResource(Drawable2.beside_filter_normal);
        // 男
        personSexMale.setTextColor(getResources().getColor(Color2.beside_discover_filter_btn));
        personSexMale.setBackgroundResource(Drawable2.beside_filter_normal2);
        // 女
        personSexFemale.setTextColor(getResources().getColor(Color2.beside_discover_filter_btn));
        personSexFemale.setBackgroundResource(Drawable2.beside_filter_normal3);
        // -1为全部,1为男,2为女
        switch (perSexNum) {
        case -1: // 全部被选中
            personSexAll.setTextColor(getResources().getColor(Color2.beside_discover_filter_select_btn));
            personSexAll.setBackgroundResource(Drawable2.beside_filter_highlight);
            break;
        case 1: // 男被选中
            personSexMale.setTextColor(getResources().getColor(Color2.beside_discover_filter_select_btn));
            personSexMale.setBackgroundResource(Drawable2.beside_filter_highlight2);
            break;
        case 2: // 女被选中
            personSexFemale.setTextColor(getResources().getColor(Color2.beside_discover_filter_select_btn));
            personSexFemale.setBackgroundResource(Drawable2.beside_filter_highlight3);
            break;
        }
    }

    /**
     * 设置在线时间视图
     */
    private void setOnLineView() {
        // 半小时内
        personOnlineHalfHour.setTextColor(getResources().getColor(Color2.beside_discover_filter_btn));
        // Same reset-then-highlight pattern as setSexView, over four buttons: the two middle
        // buttons share the "2" drawables.
        personOnlineHalfHour.setBackgroundResource(Drawable2.beside_filter_normal);
        // 1小时内
        personOnlineHour.setTextColor(getResources().getColor(Color2.beside_discover_filter_btn));
        personOnlineHour.setBackgroundResource(Drawable2.beside_filter_normal2);
        // 24小时内
        personOnlineOneday.setTextColor(getResources().getColor(Color2.beside_discover_filter_btn));
        personOnlineOneday.setBackgroundResource(Drawable2.beside_filter_normal2);
        // 三日内
        personOnlineThreeday.setTextColor(getResources().getColor(Color2.beside_discover_filter_btn));
        personOnlineThreeday.setBackgroundResource(Drawable2.beside_filter_normal3);
        // 30为半小时, 60为一小时, 1440为1天, 4320为3天
        switch (perOnlineNum) {
        case 30: // 半小时内
            personOnlineHalfHour.setTextColor(getResources().getColor(Color2.beside_discover_filter_select_btn));
            personOnlineHalfHour.setBackgroundResource(Drawable2.beside_filter_highlight);
            break;
        case 60: // 1小时内
            personOnlineHour.setTextColor(getResources().getColor(Color2.beside_discover_filter_select_btn));
            personOnlineHour.setBackgroundResource(Drawable2.beside_filter_highlight2);
            break;
        case 1440: // 24小时内
            personOnlineOneday.setTextColor(getResources().getColor(Color2.beside_discover_filter_select_btn));
            personOnlineOneday.setBackgroundResource(Drawable2.beside_filter_highlight2);
            break;
        case 4320: // 三日内
            personOnlineThreeday.setTextColor(getResources().getColor(Color2.beside_discover_filter_select_btn));
            personOnlineThreeday.setBackgroundResource(Drawable2.beside_filter_highlight3);
            break;
        }
    }

    /**
     * 设置群组距离视图
     */
    private void setDistanceView() {
        // All five distance buttons are reset first; the three middle ones use the "2" drawables
        // and the unlimited button, the last one, uses the "3" drawables.
        groupDistanceOne.setTextColor(getResources().getColor(Color2.beside_discover_filter_btn));
        groupDistanceOne.setBackgroundResource(Drawable2.beside_filter_normal);
        groupDistanceThree.setTextColor(getResources().getColor(Color2.beside_discover_filter_btn));
        groupDistanceThree.setBackgroundResource(Drawable2.beside_filter_normal2);
        groupDistanceFive.setTextColor(getResources().getColor(Color2.beside_discover_filter_btn));
        groupDistanceFive.setBackgroundResource(Drawable2.beside_filter_normal2);
        groupDistanceTen.setTextColor(getResources().getColor(Color2.beside_discover_filter_btn));
        groupDistanceTen.setBackgroundResource(Drawable2.beside_filter_normal2);
        groupDistanceUnlimited.setTextColor(getResources().getColor(Color2.beside_discover_filter_btn));
        groupDistanceUnlimited.setBackgroundResource(Drawable2.beside_filter_normal3);

        // 当前距离：1为1公里, 3为3公里, 5为5公里, 10为10公里, 0为无限制
        switch (groupDistenceNum) {
        case 0: // 全部
            groupDistanceUnlimited.setTextColor(getResources()
                    .getColor(Color2.beside_discover_filter_select_btn));
            groupDistanceUnlimited.setBackgroundResource(Drawable2.beside_filter_highlight3);
            break;
        case 1: // 1公里
            groupDistanceOne.setTextColor(getResources().getColor(Color2.beside_discover_filter_select_btn));
            groupDistanceOne.setBackgroundResource(Drawable2.beside_filter_highlight);
            break;
        case 3: // 3公里
            groupDistanceThree.setTextColor(getResources()
                    .getColor(Color2.beside_discover_filter_select_btn));
            groupDistanceThree.setBackgroundResource(Drawable2.beside_filter_highlight2);
            break;
        case 5: // 5公里
            groupDistanceFive.setTextColor(getResources().getColor(Color2.beside_discover_filter_select_btn));
            groupDistanceFive.setBackgroundResource(Drawable2.beside_filter_highlight2);
            break;
        case 10: // 10公里
            groupDistanceTen.setTextColor(getResources().getColor(Color2.beside_discover_filter_select_btn));
            groupDistanceTen.setBackgroundResource(Drawable2.beside_filter_highlight2);
            break;
        }
    }

    @Override
    public void onClick(View v) {
        // Resource ids are compared in an if-else chain; an id that matches no branch, such as the
        // no-data view, does nothing.
        int viewId = v.getId();
        if (viewId == Id.fragment_title_bar_right_btn) {
            // 标题栏右侧按钮不做处理
        } else if (viewId == Id.filter_ok_btn) {// 确定过滤
            // The refresh is requested before the values are saved; both happen in this same call,
            // and the fields already hold the new choices.
            releaseToRefershListView();
            SharedPreferences.Editor edit = mSharedPreferences.edit();
            // Only the keys of the visible filter are written, so the other filter's saved values
            // stay as they were.
            if (filterType == FILTERPERSON) {
                edit.putInt(PERSONSEX, perSexNum);
                edit.putInt(PERSONONLINE, perOnlineNum);
            } else if (filterType == FILTERGROUP) {
                edit.putInt(GROUPDISTENCE, groupDistenceNum);
            }
            // commit writes to disk synchronously on the calling thread, so the values are stored
            // before onClick returns.
            edit.commit();
        } else if (viewId == Id.activity_besideperson_allow_share_button_id) {
            // 允许分享位置
            switchLayout(STATE_NORMAL);
            // The sequence is: show the list state and dismiss any loading dialog, set the flag,
            // zero the coordinates, then request the refresh.
            mIsSharePosition = true;
            mLongitude = 0f;
            mLatitude = 0f;
            // 刷新列表
            releaseToRefershListView();
        } else if (viewId == Id.beside_filter_person_sex_all) { // 点击全部
            // Each filter tap only changes its field and repaints its own button row; nothing is
            // saved until OK is tapped.
            perSexNum = -1;
            setSexView();
        } else if (viewId == Id.beside_filter_person_sex_male) { // 点击男
            perSexNum = 1;
            setSexView();
        } else if (viewId == Id.beside_filter_person_sex_female) { // 点击女
            perSexNum = 2;
            setSexView();
        } else if (viewId == Id.beside_person_filter_online_halfhour) { // 半小时内
            // These four values must match the cases in setOnLineView, or no button would be
            // highlighted after the tap.
            perOnlineNum = 30;
            setOnLineView();
        } else if (viewId == Id.beside_person_filter_online_hour) { // 1小时内
            perOnlineNum = 60;
            setOnLineView();
        } else if (viewId == Id.beside_person_filter_online_oneday) { // 24小时内
            perOnlineNum = 1440;
            setOnLineView();
        } else if (viewId == Id.beside_person_filter_online_threeday) { // 三日内
            perOnlineNum = 4320;
            setOnLineView();
        } else if (viewId == Id.beside_group_filter_distance_one) { // 1公里
            // These five values must match the cases in setDistanceView for the tapped button to
            // be highlighted.
            groupDistenceNum = 1;
            setDistanceView();
        } else if (viewId == Id.beside_group_filter_distance_three) { // 3公里
            groupDistenceNum = 3;
            setDistanceView();
        } else if (viewId == Id.beside_group_filter_distance_five) { // 5公里
            groupDistenceNum = 5;
            setDistanceView();
        } else if (viewId == Id.beside_group_filter_distance_ten) { // 10公里
            groupDistenceNum = 10;
            setDistanceView();
        } else if (viewId == Id.beside_group_filter_distance_unlimited) { // 不限制
            groupDistenceNum = 0;
            setDistanceView();
        }
    }

    /**
     * Empty override of the BaseFragment callback, so data updates delivered to it have no effect
     * in this class.
     */
    @Override
    public void onUpdateData(int dataId, int resultCode, Object data) {
    }

    /**
     * Empty override of the BaseFragment callback; this class releases nothing here.
     */
    @Override
    public void onReleaseListener() {
    }

    // 地图事件监听，用来处理网络错误
    static class MyGeneralListener implements MKGeneralListener {

        /**
         * Holds the application context passed from onCreate, used only to build the toast.
         */
        private final Context mAppContext;

        /**
         * Kept package-private and static, so the listener holds no reference to the fragment that
         * created it.
         */
        MyGeneralListener(Context appContext) {
            mAppContext = appContext;
        }

        /**
         * Only error code 2 produces a long toast; every other code is ignored.
         */
        @Override
        public void onGetNetworkState(int iError) {
            // 2为网络连接错误
            if (iError == 2) {
                Toast.makeText(mAppContext, StringIds.maparoundtag_map_network_error,
                        Toast.LENGTH_LONG).show();
            }
        }

        /**
         * Permission results are ignored, so a rejected key causes no visible message from this
         * listener.
         */
        @Override
        public void onGetPermissionState(int iError) {

        }
    }

    /**
     * @param iType 状态类型
     */
    protected void switchLayout(int iType) {
        // searchType is static, so its value is shared by every instance of this class. While it
        // is true, the no-data and both error states only dismiss the dialog and leave every view
        // as it was, and STATE_NORMAL hides the list. Only STATE_NO_SHARE shows the no-share view.
        switch (iType) {
        // Used when the user has not shared a position: the list and no-data view are hidden so
        // only the allow-share prompt stays visible.
        case STATE_NO_SHARE: // 没有共享位置的状态
            dimissProgressDiaog(mLoadingProgressDialog);
            mNoShareView.setVisibility(View.VISIBLE);
            mNoDataView.setVisibility(View.GONE);
            mCustomListView.setVisibility(View.GONE);
            break;
        case STATE_NO_DATA: // 没有数据状态
            dimissProgressDiaog(mLoadingProgressDialog);
            // The image is shown again here because it is not hidden by any other state in this
            // method.
            if (!searchType) {
                mNoDataImage.setVisibility(View.VISIBLE);
                if (filterType == FILTERPERSON) {
                    mNoDataImage.setImageResource(Drawable2.beside_person_no_data_image_drawable);
                } else if (filterType == FILTERGROUP) {
                    mNoDataImage.setImageResource(Drawable2.beside_group_no_data_image_drawable);
                }
                mNoDataText.setText(StringIds.besideperson_no_data_str);
                mNoShareView.setVisibility(View.GONE);
                mNoDataView.setVisibility(View.VISIBLE);
                // The list stays visible together with the no-data view, unlike STATE_NO_SHARE and
                // STATE_LOADING, which hide it.
                mCustomListView.setVisibility(View.VISIBLE);
            }
            break;
        case STATE_LOADING:
            // If mLoadingProgressDialog is null, the helper skips it and only the three views are
            // hidden.
            showProgressDialog(mLoadingProgressDialog);
            mNoShareView.setVisibility(View.GONE);
            mNoDataView.setVisibility(View.GONE);
            mCustomListView.setVisibility(View.GONE);
            break;
        case STATE_NORMAL:
            dimissProgressDiaog(mLoadingProgressDialog);
            mNoShareView.setVisibility(View.GONE);
            mNoDataView.setVisibility(View.GONE);
            // With searchType true the list is hidden even in the normal state.
            if (searchType) {
                mCustomListView.setVisibility(View.GONE);
            } else {
                mCustomListView.setVisibility(View.VISIBLE);
            }
            break;
        case STATE_ERROR:
            dimissProgressDiaog(mLoadingProgressDialog);
            if (!searchType) {
                mNoDataImage.setVisibility(View.VISIBLE);
                mNoDataImage.setImageResource(Drawable2.beside_default_error);
                mNoDataText.setText(StringIds.toast_serverbad);
                mNoShareView.setVisibility(View.GONE);
                mNoDataView.setVisibility(View.VISIBLE);
                mCustomListView.setVisibility(View.VISIBLE);
                // The server error shows a long toast, while the no-network case below uses a
                // short one.
                ToastUtils.showLongToast(mContext, StringIds.toast_serverbad);
            }
            break;
        case STATE_ERROR_NO_NETWORK:
            dimissProgressDiaog(mLoadingProgressDialog);
            if (!searchType) {
                mNoDataImage.setVisibility(View.VISIBLE);
                mNoDataImage.setImageResource(Drawable2.beside_default_error);
                mNoDataText.setText(StringIds.toast_networkbad);
                mNoShareView.setVisibility(View.GONE);
                mNoDataView.setVisibility(View.VISIBLE);
                mCustomListView.setVisibility(View.VISIBLE);
                // Same layout as STATE_ERROR with the network text, and the toast is shown only
                // when searchType is false.
                ToastUtils.showShortToast(mContext, StringIds.toast_networkbad);
            }
            break;
        }
    }
}
