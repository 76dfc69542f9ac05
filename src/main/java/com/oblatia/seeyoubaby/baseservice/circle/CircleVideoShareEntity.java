package com.oblatia.seeyoubaby.baseservice.circle;

import java.io.Serializable;

/**
 * A record's video as the full-screen player shares it: the baby and the record it belongs to,
 * whether it may be shared or edited (and what to say when it may not), and where it sits in the
 * list that opened it (position, and that screen's hash code as requestCode).
 */
public class CircleVideoShareEntity implements Serializable {
    public String babyname;
    public String babyage;
    public String recordContent;
    public String guid;
    public String videoPic;
    public String noShareMessage;
    public boolean isVideo;
    public boolean isCanShare;
    public boolean isCanEdit;
    public int babyId;
    public int recordId;
    public int position;
    public int requestCode;

    /** The share title: the baby's name and age. */
    public String getTitle() {
        return (babyname == null ? "" : babyname) + (babyage == null ? "" : " " + babyage);
    }

    public String getContent() {
        return recordContent;
    }

    /** The record's share page on the baby app's web host. */
    public String getShareLink(String httpHost) {
        return httpHost + "/share/picture?sign=" + guid;
    }
}
