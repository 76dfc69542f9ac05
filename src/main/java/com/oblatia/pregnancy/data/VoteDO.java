/*
 * A vote entry among the home data: it bundles the vote's link, its info and its list of options
 * with an exposure flag, all through plain getters and setters with no logic.
 */
package com.oblatia.pregnancy.data;

import java.io.Serializable;
import java.util.List;

public class VoteDO extends IHomeData implements Serializable {
    private VoteLinkDO ev_link;
    private VoteInfoDO ev_info;
    /**
     * The setter keeps the given list itself, so later changes to that list show through here;
     * null until set.
     */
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

    public void setEv_link(VoteLinkDO ev_link) {
        this.ev_link = ev_link;
    }

    public void setEv_options(List<VoteOptionsDO> ev_options) {
        this.ev_options = ev_options;
    }

    public void setExposure(boolean exposure) {
        this.exposure = exposure;
    }
}
