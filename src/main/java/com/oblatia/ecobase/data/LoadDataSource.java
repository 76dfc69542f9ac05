package com.oblatia.ecobase.data;

import java.util.Map;

/**
 * What DataManager loads: the server path, its parameters, and whether they are posted.
 */
public interface LoadDataSource {

    String getMethod();

    Map<String, Object> getParamsMap();

    boolean isPost();
}
