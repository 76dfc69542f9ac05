package com.oblatia.ecomain.model;

import java.io.Serializable;

/**
 * The server's check of a flash sale goods before it opens: 0 it may open, 1 the session changed
 * (the page reloads), 2 and 3 its time is over, 4 sold out, 5 not started.
 */
public class FlashSaleValidCheckModel implements Serializable {
    public int checked_result;
}
