/*
 * Wraps a list of strings, keeping the caller's list reference.
 */
package com.oblatia.pregnancy.ybbtools.event;

import java.util.List;

/**
 * 标签列表面板
 */
public class StringListHolder2 {

    public StringListHolder2(List<String> items) {
        this.items = items;
    }

    public List<String> items;
}
