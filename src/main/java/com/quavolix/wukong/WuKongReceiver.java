/*
 * Receiver base that calls the subclass's onEvent at method entry, printing and swallowing any
 * Exception it throws. While PageLifecycleHelper reports paused, entry returns true without
 * calling the superclass. Method exit passes straight through.
 */
package com.quavolix.wukong;

import com.quavolix.anna.client.impl.IAnnaReceiver;
import com.quavolix.anna.plugin.AntiAnna;

@AntiAnna
public abstract class WuKongReceiver extends IAnnaReceiver {

    @Override
    public boolean onMethodEnter(String cls, Object obj, String method, Object[] args, String desc) {
        try{
            onEvent(obj, args);
        }catch (Exception e){
            e.printStackTrace();
        }
        if (PageLifecycleHelper.getInstance().isPaused()){
            return true;
        }
        return super.onMethodEnter(cls, obj, method, args, desc);
    }

    @Override
    public void onMethodExit(String cls, Object obj, String method, Object[] args, String desc) {
        super.onMethodExit(cls, obj, method, args, desc);
    }

    public abstract void onEvent(Object obj, Object[] args);
}
