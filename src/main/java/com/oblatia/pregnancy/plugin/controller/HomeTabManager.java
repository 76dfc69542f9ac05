/*
 * Builds the home screen's tab list for a given mode. getTabs picks a config builder, each builder
 * asks HomeTabFactory for a single config, and refreshTabs turns the configs into HomeTabItems
 * with newly instantiated fragments. The class also sends tab-click statistics and reads two home
 * news settings from ConfigStore. Apart from injection it holds no state, and each getTabs call
 * creates new fragments.
 */
package com.oblatia.pregnancy.plugin.controller;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.oblatia.framework.statistics.EventTracker;
import com.oblatia.framework.storage.ConfigStore;
import com.oblatia.pregnancy.data.HomeTabSortDO;
import com.oblatia.pregnancy.plugin.app.PregnancyHomeApp;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * 首页Tab管理器 - 单例模式
 * 
 * 用于统一管理首页Tab的配置
 * 支持根据孕期类型动态展示不同的Tab内容
 */
@Singleton
public class HomeTabManager extends BaseController {

    @Inject
    public HomeTabManager() {
    }


    /**
     * Tab项数据类
     * 存储单个Tab的部分
     */
    public class HomeTabItem {
        // Tab标题
        public String title;
        // Tab对应的Fragment
        public Fragment fragment;
        // Tab类型
        public int type;
        // Tab唯一标识符
        public String key;
    }

    /**
     * 创建Tab项
     * 
     * @param fragment Tab对应的Fragment实例
     * @param title Tab标题
     * @param type Tab类型
     * @return HomeTabItem实例
     */
    public HomeTabItem createTabItem(Fragment fragment, String title, int type, String tabKey) {
        // Fills the four fields without checks, so a null fragment or key passes straight through.
        HomeTabItem tabItem = new HomeTabItem();
        tabItem.fragment = fragment;
        tabItem.title = title;
        tabItem.type = type;
        tabItem.key = tabKey;

        return tabItem;
    }

    /**
     * 通过Fragment类名和参数实例化Fragment
     * 
     * @param fragmentClass Fragment的Class对象
     * @param activity Activity上下文
     * @param args Fragment参数
     * @return Fragment实例
     */
    private Fragment instantiateFragment(Class<?> fragmentClass, Activity activity, Bundle args) {
        if (args != null) {
            // Fragment.instantiate creates the fragment by reflection from the class name, so the
            // class needs a public no-argument constructor; the two-argument form is used when
            // there are no arguments.
            return Fragment.instantiate(activity, fragmentClass.getName(), args);
        } else {
            return Fragment.instantiate(activity, fragmentClass.getName());
        }
    }



    /**
     * 根据Tab配置列表刷新Tab列表
     * 仅在配置数量发生变化时才更新
     * 
     * @param activity Activity上下文
     * @param tabs 已存在的Tab列表
     * @param configs Tab配置列表
     */
    private void refreshTabs(Activity activity, List<HomeTabItem> tabs, List<HomeTabConfig> configs) {
        // A null on either side leaves the list untouched.
        if (tabs == null || configs == null) {
            return;
        }

        // Rebuilds only when the sizes differ; equal sizes keep the existing items even if the
        // configs changed. Example: 3 tabs and 3 new configs leave the tabs alone, while 0 tabs
        // and 1 config build one item.
        if (tabs.size() != configs.size()) {
            tabs.clear();
            for (int i = 0; i < configs.size(); i++) {
                tabs.add(createTabItem(
                        instantiateFragment(configs.get(i).tabClass, activity, configs.get(i).args),
                        configs.get(i).label,
                        configs.get(i).tabType,
                        configs.get(i).tabKey));
            }
        }
    }

    /**
     * A plain holder read by refreshTabs: tabClass and args make the fragment, and label, tabType
     * and tabKey fill the item.
     */
    public static class HomeTabConfig {
        public Class<?> tabClass;
        public String label;
        public Bundle args;
        public int tabType;
        public String tabKey;

        /**
         * Leaves tabKey null; use the five-argument form to set it.
         */
        public HomeTabConfig(Class<?> tabClass, String label, int tabType, Bundle args) {
            this.tabClass = tabClass;
            this.label = label;
            this.tabType = tabType;
            this.args = args;
        }

        public HomeTabConfig(Class<?> tabClass, String label, int tabType, Bundle args, String tabKey) {
            this.tabClass = tabClass;
            this.label = label;
            this.tabType = tabType;
            this.args = args;
            this.tabKey = tabKey;
        }
    }

    /**
     * 根据孕期类型获取Tab列表
     *
     * @param activity Activity上下文
     * @param mode 模式
     * @param list tabSort列表
     * @return Tab列表
     */
    public List<HomeTabItem> getTabs(Activity activity, int mode,List<HomeTabSortDO> list) {
        // Starts empty, so refreshTabs always rebuilds here whenever configs has entries.
        List<HomeTabItem> tabs = new ArrayList<>();

        List<HomeTabConfig> configs = null;
        // 模式 2：备孕，1：孕期，3：育儿
        if (mode == 2) {
            // Mode numbers differ from the HomeTabFactory types: mode 2 gives TYPE_PREPREGNANCY
            // (1) and mode 1 gives TYPE_PREGNANCY (2); only mode 3 matches TYPE_PARENTING.
            configs  = buildPrepregnancyConfigs(list);
        } else if (mode == 1) {
            configs = buildPregnancyConfigs(list);
        } else if (mode == 3) {
            configs = buildParentingConfigs(list);
        }

        // Any other mode leaves configs null, so the returned list is empty.
        refreshTabs(activity, tabs, configs);

        return tabs;
    }

    public List<HomeTabConfig> buildPrepregnancyConfigs(List<HomeTabSortDO> list) {
        List<HomeTabConfig> configs = new ArrayList<>();
        HomeTabFactory factory = new HomeTabFactory();
        // Each builder returns a one-element list, and the factory gives a non-null config for
        // each of these three types.
        HomeTabConfig config = factory.createTab(HomeTabFactory.TYPE_PREPREGNANCY,"",0,"");
        configs.add(config);
        return configs;
    }

    public List<HomeTabConfig> buildPregnancyConfigs(List<HomeTabSortDO> list) {
        List<HomeTabConfig> configs = new ArrayList<>();
        HomeTabFactory factory = new HomeTabFactory();
        HomeTabConfig config = factory.createTab(HomeTabFactory.TYPE_PREGNANCY,"",0,"");
        configs.add(config);

        return configs;
    }

    public List<HomeTabConfig> buildParentingConfigs(List<HomeTabSortDO> list) {
        List<HomeTabConfig> configs = new ArrayList<>();
        HomeTabFactory factory = new HomeTabFactory();
        HomeTabConfig config = factory.createTab(HomeTabFactory.TYPE_PARENTING,"",0,"");
        configs.add(config);

        return configs;
    }

    /**
     * 上报Tab点击事件
     * 用于统计和分析
     *
     * @param tabType Tab类型
     */
    public void reportTabClick(int tabType) {
        // All three types send the same home-sf event with the mode attached; TYPE_RESERVED and
        // any other value send nothing.
        switch (tabType) {
            case HomeTabFactory.TYPE_PREPREGNANCY:
                // 备孕
                EventTracker.trackWithBuilder(PregnancyHomeApp.getContext(), new EventTracker.UmEventBuilder("home-sf").addMode(PregnancyHomeApp.getContext()));
                break;

            case HomeTabFactory.TYPE_PREGNANCY:
                // 孕期
                EventTracker.trackWithBuilder(PregnancyHomeApp.getContext(), new EventTracker.UmEventBuilder("home-sf").addMode(PregnancyHomeApp.getContext()));
                break;

            case HomeTabFactory.TYPE_PARENTING:
                // 育儿
                EventTracker.trackWithBuilder(PregnancyHomeApp.getContext(), new EventTracker.UmEventBuilder("home-sf").addMode(PregnancyHomeApp.getContext()));
                break;
        }
    }

    /**
     * 检查新闻模块是否启用
     *
     */
    public boolean isNewsModuleEnabled() {
        // False when the key has never been stored.
        return ConfigStore.getBoolean(PregnancyHomeApp.getContext(), "oblatia_index_news_module", false);
    }

    /**
     * 获取新闻模块标题
     *
     */
    public String getNewsTitle() {
        // Returns whatever ConfigStore holds for the title key; this overload takes the key before
        // the context.
        return ConfigStore.getString("oblatia_index_news_title", PregnancyHomeApp.getContext());
    }

}
