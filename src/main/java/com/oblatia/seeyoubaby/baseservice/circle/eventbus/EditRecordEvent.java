package com.oblatia.seeyoubaby.baseservice.circle.eventbus;

/**
 * Asks the screen that opened a record's media (its activity's hash code as the request code) to
 * edit the record at the given list position.
 */
public class EditRecordEvent {
    private final int recordId;
    private final int babyId;
    private final int requestCode;
    private final int position;

    public EditRecordEvent(int recordId, int babyId, int requestCode, int position) {
        this.recordId = recordId;
        this.babyId = babyId;
        this.requestCode = requestCode;
        this.position = position;
    }

    public int getRecordId() {
        return recordId;
    }

    public int getBabyId() {
        return babyId;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public int getPosition() {
        return position;
    }
}
