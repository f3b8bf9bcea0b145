/*
 * Stand-in for the BottomBar library (com.roughike:bottom-bar), which no registry serves.
 * Written for this project from the app's calls: only the members the app uses.
 */
package com.roughike.bottombar;

public interface OnTabSelectListener {
    void onTabSelected(int tabId);
}
