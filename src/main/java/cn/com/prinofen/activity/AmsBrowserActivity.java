/*
 * Hosts an in-app WebView browser with home, back, forward and refresh buttons. onCreate reads
 * three values from the launching intent's extras: the title, the page to open (ACTION_URL) and
 * the home-button target (ACTION_HOME). The static vipWebPage and openVip helpers build a
 * member-page URL that carries the URL-encoded stored credential. They start this screen with that
 * URL as both the first page and home. Every link loads in the same WebView, and the page
 * callbacks keep the progress bar and button states matched to the history. Going home wipes the
 * history, and session cookies are removed when the screen is destroyed.
 */
package cn.com.prinofen.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ZoomButtonsController;

import cn.com.prinofen.AccountInfo;
import cn.com.prinofen.config.ServerConfig;
import cn.com.prinofen.pad.R;
import cn.com.prinofen.store.StoreConfig;
import cn.com.prinofen.util.NetworkUtil;

import java.net.URLEncoder;

public class AmsBrowserActivity extends BaseActivity implements View.OnClickListener {

	private WebView mWebView;
	private ImageView mBack;
	private ImageView mFroward;
	private ImageView mHome;
	private ImageView mRefresh;
	private Context mContext;
	private String mHomeURL;
	private LinearLayout mNavigate;
	private ProgressBar mViewProgress;
	private ZoomButtonsController mZoomButtonsController;
	/**
	 * Set by the home button and cleared in onPageFinished, so the history is wiped exactly once,
	 * after the home page has loaded.
	 */
	private boolean mClearHistoryOnLoad = false;
	private final String fTag = "AmsBrowserActivity";
	
	public static final String BUSINESS_BG_FLAG = "203.0.113.10/icm-mobile-v5/";
	public static final String BUSINESS_HOME = "http://203.0.113.10/icm-mobile-v5/web/homepage/backHomepage.jhtml";
	public static final String BUSINESS_URL = "http://203.0.113.10/icm-mobile-v5/index.jsp";
	public static final String BUSINESS_M_BG_FLAG = "203.0.113.10/icm-mobile-v5/index.jsp";
	
	// 测试地址
	public static final String BUSINESS_HOME_TEST = "http://192.168.251.155/icm-mobile-v5/web/homepage/backHomepage.jhtml";
	public static final String BUSINESS_BG_FLAG_TEST = "192.168.251.155/icm-mobile-v5/";
	public static final String BUSINESS_URL_TEST = "http://192.168.251.155/icm-mobile-v5/index.jsp";
	public static final String BUSINESS_M_BG_FLAG_TEST = "192.168.251.155/icm-mobile-v5/index.jsp";


	/**
	 * Extra keys: ACTION_URL is the first page, ACTION_HOME the home-button target, ACTION_TITLE
	 * the title.
	 */
	public static final String ACTION_URL = "cn.com.prinofen.logic.AccountLogic.URL_IMG";
	public static final String ACTION_HOME = "cn.com.prinofen.logic.AccountLogic.ACTION_HOME";
	public static final String ACTION_TITLE = "cn.com.prinofen.logic.AccountLogic.ACTION_TITLE";
	public static final String ACTION_NAVIGATE = "cn.com.prinofen.logic.AccountLogic.ACTION_NAVIGATE";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String title = getString(R.string.title_ams_brower); /* 默认标题 */
		setContentView(R.layout.activity_ams_browser);
		// 如果ACTION_TITLE不为空，则设置标题为此参数值
		if (this.getIntent().getExtras().getString(ACTION_TITLE) != null) {
			title = this.getIntent().getExtras().getString(ACTION_TITLE);
		}
		setTitle(title);
		mContext = this;
		// The home target is chosen in this order: the ACTION_HOME extra, then the stored
		// BROWSER_HOME setting, then the configured web address.
		if (this.getIntent().getExtras().getString(ACTION_HOME) != null) {
			mHomeURL = this.getIntent().getExtras().getString(ACTION_HOME);
		} else if (StoreConfig.userConfig.getString("BROWSER_HOME", null) != null) {
			mHomeURL = StoreConfig.userConfig.getString("BROWSER_HOME", null);
		} else {
			mHomeURL = ServerConfig.getWebAddress(this.getString(R.string.fettion_url));
		}

		mNavigate = (LinearLayout)this.findViewById(R.id.webview_navigate);
		mViewProgress = (ProgressBar) this.findViewById(R.id.webview_progressbar);
		mWebView = (WebView) findViewById(R.id.webview_ams_browser);
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the URL here and returning true keeps every link inside this WebView
				// instead of another app.
				view.loadUrl(url);
				return true;
			}
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				mViewProgress.setVisibility(View.VISIBLE);
				// These buttons are assigned later in onCreate but before the first loadUrl, so
				// they exist by the time any callback runs.
				mFroward.setEnabled(view.canGoForward());
				mBack.setEnabled(view.canGoBack());
				
				// canGoBackOrForward(0) is true once a current history entry exists, so refresh is
				// enabled as soon as any page is present.
				mRefresh.setEnabled(view.canGoBackOrForward(0));
			}
			@Override
			public void onPageFinished(WebView view, String url) {
				mViewProgress.setVisibility(View.GONE);
				if (mClearHistoryOnLoad) {
					mClearHistoryOnLoad = false;
					view.clearHistory();
				}
				mFroward.setEnabled(view.canGoForward());
				mBack.setEnabled(view.canGoBack());
				mRefresh.setEnabled(view.canGoBackOrForward(0));	
			}		
		});
		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				mViewProgress.setProgress(newProgress);
				super.onProgressChanged(view, newProgress);
			}
		});

		mWebView.setDownloadListener(new DownloadListener() {
			@Override
			public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
				// Downloads go to NetworkUtil instead of the WebView.
				NetworkUtil.startDownload(mContext, url);
			}
		});
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setSupportZoom(true);
		mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		mWebView.getSettings().setBlockNetworkImage(false);
		mWebView.getSettings().setUseWideViewPort(true);
		mWebView.getSettings().setLoadWithOverviewMode(true);
		mWebView.getSettings().setAppCacheEnabled(false);
		// Starts pages at 100 percent scale.
		mWebView.setInitialScale(100);

		mHome = (ImageView) findViewById(R.id.imgview_ams_browser_home);
		mBack = (ImageView) findViewById(R.id.imgview_ams_browser_back);
		mFroward = (ImageView) findViewById(R.id.imgview_ams_browser_forward);
		mRefresh = (ImageView) findViewById(R.id.imgview_ams_browser_refresh);
		mHome.setOnClickListener(this);
		mBack.setOnClickListener(this);
		mFroward.setOnClickListener(this);
		mRefresh.setOnClickListener(this);

		// The first page is ACTION_URL, not the home target; the two can differ.
		String homeURL = this.getIntent().getExtras().getString(ACTION_URL);
		mNavigate.setVisibility(View.VISIBLE);
		mWebView.loadUrl(homeURL);
		
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.imgview_ams_browser_home: // 返回主页
			if (mHomeURL != null) {
				// History is cleared again once home has loaded so Back cannot go past home;
				// clearCache(false) drops only the memory cache and keeps disk files.
				mWebView.clearHistory();
				mClearHistoryOnLoad = true;
				mWebView.clearCache(false);
				mWebView.loadUrl(mHomeURL);
			}
			break;

		case R.id.imgview_ams_browser_back: // 返回上一页
			// Back and forward enabled states are kept current by the page callbacks above.
			mWebView.goBack();
			break;

		case R.id.imgview_ams_browser_forward: // 前进下一页
			mWebView.goForward();
			break;

		case R.id.imgview_ams_browser_refresh: // 刷新当前页
			mWebView.reload();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		if (mWebView != null) {
			// createInstance must come before getInstance. Cookies without an expiry date are
			// removed before the WebView is destroyed, so a session does not outlive this screen.
			CookieSyncManager.createInstance(this);
			CookieSyncManager.getInstance().startSync();
			CookieManager.getInstance().removeSessionCookie();
			mWebView.destroy();
		}
		super.onDestroy();
	}

	@Override
	protected void onTitleBackPressed() {
		super.onTitleBackPressed();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	class Portrait {
		public String getPortrait() {
			// Returns the stored portrait file path as text.
			return StoreConfig.userConfig.getPortraitFile().toString();
		}

	}

	class Credential {
		public String getEncryptCredential() {
			// Returns the encrypted credential held by AccountInfo.
			return AccountInfo.getEncryptCredential();
		}

	}

	/**
	 * 会员主页
	 * 
	 * @param context
	 */
	public static void vipWebPage(Context context) {
		Intent browserIntent = new Intent(context, AmsBrowserActivity.class);
		// With vip-wap-address "A" the URL is "A?c=<encoded credential>&isPhone=0". A missing
		// stored credential gives an empty c. Encoding turns "+" into "%2B" and "/" into "%2F".
		String homeURL = ServerConfig.getConfigValue(context, AccountInfo.getUserName(), "vip-wap-address", null) + "?c=" + URLEncoder.encode(StoreConfig.userConfig.getString("ENCRYPT_CREDENTIAL", "")) + "&isPhone=0";
		browserIntent.putExtra(ACTION_URL, homeURL);
		// 设置标题
		browserIntent.putExtra(AmsBrowserActivity.ACTION_TITLE, context.getString(R.string.prinofen_member));
		browserIntent.putExtra(AmsBrowserActivity.ACTION_NAVIGATE, context.getString(R.string.activity_brower_full_screen));
		// The same URL serves as first page and home, so Home returns to the member page.
		browserIntent.putExtra(AmsBrowserActivity.ACTION_HOME, homeURL);
		context.startActivity(browserIntent);

	}

	/**
	 * 开通会员
	 * 
	 * @param context
	 */
	public static void openVip(Context context) {
		Intent browserIntent = new Intent(context, AmsBrowserActivity.class);
		// Built like vipWebPage but from the open-vip-url setting.
		String homeURL = ServerConfig.getConfigValue(context, AccountInfo.getUserName(), "open-vip-url", null) + "?c=" + URLEncoder.encode(StoreConfig.userConfig.getString("ENCRYPT_CREDENTIAL", "")) + "&isPhone=0";

		browserIntent.putExtra(ACTION_URL, homeURL);
		// 设置标题
		browserIntent.putExtra(AmsBrowserActivity.ACTION_TITLE, context.getString(R.string.prinofen_member));
		browserIntent.putExtra(AmsBrowserActivity.ACTION_NAVIGATE, context.getString(R.string.activity_brower_full_screen));
		browserIntent.putExtra(AmsBrowserActivity.ACTION_HOME, homeURL);
		context.startActivity(browserIntent);

	}
	/**
	 * 开通会员
	 * 
	 * @param context
	 */
	public static void openVip(Context context,String extraQuery) {
		Intent browserIntent = new Intent(context, AmsBrowserActivity.class);
		// extraQuery is appended after "&" without encoding; callers pass encoded name=value
		// pairs, e.g. "from=menu" gives "...&isPhone=0&from=menu".
		String homeURL = ServerConfig.getConfigValue(context, AccountInfo.getUserName(), "open-vip-url", null) + "?c=" + URLEncoder.encode(StoreConfig.userConfig.getString("ENCRYPT_CREDENTIAL", "")) + "&isPhone=0&"+extraQuery;

		// As in the other helpers, this one URL is both the first page and the home target.
		browserIntent.putExtra(ACTION_URL, homeURL);
		// 设置标题
		browserIntent.putExtra(AmsBrowserActivity.ACTION_TITLE, context.getString(R.string.prinofen_member));
		browserIntent.putExtra(AmsBrowserActivity.ACTION_NAVIGATE, context.getString(R.string.activity_brower_full_screen));
		browserIntent.putExtra(AmsBrowserActivity.ACTION_HOME, homeURL);
		context.startActivity(browserIntent);

	}
	
}
