/*
 * One option of a vote: its description, id, vote count, a rate and two flags, held as plain
 * fields with no computed values.
 */
package com.oblatia.pregnancy.data;

import java.io.Serializable;

public class VoteOptionsDO implements Serializable {
    private int vote_count;
    /**
     * These booleans use getIsSelected/getIsMaxPercenet and matching setters, so under JavaBeans
     * naming the properties are isSelected and isMaxPercenet, the field names themselves.
     */
    private boolean isSelected;
    private boolean isMaxPercenet;
    /**
     * A double stored as given; nothing here derives it from vote_count.
     */
    private double vote_rate;
    private int evo_id;
    private String vote_desc;
    private long userId;

    public int getEvo_id() {
        return evo_id;
    }

    public boolean getIsMaxPercenet() {
        return isMaxPercenet;
    }

    public boolean getIsSelected() {
        return isSelected;
    }

    public int getVote_count() {
        return vote_count;
    }

    public String getVote_desc() {
        return vote_desc;
    }

    public double getVote_rate() {
        return vote_rate;
    }

    public void setIsMaxPercenet(boolean isMaxPercenet) {
        this.isMaxPercenet = isMaxPercenet;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setVote_count(int vote_count) {
        this.vote_count = vote_count;
    }

    public void setVote_rate(double vote_rate) {
        this.vote_rate = vote_rate;
    }

    public void setVote_desc(String vote_desc) {
        this.vote_desc = vote_desc;
    }

    public void setEvo_id(int evo_id) {
        this.evo_id = evo_id;
    }
}
