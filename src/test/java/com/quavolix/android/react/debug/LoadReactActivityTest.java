/*
 * Drives the debug loader the way a user does. The test waits for the router, types a bundle url
 * and module name, and taps Load. It then reads the Intent the router started for ReactActivity
 * and checks that its source and moduleName extras match what was typed. Reopening the loader
 * after it is destroyed shows the same inputs, so they outlive the activity. A second case shows
 * that the loader drops the query from the source it hands on.
 */
package com.quavolix.android.react.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.widget.EditText;

import com.oblatia.dilutions.UiInterpreter;
import com.oblatia.seeyoubaby.host.OnMain;
import com.oblatia.seeyoubaby.ui.BabyApplication;
import com.quavolix.android.react.R;
import com.quavolix.android.react.ReactManager;
import com.quavolix.android.react.ui.ReactActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The React pages' debug loader: a remote bundle's url and module typed in and loaded open the
 * React page through the router with that bundle, and the loader shows what was typed the next time
 * it opens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BabyApplication.class)
public class LoadReactActivityTest {

    @After
    public void endTheProcess() throws Exception {
        OnMain.endProcess();
    }

    /**
     * Reads the view from the controller's current activity, so the helper also works for the
     * second loader instance.
     */
    private static EditText field(ActivityController<LoadReactActivity> loader, int id) {
        return (EditText) loader.get().findViewById(id);
    }

    @Test
    public void loadOpensTheTypedRemoteBundleAndTheInputsComeBack() throws Exception {
        OnMain.startFromLauncher();
        // Polls for at most 100 steps of 100 ms, which is 10 seconds of simulated time, because
        // the router is only set up during the app's start.
        for (int i = 0; i < 100 && !OnMain.get(() -> UiInterpreter.getInstance() != null); i++) {
            OnMain.passTime(100);
        }

        String bundle = "http://localhost/react/demo.zip";
        // setup() takes the loader through create, start and resume, so its fields hold any saved
        // values before the test types.
        ActivityController<LoadReactActivity> loader = OnMain.get(() -> Robolectric.buildActivity(LoadReactActivity.class).setup());
        OnMain.run(() -> {
            field(loader, R.id.et_remote).setText(bundle);
            field(loader, R.id.et_module).setText("demo");
        });
        // the time a user takes to type, past the app's guard against a second tap
        OnMain.passTime(1000);
        OnMain.run(() -> loader.get().findViewById(R.id.btn_load).performClick());
        // Yields the Intent that the tap started through the router, or null if no ReactActivity
        // was started.
        Intent page = OnMain.started(ReactActivity.class);
        assertNotNull("the loader opened the React page", page);
        // String.valueOf turns a Uri or a String extra into the same text, so the check holds for
        // either extra type.
        assertEquals(bundle, String.valueOf(page.getExtras().get("source")));
        assertEquals("demo", page.getExtras().get("moduleName"));
        // A remote bundle typed into the loader must not switch the manager into dev mode.
        assertFalse(ReactManager.getInstance().isDevMode());
        // The first loader is torn down fully, so the next instance can only get the inputs from
        // storage and not from this activity.
        OnMain.run(() -> loader.pause().stop().destroy());

        ActivityController<LoadReactActivity> again = OnMain.get(() -> Robolectric.buildActivity(LoadReactActivity.class).setup());
        assertEquals(bundle, OnMain.get(() -> field(again, R.id.et_remote).getText().toString()));
        assertEquals("demo", OnMain.get(() -> field(again, R.id.et_module).getText().toString()));
    }

    @Test
    public void aBottomLineValueThatIsNoNumberStillOpensThePage() throws Exception {
        OnMain.startFromLauncher();
        for (int i = 0; i < 100 && !OnMain.get(() -> UiInterpreter.getInstance() != null); i++) {
            OnMain.passTime(100);
        }

        // Same flow as the first test, but the url carries hideNavBarBottomLine=none, a value that
        // is not a number.
        ActivityController<LoadReactActivity> loader = OnMain.get(() -> Robolectric.buildActivity(LoadReactActivity.class).setup());
        OnMain.run(() -> {
            field(loader, R.id.et_remote).setText("http://localhost/react/demo.zip?hideNavBarBottomLine=none");
            field(loader, R.id.et_module).setText("demo");
        });
        OnMain.passTime(1000);
        OnMain.run(() -> loader.get().findViewById(R.id.btn_load).performClick());
        Intent page = OnMain.started(ReactActivity.class);
        assertNotNull("the loader opened the React page", page);
        // The started page's source is the url with its query removed.
        assertEquals("http://localhost/react/demo.zip", String.valueOf(page.getExtras().get("source")));
        OnMain.run(() -> loader.pause().stop().destroy());
    }
}
