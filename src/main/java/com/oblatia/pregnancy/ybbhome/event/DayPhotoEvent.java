/*
 * Carries a visibility flag, a count and a list of day photos. The count is passed in separately
 * and is not computed from the list size.
 */
package com.oblatia.pregnancy.ybbhome.event;

import com.oblatia.pregnancy.data.DayPhotoDO;

import java.util.List;

public class DayPhotoEvent {

    public List<DayPhotoDO> photos;
    public boolean visible;
    public int count;

    public DayPhotoEvent(boolean visible, int count, List<DayPhotoDO> photos) {
        this.visible = visible;
        this.photos = photos;
        this.count = count;
    }
}
