/*
 * Container screen with its title bar hidden, whose content is a RecommendFollowFragment.
 */
package com.quavolix.news.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.quavolix.news.ui.fragment.RecommendFollowFragment;

public class RecommendFollowActivity extends ContainerActivity {

    public static final String PROTOCOL_PATH = "/recommend/follow";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleBarCommon.setVisibility(View.GONE);
    }

    @Override
    public Fragment getContentFragment() {
        return RecommendFollowFragment.newInstance();
    }

}
