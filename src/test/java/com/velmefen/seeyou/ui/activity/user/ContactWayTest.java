/*
 * Opens the shipping address screen for a signed-in user by calling its enterActivity on the
 * welcome screen. It then waits for AddressController to hold provinces, the data the region
 * picker is built from. The first test confirms the picker's default region with OK and fills the
 * form. It saves with a four-digit zip code, which is refused, and then with six digits, which is
 * saved. The stored id and receiver are then read from UserPreferences. The second test confirms
 * once, reopens the picker and cancels it, and checks that the row keeps the first pick.
 */
package com.velmefen.seeyou.ui.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

import com.velmefen.seeyou.AccountRun;
import com.velmefen.seeyou.account.R;
import com.velmefen.seeyou.account.helper.AddressController;
import com.velmefen.seeyou.account.storage.UserPreferences;
import com.velmefen.seeyou.ui.address.dialog.AddressDialog;
import com.oblatia.seeyoubaby.host.OnMain;
import com.oblatia.seeyoubaby.ui.BabyApplication;
import com.oblatia.seeyoubaby.ui.WelcomeActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The shipping address page of a signed-in user (nothing in the app opens it: it opens as its own
 * enterActivity opens it on a running screen): the region row opens the picker on the bundled region
 * data, whose OK fills the row; a zip code of the wrong length is refused on the spot, and a whole
 * address is saved on the server, whose id the user's preferences keep.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BabyApplication.class)
public class ContactWayTest {

    @Rule
    public final AccountRun app = new AccountRun();

    /**
     * Returns the latest toast's plain text when there is no toast or it has no custom view;
     * otherwise it returns the trimmed text of the tvToast view in the custom layout.
     */
    private static String toast() {
        return OnMain.get(() -> ShadowToast.getLatestToast() == null || ShadowToast.getLatestToast().getView() == null
                ? ShadowToast.getTextOfLatestToast() : ((TextView) ShadowToast.getLatestToast().getView()
                .findViewById(com.oblatia.framework.ui.R.id.tvToast)).getText().toString().trim());
    }

    /**
     * Sets a form field's text on the main thread, by view id.
     */
    private static void type(ContactWayActivity screen, int id, String text) {
        OnMain.run(() -> ((EditText) screen.findViewById(id)).setText(text));
    }

    @Test
    public void theRegionPickerFillsTheAddressThatIsSaved() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ActivityController<WelcomeActivity> start = app.start();
        app.signIn("13800000041");
        OnMain.run(() -> ContactWayActivity.enterActivity(start.get(), null));
        ContactWayActivity screen = app.open(ContactWayActivity.class).get();
        // The picker reads AddressController's provinces, so the row is tapped only once they are
        // loaded.
        OnMain.await(() -> !AddressController.getInstance().getProvinces().isEmpty());

        OnMain.tap(screen.findViewById(R.id.rl_shengshiqu));
        // The tap's dialog is taken as the latest dialog shown, and it must be an AddressDialog.
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker instanceof AddressDialog);
        // linearRight confirms: the dialog must close and the row must get the region left
        // selected, which here is the default one.
        OnMain.tap(picker.findViewById(R.id.linearRight));
        assertFalse(OnMain.get(picker::isShowing));
        assertEquals("北京市北京市东城区", OnMain.get(() ->
                ((TextView) screen.findViewById(R.id.tv_shengshiqu_content)).getText().toString()));

        type(screen, R.id.et_address_target_name, "Lily Chen");
        type(screen, R.id.et_address_detail, "12 Garden Road");
        // With a four-digit zip code the save is refused with the zip toast, and no address id is
        // stored, so getAddressAid stays empty.
        type(screen, R.id.et_address_zipcode, "1000");
        type(screen, R.id.et_address_phone_number, "13800000041");
        OnMain.tap(screen.findViewById(R.id.btnSave));
        assertEquals("请输入正确的收货人邮编哦~", toast());
        assertEquals("", OnMain.get(() -> UserPreferences.getInstance(context).getAddressAid()));

        // Six digits pass the check; the screen finishes after the save, and the stored id is "1".
        type(screen, R.id.et_address_zipcode, "100010");
        OnMain.tap(screen.findViewById(R.id.btnSave));
        OnMain.await(screen::isFinishing);
        assertEquals("1", OnMain.get(() -> UserPreferences.getInstance(context).getAddressAid()));
        assertEquals("Lily Chen", OnMain.get(() -> UserPreferences.getInstance(context).getAddressReceiver()));
    }

    @Test
    public void cancellingThePickerKeepsTheRegionThatWasPicked() throws Exception {
        ActivityController<WelcomeActivity> start = app.start();
        app.signIn("13800000042");
        OnMain.run(() -> ContactWayActivity.enterActivity(start.get(), null));
        ContactWayActivity screen = app.open(ContactWayActivity.class).get();
        OnMain.await(() -> !AddressController.getInstance().getProvinces().isEmpty());

        OnMain.tap(screen.findViewById(R.id.rl_shengshiqu));
        // The first opening is confirmed with linearRight, and the second is cancelled with
        // linearLeft.
        OnMain.tap(ShadowDialog.getLatestDialog().findViewById(R.id.linearRight));
        OnMain.tap(screen.findViewById(R.id.rl_shengshiqu));
        OnMain.tap(ShadowDialog.getLatestDialog().findViewById(R.id.linearLeft));
        // After the cancel, the row still shows the region set by the earlier confirm.
        assertEquals("北京市北京市东城区", OnMain.get(() ->
                ((TextView) screen.findViewById(R.id.tv_shengshiqu_content)).getText().toString()));
    }
}
