/*
 * ViewPager asks getItem for a page only when it needs one, so each call builds a fresh fragment:
 * position 0 gets the module fragment, any other position the video fragment.
 */
package com.norrera.appjemaah.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.norrera.appjemaah.fragments.AJFragmentRujukanModul;
import com.norrera.appjemaah.fragments.AJFragmentRujukanVideo;

/**
 * Pages of AJActivitiJenisRujukan: tab 0 the category's PDF modules, tab 1 its videos.
 */
public class MyAdapterTab extends FragmentPagerAdapter {

    private final int tabCount;

    public MyAdapterTab(Context context, FragmentManager fm, int tabCount) {
        // With this behaviour only the visible page reaches RESUMED; the other page stays STARTED.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.tabCount = tabCount;
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            return new AJFragmentRujukanModul();
        }
        return new AJFragmentRujukanVideo();
    }

    @Override
    public int getCount() {
        return tabCount;
    }
}
