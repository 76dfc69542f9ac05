package com.oblatia.seeyoubaby.baseservice.imagepicker.eventbus;

import com.oblatia.seeyoubaby.baseservice.imagepicker.SelectedItem;

import java.util.List;

/** Media picked for a new record; fromAi when the photo recognition picked them. */
public class ImagePickerResultEvent {
    public List<SelectedItem> pictureList;
    private boolean fromAi;

    public boolean isFromAi() {
        return fromAi;
    }

    public void setFromAi(boolean fromAi) {
        this.fromAi = fromAi;
    }
}
