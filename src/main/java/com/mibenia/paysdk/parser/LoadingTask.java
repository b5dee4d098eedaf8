/*
 * AsyncTask base that can show a PayDialog2 with a message while the task runs. The dialog is
 * created only when showDialog is true, shown in onPreExecute and dismissed in onPostExecute, so
 * subclasses that override either method call super. A cancelled task gets onCancelled instead,
 * which leaves the dialog showing.
 */
package com.mibenia.paysdk.parser;

import android.app.Activity;
import android.os.AsyncTask;

import com.mibenia.paysdk.ui.PayDialog2;

/**
 * 带加载框的异步任务: 执行期间显示 PayDialog2，onPostExecute 时关闭
 */
public abstract class LoadingTask<P, G, R> extends AsyncTask<P, G, R> {

    private PayDialog2 dialog;

    public LoadingTask(Activity activity, boolean showDialog, String message) {
        if (showDialog) {
            dialog = new PayDialog2(activity);
            dialog.setTipText(message);
        }
    }

    @Override
    protected void onPreExecute() {
        if (dialog != null) {
            dialog.show();
        }
    }

    @Override
    protected void onPostExecute(R result) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
