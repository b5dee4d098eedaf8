/*
 * Methods a proxy's host exposes for finishing and for passing arguments, events and data.
 */
package com.mibenia.paysdk.app;

public interface ProxyCallback {

    boolean isFinishing();

    void finishActivity();

    void setArgument(String sArg);

    void onEvent(Object object);

    void setData(Object arg);
}
