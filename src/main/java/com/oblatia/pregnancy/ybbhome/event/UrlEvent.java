/*
 * Carries one URL string in a public field.
 */
package com.oblatia.pregnancy.ybbhome.event;

/**
 * <p>
 * 链接
 */
public class UrlEvent {
    public String url;

    public UrlEvent(String url) {
        this.url = url;
    }
}
