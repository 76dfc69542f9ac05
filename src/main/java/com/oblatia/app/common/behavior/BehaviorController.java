/*
 * Provides a lazily created shared instance and a preference key name for the last user id; the
 * class has no other behaviour.
 */
package com.oblatia.app.common.behavior;

@Deprecated
public class BehaviorController {

    private static final String TAG = "BehaviorController";

    private static BehaviorController instance;

    public static final String LAST_USERID_KEY = "last_userid_for_behavior";

    /**
     * Creates the instance on the first call while holding the class lock.
     */
    public static synchronized BehaviorController getInstance() {
        if (instance == null) {
            synchronized (BehaviorController.class) {
                if (instance == null) {
                    instance = new BehaviorController();
                }
            }
        }
        return instance;
    }

}
