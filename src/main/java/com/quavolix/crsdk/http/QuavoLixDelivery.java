/*
 * Contract for handing a Response of type T to its NetCallBack.
 */
package com.quavolix.crsdk.http;

public interface QuavoLixDelivery {

    <T> void postResponse(NetCallBack<T> netCallBack, Response<T> response);

}
