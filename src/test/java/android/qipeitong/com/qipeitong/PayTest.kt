/*
 * Robolectric tests for the payment entry point Pay.pay and for the third-party login and video
 * upload helpers. Each test starts a SingleFragmentActivity, calls the code, then plays the other
 * side by hand. It answers through PayTask or WXPayEntryActivity, passes back permission and
 * activity results, or serves uploads from a local QiniuUploadServer. waitFor drives the main
 * looper while background work finishes. tearDown resets PayTask's answer and stops any server or
 * gateway a test started.
 */
package android.qipeitong.com.qipeitong

import android.Manifest.permission.READ_PHONE_STATE
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Looper
import android.provider.OpenableColumns
import android.qipeitong.com.qipeitong.activity.SingleFragmentActivity
import android.qipeitong.com.qipeitong.pay.Pay
import android.qipeitong.com.qipeitong.pay.WxPayCallback
import android.qipeitong.com.qipeitong.util.QiniuToken
import android.qipeitong.com.qipeitong.util.ThirdLoginUtil
import android.qipeitong.com.qipeitong.util.VideoPicker
import android.qipeitong.com.qipeitong.wxapi.WXPayEntryActivity
import android.support.v4.app.FragmentActivity
import cn.sharesdk.framework.ShareSDK
import com.alipay.sdk.app.PayTask
import com.mibenia.paysdk.MibeNia
import com.mibenia.paysdk.app.MibeNiaActivity
import com.mibenia.paysdk.bean.OrderBean
import com.mibenia.paysdk.encryption.SignatureVerifier
import com.mibenia.paysdk.parser.OrderClient
import com.qiniu.android.utils.UrlSafeBase64
import com.tencent.mm.opensdk.modelpay.PayResp
import com.unionpay.UPPayAssistEx
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboCursor
import stub.gateway.PaymentGatewayStub
import stub.qiniu.QiniuUploadServer
import java.io.File
import java.net.URL
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

@RunWith(RobolectricTestRunner::class)
class PayTest {

    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Set only by the tests that start servers, so tearDown can stop them even after a failed
     * assertion.
     */
    private var server: QiniuUploadServer? = null
    private var gateway: PaymentGatewayStub? = null

    @After
    fun tearDown() {
        // Puts PayTask back to "6001", which the alipay test shows is reported as failure, so a
        // switch to "9000" does not carry success into the next test.
        PayTask.answerWith("6001")
        server?.stop()
        gateway?.stop()
    }

    private fun start() = Robolectric.buildActivity(SingleFragmentActivity::class.java).setup().get()

    /**
     * Polls up to 400 times with 25 ms sleeps, about 10 seconds. Each round runs main-looper tasks
     * so results posted from worker threads get delivered. If done never turns true, the test
     * fails.
     */
    private fun waitFor(done: () -> Boolean) {
        for (i in 0 until 400) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(25)
        }
        fail("no answer")
    }

    @Test
    fun alipayAnswersOnTheCallingThread() {
        val a = start()
        val got = mutableListOf<Boolean>()
        val threads = mutableListOf<Thread>()
        // Records each result and the thread it came on. The first call uses the reset "6001"
        // answer and the second uses "9000", giving false then true. Both arrive on the main
        // looper thread that called Pay.pay.
        val cb = { ok: Boolean -> got.add(ok); threads.add(Thread.currentThread()); Unit }
        Pay.pay(a, "order=1", "alipay", cb)
        waitFor { got.size == 1 }
        PayTask.answerWith("9000")
        Pay.pay(a, "order=2", "alipay", cb)
        waitFor { got.size == 2 }
        assertEquals(listOf(false, true), got)
        assertEquals(listOf(Looper.getMainLooper().thread, Looper.getMainLooper().thread), threads)
    }

    @Test
    fun wxAnswerReachesTheKeptCallback() {
        val got = mutableListOf<Boolean>()
        // For "wx" the order is JSON with the WeChat pay fields. Pay.pay keeps the callback so
        // that a WXPayEntryActivity created later on its own can still reach it.
        Pay.pay(start(), "{\"partnerid\":\"p1\",\"prepayid\":\"wx1\",\"packageValue\":\"Sign=WXPay\",\"noncestr\":\"n\",\"timestamp\":\"1600000000\",\"sign\":\"s\"}", "wx") { got.add(it) }
        // errCode 0 reports true and -2 reports false. Each entry activity finishes itself after
        // handling the response, and the one kept callback receives both answers.
        for (code in listOf(0, -2)) {
            val entry = Robolectric.buildActivity(WXPayEntryActivity::class.java).setup().get()
            entry.onResp(PayResp().apply { errCode = code })
            assertTrue(entry.isFinishing)
        }
        assertEquals(listOf(true, false), got)
    }

    @Test
    fun unionpayAsksPhoneStateAndAnswersThroughTheSdk() {
        // Points OrderClient at the local gateway and SignatureVerifier at its public key, so
        // order requests go there and its answers verify.
        val gw = PaymentGatewayStub()
        gateway = gw
        OrderClient.gatewayUrl = gw.url()
        SignatureVerifier.gatewayPublicKey = gw.publicKey()
        val order = "{\"orderId\":\"order0001\",\"amount\":150,\"subject\":\"刹车片\",\"body\":\"b\",\"notifyUrl\":\"http://shop.test/n\"}"
        val got = mutableListOf<Boolean>()
        val a = start()
        val phone = arrayOf(READ_PHONE_STATE)
        // Each ask calls Pay.pay, checks that READ_PHONE_STATE was requested, and feeds back the
        // permission dialog's result with the given answer.
        val ask = { answer: Int ->
            Pay.pay(a, order, "upacp") { got.add(it) }
            assertArrayEquals(phone, shadowOf(a).lastRequestedPermission.requestedPermissions)
            shadowOf(a).receiveResult(shadowOf(a).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent()
                    .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", phone)
                    .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", intArrayOf(answer)))
        }
        // A denied permission starts nothing for result and adds no callback value.
        ask(PackageManager.PERMISSION_DENIED)
        assertNull(shadowOf(a).nextStartedActivityForResult)
        // The first round is granted through the request. The permission is then granted in the
        // shadow, so the second round calls Pay.pay directly.
        for (answer in listOf("success", "fail")) {
            if (answer == "success") {
                ask(PackageManager.PERMISSION_GRANTED)
                shadowOf(app).grantPermissions(READ_PHONE_STATE)
            } else {
                Pay.pay(a, order, "upacp") { got.add(it) }
            }
            // Pay.pay hands the order to MibeNiaActivity with the UP channel flag; the JSON amount
            // 150 arrives in OrderBean as the string "150".
            val req = shadowOf(a).nextStartedActivityForResult
            assertEquals(MibeNia.REQUESTCODE, req.requestCode)
            assertEquals(MibeNia.UP, req.intent.getStringExtra("channel_flag"))
            assertEquals("150", req.intent.getParcelableExtra<OrderBean>("order")!!.amount)
            // The SDK activity is built from the forwarded intent and works asynchronously, so
            // waitFor polls until it starts the UnionPay activity.
            val sdk = Robolectric.buildActivity(MibeNiaActivity::class.java, req.intent).setup().get()
            waitFor { shadowOf(sdk).peekNextStartedActivityForResult() != null }
            val up = shadowOf(sdk).nextStartedActivityForResult.intent
            assertEquals(UPPayAssistEx.ACTION_PAY, up.action)
            // A pay_result of "success" gives true and "fail" gives false. The SDK activity's
            // result code and intent are passed to the caller by hand, as the framework would do.
            shadowOf(sdk).receiveResult(up, Activity.RESULT_OK, Intent().putExtra("pay_result", answer))
            waitFor { sdk.isFinishing }
            shadowOf(a).receiveResult(req.intent, shadowOf(sdk).resultCode, shadowOf(sdk).resultIntent)
        }
        assertEquals(listOf(true, false), got)
    }

    @Test
    fun unknownMethodAndOtherActivitiesDoNothing() {
        shadowOf(app).grantPermissions(READ_PHONE_STATE)
        val got = mutableListOf<Boolean>()
        val a = start()
        // An unknown method "card" does nothing. So does "upacp" from a plain FragmentActivity,
        // even with the permission granted. No activity starts and no callback runs.
        Pay.pay(a, "{}", "card") { got.add(it) }
        val other = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        Pay.pay(other, "{\"orderId\":\"order0001\",\"amount\":150}", "upacp") { got.add(it) }
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(shadowOf(a).nextStartedActivity)
        assertNull(shadowOf(other).nextStartedActivity)
        assertTrue(got.isEmpty())
    }

    @Test
    fun thirdLoginPicksPlatformAndReportsUser() {
        val got = mutableListOf<String>()
        // Fills the QQ platform db with the fields the login reads; the QQ login reports userID,
        // nickname and icon.
        ShareSDK.getPlatform("QQ").db.put("userID", "qq1")
        ShareSDK.getPlatform("QQ").db.put("nickname", "q")
        ShareSDK.getPlatform("QQ").db.put("icon", "qi")
        ThirdLoginUtil.login(ThirdLoginUtil.QICQ) { id, name, icon -> got.add("$id $name $icon") }
        // WeChat with only userID reports nothing. Once unionid is present, the reported id is
        // unionid, not userID.
        val wx = ShareSDK.getPlatform("Wechat").db
        wx.put("userID", "openid")
        ThirdLoginUtil.login(ThirdLoginUtil.WEIXIN) { id, _, _ -> got.add(id) }
        wx.put("unionid", "u1"); wx.put("nickname", "w"); wx.put("icon", "wi")
        ThirdLoginUtil.login(ThirdLoginUtil.WEIXIN) { id, name, icon -> got.add("$id $name $icon") }
        // Platform 7, and SINA while the Weibo db is still unfilled, add nothing.
        ThirdLoginUtil.login(7) { id, _, _ -> got.add(id) }
        ThirdLoginUtil.login(ThirdLoginUtil.SINA) { id, _, _ -> got.add(id) }
        assertEquals(listOf("qq1 q qi", "u1 w wi"), got)
        // login(9) reads the Weibo db. The missing nickname and icon leave only the two separating
        // spaces, giving "wb1  ".
        val weibo = ShareSDK.getPlatform("SinaWeibo").db
        weibo.put("userID", "wb1")
        ThirdLoginUtil.login(9) { id, name, icon -> got.add("$id $name $icon") }
        assertEquals("wb1  ", got.last())
    }

    private fun pick(a: SingleFragmentActivity, video: Uri) {
        val req = shadowOf(a).nextStartedActivityForResult
        assertEquals(189, req.requestCode)
        assertEquals(Intent.ACTION_GET_CONTENT, req.intent.action)
        assertEquals("video/*", req.intent.type)
        shadowOf(a).receiveResult(req.intent, Activity.RESULT_OK, Intent().setData(video))
    }

    @Test
    fun videoPickedUploadsAndAnswersOnce() {
        // Points QiniuToken's upload host and public domain at the local server, so uploaded files
        // can be read back by URL.
        val s = QiniuUploadServer()
        server = s
        QiniuToken.uploadHost = s.host()
        QiniuToken.domain = "http://" + s.host() + "/"
        val dir = java.nio.file.Files.createTempDirectory("vid").toFile()
        // What a picker returns: a content:// address; this video is over 4 MiB, so it goes up in blocks.
        val clip = ByteArray(5_000_000) { (it * 7 / 3).toByte() }
        val address = Uri.parse("content://videos.test/video/42")
        // The content resolver serves the bytes, and a cursor gives the DISPLAY_NAME clip.mp4, the
        // name the callback must report.
        shadowOf(app.contentResolver).registerInputStream(address, clip.inputStream())
        shadowOf(app.contentResolver).setCursor(address, RoboCursor().apply {
            setColumnNames(listOf(OpenableColumns.DISPLAY_NAME)); setResults(arrayOf(arrayOf<Any>("clip.mp4")))
        })
        val a = start()
        val got = mutableListOf<String>()
        VideoPicker.callVideoSelect(a) { got.add(it) }
        // Picking an empty file produces no callback.
        pick(a, Uri.fromFile(File(dir, "empty.mp4").apply { createNewFile() }))
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(got.isEmpty())

        VideoPicker.callVideoSelect(a) { got.add(it) }
        pick(a, address)
        waitFor { got.size == 1 }
        // The answer has the form "url|||name", and the URL must serve back exactly the original
        // 5,000,000 bytes.
        val (url, name) = got[0].split("|||")
        assertEquals("clip.mp4", name)
        assertTrue(url.startsWith(QiniuToken.domain))
        assertArrayEquals(clip, URL(url).readBytes())

        // The upload token is accessKey:sign:policy. The policy is URL-safe Base64 JSON whose
        // scope is the bucket. The sign is the URL-safe Base64 HMAC-SHA1 of the encoded policy
        // under secretKey.
        val (ak, sign, policy) = s.lastToken.split(":")
        assertEquals(QiniuToken.accessKey, ak)
        assertEquals(QiniuToken.bucket, JSONObject(String(UrlSafeBase64.decode(policy))).getString("scope"))
        val mac = Mac.getInstance("HmacSHA1").apply { init(SecretKeySpec(QiniuToken.secretKey.toByteArray(), "HmacSHA1")) }
        assertEquals(UrlSafeBase64.encodeToString(mac.doFinal(policy.toByteArray())), sign)

        // A second file arriving through onVideoPickerFinish, with no fresh callVideoSelect, is
        // uploaded but does not call the earlier callback again. The sleep and idle give any late
        // main-thread answer time to arrive before the count is checked.
        VideoPicker.onVideoPickerFinish(Intent().setData(Uri.fromFile(File(dir, "next.mp4").apply { writeBytes(ByteArray(10) { 7 }) })))
        waitFor { s.files.size == 2 }
        Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, got.size)
    }
}
