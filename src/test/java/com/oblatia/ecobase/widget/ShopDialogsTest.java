/*
 * Drives three shop widgets under Robolectric, doing all view work on the main thread through the
 * OnMain helpers. The filter popup and the alert dialog run on a search page that
 * openTheSearchPage reaches by route after a launcher start; the tab strip runs in a bare
 * activity. Each search-page test follows the same order: register the door listener, build the
 * page, collect callbacks into a local list, then close the page and wait until the listener has
 * counted an event. The @After hook then unregisters the listener and ends the process, so nothing
 * carries over to the next test.
 */
package com.oblatia.ecobase.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblatia.dilutions.UiInterpreter;
import com.oblatia.ecobase.R;
import com.oblatia.ecobase.widget.locationlayout.EcoLocationLayout;
import com.oblatia.ecobase.widget.locationlayout.TabItem;
import com.oblatia.ecomain.model.SearchResultModel;
import com.oblatia.ecomain.ui.search.NewSearchActivity;
import com.oblatia.ecomain.view.PopView;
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import de.greenrobot.event.EventBus;
import server.AppServerRule;

/**
 * The shop's alert dialog (PsAlertDialog), which nothing in the tree shows, on a built shop page (the search
 * page, opened from the start by its route): it shows its title and message, OK confirms, and the
 * non-cancelable default hides cancel and closes by its close button. The tab strip EcoLocationLayout, which
 * nothing creates, in a plain activity: a tap selects another tab, also after its tabs are rebuilt, and a tap
 * on the selected one is a click. The search's category filter popup (PopView), which nothing creates, on the
 * search page: the tiles tapped are confirmed as their ids, a tile tapped twice is not, and reset clears them;
 * a tile bound again to another category starts from that category's own selection.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = BabyApplication.class)
public class ShopDialogsTest {

    /**
     * JUnit builds a new test instance for each test, so every test gets its own backend from this
     * rule.
     */
    @Rule
    public final AppServerRule backend = new AppServerRule();

    /**
     * Only the search-page tests register this listener, and each waits on its events counter
     * before returning.
     */
    private final OnMain.DoorListener door = new OnMain.DoorListener();

    @After
    public void endTheProcess() throws Exception {
        // The default EventBus is a static singleton shared by every test in the JVM, so a
        // subscriber left registered would keep receiving events in later tests.
        EventBus.getDefault().unregister(door);
        OnMain.endProcess();
    }

    /**
     * The steps run in this order: launcher start, 2000 ms of app time, wait for the route
     * interpreter, open the search route, idle the looper, fetch the started intent, then build
     * the activity from it. The controller is returned so the caller can close the page itself.
     */
    private static ActivityController<NewSearchActivity> openTheSearchPage() throws InterruptedException {
        // While paused, frame callbacks run only when the helpers move time forward, so nothing
        // draws ahead of the test.
        ShadowChoreographer.setPaused(true);
        OnMain.startFromLauncher();
        OnMain.passTime(2000);
        // The interpreter singleton appears only after the start has run; calling open before then
        // would throw on the null instance.
        OnMain.await(() -> UiInterpreter.getInstance() != null);
        // open reports whether the route was handled, so an unresolved search route fails here
        // rather than at the missing intent.
        assertTrue(OnMain.get(() -> UiInterpreter.getInstance().open("oblatia:///sale/search?params=")));
        // Runs the work the route left queued on the main looper before the test looks up the
        // started intent.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = OnMain.started(NewSearchActivity.class);
        // Robolectric records a startActivity call instead of launching the activity, so the page
        // is built from the captured intent, route parameters included; setup takes it through
        // create, start and resume.
        ActivityController<NewSearchActivity> page = OnMain.get(() -> Robolectric.buildActivity(NewSearchActivity.class, intent).setup());
        LinearLayout hot = (LinearLayout) page.get().findViewById(R.id.layout_hot_search);
        OnMain.await(() -> hot.getChildCount() == 2); // the page's hot words are in before it closes
        return page;
    }

    /**
     * Only id and name are filled; the popup confirms ids as text, so id 31 comes back as "31".
     */
    private static SearchResultModel.CategoryModel category(long id, String name) {
        SearchResultModel.CategoryModel category = new SearchResultModel.CategoryModel();
        category.id = id;
        category.name = name;
        return category;
    }

    /** The search page's filter popup over the categories; the ids it confirms go to confirmed. */
    private static PopView filterPopup(NewSearchActivity page, List<String> confirmed, SearchResultModel.CategoryModel... categories) {
        PopView p = new PopView(page);
        p.setCategories(Arrays.asList(categories));
        p.setOnFilterListener(new PopView.OnFilterListener() {
            // Cancels are ignored; the tests assert only what was confirmed.
            @Override
            public void onCancel() {
            }

            @Override
            public void onConfirm(String param) {
                // Each OK tap appends one entry in order, and an empty selection appends "", as
                // the reset case shows.
                confirmed.add(param);
            }
        });
        return p;
    }

    /** Lays the popup's tiles out at a phone's size, so that they can be tapped. */
    private static void layOut(PopView p) {
        // Exact 720 by 1200 specs size the content without a window pass; the RecyclerView creates
        // its tile children only in layout, so getChildAt(i) would return null without this step.
        p.getContentView().measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        p.getContentView().layout(0, 0, 720, 1200);
    }

    @Test
    public void theFilterPopupConfirmsTheTilesTappedAndResetClearsThem() throws Exception {
        // Registered before the start, so an event posted while the app starts is not missed.
        EventBus.getDefault().register(door);
        ActivityController<NewSearchActivity> page = openTheSearchPage();
        List<String> confirmed = new ArrayList<>();
        PopView pop = OnMain.get(() -> {
            PopView p = filterPopup(page.get(), confirmed, category(11, "Bottles"), category(21, "Clothes"), category(31, "Diapers"));
            // The popup is shown before its content is laid out, so the OK tap below acts on a
            // showing popup and can be checked to dismiss it.
            p.showAsDropDown(page.get().findViewById(R.id.et_keyword_search));
            layOut(p);
            return p;
        });
        RecyclerView tiles = (RecyclerView) pop.getContentView().findViewById(R.id.pop_recyclerview);
        // Child 1 shows the second category, so the tiles keep the order the categories were
        // passed in.
        assertEquals("Clothes", OnMain.get(() -> ((TextView) tiles.getChildAt(1).findViewById(R.id.tv_item)).getText().toString()));
        // Taps Bottles (11), then Diapers (31), then Bottles again; the second tap on Bottles
        // clears it, leaving only 31 for OK to confirm.
        OnMain.tap(OnMain.get(() -> tiles.getChildAt(0).findViewById(R.id.tv_item)));
        OnMain.tap(OnMain.get(() -> tiles.getChildAt(2).findViewById(R.id.tv_item)));
        OnMain.tap(OnMain.get(() -> tiles.getChildAt(0).findViewById(R.id.tv_item)));
        OnMain.tap(OnMain.get(() -> pop.getContentView().findViewById(R.id.pop_Ok)));
        assertEquals(Collections.singletonList("31"), confirmed);
        // Confirming also dismisses the popup.
        assertFalse(OnMain.get(pop::isShowing));

        // The reopened popup still holds 31; reset then OK appends "", which gives ["31", ""].
        OnMain.run(() -> pop.showAsDropDown(page.get().findViewById(R.id.et_keyword_search)));
        OnMain.tap(OnMain.get(() -> pop.getContentView().findViewById(R.id.pop_reset)));
        OnMain.tap(OnMain.get(() -> pop.getContentView().findViewById(R.id.pop_Ok)));
        assertEquals(Arrays.asList("31", ""), confirmed);

        // The page is finished first, and the test returns only once the listener has counted at
        // least one event.
        OnMain.closeAll(Collections.<ActivityController<?>>singletonList(page));
        OnMain.await(() -> door.events.get() > 0);
    }

    @Test
    public void aTileBoundAgainToAnotherCategoryShowsThatCategorysOwnSelection() throws Exception {
        EventBus.getDefault().register(door);
        ActivityController<NewSearchActivity> page = openTheSearchPage();
        List<String> confirmed = new ArrayList<>();
        PopView pop = OnMain.get(() -> {
            PopView p = filterPopup(page.get(), confirmed, category(11, "Bottles"), category(21, "Clothes"));
            // The popup is laid out but never shown; taps on its tiles work without it showing.
            layOut(p);
            return p;
        });
        RecyclerView tiles = (RecyclerView) pop.getContentView().findViewById(R.id.pop_recyclerview);
        // Selects Bottles (11) in the first set of categories.
        OnMain.tap(OnMain.get(() -> tiles.getChildAt(0).findViewById(R.id.tv_item)));
        OnMain.run(() -> {
            // The same RecyclerView is rebound to new categories, and laying it out again rebinds
            // tile 0 to Feeding (41).
            pop.setCategories(Arrays.asList(category(41, "Feeding"), category(51, "Toys")));
            layOut(pop);
        });
        assertEquals("Feeding", OnMain.get(() -> ((TextView) tiles.getChildAt(0).findViewById(R.id.tv_item)).getText().toString()));
        // The tap selects 41 rather than clearing it, so the reused tile does not keep Bottles'
        // selected state.
        OnMain.tap(OnMain.get(() -> tiles.getChildAt(0).findViewById(R.id.tv_item)));
        OnMain.tap(OnMain.get(() -> pop.getContentView().findViewById(R.id.pop_Ok)));
        // Bottles' selection survives the rebind, and the ids are joined with commas in tap order:
        // 11, then 41, gives "11,41".
        assertEquals(Collections.singletonList("11,41"), confirmed);

        OnMain.closeAll(Collections.<ActivityController<?>>singletonList(page));
        OnMain.await(() -> door.events.get() > 0);
    }

    @Test
    public void theAlertDialogOnTheSearchPageConfirmsAndItsDefaultClosesByItsCloseButton() throws Exception {
        EventBus.getDefault().register(door);
        ActivityController<NewSearchActivity> page = openTheSearchPage();

        // Synchronized because the callbacks add entries on the main thread while the test thread
        // reads the list.
        List<String> said = Collections.synchronizedList(new ArrayList<String>());
        PsAlertDialog dialog = OnMain.get(() -> {
            PsAlertDialog d = new PsAlertDialog(page.get(), "Clear history", "Remove every word searched?");
            d.setOnDialogClickListener(new PsAlertDialog.onDialogClickListener() {
                @Override
                public void onConfirm() {
                    said.add("confirm");
                }

                @Override
                public void onCancel() {
                    said.add("cancel");
                }
            });
            d.show();
            return d;
        });
        assertTrue(OnMain.get(dialog::isShowing));
        assertEquals("Clear history", OnMain.get(() -> ((TextView) dialog.findViewById(R.id.tvTitle)).getText().toString()));
        // The message is read through getContentView rather than by an id lookup.
        assertEquals("Remove every word searched?", OnMain.get(() -> dialog.getContentView().getText().toString()));
        Thread.sleep(400); // past the app's guard against a repeated click (real time)
        // The click runs on the main thread; the listener records "confirm" and the dialog
        // dismisses itself.
        OnMain.run(() -> dialog.findViewById(R.id.btnOK).performClick());
        assertEquals(Collections.singletonList("confirm"), said);
        assertFalse(OnMain.get(dialog::isShowing));

        // This constructor takes resource ids instead of strings; setOnDialogClickListener returns
        // the dialog, so the chain ends in showWithoutCancel and yields the shown dialog.
        PsAlertDialog notice = OnMain.get(() -> new PsAlertDialog(page.get(), -1, R.string.community_most_circle)
                .setOnDialogClickListener(new PsAlertDialog.onDialogClickListener() {
                    @Override
                    public void onConfirm() {
                    }

                    @Override
                    public void onCancel() {
                        said.add("closed");
                    }
                }).showWithoutCancel());
        assertTrue(OnMain.get(notice::isShowing));
        // In this mode the cancel button is hidden.
        assertEquals(View.GONE, (int) OnMain.get(() -> notice.findViewById(R.id.btnCancle).getVisibility()));
        // The same real-time wait comes before the second dialog's click, so the repeat-click
        // guard does not swallow it.
        Thread.sleep(400);
        // The close icon reports onCancel, so "closed" lands after the earlier "confirm".
        OnMain.run(() -> notice.findViewById(R.id.ivClose).performClick());
        assertEquals(Arrays.asList("confirm", "closed"), said);
        assertFalse(OnMain.get(notice::isShowing));

        OnMain.closeAll(Collections.<ActivityController<?>>singletonList(page));
        OnMain.await(() -> door.events.get() > 0);
    }

    @Test
    public void theTabStripSelectsAnotherTabAndReportsATapOnTheSelectedOne() {
        // The whole test runs in a single main-thread block, because the views are created and
        // clicked there.
        OnMain.run(() -> {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            // "#FF0000" parses to opaque 0xFFFF0000 and "#000000" to 0xFF000000, which are the
            // values the colour assertions compare against.
            AttributeSet attrs = Robolectric.buildAttributeSet()
                    .addAttribute(R.attr.selectLocationTextColor, "#FF0000")
                    .addAttribute(R.attr.defaultLocationTextColor, "#000000").build();
            EcoLocationLayout strip = new EcoLocationLayout(activity, attrs);
            // Each item becomes one child view, so child index equals list position.
            strip.addItemList(Arrays.asList(new TabItem("Goods"), new TabItem("Ratings"), new TabItem("Details")));
            List<String> told = new ArrayList<>();
            strip.addOnTabSelelectListener(new EcoLocationLayout.OnTabSelelectListener() {
                @Override
                public void onTabClick(TabItem tabItem) {
                    told.add("click " + tabItem.getTitle());
                }

                @Override
                public void onTabSelect(TabItem data, boolean isCLick) {
                    told.add("select " + data.getTitle() + " " + isCLick);
                }
            });
            // The first click on Details reports a select with isCLick true; the second click, on
            // the now-selected tab, reports only onTabClick.
            strip.getChildAt(2).performClick();
            strip.getChildAt(2).performClick();
            assertEquals(Arrays.asList("select Details true", "click Details"), told);
            assertEquals(0xFFFF0000, ((TextView) strip.getChildAt(2).findViewById(R.id.tab_text)).getCurrentTextColor());
            assertEquals(0xFF000000, ((TextView) strip.getChildAt(0).findViewById(R.id.tab_text)).getCurrentTextColor());
            // A tab made from a title alone keeps its icon hidden.
            assertEquals(View.GONE, strip.getChildAt(0).findViewById(R.id.tab_icon).getVisibility());
        });
    }

    @Test
    public void theTabStripRebuiltAfterASelectionSelectsAnotherTab() {
        OnMain.run(() -> {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            // An empty attribute set is enough here, because no colours are checked.
            EcoLocationLayout strip = new EcoLocationLayout(activity, Robolectric.buildAttributeSet().build());
            List<String> told = new ArrayList<>();
            EcoLocationLayout.OnTabSelelectListener listener = new EcoLocationLayout.OnTabSelelectListener() {
                @Override
                public void onTabClick(TabItem tabItem) {
                    told.add("click " + tabItem.getTitle());
                }

                @Override
                public void onTabSelect(TabItem data, boolean isCLick) {
                    told.add("select " + data.getTitle() + " " + isCLick);
                }
            };
            strip.addItemList(Arrays.asList(new TabItem("Goods"), new TabItem("Ratings"), new TabItem("Details")));
            strip.addOnTabSelelectListener(listener);
            strip.getChildAt(2).performClick();
            // The strip is rebuilt with two tabs while Details, at index 2, is still the
            // selection, and the same listener is registered again.
            strip.addItemList(Arrays.asList(new TabItem("Goods"), new TabItem("Ratings")));
            strip.addOnTabSelelectListener(listener);
            strip.getChildAt(1).performClick();
            // There is exactly one entry per tap, so the second registration of the same listener
            // does not double the reports.
            assertEquals(Arrays.asList("select Details true", "select Ratings true"), told);
        });
    }
}
