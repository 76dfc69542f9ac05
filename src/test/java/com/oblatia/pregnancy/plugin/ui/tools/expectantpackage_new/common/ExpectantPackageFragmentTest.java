package com.oblatia.pregnancy.plugin.ui.tools.expectantpackage_new.common;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.oblatia.app.common.abtest.ABTestManager2;
import com.oblatia.framework.app.AppContext;
import com.oblatia.pregnancy.data.ExpectantPackageGoodsDO;
import com.oblatia.pregnancy.event.PackageGoodsEvent;
import com.oblatia.pregnancy.plugin.ui.tools.ToolRoutes;
import com.oblatia.pregnancy.plugin.ui.tools.expectantpackage.ExpectantPackageABTestActivity;
import com.oblatia.pregnancy.plugin.ui.tools.expectantpackage_new.ExpectantPackageActivity;
import com.oblatia.pregnancy.plugin.ui.tools.expectantpackage_new.ExpectantPackageDetailActivity;
import com.oblatia.pregnancy.plugin.ui.tools.expectantpackage_new.prepared.PreparedFragment;
import com.oblatia.pregnancy.plugin.ui.tools.expectantpackage_new.unprepared.UnpreparedFragment;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.seeyoubaby.host.OnMain;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;
import server.AbTestStore;
import server.AppServerRule;

/**
 * The new hospital bag from the app's start: with the backend's A/B config putting the user in the assistant's group
 * (the start fetches it), /tools/childbirthBag opens expectantpackage_new's bag, whose tab of goods to prepare lists the
 * backend's goods (baby's, then mother's); a tap on a goods' check mark moves it to the prepared tab, and the backend
 * keeps it so.
 */
@RunWith(RobolectricTestRunner.class)
public class ExpectantPackageFragmentTest {

    @Rule
    public final AppServerRule backend = new AppServerRule();

    private final OnMain.DoorListener door = new OnMain.DoorListener();

    private final PreparedTabLoads preparedLoads = new PreparedTabLoads();

    /**
     * Counts the prepared tab's loads as the tab takes them (each tab syncs with the backend on its own task): a load
     * taken after the tap would put the backend's list, without the tapped goods, in its place. The tabs take their
     * list on the main thread, where a frame still to be drawn can hold the delivery back; registered below the tabs,
     * this listener is handed each list after them.
     */
    public static class PreparedTabLoads {
        final AtomicInteger loads = new AtomicInteger();

        public void onEventMainThread(PackageGoodsEvent event) {
            if (event.kind == 0 && event.flags == 1) {
                loads.incrementAndGet();
            }
        }
    }

    @After
    public void endTheProcess() throws Exception {
        EventBus.getDefault().unregister(door);
        EventBus.getDefault().unregister(preparedLoads);
        OnMain.endProcess();
    }

    private static List<String> names(List<ExpectantPackageGoodsDO> rows) {
        List<String> names = new ArrayList<>();
        for (ExpectantPackageGoodsDO row : rows) {
            if (row.getName() != null) {
                names.add(row.getName());
            }
        }
        return names;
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
        OnMain.run(() -> {
            View root = screen.getWindow().getDecorView();
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
        });
    }

    /** The tab's page, once the pager has made it as a frame lays the screen out. */
    private static <T extends Fragment> T page(ExpectantPackageActivity screen, Class<T> type) throws InterruptedException {
        OnMain.await(() -> {
            View root = screen.getWindow().getDecorView();
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            return tab(screen, type) != null;
        });
        return OnMain.get(() -> tab(screen, type));
    }

    private static ActivityController<ExpectantPackageActivity> openBag(List<ActivityController<?>> opened) throws InterruptedException {
        opened.add(ToolRoutes.open("oblatia:///tools/childbirthBag", ExpectantPackageABTestActivity.class));
        ActivityController<ExpectantPackageActivity> bag = OnMain.buildStarted(ExpectantPackageActivity.class);
        opened.add(bag);
        return bag;
    }

    @Test
    public void withTheAssistantOnTheRouteOpensTheNewBagAndAPreparedGoodsMovesToThePreparedTab() throws Exception {
        EventBus.getDefault().register(door);
        EventBus.getDefault().register(preparedLoads, -1);
        // the backend puts the user in the assistant's group; the start's A/B fetch brings it
        AbTestStore.current().put("package_assistant_position", new JSONObject(
                "{\"id\": 2, \"exp\": \"1\", \"isol\": \"b\", \"status\": 1, \"vars\": {\"package_assistant\": true}}"));
        ToolRoutes.start();
        OnMain.await(() -> ABTestManager2.hasAlias(AppContext.getContext(), "package_assistant_position"));
        List<ActivityController<?>> opened = new ArrayList<>();
        ExpectantPackageActivity screen = openBag(opened).get();
        UnpreparedFragment toPrepare = page(screen, UnpreparedFragment.class);
        PreparedFragment prepared = page(screen, PreparedFragment.class);
        OnMain.await(() -> toPrepare.goodsList.size() == 7);
        assertEquals(Arrays.asList("Newborn nappies", "Baby bodysuit", "Maternity pads", "Nursing bra"),
                OnMain.get(() -> names(toPrepare.goodsList)));
        OnMain.await(() -> preparedLoads.loads.get() > 0);

        layOut(screen);
        View nappies = OnMain.get(() -> toPrepare.recyclerView.findViewHolderForAdapterPosition(1).itemView);
        assertEquals("Size NB.", OnMain.get(() -> ((TextView) nappies.findViewById(R.id.tv_package_brief)).getText().toString()));
        OnMain.tap(nappies.findViewById(R.id.iv_unselected));
        OnMain.passTime(400);
        OnMain.await(() -> names(prepared.goodsList).equals(Arrays.asList("Newborn nappies")));
        OnMain.await(() -> names(toPrepare.goodsList).equals(Arrays.asList("Baby bodysuit", "Maternity pads", "Nursing bra")));

        // the next visit reads the bag back from the backend
        OnMain.closeAll(opened);
        opened.clear();
        ExpectantPackageActivity again = openBag(opened).get();
        PreparedFragment preparedAgain = page(again, PreparedFragment.class);
        OnMain.await(() -> names(preparedAgain.goodsList).equals(Arrays.asList("Newborn nappies")));
        OnMain.closeAll(opened);
        OnMain.await(() -> door.events.get() > 0);
    }

    /** A goods the backend does not keep yet (no ids) opens its detail page when the device is online. */
    @Test
    public void anUnkeptGoodsOpensItsDetailOnline() throws Exception {
        EventBus.getDefault().register(door);
        AbTestStore.current().put("package_assistant_position", new JSONObject(
                "{\"id\": 2, \"exp\": \"1\", \"isol\": \"b\", \"status\": 1, \"vars\": {\"package_assistant\": true}}"));
        ToolRoutes.start();
        OnMain.await(() -> ABTestManager2.hasAlias(AppContext.getContext(), "package_assistant_position"));
        List<ActivityController<?>> opened = new ArrayList<>();
        ExpectantPackageActivity screen = openBag(opened).get();
        UnpreparedFragment toPrepare = page(screen, UnpreparedFragment.class);
        OnMain.await(() -> toPrepare.goodsList.size() == 7);
        layOut(screen);
        OnMain.run(() -> {
            toPrepare.goodsList.get(1).setPackage_id(0);
            toPrepare.goodsList.get(1).setPackage_user_id(0);
        });
        OnMain.tap(OnMain.get(() -> toPrepare.recyclerView.findViewHolderForAdapterPosition(1).itemView
                .findViewById(R.id.unprepared_item_main_content)));
        opened.add(OnMain.buildStarted(ExpectantPackageDetailActivity.class));

        OnMain.closeAll(opened);
        OnMain.await(() -> door.events.get() > 0);
    }
}
