/*
 * Static argument checks that either return their input unchanged or throw. They cover null
 * references, an inclusive money range and string length bounds.
 */
package com.mibenia.paysdk.common;

public final class Preconditions {

    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }

    public static <T> T checkNotNull(T reference, String errorMessage) {
        if (reference == null) {
            throw new NullPointerException(errorMessage);
        }
        return reference;
    }

    /**
     * Accepts 0.01 through 99999999.99 inclusive. For example, 0.0 or 100000000.0 throws
     * IllegalArgumentException. isUsableAmount reports the same range as a boolean.
     */
    public static double checkAmount(double amount, String errorMessage) {
        double min = 0.01;
        double max = 99999999.99;
        if (amount < min || amount > max) {
            throw new IllegalArgumentException(errorMessage);
        }
        return amount;
    }

    /**
     * When c is a String, the literal text null also counts as empty, because String.equals
     * compares content.
     */
    public static boolean isCharEmpty(CharSequence c) {
        return c == null || c.length() == 0 || c.equals("null");
    }

    public static String checkParamLength(String param, int maxLength) {
        if (isCharEmpty(param) || param.length() > maxLength) {
            throw new IllegalArgumentException("please check on " + param);
        }
        return param;
    }

    /**
     * Empty strings and the literal null fail before length is checked. With maxLength 4 and
     * minLength 2, "ab" passes while "a" and "abcde" throw.
     */
    public static String checkParamLength(String param, int maxLength, int minLength) {
        if (isCharEmpty(param) || param.length() > maxLength || param.length() < minLength) {
            throw new IllegalArgumentException("please check on " + param);
        }
        return param;
    }

    public static boolean isUsableAmount(double amount) {
        double min = 0.01;
        double max = 99999999.99;
        return amount >= min && amount <= max;
    }
}
