package com.oblatia.pregnancy.data;

import java.io.Serializable;

/**
 * One ovulation test strip as the server keeps it: its id, the shot time in seconds, the image
 * address and the strength label ("2" for none).
 */
public class OvulatePagerRemoteDO implements Serializable {
    private String id;
    private String time;
    private String img;
    private String label;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
