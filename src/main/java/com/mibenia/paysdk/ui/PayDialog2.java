/*
 * Untitled, centered loading dialog whose content is a LoadingView. setTipText changes the message
 * that view shows.
 */
package com.mibenia.paysdk.ui;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.mibenia.paysdk.ui2.LoadingView;

public class PayDialog2 extends Dialog {

    private LoadingView contentView;

    public PayDialog2(Activity context) {
        super(context);
        // Window features must be requested before setContentView, or Android throws an exception,
        // so this call comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        contentView = new LoadingView(context);
        setContentView(contentView);
        initialize();
        configureWindow();
    }

    public void setTipText(String message) {
        contentView.setMessage(message);
    }

    private void initialize() {

    }

    private void configureWindow() {
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        // A null background removes the default dialog frame, and WRAP_CONTENT sizes the window to
        // the LoadingView. Touching outside does not dismiss it, while back keys still go to the
        // default Dialog handling.
        window.setBackgroundDrawable(null);
        WindowManager.LayoutParams params = window.getAttributes();
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }
}
