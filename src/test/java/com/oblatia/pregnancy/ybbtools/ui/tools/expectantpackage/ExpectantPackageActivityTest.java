package com.oblatia.pregnancy.ybbtools.ui.tools.expectantpackage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;

import com.oblatia.pregnancy.data.ExpectantPackageGoodsDO;
import com.oblatia.pregnancy.ybbtools.R;
import com.oblatia.pregnancy.ybbtools.outside.YbbPregnancyToolDock;
import com.oblatia.seeyoubaby.host.OnMain;
import com.oblatia.seeyoubaby.ui.BabyApplication;

import de.greenrobot.event.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.AppServerRule;

/**
 * ybbtools' hospital bag, as the tools' navigator opens it (a vote's link to tool 14, the dock's jumps): the
 * mother's and the baby's goods the server holds (stubs/server/plugin/tools_content.json, package_goods), with the
 * count of the prepared ones under the tabs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BabyApplication.class)
public class ExpectantPackageActivityTest {

    @Rule
    public final AppServerRule backend = new AppServerRule();

    /** The start's door fetch; the test waits for it, so no request of its start outlives it. */
    private final OnMain.DoorListener door = new OnMain.DoorListener();

    /**
     * The start's frame monitor posts a frame callback every frame: frames run only as the test moves the clock.
     */
    @Before
    public void freshProcess() throws Exception {
        ShadowChoreographer.setPaused(true);
    }

    @After
    public void endTheProcess() throws Exception {
        OnMain.await(() -> door.events.get() > 0);
        EventBus.getDefault().unregister(door);
        OnMain.endProcess();
    }

    private static ActivityController<ExpectantPackageActivity> openBag() throws InterruptedException {
        OnMain.run(() -> YbbPregnancyToolDock.toolConfig.startExpectantPackage(RuntimeEnvironment.getApplication()));
        Intent intent = OnMain.started(ExpectantPackageActivity.class);
        assertNotNull("the navigator started ybbtools' hospital bag", intent);
        ActivityController<ExpectantPackageActivity> bag =
                OnMain.get(() -> Robolectric.buildActivity(ExpectantPackageActivity.class, intent).setup());
        // the pager makes its pages as a frame lays it out
        OnMain.run(() -> {
            View root = bag.get().getWindow().getDecorView();
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
        });
        return bag;
    }

    private static List<String> names(List<ExpectantPackageGoodsDO> goods) {
        List<String> names = new ArrayList<>();
        for (ExpectantPackageGoodsDO item : goods) {
            names.add(item.getName());
        }
        return names;
    }

    @Test
    public void theBagShowsTheServersGoodsOfEachTabAndTheirPreparedCount() throws Exception {
        EventBus.getDefault().register(door);
        OnMain.startFromLauncher();
        OnMain.passTime(2000);
        ActivityController<ExpectantPackageActivity> bag = openBag();
        ExpectantPackageActivity screen = bag.get();
        ExpectantPackageFragment mother = screen.fragmentMap.get(ExpectantPackageActivity.MOTHER_FRAGMENT);
        ExpectantPackageFragment baby = screen.fragmentMap.get(ExpectantPackageActivity.BABY_FRAGMENT);
        OnMain.await(() -> mother.goodsList.size() == 2 && baby.goodsList.size() == 2);
        assertEquals(Arrays.asList("Maternity pads", "Nursing bra"), OnMain.get(() -> names(mother.goodsList)));
        assertEquals(Arrays.asList("Newborn nappies", "Baby bodysuit"), OnMain.get(() -> names(baby.goodsList)));
        String who = screen.getString(R.string.expectant_package_mother);
        assertEquals(screen.getString(R.string.expectant_package_statistics_num, who, 0),
                OnMain.get(() -> screen.staticNumText.getText().toString()));

        OnMain.closeAll(Arrays.<ActivityController<?>>asList(bag));
    }
}
