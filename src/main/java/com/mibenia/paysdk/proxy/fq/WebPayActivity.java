/*
 * Runs a wap payment page in a themed WebView and reports the outcome to the caller as a
 * MibeNiaResult. initProxy configures the WebView and loads the "url" extra. WebPayViewClient
 * keeps navigation inside the view. Once a page start URL contains the result host string, it
 * stops loading and judges the payment by the current page title. The back key walks WebView
 * history and cancels with 6001 at its start; finishWithResult is the single exit, returning under
 * "fqpay_result".
 */
package com.mibenia.paysdk.proxy.fq;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mibenia.paysdk.MibeNia;
import com.mibenia.paysdk.app.BaseProxy;
import com.mibenia.paysdk.bean.MibeNiaResult;
import com.mibenia.paysdk.common.Preconditions;
import com.mibenia.paysdk.ui2.ThemedWebViewLayout;
import com.mibenia.paysdk.utils.Logger;

/**
 * Wap 网页支付
 */
public class WebPayActivity extends BaseProxy {

    /**
     * Assigned in initProxy and read by the back key handling.
     */
    private WebView webView;

    @Override
    public void initProxy(Bundle savedInstanceState) {

        ThemedWebViewLayout webPageView = new ThemedWebViewLayout(activity);
        showView(webPageView);
        webView = webPageView.getWebView();

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);    //支持Javascript
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setAllowFileAccess(true); // 设置可以访问文件
        settings.setSupportZoom(true); //支持缩放
        settings.setBuiltInZoomControls(false); //隐藏缩放按钮
        settings.setJavaScriptCanOpenWindowsAutomatically(true); //自动弹出窗口
        // No HTTP cache, so each load is fetched from the network, while DOM and database storage
        // stay available to scripts.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE); // 不使用缓存
        settings.setDomStorageEnabled(true); // 开启 DOM storage API 功能
        settings.setDatabaseEnabled(true);   //开启 database storage API 功能
        settings.setAppCacheEnabled(false);//关闭 Application Caches 功能

        // setMixedContentMode exists only from API 21.
        if (Build.VERSION.SDK_INT >= 21) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        webView.setWebViewClient(new WebPayViewClient());
        webView.setWebChromeClient(new WebPayChromeClient());

        //载入URL
        if (activity.getIntent().hasExtra("url")) {
            // Without a "url" extra nothing is loaded.
            String url = activity.getIntent().getStringExtra("url");
            Logger.logError(this.getClass(), "演示商户 url = " + url);
            webView.loadUrl(url);

        }
    }

    @Override
    public void resume() {

    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void handleNewIntent(Intent intent) {

    }

    @Override
    public boolean handleKeyDown(int keyCode, KeyEvent event) {

        // Acts on the press only; true consumes the back key, and false leaves other keys to
        // default handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {

            if (keyCode == KeyEvent.KEYCODE_BACK) {

                if (webView.canGoBack()) {
                    webView.goBack();

                } else {

                    // The start of history is reached, so back now cancels with 6001.
                    MibeNiaResult mibeNiaResult = new MibeNiaResult("6001", "用户中途取消", "fq_pay_wap");
                    finishWithResult(mibeNiaResult);
                }

                return true;
            }
        }

        return false;
    }

    @Override
    public void onEvent(Object object) {

    }

    /**
     * Returned under "fqpay_result" with MibeNia.RESULTCODE; callers must read that key, which
     * differs from the keys the other proxies use.
     */
    private void finishWithResult(MibeNiaResult mibeNiaResult) {

        Intent intent = new Intent();
        intent.putExtra("fqpay_result", mibeNiaResult);
        activity.setResult(MibeNia.RESULTCODE, intent);
        activity.finish();
    }

    //Wap 页面 ViewClient
    private class WebPayViewClient extends WebViewClient {

        /**
         * Logs the URL, then loads it in this same WebView so navigation stays in the view.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            Logger.logError("shouldOverrideUrlLoading url = " + url);
            //载入URL
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Logger.logError("onPageStarted url = " + url);
            super.onPageStarted(view, url, favicon);

            // Only URLs containing the result host string end the flow; every other page loads
            // normally.
            if (url.contains("m.payment.example")) {

                // The title is taken as the WebView reports it when this navigation starts, before
                // stopLoading.
                String resultTitle = view.getTitle();
                Logger.logError("resultTitle = " + resultTitle);
                view.stopLoading();
                MibeNiaResult mibeNiaResult;

                // Only the exact title "支付成功" yields 9000; a different or empty title yields 4000,
                // so the page never produces a cancel result.
                if (!Preconditions.isCharEmpty(resultTitle)) {

                    if (resultTitle.equals("支付成功")) {
                        mibeNiaResult = new MibeNiaResult("9000", "订单支付成功", "fq_pay_wap");

                    } else {
                        mibeNiaResult = new MibeNiaResult("4000", "订单支付失败", "fq_pay_wap");
                    }

                } else {
                    mibeNiaResult = new MibeNiaResult("4000", "订单支付失败", "fq_pay_wap");
                }


                finishWithResult(mibeNiaResult);
            }
        }
    }

    //Wap 页面 WebChromeClient
    private class WebPayChromeClient extends WebChromeClient {

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            // Only the message text is logged, without its source or line.
            Logger.logError(this.getClass(), consoleMessage.message().toString());
            return super.onConsoleMessage(consoleMessage);
        }
    }
}
