/*
 * Drives payments end to end under Robolectric. Each test builds an order from PayTestBase, starts
 * a channel by its MibeNia flag and opens the MibeNiaActivity that the caller started for a
 * result. Some channels then start a second MibeNiaActivity; sub() opens that screen and keeps its
 * intent in subIntent, so again() can rebuild it for another outcome. The tests fire WebView
 * events, back keys and dialog clicks on that screen, pass results back along the chain, and
 * compare pay codes. PayTask and BaiduWallet answers set with answerWith last only until
 * PayTestBase.stop resets them.
 */
package com.mibenia.paysdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alipay.sdk.app.PayTask;
import com.baidu.wallet.api.BaiduWallet;
import com.mibenia.paysdk.app.MibeNiaActivity;
import com.mibenia.paysdk.bean.MibeNiaResult;
import com.mibenia.paysdk.bean.PaySDKSettingBean;
import com.mibenia.paysdk.channel.BaiduChannel;
import com.mibenia.paysdk.channel.ResultDispatcher;
import com.mibenia.paysdk.channel.alipay.PayResult;
import com.mibenia.paysdk.channel.codec.Base64Codec;
import com.mibenia.paysdk.parser.ResponseParser;
import com.mibenia.paysdk.paysupportmanage.PaySupportManager;
import com.mibenia.paysdk.ui.PayDialog;
import com.mibenia.paysdk.ui2.ConfirmDialogView;
import com.mibenia.paysdk.ui2.ThemedWebViewLayout;
import com.mibenia.paysdk.ui2.WalletPageView;
import com.mibenia.paysdk.ui2.WebViewLayout;
import com.mibenia.paysdk.url.UrlTokenParser;
import com.mibenia.paysdk.utils.MoneyUtils;
import com.mibenia.paysdk.wxapi.PaymentActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

import stub.gateway.PaymentGatewayStub;

@RunWith(RobolectricTestRunner.class)
public class PayChannelsTest extends PayTestBase {

    /**
     * Intent that the payment screen sdk started for its sub-screen; sub() sets it, again()
     * rebuilds the sub-screen from it, and resultFrom() needs it to route that screen's result
     * back to sdk.
     */
    private Intent subIntent;

    /** Pays with a channel that opens its own SDK screen, and opens that screen. */
    private MibeNiaActivity sub(String flag) {
        // startPay makes the caller start the payment screen, openSdk builds it, and started(sdk)
        // waits until that screen has started its own sub-screen for a result.
        order().startPay(flag);
        openSdk();
        subIntent = started(sdk).intent;
        return again();
    }

    /**
     * Builds a fresh sub-screen from the same intent, so a test can try another outcome without
     * paying again; sdk is not rebuilt, so only code() can read such a screen's result.
     */
    private MibeNiaActivity again() {
        return Robolectric.buildActivity(MibeNiaActivity.class, subIntent).setup().get();
    }

    private static WebView web(MibeNiaActivity a) {
        // The sub-screen's layout decides where the WebView lives; anything that is neither a
        // WalletPageView nor a WebViewLayout is cast to ThemedWebViewLayout and fails there if it
        // is not one.
        Object view = content(a.getWindow());
        return view instanceof WalletPageView ? ((WalletPageView) view).getWebView()
                : view instanceof WebViewLayout ? ((WebViewLayout) view).getWebView()
                : ((ThemedWebViewLayout) view).getWebView();
    }

    private static WebViewClient client(MibeNiaActivity a) {
        return shadowOf(web(a)).getWebViewClient();
    }

    private static void pageStarted(MibeNiaActivity a, String url) {
        // Calls the screen's WebViewClient directly with a null favicon; no page is loaded, so the
        // screen reacts only to the URL passed here.
        client(a).onPageStarted(web(a), url, null);
    }

    private static void back(Activity a) {
        // Sends only the ACTION_DOWN event straight to onKeyDown, with no key-up.
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    /** The result a sub-screen finished with, under its key. */
    private static String code(Activity a, String key) {
        // The result intent is read only after the screen is finishing; a missing result intent or
        // key ends in a NullPointerException rather than a failed assert.
        until(a::isFinishing);
        return ((MibeNiaResult) shadowOf(a).getResultIntent().getParcelableExtra(key)).payCode;
    }

    /** Hands the sub-screen's result to the payment screen, then the payment screen's to the caller. */
    private MibeNiaResult resultFrom(MibeNiaActivity subScreen) {
        // Two hops: the sub-screen's result goes to sdk, then result() takes sdk's answer to the
        // caller and checks its codes.
        answer(subScreen, subIntent, sdk);
        return result();
    }

    @Test
    public void alipayAnswersUnpaidUnlessToldOtherwise() {
        // With no answerWith call, PayTask answers 6001 with its cancel memo; after
        // answerWith("9000") the memo is empty.
        assertResult("6001", "用户中途取消", pay(MibeNia.ALI));
        PayTask.answerWith("9000");
        assertResult("9000", "", pay(MibeNia.ALI));
        // PayResult reads the braced "key={value};" form: 4000 and the memo come out of their
        // braces.
        PayResult parsed = new PayResult("resultStatus={4000};memo={系统繁忙};result={}");
        assertEquals("4000/系统繁忙", parsed.getResultStatus() + "/" + parsed.getMemo());
    }

    @Test
    public void wechatIsNotInstalledAndItsAnswersMap() {
        // Under Robolectric this channel cannot start and answers 5001 at once, with no
        // sub-screen.
        assertResult("5001", "微信未安装或微信版本低", pay(MibeNia.WX));
        // Each row is {PayResp.errCode, expected payCode}: 0 gives 9000, -1 gives 4000, -2 gives
        // 6001.
        int[][] answers = {{0, 9000}, {-1, 4000}, {-2, 6001}};
        for (int[] answer : answers) {
            // code() reads the result set on host itself, so each round registers a new,
            // unfinished Caller with ResultDispatcher before PaymentActivity answers.
            Caller host = Robolectric.buildActivity(Caller.class).setup().get();
            ResultDispatcher.getInstance().setActivity(host);
            PaymentActivity wx = Robolectric.buildActivity(PaymentActivity.class).setup().get();
            PayResp resp = new PayResp();
            resp.errCode = answer[0];
            wx.onResp(resp);
            assertTrue(wx.isFinishing());
            assertEquals(String.valueOf(answer[1]), code(host, MibeNia.PAYRESULT_KEY));
        }
    }

    @Test
    public void baiduWalletStateCodesMap() {
        // BaiduWallet's default answer, state 2, gives 6001; state 1 gives 8000 and passes its
        // description through as the message.
        assertResult("6001", "cancelled", pay(MibeNia.BD));
        BaiduWallet.answerWith(1, "处理中");
        assertResult("8000", "处理中", pay(MibeNia.BD));
        // buildResult maps string codes directly: "0" to 9000 and "-1" to 6001.
        assertEquals("9000", new BaiduChannel().buildResult("0", "").payCode);
        assertEquals("6001", new BaiduChannel().buildResult("-1", "").payCode);
    }

    @Test
    public void unionPayAnswersFailAndCancel() {
        String[][] answers = {{"fail", "4000"}, {"cancel", "6001"}};
        for (String[] answer : answers) {
            // This channel opens no MibeNiaActivity sub-screen: the intent sdk started is answered
            // straight away with a pay_result extra, "fail" giving 4000 and "cancel" 6001; the
            // message is not checked.
            order().startPay(MibeNia.UP);
            openSdk();
            Intent up = started(sdk).intent;
            shadowOf(sdk).receiveResult(up, Activity.RESULT_OK, new Intent().putExtra("pay_result", answer[0]));
            assertResult(answer[1], null, result());
        }
    }

    @Test
    public void jdPaysOnItsPageAndCanBeGivenUp() {
        MibeNiaActivity jd = sub(MibeNia.JD);
        // The sub-screen loads an HTML form through loadDataWithBaseURL; tradeNum carries the
        // order ID from the builder, and specId is empty.
        String form = shadowOf(web(jd)).getLastLoadDataWithBaseURL().data;
        assertTrue(form.contains("name=\"tradeNum\" value=\"QPT20240001\""));
        assertTrue(form.contains("name=\"specId\" value=\"\""));
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web(jd).getSettings().getMixedContentMode());
        // A return URL with code=0000 ends the payment as 9000.
        pageStarted(jd, "http://m.payment.example/jdpay/return?code=0000");
        assertResult("9000", "订单支付成功", resultFrom(jd));

        jd = again();
        // A return URL naming another order_no with code 2001 gives 4000, read straight from the
        // sub-screen under jdpay_result.
        pageStarted(jd, "http://m.payment.example/jdpay/return?order_no=QPT20000001&code=2001");
        assertEquals("4000", code(jd, "jdpay_result"));
        jd = again();
        back(jd);
        assertEquals("6001", code(jd, "jdpay_result"));

        // Pressing the page's back button shows a PayDialog; Continue must close it and leave the
        // screen open, and a second back press followed by Confirm on the same ConfirmDialogView
        // ends the screen with 6001.
        jd = again();
        ((WalletPageView) content(jd.getWindow())).getBackButton().performClick();
        PayDialog dialog = (PayDialog) ShadowDialog.getLatestDialog();
        ConfirmDialogView view = (ConfirmDialogView) content(dialog.getWindow());
        view.getContinueButton().performClick();
        assertFalse(dialog.isShowing() || jd.isFinishing());
        ((WalletPageView) content(jd.getWindow())).getBackButton().performClick();
        view.getConfirmButton().performClick();
        assertEquals("6001", code(jd, "jdpay_result"));
    }

    @Test
    public void baiduWapReportsByItsReturnPage() {
        MibeNiaActivity wap = sub(MibeNia.BDWAP);
        // The loaded URL carries the builder's order ID; a return URL with ret=0000 gives 9000,
        // and its message is not checked.
        assertTrue(shadowOf(web(wap)).getLastLoadedUrl().contains("order_no=QPT20240001"));
        pageStarted(wap, "http://m.payment-return.example/pay?ret=0000");
        assertResult("9000", null, resultFrom(wap));
        wap = again();
        // A return URL for another order_no with ret 2001 gives 4000.
        pageStarted(wap, "http://m.payment-return.example/pay?order_no=QPT20000001&ret=2001");
        assertEquals("4000", code(wap, "bdwappay_result"));
        wap = again();
        // A cancel URL passed to shouldOverrideUrlLoading ends the screen with 6001.
        client(wap).shouldOverrideUrlLoading(web(wap), "https://m.baifubao.com/cancel");
        assertEquals("6001", code(wap, "bdwappay_result"));
    }

    @Test
    public void webPayReportsByThePageTitle() {
        MibeNiaActivity fq = sub(MibeNia.FQ);
        // The loaded URL carries a token, and mixed content is refused.
        assertTrue(shadowOf(web(fq)).getLastLoadedUrl().contains("token="));
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web(fq).getSettings().getMixedContentMode());
        // After this history entry, the done page gives 9000; again() builds a new WebView with
        // empty history, and the same page then gives 4000.
        shadowOf(web(fq)).pushEntryToHistory("支付成功");
        pageStarted(fq, "http://m.payment.example/fq/done");
        assertResult("9000", "订单支付成功", resultFrom(fq));
        fq = again();
        pageStarted(fq, "http://m.payment.example/fq/done");
        assertEquals("4000", code(fq, "fqpay_result"));
    }

    @Test
    public void quickPayAlwaysRefuses() {
        // This flag answers 5000 at once, without opening any sub-screen.
        assertResult("5000", "无法正常启动支付", pay(MibeNia.YEE));
    }

    @Test
    public void orderQueryAndRepayPage() {
        PaySDKSettingBean settings = new PaySDKSettingBean();
        settings.appKey = "YOUR_FQL_APPKEY";
        PaySupportManager manager = PaySupportManager.getInstance();
        manager.setActivity(caller);
        // With an order ID and no URL the manager queries on its own; the SDK screen it starts
        // answers the caller under REPAYRESULT_KEY, here 1004, since no payment was made for the
        // order in this test.
        manager.queryOrder("QPT20240001", "merchant", settings, null);
        until(() -> shadowOf(caller).peekNextStartedActivityForResult() != null);
        openSdk();
        answer(sdk, sdkIntent, caller);
        MibeNiaResult result = caller.data.getParcelableExtra(MibeNia.REPAYRESULT_KEY);
        assertResult("1004", "订单不存在", result);

        // One payment with the default answer, then a query by URL; the screen it opens loads the
        // page at PaymentGatewayStub.REPAY_PAGE.
        pay(MibeNia.ALI);
        manager.queryOrder(null, null, settings, gateway.url() + "/orders/query?order_no=QPT20240001");
        until(() -> shadowOf(caller).peekNextStartedActivityForResult() != null);
        MibeNiaActivity repay = openSdk();
        assertTrue(shadowOf(web(repay)).getLastLoadedUrl().startsWith(PaymentGatewayStub.REPAY_PAGE));
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web(repay).getSettings().getMixedContentMode());
        // As in the FQ test, the history entry makes the done page report 9000, read here from the
        // repay screen itself.
        shadowOf(web(repay)).pushEntryToHistory("支付成功");
        pageStarted(repay, "http://m.payment.example/repay/done");
        assertEquals("9000", code(repay, MibeNia.REPAYRESULT_KEY));

        List<Runnable> queued = new ArrayList<>();
        // The executor only queues the query's work, so the activity can be cleared before it
        // runs; after it runs and the main looper idles, nothing has been started on the caller.
        ShadowPausedAsyncTask.overrideExecutor(queued::add);
        manager.queryOrder("QPT20240001", "merchant", settings, null);
        manager.setActivity(null);
        queued.get(0).run();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(caller).peekNextStartedActivityForResult());
    }

    @Test
    public void helpersBehaveAsWritten() throws Exception {
        byte[] bytes = "刹车片 x1".getBytes("UTF-8");
        // Base64Codec round-trips UTF-8 bytes; "QQ==" gives the single byte 'A'.
        assertArrayEquals(bytes, Base64Codec.decode(Base64Codec.encode(bytes)));
        assertArrayEquals(new byte[]{'A'}, Base64Codec.decode("QQ=="));
        // Strings whose padding bits are not zero, or whose length is not a multiple of four, give
        // null rather than bytes.
        assertNull(Base64Codec.decode("QR=="));
        assertNull(Base64Codec.decode("QUJ="));
        assertNull(Base64Codec.decode("QQ="));
        // The token is found whether it is the first query parameter or a later one; a null URL
        // gives null.
        assertEquals("abc", UrlTokenParser.extractToken("http://w.example/pay?id=1&token=abc"));
        assertEquals("abc", UrlTokenParser.extractToken("http://w.example/pay?token=abc"));
        assertNull(UrlTokenParser.extractToken(null));
        // 0.29 × 100 in double is 28.999999999999996, so "29" shows that yuanToFen rounds rather
        // than truncates.
        assertEquals("29", MoneyUtils.yuanToFen(0.29));
        ResponseParser parser = new ResponseParser();
        assertEquals("wx_pay_app", parser.parseChargeChannel("{\"charge\":{\"channel\":\"wx_pay_app\"}}"));
        // Text that is not JSON gives null instead of throwing.
        assertNull(parser.parseChargeChannel("not json"));
        // parseBaseBean moves ret_data.result into data; for the FQ flag, parsePayResponse puts
        // charge.ex_msg into charge.extra.exMsg.
        assertEquals("u", parser.parseBaseBean("{\"ret_code\":\"0000\",\"ret_data\":{\"result\":\"u\"}}").data);
        assertEquals("维护", parser.parsePayResponse(new JSONObject(
                "{\"charge\":{\"ex_msg\":\"维护\",\"extra\":{\"fq_pay_wap\":{\"parmMap\":{}}}}}"), MibeNia.FQ).charge.extra.exMsg);
    }
}
