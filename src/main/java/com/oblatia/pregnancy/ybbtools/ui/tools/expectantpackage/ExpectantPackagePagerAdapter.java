/*
 * Supplies pages to a FragmentPagerAdapter. Position 0 is the fragment stored under
 * "mother_fragment", and every other position is the one under "baby_fragment", both taken from
 * the caller's map. Each page gets a matching title from string resources.
 */
package com.oblatia.pregnancy.ybbtools.ui.tools.expectantpackage;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.oblatia.pregnancy.ybbtools.R;

import java.util.Map;

public class ExpectantPackagePagerAdapter extends FragmentPagerAdapter {

    Map<String, ExpectantPackageFragment> fragments;
    Context context;

    public ExpectantPackagePagerAdapter(Context context, FragmentManager fm, Map<String, ExpectantPackageFragment> fragments) {
        super(fm);
        this.context = context;
        this.fragments = fragments;
    }

    public ExpectantPackageFragment getFragmentAt(int position) {
        if (position == 0) {
            return fragments.get("mother_fragment");
        } else {
            return fragments.get("baby_fragment");
        }
    }

    @Override
    public int getCount() {
        // With only the two keys present the count is 2; a larger map still makes every position
        // past 0 resolve to "baby_fragment".
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {

        if (position == 0) {
            return context.getString(R.string.expectant_package_mother);
        } else {
            return context.getString(R.string.expectant_package_baby);
        }
    }

    @Override
    public Fragment getItem(int position) {
        return getFragmentAt(position);
    }
}
