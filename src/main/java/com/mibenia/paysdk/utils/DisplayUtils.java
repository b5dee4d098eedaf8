/*
 * Caches screen size and density once, through init, so that dipToPx and pxToDip can convert
 * without a Context.
 */
package com.mibenia.paysdk.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * <pre>
 *
 * 屏幕参数
 * 像素转DIP
 *
 * </pre>
 */
public class DisplayUtils {
	/**
	 * 屏幕宽度
	 */
	public static int screenWidth;
	/**
	 * 屏幕高度
	 */
	public static int screenHeight;
	/**
	 * 屏幕像素密度
	 */
	public static float density;
	/**
	 *	标记是否已经调用过init
	 */
	private static boolean initialized;

	/**
	 * 初始化屏幕参数，只执行一次
	 */
	public static void init(Context context) {
		// Later calls are ignored, so the cached values stay as they were at the first init, even
		// after rotation.
		if (initialized || context == null) {
			return;
		}
		initialized = true;
		DisplayMetrics dm = context.getApplicationContext().getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		density = dm.density;
	}

	/**
	 * dip转px
	 *
	 * @param dpValue
	 * @return
	 */
	public static int dipToPx(float dpValue) {
		// Adding 0.5 before truncation rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5
		// + 0.5 = 5 px. Before init, density is 0 and the result is 0.
		return (int) (dpValue * density + 0.5f);
	}

	/**
	 * px转dip
	 *
	 * @param pxValue
	 * @return
	 */
	public static int pxToDip(float pxValue) {
		return (int) (pxValue / density + 0.5f);
	}
}
