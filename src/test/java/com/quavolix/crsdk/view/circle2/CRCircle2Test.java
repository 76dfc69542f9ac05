/*
 * Binds both second-style circle cells through setData with a Params holding the ad, using ads
 * from MessageCRViewTest.servedAds. The ad at index 1 drives the three-picture cell and the one at
 * index 2 the two-picture cell. Only the three-picture cell becomes the page's content; its close
 * is tapped and must hand its plan id to the callback. The two-picture cell is never attached, and
 * only its second slot's visibility is read.
 */
package com.quavolix.crsdk.view.circle2;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.oblatia.seeyoubaby.host.OnMain;
import com.oblatia.seeyoubaby.launch.WelcomeHelper;
import com.oblatia.seeyoubaby.prefs.AppPrefs;
import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.R;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.view.MessageCRViewTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import server.AppServerRule;

/**
 * The second style of circle ad cells, bound as a circle list would bind them to the stand-in's
 * ads: the three-picture cell shows the title and a picture a slot; the two-picture cell keeps the
 * second slot's place when the ad has one picture; the head's close tells the list the ad's plan.
 */
@RunWith(RobolectricTestRunner.class)
public class CRCircle2Test {

    @Rule
    public final AppServerRule backend = new AppServerRule();

    @Test
    public void theCellsShowTheServedAdsPicturesAndTheHeadsCloseDropsTheAd() throws Exception {
        AppPrefs.prefs.putInt(AppPrefs.KEY_AGREE_VERSION, WelcomeHelper.PRIVACY_POLICY_VERSION);
        CRController.getInstance().init(RuntimeEnvironment.getApplication());
        // Same HOME / HOME_ITEM_NEW request as the message card test, so the indexes refer to the
        // same served list.
        List<CRModel> ads = MessageCRViewTest.servedAds();
        CRModel threePictures = ads.get(1);
        CRModel onePicture = ads.get(2);
        Activity page = OnMain.get(() -> Robolectric.buildActivity(Activity.class).setup().get());

        AtomicReference<String> removed = new AtomicReference<>();
        CRCircleThreeImages2 three = OnMain.get(() -> {
            CRCircleThreeImages2 cell = new CRCircleThreeImages2(page);
            // Only mCRModel is set; every other Params field keeps its default.
            CRCircleBase2.Params params = new CRCircleBase2.Params();
            params.mCRModel = threePictures;
            // removed::set becomes the close callback and stores the plan id string it is given.
            cell.setData(params, removed::set);
            page.setContentView(cell);
            return cell;
        });
        assertEquals(threePictures.title, OnMain.get(() -> ((TextView) three.findViewById(R.id.title)).getText().toString()));
        // The loop variable is effectively final in each pass, which lets the lambda capture it.
        for (int id : new int[]{R.id.iv_ad1, R.id.iv_ad2, R.id.iv_ad3}) {
            assertEquals(View.VISIBLE, (int) OnMain.get(() -> three.findViewById(id).getVisibility()));
        }

        CRCircleTwoImages2 two = OnMain.get(() -> {
            CRCircleTwoImages2 cell = new CRCircleTwoImages2(page);
            CRCircleBase2.Params params = new CRCircleBase2.Params();
            params.mCRModel = onePicture;
            // No callback is given because this cell's close is never tapped.
            cell.setData(params, null);
            return cell;
        });
        assertEquals(View.INVISIBLE, (int) OnMain.get(() -> two.findViewById(R.id.iv_ad2).getVisibility()));

        // The tap comes after the two-picture cell was built with a null callback, so only the
        // three-picture cell can have filled removed.
        OnMain.tap(three.findViewById(R.id.iv_close));
        assertEquals(threePictures.planid, removed.get());
    }
}
