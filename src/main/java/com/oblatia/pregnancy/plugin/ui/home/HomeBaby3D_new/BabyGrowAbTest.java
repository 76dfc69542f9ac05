/*
 * Reads and reports the baby-grow A/B experiment. isBabyGrowStyle looks up the "gravida_baby_grow"
 * alias and its "baby_grow_style" flag on the calling thread each time it is called.
 * reportBabyGrowClick builds a click record for the same alias and posts it from a TaskRunner
 * task.
 */
package com.oblatia.pregnancy.plugin.ui.home.HomeBaby3D_new;

import com.oblatia.app.common.abtest.ABTestManager2;
import com.oblatia.app.common.abtest.bean.ABTestBean;
import com.oblatia.app.common.abtest.bean.ABTestPostBean;
import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.ui.abtest.ABTestManager;
import com.oblatia.pregnancy.plugin.app.PregnancyToolApp;
import com.oblatia.sdk.common.taskold.TaskRunner;

/**
 * 宝宝成长A/B Test
 */
public class BabyGrowAbTest {

    public static volatile boolean babyGrowStyleEnabled;

    /**
     * A/B Test type
     */
    public static boolean isBabyGrowStyle() {
        boolean babyGrowStyle = false;
        // Any exception during the lookup is printed and swallowed, so the result falls back to
        // false; a null alias also yields false.
        try {
            final ABTestBean.ABTestAlias abTestAlias = ABTestManager2.getAlias(
                    AppContext.getContext(),
                    "gravida_baby_grow"
            );
            if (abTestAlias != null) {
                babyGrowStyle = abTestAlias.getBoolean(
                        "baby_grow_style",
                        false
                );
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return babyGrowStyle;
    }

    public static void reportBabyGrowClick() {
        TaskRunner.execute(AppContext.getContext(), new TaskRunner.TaskCallback() {
            @Override
            public Object onExcute() {
                final ABTestPostBean abTestPostBean = new ABTestPostBean();
                // The alias is fetched inside the task rather than by the caller, and whatever it
                // returns, including null, is stored as the experiment.
                abTestPostBean.experiment = ABTestManager2.getAlias(
                        PregnancyToolApp.getContext(),
                        "gravida_baby_grow"
                );
                abTestPostBean.action = 2;
                abTestPostBean.name = "baby_grow_click";
                abTestPostBean.value = "1";
                ABTestManager.getInstance(AppContext.getContext())
                        .postABTestData(abTestPostBean);
                return null;
            }

            // Nothing follows the post; onExcute always returns null, so there is no result to
            // handle.
            @Override
            public void onFinish(Object o) {

            }
        });
    }

}
