/*
 * Lays out a centered horizontal row, padded on every side, with a spinning ProgressBar followed
 * by a single-line white message. setMessage replaces the text after construction.
 */
package com.mibenia.paysdk.ui2;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mibenia.paysdk.app.ViewSetup;
import com.mibenia.paysdk.utils.DisplayUtils;

/**
 * 加载面板
 */
public class LoadingView extends LinearLayout implements ViewSetup {

    private TextView messageView;
    /**
     * Field initializers run after super(context) returns and before the rest of the constructor
     * body. That means spacing is already set when setupStyle and createViews read it.
     */
    private int spacing = DisplayUtils.dipToPx(8f);

    public LoadingView(Context context) {
        super(context);
        setupStyle();
        createViews();
    }

    /**
     * messageView is created in createViews, which the constructor always runs first, so it is set
     * here. Text too long for one line is cut with an ellipsis at its end.
     */
    public void setMessage(String message) {
        messageView.setText(message);
    }

    @Override
    public void setupStyle() {
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER);
        // Padding is three times the 8dip spacing, about 24dip. The progress bar below is a square
        // six times the spacing, about 48dip.
        int padding = spacing * 3;
        setPadding(padding, padding, padding, padding);
    }

    @Override
    public void createViews() {
        int progressWidth = spacing * 6;

        ProgressBar progressBar = new ProgressBar(getContext());
        LinearLayout.LayoutParams progressLayoutParams = new LinearLayout.LayoutParams(
                progressWidth, progressWidth);
        progressBar.setLayoutParams(progressLayoutParams);
        addView(progressBar);

        messageView = new TextView(getContext());
        messageView.setTextSize(17f);
        messageView.setTextColor(Color.WHITE);
        messageView.setSingleLine(true);
        messageView.setEllipsize(TextUtils.TruncateAt.END);
        LinearLayout.LayoutParams messageLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        messageLayoutParams.setMargins(spacing, 0, 0, 0);
        messageView.setLayoutParams(messageLayoutParams);
        addView(messageView);
    }

    @Override
    public void applyBackground(View view, Drawable drawable) {
    }

}
