/*
 * Receives WeChat SDK callbacks. The activity shows only a placeholder view and hands each
 * incoming intent to IWXAPI. For payment responses it converts the WeChat error code into the
 * SDK's own result code, sends it through ResultDispatcher, and then closes itself.
 */
package com.mibenia.paysdk.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.mibenia.paysdk.bean.MibeNiaResult;
import com.mibenia.paysdk.config.WeChatConfig;
import com.mibenia.paysdk.channel.ResultDispatcher;
import com.mibenia.paysdk.ui2.PlaceholderLayout;
import com.mibenia.paysdk.utils.Logger;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信相关回调
 */
public class PaymentActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.logError(getClass(), "onCreate");
        setContentView(new PlaceholderLayout(getApplicationContext()));
        // api must exist before handleIntent, and onNewIntent relies on this same instance.
        api = WXAPIFactory.createWXAPI(this, WeChatConfig.appId);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest delivery when the activity is reused.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        Logger.logError(getClass(), "Req = " + baseReq.toString());
    }

    @Override
    public void onResp(BaseResp resp) {
        Logger.logError(getClass(), "resp = " + resp.errCode);
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            String code = null;
            // Error codes other than user cancel, common error and OK leave code null, and the
            // null code is still dispatched along with the transaction.
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    code = "6001";
                    break;
                case BaseResp.ErrCode.ERR_COMM:
                    code = "4000";
                    break;
                case BaseResp.ErrCode.ERR_OK:
                    code = "9000";
                    break;
                default:
                    break;
            }
            ResultDispatcher.getInstance().sendResult(new MibeNiaResult(code, resp.transaction));
        }
        // Runs for every response, not only payments, so the activity never stays open;
        // overridePendingTransition(0, 0) removes the closing animation.
        finish();
        overridePendingTransition(0, 0);
    }
}
