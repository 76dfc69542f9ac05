/*
 * Holds two tests of CRVideoView. The first asks the ad server for HOME / HOME_ITEM_NEW ads with
 * video enabled and keeps an ad that has a video URL. It binds that ad into a newly built cell,
 * taps the player's full-screen button, and reads the VideoViewInfo extra of the started
 * JCFullScreenActivity. The second test makes no request: it binds a hand-built ad whose
 * pic_max_size is 640 by 640 and checks that the player's layout params come out square.
 */
package com.quavolix.crsdk.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.oblatia.seeyoubaby.host.OnMain;
import com.oblatia.seeyoubaby.launch.WelcomeHelper;
import com.oblatia.seeyoubaby.prefs.AppPrefs;
import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.R;
import com.quavolix.crsdk.OnCrListener;
import com.quavolix.crsdk.model.CRBaseReqInfo;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.model.CR_ID;
import com.quavolix.crsdk.model.SizeControl;
import com.quavolix.crsdk.video.JCFullScreenActivity;
import com.quavolix.crsdk.video.view.VideoViewInfo;
import com.quavolix.crsdk.view.circle.CRCircleBase;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import server.AppServerRule;

/**
 * An ad's video cell, as a list that enables video ads would bind it (nothing in the build places
 * it): the stand-in's video ad is set up on the cell's player, and its full-screen button opens the
 * full-screen page with the ad's video and title.
 */
@RunWith(RobolectricTestRunner.class)
public class CRVideoViewTest {

    @Rule
    public final AppServerRule backend = new AppServerRule();

    @Test
    public void theVideoAdsFullScreenButtonOpensTheFullScreenPage() throws Exception {
        // Records the current privacy-policy version as agreed before the controller is
        // initialised.
        AppPrefs.prefs.putInt(AppPrefs.KEY_AGREE_VERSION, WelcomeHelper.PRIVACY_POLICY_VERSION);
        CRController.getInstance().init(RuntimeEnvironment.getApplication());
        CRRequestConfig config = new CRRequestConfig(CRBaseReqInfo.newBuilder()
                .withCr_id(CR_ID.HOME).withAd_pos(CR_ID.HOME_ITEM_NEW).build());
        config.setEnableVideoAD();
        AtomicReference<CRModel> video = new AtomicReference<>();
        // The listener scans every list in the returned map; when several ads carry a video, the
        // last one seen wins, because set overwrites.
        OnMain.run(() -> CRController.getInstance().requestQuavolixAD(config, new OnCrListener() {
            @Override
            public void onComplete(HashMap<Integer, List<CRModel>> ads) {
                for (List<CRModel> list : ads.values()) {
                    for (CRModel ad : list) {
                        // Both null and empty video strings are skipped, so only an ad with a
                        // usable URL is kept.
                        if (ad.video != null && !ad.video.isEmpty()) {
                            video.set(ad);
                        }
                    }
                }
            }

            // Failure is ignored, so a failed request leaves the reference null and the wait below
            // cannot pass.
            @Override
            public void onFail(String msg) {
            }
        }));
        OnMain.await(() -> video.get() != null);

        Activity page = OnMain.get(() -> Robolectric.buildActivity(Activity.class).setup().get());
        // The cell is built, attached and bound in one main-thread block; initData receives the
        // ad, the config and the row position through CRCircleBase.Params.
        CRVideoView cell = OnMain.get(() -> {
            CRVideoView view = new CRVideoView(page);
            page.setContentView(view);
            CRCircleBase.Params params = new CRCircleBase.Params();
            params.mCRModel = video.get();
            params.mConfig = config;
            // Position 3 is the row index the cell is told it occupies; nothing below reads it
            // back.
            params.mPosition = 3;
            view.initData(params);
            return view;
        });
        // The binding is checked before the tap, so a failure here points at setup rather than at
        // the button.
        assertTrue("the ad's video is set up", OnMain.get(() -> cell.getJCAdVideoView().checkDataNormal()));

        OnMain.tap(cell.getJCAdVideoView().findViewById(R.id.video_operate_fullscreen_imv));
        // The full-screen page is started through the application, so its intent is read from the
        // application's shadow queue.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(JCFullScreenActivity.class.getName(), started.getComponent().getClassName());
        // The player's info travels as one serializable extra under this key; the URL and title
        // are compared with the bound ad's own fields.
        VideoViewInfo info = (VideoViewInfo) started.getSerializableExtra("intent_video_view_info_key");
        assertEquals(video.get().video, info.videoUrl);
        assertEquals(video.get().getTitle(), info.title);
    }

    @Test
    public void aFreshCellSizesItsVideoByTheAdsPicture() throws Exception {
        AppPrefs.prefs.putInt(AppPrefs.KEY_AGREE_VERSION, WelcomeHelper.PRIVACY_POLICY_VERSION);
        CRController.getInstance().init(RuntimeEnvironment.getApplication());
        CRRequestConfig config = new CRRequestConfig(CRBaseReqInfo.newBuilder()
                .withCr_id(CR_ID.HOME).withAd_pos(CR_ID.HOME_ITEM_NEW).build());
        config.setEnableVideoAD();
        CRModel ad = new CRModel();
        // Both URLs point at the rule's local server, so any image or video load the cell starts
        // stays inside the test.
        ad.images.add(backend.server().baseUrl() + "/ad.jpg");
        ad.video = backend.server().baseUrl() + "/ad.mp4";
        // A 640 by 640 size gives a 1:1 ratio, so a width derived from the screen should yield the
        // same height.
        ad.pic_max_size = new SizeControl();
        ad.pic_max_size.w = 640;
        ad.pic_max_size.h = 640;

        Activity page = OnMain.get(() -> Robolectric.buildActivity(Activity.class).setup().get());
        ViewGroup.LayoutParams size = OnMain.get(() -> {
            CRVideoView cell = new CRVideoView(page);
            page.setContentView(cell);
            CRCircleBase.Params params = new CRCircleBase.Params();
            params.mCRModel = ad;
            params.mConfig = config;
            cell.initData(params);
            // The layout params are read in the same main-thread block, right after initData and
            // before any layout pass.
            return cell.getJCAdVideoView().getLayoutParams();
        });
        // Only width against height is compared, not an absolute size: with a square picture, any
        // derived height must equal the width.
        assertEquals("a square picture gives a square video", size.width, size.height);
    }
}
