package com.oblatia.pregnancy.data;

import java.io.Serializable;

/** A tool category with the original page url it shares. */
public class ToolCategoryDO implements Serializable {
    private String ori_url;

    public String getOri_url() {
        return ori_url;
    }

    public void setOri_url(String ori_url) {
        this.ori_url = ori_url;
    }
}
