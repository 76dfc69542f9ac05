package com.velmefen.seeyou.ui.activity.my.binding;

import static org.junit.Assert.assertEquals;

import android.os.AsyncTask;
import android.os.Looper;
import android.widget.TextView;

import com.velmefen.seeyou.AccountRun;
import com.velmefen.seeyou.account.R;
import com.oblatia.seeyoubaby.host.OnMain;
import com.oblatia.seeyoubaby.ui.BabyApplication;
import com.oblatia.seeyoubaby.ui.WelcomeActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Binding the carrier's number (nothing in the app opens the page: it opens as its own enterActivity
 * opens it with the carrier's answer): the server stand-in refuses to look the carrier's number up, as
 * carrier sign-in is not rebuilt, so the page shows no number (and no toast: the lookup's task reports a refused
 * answer with an empty message). The test waits for the page's lookup task to end.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BabyApplication.class)
public class BindCmccTest {

    @Rule
    public final AccountRun app = new AccountRun();

    @Test
    public void theCarrierNumberIsRefused() throws Exception {
        ActivityController<WelcomeActivity> start = app.start();
        AtomicInteger running = new AtomicInteger();
        AtomicInteger ended = new AtomicInteger();
        ShadowPausedAsyncTask.overrideExecutor(work -> {
            running.incrementAndGet();
            AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
                try {
                    work.run();
                } finally {
                    ended.incrementAndGet();
                    running.decrementAndGet();
                }
            });
        });
        OnMain.run(() -> BindCmccActivity.enterActivity(start.get(), null, "carrier-openid", "carrier-token"));
        BindCmccActivity screen = app.open(BindCmccActivity.class).get();
        OnMain.await(() -> ended.get() > 0 && running.get() == 0);
        // the task's result, posted to the main thread as its work ended
        OnMain.run(() -> Shadows.shadowOf(Looper.getMainLooper()).idle());
        assertEquals("", OnMain.get(() -> ((TextView) screen.findViewById(R.id.tv_phone)).getText().toString()));
    }
}
