// Stand-in for JPush's JPushInterface (the Android push SDK is not served here): only the two constants
// TalkReceiver reads, with JPush's own values. Nothing here receives pushes.
package cn.jpush.android.api;

public class JPushInterface {
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
}
