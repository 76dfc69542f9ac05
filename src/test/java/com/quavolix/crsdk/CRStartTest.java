package com.quavolix.crsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import com.quavolix.crsdk.http.NetCallBack;
import com.quavolix.crsdk.http.Response;
import com.quavolix.crsdk.manager.CommonManager;
import com.quavolix.crsdk.model.CRBaseReqInfo;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.model.CR_ID;
import com.oblatia.seeyoubaby.host.OnMain;
import com.oblatia.seeyoubaby.ui.BabyApplication;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowSystemClock;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import server.AppServerRule;

/**
 * The ad SDK as the app starts it (BabyApplicationInit): after the start and the consent, a page's
 * ad request (the news feed's) goes through the SDK, which the start gave the app's context, to the
 * ad server (its stand-in) and gets its ads; the page does not start the SDK itself.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BabyApplication.class)
public class CRStartTest {

    /** The start's door fetch; the test waits for it, so no request the start began outlives the test. */
    private final OnMain.DoorListener door = new OnMain.DoorListener();

    @Rule
    public final AppServerRule backend = new AppServerRule();

    /**
     * Ends the process: the SDK's controller is one of its statics, so the next test's application
     * starts a fresh one, as a new process does.
     */
    @After
    public void endTheProcess() throws Exception {
        EventBus.getDefault().unregister(door);
        Field controller = CRController.class.getDeclaredField("manager");
        controller.setAccessible(true);
        controller.set(null, null);
        OnMain.endProcess();
    }

    private static void startTheApp() throws InterruptedException {
        ShadowChoreographer.setPaused(true);
        OnMain.startFromLauncher();
        OnMain.passTime(2000);
    }

    @Test
    public void theStartInitialisesTheSdkSoAPagesAdsComeFromTheAdServer() throws Exception {
        EventBus.getDefault().register(door);
        startTheApp();
        CRRequestConfig config = new CRRequestConfig(CRBaseReqInfo.newBuilder()
                .withCr_id(CR_ID.HOME).withAd_pos(CR_ID.HOME_ITEM_NEW).build());
        CountDownLatch answered = new CountDownLatch(1);
        Object[] ads = new Object[1];
        CommonManager.getAdNews(config, new NetCallBack<List<CRModel>>() {
            @Override
            public void onSuccess(Response<List<CRModel>> response) {
                ads[0] = response.data;
                answered.countDown();
            }

            @Override
            public void onFailure(int statusCode, String statusMessage) {
                ads[0] = statusCode + " " + statusMessage;
                answered.countDown();
            }
        });
        long answerEnd = System.currentTimeMillis() + 30000;
        while (!answered.await(50, TimeUnit.MILLISECONDS) && System.currentTimeMillis() < answerEnd) {
            OnMain.run(() -> ShadowSystemClock.advanceBy(Duration.ofMillis(100)));
        }
        assertTrue("the ad server answered", answered.getCount() == 0);
        assertTrue("the ad server's ads, not " + ads[0], ads[0] instanceof List);
        assertEquals(4, ((List<?>) ads[0]).size());
        OnMain.await(() -> door.events.get() > 0);
    }
}
