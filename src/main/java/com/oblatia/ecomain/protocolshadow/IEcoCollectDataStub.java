package com.oblatia.ecomain.protocolshadow;

import com.oblatia.framework.summer.ProtocolShadow;

/**
 * A host's favourites tab, which shows the favourites page with the tab's own title bar (the
 * "EcoCollectData" protocol): its edit button, shown or not, for the page in that tab. No host in
 * the tree has such a tab, so nothing implements it; the page asks it only when it is opened as
 * that tab's page.
 */
@ProtocolShadow("EcoCollectData")
public interface IEcoCollectDataStub {
    void showTitleBarEdit(boolean isShow, boolean isAll);
}
