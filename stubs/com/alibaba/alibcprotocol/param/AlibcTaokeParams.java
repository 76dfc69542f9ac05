/*
 * Stand-in for Alibaba's trade SDK (com.alibaba.alibcprotocol, not served): the commission
 * values of a trade page (the ad zone pid, the material link, extra values).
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
}
