package com.oblatia.pregnancy.data;

import java.io.Serializable;

/** Where an education medium was last played: its album and the position reached. */
public class EduPlayMediaRecordDO implements Serializable {
    public String album_id;
    public int position;

    public String getAlbum_id() {
        return album_id;
    }

    public int getPosition() {
        return position;
    }
}
