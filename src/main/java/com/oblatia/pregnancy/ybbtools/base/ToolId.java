package com.oblatia.pregnancy.ybbtools.base;

/**
 * The pregnancy tools by the id the tool statistics and the static tool loads name them with (text, as
 * the docks' statistics calls take it).
 */
public enum ToolId {
    Music("1"),
    Story("2"),
    TAIJIAO("3"),
    ZAOJIAO("4"),
    CARTOON("5"),
    PICTURE_BOOK("6"),
    CANEAT("7"),
    CANDO("8"),
    ANTENATAL_CARE("9"),
    BSCAN("10"),
    VACCINE("11"),
    VOTE("12"),
    MOTHER_LESSON("13"),
    EXPCTANT_PACKAGE("14"),
    BABY_GROW_UP("15"),
    BABY_FOOD("16"),
    RECORD_PERIOD("17"),
    CARD("18");

    private final String toolId;

    ToolId(String toolId) {
        this.toolId = toolId;
    }

    public String getToolId() {
        return toolId;
    }
}
