/*
 * Starts the app from its launcher, opens the mother's week page from the intent its start call
 * launched, shows the rating dialog on that page and taps the third star. Each star is checked by
 * the drawable resource its image was made from, then the dialog and the toast after 300 ms of
 * clock. A bus listener registered first must have heard an event before teardown lets it go and
 * ends the process.
 */
package com.oblatia.pregnancy.ybbhome.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblatia.pregnancy.ybbhome.R;
import com.oblatia.pregnancy.ybbhome.ui.home.weekchange.MotherChangeActivity;
import com.oblatia.seeyoubaby.host.OnMain;
import com.oblatia.seeyoubaby.ui.BabyApplication;

import de.greenrobot.event.EventBus;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import server.AppServerRule;

/**
 * The rating dialog as its host would show it on a built page (nothing in the app creates it; the
 * mother's week page marks that it may show): a tap on the third star fills the first three, and
 * the dialog closes with a thank-you.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BabyApplication.class)
public class MarketCommendDialogTest {

    @Rule
    public final AppServerRule backend = new AppServerRule();

    /**
     * Counts what it hears on the bus; teardown waits until that count is above zero.
     */
    private final OnMain.DoorListener door = new OnMain.DoorListener();

    @After
    public void endTheProcess() throws Exception {
        OnMain.await(() -> door.events.get() > 0);
        EventBus.getDefault().unregister(door);
        OnMain.endProcess();
    }

    @Test
    public void aThreeStarRatingFillsThreeStarsAndThanks() throws Exception {
        EventBus.getDefault().register(door);
        // With frames paused, the main clock moves only through passTime, so each wait below is
        // exact.
        ShadowChoreographer.setPaused(true);
        OnMain.startFromLauncher();
        // Gives the start 2000 ms of clock before the week page is opened.
        OnMain.passTime(2000);
        OnMain.run(() -> MotherChangeActivity.Companion.start(RuntimeEnvironment.getApplication(), 0, "", false));
        Intent intent = OnMain.started(MotherChangeActivity.class);
        assertNotNull(intent);
        ActivityController<MotherChangeActivity> page =
                OnMain.get(() -> Robolectric.buildActivity(MotherChangeActivity.class, intent).setup());

        MarketCommendDialog dialog = OnMain.get(() -> new MarketCommendDialog(page.get()));
        OnMain.run(dialog::show);
        ImageView third = OnMain.get(() -> (ImageView) dialog.findViewById(R.id.image_star_3));
        OnMain.tap(third);

        // A tap on star 3 fills ids 1, 2 and 3, so each must come from the filled star drawable.
        for (int star : new int[]{R.id.image_star_1, R.id.image_star_2, R.id.image_star_3}) {
            ImageView view = OnMain.get(() -> (ImageView) dialog.findViewById(star));
            assertEquals(R.drawable.home_comment_icon_star_pre,
                    (int) OnMain.get(() -> Shadows.shadowOf(view.getDrawable()).getCreatedFromResId()));
        }
        // The fill stops at the tapped star: the fourth keeps a drawable other than the filled
        // one.
        ImageView fourth = OnMain.get(() -> (ImageView) dialog.findViewById(R.id.image_star_4));
        assertTrue(OnMain.get(() -> Shadows.shadowOf(fourth.getDrawable()).getCreatedFromResId())
                != R.drawable.home_comment_icon_star_pre);
        // After 300 ms of clock the dialog has closed and its thank-you toast is the latest one.
        OnMain.passTime(300);
        assertFalse(OnMain.get(dialog::isShowing));
        assertEquals("谢谢你的评价", OnMain.get(() -> ((TextView) ShadowToast.getLatestToast().getView()).getText().toString()));
        OnMain.run(() -> page.pause().stop().destroy());
    }
}
