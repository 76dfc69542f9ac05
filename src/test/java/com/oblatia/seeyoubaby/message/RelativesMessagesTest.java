/*
 * Checks that a baby's theme row on the message tab opens that baby's relatives' messages and that
 * a message row opens its record. It syncs the server's messages into the local table and waits
 * for them, then builds the tab's rows from that table and clicks the row whose theme id is 101.
 * The screen that click starts is brought up through OnMain and kept in started, so @After closes
 * it. Its rows are read through the small helpers at the end, which lay out the list and fetch its
 * view holders.
 */
package com.oblatia.seeyoubaby.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblatia.period.base.util.UrlParams;
import com.oblatia.seeyoubaby.circle.activity.detail.BabyCircleDetailActivity;
import com.oblatia.seeyoubaby.host.OnMain;
import com.oblatia.seeyoubaby.launch.WelcomeHelper;
import com.oblatia.seeyoubaby.message.db.BabyMessageDo;
import com.oblatia.seeyoubaby.message.db.BabyMessageTableHelper;
import com.oblatia.seeyoubaby.message.model.BabyMessageModel;
import com.oblatia.seeyoubaby.message.ui.BabyRelativesMessageActivity;
import com.oblatia.seeyoubaby.message.ui.adapter.BabyMessageAdapter;
import com.oblatia.seeyoubaby.message.ui.notify.BabyMessageController;
import com.oblatia.seeyoubaby.prefs.AppPrefs;
import com.quavolix.pullrefresh.PtrRecyclerViewFrameLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import server.AppServerRule;

/**
 * A baby's relatives' messages (/baby/relatives/message): the message tab's row of a baby's theme opens
 * them for that baby; the server's messages of the baby, newest first, under the managers' entry to
 * the relatives waiting for approval; a row opens the page it names.
 */
@RunWith(RobolectricTestRunner.class)
public class RelativesMessagesTest {
    private final List<ActivityController<?>> started = new ArrayList<>();

    @Rule
    public final AppServerRule backend = new AppServerRule();

    @Before
    public void agreeToThePrivacyPolicy() {
        // The user has agreed at the start screen; the app's requests wait for that.
        AppPrefs.prefs.putInt(AppPrefs.KEY_AGREE_VERSION, WelcomeHelper.PRIVACY_POLICY_VERSION);
    }

    @After
    public void closeScreens() throws Exception {
        OnMain.closeAll(started);
    }

    @Test
    public void babyThemeRowOpensTheBabysRelativesMessagesAndARowOpensItsRecord() throws Exception {
        // The sync only starts the fetch, so the test waits until at least three messages are
        // stored locally before it builds the tab's rows from the table.
        BabyMessageController.getInstance().syncMessages();
        OnMain.await(() -> {
            List<BabyMessageDo> rows = BabyMessageTableHelper.getInstance().selectAllMessage();
            return rows != null && rows.size() >= 3;
        });
        List<BabyMessageModel> themes = BabyMessageController.getInstance().listNotifyMessages();
        BabyMessageAdapter tab = new BabyMessageAdapter();
        int album = -1;
        for (int i = 0; i < themes.size(); i++) {
            // Keeps the index of the last theme with id 101, the baby whose messages the rest of
            // the test expects.
            if (themes.get(i).getThemeId() == 101) {
                album = i;
            }
        }
        // A lambda can only capture effectively final locals, and album is reassigned in the loop,
        // so its final value is copied here.
        int row = album;
        // The adapter gets its data and the click on the main thread, and the click is given a
        // null view.
        OnMain.run(() -> {
            tab.setData(themes);
            tab.onItemClick(null, row);
        });

        ActivityController<BabyRelativesMessageActivity> controller = OnMain.buildStarted(BabyRelativesMessageActivity.class);
        started.add(controller);
        BabyRelativesMessageActivity screen = controller.get();
        // The extra carries the chosen theme's id, 101, as the baby the screen shows.
        assertEquals(101, screen.getIntent().getIntExtra("baby_id", 0));

        // The managers' entry (one relative waiting) and the baby's four messages.
        OnMain.await(() -> rows(screen) == 5);
        // Row 0 is the managers' entry, whose text is spread over several views, so all of its
        // texts are gathered before looking for the waiting relative's name.
        assertTrue(OnMain.get(() -> texts(holder(screen, 0).itemView).contains("Lin")));
        assertEquals("Dad", OnMain.get(() -> text(screen, 1, R.id.relatives_item_nameIV)));
        assertEquals("Added a note: she laughed all day", OnMain.get(() -> text(screen, 1, R.id.relatives_item_contentTV)));
        assertEquals("Dad : So sweet", OnMain.get(() -> text(screen, 3, R.id.relatives_item_contentTV)));

        // Row 1 is Dad's note, and tapping it must start the record's detail page.
        OnMain.tap(OnMain.get(() -> holder(screen, 1).itemView));
        Intent record = OnMain.started(BabyCircleDetailActivity.class);
        assertNotNull("the row's record opens", record);
        assertEquals(9601, UrlParams.getParamValue(record.getStringExtra("uri-call-all"), "record_id"));
    }

    private static RecyclerView recycler(BabyRelativesMessageActivity screen) {
        PtrRecyclerViewFrameLayout frame = (PtrRecyclerViewFrameLayout) screen.findViewById(R.id.baby_relatives_ptr);
        RecyclerView view = (RecyclerView) frame.getRecyclerView();
        // The width is exactly 1080 and the height spec is 0, which is the unspecified mode. The
        // list is then laid out 6000 tall, so every row fits on screen and gets a bound view
        // holder.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0);
        view.layout(0, 0, 1080, 6000);
        return view;
    }

    private static int rows(BabyRelativesMessageActivity screen) {
        RecyclerView view = recycler(screen);
        // The count leaves out one of the adapter's items. So a managers' entry plus four
        // messages, with six adapter items, gives the 5 the test waits for.
        return view.getAdapter() == null ? 0 : view.getAdapter().getItemCount() - 1;
    }

    private static RecyclerView.ViewHolder holder(BabyRelativesMessageActivity screen, int position) {
        // Gives null for a position with no bound holder. Recycler lays the list out again on each
        // call, so the holders match the adapter's latest data.
        return recycler(screen).findViewHolderForAdapterPosition(position);
    }

    private static String text(BabyRelativesMessageActivity screen, int position, int id) {
        return ((TextView) holder(screen, position).itemView.findViewById(id)).getText().toString();
    }

    /** Every text the view shows, joined. */
    private static String texts(View view) {
        // A TextView contributes its text plus a newline, groups are walked child by child, and
        // any other view adds nothing. A group holding "Lin" and "waiting" yields
        // "Lin\nwaiting\n".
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
}
