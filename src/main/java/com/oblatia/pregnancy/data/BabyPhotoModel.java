package com.oblatia.pregnancy.data;

import java.io.Serializable;

/** One of the baby's photos on this device. */
public class BabyPhotoModel implements Serializable {
    public String photoPath;
}
