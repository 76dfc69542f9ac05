package com.oblatia.seeyoubaby.circle.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.oblatia.seeyoubaby.baseservice.ModuleManager;
import com.oblatia.seeyoubaby.baseservice.imagepicker.SelectedItem;
import com.oblatia.seeyoubaby.circle.R;
import com.oblatia.seeyoubaby.circle.bean.BabyCircleHomeRecord;
import com.oblatia.seeyoubaby.circle.bean.CustomizeTagItem;
import com.oblatia.seeyoubaby.circle.bean.LocationTagItem;
import com.oblatia.seeyoubaby.circle.controller.upload.UploadTaskManager;
import com.oblatia.seeyoubaby.circle.remote.BabyCirclePrefs;
import com.oblatia.seeyoubaby.circle.widgets.label.FlexWrapLayout;
import com.oblatia.seeyoubaby.circle.widgets.label.TagLabelView;
import com.oblatia.seeyoubaby.common.widget.BabyDialog;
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
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import javax.imageio.ImageIO;

import server.AppServerRule;

/**
 * The record editor as the record tab opens it for a text record (a long press on the title bar's
 * record icon, the circle service's gotoRecordEdit, route /circle/editor/record): the text saved there
 * is uploaded as the baby's new record, which the timeline shows first, saving and then as the
 * backend stand-in stored it; a tag picked on the tag page (the editor's tag row) is stored with it, and
 * the tag page's suggestion and cancel taps run through their woven closures. A photo picked for a record
 * (the circle service's gotoRecordEdit, as the picker hands it on) is uploaded through the framework's
 * image uploader to the stand-in's file store, and the record is stored with that file's url. A relative checked in
 * the editor's who-may-see picker is the only one the stored record lets see it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BabyApplication.class)
public class RecordEditorTest {

    @Rule
    public final AppServerRule backend = new AppServerRule();

    private final OnMain.DoorListener door = new OnMain.DoorListener();
    private final List<ActivityController<?>> screens = new ArrayList<>();
    private Fragment timeline;

    @After
    public void endTheProcess() throws Exception {
        OnMain.closeAll(screens);
        OnMain.await(() -> door.events.get() > 0);
        EventBus.getDefault().unregister(door);
        OnMain.endProcess();
    }

    @Test
    public void aSavedRecordIsStoredAndShowsFirstInTheTimeline() throws Exception {
        BaseQuickAdapter<?, ?> adapter = openTimeline();
        BabyEditorRecordActivity screen = openEditor();
        OnMain.run(() -> ((EditText) screen.findViewById(R.id.edt_input)).setText("A new tooth"));
        OnMain.tap(screen.findViewById(R.id.tv_save));
        assertTrue(OnMain.get(screen::isFinishing));

        BabyCircleHomeRecord saved = awaitSaved(adapter);
        assertEquals("A new tooth", saved.content);
        assertEquals(1001, saved.user_id);
    }

    @Test
    public void aPhotoRecordIsStoredWithTheUploadedFilesUrl() throws Exception {
        BaseQuickAdapter<?, ?> adapter = openTimeline();
        File photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "first-step.jpg");
        BufferedImage image = new BufferedImage(48, 32, BufferedImage.TYPE_INT_RGB);
        ImageIO.write(image, "jpg", photo);
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
        HashMap<String, ArrayList<SelectedItem>> picks = new HashMap<>();
        picks.put(today, new ArrayList<>(Collections.singletonList(new SelectedItem(1, photo.getPath(), today, false))));
        OnMain.run(() -> ModuleManager.getCircle().gotoRecordEdit(picks));
        ActivityController<BabyEditorRecordActivity> editor = OnMain.buildStarted(BabyEditorRecordActivity.class);
        screens.add(editor);
        OnMain.tap(editor.get().findViewById(R.id.tv_save));

        BabyCircleHomeRecord saved = awaitSaved(adapter);
        assertEquals(1, saved.record_detail.size());
        // the photo went to the stand-in's file store (the uploader's own server once no storage token is had)
        String url = saved.record_detail.get(0).picture;
        assertTrue(url, url.startsWith(backend.server().baseUrl() + "/multipart/file?"));
        // it serves the kept file: the photo as the editor's upload compressed it
        BufferedImage kept = ImageIO.read(new URL(url));
        assertEquals(48, kept.getWidth());
        assertEquals(32, kept.getHeight());
    }

    @Test
    public void aTagPickedOnTheTagPageIsStoredWithTheRecord() throws Exception {
        BaseQuickAdapter<?, ?> adapter = openTimeline();
        BabyEditorRecordActivity screen = openEditor();
        BaseQuickAdapter<?, ?> tagRow = OnMain.get(() -> (BaseQuickAdapter<?, ?>) ((RecyclerView) screen.findViewById(R.id.rv_tags)).getAdapter());
        Thread.sleep(310);
        OnMain.run(() -> tagRow.getOnItemClickListener().onItemClick(tagRow, screen.findViewById(R.id.rv_tags), 1));

        ActivityController<BabyEditorLabelActivity> tagPage = OnMain.buildStarted(BabyEditorLabelActivity.class);
        screens.add(tagPage);
        FlexWrapLayout used = OnMain.get(() -> (FlexWrapLayout) tagPage.get().findViewById(R.id.flex_associate));
        // the baby's earlier tags, each name once, newest record first
        OnMain.await(() -> used.getChildCount() == 3);
        TagLabelView park = OnMain.get(() -> (TagLabelView) used.getChildAt(1));
        assertEquals("Park", park.getTagItem().tag_name);
        OnMain.tap(park);
        OnMain.tap(tagPage.get().findViewById(R.id.btn_common_titlebar_save));
        Intent picked = shadowOf(tagPage.get()).getResultIntent();
        OnMain.run(() -> shadowOf(screen).receiveResult(new Intent(screen, BabyEditorLabelActivity.class), Activity.RESULT_OK, picked));
        assertEquals("Park", OnMain.get(() -> ((CustomizeTagItem) tagRow.getData().get(1)).tag_name));

        OnMain.run(() -> ((EditText) screen.findViewById(R.id.edt_input)).setText("At the park again"));
        OnMain.tap(screen.findViewById(R.id.tv_save));
        BabyCircleHomeRecord saved = awaitSaved(adapter);
        assertEquals("At the park again", saved.content);
        assertEquals(1, saved.tags.size());
        assertEquals(702, saved.tags.get(0).id);
    }

    /** The tag row's place opens the place page; a place typed there and created is stored with the record. */
    @Test
    public void aPlaceCreatedOnThePlacePageIsStoredWithTheRecord() throws Exception {
        BaseQuickAdapter<?, ?> adapter = openTimeline();
        BabyEditorRecordActivity screen = openEditor();
        BaseQuickAdapter<?, ?> tagRow = OnMain.get(() -> (BaseQuickAdapter<?, ?>) ((RecyclerView) screen.findViewById(R.id.rv_tags)).getAdapter());
        Thread.sleep(310);
        OnMain.run(() -> tagRow.getOnItemClickListener().onItemClick(tagRow, screen.findViewById(R.id.rv_tags), 0));
        ActivityController<LocationSearchActivity> placePage = OnMain.buildStarted(LocationSearchActivity.class);
        screens.add(placePage);
        LocationSearchActivity page = placePage.get();
        // no photo with a position: no nearby places, the note says so
        assertEquals(View.VISIBLE, (int) OnMain.get(() -> page.findViewById(R.id.ll_location_no).getVisibility()));

        OnMain.run(() -> ((EditText) page.findViewById(R.id.et_search)).setText("Grandma's garden"));
        BaseQuickAdapter<?, ?> found = OnMain.get(() -> (BaseQuickAdapter<?, ?>) ((RecyclerView) page.findViewById(R.id.rv_search_address)).getAdapter());
        OnMain.tap(OnMain.get(() -> found.getFooterLayout().getChildAt(0)));
        Intent place = shadowOf(page).getResultIntent();
        OnMain.run(() -> shadowOf(screen).receiveResult(new Intent(screen, LocationSearchActivity.class), Activity.RESULT_OK, place));
        assertEquals("Grandma's garden", OnMain.get(() -> ((LocationTagItem) tagRow.getData().get(0)).pos_name));

        OnMain.run(() -> ((EditText) screen.findViewById(R.id.edt_input)).setText("In the garden"));
        OnMain.tap(screen.findViewById(R.id.tv_save));
        BabyCircleHomeRecord saved = awaitSaved(adapter);
        assertEquals("Grandma's garden", saved.geo.pos_name);
    }

    /** Who may see it: a relative checked in the editor's picker is the only one the stored record lets see it. */
    @Test
    public void aRecordForOneRelativeIsStoredSoOnlyThatRelativeSeesIt() throws Exception {
        BaseQuickAdapter<?, ?> adapter = openTimeline();
        BabyEditorRecordActivity screen = openEditor();
        OnMain.tap(screen.findViewById(R.id.btn_edit_friend));
        ActivityController<EditRecordFriendActivity> picker = OnMain.buildStarted(EditRecordFriendActivity.class);
        screens.add(picker);
        EditRecordFriendActivity page = picker.get();
        RecyclerView relatives = OnMain.get(() -> (RecyclerView) page.findViewById(R.id.followList));
        OnMain.await(() -> relatives.getAdapter().getItemCount() == 3);
        OnMain.tap(page.findViewById(R.id.someCanSee));
        OnMain.tap(OnMain.get(() -> namedRow(relatives, "Dad")));
        OnMain.tap(page.findViewById(R.id.btn_common_titlebar_save));
        Intent chosen = shadowOf(page).getResultIntent();
        OnMain.run(() -> shadowOf(screen).receiveResult(new Intent(screen, EditRecordFriendActivity.class), Activity.RESULT_OK, chosen));

        OnMain.run(() -> ((EditText) screen.findViewById(R.id.edt_input)).setText("For Dad"));
        OnMain.tap(screen.findViewById(R.id.tv_save));
        BabyCircleHomeRecord saved = awaitSaved(adapter);
        assertEquals(3, saved.look_limit);
        // the record's lock list (as a row's lock opens it) lists Dad alone
        OnMain.run(() -> RecordFriendActivity.start(timeline.getActivity(), 501, saved.record_id));
        ActivityController<RecordFriendActivity> lock = OnMain.buildStarted(RecordFriendActivity.class);
        screens.add(lock);
        RecyclerView seers = OnMain.get(() -> (RecyclerView) lock.get().findViewById(R.id.followList));
        OnMain.await(() -> seers.getAdapter().getItemCount() > 0);
        assertEquals(1, (int) OnMain.get(() -> seers.getAdapter().getItemCount()));
        assertTrue(OnMain.get(() -> namedRow(seers, "Dad")) != null);
    }

    /** The row of a laid-out relatives' list that shows that name; null when none does. */
    private static View namedRow(RecyclerView list, String name) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.nameText);
            if (text != null && name.contentEquals(text.getText())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void aTypedTagPicksItsSuggestionAndCancelAsksBeforeDroppingIt() throws Exception {
        openTimeline();
        BabyEditorRecordActivity screen = openEditor();
        BaseQuickAdapter<?, ?> tagRow = OnMain.get(() -> (BaseQuickAdapter<?, ?>) ((RecyclerView) screen.findViewById(R.id.rv_tags)).getAdapter());
        Thread.sleep(310);
        OnMain.run(() -> tagRow.getOnItemClickListener().onItemClick(tagRow, screen.findViewById(R.id.rv_tags), 1));
        ActivityController<BabyEditorLabelActivity> tagPage = OnMain.buildStarted(BabyEditorLabelActivity.class);
        screens.add(tagPage);
        BabyEditorLabelActivity page = tagPage.get();
        FlexWrapLayout used = OnMain.get(() -> (FlexWrapLayout) page.findViewById(R.id.flex_associate));
        OnMain.await(() -> used.getChildCount() == 3);

        // typing filters the baby's earlier tags; the suggestion's tap makes it the record's tag
        OnMain.run(() -> page.getInputController().getEditText().setText("Pa"));
        RecyclerView suggestions = OnMain.get(() -> (RecyclerView) page.findViewById(R.id.rv_associate));
        BaseQuickAdapter<?, ?> filtered = OnMain.get(() -> (BaseQuickAdapter<?, ?>) suggestions.getAdapter());
        assertEquals(1, (int) OnMain.get(() -> filtered.getData().size()));
        Thread.sleep(310);
        OnMain.run(() -> filtered.getOnItemClickListener().onItemClick(filtered, suggestions, 0));
        List<CustomizeTagItem> tags = OnMain.get(() -> page.getInputController().getTags());
        assertEquals(1, tags.size());
        assertEquals("Park", tags.get(0).tag_name);

        // cancel with an unsaved tag asks first; confirming closes the page with no result
        OnMain.tap(page.findViewById(R.id.tv_common_titlebar_cancel));
        assertTrue(OnMain.get(() -> ShadowDialog.getLatestDialog() instanceof BabyDialog && ShadowDialog.getLatestDialog().isShowing()));
        assertTrue(!OnMain.get(page::isFinishing));
        OnMain.tap(ShadowDialog.getLatestDialog().findViewById(com.oblatia.seeyoubaby.common.R.id.btnOK));
        assertTrue(OnMain.get(page::isFinishing));
        assertEquals(Activity.RESULT_CANCELED, shadowOf(page).getResultCode());
    }

    /** A tag typed on the tag page and sent with the soft keyboard's action key (which gives no key event) is added. */
    @Test
    public void aTagSentWithTheKeyboardsActionKeyIsAdded() throws Exception {
        openTimeline();
        BabyEditorRecordActivity screen = openEditor();
        BaseQuickAdapter<?, ?> tagRow = OnMain.get(() -> (BaseQuickAdapter<?, ?>) ((RecyclerView) screen.findViewById(R.id.rv_tags)).getAdapter());
        Thread.sleep(310);
        OnMain.run(() -> tagRow.getOnItemClickListener().onItemClick(tagRow, screen.findViewById(R.id.rv_tags), 1));
        ActivityController<BabyEditorLabelActivity> tagPage = OnMain.buildStarted(BabyEditorLabelActivity.class);
        screens.add(tagPage);
        BabyEditorLabelActivity page = tagPage.get();
        FlexWrapLayout used = OnMain.get(() -> (FlexWrapLayout) page.findViewById(R.id.flex_associate));
        OnMain.await(() -> used.getChildCount() == 3);

        OnMain.run(() -> page.getInputController().getEditText().setText("Beach"));
        OnMain.run(() -> page.getInputController().getEditText().onEditorAction(EditorInfo.IME_ACTION_DONE));
        List<CustomizeTagItem> tags = OnMain.get(() -> page.getInputController().getTags());
        assertEquals(1, tags.size());
        assertEquals("Beach", tags.get(0).tag_name);
    }

    /** From the app's start, the record tab's timeline of the last visited baby with its three records. */
    private BaseQuickAdapter<?, ?> openTimeline() throws Exception {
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
        RecyclerView records = OnMain.get(() -> (RecyclerView) timeline.getView().findViewById(R.id.rv_circle_records));
        BaseQuickAdapter<?, ?> adapter = OnMain.get(() -> (BaseQuickAdapter<?, ?>) records.getAdapter());
        OnMain.await(() -> adapter.getData().size() == 3);
        this.timeline = timeline;
        return adapter;
    }

    /** A long press on the title bar's record icon opens the editor for a text record. */
    private BabyEditorRecordActivity openEditor() throws Exception {
        OnMain.run(() -> timeline.getView().findViewById(R.id.iv_circle_titlebar_record).performLongClick());
        ActivityController<BabyEditorRecordActivity> editor = OnMain.buildStarted(BabyEditorRecordActivity.class);
        screens.add(editor);
        return editor.get();
    }

    /** The saved record, first in the timeline as the backend stored it, once the upload loop has ended. */
    private BabyCircleHomeRecord awaitSaved(BaseQuickAdapter<?, ?> adapter) throws Exception {
        OnMain.await(() -> adapter.getData().size() == 4
                && ((BabyCircleHomeRecord) adapter.getData().get(0)).record_id > 0);
        BabyCircleHomeRecord saved = OnMain.get(() -> (BabyCircleHomeRecord) adapter.getData().get(0));
        // the upload loop ends (its last step, the store's clean-up, runs on the task pool endProcess drains)
        OnMain.await(() -> UploadTaskManager.getPendingCount() == 0);
        OnMain.passTime(300);
        return saved;
    }
}
