/*
 * Receives back clicks and clicks or long clicks on a path item.
 */
package com.norvovik.UBV;

public interface OnClickListenerBreadcrumbs {

    void onBackClick();

    void onPathItemClick(int position, String path, int currentLevel);

    void onPathItemLongClick(int position, String path, int currentLevel);
}
