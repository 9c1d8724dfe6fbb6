/*
 * Sets each pager page's alpha and scale from its distance to the centre.
 */
package com.app.util;

import android.support.v4.view.ViewPager;
import android.view.View;

/** Shrinks and fades the pages that move off the screen. */
public class ChannelPageTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View page, float position) {
        // At position 0.5, visible is 0.5, so alpha is 0.5 and scale 0.9; one page or more away,
        // alpha is 0 and scale 0.8.
        float visible = Math.max(0f, 1 - Math.abs(position));
        page.setAlpha(visible);
        page.setScaleX(0.8f + 0.2f * visible);
        page.setScaleY(0.8f + 0.2f * visible);
    }
}
