package com.velmefen.seeyou.account.protocol;

import android.content.Context;

import com.oblatia.app.common.callback.SyncTaskCallback;
import com.oblatia.framework.summer.ProtocolShadow;

/**
 * What the account module asks of the records (calendar) module when it syncs or uploads the
 * user's records, answered through the protocol bus by "AccountToCalendar".
 */
@ProtocolShadow("AccountToCalendar")
public interface AccountToCalendarStub {

    int getRecordCount();

    String getSyncTimestamp();

    void doSyncRecordToServerTask(int syncMode, SyncTaskCallback callback);

    void resetSyncCount(Context context);

    String getCurrentRecordDbName();
}
