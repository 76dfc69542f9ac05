/*
 * Builds EcoSignDialog from a CheckDataModel and checks its rows and its sign flow. The first test
 * starts the app, signs a user in and opens the sign channel to host the dialog. It then taps the
 * dialog's sign button and waits for a second dialog to replace it. Coins reach the test through
 * OnUcoinDataListener, and SignDataManager must afterwards hold the new sign state. The second
 * test only binds data in a plain activity and inspects the day rows.
 */
package com.oblatia.ecobase.view.signdialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblatia.app.common.model.SignResultModel;
import com.oblatia.dilutions.UiInterpreter;
import com.oblatia.ecobase.R;
import com.oblatia.ecobase.data.CheckDataModel;
import com.oblatia.ecobase.manager.SignDataManager;
import com.oblatia.ecobase.view.SignAnimationView;
import com.oblatia.ecomain.ui.sale.SaleChannelActivity;
import com.oblatia.seeyoubaby.host.OnMain;
import com.oblatia.seeyoubaby.ui.BabyApplication;
import com.velmefen.seeyou.AccountRun;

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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The sign-in reward dialog (EcoSignDialog), which nothing in the tree creates, on the shop's sign-in channel
 * ("/sale/sign") of a signed-in user: it shows the round's seven days and that nothing is signed yet; its sign
 * button signs today in on the backend stand-in (POST /sale/sign/in), which answers the first day's coins,
 * told to the page and shown by the shop's alert dialog after the sign-in dialog closes. In a plain activity, a
 * streak's current day shows its marker.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = BabyApplication.class)
public class EcoSignDialogTest {

    /**
     * Gives the app start, sign-in and the opening of started activities used by the first test.
     */
    @Rule
    public final AccountRun app = new AccountRun();

    @Test
    public void theSignButtonSignsTodayInAndTellsItsCoins() throws Exception {
        app.start();
        OnMain.passTime(2000);
        // Signing needs a signed-in user, so this comes before the channel opens.
        app.signIn("13800000231");
        assertTrue(OnMain.get(() -> UiInterpreter.getInstance().open("oblatia:///sale/sign?params=")));
        // Builds the SaleChannelActivity the route started, so the dialog has a live activity to
        // attach to.
        ActivityController<SaleChannelActivity> channel = app.open(SaleChannelActivity.class);

        // Filled by the listener on the main thread and read only after the sign flow has
        // finished.
        List<Integer> told = new ArrayList<>();
        CheckDataModel days = new CheckDataModel();
        // The round lasts seven days, one coin amount for each day.
        days.continuous_check = 7;
        days.earn_coin = Arrays.asList(2, 2, 3, 5, 5, 8, 10);
        // Creating, binding and showing all run on the main thread; the listener must be set
        // before the tap so the sign result reaches it.
        EcoSignDialog dialog = OnMain.get(() -> {
            EcoSignDialog d = EcoSignDialog.create(channel.get(), 0);
            d.bindCheckData(days);
            d.setUcoinDataListener(new OnUcoinDataListener() {
                @Override
                public void onUcoinRefresh() {
                }

                @Override
                public void onUcoinLoaded(SignResultModel resultModel) {
                    told.add(resultModel.signPoint);
                }

                @Override
                public void onSignDataLoaded(CheckDataModel checkDataModel) {
                }
            });
            d.show();
            return d;
        });
        // Before any sign-in, the header shows the continuous-reward text.
        assertEquals(channel.get().getString(R.string.sign_continuous_get_reward),
                OnMain.get(() -> ((TextView) dialog.findViewById(R.id.tv_sign_times)).getText().toString()));
        // One row per day of continuous_check, 7 here.
        assertEquals(7, (int) OnMain.get(() -> ((LinearLayout) dialog.findViewById(R.id.tv_sign_times_context)).getChildCount()));

        OnMain.tap(OnMain.get(() -> dialog.findViewById(R.id.btn_sign)));
        // The sign dialog stays the latest dialog until the alert is made, so the wait needs a
        // different dialog that is also showing.
        OnMain.await(() -> ShadowDialog.getLatestDialog() != dialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog signed = ShadowDialog.getLatestDialog();
        assertEquals("+2 coins", OnMain.get(() -> ((TextView) signed.findViewById(R.id.tvContent)).getText().toString()));
        // The sign dialog closed before the alert came up.
        assertFalse(OnMain.get(dialog::isShowing));
        // The listener was told once, with the 2 coins the alert shows.
        assertEquals(Arrays.asList(2), told);
        assertTrue(SignDataManager.getInstance().isSigned());
        // A first sign-in makes a streak of 1.
        assertEquals(1, SignDataManager.getInstance().getCheckData().continuous);
    }

    @Test
    public void theStreakDayShowsItsMarker() {
        // Keeps frame callbacks from running, so the rows are read as bindCheckData left them.
        ShadowChoreographer.setPaused(true);
        OnMain.run(() -> {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            CheckDataModel days = new CheckDataModel();
            // A streak of 3 points at the third row, index 2.
            days.continuous = 3;
            days.continuous_check = 7;
            EcoSignDialog dialog = EcoSignDialog.create(activity, 0);
            dialog.bindCheckData(days);
            LinearLayout rows = (LinearLayout) dialog.findViewById(R.id.tv_sign_times_context);
            assertTrue(((SignAnimationView) rows.getChildAt(2).findViewById(R.id.anim_view)).isDrawDay);
            // The day before the streak's current day has no marker.
            assertFalse(((SignAnimationView) rows.getChildAt(1).findViewById(R.id.anim_view)).isDrawDay);
        });
    }
}
