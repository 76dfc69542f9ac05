/*
 * Holds a list of relative keyword beans, set by the constructor and replaceable through setList.
 */
package com.oblatia.pregnancy.event;

import com.oblatia.pregnancy.data.RelativeKeyWordModel;

import java.util.List;

public class RelativeKeyWordEvent {
    private List<RelativeKeyWordModel.ListBean> list;

    public RelativeKeyWordEvent(List<RelativeKeyWordModel.ListBean> list) {
        this.list = list;
    }

    public List<RelativeKeyWordModel.ListBean> getList() {
        return this.list;
    }

    public void setList(List<RelativeKeyWordModel.ListBean> list) {
        this.list = list;
    }
}
