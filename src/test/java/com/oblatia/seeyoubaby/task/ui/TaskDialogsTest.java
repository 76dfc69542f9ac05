/*
 * Shows the task module's award and rating dialogs over a bare activity and checks what they
 * display and do. The award dialog is built with a 5f value and a 0 value and must show only the
 * first of these as "x5". The rating dialog's button must start a market page and send a
 * "go_evaluate" action upload, which the backend rule records and the test waits for.
 */
package com.oblatia.seeyoubaby.task.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.oblatia.seeyoubaby.host.OnMain;
import com.oblatia.seeyoubaby.launch.WelcomeHelper;
import com.oblatia.seeyoubaby.prefs.AppPrefs;
import com.oblatia.seeyoubaby.task.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import server.AppServerRule;
import server.UploadStore;

/**
 * The task screen's dialogs: the award shows only the kinds of reward given and closes on OK; the
 * rating sends the user to the app market and reports the task action to the server.
 */
@RunWith(RobolectricTestRunner.class)
public class TaskDialogsTest {

    @Rule
    public final AppServerRule backend = new AppServerRule();

    /**
     * A plain Activity driven through its whole lifecycle on the main thread, to serve as the
     * dialogs' host.
     */
    private Activity activity() {
        return OnMain.get(() -> Robolectric.buildActivity(Activity.class).setup().get());
    }

    @Test
    public void awardShowsTheRewardsGivenAndClosesOnOk() throws Exception {
        Activity activity = activity();
        AwardDialog dialog = OnMain.get(() -> {
            // The AppCompat theme is set before the dialog is built, so the dialog's views inflate
            // under it.
            activity.setTheme(R.style.Theme_AppCompat_Light_NoActionBar);
            // Takes the title "Signed in", 5f and 0. The checks below expect the love value "x5",
            // with the coin and content views gone.
            AwardDialog award = new AwardDialog(activity, "Signed in", null, 5f, 0, null);
            award.show();
            return award;
        });
        TextView love = OnMain.get(() -> dialog.findViewById(R.id.loveValue));
        assertEquals("x5", love.getText().toString());
        // The cast unboxes OnMain.get's result, so the comparison uses the numeric assertEquals
        // overload.
        assertEquals(View.GONE, (int) OnMain.get(() -> dialog.findViewById(R.id.coinValue).getVisibility()));
        assertEquals(View.GONE, (int) OnMain.get(() -> dialog.findViewById(R.id.dialogContent).getVisibility()));
        OnMain.tap(OnMain.get(() -> dialog.findViewById(R.id.dialogOk)));
        assertFalse(OnMain.get(dialog::isShowing));
    }

    @Test
    public void ratingOpensTheMarketAndReportsTheAction() throws Exception {
        // The requests carry the device info, which the app reads only after the splash's consent.
        AppPrefs.prefs.putInt(AppPrefs.KEY_AGREE_VERSION, WelcomeHelper.PRIVACY_POLICY_VERSION);
        Activity activity = activity();
        RatingDialog dialog = OnMain.get(() -> {
            activity.setTheme(R.style.Theme_AppCompat_Light_NoActionBar);
            RatingDialog rating = new RatingDialog(activity);
            rating.show();
            return rating;
        });
        OnMain.tap(OnMain.get(() -> dialog.findViewById(R.id.ratingButton)));
        // Runs the work the tap posted to the main looper, so the market start has happened before
        // the host's next started activity is read.
        shadowOf(Looper.getMainLooper()).idle();

        Intent market = shadowOf(activity).getNextStartedActivity();
        assertTrue(market.getData().toString().startsWith("market://details"));
        // Waits up to 10 000 ms for one upload to /action and checks that its act parameter is the
        // rating's action.
        List<UploadStore.Upload> actions = backend.server().uploads().await("/action", 1, 10_000);
        assertEquals("go_evaluate", actions.get(0).params.get("act"));
        assertFalse(OnMain.get(dialog::isShowing));
    }
}
