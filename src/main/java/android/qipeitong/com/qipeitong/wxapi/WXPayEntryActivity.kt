package android.qipeitong.com.qipeitong.wxapi

import android.qipeitong.com.qipeitong.pay.WxPayCallback
import com.mibenia.paysdk.wxapi.PaymentActivity
import com.tencent.mm.opensdk.modelbase.BaseResp

/**
 * WeChat answers a payment only to <package>.wxapi.WXPayEntryActivity: the SDK's PaymentActivity
 * under that name, which also hands the answer to the app's own WeChat payment (Pay.wxpay).
 */
class WXPayEntryActivity : PaymentActivity() {

    override fun onResp(resp: BaseResp) {
        // The SDK handles the answer first. The app's callback then gets true only for ERR_OK, and
        // nothing runs if it is unset.
        super.onResp(resp)
        WxPayCallback.callback?.invoke(resp.errCode == BaseResp.ErrCode.ERR_OK)
    }
}
