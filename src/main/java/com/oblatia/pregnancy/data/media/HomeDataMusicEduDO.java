package com.oblatia.pregnancy.data.media;

import com.oblatia.pregnancy.data.IHomeData;

import java.io.Serializable;

/**
 * The home's music and early-learning module: the tip it shows, and one album of the module's row
 * (type 1 music, 2 story, 3 cartoon; is_xima 1 for an album of the outside audio source).
 */
public class HomeDataMusicEduDO extends IHomeData implements Serializable {
    private EduTips edu_tips;
    private long id;
    private String title;
    private String cover_url;
    private long play_times;
    private int type;
    private int is_xima;

    public EduTips getEdu_tips() {
        return edu_tips;
    }

    public boolean tipsIsEmpty() {
        return edu_tips == null;
    }

    /** True when this entry names no album (an entry that only carries the tip). */
    public boolean mediaIsEmpty() {
        return id <= 0;
    }

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getCover_url() {
        return cover_url;
    }

    public long getPlay_times() {
        return play_times;
    }

    public int getType() {
        return type;
    }

    public int getIs_xima() {
        return is_xima;
    }

    /** The module's tip and whether it was reported as shown. */
    public static class EduTips implements Serializable {
        private int tips_id;
        private boolean exposure;

        public int getTips_id() {
            return tips_id;
        }

        public boolean isExposure() {
            return exposure;
        }

        public void setExposure(boolean exposure) {
            this.exposure = exposure;
        }
    }
}
