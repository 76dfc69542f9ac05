package com.oblatia.seeyoubaby.circle.bean;

import java.util.List;

/**
 * A letter to the baby's future: the baby, its title (the date it is written for), its content,
 * who may see it (look_limit, and the chosen relatives' ids; -1 leaves the visibility unchanged on
 * an update) and, for an update, the record it is stored as.
 */
public class BabyFutureMessageRequestEntity {

    public int baby_id;
    public String title;
    public String content;
    public String record_date;
    public int look_limit;
    public List<String> limit_user_ids;
    public int record_id;
    public int type;
}
