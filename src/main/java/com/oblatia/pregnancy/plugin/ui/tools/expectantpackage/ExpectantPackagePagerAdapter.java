/*
 * FragmentPagerAdapter backed by a shared map of fragments. Position 0 maps to the
 * "mother_fragment" entry and the mother title, and every other position maps to "baby_fragment"
 * and the baby title. getCount returns the map's size, while getFragment and getPageTitle only
 * tell position 0 apart from the rest.
 */
package com.oblatia.pregnancy.plugin.ui.tools.expectantpackage;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.oblatia.pregnancy.tools.R;

import java.util.Map;

/**
 * ViewPager适配器.
 */
public class ExpectantPackagePagerAdapter extends FragmentPagerAdapter {

    Context context;
    Map<String, ExpectantPackageFragment> fragments;

    public ExpectantPackagePagerAdapter(Context context, FragmentManager fm, Map<String, ExpectantPackageFragment> fragments) {
        super(fm);
        this.context = context;
        this.fragments = fragments;
    }

    public ExpectantPackageFragment getFragment(int position) {
        // Any position other than 0 returns the "baby_fragment" entry, which is null if that key
        // is absent.
        if (0 == position) {
            return fragments.get("mother_fragment");
        } else {
            return fragments.get("baby_fragment");
        }
    }

    @Override
    public Fragment getItem(int position) {
        return getFragment(position);
    }

    @Override
    public int getCount() {
        // A null map gives zero pages.
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (0 == position) {
            return context.getString(R.string.expectant_package_mother);
        } else {
            return context.getString(R.string.expectant_package_baby);
        }
    }
}
