/*
 * Base for proxies that run the logic of a host BaseActivity. The host passes itself in through
 * attach and then forwards lifecycle, activity-result, new-intent and key events to the abstract
 * hooks. The proxy shows views and finishes through the stored activity. The ProxyCallback setter
 * and event methods do nothing here, so a subclass overrides only the ones it needs.
 */
package com.mibenia.paysdk.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

public abstract class BaseProxy implements ProxyCallback {

    /**
     * Null until attach runs, so attach must come before initProxy and before any showView,
     * isFinishing or finishActivity call.
     */
    protected BaseActivity activity;

    protected void showView(View view) {
        activity.setContentView(view);
    }

    public void attach(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean isFinishing() {
        return activity.isFinishing();
    }

    public abstract void resume();

    public abstract void handleActivityResult(int requestCode, int resultCode, Intent data);

    public abstract void handleNewIntent(Intent intent);

    public abstract void initProxy(Bundle savedInstanceState);

    public abstract boolean handleKeyDown(int keyCode, KeyEvent event);

    @Override
    public void finishActivity() {
        activity.finish();
    }

    @Override
    public void setArgument(String sArg) {

    }

    @Override
    public void onEvent(Object object) {

    }

    @Override
    public void setData(Object arg) {

    }
}
