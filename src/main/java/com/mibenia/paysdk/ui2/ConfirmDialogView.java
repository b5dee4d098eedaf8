/*
 * Builds a rounded dialog body that asks whether to give up the payment. From top to bottom it
 * holds a 72dip question line, a 1dip divider and a 48dip row. The row holds the continue button,
 * a 1dip vertical separator and the confirm button. The constructor runs setupStyle before
 * createViews, so the background is set before any child is added. No click handling is attached
 * here; callers reach both buttons through the getters and wire them up.
 */
package com.mibenia.paysdk.ui2;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mibenia.paysdk.app.ViewSetup;
import com.mibenia.paysdk.config.ColorConfig;
import com.mibenia.paysdk.utils.DisplayUtils;
import com.mibenia.paysdk.utils.DrawableUtils;

/**
 * 放弃支付确认弹框
 */
public class ConfirmDialogView extends LinearLayout implements ViewSetup {

    /** 确定按钮 */
    private Button confirmButton;
    /** 继续支付按钮 */
    private Button continueButton;

    public ConfirmDialogView(Context context) {
        super(context);
        setupStyle();
        createViews();
    }

    /**
     * Returns the right-hand button. It is filled by createViews, which the constructor always
     * runs, so it is set once construction ends.
     */
    public Button getConfirmButton() {
        return confirmButton;
    }

    public Button getContinueButton() {
        return continueButton;
    }

    @Override
    public void setupStyle() {
        setOrientation(LinearLayout.VERTICAL);
        // The rounded rectangle drawable comes from DrawableUtils and is placed on this view
        // itself through applyBackground's version check.
        Drawable drawable = DrawableUtils.createDrawable(DrawableUtils.TYPE_ROUND_RECT);
        applyBackground(this, drawable);
    }

    @Override
    public void createViews() {
        TextView questionTextView = new TextView(getContext());
        questionTextView.setText("确定放弃支付么?");
        questionTextView.setTextSize(17f);
        questionTextView.setTextColor(ColorConfig.textColor);
        questionTextView.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams questionLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                DisplayUtils.dipToPx(72f));
        questionTextView.setLayoutParams(questionLayoutParams);
        addView(questionTextView);

        View dividerView = new View(getContext());
        dividerView.setBackgroundColor(ColorConfig.dividerColor);
        LinearLayout.LayoutParams dividerLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                DisplayUtils.dipToPx(1f));
        dividerView.setLayoutParams(dividerLayoutParams);
        addView(dividerView);

        LinearLayout buttonContainer = new LinearLayout(getContext());
        buttonContainer.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams containerLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                DisplayUtils.dipToPx(48f));
        buttonContainer.setLayoutParams(containerLayoutParams);
        addView(buttonContainer);

        // A transparent background drops the default button frame, so the two buttons read as flat
        // halves of the row. The continue button is added first, so it sits on the left.
        continueButton = new Button(getContext());
        continueButton.setText("继续支付");
        continueButton.setBackgroundColor(Color.TRANSPARENT);
        continueButton.setTextColor(ColorConfig.buttonTextColor);
        continueButton.setTextSize(16f);
        // Width MATCH_PARENT with weight 1 on both buttons still splits the row evenly. In a 300px
        // row with a 3px separator, each button first measures 300px. The 303px overflow is taken
        // from them equally, so each ends at about 148px.
        LinearLayout.LayoutParams continueLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT,
                1f);
        continueButton.setLayoutParams(continueLayoutParams);
        buttonContainer.addView(continueButton);

        View spacerView = new View(getContext());
        spacerView.setBackgroundColor(ColorConfig.dividerColor);
        LinearLayout.LayoutParams spacerLayoutParams = new LinearLayout.LayoutParams(
                DisplayUtils.dipToPx(1f),
                LinearLayout.LayoutParams.MATCH_PARENT);
        spacerView.setLayoutParams(spacerLayoutParams);
        buttonContainer.addView(spacerView);

        // Added after the separator, so the confirm button takes the right half of the row.
        confirmButton = new Button(getContext());
        confirmButton.setText("确定");
        confirmButton.setBackgroundColor(Color.TRANSPARENT);
        confirmButton.setTextColor(ColorConfig.buttonTextColor);
        confirmButton.setTextSize(16f);
        LinearLayout.LayoutParams confirmLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT,
                1f);
        confirmButton.setLayoutParams(confirmLayoutParams);
        buttonContainer.addView(confirmButton);
    }

    @Override
    @SuppressWarnings("deprecation")
    public void applyBackground(View view, Drawable drawable) {
        // setBackground exists only from API 16 (JELLY_BEAN), so older devices fall back to the
        // deprecated setBackgroundDrawable, whose warning the annotation silences.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackgroundDrawable(drawable);
        } else {
            view.setBackground(drawable);
        }
    }
}
