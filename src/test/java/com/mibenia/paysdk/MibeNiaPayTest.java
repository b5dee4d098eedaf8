/*
 * Robolectric tests for the MibeNia pay SDK, using members from PayTestBase such as caller, sdk,
 * gateway, builder(), order(), pay(), openSdk(), result() and assertResult(). They cover init, the
 * builder's field limits, the standard channel list, pre-channel and signed payment, the unsigned
 * order JSON, gateway error codes, back-key cancel and signature checks. Each outcome is checked
 * as a code with its message, such as "9000" with the success text or "6001" with the cancel text.
 */
package com.mibenia.paysdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.wallet.api.BaiduWallet;
import com.mibenia.paysdk.adapter.ChannelAdapter;
import com.mibenia.paysdk.bean.MibeNiaResult;
import com.mibenia.paysdk.bean.PaySDKSettingBean;
import com.mibenia.paysdk.encryption.ParamSigner;
import com.mibenia.paysdk.encryption.SignatureVerifier;
import com.mibenia.paysdk.parser.OrderClient;
import com.mibenia.paysdk.ui.PayDialog2;
import com.mibenia.paysdk.ui2.BlankLayout;
import com.mibenia.paysdk.ui2.LoadingView;
import com.mibenia.paysdk.ui2.PaymentHeaderView;
import com.mibenia.paysdk.ui2.RecordListView;
import com.mibenia.paysdk.utils.DisplayUtils;
import com.unionpay.UPPayAssistEx;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import java.security.KeyPairGenerator;
import java.util.Base64;

@RunWith(RobolectricTestRunner.class)
public class MibeNiaPayTest extends PayTestBase {

    @Test
    public void initSetsScreenMetricsAndTheWallet() {
        // init fills DisplayUtils density and screen width and sets up BaiduWallet. A doPay
        // straight afterwards reports "cancelled" to its listener.
        MibeNia.getInstance().init(caller);
        assertTrue(DisplayUtils.density > 0 && DisplayUtils.screenWidth > 0);
        String[] desc = new String[1];
        BaiduWallet.getInstance().doPay(caller, "order", (code, d) -> desc[0] = d);
        assertEquals("cancelled", desc[0]);
    }

    @Test
    public void builderChecksItsFields() {
        // Rejected inputs: amounts of 0.001 and 100000000, order IDs of 7 or 21 characters, a
        // 33-character subject, a 129-character body and a 255-character notifyUrl. model 3 is an
        // illegal state.
        assertThrows(IllegalArgumentException.class, () -> builder().amount(0.001));
        assertThrows(IllegalArgumentException.class, () -> builder().amount(100000000));
        assertThrows(IllegalArgumentException.class, () -> builder().orderID("1234567"));
        assertThrows(IllegalArgumentException.class, () -> builder().orderID("123456789012345678901"));
        assertThrows(IllegalArgumentException.class, () -> builder().subject("s".repeat(33)));
        assertThrows(IllegalArgumentException.class, () -> builder().body("b".repeat(129)));
        assertThrows(IllegalArgumentException.class, () -> builder().notifyUrl("u".repeat(255)));
        assertThrows(IllegalStateException.class, () -> builder().model(3));
        // A builder with only an order ID and alipay fails build with IllegalArgumentException.
        // The default builder() fails with IllegalStateException until a model such as
        // MODEL_PRE_CHANNEL is chosen.
        assertThrows(IllegalArgumentException.class, () -> new MibeNiaPay.Builder(caller).orderID("QPT20240001").alipay(true).build());
        assertThrows(IllegalStateException.class, () -> builder().build());
        assertNotNull(builder().model(MibeNia.MODEL_PRE_CHANNEL).build());
        // Removing FQL_APPKEY from the app's manifest metadata makes order() throw
        // NullPointerException, so the key is read when an order is made.
        shadowOf(caller.getPackageManager()).getInternalMutablePackageInfo(caller.getPackageName())
                .applicationInfo.metaData.remove("FQL_APPKEY");
        assertThrows(NullPointerException.class, () -> order());
    }

    @Test
    public void standardPaymentPaysWithTheTappedChannel() {
        // startPay() with no channel opens the SDK's channel list: three rows with names and
        // icons, and a badge on only the first two.
        order().startPay();
        ListView list = ((RecordListView) content(openSdk().getWindow())).getListView();
        ChannelAdapter adapter = (ChannelAdapter) list.getAdapter();
        assertEquals(3, adapter.getCount());
        String[] names = {"支付宝", "微信支付", "银联支付"};
        int[] badges = {View.VISIBLE, View.VISIBLE, View.GONE};
        for (int i = 0; i < 3; i++) {
            PaymentHeaderView row = (PaymentHeaderView) adapter.getView(i, null, list);
            assertEquals(names[i], row.getTitleView().getText().toString());
            assertNotNull(((BitmapDrawable) row.getIconView().getDrawable()).getBitmap());
            assertEquals(badges[i], row.getBadgeView().getVisibility());
        }
        // Tapping row 2 starts the UnionPay activity with mode "00" and a nonempty tn. A "success"
        // answer ends as "9000", with payChannel UP in the caller's result.
        list.performItemClick(null, 2, 0);
        IntentForResult up = started(sdk);
        assertEquals(UPPayAssistEx.ACTION_PAY, up.intent.getAction());
        assertEquals("00", up.intent.getStringExtra("mode"));
        assertFalse(up.intent.getStringExtra("tn").isEmpty());
        shadowOf(sdk).receiveResult(up.intent, Activity.RESULT_OK, new Intent().putExtra("pay_result", "success"));
        assertResult("9000", "订单支付成功", result());
        assertEquals(MibeNia.UP, ((MibeNiaResult) caller.data.getParcelableExtra(MibeNia.PAYRESULT_KEY)).payChannel);
    }

    @Test
    public void preChannelPaymentPaysAtOnce() {
        // With a channel given, payment starts at once behind a BlankLayout, and the default
        // Alipay answer gives "6001". An unknown channel name throws IllegalStateException.
        assertResult("6001", "用户中途取消", pay(MibeNia.ALI));
        assertTrue(content(sdk.getWindow()) instanceof BlankLayout);
        assertThrows(IllegalStateException.class, () -> order().startPay("cash_pay"));
    }

    @Test
    public void signedPaymentPostsTheOrderAsItIs() {
        // startPayBySigned sends the order text from getUnSignedOrder(BD) unchanged. The wallet
        // answer 0 becomes "9000" with the wallet's message.
        BaiduWallet.answerWith(0, "支付成功");
        MibeNiaPay pay = order();
        pay.startPayBySigned(pay.getUnSignedOrder(MibeNia.BD));
        openSdk();
        assertResult("9000", "支付成功", result());
    }

    @Test
    public void unsignedOrderIsTheOrderForTheChannel() throws Exception {
        // The order carries app_key from the manifest, the package name and a charge block. In the
        // charge, WX becomes "wx_pay_app" and the body gets the 交易详情: prefix.
        JSONObject order = new JSONObject(builder().alipay(true).build().getUnSignedOrder(MibeNia.WX));
        assertEquals("YOUR_FQL_APPKEY", order.getString("app_key"));
        assertEquals(caller.getPackageName(), order.getString("package_name"));
        JSONObject charge = order.getJSONObject("charge");
        assertEquals("QPT20240001/1234/wx_pay_app/交易详情:刹车片/13800000000", charge.getString("order_no") + "/"
                + charge.getString("amount") + "/" + charge.getString("channel") + "/" + charge.getString("body")
                + "/" + charge.getString("phone"));
        assertThrows(IllegalStateException.class, () -> order().getUnSignedOrder("cash_pay"));
    }

    @Test
    public void gatewayRoundTripReportsEachError() throws Exception {
        pay(MibeNia.ALI);
        // The first pay shows a PayDialog2 whose LoadingView's second child holds the opening
        // text. The dialog is already closed by the time pay returns.
        PayDialog2 dialog = (PayDialog2) ShadowDialog.getLatestDialog();
        LoadingView loading = (LoadingView) content(dialog.getWindow());
        assertEquals("正在开启支付通道", ((TextView) loading.getChildAt(1)).getText().toString());
        assertFalse(dialog.isShowing());

        // Each fault is cleared before the next one is set. Unparsable HTML gives "6004", and a
        // gateway error passes its own code and message through. Refused charges give "5000" with
        // a generic message for ALI but the gateway's text for FQ. A mismatched public key gives
        // "6003", and a stopped gateway gives "6002".
        gateway.answerRaw("<html>busy</html>");
        assertResult("6004", "网络解析错误", pay(MibeNia.ALI));
        gateway.answerRaw(null);
        gateway.failWith("3001", "商户不存在");
        assertResult("3001", "商户不存在", pay(MibeNia.ALI));
        gateway.failWith(null, null);
        gateway.refuseCharges("通道维护中");
        assertResult("5000", "无法正常启动支付", pay(MibeNia.ALI));
        assertResult("5000", "通道维护中", pay(MibeNia.FQ));
        SignatureVerifier.gatewayPublicKey = Base64.getEncoder().encodeToString(
                KeyPairGenerator.getInstance("RSA").generateKeyPair().getPublic().getEncoded());
        assertResult("6003", "网络验签错误", pay(MibeNia.ALI));
        gateway.stop();
        assertResult("6002", "网络连接出错", pay(MibeNia.ALI));
    }

    @Test
    public void backOnTheListReachesTheCallerAsCancel() {
        order().startPay();
        // Back on the channel list reaches the caller as the "6001" cancel.
        openSdk().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertResult("6001", "用户中途取消", result());
    }

    @Test
    public void signatureCheckFailsOnAChangedField() throws Exception {
        // Posts a real unsigned order and verifies the answer's sign_info. Changing charge.amount
        // or removing sign_info makes verification fail.
        JSONObject answer = new JSONObject(new OrderClient().postPayData(order().getUnSignedOrder(MibeNia.UP)));
        PaySDKSettingBean settings = new PaySDKSettingBean();
        assertTrue(verify(settings, answer));
        answer.getJSONObject("charge").put("amount", 0.01);
        assertFalse(verify(settings, answer));
        answer.remove("sign_info");
        assertFalse(verify(settings, answer));

        // Once the gateway knows the merchant MD5 key, a matching md5PrivateKey reaches the usual
        // cancel "6001", and a different key gives "6003".
        gateway.knowMerchantMd5Key("merchant-md5");
        builder().md5PrivateKey("merchant-md5").alipay(true).build().startPay(MibeNia.ALI);
        openSdk();
        assertResult("6001", null, result());
        builder().md5PrivateKey("other-md5").alipay(true).build().startPay(MibeNia.ALI);
        openSdk();
        assertResult("6003", null, result());
    }

    /**
     * Rebuilds the signed content from the answer's params with ParamSigner and checks it against
     * sign_info; optString keeps an absent sign_info from throwing.
     */
    private static boolean verify(PaySDKSettingBean settings, JSONObject answer) {
        return SignatureVerifier.getInstance(settings).verify(
                ParamSigner.buildSignContent(ParamSigner.extractParams(answer)), answer.optString("sign_info"));
    }
}
