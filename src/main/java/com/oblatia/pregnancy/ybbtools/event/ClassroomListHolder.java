/*
 * Event payload carrying a list of classrooms; the list reference is stored as passed, so the
 * sender and receiver share it.
 */
package com.oblatia.pregnancy.ybbtools.event;

import com.oblatia.pregnancy.data.classroom.MotherClassRoomDO;

import java.util.List;

/**
 * Package: com.oblatia.pregnancy.ybbtools.event
 * <p/>
 * Description: list of classrooms
 */
public class ClassroomListHolder {
    public List<MotherClassRoomDO> classrooms;
    public ClassroomListHolder(List<MotherClassRoomDO> classrooms) {
        this.classrooms = classrooms;
    }
}
