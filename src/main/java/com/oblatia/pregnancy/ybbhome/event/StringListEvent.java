/*
 * Carries a private list of strings that can be read only through the getter.
 */
package com.oblatia.pregnancy.ybbhome.event;

import java.util.List;

/**
 * <p>
 * 字符串列表事件
 */
public class StringListEvent {

    private List<String> words;

    public StringListEvent(List<String> words) {
        this.words = words;
    }

    public List<String> getWords() {
        return words;
    }
}
