/*
 * Reads the signed-in user's id from the app's default shared preferences and notifies one
 * optional listener when user info changes.
 */
package android.qipeitong.com.qipeitong.util

import android.content.SharedPreferences
import android.qipeitong.com.qipeitong.application.App
import org.jetbrains.anko.defaultSharedPreferences

object UserUtil {

    private var UID = "UID"
    var infoChangeCallback:(()->Unit)? = null


    fun fetchUser(){
        infoChangeCallback?.let { it() }
    }

    val uid:String
        get() {
            return preference.getString(UID, "")
        }

    /**
     * Lazy, so App.instance must be set before uid is first read.
     */
    private val preference:SharedPreferences by lazy { App.instance.defaultSharedPreferences }



}
