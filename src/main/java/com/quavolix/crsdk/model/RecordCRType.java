package com.quavolix.crsdk.model;

/**
 * The ads of the record screens (period start and end, love, flow, cramps, the "ding kun dan"
 * animation), each at its own ad position id. DING_KUN_DAN uses CR_ID's; the others' ids are this
 * app's choice, after CR_ID's range.
 */
public enum RecordCRType {
    PERIOD(201),
    PERIOD_COME_Y(202),
    PERIOD_COME_N(203),
    PERIOD_GO_Y(204),
    PERIOD_GO_N(205),
    LOVE_Y(206),
    LOVE_N(207),
    PERIOD_FLOW(208),
    ALGOMENORRHEA(209),
    DING_KUN_DAN(CR_ID.DING_KUN_DAN.value());

    private final int postionID;

    RecordCRType(int postionID) {
        this.postionID = postionID;
    }

    public int getPostionID() {
        return postionID;
    }
}
