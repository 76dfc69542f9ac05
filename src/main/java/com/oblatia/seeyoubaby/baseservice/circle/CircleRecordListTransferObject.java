package com.oblatia.seeyoubaby.baseservice.circle;

import java.io.Serializable;
import java.util.ArrayList;

/** The media of several new records, one section a day in day order, handed to the list editor. */
public class CircleRecordListTransferObject implements Serializable {
    public ArrayList<CircleRecordTransferObject> mPictureSectionList;
}
