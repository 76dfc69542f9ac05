package com.oblatia.ecobase.manager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.util.List;

/**
 * Switches the fragments of a tabbed shop page in one container: the fragment of the shown tab is
 * added the first time and shown, the others are hidden (they keep their state). The first tab's
 * fragment shows from the start (the page's first tab is selected before it listens to its tabs).
 */
public class FragmentChangeManager {

    private final FragmentManager fragmentManager;
    private final int containerViewId;
    private final List<Fragment> fragments;

    public FragmentChangeManager(FragmentManager fragmentManager, int containerViewId, List<Fragment> fragments) {
        this.fragmentManager = fragmentManager;
        this.containerViewId = containerViewId;
        this.fragments = fragments;
        showFragment(0);
    }

    public void showFragment(int index) {
        if (index < 0 || index >= fragments.size()) {
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (int i = 0; i < fragments.size(); i++) {
            Fragment fragment = fragments.get(i);
            if (i == index) {
                if (!fragment.isAdded()) {
                    transaction.add(containerViewId, fragment, fragment.getClass().getName() + i);
                }
                transaction.show(fragment);
            } else if (fragment.isAdded()) {
                transaction.hide(fragment);
            }
        }
        transaction.commitAllowingStateLoss();
    }
}
