/*
 * Colours are ARGB ints with full alpha (0xff high byte). The four static fields can be reassigned
 * at runtime; the two button constants cannot.
 */
package com.mibenia.paysdk.config;

/**
 * 界面颜色配置
 */
public class ColorConfig {

    /**
     * 正文文字
     */
    public static int textColor = 0xff333333;
    /**
     * 分割线
     */
    public static int dividerColor = 0xffdddddd;
    /**
     * 弹框按钮文字
     */
    public static int buttonTextColor = 0xff2e7bd6;
    /**
     * 标题栏/网页背景(其上为白色文字)
     */
    public static int backgroundColor = 0xff2e7bd6;

    public static final int BUTTON_NORMAL_COLOR = 0xff2e7bd6;
    public static final int BUTTON_PRESSED_COLOR = 0xff1d5aa3;
}
