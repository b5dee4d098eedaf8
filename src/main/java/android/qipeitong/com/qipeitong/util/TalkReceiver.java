/*
 * Handles JPush broadcasts. When a notification is opened, it parses the JSON extras and, if they
 * hold a "webview" URL, launches SingleFragmentActivity showing that page. For any broadcast whose
 * extras contain the JPush extra field, it also parses the JSON and fires NewMsgCallback when a
 * "chat" key is present. Each path parses the extra string on its own, and a null parse result
 * ends that path silently.
 */
package android.qipeitong.com.qipeitong.util;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.qipeitong.com.qipeitong.activity.SingleFragmentActivity;

import com.alibaba.fastjson.JSONObject;

import cn.jpush.android.api.JPushInterface;
import yibai.com.business.qipeitong.util.QLog;

/**
 * 推送已业务
 */

public class TalkReceiver extends BroadcastReceiver {

    private NotificationManager nm;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (nm == null) {
            // Fetched lazily, once per receiver instance.
            nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        Bundle bundle = intent.getExtras();
        if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            QLog.INSTANCE.log("\u7528\u6237\u70b9\u51fb\u6253\u5f00\u4e86\u901a\u77e5");
            //打开自定义的Activity
            openNotification(context, bundle);
        }
        // This check is independent of the action check above, so an opened notification that
        // carries extras runs both paths.
        if (bundle.containsKey(JPushInterface.EXTRA_EXTRA)) {
            QLog.INSTANCE.log("\u63a5\u53d7\u5230\u63a8\u9001\u4e0b\u6765\u7684\u81ea\u5b9a\u4e49\u6d88\u606f");
            processCustomMessage(context, bundle);
        }
    }

    /**
     * 处理推送下来的自定义消息
     */
    private void processCustomMessage(Context context, Bundle bundle) {
        String extrasJson = bundle.getString(JPushInterface.EXTRA_EXTRA);//获取json格式的extra字段内容
        JSONObject json = JSONObject.parseObject(extrasJson);//解析拿到json对象
        if (json == null) return;
        // 处理推送通知消息
        //如果 json中包含聊天信息，则通知新的消息回调
        if (json.containsKey("chat")) {
            NewMsgCallback.INSTANCE.notifyCallback();
        }
    }

    /**
     * 打开指定通知
     */
    private void openNotification(Context context, Bundle bundle) {
        String extrasJson = bundle.getString(JPushInterface.EXTRA_EXTRA);//获取json格式的extra字段内容
        JSONObject json = JSONObject.parseObject(extrasJson);//解析拿到json对象
        if (json == null) return;
        String webview = json.getString("webview"); //获取要打开的网页地址
        // A notification without a "webview" key opens nothing.
        if (webview != null) {
            //通知没有消息类型 默认打开 网页 webview内容为打开的url地址
            Intent intent = new Intent(context, SingleFragmentActivity.class);
            intent.putExtra("webpage", webview);
            intent.putExtra("immerse", false);
            // 从广播接收器启动界面需要新任务栈
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
