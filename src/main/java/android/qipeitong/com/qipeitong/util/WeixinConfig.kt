/*
 * Holds the Weixin app id as one shared constant.
 */
package android.qipeitong.com.qipeitong.util

object WeixinConfig{
    val appid: String = "YOUR_WEIXIN_APP_ID"
}
