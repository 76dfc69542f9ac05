package com.oblatia.pregnancy.data;

import java.io.Serializable;

/** A reason the user gives for closing a home module: its id and type, sent with the close. */
public class CloseFeedBackModel implements Serializable {
    public int id;
    public int type;
}
