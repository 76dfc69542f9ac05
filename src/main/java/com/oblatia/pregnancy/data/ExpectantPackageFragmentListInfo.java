package com.oblatia.pregnancy.data;

/**
 * Where the hospital bag's list has its baby title, its dividing line and its mother title (-1 when
 * absent), and how many baby and mother goods it holds.
 */
public class ExpectantPackageFragmentListInfo {
    public int babyTitlePosition = -1;
    public int divisionPosition = -1;
    public int matherTitlePosition = -1;
    public int babySize;
    public int matherSize;
}
