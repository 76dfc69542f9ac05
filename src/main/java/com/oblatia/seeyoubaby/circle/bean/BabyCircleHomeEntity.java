/*
 * Holds the circle home screen for one album, as returned by the server and cached through
 * LitePal. It bundles the baby, its records, server and upload times, follower count, the viewer's
 * relation, and the invite, popup and AI guides. saveOrUpdate keys the cached row on
 * circle_baby_id.
 */
package com.oblatia.seeyoubaby.circle.bean;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.LitePalSupport;

/**
 * 宝贝圈- 界面实体类
 */
public class BabyCircleHomeEntity extends LitePalSupport {

    /**
     * 宝宝信息实体类
     */
    public BabyCircleHomeBaby baby = new BabyCircleHomeBaby();
    /**
     * 宝贝圈对象实体类
     */
    public List<BabyCircleHomeRecord> records = new ArrayList<>();

    /**
     * 当前时间
     */
    public String server_time;

    /**
     * 更新时间
     */
    public String latest_upload_time;

    /**
     * 关注数
     */
    public int followers;

    /**
     * 该宝贝和该用户的关系
     */
    public BabyCircleHomeRelation relation = new BabyCircleHomeRelation();

    /**
     * 邀请引导信息
     */
    public BabyCircleHomeInviteGuide invite_guide;

    /**
     * 弹窗信息
     */
    public BabyCircleHomePopupGuide popup_guide;

    /**
     * ai引导信息
     */
    public BabyCircleHomeAiGuide ai_guide = new BabyCircleHomeAiGuide();

    /**
     * baby, records, relation and ai_guide start non-null, so readers can skip null checks unless
     * a setter or parsing stores null. invite_guide and popup_guide start null.
     */
    public BabyCircleHomeBaby getBaby() {
        return baby;
    }

    public void setBaby(BabyCircleHomeBaby baby) {
        this.baby = baby;
    }

    public List<BabyCircleHomeRecord> getRecords() {
        return records;
    }

    public void setRecords(List<BabyCircleHomeRecord> records) {
        this.records = records;
    }

    public String getServer_time() {
        return server_time;
    }

    public void setServer_time(String server_time) {
        this.server_time = server_time;
    }

    public int getFollowers() {
        return followers;
    }

    public void setFollowers(int followers) {
        this.followers = followers;
    }

    public BabyCircleHomeRelation getRelation() {
        return relation;
    }

    public void setRelation(BabyCircleHomeRelation relation) {
        this.relation = relation;
    }

    /**
     * Prints only baby, records, server_time, followers and relation. The times, guides and album
     * id are left out.
     */
    @Override
    public String toString() {
        return "BabyCircleHomeEntity{" +
                "baby=" + baby +
                ", records=" + records +
                ", server_time='" + server_time + '\'' +
                ", followers=" + followers +
                ", relation=" + relation +
                '}';
    }

    /**
     * Only delegates to LitePalSupport, so it returns the same local row id.
     */
    @Override
    public long getBaseObjId() {
        return super.getBaseObjId();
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
     * Matching on circle_baby_id alone keeps at most one updated home row per album. Saving album
     * 3 twice updates the row where circle_baby_id is 3 instead of adding a second one.
     */
    public boolean saveOrUpdate(int circle_baby_id){
        return saveOrUpdate("circle_baby_id = ?", String.valueOf(circle_baby_id));
    }

}
