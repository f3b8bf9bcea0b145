/*
 * Click and long-click callbacks for a path item, given position, path and level.
 */
package com.norvovik.UBV;

public interface OnClickPathItem {

    void onClick(int position, String path, int currentLevel);

    void onLongClick(int position, String path, int currentLevel);
}
