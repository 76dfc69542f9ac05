package com.oblatia.pregnancy.data;

import java.io.Serializable;

/**
 * One lucky bag of the home's draw: its kind (lcid 1 to 4, each with its own card), its picture,
 * and what it holds (desc_type 2: a baby's wish, else a mother's), the wish and who sent it.
 */
public class LuckyBagModel implements Serializable {
    public int lcid;
    public String img;
    public int desc_type;
    public LuckBagDescModel luckBagDescModel;

    /** The wish a bag holds and its sender. */
    public static class LuckBagDescModel implements Serializable {
        public int id;
        public String gword;
        public long uid;
        public String screen_name;
        public String baby_nick;
        public String baby_avatar;
        /** 1 a boy, 2 a girl. */
        public int baby_sex;
        public float baby_weight;
        /** The sender's last period, in seconds; 0 when not given. */
        public long last_menses;
    }
}
