/*
 * Drives ClassDetailActivity under Robolectric: each test starts the tool routes, then opens the
 * page by class id through the open helper, which waits for the title so that assertions run on a
 * loaded class. One test punches in, then reopens the same id to find the punch-in kept and the
 * button disabled. One opens a later day's class. One opens with no active network, then restores
 * it and taps the loading view.
 */
package com.oblatia.pregnancy.plugin.ui.home.mother_class;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import com.oblatia.pregnancy.home.R;
import com.oblatia.pregnancy.plugin.ui.tools.ToolRoutes;
import com.oblatia.seeyoubaby.host.OnMain;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.Collections;

import server.AppServerRule;

/**
 * A parenting class's page, opened as its caller (the plugin home's class card) opens it, by id, after
 * the app's start: it loads the class from the backend stand-in (stubs/server/plugin/baby_courses.json)
 * and lets the user punch in a day already reached, which the backend keeps; a later day waits for
 * its date. Nothing in the build opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class ClassDetailActivityTest {

    @Rule
    public final AppServerRule backend = new AppServerRule();

    @After
    public void endTheProcess() throws Exception {
        OnMain.endProcess();
    }

    private static ActivityController<ClassDetailActivity> open(int id) throws InterruptedException {
        // enter runs on the main thread with the application context, and buildStarted then builds
        // and starts the page that enter asked for.
        OnMain.run(() -> ClassDetailActivity.enter(RuntimeEnvironment.getApplication(), id));
        ActivityController<ClassDetailActivity> page = OnMain.buildStarted(ClassDetailActivity.class);
        // The title view is looked up once, and the await re-reads its text until it is non-empty.
        // The test takes a non-empty title as the class having loaded; if it stays empty, the
        // await decides the outcome.
        TextView title = (TextView) page.get().findViewById(R.id.title);
        OnMain.await(() -> title.getText().length() > 0);
        return page;
    }

    @Test
    public void theClassOfTheDayIsShownAndItsPunchInKeptByTheBackend() throws Exception {
        ToolRoutes.start();
        ActivityController<ClassDetailActivity> page = open(101);
        ClassDetailActivity screen = page.get();
        assertEquals("新生儿的第一次拥抱", OnMain.get(() -> ((TextView) screen.findViewById(R.id.title)).getText().toString()));
        TextView punchIn = (TextView) screen.findViewById(R.id.tv_daka);
        assertEquals("打卡", OnMain.get(() -> punchIn.getText().toString()));
        assertTrue(punchIn.isEnabled());

        // The label is checked right after the tap with no await, so it must already have changed
        // by the time tap returns.
        OnMain.tap(punchIn);
        assertEquals("已打卡", OnMain.get(() -> punchIn.getText().toString()));
        // The punch-in's cheer closes itself after a second.
        OnMain.passTime(1500);
        OnMain.closeAll(Collections.<ActivityController<?>>singletonList(page));

        // Reopening the same id loads the class again. The await waits for the punched-in label to
        // come from that load, and the button must then be disabled.
        ActivityController<ClassDetailActivity> again = open(101);
        TextView punchedIn = (TextView) again.get().findViewById(R.id.tv_daka);
        OnMain.await(() -> "已打卡".equals(punchedIn.getText().toString()));
        assertFalse(punchedIn.isEnabled());
        OnMain.closeAll(Arrays.<ActivityController<?>>asList(again));
    }

    @Test
    public void aClassOfALaterDayWaitsForItsDate() throws Exception {
        ToolRoutes.start();
        // The app's baby is born today (parenting day 1); the class is of day 7.
        ActivityController<ClassDetailActivity> page = open(102);
        TextView punchIn = (TextView) page.get().findViewById(R.id.tv_daka);
        // Only the suffix is compared, so the text before it is left unchecked.
        assertTrue(OnMain.get(() -> punchIn.getText().toString()).endsWith("可打卡"));
        assertFalse(punchIn.isEnabled());
        OnMain.closeAll(Collections.<ActivityController<?>>singletonList(page));
    }

    @Test
    public void aPageOpenedOfflineLoadsTheClassWhenTappedOnline() throws Exception {
        ToolRoutes.start();
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is saved first so that the same object can be restored later; setting
        // null then makes the page see no network.
        NetworkInfo online = OnMain.get(network::getActiveNetworkInfo);
        OnMain.run(() -> shadowOf(network).setActiveNetworkInfo(null));
        OnMain.run(() -> ClassDetailActivity.enter(RuntimeEnvironment.getApplication(), 101));
        ActivityController<ClassDetailActivity> page = OnMain.buildStarted(ClassDetailActivity.class);
        TextView title = (TextView) page.get().findViewById(R.id.title);
        OnMain.passTime(1000);
        assertEquals("nothing loads offline", "", OnMain.get(() -> title.getText().toString()));

        OnMain.run(() -> shadowOf(network).setActiveNetworkInfo(online));
        // The loading view is the tap target that retries. The await then needs the class title
        // once the network is back.
        OnMain.tap((View) page.get().findViewById(R.id.loading));
        OnMain.await(() -> "新生儿的第一次拥抱".equals(title.getText().toString()));
        OnMain.closeAll(Collections.<ActivityController<?>>singletonList(page));
    }
}
