package com.oblatia.eco.tae.entitys;

/**
 * A Taobao goods page given by its link.
 */
public class EcoTaeWebViewDetailVO extends EcoTaeWebViewBaseVO {
    private String url;

    public void setUrl(String url) {
        this.url = url;
    }
}
