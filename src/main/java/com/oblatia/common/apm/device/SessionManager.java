/*
 * Keeps one process-wide session id: the millisecond time of the first getSessionId call since
 * start or since the last resetSession, as a decimal string; for example, 12345 gives "12345".
 */
package com.oblatia.common.apm.device;

public class SessionManager {

    private static SessionManager instance;
    private long sessionTime;

    public static SessionManager getInstance() {
        if (instance == null) {
            instance = new SessionManager();
        }

        return instance;
    }

    public String getSessionId() {
        if (sessionTime == 0) {
            sessionTime = System.currentTimeMillis();
        }

        return "" + sessionTime;
    }

    public void resetSession() {
        sessionTime = 0;
        ApmLog.d("session Id  reset");
    }

}
