/*
 * Exercises the message page's ad card through MessageCRViewController, using ads fetched from the
 * server that AppServerRule provides. servedAds makes the home-slot ad request and blocks on a
 * latch until the callback answers, and CRCircle2Test reuses it for its data. The test builds a
 * row with the ids the controller looks up and binds the first ad, which keeps its text. It then
 * binds a second ad stripped of title and content, taps its close and calls setPromotion with that
 * ad's plan. View work is wrapped in OnMain.get or OnMain.run calls.
 */
package com.quavolix.crsdk.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblatia.seeyoubaby.host.OnMain;
import com.oblatia.seeyoubaby.launch.WelcomeHelper;
import com.oblatia.seeyoubaby.prefs.AppPrefs;
import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.R;
import com.quavolix.crsdk.http.NetCallBack;
import com.quavolix.crsdk.http.Response;
import com.quavolix.crsdk.manager.CommonManager;
import com.quavolix.crsdk.model.CRBaseReqInfo;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.model.CR_ID;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import server.AppServerRule;

/**
 * The message page's operation card, bound as its list row would bind it (a row holding the
 * card's root, text card and image card) to ads the stand-in serves: an ad with words takes the
 * text card, with its unread marker; one with only a picture takes the image card, whose close
 * drops it (the row's holder hears its plan, the ad server the close) and marks the plan read.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageCRViewTest {

    /**
     * Supplies the ad server that this test's SDK requests are answered by.
     */
    @Rule
    public final AppServerRule backend = new AppServerRule();

    /**
     * Public and static so other test classes can share the same ad request. If the request fails,
     * the answer stays null, so callers that index the result fail with a NullPointerException
     * rather than an assertion message.
     */
    public static List<CRModel> servedAds() throws InterruptedException {
        // Asks for the HOME page's HOME_ITEM_NEW position, the same slot the home feed tests
        // request.
        CRRequestConfig config = new CRRequestConfig(CRBaseReqInfo.newBuilder()
                .withCr_id(CR_ID.HOME).withAd_pos(CR_ID.HOME_ITEM_NEW).build());
        // A count of one is enough because success and failure each count down once, so the wait
        // ends on either outcome.
        CountDownLatch answered = new CountDownLatch(1);
        // Carries the list out of the callback; countDown before await's return makes the set
        // value visible to the reading thread.
        AtomicReference<List<CRModel>> answer = new AtomicReference<>();
        CommonManager.getAdNews(config, new NetCallBack<List<CRModel>>() {
            @Override
            public void onSuccess(Response<List<CRModel>> response) {
                answer.set(response.data);
                answered.countDown();
            }

            @Override
            public void onFailure(int statusCode, String statusMessage) {
                answered.countDown();
            }
        });
        // await returns false only when 30 seconds pass with no callback, which fails here instead
        // of hanging.
        assertTrue("the ad server answered", answered.await(30, TimeUnit.SECONDS));
        return answer.get();
    }

    @Test
    public void aWordedAdTakesTheTextCardAndAPictureOnlyAdTheImageCardWhoseCloseDropsIt() throws Exception {
        // Stored before CRController.init so the SDK starts with the current privacy policy
        // already agreed.
        AppPrefs.prefs.putInt(AppPrefs.KEY_AGREE_VERSION, WelcomeHelper.PRIVACY_POLICY_VERSION);
        CRController.getInstance().init(RuntimeEnvironment.getApplication());
        List<CRModel> ads = servedAds();
        // The first ad keeps its text, and its title is compared after binding.
        CRModel worded = ads.get(0);
        CRModel picture = ads.get(1);
        // Clearing both text fields is what turns the second ad into a picture-only ad for the
        // binding.
        picture.title = null;
        picture.content = null;

        // setup() drives the activity through create, start and resume, so the row below gets a
        // live window to attach to.
        Activity page = OnMain.get(() -> Robolectric.buildActivity(Activity.class).setup().get());
        // Only the root, text card and image card get ids here; the title, marker and close ids
        // looked up later must come from the cards' own layouts. The holder is returned as the row
        // so findViewById searches the whole tree.
        View row = OnMain.get(() -> {
            LinearLayout root = new LinearLayout(page);
            root.setId(R.id.ad_root_v);
            MessageCRTextView text = new MessageCRTextView(page);
            text.setId(R.id.ad_tv);
            root.addView(text);
            MessageCRImageView image = new MessageCRImageView(page);
            image.setId(R.id.ad_iv);
            root.addView(image);
            FrameLayout holder = new FrameLayout(page);
            holder.addView(root);
            page.setContentView(holder);
            return holder;
        });

        // No remove callback is needed because the worded ad is never closed.
        OnMain.run(() -> MessageCRViewController.setData(row, worded, true, null));
        assertEquals(View.VISIBLE, (int) OnMain.get(() -> row.findViewById(R.id.ad_tv).getVisibility()));
        assertEquals(View.GONE, (int) OnMain.get(() -> row.findViewById(R.id.ad_iv).getVisibility()));
        assertEquals(worded.title, OnMain.get(() -> ((TextView) row.findViewById(R.id.ad_tvTitle)).getText().toString()));
        // Fetched once and checked again after the second binding, so both assertions read the
        // same marker view.
        TextView marker = row.findViewById(R.id.ad_tvPromotion);
        assertEquals(View.VISIBLE, (int) OnMain.get(marker::getVisibility));

        // Receives the plan id string that the close hands to the callback.
        AtomicReference<String> removed = new AtomicReference<>();
        OnMain.run(() -> MessageCRViewController.setData(row, picture, true, removed::set));
        assertEquals(View.VISIBLE, (int) OnMain.get(() -> row.findViewById(R.id.ad_iv).getVisibility()));
        OnMain.tap(row.findViewById(R.id.ad_ivClose));
        // The close must report the picture ad's plan id, not the worded ad's.
        assertEquals(picture.planid, removed.get());
        // After the plan is marked read, the marker found earlier is expected to be hidden.
        OnMain.run(() -> MessageCRViewController.setPromotion(row, picture.planid));
        assertEquals(View.GONE, (int) OnMain.get(marker::getVisibility));
    }
}
