/*
 * A white vertical LinearLayout with no children. createViews adds nothing and applyBackground
 * ignores its arguments, so the color set in setupStyle is the only styling.
 */
package com.mibenia.paysdk.ui2;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;

import com.mibenia.paysdk.app.ViewSetup;

/**
 * 占位面板
 */
public class PlaceholderLayout extends LinearLayout implements ViewSetup {

    public PlaceholderLayout(Context context) {
        super(context);
        setupStyle();
        createViews();
    }

    @Override
    public void setupStyle() {
        setOrientation(LinearLayout.VERTICAL);
        // The color is set directly rather than through applyBackground, which does nothing here.
        setBackgroundColor(Color.WHITE);
    }

    @Override
    public void applyBackground(View view, Drawable drawable) {
    }

    @Override
    public void createViews() {

    }
}
