package com.oblatia.pregnancy.ybbhome.event;

import com.oblatia.pregnancy.data.EduAlbumLisDO;

/** The education albums of an age group (ageType, the tab ageTab), in sections. */
public class EduAlbumListEvent {
    public final int ageType;
    public final EduAlbumLisDO eduAlbumLisDO;
    public final String ageTab;

    public EduAlbumListEvent(int ageType, EduAlbumLisDO eduAlbumLisDO, String ageTab) {
        this.ageType = ageType;
        this.eduAlbumLisDO = eduAlbumLisDO;
        this.ageTab = ageTab;
    }
}
