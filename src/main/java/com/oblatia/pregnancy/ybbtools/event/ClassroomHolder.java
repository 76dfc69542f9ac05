/*
 * Event payload pairing one classroom's info with its list of series; both references are stored
 * as given, so either may be null and the list is not copied.
 */
package com.oblatia.pregnancy.ybbtools.event;

import com.oblatia.pregnancy.data.classroom.MotherClassRoomInfoDO;
import com.oblatia.pregnancy.data.classroom.MotherClassRoomSeriesDO;

import java.util.List;

/**
 * Package: com.oblatia.pregnancy.ybbtools.event
 * <p/>
 * Description: classroom and series DO
 */
public class ClassroomHolder {
    public MotherClassRoomInfoDO info;
    public List<MotherClassRoomSeriesDO> series;
    public ClassroomHolder(MotherClassRoomInfoDO info, List<MotherClassRoomSeriesDO> series) {
        this.info = info;
        this.series = series;
    }

}
