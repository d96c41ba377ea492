/*
 * Shows one contact's profile (portrait, nickname with sid, remark name, signature, mobile,
 * gender, age, birthday, region) and lets the user edit the remark, add or delete the friend,
 * request the mobile number, open a chat or view the large portrait. onCreate reads the
 * identifiers from the arguments and builds a database selection; onPrinofenCreateView binds the
 * views and starts a loader whose result fills the screen and decides which action buttons are
 * shown and enabled. Server work is sent with sendAction, and each request's result arrives in an
 * ActionCallback that dismisses the shared progress dialog and shows a toast. When the loader
 * returns nothing, or returns a non-friend, one server refresh is requested, guarded by
 * mInLoadingContactsInfo.
 */
package cn.com.prinofen.fragment;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.prinofen.AccountInfo;
import cn.com.prinofen.PrinofenLog;
import cn.com.prinofen.config.ServerConfig;
import cn.com.prinofen.common.StatisticsLogger;
import cn.com.prinofen.activity.ShowHDPortraitActivity;
import cn.com.prinofen.adapter.GroupListViewAdapter;
import cn.com.prinofen.bean.ContactsDetailInfo;
import cn.com.prinofen.dialog.AlertDialogF;
import cn.com.prinofen.dialog.ProgressDialogF;
import cn.com.prinofen.dialog.ToastHelper;
import cn.com.prinofen.loader.ContactsDetailLoader;
import cn.com.prinofen.pad.R;
import cn.com.prinofen.store.PrinofenProviderUris;
import cn.com.prinofen.store.StoreConfig;
import cn.com.prinofen.util.NetworkUtil;
import cn.com.prinofen.util.FragmentNavigator;
import cn.com.prinofen.util.TextFormatter;
import cn.com.prinofen.util.TextWidth;
import cn.com.prinofen.util.ViewUtils;
import cn.com.prinofen.util.image.ImageLoader;
import cn.com.prinofen.util.image.LoadOption;
import cn.com.prinofen.view.PrinofenCompositionTextView;
import cn.com.prinofen.view.GroupPicker;
import com.obvalin.xml.XmlUtil;

import java.io.File;

/**
 * Handles every clickable view itself through onClick, which dispatches on the view id.
 */
public class ContactsDetailInfoFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = ContactsDetailInfoFragment.class.getSimpleName();

    /**
     * Request code matched in onActivityResult; a RESULT_OK reply with extras only shows a success
     * toast.
     */
    public static final int REQUEST_CODE_EDIT_NICKNAME_RESULT = 120;
    /**
     * Request code matched in onActivityResult; a RESULT_OK reply carries the new own name under
     * the "ACTION_SHOW_NAME" extra, which is copied into mNameEditText.
     */
    public static final int REQUEST_CODE_EDIT_MY_NAME_RESULT = 121;

    /**
     * Upper bound for the remark editor, measured with TextWidth.getTextWidth in the TextWatcher;
     * longer text is cut back until it fits.
     */
    private static final int MAX_COUNT = 12;

    /**
     * The loader id, used to start the loader in onPrinofenCreateView and to destroy it in
     * onDestroyView.
     */
    private static final int LOADER_ID_CONTACTS_DETAIL_INFO = 19;

    /**
     * True from sending ACTION_GET_CONTACTINFO until its result reaches mActionCallback, so
     * repeated loader deliveries do not send the same request again.
     */
    private boolean mInLoadingContactsInfo;

    private TextView mNickNameTextView;
    private ImageView mImageViewVip;

    /**
     * Read-only label for the remark (local) name; it swaps with mUserInfoEditText in
     * setEditStatus and is the reference text the TextWatcher compares against.
     */
    private TextView textview_localname;

    private String[] mGroupIds;

    /**
     * Shows the signature after bindContactsData formats it; doAddFriend saves its text before
     * sending and writes it back when the result arrives.
     */
    private PrinofenCompositionTextView mImpresaTextView;

    /**
     * Carrier of the loaded contact; bindContactsData checks it with
     * NetworkUtil.isSupportedCarrier to decide whether the request-mobile button appears.
     */
    private String mCarrier;
    private TextView mMobileNumberTextView;
    private ImageView mCallImageView;
    /**
     * Button that asks the contact to make their mobile public; visible only for a friend with no
     * mobile and a supported carrier.
     */
    private View mRequsetMobile;

    private TextView mRegionTextViewCountry;
    private TextView mRegionTextViewProvince;
    private TextView mRegionTextViewCity;

    private TextView textview_sex;
    private TextView textview_age;
    private TextView textview_birthday;
    private ImageView mPortraitImageView;
    /**
     * Base portrait address built in onCreate; bindContactsData passes it to
     * StoreConfig.buildImageUrl and also joins it with the uri to form the cache file name.
     */
    private String mPortraitUrl;
    private File mPortraitDir;
    private View textview_userinfo_prinofen_name_layout;
    private View view_add_contact_layout;// 加好友的布局
    private View view_action_send_msg;
    private ImageButton imgBtn_action_send_msg;
    private View view_action_add_friend;
    private ImageButton imgBtn_action_add_friend;
    private View view_action_remove_friend;
    private ImageButton imgBtn_action_remove_friend;
    /**
     * Confirms the remark edit; the TextWatcher shows it only while the editor text differs from
     * the label.
     */
    private Button mModifyOkBtn;

    private EditText mUserInfoEditText;
    private TextView mNameEditText;
    private View contact_beizhu_layout;
    private View select_group_layout;
    private View button_userinfo_prinofen_beizhu_clear;
    private ProgressDialogF mProgressDialog;

    private View choose_group_layout;// 选择组的布局

    private ListView mGroup_listview;

    /**
     * Supplies the group list and maps a list position to a Group for the item click listener.
     */
    private GroupPicker mHelper;

    private TextView mGroupName;

    /**
     * Group chosen for a new friend; starts from the arguments and is replaced when a group is
     * picked in the list. doAddFriend sends "0" in place of a negative value.
     */
    private String mSelectedGroupId;

    private GroupListViewAdapter mGroupListViewAdapter;

    /**
     * Set in onCreate from the layout id argument; only picks the background drawable.
     */
    private boolean isThirdLayoutTop;

    /**
     * Contact identifiers from the arguments; onLoadFinished overwrites them with the loaded
     * values when the loader returns data.
     */
    private String mUri;
    private String mSid;
    private String mUserId;
    private String mNickName;
    private String mLocalName;
    private String mMobile;
    /**
     * Last loader result, null until the first load finishes and when the loader finds no row;
     * most click handlers read it.
     */
    private ContactsDetailInfo mContactsDetailInfo;
    private View view_contacts_action;

    /**
     * WHERE clause for ContactsDetailLoader, built once in onCreate from the user id or, failing
     * that, from the sid.
     */
    private String mSelection;

    private final boolean[] mIsSelect = null;

    /**
     * The scroll container; a touch on it closes the group chooser.
     */
    private View mView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowNoTitle(true);
        Bundle b = getArguments();
        // The arguments carry every identifier used later, so a fragment created without them
        // fails at once instead of loading an empty selection.
        if (b == null) {
            throw new RuntimeException("没有找到设置参数：getArguments() == null");
        }
        mUri = b.getString("cn.com.prinofen.logic.EXTRA_USERINFO_URI");
        mSid = b.getString("cn.com.prinofen.logic.UserLogic.EXTRA_USERINFO_SID");
        mUserId = b.getString("cn.com.prinofen.logic.MessageLogic.EXTRA_USER_ID");
        mMobile = b.getString("cn.com.prinofen.logic.UserLogic.EXTRA_USERINFO_MOBILE");
        mNickName = b.getString("cn.com.prinofen.logic.UserLogic.EXTRA_USERINFO_NICK_NAME");
        mSelectedGroupId = b.getString("cn.com.prinofen.logic.UserLogic.EXTRA_USERINFO_GROUP_ID");

        // Each identifier fills the other when only one is given, so a caller can pass just a sid
        // or just a uri.
        if (mUri == null && !TextUtils.isEmpty(mSid)) {// uri为空时，自动根据sid生成uri
            mUri = NetworkUtil.getUriBySid(mSid);
        }

        if (TextUtils.isEmpty(mSid) && !TextUtils.isEmpty(mUri)) {// sid为空时，自动根据uri解析出sid
            mSid = NetworkUtil.getSidByUri(mUri);
        }

        // The user id wins over the sid; for example mUserId "42" gives "user_id = 42", while an
        // empty user id and sid "1234" gives "sid = 1234".
        if (!TextUtils.isEmpty(mUserId)) {
            mSelection = "user_id = " + mUserId;
        } else {
            mSelection = "sid = " + mSid;
        }

        // A positive layout id marks this fragment as shown on the third layout, which only
        // changes the background chosen in onPrinofenCreateView. The default View.NO_ID is negative,
        // so a missing value leaves the flag false.
        int layoutId = b.getInt("cn.com.prinofen.FragmentMgr.EXTRA_LAYOUT_ID", View.NO_ID);
        if (layoutId > 0) {
            isThirdLayoutTop = true;
        }
        // One progress dialog is reused by group loading, add, delete and remark saving; it cannot
        // be dismissed by touching outside it.
        mProgressDialog = new ProgressDialogF(getActivity());
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setMessage(getString(R.string.activity_editusername_progress_dialog_body));
        mPortraitDir = StoreConfig.getPublicDir(StoreConfig.portraitDirPath);
        mPortraitUrl = ServerConfig.getConfig(getActivity(), AccountInfo.getAccountId(),
                "portrait-url", null)
                + "hds/GetPortrait.aspx?";
    }

    /**
     * Copies one loaded contact into the views and starts the portrait load. A field left empty in
     * the record falls back to the value passed in the arguments where one exists (nickname,
     * mobile); otherwise a placeholder is shown. Views whose value is empty are in some branches
     * left unchanged rather than cleared.
     */
    private void bindContactsData(ContactsDetailInfo contactsDetailInfo) {
        final String uri = contactsDetailInfo.getUri();
        final int nSid = contactsDetailInfo.getSid();
        final String localName = contactsDetailInfo.getLocalName();
        String nickname = contactsDetailInfo.getNickname();
        String impresa = contactsDetailInfo.getImpresa();
        String portraitCrc = contactsDetailInfo.getPortraitCrc();
        String mobile = contactsDetailInfo.getMobileNo();
        String gender = contactsDetailInfo.getGender();
        String birthDate = contactsDetailInfo.getBirthDate();
        String areaCode = contactsDetailInfo.getUserRegion();
        int nAge = contactsDetailInfo.getAge();
        mCarrier = contactsDetailInfo.getCarrier();

        // The portrait crc is passed both into the url and as imageVersion, so the image loader
        // can tell a changed portrait from the cached one; R.drawable.activity_home_photo is the
        // placeholder.
        String portraitUrl = StoreConfig.buildImageUrl(mPortraitUrl, uri, portraitCrc);
        LoadOption option = new LoadOption();
        option.diskCachePath = mPortraitDir.getAbsolutePath();
        option.fileName = mPortraitUrl + uri;
        option.uri = uri;
        option.imageVersion = portraitCrc;
        option.delayed = 0;
        ImageLoader.display(getActivity(), portraitUrl, mPortraitImageView, option,
                R.drawable.activity_home_photo);
        // The loaded record may lack a nickname; the one from the arguments is then used instead.
        if (TextUtils.isEmpty(nickname) && !TextUtils.isEmpty(mNickName)) {
            nickname = mNickName;
        }
        // The label is the formatted nickname followed by the sid in brackets, or "-" when the sid
        // is not positive; for example nickname "Tom" with sid 0 gives "Tom(-)".
        if (!TextUtils.isEmpty(nickname)) {
            final String nickname_shorten = TextFormatter.format(nickname);
            mNickNameTextView.setText(nickname_shorten + "(" + (nSid > 0 ? nSid : "-") + ")");
        } else {
            mNickNameTextView.setText(getResources().getString(R.string.prinofen_user) + "(" + (nSid > 0 ? nSid : "-") + ")");
        }

        // The remark row exists only for friends; an empty remark keeps the label's current text.
        if (contactsDetailInfo.isFriend()) {
            contact_beizhu_layout.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(localName)) {
                textview_localname.setText(TextFormatter.format(localName));
            }
        } else {
            contact_beizhu_layout.setVisibility(View.GONE);
        }
        // The VIP mark follows hasCarrierService on every bind.
        mImageViewVip.setVisibility(contactsDetailInfo.hasCarrierService() ? View.VISIBLE
                : View.GONE);
        // An empty signature leaves the signature view as it was; otherwise the text passes
        // through both formatters before display.
        if (!TextUtils.isEmpty(impresa)) {// 不为空，才用该signature
            impresa = TextFormatter.format(impresa);
            impresa = TextFormatter.formatImpresa(impresa);
            mImpresaTextView.setText(impresa);
        }
        // Same fallback as the nickname: an empty mobile in the record takes the one from the
        // arguments.
        if (TextUtils.isEmpty(mobile) && !TextUtils.isEmpty(mMobile)) {
            mobile = mMobile;
        }
        // A known number shows the call icon and hides the request button; an unknown one shows
        // the "not public" text in gray.
        if (!TextUtils.isEmpty(mobile)) {
            mMobileNumberTextView.setText(mobile);
            mCallImageView.setVisibility(View.VISIBLE);
            mRequsetMobile.setVisibility(View.GONE);
        } else {
            mMobileNumberTextView.setText(R.string.contact_info_not_public);
            mMobileNumberTextView.setTextColor(getResources().getColor(R.color.gray_7d7d7d));
            mCallImageView.setVisibility(View.GONE);
            mCallImageView.setVisibility(View.GONE);
            // Asking for the number is offered only to friends whose carrier passes
            // isSupportedCarrier.
            if (contactsDetailInfo.isFriend() && NetworkUtil.isSupportedCarrier(mCarrier)) {
                mRequsetMobile.setVisibility(View.VISIBLE);
            } else {
                mRequsetMobile.setVisibility(View.GONE);
            }
        }
        textview_sex.setText(getGenderText(gender));
        // An age of zero or less is shown as empty text.
        textview_age.setText(nAge > 0 ? String.valueOf(nAge) : "");
        textview_birthday
                .setText(TextUtils.isEmpty(birthDate) ? getString(R.string.contact_info_not_public) : XmlUtil.formatDate(birthDate));
        // The region code is turned into text using the country/province/city XML resource and the
        // special-location array.
        final String respRegion = NetworkUtil.findRegionText(getActivity(), R.xml.world_country_province_city, areaCode,
                R.array.select_location_special, getString(R.string.activity_select_province_special));
        if (!TextUtils.isEmpty(respRegion)) {
            // The region text is split on "-" as country, province, city; for example "A-B-C"
            // fills all three, while "A-B" sets country and province and leaves the city view
            // untouched.
            final String[] areas = respRegion.split("-");
            if (areas.length >= 3) {
                mRegionTextViewCity.setText(areas[2]);// 城市
            }
            if (areas.length >= 2) {
                mRegionTextViewProvince.setText(areas[1]);// 省份
            }
            if (areas.length >= 1) {
                mRegionTextViewCountry.setText(areas[0]);// 国家
            }
        }
    }

    /**
     * Maps the gender code to text: "1" gives the male string, "2" the female string, and any
     * other value, including null, gives the literal "保密".
     */
    private CharSequence getGenderText(String g) {
        return "1".equals(g) ? getString(R.string.activity_editgender_male) : "2".equals(g) ? getString(R.string.activity_editgender_female)
                : "保密";
    }

    @Override
    public View onPrinofenCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setBackgroundResource(isThirdLayoutTop ? R.drawable.activity_bible_bg : R.drawable.activity_information_bg);
        final View contentView = inflater.inflate(R.layout.fragment_contacts_detail_info, container, false);
        initViews(contentView);

        // The loader is keyed by LOADER_ID_CONTACTS_DETAIL_INFO; the selection is taken from
        // mSelection when the loader is created.
        getLoaderManager().initLoader(LOADER_ID_CONTACTS_DETAIL_INFO, null, mContactsDetailInfoCallbacks);

        return contentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Destroying the loader stops results from reaching views that belong to a layout that is
        // being torn down.
        getLoaderManager().destroyLoader(LOADER_ID_CONTACTS_DETAIL_INFO);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes the keyboard so it does not stay open over the next screen, for example while the
        // remark editor has focus.
        NetworkUtil.hideSoftInput(getActivity(), null);
    }

    /**
     * Looks up every view, wires click and text listeners, and leaves the three action buttons
     * disabled until onLoadFinished decides their state.
     */
    private void initViews(View contentView) {
        mView = contentView.findViewById(R.id.scroll);
        mPortraitImageView = (ImageView) contentView.findViewById(R.id.imageview_userinfo_portrait);
        mNickNameTextView = (TextView) contentView.findViewById(R.id.textview_userinfo_prinofen_intimate);

        mImageViewVip = (ImageView) contentView.findViewById(R.id.imageview_userinfo_vip);

        contact_beizhu_layout = contentView.findViewById(R.id.contact_beizhu_layout);

        textview_userinfo_prinofen_name_layout = contentView.findViewById(R.id.textview_userinfo_prinofen_name_layout);
        textview_localname = (TextView) contentView.findViewById(R.id.edittextview_userinfo_prinofen_beizhu);
        mUserInfoEditText = (EditText) contentView.findViewById(R.id.edittext_userinfo_prinofen_beizhu);
        button_userinfo_prinofen_beizhu_clear = contentView.findViewById(R.id.button_userinfo_prinofen_beizhu_clear);
        mModifyOkBtn = (Button) contentView.findViewById(R.id.button_contactinfo_name_ok);
        mImpresaTextView = (PrinofenCompositionTextView) contentView.findViewById(R.id.edittextview_userinfo_prinofen_impresa);
        mMobileNumberTextView = (TextView) contentView.findViewById(R.id.textview_userinfo_mobilenumber);
        mCallImageView = (ImageView) contentView.findViewById(R.id.imageview_phone_number);
        mRequsetMobile = contentView.findViewById(R.id.button_contact_info_requst_number);
        textview_sex = (TextView) contentView.findViewById(R.id.textview_userinfo_gender_id);
        textview_age = (TextView) contentView.findViewById(R.id.textview_userinfo_age);
        textview_birthday = (TextView) contentView.findViewById(R.id.textview_userinfo_birthday);
        mRegionTextViewCountry = (TextView) contentView.findViewById(R.id.textview_userinfo_country);
        mRegionTextViewProvince = (TextView) contentView.findViewById(R.id.textview_userinfo_province);
        mRegionTextViewCity = (TextView) contentView.findViewById(R.id.textview_userinfo_city);

        // 按钮View
        view_add_contact_layout = contentView.findViewById(R.id.view_add_contact_layout);
        view_contacts_action = contentView.findViewById(R.id.view_contacts_action);

        view_action_send_msg = contentView.findViewById(R.id.view_action_send_msg);
        imgBtn_action_send_msg = (ImageButton) contentView.findViewById(R.id.imgBtn_action_send_msg);

        view_action_add_friend = contentView.findViewById(R.id.view_action_add_friend);
        imgBtn_action_add_friend = (ImageButton) contentView.findViewById(R.id.imgBtn_action_add_friend);

        view_action_remove_friend = contentView.findViewById(R.id.view_action_remove_friend);
        imgBtn_action_remove_friend = (ImageButton) contentView.findViewById(R.id.imgBtn_action_remove_friend);

        // The remark label works as a button: tapping it switches to the editor through onClick.
        textview_localname.setOnClickListener(this);
        textview_userinfo_prinofen_name_layout.setOnClickListener(this);
        mRequsetMobile.setOnClickListener(this);
        mCallImageView.setOnClickListener(this);
        mPortraitImageView.setOnClickListener(this);

        // 编辑备注
        mUserInfoEditText.addTextChangedListener(this.mTextWatcher);
        button_userinfo_prinofen_beizhu_clear.setOnClickListener(this);
        mModifyOkBtn.setOnClickListener(this);

        imgBtn_action_send_msg.setOnClickListener(this);
        imgBtn_action_add_friend.setOnClickListener(this);
        imgBtn_action_remove_friend.setOnClickListener(this);

        // Action buttons start disabled, so a tap before the contact is loaded has no effect.
        ViewUtils.setViewsEnabled(false, imgBtn_action_send_msg, imgBtn_action_add_friend, imgBtn_action_remove_friend);

        // Must run after mView is bound, because the add-friend setup installs a touch listener on
        // it.
        initAddFriendLayout(contentView);

        // Shows the passed-in mobile at once, before the loader returns; bindContactsData may
        // later replace it.
        if (!TextUtils.isEmpty(mMobile)) {// 本地聊天的电话号码可能为空
            mMobileNumberTextView.setText(mMobile);
        }
    }

    /**
     * Connects the loader to this fragment: creates a ContactsDetailLoader for mSelection and, on
     * each result, refreshes identifiers, views and button states.
     */
    private final LoaderManager.LoaderCallbacks<ContactsDetailInfo> mContactsDetailInfoCallbacks = new LoaderManager.LoaderCallbacks<ContactsDetailInfo>() {

        @Override
        public Loader<ContactsDetailInfo> onCreateLoader(int id, Bundle args) {
            return new ContactsDetailLoader(getActivity(), mSelection, null);
        }

        @Override
        public void onLoadFinished(Loader<ContactsDetailInfo> arg0, ContactsDetailInfo contactsDetailInfo) {
            mContactsDetailInfo = contactsDetailInfo;

            // The loaded values replace the argument values, so later requests use what is stored;
            // the sid and user id are turned into strings with "".
            if (contactsDetailInfo != null) {
                mUri = contactsDetailInfo.getUri();
                mSid = "" + contactsDetailInfo.getSid();
                mUserId = "" + contactsDetailInfo.getUserId();
                mMobile = contactsDetailInfo.getMobileNo();
                mNickName = contactsDetailInfo.getNickname();
            }

            // 加载数据失败，从联系人加进来的没有加载到的则再从服务器进行加载
            if (contactsDetailInfo == null) {
                // With no record, add and send stay visible but both are disabled, since there is
                // no user id to act on yet.
                ViewUtils.setViewsVisibility(View.VISIBLE, view_action_send_msg, view_action_add_friend, view_add_contact_layout);
                ViewUtils.setViewsVisibility(View.GONE, view_action_remove_friend);

                ViewUtils.setViewsEnabled(false, imgBtn_action_send_msg, imgBtn_action_add_friend);

                view_contacts_action.setVisibility(View.VISIBLE);

                if (!mInLoadingContactsInfo) {
                    mInLoadingContactsInfo = true;

                    final Intent action = new Intent("cn.com.prinofen.logic.UserLogic.ACTION_GET_CONTACTINFO");
                    // Without a user id the request is keyed by uri; otherwise the user id is
                    // parsed to an Integer and sent instead.
                    if (mUserId == null || TextUtils.isEmpty(mUserId.trim())) {
                        action.putExtra(
                                "cn.com.prinofen.logic.EXTRA_USERINFO_URI",
                                mUri);
                    } else {
                        action.putExtra(
                                "cn.com.prinofen.logic.MessageLogic.EXTRA_USER_ID",
                                Integer.valueOf(mUserId));
                    }
                    sendAction(action, mActionCallback);
                }

            } else {
                // Views are filled first; the button state below depends only on isFriend.
                bindContactsData(contactsDetailInfo);

                if (contactsDetailInfo.isFriend()) {
                    // A friend can chat and be removed; the add button and add-friend form are
                    // hidden.
                    ViewUtils.setViewsVisibility(View.VISIBLE, view_action_send_msg, view_action_remove_friend);
                    ViewUtils.setViewsVisibility(View.GONE, view_action_add_friend, view_add_contact_layout);

                    ViewUtils.setViewsEnabled(true, imgBtn_action_send_msg, imgBtn_action_remove_friend);
                    ViewUtils.setViewsEnabled(false, imgBtn_action_add_friend);

                } else {
                    // A non-friend can chat or be added, and the add-friend form is shown.
                    ViewUtils.setViewsVisibility(View.VISIBLE, view_action_send_msg, view_action_add_friend, view_add_contact_layout);
                    ViewUtils.setViewsVisibility(View.GONE, view_action_remove_friend);

                    ViewUtils.setViewsEnabled(true, imgBtn_action_send_msg, imgBtn_action_add_friend);
                    ViewUtils.setViewsEnabled(false, imgBtn_action_remove_friend);

                    // The stored record of a non-friend is refreshed from the server by user id,
                    // again only once while a request is open.
                    if (!mInLoadingContactsInfo) {
                        mInLoadingContactsInfo = true;

                        final Intent action = new Intent("cn.com.prinofen.logic.UserLogic.ACTION_GET_CONTACTINFO");
                        action.putExtra(
                                "cn.com.prinofen.logic.MessageLogic.EXTRA_USER_ID",
                                contactsDetailInfo.getUserId());
                        sendAction(action, mActionCallback);
                    }
                }

                view_contacts_action.setVisibility(View.VISIBLE);

            }
        }

        @Override
        public void onLoaderReset(Loader<ContactsDetailInfo> arg0) {
        }
    };

    // 处理获取联系人信息和申请公开手机号的结果
    private final ActionCallback mActionCallback = new ActionCallback() {

        @Override
        public void onResult(Intent intent) {
            final String strAction = intent.getAction();
            if ("cn.com.prinofen.logic.UserLogic.ACTION_GET_CONTACTINFO".equals(strAction)) {
                // The guard is cleared for any status, so a later loader delivery may send a new
                // request after a failure.
                mInLoadingContactsInfo = false;
                if (200 != intent.getIntExtra("cn.com.prinofen.logic.BaseLogic.EXTRA_STATUE_CODE", -1)) {
                    Toast.makeText(getActivity(), "获取联系人信息失败！", Toast.LENGTH_LONG).show();
                }
            } else if ("cn.com.prinofen.logic.UserLogic.ACTION_PROCESS_PUBLIC_MOBILE".equals(strAction)) {
                final int nStatusCode = intent.getIntExtra("cn.com.prinofen.logic.BaseLogic.EXTRA_STATUE_CODE", -1);
                // Each status code picks its own toast resource; any code not listed here gets the
                // generic send-failed message.
                if (nStatusCode == 486) {
                    ToastHelper.makeText(getActivity(), R.string.user_info_request_mobile_error, Toast.LENGTH_SHORT).show();
                } else if (nStatusCode == 200) {
                    ToastHelper.makeText(getActivity(), R.string.user_info_request_mobile_hint, Toast.LENGTH_SHORT).show();
                } else if (nStatusCode == -101) {
                    ToastHelper.makeText(getActivity(), R.string.hint_network_disconnected, Toast.LENGTH_SHORT).show();
                } else {
                    ToastHelper.makeText(getActivity(), R.string.activity_base_send_failed, Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    /**
     * Keeps the OK and clear buttons in step with the remark editor and cuts input that is longer
     * than MAX_COUNT.
     */
    private final TextWatcher mTextWatcher = new TextWatcher() {
        private int selectionStart;
        private int selectionEnd;

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String string = s.toString();
            if (!string.equals(textview_localname.getText().toString())) {
                mModifyOkBtn.setVisibility(View.VISIBLE);
            } else {
                mModifyOkBtn.setVisibility(View.INVISIBLE);
            }

            if (string.length() > 0) {
                button_userinfo_prinofen_beizhu_clear.setVisibility(View.VISIBLE);
            } else {
                button_userinfo_prinofen_beizhu_clear.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            selectionStart = mUserInfoEditText.getSelectionStart();
            selectionEnd = mUserInfoEditText.getSelectionEnd();
            // The watcher is removed while editing s, because each delete would otherwise call
            // this watcher again from inside itself.
            mUserInfoEditText.removeTextChangedListener(mTextWatcher);
            while (TextWidth.getTextWidth(s.toString()) > MAX_COUNT) {
                if (selectionStart <= 0) {
                    selectionStart = s.length();
                    selectionEnd = selectionStart;
                }
                s.delete(selectionStart - 1, selectionEnd);
                selectionStart--;
                selectionEnd--;
            }
            mUserInfoEditText.setSelection(selectionStart);
            // Re-added only after trimming and cursor placement are done, so later typing is
            // watched again.
            mUserInfoEditText.addTextChangedListener(mTextWatcher);
        }
    };

    /**
     * Sets up the add-friend form: the verification text is prefilled with the signed-in user's
     * nickname and closes the keyboard on Done, and a group chooser list opens from the
     * select-group row.
     */
    private void initAddFriendLayout(View view) {
        mNameEditText = (EditText) view.findViewById(R.id.edittext_myname);
        mNameEditText.setText(AccountInfo.getNickname());
        mNameEditText.setOnClickListener(this);
        mNameEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        mNameEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                // Returning true consumes the Done action, so only the keyboard closes and no
                // other editor action runs.
                return true;
            }
        });
        // 选择组
        select_group_layout = view.findViewById(R.id.layout_select_group);
        select_group_layout.setOnClickListener(this);
        mGroupName = (TextView) view.findViewById(R.id.textview_select_group);
        // 选中组布局
        choose_group_layout = view.findViewById(R.id.choose_group_layout);
        choose_group_layout.setOnClickListener(this);
        // 组ListView
        mGroup_listview = (ListView) view.findViewById(R.id.search_number_group_listview);

        mGroup_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is resolved through GroupPicker rather than the adapter; a null
                // group just closes the list.
                GroupPicker.Group group = mHelper.getGroup(position);
                if (group != null) {
                    mSelectedGroupId = group.id;
                    String strGroupName = group.name;
                    // A group whose name is blank has its id stored but keeps the list open and
                    // the shown name unchanged.
                    if (strGroupName.trim().equals("")) {
                        return;
                    } else {
                        mGroupName.setText(strGroupName);
                    }
                }
                mGroup_listview.setVisibility(View.GONE);
                choose_group_layout.setVisibility(View.GONE);
            }
        });

        mGroupListViewAdapter = new GroupListViewAdapter(getActivity());
        mHelper = new GroupPicker(getActivity());

        // Any touch on the scroll area closes the group chooser; returning false lets the scroll
        // view still handle the touch.
        mView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideGroupLayout();
                return false;
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.layout_select_group:
            initGroup();
            break;

        case R.id.imageview_userinfo_portrait:
            hideGroupLayout();
            if (mContactsDetailInfo != null) {
                final Intent intent = new Intent(getActivity(), ShowHDPortraitActivity.class);
                // A friend's own remark name is passed as the display name; for a non-friend the
                // mLocalName field is passed.
                intent.putExtra("cn.com.prinofen.logic.UserLogic.EXTRA_USERINFO_NAME", mContactsDetailInfo.isFriend() ? mContactsDetailInfo.getLocalName()
                        : mLocalName);
                intent.putExtra("cn.com.prinofen.logic.MessageLogic.EXTRA_USER_ID", String.valueOf(mContactsDetailInfo.getUserId()));
                intent.putExtra("cn.com.prinofen.logic.EXTRA_USERINFO_URI", mContactsDetailInfo.getUri());
                intent.putExtra("cn.com.prinofen.activity.EXTRA_IMAGE_CRC", mContactsDetailInfo.getPortraitCrc());
                startActivity(intent);
            }
            break;

        case R.id.button_contact_info_requst_number:
            StatisticsLogger.logEvent(1110040018);
            // 申请公开手机号
            Intent action = new Intent("cn.com.prinofen.logic.UserLogic.ACTION_PROCESS_PUBLIC_MOBILE");
            // The request is keyed by the user id, parsed from the string form kept in mUserId.
            action.putExtra("userId", Integer.valueOf(mUserId));
            sendAction(action, mActionCallback);
            break;
        case R.id.edittextview_userinfo_prinofen_beizhu:
            // Switches the remark row into edit mode and opens the keyboard.
            setEditStatus(true);
            StatisticsLogger.logEvent(1110040021);
            break;
        case R.id.button_userinfo_prinofen_beizhu_clear:
            mUserInfoEditText.setText("");
            break;
        case R.id.button_contactinfo_name_ok:
            saveValue();
            break;
        case R.id.imageview_phone_number:
            StatisticsLogger.logEvent(1110040017);
            break;
        case R.id.imgBtn_action_send_msg:
            // The chat target and user id are both the loaded user id as a string; the contact's
            // nickname becomes the conversation title.
            final String strChatTarget = "" + mContactsDetailInfo.getUserId();
            final String number = mContactsDetailInfo.getNickname();

            Bundle args = new Bundle();
            args.putString("cn.com.prinofen.logic.BaseMessageLogic.CONVERSATION_TARGET", strChatTarget);
            args.putString("cn.com.prinofen.logic.MessageLogic.EXTRA_USER_ID", strChatTarget);
            args.putString("cn.com.prinofen.fragment.BaseConversationFragment.CONVERSATION_TITLE", number);
            args.putBoolean("enable_invite_to_discuss", true);
            ConversationFragment conversationFragment = new ConversationFragment();
            conversationFragment.setArguments(args);
            // The chat replaces this screen in the third layout.
            FragmentNavigator.replaceFragmentAtThirdLayout(conversationFragment);
            break;

        case R.id.imgBtn_action_add_friend:
            if (mContactsDetailInfo != null) {
                StatisticsLogger.logEvent(1110040213);
                doAddFriend();
            }
            break;

        case R.id.imgBtn_action_remove_friend:
            doDeleteFriend();
            break;

        }
    }

    /**
     * Asks for confirmation in a dialog and, on confirm, sends a delete request whose kind depends
     * on the relation status. The progress dialog is shown before sending and dismissed in the
     * callback.
     */
    private void doDeleteFriend() {
        StatisticsLogger.logEvent(1110040032);

        // The prompt embeds the current nickname label, including its bracketed sid.
        final String strTitle = getString(R.string.activity_contact_info_del_contact_prompt, mNickNameTextView.getText().toString());
        final LayoutInflater inflater = LayoutInflater.from(getActivity());
        View delContactView = inflater.inflate(R.layout.dialog_contact_del, null);

        final View view_del_both = delContactView.findViewById(R.id.del_both_layout);
        final TextView tv_title = (TextView) delContactView.findViewById(R.id.textview);
        tv_title.setText(strTitle);
        final CheckBox checkBox = (CheckBox) delContactView.findViewById(R.id.checkbox);
        // A tap anywhere in the dialog body toggles the checkbox, so the whole row acts as the
        // checkbox.
        delContactView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                checkBox.toggle();
                if (checkBox.isChecked()) {
                    StatisticsLogger.logEvent(1110040034);
                }
            }
        });
        // Relation status 3 hides the delete-both option; the confirm handler checks the same
        // value so the hidden checkbox is never read.
        if (mContactsDetailInfo.getRelationStatus() == 3) { // 我已屏蔽他时，不需显示该复选框
            view_del_both.setVisibility(View.GONE);
        } else {
            view_del_both.setVisibility(View.VISIBLE);
        }
        new AlertDialogF.Builder(getActivity()).setTitle(R.string.activity_contact_info_del_contact_title).setView(delContactView)
                .setPositiveButton(R.string.activity_contact_info_delete, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        StatisticsLogger.logEvent(1110040033);
                        mProgressDialog.show();
                        final Intent action;
                        // 3: 我已屏蔽他
                        if (mContactsDetailInfo.getRelationStatus() == 3) {
                            action = new Intent("cn.com.prinofen.logic.UserLogic.ACTION_DELCHAT");
                        } else {
                            action = new Intent("cn.com.prinofen.logic.UserLogic.ACTION_DELCONTACT");
                        }
                        try {
                            action.putExtra("cn.com.prinofen.logic.UserLogic.EXTRA_BE_DEL_CONTACT_ID", mContactsDetailInfo.getUserId());
                            if (mContactsDetailInfo.getRelationStatus() != 3) {
                                action.putExtra("cn.com.prinofen.logic.UserLogic.EXTRA_IS_DEL_BOTH", checkBox.isChecked() ? 1 : 0);
                            }
                            sendAction(action, new ActionCallback() {

                                @Override
                                public void onResult(Intent intent) {
                                    if (mProgressDialog.isShowing()) {
                                        mProgressDialog.dismiss();
                                    }
                                    int nStatusCode = intent.getIntExtra("cn.com.prinofen.logic.BaseLogic.EXTRA_STATUE_CODE", -1);
                                    if (nStatusCode == 200) {
                                        // On success a new-message notify broadcast is sent; a
                                        // failure only shows a toast.
                                        Intent act = new Intent("cn.com.prinofen.logic.ReceiverLogic.ACTION_NEWMESSAGE_NOTIFY");
                                        getActivity().sendBroadcast(act);
                                    } else {
                                        ToastHelper.makeText(getActivity(), R.string.activity_contact_info_del_contact_fail, Toast.LENGTH_SHORT)
                                                .show();
                                    }
                                }
                            });
                        } catch (NumberFormatException e) {
                            if (PrinofenLog.debugEnabled) {
                                PrinofenLog.error(TAG, e.getMessage());
                            }
                        }
                    }
                }).setNegativeButton(R.string.dialog_cantel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        StatisticsLogger.logEvent(1110040035);
                    }
                }).create().show();
    }

    /**
     * Swaps the remark label and its editor. Entering copies the label text into the editor and
     * focuses it; leaving hides the clear and OK buttons, because the TextWatcher only updates
     * them while text changes.
     */
    private void setEditStatus(boolean isEdit) {
        if (isEdit) {
            textview_localname.setVisibility(View.GONE);
            mUserInfoEditText.setVisibility(View.VISIBLE);
            // The editor starts with the saved text, so the TextWatcher sees no difference and the
            // OK button stays hidden until the user changes something.
            mUserInfoEditText.setText(textview_localname.getText().toString());
            mUserInfoEditText.requestFocus();
            NetworkUtil.showSoftInput(getActivity());
        } else {
            textview_localname.setVisibility(View.VISIBLE);
            mUserInfoEditText.setVisibility(View.GONE);
            button_userinfo_prinofen_beizhu_clear.setVisibility(View.INVISIBLE);
            mModifyOkBtn.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Adds the loaded contact as a friend after local checks: not oneself, a verification message
     * present, and no existing friend row for the same uri. The progress dialog is shown before
     * the database check and stays up until the server result arrives.
     */
    private void doAddFriend() {
        final String accountId = String.valueOf(AccountInfo.getUserId());
        final String strImpresa = mImpresaTextView.getText().toString();

        // mUserId is compared with the signed-in user's id as a string, so adding yourself is refused
        // before anything is sent.
        if (mUserId != null && mUserId.equals(accountId)) {// 如果添加到自己--不能添加自己为好友
            ToastHelper.makeText(getActivity(), R.string.toast_entry_self_error, Toast.LENGTH_SHORT).show();
        } else {
            final String strDesc = mNameEditText.getText().toString();// 验证信息

            // An empty verification message stops the request with a toast; nothing is sent.
            if (strDesc == null || strDesc.length() == 0) {
                // 请输入对方验证信息
                ToastHelper.makeText(getActivity(), R.string.text_buddy_desc_null, Toast.LENGTH_SHORT).show();
                return;
            } else {
                mProgressDialog.show();
                // 查询添加的好友是否已经是好友
                Cursor cursor = null;
                try {
                    // Looks for a contact row with contact_status 1 and the same uri; any match
                    // means the contact is already a friend, so a toast is shown, the progress
                    // dialog is dismissed and nothing is sent.
                    cursor = getActivity().getContentResolver().query(PrinofenProviderUris.contactUri, null,
                            "contact_status=1 AND uri=? ",
                            new String[] { mContactsDetailInfo.getUri() }, null);

                    if (cursor != null && cursor.getCount() > 0) {
                        ToastHelper.makeText(getActivity(), R.string.toast_buddy_already, Toast.LENGTH_SHORT).show();
                        mProgressDialog.dismiss();
                        return;
                    }
                } finally {
                    // The cursor is closed in finally, so it is released on the early return too.
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }

            Intent intent = new Intent("cn.com.prinofen.logic.UserLogic.ACTION_ADDBUDDY");
            intent.putExtra("cn.com.prinofen.logic.UserLogic.EXTRA_USERINFO_SID", "" + mContactsDetailInfo.getSid());
            intent.putExtra("cn.com.prinofen.logic.EXTRA_USERINFO_URI", mContactsDetailInfo.getUri());
            StringBuilder sb = new StringBuilder();
            if (mIsSelect != null) {
                for (int i = 0; i < mIsSelect.length; i++) {
                    if (mIsSelect[i]) {
                        sb.append(mGroupIds[i] + ";");
                    }
                }
            }
            if (TextUtils.isEmpty(sb)) {
                sb.append("0");
            } else {
                sb.deleteCharAt(sb.length() - 1);
            }
            if (!TextUtils.isEmpty(mSelectedGroupId)) {
                // A negative group id is sent as "0"; for example "-1" is sent as "0", while "5"
                // is sent as "5".
                intent.putExtra("cn.com.prinofen.logic.UserLogic.EXTRA_USERINFO_GROUP_ID", Integer.valueOf(mSelectedGroupId) < 0 ? "0" : mSelectedGroupId);
            }
            intent.putExtra("cn.com.prinofen.logic.UserLogic.EXTRA_USERINFO_NICK_NAME", mNickName);
            intent.putExtra("cn.com.prinofen.logic.UserLogic.EXTRA_ADDBUDDY_DESC", strDesc);
            sendAction(intent, new ActionCallback() {

                @Override
                public void onResult(Intent intent) {
                    // The progress dialog is null-checked and dismissed before the result toast.
                    if (mProgressDialog != null && mProgressDialog.isShowing()) {
                        mProgressDialog.dismiss();
                    }
                    final int nStatuCode = intent.getIntExtra("cn.com.prinofen.logic.BaseLogic.EXTRA_STATUE_CODE", -1);
                    if (nStatuCode != 200) {
                        ToastHelper.makeText(getActivity(), R.string.recommend_friend_join_fail, Toast.LENGTH_SHORT).show();
                    }
                    // The signature text taken before sending is written back when the result
                    // arrives.
                    mImpresaTextView.setText(strImpresa);
                }

            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
        case REQUEST_CODE_EDIT_NICKNAME_RESULT:
            if (resultCode == Activity.RESULT_OK) {
                if ((data != null) && (data.getExtras() != null)) {
                    ToastHelper.makeText(getActivity(), R.string.activity_editusername_toast_successful, Toast.LENGTH_SHORT).show();
                }
            }
            break;

        case REQUEST_CODE_EDIT_MY_NAME_RESULT:
            if (resultCode == Activity.RESULT_OK) {
                if ((data != null) && (data.getExtras() != null)) {
                    String myNameShow = data.getExtras().getString("ACTION_SHOW_NAME");
                    mNameEditText.setText(myNameShow);
                }
            }
            break;
        }
    }

    /**
     * Binds the group list through GroupPicker and opens the chooser only when at least one group
     * exists. The progress dialog is shown and dismissed within this same call.
     */
    private void initGroup() {
        mProgressDialog.show();
        mGroup_listview.setAdapter(mGroupListViewAdapter);
        mHelper.setupListView(mGroup_listview, mGroupListViewAdapter);
        mGroup_listview.setFocusable(true);
        mGroup_listview.setFocusableInTouchMode(true);
        mGroup_listview.requestFocus();
        // With no groups the chooser stays hidden, so tapping the select-group row shows nothing.
        if (mHelper.getGroups().size() > 0) {
            choose_group_layout.setVisibility(View.VISIBLE);
        }
        if (mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Closes the group chooser if it is open. choose_group_layout is bound in initAddFriendLayout,
     * so the null check covers calls made before that.
     */
    private void hideGroupLayout() {
        if (choose_group_layout != null && choose_group_layout.getVisibility() == View.VISIBLE) {
            choose_group_layout.setVisibility(View.GONE);
        }
    }

    /**
     * Cleared on each save; the save callback shows its result only while this is false.
     */
    private boolean isCancelProgress;

    /**
     * Saves the remark: the editor text is trimmed with TextFormatter.trimForSave and sent with
     * the loaded user id, and the result is handled in showHint.
     */
    private void saveValue() {
        StatisticsLogger.logEvent(1110040023);
        final String localName = mUserInfoEditText.getText().toString();
        // The keyboard is closed before the progress dialog appears.
        NetworkUtil.hideSoftInput(getActivity(), null);

        final String name = TextFormatter.trimForSave(localName);
        // The message is set again before showing, so the dialog always reads the remark-saving
        // text.
        mProgressDialog.setMessage(getString(R.string.activity_editusername_progress_dialog_body));
        mProgressDialog.show();
        isCancelProgress = false;

        final Intent action = new Intent("cn.com.prinofen.logic.UserLogic.ACTION_SET_CONTACTINFO");
        action.putExtra("cn.com.prinofen.logic.MessageLogic.EXTRA_USER_ID", mContactsDetailInfo.getUserId());
        action.putExtra("cn.com.prinofen.logic.UserLogic.EXTRA_SETCONTACT_INFO_LOCALNAME", name);

        StatisticsLogger.logEvent(1110070015);
        sendAction(action, new ActionCallback() {

            @Override
            public void onResult(Intent intent) {
                if (!isCancelProgress) {
                    showHint(intent);
                }
            }
        });
    }

    /**
     * Dismisses the progress dialog and reports the status. Only 200 updates the label and leaves
     * edit mode; 500 and any other code, including a missing one read as -1, keep the editor open
     * with a failure toast.
     */
    private void showHint(Intent intent) {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }

        int nStatuCode = intent.getIntExtra("cn.com.prinofen.logic.BaseLogic.EXTRA_STATUE_CODE", -1);
        switch (nStatuCode) {
        case 200:
            ToastHelper.makeText(getActivity(), R.string.activity_editusername_toast_successful, Toast.LENGTH_SHORT).show();
            // The label takes the editor's current text, which is the text as typed rather than
            // the trimmed value that was sent.
            textview_localname.setText(mUserInfoEditText.getText());
            setEditStatus(false);
            break;
        case 500:
            ToastHelper.makeText(getActivity(), R.string.activity_editusername_toast_fail_500, Toast.LENGTH_SHORT).show();
            break;
        default:
            ToastHelper.makeText(getActivity(), R.string.activity_editusername_toast_fail, Toast.LENGTH_SHORT).show();
            break;
        }
    }
}
