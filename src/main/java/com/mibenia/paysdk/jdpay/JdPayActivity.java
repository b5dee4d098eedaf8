/*
 * Hosts a payment page in a WebView and turns where that page navigates into a MibeNiaResult for
 * the caller. initProxy builds the wallet page view, wires its back button and WebView clients,
 * then loads the HTML passed in the "html" extra. JdPayViewClient checks each page start, and a
 * URL containing the result host string ends the flow as success or failure depending on a query
 * value. The hardware back key and the on-screen button both step back through WebView history
 * first. At the start of history the key cancels at once, while the button asks through PayDialog,
 * whose callbacks either end the flow or close the dialog.
 */
package com.mibenia.paysdk.jdpay;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.mibenia.paysdk.MibeNia;
import com.mibenia.paysdk.app.BaseProxy;
import com.mibenia.paysdk.bean.MibeNiaResult;
import com.mibenia.paysdk.ui.PayCallback;
import com.mibenia.paysdk.ui.PayDialog;
import com.mibenia.paysdk.ui2.WalletPageView;
import com.mibenia.paysdk.utils.Logger;

public class JdPayActivity extends BaseProxy implements View.OnClickListener, PayCallback {

    private WebView webView;
    private Button backButton;
    /**
     * Created on the first button press that finds no history left, then reused; it stays null
     * until then.
     */
    private PayDialog dialog;

    @Override
    public void initProxy(Bundle savedInstanceState) {

        WalletPageView walletPageView = new WalletPageView(activity);
        showView(walletPageView);

        webView = walletPageView.getWebView();
        backButton = walletPageView.getBackButton();
        backButton.setOnClickListener(this);

        webView.getSettings().setJavaScriptEnabled(true);
        // setMixedContentMode exists only from API 21, so older devices keep their default
        // mixed-content behaviour.
        if (Build.VERSION.SDK_INT >= 21) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        webView.setWebViewClient(new JdPayViewClient());
        webView.setWebChromeClient(new JdPayChromeClient());

        // Without an "html" extra nothing is loaded and only the back controls do anything.
        if (activity.getIntent().hasExtra("html")) {
            String html = activity.getIntent().getStringExtra("html");
            // Relative links in the markup resolve against this https base URL rather than against
            // a data: origin.
            webView.loadDataWithBaseURL("https://h5pay.jd.com/jdpay/saveOrder", html, "text/html", "utf-8", "");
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

        // Only the press is handled, not the release, so one back tap acts once; true consumes it,
        // and false lets other keys reach default handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {

            if (keyCode == KeyEvent.KEYCODE_BACK) {

                if (webView.canGoBack()) {
                    webView.goBack();

                } else {
                    // No history left, so report the 6001 cancel result and close.
                    finishWithResult(new MibeNiaResult("6001", "用户中途取消", "jd_pay_api"));
                }

                return true;
            }
        }

        return false;
    }

    @Override
    public void onEvent(Object object) {

    }

    @Override
    public void onClick(View v) {

        if (webView.canGoBack()) {
            webView.goBack();
        } else {

            if (dialog == null) {
                dialog = new PayDialog(activity, this);
            }

            if (!dialog.isShowing()) {
                dialog.show();
            }
        }
    }

    /**
     * PayCallback hook for the dialog's cancel choice: close the dialog first, then finish with
     * the 6001 cancel result.
     */
    @Override
    public void onCancel() {

        if (dialog.isShowing()) {
            dialog.dismiss();
        }

        finishWithResult(new MibeNiaResult("6001", "用户中途取消", "jd_pay_api"));
    }

    /**
     * The dialog closed without a cancel, so the page stays open.
     */
    @Override
    public void onDialogDismiss() {

        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * The result travels under the "jdpay_result" extra with MibeNia.RESULTCODE, so the launching
     * code must read that key.
     */
    private void finishWithResult(MibeNiaResult mibeNiaResult) {

        Intent intent = new Intent();
        intent.putExtra("jdpay_result", mibeNiaResult);
        activity.setResult(MibeNia.RESULTCODE, intent);
        activity.finish();
    }

    private class JdPayViewClient extends WebViewClient {

        /**
         * Loads every navigation in this same WebView and reports it handled, so links stay in the
         * view.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {

            super.onPageStarted(view, url, favicon);

            // Any URL containing the result host string ends the flow, whatever its path.
            if (url.contains("m.payment.example")) {

                // Stops before finishing so the result page does not go on loading while the
                // activity closes.
                view.stopLoading();
                MibeNiaResult mibeNiaResult;

                // Success needs some query parameter whose whole value is 0000: "...?code=0000"
                // and "...&a=1&code=0000#x" match, while "?code=00001" and "?code=10000" do not
                // and fall to 4000.
                if (url.matches(".*[?&][^=&#]+=0000([&#].*)?")) {
                    mibeNiaResult = new MibeNiaResult("9000", "订单支付成功", "jd_pay_api");

                } else {
                    mibeNiaResult = new MibeNiaResult("4000", "订单支付失败", "jd_pay_api");
                }

                finishWithResult(mibeNiaResult);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {

            super.onPageFinished(view, url);
        }
    }

    private class JdPayChromeClient extends WebChromeClient {

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {

            // Console output from the page is logged at error level together with this client's
            // class.
            Logger.logError(this.getClass(), "onConsoleMessage = " + consoleMessage.toString());
            return super.onConsoleMessage(consoleMessage);
        }
    }
}
