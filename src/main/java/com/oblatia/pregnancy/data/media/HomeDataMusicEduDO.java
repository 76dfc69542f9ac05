package com.oblatia.pregnancy.data.media;

import com.oblatia.pregnancy.data.IHomeData;

import java.io.Serializable;

/** The home's music and early-learning module: the tip it shows. */
public class HomeDataMusicEduDO extends IHomeData implements Serializable {
    private EduTips edu_tips;

    public EduTips getEdu_tips() {
        return edu_tips;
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
