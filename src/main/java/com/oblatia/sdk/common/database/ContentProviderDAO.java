package com.oblatia.sdk.common.database;

import android.content.Context;

/**
 * The DAO of the database a host app shares with its plug-in modules under a provider authority
 * (the host's package name, see PregnancyTool2AppImpl.getDatabaseAuthority). The modules run in the
 * host's process, so this is the host's own database, the one DefaultDAO opens under that name
 * (as CommonManager does with the package name).
 */
public class ContentProviderDAO extends DefaultDAO {

    public ContentProviderDAO(Context context, String authority) {
        super(context, authority);
    }
}
