package com.oblatia.pregnancy.data;

import java.io.Serializable;

public class EduPlayMediaRecordDO implements Serializable {
    private String album_id;
    private int position;

    public String getAlbum_id() {
        return album_id;
    }

    public int getPosition() {
        return position;
    }
}
