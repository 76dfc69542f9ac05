/*
 * Base for news-home card helpers that report exposure. trackExposure registers a card view with
 * NewsHomeCardTracker through a callback that never asks to skip. That callback forwards every
 * onExposed call to the subclass's onExposure, along with the item and position given at
 * registration.
 */
package com.quavolix.news.ui.news_home.novel;

import android.support.v4.app.Fragment;
import android.view.View;

import com.quavolix.news.util.NewsHomeCardTracker;
import com.quavolix.wukong.analytics.callback.ExposureCallback;
import com.quavolix.wukong.analytics.entity.QuavolixBiEntity;

public abstract class CardBaseHelper {

    final String tag = "NewsHomeCardBaseHelper";

    public CardBaseHelper() {
    }

    public abstract void onExposure(Object object, int position);

    public void trackExposure(Fragment fragment, View view, String key, String redirectUrl, final Object object, final int position) {
        NewsHomeCardTracker.trackCardClickFragment(fragment, view, key, redirectUrl, object, position, new ExposureCallback() {
            @Override
            public boolean shouldSkipExposure(String arg0, QuavolixBiEntity arg1) {
                return false;
            }

            @Override
            public void onExposed(boolean exposed, String arg0, QuavolixBiEntity arg1) {
                // The exposed flag is not checked, so onExposure runs on each onExposed callback
                // with the object and position captured when trackExposure was called.
                CardBaseHelper.this.onExposure(object, position);
            }
        });
    }

}
