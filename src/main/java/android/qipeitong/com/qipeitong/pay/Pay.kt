/*
 * Starts a payment for an order with one of three SDKs, chosen by pm: Alipay, WeChat, or the
 * MibeNia channel for "upacp". Any other pm does nothing and never calls back. Each path keeps the
 * caller's callback so that a later result reports success as a Boolean. Alipay reports through a
 * Handler, WeChat through WxPayCallback.callback, and upacp through upacpCallback. orderInfo is
 * read differently on each path: Alipay takes the raw string, and the other two parse it as JSON
 * with fastjson into WxModel or UniformPayModel.
 */
package android.qipeitong.com.qipeitong.pay

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Message
import android.qipeitong.com.qipeitong.activity.SingleFragmentActivity
import android.qipeitong.com.qipeitong.application.App
import android.qipeitong.com.qipeitong.util.WeixinConfig
import android.qipeitong.com.qipeitong.wxapi.WxModel
import android.support.v4.app.FragmentActivity
import com.alibaba.fastjson.JSON
import com.alipay.sdk.app.PayTask
import com.mibenia.paysdk.MibeNia
import com.mibenia.paysdk.MibeNiaPay
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory

object Pay {

    /**
     * Created once from the application context and shared by every wxpay call.
     */
    private val msgApi = WXAPIFactory.createWXAPI(App.getInstance(), null)

    /**
     * Kept for the SDK's answer, which SingleFragmentActivity.onActivityResult hands to it.
     */
    var upacpCallback: ((Boolean) -> Unit)? = null

    fun pay(activity: FragmentActivity, orderInfo: String, pm: String, callback: (success: Boolean) -> Unit) {
        if (pm == "alipay") {
            alipay(activity, orderInfo, callback)
        } else if (pm == "wx") {
            wxpay(orderInfo, callback)
        } else if (pm == "upacp") {
            (activity as? SingleFragmentActivity)?.requestReadPhoneState {

                // Set only when requestReadPhoneState runs this block. A later call replaces any
                // callback still pending.
                upacpCallback = callback
                val model: UniformPayModel = JSON.parseObject(orderInfo, UniformPayModel::class.java)
                // The amount is divided by 100.0 before it is passed on, so a model amount of 1999
                // goes out as 19.99.
                MibeNiaPay.Builder(activity)
                        .model(MibeNia.MODEL_PRE_CHANNEL)
                        .orderID(model.orderId)
                        .amount(model.amount / 100.0)
                        .subject(model.subject)
                        .body(model.body)
                        .notifyUrl(model.notifyUrl)
                        .build()
                        .startPay("yl_pay_api")
            }
        }
    }

    private fun wxpay(orderInfo: String, callback: (success: Boolean) -> Unit) {
        // Stored before the request is sent so it is in place when the answer arrives. This is a
        // single slot, so a second wxpay replaces the first callback.
        WxPayCallback.callback = callback
        val model: WxModel = JSON.parseObject(orderInfo, WxModel::class.java)

        // Registers the app id on every call, before sendReq.
        msgApi.registerApp(WeixinConfig.appid)
        val req: PayReq = PayReq()

        req.appId = WeixinConfig.appid
        req.partnerId = model.partnerid

        req.prepayId = model.prepayid
        req.packageValue = model.packageValue
        req.nonceStr = model.noncestr
        req.timeStamp = model.timestamp
        req.sign = model.sign

        msgApi.sendReq(req)
    }

    private fun alipay(activity: FragmentActivity, orderInfo: String, callback: (success: Boolean) -> Unit) {
        @SuppressLint("HandlerLeak")
        val mHandler = object : Handler() {
            override fun handleMessage(msg: Message) {

                // obj is the map that payV2 returned on the worker thread.
                val map = msg.obj as HashMap<*, *>
                val status: String = map["resultStatus"] as String

                // The callback gets true only when resultStatus is exactly "9000"; any other
                // status gives false.
                callback(status == "9000")
            }
        }

        val runnable = Runnable {
            // payV2 blocks, so it runs on a new thread. Its result goes back through mHandler, so
            // the callback runs on the thread whose Looper the Handler took.
            val map = PayTask(activity).payV2(orderInfo, true)

            val message: Message = Message()
            message.obj = map

            mHandler.sendMessage(message)
        }
        val payThread = Thread(runnable)
        payThread.start()
    }

}
