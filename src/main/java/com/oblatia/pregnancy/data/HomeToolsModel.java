package com.oblatia.pregnancy.data;

import java.io.Serializable;
import java.util.List;

/**
 * One group of the more-tools page: the user mode it serves (1 pregnant, 2 trying to conceive, 3 mother)
 * and its tools.
 */
public class HomeToolsModel implements Serializable {
    private int mode;
    private List<HomeToolDO> list;

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public List<HomeToolDO> getList() {
        return list;
    }

    public void setList(List<HomeToolDO> list) {
        this.list = list;
    }
}
