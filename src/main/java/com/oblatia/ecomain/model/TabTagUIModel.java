package com.oblatia.ecomain.model;

/**
 * The tab a tab view of a brand special's page stands for: its index among the tabs and its data.
 */
public class TabTagUIModel {
    public int index;
    public SpecialTabModel.TabTagModel dataModel;

    public TabTagUIModel(int index, SpecialTabModel.TabTagModel dataModel) {
        this.index = index;
        this.dataModel = dataModel;
    }
}
