package com.oblatia.seeyoubaby.baseservice.imagepicker.eventbus;

/** A preview's check was turned on or off: the media id, its page in the preview, and the new state. */
public class MediaPreviewCheckedChangeEvent {
    public final long id;
    public final int position;
    public final boolean isChecked;

    public MediaPreviewCheckedChangeEvent(long id, int position, boolean isChecked) {
        this.id = id;
        this.position = position;
        this.isChecked = isChecked;
    }
}
