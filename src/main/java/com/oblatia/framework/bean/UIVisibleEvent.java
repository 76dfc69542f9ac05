package com.oblatia.framework.bean;

import java.util.HashMap;

/**
 * Posted on the EventBus when a page (activity or tab fragment) becomes visible or hidden: its
 * name, the page name it reports under (label) and the params of the page.
 */
public class UIVisibleEvent {
    public boolean visible;
    public String path;
    public String label;
    public HashMap<String, Object> extra;

    public UIVisibleEvent(boolean visible, String path, HashMap<String, Object> extra) {
        this.visible = visible;
        this.path = path;
        this.extra = extra;
    }
}
