package com.oblatia.ecobase.view.signdialog;

import com.oblatia.ecobase.statistics.nodeevent.NodeEventStatistics;

/**
 * The sign-in dialog's report of a sign event (a close, a sign tap, a back press): the user and whether the
 * dialog was the automatic one (type 1).
 */
class OnClickClosure {

    static void report(boolean isAutoSign, String uid) {
        NodeEventStatistics.getInstance().putParam("is_auto", isAutoSign);
        NodeEventStatistics.getInstance().putParam("uid", uid);
        NodeEventStatistics.track("sign_event");
    }
}
