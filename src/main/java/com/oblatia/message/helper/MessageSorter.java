/*
 * Sorts message models by their calendar time.
 */
package com.oblatia.message.helper;

import com.oblatia.message.model.MessageAdapterModel;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MessageSorter {

    /**
     * 根据消息时间排序
     */
    public static List<MessageAdapterModel> sortMessagesByTime(List<MessageAdapterModel> messages, final boolean is_order) {
        // Sorts the given list in place and returns that same list. is_order true puts the oldest
        // first and false the newest first. Collections.sort is stable, so equal times keep their
        // order, and a model whose getCalendar returns null makes the sort throw.
        Collections.sort(messages, new Comparator<MessageAdapterModel>() {

            /*
             * int compare(Object o1, Object o2) 返回一个基本类型的整型， 返回负数表示：o1 小于o2，
             * 返回0 表示：o1和o2相等， 返回正数表示：o1大于o2。
             */
            @Override
            public int compare(MessageAdapterModel model1,
                               MessageAdapterModel model2) {
                if (is_order) {
                    // 升序排序
                    return model1.getCalendar().getTime().compareTo(model2.getCalendar().getTime());
                } else {
                    return model2.getCalendar().getTime().compareTo(model1.getCalendar().getTime());
                }
            }
        });
        return messages;
    }
}
