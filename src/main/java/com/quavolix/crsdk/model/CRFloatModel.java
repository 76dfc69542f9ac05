package com.quavolix.crsdk.model;

import java.io.Serializable;

/**
 * The floating pictures of a beside (wall) ad: the big one shown first, then the small one it
 * folds into.
 */
public class CRFloatModel implements Serializable {
    public String big_img;
    public String small_img;

    public String getBig_img() {
        return big_img;
    }

    public String getSmall_img() {
        return small_img;
    }
}
