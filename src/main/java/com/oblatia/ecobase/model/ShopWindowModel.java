package com.oblatia.ecobase.model;

import java.io.Serializable;
import java.util.LinkedList;

/**
 * A shop window of a channel's header: its activities laid out as a window (type 1) or a grid
 * (type 2) in one of its styles, or in a row that scrolls sideways (type 3) with show_num and a half
 * activities across the screen.
 */
public class ShopWindowModel implements Serializable {
    public String id;
    public int type;
    public int style;
    public int show_num;
    public LinkedList<ShopWindowActivityModel> activity_list;
}
