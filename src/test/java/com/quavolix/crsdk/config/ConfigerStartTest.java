package com.quavolix.crsdk.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.oblatia.seeyoubaby.host.OnMain;
import com.oblatia.seeyoubaby.ui.BabyApplication;
import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.manager.CenterCacheManager;
import com.quavolix.crsdk.model.CRPositionModel;
import com.quavolix.crsdk.model.CR_ID;
import com.quavolix.crsdk.util.ExpectantPackageFTool;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import java.lang.reflect.Field;
import java.util.List;

import server.AppServerRule;

/**
 * The SDK's config as the app's start fetches it (CRController.initConfigByServer -> Configer):
 * the ad server's stock list, settings and rule are registered, so the hospital bag's page marks
 * its slots as it opens and drops them as it finishes, and the home feed samples the ordinals the
 * list names.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BabyApplication.class)
public class ConfigerStartTest {

    private final OnMain.DoorListener door = new OnMain.DoorListener();

    @Rule
    public final AppServerRule backend = new AppServerRule();

    /** The SDK's controller and config store are statics, which a new process starts without. */
    @Before
    @After
    public void freshProcess() throws Exception {
        for (Field field : new Field[]{CRController.class.getDeclaredField("manager"),
                CenterCacheManager.class.getDeclaredField("mCenterCacheManager")}) {
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    @After
    public void endTheProcess() throws Exception {
        EventBus.getDefault().unregister(door);
        OnMain.endProcess();
    }

    private static CRPositionModel slot(int ordinal, int page) {
        return CRPositionModel.newBuilder().withPage_id(CR_ID.EXPECTANT.value())
                .withPos_id(CR_ID.EXPECTANT_RECOMMEND.value()).withOrdinal(String.valueOf(ordinal)).withlocalKey(page).build();
    }

    @Test
    public void theStartsConfigFetchGivesTheHospitalBagItsStockSlots() throws Exception {
        EventBus.getDefault().register(door);
        ShadowChoreographer.setPaused(true);
        Activity page = OnMain.startFromLauncher().get();
        OnMain.passTime(2000);
        OnMain.await(() -> CenterCacheManager.Instance().canAddKucunQueue() && Configer.readConfigCache() != null);
        List<CRPositionModel> stored = OnMain.get(Configer::readKucunListCache);
        assertEquals("the fetched list is kept for the next start", 2, stored.size());
        assertEquals(20, (int) OnMain.get(() -> CenterCacheManager.Instance().getADConfig().getLong_tail_begin()));

        // the hospital bag's page (ybbtools' ExpectantPackageActivity) makes these calls as it opens and finishes
        OnMain.run(() -> ExpectantPackageFTool.onCreate(page));
        assertTrue(OnMain.get(() -> CRController.getInstance().getCRCacheManager().isExistInMarkCache(slot(2, page.hashCode()))));
        assertFalse("an ordinal the list does not name", OnMain.get(
                () -> CRController.getInstance().getCRCacheManager().isExistInMarkCache(slot(3, page.hashCode()))));
        assertTrue(OnMain.get(() -> CRController.getInstance().handleCheckNeedToPostShowPeriodStatics(
                CR_ID.HOME.value(), CR_ID.HOME_ITEM_NEW.value(), "6")));
        assertFalse(OnMain.get(() -> CRController.getInstance().handleCheckNeedToPostShowPeriodStatics(
                CR_ID.HOME.value(), CR_ID.HOME_ITEM_NEW.value(), "7")));

        OnMain.run(() -> ExpectantPackageFTool.onDestory(page.hashCode()));
        assertFalse("the finished page's marks go", OnMain.get(
                () -> CRController.getInstance().getCRCacheManager().isExistInMarkCache(slot(2, page.hashCode()))));
        OnMain.await(() -> door.events.get() > 0);
    }
}
