/*
 * Static readers for home-screen experiments and switches. Some methods ask getStatus or getData,
 * inherited from DoorConfig, for a named switch. The rest fetch an ABTestAlias from ABTestManager2
 * by experiment name and read one key from its vars map. Most alias readers turn a null alias,
 * null vars, a missing key or a value of the wrong type into a fixed default of false, 0 or 3.
 * reportTitleBarAbTestClick is the one writer; it queues a task that posts a click event for the
 * qiandao_type experiment.
 */
package com.oblatia.pregnancy.plugin.helper;

import com.oblatia.app.common.abtest.ABTestManager2;
import com.oblatia.app.common.abtest.bean.ABTestBean.ABTestAlias;
import com.oblatia.app.common.abtest.bean.ABTestPostBean;
import com.oblatia.app.common.door.DoorConfig;
import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.ui.abtest.ABTestManager;
import com.oblatia.pregnancy.plugin.app.PregnancyHomeApp;
import com.oblatia.pregnancy.plugin.utils.RoleModeUtil;
import com.oblatia.sdk.common.task.TaskManager;

import org.json.JSONObject;

public class PregnancyAbTestHelper extends DoorConfig {
    public static boolean isAntenatalCareItemDefaultD3Disabled() {
        // Switch readers like this one pass a switch name to getStatus with AppContext's context,
        // while alias readers use PregnancyHomeApp's context.
        return getStatus(AppContext.getContext(), "isDisableAntenatalCareItemDefaultD3");
    }

    public static boolean isAntenatalCareUserDayMode() {
        return getStatus(AppContext.getContext(), "isAntenatalCareUserDayMode");
    }

    public static boolean isCacheHomeDataDisabled() {
        return getStatus(AppContext.getContext(), "disableCacheHomeData");
    }

    public static boolean isNewHuaiYunHomeDisabled() {
        ABTestAlias aBTestAlias = ABTestManager2.getAlias(PregnancyHomeApp.getContext(), "pregnancy_home");
        if (aBTestAlias != null && aBTestAlias.getVars() != null) {
            // Like the other readers, a missing key or a non-Boolean value throws inside the try
            // and gives false, and null vars gives false too.
            try {
                return (boolean) aBTestAlias.getVars().get("disableUseNewHuaiYunHome");
            } catch (Exception e) {
                return false;
            }
        }
        return false;
    }

    public static ABTestAlias getKnowledgeTodayAlias() {
        return ABTestManager2.getAlias(PregnancyHomeApp.getContext(), "gravida_knowledge_today");
    }

    /**
     * Same fallback as isNewHuaiYunHomeDisabled: the cast unboxes, so a missing value throws
     * NullPointerException and a String such as "true" throws ClassCastException, and both give
     * false.
     */
    public static boolean isKnowledgeTodayStyle() {
        ABTestAlias aBTestAlias = getKnowledgeTodayAlias();
        if (aBTestAlias != null && aBTestAlias.getVars() != null) {
            try {
                return (boolean) aBTestAlias.getVars().get("knowledge_today_style");
            } catch (Exception e) {
                return false;
            }
        }
        return false;
    }

    public static boolean isRollbackOldFastScrollFix() {
        ABTestAlias aBTestAlias = ABTestManager2.getAlias(PregnancyHomeApp.getContext(), "pregnancy_home_top_style");
        if (aBTestAlias != null && aBTestAlias.getVars() != null) {
            try {
                // Reads from the pregnancy_home_top_style alias; any read failure gives false.
                return (boolean) aBTestAlias.getVars().get("rollback_old_fast_scroll_fix");
            } catch (Exception e) {
                return false;
            }
        }
        return false;
    }

    private static ABTestAlias getBabyMomChangeAlias() {
        return ABTestManager2.getAlias(PregnancyHomeApp.getContext(), "gravida_baby_mom_change");
    }

    /**
     * 宝宝、妈妈状态的切换样式
     */
    public static boolean isBabyMomChangeStyle() {
        ABTestAlias aBTestAlias = getBabyMomChangeAlias();
        if (aBTestAlias != null && aBTestAlias.getVars() != null) {
            try {
                return (boolean) aBTestAlias.getVars().get("baby_mom_change_style");
            } catch (Exception e) {
                return false;
            }
        }
        return false;
    }

    private static ABTestAlias getHomeMomChangeAlias() {
        return ABTestManager2.getAlias(PregnancyHomeApp.getContext(), "gravida_home_momchange");
    }

    /**
     * 首页妈妈状态切换的样式
     */
    public static boolean isHomeMomChangeStyle() {
        ABTestAlias aBTestAlias = getHomeMomChangeAlias();
        if (aBTestAlias != null && aBTestAlias.getVars() != null) {
            try {
                return (boolean) aBTestAlias.getVars().get("gravida_home_momchange_style");
            } catch (Exception e) {
                return false;
            }
        }
        return false;
    }

    /**
     * 签到入口是否为新样式
     */
    public static boolean isQiandaoType() {
        ABTestAlias aBTestAlias = ABTestManager2.getAlias(PregnancyHomeApp.getContext(), "qiandao_type");
        if (aBTestAlias != null && aBTestAlias.getVars() != null) {
            try {
                // Reads key "type" from the qiandao_type alias, the same alias
                // reportTitleBarAbTestClick posts with.
                return (boolean) aBTestAlias.getVars().get("type");
            } catch (Exception e) {
                return false;
            }
        }
        return false;
    }

    /**
     * 上报签到入口配置的点击
     */
    public static void reportTitleBarAbTestClick() {
        // The alias is read at call time and captured by the task, so the posted experiment is the
        // one current at the click; it may be null.
        final ABTestAlias aBTestAlias = ABTestManager2.getAlias(PregnancyHomeApp.getContext(), "qiandao_type");
        TaskManager.getInstance().addTask("update-home-titlebar-abtest-click", new Runnable() {
            @Override
            public void run() {
                ABTestPostBean aBTestPostBean = new ABTestPostBean();
                aBTestPostBean.experiment = aBTestAlias;
                aBTestPostBean.action = 2;
                aBTestPostBean.name = "click";
                ABTestManager.getInstance(AppContext.getContext()).postABTestData(aBTestPostBean);
            }
        });
    }

    /**
     * push 开关实验的取值，角色模式不为 1 或取值失败时为 0
     */
    public static int getHyPushOpen() {
        int hy_push_open = 0;
        try {
            // Only role mode 1 consults the alias; any other mode returns 0 without a lookup.
            if (RoleModeUtil.getRoleMode() == 1) {
                ABTestAlias aBTestAlias = ABTestManager2.getAlias(PregnancyHomeApp.getContext(), "hy_push_open");
                if (aBTestAlias != null && aBTestAlias.getVars() != null) {
                    // The value must be a String holding an integer: "1" gives 1. A numeric value
                    // throws ClassCastException and a missing key throws NumberFormatException
                    // from Integer.valueOf(null); either is printed and leaves 0.
                    hy_push_open = Integer.valueOf((String) aBTestAlias.getVars().get("hy_push_open"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hy_push_open;
    }

    /**
     * 妈妈态的视频是否使用老样式
     */
    public static boolean isUseOldMotherTipsVideo() {
        return getStatus(AppContext.getContext(), "useOldMotherTipsVideo");
    }

    /**
     * 返回妈妈态页面的视频资源是否使用h265
     * true：使用h265
     */
    public static boolean isMotherChangeVideoH265() {
        ABTestAlias aBTestAlias = ABTestManager2.getAlias(PregnancyHomeApp.getContext(), "mother_change_video_optimize");
        if (aBTestAlias != null && aBTestAlias.getVars() != null) {
            try {
                return (boolean) aBTestAlias.getVars().get("h265");
            } catch (Exception e) {
                return false;
            }
        }
        return false;
    }

    public static boolean isUseHomeVideoApi() {
        return getStatus(AppContext.getContext(), "use_home_video_api");
    }

    /**
     * type = 1
     */
    public static boolean isVideoStyleOne() {
        // Built on getHomeVideoStyle, so its fallback of 3 makes this and the two checks below
        // false.
        return getHomeVideoStyle() == 1;
    }

    /**
     * type = 2
     */
    public static boolean isVideoStyleTwo() {
        return getHomeVideoStyle() == 2;
    }

    /**
     * type = 4
     */
    public static boolean isVideoStyleFour() {
        return getHomeVideoStyle() == 4;
    }

    /**
     * type 为 1、2、4 时返回 true
     */
    public static boolean isHomeVideoStyleShown() {
        int style = getHomeVideoStyle();
        // 3, the fallback, is not among these, so a missing or unreadable alias gives false.
        return style == 4 || style == 2 || style == 1;
    }

    /**
     * 不同数字表示不同的播放样式，取不到时为 3
     */
    public static int getHomeVideoStyle() {
        ABTestAlias aBTestAlias = getHomeVideoAlias();
        if (aBTestAlias != null && aBTestAlias.getVars() != null) {
            try {
                // toString accepts a number or a string: 2 or "2" gives 2, but a value such as 2.0
                // becomes "2.0", fails to parse and falls back to 3.
                return Integer.valueOf(aBTestAlias.getVars().get("gravida_home_video_style").toString());
            } catch (Exception e) {
            }
        }
        return 3;
    }

    private static ABTestAlias getHomeVideoAlias() {
        return ABTestManager2.getAlias(PregnancyHomeApp.getContext(), "gravida_home_video");
    }

    public static boolean isQaAllReview() {
        return getStatus(AppContext.getContext(), "qa_all_review");
    }

    public static boolean isXimaStatisticsEnabled() {
        return getStatus(AppContext.getContext(), "is_xima_statistics");
    }

    public static String getGravidityTabConfig() {
        // Built-in default with three tabs, recommend, video and qa, sorted 1 to 3, returned when
        // no stored config exists or it lacks a "list" key.
        String originStr = "{\"list\": [{key: \"recommend\",name: \"推荐\",status: 1,sort: 1},{key: \"video\",name: \"视频\",status: 1,sort: 2},{key: \"qa\",name: \"问答\",status: 1,sort: 3}]}";
        JSONObject jSONObject = getData(AppContext.getContext(), "gravidity_tab_config");
        // A stored config comes back re-serialized by JSONObject.toString rather than as its
        // stored text.
        return (jSONObject == null || !jSONObject.has("list")) ? originStr : jSONObject.toString();
    }

    /**
     * hy_sydbmk 实验的分支值，缺省为 0
     */
    public static int getHySydbmk() {
        int hy_sydbmk = 0;
        ABTestAlias aBTestAlias = getHySydbmkAlias();
        // Unlike the cast-based readers, this checks containsKey and reads through getInt with
        // default 0, so a missing key skips the read.
        if (aBTestAlias != null && aBTestAlias.getVars() != null && aBTestAlias.containsKey("hy_sydbmk")) {
            hy_sydbmk = aBTestAlias.getInt("hy_sydbmk", 0);
        }
        return hy_sydbmk;
    }

    /**
     * hy_sydbmk == 1
     */
    public static boolean isHySydbmkOne() {
        // Compares the value from getHySydbmk, whose default of 0 makes this and isHySydbmkTwo
        // false.
        return getHySydbmk() == 1;
    }

    /**
     * hy_sydbmk == 2
     */
    public static boolean isHySydbmkTwo() {
        return getHySydbmk() == 2;
    }

    private static ABTestAlias getHySydbmkAlias() {
        return ABTestManager2.getAlias(PregnancyHomeApp.getContext(), "hy_sydbmk");
    }

    /**
     * 获取助手入口位置实验
     */
    public static ABTestAlias getAssistantPositionAlias() {
        return ABTestManager2.getAlias(PregnancyHomeApp.getContext(), "gravida_assistant_position");
    }

    /**
     * 返回true则是在助手位置实验里面，返回false则不是在助手位置实验里面
     */
    public static boolean isGravidaAssistant() {
        ABTestAlias aBTestAlias = PregnancyAbTestHelper.getAssistantPositionAlias();
        if (aBTestAlias != null && aBTestAlias.getVars() != null) {
            try {
                // Same cast-and-catch fallback as the other boolean alias readers: a missing or
                // non-Boolean value gives false.
                return (boolean) aBTestAlias.getVars().get("gravida_assistant");
            } catch (Exception e) {
                return false;
            }
        }
        return false;
    }

}
