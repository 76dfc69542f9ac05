package com.oblatia.seeyoubaby.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblatia.app.common.util.ExtendOperationDispatcher;
import com.oblatia.app.common.util.ExtendOperationListener;
import com.oblatia.framework.storage.FileStoreProxy;
import com.oblatia.message.helper.MessageJsonUtil;
import com.oblatia.seeyoubaby.R;
import com.oblatia.seeyoubaby.baseservice.ModuleManager;
import com.oblatia.seeyoubaby.baseservice.app.MainUi;
import com.oblatia.seeyoubaby.common.ui.BabyBaseActivity;
import com.oblatia.seeyoubaby.launch.Counter;

/**
 * The main screen ("/app/home"): a bottom tab bar over the tab fragments that the modules' services
 * hand out. Tab 0 is the record (baby circle) tab, tab 1 messages, tab 2 the user's own page. A
 * module that is not in the build hands out no fragment, and its tab stays empty. The current tab
 * is kept in Counter and under "ybb_currentTabName" for the modules that ask. The pregnancy home's
 * switchMainTab (operation -4060) brings the home (record) tab back, and a full-screen tab fragment
 * hides the tab bar through MainUi.
 */
public class HomeActivity extends BabyBaseActivity implements MainUi {
    private static final String TAG = "HomeActivity";
    public static final int TAB_RECORD = 0;
    public static final int TAB_MESSAGE = 1;
    public static final int TAB_MINE = 2;
    private static final int[] TAB_TITLES = {
            R.string.start_tab_record, R.string.start_tab_message, R.string.start_tab_mine};
    private static final String STATE_TAB = "home_tab";
    /** The current tab's index as text, read by the pregnancy home (its home tab key is "0"). */
    public static final String KEY_CURRENT_TAB = "ybb_currentTabName";
    /** The extend operation that asks the main screen to show its home tab. */
    public static final int OPERATION_SWITCH_HOME_TAB = -4060;

    private LinearLayout tabBar;
    private int currentTab = -1;
    private final ExtendOperationListener operationListener = new ExtendOperationListener() {
        @Override
        public void excuteExtendOperation(int operation, Object obj) {
            if (operation == OPERATION_SWITCH_HOME_TAB) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        selectTab(TAB_RECORD);
                    }
                });
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_activity_home);
        tabBar = (LinearLayout) findViewById(R.id.home_tab_bar);
        for (int i = 0; i < TAB_TITLES.length; i++) {
            final int index = i;
            TextView tab = new TextView(this);
            tab.setText(TAB_TITLES[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(15);
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(index);
                }
            });
            tabBar.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        }
        selectTab(savedInstanceState == null ? TAB_RECORD : savedInstanceState.getInt(STATE_TAB, TAB_RECORD));
        ExtendOperationDispatcher.getInstance().addListener(operationListener);
        // A notification tapped on a cold start: its screen waited while the start ran (XiaomiProcessor).
        Intent pending = MessageJsonUtil.getInstance().takePendingIntent();
        if (pending != null) {
            startActivity(pending);
        }
    }

    @Override
    protected void onDestroy() {
        ExtendOperationDispatcher.getInstance().removeListener(operationListener);
        super.onDestroy();
    }

    @Override
    public void toggleTabVisible(boolean visible) {
        tabBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(STATE_TAB, currentTab);
    }

    public int getCurrentTab() {
        return currentTab;
    }

    /** Shows the tab's fragment, asking its module for it the first time. */
    public void selectTab(int index) {
        if (index == currentTab) {
            return;
        }
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        Fragment shown = manager.findFragmentByTag(tag(currentTab));
        if (shown != null) {
            transaction.hide(shown);
        }
        Fragment fragment = manager.findFragmentByTag(tag(index));
        if (fragment == null) {
            fragment = createTabFragment(index);
            if (fragment != null) {
                transaction.add(R.id.home_tab_content, fragment, tag(index));
            }
        } else {
            transaction.show(fragment);
        }
        transaction.commitAllowingStateLoss();
        currentTab = index;
        if (index == TAB_MESSAGE) {
            ModuleManager.getMessage().requestThemeMessage();
            ModuleManager.getMessage().requestNoDisturb();
        }
        Counter.getInstance().setCount(index);
        FileStoreProxy.putString(KEY_CURRENT_TAB, String.valueOf(index));
        for (int i = 0; i < tabBar.getChildCount(); i++) {
            ((TextView) tabBar.getChildAt(i)).setTextColor(getResources().getColor(
                    i == index ? R.color.bbj_primary : R.color.start_tab_normal));
        }
    }

    private Fragment createTabFragment(int index) {
        try {
            switch (index) {
                case TAB_RECORD:
                    return ModuleManager.getCircle().getCircleContainerFragment();
                case TAB_MESSAGE:
                    return ModuleManager.getMessage().createFragment();
                case TAB_MINE:
                    return ModuleManager.getAccount().getMineFragment();
                default:
                    return null;
            }
        } catch (Exception e) {
            Log.w(TAG, "no fragment for tab " + index, e);
            return null;
        }
    }

    private static String tag(int index) {
        return "home_tab_" + index;
    }
}
