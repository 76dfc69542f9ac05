package com.oblatia.seeyoubaby.circle.bean;

import java.io.Serializable;

import org.litepal.crud.LitePalSupport;

/**
 * One relation a relative may have to a baby (its code and name; 100 is a relation the user names
 * himself, customName), as the server lists them and the local database keeps them.
 */
public class BabyRelationItem extends LitePalSupport implements Serializable {

    public int relation;
    public String relation_name;
    public String customName;
}
