/*
 * Builds a full page in a vertical LinearLayout. On top is a 48dip title bar in the ColorConfig
 * background color, with a centered white title and a back button at its left. Below it a WebView
 * takes the rest of the height. Neither a click listener nor a page is set here; callers reach the
 * button and the web view through the getters.
 */
package com.mibenia.paysdk.ui2;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mibenia.paysdk.app.ViewSetup;
import com.mibenia.paysdk.config.ColorConfig;
import com.mibenia.paysdk.utils.DisplayUtils;

/**
 * 带标题栏和返回按钮的钱包网页页面
 */
public class WalletPageView extends LinearLayout implements ViewSetup {

    private WebView webView;
    private Button backButton;

    public WalletPageView(Context context) {
        super(context);
        setupStyle();
        createViews();
    }

    @Override
    public void setupStyle() {
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundColor(Color.WHITE);
    }

    @Override
    public void createViews() {
        RelativeLayout titleContainer = new RelativeLayout(getContext());
        titleContainer.setBackgroundColor(ColorConfig.backgroundColor);
        LinearLayout.LayoutParams titleLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                DisplayUtils.dipToPx(48f));
        titleContainer.setLayoutParams(titleLayoutParams);
        // The bar's fixed height leaves the remaining height to the WebView added later. The order
        // of the addView calls sets the stacking from top to bottom.
        addView(titleContainer);

        TextView titleTextView = new TextView(getContext());
        titleTextView.setText("京东钱包");
        titleTextView.setTextSize(18f);
        titleTextView.setTextColor(Color.WHITE);
        RelativeLayout.LayoutParams titleTextParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Centering in the whole bar keeps the title in the middle however wide the back button
        // is, because RelativeLayout lets the two overlap instead of pushing each other.
        titleTextParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        titleTextView.setLayoutParams(titleTextParams);
        titleContainer.addView(titleTextView);

        backButton = new Button(getContext());
        backButton.setBackgroundColor(Color.TRANSPARENT);
        backButton.setText("返回");
        backButton.setTextSize(16f);
        backButton.setTextColor(Color.WHITE);
        RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        buttonParams.addRule(RelativeLayout.CENTER_VERTICAL);
        // With no horizontal rule, RelativeLayout places the button at the bar's left edge,
        // shifted right by this 16dip margin. Its MATCH_PARENT height makes the full bar height
        // the tap area.
        buttonParams.setMargins(DisplayUtils.dipToPx(16f), 0, 0, 0);
        backButton.setLayoutParams(buttonParams);
        titleContainer.addView(backButton);

        webView = new WebView(getContext());
        LinearLayout.LayoutParams webLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        webView.setLayoutParams(webLayoutParams);
        addView(webView);
    }

    public WebView getWebView() {
        return webView;
    }

    public Button getBackButton() {
        return backButton;
    }

    @Override
    public void applyBackground(View view, Drawable drawable) {
    }
}
