package com.oblatia.ecobase.widget.locationlayout;

/**
 * One tab of EcoLocationLayout: its title, its place in the strip and the view made for it.
 */
public class TabItem {
    private String title;
    private int index;
    private EcoLocationLayout.TabView2 tabView;

    public TabItem(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public EcoLocationLayout.TabView2 getTabView() {
        return tabView;
    }

    public void setTabView(EcoLocationLayout.TabView2 tabView) {
        this.tabView = tabView;
    }
}
