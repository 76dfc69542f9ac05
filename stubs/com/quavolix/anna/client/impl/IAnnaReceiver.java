/*
 * Stand-in for the maker's build-time bytecode-injection plugin "Anna" (not served; the Gradle
 * plugin that weaves receiver calls into methods such as onClick is not rebuilt, so nothing
 * calls the receivers on its own). The base of a receiver: told when a woven method is entered and left.
 */
package com.quavolix.anna.client.impl;

public abstract class IAnnaReceiver {

    /** Called as the method starts; true would make the plugin skip the method body. */
    public boolean onMethodEnter(String cls, Object obj, String method, Object[] args, String desc) {
        return false;
    }

    public void onMethodExit(String cls, Object obj, String method, Object[] args, String desc) {
    }

    /** Called in place of the method when it is intercepted; null lets the method run. */
    public Object onIntercept(String cls, Object obj, String method, Object[] args, String desc) {
        return null;
    }
}
