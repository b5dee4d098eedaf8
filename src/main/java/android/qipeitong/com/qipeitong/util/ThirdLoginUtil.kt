package android.qipeitong.com.qipeitong.util

import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.sina.weibo.SinaWeibo
import cn.sharesdk.tencent.qq.QQ
import cn.sharesdk.wechat.friends.Wechat
import java.util.HashMap

object ThirdLoginUtil{
    val WEIXIN = 0
    val QICQ = 1
    val SINA = 2

    fun login(type: Int, callback:(String, String, String)->Unit){
        // Any type other than WEIXIN, QICQ or SINA falls back to Sina Weibo.
        val name = when(type){
            WEIXIN -> Wechat.NAME
            QICQ -> QQ.NAME
            SINA -> SinaWeibo.NAME
            else -> SinaWeibo.NAME
        }
        val platform = ShareSDK.getPlatform(name)
        platform.SSOSetting(false)
        platform.setPlatformActionListener(object : PlatformActionListener{
            override fun onError(plt: Platform?, action: Int, t: Throwable?) {
                println("授权失败")
            }

            override fun onCancel(plt: Platform?, action: Int) {
                println("取消授权")
            }

            override fun onComplete(plt: Platform?, action: Int, res: HashMap<String, Any>?) {
                println("授权成功")
                // 1: authorization action
                if(action == 1) {
                    // WeChat identifies the user by unionid; QQ and Weibo use the platform userId.
                    val id = (if(type == WEIXIN){ platform.db.get("unionid")}else{platform.db.userId}) ?: return
                    val name = platform.db.userName
                    val icon = platform.db.userIcon
                    // The callback runs only after a completed authorization that gives an id; a user
                    // may have no name or icon. Errors and cancels only print, so the caller is never
                    // told about them.
                    callback(id, name ?: "", icon ?: "")
                    println("$id $name $icon")
                }
            }

        })
        platform.authorize()
    }

}
