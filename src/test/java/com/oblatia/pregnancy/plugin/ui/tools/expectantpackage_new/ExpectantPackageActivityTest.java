package com.oblatia.pregnancy.plugin.ui.tools.expectantpackage_new;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblatia.app.common.abtest.ABTestManager2;
import com.oblatia.framework.app.AppContext;
import com.oblatia.pregnancy.plugin.ui.tools.ToolRoutes;
import com.oblatia.pregnancy.plugin.ui.tools.expectantpackage.ExpectantPackageABTestActivity;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.seeyoubaby.host.OnMain;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

import de.greenrobot.event.EventBus;
import server.AbTestStore;
import server.AppServerRule;

/**
 * The new hospital bag's third and fourth tabs, from the app's start with the assistant's A/B group on: the topics tab
 * lists the backend's topics and the buy tab its goods on sale (stubs/server/plugin/tools_content.json, topics, buy).
 */
@RunWith(RobolectricTestRunner.class)
public class ExpectantPackageActivityTest {

    @Rule
    public final AppServerRule backend = new AppServerRule();

    private final OnMain.DoorListener door = new OnMain.DoorListener();

    @After
    public void endTheProcess() throws Exception {
        EventBus.getDefault().unregister(door);
        OnMain.endProcess();
    }

    private static <T extends Fragment> T tab(ExpectantPackageActivity screen, Class<T> type) {
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        return null;
    }

    private static void layOut(ExpectantPackageActivity screen) {
        View root = screen.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    /** Whether a text under the view reads the given one. */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void theTopicsAndBuyTabsListTheBackendsTopicsAndGoods() throws Exception {
        EventBus.getDefault().register(door);
        AbTestStore.current().put("package_assistant_position", new JSONObject(
                "{\"id\": 2, \"exp\": \"1\", \"isol\": \"b\", \"status\": 1, \"vars\": {\"package_assistant\": true}}"));
        ToolRoutes.start();
        OnMain.await(() -> ABTestManager2.hasAlias(AppContext.getContext(), "package_assistant_position"));
        ActivityController<ExpectantPackageABTestActivity> ab = ToolRoutes.open("oblatia:///tools/childbirthBag", ExpectantPackageABTestActivity.class);
        ActivityController<ExpectantPackageActivity> bag = OnMain.buildStarted(ExpectantPackageActivity.class);
        ExpectantPackageActivity screen = bag.get();

        OnMain.run(() -> ((ViewPager) screen.findViewById(R.id.pager)).setCurrentItem(2, false));
        OnMain.await(() -> {
            layOut(screen);
            ExpectantPackageTopicFragment topics = tab(screen, ExpectantPackageTopicFragment.class);
            return topics != null && topics.recyclerView != null && shows(topics.recyclerView, "What is in my hospital bag");
        });
        OnMain.run(() -> ((ViewPager) screen.findViewById(R.id.pager)).setCurrentItem(3, false));
        OnMain.await(() -> {
            layOut(screen);
            ExpectantPackageBuyFragment buy = tab(screen, ExpectantPackageBuyFragment.class);
            return buy != null && buy.recyclerView != null && buy.recyclerView.getAdapter().getItemCount() > 0;
        });

        OnMain.closeAll(Arrays.<ActivityController<?>>asList(bag, ab));
        OnMain.await(() -> door.events.get() > 0);
    }
}
