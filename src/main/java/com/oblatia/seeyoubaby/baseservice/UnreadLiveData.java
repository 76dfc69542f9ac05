package com.oblatia.seeyoubaby.baseservice;

import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.Observer;

/**
 * The task page's badges, app-wide: whether today can still be signed, a task's reward waits and an
 * achievement can be claimed. The setters change the flags; set() hands them to the observers.
 */
public final class UnreadLiveData {
    public static final class Unread {
        public boolean canSign;
        public boolean canGetAward;
        public boolean canGetAchievement;
    }

    private static final MutableLiveData<Unread> DATA = new MutableLiveData<>();
    private static boolean canSign;
    private static boolean canGetAward;
    private static boolean canGetAchievement;

    private UnreadLiveData() {
    }

    public static void setCanSign(boolean value) {
        canSign = value;
    }

    public static void setCanGetAward(boolean value) {
        canGetAward = value;
    }

    public static void setCanGetAchievement(boolean value) {
        canGetAchievement = value;
    }

    /** Safe from any thread; observers get the flags on the main thread. */
    public static void set() {
        Unread unread = new Unread();
        unread.canSign = canSign;
        unread.canGetAward = canGetAward;
        unread.canGetAchievement = canGetAchievement;
        DATA.postValue(unread);
    }

    public static void observe(LifecycleOwner owner, Observer<Unread> observer) {
        DATA.observe(owner, observer);
    }
}
