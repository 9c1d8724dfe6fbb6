package com.garvenix.stream;

import android.support.v4.b.m;
import android.support.v4.b.r;
import android.support.v4.b.v;

public class CategoryPagerAdapter extends v {
    public CategoryPagerAdapter(r fm) {
        super(fm);
    }

    @Override
    public int b() {
        return 1 ;
    }

    @Override
    public m a(int position) {
        m fragment= null;
        switch (position)
        {
            case 0:
                fragment=new AllChannelFragment();
                break;
        }
        return fragment;
    }
}
