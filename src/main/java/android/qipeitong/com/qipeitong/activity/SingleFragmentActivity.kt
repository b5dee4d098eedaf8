/*
 * Hosts one web page full screen and passes results from other screens back to the app's
 * callbacks. onCreate registers the activity with ActivityRegister and can switch to immersive
 * mode. On first creation it adds a SingleFragment whose "webpage" argument comes from the intent,
 * or from App's base when the extra is missing; onDestroy unregisters the activity.
 * requestReadPhoneState and onRequestPermissionsResult share phoneStateCallback: the callback runs
 * at once when the permission is already granted, otherwise it waits for the grant result.
 * onActivityResult sends the video picker's result to VideoPicker and the payment SDK's answer to
 * Pay.upacpCallback as a success flag.
 */
package android.qipeitong.com.qipeitong.activity

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.qipeitong.com.qipeitong.application.App
import android.qipeitong.com.qipeitong.fragment.SingleFragment
import android.qipeitong.com.qipeitong.pay.Pay
import android.qipeitong.com.qipeitong.util.ActivityRegister
import android.qipeitong.com.qipeitong.util.VideoPicker
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.support.v7.app.AppCompatActivity
import android.view.WindowManager
import com.mibenia.paysdk.MibeNia
import com.mibenia.paysdk.bean.MibeNiaResult

/**
 * 单页面界面: hosts SingleFragment for the intent's "webpage" (the home page when absent).
 */
class SingleFragmentActivity : AppCompatActivity() {

    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult; answers
     * with other codes leave phoneStateCallback untouched.
     */
    private val phoneStateRequest = 1

    /**
     * Kept while READ_PHONE_STATE is being asked for; run only when it is granted.
     */
    private var phoneStateCallback: (() -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivityRegister.register(this)
        if (intent.getBooleanExtra("immerse", false)) {
            // 沉浸式: the page draws under a translucent status bar, with no action bar over it.
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            supportActionBar?.hide()
        }
        // The title changes only when the extra is present.
        intent.getStringExtra("title")?.let { title = it }
        // A non-null state means the fragment manager restores the earlier fragment, and adding
        // another here would put a second SingleFragment over android.R.id.content.
        if (savedInstanceState == null) {
            val fragment = SingleFragment()
            val args = Bundle()
            args.putString("webpage", intent.getStringExtra("webpage") ?: App.getInstance().base)
            fragment.arguments = args
            supportFragmentManager.beginTransaction().replace(android.R.id.content, fragment).commit()
        }
    }

    fun requestReadPhoneState(callback: () -> Unit) {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            callback()
        } else {
            // A second request before the first answer replaces this, so only the latest callback
            // can run.
            phoneStateCallback = callback
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.READ_PHONE_STATE), phoneStateRequest)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == phoneStateRequest) {
            // An empty grantResults array, as for an interrupted request, counts as denied.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                phoneStateCallback?.invoke()
            }
            // Cleared on denial too, so a refused request leaves nothing to run on a later answer.
            phoneStateCallback = null
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result for request code 189 goes to VideoPicker; data is dereferenced with
        // !!, so a result without an intent throws.
        if (requestCode == 189 && resultCode == RESULT_OK) {
            VideoPicker.onVideoPickerFinish(data!!)
        } else if (requestCode == MibeNia.REQUESTCODE && resultCode == MibeNia.RESULTCODE) {
            // The payment SDK's answer to Pay's upacp branch.
            val result: MibeNiaResult = data!!.getParcelableExtra(MibeNia.PAYRESULT_KEY)!!
            // Only a payCode of exactly "9000" counts as paid, and nothing is called while
            // Pay.upacpCallback is null.
            Pay.upacpCallback?.invoke(result.payCode == "9000")
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in onCreate.
        ActivityRegister.destroy(this)
    }
}
