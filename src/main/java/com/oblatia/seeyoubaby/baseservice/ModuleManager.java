/*
 * Hands out each module's service by asking ProtocolInterpreter's default instance to create a
 * proxy for the service interface. Every getter does this on each call, and the class caches
 * nothing, so callers get whatever the interpreter returns at that moment.
 */
package com.oblatia.seeyoubaby.baseservice;

import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.seeyoubaby.baseservice.account.IAccountService;
import com.oblatia.seeyoubaby.baseservice.app.IAppSerivce;
import com.oblatia.seeyoubaby.baseservice.circle.ICircleService;
import com.oblatia.seeyoubaby.baseservice.imagepicker.IModuleImagePickerService;
import com.oblatia.seeyoubaby.baseservice.message.IMessageService;
import com.oblatia.seeyoubaby.baseservice.video.IVideoService;

/**
 * The app's modules as services: each is the protocol proxy that ProtocolInterpreter makes for
 * the module's service interface (null when that module is not in the build).
 */
public class ModuleManager {

    public static IAccountService getAccount() {
        return ProtocolInterpreter.getDefault().create(IAccountService.class);
    }

    /**
     * The UI protocol chains getLastHomeBabyBirthday straight onto this result.
     */
    public static ICircleService getCircle() {
        return ProtocolInterpreter.getDefault().create(ICircleService.class);
    }

    public static IAppSerivce getApp() {
        return ProtocolInterpreter.getDefault().create(IAppSerivce.class);
    }

    public static IMessageService getMessage() {
        return ProtocolInterpreter.getDefault().create(IMessageService.class);
    }

    public static IModuleImagePickerService getMedia() {
        return ProtocolInterpreter.getDefault().create(IModuleImagePickerService.class);
    }

    public static IVideoService getVideo() {
        return ProtocolInterpreter.getDefault().create(IVideoService.class);
    }
}
