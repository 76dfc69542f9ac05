/*
 * Stand-in for Alibaba's trade SDK (com.alibaba.alibcprotocol, not served): the commission
 * values of a trade page (the ad zone pid and its ad zone id, the material
 * link, extra values).
 */
package com.alibaba.alibcprotocol.param;

import java.util.Map;

public class AlibcTaokeParams {
    public String pid;
    public String unionId;
    public String subPid;
    public String materialSourceUrl;
    public Map<String, String> extParams;

    public AlibcTaokeParams(String pid, String unionId, String subPid) {
        this.pid = pid;
        this.unionId = unionId;
        this.subPid = subPid;
    }

    public String adzoneid;

    public void setAdzoneid(String adzoneid) {
        this.adzoneid = adzoneid;
    }
}
