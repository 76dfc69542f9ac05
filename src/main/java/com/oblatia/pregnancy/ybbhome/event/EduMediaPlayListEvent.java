/*
 * Carries a play list of media items. The constructor stores its argument, and the getter returns
 * it unchanged; there is no setter.
 */
package com.oblatia.pregnancy.ybbhome.event;

import com.oblatia.pregnancy.data.EduMediaPlayDO;

import java.util.List;

/**
 * <p>
 * 孕保保音频-播放列表通知
 */
public class EduMediaPlayListEvent {

    private List<EduMediaPlayDO> playList;

    public EduMediaPlayListEvent(List<EduMediaPlayDO> array) {
        this.playList = array;
    }

    public List<EduMediaPlayDO> getPlayList() {
        return playList;
    }
}
