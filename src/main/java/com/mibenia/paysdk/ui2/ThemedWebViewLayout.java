/*
 * Holds one WebView that fills the whole layout over a background color taken from ColorConfig.
 * getWebView hands the view to callers, who configure it and load content, since nothing is loaded
 * here. applyBackground is empty, so setupStyle applies the color directly.
 */
package com.mibenia.paysdk.ui2;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.mibenia.paysdk.app.ViewSetup;
import com.mibenia.paysdk.config.ColorConfig;

/**
 * 网页面板
 */
public class ThemedWebViewLayout extends RelativeLayout implements ViewSetup {

    private WebView webView;

    public ThemedWebViewLayout(Context context) {
        super(context);
        setupStyle();
        createViews();
    }

    @Override
    public void setupStyle() {
        setBackgroundColor(ColorConfig.backgroundColor);
    }

    @Override
    public void createViews() {
        webView = new WebView(getContext());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        webView.setLayoutParams(layoutParams);
        addView(webView);
    }

    public WebView getWebView() {
        return webView;
    }

    @Override
    public void applyBackground(View view, Drawable drawable) {
    }

}
