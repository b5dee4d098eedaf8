/*
 * Builds a header whose background is the button drawable type. An icon and a title are grouped in
 * its center, and a small badge is pinned to its bottom right corner. No image or text is set
 * here; callers fill the three views through the getters after construction. setupStyle runs
 * before createViews, so the background is set first.
 */
package com.mibenia.paysdk.ui2;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mibenia.paysdk.app.ViewSetup;
import com.mibenia.paysdk.config.ColorConfig;
import com.mibenia.paysdk.utils.DisplayUtils;
import com.mibenia.paysdk.utils.DrawableUtils;

/**
 * 顶部面板，包含图标、标题和右下角的角标图片
 */
public class PaymentHeaderView extends RelativeLayout implements ViewSetup {

    /** 右下角角标图片 */
    private ImageView badgeView;
    /** logo图标 */
    private ImageView iconView;
    /** 标题文本 */
    private TextView titleView;

    public PaymentHeaderView(Context context) {
        // The null passes no XML attributes, so all styling comes from setupStyle and createViews.
        super(context, null);
        setupStyle();
        createViews();
    }

    public ImageView getBadgeView() {
        return badgeView;
    }

    public ImageView getIconView() {
        return iconView;
    }

    public TextView getTitleView() {
        return titleView;
    }

    @Override
    public void setupStyle() {
        Drawable drawable = DrawableUtils.createDrawable(DrawableUtils.TYPE_BUTTON);
        applyBackground(this, drawable);
    }

    @Override
    public void createViews() {
        // Every size derives from one 10dip spacing or a fixed dip value. The icon is a 30dip
        // square with 10dip margins on top, right and bottom, so it spans 50dip of height. The
        // title is fixed at 64dip wide and the badge is a 28dip square.
        final int spacing = DisplayUtils.dipToPx(10f);
        final int iconWidth = spacing * 3;
        final int titleWidth = DisplayUtils.dipToPx(64f);
        final int badgeWidth = DisplayUtils.dipToPx(28f);

        LinearLayout iconTitleContainer = new LinearLayout(getContext());
        iconTitleContainer.setOrientation(LinearLayout.HORIZONTAL);
        // The container spans the header's full height and centers its children, so the icon and
        // title line up in the vertical middle.
        iconTitleContainer.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams containerLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        // Centering in the parent keeps the icon and title in the middle whatever the badge's
        // size.
        containerLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        iconTitleContainer.setLayoutParams(containerLayoutParams);
        addView(iconTitleContainer);

        iconView = new ImageView(getContext());
        iconView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        LinearLayout.LayoutParams iconLayoutParams = new LinearLayout.LayoutParams(
                iconWidth, iconWidth);
        // With no left margin, the group starts at the icon's edge, and the 10dip right margin
        // separates the icon from the title.
        iconLayoutParams.setMargins(0, spacing, spacing, spacing);
        iconView.setLayoutParams(iconLayoutParams);
        iconTitleContainer.addView(iconView);

        titleView = new TextView(getContext());
        titleView.setTextColor(ColorConfig.textColor);
        titleView.setTextSize(15f);
        // With a fixed 64dip width and wrapping height, a longer title wraps onto more lines
        // instead of widening the centered group.
        titleView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        LinearLayout.LayoutParams titleLayoutParams = new LinearLayout.LayoutParams(
                titleWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
        titleView.setLayoutParams(titleLayoutParams);
        iconTitleContainer.addView(titleView);

        badgeView = new ImageView(getContext());
        badgeView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        RelativeLayout.LayoutParams badgeLayoutParams = new RelativeLayout.LayoutParams(
                badgeWidth, badgeWidth);
        // The badge is anchored to the bottom right corner, outside the centered group, so it
        // does not shift the title.
        badgeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        badgeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        badgeView.setLayoutParams(badgeLayoutParams);
        addView(badgeView);
    }

    @Override
    @SuppressWarnings("deprecation")
    public void applyBackground(View view, Drawable drawable) {
        // setBackground exists only from API 16, so earlier versions use the deprecated
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackgroundDrawable(drawable);
        } else {
            view.setBackground(drawable);
        }
    }
}
