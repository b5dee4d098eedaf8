package com.mibenia.paysdk.url;

import com.mibenia.paysdk.common.Preconditions;

/**
 * 跳转url解析工具
 */
public class UrlTokenParser {

    /**
     * 在跳转url中，提取token参数，失败返回null
     */
    public static String extractToken(String url) {
        // Stays null unless the url is non-empty and contains "?".
        String token = null;
        if (!Preconditions.isCharEmpty(url) && url.contains("?")) {
            // Segments that mention "token" are searched in order until one holds a "token=" item, so
            // a path such as "/token/pay" does not hide the query.
            String[] splitUrls = url.split("[?]");
            for (String item : splitUrls) {
                if (item.contains("token")) {
                    String[] tokenSplits = item.split("&");
                    for (String tokenItem : tokenSplits) {
                        if (tokenItem.startsWith("token=")) {
                            // Example: "pay?id=1&token=abc" splits into "pay" and
                            // "id=1&token=abc", and the item "token=abc" becomes "abc".
                            token = tokenItem.substring("token=".length());
                            break;
                        }
                    }
                    // Stops once a value was taken; otherwise the next segment is searched.
                    if (token != null) break;
                }
            }
        }
        return token;
    }
}
