package com.oblatia.ecobase.entitys;

import java.io.Serializable;

/**
 * The Taobao session a successful Taobao login gives (TaeLoginCallback.onSuccess). No Taobao
 * client is in the build, so none is made.
 */
public class TbSessionDo implements Serializable {
}
