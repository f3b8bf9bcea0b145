/*
 * Stand-in for the BottomBar library (com.roughike:bottom-bar), which no registry serves.
 * Written for this project from the app's calls: a row whose child views are the tabs. A tap
 * selects a tab, the selected tab is drawn in the accent colour, and the listener hears the
 * selected tab's id, the default tab included when the listener is set.
 */
package com.roughike.bottombar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class BottomBar extends LinearLayout {

    private static final int SELECTED = Color.parseColor("#1B5E20");
    private static final int UNSELECTED = Color.parseColor("#616161");

    private OnTabSelectListener listener;
    private int currentTabId = View.NO_ID;

    public BottomBar(Context context) {
        super(context);
    }

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BottomBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            final View tab = getChildAt(i);
            tab.setOnClickListener(v -> selectTabWithId(v.getId()));
        }
        if (currentTabId == View.NO_ID && getChildCount() > 0) {
            currentTabId = getChildAt(0).getId();
        }
        paintTabs();
    }

    public void setDefaultTab(int tabResId) {
        currentTabId = tabResId;
        paintTabs();
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
        if (listener != null && currentTabId != View.NO_ID) {
            listener.onTabSelected(currentTabId);
        }
    }

    private void selectTabWithId(int tabResId) {
        currentTabId = tabResId;
        paintTabs();
        if (listener != null) {
            listener.onTabSelected(tabResId);
        }
    }

    private void paintTabs() {
        for (int i = 0; i < getChildCount(); i++) {
            View tab = getChildAt(i);
            boolean selected = tab.getId() == currentTabId;
            tab.setSelected(selected);
            if (tab instanceof TextView) {
                ((TextView) tab).setTextColor(selected ? SELECTED : UNSELECTED);
            }
        }
    }
}
