/*
 * Shares one AsyncHttpClient instance across callers as defaultClient.
 */
package android.qipeitong.com.qipeitong.util

import com.loopj.android.http.AsyncHttpClient

object HttpClient {

    val defaultClient = AsyncHttpClient()
}
