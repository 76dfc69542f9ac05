package com.oblatia.seeyoubaby.baseservice.app;

import com.oblatia.framework.summer.ProtocolShadow;
import com.oblatia.seeyoubaby.baseservice.Callback;

/** The main app's service to its modules, answered by its "AppServiceProtocol". */
@ProtocolShadow("AppServiceProtocol")
public interface IAppSerivce {

    /** The host of the baby app's own web pages. */
    String getBbjWebHost();

    /** Reports that the user did a task's action (e.g. "go_evaluate"). */
    void postTaskAction(String action);

    /** Hands the latest flash news, as the server's JSON, to the callback. */
    void getLatestNews(Callback<String> callback);

    /** The days between two reminders to turn on push, as the server's config gave them. */
    int getOpenPushRemindPeriod();
}
