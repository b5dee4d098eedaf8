/*
 * An empty vertical LinearLayout. The constructor runs setupStyle, which only sets the
 * orientation, and then createViews, which adds nothing. applyBackground ignores its arguments, so
 * any content or background has to come from the caller.
 */
package com.mibenia.paysdk.ui2;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;

import com.mibenia.paysdk.app.ViewSetup;

/**
 * 空白面板
 */
public class BlankLayout extends LinearLayout implements ViewSetup {

    public BlankLayout(Context context) {
        super(context);
        setupStyle();
        createViews();
    }

    @Override
    public void setupStyle() {
        setOrientation(LinearLayout.VERTICAL);
    }

    @Override
    public void applyBackground(View view, Drawable drawable) {
    }

    @Override
    public void createViews() {

    }
}
