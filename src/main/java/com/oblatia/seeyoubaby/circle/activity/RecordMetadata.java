/*
 * Holds a baby's header data for a record page and moves it between Android components as a
 * Parcelable. It is filled either by from, which reads a home entity, or by the Parcel
 * constructor. writeToParcel and that constructor must handle the fields in exactly the same
 * order.
 */
package com.oblatia.seeyoubaby.circle.activity;

import android.os.Parcel;
import android.os.Parcelable;

import com.oblatia.seeyoubaby.circle.bean.BabyCircleHomeEntity;

/**
 *  小记页面元数据
 */
public class RecordMetadata implements Parcelable {

    private int babyId;
    private String babyName;
    private String babyAvatar;
    private String babyBirthday;
    private String relationName;
    private String serverTime;
    private String due;
    private boolean isBirth;
    /**
     * Defaults to true and changes only through its setter. writeToParcel and the Parcel
     * constructor leave it out, so a copy rebuilt from a Parcel starts at true.
     */
    private boolean isTodayTimelineEnabled = true;

    /**
     * Leaves the strings null, babyId at 0, isBirth false and the timeline flag true.
     */
    public RecordMetadata() {
    }

    /** The header of a baby's records: the baby, the viewer's relation and the server's time of a home entity. */
    public static RecordMetadata from(BabyCircleHomeEntity homeEntity) {
        // homeEntity, its baby and its relation must all be non-null, or the field reads below
        // throw NullPointerException. The timeline flag keeps its default.
        RecordMetadata metadata = new RecordMetadata();
        metadata.babyId = homeEntity.baby.home_baby_id;
        metadata.babyAvatar = homeEntity.baby.header;
        metadata.babyBirthday = homeEntity.baby.birthday;
        metadata.babyName = homeEntity.baby.nickname;
        metadata.relationName = homeEntity.relation.relation_name;
        metadata.serverTime = homeEntity.server_time;
        metadata.due = homeEntity.baby.due;
        metadata.isBirth = homeEntity.baby.is_birth;
        return metadata;
    }

    /**
     * Reads in the order writeToParcel writes: one int, six strings, then the birth flag as an
     * int. A change on either side must be made on the other.
     */
    public RecordMetadata(Parcel in) {
        babyId = in.readInt();
        babyName = in.readString();
        babyAvatar = in.readString();
        babyBirthday = in.readString();
        relationName = in.readString();
        serverTime = in.readString();
        due = in.readString();
        // Any nonzero value means true, which matches the 1 or 0 that writeToParcel writes.
        isBirth = in.readInt() != 0;
    }

    public void setDue(String due) {
        this.due = due;
    }

    public String getDue() {
        return due;
    }

    public void setBirth(boolean isBirth) {
        this.isBirth = isBirth;
    }

    public boolean isBirth() {
        return isBirth;
    }

    public int getBabyId() {
        return babyId;
    }

    public void setBabyId(int babyId) {
        this.babyId = babyId;
    }

    public String getBabyName() {
        return babyName;
    }

    public void setBabyName(String babyName) {
        this.babyName = babyName;
    }

    public String getBabyAvatar() {
        return babyAvatar;
    }

    public void setBabyAvatar(String babyAvatar) {
        this.babyAvatar = babyAvatar;
    }

    public String getBabyBirthday() {
        return babyBirthday;
    }

    public void setBabyBirthday(String babyBirthday) {
        this.babyBirthday = babyBirthday;
    }

    public String getRelationName() {
        return relationName;
    }

    public void setRelationName(String relationName) {
        this.relationName = relationName;
    }

    public String getServerTime() {
        return serverTime;
    }

    public void setServerTime(String serverTime) {
        this.serverTime = serverTime;
    }

    /**
     * Android uses this to rebuild instances from a Parcel through the Parcel constructor and to
     * create arrays of them.
     */
    public static final Creator<RecordMetadata> CREATOR = new Creator<RecordMetadata>() {
        @Override
        public RecordMetadata createFromParcel(Parcel source) {
            return new RecordMetadata(source);
        }

        @Override
        public RecordMetadata[] newArray(int size) {
            return new RecordMetadata[size];
        }
    };

    public boolean isTodayTimelineEnabled() {
        return isTodayTimelineEnabled;
    }

    public void setTodayTimelineEnabled(boolean todayTimelineEnabled) {
        isTodayTimelineEnabled = todayTimelineEnabled;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(babyId);
        dest.writeString(babyName);
        dest.writeString(babyAvatar);
        dest.writeString(babyBirthday);
        dest.writeString(relationName);
        dest.writeString(serverTime);
        dest.writeString(due);
        // The boolean is written as 1 or 0 because it is stored with writeInt; the Parcel
        // constructor maps it back.
        dest.writeInt(isBirth ? 1:0);
    }
}
