package com.oblatia.pregnancy.ybbtools.event;

import com.oblatia.pregnancy.data.TipsDetailDO;

/**
 * Package: com.oblatia.pregnancy.ybbtools.event
 * <p/>
 * Description: tip id with its detail
 */
public class TipsDetailHolder {
    public int tipId;
    public TipsDetailDO detail;
    public TipsDetailHolder(String tipId, TipsDetailDO detail) {
        // Parses the id as a decimal int. A null or non-numeric string throws a
        // NumberFormatException, and the event is not built.
        this.tipId = Integer.valueOf(tipId);
        this.detail = detail;
    }
}
