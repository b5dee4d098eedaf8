/*
 * Opens a payment address in MibeNiaActivity. startPay requires a non-empty cashRequest and logs
 * it. launchUrlProxy then starts the activity for a result under the "fq_proxy" proxy name, with
 * the value in the "url" extra. buildResult returns null, so this channel produces no result
 * object.
 */
package com.mibenia.paysdk.channel;

import android.content.Intent;

import com.mibenia.paysdk.MibeNia;
import com.mibenia.paysdk.app.MibeNiaActivity;
import com.mibenia.paysdk.model.PayParams;
import com.mibenia.paysdk.bean.MibeNiaResult;
import com.mibenia.paysdk.common.Preconditions;
import com.mibenia.paysdk.utils.Logger;

/**
 * Url支付
 */
public class UrlChannel extends ChannelBase implements Channel {

    @Override public boolean startPay(PayParams extra) {

        if (extra == null || Preconditions.isCharEmpty(extra.cashRequest)) {
            return false;
        }
        // This is logged at error level even on the normal launch path.
        Logger.logError(getClass(), "extra.cashRequest = " + extra.cashRequest);

        launchUrlProxy(extra.cashRequest);

        return true;
    }

    @SuppressWarnings("ConstantConditions")
    private void launchUrlProxy(final String url) {
        Intent it = new Intent(host.getActivity(), MibeNiaActivity.class);
        it.putExtra("activity_proxy", "fq_proxy");
        it.putExtra("url", url);
        host.getActivity().startActivityForResult(it, MibeNia.REQUESTCODE);
    }

    @Override public MibeNiaResult buildResult(String status, String memo) {
        return null;
    }
}
