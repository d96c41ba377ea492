/*
 * Builds a fixed list of entry rows, shows them in a ListView through the inner adapter, and
 * decides on each tap what to open. A tapped row either starts or offers to install an external
 * app, opens another fragment, or appends a stored credential to a web address and opens it in a
 * SquareFuncFragment at the third layout. The mail row works differently: a background thread
 * fetches a sign-on id over HTTP and posts a message to MessageHandler, which builds the mail
 * address on the thread that created the handler. isMobileNumber decides whether two carrier-only
 * rows are added.
 */
package cn.com.prinofen.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.prinofen.AccountInfo;
import cn.com.prinofen.common.CarrierChecker;
import cn.com.prinofen.config.ClientInfo;
import cn.com.prinofen.config.ServerConfig;
import cn.com.prinofen.dialog.AlertDialogF;
import cn.com.prinofen.http.HttpClient3;
import cn.com.prinofen.http.HttpClient2;
import cn.com.prinofen.http.HttpRequest2;
import cn.com.prinofen.http.HttpResponse2;
import cn.com.prinofen.pad.R;
import cn.com.prinofen.parse.xml.ConfigParser;
import cn.com.prinofen.protocol.android.AppPlugin;
import cn.com.prinofen.store.PrinofenProviderUris;
import cn.com.prinofen.store.StoreConfig;
import cn.com.prinofen.util.FragmentNavigator;
import cn.com.prinofen.util.NetworkUtil;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 广场列表Fragment
 */
public class SquareListFragment extends BaseFragment implements View.OnClickListener { private final static int SEND_INTENT_139 = 7;

    /** system property with the address of the 139-mail sign-on server, ending in "/" */
    public static final String MAIL_ADDRESS_PROPERTY = "prinofen.mail.address";

    /**
     * Created in initView with no data. Its rows are filled from a local list before the list view
     * is bound.
     */
    private SquareListAdapter mSquareAdapter;
    /**
     * Receives the result of OauthThread. It must exist before any row can be tapped, so it is
     * created in onPrinofenCreateView on the UI thread.
     */
    private MessageHandler mHandler;
    private ListView mSquareList;

    @Override
    public View onPrinofenCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.square_list_layout, container, false);
        requestWindowNoTitle(true);
        // The handler is created before initView so it is bound to the thread running this method,
        // and so it already exists when the adapter's listeners can fire.
        mHandler = new MessageHandler(this);
        initView(root);
        return root;
    }

    /**
     * 初始化UI
     */
    private void initView(View root) {
        mSquareList = (ListView) root.findViewById(R.id.square_list);
        // The adapter starts with null data, so getCount reports 0 until setSquareListData
        // supplies the list below.
        mSquareAdapter = new SquareListAdapter(null, getActivity());

        List<SquareListAdapter.SquareItem> squareItems = new ArrayList<SquareListAdapter.SquareItem>();

        // The two rows in this block appear only when the stored number passes the carrier check
        // in isMobileNumber; every other row is always shown.
        if (isMobileNumber()) { // 移动用户
            // 移动彩云
            SquareListAdapter.SquareItem caiyunItem = mSquareAdapter.new SquareItem();
            caiyunItem.iconRes = R.drawable.caiyun_icon;
            caiyunItem.titleRes = R.string.prinofen_caiyun;
            // The click handler sends this row to CaiyunFavoriteListFragment and never reads this
            // address.
            caiyunItem.url = "http://icmcc-m.feixin.10086.cn/icm-mobile-v5/index.jsp";
            squareItems.add(caiyunItem);

            // 营业厅
            SquareListAdapter.SquareItem hallItem = mSquareAdapter.new SquareItem();
            hallItem.iconRes = R.drawable.center_icon_yyt;
            hallItem.titleRes = R.string.prinofen_hall;
            // The click handler appends the credential, a request code, the client version and the
            // province code to this address.
            hallItem.url = "http://icmcc-m.feixin.10086.cn/icm-mobile-v5/index.jsp";
            squareItems.add(hallItem);
        }

        // 同窗飞信
        SquareListAdapter.SquareItem classmateItem = mSquareAdapter.new SquareItem();
        classmateItem.iconRes = R.drawable.center_icon_tc;
        classmateItem.titleRes = R.string.prinofen_classmate;
        // This address already carries a query string, which is why the click handler appends the
        // credential with "&c=" rather than "?c=".
        classmateItem.url = "http://f.10086.cn/tc/?utm_source=prinofen_mobile&utm_medium=h5tongchuang&utm_campaign=mobiletongchuang";
        squareItems.add(classmateItem);

        // VIP会员
        SquareListAdapter.SquareItem vipItem = mSquareAdapter.new SquareItem();
        vipItem.iconRes = R.drawable.center_icon_hy;
        vipItem.titleRes = R.string.prinofen_vip;
        // The click handler replaces this address with the "vip-wap-address" server configuration
        // value, so this literal is not what gets opened.
        vipItem.url = "http://f.10086.cn/tc/?utm_source=prinofen_mobile&utm_medium=h5tongchuang&utm_campaign=mobiletongchuang";
        squareItems.add(vipItem);

        // 139邮箱 OAuth2.0
        SquareListAdapter.SquareItem emailItem = mSquareAdapter.new SquareItem();
        emailItem.iconRes = R.drawable.center_icon_yx;
        emailItem.titleRes = R.string.prinofen_email;
        // No address is set here; tapping this row starts OauthThread, and MessageHandler builds
        // the address later.
        squareItems.add(emailItem);

        // 灵犀
        SquareListAdapter.SquareItem lingxiItem = mSquareAdapter.new SquareItem();
        lingxiItem.iconRes = R.drawable.center_icon_lx;
        lingxiItem.titleRes = R.string.prinofen_lingxi;
        // Only this row has a package name; installPlugin uses it first and falls back to the
        // download address below.
        lingxiItem.pluginPackage = "com.iflytek.cmcc";
        lingxiItem.url = "http://lingxi.voicecloud.cn/a/default.aspx?n=16010271";
        squareItems.add(lingxiItem);

        // 资讯
        SquareListAdapter.SquareItem newsItem = mSquareAdapter.new SquareItem();
        newsItem.iconRes = R.drawable.center_icon_zx;
        newsItem.titleRes = R.string.prinofen_news;
        newsItem.url = "http://f.10086.cn/info/c/?nid=1932&v=2";
        squareItems.add(newsItem);

        // The data is handed over before setAdapter, so the first layout pass already sees every
        // row.
        mSquareAdapter.setSquareListData(squareItems);
        mSquareList.setAdapter(mSquareAdapter);
    }

    /**
     * 根据第三方应用包名或下载链接安装第三方应用
     * 
     */
    private void installPlugin(String plguinPkgName, final String downloadUrl) {
        // 检测是否已经安装
        if (NetworkUtil.isAppInstalled(getActivity(), plguinPkgName)) {
            // An installed app is launched through AppPlugin if it is registered as a plugin, and
            // as an ordinary app otherwise.
            if (AppPlugin.isPluginApp(getActivity(), plguinPkgName)) {
                AppPlugin.startPluginApp(getActivity(), plguinPkgName);
            } else {
                NetworkUtil.startApp(getActivity(), plguinPkgName, null);
            }
        } else {
            // If the app is not installed, the user is asked first. Only OK opens the download
            // address; Cancel just closes the dialog.
            new AlertDialogF.Builder(getActivity()).setTitle(R.string.public_dialog_title).setMessage(R.string.activity_vientiane_download_info).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // 启动第三方应用安装
                    NetworkUtil.openDownloadUrl(getActivity(), downloadUrl);
                }
            }).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // do nothing
                }
            }).show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Square列表无点击事件
     * 
     */
    public void onClick(View v) {

    }

    /**
     * Square列表item的数据holder
     * 
     */
    public static class ViewHolder {
        public ImageView icon;
        public TextView name;
    }

    /**
     * The adapter is a non-static inner class so its click listeners can call the fragment's
     * installPlugin, getString and getActivity.
     */
    public class SquareListAdapter extends BaseAdapter {
        private List<SquareItem> mSquareItems;
        private final Context mContext;

        public SquareListAdapter(List<SquareItem> data, Context context) {
            mSquareItems = data;
            mContext = context;
        }

        public void setSquareListData(List<SquareItem> data) {
            mSquareItems = data;
        }

        @Override
        public int getCount() {
            // A null list counts as empty, so the adapter is safe to bind before setSquareListData
            // runs.
            return mSquareItems != null ? mSquareItems.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return mSquareItems != null ? mSquareItems.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            // Rows have no stable ids, so the position is used as the id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            // A recycled row view reuses the holder stored in its tag, which avoids a new inflate
            // and findViewById calls on each bind.
            if (convertView == null) {
                holder = new ViewHolder();
                // The row is inflated without a parent, so the list view supplies the layout
                // params when it attaches the row.
                convertView = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.square_list_item, null);
                holder.icon = (ImageView) convertView.findViewById(R.id.portrait_icon);
                holder.name = (TextView) convertView.findViewById(R.id.name_tx);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The row is read straight from the list, so it must not be null once rows are drawn;
            // getCount returning 0 prevents this only while the list is null.
            final SquareItem item = mSquareItems.get(position);
            // An iconRes of 0 skips the setImageResource call.
            if (item.iconRes != 0)
                holder.icon.setImageResource(item.iconRes);
            holder.name.setText(item.titleRes);
            // A new listener is set on every bind and captures the current item, so a recycled
            // view always acts for the row it now shows.
            convertView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Rows are told apart by titleRes, so each title resource must be unique among
                    // the rows or two rows would get the same action.
                    if (item.titleRes == R.string.prinofen_lingxi) {
                        installPlugin(item.pluginPackage, item.url);
                    } else if (item.titleRes == R.string.prinofen_caiyun) {
                        // 移动彩云
                        CaiyunFavoriteListFragment fragment = new CaiyunFavoriteListFragment();
                        Bundle extra = new Bundle();
                        fragment.setArguments(extra);
                        FragmentNavigator.replaceFragmentAtThirdLayout(fragment);
                    } else {
                        Bundle args = new Bundle();
                        String url = item.url;

                        // A row whose title matches no case keeps its own item.url unchanged.
                        switch (item.titleRes) {
                        // 支付
                        case R.string.prinofen_pay:
                            // The credential is URL-encoded with the platform default charset. For
                            // example, an address "A" and credential "x y" give "A?c=x+y".
                            url = url
                                    + "?c="
                                    + URLEncoder.encode(StoreConfig.UserConfig.getString("EPAY_CREDENTIAL", ""));
                            break;
                        // 会员中心
                        case R.string.prinofen_vip:
                            // The address comes from the server configuration for the current
                            // account rather than from item.url, and "&isPhone=0" is appended
                            // after the credential.
                            url = ServerConfig.getConfigValue(getActivity(), AccountInfo.getAccountId(), "vip-wap-address", null) + "?c=" + URLEncoder.encode(StoreConfig.UserConfig.getString("ENCRYPT_CREDENTIAL", "")) + "&isPhone=0";
                            break;
                        // 同窗飞信
                        case R.string.prinofen_classmate:
                            // For example, credential "k" turns the classmate address into
                            // "...campaign=mobiletongchuang&c=k".
                            url = url
                                    + "&c="
                                    + URLEncoder.encode(StoreConfig.UserConfig.getString("TONGCHUANG_CREDENTIAL", ""));
                            break;
                        // 资讯
                        case R.string.prinofen_news:
                            url = url
                                    + "&c="
                                    + URLEncoder.encode(StoreConfig.UserConfig.getString("ENCRYPT_CREDENTIAL", ""));
                            break;
                        // 139 mail
                        case R.string.prinofen_email:
                            // The method returns before a SquareFuncFragment is built here;
                            // MessageHandler builds it once OauthThread posts its result.
                            new OauthThread().start();
                            return;
                            // 营业厅
                        case R.string.prinofen_hall:
                            // 获取手机号码归属地编码
                            String provCode = NetworkUtil.getProvinceCode(mContext);
                            // The appended query is credential, then req=34, the client version
                            // and provcode. The province code is not encoded.
                            url = url
                                    + "?c="
                                    + URLEncoder.encode(StoreConfig.UserConfig.getString("ENCRYPT_CREDENTIAL", ""))
                                    + "&req=34"
                                    + "&v="
                                    + ClientInfo.getVersion(getActivity())
                                    + "&provcode=" + provCode;
                            break;
                        }

                        SquareFuncFragment fragment = new SquareFuncFragment();
                        // The title and address travel under BaseConversationFragment's argument
                        // keys, which SquareFuncFragment reads.
                        args.putString("cn.com.prinofen.fragment.BaseConversationFragment.CONVERSATION_TITLE", getString(item.titleRes));
                        args.putString("cn.com.prinofen.fragment.BaseConversationFragment.CONVERSATION_TARGET_DATA", url);
                        fragment.setArguments(args);

                        FragmentNavigator.replaceFragmentAtThirdLayout(fragment);
                    }
                }
            });
            return convertView;
        }

        /** square list的item项数据 */
        public class SquareItem {
            public int iconRes;
            public int titleRes;
            public String url;
            public String pluginPackage;
        }
    };

    /** Square列表的Handler, 负责打开139邮箱页面 */
    static final class MessageHandler extends Handler {
        /**
         * A weak reference keeps a pending message from holding the fragment in memory after it is
         * gone.
         */
        private final WeakReference<SquareListFragment> fragmentRef;

        public MessageHandler(SquareListFragment fragment) {
            this.fragmentRef = new WeakReference<SquareListFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            SquareListFragment fragment = fragmentRef.get();
            // Messages that arrive after the fragment has been collected or destroyed are dropped,
            // so no navigation happens for a closed screen.
            if (fragment == null || fragment.isDestroy()) {
                return;
            }
            switch (msg.what) {
            case SEND_INTENT_139:
                // obj is null when the request failed or returned no body, so the sign-on id
                // becomes an empty string and the mail page still opens.
                String titId = (msg.obj != null) ? msg.obj.toString() : "";
                String mobile_No = AccountInfo.getMobileNo();

                StringBuilder buffer = new StringBuilder();
                // For example, mobile number "m" and id "s" produce
                // "...wapsso2?Mobile_No=m&SSOID=s&Flag=0". Neither value is URL-encoded.
                buffer.append("http://wapmail.10086.cn/wapsso2?")
                        .append("Mobile_No=")
                        .append(mobile_No)
                        .append("&SSOID=")
                        .append(titId)
                        .append("&Flag=0");

                final String mailUrl = buffer.toString();
                SquareFuncFragment fragment2 = new SquareFuncFragment();
                Bundle args2 = new Bundle();
                // The title is read through the live fragment because this static class has no
                // resources of its own.
                args2.putString("cn.com.prinofen.fragment.BaseConversationFragment.CONVERSATION_TITLE", fragment.getString(R.string.prinofen_email));
                args2.putString("cn.com.prinofen.fragment.BaseConversationFragment.CONVERSATION_TARGET_DATA", mailUrl);
                fragment2.setArguments(args2);
                FragmentNavigator.replaceFragmentAtThirdLayout(fragment2);
                break;
            }
        }
    }

    /** 查询手机号码是否属于移动归属地 */
    private boolean isMobileNumber() {
        // The default is false, which is also the result when there is no user row, no number or a
        // non-numeric number.
        boolean isMobileNumber = false;
        String mobileNo = "";
        String carrier = "";
        Cursor c = null;

        try {
            // The user's mobile number and carrier are read from the provider row whose _id equals
            // the current user id.
            c = getActivity().getContentResolver().query(PrinofenProviderUris.userUri, new String[] { "mobile_no", "carrier" },
                    "_id=? ", new String[] { String.valueOf(AccountInfo.getUserId()) }, null);

            // Only the first matching row is read; with no match, both values stay empty strings.
            if (c != null && c.moveToFirst()) {
                mobileNo = c.getString(c.getColumnIndex("mobile_no"));
                carrier = c.getString(c.getColumnIndex("carrier"));
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
        // 手机号为空，直接返回false
        if (mobileNo != null && !"".equals(mobileNo)) {
            // 先采用他的接口判断手机号是否移动。再采用先前的辨识方式判断。
            if (!TextUtils.isEmpty(ServerConfig.getConfigValue(getActivity(), AccountInfo.getAccountId(), "mobile-no-dist", null)) || TextUtils.isEmpty(carrier)) {
                // This branch runs when the server configuration has a "mobile-no-dist" value or
                // the stored carrier is empty. The number is then parsed as a long, and text that
                // is not a number returns false.
                long userMobileNo;
                try {
                    userMobileNo = Long.parseLong(mobileNo);
                } catch (Exception e) {
                    return isMobileNumber;
                }
                // The decision is delegated to CarrierChecker using the numeric form of the
                // number.
                isMobileNumber = CarrierChecker.isChinaMobile(getActivity(), userMobileNo);
            } else {
                // Otherwise the stored carrier string is compared, case-sensitively, with the two
                // accepted codes.
                isMobileNumber = carrier.equals("CMCC") || carrier.equals("CMHK");
            }
        }
        return isMobileNumber;
    }

    /**
     * 139邮箱OAuth2.0请求获取SSOID的线程
     */
    private final class OauthThread extends Thread implements Runnable {

        @Override
        public void run() {
            // 获取加密凭证
            String credenial = StoreConfig.UserConfig.getString("ENCRYPT_CREDENTIAL", "");
            // The credential bytes are Base64-encoded with NO_WRAP, so no line breaks appear. The
            // result is URL-encoded below because Base64 output can contain "+", "/" and "=".
            credenial = Base64.encodeToString(credenial.getBytes(), Base64.NO_WRAP);
            String mobile_No = AccountInfo.getMobileNo();

            StringBuilder entityBuilder = new StringBuilder();
            // Query order is credential-value, userid, mobilephone. The mobile number is appended
            // without encoding.
            entityBuilder.append("credential-value=").append(URLEncoder.encode(credenial)).append("&userid=").append(getUserId(-1)).append("&mobilephone=").append(mobile_No);
            // The base address can be overridden through the system property. Either value must
            // end with "/" because the path is appended directly.
            String oauthUrl = System.getProperty(MAIL_ADDRESS_PROPERTY, "https://oapi.feixin.10086.cn/") + "oms-oauth2/auth/oauth2/139?"
                    + entityBuilder.toString();
            HttpRequest2 request = new HttpRequest2(oauthUrl, HttpRequest2.METHOD_GET);
            // This listener is not called by the client here; run invokes it itself after execute
            // returns, so it runs on this background thread.
            request.setResponseListener(new HttpClient3.HttpResponseListener() {
                @Override
                public void onHttpResponse(HttpResponse2 response) {
                    int statusCode = response.getStatusCode();
                    // The message kind is always SEND_INTENT_139. obj is set only for a 200 status
                    // with a non-empty body, which leaves the handler's empty-id case for
                    // everything else.
                    Message msg = new Message();
                    msg.what = SEND_INTENT_139;
                    if (statusCode == HttpURLConnection.HTTP_OK) {
                        byte[] data = response.getBody();
                        if (null != data && data.length > 0) {
                            if (data != null) {
                                // The sign-on id is the label that ConfigParser extracts from the
                                // response body.
                                msg.obj = ConfigParser.parse(data).getLabel();
                            }
                        }
                    }
                    // Posting through mHandler moves navigation off this background thread onto
                    // the handler's thread.
                    mHandler.sendMessage(msg);
                }
            });
            // The request is given 30 seconds (30 * 1000 ms) to complete.
            request.setTimeout(30 * 1000);
            request.addHeader("Content-Type", "application/xml");
            request.addHeader("Accept", "text/html,application/xhtml+xml,application/xml");
            HttpClient2 httpClient = new HttpClient2();
            try {
                // execute blocks this thread until the response arrives, so the listener call
                // below sees the finished response.
                HttpResponse2 response = httpClient.execute(request);
                HttpClient3.HttpResponseListener listener = request.getResponseListener();
                listener.onHttpResponse(response);
            } catch (IOException e) {
                // On an I/O failure an empty message is sent, and the handler still opens the mail
                // page with an empty sign-on id.
                mHandler.sendEmptyMessage(SEND_INTENT_139);
                e.printStackTrace();
            }
        }
    }
}
