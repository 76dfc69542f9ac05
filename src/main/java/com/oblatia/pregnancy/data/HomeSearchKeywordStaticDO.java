package com.oblatia.pregnancy.data;

import java.io.Serializable;

/** The search keywords shown to the user, reported as operations statistics (their ids). */
public class HomeSearchKeywordStaticDO implements Serializable {
    public String[] words_ids;
}
