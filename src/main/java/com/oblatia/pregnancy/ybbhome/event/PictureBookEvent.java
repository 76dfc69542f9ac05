/*
 * Carries one picture book model in a public field set by the constructor.
 */
package com.oblatia.pregnancy.ybbhome.event;

import com.oblatia.pregnancy.data.PictureBookModel;

/**
 * <p>
 * 绘本事件
 */
public class PictureBookEvent {

    public PictureBookModel pictureBook;

    public PictureBookEvent(PictureBookModel pictureBook) {
        this.pictureBook = pictureBook;
    }
}
