// Stand-in for ShareSDK's entry point (ShareSDK is not served here). A sign-in stand-in: it talks to no
// platform; see Platform.authorize().
package cn.sharesdk.framework;

import java.util.HashMap;

public class ShareSDK {

    private static final HashMap<String, Platform> platforms = new HashMap<>();

    public static synchronized Platform getPlatform(String name) {
        Platform platform = platforms.get(name);
        if (platform == null) {
            platform = new Platform(name);
            platforms.put(name, platform);
        }
        return platform;
    }
}
