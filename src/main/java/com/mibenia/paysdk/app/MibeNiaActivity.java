/*
 * Host activity that picks a proxy by name at creation and hands its work to it. onCreate builds
 * and attaches the proxy. After that, resume, activity results and key presses all go to that same
 * instance.
 */
package com.mibenia.paysdk.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.mibenia.paysdk.proxy.bdwap.BdWapProxy;
import com.mibenia.paysdk.proxy.transparent.TransparentProxy;

public class MibeNiaActivity extends BaseActivity {

    private BaseProxy proxy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String sProxy = getProxyName();
        proxy = createProxy(sProxy);
        // Attach must come before initProxy because proxies reach the activity through the field
        // that attach sets. For example, they use it to show their view or to read the launch
        // intent.
        proxy.attach(this);
        proxy.initProxy(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        proxy.resume();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        proxy.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Super is not called, so the proxy alone decides what a key does. A false return leaves
        // the key unconsumed.
        return proxy.handleKeyDown(keyCode, event);
    }

    @Override
    BaseProxy createProxy(String sProxy) {
        BaseProxy proxy;
        // A null name makes the string switch throw NullPointerException. Any name other than the
        // five cases throws IllegalStateException, so onCreate fails instead of running with no
        // proxy.
        switch (sProxy) {
            case "bdwap_proxy":
                proxy = new BdWapProxy();
                break;
            case "fq_proxy":
                proxy = new com.mibenia.paysdk.proxy.fq.WebPayActivity();
                break;
            case "fq_repay_proxy":
                proxy = new com.mibenia.paysdk.proxy.fq.PayResultActivity();
                break;
            case "jd_proxy":
                proxy = new com.mibenia.paysdk.jdpay.JdPayActivity();
                break;
            case "transparent":
                proxy = new TransparentProxy();
                break;
            default:
                throw new IllegalStateException("---------- PayKit: proxy is illegal ----------");
        }
        return proxy;
    }
}
