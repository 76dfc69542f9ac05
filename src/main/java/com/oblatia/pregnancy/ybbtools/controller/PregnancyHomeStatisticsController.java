/*
 * Sends exposure statistics for the home screen's tabs and modules to the analytics controller. A
 * lazily created shared instance remembers the tab and module now on screen. setTab, showModule
 * and hideModule update that state and send visible or hidden events. reportModuleShow,
 * showModuleByCode and showModuleOnce send events without touching the state. Every event goes
 * through sendStatistics, which builds one map and routes tab events and module events to
 * different paths. Registering with EventBus lets app foreground and background events re-show or
 * hide the remembered module.
 */
package com.oblatia.pregnancy.ybbtools.controller;

import com.oblatia.app.common.config.UserManager;
import com.oblatia.framework.bean.AppForegroundEvent;
import com.oblatia.framework.bean.AppBackgroundEvent;
import com.oblatia.framework.statistics.GaController;
import com.oblatia.sdk.core.LogUtil;
import com.oblatia.sdk.core.StringUtils;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

/**
 * 首页tab与模块的曝光统计
 */
public class PregnancyHomeStatisticsController {

    /**
     * Each constant pairs a numeric module code, sent as the "plant" value, with a name used in
     * log lines. Declaration order does not follow the codes (51 comes before 50), so ordinal() is
     * not the code.
     */
    public enum HomeModule {
        /**
         * Code 1 is what sendStatistics compares against to send an event down the tab path
         * instead of the module path.
         */
        HOME_TAB(1, "子tab主页"),
        HOME_BABY3D(2, "宝宝发育"),
        HOME_MOTHER_TIPS(3, "妈妈变化"),
        HOME_DAILY_TIPS(4, "今日建议"),
        HOME_REMINDER_MOTHER(5, "本周提醒"),
        HOME_GOOD_HABIT(6, "小任务"),
        HOME_SEARCH(7, "搜索"),
        HOME_MOTHER_KNOWS(8, "妈妈知道"),
        HOME_VOTE(9, "测一测"),
        HOME_ASSISTANT(13, "小助理"),
        HOME_TOPIC_HOT(14, "热议话题"),
        HOME_TOPIC_DELICACY(15, "精选话题"),
        HOME_REMINDER_BABY(16, "育儿周刊"),
        HOME_RECENT_ATTENTATION(17, "最近关心"),
        HOME_MOTHER_LESSON(18, "妈妈讲堂"),
        HOME_SHORT_CUT(19, "快捷入口"),
        HOME_CAN_EAT(21, "能不能吃"),
        HOME_HOT_GOODS(22, "热销商品"),
        HOME_ASK_ANSWER(23, "问答精选"),
        HOME_SPECIAL_SUBSCRIPTION(24, "专栏订阅"),
        HOME_SYNAMIC_MODULE(25, "动态模块"),
        HOME_PRENATAL_ASSISTANT(26, "产检助手"),
        HOME_NEWS(27, "底部资讯"),
        HOME_BABY_BIRTH(28, "宝宝出生"),
        HOME_VACCINE(29, "疫苗助手"),
        HOME_WEEK_CHANGE(30, "本周变化"),
        HOME_TIPS_CART(31, "贴士卡片"),
        HOME_EDUCATION_ASSISTANT(32, "胎教/早教助手"),
        HOME_EXPERT_CLASSROOM(33, "专家讲堂"),
        HOME_UP_BABY_PHOTO(40, "上传宝宝照片"),
        HOME_BABY_PHOTO(41,"时光轴照片"),
        HOME_TOOLS_PREPARE(51, "备孕工具"),
        HOME_TOOLS_PREGNANCY(50, "怀孕工具"),
        HOME_TOOLS_MOTHER(52, "辣妈工具"),
        HOME_TOOLS_RECENT_USE(53, "最近使用"),
        HOME_TALKS(60, "帖子详情/视频播放"),
        HOME_MENSTRUAL_PERIOD(61, "记经期"),
        HOME_LUCKY_BAG(62, "接好孕"),
        HOME_SIGN_IN(63, "签到");

        private int type;//模块code，唯一标示
        private String name;//模块名称

        private HomeModule(int type, String name) {
            this.type = type;
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public int getType() {
            return type;
        }
    }

    /**
     * The code is sent as the "tab" value of every event, and TAB_HOME is the fallback when no tab
     * has been recorded yet.
     */
    public enum HomeTab {
        TAB_HOME(1),
        TAB_RECOMMENT(2),
        TAB_VEDIO(3),
        TAB_TOOL(4),
        TAB_CUSTOMIZED(5);

        private int type;

        private HomeTab(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }

    /**
     * The code is sent as the "code" value. TYPE_VISIBLE comes from showTab and
     * showModuleAndRecord, TYPE_INVISIBLE from hideTab and hideCurrentModule, TYPE_POST_ONCE from
     * showModuleOnce, and TYPE_HOME_SHOW from reportModuleShow and showModuleByCode.
     */
    public enum Sort {

        TYPE_VISIBLE(3),//曝光(醒现)(tab以及模块都需要曝光)
        TYPE_INVISIBLE(4),//隐藏
        TYPE_POST_ONCE(5),//可视化按钮点击
        TYPE_HOME_SHOW(6);//模块曝光上报

        private int type;

        private Sort(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }

    }

    //当前正在显示的模块
    private HomeModule currentModule;
    //当前正在显示的tab
    private HomeTab currentTab;


    /**
     * Assigned only inside getInstance; the current tab and module live on whichever object the
     * callers share.
     */
    private static PregnancyHomeStatisticsController instance;

    public static PregnancyHomeStatisticsController getInstance() {
        if (instance == null) {
            synchronized (PregnancyHomeStatisticsController.class) {
                // The second null check runs under the class lock, so two threads that both saw
                // null before locking do not both construct an instance.
                if (instance == null) {
                    instance = new PregnancyHomeStatisticsController();
                }
            }
        }
        return instance;
    }

    /**
     * Every new object registers itself with the default EventBus so its onEventMainThread methods
     * receive app foreground and background events. An object built directly, not through
     * getInstance, also registers and keeps its own tab and module state.
     */
    public PregnancyHomeStatisticsController() {
        EventBus.getDefault().register(this);
    }


    /**
     * 当前显示的是不是这个tab
     *
     * @param homeTab
     * @return
     */
    public boolean isSameTab(HomeTab homeTab) {
        // Compares codes, not references, and returns false when either tab is null.
        return currentTab != null && homeTab != null && currentTab.getType() == homeTab.getType();
    }

    /**
     * 设置当前的tab
     *
     * @param homeTab
     */
    public void setTab(HomeTab homeTab) {
        // Events are sent only when a tab was already recorded and the new code differs; the first
        // call, or a repeat of the same tab, just records it. hideTab must run before the
        // assignment because sendStatistics reads currentTab. Example: with TAB_HOME recorded,
        // setTab(TAB_TOOL) sends INVISIBLE with tab 1, then VISIBLE with tab 4.
        if (currentTab != null && currentTab.getType() != homeTab.getType()) {//两个类型不一样才能隐藏
            //隐藏原有的tab
            hideTab();
            currentTab = homeTab;
            showTab();
        } else {
            currentTab = homeTab;
        }
    }

    /**
     * 显示当前的tab
     */
    public void showTab() {
        // Nothing is sent until setTab has recorded a tab.
        if (currentTab != null) {
            sendStatistics(Sort.TYPE_VISIBLE, HomeModule.HOME_TAB);
        }
    }

    /**
     * 老的曝光统计方法，传的是moduleCode
     *
     * @param moduleCode
     */
    public void showModuleByCode(int moduleCode) {
        HomeModule module = null;
        // Legacy codes differ from the enum codes. For example, legacy 21 maps to
        // HOME_RECENT_ATTENTATION (code 17), while enum code 21 is HOME_CAN_EAT. A code with no
        // case leaves module null, so nothing is sent.
        switch (moduleCode) {
            case 4:
                module = HomeModule.HOME_BABY_PHOTO;
                break;
            case 41:
                module = HomeModule.HOME_BABY_PHOTO;
                break;
            case 26:
                module = HomeModule.HOME_PRENATAL_ASSISTANT;
                break;
            case 21:
                module = HomeModule.HOME_RECENT_ATTENTATION;
                break;
            case 37:
                module = HomeModule.HOME_EXPERT_CLASSROOM;
                break;
            case 33:
                module = HomeModule.HOME_BABY3D;
                break;
            case 38:
                module = HomeModule.HOME_WEEK_CHANGE;
                break;
            case 12:
                module = HomeModule.HOME_MOTHER_TIPS;
                break;
            case 0:
                module = HomeModule.HOME_DAILY_TIPS;
                break;
            case 36:
                module = HomeModule.HOME_VACCINE;
                break;
            case 28:
                module = HomeModule.HOME_MENSTRUAL_PERIOD;
                break;
            case 7:
                module = HomeModule.HOME_CAN_EAT;
                break;
            case 34:
            case 35:
                module = HomeModule.HOME_EDUCATION_ASSISTANT;
                break;
            case 39:
                module = HomeModule.HOME_EDUCATION_ASSISTANT;
                break;
            case 32:
                module = HomeModule.HOME_LUCKY_BAG;
                break;
            case 22:
                module = HomeModule.HOME_MOTHER_LESSON;
                break;
            case 27:
                module = HomeModule.HOME_NEWS;
                break;
            case 5:
                module = HomeModule.HOME_SEARCH;
                break;
            case 23:
                module = HomeModule.HOME_SHORT_CUT;
                break;
            case 31:
                module = HomeModule.HOME_SIGN_IN;
                break;
            case 14:
                module = HomeModule.HOME_TOPIC_DELICACY;
                break;
            case 2:
                module = HomeModule.HOME_TOPIC_HOT;
                break;
            case 20:
                module = HomeModule.HOME_ASSISTANT;
                break;
            case 25:
                module = HomeModule.HOME_ASK_ANSWER;
                break;
            case 10:
                module = HomeModule.HOME_VOTE;
                break;
            case 29:
                module = HomeModule.HOME_BABY_BIRTH;
                break;
            case 1:
                // Legacy code 1 depends on the user's identity: identity 3 reports the baby weekly
                // (16), and any other identity reports the weekly reminder (5).
                if (UserManager.getInstance().getUserIdentify(UserManager.getInstance().getContext()) == 3) {
                    module = HomeModule.HOME_REMINDER_BABY;
                } else {
                    module = HomeModule.HOME_REMINDER_MOTHER;
                }
                break;
            case 19:
                module = HomeModule.HOME_MOTHER_KNOWS;
                break;
            case 18:
                module = HomeModule.HOME_GOOD_HABIT;
                break;
            case 13:
                module = HomeModule.HOME_HOT_GOODS;
                break;
            case 24:
                module = HomeModule.HOME_SPECIAL_SUBSCRIPTION;
                break;
        }

        // Sends a module-show event and logs it, but does not record the module as current.
        if (module != null) {
            sendStatistics(Sort.TYPE_HOME_SHOW, module);
            LogUtil.log("postHomeModuleShow", StringUtils.buildString("首页模块曝光：", module.getName(), module.getType()));
        }

    }

    /**
     * 隐藏当前的tab
     */
    public void hideTab() {
        // Like showTab, this does nothing until a tab has been recorded.
        if (currentTab != null) {
            sendStatistics(Sort.TYPE_INVISIBLE, HomeModule.HOME_TAB);
        }
    }

    /**
     * 显示这个模块
     * 这里默认进来就认为获得焦点
     */
    public void showModule(HomeModule module) {
        // Records the module as current, so hideModule and the background and foreground events
        // act on it afterwards.
        showModuleAndRecord(module, false);
    }

    /**
     * 显示这个模块，并记录为当前模块
     *
     * @param module 模块
     */
    private void showModuleAndRecord(HomeModule module, boolean flag) {
        // A null module sends nothing and leaves the previous currentModule in place.
        if (module != null) {
            sendStatistics(Sort.TYPE_VISIBLE, module);
            currentModule = module;
        }
    }

    /**
     * 模块曝光情况
     *
     * @param module
     */
    public void reportModuleShow(HomeModule module) {
        if (module != null) {
            sendStatistics(Sort.TYPE_HOME_SHOW, module);

            LogUtil.log("postHomeModuleShow", StringUtils.buildString("首页模块曝光：", module.getName(), module.getType()));
        }
    }


    public void hideModule() {
        // Passing true clears the record, so a later foreground event re-shows nothing.
        hideCurrentModule(true);
    }

    private void hideCurrentModule(boolean isStop) {
        if (currentModule != null) {
            sendStatistics(Sort.TYPE_INVISIBLE, currentModule);
            // With isStop false the module stays recorded, so the next foreground event can send
            // it as visible again.
            if (isStop) {
                currentModule = null;
            }
        }
    }

    /**
     * 发生一次点击,这里不需要底层来控制这个只能发送一次，点击是可以多次
     *
     * @param module
     */
    public void showModuleOnce(HomeModule module) {
        // Sends on every call; nothing here suppresses repeated clicks.
        sendStatistics(Sort.TYPE_POST_ONCE, module);
    }


    private void sendStatistics(Sort sort, HomeModule module) {
        HashMap data = new HashMap();
        data.put("code", sort.getType());
        // Falls back to TAB_HOME's code 1 when no tab has been set.
        data.put("tab", (currentTab != null ? currentTab : HomeTab.TAB_HOME).getType());
        data.put("pregnancy_mode", UserManager.getInstance().getUserIdentify(UserManager.getInstance().getContext()));
        // Tab events get "entrance" 5 and go to "/home_page"; module events carry their code as
        // "plant" and go to "/bi_yunqihome". Example: showModule(HOME_VACCINE) with TAB_TOOL
        // recorded sends code 3, tab 4 and plant 29.
        if (module.getType() == HomeModule.HOME_TAB.getType()) {
            data.put("entrance", 5);
            GaController.getInstance(UserManager.getInstance().getContext()).sendEvent("/home_page", data);
        } else {
            data.put("plant", module.getType());//模块
            GaController.getInstance(UserManager.getInstance().getContext()).sendEvent("/bi_yunqihome", data);
        }

    }

    /**
     * 上报自动模式统计
     *
     * @param hashMap
     */
    public void sendAutoModeStatistics(HashMap<String, String> hashMap) {
        // A null map sends nothing; otherwise the caller's map is passed on without adding the tab
        // or identity fields.
        if (hashMap != null) {
            GaController.getInstance(UserManager.getInstance().getContext()).sendEvent("/bi_mode_auto", hashMap);
        }
    }

    /**
     * 重新显示并记录当前模块
     *
     * @param event 启动
     */
    public void onEventMainThread(AppForegroundEvent event) {
        // Re-sends VISIBLE for the module kept across the background event; if hideModule cleared
        // it, the null is ignored.
        showModuleAndRecord(currentModule, true);
    }

    /**
     * 隐藏当前模块，但保留记录
     *
     * @param event 停止
     */
    public void onEventMainThread(AppBackgroundEvent event) {
        hideCurrentModule(false);
    }

}
