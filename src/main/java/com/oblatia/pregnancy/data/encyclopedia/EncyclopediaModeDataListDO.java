package com.oblatia.pregnancy.data.encyclopedia;

import java.io.Serializable;
import java.util.List;

/** The encyclopedia's answer: its modes (each with its categories) and the user's current mode. */
public class EncyclopediaModeDataListDO implements Serializable {
    public int current_encyclopedia_mode;
    private List<EncyclopediaModeDO> encyclopedia_mode_list;

    public List<EncyclopediaModeDO> getEncyclopediaModeList() {
        return encyclopedia_mode_list;
    }

    public void setEncyclopedia_mode_list(List<EncyclopediaModeDO> encyclopedia_mode_list) {
        this.encyclopedia_mode_list = encyclopedia_mode_list;
    }
}
