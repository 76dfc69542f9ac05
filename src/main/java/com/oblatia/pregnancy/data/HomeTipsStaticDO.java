package com.oblatia.pregnancy.data;

import java.io.Serializable;

/** The statistics of one tip shown or opened: where from, which entrance, floor and action. */
public class HomeTipsStaticDO implements Serializable {
    public int action;
    public int floor;
    public String from;
    public String tips_id;
    public int entrance_id;
}
