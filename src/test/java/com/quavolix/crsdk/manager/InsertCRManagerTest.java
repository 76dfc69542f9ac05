/*
 * Drives the interstitial path through Robolectric without a real launch. handleShowInsertAD
 * should start TranscultInsertCRActivity, and the test builds that activity from the captured
 * intent. It then taps the dialog's close view and checks both the listener and the activity's
 * finishing state. The same manager and config are then reused to show that setSkipInsertAD(true)
 * suppresses exactly one start, so the order of the two later show calls matters.
 */
package com.quavolix.crsdk.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;

import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.OnInsertCRListener;
import com.quavolix.crsdk.R;
import com.quavolix.crsdk.TranscultInsertCRActivity;
import com.quavolix.crsdk.model.CRBaseReqInfo;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.model.CR_ID;
import com.oblatia.seeyoubaby.host.OnMain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The interstitial ad: the SDK opens its screen with the ad's picture in a dialog; closing it
 * tells the page's listener and closes the screen. Right after the app comes back from the
 * background, the next interstitial is skipped once.
 */
@RunWith(RobolectricTestRunner.class)
public class InsertCRManagerTest {

    /**
     * Builds a new minimal ad on each call, so every show call gets its own model. Only the id,
     * position and one image are set, and the id is the value the close check compares.
     */
    private static CRModel ad() {
        CRModel model = new CRModel();
        model.id = "crad-2001";
        model.position = CR_ID.SCREEN_INSERT_HOME.value();
        model.images.add("https://img.example/ad/2001_600_800.jpg");
        return model;
    }

    @Test
    public void theInterstitialShowsAndClosesAndIsSkippedOnceAfterTheBackground() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CRController.getInstance().init(app);
        // The anonymous listener writes the closed model here so the test thread can read it after
        // the tap.
        final AtomicReference<CRModel> closed = new AtomicReference<>();
        CRRequestConfig config = new CRRequestConfig(CRBaseReqInfo.newBuilder().withCr_id(CR_ID.SCREEN_INSERT_HOME).build());
        config.setOnInsertCRListener(new OnInsertCRListener() {
            @Override
            public void onClose(CRModel crModel) {
                closed.set(crModel);
            }
        });
        InsertCRManager manager = CRController.getInstance().getInsertCRManager();

        manager.handleShowInsertAD(config, ad());
        // getNextStartedActivity removes the intent from Robolectric's queue, so later calls see
        // only activities started after this one; that is what lets the skip check below expect
        // null.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(TranscultInsertCRActivity.class.getName(), intent.getComponent().getClassName());
        // Building the activity from the recorded intent hands it the same extras the manager put
        // there.
        ActivityController<TranscultInsertCRActivity> screen =
                OnMain.get(() -> Robolectric.buildActivity(TranscultInsertCRActivity.class, intent).setup());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        OnMain.tap(dialog.findViewById(R.id.ivColse));
        // An empty main-thread run lets work queued by the click finish before the assertions read
        // its effects.
        OnMain.run(() -> { });
        assertEquals("crad-2001", closed.get().getId());
        assertTrue("the screen closes with its dialog", screen.get().isFinishing());
        OnMain.closeAll(Collections.singletonList(screen));

        manager.setSkipInsertAD(true);
        manager.handleShowInsertAD(config, ad());
        assertEquals("skipped once", null, shadowOf(app).getNextStartedActivity());
        // The second call after the flag starts the screen again, so the skip applies to one show
        // only.
        manager.handleShowInsertAD(config, ad());
        assertEquals(TranscultInsertCRActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
