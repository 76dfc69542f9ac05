package com.oblatia.seeyoubaby.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.oblatia.app.common.util.ExtendOperationDispatcher;
import com.oblatia.dilutions.UiInterpreter;
import com.oblatia.framework.storage.FileStoreProxy;
import com.oblatia.seeyoubaby.R;
import com.oblatia.seeyoubaby.host.OnMain;
import com.oblatia.seeyoubaby.launch.Counter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The start as Android runs it: BabyApplication's inits, the splash's consent, then home's tabs; a
 * second start goes straight to home. The process-wide router and init runner are made by this
 * test's application, as in a fresh process: a test that starts the app drops them when it ends.
 * The main looper runs on its own thread, as on a device (the app's crash guard keeps a nested loop
 * on it): the screens are driven there through OnMain, and frames are drawn only as time passes.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
@Config(application = BabyApplication.class)
public class StartChainTest {
    private final List<ActivityController<?>> started = new ArrayList<>();

    private <A extends android.app.Activity> A start(Class<A> cls, Intent intent) {
        ActivityController<A> controller = OnMain.get(() -> Robolectric.buildActivity(cls, intent).setup());
        started.add(controller);
        return controller.get();
    }

    /** Ends the screens, then the process: the next test's application starts the app afresh. */
    @After
    public void closeScreens() throws Exception {
        OnMain.closeAll(started);
        OnMain.endProcess();
    }

    @Test
    public void appStartsThroughConsentToTheHomeTabs() {
        ShadowChoreographer.setPaused(true);
        shadowOf(Looper.getMainLooper()).unPause();
        assertNotNull("FrameworkInit ran through the usopp runner", UiInterpreter.getInstance());
        assertTrue(UiInterpreter.getInstance().hasRoute("/app/home"));

        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        WelcomeActivity splash = start(WelcomeActivity.class, launcher);
        Dialog consent = ShadowDialog.getLatestDialog();
        OnMain.run(() -> consent.findViewById(R.id.confirm).performClick());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent home = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        HomeActivity activity = start(HomeActivity.class, home);
        ViewGroup tabs = OnMain.get(() -> (ViewGroup) activity.findViewById(R.id.home_tab_bar));
        assertEquals(3, tabs.getChildCount());
        assertEquals(HomeActivity.TAB_RECORD, Counter.getInstance().getCount());
        OnMain.run(() -> tabs.getChildAt(HomeActivity.TAB_MESSAGE).performClick());
        assertEquals(HomeActivity.TAB_MESSAGE, Counter.getInstance().getCount());
        assertEquals("1", FileStoreProxy.getStringDefaultTag(HomeActivity.KEY_CURRENT_TAB));
        OnMain.run(() -> ExtendOperationDispatcher.getInstance()
                .dispatchExtendOperation(HomeActivity.OPERATION_SWITCH_HOME_TAB, null));
        assertEquals("the pregnancy home's switchMainTab brings the home tab back",
                HomeActivity.TAB_RECORD, Counter.getInstance().getCount());

        Dialog shown = ShadowDialog.getLatestDialog();
        WelcomeActivity again = start(WelcomeActivity.class, launcher);
        assertEquals("no consent on the second start", shown, ShadowDialog.getLatestDialog());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        home = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(again.isFinishing());
    }
}
