/*
 * Goes from the launcher start through the categories page to a second-level page: it taps the
 * first grid entry, builds SecondaryClassificationActivity from the intent that tap started, and
 * waits for its goods. It then clicks the sort tabs and reads the adapter's data order after each
 * click. Intents are captured by polling, since each one appears only after main-thread work has
 * run.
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
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblatia.dilutions.UiInterpreter;
import com.oblatia.ecomain.R;
import com.oblatia.ecomain.adpter.SecondaryClsAdapter;
import com.oblatia.seeyoubaby.host.OnMain;
import com.oblatia.seeyoubaby.ui.BabyApplication;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.Arrays;

import de.greenrobot.event.EventBus;
import server.AppServerRule;

/**
 * A second-level category as a user reaches it: after the start, the categories page
 * ("/sale/classifyList"), a tap on its "Bottles" category, whose link (stubs/server/eco/classify.json)
 * opens SecondaryClassificationActivity with that category's own goods from the backend stand-in;
 * the price tab sorts them low to high, and a second tap high to low.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = BabyApplication.class)
public class SecondaryClassifyPageTest {

    @Rule
    public final AppServerRule backend = new AppServerRule();

    private final OnMain.DoorListener door = new OnMain.DoorListener();

    @After
    public void endTheProcess() throws Exception {
        EventBus.getDefault().unregister(door);
        OnMain.endProcess();
    }

    /**
     * Exact 600 by 1000 specs give the list a size so that its holders are created.
     */
    private static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 600, 1000);
    }

    /**
     * Reads the adapter's data rather than views, so the sort order can be checked without laying
     * out the list.
     */
    private static String name(SecondaryClsAdapter adapter, int position) {
        return adapter.getData().get(position).name;
    }

    @Test
    public void aCategoryTapOpensItsGoodsAndThePriceTabSortsThem() throws Exception {
        EventBus.getDefault().register(door);
        ShadowChoreographer.setPaused(true);
        OnMain.startFromLauncher();
        OnMain.passTime(2000);
        OnMain.await(() -> UiInterpreter.getInstance() != null);
        assertTrue(OnMain.get(() -> UiInterpreter.getInstance().open("oblatia:///sale/classifyList")));
        shadowOf(Looper.getMainLooper()).idle();
        // A one-element array lets the lambdas below assign the intent, since a lambda can capture
        // only effectively final locals.
        Intent[] intent = new Intent[1];
        // Polled because the intent is recorded only after the route's queued work has run.
        OnMain.await(() -> (intent[0] = OnMain.started(ClassifyActivity.class)) != null);
        ActivityController<ClassifyActivity> categories = OnMain.get(() -> Robolectric.buildActivity(ClassifyActivity.class, intent[0]).setup());
        RecyclerView content = (RecyclerView) categories.get().findViewById(R.id.classify_content);
        // The first category's grid has three entries once loaded.
        OnMain.await(() -> content.getAdapter().getItemCount() == 3);
        OnMain.run(() -> layOut(content));

        // Position 0 is the "Bottles" entry, whose link opens the second-level page.
        OnMain.run(() -> content.findViewHolderForAdapterPosition(0).itemView.performClick());
        OnMain.await(() -> (intent[0] = OnMain.started(SecondaryClassificationActivity.class)) != null);
        ActivityController<SecondaryClassificationActivity> page = OnMain.get(() -> Robolectric.buildActivity(SecondaryClassificationActivity.class, intent[0]).setup());
        RecyclerView goods = (RecyclerView) page.get().findViewById(R.id.secondary_cls_recyclerview);
        assertNotNull("the page shows its goods list", goods);
        SecondaryClsAdapter adapter = (SecondaryClsAdapter) goods.getAdapter();
        // Both of the category's goods have arrived.
        OnMain.await(() -> adapter.getData().size() == 2);
        assertEquals("Bottles", OnMain.get(() -> ((TextView) page.get().findViewById(R.id.secondary_cls_title_text)).getText().toString()));
        assertEquals(Arrays.asList("Glass baby bottle 240ml", "Anti-colic baby bottle set"),
                OnMain.get(() -> Arrays.asList(name(adapter, 0), name(adapter, 1))));

        ViewGroup tabs = (ViewGroup) page.get().findViewById(R.id.secondary_cls_tab_view);
        // Tab 1 sorts newest first, which puts the set first.
        OnMain.run(() -> tabs.getChildAt(1).performClick());
        assertEquals("newest first", "Anti-colic baby bottle set", OnMain.get(() -> name(adapter, 0)));
        // Tab 3 sorts by price, and each later click on it reverses the direction: the first click
        // gives low to high with the glass bottle first, the second high to low with the set
        // first.
        OnMain.run(() -> tabs.getChildAt(3).performClick());
        assertEquals("price, low to high", "Glass baby bottle 240ml", OnMain.get(() -> name(adapter, 0)));
        OnMain.run(() -> tabs.getChildAt(3).performClick());
        assertEquals("price, high to low", "Anti-colic baby bottle set", OnMain.get(() -> name(adapter, 0)));

        // Closes the second-level page before the categories page it was opened from.
        OnMain.closeAll(Arrays.<ActivityController<?>>asList(page, categories));
        OnMain.await(() -> door.events.get() > 0);
    }
}
