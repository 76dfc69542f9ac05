package com.oblatia.seeyoubaby.common.model;

/** A baby was deleted: type 1 on this device, 2 elsewhere. */
public class BabyDeleteEvent {
    private final int type;
    private final int babyId;

    public BabyDeleteEvent(int type, int babyId) {
        this.type = type;
        this.babyId = babyId;
    }

    public int getType() {
        return type;
    }

    public int getBabyId() {
        return babyId;
    }
}
