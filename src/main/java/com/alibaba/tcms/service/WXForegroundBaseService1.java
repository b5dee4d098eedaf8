/*
 * Declares a class holding one private static flag that starts as false.
 */
package com.alibaba.tcms.service;

public class WXForegroundBaseService1 {
	
    private static boolean ENABLE_FOREGROUND = false;
}
