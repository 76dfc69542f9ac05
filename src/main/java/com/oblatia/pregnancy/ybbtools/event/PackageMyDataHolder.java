/*
 * Event payload wrapping one ExpectantPackageMyDataRemoteDO, stored by reference as given.
 */
package com.oblatia.pregnancy.ybbtools.event;

import com.oblatia.pregnancy.data.ExpectantPackageMyDataRemoteDO;

public class PackageMyDataHolder {
    public ExpectantPackageMyDataRemoteDO myData;
    public PackageMyDataHolder(ExpectantPackageMyDataRemoteDO myData) {
        this.myData = myData;
    }
}
