package android.qipeitong.com.qipeitong.util

object NewMsgCallback {

    /**
     * Called when a push message carries a chat entry; null until someone listens.
     */
    var callback: (() -> Unit)? = null

    /**
     * Does nothing while callback is null. There is one slot, so a new listener replaces the old
     * one.
     */
    fun notifyCallback() {
        callback?.let { it() }
    }
}
