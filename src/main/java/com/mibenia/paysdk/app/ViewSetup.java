/*
 * Contract for screens built in code, including setting a drawable as a view's background.
 */
package com.mibenia.paysdk.app;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * 代码构建的界面: 先设样式，再建子视图
 */
public interface ViewSetup {

    void setupStyle();

    void createViews();

    void applyBackground(View view, Drawable drawable);
}
