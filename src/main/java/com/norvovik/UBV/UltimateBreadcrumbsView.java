package com.norvovik.UBV;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A breadcrumb trail: a back button followed by one item per level ("A > B > C"). A tap on an
 * item reports its position, its path and the current level; back drops the last level.
 */
public class UltimateBreadcrumbsView extends LinearLayout {

    private final LinearLayout items;
    private final List<String> paths = new ArrayList<>();
    private OnClickListenerBreadcrumbs listener;

    public UltimateBreadcrumbsView(Context context) {
        this(context, null);
    }

    public UltimateBreadcrumbsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        Button back = new Button(context);
        back.setText("<");
        back.setOnClickListener(v -> {
            back();
            if (listener != null) {
                listener.onBackClick();
            }
        });
        addView(back);
        HorizontalScrollView scroll = new HorizontalScrollView(context);
        items = new LinearLayout(context);
        scroll.addView(items);
        addView(scroll);
    }

    public void setOnClickListenerBreadcrumbs(OnClickListenerBreadcrumbs listener) {
        this.listener = listener;
    }

    public void addToPath(String path) {
        paths.add(path);
        refresh();
    }

    public void back() {
        if (!paths.isEmpty()) {
            paths.remove(paths.size() - 1);
            refresh();
        }
    }

    private void refresh() {
        items.removeAllViews();
        final int currentLevel = paths.size() - 1;
        for (int i = 0; i < paths.size(); i++) {
            final int position = i;
            final String path = paths.get(i);
            TextView item = new TextView(getContext());
            item.setText(i < currentLevel ? path + " > " : path);
            item.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onPathItemClick(position, path, currentLevel);
                }
            });
            item.setOnLongClickListener(v -> {
                if (listener != null) {
                    listener.onPathItemLongClick(position, path, currentLevel);
                }
                return true;
            });
            items.addView(item);
        }
    }
}
