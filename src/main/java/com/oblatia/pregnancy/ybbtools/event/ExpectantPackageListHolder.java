/*
 * Carries either a list of expectant package brands with a position or a list of channels; each
 * constructor sets one list and leaves the other null.
 */
package com.oblatia.pregnancy.ybbtools.event;

import com.oblatia.pregnancy.data.ExpectantPackageBrandDO;
import com.oblatia.pregnancy.data.ExpectantPackageChannelDO;

import java.util.List;

public class ExpectantPackageListHolder {

    public ExpectantPackageListHolder(int position, List<ExpectantPackageBrandDO> brands) {
        this.brands = brands;
        this.position = position;
    }

    public ExpectantPackageListHolder(List<ExpectantPackageChannelDO> channels) {
        this.channels = channels;
        this.position = position;
    }

    public List<ExpectantPackageBrandDO> brands;
    public List<ExpectantPackageChannelDO> channels;

    public int position = 0;
}
