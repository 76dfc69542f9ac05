package com.oblatia.period.base.plans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.oblatia.seeyoubaby.host.OnMain;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import de.greenrobot.event.EventBus;
import server.AppServerRule;

/**
 * The plans the app keeps: the start fetches them once the door is known (PlanLoader, from the
 * server stand-in) and stores them; a plan's content is found by its key in any case, the later of
 * two plans with one key wins, and a blank or unknown key reads no content.
 */
@RunWith(RobolectricTestRunner.class)
public class PlanLoaderTest {

    @Rule
    public final AppServerRule backend = new AppServerRule();

    /**
     * The loader is a process static that skips a fetch within 2 s of its last one (on the app's
     * clock, which each test starts afresh): an earlier test's start may have fetched at that time.
     */
    @Before
    public void noEarlierFetch() throws Exception {
        Field last = PlanLoader.class.getDeclaredField("lastRequestTime");
        last.setAccessible(true);
        last.setLong(PlanLoader.getInstance(), Long.MIN_VALUE / 2);
        // Its preferences are one too: an earlier start's kept timestamp, the server's own, would skip the update.
        PlanPreferences.getInstance().clearPlans();
    }

    @Test
    public void theStartFetchesAndKeepsTheServersPlans() throws Exception {
        OnMain.DoorListener door = new OnMain.DoorListener();
        EventBus.getDefault().register(door);
        try {
            OnMain.startFromLauncher();
            OnMain.await(() -> door.events.get() > 0);
            OnMain.await(() -> "{\"type\": \"2\"}".equals(PlanLoader.getInstance().getPlanContent("hospital_bag")));
            assertEquals("b2", PlanLoader.getInstance().getPlanStrategyKey("HOSPITAL_BAG"));
            assertNotEquals("the server's timestamp is kept for the next fetch", "0", PlanPreferences.getInstance().getPlanTimestamp());
        } finally {
            EventBus.getDefault().unregister(door);
        }
    }

    @Test
    public void storedPlanContentIsReadByItsKey() {
        String plans = "{\"plans\":["
                + "{\"plan_key\":\"package_plan\",\"strategy\":{\"strategy_key\":\"p1\",\"content\":\"{\\\"type\\\":\\\"1\\\"}\"}},"
                + "{\"plan_key\":\"Package_Plan\",\"strategy\":{\"strategy_key\":\"p2\",\"content\":\"{\\\"type\\\":\\\"2\\\"}\"}},"
                + "{\"plan_key\":\"feeds_play\",\"strategy\":{\"strategy_key\":\"f1\",\"content\":\"4\"}}]}";
        // Kept as PlanLoader keeps the server's answer.
        PlanPreferences.getInstance().savePlanContent(plans);
        PlanCache.getInstance().updatePlans(plans);
        PlanLoader loader = PlanLoader.getInstance();

        assertEquals("{\"type\":\"2\"}", loader.getPlanContent("PACKAGE_PLAN"));
        assertEquals("p2", loader.getPlanStrategyKey("package_plan"));
        assertEquals("4", loader.getPlanContent("feeds_play"));
        assertEquals("", loader.getPlanContent(""));
        assertEquals("", loader.getPlanContent("unknown"));
    }
}
