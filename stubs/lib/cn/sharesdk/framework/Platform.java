// Stand-in for ShareSDK's Platform (ShareSDK is not served here). A sign-in stand-in: authorize() signs
// nobody in and reports a cancel, unless a test's own call put a user id ("userID") into getDb().
package cn.sharesdk.framework;

import java.util.HashMap;

public class Platform {

    private final String name;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;
    private boolean sso = true;

    Platform(String name) {
        this.name = name;
    }

    /**
     * Kept but never read by authorize(); in ShareSDK, true turns off client sign-in.
     */
    public void SSOSetting(boolean disable) {
        sso = !disable;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public PlatformDb getDb() {
        return db;
    }

    public void authorize() {
        if (listener == null) {
            return;
        }
        if (db.getUserId() == null) {
            listener.onCancel(this, 1);
        } else {
            listener.onComplete(this, 1, new HashMap<String, Object>(db.values));
        }
    }
}
