package com.oblatia.seeyoubaby.baseservice.circle;

import com.oblatia.seeyoubaby.baseservice.imagepicker.SelectedItem;

import java.io.Serializable;
import java.util.ArrayList;

/** The media of one new record, taken on one day (key, "yyyy-MM-dd"), handed to the record editor. */
public class CircleRecordTransferObject implements Serializable {
    public String key;
    public ArrayList<SelectedItem> selectedItems;
}
