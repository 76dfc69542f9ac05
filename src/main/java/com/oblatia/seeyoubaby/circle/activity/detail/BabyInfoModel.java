package com.oblatia.seeyoubaby.circle.activity.detail;

/**
 * The baby a record belongs to, as the record detail and the cloud album answer it ("baby"): what
 * the share card and the album headers show of it.
 */
public class BabyInfoModel {
    public int id;
    public String nickname;
    public String header;
    public String birthday;
    public String due;
    public boolean is_birth;
}
