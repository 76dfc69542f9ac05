package com.oblatia.framework.bean;

/**
 * Posted on the EventBus when a fragment page becomes visible, under its page name.
 */
public class FragmentVisibleEvent {
    private final String pageName;

    public FragmentVisibleEvent(String pageName) {
        this.pageName = pageName;
    }

    public String getPageName() {
        return pageName;
    }
}
