/*
 * No-op ViewPager.OnPageChangeListener: all three callbacks are empty, so a subclass overrides
 * only the callback it needs and inherits the rest.
 */
package com.oblatia.pregnancy.plugin.ui.widget;

import android.support.v4.view.ViewPager;

/**
 * ViewPager 的PageChangeListener 的空对象
 * 只关心其中某个回调时，继承这个空的PageChangeListener 并重写该方法即可
 */

public class EmptyPageChangeListener implements ViewPager.OnPageChangeListener {
    @Override
    public void onPageScrollStateChanged(final int arg0) {
    }

    @Override
    public void onPageScrolled(final int arg0, final float arg1, final int arg2) {
    }

    @Override
    public void onPageSelected(final int arg0) {
    }
}
