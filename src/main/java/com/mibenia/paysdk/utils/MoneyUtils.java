package com.mibenia.paysdk.utils;

/**
 * 钱数格式转换辅助类
 */
public class MoneyUtils {

    /**
     * 元转分
     * @param amount
     * @return
     */
    public static String yuanToFen(double amount) {
        // Rounds to the nearest fen, e.g. 0.29 * 100 = 28.999999999999996, which rounds to 29
        // rather than truncating to 28.
        return String.valueOf(Math.round(amount * 100));
    }

}
