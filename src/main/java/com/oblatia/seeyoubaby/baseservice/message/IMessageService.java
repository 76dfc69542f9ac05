package com.oblatia.seeyoubaby.baseservice.message;

import android.support.v4.app.Fragment;

import com.oblatia.framework.summer.ProtocolShadow;

/**
 * The message module's functions, answered by its "IBabyMessageFunction" protocol.
 */
@ProtocolShadow("IBabyMessageFunction")
public interface IMessageService {

    /** The messages tab of the home screen. */
    Fragment createFragment();

    /** Connects the message socket (app init). */
    void socketManagerInit();

    /** Sets up the message notifications (app init). */
    void initNotification();

    /** Drops the messages of a baby the user deleted or stopped following. */
    void deleteBabyMessage(String custom_msg_id);

    /** Sets a baby's don't-disturb switch. */
    void changeDontDisturb(int toBabyId, boolean isDontRemind);

    /** Tells the message settings whether a change of a baby's notices went through. */
    void changeDontNetRresult(boolean isDontRemind, boolean receive_notifycation, int babyId);

    /** Refreshes the day's knowledge message after the baby list changed. */
    void refreshTodayKnowledge();

    /** Syncs the messages tab's themes from the server (the tab lists what is stored). */
    void requestThemeMessage();

    /** Loads the receive switches and the do-not-disturb flag from the server. */
    void requestNoDisturb();
}
