package com.oblatia.ecobase.listener;

import com.oblatia.ecobase.entitys.TbSessionDo;

/**
 * The answer of a Taobao login (TaeLoginManager.login).
 */
public interface TaeLoginCallback {

    void onSuccess(int code, TbSessionDo tbSessionDo);

    void onFailure(int code, String msg);
}
