/*
 * A fragment that does nothing beyond inflating the same layout that the home fragment uses.
 */
package com.oblatia.pregnancy.plugin.ui.home;

import com.oblatia.pregnancy.home.R;
import com.oblatia.pregnancy.plugin.ui.tools.PregnancyFragment;

public class HomeFragmentTabRecommend extends PregnancyFragment {


    @Override
    protected int getLayout() {
        return R.layout.fragment_home_layout;
    }
}
