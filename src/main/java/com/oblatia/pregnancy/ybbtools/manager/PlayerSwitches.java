package com.oblatia.pregnancy.ybbtools.manager;

import com.oblatia.app.common.abtest.ABTestManager2;
import com.oblatia.app.common.abtest.bean.ABTestPostBean;
import com.oblatia.app.common.door.DoorConfig;
import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.ui.abtest.ABTestManager;
import com.oblatia.sdk.common.task.TaskManager;

/**
 * The pregnancy tools' and early-education player's switches: door flags (off until the door
 * config turns them on) and the music player's A/B experiment.
 */
public class PlayerSwitches extends DoorConfig {
    /** Door key of the home's early-education card, and its flag that opens the assistant tab. */
    public static final String SWITCH_EDU_CARD = "ybb_edu_card";
    public static final String SWITCH_ASSISTANT = "open_assistant_tab";
    /** Door key of the early-education page, and its flag that shows the category block. */
    public static final String SWITCH_GROUP = "ybb_edu_assistant";
    public static final String CATEGORY_SWITCH = "show_category";
    /** The music player's experiment, and the name and value of its conversion report. */
    public static final String EXPERIMENT_KEY = "ybb_music_player";
    public static final String YBB_MUSIC_PLAYER_SWITCHES = "ybb_music_player_category_click";
    public static final String YBB_MUSIC_PLAYER_SWITCHES_CONTROVERT = "1";

    /** True when the door config's data for doorKey holds true under propertyKey. */
    public static boolean isSwitchOn(String doorKey, String propertyKey) {
        return Boolean.TRUE.equals(getValue(AppContext.getContext(), doorKey, propertyKey, null));
    }

    /** Whether the tools' record route serves the parenting role. */
    public static boolean isParentingToolEnabled() {
        return getStatus(AppContext.getContext(), "ybb_parenting_tool");
    }

    /** Whether the tools' record route serves the pregnant role. */
    public static boolean isPregnantToolEnabled() {
        return getStatus(AppContext.getContext(), "ybb_pregnant_tool");
    }

    /** Whether the floating counter layer may open for a mother. */
    public static boolean isMotherFloatOpen() {
        return getStatus(AppContext.getContext(), "ybb_mother_float");
    }

    /** Whether the floating counter layer may open in pregnancy. */
    public static boolean isPregnancyFloatOpen() {
        return getStatus(AppContext.getContext(), "ybb_pregnancy_float");
    }

    /** Marks the bean as an exposure of the user's branch of the experiment. */
    public static void fillAbTestBean(ABTestPostBean bean, String experimentKey) {
        bean.experiment = ABTestManager2.getAlias(AppContext.getContext(), experimentKey);
        bean.action = 1;
    }

    /** Reports a click (action 2) of the experiment the bean holds, off the main thread. */
    public static void postABTest(final ABTestPostBean bean, String name, String value) {
        bean.action = 2;
        bean.name = name;
        bean.value = value;
        TaskManager.getInstance().addTask("ybb-player-abtest-click", new Runnable() {
            @Override
            public void run() {
                ABTestManager.getInstance(AppContext.getContext()).postABTestData(bean);
            }
        });
    }
}
