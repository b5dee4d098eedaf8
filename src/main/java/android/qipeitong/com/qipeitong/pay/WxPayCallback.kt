/*
 * Holds the one pending WeChat payment callback, set by Pay.wxpay.
 */
package android.qipeitong.com.qipeitong.pay

object WxPayCallback {

    var callback: ((Boolean) -> Unit)? = null
}
