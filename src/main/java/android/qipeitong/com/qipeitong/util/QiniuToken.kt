package android.qipeitong.com.qipeitong.util

import com.qiniu.android.common.FixedZone
import com.qiniu.android.storage.Configuration
import com.qiniu.android.storage.UpCompletionHandler
import com.qiniu.android.storage.UploadManager
import com.qiniu.android.utils.UrlSafeBase64
import org.json.JSONObject
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/**
 * Uploads files to Qiniu cloud storage.
 */
object QiniuToken {

    val accessKey: String = "YOUR_QINIU_ACCESS_KEY"
    val secretKey: String = "YOUR_QINIU_SECRET_KEY"
    val bucket: String = "YOUR_QINIU_BUCKET"

    /**
     * Download domain of the bucket, ending with "/".
     */
    var domain: String = "http://YOUR_QINIU_DOMAIN/"

    /**
     * Upload host ("host:port"); null uses the SDK's own zone.
     */
    var uploadHost: String? = null

    /**
     * Uploads on the SDK's own thread; the handler is called on the main thread.
     */
    fun uploadFile(file: String, handler: UpCompletionHandler) {
        val builder = Configuration.Builder()
        // With a host set, uploads go to that one host over plain HTTP instead of the SDK's zone.
        uploadHost?.let { builder.zone(FixedZone(arrayOf(it))).useHttps(false) }
        // No key: the server names the file by its hash.
        UploadManager(builder.build()).put(file, null, token(), handler, null)
    }

    /**
     * domain ends with "/", so key should not start with one: "a.jpg" gives domain + "a.jpg".
     */
    fun urlByKey(key: String): String {
        return domain + key
    }

    /**
     * Qiniu's upload token: accessKey:sign:policy, the policy url-safe base64 JSON, the sign
     * HMAC-SHA1 of the encoded policy with the secret key; valid for an hour.
     */
    private fun token(): String {
        // Deadline is in seconds and made per call. If the clock reads 5,000,000 ms, the deadline
        // is 5,000 + 3600 = 8,600.
        val policy = JSONObject().put("scope", bucket).put("deadline", System.currentTimeMillis() / 1000 + 3600)
        val encoded = UrlSafeBase64.encodeToString(policy.toString())
        val mac = Mac.getInstance("HmacSHA1")
        mac.init(SecretKeySpec(secretKey.toByteArray(), "HmacSHA1"))
        // The signature covers the encoded policy bytes, not the raw JSON.
        return accessKey + ":" + UrlSafeBase64.encodeToString(mac.doFinal(encoded.toByteArray())) + ":" + encoded
    }
}
