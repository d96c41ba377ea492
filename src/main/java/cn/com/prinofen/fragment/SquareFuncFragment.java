/*
 * Shows a web page inside the app, with back, forward and refresh buttons and a load progress bar.
 * The title and URL come from the fragment arguments under conversation-related keys, and a
 * missing value is simply skipped. The WebViewClient keeps every link inside this view and updates
 * the buttons' enabled state at page start and finish. PrinofenChromeClient handles progress,
 * full-screen content attached to the activity's decor view, and geolocation prompts.
 * onDestroyView hides any full-screen view before teardown.
 */
package cn.com.prinofen.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import cn.com.prinofen.pad.R;
import cn.com.prinofen.view.PrinofenWebView;

public class SquareFuncFragment extends BaseFragment implements View.OnClickListener {

    private PrinofenWebView mSquareFuncWebView;
    private LinearLayout mNavigate;
    private ImageView mBack, mForward, mRefresh;
    private ProgressBar mViewProgress;

    /**
     * Pending file-chooser callback; onActivityResult answers it once and then clears it.
     */
    private ValueCallback<Uri> mUploadMessage;
    private PrinofenChromeClient chromeClient;

    @Override
    public View onPrinofenCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View squareFuncLayout = inflater.inflate(R.layout.square_func_layout, container, false);

        String title = "";
        String url = "";
        if (getArguments() != null) {
            // Keys are full strings shared with the conversation fragments; a missing argument
            // returns null, so no title is set and no page is loaded.
            title = getArguments().getString("cn.com.prinofen.fragment.BaseConversationFragment.CONVERSATION_TITLE");
            url = getArguments().getString("cn.com.prinofen.fragment.BaseConversationFragment.CONVERSATION_TARGET_DATA");
        }
        // initView must run before load, because load uses mSquareFuncWebView.
        initView(squareFuncLayout);
        if (title != null) {
            setTitle(title);
        }
        if (url != null) {
            load(url);
        }
        return squareFuncLayout;
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initView(View squareFuncLayout) {
        mNavigate = (LinearLayout) squareFuncLayout.findViewById(R.id.webview_navigate);
        mBack = (ImageView) squareFuncLayout.findViewById(R.id.imgview_ams_browser_back);
        mForward = (ImageView) squareFuncLayout.findViewById(R.id.imgview_ams_browser_forward);
        mRefresh = (ImageView) squareFuncLayout.findViewById(R.id.imgview_ams_browser_refresh);
        mViewProgress = (ProgressBar) squareFuncLayout.findViewById(R.id.webview_progressbar);
        mBack.setOnClickListener(this);
        mForward.setOnClickListener(this);
        mRefresh.setOnClickListener(this);

        mSquareFuncWebView = (PrinofenWebView) squareFuncLayout.findViewById(R.id.square_func_webview);
        mSquareFuncWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loads the link in this same view and returns true, so the system browser never
                // takes over navigation.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                mViewProgress.setVisibility(View.VISIBLE);
                // Navigation buttons are enabled only when the web view's history allows that
                // step. This is checked again when loading finishes.
                mForward.setEnabled(view.canGoForward());
                mBack.setEnabled(view.canGoBack());
                mRefresh.setEnabled(view.canGoBackOrForward(0));
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                mViewProgress.setVisibility(View.GONE);
                mForward.setEnabled(view.canGoForward());
                mBack.setEnabled(view.canGoBack());
                mRefresh.setEnabled(view.canGoBackOrForward(0));
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

        });
        chromeClient = new PrinofenChromeClient();
        mSquareFuncWebView.setWebChromeClient(chromeClient);
        // The cache is bypassed, so every load, including reload, fetches from the network.
        mSquareFuncWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mSquareFuncWebView.getSettings().setJavaScriptEnabled(true);
        mSquareFuncWebView.getSettings().setSupportZoom(true);
        mSquareFuncWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mSquareFuncWebView.getSettings().setAllowFileAccess(true);
        mSquareFuncWebView.getSettings().setBlockNetworkImage(false);
        mSquareFuncWebView.getSettings().setUseWideViewPort(true);
        mSquareFuncWebView.getSettings().setLoadWithOverviewMode(true);

        mSquareFuncWebView.setInitialScale(100);
        // These three objects are exposed to page script under the names credential, portrait and
        // sendsms.
        mSquareFuncWebView.addJavascriptInterface(new CredentialJsInterface(), "credential");
        mSquareFuncWebView.addJavascriptInterface(new PortraitJsInterface(), "portrait");
        mSquareFuncWebView.addJavascriptInterface(new SendSmsJsInterface(), "sendsms");
        mNavigate.setVisibility(View.VISIBLE);
    }

    class CredentialJsInterface {
    }

    class PortraitJsInterface {
    }

    class SendSmsJsInterface {
    }

    public void setTitle(String title) {
        super.setTitle(title);
    }

    @Override
    public void onDestroyView() {
        // The full-screen view sits on the activity's window, so it goes with this screen.
        if (chromeClient != null) {
            chromeClient.onHideCustomView();
        }
        super.onDestroyView();
    }

    public void load(String url) {
        try {
            // Any exception from loading is printed and otherwise ignored.
            mSquareFuncWebView.loadUrl(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public class PrinofenChromeClient extends WebChromeClient {

        /**
         * The full-screen view currently attached, or null. Only one is shown at a time.
         */
        private View customView;
        private CustomViewCallback customViewCallback;
        private View loadingProgressView;
        private boolean customViewShown;

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // The progress value, from 0 to 100, is copied straight to the bar.
            mViewProgress.setProgress(newProgress);
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            // A second full-screen request while one is showing is refused at once through its
            // callback. This also happens when the fragment has no activity.
            if (customView != null) {
                callback.onCustomViewHidden();
            } else {
                Activity activity = getActivity();
                if (activity == null) {
                    callback.onCustomViewHidden();
                    return;
                }
                ((ViewGroup) activity.getWindow().getDecorView()).addView(view, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                setCustomViewShown(true);
                // The view and its callback are kept so onHideCustomView can detach the view and
                // notify the web view.
                customView = view;
                customViewCallback = callback;
            }
        }

        @Override
        public void onHideCustomView() {
            // Detaches the view, tells the web view it is hidden, and resets all state. When
            // nothing is shown, the call does nothing, so onDestroyView may call it freely.
            if (customView != null) {
                customView.setVisibility(View.GONE);
                if (customView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) customView.getParent()).removeView(customView);
                }
                customView = null;
                customViewCallback.onCustomViewHidden();
                customViewCallback = null;
                // Dropping the cached loading view makes the next full-screen session inflate a
                // fresh one.
                loadingProgressView = null;
                setCustomViewShown(false);
            }
        }

        @Override
        public View getVideoLoadingProgressView() {
            // Inflated lazily once per full-screen session and reused until the session is hidden.
            if (loadingProgressView == null) {
                LayoutInflater inflater = LayoutInflater.from(getActivity());
                loadingProgressView = inflater.inflate(R.layout.dialog_progress, null);
            }
            return loadingProgressView;
        }

        /**
         * 设置自定义视图显示
         */
        public void setCustomViewShown(boolean shown) {
            this.customViewShown = shown;
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
            Activity activity = getActivity();
            if (activity == null) {
                // Without an activity, no dialog can be shown, so the request is denied.
                callback.invoke(origin, false, false);
                return;
            }
            new AlertDialog.Builder(activity)
                    .setMessage(origin + " 请求获取您的位置信息")
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The third argument, false, means the answer is not retained, so the
                            // page asks again next time.
                            callback.invoke(origin, true, false);
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            callback.invoke(origin, false, false);
                        }
                    })
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            // Dismissing the dialog without a button counts as a denial.
                            callback.invoke(origin, false, false);
                        }
                    })
                    .show();
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgview_ams_browser_back:
                mSquareFuncWebView.goBack();
            break;
            case R.id.imgview_ams_browser_forward:
                mSquareFuncWebView.goForward();
            break;
            case R.id.imgview_ams_browser_refresh:
                mSquareFuncWebView.reload();
            break;
            default:
            break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        switch (requestCode) {
            case 100:
                if (null == mUploadMessage)
                        return;
                // The result is null when the chooser was cancelled or returned no intent;
                // otherwise it is the chosen data Uri. The callback is cleared after use so it is
                // answered only once.
                Uri result = intent == null || resultCode != Activity.RESULT_OK ? null : intent.getData();
                mUploadMessage.onReceiveValue(result);
                mUploadMessage = null;
            break;
        }
    }
}
