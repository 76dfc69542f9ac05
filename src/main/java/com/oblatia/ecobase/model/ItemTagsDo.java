package com.oblatia.ecobase.model;

import java.io.Serializable;

/** A promotion tag of a goods card: a picture (type 1) or a plain text. */
public class ItemTagsDo implements Serializable {
    public int type;
    public String text;
    public String picture;
    public boolean is_text;
}
