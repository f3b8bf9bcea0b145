package com.norvovik.UBV;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A breadcrumb trail. The screens that name it only declare a field of this type, so it holds no
 * behaviour of its own.
 */
public class UltimateBreadcrumbsView extends LinearLayout {

    public UltimateBreadcrumbsView(Context context) {
        this(context, null);
    }

    public UltimateBreadcrumbsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
