/*
 * Starts the app from the launcher, opens the categories route and builds ClassifyActivity from
 * the intent the route started. The test waits until both lists have data, lays the lists out so
 * their view holders exist, reads a name, taps a second first-level category and checks the grid
 * that replaces the first. The helpers keep every view access on the main thread and return null
 * instead of throwing while a row has no holder.
 */
package com.oblatia.ecomain.ui.classify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.oblatia.dilutions.UiInterpreter;
import com.oblatia.ecomain.R;
import com.oblatia.seeyoubaby.host.OnMain;
import com.oblatia.seeyoubaby.ui.BabyApplication;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.Collections;

import de.greenrobot.event.EventBus;
import server.AppServerRule;

/**
 * The shop's categories as a user reaches them: after the start, the route "/sale/classifyList"
 * opens ClassifyActivity, whose first-level categories and second-level grid come from the
 * backend stand-in (stubs/server/eco/classify.json); a tap on another category shows its grid.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = BabyApplication.class)
public class ClassifyPageTest {

    /**
     * Provides a fresh backend for each test, which the started app fetches the categories from.
     */
    @Rule
    public final AppServerRule backend = new AppServerRule();

    /** The app's door fetch after the consent; the test waits for it, so no request of this app outlives it. */
    private final OnMain.DoorListener door = new OnMain.DoorListener();

    @After
    public void endTheProcess() throws Exception {
        EventBus.getDefault().unregister(door);
        OnMain.endProcess();
    }

    /**
     * Pausing the choreographer, starting from the launcher and giving the app 2000 ms must come
     * before the route can open.
     */
    private static void startTheApp() throws InterruptedException {
        ShadowChoreographer.setPaused(true);
        OnMain.startFromLauncher();
        OnMain.passTime(2000);
    }

    /**
     * Returns null when no view holder exists at that position, for example before layout, so
     * callers can poll without a null pointer.
     */
    private static String textAt(RecyclerView list, int position, int id) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : ((TextView) holder.itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void routeOpensTheCategoriesFromTheServerAndATapShowsAnotherGrid() throws Exception {
        EventBus.getDefault().register(door);
        startTheApp();
        OnMain.await(() -> UiInterpreter.getInstance() != null);
        // open returns false for an unhandled route, which fails here.
        assertTrue(OnMain.get(() -> UiInterpreter.getInstance().open("oblatia:///sale/classifyList")));
        // Runs the route's queued work so that its started intent is recorded before it is looked
        // up.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = OnMain.started(ClassifyActivity.class);
        assertNotNull("the route started the categories page", intent);
        ActivityController<ClassifyActivity> controller = OnMain.get(() -> Robolectric.buildActivity(ClassifyActivity.class, intent).setup());
        ClassifyActivity activity = controller.get();
        RecyclerView navigation = (RecyclerView) activity.findViewById(R.id.classify_navigation);
        RecyclerView content = (RecyclerView) activity.findViewById(R.id.classify_content);

        // Three first-level categories, and three grid entries for the first one, show that both
        // lists were filled.
        OnMain.await(() -> navigation.getAdapter().getItemCount() == 3 && content.getAdapter().getItemCount() == 3);
        // The list creates holders only in layout; without it findViewHolderForAdapterPosition
        // returns null.
        OnMain.run(() -> {
            navigation.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
            navigation.layout(0, 0, 300, 1000);
        });
        assertEquals("Feeding", OnMain.get(() -> textAt(navigation, 0, R.id.classify_navigation_name)));

        // Tapping position 1 selects the second category; its grid has two entries, which the next
        // await waits for.
        OnMain.run(() -> navigation.findViewHolderForAdapterPosition(1).itemView.performClick());
        OnMain.await(() -> content.getAdapter().getItemCount() == 2);
        // The content list is laid out again after its new data, so the holder at position 0 shows
        // the new grid.
        OnMain.run(() -> {
            content.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
            content.layout(0, 0, 600, 1000);
        });
        assertEquals("Bodysuits", OnMain.get(() -> textAt(content, 0, R.id.classify_content_name)));
        // Both the page and the pending event are settled before teardown ends the process.
        OnMain.closeAll(Collections.<ActivityController<?>>singletonList(controller));
        OnMain.await(() -> door.events.get() > 0);
    }
}
