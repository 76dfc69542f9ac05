/*
 * Two Robolectric tests each start the app from the launcher, open the tip page through the tools'
 * navigator, build one dialog on that live page from JSON parsed by fastjson, and check its text
 * views and that one tap closes it. openToolPage registers the door listener that endTheProcess
 * later waits on, so every test here must call openToolPage first. Each test destroys its page
 * itself before the teardown ends the process.
 */
package com.oblatia.pregnancy.ybbtools.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.oblatia.pregnancy.data.CopyWritingDO;
import com.oblatia.pregnancy.data.ExpertPersonalBean;
import com.oblatia.pregnancy.data.SerializableList;
import com.oblatia.pregnancy.data.TipsDetailDO;
import com.oblatia.pregnancy.ybbtools.R;
import com.oblatia.pregnancy.ybbtools.outside.YbbPregnancyToolDock;
import com.oblatia.pregnancy.ybbtools.ui.tools.tips.TipsDetailsActivity;
import com.oblatia.seeyoubaby.host.OnMain;
import com.oblatia.seeyoubaby.ui.BabyApplication;

import de.greenrobot.event.EventBus;
import java.util.Arrays;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import server.AppServerRule;

/**
 * ybbtools' bottom info dialogs on a built tool page (nothing in the build opens them): the disclaimer of a
 * copywriting reply and an expert's card, each shown from the backend's fields and closed by its close button.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BabyApplication.class)
public class ToolInfoDialogsTest {

    @Rule
    public final AppServerRule backend = new AppServerRule();

    /**
     * Counts the events of the start's door fetch; it only hears them once openToolPage has
     * registered it.
     */
    private final OnMain.DoorListener door = new OnMain.DoorListener();

    @After
    public void endTheProcess() throws Exception {
        // Waits for at least one door event before ending, so no request of the start is still
        // running when the process ends.
        OnMain.await(() -> door.events.get() > 0);
        EventBus.getDefault().unregister(door);
        OnMain.endProcess();
    }

    /** The tip page, a built ybbtools page, opened from the app's start. */
    private ActivityController<TipsDetailsActivity> openToolPage() throws Exception {
        // Registered before the launcher start, or the start's door event would reach no listener
        // and the teardown's wait would have nothing to see.
        EventBus.getDefault().register(door);
        OnMain.startFromLauncher();
        OnMain.passTime(2000);
        SerializableList<TipsDetailDO> list = new SerializableList<>(Arrays.asList(new TipsDetailDO(8101,
                "Sleeping on the left", System.getProperty("oblatia.http.host") + "/tips/detail.html?tips_id=8101", "", "")));
        // The navigator only starts an intent; OnMain.started reads it back, and setup() then
        // creates and resumes the page, so the dialogs get a shown activity as their context.
        OnMain.run(() -> YbbPregnancyToolDock.toolConfig.startTipsDetails(RuntimeEnvironment.getApplication(), list, "", null));
        Intent intent = OnMain.started(TipsDetailsActivity.class);
        assertNotNull(intent);
        return OnMain.get(() -> Robolectric.buildActivity(TipsDetailsActivity.class, intent).setup());
    }

    /**
     * Casts the view under id to TextView and reads its text on the main thread.
     */
    private static String text(Dialog dialog, int id) {
        return OnMain.get(() -> ((TextView) dialog.findViewById(id)).getText().toString());
    }

    @Test
    public void theDisclaimerShowsItsTitleAndTextAndATapOnItCloses() throws Exception {
        ActivityController<TipsDetailsActivity> page = openToolPage();
        // Only the nested taboo_disclaimer object is passed to the dialog, not the whole reply.
        CopyWritingDO reply = JSON.parseObject("{\"taboo_disclaimer\":{\"title\":\"Before you eat\","
                + "\"content\":\"Ask your doctor about anything new.\"}}", CopyWritingDO.class);
        CopywritingDialog dialog = OnMain.get(() -> {
            CopywritingDialog d = new CopywritingDialog(page.get(), reply.getTaboo_disclaimer());
            d.show();
            return d;
        });
        assertEquals("Before you eat", text(dialog, R.id.tv_disclaimer_title));
        assertEquals("Ask your doctor about anything new.", text(dialog, R.id.tv_disclaimer_content));
        // The tap goes to the dialog's root layout, not a separate button, and must dismiss it.
        OnMain.tap(dialog.findViewById(R.id.rl_dialog));
        assertFalse(OnMain.get(dialog::isShowing));
        OnMain.run(() -> page.pause().stop().destroy());
    }

    @Test
    public void theExpertCardJoinsTheHospitalLineAndClosesOnItsButton() throws Exception {
        ActivityController<TipsDetailsActivity> page = openToolPage();
        // Hospital and department end in a space, so "City Hospital Obstetrics Chief" results
        // whether the dialog joins the three fields as they stand or trims them and joins with
        // single spaces; this test cannot tell the two apart.
        ExpertPersonalBean expert = JSON.parseObject("{\"doctor_info\":{\"name\":\"Dr. Lin\",\"hospital\":\"City Hospital \","
                + "\"department\":\"Obstetrics \",\"job_title\":\"Chief\",\"info\":\"Twenty years of care.\"}}",
                ExpertPersonalBean.class);
        ExpertInfoDialog dialog = OnMain.get(() -> {
            ExpertInfoDialog d = new ExpertInfoDialog(page.get(), expert);
            d.show();
            return d;
        });
        // Checked first so the closed state asserted after the cancel tap shows a real change.
        assertTrue(OnMain.get(dialog::isShowing));
        assertEquals("Dr. Lin", text(dialog, R.id.tv_expert_name));
        assertEquals("City Hospital Obstetrics Chief", text(dialog, R.id.tv_expert_title));
        assertEquals("Twenty years of care.", text(dialog, R.id.tv_expert_info));
        OnMain.tap(dialog.findViewById(R.id.iv_cancel));
        assertFalse(OnMain.get(dialog::isShowing));
        OnMain.run(() -> page.pause().stop().destroy());
    }
}
