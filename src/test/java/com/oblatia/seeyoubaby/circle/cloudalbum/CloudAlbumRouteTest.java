/*
 * Drives the app on the main looper through the OnMain helpers, starting from the launcher,
 * opening the album route through UiInterpreter and checking what the backend served by
 * AppServerRule turns into on screen. The album's two pages are reached through the pager's
 * fragments, whose list adapters are read directly, and item clicks are made by calling each
 * adapter's click listener. Every activity a step starts is built with buildStarted and kept in a
 * shared list so the teardown can close it. The door listener must be registered before the start,
 * and the teardown waits on it before the process ends.
 */
package com.oblatia.seeyoubaby.circle.cloudalbum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.oblatia.dilutions.UiInterpreter;
import com.oblatia.seeyoubaby.circle.R;
import com.oblatia.seeyoubaby.circle.activity.detail.BabyCircleDetailActivity;
import com.oblatia.seeyoubaby.host.OnMain;
import com.oblatia.seeyoubaby.ui.BabyApplication;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import server.AppServerRule;

/**
 * The baby's cloud album, as a task opens it (route /seeyoubaby/cloudphotos with the baby's id): after the app's
 * start the day page lists the media of the backend stand-in's records under their days, newest first, and a photo
 * opens the viewer on it, whose record bar opens its record; the month
 * page lists the months, an earlier year under its year row, and a month opens its own days.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BabyApplication.class)
public class CloudAlbumRouteTest {

    /**
     * A JUnit rule, so the backend it serves is set up before each test and taken down after it,
     * and each test sees its own data.
     */
    @Rule
    public final AppServerRule backend = new AppServerRule();

    /** The start's door fetch; the test waits for it, so no request of its start outlives it. */
    private final OnMain.DoorListener door = new OnMain.DoorListener();
    /**
     * Every controller a test builds is added here, including the viewer and month screens, so the
     * teardown closes all of them.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    /**
     * Screens close first; the listener stays registered until its count is above zero, because
     * unregistering earlier would leave the count at zero and the wait would run out.
     */
    @After
    public void endTheProcess() throws Exception {
        OnMain.closeAll(screens);
        OnMain.await(() -> door.events.get() > 0);
        EventBus.getDefault().unregister(door);
        OnMain.endProcess();
    }

    @Test
    public void theMediaAreListedByDayAndByMonthAndAPhotoOpensTheViewer() throws Exception {
        // Registered before the start, so the door fetch's event cannot arrive before anything
        // listens for it.
        EventBus.getDefault().register(door);
        // With Robolectric's choreographer paused, frame callbacks are held until the looper's
        // clock moves on, so layouts and animations follow the time the test passes.
        ShadowChoreographer.setPaused(true);
        OnMain.startFromLauncher();
        // Lets 2000 ms of the start's timed work run before the route opens.
        OnMain.passTime(2000);
        HashMap<String, Object> params = new HashMap<>();
        params.put("baby_id", 501);
        // The route is opened with the scheme, path and params map as separate arguments, and
        // baby_id 501 is the baby whose records the backend holds.
        OnMain.run(() -> UiInterpreter.getInstance().open("oblatia", "/seeyoubaby/cloudphotos", params));
        // Picks up the activity that the route started and drives it to started.
        ActivityController<CloudAlbumActivity> controller = OnMain.buildStarted(CloudAlbumActivity.class);
        screens.add(controller);
        CloudAlbumActivity screen = controller.get();
        ViewPager pager = OnMain.get(() -> (ViewPager) screen.findViewById(R.id.viewPager));

        // The list arrives after the backend answers, so the wait is on the row count: rows()
        // lists only date, photo, month and year rows, so 9 data rows against the 7 expected
        // entries means at least two rows of another kind.
        BaseQuickAdapter<?, ?> days = pageAdapter(screen, AlbumDaysFragment.class);
        OnMain.await(() -> days.getData().size() >= 9);
        // Each day's date is followed by its media ids, and the days run newest first: 2026-03-02
        // holds 7005, and 2026-01-15 holds 7003 then 7004.
        assertEquals(Arrays.asList("2026-03-02", "7005", "2026-01-15", "7003", "7004", "2025-06-01", "7001"), rows(days));
        assertEquals(View.VISIBLE, (int) OnMain.get(() -> screen.findViewById(R.id.tabBar).getVisibility()));

        // a photo opens the viewer on it, with its record's text and its place among the record's photos; the
        // viewer's record bar opens that record
        int second = OnMain.get(() -> {
            // The photo is found by its id and not by a fixed position, because the uncounted rows
            // shift positions; 7004 follows 7003 on its day.
            for (int i = 0; i < days.getData().size(); i++) {
                if (days.getData().get(i) instanceof AlbumPhoto && ((AlbumPhoto) days.getData().get(i)).getAlbumId() == 7004) {
                    return i;
                }
            }
            return -1;
        });
        // the device's auto-rotate setting, which the viewer reads (the host leaves it unset)
        android.provider.Settings.System.putInt(RuntimeEnvironment.getApplication().getContentResolver(),
                android.provider.Settings.System.ACCELEROMETER_ROTATION, 0);
        // The adapter's own listener is called with the list as the view and the position, so no
        // touch or layout is needed.
        OnMain.run(() -> days.getOnItemClickListener().onItemClick((BaseQuickAdapter) days,
                list(screen, AlbumDaysFragment.class), second));
        ActivityController<AlbumViewerActivity> viewer = OnMain.buildStarted(AlbumViewerActivity.class);
        screens.add(viewer);
        assertEquals("Grandma came to visit", OnMain.get(() -> text(viewer.get(), R.id.contentText)));
        // "2/2" is the place that photo 7004 takes among its record's two photos.
        assertEquals("2/2", OnMain.get(() -> text(viewer.get(), R.id.countText)));
        // OnMain.started then gives the intent of the activity that the tap started.
        OnMain.tap(OnMain.get(() -> viewer.get().findViewById(R.id.infoBar)));
        Intent record = OnMain.started(BabyCircleDetailActivity.class);
        assertNotNull("the record bar opens the record detail", record);
        // The extras are flattened into key=value pairs, so the check holds whichever key carries
        // record id 9002.
        assertTrue(OnMain.get(() -> {
            StringBuilder extras = new StringBuilder();
            for (String key : record.getExtras().keySet()) {
                extras.append(key).append('=').append(record.getExtras().get(key)).append(' ');
            }
            return extras.toString();
        }).contains("9002"));

        // Moves to the month page without the smooth-scroll animation; that page's fragment may
        // only be made now, which is why pageAdapter waits.
        OnMain.run(() -> pager.setCurrentItem(1, false));
        BaseQuickAdapter<?, ?> months = pageAdapter(screen, AlbumMonthsFragment.class);
        // Four rows at least: the three months and the 2025 year row.
        OnMain.await(() -> months.getData().size() >= 4);
        // (this year's months stand without a year row: the backend's time decides which year that is)
        List<String> monthRows = rows(months);
        // An earlier year's row stands directly above its months, so the list ends with the year
        // row and then 2025-06.
        assertEquals(Arrays.asList("2025年", "2025-06"), monthRows.subList(monthRows.size() - 2, monthRows.size()));
        // Year rows are dropped so that the check on the months does not depend on whether 2026
        // gets a year row.
        monthRows.removeIf(row -> row.endsWith("年"));
        assertEquals(Arrays.asList("2026-03", "2026-01", "2025-06"), monthRows);

        // a month opens that month's days
        int january = OnMain.get(() -> {
            // Looked up by year and month, because the year rows make the position differ from the
            // month's order.
            for (int i = 0; i < months.getData().size(); i++) {
                if (months.getData().get(i) instanceof AlbumMonth && ((AlbumMonth) months.getData().get(i)).getYearMonth().equals("2026-01")) {
                    return i;
                }
            }
            return -1;
        });
        OnMain.run(() -> months.getOnItemClickListener().onItemClick((BaseQuickAdapter) months,
                list(screen, AlbumMonthsFragment.class), january));
        // The month screen loads its own days after it starts, so its adapter is read and then
        // waited on.
        ActivityController<AlbumMonthActivity> month = OnMain.buildStarted(AlbumMonthActivity.class);
        screens.add(month);
        RecyclerView monthList = OnMain.get(() -> (RecyclerView) month.get().findViewById(R.id.list));
        BaseQuickAdapter<?, ?> monthDays = (BaseQuickAdapter<?, ?>) monthList.getAdapter();
        // Three rows: the day 2026-01-15 and its two photos.
        OnMain.await(() -> monthDays.getData().size() >= 3);
        assertEquals(Arrays.asList("2026-01-15", "7003", "7004"), rows(monthDays));
    }

    /** A photo at rest in the viewer, dragged down by a third of the screen and let go, closes the viewer. */
    @Test
    public void aPhotoDraggedDownClosesTheViewer() throws Exception {
        EventBus.getDefault().register(door);
        ShadowChoreographer.setPaused(true);
        OnMain.startFromLauncher();
        OnMain.passTime(2000);
        HashMap<String, Object> params = new HashMap<>();
        params.put("baby_id", 501);
        OnMain.run(() -> UiInterpreter.getInstance().open("oblatia", "/seeyoubaby/cloudphotos", params));
        ActivityController<CloudAlbumActivity> controller = OnMain.buildStarted(CloudAlbumActivity.class);
        screens.add(controller);
        CloudAlbumActivity screen = controller.get();
        BaseQuickAdapter<?, ?> days = pageAdapter(screen, AlbumDaysFragment.class);
        OnMain.await(() -> days.getData().size() >= 9);
        // Takes the first photo row, whatever its id.
        int photo = OnMain.get(() -> {
            for (int i = 0; i < days.getData().size(); i++) {
                if (days.getData().get(i) instanceof AlbumPhoto) {
                    return i;
                }
            }
            return -1;
        });
        android.provider.Settings.System.putInt(RuntimeEnvironment.getApplication().getContentResolver(),
                android.provider.Settings.System.ACCELEROMETER_ROTATION, 0);
        OnMain.run(() -> days.getOnItemClickListener().onItemClick((BaseQuickAdapter) days,
                list(screen, AlbumDaysFragment.class), photo));
        ActivityController<AlbumViewerActivity> viewer = OnMain.buildStarted(AlbumViewerActivity.class);
        screens.add(viewer);
        AlbumViewerActivity page = viewer.get();
        // The decor view is measured and laid out at exactly 1080x1920, so the views have a real
        // height and a third of the screen is 640 px.
        OnMain.run(() -> {
            View decor = page.getWindow().getDecorView();
            decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            decor.layout(0, 0, 1080, 1920);
        });

        // All the events share one down time and their event times step by 20 ms, which is how a
        // drag of that speed looks.
        long now = android.os.SystemClock.uptimeMillis();
        OnMain.run(() -> {
            // The finger goes down at y 600 and moves to 700 and then to 1300, a drag of 700 px,
            // which is more than 1920 / 3 = 640 before it lifts.
            page.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 540, 600, 0));
            page.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, 540, 700, 0));
            page.dispatchTouchEvent(MotionEvent.obtain(now, now + 40, MotionEvent.ACTION_MOVE, 540, 1300, 0));
            page.dispatchTouchEvent(MotionEvent.obtain(now, now + 60, MotionEvent.ACTION_UP, 540, 1300, 0));
        });
        // isFinishing turns true once the viewer has called finish.
        OnMain.await(page::isFinishing);
    }

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The list of the album's page of that class, once the pager has made it. */
    private static BaseQuickAdapter<?, ?> pageAdapter(CloudAlbumActivity screen, Class<?> page) throws InterruptedException {
        // list returns null until the pager has made the fragment and its view.
        OnMain.await(() -> list(screen, page) != null);
        return OnMain.get(() -> (BaseQuickAdapter<?, ?>) list(screen, page).getAdapter());
    }

    private static RecyclerView list(CloudAlbumActivity screen, Class<?> page) {
        // The first fragment of the given class that already has a view is used.
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(fragment) && fragment.getView() != null) {
                return fragment.getView().findViewById(R.id.list);
            }
        }
        return null;
    }

    /** The days (their dates), months (year and month), year rows and media (their ids) of a list, in order. */
    private static List<String> rows(BaseQuickAdapter<?, ?> adapter) throws InterruptedException {
        List<String> shown = new ArrayList<>();
        // The data is copied on the main thread, so the loop reads a snapshot while the adapter
        // may still change.
        for (Object row : OnMain.get(() -> new ArrayList<>(adapter.getData()))) {
            if (row instanceof AlbumDate) {
                shown.add(((AlbumDate) row).getDate());
            } else if (row instanceof AlbumPhoto) {
                shown.add(String.valueOf(((AlbumPhoto) row).getAlbumId()));
            } else if (row instanceof AlbumMonth) {
                shown.add(((AlbumMonth) row).getYearMonth());
            } else if (row instanceof AlbumYear) {
                shown.add(((AlbumYear) row).getYearText());
            }
        }
        return shown;
    }
}
