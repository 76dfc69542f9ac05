package com.oblatia.pregnancy.ybbtools.event;

/**
 * The result of deleting one of an antenatal check's photos: the address that was last in the list,
 * the index that was deleted and whether the deletion went through.
 */
public class DeleteImageEvent {

    public DeleteImageEvent(String oldUrl, int deleteIndex, boolean success) {
        this.oldUrl = oldUrl;
        this.deleteIndex = deleteIndex;
        this.success = success;
    }

    public String oldUrl;
    public int deleteIndex;
    public boolean success;
}
