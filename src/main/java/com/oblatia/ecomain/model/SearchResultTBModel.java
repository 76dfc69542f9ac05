package com.oblatia.ecomain.model;

import java.io.Serializable;

/**
 * The line above the results: type 1 shows the message, 0 shows none.
 */
public class SearchResultTBModel implements Serializable {
    public int type;
    public String message;
}
