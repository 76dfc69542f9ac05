/*
 * Stand-in for LitePal (org.litepal, not served): the base of the app's stored models (see
 * org.litepal.Store for how they are kept).
 */
package org.litepal.crud;

import org.litepal.Store;
import org.litepal.crud.async.SaveExecutor;

import java.util.concurrent.Callable;

public class LitePalSupport {

    private long baseObjId;

    /** The row id, 0 while the model is not stored. */
    protected long getBaseObjId() {
        return baseObjId;
    }

    public void assignBaseObjId(long baseObjId) {
        this.baseObjId = baseObjId;
    }

    public boolean isSaved() {
        return baseObjId > 0;
    }

    public boolean save() {
        try {
            return Store.save(this);
        } catch (RuntimeException e) {
            e.printStackTrace();
            return false;
        }
    }

    /** Updates the rows the conditions ("col = ?", args...) find, or saves a new row. */
    public boolean saveOrUpdate(String... conditions) {
        try {
            return Store.saveOrUpdate(this, conditions);
        } catch (RuntimeException e) {
            e.printStackTrace();
            return false;
        }
    }

    public SaveExecutor saveAsync() {
        return new SaveExecutor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return save();
            }
        });
    }

    public int delete() {
        return Store.delete(this);
    }
}
