/*
 * Hosts one search fragment under FRAGMENT_TAG in this screen. SaleSwitchManager picks
 * NewTabSearchFragment or NewSearchFragment when the screen is first built. Both onCreate and
 * onNewIntent go through showSearchFragment. If a fragment of either type is already under the
 * tag, it gets the new intent and no second fragment is added; otherwise a new one is built from
 * the intent's extras.
 */
package com.oblatia.ecomain.ui.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.oblatia.ecobase.manager.SaleSwitchManager;
import com.oblatia.ecobase.ui.EcoBaseActivity;
import com.oblatia.ecobase.ui.EcoBaseFragment;
import com.oblatia.ecomain.R;

public class NewSearchActivity extends EcoBaseActivity {
    public static final String FRAGMENT_TAG = "search_fragment";

    /**
     * Puts the keyword, mall type and display keyword into extras. FLAG_ACTIVITY_NEW_TASK lets the
     * call work from a non-Activity context such as an application context.
     */
    public static void enterActivity(Context context, String text, String mall, String displayKeyword) {
        Intent intent = new Intent();
        intent.putExtra("keyword", text);
        intent.putExtra("mall_type", mall);
        intent.putExtra("display_keyword", displayKeyword);
        intent.setClass(context, NewSearchActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * A static two-argument overload, separate from Activity.getIntent(). It sets only the
     * "keyword" extra and returns the intent without starting it.
     */
    public static Intent getIntent(Context context, String text){
        Intent intent = new Intent();
        intent.putExtra("keyword", text);
        intent.setClass(context, NewSearchActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_search;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTitleBar().setCustomTitleBar(-1);
        showSearchFragment(getIntent());
    }

    /**
     * An existing tagged fragment of a known type takes the intent through its own onNewIntent and
     * returns early. Otherwise a fragment variant is chosen and added under the fixed tag.
     */
    private void showSearchFragment(Intent intent) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The bundle stays null when the intent is null, so newInstance then receives null.
        Bundle bundle = null;
        if (intent != null) {
            bundle = intent.getExtras();
        }
        Fragment searchFragment = getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG);
        if (searchFragment instanceof EcoBaseFragment) {
            if (searchFragment instanceof NewTabSearchFragment) {
                ((NewTabSearchFragment) searchFragment).onNewIntent(intent);
                return;
            } else if (searchFragment instanceof NewSearchFragment) {
                ((NewSearchFragment) searchFragment).onNewIntent(intent);
                return;
            }
        }

        if (SaleSwitchManager.getInstance().isSearchVersionB()) {
            searchFragment = NewTabSearchFragment.newInstance(bundle);
        }else{
            searchFragment = NewSearchFragment.newInstance(bundle);
        }
        transaction.add(R.id.layout_search_root, searchFragment, FRAGMENT_TAG);
        // The commit runs synchronously, so a findFragmentByTag on the next onNewIntent already
        // finds this fragment. The state-loss variant avoids an exception when it runs after state
        // is saved.
        transaction.commitNowAllowingStateLoss();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent() calls return this newest intent, not the one that
        // first launched the activity.
        setIntent(intent);
        showSearchFragment(intent);
    }
}
