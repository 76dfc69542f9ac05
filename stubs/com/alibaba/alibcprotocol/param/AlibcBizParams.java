/*
 * Stand-in for Alibaba's trade SDK (com.alibaba.alibcprotocol, not served): the business
 * values of a trade page (the goods id, the shop and seller, extra values).
 */
package com.alibaba.alibcprotocol.param;

import java.util.Map;

public class AlibcBizParams {
    private String id;
    private String shopId;
    private String sellerId;
    private Map<String, String> extParams;

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public void setSellerId(String sellerId) {
        this.sellerId = sellerId;
    }

    public void setExtParams(Map<String, String> extParams) {
        this.extParams = extParams;
    }

    public Map<String, String> getExtParams() {
        return extParams;
    }
}
