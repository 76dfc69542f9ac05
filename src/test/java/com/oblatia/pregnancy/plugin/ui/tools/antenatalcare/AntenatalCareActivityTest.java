package com.oblatia.pregnancy.plugin.ui.tools.antenatalcare;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.oblatia.app.common.abtest.ABTestManager2;
import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.ui.widgets.wheel.ThreeWheelDialog;
import com.oblatia.framework.ui.widgets.wheel.WheelView;
import com.oblatia.pregnancy.event.IntEvent;
import com.oblatia.pregnancy.plugin.ui.tools.ToolRoutes;
import com.oblatia.pregnancy.plugin.ui.tools.antenatalcare_new.AntenatalCareAbTestManager;
import com.oblatia.pregnancy.plugin.ui.tools.antenatalcare_new.AntenatalCareListActivity;
import com.oblatia.pregnancy.plugin.utils.PregnancyToolsPrefs;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.seeyoubaby.host.OnMain;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Calendar;

import de.greenrobot.event.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;
import server.AbTestStore;
import server.AppServerRule;

/**
 * The antenatal checks from the app's start: /tools/gravidityCheck passes its A/B screen (the new list's test off:
 * the app holds no A/B config) to the checks' pages, one a check, open at today's stage; a check's page shows what
 * the backend holds for it (stubs/server/plugin/antenatal_care.json), its B-scan items among them; the day a user
 * gives a check is kept, sent when the check is opened again, and comes back from the backend; so is the reminder a
 * user sets for a check (kept on the phone). With the new list's
 * test on, the route opens the list of checks instead, and a row opens its check's new page.
 */
@RunWith(RobolectricTestRunner.class)
public class AntenatalCareActivityTest {

    @Rule
    public final AppServerRule backend = new AppServerRule();

    private final OnMain.DoorListener door = new OnMain.DoorListener();

    @After
    public void endTheProcess() throws Exception {
        EventBus.getDefault().unregister(door);
        OnMain.endProcess();
    }

    /** The page of this check (from 1), once the pager (laid out as a frame would) has made it and it has its data. */
    private static AntenatalCareDetailFragment page(AntenatalCareActivity screen, int check) throws InterruptedException {
        OnMain.run(() -> {
            screen.viewPager.setCurrentItem(check - 1);
            View root = screen.getWindow().getDecorView();
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
        });
        AntenatalCareDetailFragment[] found = new AntenatalCareDetailFragment[1];
        OnMain.await(() -> {
            for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
                if (fragment instanceof AntenatalCareDetailFragment && ((AntenatalCareDetailFragment) fragment).gcid == check) {
                    found[0] = (AntenatalCareDetailFragment) fragment;
                }
            }
            return found[0] != null && found[0].userData != null;
        });
        return found[0];
    }

    @Test
    public void theRouteOpensTodaysCheckAndACheckShowsTheBackendsDetail() throws Exception {
        EventBus.getDefault().register(door);
        ToolRoutes.start();
        ActivityController<AntenatalCareABTestActivity> route = ToolRoutes.open("oblatia:///tools/gravidityCheck", AntenatalCareABTestActivity.class);
        ActivityController<AntenatalCareActivity> checks = OnMain.buildStarted(AntenatalCareActivity.class);
        AntenatalCareActivity screen = checks.get();
        assertEquals(13, screen.pagerAdapter.getCount());
        assertEquals("孕28-29周", screen.pagerAdapter.getPageTitle(4).toString());
        assertEquals(screen.controller.getCurrentStage() - 1, (int) OnMain.get(() -> screen.viewPager.getCurrentItem()));

        AntenatalCareDetailFragment growthScan = page(screen, 7);
        assertEquals(Arrays.asList("Growth scan", "Growth scan", "A scan of the baby's growth and position."),
                OnMain.get(() -> Arrays.asList(growthScan.nameText.getText().toString(), growthScan.focusText.getText().toString(),
                        growthScan.descText.getText().toString())));
        GridView items = growthScan.bScanGrid;
        assertEquals(1, items.getAdapter().getCount());
        View item = OnMain.get(() -> items.getAdapter().getView(0, null, items));
        assertEquals("Amniotic fluid index", ((TextView) item.findViewById(R.id.tvItem)).getText().toString());
        // a check with no scan shows no grid
        AntenatalCareDetailFragment routine = page(screen, 6);
        assertEquals(View.GONE, routine.bScanGrid.getVisibility());

        OnMain.closeAll(Arrays.<ActivityController<?>>asList(checks, route));
        OnMain.await(() -> door.events.get() > 0);
    }

    /** The day the backend keeps for this check (0: none), from what the app uploaded. */
    private long keptDay(int check) throws Exception {
        try (InputStream in = new URL(backend.server().baseUrl() + "/antenatal_care_get?type=full_list").openStream()) {
            JSONArray kept = new JSONArray(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            for (int i = 0; i < kept.length(); i++) {
                if (kept.getJSONObject(i).getInt("gcid") == check) {
                    return kept.getJSONObject(i).getLong("gravidity_check_time");
                }
            }
            return 0;
        }
    }

    @Test
    public void aDayGivenToACheckIsSentOnTheNextVisitAndComesBackFromTheBackend() throws Exception {
        EventBus.getDefault().register(door);
        ToolRoutes.start();
        ActivityController<AntenatalCareABTestActivity> route = ToolRoutes.open("oblatia:///tools/gravidityCheck", AntenatalCareABTestActivity.class);
        ActivityController<AntenatalCareActivity> checks = OnMain.buildStarted(AntenatalCareActivity.class);
        AntenatalCareDetailFragment growthScan = page(checks.get(), 7);
        // the third day of the check's weeks, as the day picker gives it
        Calendar day = growthScan.controller.getCheckCalendar(growthScan.userData.getGravidity_day_str() + 2);
        day.set(Calendar.HOUR_OF_DAY, 23);
        day.set(Calendar.MINUTE, 59);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        OnMain.run(() -> growthScan.refreshAntenalTime(day));
        String shown = growthScan.controller.formatDate(day);
        assertEquals(true, OnMain.get(() -> growthScan.timeText.getText().toString().startsWith(shown)));
        OnMain.closeAll(Arrays.<ActivityController<?>>asList(checks, route));

        ActivityController<AntenatalCareABTestActivity> again = ToolRoutes.open("oblatia:///tools/gravidityCheck", AntenatalCareABTestActivity.class);
        ActivityController<AntenatalCareActivity> reopened = OnMain.buildStarted(AntenatalCareActivity.class);
        AntenatalCareDetailFragment sent = page(reopened.get(), 7);
        // the page sent the kept day before it asked for the check
        assertEquals(day.getTimeInMillis() / 1000, keptDay(7));
        assertEquals(true, OnMain.get(() -> sent.timeText.getText().toString().startsWith(shown)));

        OnMain.closeAll(Arrays.<ActivityController<?>>asList(reopened, again));
        OnMain.await(() -> door.events.get() > 0);
    }

    @Test
    public void withTheNewListsTestOnTheRouteOpensTheListAndARowOpensItsChecksNewPage() throws Exception {
        EventBus.getDefault().register(door);
        // the backend puts the user in the new list's group (what a start's A/B fetch gets), and the app keeps it as the
        // backend hands it; then the refresh the tool dock runs on the calendar's event (the dock's bus registration is
        // the start's, which a test does not own)
        String group = "{\"id\": 1, \"exp\": \"1\", \"isol\": \"b\", \"status\": 1, \"vars\": {\"gravida_assistant\": 1}}";
        AbTestStore.current().put("gravida_assistant_position", new JSONObject(group));
        ToolRoutes.start();
        OnMain.run(() -> {
            ABTestManager2.saveServerConfig(AppContext.getContext(), "{\"gravida_assistant_position\": " + group + "}");
            AntenatalCareAbTestManager.getInstance().updateAbTestFlag(new IntEvent(1));
        });
        try {
            ActivityController<AntenatalCareABTestActivity> route = ToolRoutes.open("oblatia:///tools/gravidityCheck", AntenatalCareABTestActivity.class);
            ActivityController<AntenatalCareListActivity> list = OnMain.buildStarted(AntenatalCareListActivity.class);
            ListView rows = (ListView) list.get().findViewById(R.id.listView);
            OnMain.await(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 13);
            // the backend's brief of each check, synced into the list
            View growthScan = OnMain.get(() -> rows.getAdapter().getView(6, null, rows));
            assertEquals("A scan of the baby's growth and position.", ((TextView) growthScan.findViewById(R.id.tv_desc)).getText().toString());

            OnMain.tap(growthScan);
            ActivityController<AntenatalCareActivity> checks = OnMain.buildStarted(AntenatalCareActivity.class);
            AntenatalCareActivity screen = checks.get();
            assertEquals(6, (int) OnMain.get(() -> screen.viewPager.getCurrentItem()));
            OnMain.run(() -> {
                View root = screen.getWindow().getDecorView();
                root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
                root.layout(0, 0, 1080, 1920);
            });
            // the new page of check 7 shows its detail once the backend's answer reaches it
            OnMain.await(() -> {
                for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
                    if (fragment instanceof com.oblatia.pregnancy.plugin.ui.tools.antenatalcare_new.AntenatalCareDetailFragment
                            && fragment.getArguments().getInt("time") == 7 && fragment.getView() != null) {
                        return fragment.getView().findViewById(R.id.scrollView).getVisibility() == View.VISIBLE
                                && ((TextView) fragment.getView().findViewById(R.id.tv_antenatal_care_detail_time)).length() > 0;
                    }
                }
                return false;
            });

            OnMain.closeAll(Arrays.<ActivityController<?>>asList(checks, list, route));
            OnMain.await(() -> door.events.get() > 0);
        } finally {
            OnMain.run(() -> {
                ABTestManager2.saveServerConfig(AppContext.getContext(), "");
                AntenatalCareAbTestManager.getInstance().updateAbTestFlag(new IntEvent(1));
            });
        }
    }

    @Test
    public void aReminderSetForACheckIsShownOnTheNextVisit() throws Exception {
        EventBus.getDefault().register(door);
        ToolRoutes.start();
        ActivityController<AntenatalCareABTestActivity> route = ToolRoutes.open("oblatia:///tools/gravidityCheck", AntenatalCareABTestActivity.class);
        ActivityController<AntenatalCareActivity> checks = OnMain.buildStarted(AntenatalCareActivity.class);
        AntenatalCareDetailFragment growthScan = page(checks.get(), 7);
        // the check's default: the day before, at ten
        assertEquals("提前1天10时00分", OnMain.get(() -> growthScan.remindText.getText().toString()));
        OnMain.tap(growthScan.remindText);
        ThreeWheelDialog picker = (ThreeWheelDialog) ShadowDialog.getLatestDialog();
        OnMain.run(() -> picker.setSelectedIndices(2, 8, 2));
        OnMain.tap(picker.findViewById(R.id.dialog_btnOk));
        assertEquals("产检当天08时30分", OnMain.get(() -> growthScan.remindText.getText().toString()));
        OnMain.closeAll(Arrays.<ActivityController<?>>asList(checks, route));

        ActivityController<AntenatalCareABTestActivity> again = ToolRoutes.open("oblatia:///tools/gravidityCheck", AntenatalCareABTestActivity.class);
        ActivityController<AntenatalCareActivity> reopened = OnMain.buildStarted(AntenatalCareActivity.class);
        AntenatalCareDetailFragment kept = page(reopened.get(), 7);
        assertEquals("产检当天08时30分", OnMain.get(() -> kept.remindText.getText().toString()));

        OnMain.closeAll(Arrays.<ActivityController<?>>asList(reopened, again));
        OnMain.await(() -> door.events.get() > 0);
    }

    @Test
    public void theListsReminderOpensAtAnEveningHourItKept() throws Exception {
        EventBus.getDefault().register(door);
        ToolRoutes.start();
        // the list's reminder as its dialog keeps it: the day before (2) at 21 o'clock, minute step 2 (30)
        OnMain.run(() -> PregnancyToolsPrefs.getInstance().setAntenatalRemindTime("2212"));
        ActivityController<AntenatalCareListActivity> list = OnMain.get(() -> Robolectric.buildActivity(AntenatalCareListActivity.class).setup());
        ListView rows = (ListView) list.get().findViewById(R.id.listView);
        OnMain.await(() -> rows.getAdapter() != null);
        OnMain.tap(list.get().titleBarCommon.getRightButton());
        ThreeWheelDialog picker = (ThreeWheelDialog) ShadowDialog.getLatestDialog();
        assertEquals(Arrays.asList(21, 2), OnMain.get(() -> Arrays.asList(((WheelView) picker.findViewById(R.id.pop_wv_center)).getCurrentItem(),
                ((WheelView) picker.findViewById(R.id.pop_wv_right)).getCurrentItem())));
        OnMain.closeAll(Arrays.<ActivityController<?>>asList(list));
        OnMain.await(() -> door.events.get() > 0);
    }
}
