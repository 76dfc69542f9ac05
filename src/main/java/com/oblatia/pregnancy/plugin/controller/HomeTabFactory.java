/*
 * Maps a tab type to a HomeTabConfig that uses HomeFragment, with a fixed label and null
 * arguments.
 */
package com.oblatia.pregnancy.plugin.controller;

import com.oblatia.meetyoucostplugin.Cost;
import com.oblatia.pregnancy.plugin.ui.home.HomeFragment;

/**
 * 首页Tab工厂
 * 
 * 根据Tab类型创建对应的Tab配置
 */
public class HomeTabFactory {

    public static final int TYPE_PREPREGNANCY = 1;
    public static final int TYPE_PREGNANCY = 2;
    public static final int TYPE_PARENTING = 3;
    public static final int TYPE_RESERVED = 4;


    @Cost
    public HomeTabManager.HomeTabConfig createTab(int type, String title, int position, String tabKey) {
        // TYPE_RESERVED and any unknown type fall through to default and return null, so callers
        // must check the result.
        switch (type) {
            case TYPE_PREPREGNANCY:
                return createPrepregnancyTab(title);
            case TYPE_PREGNANCY:
                return createPregnancyTab(title);
            case TYPE_PARENTING:
                return createParentingTab(title);
            default:
                return null;
        }
    }

    public HomeTabManager.HomeTabConfig createPrepregnancyTab(String title) {
        // The label is a fixed string, and the four-argument constructor leaves tabKey null; the
        // same holds for the two builders below.
        return new HomeTabManager.HomeTabConfig(HomeFragment.class, "备孕", TYPE_PREPREGNANCY, null);
    }

    public HomeTabManager.HomeTabConfig createPregnancyTab(String title) {
        return new HomeTabManager.HomeTabConfig(HomeFragment.class, "孕期", TYPE_PREGNANCY, null);
    }

    public HomeTabManager.HomeTabConfig createParentingTab(String title) {
        return new HomeTabManager.HomeTabConfig(HomeFragment.class, "育儿", TYPE_PARENTING, null);
    }
}
