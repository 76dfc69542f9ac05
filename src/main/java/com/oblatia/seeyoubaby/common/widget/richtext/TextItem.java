/*
 * Holds one entry's text, a lock flag where nonzero means locked, and its group id.
 */
package com.oblatia.seeyoubaby.common.widget.richtext;

public class TextItem {
    //文字
    public String text = "";

    public long flag = 0;  // 0 表示未锁定

    //分组
    public int groupId = 0;
}
