/*
 * Hosts a pluggable web page in a WebView. Callers pass a WebPage subclass and DouyuSdkParams as
 * intent extras. onCreate instantiates that class by reflection and binds it to a new WebLayout.
 * The page then supplies the JavaScript bridge, WebViewClient and WebChromeClient before loading
 * its start URL. The activity finishes at once if the page cannot be created or bind returns
 * false. Activity results are forwarded to the page, and onDestroy unbinds it after destroying the
 * WebView.
 */
package com.evmeto.gamesdk.h5;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.evmeto.gamesdk.DouyuSdkParams;
import com.evmeto.gamesdk.core.AppUtils;
import com.evmeto.gamesdk.h5.pay.LayoutAdjuster;
import com.evmeto.gamesdk.h5.oauth.WebPage;
import com.evmeto.gamesdk.view.h5.WebLayout;

import java.io.Serializable;

public class DouyuWebActivity extends Activity {
    private static final String TAG = DouyuWebActivity.class.getSimpleName();

    private WebLayout webLayout;
    private WebPage pageProxy;

    /**
     * Adds FLAG_ACTIVITY_NEW_TASK so the activity can be started from a non-Activity context such
     * as the application.
     */
    public static void startWebActivity(Context ctx, Class<? extends WebPage> pageClz, DouyuSdkParams params) {
        AppUtils.logDebug(TAG, "startWebActivity pageProxy:" + pageClz);
        Intent intent = buildIntent(ctx, pageClz, params, true);
        if (intent != null) {
            ctx.startActivity(intent);
        }
    }

    /**
     * Omits the new-task flag because with it the caller would get a cancelled result right away
     * instead of the page's result.
     */
    public static void startWebActivityForResult(Activity ctx, Class<? extends WebPage> pageClz, DouyuSdkParams params, int requestCode) {
        AppUtils.logDebug(TAG, "startWebActivityForResult pageProxy:" + pageClz);
        Intent intent = buildIntent(ctx, pageClz, params, false);
        if (intent != null) {
            ctx.startActivityForResult(intent, requestCode);
        }
    }

    private static Intent buildIntent(Context context, Class<? extends WebPage> pageClz, DouyuSdkParams params, boolean isNewTask) {
        if (context == null) return null;

        Intent intent = new Intent(context, DouyuWebActivity.class);
        // The page Class travels as a Serializable extra and is read back with
        // getSerializableExtra.
        intent.putExtra("page", pageClz);
        intent.putExtra("params", params);

        if (isNewTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (getIntent() != null) {
            Serializable pageParam = getIntent().getSerializableExtra("page");
            if (pageParam != null && pageParam instanceof Class<?>) {
                Class<?> clz = (Class<?>) pageParam;
                try {
                    // Needs an accessible no-argument constructor. If creation fails, the
                    // exception is printed and pageProxy stays null.
                    Object instance = clz.newInstance();
                    if (instance != null && instance instanceof WebPage) {
                        pageProxy = (WebPage) instance;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        if (pageProxy != null) {
            Serializable params = getIntent().getSerializableExtra("params");
            DouyuSdkParams douyuSdkParams = (params != null && params instanceof DouyuSdkParams) ?
                    (DouyuSdkParams) params : new DouyuSdkParams();

            webLayout = new WebLayout(this);
            // bind runs before super.onCreate. A false return drops the page, which makes the
            // activity finish below.
            if (!pageProxy.bind(this, webLayout, douyuSdkParams)) {
                pageProxy = null;
            }
        }

        // super.onCreate must run even on the finishing path, or the platform throws
        // SuperNotCalledException.
        super.onCreate(savedInstanceState);

        if (pageProxy == null) {
            finish();
            return;
        }

        setContentView(webLayout);

        LayoutAdjuster.adjust(this);

        WebSettings webSettings = webLayout.getWebView().getSettings();
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setSupportZoom(true);
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setTextZoom(100);

        //允许http与https混合使用（兼容模式，https页面可加载http图片、媒体等资源）
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webSettings.setMediaPlaybackRequiresUserGesture(false);
        }

        // The bridge object is exposed to page scripts under the name dysdk.
        webLayout.getWebView().addJavascriptInterface(pageProxy.createJsBridge(), "dysdk");
        webLayout.getWebView().setWebViewClient(pageProxy.createWebViewClient());
        webLayout.getWebView().setWebChromeClient(pageProxy.createWebChromeClient());

        pageProxy.loadStartUrl();
    }

    @Override
    protected void onDestroy() {
        try {
            // The WebView is detached from the layout before it is destroyed. If the activity
            // finished early, webLayout is null and the exception is caught here.
            WebView webView = webLayout.getWebView();
            webLayout.removeAllViews();
            if (webView != null) {
                webView.destroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (pageProxy != null) {
            pageProxy.unbind();
        }
        pageProxy = null;
        super.onDestroy();
    }

    /**
     * The empty body disables the back key, so closing the activity is left to other code.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results of activities the page started are passed on to it, provided binding succeeded.
        super.onActivityResult(requestCode, resultCode, data);
        if (pageProxy != null) {
            pageProxy.onActivityResult(requestCode, resultCode, data);
        }
    }

}
