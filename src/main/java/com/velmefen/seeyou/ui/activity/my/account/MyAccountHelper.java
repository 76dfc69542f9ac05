/*
 * Provides one lazily created, stateless MyAccountHelper; getInstance makes it on first call and
 * returns it afterwards.
 */
package com.velmefen.seeyou.ui.activity.my.account;

public class MyAccountHelper {

    private static MyAccountHelper instance;

    public static MyAccountHelper getInstance(){
        if(instance == null){
            instance = new MyAccountHelper();
        }
        return instance;
    }

}
