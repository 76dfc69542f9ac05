/*
 * Starts the category tabs page through its static entry for brand area 7 and reads it as text:
 * the head's name and description, the tab strip's exact labels, then the list's rows past the
 * first, checking that each tab title precedes its goods and the first tab's group precedes the
 * second's. It then taps the second tab and checks the selection and the sticky tabs. This test
 * registers no door listener and waits for no door event before closing.
 */
package com.oblatia.ecomain.ui.special;

import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblatia.ecomain.R;
import com.oblatia.seeyoubaby.host.OnMain;
import com.oblatia.seeyoubaby.ui.BabyApplication;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.Arrays;

import server.AppServerRule;

/**
 * A brand special's category tabs page (SpecialTabCategoryActivity, which nothing in the app opens), started as
 * its own entry starts it for brand area 7 of the backend stand-in's brand_areas.json: the brand special's name
 * and description head it, its goods tabs ("Bottles", "Clothes") stand over the list, and the list groups the
 * goods under a title row per tab, in the tabs' order. Tapping a tab of the head selects it alone and brings up
 * the tabs that stay on top of the list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BabyApplication.class)
public class SpecialTabCategoryPageTest {

    @Rule
    public final AppServerRule backend = new AppServerRule();

    @After
    public void endTheProcess() throws Exception {
        OnMain.endProcess();
    }

    /**
     * Depth-first walk: a view that is not VISIBLE hides its subtree, a TextView adds its text and
     * a newline, a group joins its children's text.
     */
    private static String texts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "\n";
        }
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }

    /**
     * A 4000-pixel height lays out enough of the list that both tab groups' rows exist at the same
     * time.
     */
    private static String shown(ActivityController<SpecialTabCategoryActivity> page) {
        View decor = page.get().getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 720, 4000);
        return texts(decor);
    }

    @Test
    public void theBrandSpecialsGoodsStandUnderTheirTabs() throws Exception {
        ShadowChoreographer.setPaused(true);
        OnMain.startFromLauncher();
        OnMain.passTime(2000);
        OnMain.run(() -> SpecialTabCategoryActivity.enterActivity(RuntimeEnvironment.getApplication(), 7));
        ActivityController<SpecialTabCategoryActivity> page = OnMain.buildStarted(SpecialTabCategoryActivity.class);
        OnMain.await(() -> OnMain.get(() -> shown(page)).contains("Cotton bodysuit, 3 pack"));
        String shown = OnMain.get(() -> shown(page));
        assertTrue(shown, shown.contains("Feeding week") && shown.contains("Bottles and bodysuits from the brands"));
        View tabs = page.get().findViewById(R.id.layout_special_tab_tags);
        String tabNames = OnMain.get(() -> texts(tabs));
        // Exact equality means the strip shows these two labels in this order and no other visible
        // text.
        assertTrue(tabNames, tabNames.equals("Bottles\nClothes\n"));
        RecyclerView list = (RecyclerView) page.get().findViewById(R.id.recycler_special_category_goods);
        // Rows at adapter position 0, or with no position (getChildAdapterPosition gives -1), are
        // skipped, so the titles found are those of the list's group rows and not of its first
        // row.
        String rows = OnMain.get(() -> {
            StringBuilder below = new StringBuilder();
            for (int i = 0; i < list.getChildCount(); i++) {
                if (list.getChildAdapterPosition(list.getChildAt(i)) > 0) {
                    below.append(texts(list.getChildAt(i)));
                }
            }
            return below.toString();
        });
        // indexOf gives -1 for a missing text, which fails the chain; with "Bottles" at 0, the
        // bottle after it, then "Clothes", then the bodysuit, every comparison holds.
        int bottles = rows.indexOf("Bottles");
        int bottle = rows.indexOf("Glass baby bottle 240ml");
        int clothes = rows.indexOf("Clothes");
        int bodysuit = rows.indexOf("Cotton bodysuit, 3 pack");
        assertTrue(rows, bottles >= 0 && bottles < bottle && bottle < clothes && clothes < bodysuit);

        // The strip's first child is the row of tab views, each holding its label in
        // tv_special_tab_tag.
        ViewGroup row = OnMain.get(() -> (ViewGroup) ((ViewGroup) tabs).getChildAt(0));
        View first = row.getChildAt(0).findViewById(R.id.tv_special_tab_tag);
        View second = row.getChildAt(1).findViewById(R.id.tv_special_tab_tag);
        OnMain.run(second::performClick);
        assertTrue("the tapped tab alone is selected", OnMain.get(() -> second.isSelected() && !first.isSelected()));
        // The sticky container becoming visible after the tap is how the tabs that stay on top of
        // the list come up.
        assertTrue("the tabs stay on top", OnMain.get(() ->
                page.get().findViewById(R.id.layout_scrollable_sticky_top_container).getVisibility() == View.VISIBLE));

        OnMain.closeAll(Arrays.<ActivityController<?>>asList(page));
    }
}
