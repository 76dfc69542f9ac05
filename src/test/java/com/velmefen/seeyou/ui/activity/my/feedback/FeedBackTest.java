/*
 * Runs the feedback route with nobody signed in. The screen's type dialog is awaited and
 * confirmed. One submit without a contact is refused, and a second one with a phone number is
 * sent. The kept feedback is then checked against the service's own list, which is fetched from
 * the test thread, not through the screen.
 */
package com.velmefen.seeyou.ui.activity.my.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.velmefen.seeyou.AccountRun;
import com.velmefen.seeyou.account.R;
import com.oblatia.dilutions.UiInterpreter;
import com.oblatia.seeyoubaby.host.OnMain;
import com.oblatia.seeyoubaby.ui.BabyApplication;
import com.velmefen.seeyou.ui.address.dialog.ChooseStringDialog;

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
 * Feedback through its route /feedback: the screen loads the feedback types from the account
 * service and asks for one; feedback without a way to answer is refused; with a phone number it is
 * sent, kept by the service and listed back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BabyApplication.class)
public class FeedBackTest {

    @Rule
    public final AccountRun app = new AccountRun();

    /**
     * Same toast reader as the other account tests: the trimmed text of the latest toast's view.
     */
    private static String lastToast() {
        return OnMain.get(() -> ((TextView) ShadowToast.getLatestToast().getView()
                .findViewById(com.oblatia.framework.ui.R.id.tvToast)).getText().toString().trim());
    }

    @Test
    public void feedbackNeedsAContactThenIsKept() throws Exception {
        app.start();
        OnMain.run(() -> UiInterpreter.getInstance().open("oblatia:///feedback"));
        ActivityController<FeedBackActivity> controller = app.open(FeedBackActivity.class);
        FeedBackActivity screen = controller.get();

        // The dialog only appears once the types have loaded, so the test polls for it instead of
        // reading it at once.
        OnMain.await(() -> ShadowDialog.getLatestDialog() instanceof ChooseStringDialog);
        Dialog types = ShadowDialog.getLatestDialog();
        OnMain.tap(types.findViewById(R.id.dialog_btnOk));
        assertEquals("Login and account", OnMain.get(() -> screen.tagsText.getText().toString()));

        // The submit button is looked up inside the form that holds the content field.
        View submit = OnMain.get(() -> ((View) screen.contentEdit.getParent()).findViewById(R.id.btnFankui));
        OnMain.run(() -> screen.contentEdit.setText("The code never arrives"));
        OnMain.tap(submit);
        assertEquals("请至少填写一种联系方式哦~", lastToast());

        OnMain.run(() -> screen.phoneEdit.setText("13800000012"));
        OnMain.tap(submit);
        // Sending is asynchronous, so the thanks toast is polled for, while the refusal above is
        // checked right after its tap.
        OnMain.await(() -> "感谢你的反馈，小青柠会尽快回复~".equals(lastToast()));

        FeedBackAllModel kept = FeedBackController.getInstance(RuntimeEnvironment.getApplication())
                .fetchFeedback("", "", false);
        boolean listed = false;
        // The loop ORs each entry's match, so the assertion passes if any kept feedback carries
        // the text.
        for (FeedBackModel feedback : kept.feedBackModels) {
            listed |= "The code never arrives".equals(feedback.content);
        }
        assertTrue("the service lists the feedback back", listed);
    }
}
