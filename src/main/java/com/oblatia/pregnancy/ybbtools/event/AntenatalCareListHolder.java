/*
 * Holds an ArrayList of antenatal care user data behind a getter and setter, keeping whichever
 * list reference the caller passes.
 */
package com.oblatia.pregnancy.ybbtools.event;

import com.oblatia.pregnancy.data.AntenatalCareUserDataDO;

import java.util.ArrayList;

/**
 * 孕检列表面板
 */
public class AntenatalCareListHolder {
    private ArrayList<AntenatalCareUserDataDO> userDataList;

    public AntenatalCareListHolder(ArrayList<AntenatalCareUserDataDO> userDataList) {
        this.userDataList = userDataList;
    }

    /**
     * Leaves the list null until setUserDataList is called, so getUserDataList returns null before
     * then.
     */
    public AntenatalCareListHolder() {
    }

    public ArrayList<AntenatalCareUserDataDO> getUserDataList() {
        return userDataList;
    }

    public void setUserDataList(
            ArrayList<AntenatalCareUserDataDO> userDataList) {
        this.userDataList = userDataList;
    }
}
