package com.oblatia.pregnancy.data;

/**
 * One tool row of the home's assistant module. The type picks the row's form: 2 can-eat, 3 can-do, 4 B-scan,
 * 5 hospital bag, 6 baby food, 7 growing up, any other a custom tool; the rows are ordered by tool sort.
 */
public interface IAssistantData {
    int getAssDataType();

    String getAssDataIcon();

    int getToolSort();
}
