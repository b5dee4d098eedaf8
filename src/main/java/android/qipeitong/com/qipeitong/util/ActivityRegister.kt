/*
 * Keeps one current FragmentActivity. destroy clears it only if that activity is still the
 * registered one, so a newer registration survives.
 */
package android.qipeitong.com.qipeitong.util

import android.support.v4.app.FragmentActivity

object ActivityRegister {

    private var ctx: FragmentActivity? = null

    fun register(ctx: FragmentActivity) {
        this.ctx = ctx
    }

    fun destroy(ctx: FragmentActivity) {
        if (this.ctx == ctx) {
            this.ctx = null
        }
    }

    fun get(): FragmentActivity? {
        return ctx
    }
}
