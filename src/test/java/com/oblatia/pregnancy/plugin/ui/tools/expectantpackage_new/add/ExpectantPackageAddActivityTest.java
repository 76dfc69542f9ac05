/*
 * Robolectric test of the new bag's add page with the assistant's A/B group on. An HttpHelper
 * interceptor records the path of every bag request; the test then opens the bag's route, waits
 * for the to-prepare tab, opens the add page from it, adds one catalogue goods and one goods of
 * the user's own, and returns. It checks the add page's rows, the to-prepare list after the adds,
 * and that the list, changes, own goods and detail each used only their V2 paths. The controllers
 * opened are kept in a list and closed in reverse order, and @After removes the interceptor.
 */
package com.oblatia.pregnancy.plugin.ui.tools.expectantpackage_new.add;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.oblatia.app.common.abtest.ABTestManager2;
import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.ui.widgets.dialog.listdialog.ItemListDialog;
import com.oblatia.pregnancy.data.ExpectantPackageGoodsDO;
import com.oblatia.pregnancy.plugin.ui.tools.ToolRoutes;
import com.oblatia.pregnancy.plugin.ui.tools.expectantpackage.ExpectantPackageABTestActivity;
import com.oblatia.pregnancy.plugin.ui.tools.expectantpackage_new.ExpectantPackageActivity;
import com.oblatia.pregnancy.plugin.ui.tools.expectantpackage_new.ExpectantPackageDetailActivity;
import com.oblatia.pregnancy.plugin.ui.tools.expectantpackage_new.unprepared.UnpreparedFragment;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.interceptor.BaseInterceptor;
import com.oblatia.seeyoubaby.host.OnMain;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import de.greenrobot.event.EventBus;
import server.AbTestStore;
import server.AppServerRule;

/**
 * The new hospital bag's "add goods" page from the app's start, with the assistant's A/B group on: "Add goods" lists
 * the backend's catalogue (stubs/server/plugin/tools_content.json, package_goods) under the baby's and the mother's
 * titles, the goods not in the bag first; a catalogue goods added there, and one of the user's own added by name to
 * the mother's goods, join the bag's goods to prepare. The new bag's list, changes, own goods and detail go to the V2
 * endpoints.
 */
@RunWith(RobolectricTestRunner.class)
public class ExpectantPackageAddActivityTest {

    /**
     * Stub backend for the test, which serves the bag's catalogue and takes its changes.
     */
    @Rule
    public final AppServerRule backend = new AppServerRule();

    /**
     * The test waits after closing all screens until this listener has counted an event.
     */
    private final OnMain.DoorListener door = new OnMain.DoorListener();

    /** The paths of the hospital bag's requests. */
    private final List<String> requested = new CopyOnWriteArrayList<>();

    @After
    public void endTheProcess() throws Exception {
        // Removed by the name its getName returns, so the interceptor does not keep recording for
        // later tests.
        HttpHelper.removeInterceptor("bagRequests");
        EventBus.getDefault().unregister(door);
        OnMain.endProcess();
    }

    /**
     * Polls, laying out each time, until the pager has made a fragment of the type, then fetches
     * it on the main thread; null only if it went away between the two steps.
     */
    private static <T extends Fragment> T page(ExpectantPackageActivity screen, Class<T> type) throws InterruptedException {
        OnMain.await(() -> {
            layOut(screen.getWindow().getDecorView());
            for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
                if (type.isInstance(fragment)) {
                    return true;
                }
            }
            return false;
        });
        return OnMain.get(() -> {
            for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
                if (type.isInstance(fragment)) {
                    return type.cast(fragment);
                }
            }
            return null;
        });
    }

    /**
     * Measures and places the tree at exactly 1080x1920 with no thread switch, so callers run it
     * inside OnMain lambdas.
     */
    private static void layOut(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    /** The titles and goods' names the page's rows show on the screen. */
    private static List<String> shownRows(ExpectantPackageAddActivity page) {
        layOut(page.getWindow().getDecorView());
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < page.recyclerView.getChildCount(); i++) {
            View row = page.recyclerView.getChildAt(i);
            // A row with a tv_title view is a title row; any other row is read through its
            // tv_name.
            TextView text = (TextView) row.findViewById(row.findViewById(R.id.tv_title) != null ? R.id.tv_title : R.id.tv_name);
            // Rows with no height are not counted as shown.
            if (text.getHeight() > 0) {
                shown.add(text.getText().toString());
            }
        }
        return shown;
    }

    @SuppressWarnings("unchecked")
    private static List<ExpectantPackageGoodsDO> goods(RecyclerView rows) {
        // Unchecked cast: this fits only an adapter that is a BaseQuickAdapter of goods, whose
        // data list is read.
        return ((BaseQuickAdapter<ExpectantPackageGoodsDO, ?>) rows.getAdapter()).getData();
    }

    private static List<String> names(List<ExpectantPackageGoodsDO> rows) {
        List<String> names = new ArrayList<>();
        for (ExpectantPackageGoodsDO row : rows) {
            // Entries with no name are left out, so the result holds only named goods and not the
            // title entries between them.
            if (row.getName() != null) {
                names.add(row.getName());
            }
        }
        return names;
    }

    @Test
    public void addGoodsListsTheCatalogueAndWhatIsAddedJoinsTheBag() throws Exception {
        EventBus.getDefault().register(door);
        AbTestStore.current().put("package_assistant_position", new JSONObject(
                "{\"id\": 2, \"exp\": \"1\", \"isol\": \"b\", \"status\": 1, \"vars\": {\"package_assistant\": true}}"));
        ToolRoutes.start();
        // Registered before the bag opens so its first list request is recorded.
        HttpHelper.addInterceptor(new BaseInterceptor() {
            @Override
            public String getName() {
                return "bagRequests";
            }

            @Override
            public InterceptorRequest beforeExecute(InterceptorRequest request) {
                if (request.url.contains("/expectant_package")) {
                    // Keeps the path from the last /expectant_package through the letters,
                    // underscores and digits after it, e.g. a URL ending in
                    // /expectant_package_list_v2?page=1 is recorded as /expectant_package_list_v2.
                    requested.add(request.url.replaceAll("^.*(/expectant_package[a-z_0-9]*).*$", "$1"));
                }
                return null;
            }
        });
        // The route is opened only after the A/B manager has the alias, so the bag opens with the
        // assistant on.
        OnMain.await(() -> ABTestManager2.hasAlias(AppContext.getContext(), "package_assistant_position"));
        // Controllers in opening order, reversed before closing so that the newest closes first.
        List<ActivityController<?>> opened = new ArrayList<>();
        opened.add(ToolRoutes.open("oblatia:///tools/childbirthBag", ExpectantPackageABTestActivity.class));
        ActivityController<ExpectantPackageActivity> bag = OnMain.buildStarted(ExpectantPackageActivity.class);
        opened.add(bag);
        UnpreparedFragment toPrepare = page(bag.get(), UnpreparedFragment.class);
        // the tab's list (its goods under their titles) and their rows
        RecyclerView toPrepareRows = OnMain.get(() -> (RecyclerView) toPrepare.getView().findViewById(R.id.rv));
        // Waits for all 7 entries of the to-prepare list, goods and titles together.
        OnMain.await(() -> goods(toPrepareRows).size() == 7);

        OnMain.tap(OnMain.get(() -> toPrepare.getView().findViewById(R.id.ll_add)));
        ActivityController<ExpectantPackageAddActivity> add = OnMain.buildStarted(ExpectantPackageAddActivity.class);
        ExpectantPackageAddActivity page = add.get();
        // 7 rows: the 2 titles and the 5 catalogue goods listed below.
        OnMain.await(() -> page.rows.size() == 7);
        assertEquals(Arrays.asList("For the baby", "Swaddle blanket", "Newborn nappies", "Baby bodysuit",
                "For the mother", "Maternity pads", "Nursing bra"), OnMain.get(() -> shownRows(page)));
        // Adapter position 1 is the first goods under the baby's title, Swaddle blanket.
        View swaddle = OnMain.get(() -> page.recyclerView.findViewHolderForAdapterPosition(1).itemView);
        assertEquals(View.VISIBLE, swaddle.findViewById(R.id.iv_add).getVisibility());
        OnMain.tap(swaddle.findViewById(R.id.iv_add));
        // one of the user's own, by name, to the mother's goods
        OnMain.run(() -> page.nameInput.setText("Slippers"));
        OnMain.tap(page.addLayout);
        OnMain.await(() -> ShadowDialog.getLatestDialog() instanceof ItemListDialog && ShadowDialog.getLatestDialog().isShowing());
        // The first row of this dialog puts the goods in the mother's list, so Slippers ends the
        // list below.
        OnMain.tap(((ViewGroup) ((ItemListDialog) ShadowDialog.getLatestDialog()).getRootView()).getChildAt(0));
        // Only the add page is closed, so the bag shows its updated to-prepare list again.
        OnMain.closeAll(Arrays.<ActivityController<?>>asList(add));

        // Swaddle blanket joins after the baby's goods already in the bag, and Slippers after the
        // mother's.
        OnMain.await(() -> names(goods(toPrepareRows)).equals(Arrays.asList(
                "Newborn nappies", "Baby bodysuit", "Swaddle blanket", "Maternity pads", "Nursing bra", "Slippers")));
        // the added goods' detail
        OnMain.run(() -> layOut(bag.get().getWindow().getDecorView()));
        // With the baby's title entry first, position 3 falls on Swaddle blanket, the goods added
        // from the catalogue.
        OnMain.tap(OnMain.get(() -> toPrepareRows.findViewHolderForAdapterPosition(3)
                .itemView.findViewById(R.id.unprepared_item_main_content)));
        opened.add(OnMain.buildStarted(ExpectantPackageDetailActivity.class));
        // The detail request is the last V2 call made, so once it is recorded the other paths can
        // be checked.
        OnMain.await(() -> requested.contains("/expectant_package_detail_v2"));
        for (String v2 : new String[]{"/expectant_package_list_v2", "/expectant_package_add_or_delete_v2",
                "/expectant_package_add_custom_goods_v2", "/expectant_package_detail_v2"}) {
            assertTrue(v2, requested.contains(v2));
            // List.contains matches whole paths, so "/expectant_package_list" here does not match
            // the recorded "/expectant_package_list_v2".
            assertFalse(v2, requested.contains(v2.replace("_v2", "")));
        }

        java.util.Collections.reverse(opened);
        // Detail, bag and A/B screen are closed newest first.
        OnMain.closeAll(opened);
        // The process ends only after the closed screens have sent their event.
        OnMain.await(() -> door.events.get() > 0);
    }
}
