/*
 * Builds request URLs from relative paths and opens pages in SingleFragmentActivity. toReq
 * prefixes App's base, while toShareReq and toServerReq prefix serverReq; strings already starting
 * with "http" are left unchanged.
 */
package android.qipeitong.com.qipeitong.util

import android.app.Activity
import android.content.Intent
import android.qipeitong.com.qipeitong.activity.SingleFragmentActivity
import android.qipeitong.com.qipeitong.application.App
import android.qipeitong.com.qipeitong.fragment.SingleFragment

val serverReq = "http://app.example"

fun String.toReq(): String {
    return if (this.startsWith("http") || this.startsWith("file:///")) this else App.getInstance().base + this
}

fun String.toShareReq(): String {
    return if (!this.startsWith("http")) serverReq + this else this
}

fun String.toServerReq(): String {
    return if (!this.startsWith("http")) serverReq + this else this
}

fun Activity.startPage(webpage: String, immerse: Boolean, title: String = "") {
    val intent = Intent(this, SingleFragmentActivity::class.java)

    intent.putExtra("webpage", webpage)
    intent.putExtra("immerse", immerse)
    if (title.isNotEmpty()) {
        intent.putExtra("title", title)
    }

    // The request code lets the caller pick out this page's result in onActivityResult.
    startActivityForResult(intent, SingleFragment.jsResponseCode)
}
