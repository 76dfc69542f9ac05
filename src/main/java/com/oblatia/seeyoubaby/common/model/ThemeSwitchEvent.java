package com.oblatia.seeyoubaby.common.model;

/**
 * A message asks the record tab showing babyId to switch: data is the id it switches to, type 1 or
 * 2 the message's source.
 */
public class ThemeSwitchEvent {
    public int babyId;
    public int data;
    public int type;

    public ThemeSwitchEvent(int babyId, int data, int type) {
        this.babyId = babyId;
        this.data = data;
        this.type = type;
    }
}
