package com.oblatia.ecobase.model;

import java.io.Serializable;

/**
 * The shop server's result object: status true with its data, or false with a message.
 */
public class BaseModel<T> implements Serializable {
    public boolean status;
    public String msg;
    public T data;
}
