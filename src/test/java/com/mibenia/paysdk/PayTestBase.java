/*
 * Shared setup for the payment tests. Each test gets a new PaymentGatewayStub, points the static
 * OrderClient.gatewayUrl and SignatureVerifier.gatewayPublicKey at it, and builds a Caller
 * activity. Tests then call order().startPay, openSdk() to build the MibeNiaActivity the caller
 * started, and result() to pass that screen's answer back and check its request and result codes.
 * until() drives the main looper while polling, and stop() resets the static PayTask and
 * BaiduWallet answers.
 */
package com.mibenia.paysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.alipay.sdk.app.PayTask;
import com.baidu.wallet.api.BaiduWallet;
import com.mibenia.paysdk.app.MibeNiaActivity;
import com.mibenia.paysdk.bean.MibeNiaResult;
import com.mibenia.paysdk.encryption.SignatureVerifier;
import com.mibenia.paysdk.parser.OrderClient;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.util.function.BooleanSupplier;

import stub.gateway.PaymentGatewayStub;

/** A calling app: its activity starts payments and records what comes back; the gateway stand-in answers. */
public abstract class PayTestBase {

    /**
     * Keeps only the latest onActivityResult, overwriting earlier ones; data stays null until a
     * result arrives.
     */
    public static class Caller extends Activity {
        int requestCode, resultCode;
        Intent data;

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            this.requestCode = requestCode;
            this.resultCode = resultCode;
            this.data = data;
        }
    }

    PaymentGatewayStub gateway;
    Caller caller;
    MibeNiaActivity sdk;
    Intent sdkIntent;

    @Before
    public void start() throws Exception {
        // A new gateway per test; the static URL and key are reassigned every time, so no test
        // sees a previous test's gateway.
        gateway = new PaymentGatewayStub();
        OrderClient.gatewayUrl = gateway.url();
        SignatureVerifier.gatewayPublicKey = gateway.publicKey();
        caller = Robolectric.buildActivity(Caller.class).setup().get();
    }

    @After
    public void stop() {
        gateway.stop();
        // Restores the default answers (6001; state 2 "cancelled"), since answerWith changes
        // static state that would otherwise carry into the next test.
        PayTask.answerWith("6001");
        BaiduWallet.answerWith(2, "cancelled");
    }

    MibeNiaPay.Builder builder() {
        return new MibeNiaPay.Builder(caller).orderID("QPT20240001").subject("刹车片").amount(12.34)
                .notifyUrl("http://shop.example/notify").phone("13800000000");
    }

    MibeNiaPay order() {
        // The channels tests pay with; each test chooses one by the flag given to startPay.
        return builder().alipay(true, 1).wxpay(true, 2).unionpay(true).build();
    }

    /** Opens the screen that {@code from} started for a result. */
    static MibeNiaActivity open(Activity from, Intent[] started) {
        // Takes the started intent off the shadow, so a second call needs a second start; the
        // array carries the intent back next to the returned screen.
        started[0] = shadowOf(from).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(MibeNiaActivity.class, started[0]).setup().get();
    }

    MibeNiaActivity openSdk() {
        Intent[] started = new Intent[1];
        // Both are kept in fields because result() needs the screen and the intent it was started
        // with.
        sdk = open(caller, started);
        sdkIntent = started[0];
        return sdk;
    }

    static void until(BooleanSupplier done) {
        // Polls for up to 10 seconds, idling the main looper each round and sleeping 5 ms so
        // background work can progress; the test fails on timeout.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() > end) fail("timed out");
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Waits for {@code from} to finish and hands its result to the activity that started it. */
    static Intent answer(Activity from, Intent started, Activity to) {
        until(from::isFinishing);
        // Passes on the finished screen's own result code and intent; the intent is also returned
        // so callers can read other extras.
        shadowOf(to).receiveResult(started, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        return shadowOf(from).getResultIntent();
    }

    /** The caller's result: request 4017, result 1987, a MibeNiaResult under pay_result. */
    MibeNiaResult result() {
        answer(sdk, sdkIntent, caller);
        // The caller must have started the SDK with MibeNia.REQUESTCODE, and the SDK must answer
        // with MibeNia.RESULTCODE.
        assertEquals(MibeNia.REQUESTCODE, caller.requestCode);
        assertEquals(MibeNia.RESULTCODE, caller.resultCode);
        return caller.data.getParcelableExtra(MibeNia.PAYRESULT_KEY);
    }

    MibeNiaResult pay(String flag) {
        // A full round trip for channels that answer without a sub-screen; tests using sub-screens
        // call the steps separately.
        order().startPay(flag);
        openSdk();
        return result();
    }

    /** Waits until {@code a} has started a screen for a result and takes it. */
    static ShadowActivity.IntentForResult started(Activity a) {
        // Unlike open(), this waits, because the screen may start its activity only after
        // background work.
        until(() -> shadowOf(a).peekNextStartedActivityForResult() != null);
        return shadowOf(a).getNextStartedActivityForResult();
    }

    static View content(Window window) {
        // The first child of android.R.id.content, the view given to setContentView.
        return ((ViewGroup) window.findViewById(android.R.id.content)).getChildAt(0);
    }

    static void assertResult(String code, String message, MibeNiaResult r) {
        assertEquals(code, r.payCode);
        // A null message skips the message check, for answers whose message the test does not pin
        // down.
        if (message != null) assertEquals(message, r.payMessage);
    }
}
