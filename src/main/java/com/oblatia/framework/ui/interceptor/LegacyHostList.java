package com.oblatia.framework.ui.interceptor;

import com.oblatia.framework.http.host.HostConfig;
import com.oblatia.framework.ui.init.ServerKeyConfig;

/**
 * The hosts that older code looks up by SERVER_* key and that are the same in every environment.
 * HostAddressConfig hands ServerKeyConfig only the per-environment keys, so after the hosts are
 * loaded these are added here.
 */
public class LegacyHostList {

    public static void populateHosts() {
        new ServerKeyConfig().onCommonHosts(HostConfig.hosts);
    }
}
