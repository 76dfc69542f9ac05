/*
 * Event payload holding either a single fetal movement record or a list of them, tagged with a
 * mode; whichever constructor is used leaves the other field null.
 */
package com.oblatia.pregnancy.ybbtools.event;

import com.oblatia.pregnancy.data.TaiDongDO;

import java.util.List;

/**
 * Package: com.oblatia.pregnancy.ybbtools.event
 * <p/>
 * Description: fetal movement record or list of records
 */
public class FetalMovementHolder {

    public static int STATE_ONE = 1;
    public static int STATE_TWO = 2;
    public static int STATE_THREE = 3;

    public TaiDongDO movement;
    public List<TaiDongDO> movements;
    /**
     * Set by both constructors; the STATE values above are plain ints, and nothing here limits
     * mode to them.
     */
    public int mode;

    public FetalMovementHolder(TaiDongDO taidong, int mode) {
        this.movement = taidong;
        this.mode = mode;
    }

    public FetalMovementHolder(List<TaiDongDO> taidong, int mode) {
        this.movements = taidong;
        this.mode = mode;
    }
}
