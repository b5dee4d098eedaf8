/*
 * Hands a cashRequest string to MibeNiaActivity under the "bdwap_proxy" proxy name and starts the
 * activity for a result. Unlike UrlChannel, the value goes into the "html" extra, the same key
 * JdChannel uses for its generated page. buildResult returns null.
 */
package com.mibenia.paysdk.channel;

import android.content.Intent;

import com.mibenia.paysdk.MibeNia;
import com.mibenia.paysdk.app.MibeNiaActivity;
import com.mibenia.paysdk.model.PayParams;
import com.mibenia.paysdk.bean.MibeNiaResult;
import com.mibenia.paysdk.common.Preconditions;

/**
 * 描述: 百度Wap支付
 */
public class WapChannel extends ChannelBase implements Channel {

    @Override public boolean startPay(PayParams extra) {

        if (extra == null || Preconditions.isCharEmpty(extra.cashRequest)) {
            return false;
        }

        launchWapProxy(extra.cashRequest);
        return true;
    }

    @SuppressWarnings("ConstantConditions")
    private void launchWapProxy(final String url) {
        Intent it = new Intent(host.getActivity(), MibeNiaActivity.class);
        it.putExtra("activity_proxy", "bdwap_proxy");
        it.putExtra("html", url);
        host.getActivity().startActivityForResult(it, MibeNia.REQUESTCODE);
    }

    @Override
    public MibeNiaResult buildResult(String status, String memo) {
        return null;
    }
}
