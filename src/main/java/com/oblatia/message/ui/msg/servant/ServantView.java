/*
 * Contract for the servant screen: start a load, then receive the result event.
 */
package com.oblatia.message.ui.msg.servant;

public interface ServantView {

    void loadDatas();

    void onLoadResult(ServantLoadEvent e);
}
