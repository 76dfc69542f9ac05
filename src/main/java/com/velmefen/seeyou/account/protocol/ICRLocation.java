package com.velmefen.seeyou.account.protocol;

import com.oblatia.framework.summer.ProtocolShadow;

/**
 * The ad module's location, answered through the protocol bus by its "ICRLocationFunction"
 * protocol: the city picker hands it the home city the user chose.
 */
@ProtocolShadow("ICRLocationFunction")
public interface ICRLocation {

    void setCityID(String cityId);
}
