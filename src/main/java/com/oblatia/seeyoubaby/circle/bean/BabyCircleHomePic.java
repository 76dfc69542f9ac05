/*
 * Describes one media item in a circle record. It holds a remote picture or video URL, with local
 * file paths as fallbacks that are not persisted. LitePal caches rows per record and album.
 * convertHttpData turns a JSON response with a data array into a list of items.
 */
package com.oblatia.seeyoubaby.circle.bean;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;

/**
 * 图片地址对象
 */
public class BabyCircleHomePic extends LitePalSupport implements Serializable {

    /**
     * Gson fills this from the server's id key. The stored column stays pic_id, which saveOrUpdate
     * matches on.
     */
    @SerializedName("id")
    public int pic_id;
    public String picture;
    public String video;
    /**
     * Both local paths are ignored by LitePal, so items read back from the database have them as
     * null.
     */
    @Column(ignore = true)
    private String localImage;
    @Column(ignore = true)
    private String localVideo;

    public int getPic_id() {
        return pic_id;
    }

    public void setPic_id(int pic_id) {
        this.pic_id = pic_id;
    }

    /**
     * Returns the remote URL when it is non-empty, otherwise the local path. A null or "" picture
     * falls back to localImage.
     */
    public String getPicture() {
        return !TextUtils.isEmpty(picture) ? picture : localImage;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    /**
     * Follows the same fallback as getPicture, using localVideo when video is null or empty.
     */
    public String getVideo() {
        return !TextUtils.isEmpty(video) ? video : localVideo;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public void setLocalImage(String localImage) {
        this.localImage = localImage;
    }

    public void setLocalVideo(String localVideo) {
        this.localVideo = localVideo;
    }

    /**
     * Prints the raw remote and local values, not the fallback results of the getters.
     */
    @Override
    public String toString() {
        return "BabyCircleHomePic{" +
                "pic_id=" + pic_id +
                ", picture='" + picture + '\'' +
                ", video='" + video + '\'' +
                ", localImage='" + localImage + '\'' +
                ", localVideo='" + localVideo + '\'' +
                '}';
    }

    public String getLocalVideo() {
        return localVideo;
    }

    public String getLocalImage() {
        return localImage;
    }

    /**
     * 相册id
     */
    public int circle_baby_id;

    public int getCircle_baby_id() {
        return circle_baby_id;
    }

    public void setCircle_baby_id(int circle_baby_id) {
        this.circle_baby_id = circle_baby_id;
    }

    /**
     * Upserts by record link, picture id and album id. recordId 12, pic_id 7 and album_id 3 update
     * the row matching all three, or save a new one.
     */
    public boolean saveOrUpdate(long recordId, int pic_id, int album_id) {
        return saveOrUpdate("babycirclehomerecord_id=? and pic_id=? and circle_baby_id=?",
                String.valueOf(recordId), String.valueOf(pic_id), String.valueOf(album_id));
    }

    /**
     * Has no setter; it is filled by field access or Gson mapping of the live_photo key.
     */
    public String live_photo;

    public String getLivePhoto() {
        return live_photo;
    }

    /**
     * Returns null for a null or empty string. If the top-level data key is missing or not an
     * array, the empty JsonArray remains and the result is an empty list. For {"data":[{"id":7}]},
     * the loop maps one element and returns a list with one item whose pic_id is 7.
     */
    public static List<BabyCircleHomePic> convertHttpData(String data) {
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        Gson gson = new Gson();
        JsonObject result = gson.fromJson(data, JsonObject.class);
        JsonElement dataElem = result.get("data");
        JsonArray dataList = new JsonArray();
        if (dataElem != null && dataElem.isJsonArray()) {
            dataList = dataElem.getAsJsonArray();
        }
        List<BabyCircleHomePic> pic_list = new ArrayList<>();
        for (int i = 0; i < dataList.size(); i++) {
            JsonElement elem = dataList.get(i);
            BabyCircleHomePic albumItem = gson.fromJson(elem, BabyCircleHomePic.class);
            pic_list.add(albumItem);
        }
        return pic_list;
    }
}
