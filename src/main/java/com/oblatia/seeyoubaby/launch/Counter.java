package com.oblatia.seeyoubaby.launch;

/**
 * The index of the home screen's current tab, kept by HomeActivity and read by the message
 * module (BabyMessageToAppImp.getTabCurrentPosition).
 */
public class Counter {
    private static final Counter INSTANCE = new Counter();
    private volatile int count;

    public static Counter getInstance() {
        return INSTANCE;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
