/*
 * Opens FeedbackActivity through the router rather than by class and reads its FeedbackViewModel
 * to wait for the loaded tags. It then fills the content and phone fields and confirms through
 * FeedBackController that the sent content was stored.
 */
package com.oblatia.seeyoubaby.account.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.arch.lifecycle.ViewModelProviders;
import android.widget.EditText;
import android.widget.TextView;

import com.velmefen.seeyou.AccountRun;
import com.oblatia.dilutions.UiInterpreter;
import com.oblatia.seeyoubaby.account.R;
import com.oblatia.seeyoubaby.account.ui.viewmodel.FeedbackViewModel;
import com.oblatia.seeyoubaby.host.OnMain;
import com.oblatia.seeyoubaby.ui.BabyApplication;
import com.velmefen.seeyou.ui.activity.my.feedback.FeedBackAllModel;
import com.velmefen.seeyou.ui.activity.my.feedback.FeedBackController;
import com.velmefen.seeyou.ui.activity.my.feedback.FeedBackModel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * Feedback through its route /seeyoubaby/feedback: the screen loads the feedback types, refuses a
 * malformed phone number, and sends the feedback, which the account service keeps and lists back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BabyApplication.class)
public class FeedbackRouteTest {

    @Rule
    public final AccountRun app = new AccountRun();

    @Test
    public void feedbackRefusesABadPhoneThenIsKept() throws Exception {
        app.start();
        // The route string is handed to UiInterpreter on the main thread; app.open then returns a
        // controller for FeedbackActivity.
        OnMain.run(() -> UiInterpreter.getInstance().open("oblatia:///seeyoubaby/feedback"));
        ActivityController<FeedbackActivity> controller = app.open(FeedbackActivity.class);
        FeedbackActivity screen = controller.get();
        // ViewModelProviders.of(screen) returns the view model scoped to that activity, the same
        // instance the screen uses, so its tags LiveData reflects the screen's own load.
        FeedbackViewModel model = OnMain.get(() -> ViewModelProviders.of(screen).get(FeedbackViewModel.class));
        // tags stays null until the types arrive; the count of 3 then comes from the server's
        // list.
        OnMain.await(() -> model.tags().getValue() != null);
        assertEquals(3, (int) OnMain.get(() -> model.tags().getValue().size()));

        TextView submit = OnMain.get(() -> (TextView) screen.findViewById(R.id.btn_common_titlebar_save));
        // The content has 29 characters, well past the ten the assertion's message names, so the
        // submit button is enabled even while the phone is still wrong.
        OnMain.run(() -> ((EditText) screen.findViewById(R.id.content)).setText("The code never arrives at all"));
        OnMain.run(() -> ((EditText) screen.findViewById(R.id.phone)).setText("12345"));
        assertTrue("more than ten characters enable the button", OnMain.get(submit::isEnabled));
        OnMain.tap(submit);
        // This read assumes the latest toast has a custom view holding the tvToast label.
        assertEquals("请输入您的正确手机号码~", OnMain.get(() -> ((TextView) ShadowToast.getLatestToast().getView()
                .findViewById(com.oblatia.framework.ui.R.id.tvToast)).getText().toString().trim()));

        // An 11-digit number passes the check. Sending then finishes the screen, which the await
        // watches for.
        OnMain.run(() -> ((EditText) screen.findViewById(R.id.phone)).setText("13800000012"));
        OnMain.tap(submit);
        OnMain.await(screen::isFinishing);

        // The list is fetched afresh from the service, so a match shows the feedback was stored,
        // not just shown.
        FeedBackAllModel kept = FeedBackController.getInstance(RuntimeEnvironment.getApplication())
                .fetchFeedback("", "", false);
        boolean listed = false;
        for (FeedBackModel feedback : kept.feedBackModels) {
            listed |= "The code never arrives at all".equals(feedback.content);
        }
        assertTrue("the service lists the feedback back", listed);
    }
}
