/*
 * Screen that hosts the novel home page: it uses the layout_novel_index layout and, on creation,
 * places a NovelHomeFragment into its fragment container under the class name as tag.
 */
package com.quavolix.news.ui.novel;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.quavolix.news.R;
import com.oblatia.period.base.activity.PeriodBaseActivity;

public class NovelActivity extends PeriodBaseActivity {

    private static final String TAG = NovelActivity.class.getName();


    @Override
    public void onCreate(Bundle savedInstanceState ) {
        super.onCreate(savedInstanceState);
        addFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_novel_index;
    }

    /**
     * Looks for an existing fragment by TAG and adds a new one under that tag only when none
     * is found.
     */
    public void addFragment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        Fragment fragment = fm.findFragmentByTag(TAG);

        // After the activity is recreated, the FragmentManager restores the earlier fragment under
        // this tag; adding another would stack a second copy in the container.
        if (fragment == null) {
            fragment = NovelHomeFragment.newInstance();
            transaction.add(R.id.fragment_container, fragment, TAG);
        }
        // Committed even when nothing was added; the transaction is then empty.
        transaction.commit();
    }

}
