/*
 * Bundles the arguments of a home data request: a tag, a position, info text, today's position, a
 * new-task flag and an age array. Most fields are private and set through setters, but isMohterMix
 * is a public field that is read and written directly.
 */
package com.oblatia.pregnancy.data;

import java.io.Serializable;

public class HomeDataRequestParam implements Serializable {
    private int tag;
    private int position;
    private String info;
    private int todayPosition;
    private boolean newTaskInfo;
    public boolean isMohterMix;
    private int[] age;

    public String getInfo() {
        return info;
    }

    public int getPosition() {
        return position;
    }

    public int getTag() {
        return tag;
    }

    public boolean isNewTaskInfo() {
        return newTaskInfo;
    }

    public void setAge(int[] age) {
        // Keeps the caller's array itself, not a copy, so later writes to that array show here.
        this.age = age;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setNewTaskInfo(boolean newTaskInfo) {
        this.newTaskInfo = newTaskInfo;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public void setTodayPosition(int todayPosition) {
        this.todayPosition = todayPosition;
    }
}
