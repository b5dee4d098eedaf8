/*
 * Runs a web payment flow in a WebView and turns its navigation into a MibeNiaResult. initProxy
 * loads the page named by the launch intent. The view client watches URLs for a cancel host, a
 * login redirect or the return page, and the back key walks browser history. Every outcome goes
 * through finishWithResult, which sets the activity result and finishes the activity.
 */
package com.mibenia.paysdk.proxy.bdwap;

import android.content.Intent;
import android.graphics.Bitmap;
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
import com.mibenia.paysdk.ui2.WebViewLayout;
import com.mibenia.paysdk.utils.Logger;

public class BdWapProxy extends BaseProxy {

    private WebView webView;
    /**
     * 百度登录页面是否跳转
     */
    private boolean passportRedirected;

    @Override
    public void initProxy(Bundle savedInstanceState) {
        WebViewLayout webViewLayout = new WebViewLayout(activity);
        showView(webViewLayout);
        webView = webViewLayout.getWebView();
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        WapViewClient webViewClient = new WapViewClient();
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(new WapChromeClient());
        Intent intent = activity.getIntent();
        // Without an html extra nothing is loaded, and the page stays empty until the user presses
        // back.
        if (intent.hasExtra("html")) {
            String url = activity.getIntent().getStringExtra("html");
            webView.loadUrl(url);
        }
    }

    @Override
    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                // Back first steps through page history. Only when no history is left does it
                // finish with code 6001 and channel bd_pay_wap.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    MibeNiaResult result = new MibeNiaResult("6001", "\u7528\u6237\u4e2d\u9014\u53d6\u6d88", "bd_pay_wap");
                    finishWithResult(result);
                }
                return true;
            }
        }
        // Other keys and non-down actions return false and stay unconsumed.
        return false;
    }

    @Override
    public void setData(Object arg) {

    }

    private class WapChromeClient extends WebChromeClient {

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            return super.onConsoleMessage(consoleMessage);
        }
    }

    private class WapViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Logger.logError(getClass(), "shouldOverrideUrlLoading = " + url);
            // Checks run in this order, so a URL containing the first host string finishes the
            // flow even if it also contains the login path.
            if (url.contains("https://m.baifubao.com/")) {
                MibeNiaResult result = new MibeNiaResult("6001", "\u7528\u6237\u4e2d\u9014\u53d6\u6d88", "bd_pay_wap");
                finishWithResult(result);
            } else if (url.contains("http://wappass.baidu.com/passport/")) {
                // SMS login pages always load. Any other login URL loads once; the next one stops
                // loading and ends the flow with code 6001.
                if (url.contains("smsloginPage")) {
                    view.loadUrl(url);
                } else if (!passportRedirected) {
                    passportRedirected = true;
                    view.loadUrl(url);
                } else {
                    view.stopLoading();
                    MibeNiaResult result = new MibeNiaResult("6001", "\u7528\u6237\u4e2d\u9014\u53d6\u6d88", "bd_pay_wap");
                    finishWithResult(result);
                }
            } else {
                view.loadUrl(url);
            }
            // Returning true keeps the WebView from loading the URL on its own. The branches above
            // either load it themselves or finish.
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            Logger.logError(getClass(), "onPageStarted = " + url);
            // the return page carries the payment result in its url, as a query value of its own
            if (url.startsWith("http://m.payment-return.example/")) {
                // Stops the load so the return page is not shown while the activity closes.
                view.stopLoading();
                MibeNiaResult result;
                // Success means some query value, preceded by ? or &, is exactly 0000. For
                // example, ?x=1&code=0000 and ?code=0000#top match, but ?code=00001 does not.
                // Every other return URL gives code 4000.
                if (url.matches(".*[?&][^=&#]+=0000([&#].*)?")) {
                    result = new MibeNiaResult("9000", "\u8ba2\u5355\u652f\u4ed8\u6210\u529f", "bd_pay_wap");
                } else {
                    result = new MibeNiaResult("4000", "\u8ba2\u5355\u652f\u4ed8\u5931\u8d25", "bd_pay_wap");
                }
                finishWithResult(result);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }
    }

    /**
     * Puts the result in an Intent under the bdwappay_result extra. It then sets
     * MibeNia.RESULTCODE as the result code before finishing the activity.
     */
    private void finishWithResult(MibeNiaResult result) {
        Intent intent = new Intent();
        intent.putExtra("bdwappay_result", result);
        activity.setResult(MibeNia.RESULTCODE, intent);
        activity.finish();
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
}
