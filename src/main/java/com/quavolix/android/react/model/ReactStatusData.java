/*
 * Status response whose data is a ReactLinkList; status starts false and type and data start null
 * until set.
 */
package com.quavolix.android.react.model;

public class ReactStatusData {
    public String type;
    public boolean status;
    public ReactLinkList data;

    /**
     * 返回类型rn_links
     */
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * 返回状态
     */
    public boolean getStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    /**
     * 响应数据
     */
    public ReactLinkList getData() {
        return data;
    }

    public void setData(ReactLinkList data) {
        this.data = data;
    }

}
