/*
 * Dispatches integer codes to an ApmDependImpl instance. invoke returns one of five values read
 * from it, and invokeNoResult forwards a file and an upload callback to postZip. invokeT handles
 * no code and only logs. The instance can be replaced through setImpl, and later calls go to the
 * replacement.
 */
package com.oblatia.framework.summer.data.method;

import android.util.Log;

import com.oblatia.common.apm.upload.UploadCallback;
import com.oblatia.framework.summer.BaseMethod;
import com.oblatia.framework.ui.apm.ApmDependImpl;

import java.io.File;

public class IApmDepend_Key extends BaseMethod{
    /**
     * Default instance; setImpl replaces it only with another ApmDependImpl.
     */
    private ApmDependImpl impl = new ApmDependImpl();

    @Override
    public Object invoke(String longName, int shortCode, Object... assist){
        switch (shortCode){
            case -1249348326:{return impl.getUid();}
            case 1396396691:{return impl.getPlatFormAppId();}
            // Results are returned as Object, so any primitive result is boxed here.
            case -889252763:{return impl.isProduct();}
            case 1988391289:{return impl.getContext();}
            case 338302657:{return impl.getClient();}
            default:{
                String[] strings = longName.split("$");
                Log.e("summer", "not found implements method " + ApmDependImpl.class.getName() + "$" + longName + "\"   !!!!!!!!!!!!!!");
            }
        }
        return null;
    }

    @Override
    public <T> T invokeT(String longName, int shortCode, Object... assist){
        String[] strings = longName.split("$");
        Log.e("summer", "not found implements method " + ApmDependImpl.class.getName() + "$" + longName + "\"   !!!!!!!!!!!!!!");
        // Every call logs and returns null, whatever the code.
        return null;
    }

    @Override
    public void setImpl(Object impl) {
        if(impl instanceof ApmDependImpl){
            this.impl = (ApmDependImpl)impl;
        }
    }

    @Override
    public Class getImplClass() {
        return ApmDependImpl.class;
    }

    @Override
    public void invokeNoResult(String longName, int shortCode, Object... assist) {
        switch(shortCode){
            // assist must hold a File at index 0 and an UploadCallback at index 1. A shorter array
            // throws ArrayIndexOutOfBoundsException, and a wrong type throws ClassCastException,
            // before postZip runs.
            case 292875313:{impl.postZip(
                    (File)assist[0],
                    (UploadCallback)assist[1]
            );break;}
            default:{
                Log.e("summer", "not found implements method " + ApmDependImpl.class.getName() + "$" + longName + "\"   !!!!!!!!!!!!!!");
            }
        }
    }
}
