// Stand-in for ShareSDK's PlatformDb (ShareSDK is not served here): the signed-in user's fields by key.
package cn.sharesdk.framework;

import java.util.HashMap;

public class PlatformDb {

    final HashMap<String, String> values = new HashMap<>();

    public void put(String key, String value) {
        values.put(key, value);
    }

    public String get(String key) {
        return values.get(key);
    }

    public String getUserId() {
        return values.get("userID");
    }

    public String getUserName() {
        return values.get("nickname");
    }

    public String getUserIcon() {
        return values.get("icon");
    }
}
