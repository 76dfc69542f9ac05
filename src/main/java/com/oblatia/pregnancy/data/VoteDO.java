package com.oblatia.pregnancy.data;

import java.io.Serializable;
import java.util.List;

public class VoteDO extends IHomeData implements Serializable {
    private VoteLinkDO ev_link;
    private VoteInfoDO ev_info;
    private List<VoteOptionsDO> ev_options;
    private boolean exposure;

    public VoteInfoDO getEv_info() {
        return ev_info;
    }

    public VoteLinkDO getEv_link() {
        return ev_link;
    }

    public List<VoteOptionsDO> getEv_options() {
        return ev_options;
    }

    public boolean isExposure() {
        return exposure;
    }

    public void setEv_info(VoteInfoDO ev_info) {
        this.ev_info = ev_info;
    }

    public void setExposure(boolean exposure) {
        this.exposure = exposure;
    }
}
