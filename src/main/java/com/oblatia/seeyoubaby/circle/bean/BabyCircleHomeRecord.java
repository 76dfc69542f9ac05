package com.oblatia.seeyoubaby.circle.bean;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;

/**
 * One record of the baby's timeline: its text, date, photos or video (record_detail), likes and
 * comments, tags and place, who may see it (look_limit: 1 all relatives, 2 only me, 3 some
 * relatives) and what the viewer may do with it. A record still being saved on this phone carries
 * isSaving and the generateTime of its upload task; the home list's markers (isAlert, the line
 * rounds) are set on the client.
 */
public class BabyCircleHomeRecord extends LitePalSupport implements Serializable {

    public static final int TYPE_PICTURE = 1;
    public static final int TYPE_VIDEO = 2;

    @SerializedName(value = "id")
    public int record_id;
    public int type;
    public String content;
    public String record_date;
    public String create_at;
    public long user_id;
    public String user_name;
    public int look_limit;
    public boolean comment_limit;
    public boolean is_owner;
    public boolean can_edit;
    public boolean can_share;
    private boolean mark;
    public String guid;
    public long cropStartTime;
    public long cropEndTime;

    public List<BabyCircleHomeComments> comments = new ArrayList<>();
    public List<BabyCircleHomeLikes> likes = new ArrayList<>();
    public List<BabyCircleHomePic> record_detail = new ArrayList<>();
    @Column(ignore = true)
    public List<CustomizeTagItem> tags;
    @Column(ignore = true)
    public LocationTagItem geo;

    @Column(ignore = true)
    public String babyAgeStr = "";
    public long generateTime;
    @Column(ignore = true)
    public boolean isSaving;
    @Column(ignore = true)
    public boolean uploadError;
    @Column(ignore = true)
    public boolean isAlert;
    @Column(ignore = true)
    public boolean showLineRound;
    @Column(ignore = true)
    public boolean showLineRoundChanged;

    /**
     * 相册id
     */
    public int circle_baby_id;

    @Override
    public long getBaseObjId() {
        return super.getBaseObjId();
    }

    public int getRecord_id() {
        return record_id;
    }

    public String getRecord_date() {
        return record_date;
    }

    public String getCreate_at() {
        return create_at;
    }

    public String getContent() {
        return content;
    }

    public String getUser_name() {
        return user_name;
    }

    public int getLook_limit() {
        return look_limit;
    }

    public List<BabyCircleHomeComments> getComments() {
        return comments;
    }

    public List<BabyCircleHomeLikes> getLikes() {
        return likes;
    }

    public List<BabyCircleHomePic> getRecord_detail() {
        return record_detail;
    }

    public boolean isCan_edit() {
        return can_edit;
    }

    public boolean isCan_share() {
        return can_share;
    }

    public void setCan_edit(boolean can_edit) {
        this.can_edit = can_edit;
    }

    public void setCan_share(boolean can_share) {
        this.can_share = can_share;
    }

    public boolean isMark() {
        return mark;
    }

    public void setMark(boolean mark) {
        this.mark = mark;
    }

    public long getGenerateTime() {
        return generateTime;
    }

    public long getCropStartTime() {
        return cropStartTime;
    }

    public long getCropEndTime() {
        return cropEndTime;
    }

    public boolean isSaving() {
        return isSaving;
    }

    public boolean isUploadError() {
        return uploadError;
    }

    public boolean isShowLineRound() {
        return showLineRound;
    }

    public boolean isVideo() {
        return type == TYPE_VIDEO;
    }

    /**
     * The record's pictures for its picture grid, in order; empty for a record without pictures.
     */
    public List<MultiImageViewPhotoInfo> getImages() {
        List<MultiImageViewPhotoInfo> images = new ArrayList<>();
        if (record_detail != null) {
            for (BabyCircleHomePic pic : record_detail) {
                images.add(new MultiImageViewPhotoInfo(pic.getPicture(), pic.getLivePhoto()));
            }
        }
        return images;
    }

    /** Only some relatives may see the record. */
    public boolean isSomeLookLimit() {
        return look_limit == 3;
    }

    public boolean isLiked(long userId) {
        if (likes == null) {
            return false;
        }
        for (BabyCircleHomeLikes like : likes) {
            if (like.user_id == userId) {
                return true;
            }
        }
        return false;
    }

    /** The record's date (its first ten characters, yyyy-MM-dd) is today. */
    public boolean isToday() {
        if (record_date == null || record_date.length() < 10) {
            return false;
        }
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
        return record_date.substring(0, 10).equals(today);
    }

    /** The video's path and its cover picture, from the record's first media item. */
    public String[] getVideoPathAndCover() {
        if (record_detail == null || record_detail.isEmpty()) {
            return new String[]{"", ""};
        }
        BabyCircleHomePic pic = record_detail.get(0);
        return new String[]{pic.getVideo(), pic.getPicture()};
    }

    public String getVideoCover() {
        return getVideoPathAndCover()[1];
    }

    public boolean saveOrUpdate(int recordId, int album_id) {
        // One row per record and album.
        return saveOrUpdate("record_id = ? and circle_baby_id = ?", String.valueOf(recordId), String.valueOf(album_id));
    }

    /**
     * The record in a server answer's "data" (the record a post stored), or null for empty input or
     * an answer without one.
     */
    public static BabyCircleHomeRecord convertHttpData(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        Gson gson = new Gson();
        JsonElement data = gson.fromJson(json, JsonObject.class).get("data");
        if (data == null || !data.isJsonObject()) {
            return null;
        }
        return gson.fromJson(data, BabyCircleHomeRecord.class);
    }

    @Override
    public String toString() {
        return "BabyCircleHomeRecord{" +
                "record_id=" + record_id +
                ", type=" + type +
                ", record_date='" + record_date + '\'' +
                ", content='" + content + '\'' +
                ", look_limit=" + look_limit +
                ", comments=" + comments +
                ", likes=" + likes +
                ", record_detail=" + record_detail +
                '}';
    }
}
