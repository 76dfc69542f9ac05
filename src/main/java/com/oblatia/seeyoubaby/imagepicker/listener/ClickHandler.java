/*
 * Click callback whose onClick reports an int outcome, named by the RESULT constants.
 */
package com.oblatia.seeyoubaby.imagepicker.listener;

public interface ClickHandler {
    int RESULT_NONE = -1;
    int RESULT_FIRST = 1;
    int RESULT_SECOND = 2;
    int onClick();
}
