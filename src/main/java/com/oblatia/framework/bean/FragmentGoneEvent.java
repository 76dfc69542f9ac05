package com.oblatia.framework.bean;

/**
 * Posted on the EventBus when a fragment page is hidden, under its page name.
 */
public class FragmentGoneEvent {
    private final String pageName;

    public FragmentGoneEvent(String pageName) {
        this.pageName = pageName;
    }

    public String getPageName() {
        return pageName;
    }
}
