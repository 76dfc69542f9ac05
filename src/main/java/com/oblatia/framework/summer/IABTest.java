package com.oblatia.framework.summer;

/**
 * A/B test assignments, answered by the "IABTestFunction" protocol.
 */
@ProtocolShadow("IABTestFunction")
public interface IABTest {
    String getExp();

    String getIsol();

    int getTcpExp();

    String getTcpAndExp();
}
