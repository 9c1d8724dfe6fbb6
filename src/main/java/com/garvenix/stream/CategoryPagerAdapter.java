/*
 * Supplies a single-page pager whose only page is AllChannelFragment.
 */
package com.garvenix.stream;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class CategoryPagerAdapter extends FragmentPagerAdapter {
    public CategoryPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        return 1 ;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment= null;
        switch (position)
        {
            case 0:
                fragment=new AllChannelFragment();
                break;
        }
        return fragment;
    }
}
