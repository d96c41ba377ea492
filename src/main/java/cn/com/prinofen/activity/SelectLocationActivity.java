/*
 * Lets the user pick a location by drilling down a country, province and city hierarchy read from
 * a bundled XML resource, then submits the resulting dotted code to the user logic layer and
 * returns it as the activity result. Every step runs as a message on mHandler: a load message
 * parses the XML into name/code pairs, sets mStatus and posts WHAT_UPDATE_LIST_VIEW, which
 * rebuilds the adapter and installs a click listener that posts the next load. Countries without
 * provinces go straight to a city list, and countries with neither are submitted as the country
 * code alone. The chosen codes live in mCountryCode, mProvinceCode and mCityCode and must be set
 * before the matching list is loaded. When started with a LOCATION_INDEX of 2 or 3 and a
 * dash-separated LOCATION_NAME, the list refresh walks down to the preset country and province by
 * itself.
 */
package cn.com.prinofen.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.prinofen.PrinofenLog;
import cn.com.prinofen.dialog.ProgressDialogF;
import cn.com.prinofen.dialog.ToastHelper;
import cn.com.prinofen.pad.R;
import cn.com.prinofen.util.NetworkUtil;
import cn.com.prinofen.logic.UserLogic;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 选择城市的Activity
 */
public class SelectLocationActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Extra key under which the dotted location code goes back to the caller in the result intent.
     */
    public final static String ACTIVITY_RESULT_LOCATION_CODE = "ACTIVITY_RESULT_LOCATION_CODE";

    /**
     * Extras read in onCreate: LOCATION_INDEX is how many levels of a preset location are known,
     * with 0 meaning none, and LOCATION_NAME holds those names joined with dashes, country first.
     */
    public final static String LOCATION_INDEX = "ACTIVITY_LOCATION_INDEX";
    public final static String LOCATION_NAME = "ACTIVITY_LOCATION_NAME";
    /**
     * Copy of LOCATION_INDEX; above zero, back leaves the activity instead of stepping up a level,
     * and at 2 or 3 the list refresh preselects country and province.
     */
    private int locationIndex = 0;
    /**
     * Becomes 1 once a dead end with no provinces or cities has sent the user back to the country
     * list; from then on the automatic preselection is skipped and the next dead end submits.
     */
    private int returnIndex = 0;
    private final String fTag = "SelectLocationActivity";

    /**
     * Handler message codes; each load message parses one level of the XML and, if it found
     * entries, posts WHAT_UPDATE_LIST_VIEW.
     */
    private static final int WHAT_GET_COUNTRY_NAMES_AND_CODES = 1;
    private static final int WHAT_GET_PROVINCE_NAMES_AND_CODES = 2;
    private static final int WHAT_GET_CITY_NAMES_AND_CODES = 3;
    private static final int WHAT_GET_CITY_NAMES_AND_CODES_NO_PROVINCE = 4;
    private static final int WHAT_UPDATE_LIST_VIEW = 10;

    /**
     * Which level is on screen; it decides the title, which cached list the adapter shows and what
     * a click selects. mStatus is static, so its value is shared by every instance of this
     * activity.
     */
    private static final int STATUS_COUNTRY = 1;
    private static final int STATUS_PROVINCE = 2;
    private static final int STATUS_CITY = 3;
    private static int mStatus = STATUS_COUNTRY;

    private ProgressDialogF mProgressDialog;
    private ListView mListView;
    /**
     * Each list holds {name, code} pairs taken from attributes 0 and 1 of the matching XML tag;
     * they stay cached so back navigation can redisplay a level without parsing again.
     */
    private List<String[]> mCountryList;
    private List<String[]> mProvinceList;
    private List<String[]> mCityList;
    /**
     * Codes chosen so far; picking a country clears the province and city codes so an earlier
     * province is not combined with the new country.
     */
    private String mCountryCode = "";
    private String mProvinceCode = "";
    private String mCityCode = "";
    /**
     * Final dotted code that is sent to the server and returned on success.
     */
    private String mLocationCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selectprovince);

        // Indeterminate progress dialog that ignores touches outside it; its cancel listener does
        // nothing.
        mProgressDialog = new ProgressDialogF(this);
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });

        mTitleTextView.setText(R.string.activity_select_country_title);
        mListView = (ListView) findViewById(R.id.listview_id_provincelist);
        // 接收其他界面传递过来的值
        locationIndex = getIntent().getIntExtra(LOCATION_INDEX, 0);

        // Reset so the automatic walk to the preset location can run for this launch.
        returnIndex = 0;

        // Split on dashes so locationName[0] is matched against country names and locationName[1]
        // against province names during the list refresh.
        if (getIntent().getStringExtra(LOCATION_NAME) != null) {
            locationName = getIntent().getStringExtra(LOCATION_NAME).split("-");
        }
        // Loading is posted rather than run inline, so the first list is parsed after onCreate
        // returns.
        mHandler.sendEmptyMessage(WHAT_GET_COUNTRY_NAMES_AND_CODES);
    }

    @Override
    public void onBackPressed() {
        // With a preset location back finishes the activity at any level instead of stepping up.
        if (locationIndex > 0) {
            super.onBackPressed();
        } else {
            if (mStatus == STATUS_COUNTRY) {
                super.onBackPressed();
            } else if (mStatus == STATUS_PROVINCE) {
                // Only mStatus changes on these paths; the refresh posted below redisplays the
                // cached list of the new level.
                mStatus = STATUS_COUNTRY;
            } else if (mStatus == STATUS_CITY) {
                // 获取省的列表
                if (mProvinceList != null) {
                    // 有省
                    if (mProvinceList.size() > 0) {
                        // A country without provinces went straight to cities, so back skips the
                        // empty province level and returns to countries; if mProvinceList was
                        // never loaded the status stays as it was.
                        mStatus = STATUS_PROVINCE;
                    }
                    // 无省，有地区
                    else {
                        mStatus = STATUS_COUNTRY;
                    }
                }
            }
            // Posted for every status, including after super.onBackPressed() at the country level.
            mHandler.sendEmptyMessage(WHAT_UPDATE_LIST_VIEW);
        }
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * 返回选中的值
     */
    private void returnLocation() {
        // Hands mLocationCode straight back to the caller, without the server round trip that
        // sendToServer and showHint make.
        Intent intent = new Intent();
        intent.putExtra(ACTIVITY_RESULT_LOCATION_CODE, mLocationCode);
        setResult(RESULT_OK, intent);
        this.finish();
    }

    /**
     * 向服务器发起所在地请求
     */
    private void sendToServer(String location) {
        // Without a network no request is sent and only a short toast appears, so the activity
        // stays open for another try.
        if (NetworkUtil.isNetworkAvailable(this)) {
            // Action and extra names are the strings the user logic layer listens for; the content
            // is the dotted code, for example "A.B.C.".
            Intent intent = new Intent("cn.com.prinofen.logic.UserLogic.ACTION_SET_USERINFO");
            intent.putExtra("cn.com.prinofen.logic.UserLogic.EXTRA_SET_USERINFO_CONTENT", location);
            intent.putExtra("cn.com.prinofen.logic.UserLogic.EXTRA_SET_USERINFO_TYPE", UserLogic.EXTRA_SET_USERINFO_TYPE_LOCATION);
            // The reply intent arrives in showHint, which decides whether the activity finishes.
            sendAction(intent, new BaseActivity.ActionCallback() {
                @Override
                public void callback(Intent data) {
                    showHint(data);
                }
            });
        } else
            ToastHelper.makeText(this, "", Toast.LENGTH_SHORT).show();
    }

    /**
     * 显示处理后的提示信息
     * 
     * @param intent
     */
    private void showHint(Intent intent) {
        // A missing status extra reads as -1 and so falls into the failure branch.
        int statusCode = intent.getIntExtra("cn.com.prinofen.logic.BaseLogic.EXTRA_STATUE_CODE", -1);
        switch (statusCode) {
            case 200:
                // The launching intent is reused as the result, so the extras it came with go back
                // to the caller alongside the location code.
                Intent resultIntent = getIntent();
                resultIntent.putExtra(ACTIVITY_RESULT_LOCATION_CODE, mLocationCode);
                this.setResult(RESULT_OK, resultIntent);
                this.finish();
                break;
            default:
                // On any other status the activity stays open so the user can choose again.
                ToastHelper.makeText(this, R.string.activity_editusername_toast_fail, Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * All loading and list building runs here; a Handler built with no looper argument binds to
     * the looper of the thread that constructs the activity, so the XML parsing runs on that
     * thread too.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_GET_COUNTRY_NAMES_AND_CODES:
                    // A null or empty country list leaves the screen unchanged.
                    mCountryList = getCountryList();
                    if (mCountryList != null && mCountryList.size() > 0) {
                        mStatus = STATUS_COUNTRY;
                        mHandler.sendEmptyMessage(WHAT_UPDATE_LIST_VIEW);
                    }
                    break;
                case WHAT_GET_PROVINCE_NAMES_AND_CODES:
                    mProvinceList = getProvinceList();
                    if (mProvinceList != null) {
                        if (mProvinceList.size() > 0) {
                            mStatus = STATUS_PROVINCE;
                            mHandler.sendEmptyMessage(WHAT_UPDATE_LIST_VIEW);
                        }
                        // 列表为空，表示没有省份信息，则继续添加下一级城市信息
                        else if (mProvinceList.size() == 0) {
                            // No provinces for this country: load the cities listed directly under
                            // it instead.
                            mHandler.sendEmptyMessage(WHAT_GET_CITY_NAMES_AND_CODES_NO_PROVINCE);
                        }
                    }
                    break;
                case WHAT_GET_CITY_NAMES_AND_CODES:
                    // true makes getCityList match cities by both country and province code.
                    mCityList = getCityList(true);
                    if (mCityList != null && mCityList.size() > 0) {
                        mStatus = STATUS_CITY;
                        mHandler.sendEmptyMessage(WHAT_UPDATE_LIST_VIEW);
                    }
                    break;
                case WHAT_GET_CITY_NAMES_AND_CODES_NO_PROVINCE:
                    mCityList = getCityList(false);
                    if (mCityList != null) {
                        if (mCityList.size() > 0) {
                            mStatus = STATUS_CITY;
                            mHandler.sendEmptyMessage(WHAT_UPDATE_LIST_VIEW);
                        } else {
                            // Neither provinces nor cities. With a preset location not yet
                            // handled, the country list is shown again for a manual choice;
                            // otherwise the country code alone is submitted.
                            if (locationIndex > 0 & returnIndex <= 0) {
                                // 已到最下级且尚未返回过，重新显示国家列表
                                mStatus = STATUS_COUNTRY;
                                // Marks the fallback as used so the next refresh does not
                                // preselect again and the next dead end submits instead of
                                // looping.
                                returnIndex = 1;
                                mHandler.sendEmptyMessage(WHAT_GET_COUNTRY_NAMES_AND_CODES);
                            } else {
                                // Example: country code "A" yields "A.".
                                mLocationCode = mCountryCode + ".";
                                sendToServer(mLocationCode);
                            }
                        }
                    }
                    break;
                case WHAT_UPDATE_LIST_VIEW: {
                    // A fresh adapter is built on every refresh; the list it gets is what the
                    // click listener reads back by position.
                    LocationListAdapter adapter = new LocationListAdapter();
                    if (mStatus == STATUS_COUNTRY) {
                        mTitleTextView.setText(R.string.activity_select_country_title);
                        adapter.setLocationList(mCountryList);
                        // Preset with at least a country: find the code whose name equals
                        // locationName[0] and load that country's provinces; if no name matches,
                        // the country list stays for a manual pick.
                        if (locationIndex >= 2 & returnIndex <= 0) {
                            // 按照我的所在地的数据，获取相对应的国家码
                            String temp = "";
                            for (String[] strArray : mCountryList) {
                                if (strArray[0].equals(locationName[0])) {
                                    temp = strArray[1];
                                    break;
                                }
                            }
                            if (!temp.equals("")) {
                                mCountryCode = temp;
                                mProvinceCode = "";
                                mCityCode = "";
                                mHandler.sendEmptyMessage(WHAT_GET_PROVINCE_NAMES_AND_CODES);
                            }
                        }
                    } else if (mStatus == STATUS_PROVINCE) {
                        mTitleTextView.setText(R.string.activity_selectprovince_title);
                        adapter.setLocationList(mProvinceList);
                        // Only a three-level preset also preselects the province, by name from
                        // locationName[1], and moves on to its cities.
                        if (locationIndex == 3 & returnIndex <= 0) {
                            // 按照我的所在地的数据，获取相对应的省市码
                            String temp = "";
                            for (String[] strArray : mProvinceList) {
                                if (strArray[0].equals(locationName[1])) {
                                    temp = strArray[1];
                                    break;
                                }
                            }
                            if (!temp.equals("")) {
                                mProvinceCode = temp;
                                mHandler.sendEmptyMessage(WHAT_GET_CITY_NAMES_AND_CODES);
                            }
                        }
                    } else if (mStatus == STATUS_CITY) {
                        mTitleTextView.setText(R.string.activity_select_city_title);
                        adapter.setLocationList(mCityList);
                    }
                    mListView.setAdapter(adapter);
                    // The listener reads mStatus at click time, so it acts on whichever level is
                    // shown when the row is tapped.
                    mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            if (mStatus == STATUS_COUNTRY) {
                                // Element [1] of the clicked pair is its code.
                                mCountryCode = ((String[]) mListView.getAdapter().getItem(position))[1];
                                mProvinceCode = "";
                                mCityCode = "";
                                mHandler.sendEmptyMessage(WHAT_GET_PROVINCE_NAMES_AND_CODES);
                            } else if (mStatus == STATUS_PROVINCE) {
                                mProvinceCode = ((String[]) mListView.getAdapter().getItem(position))[1];
                                mHandler.sendEmptyMessage(WHAT_GET_CITY_NAMES_AND_CODES);
                            } else if (mStatus == STATUS_CITY) {
                                mCityCode = ((String[]) mListView.getAdapter().getItem(position))[1];
                                // Builds country.province.city. with a trailing dot, putting the
                                // country code in the province slot when there is no province.
                                // Example: "A", "B", "C" gives "A.B.C.", and "A", "", "C" gives
                                // "A.A.C.".
                                String locationCode = mCountryCode + "." + (TextUtils.isEmpty(mProvinceCode) ? mCountryCode : mProvinceCode) + "."
                                        + mCityCode + ".";
                                // 处理特殊国家

                                if (mCountryCode.equals("")) {
                                    // With an empty country code, a province code equal to one of
                                    // the special codes replaces the whole result; for example
                                    // province code "S" and city "C" give "S." instead of ".S.C.".
                                    String[] locationSpecial = getResources().getStringArray(R.array.select_location_special_code);
                                    for (int i = 0; i < locationSpecial.length; i++) {
                                        if (mProvinceCode.equals(locationSpecial[i])) {
                                            locationCode = locationSpecial[i] + ".";
                                        }
                                    }
                                }
                                mLocationCode = locationCode;
                                // The activity finishes only when the server replies 200, in
                                // showHint.
                                sendToServer(mLocationCode);
                            }
                        }
                    });
                }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Each row shows element [0], the name; getItem returns the whole pair so the click listener
     * can take the code from element [1].
     */
    class LocationListAdapter extends BaseAdapter {

        private List<String[]> mLocationNameList;
        private View view;
        private TextView provinceNameTextView;

        public LocationListAdapter() {}

        /**
         * Keeps a reference to the given list rather than a copy.
         */
        public void setLocationList(List<String[]> provinceList) {
            mLocationNameList = provinceList;
            view = getLayoutInflater().inflate(R.layout.item_selectprovince, null);
            provinceNameTextView = (TextView) view.findViewById(R.id.textview_selectprovince_listitem_provincename);
        }

        @Override
        public int getCount() {
            // A null list shows as empty.
            return (mLocationNameList != null ? mLocationNameList.size() : 0);
        }

        @Override
        public Object getItem(int position) {
            return (mLocationNameList != null ? mLocationNameList.get(position) : null);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // New rows get a ViewHolder so recycled rows can set their text without another
                // findViewById.
                convertView = LayoutInflater.from(SelectLocationActivity.this).inflate(R.layout.item_selectprovince, null);
                ViewHolder holder = new ViewHolder();
                holder.provinceNameTextView = (TextView) convertView.findViewById(R.id.textview_selectprovince_listitem_provincename);
                holder.provinceNameTextView.setText(mLocationNameList.get(position)[0]);
                convertView.setTag(holder);
            } else {
                ViewHolder holder = (ViewHolder) convertView.getTag();
                holder.provinceNameTextView.setText(mLocationNameList.get(position)[0]);
            }
            return convertView;
        }

        private class ViewHolder {
            TextView provinceNameTextView;
        }
    }

    // 获得国家列表
    private List<String[]> getCountryList() {
        // An empty tag list selects the country level of the XML.
        List<String> searchTags = new ArrayList<String>();
        return getAreaNameAndCodeMapList(this, R.xml.world_country_province_city, searchTags);
    }

    // 获得省列表
    private List<String[]> getProvinceList() {
        // One tag, the current country code, selects that country's provinces; an empty code
        // yields only the special entries appended after the parse.
        List<String> searchTags = new ArrayList<String>();
        searchTags.add(mCountryCode);
        return getAreaNameAndCodeMapList(this, R.xml.world_country_province_city, searchTags);
    }

    // 获得市列表
    private List<String[]> getCityList(boolean hasProvince) {

        List<String> searchTags = new ArrayList<String>();
        List<String[]> cityList;
        // With a province, cities are matched under both country and province; without one,
        // getCityNameAndCodeMapList takes the cities that follow the matching Country tag.
        if (hasProvince) {
            searchTags.add(mCountryCode);
            searchTags.add(mProvinceCode);
            cityList = getAreaNameAndCodeMapList(this, R.xml.world_country_province_city, searchTags);
        } else {
            searchTags.add(mCountryCode);
            cityList = getCityNameAndCodeMapList(this, R.xml.world_country_province_city, searchTags);
        }
        return cityList;
    }

    /**
     * 若searchTags为空返回国家信息，若searchTags只存在一个国码返回省份信息，若searchTags存在二个国码和省码返回地区信息
     * 
     * @param ctx 上下文
     * @param id 资源id
     * @param searchTags 检索标签
     * @return
     */

    private List<String[]> getAreaNameAndCodeMapList(Context ctx, int id, List<String> searchTags) {
        // Walks the XML one event at a time and acts only on START_TAG. countryCode and
        // provinceCode record whether the last Country or Province start tag matched the wanted
        // codes, so each later tag is attributed to the most recent one seen, which relies on the
        // XML listing children after their parent.
        List<String[]> nameAndCodeList = new ArrayList<String[]>();

        String countryCode = "";
        String provinceCode = "";
        // Parallel arrays: locationSpecial holds names and locationSpecialCodes the codes at the
        // same index; the country filter and the two-tag branch read indexes 0 to 2, so both need
        // at least three entries.
        String[] locationSpecial = getResources().getStringArray(R.array.select_location_special);
        String[] locationSpecialCodes = getResources().getStringArray(R.array.select_location_special_code);
        XmlResourceParser xrp = ctx.getResources().getXml(id);
        String tagName;
        try {
            // Parse errors are caught below and only logged, so the caller gets whatever pairs
            // were collected before the error.
            while (xrp.getEventType() != XmlPullParser.END_DOCUMENT) {
                if (xrp.getEventType() == XmlPullParser.START_TAG) {
                    tagName = xrp.getName();
                    if (searchTags.size() == 0) {
                        // Country level: every Country tag is added except those whose name equals
                        // one of the first three special names.
                        if (tagName.equals("Country") && !xrp.getAttributeValue(0).equals(locationSpecial[0])
                                && !xrp.getAttributeValue(0).equals(locationSpecial[1]) && !xrp.getAttributeValue(0).equals(locationSpecial[2]))

                            nameAndCodeList.add(new String[] { xrp.getAttributeValue(0), xrp.getAttributeValue(1) });
                    } else if (searchTags.size() == 1) {
                        // 获得省列表
                        String wantedCountryCode = searchTags.get(0);

                        if (tagName.equals("Country")) {
                            // 获得国家码
                            countryCode = (xrp.getAttributeValue(1).equals(wantedCountryCode) ? wantedCountryCode : "");
                        }
                        // Only Province tags with attributes are read; name and code come from
                        // attributes 0 and 1.
                        if (tagName.equals("Province") && xrp.getAttributeCount() > 0) {
                            if (!TextUtils.isEmpty(countryCode)) {
                                nameAndCodeList.add(new String[] { xrp.getAttributeValue(0), xrp.getAttributeValue(1) });
                            }
                        }
                    } else if (searchTags.size() == 2) {
                        // 获取市列表
                        String wantedCountryCode = searchTags.get(0);

                        String wantedProvinceCode = searchTags.get(1);

                        if (tagName.equals("Country")) {
                            // 获得国家码
                            if (xrp.getAttributeValue(1).equals(wantedCountryCode)) {
                                // A wanted empty country code matches a Country whose code
                                // attribute is empty; the special pair for the wanted province
                                // code is then added, and since countryCode stays empty no City
                                // tags are added for that country.
                                countryCode = wantedCountryCode;
                                // 国家码为空时处理特殊地区
                                if (wantedCountryCode.equals("")) {
                                    if (wantedProvinceCode.equals(locationSpecialCodes[0])) {
                                        nameAndCodeList.add(new String[] { locationSpecial[0], locationSpecialCodes[0] });
                                    } else if (wantedProvinceCode.equals(locationSpecialCodes[1])) {
                                        nameAndCodeList.add(new String[] { locationSpecial[1], locationSpecialCodes[1] });
                                    } else if (wantedProvinceCode.equals(locationSpecialCodes[2])) {
                                        nameAndCodeList.add(new String[] { locationSpecial[2], locationSpecialCodes[2] });
                                    }
                                }
                            } else {
                                countryCode = "";
                            }

                        } else if (tagName.equals("Province") && xrp.getAttributeCount() > 0) {
                            // 获得省码
                            provinceCode = (xrp.getAttributeValue(1).equals(wantedProvinceCode) ? wantedProvinceCode : "");
                        } else if (tagName.equals("City") && xrp.getAttributeCount() > 0) {
                            // A City is added only while both the last Country and the last
                            // Province matched.
                            if (!TextUtils.isEmpty(countryCode) && !TextUtils.isEmpty(provinceCode)) {
                                nameAndCodeList.add(new String[] { xrp.getAttributeValue(0), xrp.getAttributeValue(1) });
                            }
                        }
                    }

                } else if (xrp.getEventType() == XmlPullParser.END_TAG) {

                } else if (xrp.getEventType() == XmlPullParser.TEXT) {

                }
                // Advance to the next event; the loop ends at END_DOCUMENT.
                xrp.next();
            }

        } catch (XmlPullParserException e) {
            if (PrinofenLog.debug)
                PrinofenLog.log(fTag, e.getMessage());
        } catch (IOException e) {
            if (PrinofenLog.debug)
                PrinofenLog.log(fTag, e.getMessage());
        }

        // At the province level an empty country code appends one row per special code after the
        // parsed rows.
        if (searchTags.size() == 1) {

            if (TextUtils.isEmpty(searchTags.get(0))) {
                if (searchTags.get(0).equals("")) {
                    for (int i = 0; i < locationSpecialCodes.length; i++) {
                        nameAndCodeList.add(new String[] { locationSpecial[i], locationSpecialCodes[i] });
                    }
                }
            }

        }
        return nameAndCodeList;

    }

    /**
     * 若searchTags只存在一个国码，返回该国家下的城市信息
     * 
     * @param ctx 上下文
     * @param id 资源id
     * @param searchTags 检索标签
     * @return
     */

    private List<String[]> getCityNameAndCodeMapList(Context ctx, int id, List<String> searchTags) {
        // Same event walk as above, but City tags are taken under the matching country without
        // regard to any Province tag between them.
        List<String[]> nameAndCodeList = new ArrayList<String[]>();

        String countryCode = "";

        XmlResourceParser xrp = ctx.getResources().getXml(id);
        String tagName;
        try {
            while (xrp.getEventType() != XmlPullParser.END_DOCUMENT) {
                if (xrp.getEventType() == XmlPullParser.START_TAG) {
                    tagName = xrp.getName();
                    if (searchTags.size() == 0) {
                    } else if (searchTags.size() == 1) {
                        // 获取市列表
                        String wantedCountryCode = searchTags.get(0);

                        // An empty wanted code always leaves countryCode empty, so nothing is
                        // added and the caller sees an empty list.
                        if (tagName.equals("Country")) {
                            // 获得国家码
                            countryCode = (xrp.getAttributeValue(1).equals(wantedCountryCode) ? wantedCountryCode : "");

                        } else if (tagName.equals("City") && xrp.getAttributeCount() > 0) {
                            if (!TextUtils.isEmpty(countryCode)) {
                                nameAndCodeList.add(new String[] { xrp.getAttributeValue(0), xrp.getAttributeValue(1) });
                            }
                        }
                    }

                } else if (xrp.getEventType() == XmlPullParser.END_TAG) {

                } else if (xrp.getEventType() == XmlPullParser.TEXT) {

                }
                xrp.next();
            }

        } catch (XmlPullParserException e) {
            if (PrinofenLog.debug)
                PrinofenLog.log(fTag, e.getMessage());
        } catch (IOException e) {
            if (PrinofenLog.debug)
                PrinofenLog.log(fTag, e.getMessage());
        }
        // Errors are only logged; the pairs found so far are returned.
        return nameAndCodeList;

    }

    /**
     * Dash-separated preset names from LOCATION_NAME; it stays null when that extra is absent, and
     * is read only when locationIndex is at least 2.
     */
    private String[] locationName;
}
