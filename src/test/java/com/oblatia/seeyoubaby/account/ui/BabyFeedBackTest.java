/*
 * Drives BabyFeedBackActivity on the main thread through OnMain, then checks the result against
 * the feedback list that FeedBackController fetches afterwards.
 */
package com.oblatia.seeyoubaby.account.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.velmefen.seeyou.AccountRun;
import com.velmefen.seeyou.ui.activity.my.feedback.FeedBackAllModel;
import com.velmefen.seeyou.ui.activity.my.feedback.FeedBackController;
import com.velmefen.seeyou.ui.activity.my.feedback.FeedBackModel;
import com.oblatia.seeyoubaby.account.R;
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
import org.robolectric.shadows.ShadowToast;

/**
 * The baby app's feedback page (nothing in the app opens it: it opens as its own start opens it, here
 * for the server's second feedback type): the type's tip comes from the server; feedback without
 * content is refused on the spot, and sent feedback is thanked for and listed back by the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BabyApplication.class)
public class BabyFeedBackTest {

    /**
     * AccountRun starts the app and builds the screens the test opens.
     */
    @Rule
    public final AccountRun app = new AccountRun();

    /**
     * Reads the latest toast on the main thread. With no toast, or a toast without a custom view,
     * it uses the plain text; otherwise it uses the trimmed text of the framework's tvToast label.
     * It may return null when no toast was shown.
     */
    private static String toast() {
        return OnMain.get(() -> ShadowToast.getLatestToast() == null || ShadowToast.getLatestToast().getView() == null
                ? ShadowToast.getTextOfLatestToast() : ((TextView) ShadowToast.getLatestToast().getView()
                .findViewById(com.oblatia.framework.ui.R.id.tvToast)).getText().toString().trim());
    }

    @Test
    public void feedbackNeedsContentThenIsKept() throws Exception {
        ActivityController<WelcomeActivity> start = app.start();
        // Type 2 and an empty string are passed to the screen's start. The hint awaited below is
        // that type's tip, once it has loaded.
        OnMain.run(() -> BabyFeedBackActivity.start(start.get(), 2, ""));
        BabyFeedBackActivity screen = app.open(BabyFeedBackActivity.class).get();
        OnMain.await(() -> "Tell us which record or photo it is about.".equals(String.valueOf(screen.contentEdit.getHint())));

        // Saving while the field is still empty must be refused with a toast, before anything is
        // sent.
        OnMain.tap(screen.findViewById(R.id.btn_common_titlebar_save));
        assertEquals("为了更好的帮你，请写下反馈意见哦~", toast());

        OnMain.run(() -> screen.contentEdit.setText("The album does not load"));
        OnMain.tap(screen.findViewById(R.id.btn_common_titlebar_save));
        // The toast text is compared by prefix only. toast() is read twice here, so both calls
        // must see a toast.
        OnMain.await(() -> toast() != null && toast().startsWith("感谢你的反馈"));
        // fetchFeedback is called synchronously with empty arguments and false. The loop's |=
        // keeps listed true once any entry's content matches.
        FeedBackAllModel kept = FeedBackController.getInstance(RuntimeEnvironment.getApplication())
                .fetchFeedback("", "", false);
        boolean listed = false;
        for (FeedBackModel feedback : kept.feedBackModels) {
            listed |= "The album does not load".equals(feedback.content);
        }
        assertTrue("the service lists the feedback back", listed);
    }
}
