/*
 * Carries a list of keyword strings, reachable both through the public field and through its
 * getter and setter.
 */
package com.oblatia.pregnancy.ybbhome.event;

import java.util.List;

/**
 * <p>
 * 关键词列表
 */
public class KeywordListEvent {

    public List<String> words;


    public KeywordListEvent(List<String> words) {
        this.words = words;
    }

    public List<String> getWords() {
        return words;
    }

    public void setWords(List<String> words) {
        this.words = words;
    }
}
