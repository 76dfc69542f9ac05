package com.oblatia.ecobase.model;

import java.io.Serializable;

/** The "you may like" market a channel's list shows between its goods. */
public class YouFindMarketModel implements Serializable {
    public YouSpecialSubjectModel you_special_subject;
}
