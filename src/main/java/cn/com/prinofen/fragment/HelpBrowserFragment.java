/*
 * Shows the help page in an embedded WebView with its own progress bar and home, back, forward and
 * refresh buttons. The WebView client keeps every link inside the view and refreshes the progress
 * bar and button states at the start and end of each page load. Downloads are handed off to
 * NetworkUtil. The home address comes from the stored BROWSER_HOME setting or a server default,
 * while the first page loaded is a separate help address. The navigation strip holding the buttons
 * is set to GONE before that first load.
 */
package cn.com.prinofen.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ZoomButtonsController;

import cn.com.prinofen.pad.R;
import cn.com.prinofen.config.ServerConfig;
import cn.com.prinofen.store.StoreConfig;
import cn.com.prinofen.util.NetworkUtil;

public class HelpBrowserFragment extends BaseFragment implements
        OnClickListener {

    public final static String BUSINESS_URL_TEST = "http://203.0.113.2/icm-mobile-v5/index.jsp";

    public final static String BUSINESS_M_BG_FLAG_TEST = "203.0.113.2/icm-mobile-v5/index.jsp";

    public final static String BUSINESS_BG_FLAG_TEST = "203.0.113.2/icm-mobile-v5/";

    public final static String BUSINESS_HOME_TEST = "http://203.0.113.2/icm-mobile-v5/web/homepage/backHomepage.jhtml";

    public final static String BUSINESS_URL = "http://203.0.113.1/icm-mobile-v5/index.jsp";

    public final static String BUSINESS_M_BG_FLAG = "203.0.113.1/icm-mobile-v5/index.jsp";

    public final static String BUSINESS_BG_FLAG = "203.0.113.1/icm-mobile-v5/";

    public final static String BUSINESS_HOME = "http://203.0.113.1/icm-mobile-v5/web/homepage/backHomepage.jhtml";

    public final static String ACTION_URL = "cn.com.prinofen.logic.AccountLogic.URL_IMG";

    public final static String ACTION_NAVIGATE = "cn.com.prinofen.logic.AccountLogic.ACTION_NAVIGATE";

    public final static String ACTION_HOME = "cn.com.prinofen.logic.AccountLogic.ACTION_HOME";

    public final static String ACTION_TITLE = "cn.com.prinofen.logic.AccountLogic.ACTION_TITLE";

    private WebView mWebView;

    private LinearLayout mNavigate;

    private ProgressBar mViewProgress;

    private ImageView mHome;

    private ImageView mBack;

    private ImageView mFroward;

    private ImageView mRefresh;

    private String mHomeURL;
    /**
     * Set by the home button and read once by onPageFinished, which clears the flag and wipes the
     * history after the home page loads.
     */
    private boolean mClearHistoryOnLoad = false;

    private ZoomButtonsController mZoomButtonsController;

    private Context mContext;

    private final String fTag = "HelpBrowserFragment";

    public HelpBrowserFragment() {
    }

    @Override
    public View onPrinofenCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.activity_ams_browser, container, false);
        setBackgroundResource(R.drawable.activity_information_bg);
        setTitle(R.string.setting_help);
        init(view);
        return view;
    }

    private void init(View view) {

        // A stored BROWSER_HOME value wins. Otherwise the home falls back to the fettion_url
        // string resolved through ServerConfig.
        if (StoreConfig.UserConfig.getString("BROWSER_HOME", null) != null) {
            mHomeURL = StoreConfig.UserConfig.getString("BROWSER_HOME", null);
        } else {
            mHomeURL = ServerConfig.getWebAddress(getString(R.string.fettion_url));
        }

        mNavigate = (LinearLayout) view.findViewById(R.id.webview_navigate);
        mViewProgress = (ProgressBar) view.findViewById(R.id.webview_progressbar);
        mWebView = (WebView) view.findViewById(R.id.webview_ams_browser);

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Loading the link here and returning true keeps navigation inside this WebView
                // rather than passing it to another app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {

                // These callbacks read button fields that are assigned further down. That works
                // because the first page load is started only at the end of init, after they are
                // set.
                mViewProgress.setVisibility(View.VISIBLE);
                mFroward.setEnabled(view.canGoForward()); // 前进
                mBack.setEnabled(view.canGoBack()); // 后退
                // A step of 0 asks whether there is a current history entry, so refresh is enabled
                // once any page is in the history.
                mRefresh.setEnabled(view.canGoBackOrForward(0));
            }

            @Override
            public void onPageFinished(WebView view, String url) {

                mViewProgress.setVisibility(View.GONE);
                // clearHistory keeps the current entry, so the page shown before home survives the
                // clear made on the click. Clearing again after home finishes leaves home as the
                // only entry and disables back.
                if (mClearHistoryOnLoad) {
                    mClearHistoryOnLoad = false;
                    view.clearHistory();
                }
                mFroward.setEnabled(view.canGoForward()); // 前进
                mBack.setEnabled(view.canGoBack()); // 后退
                mRefresh.setEnabled(view.canGoBackOrForward(0));
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {

                // newProgress runs from 0 to 100 and maps straight onto the bar.
                mViewProgress.setProgress(newProgress);
                super.onProgressChanged(view, newProgress);
            }
        });

        mWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent,
                    String contentDisposition, String mimetype, long contentLength) {

                // The WebView does not download files itself, so the URL is passed to NetworkUtil
                // together with the activity.
                NetworkUtil.openDownloadUrl(getActivity(), url);
            }
        });

        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setSupportZoom(false);
        mWebView.getSettings().setBuiltInZoomControls(false);
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        mWebView.getSettings().setBlockNetworkImage(false);

        mWebView.getSettings().setUseWideViewPort(false);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        // With zoom disabled above, pages start at a fixed 100 percent scale.
        mWebView.setInitialScale(100);

        mHome = (ImageView) view.findViewById(R.id.imgview_ams_browser_home);
        mBack = (ImageView) view.findViewById(R.id.imgview_ams_browser_back);
        mFroward = (ImageView) view.findViewById(R.id.imgview_ams_browser_forward);
        mRefresh = (ImageView) view.findViewById(R.id.imgview_ams_browser_refresh);

        mHome.setOnClickListener(this);
        mBack.setOnClickListener(this);
        mFroward.setOnClickListener(this);
        mRefresh.setOnClickListener(this);

        // The first page is the help address, not mHomeURL; the home button is the only path to
        // mHomeURL.
        String url = ServerConfig.getWebAddress(getString(R.string.fettion_help_url));
        mNavigate.setVisibility(View.GONE);
        mWebView.loadUrl(url);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.imgview_ams_browser_home:
                if (null != mHomeURL) {
                    mWebView.clearHistory();
                    mClearHistoryOnLoad = true;
                    // false clears only the in-memory cache and leaves disk files in place before
                    // the home page is requested.
                    mWebView.clearCache(false);
                    mWebView.loadUrl(mHomeURL);
                }
                break;

            case R.id.imgview_ams_browser_back:
                // Back and forward follow the enabled states set in the page callbacks.
                mWebView.goBack();
                break;

            case R.id.imgview_ams_browser_forward:
                mWebView.goForward();
                break;

            case R.id.imgview_ams_browser_refresh:
                mWebView.reload();
                break;

            default:
                break;
        }
    }
}
