/*
 * Carries a position with either an expectant package brand or a channel; each constructor sets
 * one of them and leaves the other null.
 */
package com.oblatia.pregnancy.ybbtools.event;

import com.oblatia.pregnancy.data.ExpectantPackageBrandDO;
import com.oblatia.pregnancy.data.ExpectantPackageChannelDO;

public class ExpectantPackageItemHolder {

    public ExpectantPackageItemHolder(int position, ExpectantPackageBrandDO brand) {
        this.position = position;
        this.brand = brand;
    }

    /**
     * Overloads the brand constructor by parameter type, so a bare null second argument is
     * ambiguous between the two and will not compile.
     */
    public ExpectantPackageItemHolder(int position, ExpectantPackageChannelDO channel) {
        this.position = position;
        this.channel = channel;
    }

    public ExpectantPackageBrandDO brand;
    public ExpectantPackageChannelDO channel;

    public int position;
}
