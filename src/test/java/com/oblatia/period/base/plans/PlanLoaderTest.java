package com.oblatia.period.base.plans;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The plans the app keeps (PlanPreferences, as PlanLoader stores the server's answer): a plan's
 * content is found by its key in any case, the later of two plans with one key wins, and a blank
 * or unknown key reads no content.
 */
@RunWith(RobolectricTestRunner.class)
public class PlanLoaderTest {

    @Test
    public void storedPlanContentIsReadByItsKey() {
        PlanPreferences.getInstance().savePlanContent("{\"plans\":["
                + "{\"plan_key\":\"package_plan\",\"strategy\":{\"strategy_key\":\"p1\",\"content\":\"{\\\"type\\\":\\\"1\\\"}\"}},"
                + "{\"plan_key\":\"Package_Plan\",\"strategy\":{\"strategy_key\":\"p2\",\"content\":\"{\\\"type\\\":\\\"2\\\"}\"}},"
                + "{\"plan_key\":\"feeds_play\",\"strategy\":{\"strategy_key\":\"f1\",\"content\":\"4\"}}]}");
        PlanLoader loader = PlanLoader.getInstance();

        assertEquals("{\"type\":\"2\"}", loader.getPlanContent("PACKAGE_PLAN"));
        assertEquals("p2", loader.getPlanStrategyKey("package_plan"));
        assertEquals("4", loader.getPlanContent("feeds_play"));
        assertEquals("", loader.getPlanContent(""));
        assertEquals("", loader.getPlanContent("unknown"));
    }
}
