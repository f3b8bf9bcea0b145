package com.norrera.appjemaah.views;

import android.widget.ScrollView;

/**
 * The interface provides update of the view
 */
public interface ScrollViewListener {

	/**
	 * Called with the new scroll position (x, y) and the previous one (oldx, oldy).
	 */
	void onScrollChanged(ScrollView scrollView,
			int x, int y, int oldx, int oldy);
	
}
