package com.oblatia.pregnancy.plugin.ui.tools.expectantpackage_new.common;

import com.oblatia.pregnancy.data.ExpectantPackageGoodsDO;

/**
 * A goods of the hospital bag marked prepared (isUnprepared2Prepared) or taken back to prepare: the tab it moves
 * to lists it. ExpectantPackageFragment posts and reads it.
 */
public class PreparedStateEvent {
    public final ExpectantPackageGoodsDO expectantPackageGoodsDO;
    public final boolean isUnprepared2Prepared;

    public PreparedStateEvent(ExpectantPackageGoodsDO expectantPackageGoodsDO, boolean isUnprepared2Prepared) {
        this.expectantPackageGoodsDO = expectantPackageGoodsDO;
        this.isUnprepared2Prepared = isUnprepared2Prepared;
    }
}
