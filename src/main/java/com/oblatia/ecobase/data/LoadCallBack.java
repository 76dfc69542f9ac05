package com.oblatia.ecobase.data;

import java.io.Serializable;

/**
 * Answer of a shop data load: the data of a successful answer, or the error code and message.
 */
public interface LoadCallBack<T extends Serializable> {

    void loadSuccess(T data);

    void loadFail(int errorCode, String errorMessage);
}
