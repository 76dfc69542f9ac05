/*
 * Application base that hands startup to FrameworkBootstrap. attachBaseContext stores the instance
 * in a static field, initializes the bootstrap and passes it the subclass's getTinkerIntent.
 * onCreate lets the bootstrap decide whether the rest of initialization runs. Static helpers
 * derive a per-dex marker file in the files directory, which installFinish creates.
 */
package com.oblatia.framework.base;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;

import com.oblatia.framework.config.FlagArray;
import com.oblatia.framework.storage.ConfigStore;
import com.oblatia.framework.util.AnonymityUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public abstract class FrameworkApplication extends Application {

    protected static Application application;
    private static String dexSha1;
    protected FlagArray config;

    private List<String> extraProcesses= new ArrayList<>();

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // The static field is set here, so getContext throws and getApplication returns null until
        // this runs or setApplication is called.
        this.application = this;
        FrameworkBootstrap.getInstance().init(this.application);
        FrameworkBootstrap.getInstance().onTinkerLoaded(base, getTinkerIntent(), null);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // When start returns false, initAfterCheck and therefore initConfig are skipped for this
        // process.
        if(!FrameworkBootstrap.getInstance().start(getExtraProcesses())){
            return ;
        }
        // 初始化项目特定sdk和配置信息
        initAfterCheck();
    }

    /**
     * Empty by default; subclasses can override it to pass process names to the bootstrap's start
     * check.
     */
    protected List<String> getExtraProcesses() {
        return extraProcesses;
    }

    public static Context getContext() {
        // Requires application to be set first, otherwise this throws NullPointerException.
        return application.getApplicationContext();
    }

    public static void setApplication(Application a) {
        application = a;
    }

    public static Application getApplication() {
        return application;
    }

    protected abstract Intent getTinkerIntent();

    public boolean isProduct() {
        return true;
    }

    /**
     * 是否启动精简的进程
     *
     * @return
     */
    public boolean quickStart() {
        return FrameworkBootstrap.getInstance().isMiniProcess();
    }


    public String getCurProcessName(Context context) {
        return FrameworkBootstrap.getInstance().getProcessName(context);
    }


    @Deprecated
    protected void initAfterCheck() {
        initConfig();
    }

    /**
     * config 初始化
     *
     */
    @Deprecated
    protected void initConfig() {
        config = new FlagArray(6);
    }


    @NonNull
    private static java.io.File getDexMarkerFile(Context context) {
        // The hash is URI-encoded so it can serve as a single file name inside the files
        // directory.
        String marker = Uri.encode(getDexSha1(context));
        return new java.io.File(context.getFilesDir() + "/" + marker);
    }
    
    private static String getDexSha1(Context context){
    	// Cached for the life of the process. A stored value is reused, and only a missing or
    	// empty one triggers computing the SHA-1 of classes2.dex, which is then persisted.
    	if (dexSha1 == null) {
    		dexSha1 = ConfigStore.getString("DexSha1", context);
    		if (dexSha1 == null || dexSha1.equals("")) {
    			dexSha1 = AnonymityUtil.getSha1(context, "classes2.dex");
    			ConfigStore.putString("DexSha1", dexSha1, context);
    		}
		}
    	
    	return dexSha1;
    }
    
    /** 
	创建安装完成标识文件.
	*/
	public static void installFinish(Context context){
		java.io.File f = getDexMarkerFile(context);
        // An existing marker is left alone. An IOException from createNewFile is swallowed,
        // leaving no marker and no error for the caller.
        if (!f.exists()) {
            try {
				f.createNewFile();
			} catch (IOException e) {
			}
        }
	}

    /**
     * for tinkerReport
     */
    public void handleTinkerReport() {
        FrameworkBootstrap.getInstance().applyPatch();
    }

}
