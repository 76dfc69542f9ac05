/*
 * Builds three knowledge pages up front, each a KnowledgeFragment that receives a "mode" argument.
 * Titles, modes and fragments are parallel lists, so page i uses titles[i], modes[i] and
 * fragments[i]. The mode order is 2, 1, 3, and getPositionForMode maps a mode back to its page
 * index.
 */
package com.oblatia.pregnancy.plugin.ui.tools.knowledge;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.oblatia.pregnancy.tools.R;

import java.util.ArrayList;
import java.util.List;

public class KnowledgePagerAdapter extends FragmentPagerAdapter {
    final List<String> titles = new ArrayList<String>();
    List<Integer> modes = new ArrayList<>();
    List<Fragment> fragments = new ArrayList<Fragment>();
    Context context;

    public KnowledgePagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
        initPages();
    }

    private void initPages() {
        titles.add(context.getString(R.string.knowledges_beiyun_title));
        titles.add(context.getString(R.string.knowledges_huaiyun_title));
        titles.add(context.getString(R.string.knowledges_lama_title));
        // This order must match the titles above: index 0 is mode 2, index 1 is mode 1, index 2 is
        // mode 3.
        modes.add(2);
        modes.add(1);
        modes.add(3);
        for (Integer mode : modes) {
            Bundle bundle = new Bundle();
            try {
                bundle.putInt("mode", mode);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Each fragment is created once here, and getItem returns it as is.
            fragments.add(Fragment.instantiate(context, KnowledgeFragment.class.getName(), bundle));
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    @Override
    public Fragment getItem(int pos) {
        return fragments.get(pos);
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    /**
     * Clamps the mode first: below 0 becomes 2 and above 2 becomes 3, then the index in modes is
     * returned. For example, 1 gives 1, 2 gives 0, 7 gives 2 and -1 gives 0; 0 is not in the list,
     * so it gives -1.
     */
    public int getPositionForMode(int mode) {
        if(mode<0){
            mode = 2;
        }else if(mode>2){
            mode = 3;
        }
        int temp = modes.indexOf(mode);
        return temp;
    }
}
