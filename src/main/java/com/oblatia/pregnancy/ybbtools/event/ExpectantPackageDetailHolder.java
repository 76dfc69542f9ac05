/*
 * Wraps one expectant package detail object in a public mutable field set by the constructor.
 */
package com.oblatia.pregnancy.ybbtools.event;

import com.oblatia.pregnancy.data.ExpectantPackageDetailDO;

public class ExpectantPackageDetailHolder {

    public ExpectantPackageDetailHolder(ExpectantPackageDetailDO detail) {
        this.detail = detail;
    }

    public ExpectantPackageDetailDO detail;


}
