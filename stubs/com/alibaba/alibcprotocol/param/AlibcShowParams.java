/*
 * Stand-in for Alibaba's trade SDK (com.alibaba.alibcprotocol, not served): how a trade page is
 * shown (open type, client, back link, degrade page and type).
 */
package com.alibaba.alibcprotocol.param;

public class AlibcShowParams {
    private OpenType openType = OpenType.Auto;
    private String clientType;
    private String backUrl;
    private String degradeUrl;
    private AlibcDegradeType degradeType = AlibcDegradeType.NONE;

    public void setOpenType(OpenType openType) {
        this.openType = openType;
    }

    public OpenType getOpenType() {
        return openType;
    }

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }

    public void setBackUrl(String backUrl) {
        this.backUrl = backUrl;
    }

    public void setDegradeUrl(String degradeUrl) {
        this.degradeUrl = degradeUrl;
    }

    public String getDegradeUrl() {
        return degradeUrl;
    }

    public void setDegradeType(AlibcDegradeType degradeType) {
        this.degradeType = degradeType;
    }

    public AlibcDegradeType getDegradeType() {
        return degradeType;
    }
}
