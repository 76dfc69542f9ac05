/*
 * Hands out the app's cross-module service interfaces from one shared instance. Each service is
 * created through the default protocol interpreter the first time it is asked for and then cached
 * in a field. The same object is returned until update clears all five fields. After that, each
 * getter creates a new one on its next call.
 */
package com.oblatia.seeyoubaby.circle.info;

import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.seeyoubaby.baseservice.account.IAccountService;
import com.oblatia.seeyoubaby.baseservice.app.IAppSerivce;
import com.oblatia.seeyoubaby.baseservice.circle.ICircleService;
import com.oblatia.seeyoubaby.baseservice.imagepicker.IModuleImagePickerService;
import com.oblatia.seeyoubaby.baseservice.video.IVideoService;

/**
 * 外部服务管理类
 */

public class ServiceManager {

    /**
     * Cached services, null until first requested and again after update.
     */
    private IAccountService accountService;
    private IModuleImagePickerService imagePickerService;
    private ICircleService circleService;
    private IVideoService videoService;
    private IAppSerivce appService;

    private static ServiceManager instance;

    private ServiceManager() {

    }

    /**
     * Creates the single instance on the first call and returns it afterwards.
     */
    public static ServiceManager getInstance() {
        if (instance == null) {
            instance = new ServiceManager();
        }
        return instance;
    }

    public IAccountService getAccountService() {
        if (accountService == null) {
            // The result of create is cached as is; if it were null, the next call would ask the
            // interpreter again.
            accountService = ProtocolInterpreter.getDefault().create(IAccountService.class);
        }
        return accountService;
    }

    public IModuleImagePickerService getImagePickerService() {
        // Same lazy creation and caching as the account service.
        if (imagePickerService == null) {
            imagePickerService = ProtocolInterpreter.getDefault().create(IModuleImagePickerService.class);
        }
        return imagePickerService;
    }

    public IAppSerivce getAppService() {
        if (appService == null) {
            // Same pattern; update clears this field too.
            appService = ProtocolInterpreter.getDefault().create(IAppSerivce.class);
        }
        return appService;
    }

    public ICircleService getCircleService() {
        if (circleService == null) {
            // Same pattern; update clears this field too.
            circleService = ProtocolInterpreter.getDefault().create(ICircleService.class);
        }
        return circleService;
    }

    /**
     * Drops the services asked for so far, so that the next call of each getter asks the protocol
     * interpreter again (called when the user's baby list has been loaded anew).
     */
    public void update() {
        accountService = null;
        imagePickerService = null;
        circleService = null;
        videoService = null;
        appService = null;
    }

    public IVideoService getVideoService() {
        // Same pattern as the other getters; update also clears this cache.
        if (videoService == null) {
            videoService = ProtocolInterpreter.getDefault().create(IVideoService.class);
        }
        return videoService;
    }

}
