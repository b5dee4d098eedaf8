/*
 * Holds one WebView filling the whole layout over a white background. getWebView hands the view to
 * callers to configure and load, since nothing is loaded here. It matches ThemedWebViewLayout,
 * except that the background is fixed white instead of coming from ColorConfig.
 */
package com.mibenia.paysdk.ui2;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.mibenia.paysdk.app.ViewSetup;

/**
 * 网页面板
 */
public class WebViewLayout extends RelativeLayout implements ViewSetup {

    private WebView webView;

    public WebViewLayout(Context context) {
        super(context);
        setupStyle();
        createViews();
    }

    @Override
    public void setupStyle() {
        // Set directly because applyBackground is empty in this class.
        setBackgroundColor(Color.WHITE);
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
