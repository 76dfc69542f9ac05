/*
 * Receiver base that calls the subclass's onEvent with the target object and arguments after the
 * superclass's method-exit handling. Method entry passes straight through to the superclass.
 */
package com.quavolix.wukong;

import com.quavolix.anna.client.impl.IAnnaReceiver;
import com.quavolix.anna.plugin.AntiAnna;

@AntiAnna
public abstract class WuKongAfterReceiver extends IAnnaReceiver {

    @Override
    public boolean onMethodEnter(String cls, Object obj, String method, Object[] args, String desc) {
        return super.onMethodEnter(cls, obj, method, args, desc);
    }

    @Override
    public void onMethodExit(String cls, Object obj, String method, Object[] args, String desc) {
        super.onMethodExit(cls, obj, method, args, desc);
        onEvent(obj, args);
    }

    public abstract void onEvent(Object obj, Object[] args);
}
