/*
 * A give-up-payment confirmation dialog that reports the user's choice through PayCallback. It
 * shows a ConfirmDialogView with no title bar and ignores outside touches. The confirm button
 * calls onCancel and any other click calls onDialogDismiss; the dialog never dismisses itself, so
 * the callback must.
 */
package com.mibenia.paysdk.ui;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;

import com.mibenia.paysdk.ui2.ConfirmDialogView;

/**
 * 放弃支付确认弹框
 */
public class PayDialog extends Dialog implements View.OnClickListener {

    private final PayCallback callback;
    private final ConfirmDialogView contentView;

    public PayDialog(Activity context, PayCallback callback) {
        super(context);
        this.callback = callback;
        // requestWindowFeature has to run before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        contentView = new ConfirmDialogView(context);
        setContentView(contentView);
        contentView.getConfirmButton().setOnClickListener(this);
        contentView.getContinueButton().setOnClickListener(this);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void onClick(View v) {
        if (v == contentView.getConfirmButton()) {
            callback.onCancel();
        } else {
            callback.onDialogDismiss();
        }
    }
}
