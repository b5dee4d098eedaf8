package com.mibenia.paysdk.app;

import android.app.Activity;

/**
 * SDK 页面的基类，由 intent 的 "activity_proxy" 决定页面内容
 */
public abstract class BaseActivity extends Activity {

    /**
     * Package-private, so only classes in this package can implement it.
     */
    abstract BaseProxy createProxy(String sProxy);

    /**
     * Null when the intent lacks the extra.
     */
    String getProxyName() {
        return getIntent().getStringExtra("activity_proxy");
    }
}
