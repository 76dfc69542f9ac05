package com.oblatia.seeyoubaby.launcher;

import com.oblatia.framework.app.AppContext;
import com.oblatia.seeyoubaby.baseservice.ModuleManager;
import com.oblatia.seeyoubaby.baseservice.account.IAccountService;
import com.oblatia.seeyoubaby.baseservice.circle.ICircleService;

/**
 * The app shell's access to the module services (see ModuleManager).
 */
public class ServiceLocator {
    private static final ServiceLocator INSTANCE = new ServiceLocator();

    public static ServiceLocator getInstance() {
        return INSTANCE;
    }

    public IAccountService getAccountService() {
        return ModuleManager.getAccount();
    }

    public ICircleService getCircleService() {
        return ModuleManager.getCircle();
    }

    /** Opens the account module's login page. */
    public void openLogin() {
        getAccountService().gotoLogin(AppContext.getContext());
    }
}
