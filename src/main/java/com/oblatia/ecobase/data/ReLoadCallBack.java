package com.oblatia.ecobase.data;

import java.io.Serializable;

/**
 * Answer of a DataManager load: the path that was loaded with the answer's data, parsed as
 * getDataClass() (a String data is handed on as its JSON text), or the error code and message.
 */
public interface ReLoadCallBack<T extends Serializable> {

    void loadSuccess(String method, T data);

    void loadFail(int errorCode, String errorMessage);

    Class<T> getDataClass();
}
