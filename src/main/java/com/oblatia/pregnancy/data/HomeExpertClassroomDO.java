package com.oblatia.pregnancy.data;

import java.util.List;

/** The home's expert classroom module: its lessons and the link of its "more" entry. */
public class HomeExpertClassroomDO extends IHomeData {
    private List<HomeExpertClassroomItemDO> list;
    private String more_url;

    public List<HomeExpertClassroomItemDO> getList() {
        return list;
    }

    public String getMore_url() {
        return more_url;
    }
}
