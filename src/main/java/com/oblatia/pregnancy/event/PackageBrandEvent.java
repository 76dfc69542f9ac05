/*
 * Carries a type code with either a package brand or a package channel. Each constructor fills one
 * of the two and leaves the other null, so a receiver can tell which was sent by checking which
 * one is non-null.
 */
package com.oblatia.pregnancy.event;

import com.oblatia.pregnancy.data.ExpectantPackageBrandDO;
import com.oblatia.pregnancy.data.ExpectantPackageChannelDO;

public class PackageBrandEvent {
    public ExpectantPackageBrandDO brand = null;
    public ExpectantPackageChannelDO channel = null;
    public int type = 0;

    public PackageBrandEvent(int type, ExpectantPackageBrandDO expectantPackageBrandDO) {
        this.type = type;
        this.brand = expectantPackageBrandDO;
    }

    public PackageBrandEvent(int type, ExpectantPackageChannelDO expectantPackageChannelDO) {
        this.type = type;
        this.channel = expectantPackageChannelDO;
    }
}
