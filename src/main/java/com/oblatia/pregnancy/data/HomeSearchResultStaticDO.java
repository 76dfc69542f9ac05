package com.oblatia.pregnancy.data;

import java.io.Serializable;

/** The search results shown to the user, reported as operations statistics (their question ids). */
public class HomeSearchResultStaticDO implements Serializable {
    public String[] question_ids;
}
