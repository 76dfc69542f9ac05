/*
 * Holds the application's Dagger object graph inside a lazily created shared controller.
 * initDagger reads module class names from the module.conf asset and builds one instance of each
 * with the app Context. It then creates the graph and injects this controller's pregnancyHomeApp
 * field. initPregnancyHomeModule and injectObject both use that graph, so initDagger must run
 * first on the same instance, normally the one from getInstance.
 */
package com.oblatia.seeyoubaby.ui.pregnancy;

import android.content.Context;
import android.util.Log;

import com.oblatia.framework.app.AppContext;
import com.oblatia.meetyoucostplugin.Cost;
import com.oblatia.pregnancy.plugin.app.PregnancyHomeApp;
import com.oblatia.sdk.core.LogUtil;

import dagger.ObjectGraph;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Properties;

import javax.inject.Inject;

public class PregnancyController {
    private static PregnancyController instance;

    /**
     * The outer null check skips locking once the instance exists; the inner check stops two
     * threads that both saw null from creating two controllers.
     */
    public static PregnancyController getInstance() {
        if (instance == null) {
            synchronized (PregnancyController.class) {
                if (instance == null) {
                    instance = new PregnancyController();
                }
            }
        }
        return instance;
    }

    private ObjectGraph objectGraph;

    @Cost
    public <T> void injectObject(T object) {
        //对所有Object进行注入
        objectGraph.inject(object);
    }

    public ObjectGraph getObjectGraph() {
        return objectGraph;
    }

    @Inject
    PregnancyHomeApp pregnancyHomeApp;

    public void initPregnancyHomeModule() {
        LogUtil.d("PregnancyController",
                "initPregnancyHomeModule==>objectGraph.hashCode():" + objectGraph.hashCode() + " pregnancyHomeApp is null "
                        + (pregnancyHomeApp == null));
        // Fills the home app's own injectable fields before initModule runs, and the graph is also
        // passed in so the module can inject its own parts.
        objectGraph.inject(pregnancyHomeApp);
        pregnancyHomeApp.initModule(AppContext.getContext(), objectGraph);
    }

    /**
     * 初始化Dagger依赖注入容器
     */
    @Cost
    public void initDagger() {

        try {
            /*这个地方调用多个Module，有需要可以自行添加入Module*/
            objectGraph = ObjectGraph.create(getModules().toArray());
            objectGraph.inject(this);
        } catch (Exception e) {
            LogUtil.d("PregnancyController",
                    "initDagger==>ClassNotFoundException:" + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * 获取注入的module
     */
    protected List<Object> getModules() throws ClassNotFoundException {
        List<Object> modules = new ArrayList<>();
        try {
            List<String> values = getModuleFromConfig();
            for (String value : values) {
                //打印子类的
                Log.e("PregnancyController", "getModules==>value:" + value);
                Class<?> clazz = Class.forName(value);
                // Each configured module needs a public constructor taking exactly one Context;
                // otherwise getConstructor throws NoSuchMethodException, which is wrapped below.
                Constructor<?> constructor = clazz.getConstructor(Context.class);
                if (null == constructor) {
                    Log.e("PregnancyController", "getModules==>ClassNotFoundException:" + value);
                    throw new RuntimeException(value + "需求提供 带参数的构造方法！参数：Context！");
                }
                Object object = constructor.newInstance(AppContext.getContext());
                modules.add(object);
            }
        } catch (InstantiationException e) {
            Log.e("PregnancyController", "getModules==>InstantiationException:" + e.getMessage());
            e.printStackTrace();
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            Log.e("PregnancyController", "getModules==>PregnancyController:" + e.getMessage());
            e.printStackTrace();
            throw new RuntimeException(e);
        } catch (NoSuchMethodException e) {
            Log.e("PregnancyController", "getModules==>NoSuchMethodException:" + e.getMessage());
            e.printStackTrace();
            throw new RuntimeException(e);
        } catch (InvocationTargetException e) {
            Log.e("PregnancyController", "getModules==>InvocationTargetException:" + e.getMessage());
            e.printStackTrace();
            throw new RuntimeException(e);
        }
        return modules;
    }

    private List<String> getModuleFromConfig() {
        List<String> values = new ArrayList<>();
        InputStream inputStream = null;
        try {
            String fileName = "module.conf";
            inputStream = AppContext.getContext().getAssets().open(fileName);
            Properties p = new Properties();
            p.load(inputStream);
            // Only the values are used; keys just name entries. Properties is a Hashtable, so the
            // module order does not follow the order of lines in the file.
            Enumeration<Object> en = p.keys();
            while (en.hasMoreElements()) {
                Object o = en.nextElement();
                String value = p.getProperty((String) o);
                //打印配置的
                Log.e("PregnancyController", "getModuleFromConfig==>value:" + value);
                values.add(value);
            }

        } catch (IOException ex) {
            Log.e("PregnancyController", "getModuleFromConfig==>IOException:" + ex.getMessage());
            ex.printStackTrace();
        } finally {
            // Closing in finally releases the stream whether or not loading succeeded; errors on
            // close are only logged.
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (Exception e) {
                Log.e("PregnancyController", "getModuleFromConfig==>e:" + e.getMessage());
                e.printStackTrace();
            }
        }
        return values;
    }
}
