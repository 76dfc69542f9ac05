/*
 * Opens the bind help route with a params map and takes the Intent that OnMain recorded for
 * BindHelpActivity. Robolectric then builds the screen from that Intent, and the test reads its
 * alert text, its second step and its unbind button. Each controller built here is added to a
 * list, which the @After method closes before it ends the process.
 */
package com.velmefen.seeyou.ui.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.velmefen.seeyou.account.R;
import com.oblatia.dilutions.UiInterpreter;
import com.oblatia.seeyoubaby.host.OnMain;
import com.oblatia.seeyoubaby.ui.BabyApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The bind help, opened as BindHelpTask opens it (/account/bindhelp with the account's nickname and
 * whether it is the primary one): a second account is shown its nickname and the unbind steps.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BabyApplication.class)
public class BindHelpTest {

    /**
     * Controllers built in the test, handed to OnMain.closeAll after it.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();

    @After
    public void endTheProcess() throws Exception {
        // Closes the built screens first, then ends the process.
        OnMain.closeAll(started);
        OnMain.endProcess();
    }

    @Test
    public void aSecondAccountIsShownTheUnbindSteps() throws Exception {
        HashMap<String, Object> params = new HashMap<>();
        // is_primary false selects the second-account text checked below; the nickname feeds the
        // alert.
        params.put("is_primary", false);
        params.put("nickname", "Mia");
        OnMain.run(() -> UiInterpreter.getInstance().open("oblatia", "/account/bindhelp", params));
        // The route starts the screen through an Intent instead of building it, so the test builds
        // the activity from that Intent; null means the route did not start BindHelpActivity.
        Intent intent = OnMain.started(BindHelpActivity.class);
        assertNotNull("the route opened the bind help", intent);
        ActivityController<BindHelpActivity> controller =
                OnMain.get(() -> Robolectric.buildActivity(BindHelpActivity.class, intent).setup());
        started.add(controller);
        BindHelpActivity screen = controller.get();

        // The nickname from the params appears in the alert text.
        assertEquals("Mia is bound to another account", OnMain.get(() ->
                ((TextView) screen.findViewById(R.id.tv_account_alert)).getText().toString()));
        assertEquals(screen.getString(R.string.txt_unbind_step_second), OnMain.get(() ->
                ((TextView) screen.findViewById(R.id.tv_second_container)).getText().toString()));
        assertEquals(View.VISIBLE, (int) OnMain.get(() -> screen.findViewById(R.id.btn_unbind_goto).getVisibility()));
    }
}
