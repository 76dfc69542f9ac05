/*
 * Hosts a React Native screen whose bundle source, JS module name and launch options a subclass
 * picks at run time. The activity owns one ReactNativeHost whose getters read this activity's
 * fields, and a delegate that hands that host and the launch options to ReactActivity. onCreate
 * runs the subclass hook onPreCreate, builds the package list with MainReactPackage first and lets
 * the subclass add more, then calls super.onCreate. loadFromAsset and loadFromBundleFile store the
 * new values before starting the module through loadApp, so the host reports them when it loads.
 */
package com.quavolix.android.react.ui;

import android.app.Activity;
import android.os.Bundle;

import com.facebook.react.ReactActivity;
import com.facebook.react.ReactActivityDelegate;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.shell.MainReactPackage;
import com.quavolix.android.react.ReactManager;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public abstract class QuavolixReactActivity extends ReactActivity {

    /**
     * Created on the first createReactActivityDelegate call and returned again on later calls.
     */
    private QuavolixReactActivityDelegate delegate;

    private String assetName;

    public String getReactAssetName(){
        return assetName;
    }

    private final void setAssetName(String assetName){
        this.assetName = assetName;
    }

    private String bundleName;

    public String getReactBundleName(){
        return bundleName;
    }

    private final void setBundleName(String bundleName){
        this.bundleName = bundleName;
    }

    private String jsModuleName;

    public String getReactJSModuleName(){
        return jsModuleName;
    }

    private final void setJsModuleName(String jsModuleName){
        this.jsModuleName = jsModuleName;
    }

    private List<ReactPackage> packages;

    /**
     * Built when the activity object is constructed, with its application taken from ReactManager
     * at that moment. Each getter reads the activity's current field rather than a copy, so values
     * set later by the loadFrom methods are what the host reports.
     */
    private final ReactNativeHost reactNativeHost = new ReactNativeHost(ReactManager.getInstance().getApplication()) {

        @Override
        public String getJSMainModuleName(){
            return jsModuleName;
        }

        @Override
        public String getBundleAssetName(){
            return assetName;
        }

        @Override
        protected String getJSBundleFile(){
            return bundleName;
        }

        @Override
        public boolean getUseDeveloperSupport(){
            return useDeveloperSupport();
        }

        @Override
        public List<ReactPackage> getPackages(){
            // Null until initPackages runs in onCreate.
            return packages;
        }

    };


    /**
     * The package list is built and filled before super.onCreate, so it already exists when
     * ReactActivity's own setup runs. The subclass receives a list that already holds
     * MainReactPackage.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState){
        onPreCreate(savedInstanceState);
        initPackages();
        configurePackages(packages);
        super.onCreate(savedInstanceState);
    }

    private void initPackages(){
        packages = new ArrayList<>();
        packages.add(new MainReactPackage());
    }

    /*
     * 在 {@code onCreate} 中、super.onCreate 之前被调用
     * */
    protected abstract void onPreCreate(Bundle savedInstanceState);

    /*
     * 初始化定义所引用的ReactPackage
     * */
    protected abstract void configurePackages(List<ReactPackage> packages);

    /*
     * 通常在Debug的情况下返回 true
     * */
    protected boolean useDeveloperSupport(){
        // Returned to the host through getUseDeveloperSupport; subclasses override this to turn
        // developer support on.
        return false;
    }

    private Bundle launchOptions;

    private final void setLaunchOptions(Bundle launchOptions){
        this.launchOptions = launchOptions;
    }

    /*
     * 加载bundle包，并开启 js module
     * @param assetName  bundle包名称
     * @param jsModuleName  js module
     * @param launchOptions  额外的参数
     *
     * */
    protected final void loadFromAsset(String assetName, String jsModuleName, Bundle launchOptions){
        // Only one of asset name and bundle file is set, and the other is cleared. Without the
        // clear, the host would still report a bundle file left over from an earlier
        // loadFromBundleFile.
        setAssetName(assetName);
        setBundleName(null);
        setJsModuleName(jsModuleName);
        setLaunchOptions(launchOptions);
        loadModule(jsModuleName);
    }

    /**
     * Mirror of loadFromAsset: it clears the asset name so that only the bundle file path is
     * reported to the host.
     */
    protected final void loadFromBundleFile(String bundleFile, String jsModuleName, Bundle launchOptions){
        setAssetName(null);
        setBundleName(bundleFile);
        setJsModuleName(jsModuleName);
        setLaunchOptions(launchOptions);
        loadModule(jsModuleName);
    }

    private final void loadModule(String jsModuleName){
        loadApp(jsModuleName);
    }

    @Override
    protected ReactActivityDelegate createReactActivityDelegate(){
        if(delegate == null){
            delegate = new QuavolixReactActivityDelegate(this);
        }
        return delegate;
    }

    public class QuavolixReactActivityDelegate extends ReactActivityDelegate {

        public QuavolixReactActivityDelegate(Activity activity){
            // No main component name is given here; the module is named later, when loadApp is
            // called from loadModule.
            super(activity, null);
        }

        @Override
        protected ReactNativeHost getReactNativeHost(){
            return reactNativeHost;
        }

        @Override
        protected void onCreate(Bundle savedInstances){
            super.onCreate(savedInstances);
        }

        @Override
        protected Bundle getLaunchOptions(){
            // Returns what the last loadFrom call stored, or null if neither has been called.
            return launchOptions;
        }
    }

}
