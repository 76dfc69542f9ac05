/*
 * Reaches the tag search page from the Walking tag on the record tab's timeline, then saves a
 * one-photo record through the record editor. While that save is still running, it taps the page's
 * saving bar and checks that the sheet it opens lists the picked file.
 * RecordSavingLiveData.INSTANCE is the state both the page and the test read. The tap waits for it
 * to report saving with the photo among its items, and the test ends only after it stops saving
 * and UploadTaskManager has no pending uploads. Teardown resets that singleton so the next test
 * starts with no saving state.
 */
package com.oblatia.seeyoubaby.circle.search.home;

import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.oblatia.seeyoubaby.baseservice.ModuleManager;
import com.oblatia.seeyoubaby.baseservice.imagepicker.SelectedItem;
import com.oblatia.seeyoubaby.circle.R;
import com.oblatia.seeyoubaby.circle.activity.BabyEditorRecordActivity;
import com.oblatia.seeyoubaby.circle.bean.CustomizeTagItem;
import com.oblatia.seeyoubaby.circle.controller.recordsaving.ItemSavingState;
import com.oblatia.seeyoubaby.circle.controller.recordsaving.RecordSavingFragment;
import com.oblatia.seeyoubaby.circle.controller.recordsaving.RecordSavingLiveData;
import com.oblatia.seeyoubaby.circle.controller.upload.UploadTaskManager;
import com.oblatia.seeyoubaby.circle.remote.BabyCirclePrefs;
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

import java.awt.image.BufferedImage;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.imageio.ImageIO;

import server.AppServerRule;

/**
 * The upload progress sheet from the tag search page: while a photo record picked for the record tab
 * saves, the page's saving bar opens the sheet, which lists that record. The save succeeds on the
 * backend stand-in, so no upload loop outlives the test.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BabyApplication.class)
public class RecordSavingSheetTest {

    @Rule
    public final AppServerRule backend = new AppServerRule();

    private final OnMain.DoorListener door = new OnMain.DoorListener();
    private final List<ActivityController<?>> screens = new ArrayList<>();

    /**
     * Beyond the steps the other record-tab tests take, this teardown resets the singleton saving
     * state on the main thread before the process ends.
     */
    @After
    public void endTheProcess() throws Exception {
        OnMain.closeAll(screens);
        OnMain.await(() -> door.events.get() > 0);
        EventBus.getDefault().unregister(door);
        OnMain.run(RecordSavingLiveData.INSTANCE::resetData);
        OnMain.endProcess();
    }

    @Test
    public void theSavingBarOpensTheSheetWithTheRecordBeingSaved() throws Exception {
        BabyCirclePrefs.getInstance(RuntimeEnvironment.getApplication()).clearInstance();
        BabyCirclePrefs.getInstance(RuntimeEnvironment.getApplication()).saveLastVisitedBabyId(501);
        EventBus.getDefault().register(door);
        ShadowChoreographer.setPaused(true);
        screens.add(OnMain.startFromLauncher());
        ActivityController<HomeActivity> home = OnMain.buildStarted(HomeActivity.class);
        screens.add(home);
        Fragment tab = OnMain.get(() -> {
            home.get().getSupportFragmentManager().executePendingTransactions();
            return home.get().getSupportFragmentManager().findFragmentByTag("home_tab_" + HomeActivity.TAB_RECORD);
        });
        OnMain.await(() -> tab.getChildFragmentManager().findFragmentById(R.id.bbj_circle_container) != null);
        Fragment timeline = OnMain.get(() -> tab.getChildFragmentManager().findFragmentById(R.id.bbj_circle_container));
        RecyclerView records = OnMain.get(() -> (RecyclerView) timeline.getView().findViewById(R.id.rv_circle_records));
        // All three timeline records must be bound before the timeline's tag rows are searched.
        OnMain.await(() -> ((BaseQuickAdapter<?, ?>) records.getAdapter()).getData().size() == 3);
        View walking = OnMain.get(() -> {
            // Layout comes first in the same main-thread call, because findViewByPosition only
            // returns cells that a layout pass has placed.
            layOut(records);
            return tag(records, "Walking");
        });
        OnMain.tap(walking);
        ActivityController<SearchHomeResultActivity> search = OnMain.buildStarted(SearchHomeResultActivity.class);
        screens.add(search);
        SearchHomeResultActivity page = search.get();
        RecyclerView list = OnMain.get(() -> (RecyclerView) page.findViewById(R.id.recordList));
        OnMain.await(() -> list.getAdapter() != null && !((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().isEmpty());

        // a photo picked for a record, saved in the editor (as RecordEditorTest's photo record)
        File photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "sheet-photo.jpg");
        // A real 48 by 32 JPEG in the app's files directory gives the upload an existing file, and
        // its path is what listed matches against later.
        ImageIO.write(new BufferedImage(48, 32, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        // The picks map is keyed by the day in yyyy-MM-dd form, and the same string goes into the
        // picked item.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
        HashMap<String, ArrayList<SelectedItem>> picks = new HashMap<>();
        picks.put(today, new ArrayList<>(Collections.singletonList(new SelectedItem(1, photo.getPath(), today, false))));
        OnMain.run(() -> ModuleManager.getCircle().gotoRecordEdit(picks));
        ActivityController<BabyEditorRecordActivity> editor = OnMain.buildStarted(BabyEditorRecordActivity.class);
        screens.add(editor);
        OnMain.tap(editor.get().findViewById(R.id.tv_save));

        // the bar is tapped while the save runs (checked and tapped in one step on the main thread,
        // where the upload's progress arrives)
        View bar = OnMain.get(() -> page.findViewById(R.id.click));
        // The flag is set on the main thread inside await and read back on the test thread, hence
        // atomic.
        AtomicBoolean tapped = new AtomicBoolean();
        OnMain.await(() -> {
            // The bar is clicked at most once, and only while the state is saving and already
            // lists the photo. Checking and clicking in the same call leaves no gap in which the
            // save could finish between them.
            if (!tapped.get() && RecordSavingLiveData.INSTANCE.isSaving() && listed(RecordSavingLiveData.INSTANCE.getState().getSavingItems(), photo)) {
                bar.performClick();
                tapped.set(true);
            }
            return tapped.get();
        });
        assertTrue("the save never ran", tapped.get());
        List<?> shown = OnMain.get(() -> {
            FragmentManager fm = page.getSupportFragmentManager();
            // The click commits the sheet; running pending transactions makes it findable by its
            // class name, which serves as its tag.
            fm.executePendingTransactions();
            Fragment sheet = fm.findFragmentByTag(RecordSavingFragment.class.getName());
            assertTrue("the sheet did not open", sheet != null);
            RecyclerView rows = (RecyclerView) sheet.getView().findViewById(R.id.list);
            return new ArrayList<>(((BaseQuickAdapter<?, ?>) rows.getAdapter()).getData());
        });
        // The rows' toString is the failure message, so a mismatch shows what the sheet listed.
        assertTrue(shown.toString(), listed(shown, photo));

        // the save ends on the stand-in before the process does
        OnMain.await(() -> UploadTaskManager.getPendingCount() == 0 && !RecordSavingLiveData.INSTANCE.isSaving());
        OnMain.passTime(1500);
    }

    /** Whether the rows hold the record of that picked file. */
    private static boolean listed(List<?> rows, File picked) {
        // A row counts only if it is an ItemSavingState whose source path equals the file's path.
        // Rows of any other type are skipped, and an empty list gives false.
        for (Object row : rows) {
            if (row instanceof ItemSavingState && picked.getPath().equals(((ItemSavingState) row).getSourcePath())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Exact 1080 by 1920 specs give the list a full screen of height, so its rows are created and
     * placed while frames are paused.
     */
    private static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    /** The cell of the tag of that name in a tag row under the view; null when no row shows it. */
    private static View tag(View view, String name) {
        // The search is depth-first: a view with id rv_tags is first checked against its own
        // adapter data, then every child is searched in order. If a matching position was never
        // laid out, null comes back from that row and the search goes on with the next sibling.
        if (view instanceof RecyclerView && view.getId() == R.id.rv_tags) {
            RecyclerView row = (RecyclerView) view;
            List<?> tags = ((BaseQuickAdapter<?, ?>) row.getAdapter()).getData();
            for (int i = 0; i < tags.size(); i++) {
                if (tags.get(i) instanceof CustomizeTagItem && name.equals(((CustomizeTagItem) tags.get(i)).tag_name)) {
                    return row.getLayoutManager().findViewByPosition(i);
                }
            }
        }
        // The instanceof test in the loop condition ends the loop at once for plain views, so
        // leaves need no separate case.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = tag(((ViewGroup) view).getChildAt(i), name);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
