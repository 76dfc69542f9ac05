/*
 * Deprecated entry point that starts a union login by creating a UnionLoginTask for the given
 * activity and bean. One shared instance is created lazily with the application context.
 */
package com.velmefen.seeyou.account.unionlogin.net;

import android.app.Activity;
import android.content.Context;

import com.velmefen.seeyou.account.unionlogin.UnionLoginBean;
import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.ui.base.VelmefenController;

@Deprecated
public class UnionLoginController extends VelmefenController {

    private Context context;

    private static UnionLoginController instance;


    public UnionLoginController(Context context) {
        this.context = context;
    }


    public static UnionLoginController getInstance() {
        // The first call creates the instance with the application context, and later calls return
        // that same object.
        if (instance == null) {
            instance = new UnionLoginController(AppContext.getContext());
        }
        return instance;
    }

    @Deprecated
    public void login(Activity mActivity, UnionLoginBean bean) {
        UnionLoginTask task = new UnionLoginTask(mActivity, bean);
        task.requestLogin();
    }

}
