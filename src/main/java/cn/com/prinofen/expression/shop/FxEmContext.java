/*
 * Bundles the Context and WebView that the expression shop runs in.
 */
package cn.com.prinofen.expression.shop;

import android.content.Context;
import android.webkit.WebView;

/**
 * 表情商店的运行环境：所在的Context和显示商店页面的WebView。
 */
public class FxEmContext
{
    public Context ctx;

    public WebView wv;
}
