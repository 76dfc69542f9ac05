package com.oblatia.pregnancy.data;

import java.io.Serializable;

/** A hot-selling goods item of the home. */
public class HotGoodsDO implements Serializable {
}
