/*
 * Every logging method has an empty body, so all calls produce no output, including those in
 * PaymentActivity; TAG and DEBUG are never read.
 */
package com.mibenia.paysdk.utils;

/**
 * 日志输出已关闭，以下方法不做任何处理
 */
public class Logger {
	
	private static final String TAG = "MibeNia";
	private static final boolean DEBUG = false;
	
	
	public static void logInfo(Class c, String log) {
	}
	
	public static void logInfo(String log) {
	}
	
	public static void logError(Class c, String log) {
	}
	
	
	public static void logError(String log) {
	}
	
}
