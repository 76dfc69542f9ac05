package com.oblatia.pregnancy.ybbtools.event;

/**
 * Package: com.oblatia.pregnancy.ybbtools.event
 * <p/>
 * Description: an empty event
 */
public class EmptyHolder {
}
