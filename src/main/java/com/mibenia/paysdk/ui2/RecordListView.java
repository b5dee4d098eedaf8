/*
 * Wraps a single ListView in a white vertical LinearLayout. No adapter is set here; callers get
 * the list through getListView and attach their own.
 */
package com.mibenia.paysdk.ui2;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.mibenia.paysdk.app.ViewSetup;
import com.mibenia.paysdk.utils.DisplayUtils;

/**
 * 列表面板
 */
public class RecordListView extends LinearLayout implements ViewSetup {

    private ListView listView;

    public RecordListView(Context context) {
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
        int dividerHeight = DisplayUtils.dipToPx(8f);
        int margin = DisplayUtils.dipToPx(15f);

        listView = new ListView(getContext());
        // A transparent divider with an 8dip height turns the divider into plain gaps between
        // rows.
        listView.setDivider(new ColorDrawable(Color.TRANSPARENT));
        listView.setDividerHeight(dividerHeight);
        // A transparent cache color hint keeps older list views from filling the background with a
        // solid color while scrolling. OVER_SCROLL_NEVER removes the edge glow at the ends of the
        // list.
        listView.setCacheColorHint(Color.TRANSPARENT);
        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // The bottom margin is one and a half times the 15dip side margin, computed with integer
        // division. For example, a 45px margin gives 45 * 3 / 2 = 67px, and the half pixel is
        // dropped.
        layoutParams.setMargins(margin, margin, margin, margin * 3 / 2);

        listView.setLayoutParams(layoutParams);
        addView(listView);
    }

    @Override
    @SuppressWarnings("deprecation")
    public void applyBackground(View view, Drawable drawable) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackgroundDrawable(drawable);
        } else {
            view.setBackground(drawable);
        }
    }

    public ListView getListView() {
        return listView;
    }
}
