/*
 * Starts the mother's week page through its own start call, builds it from the intent that call
 * launched, and shows the lucky bag draw on it with three fixed bags set in a static field. The
 * test signs in only after the draw is shown, then picks the second card. Because the bag list
 * lives in a static on the dialog, each test's teardown clears the dialog's lucky bag state.
 */
package com.oblatia.pregnancy.ybbhome.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.oblatia.pregnancy.data.LuckyBagModel;
import com.oblatia.pregnancy.ybbhome.R;
import com.oblatia.pregnancy.ybbhome.controller.HomeFragmentController;
import com.oblatia.pregnancy.ybbhome.ui.home.weekchange.MotherChangeActivity;
import com.oblatia.seeyoubaby.host.OnMain;
import com.oblatia.seeyoubaby.ui.BabyApplication;
import com.velmefen.seeyou.AccountRun;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The lucky bag draw as its host would show it on a built page (the home's lucky bag icon would,
 * whose click is not in the tree), with the day's three bags: a signed-in user's pick shows that
 * bag's sender, marks the day's bag taken, and the take button closes the draw.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BabyApplication.class)
public class DialogSelectLuckyBagTest {

    @Rule
    public final AccountRun app = new AccountRun();

    /**
     * The dialog's lucky bag state is static and outlives this test instance, so it is cleared
     * after each test to keep it from carrying into a later one.
     */
    @After
    public void forgetTheBags() {
        DialogSelectLuckyBag.clearLuckyBagState();
    }

    /**
     * Only the lcid and the description's id, wish and sender are set; every other field keeps its
     * default.
     */
    private static LuckyBagModel bag(int lcid, int id, String wish, String sender) {
        LuckyBagModel bag = new LuckyBagModel();
        bag.lcid = lcid;
        bag.luckBagDescModel = new LuckyBagModel.LuckBagDescModel();
        bag.luckBagDescModel.id = id;
        bag.luckBagDescModel.gword = wish;
        bag.luckBagDescModel.screen_name = sender;
        return bag;
    }

    private DialogSelectLuckyBag showTheDraw() throws Exception {
        app.start();
        OnMain.run(() -> MotherChangeActivity.Companion.start(RuntimeEnvironment.getApplication(), 0, "", false));
        // The page is built from the very intent its start call launched, so it gets the same
        // extras the app would give it.
        Intent intent = OnMain.started(MotherChangeActivity.class);
        assertNotNull(intent);
        ActivityController<MotherChangeActivity> page =
                OnMain.get(() -> Robolectric.buildActivity(MotherChangeActivity.class, intent).setup());
        List<LuckyBagModel> bags = new ArrayList<>();
        bags.add(bag(1, 501, "Sleep well", "Ann"));
        bags.add(bag(2, 502, "A calm day", "Bea"));
        bags.add(bag(3, 503, "Good luck", "Cai"));
        // The dialog takes its bags from this static list, so the list is set before the dialog is
        // made and shown.
        DialogSelectLuckyBag.luckyBags = bags;
        Activity activity = page.get();
        HomeFragmentController controller = new HomeFragmentController();
        // The second argument hands the dialog a controller on demand; here it is always the one
        // made just above.
        DialogSelectLuckyBag dialog = OnMain.get(() -> new DialogSelectLuckyBag(activity, () -> controller));
        OnMain.run(() -> {
            dialog.show();
            dialog.showLuckyBags();
        });
        return dialog;
    }

    @Test
    public void aSignedInPickShowsThatBagsSender() throws Exception {
        DialogSelectLuckyBag dialog = showTheDraw();
        // The sign-in comes after the draw is shown, so the pick below is made by a signed-in
        // user.
        app.signIn("13800000550");
        // The second card matches the second bag in the list (lcid 2, id 502), whose sender is
        // "Bea".
        OnMain.tap(OnMain.get(() -> dialog.findViewById(R.id.card2)));

        assertEquals("Bea", OnMain.get(() -> ((TextView) dialog.findViewById(R.id.txtName)).getText().toString()));
        assertTrue(DialogSelectLuckyBag.isAlreadySignedIn());
        // Moves the main clock 800 ms, so whatever the pick posted for later has run before the
        // take button is tapped.
        OnMain.passTime(800);
        OnMain.tap(OnMain.get(() -> dialog.findViewById(R.id.txtTakeLucky)));
        assertFalse(OnMain.get(dialog::isShowing));
    }
}
