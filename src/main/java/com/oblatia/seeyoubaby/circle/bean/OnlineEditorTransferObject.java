package com.oblatia.seeyoubaby.circle.bean;

import java.io.Serializable;
import java.util.List;

/**
 * What the online record editor (/circle/online/editor, extra "online_object") is handed to edit
 * a posted record: a copy of the record's editable fields.
 */
public class OnlineEditorTransferObject implements Serializable {

    public int baby_id;
    public int record_id;
    public String record_date;
    public String content;
    public boolean mark;
    public int look_limit;
    public List<BabyCircleHomePic> pictures;
    public int type;
    public boolean comment_limit;
    public List<CustomizeTagItem> tags;
    public LocationTagItem geo;
}
