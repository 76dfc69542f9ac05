/*
 * Posts an order id and an item id to the order submission endpoint through a ThreadUtil task; the
 * response is not used.
 */
package com.oblatia.eco.tae.manager;

import com.google.gson.Gson;
import com.oblatia.eco.tae.entitys.OrderListDo;
import com.oblatia.ecobase.http.HttpMethod;
import com.oblatia.ecobase.http.EcoHttpManager;
import com.oblatia.framework.context.AppContextHolder;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.taskold.ThreadUtil;

public class TaeHttpHelper {

    /**
     * 向服务器发送信息
     */
    public void submitOrderInfo(final String orderId, final String itemId) {

        // onExcute builds and sends the request; onFinish is empty, so success and failure are
        // handled the same way.
        ThreadUtil.addTask(AppContextHolder.getContext(), false, "", new ThreadUtil.ITasker() {
            @Override
            public Object onExcute() {

                OrderListDo mOrderList = new OrderListDo();
                mOrderList.setOrderList(orderId, itemId);
                // If setOrderList yields an empty list, nothing is sent and the task returns null.
                if (mOrderList.order_list.size() > 0) {
                    return submitOrderList(mOrderList);
                }
                return null;
            }

            @Override
            public void onFinish(Object o) {

            }
        });
    }

    public HttpResult submitOrderList(OrderListDo mOrderList) {
        // Gson serializes the whole OrderListDo, so its field names become the JSON keys of the
        // POST body.
        String orderListStr = new Gson().toJson(mOrderList);

        return EcoHttpManager.getInstance().requestPost(
                AppContextHolder.getContext(),
                HttpMethod.TAE_ORDER_SUBMIT,
                null,
                orderListStr
        );
    }
}
