package com.oblatia.pregnancy.data;

import org.json.JSONObject;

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

    public LuckyBagModel() {
    }

    /** A bag as the server sends it: lcid, img, desc_type and its wish under "desc". */
    public LuckyBagModel(JSONObject object) {
        lcid = object.optInt("lcid");
        img = object.optString("img");
        desc_type = object.optInt("desc_type");
        JSONObject desc = object.optJSONObject("desc");
        if (desc != null) {
            luckBagDescModel = new LuckBagDescModel();
            luckBagDescModel.id = desc.optInt("id");
            luckBagDescModel.gword = desc.optString("gword");
            luckBagDescModel.uid = desc.optLong("uid");
            luckBagDescModel.screen_name = desc.optString("screen_name");
            luckBagDescModel.baby_nick = desc.optString("baby_nick");
            luckBagDescModel.baby_avatar = desc.optString("baby_avatar");
            luckBagDescModel.baby_sex = desc.optInt("baby_sex");
            luckBagDescModel.baby_weight = (float) desc.optDouble("baby_weight", 0);
            luckBagDescModel.last_menses = desc.optLong("last_menses");
        }
    }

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
