/*
 * Reports the current tab position as the count held by the Counter singleton.
 */
package com.oblatia.seeyoubaby.protocol;

import com.oblatia.framework.summer.Protocol;
import com.oblatia.seeyoubaby.launch.Counter;

@Protocol("BabyMessageToAppImp")
public class BabyMessageToAppImp{

    public int getTabCurrentPosition(){
        return Counter.getInstance().getCount();
    }
}
