/*
 * Starts the whole app with BabyApplication and native graphics, opens the home screen and
 * attaches the tracking overlay to it. Each test then works the overlay, the binding page or the
 * whitelist dialog, and reads what the backend received under /auto_tracker. startWithTheOverlay
 * performs the start every test needs and puts home first in screens. The after-method detaches
 * the overlay from that first page, resumes the lifecycle helper, closes every page and ends the
 * process. overlay finds the floating view among the window manager's views, text reads a TextView
 * on the main thread, and touch sends events at a chosen raw position to the overlay.
 */
package com.quavolix.wukong.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.quavolix.wukong.PageLifecycleHelper;
import com.quavolix.wukong.R;
import com.quavolix.wukong.ViewTraceHelper;
import com.oblatia.seeyoubaby.host.OnMain;
import com.oblatia.seeyoubaby.ui.BabyApplication;
import com.oblatia.seeyoubaby.ui.HomeActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.List;

import server.AppServerRule;
import server.UploadStore;

/**
 * The visual-tracking mode: its overlay (WuKongWindowManager.attach, as its host would attach it)
 * turns tracking on, and a view tapped then opens "/syncpage" through the router
 * (ViewTraceHelper.reportClick), whose binding page saves the event to the tracking server; the
 * overlay's whitelist button asks in its dialog and sends the current page.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = BabyApplication.class)
public class WuKongTrackingTest {

    @Rule
    public final AppServerRule backend = new AppServerRule();

    /**
     * Every test adds home first, which is why the after-method detaches from screens.get(0).
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @After
    public void endTheProcess() throws Exception {
        // detach removes the overlay, and resume takes the lifecycle helper out of the paused
        // state that tests read as tracking on, so the next test starts with tracking off.
        OnMain.run(() -> {
            try {
                // Any throw from detach is rethrown as an AssertionError, so the lambda needs no
                // checked exceptions.
                WuKongWindowManager.getInstance().detach(screens.get(0).get());
            } catch (Throwable e) {
                throw new AssertionError(e);
            }
            PageLifecycleHelper.getInstance().resume();
        });
        OnMain.closeAll(screens);
        OnMain.endProcess();
    }

    /** Starts the app from the launcher and attaches the overlay on its home screen. */
    private HomeActivity startWithTheOverlay() throws Exception {
        // Frames run only as the clock is moved, so passTime(2000) decides how far the start gets.
        ShadowChoreographer.setPaused(true);
        OnMain.startFromLauncher();
        OnMain.passTime(2000);
        ActivityController<HomeActivity> home = OnMain.buildStarted(HomeActivity.class);
        screens.add(home);
        OnMain.run(() -> {
            try {
                WuKongWindowManager.getInstance().attach(home.get());
            } catch (Throwable e) {
                throw new AssertionError(e);
            }
        });
        return home.get();
    }

    private static WuKongFloatView overlay(Context context) {
        // Robolectric's shadow lists every view added through this context's window manager. The
        // first WuKongFloatView among them is the overlay, and null means attach added none.
        ShadowWindowManagerImpl windows = Shadow.extract(context.getSystemService(Context.WINDOW_SERVICE));
        for (View view : windows.getViews()) {
            if (view instanceof WuKongFloatView) {
                return (WuKongFloatView) view;
            }
        }
        return null;
    }

    private static String text(View root, int id) {
        return OnMain.get(() -> ((TextView) root.findViewById(id)).getText().toString());
    }

    /** A finger at raw x (and y 500) beside the overlay's buttons, so the overlay's own drag listener takes it. */
    private static void touch(View overlay, int action, float rawX) {
        OnMain.run(() -> {
            // obtain sets both the local and the raw position to (rawX, 500).
            MotionEvent event = MotionEvent.obtain(0, 0, action, rawX, 500, 0);
            // offsetLocation moves only the local point, to (-1, -1), which is outside every child
            // button, while getRawX still reports rawX.
            event.offsetLocation(-rawX - 1, -501);
            overlay.dispatchTouchEvent(event);
            event.recycle();
        });
    }

    @Test
    public void aDragAfterATapMovesTheOverlayAsFarAsTheFinger() throws Exception {
        HomeActivity home = startWithTheOverlay();
        WuKongFloatView overlay = OnMain.get(() -> overlay(home));
        WindowManager.LayoutParams window = (WindowManager.LayoutParams) overlay.getLayoutParams();
        // The test reads x from this same object after the drag, so the overlay has to update it
        // in place.
        int startX = window.x;
        // A full tap comes first, then a new down at 500 and a move to 510. The expected shift of
        // 10 is the finger's travel since the latest down.
        touch(overlay, MotionEvent.ACTION_DOWN, 500);
        touch(overlay, MotionEvent.ACTION_UP, 500);
        touch(overlay, MotionEvent.ACTION_DOWN, 500);
        touch(overlay, MotionEvent.ACTION_MOVE, 510);
        assertEquals(startX + 10, window.x);
    }

    @Test
    public void theOverlayTurnsTrackingOnAndATappedViewsBindingIsSaved() throws Exception {
        HomeActivity home = startWithTheOverlay();
        WuKongFloatView overlay = OnMain.get(() -> overlay(home));
        assertNotNull("attach puts the overlay in a window", overlay);
        // This button turns tracking on, and the lifecycle helper reporting paused is how the test
        // sees it.
        OnMain.tap(overlay.findViewById(R.id.menu_item));
        assertTrue("tracking is on", PageLifecycleHelper.getInstance().isPaused());

        View tapped = OnMain.get(() -> home.findViewById(android.R.id.content));
        // Report type 1 is a single click, and the opened page labels it accordingly.
        OnMain.run(() -> ViewTraceHelper.reportClick(1, tapped, null));
        ActivityController<WuKongViewModeActivity> opened = OnMain.buildStarted(WuKongViewModeActivity.class);
        screens.add(opened);
        WuKongViewModeActivity page = opened.get();
        assertEquals("the tapped page", page.pageName, text(page.getWindow().getDecorView(), R.id.tvPageName));
        assertEquals("单击", text(page.getWindow().getDecorView(), R.id.tvClickType));

        OnMain.run(() -> {
            ((EditText) page.findViewById(R.id.etEventID)).setText("home_content");
            ((EditText) page.findViewById(R.id.etEventName)).setText("Home content tap");
        });
        OnMain.tap(page.findViewById(R.id.save));
        assertTrue("saving closes the page", page.isFinishing());
        // Waits up to 60 s for one upload to /auto_tracker. The body is checked as text, with
        // eventType as the string "1", matching the reported type.
        List<UploadStore.Upload> sent = backend.server().uploads().await("/auto_tracker", 1, 60000);
        String body = sent.get(0).body;
        assertTrue(body, body.contains("\"bindingEvents\"") && body.contains("\"eventID\":\"home_content\"")
                && body.contains("\"eventName\":\"Home content tap\"") && body.contains("\"eventType\":\"1\""));
    }

    @Test
    public void aBindingWithoutItsIdIsNotSentAndThePageStaysOpen() throws Exception {
        HomeActivity home = startWithTheOverlay();
        // Tracking is turned on through the helper directly instead of the overlay button.
        OnMain.run(() -> PageLifecycleHelper.getInstance().pause());
        View tapped = OnMain.get(() -> home.findViewById(android.R.id.content));
        // Type 3 gets its own label. Only the event name is filled in below, so the id stays
        // empty.
        OnMain.run(() -> ViewTraceHelper.reportClick(3, tapped, null));
        ActivityController<WuKongViewModeActivity> opened = OnMain.buildStarted(WuKongViewModeActivity.class);
        screens.add(opened);
        WuKongViewModeActivity page = opened.get();
        assertEquals("下拉刷新", text(page.getWindow().getDecorView(), R.id.tvClickType));
        OnMain.run(() -> ((EditText) page.findViewById(R.id.etEventName)).setText("Pulled"));
        OnMain.tap(page.findViewById(R.id.save));
        // A second of clock gives any upload time to be sent before the test checks that none
        // arrived.
        OnMain.passTime(1000);
        assertFalse(page.isFinishing());
        assertTrue(backend.server().uploads().received("/auto_tracker").isEmpty());
    }

    @Test
    public void theWhitelistButtonAsksAndSendsTheCurrentPage() throws Exception {
        HomeActivity home = startWithTheOverlay();
        WuKongFloatView overlay = OnMain.get(() -> overlay(home));
        OnMain.tap(overlay.findViewById(R.id.menu_item2));
        // ShadowDialog keeps the last dialog shown, which must be the overlay's WuKongDialog and
        // must still be showing.
        Dialog asked = OnMain.get(ShadowDialog::getLatestDialog);
        assertTrue("the whitelist dialog shows", asked instanceof WuKongDialog && OnMain.get(asked::isShowing));
        String page = OnMain.get(() -> home.getCurrentVisibleFragmentName());
        // The name sent is the visible fragment's name, or the activity's simple class name (for
        // example HomeActivity) when that name is null or empty.
        String expected = page == null || page.isEmpty() ? home.getClass().getSimpleName() : page;
        assertTrue(text(asked.getWindow().getDecorView(), com.oblatia.framework.ui.R.id.tvContent).contains(expected));

        // OK closes the dialog and sends the page, which the test reads from the uploads below.
        OnMain.tap(asked.findViewById(com.oblatia.framework.ui.R.id.btnOK));
        assertFalse(OnMain.get(asked::isShowing));
        List<UploadStore.Upload> sent = backend.server().uploads().await("/auto_tracker", 1, 60000);
        assertTrue(sent.get(0).body, sent.get(0).body.contains("\"trackPageWhiteList\"")
                && sent.get(0).body.contains("\"pageName\":\"" + expected + "\""));
    }
}
