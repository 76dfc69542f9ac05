/*
 * Carries a name string in a public field called name.
 */
package com.oblatia.pregnancy.ybbhome.event;

/**
 * <p>
 * 名称
 */
public class TitleEvent {

    public String name;

    public TitleEvent(String name) {
        this.name = name;
    }
}
