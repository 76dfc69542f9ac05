/*
 * Reports home-screen analytics events. Tab switches, module visibility, one-off clicks and module
 * exposures all go through sendStatisticWithExtras, which merges optional extras with fixed keys
 * and sends them to GaController under one event path. The fixed keys are the action code, the
 * current tab, the module type and the user identity. The singleton keeps two pieces of state: the
 * current tab, which is stamped into every event, and the current module, which the show and hide
 * calls set and clear. It listens on EventBus for app background and foreground events, so the
 * last shown module is reported hidden when the app leaves the foreground and visible again when
 * it returns.
 */
package com.oblatia.pregnancy.plugin.controller;

import android.widget.Toast;

import com.oblatia.app.common.config.UserManager;
import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.bean.AppBackgroundEvent;
import com.oblatia.framework.bean.AppForegroundEvent;
import com.oblatia.framework.statistics.GaController;
import com.oblatia.sdk.common.task.TaskManager;
import com.oblatia.sdk.core.LogUtil;
import com.oblatia.sdk.core.StringUtils;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

public class PregnancyHomeStatisticsController {
    private final String TAG = PregnancyHomeStatisticsController.class.getSimpleName();
    /**
     * Tab stamped into every event; while it is null, events report TAB_HOME instead.
     */
    private HomeTab currentTab;
    /**
     * Module last passed to showModuleWithMap; hideModule reports it invisible and the foreground
     * handler replays it, and only hidePendingModule clears it.
     */
    private HomeModule currentModule;
    private static PregnancyHomeStatisticsController instance;

    /**
     * Lazily creates the shared instance with double-checked locking; the constructor is public,
     * so a caller using new gets a separate instance with its own tab and module state.
     */
    public static PregnancyHomeStatisticsController getInstance() {
        if (null == instance) {
            synchronized (PregnancyHomeStatisticsController.class) {
                if (null == instance)
                    instance = new PregnancyHomeStatisticsController();
            }
        }
        return instance;
    }

    public PregnancyHomeStatisticsController() {
        // EventBus registration is handed to TaskManager rather than done inline, so the two
        // onEventMainThread handlers only receive events once that task has run.
        TaskManager.getInstance().submit("PregnancyHomeStatisticsController-frame-opt", new Runnable() {

            @Override
            public void run() {
                registerEventBus();
            }
        });
    }

    private void registerEventBus() {
        EventBus.getDefault().register(this);
    }

    /**
     * Only a change of tab type emits events: the old tab is reported invisible while currentTab
     * still holds it, then the new tab visible. E.g. going from TAB_HOME (1) to TAB_TOOL (4) sends
     * code 4 with tab 1, then code 3 with tab 4. The first call, or a call with the same type,
     * only stores the tab. homeTab must be non-null once a tab is set, because its getType is
     * read.
     */
    public void setTab(HomeTab homeTab) {
        if (null != currentTab && currentTab.getType() != homeTab.getType()) {
            postTabInvisible();
            currentTab = homeTab;
            postTabVisible();
        } else {
            currentTab = homeTab;
        }
    }

    /**
     * 首页的四个tab显示
     */
    public enum HomeTab {
        /**
         * The type number is what goes into the tab field of every event.
         */
        TAB_HOME(1), TAB_RECOMMENT(2), TAB_VEDIO(3), TAB_TOOL(4);
        private int type;

        private HomeTab(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }

    public enum Sort {
        /**
         * Each type becomes the code field of an event: 3 visible, 4 invisible, 5 one-off, 6
         * exposure.
         */
        TYPE_VISIBLE(3), TYPE_INVISIBLE(4), TYPE_POST_ONCE(5), TYPE_EXPOSURE(6);
        private int type;

        private Sort(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }

    /**
     * 子tab显示/隐藏状态
     */
    public void postTabVisible() {
        // Both tab posts are skipped before any tab is set; they always report HOME_TAB as the
        // module, so tabs are told apart only by the tab field.
        if (null != this.currentTab) {
            sendStatistic(Sort.TYPE_VISIBLE, HomeModule.HOME_TAB);
        }
    }

    public void postTabInvisible() {
        if (null != currentTab) {
            sendStatistic(Sort.TYPE_INVISIBLE, HomeModule.HOME_TAB);
        }
    }

    /**
     * 首页各个子模块的显示状态
     */
    public enum HomeModule {
        /**
         * The type number is sent as the plant field and the name appears only in log text.
         * Numbers are not contiguous and not in listing order (51 is listed before 50), but each
         * is unique, and exposeModuleByCode looks them up by value.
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
        HOME_EDU_TIPS(10, "胎教方法"),
        HOME_STORY(11, "故事"),
        HOME_MUSIC(12, "音乐"),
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
        HOME_JINGQI_HEADER(34, "距离大姨妈还有X天，经期头部，包括花朵"),
        HOME_MOTHER_BABY_HEIGHT_WEIGHT(36, "辣妈宝宝体重身高"),
        HOME_MOTHER_ITEM(37, "宝宝已经X天/育儿快捷入口"),
        HOME_MOTHER_BABY_CHANGE(38, "辣妈宝宝变化"),
        HOME_MOTHER_BABY_AVATAR(39, "宝宝头像"), HOME_UP_BABY_PHOTO(40, "上传宝宝照片"),
        HOME_BABY_PHOTO(41, "时光轴照片"),
        HOME_MOTHER_WEIGHT(42, "孕妈体重"),
        HOME_TOOLS_PREPARE(51, "备孕工具"),
        HOME_TOOLS_PREGNANCY(50, "怀孕工具"),
        HOME_TOOLS_MOTHER(52, "辣妈工具"),
        HOME_TOOLS_RECENT_USE(53, "最近使用"),
        HOME_TALKS(60, "帖子详情/视频播放"),
        HOME_MENSTRUAL_PERIOD(61, "记经期"), HOME_LUCKY_BAG(62, "接好孕"),
        HOME_SIGN_IN(63, "签到"),
        HOME_VIDEO_CARD(64, "今日视频"),
        HOME_SPECIAL_CHOICE(65, "专题精选"),
        HOME_MOTHER_BABY_DAY(66, "辣妈宝宝天数"),
        HOME_MOTHER_CLASS(67, "妈妈课堂"),
        HOME_RECOMMEND_ANSWER(68, "推荐问答"),
        HOME_YIMA_RECOVERED(69, "大姨妈恢复了"),
        HOME_MOTHER_BABY(70, "我的宝宝"),
        HOME_MOTHER_TODAY_BABY(71, "今日育儿");

        private int type;
        private String name;
        /**
         * Extras remembered per constant by showModuleWithMap; enum constants are shared across
         * the app, so this is global mutable state that a later show of the same module
         * overwrites, and that hideModule and the foreground replay send again.
         */
        private HashMap<String, Object> map;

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

        public HashMap<String, Object> getMap() {
            return map;
        }

        public void setMap(HashMap<String, Object> map) {
            this.map = map;
        }
    }

    public void showModule(HomeModule module) {
        showModuleKeepPending(module, false);
    }

    public void showModuleKeepPending(HomeModule module, boolean isKeepPending) {
        showModuleWithMap(module, isKeepPending, null);
    }

    /**
     * A null module is ignored. The visible event goes out first, then the module becomes current
     * and its map is replaced by the given one, null included, so the next hide or foreground
     * replay repeats these extras.
     */
    public void showModuleWithMap(HomeModule module, boolean isKeepPending, HashMap<String, Object> map) {
        if (null == module) {
            return;
        }
        sendStatisticWithExtras(Sort.TYPE_VISIBLE, module, map);
        this.currentModule = module;
        this.currentModule.setMap(map);
    }

    /**
     * Reports the current module invisible and forgets it, so a later foreground event replays
     * nothing.
     */
    public void hidePendingModule() {
        hideModule(true);
    }

    public void exposeModule(HomeModule module) {
        exposeModuleWithMap(module, null);
    }

    /** Exposes the module of that type number; a number no module has is left. */
    public void exposeModuleByCode(int code) {
        // Linear scan over every constant; because type numbers are unique, at most one can match.
        for (HomeModule module : HomeModule.values()) {
            if (module.getType() == code) {
                exposeModule(module);
                return;
            }
        }
    }

    /**
     * Exposures neither read nor change currentModule, so they are never hidden or replayed.
     */
    public void exposeModuleWithMap(HomeModule module, HashMap<String, Object> map) {
        if (null == module) {
            return;
        }
        sendStatisticWithExtras(Sort.TYPE_EXPOSURE, module, map);
    }

    /**
     * isKillPending decides whether the module is forgotten: it is true from hidePendingModule,
     * and false from the background handler so the foreground handler can show the module again.
     */
    private void hideModule(boolean isKillPending) {
        if (null == this.currentModule) {
            return;
        }
        sendStatisticWithExtras(Sort.TYPE_INVISIBLE, currentModule, currentModule.getMap());
        if (isKillPending) {
            this.currentModule = null;
        }

    }

    /**
     * These direct posts leave currentModule alone; module must be non-null, since
     * sendStatisticWithExtras reads its type.
     */
    public void postModuleVisible(HomeModule module) {
        sendStatistic(Sort.TYPE_VISIBLE, module);
    }

    public void postModuleInvisible(HomeModule module) {
        sendStatistic(Sort.TYPE_INVISIBLE, module);
    }

    /**
     * 以只上报一次的类型上报模块
     */
    public void postModuleOnce(HomeModule module) {
        sendStatistic(Sort.TYPE_POST_ONCE, module);
    }

    /**
     * 热议话题"查看更多"的点击
     */
    public void postTopicMoreClick() {
        // The click is sent as a one-off event (code 5) on the hot-topic module, with no extras.
        sendStatistic(Sort.TYPE_POST_ONCE, HomeModule.HOME_TOPIC_HOT);
    }

    public void postModuleOnceWithMap(HomeModule module, HashMap<String, Object> map) {
        sendStatisticWithExtras(Sort.TYPE_POST_ONCE, module, map);
    }

    private void sendStatistic(Sort action, HomeModule module) {
        sendStatisticWithExtras(action, module, null);
    }

    /**
     * Fixed keys are added after the extras, so an extra named code, tab, plant or pregnancy_mode
     * is overwritten. E.g. extras {code: 99, id: 7} with TYPE_VISIBLE and HOME_VOTE and no tab set
     * give code 3, tab 1, plant 9 and id 7, plus the user identity. Both maps are built fresh, so
     * the caller's map is not modified.
     */
    private void sendStatisticWithExtras(Sort action, HomeModule module, HashMap<String, Object> extras) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("code", action.getType());
        map.put("tab", (null == currentTab ? HomeTab.TAB_HOME.getType() : currentTab.getType()));
        map.put("plant", module.getType());
        map.put("pregnancy_mode", UserManager.getInstance().getUserIdentify(AppContext.getContext()));

        HashMap<String, Object> allstatistic = new HashMap<String, Object>();
        if (null != extras) {
            allstatistic.putAll(extras);
        }
        allstatistic.putAll(map);
        GaController.getInstance(AppContext.getContext()).sendEvent("/bi_yunqihome", allstatistic);
    }

    private void showModuleToast(int action, HomeModule module) {
        String str = "";
        switch (action) {
            case 3:
                str = "进入";
                break;

            case 4:
                str = "退出";
                break;

            case 5:
                str = "点击";
                break;
            default:
                break;
        }
        Toast.makeText(AppContext.getContext(), StringUtils.concat(module.getName(), "->", str), Toast.LENGTH_SHORT).show();
        LogUtil.log(TAG, StringUtils.concat(module.getName(), "->", str));
    }

    /**
     * 这个是为了重新展现一下最后一次打开的module
     *
     * @param event
     */
    public void onEventMainThread(AppForegroundEvent event) {
        // Replays the module still held after a background hide, passing its own stored map so the
        // extras match; with no current module the call stops at the null check in
        // showModuleWithMap.
        showModuleWithMap(this.currentModule, true, null == this.currentModule ? null : this.currentModule.getMap());
    }

    /**
     * 隐藏当前module，但保留它以便之后重新展现
     *
     * @param event
     */
    public void onEventMainThread(AppBackgroundEvent event) {
        hideModule(false);
    }

    /**
     * 首页统计
     *
     * @param code
     */
    public void postExposureByCode(int code) {
        // Maps a separate code list onto modules; these codes differ from the modules' own type
        // numbers, e.g. code 0 gives HOME_DAILY_TIPS (type 4). Codes 6, 8, 9 and any code without
        // a case (3, 11, 15 and others) leave module null, so nothing is sent; 34 and 35 both give
        // HOME_EDUCATION_ASSISTANT.
        HomeModule module = null;
        switch (code) {
            case 0:
                module = HomeModule.HOME_DAILY_TIPS;
                break;
            case 1:
                // For code 1 the choice depends on the user identity: identity 3 reports the baby
                // reminder module, and any other identity reports the mother reminder module.
                int identify = UserManager.getInstance().getUserIdentify(UserManager.getInstance().getContext());
                // 3：育儿身份
                if (identify == 3) {
                    module = HomeModule.HOME_REMINDER_BABY;
                } else {
                    module = HomeModule.HOME_REMINDER_MOTHER;
                }
                break;
            case 2:
                module = HomeModule.HOME_TOPIC_HOT;
                break;
            case 4:
                module = HomeModule.HOME_BABY_PHOTO;
                break;
            case 5:
                module = HomeModule.HOME_SEARCH;
                break;
            case 6:
            case 8:
            case 9:
                break;
            case 7:
                module = HomeModule.HOME_CAN_EAT;
                break;
            case 10:
                module = HomeModule.HOME_VOTE;
                break;
            case 12:
                module = HomeModule.HOME_MOTHER_TIPS;
                break;
            case 13:
                module = HomeModule.HOME_HOT_GOODS;
                break;
            case 14:
                module = HomeModule.HOME_TOPIC_DELICACY;
                break;
            case 18:
                module = HomeModule.HOME_GOOD_HABIT;
                break;
            case 19:
                module = HomeModule.HOME_MOTHER_KNOWS;
                break;
            case 20:
                module = HomeModule.HOME_ASSISTANT;
                break;
            case 21:
                module = HomeModule.HOME_RECENT_ATTENTATION;
                break;
            case 22:
                module = HomeModule.HOME_MOTHER_LESSON;
                break;
            case 23:
                module = HomeModule.HOME_SHORT_CUT;
                break;
            case 24:
                module = HomeModule.HOME_SPECIAL_SUBSCRIPTION;
                break;
            case 25:
                module = HomeModule.HOME_ASK_ANSWER;
                break;
            case 26:
                module = HomeModule.HOME_PRENATAL_ASSISTANT;
                break;
            case 27:
                module = HomeModule.HOME_NEWS;
                break;
            case 28:
                module = HomeModule.HOME_MENSTRUAL_PERIOD;
                break;
            case 29:
                module = HomeModule.HOME_BABY_BIRTH;
                break;
            case 31:
                module = HomeModule.HOME_SIGN_IN;
                break;
            case 32:
                module = HomeModule.HOME_LUCKY_BAG;
                break;
            case 33:
                module = HomeModule.HOME_BABY3D;
                break;
            case 34:
            case 35:
                module = HomeModule.HOME_EDUCATION_ASSISTANT;
                break;
            case 36:
                module = HomeModule.HOME_VACCINE;
                break;
            case 37:
                module = HomeModule.HOME_EXPERT_CLASSROOM;
                break;
            case 38:
                module = HomeModule.HOME_WEEK_CHANGE;
                break;
            case 205:
                module = HomeModule.HOME_MOTHER_BABY_CHANGE;
                break;
            default:
                break;
        }
        if (null != module) {
            // Sent as an exposure (code 6) and also logged with the module name and type.
            sendStatistic(Sort.TYPE_EXPOSURE, module);
            LogUtil.log("postHomeModuleShow", StringUtils.concat("首页模块曝光：", module.getName(), module.getType()));
        }
    }

}
