/*
 * Shows a two-button alert dialog. newInstance packs the title, content and button labels into the
 * arguments Bundle; onCreate reads them back into fields, and onCreateDialog builds an AlertDialog
 * from those fields. The confirm and cancel actions are set with chainable setters and held only
 * in fields, not in the Bundle. A fragment rebuilt from its arguments therefore has no actions,
 * and its buttons only close the dialog.
 */
package android.qipeitong.com.qipeitong.util

import android.app.AlertDialog
import android.app.Dialog
import android.app.DialogFragment
import android.os.Bundle

class CommonAlertDialog : DialogFragment() {

    companion object {
        /**
         * The confirm and cancel labels default to fixed Chinese text when they are not given.
         */
        fun newInstance(
                title: String,
                content: String,
                confirm: String = "确认",
                cancel: String = "取消"
        ): CommonAlertDialog {

            val bundle = Bundle()
            bundle.putString("title", title)
            bundle.putString("content", content)
            bundle.putString("confirm", confirm)
            bundle.putString("cancel", cancel)

            val dialog = CommonAlertDialog()
            dialog.arguments = bundle

            return dialog
        }
    }

    private var title: String? = null
    private var content: String? = null
    private var confirm: String? = null
    private var cancel: String? = null

    private var confirmRunnable: Runnable? = null
    private var cancelRunnable: Runnable? = null

    /**
     * Returns this so the setters can be chained straight after newInstance.
     */
    fun setConfirmRunnable(r: Runnable): CommonAlertDialog {
        confirmRunnable = r
        return this
    }

    fun setCancelRunnable(cancelRunnable: Runnable): CommonAlertDialog {
        this.cancelRunnable = cancelRunnable
        return this
    }

    /**
     * Requires an arguments Bundle, as newInstance provides. Without one, these reads fail.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = arguments.getString("title")
        content = arguments.getString("content")
        confirm = arguments.getString("confirm")
        cancel = arguments.getString("cancel")
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        // A null runnable makes its button just dismiss the dialog, because of the safe call.
        val builder = AlertDialog.Builder(activity)
        builder.setTitle(title)
                .setMessage(content)
                .setPositiveButton(confirm) { _, _ -> confirmRunnable?.run() }
                .setNegativeButton(cancel) { _, _ -> cancelRunnable?.run() }

        return builder.create()
    }
}
