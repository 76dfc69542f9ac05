package com.oblatia.ecomain.manager;

import com.oblatia.ecomain.model.SpecialTabModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The brand area (mall) that a brand special's goods list shows; its goods' clicks are counted
 * under its id ("mallid"). Its tabs' page also keeps here its head picture, title colours and
 * goods tabs, which the list's rows read.
 */
public class MallManager {
    /** getTabValue's keys: a tab's title picture, its name, its list style. */
    public static final int TAB_TITLE_IMAGE = 1;
    public static final int TAB_NAME = 2;
    public static final int TAB_LIST_STYLE = 3;

    private long brandAreaId;
    private String brandBgPic;
    private String titleBgColor;
    private String titleColor;
    private List<SpecialTabModel.TabTagModel> tabList = new ArrayList<>();

    public void setBrandAreaId(long brandAreaId) {
        this.brandAreaId = brandAreaId;
    }

    public long getMallId() {
        return brandAreaId;
    }

    public void setBrandBgPic(String brandBgPic) {
        this.brandBgPic = brandBgPic;
    }

    public void setTitleBgColor(String titleBgColor) {
        this.titleBgColor = titleBgColor;
    }

    public void setTitleColor(String titleColor) {
        this.titleColor = titleColor;
    }

    public void setTabList(List<SpecialTabModel.TabTagModel> tabList) {
        this.tabList = tabList;
    }

    /** A tab title row's picture when its tab has none: the brand area's head picture. */
    public String getDefaultTitle() {
        return brandBgPic;
    }

    public String getTitleColor() {
        return titleColor;
    }

    public String getBackgroundColor() {
        return titleBgColor;
    }

    /** The value under key of the tab with this id, null when no tab has it. */
    public String getTabValue(int tabId, int key) {
        for (SpecialTabModel.TabTagModel tab : tabList) {
            if (tab != null && tab.id == tabId) {
                switch (key) {
                    case TAB_TITLE_IMAGE:
                        return tab.title_image;
                    case TAB_NAME:
                        return tab.name;
                    case TAB_LIST_STYLE:
                        return tab.brand_list_style_type;
                    default:
                        return null;
                }
            }
        }
        return null;
    }
}
