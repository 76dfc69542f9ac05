/*
 * Runs the clipboard search pop-up against a started app. The test opens the search route and
 * builds NewSearchActivity from the started intent. It then gives a hand-made
 * SearchPopUpsViewHelper that page as context, puts text on the clipboard and runs the check. Once
 * a showing SearchBottomSheetDialog has two list items, the test lays out the dialog window to
 * read every TextView's text. It then taps the second row and builds the results page that row
 * started. A DoorListener on the default EventBus is awaited after both pages close, and each test
 * ends by ending the process.
 */
package com.oblatia.ecomain.view.searchpop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblatia.dilutions.UiInterpreter;
import com.oblatia.ecomain.R;
import com.oblatia.ecomain.ui.search.NewSearchActivity;
import com.oblatia.ecomain.ui.search.NewSearchResultActivity;
import com.oblatia.ecomain.view.searchpop.view.SearchBottomSheetDialog;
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
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import de.greenrobot.event.EventBus;
import server.AppServerRule;

/**
 * The search pop-ups (SearchPopUpsViewHelper), which nothing in the tree creates, as a shop page would run its
 * clipboard search (on the search page, opened from the start by its route): the copied "bottle" shows the sheet
 * with the backend stand-in's goods for it, as many as it says to show (one) and a "more" row, which opens the
 * search results for the copied text.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = BabyApplication.class)
public class SearchPopUpsTest {

    @Rule
    public final AppServerRule backend = new AppServerRule();

    /**
     * Counts EventBus events; the test waits for at least one after closing its pages.
     */
    private final OnMain.DoorListener door = new OnMain.DoorListener();

    /**
     * Runs even when the test fails, so the listener does not stay registered on the process-wide
     * EventBus for later tests.
     */
    @After
    public void endTheProcess() throws Exception {
        EventBus.getDefault().unregister(door);
        OnMain.endProcess();
    }

    /**
     * Depth-first: a TextView gives its text plus a newline, a ViewGroup the texts of its children
     * in order, any other view an empty string; a group holding TextViews "a" and "b" yields
     * "a\nb\n".
     */
    private static String texts(View view) {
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

    @Test
    public void theCopiedTextShowsItsGoodsAndTheMoreRowOpensItsSearch() throws Exception {
        EventBus.getDefault().register(door);
        ShadowChoreographer.setPaused(true);
        OnMain.startFromLauncher();
        OnMain.passTime(2000);
        // Routing needs the interpreter, which exists only after the start has progressed.
        OnMain.await(() -> UiInterpreter.getInstance() != null);
        // An empty params value opens the search page with no options.
        assertTrue(OnMain.get(() -> UiInterpreter.getInstance().open("oblatia:///sale/search?params=")));
        // Idling lets the route's activity start be recorded before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = OnMain.started(NewSearchActivity.class);
        ActivityController<NewSearchActivity> page = OnMain.get(() -> Robolectric.buildActivity(NewSearchActivity.class, intent).setup());
        LinearLayout hot = (LinearLayout) page.get().findViewById(R.id.layout_hot_search);
        OnMain.await(() -> hot.getChildCount() == 2); // the page's hot words are in before it closes

        SearchPopUpsViewHelper helper = OnMain.get(SearchPopUpsViewHelper::new);
        // Clipboard and check run in one block, so the check reads "bottle" through the page's
        // clipboard service.
        OnMain.run(() -> {
            ((ClipboardManager) page.get().getSystemService(Context.CLIPBOARD_SERVICE))
                    .setPrimaryClip(ClipData.newPlainText("copied", "bottle"));
            helper.setContext(page.get());
            helper.checkClipboradSearchKeyword();
        });
        // Both the dialog type and its showing state are checked, since an earlier dialog could be
        // the latest one.
        OnMain.await(() -> ShadowDialog.getLatestDialog() instanceof SearchBottomSheetDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog sheet = ShadowDialog.getLatestDialog();
        RecyclerView list = (RecyclerView) sheet.findViewById(R.id.dialog_recyclerview);
        // Two items: one goods row and the more row.
        OnMain.await(() -> list.getAdapter().getItemCount() == 2);
        String shown = OnMain.get(() -> {
            View decor = sheet.getWindow().getDecorView();
            // The window is measured and laid out at exactly 720 by 2400, so the RecyclerView
            // creates its row views before texts walks them.
            decor.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
            decor.layout(0, 0, 720, 2400);
            return texts(decor);
        });
        // The second goods name must be absent, which shows the limit of one; the collected text
        // is the failure message.
        assertTrue(shown, shown.contains("Found for what you copied") && shown.contains("Glass baby bottle 240ml")
                && !shown.contains("Anti-colic baby bottle set"));

        // Position 1 is the more row; findViewByPosition relies on the layout done above.
        OnMain.tap(OnMain.get(() -> list.getLayoutManager().findViewByPosition(1)));
        ActivityController<NewSearchResultActivity> results = OnMain.buildStarted(NewSearchResultActivity.class);
        // The results page searches for exactly the copied text, and the tap also dismissed the
        // sheet.
        assertEquals("bottle", results.get().getIntent().getStringExtra("keyword"));
        assertFalse(OnMain.get(sheet::isShowing));

        // Closing both pages, results first, is what lets the door listener see its event.
        OnMain.closeAll(Arrays.<ActivityController<?>>asList(results, page));
        OnMain.await(() -> door.events.get() > 0);
    }
}
