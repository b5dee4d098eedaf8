/*
 * Receives a BaseBean in the "result" extra and decides from it whether any page is needed. A null
 * bean finishes with 6002, and a retCode other than "0000" finishes with that code and retInfo.
 * Only "0000" opens a themed WebView on the "url" extra. From then on, ResultViewClient treats the
 * first page start outside the wallet host string as the end of the flow and maps the WebView's
 * title to success, cancel or failure. Back steps through history, or cancels with 6001 at its
 * start, and every result returns under "repay_result".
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
import com.mibenia.paysdk.app.BaseBean;
import com.mibenia.paysdk.app.BaseProxy;
import com.mibenia.paysdk.bean.MibeNiaResult;
import com.mibenia.paysdk.common.Preconditions;
import com.mibenia.paysdk.ui2.ThemedWebViewLayout;
import com.mibenia.paysdk.utils.Logger;

public class PayResultActivity extends BaseProxy {

    /**
     * Assigned only on the "0000" path; the other paths finish before it is set.
     */
    private WebView webView;

    @Override
    public void initProxy(Bundle savedInstanceState) {

        // With no "result" extra, no view is shown and no result is set here.
        if (activity.getIntent().hasExtra("result")) {

            final BaseBean baseBean = activity.getIntent().getParcelableExtra("result");

            if (baseBean != null) {

                // The constant comes first, so a null retCode counts as non-success instead of
                // throwing. For example, retCode "1001" finishes with ("1001", retInfo) and no
                // page is shown.
                if (!"0000".equals(baseBean.retCode)) {
                    finishWithResult(new MibeNiaResult(baseBean.retCode, baseBean.retInfo));
                } else {

                    ThemedWebViewLayout webViewLayout = new ThemedWebViewLayout(activity);
                    showView(webViewLayout);
                    webView = webViewLayout.getWebView();

                    WebSettings settings = webView.getSettings();
                    settings.setJavaScriptEnabled(true); //支持Javascript
                    settings.setJavaScriptCanOpenWindowsAutomatically(true);
                    settings.setAllowFileAccess(true); // 设置可以访问文件
                    settings.setSupportZoom(true); //支持缩放
                    settings.setBuiltInZoomControls(false); //隐藏缩放缩放按钮
                    settings.setJavaScriptCanOpenWindowsAutomatically(true); //自动弹出窗口
                    settings.setCacheMode(WebSettings.LOAD_NO_CACHE); // 不使用缓存
                    settings.setDomStorageEnabled(true); // 开启 DOM storage API 功能
                    settings.setDatabaseEnabled(true);   //开启 database storage API 功能
                    settings.setAppCacheEnabled(false);//关闭 Application Caches 功能

                    // setMixedContentMode exists only from API 21.
                    if (Build.VERSION.SDK_INT >= 21) {
                        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
                    }

                    webView.setWebViewClient(new ResultViewClient());
                    webView.setWebChromeClient(new ResultChromeClient());

                    //载入URL
                    if (activity.getIntent().hasExtra("url")) {
                        // Without a "url" extra, the layout shows an empty WebView.
                        String url = activity.getIntent().getStringExtra("url");
                        webView.loadUrl(url);
                    }
                }

            } else {
                // A "result" extra that yields no bean is reported as the 6002 network error.
                finishWithResult(new MibeNiaResult("6002", "网络连接出错"));
            }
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
                    // The history check above makes this run only at the start of history.
                    finishWithResult(new MibeNiaResult("6001", "用户中途取消", "fq_pay_wap"));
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
     * Returned under "repay_result" with MibeNia.RESULTCODE; the caller must read that key.
     */
    private void finishWithResult(MibeNiaResult mibeNiaResult) {

        Intent intent = new Intent();
        intent.putExtra("repay_result", mibeNiaResult);
        activity.setResult(MibeNia.RESULTCODE, intent);
        activity.finish();

    }

    //结果页ViewClient
    private class ResultViewClient extends WebViewClient {

        /**
         * Keeps every navigation inside this WebView.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            //载入URL
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

            Logger.logError("title = " + view.getTitle() + " url = " + url);

            // The check is inverted: URLs containing the wallet host string load normally, and any
            // other URL ends the flow. That includes the first one loaded, so the "url" extra must
            // contain that string for the page to stay open.
            if (!url.contains("wallet.example")) {

                // The title is read before stopLoading, as the WebView reports it when this
                // navigation starts.
                String resultTitle = view.getTitle();
                view.stopLoading();
                MibeNiaResult mibeNiaResult;

                // "支付成功" gives 9000 success, "全部待还" gives 6001 cancel, and any other title or an
                // empty one gives 4000 failure.
                if (!Preconditions.isCharEmpty(resultTitle)) {

                    if (resultTitle.equals("支付成功")) {
                        mibeNiaResult = new MibeNiaResult("9000", "订单支付成功", "fq_pay_wap");

                    } else if (!Preconditions.isCharEmpty(resultTitle) && resultTitle.equals("全部待还")) {
                        mibeNiaResult = new MibeNiaResult("6001", "用户中途取消", "fq_pay_wap");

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

    private class ResultChromeClient extends WebChromeClient {

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            // Console messages go to the default handling unchanged.
            return super.onConsoleMessage(consoleMessage);
        }
    }
}
