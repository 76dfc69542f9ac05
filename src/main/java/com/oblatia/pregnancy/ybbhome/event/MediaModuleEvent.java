/*
 * Carries a media module with a title. The module can be replaced through its setter, while the
 * title is fixed once the constructor runs.
 */
package com.oblatia.pregnancy.ybbhome.event;

import com.oblatia.pregnancy.data.MediaHomeModuleYbbDO;

/**
 * <p>
 * 孕保保音乐故事模块通知
 */
public class MediaModuleEvent {

    private MediaHomeModuleYbbDO module;

    private String title;


    public MediaModuleEvent(MediaHomeModuleYbbDO module, String title) {
        this.module = module;
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public MediaHomeModuleYbbDO getModule() {
        return module;
    }

    public void setModule(MediaHomeModuleYbbDO module) {
        this.module = module;
    }
}
