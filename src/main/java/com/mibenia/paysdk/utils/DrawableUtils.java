/*
 * Builds drawables for the SDK's UI without packaged resources. Images are read from the assets
 * folder and scaled by density. Button and rounded-rectangle backgrounds are drawn in code from
 * ColorConfig colors. Both asset loaders close their stream in finally and return null when
 * opening or decoding fails.
 */
package com.mibenia.paysdk.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.util.TypedValue;

import com.mibenia.paysdk.config.ColorConfig;

import java.io.InputStream;

public class DrawableUtils {

	/**
	 * 默认类型图片
	 */
	public static final int TYPE_DEFAULT = 10000;
	/**
	 * 按钮默认样式
	 */
	public static final int TYPE_BUTTON = 10001;
	/**
	 * 圆角矩形
	 */
	public static final int TYPE_ROUND_RECT = 20001;

	/**
	 * 加载asset里的drawable
	 *
	 * @param context
	 * @param name
	 * @return
	 */
	public static Drawable loadAssetDrawable(Context context, String name) {
		AssetManager assetManager = context.getResources().getAssets();
		InputStream ims = null;
		Drawable d = null;
		try {
			ims = assetManager.open(name);
			BitmapFactory.Options opts = new BitmapFactory.Options();
			TypedValue value = new TypedValue();
			// Marks the asset as 240 dpi so that decoding scales it to the device density; for
			// example, a 100 px image becomes 200 px on a 480 dpi screen.
			value.density = 240;
			// On this branch the image is decoded without the density value, so no scaling is
			// applied.
			if (Build.VERSION.SDK_INT < 11 && "HTC".equals(Build.MANUFACTURER)) {
				d = new BitmapDrawable(context.getResources(), BitmapFactory.decodeStream(ims, null, opts));
			} else {
				d = Drawable.createFromResourceStream(context.getResources(), value, ims, null, opts);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (ims != null) {
				try {
					ims.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return d;
	}

	/**
	 * 加载asset里的图片
	 *
	 * @param context
	 * @param name
	 * @return
	 */
	public static Bitmap loadAssetBitmap(Context context, String name) {
		AssetManager assetManager = context.getResources().getAssets();
		Bitmap bitmap = null;
		InputStream ims = null;
		try {
			ims = assetManager.open(name);
			BitmapFactory.Options opts = new BitmapFactory.Options();
			TypedValue value = new TypedValue();
			value.density = 240;
			// Uses the same 240 dpi scaling as loadAssetDrawable but returns the raw bitmap
			// instead of a drawable.
			bitmap = BitmapFactory.decodeResourceStream(context.getResources(), value, ims, null, opts);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (ims != null) {
				try {
					ims.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return bitmap;
	}

	/**
	 * 根据type创建对应的drawable
	 *
	 * @param type
	 * @return
	 */
	public static Drawable createDrawable(int type) {
		// TYPE_DEFAULT has no case here, so it returns null just like any unknown type.
		switch (type) {
		case TYPE_BUTTON:
			StateListDrawable stateListDrawable = new StateListDrawable();
			GradientDrawable focused = new GradientDrawable();
			focused.setShape(GradientDrawable.RECTANGLE);
			focused.setColor(ColorConfig.BUTTON_NORMAL_COLOR);
			// setCornerRadius takes pixels, not dp.
			focused.setCornerRadius(2);
			GradientDrawable pressed = new GradientDrawable();
			pressed.setShape(GradientDrawable.RECTANGLE);
			pressed.setColor(ColorConfig.BUTTON_PRESSED_COLOR);
			pressed.setCornerRadius(2);
			GradientDrawable disable = new GradientDrawable();
			disable.setShape(GradientDrawable.RECTANGLE);
			disable.setColor(ColorConfig.BUTTON_NORMAL_COLOR);
			disable.setCornerRadius(2);
			// StateListDrawable uses the first entry that matches, so a button that is both
			// focused and pressed shows the focused color; the disabled entry reuses the normal
			// color.
			stateListDrawable.addState(new int[] { android.R.attr.state_focused }, focused);
			stateListDrawable.addState(new int[] { android.R.attr.state_pressed }, pressed);
			stateListDrawable.addState(new int[] { -android.R.attr.state_enabled }, disable);
			// The {0} set matches any state, which makes this entry the fallback when none of the
			// entries above apply.
			stateListDrawable.addState(new int[] { 0 }, focused);
			return stateListDrawable;
		case TYPE_ROUND_RECT:
			GradientDrawable roundRect = new GradientDrawable();
			roundRect.setShape(GradientDrawable.RECTANGLE);
			roundRect.setColor(0xffffffff);
			roundRect.setCornerRadius(16);
			return roundRect;
		default:
			return null;
		}
	}

}
