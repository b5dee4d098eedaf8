/*
 * Writes debug messages to Logcat under the fixed tag "qipeitong".
 */
package yibai.com.business.qipeitong.util

import android.util.Log

object QLog {

    fun log(msg: String) {
        Log.d("qipeitong", msg)
    }
}
