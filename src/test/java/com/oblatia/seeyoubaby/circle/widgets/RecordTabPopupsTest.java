/*
 * Builds three popups directly over the home screen once the record tab's timeline has loaded: a
 * CommentDialog on a comment taken from the loaded records, a BubblePopupWindow with two rows, and
 * a BabyWhoSeeListFragment. openTheRecordTab does the shared start for every test. It hands the
 * timeline's adapter back through an AtomicReference, since its return value is already the
 * HomeActivity. Each test then taps one control and checks what the popup reported and that it
 * closed. The teardown closes the collected screens, waits for the door fetch and unregisters
 * before ending the process.
 */
package com.oblatia.seeyoubaby.circle.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.oblatia.seeyoubaby.circle.R;
import com.oblatia.seeyoubaby.circle.activity.CircleHomePresenter;
import com.oblatia.seeyoubaby.circle.activity.fragment.BabyPopupListInfo;
import com.oblatia.seeyoubaby.circle.activity.fragment.BabyWhoSeeListFragment;
import com.oblatia.seeyoubaby.circle.bean.BabyCircleHomeComments;
import com.oblatia.seeyoubaby.circle.bean.BabyCircleHomeRecord;
import com.oblatia.seeyoubaby.circle.remote.BabyCirclePrefs;
import com.oblatia.seeyoubaby.circle.widgets.comment.CommentDialog;
import com.oblatia.seeyoubaby.host.OnMain;
import com.oblatia.seeyoubaby.ui.BabyApplication;
import com.oblatia.seeyoubaby.ui.HomeActivity;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import server.AppServerRule;

/**
 * The record tab's popups that nothing in the build opens, shown over the tab as its timeline would show them (README
 * says so): a comment's dialog copies the comment the backend stand-in holds; the bubble menu tells its listener the
 * tapped row and closes; the who-may-see list hands back the choice picked.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BabyApplication.class)
public class RecordTabPopupsTest {

    @Rule
    public final AppServerRule backend = new AppServerRule();

    private final OnMain.DoorListener door = new OnMain.DoorListener();
    private final List<ActivityController<?>> screens = new ArrayList<>();

    /**
     * The listener must leave the default bus, which is shared by the whole process, before the
     * process ends.
     */
    @After
    public void endTheProcess() throws Exception {
        OnMain.closeAll(screens);
        OnMain.await(() -> door.events.get() > 0);
        EventBus.getDefault().unregister(door);
        OnMain.endProcess();
    }

    /** The app's start with baby 501 last visited; returns home with the tab's timeline loaded. */
    private HomeActivity openTheRecordTab(AtomicReference<BaseQuickAdapter<?, ?>> records) throws Exception {
        // These start steps run in a fixed order: the prefs are reset to baby 501, the listener is
        // registered, frames are paused, and then the launcher and home screens start.
        BabyCirclePrefs.getInstance(RuntimeEnvironment.getApplication()).clearInstance();
        BabyCirclePrefs.getInstance(RuntimeEnvironment.getApplication()).saveLastVisitedBabyId(501);
        EventBus.getDefault().register(door);
        ShadowChoreographer.setPaused(true);
        screens.add(OnMain.startFromLauncher());
        ActivityController<HomeActivity> controller = OnMain.buildStarted(HomeActivity.class);
        screens.add(controller);
        HomeActivity home = controller.get();
        Fragment tab = OnMain.get(() -> {
            home.getSupportFragmentManager().executePendingTransactions();
            return home.getSupportFragmentManager().findFragmentByTag("home_tab_" + HomeActivity.TAB_RECORD);
        });
        OnMain.await(() -> tab.getChildFragmentManager().findFragmentById(R.id.bbj_circle_container) != null);
        Fragment timeline = OnMain.get(() -> tab.getChildFragmentManager().findFragmentById(R.id.bbj_circle_container));
        records.set(OnMain.get(() ->
                (BaseQuickAdapter<?, ?>) ((RecyclerView) timeline.getView().findViewById(R.id.rv_circle_records)).getAdapter()));
        // Three records must be bound before any test reads from them; the comment test indexes
        // into this list.
        OnMain.await(() -> records.get().getData().size() == 3);
        return home;
    }

    @Test
    public void aCommentsDialogCopiesTheComment() throws Exception {
        AtomicReference<BaseQuickAdapter<?, ?>> records = new AtomicReference<>();
        HomeActivity home = openTheRecordTab(records);
        // Takes the second record's first comment, read on the main thread; the copy is expected
        // to hold this comment's text.
        BabyCircleHomeComments comment = OnMain.get(() ->
                ((BabyCircleHomeRecord) records.get().getData().get(1)).getComments().get(0));
        CommentDialog dialog = OnMain.get(() -> {
            // The dialog is shown by hand, with the home activity as context and a presenter built
            // on it.
            CommentDialog shown = new CommentDialog(home, new CircleHomePresenter(home), comment, 0, 501);
            shown.show();
            return shown;
        });
        OnMain.tap(dialog.findViewById(R.id.copyTv));

        // The clipboard is read through android.text.ClipboardManager. String.valueOf turns a null
        // text into "null", so a missing copy fails on the value comparison.
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("So sweet", OnMain.get(() -> String.valueOf(clipboard.getText())));
        assertFalse(OnMain.get(dialog::isShowing));
    }

    @Test
    public void theBubbleMenuTellsTheTappedRowAndCloses() throws Exception {
        HomeActivity home = openTheRecordTab(new AtomicReference<>());
        AtomicInteger told = new AtomicInteger();
        // Each row pairs a string with a drawable resource. The listener receives the tapped row's
        // string resource id, which told holds afterwards.
        BubbleType[] rows = {new BubbleType(R.string.bbj_comment_copy, R.drawable.bbj_baby_icon_ok1),
                new BubbleType(R.string.bbj_poster_cancel, R.drawable.bbj_baby_icon_failure1)};
        BubblePopupWindow bubble = OnMain.get(() -> {
            // While the bubble shows, the window alpha is the 0.5f passed here; after it closes,
            // the alpha is back at 1.
            BubblePopupWindow shown = new BubblePopupWindow(home, home.getWindow().getDecorView(), 0.5f, rows, told::set);
            shown.show();
            return shown;
        });
        LinearLayout menu = OnMain.get(() -> (LinearLayout) bubble.getContentView().findViewById(R.id.ll_menu));
        assertEquals(2, (int) OnMain.get(menu::getChildCount));
        // The second menu child is the Cancel row, built from the second BubbleType.
        TextView cancel = OnMain.get(() -> (TextView) menu.getChildAt(1).findViewById(R.id.tv_bubble_item));
        assertEquals("Cancel", OnMain.get(() -> cancel.getText().toString()));
        assertEquals(0.5f, OnMain.get(() -> home.getWindow().getAttributes().alpha), 0.001f);

        OnMain.tap(cancel);
        assertEquals(R.string.bbj_poster_cancel, told.get());
        assertFalse(OnMain.get(bubble::isShowing));
        assertEquals(1f, OnMain.get(() -> home.getWindow().getAttributes().alpha), 0.001f);
    }

    @Test
    public void theWhoMaySeeListHandsBackTheChoice() throws Exception {
        HomeActivity home = openTheRecordTab(new AtomicReference<>());
        AtomicReference<BabyPopupListInfo> picked = new AtomicReference<>();
        // The select listener is set before show, so the first tap can already be reported.
        BabyWhoSeeListFragment list = new BabyWhoSeeListFragment();
        list.setSelectListener((position, item) -> picked.set(item));
        OnMain.run(() -> list.show(home.getSupportFragmentManager(), "showWhoSee"));
        // show only commits a transaction, so the view appears later.
        OnMain.await(() -> list.getView() != null);
        View onlyMe = OnMain.get(() -> {
            RecyclerView rows = (RecyclerView) list.getView().findViewById(R.id.rv_baby_relationlist);
            // An AT_MOST height lets the list size itself to its rows while still creating the
            // holder that position 1 needs.
            rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
            rows.layout(0, 0, 1080, 1920);
            return rows.findViewHolderForAdapterPosition(1).itemView;
        });
        OnMain.tap(onlyMe);
        // The row at adapter position 1 carries id 2.
        assertEquals(2, picked.get().getId());
        // The fragment removes itself after the pick, so isAdded turning false shows that it
        // closed.
        OnMain.await(() -> !list.isAdded());
    }
}
